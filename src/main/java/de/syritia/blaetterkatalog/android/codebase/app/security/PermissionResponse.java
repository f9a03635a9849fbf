/*
 * Wraps the list of PermissionGroup objects that Gson builds from the JSON "groups" array, and
 * makes it Parcelable. The list is written as one parcel list and read back into a new ArrayList,
 * and each group is restored through PermissionGroup's own CREATOR.
 */
package de.syritia.blaetterkatalog.android.codebase.app.security;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PermissionResponse implements Parcelable {

    /**
     * Null when the JSON has no "groups" key, so callers of getGroups must allow for null; a
     * parcelled copy always has a list.
     */
    @com.google.gson.annotations.Expose
    @SerializedName("groups")
    private List<PermissionGroup> groups = null;

    /**
     * 
     * @return
     *     The groups
     */
    public List<PermissionGroup> getGroups() {
        return groups;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.groups);
    }

    public PermissionResponse() {
    }

    public static final Creator<PermissionResponse> CREATOR = new Creator<PermissionResponse>() {
        @Override
        public PermissionResponse createFromParcel(Parcel source) {
            PermissionResponse response = new PermissionResponse();
            // readList adds to the given list, so it must exist
            response.groups = new ArrayList<PermissionGroup>();
            // PermissionGroup's class loader is passed so readList can find its CREATOR when
            // rebuilding each group.
            source.readList(response.groups, PermissionGroup.class.getClassLoader());
            return response;
        }

        @Override
        public PermissionResponse[] newArray(int size) {
            return new PermissionResponse[size];
        }
    };
}
