package de.syritia.blaetterkatalog.android.codebase.app.settings2;

import timber.log.Timber;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import de.syritia.blaetterkatalog.android.codebase.app.R;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.Catalog;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CodedItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The adapter for the language selector view.
 */
public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder> {

    private LanguageItem selectedItem;
    private LanguageItem previousItem;
    private final List<LanguageItem> items;
    private final LanguageAdapter.SelectionHandler selectionHandler;
    private final File cacheDir;

    /**
     * @param languages       A list of Coded items which needs to belong together. Like all Catalogs/Displaylanguages.
     * @param languageHandler The handler which gets called on selection.
     * @param cacheDir        Cache dir to load the flag from
     */
    public LanguageAdapter(@NonNull List<? extends CodedItem> languages, OnLanguageSelectedListener languageHandler, @NonNull File cacheDir) {
        items = new ArrayList<>(languages.size());
        for (CodedItem language : languages) {
            items.add(new LanguageItem(language));
        }
        this.selectionHandler = new LanguageAdapter.SelectionHandler(languageHandler);
        this.cacheDir = cacheDir;
    }

    private void deselectItem(LanguageItem item) {
        if (item.isSelected()) {
            item.setSelected(false);
            int index = items.indexOf(item);
            if (index > -1) {
                notifyItemChanged(index);
            }
        }
    }

    /**
     * Load a Drawable by its resource name.
     *
     * @param drawableName the name of the drawable resource
     * @param context      a context
     * @return Drawable defined by the resource id
     * @throws IllegalArgumentException if no drawable with that name exists
     */
    public static Drawable loadFlagDrawable(String drawableName, Context context) {
        int id = -1;
        if ((id = context.getResources().getIdentifier(drawableName, "drawable", context.getApplicationInfo().packageName)) != 0) {
            return AppCompatResources.getDrawable(context, id);
        }
        throw new IllegalArgumentException("No resource string found with name " + drawableName);
    }

    private void selectItem(LanguageItem item) {
        if (!item.isSelected()) {
            item.setSelected(true);
            int index = items.indexOf(item);
            if (index > -1) {
                notifyItemChanged(index);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull LanguageViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    /**
     * Handler to get the selection back from the viewholder.
     */
    private class SelectionHandler {
        private final OnLanguageSelectedListener handler;

        public SelectionHandler(OnLanguageSelectedListener handler) {
            this.handler = handler;
        }

        public void onSelected(LanguageItem selection) {
            // remove visible marker from old item.
            if (selectedItem != null) {
                previousItem = selectedItem;
                deselectItem(selectedItem);
            }
            // set new selected item.
            LanguageAdapter.this.selectedItem = selection;
            // mark new selected item
            selectItem(selectedItem);
            handler.onLanguageSelected(selectedItem.getLanguage(), previousItem != null ? previousItem.getLanguage() : null);
        }
    }

    @Override
    public LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_language, parent, false);
        return new LanguageViewHolder(v, selectionHandler, cacheDir);
    }

    /**
     * Set the selected language in the adapter.
     *
     * @param language the language to select
     */
    public void setSelectedLanguage(CodedItem language) {
        if (selectedItem != null) {
            previousItem = selectedItem;
            deselectItem(selectedItem);
        }
        selectedItem = null;
        for (LanguageItem item : items) {
            if (item.getLanguage() == language) {
                selectedItem = item;
                selectItem(selectedItem);
            }
        }
    }

    /**
     * A language item for the adapter which holds the language and its selection state.
     */
    static final class LanguageItem {

        private final CodedItem language;

        private boolean selected = false;

        public LanguageItem(CodedItem language) {
            this.language = language;
        }

        public CodedItem getLanguage() {
            return language;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    /**
     * The ViewHolder that maps the items to a view.
     */
    static final class LanguageViewHolder extends RecyclerView.ViewHolder {
        private LanguageItem item;

        private View itemContainer, checkMark;
        private ImageView flagIcon;
        private TextView languageName;

        private final File cacheDir;

        /**
         * @param itemView Link the viewholder with the catalog view item in the recyclerview and
         *                 set it as clickable.
         * @param handler  A call back to get the selection back to the activity.
         * @param cacheDir A cache directory in which the flags might be stored.
         */
        public LanguageViewHolder(View itemView, LanguageAdapter.SelectionHandler handler, @NonNull  File cacheDir) {
            super(itemView);
            itemContainer = itemView.findViewById(R.id.item_container);
            flagIcon = itemView.findViewById(R.id.language_icon);
            languageName = itemView.findViewById(R.id.language_name);
            checkMark = itemView.findViewById(R.id.check_mark);

            itemContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (handler != null) {
                        handler.onSelected(item);
                    }
                }
            });

            this.cacheDir = cacheDir;
        }

        /**
         * Check if a language item has a language which is instance of Catalog
         * and the catalog folder is not empty.
         *
         * @param languageItem the item to check
         * @return The flag file name if true, else null.
         */
        private String getFlagFileName(LanguageItem languageItem) {
            String flagFileName = null;

            if (isCatalogLanguage(languageItem) && isNonEmpty(((Catalog) languageItem.getLanguage()).getCatalogFolder())) {

                flagFileName = ((Catalog) languageItem.getLanguage()).getCatalogFolder().replace("localization/", "");

            }
            return flagFileName;
        }

        /**
         * @param str the string to check
         * @return true if the string is neither empty nor null, else false
         */
        private boolean isNonEmpty(String str) {
            if (str != null && !str.isEmpty())
                return true;
            return false;
        }

        /**
         * Check if the language item is an instance of Catalog-object.
         *
         * @param languageItem the item to check
         * @return bool true / false
         */
        private boolean isCatalogLanguage(LanguageItem languageItem) {
            if (languageItem != null && languageItem.getLanguage() != null)
                if (languageItem.getLanguage() instanceof Catalog)
                    return true;
            return false;
        }

        /**
         * Binds item to viewholder
         *
         * @param item the item to show
         */
        public void bind(LanguageItem item) {
            this.item = item;

            boolean isSetFlagDrawable = false;

            String catalogFolderName = getFlagFileName(item);

            // first try to read file from cache dir.
            if (catalogFolderName != null) {

                File filePath = new File(cacheDir, catalogFolderName);

                if (filePath.exists()) {
                    Timber.i("Setting flag drawable from filesystem.");

                    isSetFlagDrawable = true;
                    BitmapFactory.Options opt = new BitmapFactory.Options();
                    opt.inDensity = 2;
                    Bitmap bitmap = BitmapFactory.decodeFile(filePath.getAbsolutePath(),opt);
                    flagIcon.setImageBitmap(bitmap);
                }
            }

            // Load the flag from the drawable resources if none has been found in the cache dir.
            if (!isSetFlagDrawable) {
                Timber.i("Setting flag drawable from assets.");

                String flagResName = "flag_" + item.getLanguage().getCode().toLowerCase();

                try {
                    flagIcon.setImageDrawable(loadFlagDrawable(flagResName, flagIcon.getContext()));
                } catch (IllegalArgumentException e) {
                    Timber.w(e, "Unable to set icon drawable for language: '%s'.", e.getMessage());
                    flagIcon.setImageDrawable(null);
                }
            }

            languageName.setText(item.getLanguage().getName());
            checkMark.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The interface for callbacks that means the language was changed from the adapter side.
     * Hands back the newly selected language as argument.
     */
    public interface OnLanguageSelectedListener {
        /**
         * Callback which gets called when a selection is made.
         */
        void onLanguageSelected(CodedItem selectedLanguage, CodedItem formerLanguage);
    }
}
