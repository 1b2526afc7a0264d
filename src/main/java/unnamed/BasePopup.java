package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Wraps a PopupWindow for popups anchored to a view. A touch outside the popup dismisses it.
 */
public class BasePopup {
	protected Context context;
	protected PopupWindow popupWindow;
	protected WindowManager windowManager;
	private View rootView;

	public BasePopup(Context context) {
		this.context = context;
		popupWindow = new PopupWindow(context);
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					popupWindow.dismiss();
					return true;
				}
				return false;
			}
		});
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	}

	/**
	 * Called before each show: the window wraps its content, takes focus and watches outside
	 * touches. The transparent background lets the content draw its own frame and arrow.
	 */
	protected void preShow() {
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setContentView(rootView);
	}

	public void setContentView(View root) {
		rootView = root;
		popupWindow.setContentView(root);
	}

	public void dismiss() {
		popupWindow.dismiss();
	}
}
