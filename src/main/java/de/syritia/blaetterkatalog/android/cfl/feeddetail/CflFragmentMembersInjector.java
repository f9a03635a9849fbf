/*
 * Static setters that assign the interactor and presenter into CflFragment's package-private
 * fields, so injection can fill them directly; the class must share CflFragment's package to reach
 * those fields.
 */
package de.syritia.blaetterkatalog.android.cfl.feeddetail;

import de.syritia.blaetterkatalog.android.cfl.presentation.common.controller.AnalyticsTracker;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor.SectionArticleInteractor;

public final class CflFragmentMembersInjector {

    public static void injectConfigLoader(CflFragment instance, SectionArticleInteractor configLoader) {
        instance.configLoader = configLoader;
    }

    public static void injectPresenter(CflFragment instance, AnalyticsTracker presenter) {
        instance.presenter = presenter;
    }

}
