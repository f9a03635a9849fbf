/*
 * Stores each document's annotations as one JSON file named after its external id, in an
 * "annotations" subdirectory of the catalog storage directory. Each file holds a version, the
 * document id and a "pages" map from page id to a map of annotation id to annotation fields. Every
 * operation reads the whole file into maps, changes them and writes the whole file back, and a
 * document without a file first gets an empty skeleton written to disk. The page list given
 * through setPages only supplies page names for listed items.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.annotations;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import de.syritia.blaetterkatalog.android.codebase.app.util.FileUtils;
import de.syritia.blaetterkatalog.xcore.binding.Page;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class AnnotationManager {

    private static final int ANNOTATION_JSON_VERSION = 1;
    private static final String ANNOTATION_DOCUMENT_ID_JSON_KEY = "catalogId";
    private static final String ANNOTATION_FILE_SUFFIX = "json";
    private static final String ANNOTATION_PAGES_JSON_KEY = "pages";
    private static final String ANNOTATION_STORAGE_SUB_DIRECTORY = "annotations";
    private static final String ANNOTATION_VERSION_JSON_KEY = "version";
    /**
     * Static, so each new instance replaces the directory that every static read and write uses.
     */
    private static File catalogStorageDirectory;
    private ArrayList<Page> pages;

    public AnnotationManager(File catalogStorageDirectory) {
        this.catalogStorageDirectory = catalogStorageDirectory;
    }

    /**
     * Returns null instead of throwing when the text is not valid JSON; the callers shown treat a
     * null result as a document with nothing to read or change.
     */
    private static Map<String, Object> getAnnotationDictFormJSONString(String annotationJSONString) {
        Type type = new TypeToken<Map<String, Object>>() {
        }.getType();
        try {
            return (Map) new Gson().fromJson(annotationJSONString, type);
        } catch (JsonSyntaxException error) {
            return null;
        }
    }

    /* Returns annotation JSON string for specified external document id and page id or null. */
    public static String getAnnotationJSONStringForDocumentWithExternalId(String externalDocumentId, String pageId) {
        // Reading a document that has no file yet creates its skeleton file as a side effect. The
        // result is one page's map of annotation id to fields serialized on its own, the shape the
        // JSON-string AnnotationListItem constructor reads from.
        Map<String, Object> annotationsDict = getAnnotationsDictForExternalId(externalDocumentId);
        if (annotationsDict != null) {
            Map<String, Map<String, Object>> annotationsForPagesDict = (Map) annotationsDict.get(ANNOTATION_PAGES_JSON_KEY);

            if (annotationsForPagesDict != null) {
                Map<String, Object> annotationsForPageId = annotationsForPagesDict.get(pageId);

                if (annotationsForPageId != null) {
                    return new Gson().toJson(annotationsForPageId);
                }
            }
        }
        return null;
    }

    /**
     * Loads the whole annotation structure for a document. An existing file is read line by line,
     * joined with newlines and parsed; a read error is printed and leaves an empty string to
     * parse. A missing file is answered with a fresh skeleton, which is returned only after it has
     * been written, otherwise null.
     */
    private static Map<String, Object> getAnnotationsDictForExternalId(String externalId) {
        File annotationsFile;
        File annotationsDirectory = new File(catalogStorageDirectory, ANNOTATION_STORAGE_SUB_DIRECTORY);

        /* Create the directory, if it has not been created yet */
        if (!annotationsDirectory.exists()) {
            // mkdir creates only this last level, so if the catalog directory itself is missing,
            // the skeleton write below fails and null comes back.
            annotationsDirectory.mkdir();
        }

        annotationsFile = new File(annotationsDirectory, externalId + "." + ANNOTATION_FILE_SUFFIX);
        if (annotationsFile.exists()) {
            BufferedInputStream inputStream = null;
            BufferedReader bufferedReader = null;
            String jsonString;

            try {
                inputStream = new BufferedInputStream(new FileInputStream(annotationsFile));
                bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

                String line = bufferedReader.readLine();
                StringBuilder stringBuilder = new StringBuilder();

                while (line != null) {
                    stringBuilder.append(line).append("\n");
                    line = bufferedReader.readLine();
                }
                jsonString = stringBuilder.toString();

            } catch (FileNotFoundException e) {
                e.printStackTrace();
                jsonString = "";
            } catch (IOException e) {
                e.printStackTrace();
                jsonString = "";
            } finally {
                // Both are closed on every path, including after a read error.
                FileUtils.closeQuietly(bufferedReader);
                FileUtils.closeQuietly(inputStream);
            }
            return getAnnotationDictFormJSONString(jsonString);
        } else {
            Map<String, Object> skeletonAnnotationDict = getSkeletonAnnotationDictForExternalId(externalId);
            /* Write skeleton to disk */
            if (persistAnnotationDict(skeletonAnnotationDict, externalId)) {
                return skeletonAnnotationDict;
            }
            return null;
        }
    }

    /* Returns an empty annotation dictionary for the specified external id */
    private static Map<String, Object> getSkeletonAnnotationDictForExternalId(String externalId) {
        Map<String, Object> skeletonAnnotationDict = new HashMap<String, Object>();
        // Example skeleton for "doc42": version 1, "catalogId" set to "doc42" and "pages" as an
        // empty map.
        skeletonAnnotationDict.put(ANNOTATION_VERSION_JSON_KEY, ANNOTATION_JSON_VERSION);
        skeletonAnnotationDict.put(ANNOTATION_DOCUMENT_ID_JSON_KEY, externalId);
        skeletonAnnotationDict.put(ANNOTATION_PAGES_JSON_KEY, new HashMap<String, Object>());

        return skeletonAnnotationDict;
    }

    /* True if successful */
    private static boolean persistAnnotationDict(Map<String, Object> annotationDict, String externalId) {
        boolean result = true;
        /* Overwrite the existing annotation file */
        String jsonString = new Gson().toJson(annotationDict);
        // Same path the reader builds, for example annotations/doc42.json under the storage
        // directory; FileWriter truncates an existing file, so the whole structure is rewritten.
        File file = new File(catalogStorageDirectory + File.separator + ANNOTATION_STORAGE_SUB_DIRECTORY + File.separator + externalId + "." + ANNOTATION_FILE_SUFFIX);
        BufferedWriter bufferedWriter = null;

        try {
            bufferedWriter = new BufferedWriter(new FileWriter(file));
            bufferedWriter.write(jsonString);

        } catch (FileNotFoundException e) {
            result = false;
            e.printStackTrace();
        } catch (IOException e) {
            result = false;
            e.printStackTrace();
        } finally {
            FileUtils.closeQuietly(bufferedWriter);
        }
        return result;
    }

    /**
     * Removes one annotation from its page in the stored structure, writes the file back and then
     * calls annotationHasBeenDeleted with the item.
     */
    public void deleteAnnotation(AnnotationListItem annotationItem, String externalId, boolean finishImmediately) {
        Map<String, Object> annotationsDict = getAnnotationsDictForExternalId(externalId);

        if (annotationsDict != null) {
            if (annotationsDict.get(ANNOTATION_PAGES_JSON_KEY) != null) {
                Map<String, Object> pageDict = (Map) annotationsDict.get(ANNOTATION_PAGES_JSON_KEY);

                if (pageDict != null) {
                    Map<String, Object> pageAnnotations = (Map) pageDict.get(annotationItem.getPageId());

                    // Example: a page holding {a1, a2} loses only the item's id, while a page
                    // holding a single annotation is removed from "pages" entirely rather than
                    // left as an empty map.
                    if (pageAnnotations == null || pageAnnotations.size() <= 1) {
                        pageDict.remove(annotationItem.getPageId());
                    } else {
                        pageAnnotations.remove(annotationItem.getId());
                    }
                    // The hook runs after the write whether or not the write succeeded.
                    persistAnnotationDict(annotationsDict, externalId);
                    annotationHasBeenDeleted(annotationItem);
                }
            }
        }
    }

    /**
     * Has no body here; it runs after each delete with the removed item, so an override in a
     * subclass would be notified.
     */
    public void annotationHasBeenDeleted(AnnotationListItem annotationItem) {

    }

    /**
     * Linear search by pageId over the list from setPages; returns null before setPages is called
     * or when no page matches.
     */
    public Page findPageById(String pageId) {
        if (pages != null) {
            for (int i = 0; i < pages.size(); i++) {
                Page page = pages.get(i);
                if (page.pageId.equals(pageId)) {
                    return page;
                }
            }
        }
        return null;
    }

    /**
     * Rereads the file and rebuilds the full list on each call, then matches on both annotation id
     * and page id, since annotation ids are only keyed within a page.
     */
    public AnnotationListItem getAnnotationForDocumentExternalId(String externalId, String annotationItemId, String pageId) {
        ArrayList<AnnotationListItem> annotations = getAnnotationsForDocumentItemWithExternalId(externalId);

        for (AnnotationListItem annotationItem : annotations) {
            if (annotationItem.getId().equals(annotationItemId) && annotationItem.getPageId().equals(pageId)) {
                return annotationItem;
            }
        }
        return null;
    }

    /**
     * Flattens the "pages" map into one list of items, resolving each page name through
     * findPageById, which gives null for unknown pages. Annotation entries that are null or empty
     * maps are skipped.
     */
    public ArrayList<AnnotationListItem> getAnnotationsForDocumentItemWithExternalId(String externalId) {
        ArrayList<AnnotationListItem> annotations = new ArrayList<AnnotationListItem>();
        Map<String, Object> annotationsDict = getAnnotationsDictForExternalId(externalId);

        if (annotationsDict != null) {
            Map<String, Object> annotationsPagesDict = (Map) annotationsDict.get(ANNOTATION_PAGES_JSON_KEY);
            if (annotationsPagesDict != null) {
                for (String aPageId : annotationsPagesDict.keySet()) {
                    Map<String, Object> pageAnnotationsDict = (Map) annotationsPagesDict.get(aPageId);
                    // A page whose entry is null ends the walk early and returns the items
                    // gathered so far, without sorting them.
                    if (pageAnnotationsDict == null) {
                        return annotations;
                    }

                    for (String annotationItemId : pageAnnotationsDict.keySet()) {
                        Map<String, Object> aAnnotationDict = (Map) pageAnnotationsDict.get(annotationItemId);
                        if (aAnnotationDict != null && aAnnotationDict.size() > 0) {
                            Page page = findPageById(aPageId);
                            String pageName = null;
                            if (page != null) {
                                pageName = page.getPageName();
                            }
                            annotations.add(new AnnotationListItem(aAnnotationDict, annotationItemId, aPageId, pageName));
                        }
                    }
                }
                // Compares page ids as strings, so "10" sorts before "9"; Collections.sort is
                // stable, so items of one page keep the map's iteration order.
                Collections.sort(annotations, new Comparator<AnnotationListItem>() {
                    @Override
                    public int compare(AnnotationListItem o1, AnnotationListItem o2) {
                        return o1.getPageId().compareTo(o2.getPageId());
                    }
                });
            }
        }
        return annotations;
    }

    /**
     * Has no body here; it runs after each save with the saved item.
     */
    public void annotationHasBeenSaved(AnnotationListItem annotationItem) {
    }

    /**
     * Adds or replaces one annotation on a page, then writes the file back. The pageId argument,
     * not the item's own page id, decides which page it goes under.
     */
    public void saveAnnotation(AnnotationListItem annotationItem, String externalId, String pageId) {
        Map<String, Object> annotationsDict = getAnnotationsDictForExternalId(externalId);
        if (annotationsDict != null) {
            if (annotationsDict.get(ANNOTATION_PAGES_JSON_KEY) != null) {
                Map<String, Object> pageDict = (Map) annotationsDict.get(ANNOTATION_PAGES_JSON_KEY);
                Map<String, Object> pageAnnotations = (Map) pageDict.get(pageId);
                Map<String, Object> annotationDict = annotationItem.getMapRepresentation();

                if (pageAnnotations != null) {
                    // Fills a new map with the page's entries and then the item's {id: fields}, so
                    // an entry with the same id is overwritten and the others are kept. Example:
                    // page {a1} plus item a2 gives {a1, a2}, while saving a1 again replaces a1's
                    // fields.
                    Map<String, Object> annotations = new HashMap<String, Object>();
                    annotations.putAll(pageAnnotations);
                    annotations.putAll(annotationDict);
                    pageDict.put(pageId, annotations);
                } else {
                    pageDict.put(pageId, annotationDict);
                }
                annotationsDict.put(ANNOTATION_PAGES_JSON_KEY, pageDict);
                // The hook runs after the write whether or not the write succeeded.
                persistAnnotationDict(annotationsDict, externalId);
                annotationHasBeenSaved(annotationItem);
            }
        }
    }

    /**
     * Only used to look up page names; call this before listing annotations, or the listed items
     * get a null page name.
     */
    public void setPages(ArrayList<Page> pages) {
        this.pages = pages;
    }
}
