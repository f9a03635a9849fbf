/*
 * Holds one permission group read from JSON by Gson, which maps each field by its serialized name,
 * and lets it pass between Android components as a Parcelable. writeToParcel and
 * CREATOR.createFromParcel must stay in step: both handle groupId, name, description, the
 * permission type list, then the permitted issue count, in that order. Changing one side without
 * the other shifts every later field.
 */
package de.syritia.blaetterkatalog.android.codebase.app.security;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PermissionGroup implements Parcelable {

    @com.google.gson.annotations.Expose
    @SerializedName("group_id")
    private String groupId;

    @com.google.gson.annotations.Expose
    @SerializedName("name")
    private String name;

    @com.google.gson.annotations.Expose
    @SerializedName("description")
    private String description;

    /**
     * Stays null when the JSON has no permission_type key; after a parcel round trip it is always
     * a freshly created list.
     */
    @com.google.gson.annotations.Expose
    @SerializedName("permission_type")
    private List<String> permissionTypes = null;

    /**
     * Boxed, so an absent count stays null, and writeValue/readValue carry that null through the
     * parcel.
     */
    @com.google.gson.annotations.Expose
    @SerializedName("nof_permitted_issues")
    private Integer permittedIssues;

    /**
     * 
     * @return
     *     The groupId
     */
    public String getGroupId() {
        return groupId;
    }

    @Override
    public int describeContents() {
        // Nothing written holds a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.groupId);
        dest.writeValue(this.name);
        dest.writeValue(this.description);
        dest.writeList(this.permissionTypes);
        dest.writeValue(this.permittedIssues);
    }

    public PermissionGroup() {
    }

    public static final Creator<PermissionGroup> CREATOR = new Creator<PermissionGroup>() {
        @Override
        public PermissionGroup createFromParcel(Parcel source) {
            // Built with the no-arg constructor, with the private fields set directly, which the
            // nested creator can do because it sits inside the class.
            PermissionGroup group = new PermissionGroup();
            group.groupId = (String) source.readValue(Integer.class.getClassLoader());
            group.name = (String) source.readValue(String.class.getClassLoader());
            group.description = (String) source.readValue(String.class.getClassLoader());
            // readList adds to the given list, so it must exist
            group.permissionTypes = new ArrayList<String>();
            // Reads the list written by writeList at that point in the stream.
            source.readList(group.permissionTypes, String.class.getClassLoader());
            group.permittedIssues = (Integer) source.readValue(Integer.class.getClassLoader());
            return group;
        }

        @Override
        public PermissionGroup[] newArray(int size) {
            return new PermissionGroup[size];
        }
    };

}
