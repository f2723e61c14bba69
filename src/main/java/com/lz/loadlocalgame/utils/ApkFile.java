package com.lz.loadlocalgame.utils;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 安装包：下载路径、安装、卸载、是否已安装、打开其它应用
 */
public class ApkFile {

    /**
     * 应用外部文件目录下 Download 里的文件路径；目录不可用时返回 ""
     */
    public static String getDownLoadPath(Context context, String name) {
        File dir = context.getExternalFilesDir("Download");
        if (dir == null) {
            return "";
        }
        // Creates the folder if needed, so the returned path can be written at once.
        dir.mkdirs();
        return new File(dir, name).getAbsolutePath();
    }

    /**
     * 安装器读安装包用 content:// 地址（Android 7 起 file:// 不能交给别的应用）
     */
    public static void install(Activity activity, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The authority is the app package plus ".apkfiles"; a provider must be declared under
        // exactly that authority for the installer to open the file.
        Uri uri = new Uri.Builder().scheme("content").authority(activity.getPackageName() + ".apkfiles")
                .path(file.getAbsolutePath()).build();
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK lets the installer run in its own task, and the read grant is what allows it to
        // open the content address.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }

    public static boolean isAPKinstall(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void uninstallApk(Activity activity, String packageName) {
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
        activity.startActivity(intent);
    }

    public static void startAnotherApp(Activity activity, String packageName) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        // getLaunchIntentForPackage returns null when the package is missing or has no launcher
        // activity; in that case nothing happens.
        if (intent != null) {
            activity.startActivity(intent);
        }
    }

    /**
     * 把 install() 给出的 content://<包名>.apkfiles/<文件路径> 交给安装器读（不导出，只靠临时授权访问）
     */
    public static class ApkProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // The whole address path is taken as a file path, and the file is opened read-only
            // whatever mode the caller asks for.
            return ParcelFileDescriptor.open(new File(uri.getPath()), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return "application/vnd.android.package-archive";
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The provider only serves file reads; query, insert, delete and update do nothing.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
