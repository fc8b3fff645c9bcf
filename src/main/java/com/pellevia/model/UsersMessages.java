/*
 * Gson model of one stored message, filled from the named JSON keys and returned unchanged.
 * Nothing here checks that the type and coordinate fields agree, so readers must check messageType
 * before they use the coordinates.
 */
package com.pellevia.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One stored chat message as the server sends it. messageType is "1" for text and "2" for a
 * location, whose coordinates come in latitudeLocation and longitudeLocation.
 */
public class UsersMessages {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("user1")
    @Expose
    private String user1;
    @SerializedName("user2")
    @Expose
    private String user2;
    @SerializedName("body")
    @Expose
    private String body;
    /**
     * Kept as text, so the type must be compared with string values such as "1", not with numbers.
     */
    @SerializedName("message_type")
    @Expose
    private String messageType;
    /**
     * Coordinates arrive and stay as strings; any conversion to numbers falls to the reader.
     */
    @SerializedName("latitude_location")
    @Expose
    private String latitudeLocation;
    @SerializedName("longitude_location")
    @Expose
    private String longitudeLocation;
    @SerializedName("created_at")
    @Expose
    private String createdAt;

    public Integer getId() {
        return id;
    }

    /** The sender's id. */
    public String getUser1() {
        return user1;
    }

    public String getUser2() {
        return user2;
    }

    public String getBody() {
        return body;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getLatitudeLocation() {
        return latitudeLocation;
    }

    public String getLongitudeLocation() {
        return longitudeLocation;
    }

    public String getCreatedAt() {
        return createdAt;
    }
}
