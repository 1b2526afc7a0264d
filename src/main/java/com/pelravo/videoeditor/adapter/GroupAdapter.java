/*
 * Drives a drag-sortable RecyclerView of GroupModel entries; each row shows an icon, a label and a
 * checked mark on the selected row. A long press on a row starts a drag, and every move the base
 * class accepts in canMoveItem is passed to the listener's onItemMove. A tap reads the row's model
 * from the icon's tag, selects that model's current index and reports it through onItemClick.
 * Binding hides the row being dragged, so during a drag only its shadow is seen.
 */
package com.pelravo.videoeditor.adapter;

import android.graphics.Point;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelravo.videoeditor.R;
import com.pelravo.videoeditor.model.GroupModel;
import com.pelravo.videoeditor.ui.MainVideoEditor;

import java.util.ArrayList;

import unnamed.DragSortAdapter;
import unnamed.FrameShadowBuilder;

public class GroupAdapter extends ReorderableAdapter {
    /**
     * Supplied by the caller; receives taps and accepted moves.
     */
    ReorderableAdapter.OnItemActionListener<GroupModel> listener;
    MainVideoEditor activity;

    public GroupAdapter(MainVideoEditor activity, RecyclerView recyclerView, ArrayList<GroupModel> items, OnItemActionListener<GroupModel> dragItemListener) {
        super(activity, recyclerView, items);
        this.activity = activity;
        this.listener = dragItemListener;


    }

    @Override
    public boolean canMoveItem(int fromPosition, int toPosition) {
        // The base class reorders items and ids together and refuses moves when selection is off
        // or an index is out of range; only moves it accepts reach the listener.
        boolean result = super.canMoveItem(fromPosition, toPosition);
        if (result) this.listener.onItemMove(fromPosition, toPosition);
        return result;
    }

    @Override
    public void onDropFinished() {

    }


    /**
     * Inflates against the parent without attaching it; the holder is both the click and the
     * long-click listener of the row's root view.
     */
    public GroupHolder createGroupHolder(final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.videoeditor_item_group_function, parent, false);
        GroupHolder holder = new GroupHolder(this, view);
        view.setOnClickListener(holder);
        view.setOnLongClickListener(holder);
        return holder;
    }

    public void bindGroupHolder(GroupHolder holder, int position) {
        GroupModel item = (GroupModel) items.get(position);

        Log.d(className, "onBindViewHolder " + item.getLabelGroup());

        holder.iconView.setImageResource(item.getUriDrawable());
        holder.labelView.setText(item.getLabelGroup());
        // Storing the model on the icon's tag lets onClick find the model and its current index
        // after rows have been reordered.
        holder.iconView.setTag(item);

        if (getSelectedPosition() == position) {
            holder.selectedView.setChecked(true);
        } else {
            holder.selectedView.setChecked(false);
        }
        // positions holds the stable id shown at this index; when it equals the dragged id the row
        // is made INVISIBLE, which keeps its space so the list does not shift during the drag.
        int itemId = (Integer) positions.get(position);
        boolean dragItem = getDraggedItemId() == itemId;
        if (dragItem)
            holder.container.setVisibility(View.INVISIBLE);
        else
            holder.container.setVisibility(View.VISIBLE);
        holder.container.postInvalidate();

    }

    @Override
    public DragViewHolder createHolder(ViewGroup parent, int viewType) {
        return createGroupHolder(parent, viewType);

    }

    @Override
    public void bindHolder(DragViewHolder holder, int position) {
        bindGroupHolder((GroupHolder) holder, position);
    }

    /**
     * The DragSortAdapter hooks (createHolder, bindHolder) and the RecyclerView hooks all route to
     * the same two methods, so rows look the same whichever path builds them.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindGroupHolder((GroupHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return createGroupHolder(parent, viewType);
    }

    class GroupHolder extends DragViewHolder implements View.OnClickListener,
            View.OnLongClickListener {


        ImageView iconView;
        TextView labelView;
        CheckedTextView selectedView;
        ViewGroup container;


        public GroupHolder(DragSortAdapter adapter, View itemView) {
            super(adapter, itemView);

            iconView = (ImageView) itemView.findViewById(R.id.group_icon);
            container = (ViewGroup) itemView.findViewById(R.id.container);
            selectedView = (CheckedTextView) itemView.findViewById(R.id.cover_selected);
            labelView = (TextView) itemView.findViewById(R.id.group_label);


        }

        @Override
        public void onClick(View v) {

            GroupModel group = (GroupModel) v.findViewById(R.id.group_icon).getTag();

            // The index is looked up at tap time because drags change the order after binding;
            // setSelectedPosition then rebinds every row to move the check mark.
            int position = items.indexOf(group);

            setSelectedPosition(position);
            listener.onItemClick(v, group, position);


        }

        @Override
        public boolean onLongClick(final View v) {
            // Returning true consumes the long press, so no click is fired after it.
            startDragAtTouch();
            return true;
        }

        @Override
        public View.DragShadowBuilder createDragShadow(View view, Point shadowOffset) {
            return new FrameShadowBuilder(view, shadowOffset);
        }

    }
}
