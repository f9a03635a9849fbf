/*
 * The phone's VM as Retrofit sees it. On a phone java.vm.name is "Dalvik", so Retrofit picks its Android platform and
 * hands the answers of enqueued calls to the main thread; here the VM is the JVM, and they would come on OkHttp's
 * threads. Before the app is created, Retrofit's platform is chosen with the phone's name (OkHttp's platform first,
 * with the JVM's name: its Android platform needs the phone's TLS classes).
 */
package device;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

public class Dalvik implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        String vm = System.getProperty("java.vm.name");
        try {
            Class.forName("okhttp3.internal.platform.Platform", true, loader);
            System.setProperty("java.vm.name", "Dalvik");
            Class.forName("retrofit2.Platform", true, loader);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }
}
