/*
 * Supplies the pages of a ViewPager gallery: an inflated view per item with a Picasso-loaded
 * image, previous/next arrows and an optional HTML description that expands and collapses. On
 * phones, the first page created schedules a one-time hide of the toolbar, description and status
 * bar. Each phone page also gets a tap listener that fades the toolbar and description, plus a
 * page-change listener kept in the view's tag, which destroyItem reads to unregister it. On
 * tablets a page instead gets a fixed layout with the description row shown. The expanded and
 * toolbar-visible flags are single adapter fields shared by all pages.
 */
package de.syritia.blaetterkatalog.android.codebase.app.commonview.imagegallery;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Layout;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.squareup.picasso.Picasso;

import de.syritia.blaetterkatalog.android.codebase.app.R;
import de.syritia.blaetterkatalog.android.codebase.app.item.CatalogItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

class GalleryViewPagerAdapter extends PagerAdapter {
    private final Context context;
    /**
     * Copied from the constructor argument, so later changes to the caller's list do not change
     * the page count.
     */
    private final List<CatalogItem> items = new ArrayList<>();
    private final double imageScale;
    private final boolean showDescriptions;
    /**
     * One flag for all pages, so toggling one page's description changes which branch every page's
     * button takes next.
     */
    private boolean descriptionExpanded = false;
    /**
     * Set by the phone tap listener; page changes and layout listeners read it to decide whether a
     * page's description should show.
     */
    private boolean toolbarVisible = false;
    private final Toolbar toolbar;
    private final ViewPager pager;
    /**
     * Starts true so that only the first page instantiated schedules the auto-hide;
     * scheduleHintFade clears it.
     */
    private boolean autoHidePending = true;

    GalleryViewPagerAdapter(Context context,
                            List<CatalogItem> items,
                            double imageScale,
                            boolean showDescriptions,
                            Toolbar toolbar,
                            ViewPager pager) {
        this.context = context;
        this.items.addAll(items);
        this.imageScale = imageScale;
        this.showDescriptions = showDescriptions;
        this.toolbar = toolbar;
        this.pager = pager;
    }

