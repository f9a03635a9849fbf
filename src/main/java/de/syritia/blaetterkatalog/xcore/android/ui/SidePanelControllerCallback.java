package de.syritia.blaetterkatalog.xcore.android.ui;

/**
 * Callback interface for fragments shown in the side panel, notified when the panel reopens with them
 */
public interface SidePanelControllerCallback {
    void onPanelReopens();
}
