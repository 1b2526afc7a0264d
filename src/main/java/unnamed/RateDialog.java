/*
 * Shows a five-star rating dialog from a layout id given by the caller and routes each button
 * click. Stars one to three only close it. Stars four and five and the update button also call
 * FileUtils.openUrl with the app's package name.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.pelravo.videoeditor.R;

public class RateDialog extends Dialog implements
android.view.View.OnClickListener {

	private Button star1Button, star2Button, star3Button, star4Button, star5Button, updateButton;
	private int layoutId = -1;
	private Context context;

	public RateDialog(Context context, int layoutId) {
		super(context, R.style.PauseDialogTheme);
		this.context = context;
		this.layoutId = layoutId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layoutId);
		star1Button = (Button) findViewById(R.id.img_rate_box_star1);
		star2Button = (Button) findViewById(R.id.img_rate_box_star2);
		star3Button = (Button) findViewById(R.id.img_rate_box_star3);
		star4Button = (Button) findViewById(R.id.img_rate_box_star4);
		star5Button = (Button) findViewById(R.id.img_rate_box_star5);
		// Only the first star is checked for null, so the layout is expected to hold all five
		// stars or none. The update button is checked on its own.
		if (star1Button != null) {
			star1Button.setOnClickListener(this);
			star2Button.setOnClickListener(this);
			star3Button.setOnClickListener(this);
			star4Button.setOnClickListener(this);
			star5Button.setOnClickListener(this);
		}
		updateButton = (Button) findViewById(R.id.btn_update_app);
		if(updateButton != null){
			updateButton.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_rate_box_star1:
		case R.id.img_rate_box_star2:
		case R.id.img_rate_box_star3:
			dismiss();
			break;
		case R.id.img_rate_box_star4:
			dismiss();
			FileUtils.openUrl(context, context.getPackageName());
			break;
		case R.id.img_rate_box_star5:
			dismiss();
			FileUtils.openUrl(context, context.getPackageName());
			break;
		case R.id.btn_update_app:
			// With no break, this case falls through to default, so the dialog closes after the
			// link is opened.
			FileUtils.openUrl(context, context.getPackageName());
		default:
			dismiss();
			break;
		}
	}

}
