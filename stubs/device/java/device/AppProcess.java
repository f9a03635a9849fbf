/*
 * Part of the stand-in phone: the app's process. When the app ends its process (Runtime.exit, as ProcessPhoenix does
 * to restart the app), Android drops the process's activities and goes on with the activities started before. Here
 * the app shares the JVM with the phone, so the phone is told at the exit instead.
 */
package device;

import java.security.Permission;

public class AppProcess {

    /** Thrown where the app ends its process. */
    public static class Ended extends SecurityException {
        Ended(int status) {
            super("the app's process ended (" + status + ")");
        }
    }

    /** The switch is a system property: the phone's main() and the app's sandbox load this class apart. */
    private static final String WATCHING = "phone.watch.app.exit";

    /** While on, the app's exit throws {@link Ended} instead of ending the JVM. */
    @SuppressWarnings("removal")
    public static void watch(boolean on) {
        if (on && !(System.getSecurityManager() instanceof Watch)) {
            System.setSecurityManager(new Watch());
        }
        System.setProperty(WATCHING, String.valueOf(on));
    }

    @SuppressWarnings("removal")
    private static class Watch extends SecurityManager {
        @Override
        public void checkPermission(Permission permission) {
        }

        @Override
        public void checkPermission(Permission permission, Object context) {
        }

        @Override
        public void checkExit(int status) {
            if (Boolean.getBoolean(WATCHING)) {
                throw new Ended(status);
            }
        }
    }
}
