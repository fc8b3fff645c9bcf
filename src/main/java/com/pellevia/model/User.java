/*
 * Immutable chat participant handed to the chat list through IUser; all three values are fixed at
 * construction and returned exactly as given.
 */
package com.pellevia.model;

import com.stfalcon.chatkit.commons.models.IUser;

/**
 * A chat participant. Id "0" is the device's own user.
 */
public class User implements IUser {

    private final String id;
    private final String name;
    private final String avatar;

    public User(String id, String name, String avatar) {
        this.id = id;
        this.name = name;
        this.avatar = avatar;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }
}
