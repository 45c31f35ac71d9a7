package yw.mz.game.b.net.downfile.downimg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * 异步加载网络图片，结果在主线程回调
 */
public class ImgloadTools {
    private Context mContext;
    /**
     * The cache only grows. Bitmaps stay in it for as long as this instance lives.
     */
    private HashMap<String, Bitmap> cache = new HashMap<String, Bitmap>();
    private Handler handler = new Handler(Looper.getMainLooper());

    public ImgloadTools(Context context) {
        mContext = context;
    }

    public void downloadImage(final String imageUrl, final boolean useCache, final ImageCallback callback) {
        // A cached bitmap is delivered at once on the caller's thread. Otherwise the callback
        // comes later on the main thread.
        if (useCache && cache.containsKey(imageUrl)) {
            callback.onImageLoaded(cache.get(imageUrl), imageUrl);
            return;
        }
        new Thread() {
            public void run() {
                Bitmap bitmap = null;
                try {
                    HttpURLConnection con = (HttpURLConnection) new URL(imageUrl).openConnection();
                    InputStream in = con.getInputStream();
                    bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                } catch (Exception e) {
                    // Any failure gives the callback a null bitmap; decodeStream also returns null
                    // for data it cannot decode.
                    bitmap = null;
                }
                final Bitmap result = bitmap;
                // Failed loads are never cached, so the next call tries the network again.
                if (useCache && result != null) {
                    cache.put(imageUrl, result);
                }
                handler.post(new Runnable() {
                    public void run() {
                        callback.onImageLoaded(result, imageUrl);
                    }
                });
            }
        }.start();
    }

    public interface ImageCallback {
        void onImageLoaded(Bitmap bitmap, String imageUrl);
    }
}
