/*
 * Loads an ad item's icon into an ImageView with Glide, using the Context held by the loader.
 */
package com.pelravo.adv.more.ui;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pelravo.videoeditor.R;

import unnamed.AdItem;

public class AdImageLoader {
    public Context context;

    public AdImageLoader(Context context){
        this.context = context;
    }
    public final void loadIcon(ImageView imageView, AdItem adItem) {
        // A null or empty icon URL and a failed Glide load both end with the icon_fail_load
        // drawable.
        if (!TextUtils.isEmpty(adItem.getIconUrl())) {
            Glide.with(context).load(adItem.getIconUrl())
                    .error(R.drawable.icon_fail_load)
                    .into(imageView);
        } else {
            imageView.setImageResource(R.drawable.icon_fail_load);
        }
    }
}
