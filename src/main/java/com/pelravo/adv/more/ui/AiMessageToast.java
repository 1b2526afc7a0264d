/*
 * Shows a custom long toast with a text bubble and a body image, and a hand image that is animated
 * when it is shown. Each message is placed on the left or the right. The two-argument overloads
 * pick a side at random, then call the matching four-argument overload. That overload builds the
 * view on the UI thread. applyAnimation sets the toast's gravity and returns the arm animation for
 * the chosen side. The side is chosen by comparing the layout id with LAYOUT_LEFT and
 * LAYOUT_RIGHT, so those constants must be the values passed in.
 */
package com.pelravo.adv.more.ui;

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

import com.pelravo.videoeditor.R;

import java.util.Random;

public class AiMessageToast {
    public static final int LAYOUT_LEFT = R.layout.ai_mes_content_left;
    public static final int LAYOUT_RIGHT = R.layout.ai_mes_content_right;

    /**
     * nextInt(2) returns 0 or 1 with equal chance. 0 selects the left layout, and 1, caught by
     * default, selects the right one. The text is always centred.
     */
    public static void showMessage(Activity activity, String label) {
        switch (new Random().nextInt(2)) {
            case 0:
                showMessage(activity, label, LAYOUT_LEFT,Gravity.CENTER);
                break;

            default:
                showMessage(activity, label, LAYOUT_RIGHT,Gravity.CENTER);
                break;
        }
    }

    /**
     * Same random choice of side as the String overload, with the text given as a string resource
     * id.
     */
    public static void showMessage(Activity activity, int strId) {
        switch (new Random().nextInt(2)) {
            case 0:
                showMessage(activity, strId, LAYOUT_LEFT,Gravity.CENTER);
                break;

            default:
                showMessage(activity, strId, LAYOUT_RIGHT,Gravity.CENTER);
                break;
        }
    }

    /**
     * Safe to call from any thread, because the whole build and show runs inside runOnUiThread.
     * The resource id is resolved to text only there.
     */
    public static void showMessage(final Activity activity, final int strId,final int layout,final int gravity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    LayoutInflater inflater = activity.getLayoutInflater();
                    View row = inflater.inflate(layout,
                            (ViewGroup) activity.findViewById(R.id.root_ai_mes));
                    TextView textContent = (TextView) row.findViewById(R.id.tv_ai_mes_content);
                    ImageView imgBody=(ImageView) row.findViewById(R.id.img_ai_body);
                    ImageView imgHand=(ImageView) row.findViewById(R.id.img_ai_hand);
                    textContent.setText(activity.getString(strId));
                    textContent.setGravity(gravity);
                    // Any layout other than LAYOUT_LEFT gets the right-facing body image.
                    if(layout==LAYOUT_LEFT){
                        setBodyLeftImage(imgBody);
                    }else{
                        setBodyRightImage(imgBody);
                    }

                    Toast toast = new Toast(activity);
                    toast.setView(row);
                    toast.setDuration(Toast.LENGTH_LONG);
                    // The animation starts only when the layout leaves the hand visible. Calling
                    // applyAnimation here also sets the toast's gravity, so that gravity is not
                    // set when the hand is GONE.
                    if(imgHand.getVisibility()!=View.GONE){
                        imgHand.startAnimation(applyAnimation(activity, toast, layout));
                    }
                    toast.show();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * Same steps as the resource-id overload, but the given string is shown as it is.
     */
    public static void showMessage(final Activity activity, final String message,final int layout,final int gravity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    LayoutInflater inflater = activity.getLayoutInflater();
                    View row = inflater.inflate(layout,
                            (ViewGroup) activity.findViewById(R.id.root_ai_mes));
                    TextView textContent = (TextView) row.findViewById(R.id.tv_ai_mes_content);
                    ImageView imgBody=(ImageView) row.findViewById(R.id.img_ai_body);
                    ImageView imgHand=(ImageView) row.findViewById(R.id.img_ai_hand);
                    textContent.setText(message);
                    textContent.setGravity(gravity);
                    if(layout==LAYOUT_LEFT){
                        setBodyLeftImage(imgBody);
                    }else{
                        setBodyRightImage(imgBody);
                    }

                    Toast toast = new Toast(activity);
                    toast.setView(row);
                    toast.setDuration(Toast.LENGTH_LONG);
                    if(imgHand.getVisibility()!=View.GONE){
                        imgHand.startAnimation(applyAnimation(activity, toast, layout));
                    }
                    toast.show();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * Left layout: the toast is placed bottom-left with the left arm animation. Right layout:
     * bottom-right with the right arm animation. Any other layout id returns null and leaves the
     * toast's gravity unchanged. The offsets are zero, so the toast sits in the screen corner.
     */
    @SuppressLint("RtlHardcoded")
    public static Animation applyAnimation(Activity activity, Toast toast, int layout) {
        Animation animation = null;

        if (layout == LAYOUT_LEFT) {
            animation = AnimationUtils.loadAnimation(activity, R.anim.ai_arm_left);
            toast.setGravity(Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        }

        if (layout == LAYOUT_RIGHT) {
            toast.setGravity(Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
            animation = AnimationUtils.loadAnimation(activity, R.anim.ai_arm_right);
        }

        return animation;
    }
    private static void setBodyLeftImage(ImageView imageView){
        imageView.setImageResource(R.drawable.ai_body_left);
    }
    private static void setBodyRightImage(ImageView imageView){
        imageView.setImageResource(R.drawable.ai_body_right);
    }
}
