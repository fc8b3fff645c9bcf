/*
 * Gson model of one conversation row, filled from the JSON keys named in SerializedName and read
 * back unchanged through getters.
 */
package com.pellevia.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One conversation of the message list: the other user, the last message and its unread count.
 */
public class MessageList {

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("full_name")
    @Expose
    private String fullName;
    @SerializedName("profil_picture")
    @Expose
    private String profilPicture;
    @SerializedName("body")
    @Expose
    private String body;
    /**
     * Kept as the server's text; nothing here parses it.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    /**
     * A primitive, so a reply without this key leaves the count at 0 rather than null.
     */
    @SerializedName("count")
    @Expose
    private int count;

    public int getId() {
        return id;
    }

    public String getFullName() {
        return fullName;
    }

    public String getProfilPicture() {
        return profilPicture;
    }

    public String getBody() {
        return body;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public int getCount() {
        return count;
    }
}
