/*
 * Checks whether a game is already unpacked in the cache or packed in assets, and unpacks a game
 * zip on a new background thread. Both unzip entry points end in extract, which starts zip4j on
 * its own thread and polls its monitor every 100 ms. Every status callback (start, progress,
 * complete, error) is posted through one main-looper Handler, so listeners run on the UI thread in
 * posting order. The asset path first copies the zip to a temp file, because zip4j opens the
 * archive by file path.
 */
package com.lz.loadlocalgame.utils.zip4j;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lz.loadlocalgame.activity.H5GamesWebView;
import com.lz.loadlocalgame.interfac.IOnZipFileStatus;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.progress.ProgressMonitor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 游戏包的检查与解压（zip4j），进度和结果回到主线程
 */
public class ZipUtil {

    /**
     * Bound to the main looper, so status callbacks run on the UI thread whichever worker posts
     * them; it is shared by all calls.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * 缓存目录下是否已有解压好的游戏：<cache>/lzgames_danji/<folder>/<version>/index.html
     */
    public static boolean gameExitInCache(Context context, String folder, String version) {
        // Only the index.html entry is checked, e.g. folder "lzgame" and version "1" give
        // <cache>/lzgames_danji/lzgame/1/index.html.
        File index = new File(H5GamesWebView.getDiskCacheDir(context) + "/lzgames_danji/" + folder + "/" + version + "/index.html");
        // A directory with that name does not count as the game.
        return index.exists() && index.isFile();
    }

    /**
     * assets/<folder> 下是否有 zipName
     */
    public static boolean gameExitInAsset(Context context, String folder, String zipName) {
        try {
            // Only direct children of folder are compared, by exact name; a failed listing is
            // logged and treated as absent.
            String[] names = context.getAssets().list(folder);
            if (names == null) {
                return false;
            }
            for (String name : names) {
                if (name.equals(zipName)) {
                    return true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 把 assets 里的游戏包复制到缓存的临时文件，解压到 destDir，再删掉临时文件
     */
    public static void unZipAssetsFolderToGame(final Context context, final String assetPath, final String destDir, final IOnZipFileStatus status) {
        // Each call starts a fresh thread and returns at once; results arrive only through status.
        new Thread(new Runnable() {
            @Override
            public void run() {
                File tempFile = null;
                try {
                    // A unique temp name in the app cache dir, so two unpacks running together do
                    // not overwrite each other's copy.
                    tempFile = File.createTempFile("game", ".zip", context.getCacheDir());
                    InputStream in = context.getAssets().open(assetPath);
                    OutputStream out = new FileOutputStream(tempFile);
                    // Copies in 8 KB chunks; the finally closes both streams even when a read or
                    // write fails.
                    try {
                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                    } finally {
                        in.close();
                        out.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    if (tempFile != null) {
                        tempFile.delete();
                    }
                    postError(status, e.getMessage());
                    return;
                }
                // extract blocks until zip4j leaves the busy state, so the temp file is deleted
                // only after unpacking ends, whether it succeeded or not.
                extract(tempFile.getPath(), destDir, status);
                tempFile.delete();
            }
        }).start();
    }

    /**
     * 解压缓存目录里的游戏包到 destDir
     */
    public static void unZipCacheFolderToGame(final String zipPath, final String destDir, final IOnZipFileStatus status) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The zip is read where it lies and is not deleted afterwards.
                extract(zipPath, destDir, status);
            }
        }).start();
    }

    //在后台线程里调用：解压并轮询进度
    private static void extract(String zipPath, String destDir, final IOnZipFileStatus status) {
        // Posted before any work, so on the main thread onStart comes before every progress,
        // complete or error callback from this call.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (status != null) {
                    status.onStart();
                }
            }
        });
        ZipFile zipFile = new ZipFile(zipPath);
        try {
            // In run-in-thread mode extractAll returns at once and zip4j works on its own thread,
            // which is why the loop below polls the monitor.
            zipFile.setRunInThread(true);
            ProgressMonitor progressMonitor = zipFile.getProgressMonitor();
            zipFile.extractAll(destDir);
            // Posts the current percentage every 100 ms while busy; a one-second extraction gives
            // about ten onProgress calls, and values may repeat.
            while (progressMonitor.getState() == ProgressMonitor.State.BUSY) {
                postProgress(status, progressMonitor.getPercentDone());
                Thread.sleep(100);
            }
            if (progressMonitor.getResult() == ProgressMonitor.Result.SUCCESS) {
                // A final 100 is posted because polling may stop before the last percentage was
                // seen; onComplete follows it.
                postProgress(status, 100);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (status != null) {
                            status.onComplete();
                        }
                    }
                });
            } else {
                Exception e = progressMonitor.getException();
                // The monitor may hold no exception, and then a fixed message is sent instead.
                postError(status, e == null ? "unzip failed" : e.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            postError(status, e.getMessage());
        } finally {
            try {
                // Closes zip4j's handle whatever the outcome.
                zipFile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * percent is captured at posting time, so the main thread sees the value read then; with a
     * null status the callback does nothing.
     */
    private static void postProgress(final IOnZipFileStatus status, final int percent) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (status != null) {
                    status.onProgress(percent);
                }
            }
        });
    }

    private static void postError(final IOnZipFileStatus status, final String msg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (status != null) {
                    status.onError(msg);
                }
            }
        });
    }
}
