/*
 * Lets the user pick a music track from an online list, or from the app's music folder, and
 * returns the choice as the hosting activity's result. loadMusicList posts a category and a device
 * to the music list service. It fills musicUris with a file-prefixed local path when a track is
 * already downloaded, or with its remote URL otherwise, and falls to loadLocalMusic on failure, no
 * network or an empty list. Tapping a remote row downloads it in an AsyncTask behind a progress
 * dialog and then returns the local copy; tapping a local row returns it at once. The context menu
 * acts on selectedPath to open the audio editor or delete the file.
 */
package com.pelravo.videoeditor.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pelravo.adv.more.ui.AiMessageToast;
import com.pelravo.videoeditor.R;
import com.pelravo.videoeditor.adapter.MusicListAdapter;
import com.pelravo.videoeditor.ui.VideoEditorAudioEditActivity;

import java.io.File;
import java.util.ArrayList;

import cz.msebera.android.httpclient.Header;
import okhttp3.ResponseBody;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdUtils;
import unnamed.AppPaths;
import unnamed.FileDownloader;
import unnamed.FileUtils;
import unnamed.FileUtils2;
import unnamed.HttpHelper;

public class OnlineMusicFragment extends Fragment {

    /**
     * Shared with the adapter, which was given this same list, so every change here must be
     * followed by notifyDataSetChanged to show.
     */
    private ArrayList<String> musicUris = new ArrayList<String>();
    private MusicListAdapter adapter;
    private ListView listView;
    private LinearLayout refreshLayout;
    private ProgressBar progressBar;
    /**
     * Created the first time showProgressDialog runs and reused afterwards. The download callbacks
     * and onPause dismiss it.
     */
    private ProgressDialog progressDialog;

    private String logTag = getClass().getName();

    // The currently selected music path
    private String selectedPath = "";

