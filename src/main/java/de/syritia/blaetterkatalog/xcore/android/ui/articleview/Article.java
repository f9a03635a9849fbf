/*
 * Holds one article read from JSON by Gson, with its id, timestamps, reading position, box
 * geometry and list of ArticleJob entries. Each JSON field maps to a field through
 * @SerializedName. Plain setters and with* methods that return this let code fill an instance step
 * by step or as a chained expression. compareTo orders articles by readOrder, so sorting a list
 * gives reading order.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.articleview;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Article implements Comparable<Article> {

    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("creationTime")
    private Long creationTime;
    @Expose
    @SerializedName("lastChangeTime")
    private Long lastChangeTime;
    @Expose
    @SerializedName("readOrder")
    private Integer readOrder;
    /**
     * xPos, yPos, width and height are boxed Doubles, so a value missing from the JSON stays null
     * rather than 0.
     */
    @Expose
    @SerializedName("xPos")
    private Double xPos;
    @Expose
    @SerializedName("yPos")
    private Double yPos;
    @Expose
    @SerializedName("width")
    private Double width;
    @Expose
    @SerializedName("height")
    private Double height;
    /**
     * Stays null until JSON provides an array or a setter assigns one, so callers must null-check
     * before iterating.
     */
    @Expose
    @SerializedName("articleJobs")
    private ArrayList<ArticleJob> articleJobs = null;

    private String dataUrl;

    public ArrayList<ArticleJob> getArticleJobs() {
        return articleJobs;
    }

    public void setArticleJobs(ArrayList<ArticleJob> articleJobs) {
        this.articleJobs = articleJobs;
    }

    public Long getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(Long creationTime) {
        this.creationTime = creationTime;
    }

    public String getDataUrl() {
        return dataUrl;
    }

    public void setDataUrl(String dataUrl) {
        this.dataUrl = dataUrl;
    }

    public Double getHeight() {
        return height;
    }

    public void setHeight(Double height) {
        this.height = height;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Long getLastChangeTime() {
        return lastChangeTime;
    }

    public void setLastChangeTime(Long lastChangeTime) {
        this.lastChangeTime = lastChangeTime;
    }

    public Integer getReadOrder() {
        return readOrder;
    }

    public void setReadOrder(Integer readOrder) {
        this.readOrder = readOrder;
    }

    public Double getWidth() {
        return width;
    }

    public void setWidth(Double width) {
        this.width = width;
    }

    public Double getXPos() {
        return xPos;
    }

    public void setXPos(Double xPos) {
        this.xPos = xPos;
    }

    public Double getYPos() {
        return yPos;
    }

    public void setYPos(Double yPos) {
        this.yPos = yPos;
    }

    /**
     * Chaining form of setArticleJobs: stores the list itself, not a copy, and returns this so
     * calls can be joined, e.g. new Article().withId("a").withReadOrder(3).
     */
    public Article withArticleJobs(ArrayList<ArticleJob> articleJobs) {
        this.articleJobs = articleJobs;
        return this;
    }

    public Article withCreationTime(Long creationTime) {
        this.creationTime = creationTime;
        return this;
    }

    public Article withHeight(Double height) {
        this.height = height;
        return this;
    }

    public Article withId(String id) {
        this.id = id;
        return this;
    }

    public Article withLastChangeTime(Long lastChangeTime) {
        this.lastChangeTime = lastChangeTime;
        return this;
    }

    public Article withReadOrder(Integer readOrder) {
        this.readOrder = readOrder;
        return this;
    }

    public Article withWidth(Double width) {
        this.width = width;
        return this;
    }

    public Article withXPos(Double xPos) {
        this.xPos = xPos;
        return this;
    }

    public Article withYPos(Double yPos) {
        this.yPos = yPos;
        return this;
    }

	/**
	 * Allow sorting/comparing by readOrder.
	 * 
	 * @inheritDoc
	 */
    @Override
    public int compareTo(Article other) {
		// A null argument ranks below any article, so this article compares as greater.
		if (other == null) {
			return 1;
		} else {
			// Subtracts readOrder values after unboxing, so both articles need a non-null
			// readOrder. Example: readOrder 3 against 5 gives -2, so this article sorts first.
			return this.getReadOrder() - ((Article)other).getReadOrder();
		}
	}
}
