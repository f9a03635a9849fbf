package de.syritia.blaetterkatalog.xcore.android;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import de.syritia.blaetterkatalog.xcore.android.ui.articleview.ArticleViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The article view opens from the menu once the catalog's summary.json is read, pages through its articles, sets the font size, shares. */
@RunWith(RobolectricTestRunner.class)
public class ArticleViewTest extends ViewerTestBase {

    @Test
    public void articleViewShowsArticlesOfSummary() throws Exception {
        open(builder("e1", download("e1")).withSettings(java.util.Collections.singletonMap("menu_articleview_enabled", "true")).buildIntent());
        View menu = screen().findViewById(R.id.tab_nav_articleview);
        assertTrue(await(() -> menu.getVisibility() == View.VISIBLE));
        click(menu);
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(ArticleViewActivity.class.getName(), intent.getComponent().getClassName());
        ArticleViewActivity reader = Robolectric.buildActivity(ArticleViewActivity.class, intent).setup().get();
        View root = reader.getWindow().getDecorView();
        assertTrue(await(() -> find(root, TextView.class, "Am Freitag auf dem Marktplatz") != null));
        TextView heading = find(root, TextView.class, "Am Freitag auf dem Marktplatz");
        float size = heading.getTextSize();
        click(reader.findViewById(R.id.menu_settings));
        PopupWindow settings = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(settings.getContentView().findViewById(R.id.article_view_font_size_increase));
        assertTrue(heading.getTextSize() > size);
        click(reader.findViewById(R.id.menu_share));
        Intent share = shadowOf(reader).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("\"Weihnachtsmarkt öffnet\"", share.getStringExtra(Intent.EXTRA_SUBJECT));
        ((ViewPager) reader.findViewById(R.id.pager)).setCurrentItem(1);
        assertTrue(await(() -> find(root, TextView.class, "Neuer Radweg") != null));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void darkColourStyleKeepsSettingsReadable() throws Exception {
        open(builder("e1", download("e1")).withSettings(java.util.Collections.singletonMap("menu_articleview_enabled", "true")).buildIntent());
        View menu = screen().findViewById(R.id.tab_nav_articleview);
        assertTrue(await(() -> menu.getVisibility() == View.VISIBLE));
        click(menu);
        ArticleViewActivity reader = Robolectric.buildActivity(ArticleViewActivity.class, shadowOf(controller.get()).getNextStartedActivity()).setup().get();
        assertTrue(await(() -> find(reader.getWindow().getDecorView(), TextView.class, "Am Freitag auf dem Marktplatz") != null));
        click(reader.findViewById(R.id.menu_settings));
        View dialog = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        click(dialog.findViewById(R.id.article_view_color4));
        assertEquals(Color.parseColor("#DDDDDD"), ((TextView) dialog.findViewById(R.id.article_view_fonts)).getCurrentTextColor());
        // the light swatch keeps its colour though the viewer's page indicators tint their round backgrounds
        Drawable light = ((ImageView) dialog.findViewById(R.id.article_view_color1)).getDrawable();
        Bitmap pixels = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
        light.setBounds(0, 0, 24, 24);
        light.draw(new Canvas(pixels));
        assertEquals(Color.parseColor("#EAEAEA"), pixels.getPixel(12, 12));
    }
}
