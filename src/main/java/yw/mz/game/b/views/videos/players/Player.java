/*
 * Plays a list video through one shared MediaPlayer onto a SurfaceView and drives a SeekBar from
 * two timers. When the video ends or is skipped, it uploads a log, marks the record as played in
 * DBTool, and either shows the full-screen Qp view or finishes the activity. getIntance stores the
 * activity and bean data in static fields and reuses the existing MediaPlayer. Then setMediePlay
 * installs the listeners, CreatSurface binds the surface and starts the timers, and playPath loads
 * the source. The flags isSurFace and isfinish let onCompletion tell a natural end apart from one
 * that follows a destroyed surface.
 */
package yw.mz.game.b.views.videos.players;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.SeekBar;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import yw.mz.game.b.db.DBTool;
import yw.mz.game.b.log.Debug;
import yw.mz.game.b.net.jsons.bean.MZBeanData;
import yw.mz.game.b.util.LogCommitUtiles;
import yw.mz.game.b.util.MoreThanNmuTools;
import yw.mz.game.b.util.PubBean;
import yw.mz.game.b.util.ToastShowUtil;
import yw.mz.game.b.util.constant;
import yw.mz.game.b.views.Qp;

/**
 * 列表视频 播放器
 *
 */
public class Player {


    private static String TAG = "Player  ";
    /**
     * Static, so each getIntance call replaces it and every Player instance and callback then
     * works with the latest bean.
     */
    private static MZBeanData myBeanData;
    private int videoWidth;
    private int videoHeight;
    /**
     * Public and static, so it is shared by all Player instances; getIntance creates it only once,
     * and the code here never releases it.
     */
    public static MediaPlayer mediaPlayer;
    public static SurfaceHolder surfaceHolder;


    private static SeekBar playerSeekBar;
    boolean isfinish;
    /**
     * Set when the surface is destroyed; the next onCompletion then skips the end handling once
     * and clears it.
     */
    boolean isSurFace;
    /**
     * Set only by pauseScreeOFF; once true, playPath on this instance refuses to load a new
     * source.
     */
    boolean isPoase;
    /**
     * Read only in otherMe; when true, the end of play records the log and state but skips the
     * full-screen step.
     */
    boolean isPressTiao;


    private static Timer timer;
    private static Timer timerS;
    /**
     * Shared by the click listener, the 3 second timer and the hiding handler; hiding happens only
     * while it is true.
     */
    private static boolean isShow;  //进度条是否已经显示


