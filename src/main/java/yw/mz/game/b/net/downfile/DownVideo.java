/*
 * Downloads a video over HTTP into a local directory, naming it with the MD5 of its URL plus
 * ".mp4". downVideos records the expected path in the shared MZBeanData, then runs getInternetRes
 * on an AsyncTask worker thread. getInternetRes posts message 1 or 0 to the handler, which calls
 * backOK or backFail. The single instance keeps only the latest callback, so an earlier request
 * still running reports to the newer callback.
 */
package yw.mz.game.b.net.downfile;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import yw.mz.game.b.net.jsons.bean.MZBeanData;
import yw.mz.game.b.util.constant;

public class DownVideo {

    /**
     * Created lazily by getInstance without synchronization; the Context from the first call is
     * kept for every later call.
     */
    private static DownVideo downVideo; // 单例

    private Context mContext;

    public interface IBanck {
        void backOK();

        void backFail();
    }

    public static DownVideo getInstance(Context c) {
        if (downVideo == null) {
            downVideo = new DownVideo(c);
        }
        return downVideo;
    }

    IBanck mBanck;

    /**
     * The no-argument Handler binds to the looper of the thread that first calls getInstance, so
     * that thread needs a looper, usually the main thread.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what 1-下载成功; 其他-下载失败
            if (msg.what == 1) {
                if (mBanck != null) {
                    mBanck.backOK();
                }
            } else {
                if (mBanck != null) {
                    mBanck.backFail();
                }
            }
        }
    };

    private DownVideo(Context context) {
        mContext = context;
    }

    // 下载要播放的视频
    public void downVideos(String url, IBanck iBanck) {
        mBanck = iBanck;

        new AsyncTask<String, Integer, String>() {
            @Override
            protected String doInBackground(String... parms) {
                String localfilepath = constant.getMovePath(mContext);
                // 视频下载到本地后的完整路径
                String result = localfilepath + File.separator + constant.getMD5Str(parms[0]) + ".mp4";

                MZBeanData.getInstance().setMovie_files(result);
                // 下载视频
                getInternetRes(localfilepath, parms[0], constant.getMD5Str(parms[0]) + ".mp4");
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);

            }
        }.execute(url);
    }

    /**
     * 从网络下载资源
     *
     * @param savepath 保存目录
     * @param ruqURL   下载地址
     * @param fileName 文件名
     */
    public void getInternetRes(String savepath, String ruqURL, String fileName) {

        // A missing directory is created and the download always follows; only an existing
        // directory is checked for a saved file.
        File file = new File(savepath);
        if (!file.exists()) {
            file.mkdirs();
        } else {
            File savedFile = new File(savepath + "/" + fileName);
            if (savedFile.exists()) {
                // Any file with this name counts as finished, with no size or content check, so no
                // network request is made.
                handler.sendEmptyMessage(1);
                return;
            }
        }
        File res = new File(file + File.separator + fileName);

        InputStream in = null;
        FileOutputStream outStream = null;

        try {
            // 1 创建URL对象
            URL url = new URL(ruqURL);
            // 2 创建HttpURLConnection连接对象
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            // 3 获取服务器的输入流
            in = con.getInputStream();
            // 4 读取流中的全部数据
            byte[] data = getByteData(in);
            // 通过流文件输出流写到指定路径中
            outStream = new FileOutputStream(res);
            // The whole body is already in memory here, so the file appears only after the full
            // download has been read.
            outStream.write(data);
            handler.sendEmptyMessage(1);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            handler.sendEmptyMessage(0);
        } catch (IOException e) {
            e.printStackTrace();
            // Removes a partly written or empty file so the existence check above won't later take
            // it for a finished download.
            res.delete();
            handler.sendEmptyMessage(0);
        } finally {
            try {
                if (outStream != null) {
                    outStream.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取输入流中的数据
     */
    private byte[] getByteData(InputStream in) throws IOException {
        // Reads up to 102400 bytes per call into a growing in-memory buffer until read returns -1
        // at end of stream.
        byte[] b = new byte[1024 * 100];
        int len = 0;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        while ((len = in.read(b)) != -1) {
            bos.write(b, 0, len);
        }
        if (bos != null) {
            // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns every
            // collected byte.
            bos.close();
        }

        return bos.toByteArray();
    }

}
