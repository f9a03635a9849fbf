package de.syritia.blaetterkatalog.android.codebase.module.shelf.example;

import android.content.Context;

public interface ExampleEditionChecker {

    Boolean isExampleEdition();

    void checkExampleEdition(final Context context, final Callback2 callback);

    int getIconResId();

    public interface Callback2 {
        void onResult(final ExampleEditionResult result);
    }

}
