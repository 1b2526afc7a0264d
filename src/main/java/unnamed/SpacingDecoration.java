package unnamed;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts a fixed space after each item of a list: to its right when the orientation is
 * LinearLayoutManager.HORIZONTAL (0), below it otherwise.
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {
	private final int space;
	private final int orientation;

	public SpacingDecoration(int space, int orientation) {
		this.space = space;
		this.orientation = orientation;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		if (orientation == LinearLayoutManager.HORIZONTAL) {
			outRect.right = space;
		} else {
			outRect.bottom = space;
		}
	}
}
