/*
 * Holds one friend entry as parsed from server JSON by Gson, with the SerializedName keys mapping
 * snake_case JSON names onto Java fields. It can also be passed between Android components as a
 * Parcelable. Coordinates are kept as strings exactly as received, and the two ids are boxed
 * Integers so an absent JSON value stays null. writeToParcel and the Parcel constructor form a
 * pair that must read fields back in exactly the order they were written.
 */
package com.pellevia.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Friends implements Parcelable {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("did")
    @Expose
    private Integer did;
    @SerializedName("latitude")
    @Expose
    private String latitude;
    @SerializedName("profil_picture")
    @Expose
    private String profilPicture;
    @SerializedName("user_phone_number")
    @Expose
    private String userPhoneNumber;
    @SerializedName("place_name")
    @Expose
    private String placeName;
    @SerializedName("BT")
    @Expose
    private String bT;
    @SerializedName("longitude")
    @Expose
    private String longitude;

    @SerializedName("full_name")
    @Expose
    private String fullName;

    /**
     * Empty constructor so an instance can be created before its fields are filled by Gson or the
     * setters.
     */
    public Friends() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getDid() {
        return did;
    }

    public void setDid(Integer did) {
        this.did = did;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getProfilPicture() {
        return profilPicture;
    }

    public void setProfilPicture(String profilPicture) {
        this.profilPicture = profilPicture;
    }

    public String getUserPhoneNumber() {
        return userPhoneNumber;
    }

    public void setUserPhoneNumber(String userPhoneNumber) {
        this.userPhoneNumber = userPhoneNumber;
    }

    public String getPlaceName() {
        return placeName;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public String getBT() {
        return bT;
    }

    public void setBT(String bT) {
        this.bT = bT;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    @Override
    public int describeContents() {
        // Zero, because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A nullable Integer cannot go through writeInt, so a marker byte precedes it. An id of 7
        // writes 1 then 7, while a null id writes only 0.
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(id);
        }
        if (did == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(did);
        }
        // writeString accepts null, so the string fields need no marker. Any field added here must
        // also be read at the same position in the Parcel constructor.
        dest.writeString(latitude);
        dest.writeString(profilPicture);
        dest.writeString(userPhoneNumber);
        dest.writeString(placeName);
        dest.writeString(bT);
        dest.writeString(longitude);
        dest.writeString(fullName);
    }

    protected Friends(Parcel in) {
        // Reads the marker written by writeToParcel, and an int follows only when it is nonzero.
        // Skipping this check would shift every later read.
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readInt();
        }
        if (in.readByte() == 0) {
            did = null;
        } else {
            did = in.readInt();
        }
        latitude = in.readString();
        profilPicture = in.readString();
        userPhoneNumber = in.readString();
        placeName = in.readString();
        bT = in.readString();
        longitude = in.readString();
        fullName = in.readString();
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances and arrays from a
     * Parcel.
     */
    public static final Creator<Friends> CREATOR = new Creator<Friends>() {
        @Override
        public Friends createFromParcel(Parcel in) {
            return new Friends(in);
        }

        @Override
        public Friends[] newArray(int size) {
            return new Friends[size];
        }
    };


}
