package de.syritia.blaetterkatalog.xcore.android.ui.view.page.search;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentManager;

/**
 * Provides the views the {@link SearchController} works on: the query input, the search component
 * and the container the progress, result and error fragments are shown in.
 */
public interface SearchUiProvider {

    EditText provideQueryInputField();

    View provideComponentView();

    FragmentManager provideFragmentManager();

    int provideFragmentContainerResId();

    void showPageLabel();

    void hidePageLabel();
}
