package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.List;

/**
 * List adapter over a caller's list. The list is kept by reference, so a caller that changes it
 * calls refresh() to redraw. Subclasses create the holders and bind them in bindItemHolder.
 */
public abstract class BaseRecyclerAdapter<T, H extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private final Context context;
	private final List<T> items;

	public BaseRecyclerAdapter(Context context, List<T> items) {
		this.context = context;
		this.items = items;
	}

	public Context getContext() {
		return context;
	}

	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	public abstract void bindItemHolder(H holder, int position);

	@Override
	@SuppressWarnings("unchecked")
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindItemHolder((H) holder, position);
	}
}
