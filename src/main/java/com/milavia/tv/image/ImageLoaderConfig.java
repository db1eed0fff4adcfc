/*
 * Image loading options made through Builder, with no setters on the config itself. build copies
 * the builder's fields into a new config, so later builder changes do not alter configs already
 * built. DiskCache and LoadPriority each map one-to-one onto a Glide value that callers read
 * through getStrategy and getPriority.
 */
package com.milavia.tv.image;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * 图片加载配置 (占位图, 错误图, 缓存, 优先级, 尺寸)
 */
public class ImageLoaderConfig {

    /**
     * Integer rather than int, so null means no placeholder was set, distinct from resource id 0.
     */
    private Integer placeHolderResId;
    private Integer errorResId;
    private boolean skipMemoryCache;
    private boolean gif;
    private DiskCache diskCacheStrategy;
    private LoadPriority priority;
    private OverrideSize size;

    private ImageLoaderConfig(Builder builder) {
        placeHolderResId = builder.placeHolderResId;
        errorResId = builder.errorResId;
        skipMemoryCache = builder.skipMemoryCache;
        gif = builder.gif;
        diskCacheStrategy = builder.diskCacheStrategy;
        priority = builder.priority;
    }

    public Integer getPlaceHolderResId() {
        return placeHolderResId;
    }

    public Integer getErrorResId() {
        return errorResId;
    }

    public boolean isSkipMemoryCache() {
        return skipMemoryCache;
    }

    public boolean isGif() {
        return gif;
    }

    public DiskCache getDiskCacheStrategy() {
        return diskCacheStrategy;
    }

    public LoadPriority getPriority() {
        return priority;
    }

    /** 指定的输出尺寸, null 为不指定 */
    public OverrideSize getSize() {
        return size;
    }

    /**
     * Plain immutable width and height pair; the constructor does not check the values.
     */
    public static class OverrideSize {
        private final int width;
        private final int height;

        public OverrideSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    /**
     * Each constant wraps the Glide DiskCacheStrategy of the same name.
     */
    public enum DiskCache {
        ALL(DiskCacheStrategy.ALL), NONE(DiskCacheStrategy.NONE), SOURCE(DiskCacheStrategy.SOURCE), RESULT(DiskCacheStrategy.RESULT);

        private final DiskCacheStrategy strategy;

        DiskCache(DiskCacheStrategy strategy) {
            this.strategy = strategy;
        }

        public DiskCacheStrategy getStrategy() {
            return strategy;
        }
    }

    /**
     * Each constant wraps the Glide Priority of the same name.
     */
    public enum LoadPriority {
        IMMEDIATE(Priority.IMMEDIATE), HIGH(Priority.HIGH), NORMAL(Priority.NORMAL), LOW(Priority.LOW);

        private final Priority priority;

        LoadPriority(Priority priority) {
            this.priority = priority;
        }

        public Priority getPriority() {
            return priority;
        }
    }

    /**
     * Starts with disk cache ALL, priority NORMAL, memory cache in use, GIF off, and no
     * placeholder or error image.
     */
    public static class Builder {
        private Integer placeHolderResId;
        private Integer errorResId;
        private boolean skipMemoryCache;
        private boolean gif;
        private DiskCache diskCacheStrategy = DiskCache.ALL;
        private LoadPriority priority = LoadPriority.NORMAL;

        /**
         * Setters return this so calls can be chained; passing null to setDiskCacheStrategy or
         * setLoadPriority replaces the defaults with null.
         */
        public Builder setPlaceHolderResId(int resId) {
            placeHolderResId = resId;
            return this;
        }

        public Builder setErrorResId(int resId) {
            errorResId = resId;
            return this;
        }

        public Builder setSkipMemoryCache(boolean skip) {
            skipMemoryCache = skip;
            return this;
        }

        public Builder setDiskCacheStrategy(DiskCache strategy) {
            diskCacheStrategy = strategy;
            return this;
        }

        public Builder setLoadPriority(LoadPriority loadPriority) {
            priority = loadPriority;
            return this;
        }

        public Builder setGif(boolean isGif) {
            gif = isGif;
            return this;
        }

        /**
         * Each call makes a new config, so one builder can produce several configs.
         */
        public ImageLoaderConfig build() {
            return new ImageLoaderConfig(this);
        }
    }
}