    public void setSelectedPath(String path) {
        this.selectedPath = path;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.media_select, container, false);
        this.listView = (ListView) view.findViewById(R.id.list_user_music);
        refreshLayout = (LinearLayout) view.findViewById(R.id.refresh_music);
        refreshLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry requests the list again with an empty category, the same as the first
                // load.
                loadMusicList(getActivity(), "", FileUtils.deviceType);
            }
        });

        // Sets only the first visibility; each load result sets it again.
        if (AdUtils.isNetworkAvailable(getActivity())) {
            refreshLayout.setVisibility(View.GONE);
            this.listView.setVisibility(View.VISIBLE);
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
            this.listView.setVisibility(View.GONE);
        }

        this.progressBar = (ProgressBar) view.findViewById(R.id.progress_get_music_list);

        this.adapter = new MusicListAdapter(this, getActivity(), this.musicUris);
        this.listView.setAdapter(this.adapter);

        // Lets focusable views inside a row, such as an options button, take focus and clicks
        // alongside the row click.
        this.listView.setItemsCanFocus(true);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, final int position, long id) {
                // Trimmed because entries can come from the server, and stray whitespace would
                // change the local path that localPath derives.
                final String url = musicUris.get(position).trim();
                final Uri uri = Uri.parse(url);
                final String localUri = MusicListAdapter.localPath(uri);
                File localFile = new File(localUri);
                // A row whose local copy is missing is downloaded first. A row whose copy exists,
                // including one already swapped to a local path, is returned at once.
                if (!localFile.exists()) {
                    AsyncTask<Void, Long, Void> task = new AsyncTask<Void, Long, Void>() {
                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            showProgressDialog();
                        }

                        @Override
                        protected Void doInBackground(Void... params) {
                            try {
                                new FileDownloader().download(url, new FileDownloader.DownloadListener() {
                                    @Override
                                    public void onFailure(int code, String msg) {
                                        // Download callbacks run on the task's thread; dismiss and
                                        // AiMessageToast hand their work to the UI thread.
                                        progressDialog.dismiss();
                                        AiMessageToast.showMessage(getActivity(), getString(R.string.videoeditor_fail) + msg);
                                    }

                                    @Override
                                    public void onSuccess(ResponseBody file) {
                                        // If writing fails, the failure branch runs with code -1,
                                        // so the user sees the same failure toast as a network
                                        // error.
                                        boolean isCreated = FileUtils.copyStreamToFile(file, localUri);
                                        progressDialog.dismiss();
                                        if (!isCreated) {
                                            this.onFailure(-1, "Write File Errors");
                                        } else {
                                            // replaceItem changes the adapter and finishes the
                                            // activity, so it is posted to the UI thread.
                                            getActivity().runOnUiThread(new Runnable() {
                                                public void run() {
                                                    replaceItem(position, localUri);
                                                }
                                            });
                                        }
                                    }

                                    @Override
                                    public void onProgress(long uploaded, long total, boolean complete) {
                                        // Percent as whole numbers, e.g. 512 of 2048 bytes gives
                                        // 25; an unknown total (0 or -1) leaves the bar as it is.
                                        if (total > 0) {
                                            int percent = (int) (uploaded * 100 / total);
                                            progressDialog.setProgress(percent);
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                                progressDialog.dismiss();
                                AiMessageToast.showMessage(getActivity(), getString(R.string.videoeditor_fail) + e.getMessage());
                            }

                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void result) {
                            super.onPostExecute(result);
                            Log.d(logTag, "onPostExecute");
                        }
                    };

                    // From Honeycomb on, execute() runs tasks one at a time on a serial executor.
                    // Using the thread pool keeps this download from waiting behind other
                    // AsyncTasks.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
                    } else {
                        task.execute((Void[]) null);
                    }
                } else {
                    // The stored entry is returned as it is; returnSelection strips the file
                    // prefix.
                    setSelectedPath(musicUris.get(position));
                    returnSelection();
                    getActivity().openContextMenu(v);
                }
            }
        });

        // Needed for a long press on a row to open the menu built in onCreateContextMenu.
        registerForContextMenu(this.listView);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loaded here rather than in onCreate because loadMusicList needs the progress bar,
        // adapter and layouts that onCreateView sets up.
        loadMusicList(getActivity(), "", FileUtils.deviceType);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void replaceItem(int position, String newUri) {
        // The downloaded copy takes the place of the remote URL at the same index. Selecting it
        // then finishes the activity through returnSelection.
        musicUris.set(position, newUri);
        adapter.notifyDataSetChanged();
        setSelectedPath(musicUris.get(position));
        returnSelection();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // The title and the edit/delete actions all use selectedPath, the local file of the
        // pressed row, whether a long press or the row's options button opened the menu.
        if (menuInfo instanceof AdapterView.AdapterContextMenuInfo) {
            Uri pressed = Uri.parse(musicUris.get(((AdapterView.AdapterContextMenuInfo) menuInfo).position));
            setSelectedPath(MusicListAdapter.localPath(pressed));
        }
        menu.setHeaderTitle(Uri.parse(selectedPath).getLastPathSegment());
        // item ids: 4 = edit, 5 = delete
        menu.add(0, 4, 0, R.string.context_menu_edit);
        menu.add(0, 5, 0, R.string.context_menu_delete);
    }

    /**
     * Handle an item in the long press context menu.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The cases match the ids 4 and 5 added in onCreateContextMenu. Any other id is passed to
        // the superclass and is reported as not handled here.
        switch (item.getItemId()) {
            case 4: {
                openAudioEditor(this.selectedPath);
                break;
            }
            case 5: {
                showDeleteDialog(selectedPath);
                break;
            }
            default:
                return super.onContextItemSelected(item);
        }
        return true;
    }

    /**
     * Returns the selected music to the calling activity
     */
    public void returnSelection() {
        // Strip the file prefix and decode encoded spaces.
        String uri = selectedPath.replaceFirst(FileUtils.filePrefix, "");
        // For example, "My%20Song.mp3" becomes "My Song.mp3". Other percent escapes are left as
        // they are.
        uri = uri.replaceAll("%20", " ");
        // Finishing the activity ends this fragment too, so nothing may use getActivity after this
        // call.
        getActivity().setResult(Activity.RESULT_OK, new Intent().setData(Uri.parse(uri)));
        getActivity().finish();
    }

    /**
     * Open the audio editor.
     *
     * @param filename The uri of the audio file to edit.
     */
    private void openAudioEditor(String filename) {
        try {
            Intent intent = new Intent(getActivity(), VideoEditorAudioEditActivity.class);
            intent.setData(Uri.parse(filename));
            // Started from the activity, so request 11 and the edited file reach
            // MusicSelectorActivity.onActivityResult, which returns them.
            getActivity().startActivityForResult(intent, 11);
        } catch (Exception e) {
            Log.e(logTag, "Couldn't start AudioEditor");
        }
    }

    private void showDeleteDialog(final String path) {
        CharSequence message = getResources().getText(R.string.confirm_delete_moviecreator);
        CharSequence title = getResources().getText(R.string.delete_music);

        new AlertDialog.Builder(getActivity()).setTitle(title).setMessage(message)
                .setPositiveButton(R.string.delete_ok_button, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The file is removed first. If no list entry equals the prefixed path,
                        // remove changes nothing and the row stays until the next load.
                        FileUtils2.deleteFile(path);
                        // The row's entry is the local path with the file prefix.
                        OnlineMusicFragment.this.musicUris.remove(FileUtils.filePrefix + path);
                        adapter.notifyDataSetChanged();
                    }
                }).setNegativeButton(R.string.delete_cancel_button, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setCancelable(true).show();
    }

    private void showProgressDialog() {
        // A dialog left from an earlier download is dismissed and set up again, not replaced by a
        // second one.
        if (this.progressDialog == null) {
            this.progressDialog = new ProgressDialog(getActivity());
        } else {
            this.progressDialog.dismiss();
        }
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        this.progressDialog.setTitle(R.string.videoeditor_download);
        this.progressDialog.setMessage(getString(R.string.videoeditor_downloading));
        // Back and outside touches are ignored. The only way out is the cancel button, which asks
        // FileDownloader to stop; the failure callback then dismisses the dialog.
        this.progressDialog.setCancelable(false);

        this.progressDialog.setButton(ProgressDialog.BUTTON_POSITIVE, getString(R.string.videoeditor_cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                FileDownloader.cancel();
            }
        });
        this.progressDialog.show();
    }


    @Override
    public void onPause() {
        super.onPause();
        try {
            // Only the dialog is closed here; a running download is not cancelled.
            if (this.progressDialog != null && this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * load music list in webservices
     */

    public void loadMusicList(Activity context, String categoryId, String device) {

        // Both the shared list and the adapter are emptied so that no rows from an earlier load
        // remain while the request runs.
        this.musicUris.clear();
        this.adapter.clear();

        // Stays visible until one of the callbacks below, or the offline branch, hides it again.
        this.progressBar.setVisibility(View.VISIBLE);

        if (AdUtils.isNetworkAvailable(context)) {

            RequestParams params = new RequestParams();
            params.put(FileUtils.categoryKey, categoryId);
            params.put(FileUtils.deviceKey, device);

            HttpHelper.post(FileUtils.musicListUrl, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        // decode the response
                        String body = new String(responseBody, String.valueOf(new char[]{'U', 'T', 'F', '-', '8'}));
                        // A body of just "fail" is treated as no data.
                        if (statusCode == 200 && body != null && !body.trim().equals("fail")) {

                            // Expects an array of objects that each have an "id". A missing id or
                            // bad JSON throws, and the rows added before it are kept.
                            JSONArray array = new JSONArray(body);
                            if (array.length() > 0) {

                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject item = array.getJSONObject(i);
                                    String id = item.getString("id");
                                    // The id is both the name that localPath maps to a local file
                                    // and the part appended to musicBaseUrl for the remote URL.
                                    Uri uri = Uri.parse(id);

                                    // use the local copy if it was already downloaded
                                    File localFile = new File(MusicListAdapter.localPath(uri));
                                    if (localFile.exists()) {
                                        musicUris.add(FileUtils.filePrefix + localFile.getAbsolutePath());

                                    } else {
                                        musicUris.add(FileUtils.musicBaseUrl + id);
                                    }


                                }
                            }
                        }
                    } catch (JSONException e) {
                        Log.e(logTag, e.getMessage());
                        e.printStackTrace();
                    } catch (Exception e) {
                        Log.e(logTag, e.getMessage());
                        e.printStackTrace();
                    } finally {
                        // Runs after a good parse and after an exception alike. An empty list,
                        // whether from "fail", an empty array or an early error, hands over to the
                        // local folder.
                        progressBar.setVisibility(View.GONE);
                        if (musicUris.isEmpty() || musicUris.size() <= 0) {
                            loadLocalMusic();
                        } else {
                            refreshLayout.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // Network errors and non-success statuses also fall back to the local folder.
                    loadLocalMusic();
                    progressBar.setVisibility(View.GONE);

                }
            });

        } else {
            // With no network, the service is not contacted at all.
            loadLocalMusic();
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * load music from the local music folder
     */

    public void loadLocalMusic() {
        // clear music list
        musicUris.clear();

        try {
            // Shown on every fallback, including when the server answers with an empty list. The
            // try keeps a missing activity from stopping the local listing.
            AiMessageToast.showMessage(getActivity(), getActivity().getString(R.string.error_connect));
        } catch (Exception e) {
            e.printStackTrace();
        }


        File dir = new File(AppPaths.musicDir);
        // If the folder does not exist, nothing is listed and the visibility from before is kept.
        if (dir.exists()) {
            File[] fileArray = dir.listFiles();
            // listFiles returns null when the folder cannot be read, which is treated like an
            // empty folder.
            if (fileArray != null && fileArray.length > 0) {
                for (File file : fileArray) {
                    String name = file.getName();
                    // The editor keeps its frame image, effect clip, concat list and looped audio
                    // here too; they are not music.
                    if (name.equals(FileUtils.frameImageName) || name.equals(FileUtils.concatListName)
                            || name.startsWith(FileUtils.effectVideoName) || name.startsWith(FileUtils.loopedAudioName)) {
                        continue;
                    }
                    // Stored with the file prefix, the same form as the downloaded entries from
                    // loadMusicList, so the click and delete code treat both the same way.
                    musicUris.add(FileUtils.filePrefix + file.getAbsolutePath());
                }
            }

            // With nothing to show, the refresh layout replaces the list so the user can retry.
            if (musicUris.isEmpty() || musicUris.size() <= 0) {
                refreshLayout.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            } else {
                refreshLayout.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
            }
        }
    }

}
