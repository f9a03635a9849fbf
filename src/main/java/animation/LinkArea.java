/*
 * Models a clickable link region on a catalogue page: a MapArea with an action (gotolink,
 * jump2page or add2cart), the target that action needs, optional extra key/value data and an
 * optional time window. Setters such as setCoords, setClickBehaviour and addAdditionalData fill
 * it. checkValid then checks that the action's target is present and sets the inherited valid flag
 * from the current time, and MapArea.containsPoint only reports hits while that flag is true. The
 * setProperty, getProperty, getNumberProperty and invokeMethod overrides expose the same fields
 * and methods by string key and pass unknown keys on to MapArea. writeState lists the keys to
 * persist.
 */
package animation;

import de.syritia.blaetterkatalog.xcore.binding.Log;
import de.syritia.blaetterkatalog.xcore.binding.StringMap;

public class LinkArea extends MapArea {
    /**
     * Passes a byte to MapArea so that MapArea's own constructor skips initDefaults; resetDefaults
     * then runs it once, together with the link-specific defaults.
     */
    public LinkArea() {
        super((byte) 0);
        resetDefaults(this);
    }

    /**
     * Runs no initialisation at all, so touchSizeFactor, lineWidth, the colours and the config
     * stay at Java defaults (0, 0.0, null) until resetDefaults or the property setters fill them.
     */
    public LinkArea(byte b) {
        super((byte) 0);
    }

    /**
     * Sets touchSizeFactor to 2, applies the MapArea defaults (lineWidth 1.8, colours from the
     * config, valid false) and clears the extra data and both time bounds; a bound of 0 means no
     * limit in checkValid.
     */
    protected static void resetDefaults(LinkArea linkArea) {
        linkArea.touchSizeFactor = 2;

        MapArea.initDefaults(linkArea);

        linkArea.additionalData = null;
        linkArea.visibleFromTimeStamp = 0.0;
        linkArea.visibleToTimeStamp = 0.0;
    }

    // increase touchable area
    private void increaseRectHitArea() {
        // Grows the hit rectangle by touchSizeFactor * lineWidth on each side. With the defaults 2
        // and 1.8 the margin is 3.6, so the origin shifts by -3.6 and the size grows by 7.2, twice
        // the shift. setCoords calls this after initAreaForRect, so only the hit test uses the
        // bigger rect, not the drawn outline.
        rect = rect.offset(-touchSizeFactor * lineWidth, -touchSizeFactor * lineWidth);
        rect = rect.enlarge(touchSizeFactor * 2 * lineWidth, touchSizeFactor * 2 * lineWidth);
    }

    public final void setClickBehaviour(String s) {
        // Stored in lower case so that checkValid and toString can match it against the lower-case
        // action names; a null argument throws NullPointerException.
        clickBehaviour = s.toLowerCase();
    }

    public final void setHighlightBehaviour(String s) {
        // Lower-cased like clickBehaviour; in this class only the property accessors read it.
        highlightBehaviour = s.toLowerCase();
    }

    public final void setVisibleFrom(String s) {
        // Lower bound of the visible window, compared in checkValid against the current time in
        // milliseconds.
        visibleFromTimeStamp = BaseModel.parseDouble(s);
    }

    public final void setVisibleTo(String s) {
        visibleToTimeStamp = BaseModel.parseDouble(s);
    }

    /**
     * A bound only applies when it is above 0. The window is inclusive, so a current time equal to
     * a bound still counts as visible.
     */
    private double visibleFromTimeStamp;
    private double visibleToTimeStamp;

    /**
     * Multiplier of lineWidth by which the hit rectangle is grown or shrunk; 2 after
     * resetDefaults.
     */
    private int touchSizeFactor;

    /**
     * Action name that decides which of url, page or artNr checkValid requires.
     */
    public String clickBehaviour;
    private String highlightBehaviour;
    public String url;
    public String page;
    public String artNr;
    /**
     * Created lazily by addAdditionalData, so it stays null until the first key/value pair; until
     * then toStringMap returns an empty map.
     */
    private AdditionalData additionalData;
    public String id;

