package feature.app.shared.core.components.intro.wizard;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;

import de.syritia.blaetterkatalog.android.codebase.app.R;
import de.syritia.blaetterkatalog.android.codebase.app.settings2.LanguageSelectorFragment;
import de.syritia.blaetterkatalog.android.codebase.app.settings2.TargetGroupSelectorFragment;
import timber.log.Timber;

/**
 * The fragment of the intro {@link Wizard}: shows one selector per step and an OK button that moves on to the
 * next step. After the last step it removes itself and hands a {@link WizardClosedEvent} to the hosting
 * activity's {@code onWizardClosed(WizardClosedEvent)}.
 */
public class WizardFragment extends Fragment {
    private static final String ARG_STEPS = "steps";
    private static final String STATE_STEP = "wizardStep";

    /**
     * The steps of the wizard, each one hosting a selector.
     */
    public enum Step {
        DISPLAY_LANGUAGE,
        CATALOG_LANGUAGE,
        TARGET_GROUP
    }

    private ArrayList<Step> steps;
    private int currentStep;
    private Button nextButton;

    public static WizardFragment newInstance(ArrayList<Step> steps) {
        WizardFragment fragment = new WizardFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_STEPS, steps);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments == null || !(arguments.getSerializable(ARG_STEPS) instanceof ArrayList)) {
            throw new RuntimeException("missing fragment arguments");
        }
        steps = (ArrayList<Step>) arguments.getSerializable(ARG_STEPS);
        currentStep = savedInstanceState != null ? savedInstanceState.getInt(STATE_STEP, 0) : 0;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout rootView = new LinearLayout(inflater.getContext());
        rootView.setOrientation(LinearLayout.VERTICAL);
        rootView.setClickable(true);

        TypedValue background = new TypedValue();
        if (inflater.getContext().getTheme().resolveAttribute(android.R.attr.windowBackground, background, true)
                && background.type >= TypedValue.TYPE_FIRST_COLOR_INT && background.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            rootView.setBackgroundColor(background.data);
        } else {
            rootView.setBackgroundColor(0xFFFFFFFF);
        }

        FrameLayout stepContainer = new FrameLayout(inflater.getContext());
        stepContainer.setId(R.id.target);
        rootView.addView(stepContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        nextButton = new Button(inflater.getContext());
        nextButton.setId(R.id.next_page_button);
        nextButton.setText(android.R.string.ok);
        nextButton.setOnClickListener(v -> nextStep());
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParams.gravity = Gravity.END;
        rootView.addView(nextButton, buttonParams);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // After a restore the child fragment manager brings the step back by itself.
        if (savedInstanceState == null || getChildFragmentManager().findFragmentById(R.id.target) == null) {
            showStep(currentStep);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putInt(STATE_STEP, currentStep);
        super.onSaveInstanceState(outState);
    }

    private void showStep(int index) {
        if (index < 0 || index >= steps.size()) {
            close();
            return;
        }

        Fragment stepFragment;
        switch (steps.get(index)) {
            case DISPLAY_LANGUAGE:
                stepFragment = LanguageSelectorFragment.newInstance(LanguageSelectorFragment.LanguageType.DISPLAY_LANGUAGE, true);
                break;
            case CATALOG_LANGUAGE:
                stepFragment = LanguageSelectorFragment.newInstance(LanguageSelectorFragment.LanguageType.CATALOG_LANGUAGE, true);
                break;
            case TARGET_GROUP:
                stepFragment = TargetGroupSelectorFragment.newInstance(true);
                break;
            default:
                throw new RuntimeException("Unknown wizard step: " + steps.get(index));
        }

        getChildFragmentManager().beginTransaction()
                .replace(R.id.target, stepFragment, "wizard_step_" + index)
                .commit();
    }

    private void nextStep() {
        currentStep++;
        showStep(currentStep);
    }

    /**
     * Removes the wizard and tells the hosting activity.
     */
    private void close() {
        FragmentActivity host = getActivity();
        if (isAdded()) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
        if (host != null) {
            try {
                Method onWizardClosed = host.getClass().getMethod("onWizardClosed", WizardClosedEvent.class);
                onWizardClosed.invoke(host, new WizardClosedEvent());
            } catch (NoSuchMethodException e) {
                Timber.w("%s does not handle the closed wizard.", host.getClass().getName());
            } catch (Exception e) {
                Timber.e(e, "Could not hand the closed wizard to %s.", host.getClass().getName());
            }
        }
    }
}
