/*
 * Queries the MediaStore for external audio whose title matches a search string, fills two
 * parallel lists from the cursor and shows the titles in a ListView. The adapter wraps the titles
 * list itself, so search only clears and refills the lists and then notifies. search needs the
 * adapter made in onCreateView, and onViewCreated runs the first, empty search.
 */
package com.pelravo.videoeditor.fragments;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.pelravo.videoeditor.R;

import java.util.ArrayList;

/**
 * The device's music tab: audio files from MediaStore, by title, filtered by the search box. A tap
 * returns the file to the caller the way OnlineMusicFragment.returnSelection does.
 */
public class UserMusicFragment extends Fragment {

    /**
     * titles and paths are filled together from the same cursor rows, so index i in one matches
     * index i in the other, which the click handler relies on.
     */
    private ArrayList<String> titles = new ArrayList<String>();
    private ArrayList<String> paths = new ArrayList<String>();
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.media_select, container, false);
        ListView listView = (ListView) view.findViewById(R.id.list_user_music);
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, titles);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
                // The DATA column, a file path, is parsed as the result Uri.
                getActivity().setResult(Activity.RESULT_OK, new Intent().setData(Uri.parse(paths.get(position))));
                getActivity().finish();
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        search(getActivity(), "");
    }

    /**
     * Lists the audio files whose title contains query; an empty query lists them all.
     */
    public void search(Activity activity, String query) {
        titles.clear();
        paths.clear();
        // The query text goes in as a selection argument, so it is not read as SQL, but % and _ in
        // it still act as LIKE wildcards; results come sorted by title.
        Cursor cursor = activity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA},
                MediaStore.Audio.Media.TITLE + " LIKE ?", new String[]{"%" + query + "%"},
                MediaStore.Audio.Media.TITLE);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                titles.add(cursor.getString(0));
                paths.add(cursor.getString(1));
            }
            cursor.close();
        }
        adapter.notifyDataSetChanged();
    }
}
