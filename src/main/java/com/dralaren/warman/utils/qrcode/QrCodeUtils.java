/*
 * Turns text into QR code bitmaps with ZXing. Each method encodes the text with a UTF-8 hint into
 * a BitMatrix and writes set modules as opaque black into a row-major ARGB array for
 * Bitmap.setPixels. The rest of the image is white in createQrCode and createQrCodeWithLogo and
 * transparent in createSquareQrCode. createQrCodeWithLogo also overwrites a centre square with a
 * scaled logo.
 */
package com.dralaren.warman.utils.qrcode;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.MultiFormatWriter;

import java.util.Hashtable;

/**
 * 二维码生成工具 类
 */
public class QrCodeUtils {

    private static final int BLACK = 0xFF000000;
    /**
     * Half the logo's side in pixels: logos are scaled to 60 x 60 and drawn in a window centred on
     * the code.
     */
    private static final int LOGO_SIZE = 30;//logo区域的半边长

    /**
     * 生成二维码 要转换的地址或字符串,可以是中文
     */
    public static Bitmap createQrCode(String url, int width, int height) {
        try {
            // 判断URL合法性
            if (url == null || "".equals(url) || url.length() < 1) {
                return null;
            }
            Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();

            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");

            BitMatrix metric = new com.google.zxing.qrcode.QRCodeWriter()
                    .encode(url, BarcodeFormat.QR_CODE, width, height,
                            hints);
            // The index y * width + x is row-major, matching the width stride passed to setPixels.
            int[] pixels = new int[width * height];
            // 下面这里按照二维码的算法，逐个生成二维码的像素点，对于平面图
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (metric.get(x, y)) {
                        pixels[y * width + x] = BLACK;//0xff000000
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            Log.i("log", "生成二维码错误" + e.getMessage());
        }
        return null;
    }

    /**
     * 生成二维码 要转换的地址或字符串,可以是中文
     */
    public static Bitmap createSquareQrCode(String url, int side) throws WriterException {
        Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        BitMatrix metric = new MultiFormatWriter()
                .encode(url, BarcodeFormat.QR_CODE, side, side, hints);
        // The pixel buffer is sized from the matrix, not from side, so indexes follow whatever
        // size the writer returned.
        int width = metric.getWidth();
        int height = metric.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (metric.get(x, y)) {
                    // Unset modules stay 0, which is fully transparent, unlike the white
                    // background of the other two methods.
                    pixels[y * width + x] = 0xff000000;
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * 中间带Logo的二维码
     */
    public static Bitmap createQrCodeWithLogo(String content, int width, Bitmap logo) throws WriterException {
        // 定义要生成的logo图像
        Matrix m = new Matrix();
        // Each axis is scaled separately to 2 * LOGO_SIZE, without keeping the aspect ratio. A 120
        // x 90 logo gets sx 0.5 and sy about 0.667 and becomes 60 x 60.
        float sx = (float) 2 * LOGO_SIZE / logo.getWidth();
        float sy = (float) 2 * LOGO_SIZE / logo.getHeight();
        m.setScale(sx, sy);//设置缩放信息
        //将logo图像按martix设置的信息缩放
        logo = Bitmap.createBitmap(logo, 0, 0, logo.getWidth(), logo.getHeight(), m, false);

        MultiFormatWriter qrcode = new MultiFormatWriter();
        Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");

        BitMatrix matrix = qrcode
                .encode(content, BarcodeFormat.QR_CODE,
                        width, width, hints);
        // width now holds the matrix's own width, which the loop and the bitmap use from here on.
        width = matrix.getWidth();
        int height = matrix.getHeight();

        int halfW = width / 2;
        int halfH = height / 2;

        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {

                // The strict comparisons select 59 pixels per axis. For a 300-pixel matrix, halfW
                // is 150 and x runs from 121 to 179, which reads logo columns 1 to 59.
                if (x > halfW - LOGO_SIZE && x < halfW + LOGO_SIZE
                        && y > halfH - LOGO_SIZE && y < halfH + LOGO_SIZE) {
                    // Logo pixels are copied with their alpha, so transparent logo areas stay
                    // transparent rather than white.
                    pixels[y * width + x] = logo.getPixel(x - halfW
                            + LOGO_SIZE, y - halfH + LOGO_SIZE);
                } else {
                    if (matrix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);

        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

        return bitmap;
    }
}
