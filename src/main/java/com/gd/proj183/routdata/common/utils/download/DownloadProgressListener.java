/*
 * Callback interface that receives the bytes downloaded so far and the total size.
 */
package com.gd.proj183.routdata.common.utils.download;

/**
 * 下载进度监听
 */
public interface DownloadProgressListener {
    public void onDownloadSize(long downloadSize, long totalSize);
}
