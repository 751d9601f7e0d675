// Stand-in for AndBase's AbImageLoader: hands images on to Universal Image Loader.
package com.ab.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class AbImageLoader {
    private static AbImageLoader instance;

    public interface OnImageListener2 {
        void onEmpty();

        void onLoading();

        void onError();

        void onSuccess(Bitmap bitmap);
    }

    public static synchronized AbImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new AbImageLoader();
        }
        return instance;
    }

    /** Cache ages are Universal Image Loader's business. */
    public void setCacheMaxAge(int cacheMaxAge) {
    }

    public void display(ImageView imageView, String url) {
        ImageLoader.getInstance().displayImage(url, imageView);
    }

    /** Shows loadingView while the image loads, sized to desiredWidth x desiredHeight. */
    public void display(ImageView imageView, final View loadingView, String url, int desiredWidth, int desiredHeight) {
        ImageLoader.getInstance().displayImage(url, new ImageViewAware(imageView), null,
                new ImageSize(desiredWidth, desiredHeight), new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String uri, View view) {
                        loadingView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
                        loadingView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingFailed(String uri, View view, FailReason reason) {
                        loadingView.setVisibility(View.GONE);
                    }
                }, null);
    }

    public void download(String url, int desiredWidth, int desiredHeight, final OnImageListener2 listener) {
        if (url == null || url.isEmpty()) {
            listener.onEmpty();
            return;
        }
        listener.onLoading();
        ImageLoader.getInstance().loadImage(url, new ImageSize(desiredWidth, desiredHeight), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
                listener.onSuccess(bitmap);
            }

            @Override
            public void onLoadingFailed(String uri, View view, FailReason reason) {
                listener.onError();
            }
        });
    }

    /** The app calls this right after display(); pending loads are left to finish. */
    public void cancelAll() {
    }
}
