/*
 * Video adapter for network type 998 that plays video through an AdViewVideoManager and relays
 * that manager's callbacks to the AdViewAdapter base class. The calls must come in order:
 * initAdapter stores the context and ration.adKey, handle creates the video manager, and only then
 * can showInstl play. Every callback passes the same stored context, key and ration to the
 * matching base-class method.
 */
package com.welretia.cn.video.adapters;

import android.content.Context;

import com.welretia.cn.AdapterRegistry;
import com.welretia.cn.adapters.AdViewAdapter;
import com.welretia.cn.manager.AdViewManager;
import com.welretia.cn.sub.video.AdViewVideoInterface;
import com.welretia.cn.sub.video.AdViewVideoManager;
import com.welretia.cn.util.AdViewUtil;
import com.welretia.cn.util.obj.RationInfo;

public class AdViewBIDVideoAdapter extends AdViewAdapter implements
		AdViewVideoInterface {
	AdViewVideoManager videoMgr;
	private Context activity;
	private String key;

	/**
	 * Registers this class under "998_video" only when the video interface class loads; a
	 * ClassNotFoundException is swallowed, so no adapter is registered.
	 */
	public static void load(AdapterRegistry registry) {
		try {
			Class videoIf = Class
					.forName("com.welretia.cn.sub.video.AdViewVideoInterface");
			if (videoIf != null) {
				registry.registerAdapter(networkType() + "_video",
						AdViewBIDVideoAdapter.class);
			}
		} catch (ClassNotFoundException e) {
		}
	}

	private static int networkType() {
		return 998;
	}

	@Override
	public void initAdapter(Context context, AdViewManager adViewManager,
			RationInfo ration) {
		super.initAdapter(context, adViewManager, ration);
		key = ration.adKey;
		activity = context;
	}

	@Override
	public void handle() {
		AdViewUtil.logInfo("Into AdBid");
		AdViewManager adViewMgr = adViewManagerReference.get();
		// The manager is held by reference and may already be gone; in that case videoMgr stays
		// unset and a later showInstl fails.
		if (adViewMgr != null) {
			// Built from ration.appId and ration.key2, with this adapter as the callback listener.
			videoMgr = new AdViewVideoManager(activity, ration.appId,
					ration.key2, this, false);
		}
	}

	@Override
	public void clean() {

	}

	@Override
	public void showInstl(Context context) {
		super.showInstl(context);
		videoMgr.play(activity);
	}

	@Override
	public void onVideoFinished() {
		// The true flag marks the playback as completed, as opposed to being cut short.
		super.onAdEndPlay(activity, key, ration, true);
		AdViewUtil.logInfo("onVideoFinished");
	}

	@Override
	public void onVideoClosed() {
		super.onAdClosed(activity, key, ration);
		AdViewUtil.logInfo("onVideoClosed");
	}

	@Override
	public void onReceivedVideo(String info) {
		super.onAdRecieved(activity, key, ration);
		AdViewUtil.logInfo("onReceivedVideo");
	}

	@Override
	public void onFailedReceivedVideo(String Errorcode) {
		super.onAdFailed(activity, key, ration);
		AdViewUtil.logInfo("onFailedReceivedVideo");
	}

	/**
	 * Only a log line is written here.
	 */
	@Override
	public void onPlayedError(String error) {
		AdViewUtil.logInfo("onPlayedError");
	}

	@Override
	public void onVideoStartPlayed() {
		super.onAdStartPlay(activity, key, ration);
		AdViewUtil.logInfo("onVideoStartPlayed");
	}
}
