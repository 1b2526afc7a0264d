/*
 * Lists media folders for a folder chooser, with a synthetic first row that stands for all folders
 * combined. Adapter position i shows folders[i - 1], so getCount is one more than the folder count
 * and getFolder(0) returns null. The label and item count of the all row depend on showVideos, and
 * its cover comes from the first folder. selectedIndex marks one row with an indicator and starts
 * at 0, which is the all row.
 */
package com.pelravo.mediaselect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelravo.mediaselect.R;
import com.pelravo.mediaselect.bean.Album;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.Glide;

public class FolderAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<Album> folders = new ArrayList<>();

	int selectedIndex = 0;
	int coverSize;

	boolean showVideos=false;

	public FolderAdapter(Context context,boolean showVideos) {
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The cover size is read in whole pixels from the folder_cover_size dimension and is used
		// to resize loaded covers.
		coverSize = context.getResources().getDimensionPixelOffset(R.dimen.folder_cover_size);
		this.showVideos=showVideos;
	}

	public void setFolders(List<Album> folders) {
		// The adapter keeps a copy of the caller's list. Null or empty input leaves an empty
		// list, so only the all row remains.
		this.folders.clear();
		if (folders != null && folders.size() > 0) {
			this.folders = new ArrayList<>(folders);
		}else {
			this.folders.clear();
		}
		notifyDataSetChanged();
	}

	@Override public int getCount() {
		return folders.size() + 1;
	}

	@Override public Object getItem(int i) {
		return getFolder(i);
	}

	public Album getFolder(int i) {
		// Position 0 is the all row and has no Album, so callers must handle null here.
		if (i == 0) return null;
		return folders.get(i - 1);
	}

	@Override public long getItemId(int i) {
		return i;
	}

	@Override public View getView(int i, View view, ViewGroup viewGroup) {
		FolderViewHolder holder;
		// Views are reused through the holder that FolderViewHolder's constructor stores as the
		// view's tag.
		if (view == null) {
			view = inflater.inflate(R.layout.list_item_folder, viewGroup, false);
			holder = new FolderViewHolder(view);
		} else {
			holder = (FolderViewHolder) view.getTag();
		}

		if (holder == null) return view;

		if (i == 0) {
			if (!showVideos){
				holder.nameText.setText(context.getText(R.string.folder_all_image));
				holder.sizeText.setText(countAllItems() + context.getText(R.string.photos).toString());
				// The all row borrows the first folder's cover: in image mode it is loaded from
				// the cover's URI path, and in video mode the stored thumbnail is used.
				if (folders.size()>0){
					Album recentFolder=folders.get(0);
					Glide.with(context).load(recentFolder.cover.getUri().getPath()).override(coverSize,coverSize).centerCrop().fitCenter().placeholder(R.drawable.default_error).into(holder.cover);
				}
			}else {
				holder.nameText.setText(context.getText(R.string.folder_all_video));
				holder.sizeText.setText(countAllItems() + context.getText(R.string.videos).toString());
				if (folders.size()>0){
					Album recentFolder=folders.get(0);
					holder.cover.setImageBitmap(recentFolder.cover.getThumbnail());
				}
			}
		} else {
			holder.bind(getFolder(i));
		}

		if (selectedIndex == i) {//check the folder is selected
			holder.indicator.setVisibility(View.VISIBLE);
		} else {
			holder.indicator.setVisibility(View.INVISIBLE);
		}

		return view;
	}

	/**
	 * Sums item counts over all folders. For folders of 3 and 5 items, the all row shows 8 while
	 * getCount returns 3.
	 */
	private int countAllItems(){
		int count=0;
		if (folders != null && folders.size()>0){
			for (Album f:folders){
				count+=f.items.size();
			}
		}
		return count;
	}

	public void setSelectedIndex(int index) {
		// Skips the refresh when the row is already marked, which avoids a needless redraw of the
		// list.
		if (selectedIndex == index) {
			return;
		}
		selectedIndex = index;
		notifyDataSetChanged();
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	class FolderViewHolder {
		ImageView cover;//显示的图片
		TextView nameText;//文件名
		TextView sizeText;
		ImageView indicator;//文件夹被选中的标志显示

		FolderViewHolder(View view) {
			cover = view.findViewById(R.id.cover);
			nameText = view.findViewById(R.id.name);
			sizeText = view.findViewById(R.id.size);
			indicator = view.findViewById(R.id.indicator);
			view.setTag(this);
		}

		void bind(Album album) {
			nameText.setText(album.name);//更改文件夹名
			// The count is shown as the number followed directly by the item string, with no
			// separator added here.
			sizeText.setText(album.items.size()+context.getString(R.string.item));
			Glide.with(context).load(album.cover.getUri().getPath()).override(coverSize,coverSize).centerCrop().fitCenter()
					.placeholder(R.drawable.default_error).into(cover);//更改显示的图片文件
		}
	}
}
