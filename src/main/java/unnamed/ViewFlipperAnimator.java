/*
 * Switches a ViewFlipper to the child with a given id by stepping forward or backward, with paired
 * slide, fade or scale animations. The animation set is chosen by the style number and loaded once
 * in the constructor. showNextView uses the right-hand pair of animations and showPreviousView
 * uses the left-hand pair.
 */
package unnamed;

import android.app.Activity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

public class ViewFlipperAnimator {
	private ViewFlipper flipper;
	private Activity activity;
	private Animation slideInLeft, slideOutRight, slideInRight, slideOutLeft;
	/**
	 * The style is fixed at construction, because the animations are loaded only then.
	 */
	private int style = 0;
	public ViewFlipperAnimator(Activity activity, ViewFlipper flipper, int style) {
		this.activity = activity;
		this.style = style;
		this.flipper = flipper;
		loadAnimations();
	}
	private void loadAnimations() {
		// Style 0 and style 1 load separate slide animations for each direction. Styles 3 and 4
		// load the same in and out pair for both directions. Style 2 loads nothing and leaves all
		// four fields null. Any other value gets the scale pair.
		if (style == 0) {
			slideInLeft = AnimationUtils.loadAnimation(activity, AppResources.Anim.moviecreator_trans_in_animation_left);
			slideOutLeft = AnimationUtils.loadAnimation(activity, AppResources.Anim.moviecreator_trans_out_animation_left);
			slideInRight = AnimationUtils.loadAnimation(activity, AppResources.Anim.moviecreator_trans_in_animation_right);
			slideOutRight = AnimationUtils.loadAnimation(activity, AppResources.Anim.moviecreator_trans_out_animation_right);
		} else if (style == 4) {
			slideInLeft = AnimationUtils.loadAnimation(activity, AppResources.Anim.moviecreator_bottobar_in_animation);
			slideOutLeft = AnimationUtils.loadAnimation(activity, AppResources.Anim.moviecreator_bottobar_out_animation);
			slideInRight = AnimationUtils.loadAnimation(activity, AppResources.Anim.moviecreator_bottobar_in_animation);
			slideOutRight = AnimationUtils.loadAnimation(activity, AppResources.Anim.moviecreator_bottobar_out_animation);
			
		} else if (style == 1) {
			slideInLeft = AnimationUtils.loadAnimation(activity, AppResources.Anim.moviecreator_trans2_in_animation_left);
			slideOutLeft = AnimationUtils.loadAnimation(activity, AppResources.Anim.moviecreator_trans2_out_animation_left);
			slideInRight = AnimationUtils.loadAnimation(activity, AppResources.Anim.moviecreator_trans2_in_animation_right);
			slideOutRight = AnimationUtils.loadAnimation(activity, AppResources.Anim.moviecreator_trans2_out_animation_right);
		} else if (style == 3) {
			// For style 3 the incoming view fades in and the outgoing view fades out.
			slideInLeft = AnimationUtils.loadAnimation(activity, AppResources.Anim.moviecreator_fadein);
			slideOutLeft = AnimationUtils.loadAnimation(activity, AppResources.Anim.moviecreator_fadeout);
			slideInRight = AnimationUtils.loadAnimation(activity, AppResources.Anim.moviecreator_fadein);
			slideOutRight = AnimationUtils.loadAnimation(activity, AppResources.Anim.moviecreator_fadeout);
		} else if (style != 2) {
			slideInLeft = AnimationUtils.loadAnimation(activity, AppResources.Anim.moviecreator_scale_in_vf);
			slideOutLeft = AnimationUtils.loadAnimation(activity, AppResources.Anim.moviecreator_scale_out_vf);
			slideInRight = AnimationUtils.loadAnimation(activity, AppResources.Anim.moviecreator_scale_in_vf);
			slideOutRight = AnimationUtils.loadAnimation(activity, AppResources.Anim.moviecreator_scale_out_vf);
		}
	}
	/**
	 * Applies the forward animations and then calls showNext until the current child has the given
	 * id. For example, with children A, B and C, A current and C requested, showNext runs twice.
	 * If the requested child is already current, nothing changes.
	 */
	public void showNextView(int viewId) {
		flipper.setInAnimation(slideInRight);
		flipper.setOutAnimation(slideOutRight);
		int currentViewId = flipper.getCurrentView().getId();
		// The id is read again at the top of each pass, so the loop stops as soon as the wanted
		// child is showing.
		while (currentViewId != viewId) {
			currentViewId = flipper.getCurrentView().getId();
			if (currentViewId == viewId) {
				break;
			}
			flipper.showNext();
		}
	}
	/**
	 * Works like showNextView, but steps backward with the left-hand animations, so moving from C
	 * to A takes two showPrevious calls.
	 */
	public void showPreviousView(int viewId) {
		flipper.setInAnimation(slideInLeft);
		flipper.setOutAnimation(slideOutLeft);
		int currentViewId = flipper.getCurrentView().getId();
		while (currentViewId != viewId) {
			currentViewId = flipper.getCurrentView().getId();
			if (currentViewId == viewId) {
				break;
			}
			flipper.showPrevious();
		}
	}
}
