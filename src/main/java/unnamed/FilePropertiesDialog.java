/*
 * Fills a titleless dialog with one file's name, size, path, modification time and read, write and
 * hidden flags, and closes it from its OK button. The size text comes from formatSize in onCreate
 * and again in the handler. The handler can replace it when a message with what 100 carries a long
 * under "CMD_SIZE_RESLUTION". The stored context supplies resources and date formatting.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.pelravo.videoeditor.R;

import java.io.File;

public class FilePropertiesDialog extends Dialog {

	private Context context;
	private File file;

	public FilePropertiesDialog(Context context, File file) {
		super(context, R.style.PauseDialogTheme);
		this.file = file;
		this.context = context;
	}

	/**
	 * The no-argument Handler is bound to the looper of the thread that builds the dialog. Its
	 * findViewById only finds the size view after onCreate has set the content view.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				long folderSize = msg.getData().getLong(
						"CMD_SIZE_RESLUTION");
				((TextView) findViewById(R.id.tv_info_size))
						.setText(formatSize(folderSize));
				break;
			
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.videoeditor_dialog_properties);
		((TextView) findViewById(R.id.tv_file_name)).setText(file.getName());
		((TextView) findViewById(R.id.tv_info_size)).setText(formatSize(file
				.length()));
		((TextView) findViewById(R.id.tv_info_location)).setText(file
				.getPath());
		((TextView) findViewById(R.id.tv_info_modified))
				.setText(FileUtils.formatDateTime(context, file
						.lastModified()));
		((TextView) findViewById(R.id.tv_can_read))
				.setText(file.canRead() ? R.string.videoeditor_yes
						: R.string.videoeditor_no);
		((TextView) findViewById(R.id.tv_can_write))
				.setText(file.canWrite() ? R.string.videoeditor_yes
						: R.string.videoeditor_no);
		((TextView) findViewById(R.id.tv_is_hidden))
				.setText(file.isHidden() ? R.string.videoeditor_yes
						: R.string.videoeditor_no);



		findViewById(R.id.btn_ok_properties).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						FilePropertiesDialog.this.dismiss();
					}
				});
	}

	/**
	 * Below 1024 the result is just the size string resource with the byte count, as with 500.
	 * From 1024 up, as with 2048, it is FileUtils.formatFileSize(2048) followed by that resource
	 * string for 2048 in parentheses.
	 */
	private String formatSize(long size) {
		String sizeStr;
		if (size >= 1024) {
			sizeStr = FileUtils.formatFileSize(size)
					+ " ("
					+ context.getResources().getString(
							R.string.videoeditor_file_size, size) + ")";
		} else {
			sizeStr = context.getResources().getString(
					R.string.videoeditor_file_size, size);
		}
		return sizeStr;
	}
}
