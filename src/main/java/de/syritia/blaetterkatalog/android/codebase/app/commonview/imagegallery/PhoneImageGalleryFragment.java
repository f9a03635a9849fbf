/*
 * Shows a list of catalog items as a swipeable gallery in a ViewPager, with a toolbar whose title
 * follows the current picture. The caller passes the pictures and the description flag through the
 * setters before the view is created. onCreate reads both back from saved state, using the same
 * keys that onSaveInstanceState writes. onCreateView hands the pager, the toolbar and the data to
 * GalleryViewPagerAdapter. onResume asks that adapter to hide the system UI after a delay, and
 * onDestroy asks it to show the system UI again.
 */
package de.syritia.blaetterkatalog.android.codebase.app.commonview.imagegallery;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import de.syritia.blaetterkatalog.android.codebase.app.R;
import de.syritia.blaetterkatalog.android.codebase.app.item.CatalogItem;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class PhoneImageGalleryFragment extends Fragment {

    /**
     * Items shown one per page; a pager position is used directly as an index into this list to
     * pick the toolbar title.
     */
    protected ArrayList<CatalogItem> pictures;
    protected boolean descriptionAvailable = false;
    private GalleryViewPagerAdapter adapter;

    public PhoneImageGalleryFragment() {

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
        // Each value is restored only if its key is present, so a missing key leaves the field at
        // its default.
        if(savedInstanceState != null) {
            if(savedInstanceState.containsKey("IMAGE_GALLERY_PICTURES")) {
                setPictures(savedInstanceState.<CatalogItem>getParcelableArrayList("IMAGE_GALLERY_PICTURES"));
            }
            if(savedInstanceState.containsKey("DESCRIPTION_AVAILABLE")) {
                setDescriptionAvailable(savedInstanceState.getBoolean("DESCRIPTION_AVAILABLE"));
            }
        }
    }

    ViewPager viewPager;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.phone_image_gallery_view, container, false);
        if(view != null) {
            // The pager, adapter and toolbar are wired only when the inflated layout holds a
            // ViewPager under this id; otherwise the bare view is returned.
            if(view.findViewById(R.id.view_pager_image_gallery) instanceof ViewPager) {
                final Toolbar toolbar = (Toolbar) view.findViewById(R.id.image_gallery_toolbar);
                viewPager = (ViewPager) view.findViewById(R.id.view_pager_image_gallery);
                adapter = new GalleryViewPagerAdapter(getContext(), pictures, 1.0d, descriptionAvailable, toolbar, viewPager);

                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Keeps the toolbar title in step with the swiped page; the position
                        // indexes the pictures list.
                        toolbar.setTitle(pictures.get(position).getTitle());
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                viewPager.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((ViewGroup) view.getParent()).removeView(view);
                        getActivity().onBackPressed();
                    }
                });
                // Sets the title for the page shown at first, before any swipe has reported a
                // selection.
                toolbar.setTitle(pictures.get(viewPager.getCurrentItem()).getTitle());
            }
        }

        return view;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Shows again the system UI that onResume hid.
        adapter.showSystemUi();
    }

    @Override
    public void onResume() {
        super.onResume();
        final Runnable hideSystemUiTask = new Runnable() {
            @Override
            public void run() {
                adapter.hideSystemUi();
            }
        };
        Timer timer = new Timer();
        // TimerTask runs on the Timer's own background thread, so the hide is posted back to the
        // UI thread. If the fragment has lost its activity during the 300 ms wait, the hide is
        // skipped.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Activity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(hideSystemUiTask);
                }
            }
        }, 300L); //Hide the system ui after a short delay
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // A null or empty list is not stored, so after recreation onCreate finds no key and
        // pictures keeps its default. The description flag is always stored.
        if(pictures != null && pictures.size() > 0)
            outState.putParcelableArrayList("IMAGE_GALLERY_PICTURES", pictures);
        outState.putBoolean("DESCRIPTION_AVAILABLE", descriptionAvailable);
    }
}
