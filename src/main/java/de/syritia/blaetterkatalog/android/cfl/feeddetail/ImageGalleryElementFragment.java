/*
 * Shows one gallery image with a description panel that switches between a single ellipsized line
 * and a scrollable block of up to ten lines. The GalleryImage comes from the saved state after
 * recreation, or else from the fragment arguments. onCreateView binds the views and registers a
 * global-layout listener; onViewCreated then loads the bitmap on the io scheduler and sets it on
 * the main thread. The listener hides the panel or toggle when there is nothing to show, and makes
 * them visible only while showDescription is true. Each toggle click flips the expanded flag, then
 * restyles and animates the text.
 */
package de.syritia.blaetterkatalog.android.cfl.feeddetail;

import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Layout;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.syritia.blaetterkatalog.android.cfl.R;
import de.syritia.blaetterkatalog.android.cfl.app.model.feed.GalleryImage;
import de.syritia.blaetterkatalog.android.cfl.domain.comparator.BitmapLoader;
import de.syritia.blaetterkatalog.android.cfl.domain.common.util.StringUtils;

import javax.inject.Inject;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import dagger.android.support.DaggerFragment;
import androidx.fragment.app.Fragment;
import timber.log.Timber;

public class ImageGalleryElementFragment extends DaggerFragment {

   /**
    * One key serves both the arguments bundle written by newInstance and the saved-state bundle,
    * so restoreElement can look in both with it.
    */
   private static String argElementKey = "arg_image_gallery_fragment_element";

   @Inject BitmapLoader imageLoader;

   private GalleryImage element;
   private ImageView pictureView;
   private ViewGroup descriptionLayout;
   private TextView descriptionText;
   private ImageView descriptionToggle;
   /**
    * True means the collapsed form: one line, ellipsized at the end. It is set true in onCreate
    * and is not saved, so a recreated fragment starts collapsed again.
    */
   private boolean expanded;
   private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
   private boolean showDescription = false;

   public ImageGalleryElementFragment() {
   }

   private boolean hasDescription() {
      return element != null && StringUtils.isNotEmpty(element.getDescription());
   }

   private boolean hasImage() {
      return element != null && StringUtils.isNotEmpty(element.getImageUrl());
   }

   /**
    * The mapping is inverted by design: expanded true targets 1 line and false targets 10.
    * ObjectAnimator drives the maxLines setter through the integer values in between over 250 ms.
    * For example, collapsing from 10 steps maxLines down to 1.
    */
   private static void animateMaxLines(final TextView textView, final boolean expanded) {
      int targetLines = 1;
      if (!expanded) {
         targetLines = 10;
      }
      final ObjectAnimator animator = ObjectAnimator.ofInt(textView, "maxLines", targetLines);
      animator.setInterpolator(new AccelerateDecelerateInterpolator());
      animator.setDuration(250);
      animator.start();
   }

   public static Fragment newInstance(final GalleryImage element) {
      ImageGalleryElementFragment fragment = new ImageGalleryElementFragment();
      Bundle args = new Bundle();
      args.putParcelable(argElementKey, element);
      fragment.setArguments(args);
      return fragment;
   }

