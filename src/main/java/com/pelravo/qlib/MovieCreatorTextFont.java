/*
 * A TextView that can use a font file from the app's assets, named by a custom XML attribute or
 * set later through setFontAsset. The XML constructors read the attribute, while the Activity
 * constructor reads none and keeps the default typeface.
 */
package com.pelravo.qlib;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import unnamed.AppResources;

public class MovieCreatorTextFont extends TextView{

    String tag = "MovieCreatorTextFont";
    private String fontPath = "";

    public MovieCreatorTextFont(Activity context) {
        super(context);

    }

    public MovieCreatorTextFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public MovieCreatorTextFont(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs){
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, AppResources.Styleable.Text_Font);
        // getString returns null when the font attribute itself is absent. A null or empty path
        // leaves the typeface unchanged, and the TypedArray is recycled once it has been read.
        if(typedArray != null && typedArray.getIndexCount() > 0){
            fontPath = typedArray.getString(AppResources.Styleable.Text_Font_Font);
        }

        if(fontPath != null && !fontPath.equals("")){
            setTypeface(Typeface.createFromAsset(context.getAssets(), fontPath));
        }
        typedArray.recycle();

    }

    public void setFontAsset(Context context,String path){
        setTypeface(Typeface.createFromAsset(context.getAssets(), path));
    }
}
