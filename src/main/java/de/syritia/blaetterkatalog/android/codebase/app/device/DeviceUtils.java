package de.syritia.blaetterkatalog.android.codebase.app.device;

import android.content.Context;
import android.provider.Settings;

public class DeviceUtils {

    private static final String FIREBASE_TEST_LAB = "firebase.test.lab";

    private DeviceUtils() {
    }

    /**
     * Shelf elements (covers and titles) are not shown on automated test devices, i.e. in Firebase Test Lab
     * (the pre-launch report), so the content does not end up in their screenshots.
     *
     * @param context any context, may be null
     * @return true if the elements should be hidden
     */
    public static boolean shouldHideElements(Context context) {
        if (context == null) {
            return false;
        }
        String testLab = Settings.System.getString(context.getContentResolver(), FIREBASE_TEST_LAB);
        return "true".equals(testLab);
    }
}
