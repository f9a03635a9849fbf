/*
 * Presenter contract for an issue list: attach a view, start loading, stop, and react to a
 * selected issue.
 */
package de.syritia.blaetterkatalog.android.cfl.feeddetail.presenter;

import de.syritia.blaetterkatalog.android.cfl.domain.model.Issue;

public interface OverviewPresenter2 {
    void attachView(OverviewView2 view);

    void selectIssue(Issue issue);

    void start();

    void stop();

}
