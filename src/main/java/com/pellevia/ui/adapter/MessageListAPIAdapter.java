/*
 * RecyclerView adapter for the conversation list that shows each item's name, last message body,
 * unread count and picture. The count badge is hidden when the count is zero or less. A tap opens
 * ChatActivity with the user_id, user_name and user_pic extras, the same keys FriendsAdapter uses.
 * The list is held by reference, so changes appear only after the owner notifies the adapter.
 */
package com.pellevia.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pellevia.R;
import com.pellevia.model.MessageList;
import com.pellevia.ui.activity.ChatActivity;

import java.util.List;

/**
 * One row per conversation: the other user, the last message and the unread count. A tap opens
 * the chat.
 */
public class MessageListAPIAdapter extends RecyclerView.Adapter<MessageListAPIAdapter.ViewHolder> {

    private final Context context;
    private final List<MessageList> items;

    public MessageListAPIAdapter(Context context, List<MessageList> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MessageList item = items.get(position);
        holder.tvName.setText(item.getFullName());
        holder.tvLastMessage.setText(item.getBody());
        // Visibility is set on every bind because holders are recycled; otherwise a zero row could
        // keep an old badge. For example, a count of 3 shows "3", and a count of 0 hides the
        // badge.
        holder.tvCount.setText(String.valueOf(item.getCount()));
        holder.tvCount.setVisibility(item.getCount() > 0 ? View.VISIBLE : View.GONE);
        Glide.with(context).load(item.getProfilPicture())
                .apply(new RequestOptions().placeholder(R.drawable.ic_avatar))
                .into(holder.ivPicture);
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(context, ChatActivity.class);
            // Unlike FriendsAdapter there is no cast here, so the extra's type is whatever getId
            // returns.
            intent.putExtra("user_id", item.getId());
            intent.putExtra("user_name", item.getFullName());
            intent.putExtra("user_pic", item.getProfilPicture());
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Caches the four row views once per holder.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        final ImageView ivPicture;
        final TextView tvName;
        final TextView tvLastMessage;
        final TextView tvCount;

        ViewHolder(View itemView) {
            super(itemView);
            ivPicture = itemView.findViewById(R.id.ivPicture);
            tvName = itemView.findViewById(R.id.tvName);
            tvLastMessage = itemView.findViewById(R.id.tvLastMessage);
            tvCount = itemView.findViewById(R.id.tvCount);
        }
    }
}
