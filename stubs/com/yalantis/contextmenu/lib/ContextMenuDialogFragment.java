/*
 * Stand-in for ContextMenuDialogFragment of the Yalantis context menu library
 * (com.yalantis.contextmenu.lib), which no registry serves. Written from its one caller,
 * VideoEditorViewImageActivity, which shows it through a support FragmentManager.
 *
 * A dialog at the top right of the screen with one row per MenuObject, in list order: the title
 * (when there is one) and the icon in a square cell of the params' action bar size. A tapped row
 * is reported to the listener with its position, and the dialog is dismissed.
 */
package com.yalantis.contextmenu.lib;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yalantis.contextmenu.lib.interfaces.OnMenuItemClickListener;

public class ContextMenuDialogFragment extends DialogFragment {

	public static final String TAG = ContextMenuDialogFragment.class.getSimpleName();

	private static final String ARG_PARAMS = "menu_params";
	private static final int ROW_COLOR = Color.argb(0xE6, 0x21, 0x21, 0x21);

	private MenuParams params;
	private OnMenuItemClickListener listener;

	public static ContextMenuDialogFragment newInstance(MenuParams params) {
		ContextMenuDialogFragment fragment = new ContextMenuDialogFragment();
		Bundle args = new Bundle();
		args.putSerializable(ARG_PARAMS, params);
		fragment.setArguments(args);
		return fragment;
	}

	public void setItemClickListener(OnMenuItemClickListener listener) {
		this.listener = listener;
	}

	// A copy that the fragment manager recreates has lost its listener; the host takes it then.
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (listener == null && context instanceof OnMenuItemClickListener)
			listener = (OnMenuItemClickListener) context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		params = (MenuParams) getArguments().getSerializable(ARG_PARAMS);
		setStyle(STYLE_NO_TITLE, 0);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.setCanceledOnTouchOutside(params.closableOutside);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Context context = getActivity();
		int cell = params.actionBarSize;
		int gap = Math.max(1, cell / 48);
		LinearLayout column = new LinearLayout(context);
		column.setOrientation(LinearLayout.VERTICAL);
		column.setGravity(Gravity.END);
		for (int i = 0; i < params.menuObjects.size(); i++) {
			MenuObject item = params.menuObjects.get(i);
			LinearLayout row = new LinearLayout(context);
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
			if (item.title != null) {
				TextView title = new TextView(context);
				title.setText(item.title);
				title.setTextColor(Color.WHITE);
				title.setGravity(Gravity.CENTER_VERTICAL);
				title.setPadding(cell / 3, 0, cell / 3, 0);
				title.setBackgroundColor(ROW_COLOR);
				LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, cell);
				titleParams.rightMargin = gap;
				row.addView(title, titleParams);
			}
			ImageView icon = new ImageView(context);
			icon.setImageResource(item.resource);
			icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			icon.setBackgroundColor(ROW_COLOR);
			row.addView(icon, new LinearLayout.LayoutParams(cell, cell));

			final int position = i;
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onMenuItemClick(v, position);
					dismiss();
				}
			});
			LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			rowParams.bottomMargin = gap;
			column.addView(row, rowParams);
		}
		return column;
	}

	// The dialog window hugs the rows at the top right corner, with no frame of its own.
	@Override
	public void onStart() {
		super.onStart();
		Window window = getDialog().getWindow();
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setGravity(Gravity.TOP | Gravity.END);
		window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}
}
