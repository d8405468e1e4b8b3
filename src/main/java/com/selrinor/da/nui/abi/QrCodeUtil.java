package com.selrinor.da.nui.abi;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds QR code images and writes them to a file as JPEG. The public method is static
 * synchronized, so only one image is generated at a time.
 */
public class QrCodeUtil {

    /**
     * generate a QR code
     *
     * @param contents                content
     * @param width                   the width of QR code
     * @param height                  the height of QR code
     * @param bg                      the background image of QR code
     * @param xPercentageOfBackground horizontal position of the QR code in the background, in percent
     * @param yPercentageOfBackground vertical position of the QR code in the background, in percent
     * @param icon                    icon in QR code
     * @param filePath                the path of the generated file
     * @return true if the image was written to the file
     */
    public synchronized static boolean createQrCodeImage(String contents, int width, int height, Bitmap bg, int xPercentageOfBackground, int yPercentageOfBackground, Bitmap icon, String filePath) {
        try {
            // Null or empty contents return false before any file is opened.
            if (contents == null || "".equals(contents)) {
                return false;
            }

            //configuration parameter
            Map<QrHintType, Object> hm = new HashMap<QrHintType, Object>();
            hm.put(QrHintType.CHARACTER_SET, "utf-8"); // set encode
            // Level L is the lowest error-correction level; level H is used when an icon covers the center.
            hm.put(QrHintType.ERROR_CORRECTION, icon != null ? QrErrorLevel.H : QrErrorLevel.L);  // set QR code degree of fault tolerance
            // With margin 0 the code fills the whole width by height, with no quiet zone added by
            // the encoder.
            hm.put(QrHintType.MARGIN, 0); //set the margin of QR code edge

            // generate QR code
            QrCodeEncoder qrCodeWriter = new QrCodeEncoder();
            QrBitMatrix byteMatrix = qrCodeWriter.encode(contents, QrBarcodeFormat.QR_CODE, width, height, hm);
            // pixel buffer of the QR code image
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (byteMatrix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;//black
                    } else {
                        pixels[y * width + x] = 0xffffffff;//white
                    }
                }
            }
            Bitmap qrBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            qrBitmap.setPixels(pixels, 0, width, 0, 0, width, height);

            //add icon in QR code
            if (icon != null) {
                // The icon is placed on the code before the background is added, so it stays
                // centered on the code, not on the background.
                qrBitmap = overlayCenter(qrBitmap, icon);
            }
            //add backgroundimage in QR code
            if (bg != null) {
                qrBitmap = overlayAt(bg, qrBitmap, xPercentageOfBackground, yPercentageOfBackground);
            }

            // The file is created or truncated here, before the null check below. A false result
            // can therefore leave an empty file.
            FileOutputStream out = new FileOutputStream(filePath);
            // Quality 100 is the JPEG maximum. JPEG stores no alpha channel.
            boolean result = (qrBitmap != null) && qrBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * add icon in QR code
     *
     * @param qrBp QR code bitmap
     * @param icon icon bitmap
     * @return Generate bitmap
     */
    private static Bitmap overlayCenter(Bitmap qrBp, Bitmap icon) {

        if (qrBp == null) {
            return null;
        }
        if (icon == null) {
            return qrBp;
        }
        int qrBpWidth = qrBp.getWidth();
        int qrBpHeight = qrBp.getHeight();
        int iconWidth = icon.getWidth();
        int iconHeight = icon.getHeight();
        if (qrBpWidth == 0 || qrBpHeight == 0) {
            return null;
        }
        if (iconWidth == 0 || iconHeight == 0) {
            return qrBp;
        }

        //scale the icon to a fifth of the QR code width
        float rate = qrBpWidth * 1.0f / 5 / iconWidth;

        Bitmap result = Bitmap.createBitmap(qrBpWidth, qrBpHeight, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(result);
            canvas.drawBitmap(qrBp, 0, 0, null);
            // Scaling pivots on the center and the icon is drawn centered in unscaled coordinates,
            // so it stays centered after scaling.
            canvas.scale(rate, rate, qrBpWidth / 2, qrBpHeight / 2);
            canvas.drawBitmap(icon, (qrBpWidth - iconWidth) / 2, (qrBpHeight - iconHeight) / 2, null);

            canvas.save();
            canvas.restore();
        } catch (Exception e) {
            e.getStackTrace();
            result = null;
        }

        return result;
    }

    /**
     * Compose two bitmaps, background behind foreground.
     * The foreground is placed at the given percentages of the free space; (0,0) is at the top left corner of the picture.
     *
     * @param background              background bitmap
     * @param foreground              foreground bitmap
     * @param xPercentageOfBackground horizontal position of the foreground, in percent
     * @param yPercentageOfBackground vertical position of the foreground, in percent
     * @return the composed bitmap
     */
    private static Bitmap overlayAt(Bitmap background, Bitmap foreground, int xPercentageOfBackground, int yPercentageOfBackground) {
        if (foreground == null) {
            return null;
        }
        if (background == null) {
            return foreground;
        }
        int foregroundWidth = foreground.getWidth();
        int foregroundHeight = foreground.getHeight();
        int backgroundWidth = background.getWidth();
        int backgroundHeight = background.getHeight();
        if (foregroundWidth == 0 || foregroundHeight == 0) {
            return null;
        }
        if (backgroundWidth == 0 || backgroundHeight == 0) {
            return foreground;
        }

        Bitmap result = Bitmap.createBitmap(backgroundWidth, backgroundHeight, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(result);
            canvas.drawBitmap(background, 0, 0, null);
            // The offset is a percentage of the free space, multiplied before the integer
            // division. For background 800 and code 300 at 50: (800 - 300) * 50 / 100 = 250. At 0
            // the code sits at the left edge and at 100 at the right edge; a larger foreground
            // gives a negative offset.
            int startX = (backgroundWidth - foregroundWidth) * xPercentageOfBackground / 100;
            int startY = (backgroundHeight - foregroundHeight) * yPercentageOfBackground / 100;
            canvas.drawBitmap(foreground, startX, startY, null);

            canvas.save();
            canvas.restore();
        } catch (Exception e) {
            e.getStackTrace();
            result = null;
        }

        return result;
    }
}