    /**
     * Animates alpha to 0 over 300 ms and then sets GONE. The tap listener recognises this hidden
     * state by an alpha of exactly 0.
     */
    private void fadeOut(final View v) {
        v.animate()
                .alpha(0f)
                .setDuration(300L)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        v.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Makes the view visible first so that the 300 ms fade to alpha 1 can be seen.
     */
    private void fadeIn(final View v) {
        v.setVisibility(View.VISIBLE);
        v.animate()
                .alpha(1f)
                .setDuration(300L)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        v.setVisibility(View.VISIBLE);
                    }
                });
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        if (view.getTag() instanceof ViewPager.OnPageChangeListener) {
            pager.removeOnPageChangeListener((ViewPager.OnPageChangeListener) view.getTag());
        }
        container.removeView(view);
    }

    private void setupTabletLayout(final View imageGalleryItem, final String description) {
        RelativeLayout relativeLayout = imageGalleryItem.findViewById(R.id.image_gallery_relative_layout);
        // 0xFFFFFF has a zero alpha byte, so this background is transparent, while the description
        // row below gets opaque white 0xFFFFFFFF.
        relativeLayout.setBackgroundColor(0xFFFFFF);
        TextView descriptionText = imageGalleryItem.findViewById(R.id.image_gallery_description);
        int resourceColor = androidx.core.content.ContextCompat.getColor(imageGalleryItem.getContext(), R.color.primaryTextColor);
        descriptionText.setTextColor(resourceColor);
        ImageView picture = imageGalleryItem.findViewById(R.id.image_gallery_picture);
        // A bottom padding of 55 dp keeps the picture clear of the description row; at 320 dpi
        // that is 55 × 2 = 110 px.
        picture.setPadding(0, 0, 0, dpToPx(55, context));
        if (showDescriptions && description != null) {
            LinearLayout descriptionLayout = imageGalleryItem.findViewById(R.id.image_gallery_description_layout);
            descriptionLayout.setVisibility(View.VISIBLE);
            descriptionLayout.setBackgroundColor(0xFFFFFFFF);
        }
        // On tablets the divider is shown even when the description row stays hidden.
        imageGalleryItem.findViewById(R.id.image_gallery_divider).setVisibility(View.VISIBLE);
    }

    /**
     * On phones, tapping the picture toggles the toolbar and description. Swiping to another page
     * restores their visibility from toolbarVisible and collapses this page's description.
     */
    private void setupPhoneListeners(final View imageGalleryItem,
                                     final TextView descriptionView,
                                     final String description,
                                     final ImageButton descriptionButton) {
        ImageView picture = imageGalleryItem.findViewById(R.id.image_gallery_picture);
        final LinearLayout descriptionLayout = imageGalleryItem.findViewById(R.id.image_gallery_description_layout);
        picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (showDescriptions && description != null) {
                    // An alpha of exactly 0 is what fadeOut and the page-change handler leave
                    // behind, so it marks the hidden state.
                    if (descriptionLayout.getAlpha() == .0f) {
                        fadeIn(descriptionLayout);
                    } else {
                        fadeOut(descriptionLayout);
                    }
                }
                if (toolbar.getAlpha() == .0f) {
                    fadeIn(toolbar);
                    toolbarVisible = true;
                } else {
                    fadeOut(toolbar);
                    toolbarVisible = false;
                }
            }
        });
        ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Every registered page reacts to each selection, not only the selected one. When
                // the toolbar is hidden, the description rows are hidden at once without
                // animation.
                if (toolbarVisible) {
                    if (showDescriptions && description != null) {
                        descriptionLayout.setVisibility(View.VISIBLE);
                        descriptionLayout.setAlpha(1.0f);
                    }
                    toolbar.setVisibility(View.VISIBLE);
                    toolbar.setAlpha(1.0f);
                } else {
                    descriptionLayout.setAlpha(.0f);
                    descriptionLayout.setVisibility(View.GONE);
                }
                // Reset description collapse if another item is selected
                collapseDescription(descriptionView, descriptionButton);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        };
        pager.addOnPageChangeListener(pageChangeListener);
        // Stored as the view's tag so that destroyItem can unregister exactly this listener.
        imageGalleryItem.setTag(pageChangeListener);
    }

    /**
     * Scales by densityDpi / 160 and truncates, so 10 dp at 240 dpi gives 15 px.
     */
    private static int dpToPx(float dp, Context context) {
        return (int) (dp * (context.getResources().getDisplayMetrics().densityDpi / 160f));
    }

    @Override
    public int getCount() {
        return items.size();
    }

    private void expandDescription(TextView descriptionText, ImageButton descriptionButton) {
        descriptionText.setMovementMethod(new ScrollingMovementMethod());
        descriptionText.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_INSET);
        // Grows to at most 10 lines over 250 ms; text beyond ten lines scrolls inside the view
        // through the movement method.
        ObjectAnimator animation = ObjectAnimator.ofInt(descriptionText, "maxLines", 10);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setDuration(250);
        animation.start();
        descriptionButton.setImageResource(R.drawable.right_sign);
        descriptionText.setVerticalScrollBarEnabled(true);
        descriptionExpanded = true;
    }

    /**
     * Does its work at most once per adapter. The first call shows the description row if there is
     * a description, then after 500 ms on a timer thread hides the system UI and fades out the
     * toolbar and description. Later calls return at once because autoHidePending is cleared.
     */
    private void scheduleHintFade(final LinearLayout descriptionLayout, final String description) {
        if (autoHidePending) {
            final Activity activity = (Activity) context;
            // Hide toolbar and description after 500 ms
            if (showDescriptions && description != null) {
                descriptionLayout.setVisibility(View.VISIBLE);
            }
            final Runnable r = new Runnable() {
                @Override
                public void run() {
                    hideSystemUi();
                    fadeOut(toolbar);
                    fadeOut(descriptionLayout);
                }
            };
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    // View and window changes must happen on the UI thread, so the timer thread
                    // only posts the runnable.
                    activity.runOnUiThread(r);
                }
            }, 500L);
            autoHidePending = false;
        }
    }

    private void collapseDescription(TextView descriptionText, ImageButton descriptionButton) {
        descriptionText.setMovementMethod(null);
        descriptionText.setVerticalScrollBarEnabled(false);
        // Going back to one line with an end ellipsis lets the page's layout listener detect
        // whether the text is cut off.
        ObjectAnimator animation = ObjectAnimator.ofInt(descriptionText, "maxLines", 1);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setDuration(250);
        animation.start();
        descriptionButton.setImageResource(R.drawable.left_sign);
        descriptionText.setEllipsize(TextUtils.TruncateAt.END);
        descriptionExpanded = false;
    }

    private boolean hasImagePath(CatalogItem item) {
        return item != null && item.getImagePath() != null && !item.getImagePath().isEmpty();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The context must be an Activity, both for its inflater here and for the casts in
        // scheduleHintFade and the system UI methods.
        final LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        View imageGalleryItem = inflater.inflate(R.layout.image_gallery_item, container, false);

        ImageView picture = imageGalleryItem.findViewById(R.id.image_gallery_picture);
        final CatalogItem galleryItemHolder = items.get(position);
        if (hasImagePath(galleryItemHolder)) {
            (Picasso.get()).load(galleryItemHolder.getImagePath()).into(picture);
        }

        final LinearLayout descriptionLayout = imageGalleryItem.findViewById(R.id.image_gallery_description_layout);
        final TextView descriptionView = imageGalleryItem.findViewById(R.id.image_gallery_description);
        final ImageButton descriptionButton = imageGalleryItem.findViewById(R.id.image_gallery_description_button);
        final ImageView pagerLeft = imageGalleryItem.findViewById(R.id.image_gallery_arrow_left);
        final ImageView pagerRight = imageGalleryItem.findViewById(R.id.image_gallery_arrow_right);

        // An arrow is made visible only where a neighbour exists: with 3 items, page 0 shows only
        // the right arrow, page 2 only the left, and page 1 both.
        if (position > 0) pagerLeft.setVisibility(View.VISIBLE);
        if (position < items.size() - 1) pagerRight.setVisibility(View.VISIBLE);

        pagerLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is this page's index captured at creation, so each arrow moves exactly
                // one page away from it.
                pager.setCurrentItem(position - 1, true);
            }
        });

        pagerRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pager.setCurrentItem(position + 1, true);
            }
        });

        // Only null is excluded here, so an empty string still passes; the layout listener then
        // hides the row once the text is laid out.
        if (showDescriptions && galleryItemHolder.getDescription() != null) {
            descriptionButton.setRotation(descriptionButton.getRotation() + 90f);
            descriptionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (descriptionExpanded) {
                        collapseDescription(descriptionView, descriptionButton);
                    } else {
                        expandDescription(descriptionView, descriptionButton);
                    }
                }
            });

            String html = galleryItemHolder.getDescription();
            // The description is rendered from HTML markup, so the emptiness check below sees the
            // rendered text rather than the source string.
            descriptionView.setText(Html.fromHtml(html));

            descriptionView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Check if the description is empty
                    if (descriptionView.getText().toString().isEmpty()) {
                        descriptionLayout.setVisibility(View.GONE);
                    } else if (toolbarVisible) {
                        descriptionLayout.setVisibility(View.VISIBLE);
                    }
                    // Only single-line text is checked: no ellipsis on its last line means the
                    // text fits, so the expand button is hidden.
                    if (descriptionView.getLineCount() == 1) {
                        Layout layout = descriptionView.getLayout();
                        if (layout != null) {
                            int lines = layout.getLineCount();
                            if (lines > 0) {
                                int ellipsisCount = layout.getEllipsisCount(lines - 1);
                                if (ellipsisCount == 0) {
                                    descriptionButton.setVisibility(View.GONE);
                                } else if (toolbarVisible) {
                                    descriptionButton.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                }
            });
        } else {
            descriptionLayout.setVisibility(View.GONE);
        }

        // The boolean resource isTablet chooses between the auto-hiding phone behaviour and the
        // fixed tablet layout.
        if (!imageGalleryItem.getResources().getBoolean(R.bool.isTablet)) {
            // Enable auto hide
            scheduleHintFade(descriptionLayout, galleryItemHolder.getDescription());
            // Add a listener to show/hide the toolbar and description on click or swipe
            setupPhoneListeners(imageGalleryItem, descriptionView, galleryItemHolder.getDescription(), descriptionButton);
        } else {
            setupTabletLayout(imageGalleryItem, galleryItemHolder.getDescription());
        }
        // The view itself is both added to the container and returned as the page key, which
        // isViewFromObject compares by identity.
        container.addView(imageGalleryItem);
        return imageGalleryItem;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Sets the fullscreen flag on API 16 and later, hiding the status bar; on older versions it
     * passes 0, which clears all flags.
     */
    void hideSystemUi() {
        Activity activty = (Activity) context;
        int flags = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            flags = View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        activty.getWindow().getDecorView().setSystemUiVisibility(flags);
    }

    /**
     * Passing 0 clears every system UI flag, so the status bar shows again.
     */
    void showSystemUi() {
        Activity activty = (Activity) context;
        int flags = 0;
        activty.getWindow().getDecorView().setSystemUiVisibility(flags);
    }
}
