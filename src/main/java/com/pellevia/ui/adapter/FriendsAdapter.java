/*
 * RecyclerView adapter for the friends list that binds each friend's name, place name and picture,
 * and opens a bottom popup on tap. Each popup callback acts on the tapped friend. Show location
 * stores the friend as JSON in preferences and brings MainActivity forward. Message opens
 * ChatActivity with the friend's id, name and picture. Directions hands the coordinates to a
 * navigation intent. Remove goes through RowRemoval. The constructor keeps the caller's list
 * itself, and RowRemoval removes from that same list.
 */
package com.pellevia.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.pellevia.R;
import com.pellevia.interfaces.RetrofitInterface;
import com.pellevia.model.Friends;
import com.pellevia.ui.activity.ChatActivity;
import com.pellevia.ui.activity.MainActivity;
import com.pellevia.util.PopupDialog;
import com.pellevia.util.PreferencesHelper;

import java.util.List;

/**
 * Friends with their last place. A tap opens the bottom popup: show on the home map, message,
 * navigate there, or remove the friend.
 */
public class FriendsAdapter extends RecyclerView.Adapter<FriendsAdapter.ViewHolder> {

    private final Context context;
    private final List<Friends> items;

    public FriendsAdapter(Context context, List<Friends> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_friend, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The listeners below capture this friend, so each popup acts on the item bound here. It
        // does not look the position up again later.
        Friends friend = items.get(position);
        holder.tvName.setText(friend.getFullName());
        holder.tvPlaceName.setText(friend.getPlaceName());
        Glide.with(context).load(friend.getProfilPicture())
                .apply(new RequestOptions().placeholder(R.drawable.ic_avatar))
                .into(holder.ivPicture);
        holder.itemView.setOnClickListener(v -> PopupDialog.popupBottom(context, new PopupDialog.BottomPopupInterface() {
            @Override
            public void showLocationClick() {
                // HomeFragment draws the stored friend when the home tab shows.
                PreferencesHelper.getInstance(context).setFriendsModel(new Gson().toJson(friend));
                // CLEAR_TOP with SINGLE_TOP reuses a MainActivity already in the task and drops
                // the activities above it, instead of stacking a new copy.
                Intent intent = new Intent(context, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(intent);
            }

            @Override
            public void sendMessageClick() {
                Intent intent = new Intent(context, ChatActivity.class);
                // The cast stores user_id as an int extra.
                intent.putExtra("user_id", (int) friend.getId());
                intent.putExtra("user_name", friend.getFullName());
                intent.putExtra("user_pic", friend.getProfilPicture());
                context.startActivity(intent);
            }

            @Override
            public void removeFriendsClick() {
                deleteFriend(friend);
            }

            @Override
            public void getDirectionClick() {
                // The URI is built from the coordinates, so latitude 41.0 and longitude 29.0 give
                // google.navigation:q=41.0,29.0.
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("google.navigation:q=" + friend.getLatitude() + "," + friend.getLongitude())));
            }

            @Override
            public void cancelClick() {
            }
        }));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** Ends the friendship on the server and drops the row on success. */
    private void deleteFriend(Friends friend) {
        // The friend's id becomes friend_id, and the friend object is the row removed on success.
        // R.string.silindi is toasted after removal.
        RowRemoval.send(RetrofitInterface::deleteFriend, friend.getId(), this, items, friend, context, R.string.silindi);
    }

    /**
     * Looks up the three views once per holder, so binding only has to set data.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        final ImageView ivPicture;
        final TextView tvName;
        final TextView tvPlaceName;

        ViewHolder(View itemView) {
            super(itemView);
            ivPicture = itemView.findViewById(R.id.ivPicture);
            tvName = itemView.findViewById(R.id.tvName);
            tvPlaceName = itemView.findViewById(R.id.tvPlaceName);
        }
    }
}
