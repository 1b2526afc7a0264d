/*
 * Shows an AlertDialog in which the user edits a color, held as an HSV triple plus a separate
 * alpha byte. Touch listeners on the hue bar, the saturation/brightness square and, when alpha is
 * enabled, the checkered alpha bar each map the touch position to one component. Each writes that
 * component into hsv or alpha, moves the matching cursor and repaints the new-color swatch.
 * Cursors are placed by rewriting RelativeLayout margins, which needs measured sizes, so their
 * first placement waits for a one-shot global layout pass. The OK and Cancel buttons dismiss the
 * dialog before calling the listener, and show() must be called to display it.
 */
package com.pelravo.videoeditor.widget;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelravo.videoeditor.R;

/**
 * A color picker dialog with a hue bar, a saturation/brightness square and an optional alpha bar. The listener is
 * called when the user chooses a color or cancels the dialog.
 */
public class ColorPickerDialog {

  /**
   * Callback for the dialog's two buttons; onCancel also runs when the back key or a touch outside
   * cancels the dialog. Each method runs after the dialog has been dismissed.
   */
  public interface ColorDialogListener {

    public void onOk(ColorPickerDialog dialog, int color);

    public void onCancel(ColorPickerDialog dialog);
  }

  /**
   * Assigned near the end of the constructor; the button handlers read it only when clicked, after
   * construction has finished.
   */
  final AlertDialog dialog;

  final ColorDialogListener listener;
  final View viewHue;
  final VideoEditorAmbilWarnaSquare viewSatBri;
  final ImageView cursor;
  final View viewNewColor;
  final ImageView colorTarget;
  final View viewOverlay;
  final ImageView viewAlphaCursor;
  final ImageView viewAlphaCheckered;
  final Button okButton;
  final Button cancelButton;
  final ViewGroup layout;

  /**
   * Hue in degrees [0, 360), saturation and brightness in [0, 1]; every touch handler writes here
   * and getColor rebuilds the ARGB value from it.
   */
  final float[] hsv = new float[3];
  /**
   * Alpha 0–255, kept apart from hsv because Color.HSVToColor always yields an opaque color.
   */
  int alpha;

  private final boolean hasAlpha;
  final View viewOldColor;

