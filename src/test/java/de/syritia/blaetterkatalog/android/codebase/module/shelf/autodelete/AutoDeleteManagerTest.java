package de.syritia.blaetterkatalog.android.codebase.module.shelf.autodelete;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import com.squareup.otto.Bus;
import de.syritia.blaetterkatalog.android.codebase.app.DefaultLanguageContext;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.ElementRepository;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.*;
import de.syritia.blaetterkatalog.android.codebase.app.settings.*;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.shelf.ui.download.DownloadActions;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import java.lang.reflect.Proxy;
import java.util.*;
import static de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.DownloadStatus.*;
import static org.junit.Assert.*;

/** Which downloads auto-delete offers to remove once more issues than the limit (3) are kept. */
@RunWith(RobolectricTestRunner.class)
public class AutoDeleteManagerTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final AppSettings settings = new AppSettings(activity, activity.getFilesDir());
    private final List<Element2> downloaded = new ArrayList<>();
    private final List<Element2> all = new ArrayList<>();
    private final List<String> deleted = new ArrayList<>();
    private AutoDeleteManager manager;

    @Before
    public void setUp() {
        // the element store gives the two lists auto-delete reads
        ElementRepository repository = (ElementRepository) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ElementRepository.class}, (proxy, method, args) ->
                        method.getName().equals("getDownloadedElements") ? downloaded : method.getName().equals("getAllElements") ? all : null);
        manager = new AutoDeleteManager(settings, new DefaultLanguageContext(activity, settings, activity.getFilesDir(), new Bus()),
                repository, new DownloadActions() {
                    public void stop(Element2 element, Boolean silent) { }
                    public void delete(Element2 element) { deleted.add(element.getName()); }
                    public void stopAll(List<Element2> elements, Boolean silent) { }
                });
    }

    @Test
    public void oldestDownloadsBeyondTheLimitGoOnceSwitchedOn() {
        Collections.addAll(downloaded, issue("C", DOWNLOADED, 3), issue("A", DOWNLOADED, 1), issue("E", DOWNLOADED, 5),
                issue("B", DOWNLOADED, 2), issue("D", DOWNLOADED, 4));

        manager.applyAutoDelete(false, activity);
        assertNull("auto-delete is off by default", ShadowAlertDialog.getLatestAlertDialog());

        switchOn();
        manager.applyAutoDelete(false, activity);
        assertEquals("2 issues will be deleted automatically:\nA\nB", confirm());
        assertEquals(Arrays.asList("A", "B"), deleted);
    }

    @Test
    public void pendingDownloadsMakeRoomFirstForIncomingOnes() {
        switchOn();
        Collections.addAll(all, issue("A", DOWNLOADED, 1), issue("X", DOWNLOADING, 0), issue("B", DOWNLOADED, 2), issue("R", REQUESTED, 0));
        assertTrue(manager.isLimitExceeded(activity, 1));
        boolean[] confirmed = {false};

        // 4 + 1 incoming, limit 3: two go, the requested one first, then the one downloading
        manager.enforceDownloadLimit(activity, 1, () -> confirmed[0] = true);
        confirm();
        assertEquals(Arrays.asList("R", "X"), deleted);
        assertTrue(confirmed[0]);
    }

    private void switchOn() {
        settings.putValue(activity.getString(R.string.pref_auto_delete), "true", Settings.StorageType.SHARED_PREFS);
    }

    /** Presses "Delete now"; gives the dialog's message. */
    private String confirm() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        return Shadows.shadowOf(dialog).getMessage().toString();
    }

    /** An issue; downloaded on the given day unless 0. */
    private static Element2 issue(String name, DownloadStatus status, int day) {
        Element2 element = new CatalogElement();
        element.setName(name);
        element.setDownloadStatus(status);
        if (day > 0) element.setDownloadDate(new Date(day * 86_400_000L));
        return element;
    }
}
