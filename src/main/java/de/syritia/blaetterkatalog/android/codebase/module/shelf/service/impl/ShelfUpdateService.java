/*
 * Foreground IntentService that runs one shelf update per intent. createIntent packs the filter
 * values and the price flag into extras. onCreate shows an ongoing notification and starts the
 * service in the foreground, first creating a notification channel on Android O and later.
 * onHandleIntent rebuilds a ShelfPredicate from the same extra keys and passes it to updateShelf2.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfPredicate;

import java.util.ArrayList;
import java.util.List;

public class ShelfUpdateService extends dagger.android.DaggerIntentService {
    ShelfServiceImpl2 shelfUpdater;
    CatalogSession localizer;

    public static Intent createIntent(Context context, String country, String targetGroup, String archiveYear,
            String archiveMonth, List<String> shelfType, boolean updatePrices) {
        Intent intent = new Intent(context, ShelfUpdateService.class);
        intent.putExtra("country", country);
        intent.putExtra("targetGroup", targetGroup);
        intent.putExtra("archiveYear", archiveYear);
        intent.putExtra("archiveMonth", archiveMonth);
        // Copies the list into an ArrayList so it can go into the intent, and a null list becomes
        // an empty one, so onHandleIntent always finds a shelfType extra.
        if (shelfType != null)
        {
            intent.putExtra("shelfType", new ArrayList(shelfType));
        }
        else
            intent.putExtra("shelfType",new ArrayList<String>());
        intent.putExtra("updatePrices", updatePrices);
        return intent;
    }

    public static String getAppName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        // A labelRes of 0 means the label is not a string resource, so the plain label is used
        // instead.
        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
    }

    private int getSmallIconRes() {
        int smallIconRes;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Looks the icon up by name in the application's package, as a drawable on Lollipop
            // and later and as a mipmap before that.
            smallIconRes = getResources().getIdentifier("gcm_icon_small", "drawable", getApplication().getPackageName());
        } else {
            smallIconRes = getResources().getIdentifier("ic_launcher", "mipmap", getApplication().getPackageName());
        }
        // getIdentifier returns 0 for a missing name, so the module's own icon is the fallback.
        if (smallIconRes == 0) {
            smallIconRes = R.drawable.ic_gcm_default_icon_small;
        }
        return smallIconRes;
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void startOreoForeground(NotificationCompat.Builder notificationBuilder) {
        // The channel id is the package name, the same id onCreate gives the notification builder,
        // so the notification is posted to this channel.
        String CHANNEL_ID = getApplication().getPackageName();
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                "Shelf Update Service", NotificationManager.IMPORTANCE_NONE);

        channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
        android.app.NotificationManager notificationManager = (android.app.NotificationManager) getSystemService(
                Context.NOTIFICATION_SERVICE);
        // Without a NotificationManager, neither the channel is created nor is startForeground
        // called.
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(channel);
            notificationBuilder.setPriority(1).setCategory("service");
            Notification notification = notificationBuilder.build();
            // Uses notification id 2 here and 1 on versions before O.
            startForeground(2, notification);
        }
    }

    private void runUpdate(ShelfPredicate predicate, boolean updatePrices) {
        shelfUpdater.updateShelf2(predicate, updatePrices);
    }

    public ShelfUpdateService() {
        super(ShelfUpdateService.class.getName());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        NotificationCompat.Builder notBuilder = new NotificationCompat.Builder(this, this.getApplication().getPackageName())
                .setCategory("msg").setVisibility(-1)
                .setContentTitle(localizer.getStringLookup().getText(R.string.notification_shelf_reload_content_title).replace("%s", getAppName(this)))
                .setContentText(localizer.getStringLookup().getText(R.string.notification_shelf_reload_content_text))
                .setOngoing(true)
                .setSmallIcon(getSmallIconRes());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startOreoForeground(notBuilder);
        } else {
            Notification notification = notBuilder.build();
            startForeground(1, notification);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        timber.log.Timber.i("ShelfUpdateService: handling intent.");
        ShelfPredicate predicate = new ShelfPredicate();
        predicate.setCountry(intent.getStringExtra("country"));
        // The extra keys must match those written in createIntent; a missing key gives null here.
        predicate.setShelfTypes(intent.getStringArrayListExtra("shelfType"));
        predicate.setTargetGroup(intent.getStringExtra("targetGroup"));
        predicate.setArchiveYear(intent.getStringExtra("archiveYear"));
        predicate.setArchiveMonth(intent.getStringExtra("archiveMonth"));
        // A missing updatePrices extra counts as false.
        runUpdate(predicate, intent.getBooleanExtra("updatePrices", false));
    }


    /**
     * Dagger AndroidInjector for this service, with its builder declared as the nested Factory.
     */
    public interface ServiceInjector extends dagger.android.AndroidInjector<ShelfUpdateService> {
        abstract class Factory extends dagger.android.AndroidInjector.Builder<ShelfUpdateService> {
        }
    }
}
