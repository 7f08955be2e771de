/*
 * Feeds a ViewPager with one full-size ImageView per URL in the list, loading each image with
 * Glide. One constructor attaches a click listener to every page; the other leaves the listener
 * null and can instead request rounded corners. Pages are created and removed on demand, and each
 * page view doubles as its own key object.
 */
package com.torvovo.etaggo.ui.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class SimpleImagePagerAdapter extends PagerAdapter {
    private List<String> urlList;
    private Context mContext;
    private View.OnClickListener mOnClickListener;
    /**
     * Only set by the second constructor; it stays false otherwise, so pages with a click listener
     * are never rounded.
     */
    private boolean isRounded;

    public SimpleImagePagerAdapter(Context context,
                                   List<String> urlList,
                                   View.OnClickListener onClickListener) {
        mContext = context;
        this.urlList = urlList;
        mOnClickListener = onClickListener;
    }

    public SimpleImagePagerAdapter(Context context,
                                   List<String> urlList,
                                   boolean isRounded) {
        mContext = context;
        this.urlList = urlList;
        this.isRounded = isRounded;
    }

    @Override
    public int getCount() {
        return urlList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        // Null when built by the rounding constructor, leaving the page without a click handler.
        imageView.setOnClickListener(mOnClickListener);
        
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 
                ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // The view must be added to the container here, as the pager does not attach the returned
        // object itself.
        container.addView(imageView);

        RequestOptions requestOptions = new RequestOptions();
        if (isRounded) {
            // Crops to fill before rounding the corners with a radius of 30 px.
            requestOptions = requestOptions.transform(new CenterCrop(), new RoundedCorners(30));
            Glide.with(mContext)
                    .load(urlList.get(position))
                    .override(layoutParams.width, layoutParams.height)
                    .apply(requestOptions)
                    .into(imageView);
        } else {
            Glide.with(mContext)
                    .load(urlList.get(position))
                    .override(layoutParams.width, layoutParams.height)
                    .into(imageView);
        }
        
        // Returned as the key that isViewFromObject and destroyItem receive back.
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
