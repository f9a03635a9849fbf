package de.syritia.blaetterkatalog.android.codebase.app.settings2;

import com.squareup.otto.Bus;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import javax.inject.Inject;

import de.syritia.blaetterkatalog.android.codebase.app.R;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.Catalog;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CodedItem;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.Language;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LanguageSelectorFragment extends dagger.android.support.DaggerFragment implements LanguageAdapter.OnLanguageSelectedListener {

    @Inject
    CatalogSession languageRepository;

    @Inject
    Bus eventBus;

    @Inject
    File cacheDir;

    private RecyclerView recyclerView;
    private LanguageAdapter adapter;
    private TextView headline;

    private LanguageType listType;
    private Boolean showTitle;

    private List<? extends CodedItem> languages;

    private int listIndex;

    /**
     * Newinstance with the typ of list and the flag if a title should be shown or not.
     *
     * @param listType  Catalog or display language
     * @param showTitle true, if a title should be displayed, else false.
     * @return the fragment.
     */
    public static LanguageSelectorFragment newInstance(LanguageType listType, Boolean showTitle) {
        LanguageSelectorFragment fragment = new LanguageSelectorFragment();
        Bundle args = new Bundle();
        args.putSerializable("type", listType);
        args.putBoolean("showTitle", showTitle);
        fragment.setArguments(args);
        return fragment;
    }

    private List<? extends Catalog> getCatalogLanguages() {
        return languageRepository.getSettings().getCatalogs();
    }

    private List<? extends Language> getDisplayLanguages() {
        return languageRepository.getLanguageRepository().getLanguages();
    }

    /**
     * This restores the data list according to the current listType.
     *
     * @param savedInstanceState A bundled data object.
     */
    private void restoreLanguages(Bundle savedInstanceState) {

        // first check the saved instance data to restore the data after a change
        if (savedInstanceState != null && savedInstanceState.containsKey("languageList")) {
            languages = savedInstanceState.getParcelableArrayList("languageList");
        } else {
            // no data in saved instance state
            switch (listType) {
                case DISPLAY_LANGUAGE:
                    languages = getDisplayLanguages();
                    break;
                case CATALOG_LANGUAGE:
                    languages = getCatalogLanguages();
                    break;
                default:
                    throw new RuntimeException("Unknown language-type: " + listType.toString());
            }
        }
    }

    /**
     * This sets up the adapter for the list according to the current state.
     *
     * @param savedInstanceState saved instance state data
     */
    private void setupAdapter(Bundle savedInstanceState) {
        // check if the list already has an adapter.
        if (recyclerView != null && recyclerView.getAdapter() instanceof LanguageAdapter) {
            adapter = (LanguageAdapter) recyclerView.getAdapter();
        } else {
            // load the list of languages if it is missing
            if (languages == null) {
                restoreLanguages(savedInstanceState);
            }

            // there is no adapter yet, lets create one
            adapter = new LanguageAdapter(languages, this, cacheDir);

        }
        // load the selected index from all available languages int the restored data.
        if (listIndex < 0) {
            restoreListIndex(savedInstanceState);
        }
        // we have a selected index
        if (listIndex >= 0 && listIndex < languages.size()) {
            // we have a selected object in the list
            adapter.setSelectedLanguage(languages.get(listIndex));
        }
    }

    /**
     * This restores the index in the language list which was selected.
     *
     * @param savedInstanceState saved instance state data
     */
    private void restoreListIndex(Bundle savedInstanceState) {
        // first check the saved instance data to restore the data after a change
        if (savedInstanceState != null && savedInstanceState.containsKey("languageListIndex")) {
            listIndex = savedInstanceState.getInt("languageListIndex");
        } else {
            // no data in saved instance state
            // find out which one has to be selected.
            listIndex = -1;
            // load the list of languages if it is missing
            if (languages == null) {
                restoreLanguages(savedInstanceState);
            }

            switch (listType) {
                case DISPLAY_LANGUAGE:
                    listIndex = languages.indexOf(languageRepository.getLanguageRepository().getDefaultLanguage());
                    break;
                case CATALOG_LANGUAGE:
                    listIndex = languages.indexOf(languageRepository.getSettings().getDefaultCatalog());
                    break;
                default:
                    throw new RuntimeException("Unknown language-type: " + listType.toString());
            }
        }
    }

    /**
     * Set up recyclerview for catalog items.
     *
     * @param rootView           The view that defines the fragment
     * @param savedInstanceState The previous state of the application.
     */
    private void setupRecyclerView(View rootView, Bundle savedInstanceState) {
        // link views
        if (rootView != null && rootView.findViewById(R.id.localization_language_selector_list) instanceof RecyclerView) {
            recyclerView = rootView.findViewById(R.id.localization_language_selector_list);

            recyclerView.setHasFixedSize(true);

            // use a linear layout manager
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        }

        // We should only reload the data if there is no adapter yet.
        if (adapter == null) {
            setupAdapter(savedInstanceState);
        }

        // set the adapter
        recyclerView.setAdapter(adapter);
    }

    private void setupHeadline(View rootView) {
        if (rootView != null && rootView.findViewById(R.id.localization_language_selector_headline) instanceof TextView) {
            headline = rootView.findViewById(R.id.localization_language_selector_headline);

            // get the strings
            if (showTitle) {
                String title;
                if (listType == LanguageType.DISPLAY_LANGUAGE) {

                    title = languageRepository.getStringLookup().getText(
                            R.string.language_chooser_title);
                } else {

                    title = languageRepository.getStringLookup().getText(
                            R.string.country_chooser_title);
                }
                headline.setText(title);
            } else
                headline.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.localization_fragment_language_selector, container, false);

        // restore the language list.
        restoreLanguages(savedInstanceState);
        // restore the selected index to restore the selected item.
        restoreListIndex(savedInstanceState);
        setupAdapter(savedInstanceState);

        setupRecyclerView(view, savedInstanceState);
        setupHeadline(view);
        return view;
    }

    @Override
    public void onLanguageSelected(CodedItem selectedLanguage, CodedItem formerLanguage) {
        if (selectedLanguage instanceof Catalog)
            languageRepository.getSettings().containsCatalog((Catalog) selectedLanguage);
        else if (selectedLanguage instanceof Language)
            languageRepository.getLanguageRepository().containsLanguage((Language) selectedLanguage);
        else {
            adapter.setSelectedLanguage(formerLanguage);
        }
    }

    /**
     * Defines the typ of language-list. Catalog / Displaylanguage
     */
    public enum LanguageType {
        DISPLAY_LANGUAGE,
        CATALOG_LANGUAGE
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            listType = (LanguageType) arguments.getSerializable("type");
            showTitle = arguments.getBoolean("showTitle");
        } else {
            throw new RuntimeException("missing fragment arguments");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (eventBus != null) {
            eventBus.unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (eventBus != null) {
            eventBus.register(this);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // save the data
        outState.putParcelableArrayList("languageList", new ArrayList<>(languages));
        // save the index
        outState.putInt("languageListIndex", listIndex);
        // call-base save function
        super.onSaveInstanceState(outState);
    }
}
