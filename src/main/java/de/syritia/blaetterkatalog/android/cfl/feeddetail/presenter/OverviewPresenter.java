package de.syritia.blaetterkatalog.android.cfl.feeddetail.presenter;

import android.content.Context;
import android.widget.ImageView;

import de.syritia.blaetterkatalog.android.cfl.domain.model.Magazine;

public interface OverviewPresenter {
     void loadOverview();

     void destroy();

     void updateOverview(Context applicationContext);

     void onItemSelected(Magazine magazine, ImageView imageView);

     void setView(OverviewView view);

     /**
      * Calculates the number of columns of magazine-tiles for the overview
      * @return number of columns for overview
      */
     public int getColumnCount();
}
