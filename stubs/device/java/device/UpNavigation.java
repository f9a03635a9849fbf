/*
 * Part of the stand-in phone: navigating up (Activity.navigateUpTo) to a parent that is on the back stack finishes
 * the activity, so the parent below it shows again, as Android does (Robolectric does nothing).
 */
package device;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

@Implements(Activity.class)
public class UpNavigation extends ShadowActivity {

    @RealObject
    private Activity activity;

    @Implementation
    protected boolean navigateUpTo(Intent upIntent) {
        activity.finish();
        return true;
    }
}
