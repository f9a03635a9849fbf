/*
 * Static logging helpers, each taking a tag and a message. Every method except debug writes the
 * message twice, once through Timber and once through android.util.Log; debug discards its input.
 */
package de.syritia.blaetterkatalog.xcore.binding;

import timber.log.Timber;

public class Log {

    public static void debug(String system, String message) {
    }

    public static void error(String system, String message) {
        Timber.tag(system).e(message);
        android.util.Log.e(system, message);
    }

    /**
     * Uses Timber's untagged verbose level, and the fixed tag "gl" at info level for the Android
     * log.
     */
    public static void gl(String message) {
        Timber.v(message);
        android.util.Log.i("gl", message);
    }

    /**
     * Logs at verbose level in Timber but at info level in the Android log.
     */
    public static void implement(String system, String message) {
        Timber.tag(system).v(message);
        android.util.Log.i(system, message);
    }

    public static void info(String system, String message) {
        Timber.tag(system).i(message);
        android.util.Log.i(system, message);
    }

    public static void warn(String system, String message) {
        Timber.tag(system).w(message);
        android.util.Log.w(system, message);
    }
}
