package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list of items; subclasses create their holders and bind one item
 * to its holder in bindItem.
 */
public abstract class ItemAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private Context context;
	private List<T> items = new ArrayList<>();

	public ItemAdapter(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public T getItem(int position) {
		return items.get(position);
	}

	public void setItems(List<T> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	public abstract void bindItem(VH holder, int position);

	@SuppressWarnings("unchecked")
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindItem((VH) holder, position);
	}
}
