/*
 * Shows a dialog that previews an image, given by a content or file Uri, inside a solid-color
 * frame whose width and color the user adjusts, then hands the result to the owning photo-edit
 * activity. onCreate wires the buttons and draws the first preview. Each size change or color pick
 * calls loadImage again: it resolves the Uri to a file path, loads the file through the shared
 * image loader, and drawBorder builds a new framed bitmap that replaces borderBitmap and the
 * preview. Apply adds borderBitmap as a layer, or the plain photo if no framed bitmap was ever
 * built. Cancel adds the plain photo.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelravo.qlib.ErrorToast;
import com.pelravo.videoeditor.R;
import com.pelravo.videoeditor.VideoEditorApplication;
import com.pelravo.videoeditor.tool.BitmapUtils;
import com.pelravo.videoeditor.ui.VideoEditorPhotoEditActivity;
import com.pelravo.videoeditor.widget.ColorPickerDialog;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;

/**
 * Dialog to set border
 */
public class BorderDialog extends Dialog implements View.OnClickListener {
    private ImageView previewView;
    private ImageView addButton;
    private ImageView subButton;
    private ImageView colorButton;
    private Button applyButton;
    private Button cancelButton;
    private TextView sizeText;
    private Activity activity;
    private Bitmap borderBitmap;
    private Uri imageUri;

    /**
     * Frame width in pixels on each side. It starts at 15. The minus button stops it at 0, and
     * nothing caps it from above.
     */
    private int borderSize = 15;

    String logTag = "VideoEditorDialogSetBorder";

