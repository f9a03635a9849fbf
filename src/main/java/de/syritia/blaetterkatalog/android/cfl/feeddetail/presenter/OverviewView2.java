/*
 * View side of the issue list: it supplies a Context for starting activities and displays the
 * loaded issues.
 */
package de.syritia.blaetterkatalog.android.cfl.feeddetail.presenter;

import android.content.Context;

import de.syritia.blaetterkatalog.android.cfl.domain.model.Issue;

import java.util.List;

public interface OverviewView2 {
    Context getContext();

    void showItems(List<Issue> issues);
}
