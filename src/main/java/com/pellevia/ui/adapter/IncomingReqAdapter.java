/*
 * RecyclerView adapter for friend requests sent to the user: it binds name and picture and wires
 * accept and refuse buttons. Both buttons call answer, which picks the matching RetrofitInterface
 * method and passes it to RowRemoval with the item's id. RowRemoval removes the item from the
 * shared list and notifies this adapter only when the server answers status "true". Success shows
 * no toast, because doneMessage is 0.
 */
package com.pellevia.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pellevia.R;
import com.pellevia.interfaces.RetrofitInterface;
import com.pellevia.model.Incoming;

import java.util.List;

/**
 * Requests sent to the user, each with accept and refuse buttons; an answered row leaves the list.
 */
public class IncomingReqAdapter extends RecyclerView.Adapter<IncomingReqAdapter.ViewHolder> {

    private final Context context;
    private final List<Incoming> items;

    public IncomingReqAdapter(Context context, List<Incoming> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_incoming_req, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Incoming item = items.get(position);
        holder.tvName.setText(item.getFullName());
        Glide.with(context).load(item.getProfilPicture())
                .apply(new RequestOptions().placeholder(R.drawable.ic_avatar))
                .into(holder.ivPicture);
        // Both listeners are replaced on every bind. Each one captures the item at this position,
        // so a recycled holder answers its current request.
        holder.btnAccept.setOnClickListener(v -> answer(item, true));
        holder.btnRefuse.setOnClickListener(v -> answer(item, false));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** Accepts (confirmRequest) or refuses (refuseRequest) the request, dropping the row on success. */
    private void answer(Incoming item, boolean accept) {
        // Each method reference fits RowRemoval.FriendCall's (api, info, header) shape. Passing 0
        // as doneMessage suppresses the success toast.
        RowRemoval.send(accept ? RetrofitInterface::confirmRequest : RetrofitInterface::refuseRequest, item.getId(),
                this, items, item, context, 0);
    }

    /**
     * Finds the picture, name and both buttons once per holder.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        final ImageView ivPicture;
        final TextView tvName;
        final Button btnAccept;
        final Button btnRefuse;

        ViewHolder(View itemView) {
            super(itemView);
            ivPicture = itemView.findViewById(R.id.ivPicture);
            tvName = itemView.findViewById(R.id.tvName);
            btnAccept = itemView.findViewById(R.id.btnAccept);
            btnRefuse = itemView.findViewById(R.id.btnRefuse);
        }
    }
}
