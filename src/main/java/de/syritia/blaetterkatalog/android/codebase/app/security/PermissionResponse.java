package de.syritia.blaetterkatalog.android.codebase.app.security;

import android.os.Parcel;
import android.os.Parcelable;

import d.d.b.v.c_2;

import java.util.ArrayList;
import java.util.List;

public class PermissionResponse implements Parcelable {

    @d.d.b.v.a
    @c_2("groups")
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
            source.readList(response.groups, PermissionGroup.class.getClassLoader());
            return response;
        }

        @Override
        public PermissionResponse[] newArray(int size) {
            return new PermissionResponse[size];
        }
    };
}