   /**
    * The listener is built once and cached, so onDestroy can remove the same instance that
    * setupDescriptionText registered. A fresh instance would not match, and the registered one
    * would stay attached.
    */
   private ViewTreeObserver.OnGlobalLayoutListener getLayoutListener() {
      if (layoutListener != null) {
         return layoutListener;
      }

      return layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
         @Override
         public void onGlobalLayout() {
            // This runs after every layout pass, so visibility follows the current text rather
            // than only the state at creation.
            if (descriptionText.getText().toString().isEmpty()) {
               descriptionLayout.setVisibility(View.GONE);
            } else {
               if (showDescription) {
                  descriptionLayout.setVisibility(View.VISIBLE);
               }
            }

            // only show the button if there is a hidden line for this text
            if (descriptionText.getLineCount() == 1) {
               // getLayout() can be null before the text has been measured. The check waits for a
               // later pass instead of failing.
               final Layout layout = descriptionText.getLayout();

               if (layout != null) {
                  final int lines = layout.getLineCount();
                  if (lines > 0) {
                     // get the last line
                     final int lastIndex = lines - 1;
                     // check if any character of the last line was ellipsized
                     if (layout.getEllipsisCount(lastIndex) == 0) {
                        // nothing was cut off
                        descriptionToggle.setVisibility(View.GONE);
                     } else {
                        // The toggle is shown only when the one-line layout actually cut
                        // characters and showDescription is true. Otherwise it keeps its current
                        // visibility.
                        if (showDescription) {
                           descriptionToggle.setVisibility(View.VISIBLE);
                        }
                     }
                  }
               }
            }
         }
      };
   }

   private void setupDescriptionLayout(@NonNull View rootView) {
      descriptionLayout =
              (ViewGroup)rootView.findViewById(R.id.image_gallery_element_description_layout);

      // This sets only the initial visibility. The layout listener may change it after each layout
      // pass.
      if (hasDescription()) {
         descriptionLayout.setVisibility(View.VISIBLE);
      } else {
         descriptionLayout.setVisibility(View.GONE);
      }
   }

   private void setupDescriptionText(@NonNull View rootView) {
      descriptionText =
              (TextView)rootView.findViewById(R.id.image_gallery_element_description_text);

      if (descriptionText != null) {
         // A missing description becomes an empty string, so the listener's isEmpty check hides
         // the panel.
         if (element != null && !StringUtils.isEmpty(element.getDescription())) {
            descriptionText.setText(element.getDescription());
         } else {
            descriptionText.setText("");
         }

         // The listener uses descriptionLayout and descriptionToggle. It fires only on a later
         // layout pass, after onCreateView has assigned both views.
         descriptionText.getViewTreeObserver().addOnGlobalLayoutListener(getLayoutListener());
      }
   }

   private void setupDescriptionToggle(@NonNull View rootView) {
      descriptionToggle =
              (ImageView)rootView.findViewById(R.id.image_gallery_element_description_toggle);

      if (descriptionToggle != null) {
         descriptionToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
               toggleDescription();
            }
         });
      }
   }

   private void restoreElement(@Nullable Bundle savedInstanceState) {
      // Saved state wins, so a recreated fragment keeps the element it saved. The arguments are
      // read only when nothing was restored.
      if (savedInstanceState != null && savedInstanceState.containsKey(argElementKey)) {
         element = savedInstanceState.getParcelable(argElementKey);
      }

      if (element == null && getArguments() != null && getArguments().containsKey(argElementKey)) {
         element = getArguments().getParcelable(argElementKey);
      }
   }

   /**
    * The collapsed state drops the movement method so the ellipsis applies. The ten-line state
    * installs ScrollingMovementMethod and a scrollbar, so text longer than ten lines can be
    * scrolled.
    */
   private static void applyExpandedState(final TextView descriptionText, final boolean expanded) {
      if (expanded) {
         descriptionText.setMovementMethod(null);
         descriptionText.setEllipsize(TextUtils.TruncateAt.END);
         descriptionText.setVerticalScrollBarEnabled(false);
      } else {
         descriptionText.setMovementMethod(new ScrollingMovementMethod());
         descriptionText.setScrollBarStyle(TextView.SCROLLBARS_OUTSIDE_INSET);
         descriptionText.setVerticalScrollBarEnabled(true);
      }
   }

   protected void toggleDescription() {
      // The flag flips before the null check, so a click with no text view still changes the
      // stored state.
      expanded = !expanded;

      if (descriptionText == null) {
         return;
      }

      applyExpandedState(descriptionText, expanded);

      animateMaxLines(descriptionText, expanded);
   }

   // ImageGalleryElementFragment Lifecycle Methods

   @Override
   public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      this.expanded = true;

      restoreElement(savedInstanceState);
   }

   @Nullable
   @Override
   public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                            @Nullable Bundle savedInstanceState) {
      // attachToRoot is false because the fragment manager attaches the returned view itself.
      final View rootView = inflater.inflate(R.layout.fragment_image_gallery, container, false);
      if (rootView != null) {
         pictureView =
                 (ImageView)rootView.findViewById(
                         R.id.image_gallery_element_picture);

         // setup description
         setupDescriptionLayout(rootView);

         // setup description text
         setupDescriptionText(rootView);

         // setup description toggle
         setupDescriptionToggle(rootView);
      }
      return rootView;
   }

   @Override
   public void onDestroy() {
      super.onDestroy();

      // getLayoutListener() returns the cached instance here rather than creating a new one.
      if (descriptionText != null && descriptionText.getViewTreeObserver() != null) {
         descriptionText.getViewTreeObserver().removeOnGlobalLayoutListener(getLayoutListener());
      }
   }

   @Override
   public void onSaveInstanceState(Bundle outState) {
      // The element is written under the same key that restoreElement checks first, so it takes
      // precedence over the arguments when the fragment is recreated.
      outState.putParcelable(argElementKey, element);

      super.onSaveInstanceState(outState);
   }

   @Override
   public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);

      if (hasImage()) {
         // The image loads only when the URL is non-empty. The request passes 2048 as the size,
         // runs on the io scheduler, and delivers its result on the main thread, because the
         // ImageView must be updated there.
         imageLoader.loadSized(element.getImageUrl(), 2048).subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(final Bitmap bitmap) throws Exception {
                       // The null check skips setting the bitmap when the picture view was not
                       // found in the layout.
                       if (pictureView != null) {
                          pictureView.setImageBitmap(bitmap);
                       }
                    }
                 }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                       // Load errors are only logged at info level, and the picture view stays
                       // without an image.
                       Timber.i(throwable, "Error requesting image");
                    }
                 });
      }
   }
}
