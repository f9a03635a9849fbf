package de.syritia.blaetterkatalog.android.codebase.app;

import android.app.Application;
import android.content.Context;

/**
 * Base of the app's Application: hands out the application context.
 */
public abstract class TemplateData extends Application {

    public Context getContext() {
        return getApplicationContext();
    }
}
