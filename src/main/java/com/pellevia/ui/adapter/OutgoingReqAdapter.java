/*
 * RecyclerView adapter for friend requests the user has sent, binding each item's name and picture
 * and a withdraw button. Withdrawing calls withdrawRequest through RowRemoval with the item's id.
 * The row leaves the shared list, and the adapter is notified, only if the server answers status
 * "true". No toast is shown on success.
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
import com.pellevia.model.Outgoing;

import java.util.List;

/**
 * Requests the user sent, each with a button that withdraws it.
 */
public class OutgoingReqAdapter extends RecyclerView.Adapter<OutgoingReqAdapter.ViewHolder> {

    private final Context context;
    private final List<Outgoing> items;

    public OutgoingReqAdapter(Context context, List<Outgoing> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_outgoing_req, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Outgoing item = items.get(position);
        holder.tvName.setText(item.getFullName());
        Glide.with(context).load(item.getProfilPicture())
                .apply(new RequestOptions().placeholder(R.drawable.ic_avatar))
                .into(holder.ivPicture);
        // The listener is replaced on each bind, so a recycled holder withdraws the item now at
        // its position.
        holder.btnWithdraw.setOnClickListener(v -> withdraw(item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private void withdraw(Outgoing item) {
        // 0 as doneMessage means no success toast. A network failure still toasts from
        // RowRemoval.onFailure.
        RowRemoval.send(RetrofitInterface::withdrawRequest, item.getId(), this, items, item, context, 0);
    }

    /**
     * Finds the picture, name and withdraw button once per holder.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        final ImageView ivPicture;
        final TextView tvName;
        final Button btnWithdraw;

        ViewHolder(View itemView) {
            super(itemView);
            ivPicture = itemView.findViewById(R.id.ivPicture);
            tvName = itemView.findViewById(R.id.tvName);
            btnWithdraw = itemView.findViewById(R.id.btnWithdraw);
        }
    }
}
