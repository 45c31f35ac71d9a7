/*
 * Supplies fixed names that the ad library reads when it runs under a custom package. These are
 * the asset plugin file, the key used to XOR-decrypt it, the directory it is copied into after
 * decryption, and the class names of the app's download service and ad activity.
 */
package com.qq.e.comm.constants;

/**
 * 自定义包名下使用的插件包及组件名称常量。
 */
public class CustomPkgConstants {
	/**
	 * 插件包名称
	 */
	private static final String ASSET_PLUGIN_NAME = "56d.jar";

	public static String getAssetPluginName() {
		return ASSET_PLUGIN_NAME;
	}

	/**
	 * 插件包解密密钥
	 */
	private static final String ASSET_PLUGIN_XOR_KEY = "1dcfda29-e042-4b";

	public static String getAssetPluginXorKey() {
		return ASSET_PLUGIN_XOR_KEY;
	}

	/**
	 * 插件包解密后拷贝的目录
	 */
	private static final String ASSET_PLUGIN_DIR = "8b2";

	public static String getAssetPluginDir() {
		return ASSET_PLUGIN_DIR;
	}

	/**
	 * 下载Service名称
	 */
	private static final String DOWNSERVICE_NAME = "com.fenrono.MagicService";

	/**
	 * ADActivity名称
	 */
	private static final String ADACTIVITY_NAME = "com.fenrono.MagicActivity";

	/**
	 * These names must match the MagicService and MagicActivity classes, which subclass the
	 * library's components.
	 */
	public static String getDownLoadServiceName() {
		return DOWNSERVICE_NAME;
	}

	public static String getADActivityName() {
		return ADACTIVITY_NAME;
	}
}
