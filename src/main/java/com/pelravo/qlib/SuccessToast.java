/*
 * Shows a long-duration success toast with a message and a robot figure in a bottom corner,
 * following the same flow as the error toast. show(activity, content) picks the left or right
 * layout at random. The four-argument show builds the toast on the UI thread and sets a
 * side-specific robot body image. When the hand view is visible it also starts the hand animation
 * through buildAnimation, which sets the corner as well.
 */
package com.pelravo.qlib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Random;

import unnamed.AppResources;

public class SuccessToast {
    public static final int LEFT_SUCCESS = AppResources.Layout.moviecreator_toast_left_suces;
    public static final int RIGHT_SUCCESS = AppResources.Layout.moviecreator_toast_right_suces;

    @SuppressLint("RtlHardcoded")
    public static Animation buildAnimation(Activity activity, Toast toast, int type){
        Animation animation = null;
        if(type == LEFT_SUCCESS){
            animation = AnimationUtils.loadAnimation(activity, AppResources.Anim.moviecreator_retorehandrobo_toast_left2);
            toast.setGravity(Gravity.BOTTOM|Gravity.LEFT, 0, 0);
        }
        if(type == RIGHT_SUCCESS){
            toast.setGravity(Gravity.BOTTOM|Gravity.RIGHT, 0, 0);
            animation = AnimationUtils.loadAnimation(activity, AppResources.Anim.moviecreator_retorehandrobo_toast_right2);
        }
        return animation;
    }
    /**
     * position sets the message text's gravity inside the toast. Called from a background thread,
     * this returns before the toast is built.
     */
    public static void show(final Activity activity, final String content, final int layout_id, final int position){
        activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    LayoutInflater inflater = activity.getLayoutInflater();
                    View layout = inflater.inflate(layout_id,
                            (ViewGroup) activity.findViewById(AppResources.Id.root_layout_toast));

                    TextView tv_content_toast = (TextView) layout.findViewById(AppResources.Id.tv_content_toast);
                    ImageView imgRobotBody = (ImageView)layout.findViewById(AppResources.Id.img_body_robot);
                    ImageView imgRobotHand = (ImageView) layout.findViewById(AppResources.Id.img_hand_robot);
                    tv_content_toast.setText(content);
                    tv_content_toast.setGravity(position);
                    // Only LEFT_SUCCESS gets the random left image; every other id gets the single
                    // right image.
                    if(layout_id == LEFT_SUCCESS){
                        setLeftRobotImage(imgRobotBody);
                    }
                    else{
                        setRightRobotImage(imgRobotBody);
                    }

                    //using the toast object.Toast object needs a context
                    Toast toast = new Toast(activity);
                    toast.setView(layout);
                    toast.setDuration(Toast.LENGTH_LONG);
                    // Skipping buildAnimation for a GONE hand also skips setting the corner, so
                    // the toast keeps its default placement.
                    if(imgRobotHand.getVisibility() != View.GONE){
                        imgRobotHand.startAnimation(buildAnimation(activity, toast, layout_id));
                    }
                    toast.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private static void setLeftRobotImage(ImageView imageView) {
        Random r = new Random();
        // Values 0 to 4 each select one image with a 1 in 12 chance. Values 5 to 11 fall to the
        // default, so l2_1 shows 7 times in 12.
        int i = r.nextInt(12);
        switch(i) {
            case 0:
                imageView.setImageResource(AppResources.Drawable.moviecreator_robot_l2_2);
                break;
            case 1:
                imageView.setImageResource(AppResources.Drawable.moviecreator_robot_l2_3);
                break;
            case 2:
                imageView.setImageResource(AppResources.Drawable.moviecreator_robot_l2_4);
                break;
            case 3:
                imageView.setImageResource(AppResources.Drawable.moviecreator_robot_l2_5);
                break;
            case 4:
                imageView.setImageResource(AppResources.Drawable.moviecreator_robot_l2_c);
                break;
            default:
                imageView.setImageResource(AppResources.Drawable.moviecreator_robot_l2_1);
        }
    }

    private static void setRightRobotImage(ImageView imageView) {
        imageView.setImageResource(AppResources.Drawable.moviecreator_robot_r2_1);
    }

    public static void show(Activity activity, String content) {
        Random r = new Random();
        // 0 selects the left layout and 1 the right, each half the time, both with centered text.
        int i = r.nextInt(2);
        switch(i){
            case 0:
                show(activity, content, LEFT_SUCCESS,Gravity.CENTER);
                break;
            default:
                show(activity,content,RIGHT_SUCCESS,Gravity.CENTER);
        }
    }
}
