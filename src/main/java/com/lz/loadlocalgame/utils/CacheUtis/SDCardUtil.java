/*
 * Turns the current window into a PNG file with a QR code of a link drawn in the lower right
 * corner, then passes the file path to the callback. The window is drawn into a bitmap the size of
 * the decor view. The ZXing library encodes the link as a bit matrix, which is turned into black
 * and white pixels and painted over the screenshot. The result is saved to the app's external
 * files folder under a name stamped with the current time.
 */
package com.lz.loadlocalgame.utils.CacheUtis;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lz.loadlocalgame.interfac.IOnScreenShot;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

/**
 * 存储卡（应用的外部文件目录）相关
 */
public class SDCardUtil {

    /**
     * 截屏并在右下角画上 url 的二维码，存成 PNG，回调图片路径。
     * 需在主线程调用（要画界面），回调也在主线程。
     */
    public static void screenShotWithQRcode(Activity activity, String url, IOnScreenShot iOnScreenShot) {
        try {
            View decorView = activity.getWindow().getDecorView();
            int width = decorView.getWidth();
            int height = decorView.getHeight();
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            decorView.draw(canvas);

            //二维码：边长取短边的 1/4，离右下角留 1/40 的边距
            int qrSize = Math.min(width, height) / 4;
            int margin = Math.min(width, height) / 40;
            BitMatrix bitMatrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, qrSize, qrSize,
                    Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
            //encode 可能给出比要求大的矩阵（二维码太密时），按矩阵实际大小画
            int qrWidth = bitMatrix.getWidth();
            int qrHeight = bitMatrix.getHeight();
            int[] pixels = new int[qrWidth * qrHeight];
            for (int y = 0; y < qrHeight; y++) {
                for (int x = 0; x < qrWidth; x++) {
                    pixels[y * qrWidth + x] = bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap qrBitmap = Bitmap.createBitmap(qrWidth, qrHeight, Bitmap.Config.ARGB_8888);
            qrBitmap.setPixels(pixels, 0, qrWidth, 0, 0, qrWidth, qrHeight);
            canvas.drawBitmap(qrBitmap, width - qrWidth - margin, height - qrHeight - margin, null);

            File file = new File(activity.getExternalFilesDir(null), "screenshot_" + System.currentTimeMillis() + ".png");
            FileOutputStream outputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.close();
            bitmap.recycle();
            qrBitmap.recycle();
            iOnScreenShot.onScreenShot(file.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
