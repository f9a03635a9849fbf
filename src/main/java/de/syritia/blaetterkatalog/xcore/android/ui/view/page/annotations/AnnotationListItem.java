/*
 * Holds one annotation, a drawing or a note, together with the id and name of the page it belongs
 * to, for listing and for writing back to storage. It is built either from a JSON string holding a
 * page's annotations keyed by id, picking out one entry, or from an already parsed annotation map
 * whose "type" string is turned into an integer code. getMapRepresentation turns it back into a
 * one-entry map keyed by its id, holding only the fields that fit its type, and
 * getJsonRepresentation serializes that map. A separate constructor makes an item that carries
 * only a header flag and no annotation data.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.annotations;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AnnotationListItem {

    private static final String ANNOTATION_BOUNDS_JSON_KEY = "bounds";
    private static final String ANNOTATION_CREATED_JSON_KEY = "created";
    private static final String ANNOTATION_MODIFIED_JSON_KEY = "modified";
    private static final String ANNOTATION_POSITION_JSON_KEY = "position";
    private static final String ANNOTATION_STROKES_JSON_KEY = "strokes";
    private static final String ANNOTATION_SYMBOL_URL_JSON_KEY = "symbolUrl";
    private static final String ANNOTATION_TEXT_JSON_KEY = "text";
    /**
     * Integer type codes: 1 for the "draw" string, 2 for "note" and 0 for any other string.
     */
    public static final int ANNOTATION_TYPE_DRAWING = 1;
    private static final String ANNOTATION_TYPE_JSON_KEY = "type";
    public static final int ANNOTATION_TYPE_NOTE = 2;
    public static final int ANNOTATION_TYPE_UNKNOWN = 0;
    private String bounds;
    private String creationDate;
    private String id;
    private String modifiedDate;
    private String pageId;
    private String pageName;
    private String position;
    /**
     * Written back under "strokes" only for drawings; the list is kept exactly as it came from the
     * parsed map.
     */
    private ArrayList<Map<String, String>> strokes;
    private String symbolUrl;
    private String text;
    private int type;
    /**
     * Raw type string as read, written back verbatim; it is kept apart from the integer type, so
     * setting one does not update the other.
     */
    private String typeAsString;
    private boolean isHeader;

    /**
     * Leaves every data field null and the type 0, so getMapRepresentation on such an item yields
     * its id mapped to an empty map.
     */
    public AnnotationListItem(boolean isHeader) {
        this.isHeader = false;
        this.isHeader = isHeader;
    }

    /**
     * Example: "note" gives 2 and "text" gives 0; a switch on a null String throws
     * NullPointerException, so a map without a "type" entry fails here.
     */
    private int getAnnotationTypeFromString(String typeAsString) {
        int type;
        switch (typeAsString) {
            case "draw":
                type = ANNOTATION_TYPE_DRAWING;
                break;
            case "note":
                type = ANNOTATION_TYPE_NOTE;
                break;
            default:
                type = ANNOTATION_TYPE_UNKNOWN;
                break;
        }
        return type;
    }

    /**
     * Parses into a raw Map, so Gson turns nested objects into maps and JSON numbers into Double
     * values.
     */
    private Map<String, Object> getDataFromJSONDataString(String jsonString) {
        return new Gson().fromJson(jsonString, Map.class);
    }

    public String getBounds() {
        return this.bounds;
    }

    public String getCreationDate() {
        return this.creationDate;
    }

    public String getId() {
        return this.id;
    }

    /* Returns the JSON representation of this annotation */
    public String getJsonRepresentation() {
        return new Gson().toJson(getMapRepresentation());
    }

    /**
     * Builds {id: {fields}}, the same shape as one entry of a page's annotation map, so
     * AnnotationManager can merge it straight into that map. Drawings get type, both dates, bounds
     * and strokes; notes get type, both dates, bounds, position, symbolUrl and text; any other
     * type code yields an empty inner map. Null fields are put as null values.
     */
    public Map<String, Object> getMapRepresentation() {
        HashMap<String, Object> result = new HashMap<String, Object>();
        HashMap<String, Object> annotation = new HashMap<String, Object>();

        if (type == ANNOTATION_TYPE_DRAWING) {
            annotation.put(ANNOTATION_TYPE_JSON_KEY, typeAsString);
            annotation.put(ANNOTATION_CREATED_JSON_KEY, creationDate);
            annotation.put(ANNOTATION_MODIFIED_JSON_KEY, modifiedDate);
            annotation.put(ANNOTATION_BOUNDS_JSON_KEY, bounds);
            annotation.put(ANNOTATION_STROKES_JSON_KEY, strokes);

        } else if (type == ANNOTATION_TYPE_NOTE) {
            annotation.put(ANNOTATION_TYPE_JSON_KEY, typeAsString);
            annotation.put(ANNOTATION_CREATED_JSON_KEY, creationDate);
            annotation.put(ANNOTATION_MODIFIED_JSON_KEY, modifiedDate);
            annotation.put(ANNOTATION_BOUNDS_JSON_KEY, bounds);
            annotation.put(ANNOTATION_POSITION_JSON_KEY, position);
            annotation.put(ANNOTATION_SYMBOL_URL_JSON_KEY, symbolUrl);
            annotation.put(ANNOTATION_TEXT_JSON_KEY, text);

        }

        // The outer key is the id, so merging two maps with the same id keeps only the later one's
        // fields.
        result.put(this.id, annotation);

        return result;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public String getPageId() {
        return this.pageId;
    }

    public String getPageName() {
        return this.pageName;
    }

    public String getPosition() {
        return this.position;
    }

    public ArrayList<Map<String, String>> getStrokes() {
        return this.strokes;
    }

    public String getSymbolUrl() {
        return this.symbolUrl;
    }

    public String getText() {
        return this.text;
    }

    public int getType() {
        return this.type;
    }

    public String getTypeAsString() {
        return typeAsString;
    }

    public boolean isHeader() {
        return this.isHeader;
    }

    public void setBounds(String bounds) {
        this.bounds = bounds;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public void setHeader(boolean isHeader) {
        this.isHeader = isHeader;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setStrokes(ArrayList<Map<String, String>> strokes) {
        this.strokes = strokes;
    }

    public void setSymbolUrl(String symbolUrl) {
        this.symbolUrl = symbolUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTypeAsString(String typeAsString) {
        this.typeAsString = typeAsString;
    }

    /**
     * Reads one annotation out of a JSON object that maps annotation ids to their fields. The
     * integer type comes from the caller rather than from the JSON, while typeAsString is read
     * from the JSON, so the two are set independently here; the position field is read from the
     * JSON "position" entry.
     */
    public AnnotationListItem(int type, String annotationObjectId, String pageId, String pageName, String jsonString, int pageNumber, int position) {
        Map<String, Object> annotationsDict = getDataFromJSONDataString(jsonString);
        // If the id is not in the JSON, annotation is null and the first get below throws
        // NullPointerException.
        Map<String, Object> annotation = (Map<String, Object>) annotationsDict.get(annotationObjectId);
        id = annotationObjectId;
        this.pageId = pageId;
        this.pageName = pageName;
        this.type = type;
        typeAsString = (String) annotation.get(ANNOTATION_TYPE_JSON_KEY);
        creationDate = (String) annotation.get(ANNOTATION_CREATED_JSON_KEY);
        modifiedDate = (String) annotation.get(ANNOTATION_MODIFIED_JSON_KEY);
        bounds = (String) annotation.get(ANNOTATION_BOUNDS_JSON_KEY);
        strokes = (ArrayList) annotation.get(ANNOTATION_STROKES_JSON_KEY);
        symbolUrl = (String) annotation.get(ANNOTATION_SYMBOL_URL_JSON_KEY);
        this.position = (String) annotation.get(ANNOTATION_POSITION_JSON_KEY);
        text = (String) annotation.get(ANNOTATION_TEXT_JSON_KEY);
    }

    /**
     * Builds an item from one already parsed annotation map; unlike the JSON-string constructor,
     * the integer type is derived from the map's "type" string, for example "draw" gives 1.
     */
    public AnnotationListItem(Map<String, Object> annotation, String annotationObjectId, String pageId, String pageName) {
        id = annotationObjectId;
        this.pageId = pageId;
        this.pageName = pageName;
        type = getAnnotationTypeFromString((String) annotation.get(ANNOTATION_TYPE_JSON_KEY));
        typeAsString = (String) annotation.get(ANNOTATION_TYPE_JSON_KEY);
        creationDate = (String) annotation.get(ANNOTATION_CREATED_JSON_KEY);
        modifiedDate = (String) annotation.get(ANNOTATION_MODIFIED_JSON_KEY);
        bounds = (String) annotation.get(ANNOTATION_BOUNDS_JSON_KEY);
        strokes = (ArrayList) annotation.get(ANNOTATION_STROKES_JSON_KEY);
        position = (String) annotation.get(ANNOTATION_POSITION_JSON_KEY);
        symbolUrl = (String) annotation.get(ANNOTATION_SYMBOL_URL_JSON_KEY);
        text = (String) annotation.get(ANNOTATION_TEXT_JSON_KEY);
    }
}
