package com.milavia.tv.download;

/**
 * Tasks for which isEqual returns true are included in filter() results.
 */
public abstract class DownloadTaskFilter {
	public abstract boolean isEqual(DownloadTask task);
}
