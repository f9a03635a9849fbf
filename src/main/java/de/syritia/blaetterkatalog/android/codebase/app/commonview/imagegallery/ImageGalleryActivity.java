/*
 * Full-screen image gallery activity that pages through a list of CatalogItems and offers to save
 * or share the current image. onCreate first reads a temporary image directory and then the item
 * list, from the launching Intent or from saved state, and then finds the pager, toolbar and title
 * views; if any step fails it finishes with RESULT_CANCELED. A single tap on the pager slides the
 * toolbar in or out, and page changes and onResume set the action bar title from the current item.
 * The save and share menu actions look for a PNG in the temp directory whose name is derived from
 * the item's image URL. onDestroy deletes that directory recursively.
 */
package de.syritia.blaetterkatalog.android.codebase.app.commonview.imagegallery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import androidx.appcompat.widget.ShareActionProvider;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GestureDetectorCompat;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import de.syritia.blaetterkatalog.android.codebase.app.R;
import de.syritia.blaetterkatalog.android.codebase.app.item.CatalogItem;
import de.syritia.blaetterkatalog.android.codebase.app.util.FileUtils;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import timber.log.Timber;

/**
 * Activity for showing various images in a ViewPager.
 */
public class ImageGalleryActivity extends androidx.appcompat.app.AppCompatActivity {

  /*
    KEY0: ArrayList<CatalogItem> dataHolders, CatalogItems containing the images to show
    KEY1: String tmpImageDir, dir for tmp images
   */

  private Toolbar toolbar;
  private ViewPager viewPager;
  private FragmentPagerAdapter pagerAdapter;
  /**
   * Indexed by pager position; the same index is used for titles, image paths and share text.
   */
  private ArrayList<CatalogItem> dataHolders;

  /**
   * Must name an existing or creatable directory for onCreate to continue; it is deleted in
   * onDestroy.
   */
  private String tmpImageDir;

  private TextView toolbarTitle;

  /**
   * Used when onCreate cannot set up the gallery.
   */
  private void cancelAndFinish() {
    setResult(Activity.RESULT_CANCELED);
    finish();
  }

  /**
   * Used by the toolbar navigation button, so leaving that way reports RESULT_OK.
   */
  private void finishWithOk() {
    setResult(Activity.RESULT_OK);
    finish();
  }

  /**
   * Loads the List of CatalogItems.
   *
   * @param savedInstanceState activities savedinstancestate.
   * @return True if loading successful, false if not.
   */
  private boolean loadDataHolders(Bundle savedInstanceState) {
    // The Intent extra is checked before saved state, and both use the key written in
    // onSaveInstanceState. True is returned as soon as the key is present, without inspecting the
    // list.
    if (getIntent() != null && getIntent().hasExtra("INTENT_KEY_IMAGEGALLERY_DATAHOLDERS")) {
      dataHolders = getIntent().getParcelableArrayListExtra("INTENT_KEY_IMAGEGALLERY_DATAHOLDERS");
      return true;
    } else if (savedInstanceState != null && savedInstanceState.get("INTENT_KEY_IMAGEGALLERY_DATAHOLDERS") != null) {
      dataHolders = savedInstanceState.getParcelable("INTENT_KEY_IMAGEGALLERY_DATAHOLDERS");
      return true;
    }
    dataHolders = null;
    return false;
  }

  /**
   * Finds the ViewPager in the layout.
   *
   * @return True if the ViewPager is found, false if not.
   */
  private boolean findViewPager() {
    // The instanceof check before the cast makes a missing or differently typed view return false
    // instead of throwing.
    if (findViewById(R.id.imagegallery_viewpager) instanceof ViewPager) {
      viewPager = (ViewPager) findViewById(R.id.imagegallery_viewpager);
      return true;
    } else {
      return false;
    }
  }

  /**
   * Finds the Toolbar view in the layout.
   *
   * @return True if a Toolbar is found; false if not.
   */
  private boolean findToolbar() {
    if (findViewById(R.id.imagegallery_toolbar) instanceof Toolbar) {
      toolbar = (Toolbar) findViewById(R.id.imagegallery_toolbar);
      return true;
    }
    return false;
  }

  /**
   * Finds the Toolbar Title TextView in the layout.
   *
   * @return True if the textview is found, false if not.
   */
  private boolean findToolbarTitle() {
    if (findViewById(R.id.imagegallery_toolbar_title) instanceof TextView) {
      toolbarTitle = (TextView) findViewById(R.id.imagegallery_toolbar_title);
      return true;
    }
    return false;
  }

