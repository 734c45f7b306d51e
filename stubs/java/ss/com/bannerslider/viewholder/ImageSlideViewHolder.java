// Stand-in for the banner slider's slide holder: loads an image URL into its ImageView through the service given
// to Slider.init (nothing is loaded when no service was given).
package ss.com.bannerslider.viewholder;

import android.widget.ImageView;

import ss.com.bannerslider.ImageLoadingService;

public class ImageSlideViewHolder {
    public final ImageView imageView;
    private final ImageLoadingService imageLoadingService;

    public ImageSlideViewHolder(ImageView imageView, ImageLoadingService imageLoadingService) {
        this.imageView = imageView;
        this.imageLoadingService = imageLoadingService;
    }

    public void bindImageSlide(String url, int placeHolder, int errorDrawable) {
        if (imageLoadingService != null) {
            imageLoadingService.loadImage(url, placeHolder, errorDrawable, imageView);
        }
    }
}
