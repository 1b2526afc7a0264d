/*
 * Shows a long-duration custom toast with a message and a robot figure on the left or right edge
 * of the screen. Every show overload leads into one of the two four-argument versions. Those run
 * on the UI thread, inflate the chosen layout, fill in the text and pick a robot body image by
 * side. When the hand view is visible they start its animation through buildAnimation, which also
 * pins the toast to a bottom corner. The layout id decides the side throughout: only LEFT_ERROR
 * counts as left, and any other id is treated as right.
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

public class ErrorToast {
    /**
     * Layout resource ids; the four-argument show methods compare layout_id against LEFT_ERROR to
     * choose the side and the robot images.
     */
    public static final int LEFT_ERROR = AppResources.Layout.moviecreator_toast_left_error;
    public static final int RIGHT_ERROR = AppResources.Layout.moviecreator_toast_right_error;

    @SuppressLint("RtlHardcoded")
    public static Animation buildAnimation(Activity activity, Toast toast, int type){
        Animation animation;
        if (type == LEFT_ERROR ) {
            animation = AnimationUtils.loadAnimation(activity, AppResources.Anim.moviecreator_retorehandrobo_toast_left2);
            toast.setGravity(Gravity.BOTTOM|Gravity.LEFT, 0, 0);
        } else {
            animation = AnimationUtils.loadAnimation(activity, AppResources.Anim.moviecreator_retorehandrobo_toast_left2);
            toast.setGravity(Gravity.BOTTOM|Gravity.RIGHT, 0, 0);
        }
        return animation;
    }

    private static void setRightRobotImage(ImageView imageView) {
        imageView.setImageResource(AppResources.Drawable.moviecreator_robot_r2_1);
    }

    private static void setLeftRobotImage(ImageView imageView) {
        Random r = new Random();
        // nextInt(12) yields 0 to 11. Cases 0 to 4 each pick a distinct image with a 1 in 12
        // chance, and the default covers 5 to 11, so l1_1 appears 7 times in 12.
        int i = r.nextInt(12);
        switch(i) {
            case 0:
                imageView.setImageResource(AppResources.Drawable.moviecreator_robot_l1_2);
                break;
            case 1:
                imageView.setImageResource(AppResources.Drawable.moviecreator_robot_l1_3);
                break;
            case 2:
                imageView.setImageResource(AppResources.Drawable.moviecreator_robot_l1_4);
                break;
            case 3:
                imageView.setImageResource(AppResources.Drawable.moviecreator_robot_l1_5);
                break;
            case 4:
                imageView.setImageResource(AppResources.Drawable.moviecreator_robot_l1_c);
                break;
            default:
                imageView.setImageResource(AppResources.Drawable.moviecreator_robot_l1_1);
        }
    }

    /**
     * content_resource_id must name a string resource, and position is a Gravity value for the
     * message text inside the toast, not for the toast itself. Called from a background thread,
     * this returns before the toast is built.
     */
    public static void show(final Activity activity, final int content_resource_id, final int layout_id, final int position) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    LayoutInflater inflater = activity.getLayoutInflater();
                    View layout = inflater.inflate(layout_id,
                            (ViewGroup) activity.findViewById(AppResources.Id.root_layout_toast));
                    TextView tv_content_toast = (TextView) layout.findViewById(AppResources.Id.tv_content_toast);
                    ImageView imgRobotBody = (ImageView) layout.findViewById(AppResources.Id.img_body_robot);
                    ImageView imgRobotHand = (ImageView) layout.findViewById(AppResources.Id.img_hand_robot);
                    tv_content_toast.setText(activity.getString(content_resource_id));
                    tv_content_toast.setGravity(position);

                    // The side is chosen by exact id match: LEFT_ERROR gets a random left image,
                    // and anything else gets the fixed right image.
                    if (layout_id == LEFT_ERROR) {
                        setLeftRobotImage(imgRobotBody);
                    } else {
                        setRightRobotImage(imgRobotBody);
                    }
                    //using the toast object.Toast object needs a context
                    Toast toast = new Toast(activity);
                    toast.setView(layout);
                    toast.setDuration(Toast.LENGTH_LONG);

                    // When the hand view is GONE, buildAnimation is skipped, so the toast keeps
                    // its default gravity instead of being pinned to a bottom corner.
                    if (imgRobotHand.getVisibility() != View.GONE) {
                        imgRobotHand.startAnimation(buildAnimation(activity, toast, layout_id));
                    }
                    toast.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void show(final Activity activity, final String content, final int layout_id, final int position){
        activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    LayoutInflater inflater = activity.getLayoutInflater();
                    View layout = inflater.inflate(layout_id,
                            (ViewGroup) activity.findViewById(AppResources.Id.root_layout_toast));
                    TextView tv_content_toast = (TextView) layout.findViewById(AppResources.Id.tv_content_toast);
                    ImageView imgRobotHand = (ImageView) layout.findViewById(AppResources.Id.img_hand_robot);
                    ImageView imgRobotBody = (ImageView)layout.findViewById(AppResources.Id.img_body_robot);
                    tv_content_toast.setText(content);
                    tv_content_toast.setGravity(position);
                    if(layout_id == LEFT_ERROR){
                        setLeftRobotImage(imgRobotBody);
                    }
                    else{
                        setRightRobotImage(imgRobotBody);
                    }
                    //using the toast object.Toast object needs a context
                    Toast toast = new Toast(activity);
                    toast.setView(layout);
                    toast.setDuration(Toast.LENGTH_LONG);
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

    public static void show(Activity activity, int content_resource_id) {
        // Resource-id messages always use the left layout with centered text.
        show(activity, content_resource_id, LEFT_ERROR,Gravity.CENTER);
    }

    public static void show(Activity activity, String content) {
        Random r = new Random();
        // nextInt(2) yields 0 or 1, so the left and right layouts are each picked half the time,
        // both with centered text.
        int i = r.nextInt(2);
        switch(i){
            case 0:
                show(activity, content, LEFT_ERROR,Gravity.CENTER);
                break;
            default:
                show(activity,content,RIGHT_ERROR,Gravity.CENTER);
        }
    }
}
