/*
 * Callbacks FSImageLoader fires when a requested image loads or fails.
 */
package com.milavia.tv.image;

public interface ImageLoaderListener {
	void onSuccess();
	void onError();
}
