package com.pellevia.util;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellevia.R;
import com.pellevia.model.Message;
import com.stfalcon.chatkit.commons.ImageLoader;
import com.stfalcon.chatkit.messages.MessageHolders;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * A received location message: the map picture and the time; a tap opens the place in a maps app.
 */
public class CustomIncomingImageMessageViewHolder extends MessageHolders.IncomingImageMessageViewHolder<Message> {

    private final ImageView image;
    private final TextView messageTime;

    public CustomIncomingImageMessageViewHolder(View itemView, Object payload) {
        super(itemView, payload);
        image = itemView.findViewById(R.id.image);
        messageTime = itemView.findViewById(R.id.messageTime);
    }

    @Override
    public void onBind(Message message) {
        super.onBind(message);
        bindLocation(image, messageTime, imageLoader, message);
    }

    /** Shared by both location holders: picture, HH:mm and the geo intent on tap. */
    static void bindLocation(ImageView image, TextView messageTime, ImageLoader imageLoader, Message message) {
        if (imageLoader != null) {
            imageLoader.loadImage(image, message.getImageUrl(), null);
        }
        messageTime.setText(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(message.getCreatedAt()));
        String coords = message.getLatitude() + "," + message.getLongitude();
        image.setOnClickListener(v -> v.getContext().startActivity(
                new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + coords + "?q=" + coords))));
    }
}
