/*
 * Stand-in for the phone (device host): runs the app under Robolectric the way Android would, and takes
 * commands on standard input, printing the screen after each. It does the host's part only: it creates the
 * Application named in the manifest, launches the launcher activity and the activities the app starts,
 * runs the services the app starts, carries out DownloadManager downloads and announces them, hands push
 * messages to the app's messaging service, shows and opens notifications, plays the display for a
 * GLSurfaceView (there is no GPU: it calls the renderer's surface-created, surface-changed and draw-frame
 * while the view is on screen, and the GL calls themselves do nothing), hands finger gestures given in that view's
 * pixels (touch, swipe, pinch) and the back key to the window on top (an open dialog takes them), places a dialog's
 * window by its gravity, draws the window's frames while a view animation runs, creates the app's content providers,
 * and idles the loopers.
 * It starts the stand-in server (stubs/server) on this machine first, where the app's settings point.
 */
package device;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLog;

import server.StandInServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Paths;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import timber.log.Timber;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(shadows = {Gpu.class, JobScheduling.class, Downloads.class, Speech.class, UpNavigation.class})
public class Phone {

    static final PrintStream out = System.out;

    /** The port of the stand-in server; the app's settings (assets/application.properties) name it. */
    static final int SERVER_PORT = 18080;

    private final Deque<ActivityController<? extends Activity>> activities = new ArrayDeque<>();
    /**
     * Activities started for a result: who started them, with which request code. Keyed by their controllers, which
     * follow an activity across its recreation (rotate, locale), as Android's records do.
     */
    private final java.util.Map<ActivityController<? extends Activity>, Object[]> resultTo = new java.util.HashMap<>();

    private final Set<Long> downloadsDone = new HashSet<>();

