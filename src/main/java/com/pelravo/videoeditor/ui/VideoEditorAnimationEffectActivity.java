/*
 * Base activity subclass that turns off the transition animation before BaseActivity's onCreate
 * runs. It holds an image view, a matrix and bounds for subclasses, and a public enabled flag set
 * through setEnabled.
 */
package com.pelravo.videoeditor.ui;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Bundle;
import android.widget.ImageView;

public class VideoEditorAnimationEffectActivity extends BaseActivity {

    protected ImageView imageView;
    private final Matrix matrix = new Matrix();
    public boolean enabled = false;
    private RectF bounds = new RectF();

    private int effectType = 1;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
    }
}
