/*
 * Static helpers that load network images into ImageViews through Glide, using a few preset
 * ImageLoaderConfig profiles for placeholder, error image, caching and priority. Before each
 * request, display and displayCirclesPhoto rewrite the URL's w/h query to the size mIconSize holds
 * for the chosen config. They then pick a Glide RequestManager tied to the caller's Activity or
 * Fragment, apply the config and start the load into the view. displayCirclesPhoto adds
 * CircleTransform to cut the bitmap to a circle, and downloadOnly prefetches into Glide's cache on
 * one background thread. init must run first, since it fills the size map both paths read.
 */
package com.milavia.tv.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.milavia.tv.fscommon.log.FSLogcat;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FSImageLoader {

    private static final String TAG = "FSImageLoader";

    /**
     * Maps each config to its size query, keyed by the static config instances; it stays empty
     * until init, and a config without an entry, such as gifConfig or a caller's own, leaves its
     * URL unchanged.
     */
    private static Map<ImageLoaderConfig, String> mIconSize;
    /**
     * Letter case is ignored, and replaceAll rewrites every occurrence in the URL.
     */
    private static final Pattern SIZE_PATTERN;
    /**
     * A single thread, so prefetches run one after another in submission order.
     */
    private static Executor mDownloadExecutor = Executors.newSingleThreadExecutor();

    static {
        mIconSize = new HashMap<ImageLoaderConfig, String>();
        SIZE_PATTERN = Pattern.compile("w=\\d+&h=\\d+", Pattern.CASE_INSENSITIVE);
    }

    private static ImageLoaderConfig defaultConfig = new ImageLoaderConfig.Builder()
            .setPlaceHolderResId(R.drawable.image_default_layout)
            .setErrorResId(R.drawable.image_default_layout)
            .setSkipMemoryCache(false)
            .setDiskCacheStrategy(ImageLoaderConfig.DiskCache.ALL)
            .setLoadPriority(ImageLoaderConfig.LoadPriority.HIGH)
            .build();

    private static ImageLoaderConfig gifConfig = new ImageLoaderConfig.Builder()
            .setPlaceHolderResId(R.drawable.image_default_layout)
            .setErrorResId(R.drawable.image_default_layout)
            .setSkipMemoryCache(false)
            .setDiskCacheStrategy(ImageLoaderConfig.DiskCache.ALL)
            .setLoadPriority(ImageLoaderConfig.LoadPriority.HIGH)
            .setGif(true)
            .build();

    private static ImageLoaderConfig topicConfig = new ImageLoaderConfig.Builder()
            .setPlaceHolderResId(R.drawable.topic_default_backg)
            .setErrorResId(R.drawable.topic_default_backg)
            .setSkipMemoryCache(false)
            .setDiskCacheStrategy(ImageLoaderConfig.DiskCache.ALL)
            .setLoadPriority(ImageLoaderConfig.LoadPriority.IMMEDIATE).build();

    private static ImageLoaderConfig topicPhotoConfig = new ImageLoaderConfig.Builder()
            .setPlaceHolderResId(R.drawable.topic_img_default_photo)
            .setErrorResId(R.drawable.topic_img_default_photo)
            .setSkipMemoryCache(false)
            .setDiskCacheStrategy(ImageLoaderConfig.DiskCache.ALL)
            .setLoadPriority(ImageLoaderConfig.LoadPriority.HIGH).build();

    /**
     * Registers the rewrite size for three configs; calling it again overwrites the same entries.
     */
    public static void init(Context ctx) {
        mIconSize.put(defaultConfig, "w=640&h=360");
        mIconSize.put(topicConfig, "w=222&h=164");
        mIconSize.put(topicPhotoConfig, "w=150&h=150");
    }

    /**
     * Round photo using topicPhotoConfig, so the URL gets w=150&h=150 once init has run.
     */
    public static void displayPhoto(Object fragment, String url, ImageView iv) {
        displayCirclesPhoto(fragment, url, iv, topicPhotoConfig, null);
    }

    /**
     * 使用Glide 提前下载进图片缓存 只下载不展示
     *
     * @param applicationContext context
     * @param url  网络下载url
     */
    public static void downloadOnly(final Context applicationContext, final String url) {
        // Hands the URL to a DownloadImageOnlyTask on the shared single-thread executor and
        // returns at once.
        DownloadImageOnlyTask downloadImageOnlyTask = new DownloadImageOnlyTask(applicationContext);
        downloadImageOnlyTask.executeOnExecutor(mDownloadExecutor,url);
    }

    public static void display(Object fragment, String url, ImageView iv) {
        display(fragment, url, iv, null, null);
    }

    public static void displayTopic(Object fragment, String url, ImageView iv) {
        display(fragment, url, iv, topicConfig, null);
    }

    public static void displayTopic(Object fragment, String url, ImageView iv, ImageLoaderListener listener) {
        display(fragment, url, iv, topicConfig, listener);
    }

    public static void display(Object fragment, String url, ImageView iv, ImageLoaderConfig config) {
        display(fragment, url, iv, config, null);
    }

    public static void displayGif(Object fragment, String url, ImageView iv) {
        display(fragment, url, iv, gifConfig, null);
    }

    /**
     * Central path for all display overloads; a null config means defaultConfig, and a null
     * fragment falls back to the view's Context.
     */
    public static void display(Object fragment, String url, ImageView iv, ImageLoaderConfig config, ImageLoaderListener listener) {
        try {
            if (config == null) {
                config = defaultConfig;
            }

            if (fragment == null) {
                fragment = iv.getContext();
            }

            // Size rewrite: an existing w=..&h=.. pair is replaced, otherwise the pair is appended
            // after ? or &. Example with defaultConfig: a.jpg?w=100&h=80 becomes
            // a.jpg?w=640&h=360, a.jpg becomes a.jpg?w=640&h=360, and a.jpg?x=1 becomes
            // a.jpg?x=1&w=640&h=360.
            if (mIconSize.containsKey(config)) {
                Matcher m = SIZE_PATTERN.matcher(url);
                if (m.find()) {
                    url = m.replaceAll(mIconSize.get(config));
                } else {
                    if (url.contains("?")) {
                        url = url + "&" + mIconSize.get(config);
                    } else {
                        url = url + "?" + mIconSize.get(config);
                    }
                }
            }

            RequestManager glide = null;

            // FragmentActivity is tested before Activity because it is a subclass; the most
            // specific overload binds the request to that lifecycle, so Glide pauses or clears it
            // with the screen, and anything else uses the view's Context.
            if (fragment instanceof FragmentActivity) {
                // Glide.get creates the Glide singleton from the application context if it does
                // not exist yet.
                Glide.get(iv.getContext().getApplicationContext());
                glide = Glide.with((FragmentActivity) fragment);
            } else if (fragment instanceof Fragment) {
                Glide.get(iv.getContext().getApplicationContext());
                glide = Glide.with((Fragment) fragment);
            } else if (fragment instanceof Activity) {
                Glide.get(iv.getContext().getApplicationContext());
                glide = Glide.with((Activity) fragment);
            } else {
                Glide.get(iv.getContext().getApplicationContext());
                glide = Glide.with(iv.getContext());
            }

            DrawableTypeRequest<String> drawableTypeRequest = glide.load(url);
            if (config.isGif()){//加载GIF 会被编码为GIF
                drawableTypeRequest.asGif();
            }else {
                drawableTypeRequest.asBitmap();//加载GIF 会被编码为Bitmap
            }
            drawableTypeRequest.asBitmap();//加载GIF 会被编码为Bitmap
            // Cache strategy, memory-cache skipping and priority come from the Glide values
            // wrapped by the config.
            drawableTypeRequest.diskCacheStrategy(config.getDiskCacheStrategy().getStrategy())
                    .skipMemoryCache(config.isSkipMemoryCache())
                    .priority(config.getPriority().getPriority());

            // No fade-in animation, and the image is center-cropped to the view's bounds.
            drawableTypeRequest.dontAnimate();
            drawableTypeRequest.centerCrop();
            // Error and placeholder resources are boxed ids, and null means the request is given
            // none for that state.
            if (config.getErrorResId() != null)
                drawableTypeRequest.error(config.getErrorResId());

            if (config.getPlaceHolderResId() != null)
                drawableTypeRequest.placeholder(config.getPlaceHolderResId());

            // A fixed size overrides Glide's sizing; without it, the view's measured size is used.
            if (config.getSize() != null)
                drawableTypeRequest.override(config.getSize().getWidth(), config.getSize().getHeight());

            if (listener != null) {
                setListener(drawableTypeRequest, listener);
            }
            // Starts the load; Glide clears any earlier request on the same view first.
            drawableTypeRequest.into(iv);
        } catch (Exception e){
            // Any exception while building the request shows the config's error resource directly.
            iv.setImageResource(config.getErrorResId());
        }

    }

    /**
     * Same steps as display, but it always decodes as a bitmap and adds CircleTransform so the
     * image is shown as a circle.
     */
    public static void displayCirclesPhoto(Object fragment, String url, ImageView iv, ImageLoaderConfig config, ImageLoaderListener listener) {
        try {
            if (config == null) {
                config = defaultConfig;
            }

            if (fragment == null) {
                fragment = iv.getContext();
            }

            if (mIconSize.containsKey(config)) {
                Matcher m = SIZE_PATTERN.matcher(url);
                if (m.find()) {
                    url = m.replaceAll(mIconSize.get(config));
                } else {
                    if (url.contains("?")) {
                        url = url + "&" + mIconSize.get(config);
                    } else {
                        url = url + "?" + mIconSize.get(config);
                    }
                }
            }

            RequestManager glide = null;

            if (fragment instanceof FragmentActivity) {
                Glide.get(iv.getContext().getApplicationContext());
                glide = Glide.with((FragmentActivity) fragment);
            } else if (fragment instanceof Fragment) {
                Glide.get(iv.getContext().getApplicationContext());
                glide = Glide.with((Fragment) fragment);
            } else if (fragment instanceof Activity) {
                Glide.get(iv.getContext().getApplicationContext());
                glide = Glide.with((Activity) fragment);
            } else {
                Glide.get(iv.getContext().getApplicationContext());
                glide = Glide.with(iv.getContext());
            }

            DrawableTypeRequest<String> drawableTypeRequest = glide.load(url);
            drawableTypeRequest.asBitmap();//加载正常图片编码为Bitmap
            drawableTypeRequest.diskCacheStrategy(config.getDiskCacheStrategy().getStrategy())
                    .skipMemoryCache(config.isSkipMemoryCache())
                    .priority(config.getPriority().getPriority());

            drawableTypeRequest.dontAnimate();
            drawableTypeRequest.centerCrop();
            drawableTypeRequest.transform(new CircleTransform(iv.getContext().getApplicationContext()));//圆输出
            if (config.getErrorResId() != null)
                drawableTypeRequest.error(config.getErrorResId());

            if (config.getPlaceHolderResId() != null)
                drawableTypeRequest.placeholder(config.getPlaceHolderResId());

            if (config.getSize() != null)
                drawableTypeRequest.override(config.getSize().getWidth(), config.getSize().getHeight());

            if (listener != null) {
                setListener(drawableTypeRequest, listener);
            }
            drawableTypeRequest.into(iv);
        } catch (Exception e){
            iv.setImageResource(config.getErrorResId());
        }

    }

    /**
     * Glide bitmap transformation that takes the largest centered square of the bitmap and draws
     * it as a circle.
     */
    public static class CircleTransform extends BitmapTransformation {
        public CircleTransform(Context context) {
            super(context);
        }

        @Override protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            return circleCrop(pool, toTransform);
        }

        private static Bitmap circleCrop(BitmapPool pool, Bitmap source) {
            if (source == null) return null;

            // Example: a 200x100 source gives size 100, x 50 and y 0, so the middle 100x100 square
            // is used and a circle of radius 50 is drawn at (50,50).
            int size = Math.min(source.getWidth(), source.getHeight());
            int x = (source.getWidth() - size) / 2;
            int y = (source.getHeight() - size) / 2;

            Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);

            // Reuses a pooled ARGB_8888 bitmap of that size when one is available, else allocates
            // one; ARGB_8888 keeps alpha, so the area outside the circle can be transparent.
            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            // The shader fills the circle from the square; CLAMP only matters at the edges, since
            // the circle fits inside the square.
            paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);
            return result;
        }

        /**
         * Glide uses this id in its cache keys, so every instance counts as the same
         * transformation.
         */
        @Override public String getId() {
            return getClass().getName();
        }
    }

    /**
     * Forwards Glide's outcome to the listener; returning false in both callbacks lets Glide still
     * set the error drawable or the loaded image on the view.
     */
    private static void setListener(GenericRequestBuilder drawableTypeRequest, final ImageLoaderListener listener) {
        drawableTypeRequest.listener(new RequestListener() {
            @Override
            public boolean onException(Exception e, Object o, Target target, boolean b) {
                if (e != null) {
                    FSLogcat.i(TAG, "request img cause error" + e.getMessage());
                }
                listener.onError();
                return false;
            }

            @Override
            public boolean onResourceReady(Object o, Object o2, Target target, boolean b, boolean b2) {
                listener.onSuccess();
                return false;
            }
        });
    }

    /**
     * Prefetch task that holds only the Context it was given.
     */
    static class DownloadImageOnlyTask extends AsyncTask<String, Void, Void> {

        Context mApplicationContext;

        public DownloadImageOnlyTask(Context applicationContext) {
            mApplicationContext = applicationContext;
        }

        @Override
        protected Void doInBackground(String... strings) {
            // With no URL there is nothing to fetch.
            if (null == strings || strings.length == 0) {
                return null;
            }
            String url = strings[0];
            // Always rewritten to defaultConfig's size, so the cached URL matches a later display
            // with defaultConfig.
            Matcher m = SIZE_PATTERN.matcher(url);
            if (m.find()) {
                url = m.replaceAll(mIconSize.get(defaultConfig));
            } else {
                if (url.contains("?")) {
                    url = url + "&" + mIconSize.get(defaultConfig);
                } else {
                    url = url + "?" + mIconSize.get(defaultConfig);
                }
            }

            // Asks Glide to fetch the rewritten URL into its cache at 640x360, with no target
            // view.
            Glide.with(mApplicationContext)
                    .load(url)
                    .downloadOnly(640, 360);
            return null;
        }
    }
}
