/*
 * Gives a grid view a layout animation, so its cells play an alpha animation one after another
 * when laid out.
 */
package unnamed;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.GridView;

public class GridAnimator {
	public static void applyListAnimation(Context context, GridView gridView) {
		Animation animation = AnimationUtils.loadAnimation(context, AppResources.Anim.moviecreator_anim_listgame_alpha);
		if (animation != null) {
			// The 0.1 delay starts each cell a tenth of the animation's duration after the one
			// before it; if loading returns null, the grid keeps its existing animation.
			LayoutAnimationController controller = new LayoutAnimationController(animation, 0.1f);
			gridView.setLayoutAnimation(controller);
		}
	}
}
