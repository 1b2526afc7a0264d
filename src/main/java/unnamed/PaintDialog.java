/*
 * Hosts a full-screen painting dialog over an activity. onCreate inflates the layout, stretches
 * the window, marks the first color swatch as selected and wires six toolbar buttons to onClick.
 * onClick branches on the clicked view's id and opens child dialogs that change the shared
 * drawingView's brush size, erase mode or alpha, clear it after confirmation, or turn it into a
 * bitmap layer. The selected color button has a public getter and setter so callers can move the
 * highlight.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelravo.videoeditor.R;
import com.pelravo.videoeditor.ui.VideoEditorPhotoEditActivity;
import com.pelravo.videoeditor.widget.VideoEditorDrawingView;

/**
 * Dialog that contains the drawing view for painting
 */
public class PaintDialog extends Dialog implements View.OnClickListener {

	private VideoEditorDrawingView drawingView; // the drawing view which used for drawing
	private Activity activity;  // the activity instance
	/**
	 * Read once from integer resources in onCreate and reused by both the brush chooser and the
	 * eraser chooser.
	 */
	private float smallSize, mediumSize, largeSize; // sizes for brushes and eraser
	private ImageButton selectedColorButton; // the color button which is currently selected

	private ImageButton drawButton, newButton, eraseButton, saveButton, opacityButton,
			paintBackButton; // buttons

	public PaintDialog(Activity activity) {
		super(activity, R.style.DialogTheme);
		this.activity = activity;
	}

	public VideoEditorDrawingView getDrawingView() {
		return drawingView;
	}

	public ImageButton getSelectedColorButton() {
		return selectedColorButton;
	}

	public void setSelectedColorButton(ImageButton selectedColorButton) {
		this.selectedColorButton = selectedColorButton;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		LinearLayout paintLayout = (LinearLayout) LayoutInflater.from(
				activity).inflate(R.layout.videoeditor_paint_dialog,
						null);


		setContentView(paintLayout);


		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		// Copying the current attributes first keeps the window's other settings when the changed
		// copy is applied.
		params.copyFrom(getWindow().getAttributes());

		// Converts 10 dp to pixels with rounding. At density 2.0 this is (int)(20 + 0.5) = 20 px,
		// and on a 1920 px tall screen the vertical margin becomes 20 / 1920, about 0.0104.
		int topBottomMargin = (int) (10 * activity.getResources().getDisplayMetrics().density + 0.5f);

		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.MATCH_PARENT;
		// The margin is a fraction of the screen height.
		params.verticalMargin = topBottomMargin / (float) activity.getResources().getDisplayMetrics().heightPixels;
		getWindow().setAttributes(params);


		drawingView = (VideoEditorDrawingView) findViewById(R.id.drawing);

		LinearLayout colorsLayout = (LinearLayout) findViewById(R.id.paint_colors);

		// The first child of the colors layout starts as the selected swatch and gets the pressed
		// drawable.
		selectedColorButton = (ImageButton) colorsLayout.getChildAt(0);
		selectedColorButton.setImageDrawable(activity.getResources().getDrawable(
				R.drawable.videoeditor_paint_pressed));


		smallSize = activity.getResources().getInteger(R.integer.small_size);
		mediumSize = activity.getResources().getInteger(R.integer.medium_size);
		largeSize = activity.getResources().getInteger(R.integer.large_size);

		drawButton = (ImageButton) findViewById(R.id.draw_btn);
		drawButton.setOnClickListener(this);
		// The drawing view starts with the medium brush; no last brush size is recorded here.
		drawingView.setBrushSize(mediumSize);


		eraseButton = (ImageButton) findViewById(R.id.erase_btn);
		eraseButton.setOnClickListener(this);


		newButton = (ImageButton) findViewById(R.id.new_btn);
		newButton.setOnClickListener(this);

		saveButton = (ImageButton) findViewById(R.id.save_btn);
		saveButton.setOnClickListener(this);


		opacityButton = (ImageButton) findViewById(R.id.opacity_btn);
		opacityButton.setOnClickListener(this);

		paintBackButton = (ImageButton) findViewById(R.id.btn_pain_back);
		paintBackButton.setOnClickListener(this);



	}

