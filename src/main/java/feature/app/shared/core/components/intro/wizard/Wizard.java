package feature.app.shared.core.components.intro.wizard;

import android.content.pm.ActivityInfo;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

import de.syritia.blaetterkatalog.android.codebase.app.R;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;

/**
 * The first-start wizard: lets the user choose the display language, the catalog language (country) and the
 * target group, one step each, with {@code LanguageSelectorFragment} and {@code TargetGroupSelectorFragment}.
 * A step is only part of the wizard when the configuration offers more than one choice for it. The wizard is
 * shown once: showing it stores {@link #WIZARD_SHOWN_KEY} in the shared preferences.
 */
public class Wizard {
    public static final String WIZARD_SHOWN_KEY = "wizard.shown";
    public static final String FRAGMENT_TAG = "FRAGMENT_WIZARD";

    private final FragmentActivity activity;
    private final Settings settings;

    public Wizard(FragmentActivity activity, Settings settings) {
        this.activity = activity;
        this.settings = settings;
    }

    /**
     * @return true if the wizard was not finished before and has at least one step to show.
     */
    public boolean shouldShow() {
        return !"true".equalsIgnoreCase(settings.getString(WIZARD_SHOWN_KEY)) && !getSteps().isEmpty();
    }

    /**
     * Puts the wizard into the activity's content container.
     *
     * @param isTablet true on tablets: the orientation is kept while the wizard is open (phones stay in portrait).
     */
    public void show(boolean isTablet) {
        if (isTablet) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        if (fragmentManager.findFragmentByTag(FRAGMENT_TAG) == null) {
            fragmentManager.beginTransaction()
                    .replace(R.id.content, WizardFragment.newInstance(getSteps()), FRAGMENT_TAG)
                    .commit();
        }
        settings.putValue(WIZARD_SHOWN_KEY, "true", Settings.StorageType.SHARED_PREFS);
        settings.commit();
    }

    /**
     * The steps the configuration offers a choice for, in their order.
     */
    ArrayList<WizardFragment.Step> getSteps() {
        ArrayList<WizardFragment.Step> steps = new ArrayList<>();
        if (countCodes(0, "language.gui.list") > 1) {
            steps.add(WizardFragment.Step.DISPLAY_LANGUAGE);
        }
        if (countCodes(1, "language.catalog.list") > 1) {
            steps.add(WizardFragment.Step.CATALOG_LANGUAGE);
        }
        if (hasTargetGroupChoice()) {
            steps.add(WizardFragment.Step.TARGET_GROUP);
        }
        return steps;
    }

    /**
     * Counts the distinct language codes of one kind: part {@code part} of each {@code ll_CC} entry of
     * {@code language.list} (0: display language, 1: catalog language) plus the entries of {@code listKey}.
     */
    private int countCodes(int part, String listKey) {
        Set<String> codes = new LinkedHashSet<>();
        for (String entry : split(settings.getString("language.list"))) {
            if (entry.contains("_")) {
                codes.add(entry.split("_")[part]);
            }
        }
        for (String entry : split(settings.getString(listKey))) {
            codes.add(entry.contains("_") ? entry.split("_")[part] : entry);
        }
        return codes.size();
    }

    private boolean hasTargetGroupChoice() {
        Set<String> catalogs = new LinkedHashSet<>();
        for (String entry : split(settings.getString("language.list"))) {
            if (entry.contains("_")) {
                catalogs.add(entry.split("_")[1]);
            }
        }
        for (String entry : split(settings.getString("language.catalog.list"))) {
            catalogs.add(entry.contains("_") ? entry.split("_")[1] : entry);
        }
        for (String catalog : catalogs) {
            if (split(settings.getString(String.format("language.catalog.%s.targetgroup.list", catalog))).size() > 1) {
                return true;
            }
        }
        return false;
    }

    private static ArrayList<String> split(String list) {
        ArrayList<String> result = new ArrayList<>();
        if (list != null) {
            for (String entry : list.split(",")) {
                String clean = entry.replace("\"", "").trim();
                if (!clean.isEmpty()) {
                    result.add(clean);
                }
            }
        }
        return result;
    }
}
