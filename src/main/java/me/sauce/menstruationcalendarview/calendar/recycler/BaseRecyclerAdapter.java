/*
 * Generic adapter base that owns the item list and routes taps to an optional listener. Subclasses
 * build holders in createItemHolder and fill them in bindViewHolder. onCreateViewHolder tags each
 * item view with its holder and attaches the one shared ClickHandler, which reads the tag back to
 * report position and id.
 */
package me.sauce.menstruationcalendarview.calendar.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	LayoutInflater inflater;
	private List<T> items = new ArrayList<>();
	private ItemClickListener itemClickListener;
	private ClickHandler clickHandler;

	BaseRecyclerAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		// One handler serves all item views and checks the listener at click time, so the listener
		// may be set before or after holders exist, and null silences clicks.
		clickHandler = new ClickHandler() {
			@Override
			public void onItemClick(int position, long id) {
				if (itemClickListener != null) itemClickListener.onItemClick(position, id);
			}
		};
	}

	abstract RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType);

	abstract void bindViewHolder(RecyclerView.ViewHolder holder, T t, int position);

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder = createItemHolder(parent, viewType);
		// A null holder is returned as is, with no tag or click wiring.
		if (holder != null) {
			// the holder is stored as tag so the click handler can find it
			holder.itemView.setTag(holder);
			holder.itemView.setOnClickListener(clickHandler);
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindViewHolder(holder, items.get(position), position);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	void setItemClickListener(ItemClickListener listener) {
		this.itemClickListener = listener;
	}

	void addItems(List<T> collection) {
		// Null or empty input changes nothing. Otherwise the range starts at the old size: 5 items
		// plus 3 gives notifyItemRangeInserted(5, 3).
		if (collection != null && collection.size() > 0) {
			items.addAll(collection);
			notifyItemRangeInserted(items.size() - collection.size(), collection.size());
		}
	}

	final void addItem(T item) {
		if (item != null) {
			items.add(item);
			notifyItemInserted(items.size() - 1);
		}
	}

	/**
	 * This is the live backing list, so edits made through it send no notify call.
	 */
	final List<T> getItems() {
		return items;
	}

	final T getItem(int position) {
		// An out-of-range position gives null instead of throwing.
		if (position >= 0 && position < items.size()) return items.get(position);
		return null;
	}

	interface ItemClickListener {
		void onItemClick(int position, long id);
	}

	abstract static class ClickHandler implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Every clickable view must carry its holder as tag, as onCreateViewHolder sets it.
			RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) v.getTag();
			// getAdapterPosition can be NO_POSITION (-1) for a holder no longer in the adapter,
			// and that value is passed on unchanged.
			onItemClick(holder.getAdapterPosition(), holder.getItemId());
		}

		public abstract void onItemClick(int position, long id);
	}
}