    /** The surfaces the phone has created for GLSurfaceViews, with the size it last gave each renderer. */
    private final java.util.Map<GLSurfaceView.Renderer, String> surfaces = new java.util.WeakHashMap<>();
    private android.widget.Toast shownToast;

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Phone.class);
        result.getFailures().forEach(f -> {
            out.println("phone: " + f.getMessage());
            f.getException().printStackTrace(out);
        });
        AppProcess.watch(false);
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Timber.plant(new Timber.Tree() {
            @Override
            protected void log(int priority, String tag, String message, Throwable t) {
                // Timber appends the stack trace to the message; the first line is enough on the screen
                out.println("log: " + message.split("\n", 2)[0]);
            }
        });
        // the window manager places a window (a dialog) of the size it asks for by its gravity, as Android's does
        // (Robolectric's own gives it the whole screen from its x y, so a dialog lay at the screen's origin)
        System.setProperty("robolectric.windowManager.useRequestedSize", "true");
        StandInServer server = StandInServer.start(SERVER_PORT, Paths.get("stubs/server/data"));
        out.println("server: http://localhost:" + server.port() + "/");
        AppProcess.watch(true);
        start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            out.println("> " + line);
            try {
                if (!command(line)) {
                    break;
                }
            } catch (AppProcess.Ended e) {
                processEnded();
            } catch (Exception e) {
                out.println("error: " + e);
                for (int i = 0; i < Math.min(4, e.getStackTrace().length); i++) {
                    out.println("  at " + e.getStackTrace()[i]);
                }
            }
            try {
                settle();
            } catch (AppProcess.Ended e) {
                processEnded();
                settle();
            }
            screen();
        }
        server.stop();
    }

    /** Starts the app the way the launcher does: the Application exists already, the launcher activity comes next. */
    void start() {
        Application app = RuntimeEnvironment.getApplication();
        out.println("app: " + app.getClass().getName());
        // the user has allowed what the app asks for in its manifest
        try {
            String[] permissions = app.getPackageManager().getPackageInfo(app.getPackageName(),
                    android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions;
            if (permissions != null) {
                shadowOf(app).grantPermissions(permissions);
            }
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            out.println("phone: " + e);
        }
        // the app's content providers (its manifest's), which Android creates as the app starts
        try {
            for (android.content.pm.ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(),
                    android.content.pm.PackageManager.GET_PROVIDERS).providers) {
                Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(android.content.ContentProvider.class)).create(provider);
            }
        } catch (ReflectiveOperationException | android.content.pm.PackageManager.NameNotFoundException e) {
            out.println("phone: " + e);
        }
        // the phone's storage has room (Robolectric reports 0 free bytes by default)
        org.robolectric.shadows.ShadowStatFs.registerStats(new File(app.getExternalFilesDir(null), "data/catalogs"), 1 << 20, 1 << 19, 1 << 19);
        numberDownloadsFromOne(app);
        installOutsideApps(app);
        // view animations run on the frames the phone draws, as on Android (Robolectric's own runner never tells the view they ended)
        org.robolectric.shadows.ShadowView.setUseRealViewAnimations(true);
        // the phone is on Wi-Fi (Robolectric's default network is a slow mobile one)
        network(true);
        android.net.wifi.WifiInfo wifi = org.robolectric.shadows.ShadowWifiInfo.newInstance();
        shadowOf(wifi).setLinkSpeed(72);
        shadowOf((android.net.wifi.WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        // Android's runtime sets up its JNI class references (JniConstants) as it boots, before any app thread runs; the
        // native runtime here does it at first use, which on the app's image-loading threads fails ("Class not found:
        // java/nio/LongBuffer") or hangs the whole process (opening the video article)
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4));
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
        if (launchers.isEmpty()) {
            throw new IllegalStateException("no launcher activity in the manifest");
        }
        main.setComponent(new ComponentName(app, launchers.get(0).activityInfo.name));
        launch(main);
        settle();
        newPushToken(app);
        settle();
        screen();
    }

    /** As Google Play services do at an app's first start (each run is a fresh install): a new push token goes to its messaging service. */
    void newPushToken(Application app) {
        Intent token = new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", java.util.UUID.randomUUID().toString());
        List<ResolveInfo> services = app.getPackageManager().queryIntentServices(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0);
        if (!services.isEmpty()) {
            startService(token.setComponent(new ComponentName(app, services.get(0).serviceInfo.name)));
        }
    }

    boolean command(String line) throws Exception {
        String[] parts = line.split("\\s+", 3);
        switch (parts[0]) {
            case "quit":
                return false;
            case "screen":
                return true;
            case "wait":
                long seconds = parts.length > 1 ? Long.parseLong(parts[1]) : 1;
                for (long i = 0; i < seconds * 10; i++) {
                    // the app's clock and real time both move on, so background work (network, feeds) gets its time
                    Thread.sleep(100);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    settle();
                }
                return true;
            case "back":
                // the back key goes to the focused window: an open dialog (or a focusable popup) over the activity takes it
                View focused = null;
                for (View window : current() != null ? popups(current().get()) : java.util.Collections.<View>emptyList()) {
                    if ((((android.view.WindowManager.LayoutParams) window.getLayoutParams()).flags
                            & android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
                        focused = window;
                        break;
                    }
                }
                if (focused != null) {
                    focused.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
                    focused.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
                } else if (current() != null) {
                    current().get().onBackPressed();
                }
                return true;
            case "tap":
                View target = find(line.substring(4).trim());
                if (target == null) {
                    out.println("no such view");
                } else if (dialogTakesTap(target)) {
                    out.println("the dialog takes the tap");
                } else if (!target.isEnabled()) {
                    out.println("view is disabled");
                } else if (!target.performClick() && !tapRow(target)) {
                    out.println("view did not take the click");
                }
                return true;
            case "type":
                View field = find(parts[1]);
                if (field instanceof com.google.android.material.textfield.TextInputLayout) {
                    field = ((com.google.android.material.textfield.TextInputLayout) field).getEditText();
                }
                if (field instanceof EditText) {
                    ((EditText) field).setText(parts.length > 2 ? parts[2] : "");
                } else {
                    out.println("no such field");
                }
                return true;
            case "enter":
                // the keyboard's action key (Enter, Search, Go) in a field: the field's editor action
                View editor = find(parts.length > 1 ? parts[1] : "");
                if (editor instanceof TextView) {
                    ((TextView) editor).onEditorAction(((TextView) editor).getImeOptions() & android.view.inputmethod.EditorInfo.IME_MASK_ACTION);
                } else {
                    out.println("no such field");
                }
                return true;
            case "menu":
                String title = line.substring(5).trim();
                Activity activity = current().get();
                android.view.Menu menu = shadowOf(activity).getOptionsMenu();
                for (int i = 0; menu != null && i < menu.size(); i++) {
                    if (title.equals(String.valueOf(menu.getItem(i).getTitle()))) {
                        activity.onOptionsItemSelected(menu.getItem(i));
                        return true;
                    }
                }
                View item = find(title);
                if (item != null) {
                    item.performClick();
                } else {
                    out.println("no such menu item");
                }
                return true;
            case "shot":
                View root = current().get().getWindow().getDecorView();
                Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
                Canvas screenCanvas = new Canvas(bitmap);
                root.draw(screenCanvas);
                // the open dialogs and popups over it, the lowest first, each at its place on the screen
                List<View> windows = popups(current().get());
                for (int i = windows.size() - 1; i >= 0; i--) {
                    int[] origin = new int[2];
                    windows.get(i).getLocationOnScreen(origin);
                    screenCanvas.save();
                    screenCanvas.translate(origin[0], origin[1]);
                    windows.get(i).draw(screenCanvas);
                    screenCanvas.restore();
                }
                try (FileOutputStream png = new FileOutputStream(parts.length > 1 ? parts[1] : "screen.png")) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
                }
                return true;
            case "drawer":
                // swipes the navigation drawer open (without the animation, which the phone does not play)
                View layout = find("drawer_layout");
                if (layout instanceof androidx.drawerlayout.widget.DrawerLayout) {
                    ((androidx.drawerlayout.widget.DrawerLayout) layout).openDrawer(androidx.core.view.GravityCompat.START, false);
                } else {
                    out.println("no drawer");
                }
                return true;
            case "push":
                // a push message as Google Play services hands it to the app: key=value pairs of the payload
                Application app = RuntimeEnvironment.getApplication();
                Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
                for (String pair : line.substring(4).trim().split("\\s+(?=\\w+=)")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        message.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
                    }
                }
                List<ResolveInfo> services = app.getPackageManager().queryIntentServices(message, 0);
                if (services.isEmpty()) {
                    out.println("no messaging service in the manifest");
                } else {
                    message.setComponent(new ComponentName(app, services.get(0).serviceInfo.name));
                    startService(message);
                }
                return true;
            case "locale":
                // the user sets the phone's language: the configuration changes (the activity is recreated) and
                // Android sends ACTION_LOCALE_CHANGED. As in Android's list, the language comes with its region (English: en-US;
                // for a language alone the resources took a pseudo-locale's texts)
                android.icu.util.ULocale chosen = android.icu.util.ULocale.addLikelySubtags(android.icu.util.ULocale.forLanguageTag(parts[1]));
                java.util.Locale.setDefault(new java.util.Locale(chosen.getLanguage(), chosen.getCountry()));
                RuntimeEnvironment.setQualifiers("+" + chosen.getLanguage() + "-r" + chosen.getCountry());
                RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
                shadowOf(Looper.getMainLooper()).idle();
                current().configurationChange();
                if (current().get().getWindow().getDecorView().getWindowToken() == null) {
                    current().visible(); // the recreated activity's window shows, as after rotate
                }
                return true;
            case "notification":
                // opens the n-th notification the app has posted (1 = the first), as tapping it does
                List<Notification> posted = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                        .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
                int index = parts.length > 1 ? Integer.parseInt(parts[1]) - 1 : 0;
                if (index < 0 || index >= posted.size() || posted.get(index).contentIntent == null) {
                    out.println("no such notification");
                } else {
                    posted.get(index).contentIntent.send();
                }
                return true;
            case "offline":
            case "online":
                network(parts[0].equals("online"));
                return true;
            case "touch":
            case "swipe":
            case "pinch":
            case "doubletap":
                gesture(line.split("\\s+"));
                return true;
            case "rotate":
                // the user turns the phone (rotate landscape / rotate portrait): the configuration changes as on Android
                RuntimeEnvironment.setQualifiers(parts[1].startsWith("land") ? "+land" : "+port");
                current().configurationChange();
                if (current().get().getWindow().getDecorView().getWindowToken() == null) {
                    current().visible(); // the recreated activity's window shows (Robolectric leaves it off the screen)
                }
                return true;
            default:
                out.println("commands: screen, tap <id|text>, type <id> <text>, menu <title>, back, wait <seconds>, shot <file.png>, drawer, push <key=value ...>, notification <n>, locale <language>, offline, online, touch <x> <y>, doubletap <x> <y>, swipe <x1> <y1> <x2> <y2>, pinch <x> <y> <d1> <d2>, rotate <landscape|portrait>, quit");
                return true;
        }
    }

    /** The phone's network: Wi-Fi, or none at all (offline, as in airplane mode: no active network). */
    static void network(boolean on) {
        shadowOf((android.net.ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                on ? org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                        android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED) : null);
    }

    /** Runs what the app has asked the phone for (started services and activities) until nothing is left to do. */
    void settle() {
        Application app = RuntimeEnvironment.getApplication();
        for (int round = 0; round < 50; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean busy = false;
            busy |= download(app);
            display();
            Intent service;
            while ((service = shadowOf(app).getNextStartedService()) != null) {
                startService(service);
                busy = true;
            }
            try {
                busy |= JobScheduling.runWork();
            } catch (Exception e) {
                out.println("  job failed: " + e);
            }
            Intent activity;
            while ((activity = shadowOf(app).getNextStartedActivity()) != null) {
                // (Robolectric records every start with its request code, -1 without a result wanted)
                org.robolectric.shadows.ShadowActivity.IntentForResult forResult = shadowOf(app).getNextStartedActivityForResult();
                ActivityController<? extends Activity> caller = current();
                launch(activity);
                if (forResult != null && forResult.requestCode >= 0 && caller != null && current() != caller) {
                    resultTo.put(current(), new Object[] {caller, forResult.requestCode});
                }
                busy = true;
            }
            for (ActivityController<? extends Activity> controller : activities) {
                Intent started;
                while ((started = shadowOf(controller.get()).getNextStartedActivity()) != null) {
                    launch(started);
                    busy = true;
                    break;
                }
                if (busy) {
                    break;
                }
            }
            while (current() != null && current().get().isFinishing()) {
                ActivityController<? extends Activity> finished = activities.pop();
                // as Android does: the finishing one pauses, the one below restarts, gets the result it asked for (if
                // it started the finishing one for a result) and resumes, then the finishing one stops and goes
                finished.pause();
                Object[] caller = resultTo.remove(finished);
                if (current() != null) {
                    current().restart();
                }
                if (caller != null) {
                    shadowOf(((ActivityController<?>) caller[0]).get()).callOnActivityResult((Integer) caller[1],
                            shadowOf(finished.get()).getResultCode(), shadowOf(finished.get()).getResultIntent());
                }
                if (current() != null) {
                    current().resume();
                }
                finished.stop().destroy();
                busy = true;
            }
            if (!busy) {
                return;
            }
        }
    }

    /**
     * Fingers on the page view (the GLSurfaceView on screen), in its pixels, as the touch screen delivers them:
     * touch x y (one finger down and up), swipe x1 y1 x2 y2 (one finger moved), pinch x y d1 d2 (two fingers left and
     * right of x y, moved from d1 to d2 apart), doubletap x y (two touches). As Android's input dispatch does, they reach
     * the window on top at that place (an open dialog takes them all), and in it the views under them (what lies over the
     * page first). The screen goes on for half a second (a tap waits for a second tap).
     */
    void gesture(String[] words) throws InterruptedException {
        List<GLSurfaceView> views = glViews(current().get().getWindow().getDecorView(), new java.util.ArrayList<>());
        float[] n = new float[words.length - 1];
        for (int i = 0; i < n.length; i++) {
            n[i] = Float.parseFloat(words[i + 1]);
        }
        // without a page view on screen, the fingers are given in the window's pixels
        View page = views.isEmpty() ? current().get().getWindow().getDecorView() : views.get(0);
        int[] onScreen = new int[2];
        int[] origin = new int[2];
        page.getLocationOnScreen(onScreen);
        View view = touchedWindow(current().get(), onScreen[0] + n[0], onScreen[1] + n[1]);
        view.getLocationOnScreen(origin);
        for (int i = 0; i < (words[0].equals("swipe") ? 4 : 2); i++) {
            n[i] += onScreen[i % 2] - origin[i % 2]; // the page view's pixels in the window's
        }
        float[][] from = {{n[0], n[1]}};
        float[][] to = words[0].equals("swipe") ? new float[][] {{n[2], n[3]}} : from;
        if (words[0].equals("pinch")) {
            from = new float[][] {{n[0] - n[2] / 2, n[1]}, {n[0] + n[2] / 2, n[1]}};
            to = new float[][] {{n[0] - n[3] / 2, n[1]}, {n[0] + n[3] / 2, n[1]}};
        }
        if (words[0].equals("doubletap")) {
            // doubletap x y: a first tap, and the touch below as the second about 100 ms later (a user's double tap)
            long first = android.os.SystemClock.uptimeMillis();
            touchEvent(view, first, android.view.MotionEvent.ACTION_DOWN, from);
            touchEvent(view, first, android.view.MotionEvent.ACTION_UP, from);
            Thread.sleep(60);
        }
        long down = android.os.SystemClock.uptimeMillis();
        int second = 1 << android.view.MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        touchEvent(view, down, android.view.MotionEvent.ACTION_DOWN, new float[][] {from[0]});
        if (from.length == 2) {
            touchEvent(view, down, android.view.MotionEvent.ACTION_POINTER_DOWN | second, from);
        }
        for (int step = 1; from != to && step <= 10; step++) {
            float[][] at = new float[from.length][2];
            for (int i = 0; i < from.length; i++) {
                at[i][0] = from[i][0] + (to[i][0] - from[i][0]) * step / 10;
                at[i][1] = from[i][1] + (to[i][1] - from[i][1]) * step / 10;
            }
            touchEvent(view, down, android.view.MotionEvent.ACTION_MOVE, at);
        }
        if (to.length == 2) {
            touchEvent(view, down, android.view.MotionEvent.ACTION_POINTER_UP | second, to);
        }
        touchEvent(view, down, android.view.MotionEvent.ACTION_UP, new float[][] {to[0]});
        for (long end = System.currentTimeMillis() + 500; System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            display();
        }
    }

    /** The window a finger at x y on the screen reaches: the topmost touchable one there or touch-modal (a dialog), else the activity's. */
    private View touchedWindow(Activity activity, float x, float y) {
        for (View window : popups(activity)) {
            int flags = ((android.view.WindowManager.LayoutParams) window.getLayoutParams()).flags;
            int[] origin = new int[2];
            window.getLocationOnScreen(origin);
            boolean inside = x >= origin[0] && y >= origin[1] && x < origin[0] + window.getWidth() && y < origin[1] + window.getHeight();
            if ((flags & android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) == 0 && (inside || (flags
                    & (android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)) == 0)) {
                return window;
            }
        }
        return activity.getWindow().getDecorView();
    }

    /** One touch screen event with the fingers at the given places (the window's pixels); the window hands it to the views under them. */
    private void touchEvent(View view, long downTime, int action, float[][] fingers) throws InterruptedException {
        android.view.MotionEvent.PointerProperties[] properties = new android.view.MotionEvent.PointerProperties[fingers.length];
        android.view.MotionEvent.PointerCoords[] coords = new android.view.MotionEvent.PointerCoords[fingers.length];
        for (int i = 0; i < fingers.length; i++) {
            properties[i] = new android.view.MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = android.view.MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new android.view.MotionEvent.PointerCoords();
            coords[i].x = fingers[i][0];
            coords[i].y = fingers[i][1];
            coords[i].pressure = 1;
        }
        android.view.MotionEvent event = android.view.MotionEvent.obtain(downTime, android.os.SystemClock.uptimeMillis(), action,
                fingers.length, properties, coords, 0, 0, 1, 1, 0, 0, android.view.InputDevice.SOURCE_TOUCHSCREEN, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        Thread.sleep(20);
        display();
    }

    /** Plays the display: a GLSurfaceView on screen gets its surface once, then one frame per round. */
    void display() {
        if (current() == null) {
            return;
        }
        // a drawer the app opens or closes with its animation (which the phone does not play) gets there at once
        View drawers = find("drawer_layout");
        if (drawers instanceof androidx.drawerlayout.widget.DrawerLayout) {
            for (String name : new String[] {"mLeftDragger", "mRightDragger"}) {
                try {
                    java.lang.reflect.Field field = androidx.drawerlayout.widget.DrawerLayout.class.getDeclaredField(name);
                    field.setAccessible(true);
                    androidx.customview.widget.ViewDragHelper dragger = (androidx.customview.widget.ViewDragHelper) field.get(drawers);
                    if (dragger.getViewDragState() == androidx.customview.widget.ViewDragHelper.STATE_SETTLING) {
                        dragger.abort();
                    }
                } catch (ReflectiveOperationException e) {
                    out.println("phone: no " + name + " in the drawer: " + e);
                }
            }
        }
        animationFrame(current().get().getWindow().getDecorView());
        for (GLSurfaceView view : glViews(current().get().getWindow().getDecorView(), new java.util.ArrayList<>())) {
            GLSurfaceView.Renderer renderer;
            try {
                java.lang.reflect.Field field = GLSurfaceView.class.getDeclaredField("mRenderer");
                field.setAccessible(true);
                renderer = (GLSurfaceView.Renderer) field.get(view);
            } catch (ReflectiveOperationException e) {
                out.println("phone: no renderer in " + view + ": " + e);
                continue;
            }
            if (renderer == null || view.getWidth() == 0 || view.getHeight() == 0) {
                continue;
            }
            String size = view.getWidth() + "x" + view.getHeight();
            if (!surfaces.containsKey(renderer)) {
                renderer.onSurfaceCreated(null, null);
            }
            if (!size.equals(surfaces.put(renderer, size))) {
                renderer.onSurfaceChanged(null, view.getWidth(), view.getHeight());
            }
            renderer.onDrawFrame(null);
        }
    }

    /**
     * While a view animation runs, Android draws the window at each frame: the animation moves on to the frame's time and,
     * at its end, its view is told (View.onAnimationEnd). The phone draws such a frame at the clock's time.
     */
    private void animationFrame(View window) {
        if (window.getWidth() == 0 || !animating(window)) {
            return;
        }
        try {
            java.lang.reflect.Field attachInfo = View.class.getDeclaredField("mAttachInfo");
            attachInfo.setAccessible(true);
            Object info = attachInfo.get(window);
            java.lang.reflect.Field drawingTime = info.getClass().getDeclaredField("mDrawingTime");
            drawingTime.setAccessible(true);
            drawingTime.setLong(info, android.os.SystemClock.uptimeMillis());
        } catch (ReflectiveOperationException e) {
            out.println("phone: no drawing time in the window: " + e);
            return;
        }
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** A view with an animation that has not yet ended (or whose view has not yet been told, a frame after its end). */
    private static boolean animating(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view.getAnimation() != null && (!view.getAnimation().hasEnded() || animationStarted(view))) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (animating(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    private static boolean animationStarted(View view) {
        try {
            java.lang.reflect.Field flags = View.class.getDeclaredField("mPrivateFlags");
            flags.setAccessible(true);
            return (flags.getInt(view) & 0x00010000) != 0; // View.PFLAG_ANIMATION_STARTED, cleared once the view is told of the end
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private java.util.List<GLSurfaceView> glViews(View view, java.util.List<GLSurfaceView> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return found;
        }
        if (view instanceof GLSurfaceView) {
            found.add((GLSurfaceView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                glViews(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    /** A phone numbers its downloads from 1 (rows of its downloads database; the app takes 0 for "none"), Robolectric from 0. */
    public static void numberDownloadsFromOne(Context context) {
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        manager.remove(manager.enqueue(new DownloadManager.Request(android.net.Uri.parse("http://localhost/"))));
    }

    /**
     * The phone's other apps, which open what the app hands them (ACTION_VIEW): a browser (web addresses), a PDF
     * viewer, a video player and an office app (their MIME types, from content, file and web addresses).
     */
    public static void installOutsideApps(Context context) {
        outsideApp(context, "com.android.browser");
        outsideApp(context, "com.example.pdfviewer", "application/pdf");
        outsideApp(context, "com.example.videoplayer", "video/*");
        outsideApp(context, "com.example.office", "application/msword", "application/vnd.ms-excel", "application/vnd.ms-powerpoint",
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                "application/vnd.openxmlformats-officedocument.presentationml.presentation",
                "application/vnd.oasis.opendocument.text", "application/vnd.oasis.opendocument.spreadsheet", "application/rtf");
    }

    private static void outsideApp(Context context, String packageName, String... mimeTypes) {
        ComponentName viewer = new ComponentName(packageName, packageName + ".ViewActivity");
        org.robolectric.shadows.ShadowPackageManager packages = shadowOf(context.getPackageManager());
        packages.addActivityIfNotPresent(viewer);
        android.content.IntentFilter filter = new android.content.IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        try {
            for (String mimeType : mimeTypes) {
                filter.addDataType(mimeType);
            }
        } catch (android.content.IntentFilter.MalformedMimeTypeException e) {
            throw new IllegalArgumentException(e);
        }
        if (mimeTypes.length > 0) {
            filter.addDataScheme("content");
            filter.addDataScheme("file");
        }
        packages.addIntentFilterForActivity(viewer, filter);
    }

    /** Carries out the downloads the app has enqueued, from the URL to the destination, and announces each. */
    public boolean download(Application app) {
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadow = shadowOf(manager);
        boolean busy = false;
        java.util.List<Long> queued = new java.util.ArrayList<>();
        try (android.database.Cursor cursor = manager.query(new DownloadManager.Query())) {
            while (cursor.moveToNext()) {
                queued.add(cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID)));
            }
        }
        for (long id : queued) {
            DownloadManager.Request request = shadow.getRequest(id);
            if (request == null || !downloadsDone.add(id)) {
                continue;
            }
            ShadowDownloadManager.ShadowRequest download = shadowOf(request);
            out.println("download: " + download.getUri());
            int status = DownloadManager.STATUS_FAILED;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(download.getUri().toString()).openConnection();
                if (connection.getResponseCode() == 200) {
                    File file = new File(download.getDestination().getPath());
                    file.getParentFile().mkdirs();
                    long size = 0;
                    try (InputStream body = connection.getInputStream(); OutputStream target = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = body.read(buffer)) > 0; size += n) {
                            target.write(buffer, 0, n);
                        }
                    }
                    download.setTotalSize(size);
                    download.setBytesSoFar(size);
                    status = DownloadManager.STATUS_SUCCESSFUL;
                }
            } catch (Exception e) {
                out.println("  download failed: " + e);
            }
            download.setStatus(status);
            app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).setPackage(app.getPackageName())
                    .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
            busy = true;
        }
        return busy;
    }

    @SuppressWarnings("unchecked")
    void launch(Intent intent) {
        String name = intent.getComponent() != null ? intent.getComponent().getClassName() : null;
        out.println("start activity: " + (name != null ? name : intent));
        if (Intent.ACTION_CHOOSER.equals(intent.getAction())) {
            // the phone's share sheet; the user picks its mail app, which receives what the app shares
            Intent shared = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            out.println("  share sheet \"" + intent.getCharSequenceExtra(Intent.EXTRA_TITLE) + "\": outside app com.example.mail receives "
                    + shared.getType() + ": " + shared.getStringExtra(Intent.EXTRA_SUBJECT) + " / " + shared.getStringExtra(Intent.EXTRA_TEXT)
                    + (shared.hasExtra(Intent.EXTRA_STREAM) ? " / " + shared.getParcelableExtra(Intent.EXTRA_STREAM) : ""));
            return;
        }
        Class<? extends Activity> type;
        try {
            type = (Class<? extends Activity>) Class.forName(name);
        } catch (ClassNotFoundException | NullPointerException e) {
            List<ResolveInfo> outside = name == null ? RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0)
                    : java.util.Collections.emptyList();
            out.println(outside.isEmpty() ? "  no activity class for " + intent : "  outside app " + outside.get(0).activityInfo.packageName
                    + " opens " + intent.getDataString() + (intent.getType() != null ? " (" + intent.getType() + ")" : ""));
            return;
        }
        if (current() != null && !current().get().isFinishing()) {
            current().pause().stop();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        activities.push(controller);
        try {
            controller.setup();
        } catch (AppProcess.Ended e) {
            processEnded();
        }
    }

    /** The app has ended its process: its activities are gone, and the activities they started come next. */
    void processEnded() {
        out.println("app process ended");
        List<Intent> started = new java.util.ArrayList<>();
        for (ActivityController<? extends Activity> controller : activities) {
            for (Intent next; (next = shadowOf(controller.get()).getNextStartedActivity()) != null; ) {
                started.add(next);
            }
        }
        activities.clear();
        for (Intent next : started) {
            launch(next);
        }
    }

    @SuppressWarnings("unchecked")
    void startService(Intent intent) {
        String name = intent.getComponent().getClassName();
        out.println("start service: " + name);
        try {
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(name);
            ServiceController<? extends Service> controller = Robolectric.buildService(type, intent).create();
            controller.startCommand(0, 1);
            if (controller.get() instanceof IntentService) {
                // an IntentService works on its own thread; the phone waits for it like Android lets it run
                waitForIntentService(controller.get());
            }
        } catch (ClassNotFoundException e) {
            out.println("  no service class for " + intent);
        }
    }

    private void waitForIntentService(Service service) {
        try {
            java.lang.reflect.Field looperField = IntentService.class.getDeclaredField("mServiceLooper");
            looperField.setAccessible(true);
            Looper looper = (Looper) looperField.get(service);
            if (looper != null) {
                shadowOf(looper).idle();
            }
        } catch (ReflectiveOperationException e) {
            out.println("  can't wait for " + service.getClass().getName() + ": " + e);
        }
    }

    /** A tap on a row of a list that takes no click itself goes to the list, as the touch does on a phone. */
    private boolean tapRow(View view) {
        for (View row = view; row.getParent() instanceof View; row = (View) row.getParent()) {
            if (row != view && row.isClickable()) {
                // the finger on a text in a row (RecyclerView, card): the nearest view that takes clicks gets it
                return row.performClick();
            }
            if (row.getParent() instanceof android.widget.Spinner) {
                // the finger on a spinner's chosen item opens its choices
                return ((View) row.getParent()).performClick();
            }
            if (row.getParent() instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) row.getParent();
                int position = list.getPositionForView(row);
                return list.performItemClick(row, position, list.getItemIdAtPosition(position));
            }
        }
        return false;
    }

    ActivityController<? extends Activity> current() {
        return activities.peek();
    }

    View find(String key) {
        Activity activity = current().get();
        int id = activity.getResources().getIdentifier(key, "id", activity.getPackageName());
        // a popup lies over the activity: a finger reaches it first
        List<View> windows = popups(activity);
        // so does an open drawer over the activity's content
        View layout = activity.findViewById(activity.getResources().getIdentifier("drawer_layout", "id", activity.getPackageName()));
        for (int i = 0; layout instanceof androidx.drawerlayout.widget.DrawerLayout && i < ((ViewGroup) layout).getChildCount(); i++) {
            View child = ((ViewGroup) layout).getChildAt(i);
            if (((androidx.drawerlayout.widget.DrawerLayout.LayoutParams) child.getLayoutParams()).gravity != android.view.Gravity.NO_GRAVITY
                    && ((androidx.drawerlayout.widget.DrawerLayout) layout).isDrawerOpen(child)) {
                windows.add(child);
            }
        }
        windows.add(activity.getWindow().getDecorView());
        for (View root : windows) {
            if (id != 0 && root.findViewById(id) != null) {
                // of views with one id (a layout used twice), the finger reaches the one on screen
                View shown = findShown(root, id);
                return shown != null ? shown : root.findViewById(id);
            }
            View found = findByText(root, key);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The popup windows open over the activity (windows attached to the activity's window), topmost first. */
    List<View> popups(Activity activity) {
        android.os.IBinder token = activity.getWindow().getDecorView().getWindowToken();
        List<View> found = new java.util.ArrayList<>();
        for (View view : ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(
                activity.getWindowManager())).getViews()) {
            if (token != null && view.getLayoutParams() instanceof android.view.WindowManager.LayoutParams
                    && ((android.view.WindowManager.LayoutParams) view.getLayoutParams()).token == token) {
                found.add(0, view);
            } else if (view != activity.getWindow().getDecorView() && view.isShown() && view.getLayoutParams() instanceof android.view.WindowManager.LayoutParams
                    && ((android.view.WindowManager.LayoutParams) view.getLayoutParams()).token == activity.getWindow().getAttributes().token) {
                // a dialog's window (an application window of the activity's token)
                found.add(0, view);
            }
        }
        return found;
    }

    /**
     * While a dialog shows, its window is touch-modal: a finger on the activity's window lands on the dialog's window
     * instead (on its view at that place, or outside it, which cancels a dialog that closes on an outside touch).
     */
    private boolean dialogTakesTap(View target) {
        Activity activity = current().get();
        if (target.getRootView() != activity.getWindow().getDecorView()) {
            return false;
        }
        for (View window : popups(activity)) {
            android.view.WindowManager.LayoutParams params = (android.view.WindowManager.LayoutParams) window.getLayoutParams();
            if (params.type == android.view.WindowManager.LayoutParams.TYPE_APPLICATION
                    && (params.flags & android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL) == 0) {
                int[] at = new int[2];
                int[] origin = new int[2];
                target.getLocationOnScreen(at);
                window.getLocationOnScreen(origin);
                long down = android.os.SystemClock.uptimeMillis();
                for (int action : new int[] {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
                    android.view.MotionEvent event = android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), action,
                            at[0] + target.getWidth() / 2f - origin[0], at[1] + target.getHeight() / 2f - origin[1], 0);
                    window.dispatchTouchEvent(event);
                    event.recycle();
                }
                return true;
            }
        }
        return false;
    }

    /** A pager's pages beside the current one lie off the screen, where no finger or eye reaches them. */
    private static boolean offPage(View view) {
        if (!(view.getParent() instanceof androidx.viewpager.widget.ViewPager)) {
            return false;
        }
        androidx.viewpager.widget.ViewPager pager = (androidx.viewpager.widget.ViewPager) view.getParent();
        try {
            // the pager's page number of the view (its layout params hold it; not public)
            java.lang.reflect.Field decor = androidx.viewpager.widget.ViewPager.LayoutParams.class.getDeclaredField("isDecor");
            java.lang.reflect.Field position = androidx.viewpager.widget.ViewPager.LayoutParams.class.getDeclaredField("position");
            decor.setAccessible(true);
            position.setAccessible(true);
            return !decor.getBoolean(view.getLayoutParams()) && position.getInt(view.getLayoutParams()) != pager.getCurrentItem();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private View findShown(View view, int id) {
        if (offPage(view)) {
            return null;
        }
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findShown(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private View findByText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE || offPage(view)) {
            return null;
        }
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) {
            View clickable = view;
            while (!clickable.isClickable() && clickable.getParent() instanceof View && !(clickable.getParent() instanceof android.widget.AdapterView)) {
                clickable = (View) clickable.getParent();
            }
            return clickable.isClickable() ? clickable : view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findByText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    void screen() {
        if (current() == null) {
            out.println("screen: (no activity)");
            return;
        }
        Activity activity = current().get();
        out.println("screen: " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        if (activity instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                fragments(fragment, "  ");
            }
        }
        views(activity.getWindow().getDecorView(), "  ");
        // a toast shows on top of the screen until the next one (the phone shows each once)
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast != null && toast != shownToast) {
            shownToast = toast;
            out.println("  toast: \"" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + "\"");
        }
        for (View popup : popups(activity)) {
            out.println("  popup:");
            views(popup, "    ");
        }
        out.println();
    }

    private void fragments(Fragment fragment, String indent) {
        out.println(indent + "fragment: " + fragment.getClass().getName() + (fragment.isVisible() ? "" : " (hidden)"));
        if (fragment.isAdded()) {
            for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
                fragments(child, indent + "  ");
            }
        }
    }

    private void views(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE || offPage(view)) {
            return;
        }
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                id = "#" + view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                id = "";
            }
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence error = ((TextView) view).getError();
            // an icon-only action item: what the screen reader says of it
            CharSequence description = text.length() == 0 ? view.getContentDescription() : null;
            out.println(indent + view.getClass().getSimpleName() + id + " \"" + text + "\"" + (error == null ? "" : " (" + error + ")")
                    + (description == null ? "" : " [" + description + "]"));
        } else if (!id.isEmpty() && !id.startsWith("#action_bar") && !id.equals("#content")) {
            // what the screen reader says of an image, as on a phone
            CharSequence description = view.getContentDescription();
            out.println(indent + view.getClass().getSimpleName() + id + (description == null ? "" : " [" + description + "]"));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                views(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
