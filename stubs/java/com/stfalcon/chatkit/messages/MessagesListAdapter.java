// Stand-in for ChatKit: keeps the messages (index 0 = newest) and shows text rows or the configured image holders.
package com.stfalcon.chatkit.messages;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.stfalcon.chatkit.commons.ImageLoader;
import com.stfalcon.chatkit.commons.models.IMessage;
import com.stfalcon.chatkit.commons.models.MessageContentType;

import java.lang.reflect.Constructor;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class MessagesListAdapter<MESSAGE extends IMessage> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TEXT_IN = 0, TEXT_OUT = 1, IMAGE_IN = 2, IMAGE_OUT = 3;

    private final String senderId;
    private final MessageHolders holders;
    private final ImageLoader imageLoader;
    private final List<MESSAGE> items = new ArrayList<>();
    private RecyclerView recyclerView;

    public MessagesListAdapter(String senderId, MessageHolders holders, ImageLoader imageLoader) {
        this.senderId = senderId;
        // A new MessageHolders here has no image holders, so image messages become text rows;
        // ChatKit's default holders include image holders and layouts.
        this.holders = holders != null ? holders : new MessageHolders();
        this.imageLoader = imageLoader;
    }

    /**
     * Adds no date header; ChatKit inserts a header row when the day changes.
     */
    public void addToStart(MESSAGE message, boolean scroll) {
        items.add(0, message);
        notifyItemInserted(0);
        if (scroll && recyclerView != null) recyclerView.scrollToPosition(0);
    }

    /**
     * Adds no date headers between days, unlike ChatKit.
     */
    public void addToEnd(List<MESSAGE> messages, boolean reverse) {
        List<MESSAGE> copy = new ArrayList<>(messages);
        if (reverse) Collections.reverse(copy);
        int start = items.size();
        items.addAll(copy);
        notifyItemRangeInserted(start, copy.size());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        MESSAGE m = items.get(position);
        boolean out = m.getUser() != null && senderId.equals(m.getUser().getId());
        boolean image = m instanceof MessageContentType.Image && ((MessageContentType.Image) m).getImageUrl() != null
                && (out ? holders.outcomingImageHolder : holders.incomingImageHolder) != null;
        return image ? (out ? IMAGE_OUT : IMAGE_IN) : (out ? TEXT_OUT : TEXT_IN);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView rv) {
        recyclerView = rv;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView rv) {
        recyclerView = null;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == IMAGE_IN || viewType == IMAGE_OUT) {
            boolean out = viewType == IMAGE_OUT;
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(out ? holders.outcomingImageLayout : holders.incomingImageLayout, parent, false);
            try {
                Constructor<? extends MessageHolders.BaseMessageViewHolder<?>> c =
                        (out ? holders.outcomingImageHolder : holders.incomingImageHolder).getDeclaredConstructor(View.class, Object.class);
                c.setAccessible(true);
                MessageHolders.BaseMessageViewHolder<?> holder = c.newInstance(view, null);
                holder.imageLoader = imageLoader;
                return holder;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create " + viewType + " holder", e);
            }
        }
        FrameLayout row = new FrameLayout(parent.getContext());
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView text = new TextView(parent.getContext());
        int pad = (int) (8 * parent.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setTextColor(0xFF212121);
        text.setBackgroundColor(viewType == TEXT_OUT ? 0xFFDCF8C6 : 0xFFF0F0F0);
        row.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                viewType == TEXT_OUT ? Gravity.END : Gravity.START));
        row.setPadding(pad, pad / 2, pad, pad / 2);
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MESSAGE m = items.get(position);
        if (holder instanceof MessageHolders.BaseMessageViewHolder) {
            ((MessageHolders.BaseMessageViewHolder<MESSAGE>) holder).onBind(m);
            return;
        }
        // Shows text and time together in one TextView; ChatKit's default text rows have separate
        // text and time views in a bubble.
        String time = m.getCreatedAt() == null ? "" : new SimpleDateFormat("HH:mm", Locale.getDefault()).format(m.getCreatedAt());
        ((TextView) ((ViewGroup) holder.itemView).getChildAt(0)).setText(m.getText() + "\n" + time);
    }
}
