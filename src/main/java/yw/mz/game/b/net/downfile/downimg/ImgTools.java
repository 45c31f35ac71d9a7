package yw.mz.game.b.net.downfile.downimg;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * 类名：ImgTools
 * 功能:网络图片的下载类
 */
public class ImgTools {
    private static ImgTools mymzImgTools;
    private static Context context;
    private static Bitmap defaultImage;
    public static ImgloadTools Asynloader;
    //图片加载成功的标记位
    public static final int IMAGE_SUC = 1;
    //图片加载失败的标记位
    public static final int IMAGE_FAIL = 2;
    public static final String IMG_DEFAULT = "m/default.jpg";
    public static final String IMG_DOT_SELECTED = "m/mdot_selected.png";
    public static final String IMG_DOT_UNSELECTED = "m/mdot_unselected.png";
    public static final String IMG_CLOASE = "m/m_close.png";
    // 消息中位置的键
    public static final String POSITION = "POSITION";

    // 加载图片
    public void imgload(final Handler myhandler, final String[] urls, final int i) {
        Thread myThread = new Thread() {
            public void run() {
                if (i < urls.length && urls[i] != null && !urls[i].equals("")) {
                    Asynloader.downloadImage(urls[i], true, new ImgloadTools.ImageCallback() {
                        public void onImageLoaded(Bitmap bitmap,
                                                  String imageUrl) {
                            if (bitmap != null) {
                                Message msg = new Message();
                                msg.what = IMAGE_SUC;
                                msg.getData().putInt(POSITION, i);
                                myhandler.sendMessage(msg);
                            } else {
                                Message msg = new Message();
                                msg.what = IMAGE_FAIL;
                                msg.getData().putInt(POSITION, i);
                                myhandler.sendMessage(msg);
                            }
                        }
                    });


                } else {
                    Message msg = new Message();
                    msg.what = IMAGE_FAIL;
                    msg.getData().putInt(POSITION, i);
                    myhandler.sendMessage(msg);
                }
            }
        };
        myThread.start();
    }


    public static ImgTools getInstance(Context ct) {
        if (mymzImgTools == null) {

            mymzImgTools = new ImgTools();
            context = ct;
            //获取本地默认图标
            defaultImage = getImageFromAssetsFile(ct, IMG_DEFAULT);
            //  构造异步加载  ImgloadTools类
            Asynloader = new ImgloadTools(context.getApplicationContext());
        }

        return mymzImgTools;
    }

    /**
     * 读取assets里面的某个图片文件
     *
     * @param ct
     * @param fileName
     * @return
     */
    public static Bitmap getImageFromAssetsFile(Context ct, String fileName) {
        Bitmap image = null;
        AssetManager am = ct.getResources().getAssets();
        try {
            InputStream is = am.open(fileName);
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return image;

    }

    @TargetApi(16)
    public void getPictureBanner(String url, final ImageView mButton) {

        if (url == null || url.equals("")) {
            mButton.setBackground(new BitmapDrawable(defaultImage));
        } else {
            Asynloader.downloadImage(url, true, new ImgloadTools.ImageCallback() {
                @SuppressLint("NewApi")
                @TargetApi(16)
                public void onImageLoaded(Bitmap bitmap,
                                          String imageUrl) {
                    if (bitmap != null) {
                        mButton.setBackground(new BitmapDrawable(bitmap));

                    } else {

                        mButton.setBackground(new BitmapDrawable(defaultImage));
                    }
                }
            });
        }
    }
}
