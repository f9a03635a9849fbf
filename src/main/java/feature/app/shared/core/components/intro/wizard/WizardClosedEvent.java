package feature.app.shared.core.components.intro.wizard;

/**
 * Sent to the hosting activity when the intro wizard was finished and removed.
 */
public class WizardClosedEvent {

    public WizardClosedEvent() {
    }
}