  /**
   * Enables "Immersive Sticky" mode.
   */
  @SuppressLint("InlinedApi")
  private void applyImmersiveFlags() {
    // Starts from the current flags and XORs each one, so a flag that is already set gets cleared,
    // and a second call would undo the first. The SDK checks add only the flags each platform
    // level supports.
    int uiOptions = getWindow().getDecorView().getSystemUiVisibility();
    final int APILevel = Build.VERSION.SDK_INT;
    if (APILevel >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
      uiOptions ^= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
    }
    if (APILevel >= Build.VERSION_CODES.JELLY_BEAN) {
      uiOptions ^= View.SYSTEM_UI_FLAG_FULLSCREEN;
    }
    if (APILevel >= Build.VERSION_CODES.KITKAT) {
      uiOptions ^= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    }
    getWindow().getDecorView().setSystemUiVisibility(uiOptions);
  }

  /**
   * Toggles the visibility of the toolbar.
   */
  private void toggleToolbarVisibility() {
    // A Y of 0 means the toolbar is fully shown, so it slides up by its bottom coordinate until it
    // is off screen. Any other Y, including a position partway through an animation, slides it
    // back to 0.
    if (toolbar.getY() == 0) {
      toolbar.animate().translationY(-toolbar.getBottom()).setInterpolator(new AccelerateInterpolator()).start();
    } else {
      toolbar.animate().translationY(0).setInterpolator(new DecelerateInterpolator()).start();
    }
  }

  /**
   * Gets the image file from the tmp image directory using a filename.
   *
   * @param filename Filename, can be generated with buildImageFileName(URL url).
   * @return File if found, null if not.
   */
  public File getSavedImageFile(String filename) {
    // Callers must handle null, which means the image has not been written to the temp directory.
    File file = new File(getTmpImageDir(), filename);
    if (file.exists()) {
      return file;
    }
    return null;
  }

  /**
   * Generates a filename from an URL object.
   *
   * @param imageUrl Url object to use.
   * @return Filename based on the URL.
   */
  public String buildImageFileName(URL imageUrl) {
    String filename;
    filename = imageUrl.toString().substring(imageUrl.toString().lastIndexOf("/"));
    int dotIndex = filename.lastIndexOf(".");
    filename = dotIndex >= 0 ? filename.substring(0, dotIndex) : filename;
    filename = filename.concat(".png");
    return filename;
  }

  public String getTmpImageDir() {
    return tmpImageDir;
  }

  /**
   * Loads the tmp image directory from Intent or savedInstanceState.
   *
   * @param savedInstanceState activitys savedInstanceState.
   * @return True if initialization successful, false if not.
   */
  public boolean initTmpImageDir(Bundle savedInstanceState) {
    // Reset first so a failed lookup leaves no directory from an earlier call and returns false.
    tmpImageDir = null;
    if (getIntent() != null && getIntent().hasExtra("INTENT_KEY_IMAGEGALELRY_TMPIMAGEDIR")) {
      tmpImageDir = getIntent().getStringExtra("INTENT_KEY_IMAGEGALELRY_TMPIMAGEDIR");
    } else if (savedInstanceState != null && savedInstanceState.get("INTENT_KEY_IMAGEGALELRY_TMPIMAGEDIR") != null) {
      tmpImageDir = savedInstanceState.getString("INTENT_KEY_IMAGEGALELRY_TMPIMAGEDIR");
    }
    if (tmpImageDir != null) {
      File directory = new File(tmpImageDir);
      // Succeeds if the directory already exists or mkdirs creates it.
      return (directory.isDirectory() || directory.mkdirs());
    }
    return false;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_imagegallery);
    // The && chain stops at the first failure, so later views are not looked up. The temp
    // directory is set first, so onDestroy can delete it even when a later step fails.
    boolean success = initTmpImageDir(savedInstanceState) &&
      loadDataHolders(savedInstanceState) &&
      findViewPager() &&
      findToolbar() &&
      findToolbarTitle();
    if (!success) {
      cancelAndFinish();
      return;
    }

