/*
 * Gson model of one location-history entry, filled from the named JSON keys and exposed unchanged.
 */
package com.pellevia.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of the user's own location history. Coordinates arrive as strings.
 */
public class MyLocationList {

    /**
     * Boxed, so a missing id reads as null rather than 0.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * Both coordinates stay strings, so a caller must parse them before any arithmetic.
     */
    @SerializedName("latitude")
    @Expose
    private String latitude;
    @SerializedName("longitude")
    @Expose
    private String longitude;
    @SerializedName("place_name")
    @Expose
    private String placeName;
    @SerializedName("date")
    @Expose
    private String date;

    public Integer getId() {
        return id;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getPlaceName() {
        return placeName;
    }

    public String getDate() {
        return date;
    }
}
