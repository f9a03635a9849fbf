package de.syritia.blaetterkatalog.android.cfl.app.model.feed;

import android.content.Intent;

public interface ShareCallback {

    void onShareIntent(Intent intent);

    void onShareError(Throwable error);
}
