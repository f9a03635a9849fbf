/*
 * Asks the user to delete shelf elements whenever the element count would exceed a configured
 * limit. Each public entry point reads elements from the repository and works out how many are
 * over the limit. It orders the elements by deletion priority, keeps that many from the front, and
 * shows a confirmation alert listing their names. The alert content objects reach back into the
 * manager through the static accessors for its localizer and download actions, and a non-empty
 * selection is needed before any alert appears.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.autodelete;

import android.app.Activity;
import android.content.Context;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.ElementRepository;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.DownloadStatus;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Element2;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.shelf.ui.download.DownloadActions;

import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.anko.AndroidDialogsKt;
import org.jetbrains.anko.AnkoContext;

public final class AutoDeleteManager {
    private final Settings appSettings;
    private final CatalogSession localizer;
    private final ElementRepository shelfService;
    private final DownloadActions downloadRemover;

    /**
     * Passed to the download-limit dialog so the caller can continue once the user agrees to the
     * deletion.
     */
    public interface AutoDeleteCallback {
        void onConfirmed();
    }

    public AutoDeleteManager(
            Settings appSettings,
            CatalogSession localizer,
            ElementRepository shelfService,
            DownloadActions downloadRemover
    ) {
        this.appSettings = appSettings;
        this.localizer = localizer;
        this.shelfService = shelfService;
        this.downloadRemover = downloadRemover;
    }

    /**
     * Static accessors give the alert content classes in this package the private collaborators
     * they need for button labels and deletion.
     */
    public static DownloadActions getDownloadRemover(AutoDeleteManager manager) {
        return manager.downloadRemover;
    }

    public static CatalogSession getLocalizer(AutoDeleteManager manager) {
        return manager.localizer;
    }

/**
 * Starts from the localized download-limit text and appends each element name on its own line, in
 * the order given.
 */
private String buildDownloadLimitMessage(List<? extends Element2> result) {
    String str = localizer.getStringLookup().getText(R.string.auto_issue_deletion_alertview_message_download_limit_exceeded_android);

    for (Element2 element : result) {
        str = str + "\n" + element.getName();
    }

    return str;
}

    private String buildAutoDeleteMessage(List<? extends Element2> result) {
        String str;
        if (result.size() == 1) {
            str = localizer.getStringLookup().getText(R.string.auto_issue_deletion_alertview_message_single_issue);
        } else {
            str = localizer.getStringLookup().getText(R.string.auto_issue_deletion_alertview_message_multiple_issues);
            // The multiple-issues text carries a "%s" placeholder that is replaced
            // case-sensitively by the count, so three elements produce "3" in the message.
            str = StringsKt.replace(str, "%s", String.valueOf(result.size()), false);
        }

        for (Element2 element : result) {
            str = str + "\n" + element.getName();
        }

        return str;
    }

    // Returns the first count elements in deletion order
    private List<Element2> selectElementsToDelete(List<? extends Element2> result, int count) {
        Iterable<Element2> sorted = kotlin.collections.CollectionsKt.sortedWith(result, (first, second) -> compareDeletionPriority(first, second));

        ArrayList<Element2> prioritized = new ArrayList<>();
        int index = 0;
        for (Element2 item : sorted) {
            if (index++ < count) {
                prioritized.add(item);
            }
        }
        return prioritized;
    }

    /**
     * Elements are ordered REQUESTED first, then DOWNLOADING, then EXTRACTING, then all others by
     * download date, oldest first. Elements without a date come before dated ones. Two REQUESTED
     * elements fall through to the date comparison, while two DOWNLOADING or two EXTRACTING
     * elements compare as equal.
     */
    private static int compareDeletionPriority(Element2 o1, Element2 o2) {
        if (o1.getDownloadStatus() == DownloadStatus.REQUESTED && o2.getDownloadStatus() != DownloadStatus.REQUESTED) {
            return -1;
        }
        if (o2.getDownloadStatus() == DownloadStatus.REQUESTED && o1.getDownloadStatus() != DownloadStatus.REQUESTED) {
            return 1;
        }
        if (o1.getDownloadStatus() == DownloadStatus.DOWNLOADING) {
            return o2.getDownloadStatus() == DownloadStatus.DOWNLOADING ? 0 : -1;
        }
        if (o2.getDownloadStatus() == DownloadStatus.DOWNLOADING) {
            return 1;
        }
        if (o1.getDownloadStatus() == DownloadStatus.EXTRACTING) {
            return o2.getDownloadStatus() == DownloadStatus.EXTRACTING ? 0 : -1;
        }
        if (o2.getDownloadStatus() == DownloadStatus.EXTRACTING) {
            return 1;
        }
        if (o1.getDownloadDate() != null) {
            return o2.getDownloadDate() != null ? o1.getDownloadDate().compareTo(o2.getDownloadDate()) : 1;
        }
        return o2.getDownloadDate() != null ? -1 : 0;
    }