    /**
     * Handles this class's three numeric keys directly. The touch factor is cast to int, so 2.9
     * becomes 2; any other key, including null, goes to MapArea.
     */
    @Override
    public final double setNumberProperty(String key, double value, boolean force) {

        if (key != null) {
            switch (key) {

                case "_visibleToTimeStamp":
                    visibleToTimeStamp = value;
                    return value;
                case "_visibleFromTimeStamp":
                    visibleFromTimeStamp = value;
                    return value;
                case "_INCREASE_TOUCH_SIZE_FACTOR":
                    touchSizeFactor = (int) value;
                    return value;

            }
        }
        return super.setNumberProperty(key, value, force);
    }

    public final String checkValid() {

        // area is null when setCoords never ran or its coordinates could not be parsed (see
        // initAreaForPoly).
        if (area == null) return "coords missing";

        // Each action needs its own target; an action other than these three passes without any
        // target check.
        if (ValueConverter.isEqual(clickBehaviour, "gotolink")) {
            if (url == null || url.length() == 0) return "gotolink url missing";
        }
        if (ValueConverter.isEqual(clickBehaviour, "jump2page")) {
            if (page == null || page.length() == 0) return "jump2page page missing";
        }
        if (ValueConverter.isEqual(clickBehaviour, "add2cart")) {
            if (artNr == null || artNr.length() == 0) return "add2cart artnr missing";
        }

        // Only reached when all required data is present, so an early error return leaves valid as
        // it was (false after the defaults).
        valid = true;

        // time stamp based validation
        if (visibleFromTimeStamp > 0
                || visibleToTimeStamp > 0) {

            // The window check only runs when a bound is set. Example: from 1000, to 0 and a
            // current time of 500 set valid to false, while the return value stays null; timing
            // shows only in valid.
            double timeNow = AppContext.getInstance().currentTime.getTimeInMillis();

            if (visibleFromTimeStamp > 0 && timeNow < visibleFromTimeStamp) {
                Log.debug("LinkArea", "Link not yet visible");
                valid = false;
            }
            if (visibleToTimeStamp > 0 && timeNow > visibleToTimeStamp) {
                Log.debug("LinkArea", "Link not visible any more");
                valid = false;
            }

            if (valid) Log.debug("LinkArea", "Link visible currently");
        }

        return null;
    }

    /**
     * Copies the extra data into a fresh map of strings for callers that need plain key/value
     * pairs.
     */
    public final StringMap toStringMap() {

        StringMap result = StringMap.create();

        if (additionalData != null) {
            result = StringMap.create();

            MapKeyIterator ait = new MapKeyIterator(additionalData);
            // The iterator is driven by method name through ValueConverter.invoke, and each value
            // is converted to a string before it is copied.
            while (ValueConverter.toBoolean((Boolean) ValueConverter.invoke(ait, "hasNext", null))) {
                String key = ValueConverter.toStringValue(ValueConverter.invoke(ait, "next", null));
                result.put(key, ValueConverter.toStringValue(additionalData.get(key)));
            }

            // Put after the copy, so art_nr overrides an extra-data entry with the same key;
            // without extra data the article number is not added.
            if (artNr != null) result.put("art_nr", artNr);
        }
        return result;
    }

    public final void setCoords(String coords, String combineType) {

        // combineType is lower-cased, so RECT and rect both match; a null combineType throws, and
        // any other shape leaves area and rect unchanged.
        String shapeByType = combineType.toLowerCase();

        if (ValueConverter.isEqual("rect", shapeByType)) {
            // The drawn area is built from the parsed rect first, and only then is the hit rect
            // enlarged; an unparsable rect leaves rect null and area as it was.
            rect = BaseModel.parseRect(coords);
            if (rect != null) {
                initAreaForRect(rect);

                increaseRectHitArea();
            }
        } else if (ValueConverter.isEqual("poly", shapeByType)) {
            StringUtil.split(coords, ",");
            // The comma-split coordinates go to initAreaForPoly as a flat x,y list. rect is not
            // touched, so containsPoint tests the polygon only while rect is null.
            initAreaForPoly(StringUtil.split(coords, ","));
        }
    }

