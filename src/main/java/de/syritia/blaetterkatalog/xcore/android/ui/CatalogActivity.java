package de.syritia.blaetterkatalog.xcore.android.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * Activity that hosts the {@link XCoreAndroidUi} of one catalog. Started with the intent of
 * {@link de.syritia.blaetterkatalog.xcore.android.api.Blaetterkatalog.Builder#buildIntent()}; when it ends, the
 * result carries the catalog identifier and the page that was shown last.
 */
public class CatalogActivity extends AppCompatActivity {

    public static final String RESULT_KEY_LAST_OPENED_PAGE_ID = "XCORE_LAST_OPENED_PAGE_ID";
    public static final String RESULT_KEY_LAST_OPENED_CATALOG_ID = "XCORE_LAST_OPENED_CATALOG_ID";

    private static final String XCORE_FRAGMENT_TAG = "xcore_android_ui_fragment";

    public static Intent createFromBundle(Context context, Bundle bundle) {
        Intent intent = new Intent(context, CatalogActivity.class);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, XCoreAndroidUi.createFromBundle(getIntent().getExtras()), XCORE_FRAGMENT_TAG)
                .commit();
        }
    }

    private XCoreAndroidUi getXCoreAndroidUi() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(XCORE_FRAGMENT_TAG);
        return fragment instanceof XCoreAndroidUi ? (XCoreAndroidUi) fragment : null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        XCoreAndroidUi xCoreAndroidUi = getXCoreAndroidUi();
        if (xCoreAndroidUi == null || !xCoreAndroidUi.onBackPressed()) {
            finishWithResult(RESULT_OK, null);
        }
    }

    /**
     * Ends the catalog with the given result code; the result intent also names the catalog and its current page.
     */
    public void finishWithResult(int resultCode, Intent data) {
        Intent result = data != null ? data : new Intent();
        XCoreAndroidUi xCoreAndroidUi = getXCoreAndroidUi();
        if (xCoreAndroidUi != null) {
            result.putExtra(RESULT_KEY_LAST_OPENED_CATALOG_ID, xCoreAndroidUi.getCatalogIdentifier());
            if (xCoreAndroidUi.currentPage != null) {
                result.putExtra(RESULT_KEY_LAST_OPENED_PAGE_ID, xCoreAndroidUi.currentPage.getPageId());
            }
        }
        setResult(resultCode, result);
        finish();
    }
}
