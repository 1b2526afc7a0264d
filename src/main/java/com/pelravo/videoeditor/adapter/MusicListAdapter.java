/*
 * ListView adapter over a list of music URL strings. Each row shows the URL's last path segment as
 * its name. It shows the options button when the local copy from localPath exists, and the
 * download icon when it does not. Tapping the options button tells the fragment which local file
 * was chosen and then opens the activity's context menu on that button. Row count and clear work
 * on the urls list given to the constructor rather than on ArrayAdapter's own storage.
 */
package com.pelravo.videoeditor.adapter;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelravo.videoeditor.R;
import com.pelravo.videoeditor.fragments.OnlineMusicFragment;

import java.io.File;
import java.util.ArrayList;

import unnamed.AppPaths;

public class MusicListAdapter extends ArrayAdapter {
    private Activity activity;
    private ArrayList<String> urls;
    private OnlineMusicFragment fragment;

    public MusicListAdapter(OnlineMusicFragment fragment,Activity activity, ArrayList<String> urls) {
        super(activity, 0);
        this.activity = activity;
        this.urls = urls;
        this.fragment = fragment;
    }
    /**
     * The local copy of a music URL: its last path segment in musicDir, e.g. .../songs/a.mp3 maps
     * to musicDir + "a.mp3". Only the segment's name part is kept, so it stays in the music folder.
     */
    public static String localPath(Uri uri) {
        return AppPaths.musicDir + new File(uri.getLastPathSegment()).getName();
    }

    public String getUrl(int position) {
        return null;
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
    @Override
    public Object getItem(int position) {
        return getUrl(position);
    }
    /**
     * Empties ArrayAdapter's own storage and also the urls list passed to the constructor, so the
     * caller's list is cleared as well.
     */
    @Override
    public void clear() {
        super.clear();
        urls.clear();
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MusicItemHolder holder;

        final String path = urls.get(position);

        // A row is inflated only when no recycled view is offered; its holder is kept in the
        // view's tag, so later binds skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.videoeditor_item_music_online, null);
            holder = new MusicItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MusicItemHolder) convertView.getTag();
        }
        // Only non-empty paths are parsed and bound.
        if (!TextUtils.isEmpty(path)) {
            Uri uri = Uri.parse(path);
            String fileName = uri.getLastPathSegment();
            final String destFileName = localPath(uri);
            File file = new File(destFileName);
            // A file already at the local path means the song was downloaded, so it gets the
            // options button instead of the download icon.
            if (file.exists()) {
                holder.downloadIcon.setVisibility(View.GONE);
                holder.optionsButton.setVisibility(View.VISIBLE);
            } else {
                holder.downloadIcon.setVisibility(View.VISIBLE);
                holder.optionsButton.setVisibility(View.GONE);
            }
            holder.nameView.setText(fileName);
            // A new listener is set on every bind and captures this row's destFileName, so a
            // recycled row acts on the song it shows now.
            holder.optionsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.setSelectedPath(destFileName);
                    activity.openContextMenu(v);
                }
            });
        }

        return convertView;
    }
    class MusicItemHolder {

        TextView nameView;
        ImageView checkIcon;
        ImageView downloadIcon;
        ImageView optionsButton;

        public MusicItemHolder(View view) {
            nameView = (TextView) view.findViewById(R.id.video_name_pro);

            checkIcon = (ImageView) view.findViewById(R.id.img_f2);
            downloadIcon = (ImageView) view.findViewById(R.id.img_download);
            optionsButton = (ImageView) view.findViewById(R.id.row_options_button);

        }

    }
}
