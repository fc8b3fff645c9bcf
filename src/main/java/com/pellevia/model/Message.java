package com.pellevia.model;

import com.stfalcon.chatkit.commons.models.IMessage;
import com.stfalcon.chatkit.commons.models.IUser;
import com.stfalcon.chatkit.commons.models.MessageContentType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A chat message. A location message carries an Image (the map picture) and its coordinates;
 * createdAt is the server's "yyyy-MM-dd HH:mm:ss" text.
 */
public class Message implements IMessage, MessageContentType.Image {

    private final String id;
    private final User user;
    private final String text;
    private final String createdAt;
    private final String latitude;
    private final String longitude;
    private Image image;

    public Message(String id, User user, String text, String createdAt, String latitude, String longitude) {
        this.id = id;
        this.user = user;
        this.text = text;
        this.createdAt = createdAt;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public IUser getUser() {
        return user;
    }

    /** The parsed creation time, or now when the text is missing or malformed. */
    @Override
    public Date getCreatedAt() {
        if (createdAt != null) {
            try {
                return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(createdAt);
            } catch (ParseException e) {
                // falls through to now
            }
        }
        return new Date();
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    /** Null for a text message, so the list shows it as text. */
    @Override
    public String getImageUrl() {
        return image == null ? null : image.url;
    }

    public static class Image {

        private final String url;

        public Image(String url) {
            this.url = url;
        }
    }
}
