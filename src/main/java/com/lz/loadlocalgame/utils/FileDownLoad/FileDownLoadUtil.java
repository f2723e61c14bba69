/*
 * Starts a download of one url into one path, with a tag, and forwards the download listener's
 * progress, pause, error and completion events to a four-method callback. startDownLoadFileToWeb
 * builds on it, using the callback only to install the downloaded file once it completes.
 */
package com.lz.loadlocalgame.utils.FileDownLoad;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.lz.loadlocalgame.activity.BaseActivity;
import com.lz.loadlocalgame.utils.ApkFile;

import java.io.File;

/**
 * 文件下载（FileDownloader），回调在主线程
 */
public class FileDownLoadUtil {

    /**
     * The task starts as soon as it is built. callBack must not be null, because four of the
     * listener methods call it without a check.
     */
    public static void startDownLoadFile(String url, String path, String tag, final FileDownLoaderCallBack callBack) {
        FileDownloader.getImpl().create(url).setPath(path).setTag(tag).setListener(new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                //排队中，等开始后再报进度
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                callBack.downLoadProgress(task, soFarBytes, totalBytes);
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                callBack.downLoadComplated(task);
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                callBack.downLoadPause(task, soFarBytes, totalBytes);
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                callBack.downLoadError(task, e);
            }

            // Nothing is forwarded for a warning, so a caller whose request duplicates a running
            // task gets no callback from this call.
            @Override
            protected void warn(BaseDownloadTask task) {
                //同一个任务已在下载中，这次不再重复下载
            }
        }).start();
    }

    /**
     * 网页里下载应用：下载完成后唤起安装
     *
     * @param cpId      用作下载任务的 tag
     * @param channelId 页面传来的渠道，下载本身不用
     */
    public static void startDownLoadFileToWeb(final BaseActivity activity, String url, String path, String cpId, String channelId) {
        // Progress and pause events are ignored here. An error is only printed, so the page is not
        // told about a failed download.
        startDownLoadFile(url, path, cpId, new FileDownLoaderCallBack() {
            @Override
            public void downLoadProgress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            public void downLoadPause(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            public void downLoadError(BaseDownloadTask task, Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void downLoadComplated(BaseDownloadTask task) {
                // task.getPath() is the path given to setPath above, so the installer receives the
                // file that was just written.
                ApkFile.install(activity, new File(task.getPath()));
            }
        });
    }

    public interface FileDownLoaderCallBack {
        void downLoadProgress(BaseDownloadTask task, int soFarBytes, int totalBytes);

        void downLoadPause(BaseDownloadTask task, int soFarBytes, int totalBytes);

        void downLoadError(BaseDownloadTask task, Throwable e);

        void downLoadComplated(BaseDownloadTask task);
    }
}
