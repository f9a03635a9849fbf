package de.syritia.blaetterkatalog.android.codebase.app.migration;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Base64;

import com.orhanobut.hawk.Hawk;

import de.syritia.blaetterkatalog.android.codebase.app.services.BootstrapService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The bootstrap takes the old app's preferences over into the new settings and the credential store. */
@RunWith(RobolectricTestRunner.class)
public class SettingsMigrationTest {

    @Test
    public void bootstrapMigratesOldPreferences() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences old = context.getSharedPreferences("nmeAppPrefs", Context.MODE_PRIVATE);
        old.edit()
                .putString("loginName", "winzer")
                .putString("loginPw", Base64.encodeToString("geheim".getBytes(), Base64.DEFAULT))
                .putString("targetgroup_selected", "gastro")
                .putString("unrelated", "stays out")
                .commit();

        BootstrapService service = Robolectric.buildService(BootstrapService.class).create().get();
        service.onHandleIntent(new Intent(context, BootstrapService.class));

        SharedPreferences migrated = context.getSharedPreferences("bkAppMutablePrefs", Context.MODE_PRIVATE);
        assertEquals("gastro", migrated.getString("bktargetgroup", null));
        assertEquals("true", migrated.getString("MIGRATED_CREDENTIALS", null));
        assertEquals("winzer", Hawk.get("loginUsername"));
        assertEquals("geheim", Hawk.get("loginPassword"));
        assertTrue("the old preferences are cleared", old.getAll().isEmpty());
    }
}
