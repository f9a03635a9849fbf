/*
 * Shows a list of catalog pictures in a cancelable dialog with a swipeable pager, and titles the
 * dialog with the title of the picture on screen. Callers set the pictures, the aspect ratio and
 * the description flag before the dialog is shown. All three are written to the saved state and
 * read back in onCreate, so they survive recreation. onCreateView builds the pager adapter from
 * these values. onResume sizes the window to about 80% of the screen, fitted to the aspect ratio,
 * with fixed room added for the title and bottom bar.
 */
package de.syritia.blaetterkatalog.android.codebase.app.commonview.imagegallery;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.viewpager.widget.ViewPager;

import de.syritia.blaetterkatalog.android.codebase.app.R;
import de.syritia.blaetterkatalog.android.codebase.app.item.CatalogItem;

import java.util.ArrayList;

public class TabletImageGalleryDialogFragment extends AppCompatDialogFragment {

    /**
     * Must be set before the view is created, because onCreateView reads titles from it by page
     * position.
     */
    protected ArrayList<CatalogItem> pictures;
    /**
     * Width divided by height of the image area; it drives both the adapter and the window size.
     */
    protected double aspectRatio = 1.0d;
    protected boolean descriptionAvailable = false;
    private GalleryViewPagerAdapter adapter;

    public TabletImageGalleryDialogFragment() {

    }

    /**
     * Shrinks either the width or the height so that the box matches aspectRatio (width / height),
     * then adds the margins to the height. Example: 800x600 at ratio 2.0 gives a computed height
     * of 400, which fits, so the result is 800x400 plus the margins.
     */
    private void applyDialogSize(int width, int height, double aspectRatio, int marginTop, int marginBottom) {
        if(width >= height && aspectRatio >= 1.0d) {
            int calculatetHeight = (int) (width / aspectRatio);
            // If the matching height would not fit, the width shrinks instead: 800x300 at ratio
            // 2.0 needs height 400 > 300, so the width becomes 300 * 2.0 = 600.
            if(height >= calculatetHeight)
                height = calculatetHeight;
            else
                width = (int) (height * aspectRatio);
        } else if(height > width && aspectRatio < 1.0d){
            int calculatedWidth = (int) (height * aspectRatio);
            if(width >= calculatedWidth)
                width = calculatedWidth;
            else
                height = (int) (width / aspectRatio);
        } else if(width >= height && aspectRatio < 1.0d){
            int calculatedWidth = (int) (height * aspectRatio);
            width = calculatedWidth;
        } else if(height > width && aspectRatio >= 1.0d){
            int calculatedHeight = (int) (width / aspectRatio);
            height = calculatedHeight;
        }

        // The margins are added after fitting so the image area keeps the ratio while the window
        // also holds the title and bottom bar.
        height += marginTop;
        height += marginBottom;

        getDialog().getWindow().setLayout(width, height);
    }

    /**
     * Scales by densityDpi / 160 (DENSITY_DEFAULT) and truncates: 45 dp at 320 dpi gives 90 px.
     */
    public static int dpToPx(float dp, Context context){
        return (int) (dp * ((float) context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    public void setAspectRatio(double aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public void setDescriptionAvailable(boolean descriptionAvailable) {
        this.descriptionAvailable = descriptionAvailable;
    }

    public void setPictures(ArrayList<CatalogItem> pictures) {
        this.pictures = pictures;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.DialogImageGallery);
        // Each value is restored only if its key is present. The keys match those written in
        // onSaveInstanceState.
        if(savedInstanceState != null) {
            if(savedInstanceState.containsKey("IMAGE_GALLERY_PICTURES")) {
                setPictures(savedInstanceState.<CatalogItem>getParcelableArrayList("IMAGE_GALLERY_PICTURES"));
            }
            if(savedInstanceState.containsKey("ASPECT_RATIO")) {
                setAspectRatio(savedInstanceState.getDouble("ASPECT_RATIO"));
            }
            if(savedInstanceState.containsKey("DESCRIPTION_AVAILABLE")) {
                setDescriptionAvailable(savedInstanceState.getBoolean("DESCRIPTION_AVAILABLE"));
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }

    ViewPager viewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tablet_image_gallery_view, container, false);
        if(view != null) {
            if(view.findViewById(R.id.view_pager_image_gallery) instanceof ViewPager) {
                viewPager = (ViewPager) view.findViewById(R.id.view_pager_image_gallery);
                // Keeps the dialog title in step with the page the user swipes to.
                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

                    @Override
                    public void onPageSelected(int position) {
                        getDialog().setTitle(pictures.get(position).getTitle());
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {}
                });
                adapter = new GalleryViewPagerAdapter(getContext(), pictures, aspectRatio, descriptionAvailable, null, viewPager);
                viewPager.setAdapter(adapter);
                // Sets the title for the page shown at start, before any page change has happened.
                getDialog().setTitle(pictures.get(viewPager.getCurrentItem()).getTitle());
                adapter.notifyDataSetChanged();
            }
        }

        return view;
    }

    @Override
    public void onResume() {
        // The 45 dp title and 55 dp bottom bar are subtracted from 80% of the screen height here
        // and added back by applyDialogSize. The whole window therefore stays within that 80%.
        int titleHeight = dpToPx(45.0f, getContext());
        int bottombarHeight = dpToPx(55.0f, getContext());
        int dialogWidth = (int) (getResources().getDisplayMetrics().widthPixels * .8);
        int dialogHeight = (int) (getResources().getDisplayMetrics().heightPixels * .8 - titleHeight - bottombarHeight);

        applyDialogSize(dialogWidth, dialogHeight, aspectRatio, titleHeight, bottombarHeight);

        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The picture list is saved only when non-empty, so an empty list is not restored after
        // recreation.
        if(pictures != null && pictures.size() > 0)
            outState.putParcelableArrayList("IMAGE_GALLERY_PICTURES", pictures);
        outState.putDouble("ASPECT_RATIO", aspectRatio);
        outState.putBoolean("DESCRIPTION_AVAILABLE", descriptionAvailable);
    }

}
