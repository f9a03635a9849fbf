/*
 * Carries the state of one add-to-cart click and leaves the reaction to subclasses through
 * handleAdd2Cart. That state is the article number, a target link template, the last catalog and
 * page ids, free-form event data and the invoking Context. Callers fill the fields with the
 * setters before invoking the handler. openProductlink then puts the article number into the
 * target and starts a view intent from the invoking Context. Parceling keeps the four strings and
 * the event map but not the Context, so a restored handler needs setInvokingContext again before
 * it can open a link.
 */
package de.syritia.blaetterkatalog.xcore.android.api.handler;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

/**
 * This handler is used to handle add2cart clicks.
 *
 * A default handler called {@link Add2CartHandler#DEFAULT} can be set to set a common Add2Cart default behaviour.
 */
public abstract class Add2CartHandler implements Parcelable {

    /**
     * Final, so parceling and addEventData always work on the same map; getEventData returns this
     * map itself, so changes made through it show up in toString and in the next parcel.
     */
    private final Map<String, String> eventData = new HashMap<>();

    private String add2CartTarget;
    private String articleNumber;
    private Context invokingContext;
    private String lastPageId;
    private String lastCatalogId;

    /**
     * The default Add2CartHandler which opens the specified link.
     */
    public static Add2CartHandler DEFAULT = new Add2CartHandler() {
        // Logs the full toString dump before delegating to openProductlink, so the multiple flag
        // has no effect in this default handler.
        @Override public void handleAdd2Cart(boolean multiple) {
            Timber.i("Clicked add2cart-link:\n %s", toString());
            openProductlink();
        }
    };

    /**
     * Called whenever an add2cart item is clicked. The add2cart link of the item can be opened
     * by using {@link Add2CartHandler#openProductlink()}.
     */
    public abstract void handleAdd2Cart(boolean multiple);

    public Add2CartHandler() { }

    /**
     * Reads the strings in exactly the order writeToParcel writes them: article number, target,
     * catalog id, page id, then the map. Reordering one side alone shifts every value into the
     * wrong field.
     */
    protected Add2CartHandler(Parcel in) {
        this.articleNumber = in.readString();
        this.add2CartTarget = in.readString();
        this.lastCatalogId = in.readString();
        this.lastPageId = in.readString();

        eventData.clear();
        eventData.putAll(in.readHashMap(HashMap.class.getClassLoader()));
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(this.articleNumber);
        dest.writeString(this.add2CartTarget);
        dest.writeString(this.lastCatalogId);
        dest.writeString(this.lastPageId);
        dest.writeMap(eventData);
    }

    public void addEventData(String key, String value) {
        eventData.put(key, value);
    }

    public String getAdd2CartTarget() {
        return add2CartTarget;
    }

    public String getArticleNumber() {
        return articleNumber;
    }

    public Map<String, String> getEventData() {
        return eventData;
    }

    public Context getInvokingContext() {
        return invokingContext;
    }

    public String getLastCatalogId() {
        return lastCatalogId;
    }

    public String getLastPageId() {
        return lastPageId;
    }

    public void openProductlink() {
        // A null or empty target makes the call do nothing, so no intent is started.
        if (add2CartTarget != null && !add2CartTarget.isEmpty()) {
            // The pattern matches the literal token [PRODUCT_ID] wherever it occurs; for a target
            // "shop/item?id=[PRODUCT_ID]" and article number "4711" the result is
            // "shop/item?id=4711".
            String formattedUrl = add2CartTarget.replaceAll("\\[PRODUCT_ID]", getArticleNumber());

            final Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(formattedUrl));
            // Requires setInvokingContext to have been called with a Context that can start the
            // activity; the handler never sets it itself.
            getInvokingContext().startActivity(i);
        }
    }

    public void setAdd2CartTarget(final String add2CartTarget) {
        this.add2CartTarget = add2CartTarget;
    }

    public void setArticleNumber(final String articleNumber) {
        this.articleNumber = articleNumber;
    }

    public void setInvokingContext(final Context context) {
        this.invokingContext = context;
    }

    public void setLastCatalogId(final String lastCatalogId) {
        this.lastCatalogId = lastCatalogId;
    }

    public void setLastPageId(final String lastPageId) {
        this.lastPageId = lastPageId;
    }

    /**
     * Builds a JSON-like dump for logging. The article number appears only when it is non-null,
     * and event data is listed as key and value objects, or as an empty array when the map is
     * empty.
     */
    @Override public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("{\n"); {
            sb.append("\tAdd2CartHandler {\n"); {
                if (this.getArticleNumber() != null) {
                    sb.append("\t\t\"articleNumber\": \"").append(this.getArticleNumber()).append("\",\n");
                }
                if (this.getEventData().size() > 0) {
                    sb.append("\t\t\"data\": [\n"); {
                        for (Map.Entry<String, String> entry : this.getEventData().entrySet()) {
                            sb.append("\t\t\t{ \"key\": \"").append(entry.getKey())
                                .append("\", \"value\": \"").append(entry.getValue()).append("\" },\n");
                        }

                        sb.replace(sb.length() - 3, sb.length(), "");
                    }
                    sb.append("\t\t]\n");
                } else {
                    sb.append("\t\t\"data\": []\n");
                }
            }
            sb.append("\t}\n");
        }
        sb.append("}");

        return sb.toString();
    }

}
