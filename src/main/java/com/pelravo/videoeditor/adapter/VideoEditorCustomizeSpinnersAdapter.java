/*
 * Adapts a list of key-value pairs for a Spinner, showing each pair's key in the platform's
 * single-text layouts. getView for the closed spinner and getDropDownView for the open list both
 * go through bindRow and differ only in the layout they pass.
 */
package com.pelravo.videoeditor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelravo.videoeditor.model.VideoEditorKeyValuePair;

import java.util.List;

/**
 * Spinner rows for the wallpaper customize panel; each row shows the key of one pair, and the
 * panel reads the chosen pair's value.
 */
public class VideoEditorCustomizeSpinnersAdapter extends BaseAdapter {

    /**
     * Colour choices; VideoEditorKeyValuePair.getColor turns one into a colour.
     */
    public enum OptionTypes {
        BLACK,
        INSET,
        WHITE
    }

    private Context context;
    /**
     * This is the caller's list itself, not a copy, so getCount and getItem read it as it stands
     * at each call.
     */
    private List<VideoEditorKeyValuePair> items;

    public VideoEditorCustomizeSpinnersAdapter(Context context, List<VideoEditorKeyValuePair> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public VideoEditorKeyValuePair getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindRow(android.R.layout.simple_spinner_item, position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bindRow(android.R.layout.simple_spinner_dropdown_item, position, convertView, parent);
    }

    private View bindRow(int layout, int position, View convertView, ViewGroup parent) {
        // A view is inflated only when none is passed in for recycling; in either case only its
        // android.R.id.text1 label is set, from the pair's key.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(items.get(position).getKey());
        return convertView;
    }
}
