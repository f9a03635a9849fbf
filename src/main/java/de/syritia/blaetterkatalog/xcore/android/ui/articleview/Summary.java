package de.syritia.blaetterkatalog.xcore.android.ui.articleview;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The article summary of a catalog (summary.json): its issues, each with its articles.
 */
public class Summary {
    @SerializedName("issues")
    @Expose
    private List<Issue> issues = new ArrayList<>();

    public List<Issue> getIssues() {
        return issues;
    }

    public void setIssues(List<Issue> issues) {
        this.issues = issues;
    }
}
