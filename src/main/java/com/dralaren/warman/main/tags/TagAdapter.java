/*
 * Shows a list of toggleable tag buttons. Selection is tracked by each item's subtitle in
 * selectedKeys and by its title in selectedNames. setSelectedPath loads the keys from a
 * dot-separated string and rebinds everything. The names are then rebuilt during binding, as
 * applyStyle records each selected item it styles. A click toggles both lists and restyles the
 * button. Callers read the live lists through the getters.
 */
package com.dralaren.warman.main.tags;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dralaren.warman.R;
import com.dralaren.warman.utils.bus.model.ItemInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TagAdapter extends RecyclerView.Adapter<TagAdapter.TagViewHolder> {

    /**
     * Items appear in insertion order; the adapter position indexes this list.
     */
    private List<ItemInfo> items = new ArrayList<>();
    /**
     * Holds subtitles, matched with contains and removed by value, so the list is searched
     * linearly.
     */
    private List<String> selectedKeys = new ArrayList<>();

    /**
     * Holds titles, kept in step with selectedKeys by click toggles and by applyStyle during
     * binding.
     */
    private List<String> selectedNames= new ArrayList<>();

    public TagAdapter() {
    }

    @Override
    public void onViewRecycled(TagViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public void onBindViewHolder(TagViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TagViewHolder holder = newViewHolder(parent, viewType);
        return holder;
    }

    public TagViewHolder newViewHolder(ViewGroup parent, int viewType) {
        return new TagViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fenale_btn, null));
    }

    public void bindItem(final TagViewHolder holder, int pos) {
        final String name = items.get(pos).getTitle();
        final String code = items.get(pos).getSubtitle();
        Button button = holder.button;
        // Captured when bound, so a click restyles using the position the holder had at bind time.
        final int position = holder.getAdapterPosition();
        button.setText(name);
        // Passing the name makes applyStyle record it in selectedNames when a selected item is
        // bound and the name is not already recorded.
        applyStyle(button, pos, selectedKeys.contains(code), name);
        button.setOnClickListener(v -> {
            // The toggle decides from the key list alone, then updates both lists together.
            boolean isSelected = selectedKeys.contains(code);
            if (isSelected) {//remove
                selectedNames.remove(name);
                selectedKeys.remove(code);
            } else {//add
                selectedNames.add(name);
                selectedKeys.add(code);
            }
            // The name is null here because selectedNames was already updated above.
            applyStyle(holder.button, position, !isSelected, null);
        });
    }

    /**
     * isTop picks the highlighted look; a non-empty buttonName is also appended to selectedNames
     * if it is not already there.
     */
    private void applyStyle(Button button, int pos, boolean isTop, String buttonName) {

        if (isTop) {
            button.setTextColor(Color.WHITE);
            button.setCompoundDrawablesWithIntrinsicBounds(items.get(pos).getSelectedIcon(), null, null, null);
            button.setBackgroundResource(R.drawable.pop_button_back_ok);
            if(!TextUtils.isEmpty(buttonName) && !selectedNames.contains(buttonName)){
                selectedNames.add(buttonName);
            }
        } else {
            button.setTextColor(0xFFA0A0A0);
            button.setCompoundDrawablesWithIntrinsicBounds(items.get(pos).getIcon(), null, null, null);
            button.setBackgroundResource(R.color.transparent);
        }
    }

    public void addItem(ItemInfo item) {
        items.add(item);
        notifyItemInserted(items.size() - 1);
    }

    /**
     * For example, "a.b" selects keys a and b; an empty or null string leaves nothing selected.
     */
    public void setSelectedPath(String scopes) {
        selectedKeys.clear();
        selectedNames.clear();
        if (!TextUtils.isEmpty(scopes)) {
            // split takes a regex, so the dot is escaped to split on a literal ".".
            Collections.addAll(selectedKeys, scopes.split("\\."));
        }
        // Rebinding every visible item restyles the buttons and refills selectedNames for items
        // bound as selected.
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, so later toggles show through it and changes made by a
     * caller affect selection.
     */
    public List<String> getSelectedKeys() {
        return selectedKeys;
    }

    public List<String> getSelectedNames(){
        return selectedNames;
    }

    /**
     * No notify call is made here; buttons already on screen keep their look until they are bound
     * again.
     */
    public void clearSelection() {
        selectedKeys.clear();
        selectedNames.clear();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public class TagViewHolder extends RecyclerView.ViewHolder {

        Button button;

        public TagViewHolder(View view) {
            super(view);
            // The inflated item layout must contain a Button with id button.
            button = (Button) view.findViewById(R.id.button);
        }
    }

}