	@Override
	public void onClick(View view) {

		// Show the brush size chooser when the drawing button is clicked
		if (view.getId() == R.id.draw_btn) {

			// The brush and eraser choosers share one layout and so reuse the same small, medium
			// and large button ids. They differ only in the erase flag and in whether the last
			// brush size is recorded.
			final Dialog brushDialog = new Dialog(activity);
			brushDialog.setTitle("Brush size:");
			brushDialog.setContentView(R.layout.videoeditor_brush_chooser);


			ImageButton smallBtn = (ImageButton) brushDialog.findViewById(R.id.small_brush);
			smallBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Each brush button turns erase off, sets the size, records it with
					// setLastBrushSize and then closes the chooser.
					drawingView.setErase(false);
					drawingView.setBrushSize(smallSize);
					drawingView.setLastBrushSize(smallSize);
					brushDialog.dismiss();
				}
			});

			ImageButton mediumBtn = (ImageButton) brushDialog.findViewById(R.id.medium_brush);
			mediumBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					drawingView.setErase(false);
					drawingView.setBrushSize(mediumSize);
					drawingView.setLastBrushSize(mediumSize);
					brushDialog.dismiss();
				}
			});

			ImageButton largeBtn = (ImageButton) brushDialog.findViewById(R.id.large_brush);
			largeBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					drawingView.setErase(false);
					drawingView.setBrushSize(largeSize);
					drawingView.setLastBrushSize(largeSize);
					brushDialog.dismiss();
				}
			});

			brushDialog.show();
		}

		// Show the eraser size chooser when the eraser button selected
		else if (view.getId() == R.id.erase_btn) {

			final Dialog brushDialog = new Dialog(activity);
			brushDialog.setTitle("Eraser size:");
			brushDialog.setContentView(R.layout.videoeditor_brush_chooser);


			ImageButton smallBtn = (ImageButton) brushDialog.findViewById(R.id.small_brush);
			smallBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Eraser buttons turn erase on and change only the current size, leaving the
					// size stored by setLastBrushSize untouched.
					drawingView.setErase(true);
					drawingView.setBrushSize(smallSize);
					brushDialog.dismiss();
				}
			});

			ImageButton mediumBtn = (ImageButton) brushDialog.findViewById(R.id.medium_brush);
			mediumBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					drawingView.setErase(true);
					drawingView.setBrushSize(mediumSize);
					brushDialog.dismiss();
				}
			});

			ImageButton largeBtn = (ImageButton) brushDialog.findViewById(R.id.large_brush);
			largeBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					drawingView.setErase(true);
					drawingView.setBrushSize(largeSize);
					brushDialog.dismiss();
				}
			});

			brushDialog.show();
		}
		// Create a new drawing 
		else if (view.getId() == R.id.new_btn) {


			// Nothing is cleared until the user confirms: Yes calls startNew, and Cancel only
			// cancels the prompt.
			AlertDialog.Builder newDialog = new AlertDialog.Builder(activity);
			newDialog.setTitle("New drawing");
			newDialog.setMessage("Start new drawing (you will lose the current drawing)?");
			newDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					drawingView.startNew();
					dialog.dismiss();
				}
			});

			newDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			newDialog.show();
		}
		// Save the drawing as an image layer 
		else if (view.getId() == R.id.save_btn) {

			AlertDialog.Builder saveDialog = new AlertDialog.Builder(activity);
			saveDialog.setTitle("Save drawing");
			saveDialog.setMessage("Save drawing to your photo?");
			saveDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {


					// The drawing cache is enabled before getDrawingCache is read and destroyed
					// after the layer is handed over. createBitmap builds the layer bitmap from
					// that cache.
					drawingView.setDrawingCacheEnabled(true);

					Bitmap bmp = Bitmap.createBitmap(drawingView.getDrawingCache());

					// The layer and the unsaved flag are passed on only when the host is a
					// VideoEditorPhotoEditActivity. With any other activity the bitmap is built
					// but not used.
					if (activity instanceof VideoEditorPhotoEditActivity) {
						((VideoEditorPhotoEditActivity) activity).addBitmapLayer(bmp, false);
					}


					if (activity instanceof VideoEditorPhotoEditActivity) {
						((VideoEditorPhotoEditActivity) activity).setSaveDone(false);
					}
					drawingView.destroyDrawingCache();
					// Inside this listener dismiss() resolves to PaintDialog's own method, so
					// confirming the save also closes the paint dialog. The alert itself closes
					// after a button click.
					dismiss();
					dismiss();
				}
			});

			saveDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			saveDialog.show();
		} else if (view.getId() == R.id.opacity_btn) {

			// The seek bar runs from 0 to 100 and starts at the view's current paint alpha, shown
			// with a percent sign. The label follows each move, but the alpha changes only when OK
			// is pressed.
			final Dialog brushDialog = new Dialog(activity);
			brushDialog.setTitle("Opacity level:");
			brushDialog.setContentView(R.layout.videoeditor_paint_opacity_chooser);
			final TextView seekTxt = (TextView) brushDialog.findViewById(R.id.tv_opacity);
			final SeekBar seekOpacity = (SeekBar) brushDialog.findViewById(R.id.seek_opacity);
			seekOpacity.setMax(100);
			int currOpacity = drawingView.getPaintAlpha();
			// set the progess and textview
			seekTxt.setText(currOpacity + "%");
			seekOpacity.setProgress(currOpacity);
			// update textview when progress changes
			seekOpacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					seekTxt.setText(Integer.toString(progress) + "%");
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {   }
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {   }
			});

			Button opacityBtn = (Button) brushDialog.findViewById(R.id.btn_ok_opacity);
			opacityBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Writes the slider value, 0 to 100, back as the paint alpha and closes the
					// chooser. Closing the chooser any other way keeps the old alpha.
					drawingView.setPaintAlpha(seekOpacity.getProgress());
					brushDialog.dismiss();
				}
			});

			brushDialog.show();
		}
		// Close this dialog
		else if (view.getId() == R.id.btn_pain_back) {
			// The back button closes the paint dialog without adding a layer; a layer is added
			// only through the save branch.
			dismiss();
		}
	}

}
