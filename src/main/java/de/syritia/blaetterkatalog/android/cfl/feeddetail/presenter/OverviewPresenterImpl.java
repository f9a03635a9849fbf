/*
 * Drives the overview screen by loading the list of entities described by "feedconfig.json" and
 * mapping the stream's lifecycle onto OverviewView calls: loading on start, showOverview for each
 * list, showContent on completion and showError on failure. updateOverview, which runs only when
 * online, first refreshes the data sources and then reloads the same list. Selecting an RSS2 or
 * Atom item opens FeedDetailActivity, with a shared-element transition when possible. setView
 * recreates the CompositeDisposable that destroy disposes, and every view call checks for null
 * because the view can be detached while a load runs.
 */
package de.syritia.blaetterkatalog.android.cfl.feeddetail.presenter;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import androidx.core.app.ActivityOptionsCompat;

import de.syritia.blaetterkatalog.android.cfl.network.NetworkUtils;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor.SectionOverviewInteractor;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor.UpdateDatasourcesInteractor;
import de.syritia.blaetterkatalog.android.cfl.domain.model.Entity;
import de.syritia.blaetterkatalog.android.cfl.domain.model.Magazine;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.activity.cfl.FeedDetailActivity;

import io.reactivex.Observable;

import java.util.List;

import timber.log.Timber;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;

/**
 * Presenter for containing logic for the detail-overview.
 */
public class OverviewPresenterImpl implements OverviewPresenter {

    private final UpdateDatasourcesInteractor updateDatasourcesInteractor;
    private final SectionOverviewInteractor sectionOverviewInteractor;

    /**
     * Package-visible; null before setView and after destroy.
     */
    OverviewView view;
    private CompositeDisposable disposables;

    OverviewPresenterImpl(UpdateDatasourcesInteractor updateDatasourcesInteractor,
                          SectionOverviewInteractor sectionOverviewInteractor){
        this.updateDatasourcesInteractor = updateDatasourcesInteractor;
        this.sectionOverviewInteractor = sectionOverviewInteractor;
        this.disposables = new CompositeDisposable();
    }

    @Override
    public void loadOverview() {
       // The same config name is used here and in updateOverview, so both read and refresh the
       // same set of sources.
       final Observable<List<Entity>> observable = this.sectionOverviewInteractor.loadOverviewItems("feedconfig.json")
               .subscribeOn(Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread());

          disposables.add(
                  observable.subscribeWith(new DisposableObserver<List<Entity>>() {

                      // Runs once when the subscription starts, before any list arrives, so the
                      // view enters its loading state first.
                      @Override
                      protected void onStart() {

                          Timber.d("LoadDetailOverview: onStart()");

                          if(view != null){
                              view.onLoadStart();
                              view.showLoading();
                          }
                      }

                      @Override
                      public void onNext(List<Entity> entities) {
                          Timber.d("LoadDetailOverview: onNext()");
                          if(view != null){
                              view.showOverview(entities);
                          }
                      }

                      @Override
                      public void onComplete() {
                          Timber.d("LoadDetailOverview: onComplete()");
                          if(view != null){
                              view.showContent();
                          }
                      }

                      @Override
                      public void onError(Throwable throwable) {
                          Timber.e(throwable, "LoadDetailOverview: onError().");

                          if(view != null){
                              view.showError();
                          }
                      }
                  })
          );
    }

    @Override
    public void destroy() {
        Timber.d("Destroying presenter.");
        // Cancels running loads and updates; setView has to be called again before new loads,
        // since a disposed container disposes anything added later.
        disposables.dispose();
        this.view = null;
    }

    @Override
    public void updateOverview(Context context) {

        // When offline the method returns without any view callback, so the view gets neither a
        // loading nor an error state.
        if( !NetworkUtils.isOnline(context)){
            return;
        }

        // andThen starts the overview load only after the data-source update completes; if the
        // update fails, the load is skipped and onError fires instead.
        final Observable<List<Entity>> observable = this.updateDatasourcesInteractor.updateDatasources("feedconfig.json")
                .andThen(this.sectionOverviewInteractor.loadOverviewItems("feedconfig.json"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        disposables.add(
                observable.subscribeWith(new DisposableObserver<List<Entity>>() {
                    @Override
                    protected void onStart() {
                        if(view != null){
                            view.onLoadStart();
                            view.showLoading();
                        }
                    }

                    @Override
                    public void onNext(List<Entity> entities) {
                        if(view !=null){
                            view.showOverview(entities);
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Only this update path calls onUpdateComplete, which lets the view tell a
                        // refresh apart from a plain load.
                        if(view != null){
                            view.showContent();
                            view.onUpdateComplete();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Timber.e(throwable, "Error while updating overview.");
                        if(view != null){
                            view.showError();
                        }
                    }
                }));

    }

    @Override
    public void onItemSelected(Magazine magazine, ImageView sharedImage) {

        // Both a view and its context are needed to build and start the intent.
        if(this.view == null || this.view.getContext() == null){
            return;
        }


        Timber.d("Selected %s", magazine.getId());

        // Only RSS2 and Atom items open the detail screen; other types match no case and nothing
        // happens.
        switch(magazine.getType()){
            case FEED_RSS2:
            case FEED_ATOM:
                Intent intent = new Intent(this.view.getContext(), FeedDetailActivity.class);
                intent.putExtra("EXTRA_FEEDDETAIL_ENTRYID", magazine.getId());
                intent.putExtra("EXTRA_FEEDDETAIL_SOURCETYPE", magazine.getType());

                // An item with an empty cache starts the activity without animation. Otherwise a
                // shared-element transition is used, but only when an image view was passed in.
                if (magazine.getCache().isEmpty()) {
                    this.view.getContext().startActivity(intent);
                }else{
                    if (sharedImage != null) {

                        // Android animates the shared element only if the detail screen gives its
                        // element this same transition name.
                        final String transitionTag = "overview_to_detail_image";
                        final ActivityOptionsCompat transitionOptions = ActivityOptionsCompat
                                .makeSceneTransitionAnimation(this.view.getHostActivity(), sharedImage, transitionTag);

                        this.view.getContext().startActivity(intent, transitionOptions.toBundle());
                    }else{
                        this.view.getContext().startActivity(intent);
                    }
                }

                break;
        }
    }

    @Override
    public void setView(OverviewView view) {
        Timber.d("Setting view.");
        // Replaced on every setView because destroy leaves the previous container disposed.
        disposables = new CompositeDisposable();
        this.view = view;
    }

    @Override
    public int getColumnCount() {

        if(this.view == null){
            Timber.w("View is null when calculating number of overview-columns.");
            return 1;
        }

        // Divides the column width by 300 and rounds to the nearest whole number, never going
        // below one. For example, 750 gives 2.5, which rounds to 3; 100 gives 0.33, which rounds
        // to 0 and is raised to 1.
        float dpWidth = this.view.getColumnWidth() / 300f;
        return Math.max(1, (int) (dpWidth + 0.5f));
    }
}
