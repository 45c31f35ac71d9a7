package com.welretia.cn.sub.video;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.VideoView;

import com.welretia.cn.sub.video.bean.AdsBean;

import java.util.HashMap;

/**
 * Requests one video ad when made (VideoRequestTask on its own thread) and plays it on play: the
 * video fills a dialog, the ad's "es" event URLs are sent as it starts and its "ec" ones when it
 * ends, each with ReportTask.
 */
public class AdViewVideoManager implements VideoAdListener {
    /** 视频广告类型 */
    private static final int AD_TYPE_VIDEO = 5;
    private final Context context;
    private final AdViewVideoInterface videoInterface;
    private final boolean autoPlay;
    private AdsBean adsBean;

    /** The context must be an Activity; with autoPlay the video plays as soon as it is received. */
    public AdViewVideoManager(Context context, String appId, String appKey, AdViewVideoInterface videoInterface,
            boolean autoPlay) {
        this.context = context;
        this.videoInterface = videoInterface;
        this.autoPlay = autoPlay;
        // The request runs on its own thread. onReceivedAd arrives before onReceivedVideo, so
        // adsBean is already set when autoPlay calls play.
        new Thread(new VideoRequestTask(context, appId, appKey, this, AD_TYPE_VIDEO)).start();
    }

    @Override
    public void onReceivedAd(AdsBean bean) {
        // Kept for play; until it is set, play reports NO_VIDEO.
        adsBean = bean;
    }

    @Override
    public void onReceivedVideo(String url) {
        videoInterface.onReceivedVideo(url);
        if (autoPlay) {
            // Uses the context given at construction, which must be an Activity or the dialog
            // cannot be shown.
            play(context);
        }
    }

    @Override
    public void onFailedReceived(int code, String message) {
        videoInterface.onFailedReceivedVideo(message);
    }

    public void play(Context context) {
        // An ad whose URL array is null or empty counts as no video.
        if (adsBean == null || adsBean.getVideoUrl() == null) {
            videoInterface.onPlayedError("NO_VIDEO");
            return;
        }
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        final VideoView videoView = new VideoView(context);
        dialog.setContentView(videoView);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                videoView.start();
                // The "es" URLs go out once, when the prepared player starts.
                report(adsBean.getEventMap());
                videoInterface.onVideoStartPlayed();
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                report(adsBean.getEventList());
                videoInterface.onVideoFinished();
                // Dismissing fires the dismiss listener, so onVideoClosed always follows
                // onVideoFinished.
                dialog.dismiss();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                videoInterface.onPlayedError("PLAY_ERROR " + what);
                dialog.dismiss();
                // Returning true marks the error as handled, so VideoView shows no error dialog
                // and the completion listener does not run; no "ec" URLs are sent.
                return true;
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                videoInterface.onVideoClosed();
            }
        });
        // Preparation starts once the URI is set; onPrepared then starts playback inside the shown
        // dialog.
        videoView.setVideoURI(Uri.parse(adsBean.getVideoUrl()));
        dialog.show();
    }

    private static void report(HashMap<String, String[]> events) {
        if (events == null) {
            return;
        }
        // Every key's URLs are sent; the names themselves are not used.
        for (String[] urls : events.values()) {
            for (String url : urls) {
                // One thread per URL, so the reports are neither ordered nor waited for.
                new Thread(new ReportTask(url)).start();
            }
        }
    }
}
