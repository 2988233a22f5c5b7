/*
 * Two byte helpers: a blocking HTTP POST of a text/xml body that returns the whole response, and a
 * Bitmap-to-PNG encoder that can recycle its source.
 */
package com.kuaishou.client.wxapi;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 微信支付、分享用到的工具
 */
public class WxUtils {

    /**
     * POST 文本到 url，返回应答内容；请求失败时返回 null
     */
    public static byte[] httpPost(String url, String entity) {
        // Runs on the calling thread; on Android a network call from the main thread throws, and
        // the catch turns that into null.
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "text/xml");
            OutputStream out = conn.getOutputStream();
            // ISO8859-1 maps each char to one byte; characters outside Latin-1 become '?'.
            out.write(entity.getBytes("ISO8859-1"));
            out.close();
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            // Copies in 1 KB chunks until read returns -1 at end of stream.
            for (int n; (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
            in.close();
            return buf.toByteArray();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 图片转成 PNG 字节，needRecycle 为 true 时回收原图
     */
    public static byte[] bitmapToBytes(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 does not change the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (needRecycle) {
            // Recycled after compress, so the bytes are already captured; the caller must not draw
            // this bitmap afterwards.
            bitmap.recycle();
        }
        return out.toByteArray();
    }
}
