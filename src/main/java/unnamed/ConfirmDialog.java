/*
 * Asks the user to confirm a delete, and carries out the delete when they accept. The OK handler
 * acts according to which activity the dialog was built with. From the image viewer it asks that
 * activity to delete its image. From the gallery it deletes the file at mediaPath itself and
 * reloads the list. Cancel and No only close the dialog. The title, message and OK label are set
 * from string resources at the end of onCreate.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.pelravo.videoeditor.R;
import com.pelravo.videoeditor.ui.VideoEditorGalleryActivity;
import com.pelravo.videoeditor.ui.VideoEditorViewImageActivity;

public class ConfirmDialog extends Dialog {
	private Context context;
	private TextView titleView;
	private TextView messageView;
	private Button okButton;
	private Button noButton;
	private Button cancelButton;
	/**
	 * File to delete when shown from the gallery; the one-argument constructor leaves it null, so
	 * that path deletes nothing.
	 */
	private String mediaPath;
	
	public ConfirmDialog(Context context) {
		super(context, R.style.PauseDialogTheme);
		this.context = context;
	}

	public ConfirmDialog(Context context, String mediaPath) {
		super(context, R.style.PauseDialogTheme);
		this.context = context;
		this.mediaPath = mediaPath;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before content is set, so this call
		// must stay above setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.videoeditor_dialog_confirm);
		titleView = (TextView) findViewById(R.id.dialog_confirm_title);
		messageView = (TextView) findViewById(R.id.dialog_confirm_content);
		okButton = (Button) findViewById(R.id.btn_ok);
		noButton = (Button) findViewById(R.id.btn_no);
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ConfirmDialog.this.dismiss();
			}
		});
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the delete runs, so it closes even if the delete
				// or reload fails.
				ConfirmDialog.this.dismiss();
				// Any context that is neither of these two activities makes OK behave like Cancel.
				if(context instanceof VideoEditorViewImageActivity){
					((VideoEditorViewImageActivity) context).deleteImage();
				} else if (context instanceof VideoEditorGalleryActivity) {
					// from the gallery the file is deleted here, then the list is reloaded
					if (!TextUtils.isEmpty(mediaPath)) {
						// The list is reloaded only when deleteFile returns true; a null or empty
						// path skips both steps.
						if (FileUtils2.deleteFile(mediaPath)) {
							((VideoEditorGalleryActivity) context).loadVideos();
						}
					}
				}
				
			}
		});
		noButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ConfirmDialog.this.dismiss();
			}
		});
		// These texts replace whatever the layout defines, so the dialog always reads as a delete
		// confirmation.
		titleView.setText(context.getResources().getString(R.string.videoeditor_confirm));
		messageView.setText(context.getResources().getString(R.string.videoeditor_doyouwanttodelete));
		okButton.setText(context.getResources().getString(R.string.videoeditor_delete));
	}
	
}
