package com.ixrinix;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import ss.com.bannerslider.ImageLoadingService;

/**
 * Loads the banner slider's images through Picasso, showing the placeholder while loading and the
 * error image when the image can't load.
 */
public class PicassoImageLoadingService implements ImageLoadingService {
    private final Picasso picasso;

    public PicassoImageLoadingService(Context context) {
        picasso = new Picasso.Builder(context).build();
    }

    @Override
    public void loadImage(String url, int placeHolder, int errorDrawable, ImageView imageView) {
        picasso.load(url).placeholder(placeHolder).error(errorDrawable).into(imageView);
    }
}