    public final void addAdditionalData(String key, String value) {
        // Pairs with a null key or value are dropped without notice.
        if (key != null && value != null) {
            if (additionalData == null) additionalData = new AdditionalData();
            additionalData.put(key, (Object) value);
        }
    }

    @Override
    public String toString() {
        // Describes the action and its target; a missing or different action gives "unknown
        // linkarea".
        if (ValueConverter.isEqual(clickBehaviour, "gotolink")) return "gotolink " + url;
        if (ValueConverter.isEqual(clickBehaviour, "jump2page")) return "jump2page " + page;
        if (ValueConverter.isEqual(clickBehaviour, "add2cart")) return "add2cart " + artNr;

        return "unknown linkarea";
    }

    /**
     * Accepts values by property name. Unlike the typed setters, _clickBehaviour and
     * _highlightBehaviour are stored as given, without lower-casing. _additionalData must be an
     * AdditionalData or null, or the cast throws ClassCastException.
     */
    @Override
    public Object setProperty(String key, Object value, boolean force) {

        if (key != null) {
            switch (key) {

                case "_clickBehaviour":
                    clickBehaviour = ValueConverter.toStringValue(value);
                    return value;
                case "_id":
                    id = ValueConverter.toStringValue(value);
                    return value;
                case "_artnr":
                    artNr = ValueConverter.toStringValue(value);
                    return value;
                case "_page":
                    page = ValueConverter.toStringValue(value);
                    return value;
                case "_url":
                    url = ValueConverter.toStringValue(value);
                    return value;
                case "_visibleToTimeStamp":
                    visibleToTimeStamp = ValueConverter.toDouble(value);
                    return value;
                case "_highlightBehaviour":
                    highlightBehaviour = ValueConverter.toStringValue(value);
                    return value;
                case "_visibleFromTimeStamp":
                    visibleFromTimeStamp = ValueConverter.toDouble(value);
                    return value;
                case "_INCREASE_TOUCH_SIZE_FACTOR":
                    touchSizeFactor = ValueConverter.toInt(value);
                    return value;
                case "_additionalData":
                    additionalData = (AdditionalData) value;
                    return value;
            }
        }
        return super.setProperty(key, value, force);
    }

    /**
     * A method name returns a BoundMethod that is later run through invokeMethod under the same
     * name, so each such case needs a matching case there. Underscore names return the field
     * itself, with numbers boxed.
     */
    @Override
    public Object getProperty(String key, boolean arg1, boolean arg2, boolean arg3) {

        if (key != null) {
            switch (key) {
                case "toString":
                    return new BoundMethod(this, "toString");
                case "setVisibleTo":
                    return new BoundMethod(this, "setVisibleTo");
                case "setVisibleFrom":
                    return new BoundMethod(this, "setVisibleFrom");
                case "setHighlightBehaviour":
                    return new BoundMethod(this, "setHighlightBehaviour");
                case "setClickBehaviour":
                    return new BoundMethod(this, "setClickBehaviour");
                case "setCoords":
                    return new BoundMethod(this, "setCoords");
                case "addAdditionalData":
                    return new BoundMethod(this, "addAdditionalData");
                case "toStringMap":
                    return new BoundMethod(this, "toStringMap");
                case "increaseRectHitArea":
                    return new BoundMethod(this, "increaseRectHitArea");
                case "setId":
                    return new BoundMethod(this, "setId");
                case "setArtNr":
                    return new BoundMethod(this, "setArtNr");
                case "setPage":
                    return new BoundMethod(this, "setPage");
                case "setUrl":
                    return new BoundMethod(this, "setUrl");
                case "checkValid":
                    return new BoundMethod(this, "checkValid");
                case "decreaseRectHitArea":
                    return new BoundMethod(this, "decreaseRectHitArea");
                case "_clickBehaviour":
                    return clickBehaviour;
                case "_id":
                    return id;
                case "_artnr":
                    return artNr;
                case "_page":
                    return page;
                case "_url":
                    return url;
                case "_visibleToTimeStamp":
                    return visibleToTimeStamp;
                case "_highlightBehaviour":
                    return highlightBehaviour;
                case "_visibleFromTimeStamp":
                    return visibleFromTimeStamp;
                case "_INCREASE_TOUCH_SIZE_FACTOR":
                    return touchSizeFactor;
                case "_additionalData":
                    return additionalData;
            }
        }
        return super.getProperty(key, arg1, arg2, arg3);
    }

