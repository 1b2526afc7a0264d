/*
 * Asks whether to save, discard or cancel before leaving an editor. Cancel only dismisses the
 * dialog. Save and discard dismiss it and then act on the owner according to its type. For the
 * photo editor, saveAndExit selects which save or discard action runs. For the main video editor,
 * save exports and discard restarts the launch screen in a fresh task. Any other owner type makes
 * both buttons only dismiss.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.pelravo.videoeditor.R;
import com.pelravo.videoeditor.ui.MainVideoEditor;
import com.pelravo.videoeditor.ui.VideoEditorLauchScreenActivity;
import com.pelravo.videoeditor.ui.VideoEditorPhotoEditActivity;

public class UnsavedChangesDialog extends Dialog
{
    private Activity owner;
    private TextView titleView;
    private TextView contentView;
    private Button saveButton;
    private Button discardButton;
    private Button cancelButton;
    /**
     * Always this message; nothing in the class changes it.
     */
    private int messageResId = R.string.videoeditor_file_not_save_confirm;
    private boolean saveAndExit = true;

    public UnsavedChangesDialog(Activity ownerActivity,boolean saveAndExit)
    {
        super(ownerActivity,R.style.PauseDialogTheme);
        owner = ownerActivity;
        this.saveAndExit = saveAndExit;
    }

    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // It has to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.videoeditor_dialog_confirm);

        titleView = (TextView)findViewById(R.id.dialog_confirm_title);
        contentView = (TextView)findViewById(R.id.dialog_confirm_content);
        saveButton = (Button)findViewById(R.id.btn_ok);
        discardButton = (Button)findViewById(R.id.btn_no);
        cancelButton = (Button)findViewById(R.id.btn_cancel);

        cancelButton.setOnClickListener(new android.view.View.OnClickListener()
        {
            public void onClick(View view)
            {
                UnsavedChangesDialog.this.dismiss();
            }
        });
        saveButton.setOnClickListener(new android.view.View.OnClickListener()
        {
            public void onClick(View view)
            {
                UnsavedChangesDialog.this.dismiss();
                if( owner instanceof VideoEditorPhotoEditActivity) {
                    // The saveAndExit flag is passed straight through as the argument to
                    // saveCapture.
                    if (saveAndExit) {
                        ((VideoEditorPhotoEditActivity) owner).saveCapture(true);
                    } else {
                        ((VideoEditorPhotoEditActivity) owner).saveCapture(false);
                    }
                }
                else if (owner instanceof MainVideoEditor){
                    ((MainVideoEditor) owner).exportVideo();
                }
            }
        });
        discardButton.setOnClickListener(new android.view.View.OnClickListener()
        {
            public void onClick(View v) {
                UnsavedChangesDialog.this.dismiss();
                if( owner instanceof VideoEditorPhotoEditActivity) {
                    // When saveAndExit is true, finishWithResult runs and then the owner is
                    // finished; otherwise the editor moves on to the next image and stays open.
                    if (saveAndExit) {
                        ((VideoEditorPhotoEditActivity) owner).finishWithResult();
                        owner.finish();
                    } else {
                        ((VideoEditorPhotoEditActivity) owner).openNextImage();
                    }
                }
                else if (owner instanceof MainVideoEditor){
                    // NEW_TASK together with CLEAR_TASK clears the existing task, so the launch
                    // screen starts as the only activity. The extra under FileUtils.textUpperZ is
                    // set to true.
                    final Intent intent = new Intent(owner,VideoEditorLauchScreenActivity.class);
                    intent.putExtra(FileUtils.textUpperZ, true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    owner.startActivity(intent);
                    owner.finish();
                }
            }
        });

        // The title, message and save label are set from resources after the listeners are wired,
        // and they replace any text set in the layout.
        titleView.setText(owner.getResources().getString(R.string.videoeditor_confirm));
        contentView.setText(owner.getResources().getString(messageResId));
        saveButton.setText(owner.getResources().getString(R.string.videoeditor_save));
    }
}
