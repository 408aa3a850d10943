package com.wx.mayifenqi.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import android.graphics.drawable.Drawable;

public class ImageLoader {
    /**
     * Shows an image url (String) or a drawable resource id (Integer) in the view through Glide.
     */
    public static void loadImage(Context context, Object model, ImageView view, boolean centerCrop) {
        RequestBuilder<Drawable> request = Glide.with(context).load(model);
        if (centerCrop) {
            request = request.centerCrop();
        }
        request.into(view);
    }
}
