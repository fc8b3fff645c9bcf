// Stand-in for ChatKit: marks messages with special content (here: images).
package com.stfalcon.chatkit.commons.models;

public interface MessageContentType extends IMessage {

    // A message shown with the image holders when getImageUrl() is not null.
    interface Image extends IMessage {
        String getImageUrl();
    }
}
