/*
 * Shows the chosen videos and images as a row of thumbnails that can be reordered by dragging,
 * using the drag support of ReorderableAdapter. Each row's close button carries its VideoItem as a
 * tag, and both the remove action and the row click read the item from that tag. A tap marks the
 * row as selected and reports it to the listener. A long press starts a drag, each accepted move
 * is reported while the drag runs, and after the drop the reordered items list goes back to
 * MainVideoEditor.
 */
package com.pelravo.videoeditor.adapter;

import android.content.Context;
import android.graphics.Point;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pelravo.mediaselect.bean.VideoItem;
import com.pelravo.videoeditor.R;
import com.pelravo.videoeditor.ui.MainVideoEditor;

import java.util.ArrayList;

import unnamed.DragSortAdapter;
import unnamed.FrameShadowBuilder;

public class VideoSelectedAdapter extends ReorderableAdapter<VideoItem, VideoSelectedAdapter.SelectedViewHolder> {
	public static String TAG = "VideoSelectedAdapter";

	/**
	 * Called without a null check from onClick and canMoveItem, so the constructor must be given a
	 * non-null listener.
	 */
	OnItemActionListener listener;

	/**
	 * Holds the views of one thumbnail row and is itself the row's click and long-click listener,
	 * which createHolder sets up.
	 */
	class SelectedViewHolder
			extends DragSortAdapter.DragViewHolder implements View.OnClickListener, View.OnLongClickListener {
		ImageView photo;
		CheckedTextView coverCheck;
		ViewGroup container;
		ImageView closeButton;
		ImageView fakePlayIcon;

		public SelectedViewHolder(final DragSortAdapter adapter, View v) {
			super(adapter, v);
			photo = (ImageView) v.findViewById(R.id.selected_photo);
			fakePlayIcon = (ImageView) v.findViewById(R.id.iv_fake_player);
			closeButton = (ImageView) v.findViewById(R.id.iv_close);
			container = (ViewGroup) v.findViewById(R.id.container);
			coverCheck = (CheckedTextView) v.findViewById(R.id.cover_selected);
			// The tag is set in bindSelectedItem, so this reads whichever item the recycled row
			// shows now; outside a MainVideoEditor the press does nothing.
			closeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					VideoItem item = (VideoItem) view.getTag();
					if (context instanceof MainVideoEditor) {
						((MainVideoEditor) context).removeVideoItem(item);
					}
				}
			});

		}

		@Override
		public void onClick(View v) {
			// The index comes from looking up the tagged item in items, not from the holder's
			// position, so it follows reorders; an item no longer in the list gives -1.
			VideoItem item = (VideoItem) v.findViewById(R.id.iv_close).getTag();
			int position = items.indexOf(item);
			VideoSelectedAdapter.this.setSelectedPosition(position);
			listener.onItemClick(v, item, position);
		}

		@Override
		public boolean onLongClick(View v) {
			// Returning true consumes the long press, so no click follows the start of the drag.
			startDragAtTouch();
			return true;
		}

		@Override
		public View.DragShadowBuilder createDragShadow(View view, Point touchPoint) {
			return new FrameShadowBuilder(view, touchPoint);
		}
	}

	public VideoSelectedAdapter(Context context, RecyclerView recyclerView, ArrayList<VideoItem> items,
								OnItemActionListener listener) {
		super(context, recyclerView, items);
		this.listener = listener;
	}

	/**
	 * The drag path and the plain RecyclerView path below both go through createHolder and
	 * bindSelectedItem, so the rows are built the same way.
	 */
	public DragSortAdapter.DragViewHolder onCreateDragViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}

	public void onBindDragViewHolder(DragSortAdapter.DragViewHolder holder, int position) {
		bindSelectedItem((SelectedViewHolder) holder, position);
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
		bindSelectedItem((SelectedViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}

	@Override
	public boolean canMoveItem(int fromPosition, int toPosition) {
		// While the adapter is not selectable, every move is refused and the listener is not told.
		if (!isSelectable()) {
			return false;
		} else {
			boolean canMove = super.canMoveItem(fromPosition, toPosition);
			if (canMove) {
				// Runs for each accepted step during a drag, before onDropFinished.
				listener.onItemMove(fromPosition, toPosition);
			}
			return canMove;
		}
	}

	/**
	 * This function is called after we drop an item. We call back to the main editor
	 * so we can update the video list
	 */
	@Override
	public void onDropFinished() {
		if (context instanceof MainVideoEditor) {
			((MainVideoEditor) context).setImageList(items);
		}
	}


	public SelectedViewHolder createHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.videoeditor_item_selected_thumbnail, parent, false);
		SelectedViewHolder holder = new SelectedViewHolder(this, v);
		// The whole row, not only the thumbnail, takes taps and long presses.
		v.setOnClickListener(holder);
		v.setOnLongClickListener(holder);
		return holder;
	}


	public void bindSelectedItem(SelectedViewHolder holder, int position) {
		VideoItem item = items.get(position);

		// Images are loaded from their uri by Glide with a placeholder. Videos use their stored
		// thumbnail bitmap and show the play icon over it.
		if (!item.isVideo()) {
			holder.fakePlayIcon.setVisibility(View.GONE);
			Glide.with(context)
					.load(item.getUri().toString())
					.centerCrop()
					.crossFade()
					.placeholder(R.drawable.no_image)
					.into(holder.photo);

		} else {
			holder.photo.setImageBitmap(item.getThumbnail());
			holder.fakePlayIcon.setVisibility(View.VISIBLE);
		}

		// Every bind resets the check, so a recycled row never keeps the mark from its previous
		// item.
		if (getSelectedPosition() == position) {
			holder.coverCheck.setChecked(true);
		} else {
			holder.coverCheck.setChecked(false);
		}

		// Set again on each bind because recycled holders move between items.
		holder.closeButton.setTag(item);

		// positions maps a list position to the stable id, which is compared with the dragged id.
		// For example, if the item with id 3 sits at position 1 and is being dragged,
		// positions.get(1) is 3, and that row's container is made invisible while the drag shadow
		// moves.
		int itemId = positions.get(position);
		int visibility = getCoverPosition() == itemId ? View.INVISIBLE : View.VISIBLE;
		holder.container.setVisibility(visibility);
		holder.container.postInvalidate();
	}

	/**
	 * Stable id of the row being dragged, or -1 when no drag is under way.
	 */
	public int getCoverPosition() {
		// The long id is narrowed to int to match the ids kept in positions.
		return (int) getDraggedItemId();
	}
}
