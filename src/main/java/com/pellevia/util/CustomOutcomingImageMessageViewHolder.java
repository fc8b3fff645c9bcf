package com.pellevia.util;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellevia.R;
import com.pellevia.model.Message;
import com.stfalcon.chatkit.messages.MessageHolders;

/**
 * A sent location message: the map picture and the time; a tap opens the place in a maps app.
 */
public class CustomOutcomingImageMessageViewHolder extends MessageHolders.OutcomingImageMessageViewHolder<Message> {

    private final ImageView image;
    private final TextView messageTime;

    public CustomOutcomingImageMessageViewHolder(View itemView, Object payload) {
        super(itemView, payload);
        image = itemView.findViewById(R.id.image);
        messageTime = itemView.findViewById(R.id.messageTime);
    }

    @Override
    public void onBind(Message message) {
        super.onBind(message);
        CustomIncomingImageMessageViewHolder.bindLocation(image, messageTime, imageLoader, message);
    }
}
