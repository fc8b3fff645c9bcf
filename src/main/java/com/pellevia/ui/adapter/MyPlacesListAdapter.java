/*
 * RecyclerView adapter for the user's location history, with one row per item showing its place
 * name and date text. Rows have no click handling. The list is held by reference, so the owner
 * must notify the adapter after changing it.
 */
package com.pellevia.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pellevia.R;
import com.pellevia.model.MyLocationList;

import java.util.List;

/**
 * The user's own location history: place name and date per row.
 */
public class MyPlacesListAdapter extends RecyclerView.Adapter<MyPlacesListAdapter.ViewHolder> {

    private final List<MyLocationList> items;

    public MyPlacesListAdapter(Context context, List<MyLocationList> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_place, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MyLocationList item = items.get(position);
        holder.tvPlaceName.setText(item.getPlaceName());
        // The date text is shown exactly as the model gives it; nothing here formats it.
        holder.tvDate.setText(item.getDate());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Finds the two text views once per holder.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        final TextView tvPlaceName;
        final TextView tvDate;

        ViewHolder(View itemView) {
            super(itemView);
            tvPlaceName = itemView.findViewById(R.id.tvPlaceName);
            tvDate = itemView.findViewById(R.id.tvDate);
        }
    }
}