private int getAutoDeleteLimit(Context context) {
    // The stored limit defaults to "3". Integer.parseInt throws NumberFormatException if the
    // stored text is not a whole number.
    String stringWithDefault = appSettings.getStringWithDefault(context.getString(R.string.pref_auto_delete_value), "3");
    return Integer.parseInt(stringWithDefault);
}

    private void showDeleteDialog(List<? extends Element2> result, Activity activity, AutoDeleteCallback callback) {
        // An empty selection shows no dialog, so the callback is not handed to any alert.
        if (result.isEmpty()) {
            return;
        }
        String message = buildDownloadLimitMessage(result);
        AnkoContext builder = AnkoContext.Companion.create(activity, false);
        DeleteConfirmAlert content = new DeleteConfirmAlert(message, this, result, callback);
        AndroidDialogsKt.alert(builder.getCtx(), content).show();
    }

private void showDeleteDialogWithoutCallback(List<? extends Element2> result, Activity activity) {
    if (result.isEmpty()) {
        return;
    }

    String message = buildAutoDeleteMessage(result);
    AnkoContext builder = AnkoContext.Companion.create(activity, false);
    DeleteConfirmAlertWithoutCallback content = new DeleteConfirmAlertWithoutCallback(message, this, result);
    AndroidDialogsKt.alert(builder.getCtx(), content).show();
}

    /**
     * The overflow counts all elements plus the incoming ones. For example, 4 elements, 1 incoming
     * and a limit of 3 give 2 elements to delete. The enabled setting is not consulted here.
     */
    public void enforceDownloadLimit(Activity activity, int incoming, AutoDeleteCallback callback) {
        List<Element2> elements = shelfService.getAllElements();
        int overflow = elements.size() + incoming - getAutoDeleteLimit(activity);
        List<Element2> to_delete = selectElementsToDelete(elements, overflow);
        showDeleteDialog(to_delete, activity, callback);
    }

    /**
     * With force set, the user preference is bypassed, but the global enabled flag still applies.
     * Only downloaded elements count toward the limit.
     */
    public void applyAutoDelete(boolean force, Activity activity) {
        if (isAutoDeleteEnabled(force, activity)) {
            List<Element2> elements = shelfService.getDownloadedElements();
            int overflow = elements.size() - getAutoDeleteLimit(activity);
            List<Element2> to_delete = selectElementsToDelete(elements, overflow);
            showDeleteDialogWithoutCallback(to_delete, activity);
        }
    }

    /**
     * Uses the caller's limit instead of the stored one, for example 5 downloaded with a limit of
     * 2 selects 3. The user preference must be on because force is false.
     */
    public void applyAutoDeleteWithCount(int limit, Activity activity) {
        if (isAutoDeleteEnabled(false, activity)) {
            List<Element2> elements = shelfService.getDownloadedElements();
            List<Element2> to_delete = selectElementsToDelete(elements, elements.size() - limit);
            showDeleteDialogWithoutCallback(to_delete, activity);
        }
    }

    /**
     * Both conditions must hold: the global flag "auto_delete.enabled" (default "true") and either
     * force or the user preference. The preference matches "true" ignoring case and defaults to
     * "false".
     */
    public boolean isAutoDeleteEnabled(boolean force, Context context) {
        return appSettings.getBoolean("auto_delete.enabled", "true") &&
                (force || StringsKt.equals(appSettings.getStringWithDefault(context.getString(R.string.pref_auto_delete), "false"), "true", true));
    }

    public boolean isLimitExceeded(Context context, int i) {
        boolean exceeded = false;
        if (isAutoDeleteEnabled(false, context)) {
            List<Element2> elements = shelfService.getAllElements();
            // The limit counts as exceeded only when the total is strictly above it. For example,
            // 3 elements plus 1 with a limit of 3 gives 1 > 0, while 2 plus 1 gives 0 and is not
            // exceeded.
            if (elements.size() + i - getAutoDeleteLimit(context) > 0) {
                exceeded = true;
            }
        }
        return exceeded;
    }

}
