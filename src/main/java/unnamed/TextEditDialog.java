/*
 * Lets the user write styled text and either stamp it onto the photo as a bitmap layer (TEXT mode)
 * or hand it to the host VideoEditorPhotoEditActivity as a caption (CAPTION mode). onCreate
 * restores size, text, color and font path from PrefsReader under mode-specific keys, lists the
 * "fonts" assets and wires every control to onClick. In TEXT mode, back and next step currentImage
 * through images, and updateBackground shows the matching drawable behind the text. In CAPTION
 * mode those buttons are hidden and the background is a tinted pattern. Size and font are saved as
 * soon as they change; text and color are saved only on apply.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelravo.videoeditor.R;
import com.pelravo.videoeditor.model.VideoEditorMImageUri;
import com.pelravo.videoeditor.ui.VideoEditorPhotoEditActivity;
import com.pelravo.videoeditor.widget.ColorPickerDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TextEditDialog extends Dialog implements
		android.view.View.OnClickListener {

	String logTag = "VideoEditorDialogEditTextCreative";

	private List<VideoEditorMImageUri> images;
	private VideoEditorMImageUri currentImage;
	private Activity activity;
	private Button boldButton, italicButton, normalButton, fontButton, nextButton,
			backButton, applyButton, cancelButton, boldItalicButton;
	private ImageView gravityLeftButton, gravityCenterButton, colorButton,
			subButton, addButton;
	private TextView fontSizeText;
	/**
	 * The constructor replaces 25 with a resource integer, which onCreate then uses as the
	 * fallback when reading the saved size.
	 */
	private int fontSize = 25;
	private String text = "";
	private int textColor = Color.BLACK;
	/**
	 * Used when no font has been saved for the mode. Fonts picked in showFontPicker are stored in
	 * the same "fonts/" plus file name form.
	 */
	private String fontAssetPath = "fonts/victoria.ttf";
	/**
	 * Chooses the preference keys, the background setup and which apply path runs.
	 */
	private FileUtils.EffectType mode;
	private EditText editText;

	public TextEditDialog(Activity activity, FileUtils.EffectType mode,
			VideoEditorMImageUri currentImage,
			List<VideoEditorMImageUri> images) {
		super(activity, R.style.PauseDialogTheme);
		this.activity = activity;
		this.currentImage = currentImage;
		this.images = images;
		this.mode = mode;
		this.fontSize = activity.getResources().getInteger(
				R.integer.message_box_text_default_size);
	}

	/**
	 * Sets the dim amount of the given dialog's window to 0.9; onCreate applies it to this dialog
	 * after setting the content view.
	 */
	public static void dimBackground(Dialog dialog) {
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.dimAmount = 0.9f;
		dialog.getWindow().setAttributes(params);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_next: {
			// indexOf returns -1 when currentImage is absent; -1 is below size - 1, so it is
			// raised to 0 and the first image is shown. At the last index the position stays put:
			// with 3 images, index 2 stays 2.
			int currPosition = images.indexOf(currentImage);
			AdLog.logDebug("btn_next", images.size() + "btn_next: "
					+ currPosition + (currentImage != null));
			if (currPosition < images.size() - 1) {
				currPosition++;
			}
			currentImage = images.get(currPosition);
			updateBackground();

		}
			break;
		case R.id.btn_back: {
			// indexOf gives -1 if currentImage is not in the list; that goes to the first image.
			int currPosition = images.indexOf(currentImage);
			if (currPosition > 0) {
				currPosition--;
			}
			currentImage = images.get(Math.max(currPosition, 0));
			updateBackground();
		}

			break;
		case R.id.btn_type_bold:
			// Each style button reapplies the picked font with a style; the style is not saved to
			// preferences.
			editText.setTypeface(fontTypeface, Typeface.BOLD);
			break;
		case R.id.btn_type_italic:
			editText.setTypeface(fontTypeface, Typeface.ITALIC);
			break;
		case R.id.btn_type_bi:
			editText.setTypeface(fontTypeface, Typeface.BOLD_ITALIC);
			break;
		case R.id.btn_type_n:
			editText.setTypeface(fontTypeface, Typeface.NORMAL);
			break;
		case R.id.btn_gravity_left:
			editText.setGravity(Gravity.CENTER_VERTICAL);
			break;
		case R.id.btn_gravity_center:
			editText.setGravity(Gravity.CENTER);
			break;
		case R.id.btn_color_selector:
			showColorPicker();

			break;
		case R.id.btn_font_selector:
			showFontPicker(applyButton);
			break;
		case R.id.btn_sub:
			// Every press lowers the size by one, down to 1, and saves it at once.
			if (fontSize > 1) {
				fontSize--;
			}

			// CAPTION sizes go under the caption key and every other mode under the text key, so
			// the two modes keep separate sizes.
			if (mode == FileUtils.EffectType.CAPTION) {
				PrefsReader.putInt(FileUtils.KEY_CAPTION_FONT_SIZE, fontSize);
			} else {
				PrefsReader.putInt(FileUtils.KEY_TEXT_FONT_SIZE, fontSize);
			}
			fontSizeText.setText(activity
					.getString(R.string.videoeditor_fontsize)
					+ ": "
					+ String.valueOf(fontSize));
			editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
			break;
		case R.id.btn_add:
			// Raising the size has no upper bound: 25 becomes 26 and is saved, shown and applied
			// at once.
			fontSize++;
			if (mode == FileUtils.EffectType.CAPTION) {
				PrefsReader.putInt(FileUtils.KEY_CAPTION_FONT_SIZE, fontSize);
			} else {
				PrefsReader.putInt(FileUtils.KEY_TEXT_FONT_SIZE, fontSize);
			}

			fontSizeText.setText(activity
					.getString(R.string.videoeditor_fontsize)
					+ ": "
					+ String.valueOf(fontSize));
			editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
			break;
		case R.id.btn_apply:
			editText.clearComposingText();
			editText.setFocusable(false);
			editText.setFocusableInTouchMode(false);
			if (mode == FileUtils.EffectType.TEXT) {
				// The EditText as drawn on screen is captured through its drawing cache into a
				// bitmap layer; the cache is then switched off and destroyed.
				editText.setDrawingCacheEnabled(true);
				Bitmap bmp = Bitmap.createBitmap(editText.getDrawingCache());
				editText.setDrawingCacheEnabled(false);
				if (activity instanceof VideoEditorPhotoEditActivity) {
					((VideoEditorPhotoEditActivity) activity).addBitmapLayer(
							bmp, false);
				}
				editText.destroyDrawingCache();
				// Only content and color are saved here; size and font were saved when they
				// changed.
				PrefsReader.putString(FileUtils.KEY_TEXT_CONTENT, editText.getText().toString());

				PrefsReader.putInt(FileUtils.KEY_TEXT_COLOR, editText.getCurrentTextColor());
			} else {

				// Any mode other than TEXT passes text, size, color, typeface and gravity to
				// setCaption. The caption preferences are written only when the host is a
				// VideoEditorPhotoEditActivity.
				if (activity instanceof VideoEditorPhotoEditActivity) {
					((VideoEditorPhotoEditActivity) activity).setCaption(
							editText.getText().toString(), fontSize,
							editText.getCurrentTextColor(),
							editText.getTypeface(), editText.getGravity());
					PrefsReader.putString(FileUtils.KEY_CAPTION_TEXT, editText.getText().toString());
					PrefsReader.putInt(FileUtils.KEY_CAPTION_TEXT_COLOR, editText.getCurrentTextColor());

				}
			}
			if (activity instanceof VideoEditorPhotoEditActivity) {
				((VideoEditorPhotoEditActivity) activity).setSaveDone(false);
			}
			dismiss();
			break;

		case R.id.btn_cancel:
			// Cancel resets the typeface and gravity and closes without writing preferences. Size
			// and font picks made earlier stay saved.
			editText.setTypeface(null, Typeface.NORMAL);
			editText.setGravity(Gravity.LEFT);
			dismiss();
			break;
		}
	}

	/**
	 * Opens the picker seeded with textColor. OK stores the new color in textColor and on the edit
	 * text, and cancel changes nothing; the color reaches preferences only on apply.
	 */
	void showColorPicker() {

		ColorPickerDialog colorDialog = new ColorPickerDialog(
				activity, textColor, false, new ColorPickerDialog.ColorDialogListener() {

					@Override
					public void onOk(ColorPickerDialog dialog, int color) {

						textColor = color;
						editText.setTextColor(textColor);
					}

					@Override
					public void onCancel(ColorPickerDialog dialog) {

					}
				});

		colorDialog.show();

	}

	/**
	 * Lists the file names in the "fonts" asset folder. A failing list call throws to onCreate's
	 * try block.
	 */
	private List<String> loadFontNames() throws Exception {
		List<String> fontNames = new ArrayList<String>();
		String[] nameArray = activity.getAssets().list("fonts");
		fontNames.addAll(Arrays.asList(nameArray));
		return fontNames;
	}

	/* Shows a quick action bar for picking the font */
	public void showFontPicker(View v) {
		// Adds one popup item per entry in fontNames, each labeled with the app name string and
		// the add drawable and rendered with the asset "fonts/" plus that name. A pick uses its
		// position to index fontNames, loads that typeface, applies it and saves the path under
		// the mode's key. Any exception is printed and no popup is shown.
		try {
			QuickActionPopup qaBar = new QuickActionPopup(activity, 1);
			if (fontNames == null || !fontNames.isEmpty()) {
				int i = 0;
				for (String font : fontNames) {
					ActionItem item = new ActionItem(
							i,
							activity.getString(R.string.videoeditor_app_name),
							activity.getResources().getDrawable(
									R.drawable.videoeditor_btn_add));
					qaBar.addItemWithFont(item, "fonts/" + font);
					i++;
				}
				qaBar.setOnItemClickListener(new QuickActionPopup.ItemClickListener() {
					@Override
					public void onItemClick(QuickActionPopup source, int pos,
							int actionId) {

						fontTypeface = Typeface.createFromAsset(
								activity.getAssets(),
								"fonts/" + fontNames.get(pos));
						editText.setTypeface(fontTypeface);
						if (mode == FileUtils.EffectType.CAPTION) {
							PrefsReader.putString(FileUtils.KEY_CAPTION_FONT, "fonts/" + fontNames.get(pos));
						} else {
							PrefsReader.putString(FileUtils.KEY_TEXT_FONT, "fonts/" + fontNames.get(pos));
						}
					}
				});
				qaBar.showAt(v);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * fontTypeface is the current font, shared by onCreate, the style buttons and the font picker.
	 * fontNames holds the names found by loadFontNames.
	 */
	Typeface fontTypeface;
	List<String> fontNames;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The no-title request has to precede setContentView; here it also runs before
		// super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.videoeditor_message_box);

		dimBackground(this);

		editText = (EditText) findViewById(R.id.ed_content);
		nextButton = (Button) findViewById(R.id.btn_next);
		boldButton = (Button) findViewById(R.id.btn_type_bold);
		backButton = (Button) findViewById(R.id.btn_back);
		boldItalicButton = (Button) findViewById(R.id.btn_type_bi);
		italicButton = (Button) findViewById(R.id.btn_type_italic);
		normalButton = (Button) findViewById(R.id.btn_type_n);

		gravityLeftButton = (ImageView) findViewById(R.id.btn_gravity_left);
		gravityCenterButton = (ImageView) findViewById(R.id.btn_gravity_center);

		colorButton = (ImageView) findViewById(R.id.btn_color_selector);
		fontButton = (Button) findViewById(R.id.btn_font_selector);

		subButton = (ImageView) findViewById(R.id.btn_sub);
		addButton = (ImageView) findViewById(R.id.btn_add);

		applyButton = (Button) findViewById(R.id.btn_apply);
		cancelButton = (Button) findViewById(R.id.btn_cancel);

		fontSizeText = (TextView) findViewById(R.id.tv_font_size);

		editText.clearComposingText();
		// In CAPTION mode the white pattern is tinted with the host's selected color using
		// MULTIPLY, so its white pixels take on exactly that color.
		if (mode == FileUtils.EffectType.CAPTION) {
			if (activity instanceof VideoEditorPhotoEditActivity) {
				int color = ((VideoEditorPhotoEditActivity) activity)
						.getSelectedColor();
				AdLog.logDebug(logTag, "color: " + color);
				editText.setBackgroundResource(R.drawable.videoeditor_white_pattern);
				editText.getBackground().setColorFilter(color,
						PorterDuff.Mode.MULTIPLY);
			}
			backButton.setVisibility(View.GONE);
			nextButton.setVisibility(View.GONE);

			// Saved values override the defaults. When nothing is stored yet, the constructor's
			// size and the field defaults remain.
			fontSize = PrefsReader.getInt(FileUtils.KEY_CAPTION_FONT_SIZE, fontSize);
			text = PrefsReader.getString(FileUtils.KEY_CAPTION_TEXT, text);
			textColor = PrefsReader.getInt(FileUtils.KEY_CAPTION_TEXT_COLOR, textColor);
			fontAssetPath = PrefsReader.getString(FileUtils.KEY_CAPTION_FONT, fontAssetPath);
		} else {
			updateBackground();
			backButton.setVisibility(View.VISIBLE);
			nextButton.setVisibility(View.VISIBLE);
			
			 fontSize = PrefsReader.getInt(FileUtils.KEY_TEXT_FONT_SIZE, fontSize);
			 text = PrefsReader.getString(FileUtils.KEY_TEXT_CONTENT, text);
			 textColor = PrefsReader.getInt(FileUtils.KEY_TEXT_COLOR, textColor);
			 fontAssetPath = PrefsReader.getString(FileUtils.KEY_TEXT_FONT, fontAssetPath);
		}

		editText.setTextColor(textColor);
		editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
		editText.setText(text);
		fontSizeText.setText(activity.getString(R.string.videoeditor_fontsize)
				+ ": " + String.valueOf(fontSize));
		nextButton.setOnClickListener(this);
		boldButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		italicButton.setOnClickListener(this);
		boldItalicButton.setOnClickListener(this);
		normalButton.setOnClickListener(this);

		gravityLeftButton.setOnClickListener(this);
		gravityCenterButton.setOnClickListener(this);

		colorButton.setOnClickListener(this);
		fontButton.setOnClickListener(this);

		subButton.setOnClickListener(this);
		addButton.setOnClickListener(this);

		applyButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		// The typeface is loaded after the font list, so a failed listing also skips the typeface.
		// A missing font asset leaves the edit text's default font.
		try {
			fontNames = loadFontNames();
			fontTypeface = Typeface.createFromAsset(activity.getAssets(),
					fontAssetPath);
			editText.setTypeface(fontTypeface);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void updateBackground() {
		try {
			// A null image gets the transparent pattern; an image without a full URL leaves the
			// background as it is.
			if (currentImage == null || currentImage.getUrlFull() == null) {
				if (currentImage == null) {
					editText.setBackgroundResource(R.drawable.videoeditor_transparent_pattern);
				}
			} else {
				// The drawable name is built from the URL's last path segment. For example,
				// "Frame_01.png" becomes "frame_01.png" when lowercased, then "frame_01" once
				// ".png" is removed, and is looked up as "videoeditor_frame_01".
				int imageRes = activity.getResources().getIdentifier(
						"videoeditor_"
								+ Uri.parse(currentImage.getUrlFull())
										.getLastPathSegment().toLowerCase()
										.replace(".png", ""), "drawable",
						activity.getPackageName());
				// getIdentifier returns 0 when no such drawable exists
				if (imageRes != 0) {
					editText.setBackgroundResource(imageRes);
				} else {
					editText.setBackgroundResource(R.drawable.videoeditor_transparent_pattern);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
