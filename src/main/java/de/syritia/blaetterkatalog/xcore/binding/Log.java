package de.syritia.blaetterkatalog.xcore.binding;

import l.a.a;

public class Log {

    public static void debug(String system, String message) {
    }

    public static void error(String system, String message) {
        a.i(system).d(message);
        android.util.Log.e(system, message);
    }

    public static void gl(String message) {
        a.j(message);
        android.util.Log.i("gl", message);
    }

    public static void implement(String system, String message) {
        a.i(system).o(message);
        android.util.Log.i(system, message);
    }

    public static void info(String system, String message) {
        a.i(system).i(message);
        android.util.Log.i(system, message);
    }

    public static void warn(String system, String message) {
        a.i(system).q(message);
        android.util.Log.w(system, message);
    }
}