    @SuppressLint("HandlerLeak")
    Handler hander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isShow) {
                playerSeekBar.setVisibility(View.GONE);
                isShow = false;
            }
        }
    };

    private static Activity acts;
    static private  Player myPlayer;


    /**
     * Each call builds a fresh Player but keeps the old MediaPlayer, so listeners from earlier
     * setMediePlay calls stay until they are set again.
     */
    public static Player getIntance(Activity act, MZBeanData beanData) {
        myBeanData = beanData;
        acts = act;
        myPlayer = new Player();


        if (null == mediaPlayer) {
            mediaPlayer = new MediaPlayer();
        }

        return myPlayer;
    }

    /**
     * Must run before playPath; otherwise nothing starts playback once the player is prepared, and
     * nothing reacts when the video ends.
     */
    public void setMediePlay() {

        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                Debug.mPrintLog(TAG + " 视频播放走此方法 onBufferingUpdate   percet=" + percent);
                // The percent (0 to 100) is used as is, so it lines up with the played progress
                // only when the seek bar's max is 100.
                playerSeekBar.setSecondaryProgress(percent);
            }
        });
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                videoHeight = mediaPlayer.getVideoHeight();
                videoWidth = mediaPlayer.getVideoWidth();
                // Playback starts only for a source that reports a nonzero video size; for
                // example, a source with width 0 stays prepared but silent.
                if (videoHeight != 0 && videoWidth != 0) {
                    mp.start();
                }
            }
        });

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Debug.mPrintLog(TAG + "视频播放结束  setOnCompletionListener isSurface=" + isSurFace);
                if (!isSurFace) {
                    ToastShowUtil.toastShowS(acts,TAG + " 视频播放结束");
                    // Clears the static instance before the end handling runs, so a later
                    // getIntance builds a new Player.
                    myPlayer = null;
                    otherMe();
                    PubBean.getInstance().setNoPlayOk(false);
                    openVoece();
                    Debug.mPrintLog(TAG + "MedialPlayer Player 视频正常播放结束 并且执行其他操作");
                }
                isSurFace = false;
                isfinish = true;
            }
        });
    }


    /**
     * Runs at the natural end of play. It uploads the end log when the id is not empty, then shows
     * Qp if the network is up and Qp reports isSuc. If Qp is not ready, it logs the failure and
     * finishes the activity; with no network it only finishes.
     */
    private void otherMe() {

        if (myBeanData != null) {
            Debug.mPrintLog(TAG + " 启动全屏功能展示myBeanData+id++" + myBeanData.getId());
            Debug.mPrintLog(TAG + " 启动全屏功能展示myBeanData+url++" + myBeanData.getVdPich5Url());
            if (!"".equals(myBeanData.getId())) {
                Debug.mPrintLog(TAG + " mz视频结束 启动日志上传");
                LogCommitUtiles.commitVideoPlayEnd(myBeanData);
            }

            if (!isPressTiao) {

                if (constant.isNetworkAvailable(acts)) {
                    myBeanData.getVdPich5Url();
                    Qp qp = Qp.getInstance(acts, myBeanData);
                    if (qp.isSuc()) {

                        Debug.mPrintLog(TAG + " 启动全屏功能展示视频结束后的全屏加载成功");
                        qp.show();

                    } else {
                        Debug.mPrintLog(TAG + " 启动全屏功能展示视频结束后,因为没有预加载成功的全屏展示失败");
                        MoreThanNmuTools.getInstance().isMoreThanCi(MoreThanNmuTools.VIDO_WEBVIEW,true);
	                    LogCommitUtiles.commitQPShowFail(myBeanData.getId());
	                    acts.finish();
	                }

                } else {
                    acts.finish();
                    Debug.mPrintLog(TAG + " 没有网络，无法播放视频结束时弹出全屏");
                }
            } else {
                Debug.mPrintLog(TAG + "Player  中 已经点击过跳过功能");
            }
            // Runs whether or not the full-screen view was shown, so this video is marked as
            // played in every non-null case.
            DBTool.getInstance(acts).updateState("" + myBeanData.getId(), DBTool.stateIsPlay);
        } else {
            Debug.mPrintLog(TAG + " 视频播放结束了但是 myBeanData 为空，这是什么鬼！！！");
        }
    }


    /**
     * Call after setMediePlay. The surface callback attaches the display only once the surface
     * exists, because setDisplay needs a created surface.
     */
    public void CreatSurface(final SurfaceView surfaceView, final SeekBar seekBar) {
        playerSeekBar = seekBar;
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                Debug.mPrintLog(TAG + "surfaceCreated" + holder);

                mediaPlayer.setDisplay(surfaceHolder);


            }

            @Override
            public void surfaceChanged(SurfaceHolder holder,
                                       int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Pauses instead of stopping, so the position survives if the surface comes back.
                mediaPlayer.pause();
                Debug.mPrintLog(TAG + "surfaceDestroyed  isFinish" + isfinish);
                if (!isfinish) {
                }

                isSurFace = true;
                isfinish = false;
                Debug.mPrintLog(TAG + " 视频播放走此方法 surfaceDestroyed");
            }

        });

        // Every 3 seconds it asks the handler to hide the seek bar, so the bar hides 0 to 3
        // seconds after a tap shows it.
        TimerTask timerTaskS = new TimerTask() {
            @Override
            public void run() {
                if (isShow) {
                    hander.sendEmptyMessage(0);

                }
            }
        };

        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                if (null == mediaPlayer) {
                    return;
                }
                // Skips updates while the user holds the seek bar, so a drag is not overwritten.
                if (mediaPlayer.isPlaying() && !playerSeekBar.isPressed()) {
                    handlerProgress.sendEmptyMessage(0);
                }
            }

        };
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // Stops timers left by an earlier CreatSurface call for the same activity before new ones
        // replace the static references.
        cancelTimers(acts);
        timer = new Timer();
        // The progress timer starts at once and runs every 100 ms.
        timer.schedule(timerTask, 0, 100);
        timerS = new Timer();
        timerS.schedule(timerTaskS, 0, 3000);
        surfaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isShow = true;
                playerSeekBar.setVisibility(View.VISIBLE);

            }
        });
        isShow = true;
    }


    /**
     * Stops the seek bar timers of CreatSurface while the given activity is the one the player
     * serves; a later activity's CreatSurface has already stopped those of an earlier one.
     */
    public static void cancelTimers(Activity act) {
        if (timer != null && act == acts) {
            timer.cancel();
            timerS.cancel();
        }
    }

    public void openVoece() {
        mediaPlayer.setVolume(1f, 1f);
    }

    /**
     * 静音
     */
    public void closeVoece() {
        mediaPlayer.setVolume(0, 0);
    }


    /**
     * Acts as the skip action. It pauses, restores volume, uploads the skip log, marks the record
     * as played, and then shows Qp without checking isSuc, or finishes the activity when offline.
     */
    public void pause() {
        if (null != mediaPlayer) {
            mediaPlayer.pause();
            openVoece();
            if (!"".equals(myBeanData.getId())) {
                Debug.mPrintLog(TAG + " mz视频结束 启动日志上传");
                LogCommitUtiles.commitVideoPlayTiaoGuo(myBeanData);
            }
            DBTool.getInstance(acts).updateState("" + myBeanData.getId(), DBTool.stateIsPlay);

            if (constant.isNetworkAvailable(acts)) {
                Qp.getInstance(acts, myBeanData).show();
                Debug.mPrintLog(" 启动全屏功能展示视频结束后的全屏");
            } else {
                acts.finish();
                Debug.mPrintLog(" 没有网络，无法播放视频结束时弹出全屏");
            }
        }
    }


    public void pauseScreeOFF() {
        if (null != mediaPlayer) {
            // Pauses only while the global flag says a video is playing, so a finished or failed
            // video is not touched on screen off.
            if (PubBean.getInstance().getNoPlayOk()) {
                Debug.mPrintLog(TAG + "  onUserPresent 锁屏暂停播放");
                isPoase = true;
                mediaPlayer.pause();
            }
        }
    }

    public void start() {
        if (null != mediaPlayer) {
            // Resumes only under the same flag, pairing with pauseScreeOFF.
            if (PubBean.getInstance().getNoPlayOk()) {
                Debug.mPrintLog(TAG + "  onUserPresent 开屏开始播放");
                mediaPlayer.start();
            }
        }
    }

    public void stop() {
        if (null != mediaPlayer) {
            mediaPlayer.stop();
        }
    }


    public void playPath(String path) {


        // After a screen-off pause, this instance will not reload the source, because a reset
        // would lose the position.
        if (!isPoase) {
            Debug.mPrintLog(TAG + " playPath 开始播放");
            // Marked as playing before preparing, so a screen-off event during preparation already
            // pauses.
            PubBean.getInstance().setNoPlayOk(true);
            try {
                if (mediaPlayer != null) {
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(path);
                    // prepare blocks the calling thread until the source is ready or throws.
                    mediaPlayer.prepare();

                }

            } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
                e.printStackTrace();
                // Nothing can play: no longer marked as playing, and the video screen closes.
                PubBean.getInstance().setNoPlayOk(false);
                acts.finish();
            }
        } else {
            Debug.mPrintLog(TAG + " 暂停过");
        }


    }

    static Handler handlerProgress = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0: {
                    int position = mediaPlayer.getCurrentPosition();
                    int duration = mediaPlayer.getDuration();

                    if (duration > 0) {
                        // Scales the position to the bar's range: max 1000, position 30000 ms and
                        // duration 60000 ms give 1000 * 30000 / 60000 = 500.
                        long pos = playerSeekBar.getMax() * position / duration;
                        playerSeekBar.setProgress((int) pos);
                    }
                    break;
                }
            }

        }

    };

    /**
     * A plain method, separate from the surface callback registered in CreatSurface; it only logs.
     */
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Debug.mPrintLog(TAG + " 视频播放Changed  surfaceChanged");
    }

}
