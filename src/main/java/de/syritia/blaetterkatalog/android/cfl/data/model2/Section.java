/*
 * Ties a title, which serves as the Realm primary key, and a code to one Issue; copy duplicates
 * the section together with a full deep copy of its issue, including every page.
 */
package de.syritia.blaetterkatalog.android.cfl.data.model2;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Section extends RealmObject {

    @PrimaryKey
    private String title;
    private String code;
    private Issue issue;

    public Section() {
    }

    public String getTitle() {
        return title;
    }

    public Issue getIssue() {
        return issue;
    }

    public String getCode() {
        return code;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIssue(Issue issue) {
        this.issue = issue;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Section copy() {
        Section s = new Section();
        s.setCode(getCode());
        s.setTitle(getTitle());
        // A null issue stays null; otherwise Issue.copy rebuilds the whole issue tree, so the cost
        // grows with the issue's pages and links.
        s.setIssue(getIssue() != null ? getIssue().copy() : null);
        return s;
    }
}
