package de.syritia.blaetterkatalog.xcore.android.ui.articleview;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One issue of the article {@link Summary} with the articles it contains.
 */
public class Issue {
    @SerializedName("articles")
    @Expose
    private List<SummaryArticle> articles = new ArrayList<>();

    public List<SummaryArticle> getArticles() {
        return articles;
    }

    public void setArticles(List<SummaryArticle> articles) {
        this.articles = articles;
    }
}
