/*
 * Base RecyclerView adapter for drag-sortable lists, built on DragSortAdapter. It keeps items in
 * display order next to positions, a parallel list of stable ids; each id starts as the item's
 * first index and moves with it, so drag code can find a row by id while the order changes.
 * canMoveItem applies each move to both lists. selectedPosition marks one highlighted row, which
 * D-pad up and down move. Subclasses supply their rows by overriding createHolder and bindHolder.
 */
package com.pelravo.videoeditor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import unnamed.DragSortAdapter;

public class ReorderableAdapter<T, H extends DragSortAdapter.DragViewHolder> extends DragSortAdapter {
    /**
     * Subclasses use this as their log tag.
     */
    public String className = getClass().getName();
    public Context context;

    /**
     * LayoutInflater
     */
    LayoutInflater inflater;

    /**
     * List of Items
     */
    protected ArrayList<T> items;


    public boolean isSelectable() {
        return selectable;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    /**
     * When false, canMoveItem refuses every move and D-pad keys are not handled.
     */
    private boolean selectable = true;

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    /**
     * -1 means no row is selected.
     */
    private int selectedPosition = -1;


    private RecyclerView recyclerView;
    /**
     * Stable ids of the items, in display order
     */
    protected List<Integer> positions;

    /**
     * Callbacks for subclasses: a tap with its item and current index, and each accepted move.
     */
    public interface OnItemActionListener<T> {
        public void onItemClick(View view, T item, int position);

        public void onItemMove(int fromPosition, int toPosition);
    }


    public ReorderableAdapter(Context context, RecyclerView recyclerView, ArrayList<T> items) {
        super(recyclerView);
        this.context = context;
        this.recyclerView = recyclerView;
        this.inflater = LayoutInflater.from(this.context);
        this.items = items;
        this.positions = new ArrayList<Integer>();
        // Ids start as 0..n-1 in list order; e.g. three items get ids [0, 1, 2].
        for (int i = 0; i < this.items.size(); i++) {
            this.positions.add(i);
        }
    }

    @Override
    public int getPositionForId(long id) {
        // Reverse of getItemId: the index holding this stable id, or -1 if none. The cast to int
        // makes indexOf search for an Integer rather than a Long.
        return positions.indexOf((int) id);
    }

    @Override
    public long getItemId(int position) {
        return positions.get(position);
    }


    @Override
    public int getItemCount() {
        // A null items list counts as empty; otherwise the count is the number of ids.
        return (items == null) ? 0 : positions.size();
    }

    @Override
    public boolean canMoveItem(int fromPosition, int toPosition) {
        try {
            // Moves are refused when selection is off or either index falls outside items.
            if (!isSelectable() ||
                    fromPosition < 0 || toPosition < 0 ||
                    items == null || items.size() <= fromPosition ||
                    items.size() <= toPosition) {
                return false;
            }
            if (this.positions != null && this.positions.size() > fromPosition && this.positions.size() > toPosition) {
                // Remove-then-insert moves the id; e.g. [0, 1, 2] moving 0 to 2 becomes [1, 2]
                // then [1, 2, 0]. The next line moves items the same way, so items at index i
                // always matches the id at index i.
                this.positions.add(toPosition, positions.remove(fromPosition));
            }
            if (items != null && items.size() > fromPosition) {
                this.items.add(toPosition, items.remove(fromPosition));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void onDropFinished() {

    }

    public H createHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        // Replaces any key listener already set on the RecyclerView; keys are handled only on
        // ACTION_DOWN.
        recyclerView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handled = false;
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (selectable) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {

                        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                            handled = moveSelection(layoutManager, 1);
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                            handled = moveSelection(layoutManager, -1);
                        }
                    }
                }
                return handled;
            }
        });
    }

    private boolean moveSelection(RecyclerView.LayoutManager layoutManager, int shift) {
        // Example: selected 2 with shift -1 gives 1. The old and new rows are both rebound and the
        // list scrolls to the new one. A target outside 0..count-1 changes nothing and returns
        // false, so the key is not consumed.
        int newSelectedPosition = selectedPosition + shift;
        if (newSelectedPosition >= 0 && newSelectedPosition < getItemCount()) {
            notifyItemChanged(selectedPosition);
            selectedPosition = newSelectedPosition;
            notifyItemChanged(selectedPosition);
            layoutManager.scrollToPosition(selectedPosition);
            return true;
        }
        return false;
    }

    public void bindHolder(H holder, int position) {

        try {
            // Marks the selected row through the view's selected state, which drawable state lists
            // can style.
            holder.itemView.setSelected(selectedPosition == position);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindHolder((H) holder, position);
    }

    /**
     * Rebuilds the ids as 0..n-1 for the new list, dropping the old order's ids; a null or empty
     * list leaves no ids, so getItemCount returns 0.
     */
    public void setItems(ArrayList<T> items) {
        positions.clear();
        this.items = items;
        if (this.items != null && !this.items.isEmpty()) {
            for (int i = 0; i < this.items.size(); i++) {
                this.positions.add(i);
            }

        }
        notifyDataSetChanged();
    }
}
