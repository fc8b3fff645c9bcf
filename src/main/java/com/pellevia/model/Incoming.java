/*
 * Represents an incoming entry with a name, picture, id and friend status, deserialized by Gson
 * from server JSON and made Parcelable for passing between Android components. profilPicture is
 * typed Object, so Gson stores whatever JSON type arrives there, such as a string, a number or
 * null. The parcel format is fullName, then id and friendStatus, with each Integer preceded by a
 * presence byte.
 */
package com.pellevia.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Incoming implements Parcelable {

    @SerializedName("full_name")
    @Expose
    private String fullName;
    @SerializedName("profil_picture")
    @Expose
    private Object profilPicture;
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("friend_status")
    @Expose
    private Integer friendStatus;

    /**
     * Reads in the same order writeToParcel writes: the string first, then for each Integer a byte
     * where 0 means null and any other value means an int follows.
     */
    protected Incoming(Parcel in) {
        fullName = in.readString();
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readInt();
        }
        if (in.readByte() == 0) {
            friendStatus = null;
        } else {
            friendStatus = in.readInt();
        }
    }

    /**
     * Android finds this static CREATOR by name when unparceling, and newArray builds typed arrays
     * for parcelled lists.
     */
    public static final Creator<Incoming> CREATOR = new Creator<Incoming>() {
        @Override
        public Incoming createFromParcel(Parcel in) {
            return new Incoming(in);
        }

        @Override
        public Incoming[] newArray(int size) {
            return new Incoming[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fullName);
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(id);
        }
        if (friendStatus == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(friendStatus);
        }
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public Object getProfilPicture() {
        return profilPicture;
    }

    public void setProfilPicture(Object profilPicture) {
        this.profilPicture = profilPicture;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getFriendStatus() {
        return friendStatus;
    }

    public void setFriendStatus(Integer friendStatus) {
        this.friendStatus = friendStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
