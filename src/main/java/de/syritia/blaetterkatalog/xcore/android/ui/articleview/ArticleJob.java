/*
 * Represents one job entry of an article, read from JSON by Gson and passed between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must handle fields in the
 * same order: presence flag, id, referencedFile, jobType, content. CREATOR is the static entry
 * Android uses to rebuild instances, single or as arrays, from a Parcel. toString returns the raw
 * content, so printing a job shows its text.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.articleview;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ArticleJob implements Parcelable {

    @Expose
    @SerializedName("id")
    private Integer id;
    /**
     * Declared as Object, so Gson fills it with whatever JSON value appears, and parcelling relies
     * on writeValue and readValue to support that runtime type.
     */
    @Expose
    @SerializedName("referencedFile")
    private Object referencedFile;
    @Expose
    @SerializedName("jobType")
    private String jobType;
    @Expose
    @SerializedName("content")
    private String content;
    /**
     * Android looks up this public static CREATOR field by name to unparcel ArticleJob objects.
     */
    public final static Creator<ArticleJob> CREATOR = new Creator<ArticleJob>() {

        @Override
        public ArticleJob createFromParcel(Parcel in) {
            return new ArticleJob(in);
        }

        @Override
        public ArticleJob[] newArray(int size) {
            return (new ArticleJob[size]);
        }

    };

    protected ArticleJob(Parcel in) {
        // Reads the presence flag written by writeToParcel: 1 means an id int follows, 0 means the
        // id was null and no int follows.
        int test1 = in.readInt();
        if (test1 == 1) {
            this.id = ((int) in.readInt());
        } else {
            this.id = null;
        }
        // Must follow the id read exactly, because Parcel values are read back in the order they
        // were written.
        this.referencedFile = ((Object) in.readValue((Object.class.getClassLoader())));
        this.jobType = ((String) in.readString());
        this.content = ((String) in.readString());
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getJobType() {
        return jobType;
    }

    public void setJobType(String jobType) {
        this.jobType = jobType;
    }

    public Object getReferencedFile() {
        return referencedFile;
    }

    public void setReferencedFile(Object referencedFile) {
        this.referencedFile = referencedFile;
    }

    public ArticleJob withContent(String content) {
        this.content = content;
        return this;
    }

    public ArticleJob withId(Integer id) {
        this.id = id;
        return this;
    }

    public ArticleJob withJobType(String jobType) {
        this.jobType = jobType;
        return this;
    }

    public ArticleJob withReferencedFile(Object referencedFile) {
        this.referencedFile = referencedFile;
        return this;
    }

    @Override
    public String toString() {
        // Returns content unchanged, so the result is null when no content was set.
        return content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A nullable Integer cannot be written as a plain int, so a 0/1 marker comes first.
        // Example: id 7 writes 1 then 7; a null id writes only 0.
        if (this.id == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            dest.writeInt(this.id);
        }
        dest.writeValue(this.referencedFile);
        dest.writeString(this.jobType);
        dest.writeString(this.content);
    }
}
