package de.syritia.blaetterkatalog.android.cfl.presentation.view.activity.cfl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import dagger.android.AndroidInjector;
import dagger.android.support.DaggerAppCompatActivity;
import de.syritia.blaetterkatalog.android.cfl.R;
import de.syritia.blaetterkatalog.android.cfl.app.model.feed.GalleryImage;
import de.syritia.blaetterkatalog.android.cfl.overview.adapter.SectionPagerAdapter;
import de.syritia.blaetterkatalog.android.cfl.ui.content.provider.GalleryImageProvider;

/**
 * The newsfeed's image gallery: swipes through an article's images, one {@code ImageGalleryElementFragment} per image
 * (picture and collapsible caption). The toolbar shows the position ("2 / 5") and closes the gallery.
 * Not to be confused with the shelf's gallery ({@code codebase.app.commonview.imagegallery.ImageGalleryActivity}).
 */
public class ImageGalleryActivity extends DaggerAppCompatActivity {

    private static final String EXTRA_IMAGES = "EXTRA_IMAGE_GALLERY_IMAGES";

    private Toolbar toolbar;
    private List<GalleryImage> images;

    public static Intent newIntent(final Context context, final List<GalleryImage> images) {
        final Intent intent = new Intent(context, ImageGalleryActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_IMAGES,
                images != null ? new ArrayList<>(images) : new ArrayList<GalleryImage>());
        return intent;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_gallery);

        final List<GalleryImage> extra = getIntent().getParcelableArrayListExtra(EXTRA_IMAGES);
        images = extra != null ? extra : new ArrayList<GalleryImage>();
        if (images.isEmpty()) {
            finish();
            return;
        }

        toolbar = findViewById(R.id.image_gallery_toolbar);
        if (toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.button_back);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    onBackPressed();
                }
            });
        }

        final ViewPager pager = findViewById(R.id.image_gallery_pager);
        pager.setAdapter(new SectionPagerAdapter(getSupportFragmentManager(), new GalleryImageProvider() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public GalleryImage getImage(final int position) {
                return position >= 0 && position < images.size() ? images.get(position) : null;
            }
        }));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(final int position) {
                showPosition(position);
            }
        });
        showPosition(pager.getCurrentItem());
    }

    private void showPosition(final int position) {
        if (toolbar != null) {
            toolbar.setTitle(images.size() > 1 ? (position + 1) + " / " + images.size() : null);
        }
    }

    /** The activity's injector: provides the injectors of the gallery pages. */
    public interface ImageGalleryComponent extends AndroidInjector<ImageGalleryActivity> {

        abstract class Builder extends AndroidInjector.Builder<ImageGalleryActivity> {
            // nothing to be done
        }
    }
}
