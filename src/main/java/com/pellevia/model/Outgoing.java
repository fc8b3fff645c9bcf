/*
 * Gson model of one waiting outgoing request, filled from the named JSON keys and read only
 * through getters.
 */
package com.pellevia.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A friend request the user sent and that still waits, as Gson reads it.
 */
public class Outgoing {

    @SerializedName("full_name")
    @Expose
    private String fullName;
    @SerializedName("profil_picture")
    @Expose
    private String profilPicture;
    /**
     * id and friend_status are boxed, so an absent key leaves null, and unboxing that value throws
     * NullPointerException.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("friend_status")
    @Expose
    private Integer friendStatus;

    public String getFullName() {
        return fullName;
    }

    public String getProfilPicture() {
        return profilPicture;
    }

    public Integer getId() {
        return id;
    }

    public Integer getFriendStatus() {
        return friendStatus;
    }
}
