/*
 * Loads a list of issues from feedconfig.json through SectionArticleInteractor, shows them on the
 * attached view, and opens FeedDetailActivity when a feed issue is selected. Loading runs on the
 * RxJava io scheduler, results are delivered on the Android main thread, and the subscription is
 * held in a CompositeDisposable. The expected order is attachView, then start, then stop, which
 * disposes the subscription and drops the view. attachView creates a new CompositeDisposable each
 * time, since a disposed one would immediately dispose anything added to it later.
 */
package de.syritia.blaetterkatalog.android.cfl.feeddetail.presenter;

import timber.log.Timber;
import android.content.Intent;

import de.syritia.blaetterkatalog.android.cfl.presentation.common.controller.AnalyticsTracker;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor.SectionArticleInteractor;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor.UpdateDatasourcesInteractor;
import de.syritia.blaetterkatalog.android.cfl.domain.model.Issue;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.activity.cfl.FeedDetailActivity;

import io.reactivex.Observable;

import java.util.List;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;

public class OverviewPresenterImpl2 implements OverviewPresenter2 {
    protected OverviewView2 view;
    private final AnalyticsTracker tracker;
    private final SectionArticleInteractor assetReader;
    private final UpdateDatasourcesInteractor feedConfigInteractor;
    /**
     * Replaced on every attachView call and disposed by stop.
     */
    private CompositeDisposable disposables;

    OverviewPresenterImpl2(UpdateDatasourcesInteractor feedConfigInteractor, SectionArticleInteractor assetReader,
                           AnalyticsTracker tracker) {
        this.feedConfigInteractor = feedConfigInteractor;
        this.assetReader = assetReader;
        this.tracker = tracker;

        disposables = new CompositeDisposable();
    }

    @Override
    public void start() {
        // The file name is handed to the interactor unchanged, and the interactor decides where it
        // is read from.
        Observable<List<Issue>> updateResult = this.assetReader.loadSectionItems("feedconfig.json")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        this.disposables.add(updateResult.subscribeWith(new DisposableObserver<List<Issue>>() {
            @Override
            public void onNext(List<Issue> cflFeedConfigurations) {
                // Reads the current view when each result arrives, so results are dropped while no
                // view is attached.
                OverviewView2 view = OverviewPresenterImpl2.this.view;
                if (view != null) {
                    view.showItems(cflFeedConfigurations);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors are only logged, and the view receives no error state.
                Timber.e(e, "Error updating master-overview.");
            }

            @Override
            public void onComplete() {
            }
        }));
    }

    @Override
    public void stop() {
        // Disposing cancels any pending load, so no callback reaches a detached view.
        this.disposables.dispose();
        this.view = null;
    }

    @Override
    public void selectIssue(Issue issue) {
        Timber.d("Selected %s", issue.getId());
        // Issues without a type are ignored. Only FEED_ATOM and FEED_RSS2 lead to tracking and
        // navigation, and every other type does nothing.
        if (issue.getType() != null) {
            switch (issue.getType()) {
                case FEED_ATOM:
                case FEED_RSS2:
                    // Tracking happens even when no view is attached, while navigation is then
                    // skipped.
                    this.tracker.trackFeedSelected();
                    // launch the detail activity to show feed entry
                    if (this.view != null) {
                        Intent detailIntent = new Intent(this.view.getContext(), FeedDetailActivity.class);
                        // The issue id and type travel as extras under these two keys.
                        detailIntent.putExtra("EXTRA_FEEDDETAIL_ENTRYID", issue.getId());
                        detailIntent.putExtra("EXTRA_FEEDDETAIL_SOURCETYPE", issue.getType());
                        this.view.getContext().startActivity(detailIntent);
                    }
                    break;
            }
        }
    }

    @Override
    public void attachView(OverviewView2 view) {
        // A new composite is needed because stop disposes the old one. Reusing it would cancel the
        // next start's subscription at once.
        this.disposables = new CompositeDisposable();
        this.view = view;

    }
}
