// Stand-in for the banner slider's image loading hook; the app supplies the implementation.
package ss.com.bannerslider;

import android.widget.ImageView;

public interface ImageLoadingService {
    void loadImage(String url, int placeHolder, int errorDrawable, ImageView imageView);
}
