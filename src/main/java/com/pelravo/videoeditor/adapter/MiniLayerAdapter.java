package com.pelravo.videoeditor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.pelravo.videoeditor.R;
import com.pelravo.videoeditor.VideoEditorApplication;
import com.pelravo.videoeditor.model.VideoEditorMImageUri;
import com.pelravo.videoeditor.model.VideoEditorMiniLayerItem;
import com.pelravo.videoeditor.ui.VideoEditorPhotoEditActivity;

import java.util.List;

/**
 * Rows of the photo editor's layer list, over the editor's own list of layers, so insert and
 * remove here reorder that list. Each row shows a thumbnail of the layer and a toggle that shows or
 * hides the layer; a hidden layer is left out of the saved photo.
 */
public class MiniLayerAdapter extends ArrayAdapter<VideoEditorMiniLayerItem> {
    private final int layoutId;

    public MiniLayerAdapter(Context context, int layoutId, List<VideoEditorMiniLayerItem> layers) {
        super(context, layoutId, layers);
        this.layoutId = layoutId;
    }

    public VideoEditorMiniLayerItem getLayerAt(int position) {
        return getItem(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
        }
        final VideoEditorMiniLayerItem layer = getItem(position);
        ImageView thumb = (ImageView) row.findViewById(R.id.img_layer_thumb);
        // Bitmap layers (text, paint, framed photo) have no image uri: their own drawable is shown.
        VideoEditorMImageUri image = layer.getUriImage();
        if (image == null) {
            thumb.setImageDrawable(layer.getImageLayer().getDrawable());
        } else if (image.isDrawable()) {
            thumb.setImageResource(image.getUrlDrawable());
        } else {
            VideoEditorApplication.getImageLoader().displayImage(image.getUrlThumb(), thumb,
                    VideoEditorApplication.getDisplayOptions());
        }
        ToggleButton showToggle = (ToggleButton) row.findViewById(R.id.btn_layer_show);
        showToggle.setOnCheckedChangeListener(null);
        showToggle.setChecked(layer.isShow());
        showToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                layer.setShow(checked);
                layer.getImageLayer().setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
                if (getContext() instanceof VideoEditorPhotoEditActivity) {
                    ((VideoEditorPhotoEditActivity) getContext()).setSaveDone(false);
                }
            }
        });
        return row;
    }
}
