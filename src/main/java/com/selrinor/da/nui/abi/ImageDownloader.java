/*
 * Static helpers that fetch images over HTTP. downloadFile streams a URL into a file and retries
 * on failure. loadBitmap reads an image twice from one buffered stream, first for its dimensions
 * only and then decoded with a sample size chosen by ImageSizeUtil for the target ImageView's
 * size.
 */
package com.selrinor.da.nui.abi;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageDownloader {
    public static boolean downloadFile(String url, File destFile){
        int repeatTime=0;
        // The post-increment compares 0 through 4 against 5, giving at most five attempts. Any
        // exception starts the next attempt at once with no delay, and the first full copy returns
        // true.
        while(repeatTime++ < 5) {
            InputStream is=null;
            OutputStream os=null;
            try {
                HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
                // Each attempt can wait up to 15 seconds to connect and up to 15 seconds between
                // reads.
                con.setConnectTimeout(15 * 1000);
                con.setReadTimeout(15 * 1000);
                is = con.getInputStream();
                // Opening the stream truncates destFile, so each retry overwrites whatever an
                // earlier attempt wrote.
                os=new FileOutputStream(destFile);
                int len;
                byte[] buf=new byte[512];
                while ((len=is.read(buf)) != -1){
                    os.write(buf,0,len);
                }
                os.flush();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                    }
                }
                if(os!=null){
                    try {
                        os.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
        return false;
    }
    public static Bitmap loadBitmap(String url, ImageView destImageView) {
        // A null target returns null before any network work, since its size is needed to choose
        // the sample size.
        if(destImageView==null)
            return null;
        Bitmap bitmap=null;
        HttpURLConnection httpURLConnection=null;
        InputStream inputStream=null;
        try {
            httpURLConnection=(HttpURLConnection) new URL(url).openConnection();

            //获取服务端返回图片流输入流
            inputStream = new BufferedInputStream(httpURLConnection.getInputStream());
            // Marking with Integer.MAX_VALUE lets the buffer keep the whole body, so reset() can
            // rewind to the start after the bounds-only pass has read it.
            inputStream.mark(Integer.MAX_VALUE);

            //设置参数
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, decodeStream only fills outWidth and outHeight and
            // returns no bitmap.
            options.inJustDecodeBounds=true;
            BitmapFactory.decodeStream(inputStream,null,options);

            ImageSizeUtil.ViewSize viewSize = ImageSizeUtil.getViewSize(destImageView);

            ////设置图片缩小比例
            options.inSampleSize= ImageSizeUtil.calculateInSampleSize(options,viewSize.width,viewSize.height);
            options.inJustDecodeBounds=false;

            // Rewinds to the mark so the second decode reads the image from its first byte.
            inputStream.reset();
            bitmap=BitmapFactory.decodeStream(inputStream,null,options);
            //关闭请求
            httpURLConnection.disconnect();

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as a bad URL, a network error or a failed reset, ends with a null
            // result.
            return null;
        }finally {
            if(inputStream!=null){
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }
        return bitmap;
    }
}