  @SuppressLint("NewApi")
  public ColorPickerDialog(Context context, int color, boolean hasAlpha, ColorDialogListener listener) {
    this.hasAlpha = hasAlpha;
    this.listener = listener;
    // 透明色是否有效
    if (!hasAlpha) {
      // Forces the alpha byte to 0xff so a picker without an alpha bar never starts from a
      // transparent color; for example 0x00336699 becomes 0xff336699.
      color = 0xff000000 | color;
    }

    // colorToHSV ignores the alpha byte, so alpha is read separately on the next line.
    Color.colorToHSV(color, hsv);
    alpha = Color.alpha(color);

    LayoutInflater inflater = LayoutInflater.from(context);
    View view = inflater.inflate(R.layout.videoeditor_color_box_dialog, null);
    viewHue = view.findViewById(R.id.color_box_viewHue);
    viewSatBri = (VideoEditorAmbilWarnaSquare) view.findViewById(R.id.color_box_viewSatBri);
    cursor = (ImageView) view.findViewById(R.id.color_box_cursor);
    viewOldColor = view.findViewById(R.id.color_box_oldColor);
    viewNewColor = view.findViewById(R.id.color_box_newColor);
    colorTarget = (ImageView) view.findViewById(R.id.color_box_target);
    layout = (ViewGroup) view.findViewById(R.id.color_box_layout);
    viewOverlay = view.findViewById(R.id.color_box_overlay);
    viewAlphaCursor = (ImageView) view.findViewById(R.id.color_box_alphaCursor);
    viewAlphaCheckered = (ImageView) view.findViewById(R.id.color_box_alphaCheckered);
    okButton = (Button) view.findViewById(R.id.btn_ok);
    cancelButton = (Button) view.findViewById(R.id.color_btn_cancel);

    okButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        // The dialog is closed before the listener runs; getColor still reads the current hsv and
        // alpha fields.
        dialog.dismiss();
        if (ColorPickerDialog.this.listener != null) {
          ColorPickerDialog.this.listener.onOk(ColorPickerDialog.this, getColor());
        }
      }
    });

    cancelButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        // dismiss() does not fire the OnCancelListener, so onCancel is called exactly once on this
        // path.
        dialog.dismiss();
        if (ColorPickerDialog.this.listener != null) {
          ColorPickerDialog.this.listener.onCancel(ColorPickerDialog.this);
        }
      }
    });

    // Each null check lets a layout without that alpha view still work; visibility follows
    // hasAlpha.
    if (viewOverlay != null) {
      viewOverlay.setVisibility(hasAlpha ? View.VISIBLE : View.GONE);
    }
    if (viewAlphaCursor != null) {
      viewAlphaCursor.setVisibility(hasAlpha ? View.VISIBLE : View.GONE);
    }
    if (viewAlphaCheckered != null) {
      viewAlphaCheckered.setVisibility(hasAlpha ? View.VISIBLE : View.GONE);
    }

    // Paints the square for the starting hue before any touch arrives.
    viewSatBri.setHue(getHue());
    // The old swatch keeps the starting color for comparison; only the new swatch is repainted by
    // the touch handlers.
    viewOldColor.setBackgroundColor(color);
    viewNewColor.setBackgroundColor(color);

    viewHue.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {

        // Only DOWN, MOVE and UP are handled; returning true for DOWN keeps the rest of the
        // gesture coming to this view.
        if ((event.getAction() == MotionEvent.ACTION_MOVE) || (event.getAction() == MotionEvent.ACTION_DOWN) || (event.getAction() == MotionEvent.ACTION_UP)) {
          float y = event.getY();
          if (y < 0.f)
            y = 0.f;
          if (y > viewHue.getMeasuredHeight())
            y = viewHue.getMeasuredHeight() - 0.001f; // to avoid looping from end to start.
          // Maps the top of the bar to 360 and the bottom to near 0: with height 360, y = 90 gives
          // hue 270. A touch at the very top gives 360, which is folded to 0 so hue stays below
          // 360.
          float hue = 360.f - 360.f / viewHue.getMeasuredHeight() * y;
          if (hue == 360.f)
            hue = 0.f;
          setHue(hue);
          // update view
          viewSatBri.setHue(getHue());
          updateHueCursor();
          viewNewColor.setBackgroundColor(getColor());
          // The overlay gradient starts from the current opaque color, so it has to follow every
          // hue change.
          updateOverlayGradient();
          return true;
        }
        return false;
      }
    });

    if (hasAlpha) {
      viewAlphaCheckered.setOnTouchListener(new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

          if ((event.getAction() == MotionEvent.ACTION_MOVE) || (event.getAction() == MotionEvent.ACTION_DOWN) || (event.getAction() == MotionEvent.ACTION_UP)) {
            float y = event.getY();
            if (y < 0.f)
              y = 0.f;
            if (y > viewAlphaCheckered.getMeasuredHeight()) {
              y = viewAlphaCheckered.getMeasuredHeight() - 0.001f; // to avoid looping from end to start.
            }
            // The top of the bar is 255 and the bottom near 0: with height 255, y = 51 gives alpha
            // 204.
            int alpha = Math.round(255.f - 255.f / viewAlphaCheckered.getMeasuredHeight() * y);
            setAlpha(alpha);
            // update view
            updateAlphaCursor();
            // Java precedence groups this as (getColor() & 0x00ffffff) | (alpha << 24), putting
            // the new alpha into the top byte.
            int col = getColor() & 0x00ffffff | alpha << 24;
            viewNewColor.setBackgroundColor(col);
            return true;
          }
          return false;
        }
      });
    }

    viewSatBri.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {

        if ((event.getAction() == MotionEvent.ACTION_MOVE) || (event.getAction() == MotionEvent.ACTION_DOWN) || (event.getAction() == MotionEvent.ACTION_UP)) {
          float x, y;

          x = event.getX();
          y = event.getY();

          if (x < 0.f)
            x = 0.f;
          // Unlike the two bars, the square clamps to its full width and height, so saturation
          // reaches exactly 1 and brightness exactly 0.
          if (x > viewSatBri.getMeasuredWidth())
            x = viewSatBri.getMeasuredWidth();
          if (y < 0.f)
            y = 0.f;
          if (y > viewSatBri.getMeasuredHeight())
            y = viewSatBri.getMeasuredHeight();

          // x across the width gives saturation 0 to 1, and y down the height gives brightness 1
          // to 0: in a 200×200 square, (50, 150) gives saturation 0.25 and brightness 0.25.
          setSaturation(1.f / viewSatBri.getMeasuredWidth() * x);
          setBrightness(1.f - (1.f / viewSatBri.getMeasuredHeight() * y));

          // update view
          updateSatBriCursor();
          viewNewColor.setBackgroundColor(getColor());
          return true;
        }
        return false;
      }
    });

    // Built with no builder buttons and the custom view given zero padding; the layout's own OK
    // and Cancel buttons close it.
    this.dialog = (new AlertDialog.Builder(context)).create();
    dialog.setView(view, 0, 0, 0, 0);
    // The back key or a touch outside cancels through this listener, which is the only route to
    // onCancel besides the Cancel button.
    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
      @Override
      public void onCancel(DialogInterface d) {
        if (ColorPickerDialog.this.listener != null) {
          ColorPickerDialog.this.listener.onCancel(ColorPickerDialog.this);
        }
      }
    });

    // Measured sizes and positions are zero until the first layout, so cursor placement waits for
    // it; the listener removes itself and runs only once.
    view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {

        updateHueCursor();
        if (ColorPickerDialog.this.hasAlpha)
          updateAlphaCursor();
        updateSatBriCursor();
        if (ColorPickerDialog.this.hasAlpha)
          updateOverlayGradient();
        view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
      }
    });

  }

  protected void updateHueCursor() {
    // Inverse of the hue touch mapping: hue 270 in a 360-pixel bar gives y = 90. Hue 0 gives the
    // full height, which is moved to the top to match 360 at the top.
    float y = viewHue.getMeasuredHeight() - (getHue() * viewHue.getMeasuredHeight() / 360.f);
    if (y == viewHue.getMeasuredHeight())
      y = 0.f;

    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cursor.getLayoutParams();

    // Margins are relative to the padded RelativeLayout, so the bar's position is reduced by the
    // layout padding and by half the cursor size to center the cursor on the point.
    layoutParams.leftMargin = (int) (viewHue.getLeft() - Math.floor(cursor.getMeasuredWidth() / 2) - layout.getPaddingLeft());
    layoutParams.topMargin = (int) (viewHue.getTop() + y - Math.floor(cursor.getMeasuredHeight() / 2) - layout.getPaddingTop());

    cursor.setLayoutParams(layoutParams);
  }

  protected void updateSatBriCursor() {

    // Inverse of the square's touch mapping: saturation 0.25 and brightness 0.25 in a 200×200
    // square put the target at (50, 150).
    float x = getSaturation() * viewSatBri.getMeasuredWidth();
    float y = (1 - getBrightness()) * viewSatBri.getMeasuredHeight();

    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) colorTarget.getLayoutParams();

    layoutParams.leftMargin = (int) (viewSatBri.getLeft() + x - Math.floor(colorTarget.getMeasuredWidth() / 2) - layout.getPaddingLeft());
    layoutParams.topMargin = (int) (viewSatBri.getTop() + y - Math.floor(colorTarget.getMeasuredHeight() / 2) - layout.getPaddingTop());

    colorTarget.setLayoutParams(layoutParams);
  }

  protected void updateAlphaCursor() {
    // Inverse of the alpha touch mapping: alpha 204 in a 255-pixel bar gives y = 51.
    float y = viewAlphaCheckered.getMeasuredHeight() - (getAlpha() * viewAlphaCheckered.getMeasuredHeight() / 255.f);

    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewAlphaCursor.getLayoutParams();

    layoutParams.leftMargin = (int) (viewAlphaCheckered.getLeft() - Math.floor(viewAlphaCursor.getMeasuredWidth() / 2) - layout.getPaddingLeft());
    layoutParams.topMargin = (int) (viewAlphaCheckered.getTop() + y - Math.floor(viewAlphaCursor.getMeasuredHeight() / 2) - layout.getPaddingTop());

    viewAlphaCursor.setLayoutParams(layoutParams);
  }

  private int getColor() {
    // HSVToColor gives an opaque color; the mask keeps RGB and the stored alpha is shifted into
    // the top byte.
    return Color.HSVToColor(hsv) & 0xffffff | alpha << 24;
  }

  private float getHue() {
    return hsv[0];
  }

  private void setHue(float hue) {
    hsv[0] = hue;
  }

  private float getAlpha() {
    return alpha;
  }

  private void setAlpha(int alpha) {
    this.alpha = alpha;
  }

  private float getSaturation() {
    return hsv[1];
  }

  private void setSaturation(float sat) {
    hsv[1] = sat;
  }

  private float getBrightness() {
    return hsv[2];
  }

  private void setBrightness(float bri) {
    hsv[2] = bri;
  }

  /**
   * The constructor only builds the dialog; this call displays it.
   */
  public void show() {
    dialog.show();
  }

  private void updateOverlayGradient() {
    // Vertical gradient from the current opaque color at the top to fully transparent at the
    // bottom, matching the alpha bar where the top means 255.
    GradientDrawable overlayGradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { Color.HSVToColor(hsv), 0x0 });
    viewOverlay.setBackgroundDrawable(overlayGradient);
  }
}
