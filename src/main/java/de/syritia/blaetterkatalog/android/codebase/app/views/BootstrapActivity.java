package de.syritia.blaetterkatalog.android.codebase.app.views;

import android.os.Bundle;

import dagger.android.support.DaggerAppCompatActivity;

/**
 * Launcher activity: shows the splash screen fragment, which runs the bootstrap and then starts the main activity.
 */
public class BootstrapActivity extends DaggerAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new BootstrapActivityFragment())
                    .commit();
        }
    }
}
