/*
 * Parcelable holder for the role and server strings that BeltatoDkpManager passes to
 * BindPhoneActivity through an intent extra. writeToParcel and the Parcel constructor must keep
 * the same field order (roleid, rolename, serverid, servername), because a Parcel reads values
 * back by position, not by name.
 */
package com.beltato.dkpplugin.beltato;

import android.os.Parcel;
import android.os.Parcelable;

public class RoleInfo implements Parcelable{
    private String roleid;
    private String rolename;
    private String serverid;
    private String servername;

    /**
     * Sets every field to an empty string, so a RoleInfo whose setters are never called parcels
     * empty strings rather than nulls.
     */
    public RoleInfo(){
        roleid ="";
        rolename ="";
        serverid ="";
        servername ="";
    }

    protected RoleInfo(Parcel in) {
        roleid = in.readString();
        rolename = in.readString();
        serverid = in.readString();
        servername = in.readString();
    }

    /**
     * Required by the Parcelable contract; Android looks up this static field by name to rebuild
     * instances from a Parcel.
     */
    public static final Creator<RoleInfo> CREATOR = new Creator<RoleInfo>() {
        @Override
        public RoleInfo createFromParcel(Parcel in) {
            return new RoleInfo(in);
        }

        @Override
        public RoleInfo[] newArray(int size) {
            return new RoleInfo[size];
        }
    };

    public String getRoleid() {
        return roleid;
    }

    public String getRolename() {
        return rolename;
    }

    public String getServerid() {
        return serverid;
    }

    public String getServername() {
        return servername;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public void setServerid(String serverid) {
        this.serverid = serverid;
    }

    public void setServername(String servername) {
        this.servername = servername;
    }

    /**
     * Returning 0 declares that the parcelled contents hold no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(roleid);
        dest.writeString(rolename);
        dest.writeString(serverid);
        dest.writeString(servername);
    }
}
