package de.syritia.blaetterkatalog.android.codebase.module.shelf.example;

import android.content.Context;

public interface ExampleEditionChecker {

    Boolean isExampleEdition();

    void checkExampleEdition(final Context context, final Callback callback);

    int getIconResId();

    public interface Callback {
        void onResult(final ExampleEditionResult result);
    }

}
