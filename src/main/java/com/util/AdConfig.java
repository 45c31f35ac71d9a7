/*
 * Holds fixed SDK configuration as static constants. These are the Android permissions, activities
 * and download service the GDT channel needs declared, two of them taken from CustomPkgConstants
 * when the class loads. Enums name the ad platforms, ad formats and per-app config keys.
 */
package com.util;

import com.qq.e.comm.constants.CustomPkgConstants;

public final class AdConfig 
{
		// 权限列表 
		public static final String requiredPermissions[] = {
				//粗略定位
				"android.permission.ACCESS_COARSE_LOCATION",
				//精准定位
				"android.permission.ACCESS_FINE_LOCATION",
				//联网控制
				"android.permission.INTERNET",
				//网络状态控制
				"android.permission.ACCESS_NETWORK_STATE",
				//读取手机状态
				"android.permission.READ_PHONE_STATE",
				//存取SD卡 
				"android.permission.WRITE_EXTERNAL_STORAGE",
				//网络状态
				"android.permission.ACCESS_WIFI_STATE",
				"android.permission.CHANGE_WIFI_STATE",
		};
	
		// Activities and the service that the GDT channel needs declared
		public static final String requiredActivities[] = {
				CustomPkgConstants.getADActivityName(),
				"com.fenrono.ads.channel.gdt.SplashActivity",
		};

		public static final String requiredServices[] = {
				CustomPkgConstants.getDownLoadServiceName(),
		};
	
		//广告平台类型
		public enum AdPlatform
		{
			None,
			GDT,
			GDT2,
			Oppo,
			Lenovo,
			Yumi,
			Baidu,
			Lanmei,
			Vungle,
			ReYun,
		}
		
		//广告类型枚举
		public enum AdFormat
		{
			app,//更多应用广告
			splash,//开屏广告
			banners,//横幅广告
			staticInterstitial,  //插屏广告 
			rewardedVideo,  //激励视频
			nativeAd,   //系统原生广告
			gameSplash, //游戏开屏广告
			wakeAd, //唤醒广告
		}
		
		//广告参数枚举 便于数组管理
		public enum AdConfigKey
		{
			/**
			 * Ordinals follow declaration order, so inserting a key shifts the position of every
			 * later one in any array indexed by it.
			 */
			MediaAppID,
			AdSplashID,
			AdBannerID,
			AdInterstitialID,
			AdIncentVideoID,
			AdNativeID,
			AdGameSplashID,
			AdWakeID,
			AdWakeTime,
			UserKey,
			AppChannel,
			AppId,
			BannerID,
		}
		
		/**
		 * Both lists are empty, so any loop over them does nothing.
		 */
		public static final String[] placeholderList = new String[]
			{
			};
		
		public static final String[] placeholderList2 = new String[]
			{
			};
}