    /**
     * Mirrors setNumberProperty for the same three keys and falls back to MapArea for the rest.
     */
    @Override
    public final double getNumberProperty(String key, boolean arg1, boolean arg2) {
        if (key != null) {
            switch (key) {
                case "_visibleToTimeStamp":
                    return visibleToTimeStamp;
                case "_visibleFromTimeStamp":
                    return visibleFromTimeStamp;
                case "_INCREASE_TOUCH_SIZE_FACTOR":
                    return touchSizeFactor;
            }
        }
        return super.getNumberProperty(key, arg1, arg2);
    }

    /**
     * Methods with a result return it at once. Methods without one set callSuper to false and end
     * with null, and unknown or null keys go to MapArea. args must hold one value per parameter,
     * two for setCoords and addAdditionalData.
     */
    @Override
    public Object invokeMethod(String key, Object[] args) {

        boolean callSuper = true;
        if (key != null) {
            switch (key) {

                case "increaseRectHitArea":
                    increaseRectHitArea();
                    callSuper = false;
                    break;
                case "toStringMap":
                    return toStringMap();

                case "checkValid":
                    return checkValid();
                case "decreaseRectHitArea":
                    // Reverses increaseRectHitArea. With factor 2 and lineWidth 1.8 it shifts by
                    // +3.6 and shrinks by 7.2, restoring the earlier size as long as neither value
                    // changed in between.
                    rect = rect.offset(touchSizeFactor * lineWidth,
                            touchSizeFactor * lineWidth);
                    rect = rect.enlarge(touchSizeFactor * -2 * lineWidth,
                            touchSizeFactor * -2 * lineWidth);

                    callSuper = false;
                    break;
                case "toString":
                    return toString();
                case "setId":
                    id = ValueConverter.toStringValue(args[0]);
                    callSuper = false;
                    break;
                case "setArtNr":
                    artNr = ValueConverter.toStringValue(args[0]);
                    callSuper = false;
                    break;
                case "setPage":
                    page = ValueConverter.toStringValue(args[0]);
                    callSuper = false;
                    break;
                case "setUrl":
                    url = ValueConverter.toStringValue(args[0]);
                    callSuper = false;
                    break;
                case "setVisibleTo":
                    // These names route through the typed setters, so behaviours are lower-cased
                    // and timestamps parsed just as in direct calls.
                    setVisibleTo(ValueConverter.toStringValue(args[0]));
                    callSuper = false;
                    break;
                case "setVisibleFrom":
                    setVisibleFrom(ValueConverter.toStringValue(args[0]));
                    callSuper = false;
                    break;
                case "setHighlightBehaviour":
                    setHighlightBehaviour(ValueConverter.toStringValue(args[0]));
                    callSuper = false;
                    break;
                case "setClickBehaviour":
                    setClickBehaviour(ValueConverter.toStringValue(args[0]));
                    callSuper = false;
                    break;
                case "setCoords":
                    setCoords(ValueConverter.toStringValue(args[0]), ValueConverter.toStringValue(args[1]));
                    callSuper = false;
                    break;
                case "addAdditionalData":
                    addAdditionalData(ValueConverter.toStringValue(args[0]), ValueConverter.toStringValue(args[1]));
                    callSuper = false;
                    break;
            }
        }
        if (callSuper) return super.invokeMethod(key, args);
        return null;
    }

    /**
     * Registers this class's property names and then MapArea's; they are the same keys that
     * setProperty and getProperty accept.
     */
    @Override
    public void writeState(PropertyWriter writer) {
        writer.addProperty("_visibleToTimeStamp");
        writer.addProperty("_visibleFromTimeStamp");
        writer.addProperty("_additionalData");

        writer.addProperty("_artnr");
        writer.addProperty("_page");
        writer.addProperty("_url");
        writer.addProperty("_highlightBehaviour");
        writer.addProperty("_clickBehaviour");
        writer.addProperty("_INCREASE_TOUCH_SIZE_FACTOR");
        writer.addProperty("_id");
        super.writeState(writer);
    }
}
