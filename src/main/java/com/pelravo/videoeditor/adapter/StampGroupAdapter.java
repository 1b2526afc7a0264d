/*
 * Binds tool items into selectable cells of a reorderable horizontal list and reports taps.
 * createHolder makes each holder its own click listener. bindHolder fills the icon and label,
 * stores the item in the icon's tag and checks the cover at the selected position. A click reads
 * that tag back instead of trusting the position seen at bind time.
 */
package com.pelravo.videoeditor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelravo.videoeditor.R;
import com.pelravo.videoeditor.model.VideoEditorStampImageOb;

import java.util.ArrayList;

import unnamed.DragSortAdapter;

/**
 * Horizontal list of photo-editor groups and tools (icon and label). A tap selects the item and
 * passes it to the listener.
 */
public class StampGroupAdapter extends ReorderableAdapter {
    /**
     * Receives every tap, and onClick calls it without a null check.
     */
    ReorderableAdapter.OnItemActionListener<VideoEditorStampImageOb> listener;

    public StampGroupAdapter(Context context, RecyclerView recyclerView, ArrayList<VideoEditorStampImageOb> items, OnItemActionListener<VideoEditorStampImageOb> listener) {
        super(context, recyclerView, items);
        this.listener = listener;
    }

    @Override
    public DragViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.videoeditor_item_group_function, parent, false);
        StampHolder holder = new StampHolder(this, view);
        view.setOnClickListener(holder);
        return holder;
    }

    @Override
    public void bindHolder(DragViewHolder holder, int position) {
        StampHolder stampHolder = (StampHolder) holder;
        VideoEditorStampImageOb item = (VideoEditorStampImageOb) items.get(position);
        stampHolder.iconView.setImageResource(item.getUriDrawable());
        stampHolder.labelView.setText(item.getTitleImage());
        // The tag is how onClick finds which item this recycled view now shows.
        stampHolder.iconView.setTag(item);
        // Only the cell at the selected position shows its cover checked.
        stampHolder.selectedView.setChecked(getSelectedPosition() == position);
    }

    class StampHolder extends DragViewHolder implements View.OnClickListener {
        ImageView iconView;
        TextView labelView;
        CheckedTextView selectedView;

        public StampHolder(DragSortAdapter adapter, View itemView) {
            super(adapter, itemView);
            iconView = (ImageView) itemView.findViewById(R.id.group_icon);
            selectedView = (CheckedTextView) itemView.findViewById(R.id.cover_selected);
            labelView = (TextView) itemView.findViewById(R.id.group_label);
        }

        @Override
        public void onClick(View v) {
            VideoEditorStampImageOb item = (VideoEditorStampImageOb) v.findViewById(R.id.group_icon).getTag();
            // indexOf gives the item's current index, which stays correct even if items were
            // reordered since the bind; when items are equal it finds the first of them.
            int position = items.indexOf(item);
            setSelectedPosition(position);
            listener.onItemClick(v, item, position);
        }
    }
}
