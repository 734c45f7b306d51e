// Stand-in for the banner slider: shows only the selected slide in one ImageView filling the view.
// No paging, no auto-scroll, no indicators (the indicator style is ignored).
package ss.com.bannerslider;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import ss.com.bannerslider.adapters.SliderAdapter;
import ss.com.bannerslider.viewholder.ImageSlideViewHolder;

public class Slider extends FrameLayout {
    private static ImageLoadingService imageLoadingService;

    private final ImageView imageView;
    private SliderAdapter adapter;

    public Slider(Context context) {
        this(context, null);
    }

    public Slider(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public static void init(ImageLoadingService service) {
        imageLoadingService = service;
    }

    public void setIndicatorStyle(int indicatorStyle) {
    }

    /**
     * Only stores the adapter, and nothing shows until setSelectedSlide is called, whereas the
     * library's Slider shows its slides as soon as an adapter is set.
     */
    public void setAdapter(SliderAdapter adapter) {
        this.adapter = adapter;
    }

    public void setSelectedSlide(int position) {
        if (adapter != null && position >= 0 && position < adapter.getItemCount()) {
            adapter.onBindImageSlide(position, new ImageSlideViewHolder(imageView, imageLoadingService));
        }
    }
}