    public BorderDialog(Activity activity, Uri imageUri) {
        super(activity, R.style.PauseDialogTheme);
        this.activity = activity;
        this.imageUri = imageUri;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature must be requested before setContentView, because the platform
        // rejects feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videoeditor_dialog_border);

        previewView = (ImageView) findViewById(R.id.img_border_preview);

        addButton = (ImageView)findViewById(R.id.btn_border_add);
        subButton = (ImageView)findViewById(R.id.btn_border_sub);
        colorButton = (ImageView)findViewById(R.id.btn_color_border);

        sizeText = (TextView)findViewById(R.id.tv_size_border);
        applyButton = (Button)findViewById(R.id.btn_apply_border);
        cancelButton = (Button)findViewById(R.id.btn_cancel_border);
        applyButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        subButton.setOnClickListener(this);
        colorButton.setOnClickListener(this);

        sizeText.setText(activity.getString(R.string.videoeditor_border_size_text) + ": " + borderSize);

        // The first preview uses the default width of 15 and the default white color.
        loadImage(imageUri);

    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_border_add:
                // Every change reloads from the file, so the frame is drawn around the original
                // image rather than around the previous framed bitmap.
                borderSize += 1;
                sizeText.setText(activity.getString(R.string.videoeditor_border_size_text) + ": " + borderSize);
                loadImage(imageUri);
                break;
            case R.id.btn_border_sub:
                // At 0 the output has the same size as the source and shows no visible frame.
                if (borderSize > 0) {
                    borderSize -= 1;
                }
                sizeText.setText(activity.getString(R.string.videoeditor_border_size_text) + ": " + borderSize);
                loadImage(imageUri);
                break;
            case R.id.btn_color_border:
                pickColor();

                break;
            case R.id.btn_apply_border:
                if (activity instanceof VideoEditorPhotoEditActivity) {
                    // borderBitmap is still null when no load has completed, for example when the
                    // file could not be found; in that case the unframed photo is added instead.
                    if (borderBitmap != null) {
                        ((VideoEditorPhotoEditActivity) activity).addBitmapLayer(borderBitmap, true);
                    }else{
                        ((VideoEditorPhotoEditActivity) activity).addPhotoLayer(imageUri, false, false);
                    }
                    ((VideoEditorPhotoEditActivity) activity).setSaveDone(false);
                }
                dismiss();
                break;
            // Declining still adds the unframed photo as a layer before closing.
            case R.id.btn_cancel_border:
                ((VideoEditorPhotoEditActivity) activity).addPhotoLayer(imageUri, false, false);
                dismiss();
                break;
            default:
                break;

        }
    }



    /**
     * Looks up the MediaStore DATA column for the Uri to get a file path, and falls back to the
     * Uri's own path when the resolver returns no cursor. Any exception in the lookup is printed,
     * and the method goes on with whatever path was set.
     */
    private void loadImage(Uri uri) {
        String path = "";
        Cursor cursor = null;
        try {
            String[] proj = new String[] { MediaStore.Images.Media.DATA };
            cursor = activity.getContentResolver().query(uri, proj, null, null, null);
            if (cursor != null) {
                // The result of moveToFirst is not checked, so on an empty cursor the getString
                // call throws and the catch below handles it.
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndexOrThrow(proj[0]);
                path = cursor.getString(columnIndex);
            } else {
                path = uri.getPath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                // The cursor is closed in finally, on both the success path and the exception
                // path.
                cursor.close();
            }
        }
        // A provider may give no DATA path at all.
        File file = new File(path == null ? "" : path);
        // If the path is missing or names no existing file, the load stops here with a toast and
        // borderBitmap keeps its previous value.
        if (!file.exists()) {
            ErrorToast.show(activity, R.string.videoeditor_can_not_add_image);
            return;
        }
        // The loader URI is the path with the FileUtils.textX prefix added; onLoadingComplete
        // strips the same prefix to get back the file path for orientation correction.
        VideoEditorApplication.getImageLoader().displayImage(FileUtils.textX + path, previewView, VideoEditorApplication.getDisplayOptions(), new SimpleImageLoadingListener() {

            public void onLoadingStarted(String uri, View view) {
                super.onLoadingStarted(uri, view);
            }

            @Override
            public void onLoadingFailed(String uri, View view, FailReason failReason) {
                // A failed load only shows a toast, so borderBitmap and the preview keep their
                // previous content.
                ErrorToast.show(activity, R.string.videoeditor_can_not_add_image);
                super.onLoadingFailed(uri, view, failReason);
            }

            @Override
            public void onLoadingCancelled(String uri, View view) {
                super.onLoadingCancelled(uri, view);
            }

            @Override
            public void onLoadingComplete(String uri, View view, Bitmap loadedImage) {
                AdLog.logDebug(logTag, uri);
                // Orientation is corrected before the frame is added, so the frame surrounds the
                // upright image.
                if (loadedImage != null) {
                    loadedImage = BitmapUtils.correctOrientation(loadedImage, uri.replace(FileUtils.textX, ""));
                }

                // borderSize and borderColor are read when the load completes, so the values
                // current at that moment are used.
                borderBitmap = drawBorder(loadedImage, borderSize, borderColor);

                previewView.setImageBitmap(borderBitmap);
            }
        }, new ImageLoadingProgressListener() {

            @Override
            public void onProgressUpdate(String imageUri, View view, int current, int total) {
            }
        });

    }

    /**
     * Starts as white and is replaced by the color confirmed in the picker.
     */
    private int borderColor = Color.WHITE;

    /**
     * Opens a picker seeded with the current color. OK stores the new color and redraws the
     * preview; cancel changes nothing.
     */
    void pickColor() {
        ColorPickerDialog dialog = new ColorPickerDialog(activity, borderColor, false, new ColorPickerDialog.ColorDialogListener() {
            public void onOk(ColorPickerDialog dialog, int color) {
               borderColor = color;
               loadImage(imageUri);
            }

            public void onCancel(ColorPickerDialog dialog) {
            }
        });
        dialog.show();
    }

    /**
     * Creates a bitmap larger than the source by 2*border in each dimension, fills it with the
     * color, and draws the source at offset (border, border). For example, a 100x80 source with
     * border 15 gives 130x110 with the image at (15,15).
     */
    private Bitmap drawBorder(Bitmap src, int border, int color) {
        Bitmap borderBitmap = Bitmap.createBitmap(src.getWidth() + border * 2, src.getHeight() + border * 2, src.getConfig());
        Canvas canvas = new Canvas(borderBitmap);
        canvas.drawColor(color);
        canvas.drawBitmap(src, border, border, null);
        return borderBitmap;
    }
}
