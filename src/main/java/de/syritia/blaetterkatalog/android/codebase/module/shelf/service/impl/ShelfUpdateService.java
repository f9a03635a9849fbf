package de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import androidx.core.app.i_2;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfPredicate;

import java.util.ArrayList;
import java.util.List;

public class ShelfUpdateService extends e.b.d_2 {
    ShelfServiceImpl2 shelfUpdater;
    CatalogSession localizer;

    public static Intent createIntent(Context context, String country, String targetGroup, String archiveYear,
            String archiveMonth, List<String> shelfType, boolean updatePrices) {
        Intent intent = new Intent(context, ShelfUpdateService.class);
        intent.putExtra("country", country);
        intent.putExtra("targetGroup", targetGroup);
        intent.putExtra("archiveYear", archiveYear);
        intent.putExtra("archiveMonth", archiveMonth);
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
        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
    }

    private int getSmallIconRes() {
        int smallIconRes;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            smallIconRes = getResources().getIdentifier("gcm_icon_small", "drawable", getApplication().getPackageName());
        } else {
            smallIconRes = getResources().getIdentifier("ic_launcher", "mipmap", getApplication().getPackageName());
        }
        if (smallIconRes == 0) {
            smallIconRes = R.drawable.ic_gcm_default_icon_small;
        }
        return smallIconRes;
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void startOreoForeground(i_2.d_2 notificationBuilder) {
        String CHANNEL_ID = getApplication().getPackageName();
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                "Shelf Update Service", NotificationManager.IMPORTANCE_NONE);

        channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
        android.app.NotificationManager notificationManager = (android.app.NotificationManager) getSystemService(
                Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(channel);
            notificationBuilder.u(1).g("service");
            Notification notification = notificationBuilder.b();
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
        i_2.d_2 notBuilder = new i_2.d_2(this, this.getApplication().getPackageName())
                .g("msg").B(-1)
                .l(localizer.getStringLookup().getString(R.string.notification_shelf_reload_content_title).replace("%s", getAppName(this)))
                .k(localizer.getStringLookup().getString(R.string.notification_shelf_reload_content_text))
                .t(true)
                .w(getSmallIconRes());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startOreoForeground(notBuilder);
        } else {
            Notification notification = notBuilder.b();
            startForeground(1, notification);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        l.a.a.f("ShelfUpdateService: handling intent.");
        ShelfPredicate predicate = new ShelfPredicate();
        predicate.setCountry(intent.getStringExtra("country"));
        predicate.setShelfTypes(intent.getStringArrayListExtra("shelfType"));
        predicate.setTargetGroup(intent.getStringExtra("targetGroup"));
        predicate.setArchiveYear(intent.getStringExtra("archiveYear"));
        predicate.setArchiveMonth(intent.getStringExtra("archiveMonth"));
        runUpdate(predicate, intent.getBooleanExtra("updatePrices", false));
    }


    public interface ServiceInjector extends e.b.b_2<ShelfUpdateService> {
        abstract class Factory extends e.b.b_2.a<ShelfUpdateService> {
        }
    }
}