    // Init Toolbar
    setSupportActionBar(toolbar);
    registerForContextMenu(toolbar);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finishWithOk();
      }
    });

    // Init PagerAdapter
    pagerAdapter = new GalleryFragmentAdapter(getSupportFragmentManager(), dataHolders);
    viewPager.setAdapter(pagerAdapter);
    // Init GestureDetector for TapGestureListener
    final GestureDetectorCompat gd = new GestureDetectorCompat(this, new TapGestureListener());
    // Every touch is fed to the tap detector, and returning false lets the ViewPager still handle
    // swipes.
    viewPager.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        gd.onTouchEvent(event);
        return false;
      }
    });
    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrollStateChanged(int state) {
      }

      @Override
      public void onPageScrolled(int positionScrolledTo, float positionOffset, int positionOffsetPx) {
      }

      @Override
      public void onPageSelected(int position) {
        // hasTitleAt guards the index and null or empty titles. The title is otherwise cleared, so
        // the previous page's title does not stay visible.
        if (getSupportActionBar() != null && hasTitleAt(position)) {
          getSupportActionBar().setTitle(dataHolders.get(position).getTitle());
        } else if (getSupportActionBar() != null) {
          getSupportActionBar().setTitle("");
        }
      }
    });

    applyImmersiveFlags();
  }

  private boolean hasTitleAt(int position) {
    // Rejects an out-of-range position, a null item and a null or empty title, so callers can call
    // getTitle on that item without further checks.
    return dataHolders != null && position < dataHolders.size() && position >= 0 &&
      dataHolders.get(position) != null && dataHolders.get(position).getTitle() != null &&
      !dataHolders.get(position).getTitle().isEmpty();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    final MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.imagegallery_menu, menu);
    return true;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (tmpImageDir != null) {
      // Also removes any images that were written there for saving or sharing.
      FileUtils.deleteRecursively(new File(tmpImageDir));
    }
  }

  @Override
  public boolean onOptionsItemSelected(final MenuItem item) {
    final int itemid = item.getItemId();
    if (itemid == R.id.imagegallery_menu_saveimage ||
      itemid == R.id.imagegallery_menu_shareimage) {
      // "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives its page
      // fragments, so this fetches the fragment for the visible page. If it has no picture view
      // yet, there is nothing to save or share, and the event is consumed.
      final androidx.fragment.app.Fragment f = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.imagegallery_viewpager + ":" + viewPager.getCurrentItem());
      if (f instanceof GalleryPageFragment) {
        if (((GalleryPageFragment) f).getPictureView() == null) {
          return true;
        }
      } else {
        // TODO there was something unexpected
        return true;
      }

      URL url = null;
      try {
        // The item's image path must be a full URL, because its last segment gives the temp file
        // name. A malformed path is logged, and the menu event is consumed without action.
        url = new URL(dataHolders.get(viewPager.getCurrentItem()).getImagePath());
      } catch (MalformedURLException e) {
        Timber.e(e, "Invalid URL in image path.");
      }
      if (url == null) {
        return true;
      }

      // If the image has not been written to the temp directory yet, file is null and neither
      // action runs.
      File file = getSavedImageFile(buildImageFileName(url));

      if (file != null) {
        if (itemid == R.id.imagegallery_menu_saveimage) {
          // ACTION_ATTACH_DATA with a chooser lets another app take the PNG file URI, for example
          // to set it as a wallpaper or contact photo.
          final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
          intent.addCategory(Intent.CATEGORY_DEFAULT);
          intent.setDataAndType(Uri.fromFile(file), "image/png");
          intent.putExtra("mimeType", "image/png");
          startActivity(Intent.createChooser(intent, getString(R.string.save_image_as)));
        }
        if (itemid == R.id.imagegallery_menu_shareimage) {
          // The share intent carries the item's title and description as text plus the PNG as a
          // stream, and is handed to the menu item's ShareActionProvider.
          ShareActionProvider mShareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(item);

          Intent shareIntent = new Intent();
          shareIntent.setAction(Intent.ACTION_SEND);
          shareIntent.setType("text/plain");
          shareIntent.putExtra(Intent.EXTRA_TEXT, dataHolders.get(viewPager.getCurrentItem()).getTitle() + "\n" +
            dataHolders.get(viewPager.getCurrentItem()).getDescription() + "\n" +
            "\n" +
            "\n");
          shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
          mShareActionProvider.setShareIntent(shareIntent);
        }
      }
    }
    // Every item, handled or not, is reported as consumed.
    return true;
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Sets the title for the page shown on resume, so it is correct even when no page change event
    // has fired, such as for the first page.
    if (hasTitleAt(viewPager.getCurrentItem()) && getSupportActionBar() != null) {
      getSupportActionBar().setTitle(dataHolders.get(viewPager.getCurrentItem()).getTitle());
    } else if (getSupportActionBar() != null) {
      getSupportActionBar().setTitle("");
    }
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Written under the same keys that loadDataHolders and initTmpImageDir read back.
    outState.putParcelableArrayList("INTENT_KEY_IMAGEGALLERY_DATAHOLDERS", dataHolders);
    outState.putString("INTENT_KEY_IMAGEGALELRY_TMPIMAGEDIR", tmpImageDir);
  }

  /**
   * GestureListener for tapping on the ViewPager.
   */
  private class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
      // Returning true marks the tap as consumed for the detector only, because the pager's touch
      // listener still returns false.
      toggleToolbarVisibility();
      return true;
    }
  }
}
