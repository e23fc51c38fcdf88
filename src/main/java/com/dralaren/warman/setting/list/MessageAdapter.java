/*
 * Shows MessageItem entries in a RecyclerView: each row gets the item's name, its content, its
 * toString() text as the time and a header image loaded by Picasso, and a row tap reports that
 * item's fields to the listener. The item list and the listener are static, so every adapter
 * instance shares one sorted list without duplicates and the last listener set. addMessages,
 * removeAt and clearAll change that list and send the matching change notifications.
 */
package com.dralaren.warman.setting.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralaren.warman.R;
import com.dralaren.warman.setting.bean.MessageItem;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * <p/>
 * 描述: 消息的Adapter类 </P>
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageViewHolder> {

    /**
     * Because this is static, the list outlives any one adapter, and a new adapter starts with
     * whatever earlier adapters left in it.
     */
    private static List<MessageItem> items = new ArrayList<>();
    public static MessageClickListener listener;

    public interface MessageClickListener {
        void onItemClick(View view, int position, String name, String time, String content, String header);
    }

    @Override
    public void onViewRecycled(MessageViewHolder holder) {
        recycleHolder(holder);
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Although assigned through this, listener is static, so setting it on one adapter replaces it
     * for every adapter.
     */
    public void setListener(MessageClickListener listener) {
        this.listener = listener;
    }

    public MessageViewHolder createHolder(ViewGroup parent, int viewType) {
        return new MessageViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_message, parent, false));
    }

    public void bindHolder(MessageViewHolder holder, int position) {
        // The time text is the item's toString(); empty values set the text to null so a recycled
        // row does not keep an older item's text.
        String time = items.get(position).toString();
        String name = items.get(position).getName();
        String info = items.get(position).getContent();
        if (!TextUtils.isEmpty(time)) {
            holder.timeView.setText(time);
        } else {
            holder.timeView.setText(null);
        }
        if (!TextUtils.isEmpty(name)) {
            holder.nameView.setText(name);
        } else {
            holder.nameView.setText(null);
        }
        if (!TextUtils.isEmpty(info)) {
            holder.infoView.setText(info);
        } else {
            holder.infoView.setText(null);
        }
        // An empty header or one made only of spaces becomes null, so Picasso is never given a
        // blank path; the placeholder icon is used instead.
        String header = items.get(position).getHeader();
        if (header != null && header.trim().length() == 0) {
            header = null;
        }
        Context context = holder.getContext();
        Picasso.with(context).load(header).placeholder(R.drawable.about_icon).into(holder.iconView);
    }

    public void recycleHolder(MessageViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Each new item is appended, the list is re-sorted by MessageItem's natural order, and the
     * insert is reported at the item's sorted index. For example, adding an item that sorts first
     * into three items reports position 0. contains uses MessageItem's equals to skip duplicates,
     * and null or empty input does nothing.
     */
    public void addMessages(List<MessageItem> list) {
        if (list != null && list.size() > 0) {
            for (MessageItem item : list) {
                // 判断数据源中是否存在
                if (!items.contains(item)) {
                    items.add(item);
                    Collections.sort(items);
                    // 刷新指定项
                    notifyItemInserted(items.indexOf(item));
                }
            }
        }
    }

    // 删除指定项
    public void removeAt(int index) {
        items.remove(index);
        notifyItemRemoved(index);
        // Positions after the removed one shift down, and the range change rebinds them. For
        // example, removing index 1 of 4 leaves size 3, so positions 1 and 2 are rebound.
        if (index != items.size() - 1) {
            notifyItemRangeChanged(index, items.size() - index);
        }
    }

    // 删除全部项
    public void clearAll() {
        // The removal is announced over the current size before the list empties, because the
        // count passed must be the size the adapter still shows.
        notifyItemRangeRemoved(0, items.size());
        items.clear();
    }

    public static class MessageViewHolder extends RecyclerView.ViewHolder {

        Context context;
        TextView nameView;
        TextView timeView;
        TextView infoView;
        ImageView iconView;

        public MessageViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            nameView = (TextView) itemView.findViewById(R.id.tv_message_name);
            timeView = (TextView) itemView.findViewById(R.id.tv_message_time);
            infoView = (TextView) itemView.findViewById(R.id.tv_message_info);
            iconView = (ImageView) itemView.findViewById(R.id.iv_message_icon);
            // The tap looks up the item by getLayoutPosition at click time, so it reports the
            // row's current position even after inserts or removals.
            itemView.setOnClickListener(v -> {
                String name = items.get(getLayoutPosition()).getName();
                listener.onItemClick(itemView, getLayoutPosition(), items.get(getLayoutPosition()).getName(),
                        items.get(getLayoutPosition()).toString(), items.get(getLayoutPosition()).getContent(),
                        items.get(getLayoutPosition()).getHeader());
            });
        }

        public Context getContext() {
            return context;
        }
    }
}
