/*
 * Finds an address for the device and hands it to a LocationCallback as a LocationData.
 * startLocating must run first: it stores the context and callback that every later step reads,
 * then picks a path by connectivity. With no network it reports an empty result at once. On a
 * mobile network it starts the Baidu client, whose listener either delivers the address or falls
 * back to an IP lookup. On Wi-Fi it goes straight to the IP lookup, which runs on its own thread
 * and retries when the server reports an unknown region.
 */
package com.fenrono.location;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.util.HttpUtil;
import com.util.Logger;
import com.util.NetUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class LocationProvider 
{
	/**
	 * Result handed to the callback. A freshly built instance (empty address, carrier as network
	 * type, current version) is what each failure path delivers. It is a non-static inner class,
	 * so it can only be created through a provider instance, whose version field it reads.
	 */
	public class LocationData
	{
		//地址
		public String addressText= "";
		//网络类型
		public String netTypeName = NetType.carrier.toString();
		//sdk版本
		public String sdkVersion = version;

		public LocationData()
		{
		}
	}
	/**
	 * Source of an address, stored by name in netTypeName: baidu for a Baidu SDK result, wifi or
	 * carrier for an IP lookup made on that kind of connection.
	 */
	private enum NetType
	{
		baidu, wifi, carrier;
	}
	private final String version = "1.0.1";
	
	//Activity上下文对象
	private Context mContext = null;
	//sdk全局上下文对象
	private Context appContext = null;
	
	//获取ip地址服务器的url
	private final String ipLookupUrl = "http://ip.chinaz.com/getip.aspx";
	//SDK定位结果接口
	private LocationCallback callback = null;
	//地区不对时重新查询的次数
	private int ipRetryCount = 0;
	/**
	 * The count starts at 0, and retries happen at counts 0, 1 and 2, so at most four requests are
	 * made before an empty result is sent.
	 */
	private final int maxIpRetries = 3;
	
	//百度定位
	private static LocationClient locationClient = null;
	/**
	 * Both are static, so each startLocating call replaces the client and listener for every
	 * provider instance.
	 */
	private static BaiduListener locationListener;
	
	/**
	 * 开始定位
	 * @param activity 安卓上下文对象
	 * @param publisherId 发布者ID 未使用
	 * @param adLocationInterface 结果监听器
	 */
	public void startLocating(Context activity, String publisherId, LocationCallback adLocationInterface)
	{
		// The listener and the IP thread read the callback and context later, so both must be set
		// before any lookup starts.
		this.mContext = activity;
		this.callback = adLocationInterface;
		
		//获取百度定位客户端
		locationClient = new LocationClient(this.mContext);
		locationListener = new BaiduListener();
		locationClient.registerLocationListener(locationListener);
		
		//默认的GPS定位参数
		LocationClientOption locationOption = new LocationClientOption();
		locationOption.setCoorType("bd09ll");
		locationOption.setPriority(2);
		locationOption.setAddrType("all");
		locationOption.setProdName("通过GPS定位");		
		// The client is only started on the mobile path below; on the other paths it is built and
		// configured but never started.
		locationClient.setLocOption(locationOption);
				
		if(!NetUtil.isNetworkAvailable(mContext)){
			// With no connection, an empty LocationData is delivered synchronously on the caller's
			// thread.
			callback.onLocationResult(new LocationData());
			Logger.logError(this, "网络未连接");
		}
		else if(!NetUtil.isWifiConnected(mContext)){
			Logger.log(this, "使用移动定位");
			// The result arrives in BaiduListener.onReceiveLocation.
			locationClient.start(); //启动百度定位 运营商定位
		}
		else{
			Logger.log(this, "使用wifi定位");
			requestIpLocation(NetType.wifi);
		}
	}
	
	/**
	 * 通过网络查询访客IP地址后 查询相关城市位置信息 用于地址为空时的补充方案
	 * 该方法异步执行 有概率获取不到位置
	 */
	private void requestIpLocation(final NetType netType)
	{
		// Each call runs on a new thread, so the callback is invoked off the caller's thread and
		// each retry starts another thread.
		new Thread(new Runnable()
		{
			public void run()
			{
				try 
				{
					// HttpUtil.serverUrl swaps the scheme and host when the adsdk.server system
					// property is set.
					URL url =new URL(HttpUtil.serverUrl(ipLookupUrl));
					String addrStr= readResponse(url);
					// readResponse returns null on any network failure, so this branch also covers
					// timeouts. Inside the Runnable, this refers to the Runnable, so log tags
					// carry its class name.
					if(addrStr== null)
					{
						//如果服务器返回的地址为空
						Logger.logError(this, "服务器返回结果为空");
						callback.onLocationResult(new LocationData());
					}
					else if(addrStr!=null && (addrStr.contains("未知国家")||addrStr.contains("未知地区")))
					{
						//如果服务器返回的地址不对
						Logger.logError(this, "地区不对，重新定位");
						// Retries up to maxIpRetries times, each time on a fresh thread, then
						// delivers an empty result as for a missing address.
						if (ipRetryCount++ < maxIpRetries)
						{
							requestIpLocation(netType);
						}
						else
						{
							callback.onLocationResult(new LocationData());
						}
					}
					else
					{
						// Any other reply, including an empty string, is passed on as the address.
						deliverAddress(addrStr, netType);
					}
				}catch (IOException e) 
				{
					// Only the URL constructor can throw here (MalformedURLException), since
					// readResponse catches its own errors.
					Logger.logError(this, "解析服务器访问错误:"+ e.getMessage());
					callback.onLocationResult(new LocationData());
				}

			}
		}).start();
	}
	
	/**
	 *返回位置
	 * @param addrStr 地址
	 * @param netType 网络类型
	 */
	private void deliverAddress(String addrStr, NetType netType)
	{
		LocationData adLocData = new LocationData();
		adLocData.addressText = addrStr;
		adLocData.netTypeName = netType.toString();
		adLocData.sdkVersion = version;

		// Runs on whichever thread found the address: the IP thread or the thread Baidu calls the
		// listener on.
		this.callback.onLocationResult(adLocData);		
	}
	
	/**
	 * 用于解析服务器返回结果的自定义方法
	 */
	private String readResponse(URL url)
	{
	    // Returns null on any failure, including a connect or read timeout of 5000 ms; an empty
	    // body returns "", which callers treat as a valid address.
	    StringBuffer buffer = null;
	    String result = null;  
	    HttpURLConnection conn = null;
	    InputStreamReader is =null;
	    try{
	        conn = (HttpURLConnection) url.openConnection();
	        conn.setConnectTimeout(5000);
	        conn.setReadTimeout(5000);
	        // getInputStream performs the request and throws on an HTTP error status, which the
	        // catch turns into null.
	        if(conn.getInputStream() != null)
	        {
	        	is = new InputStreamReader(conn.getInputStream());
		        BufferedReader reader = new BufferedReader(is);
		        	buffer = new StringBuffer();
		        	String strline=reader.readLine();
		        	
		        	// Lines are joined with no separator, so a body of "a\nb" becomes "ab".
		        	while(strline != null)
		        	{
		        		buffer.append(strline);
		        		strline = reader.readLine();
		        	}
		        	result = buffer.toString();
	        }

	     } 
	        catch(Exception e) { e.printStackTrace(); } 
	     finally 
	     {
	         if (conn != null) { conn.disconnect(); }
	         if(is!=null)
	    	 {
	        	 try {
	        		 is.close();
	        	 	} catch (IOException e) { e.printStackTrace(); }
	    	 }
	    }
	    return result;
	}	
	
	private class BaiduListener implements BDLocationListener
	{
		public void onReceiveLocation(BDLocation location) 
		{
			// A null location produces no callback at all.
			if (location != null)
			{
				String addrStr = location.getAddrStr();
				Logger.log(this, "结果："+addrStr);
				// An empty Baidu address falls back to an IP lookup, tagged by the connection in
				// use at that moment.
				if(addrStr == null || addrStr.isEmpty())
				{
					Logger.logError(this, "结果为空");
					if(NetUtil.isWifiConnected(mContext))
					{
						Logger.log(this, "使用wifi重新定位");
						requestIpLocation(NetType.wifi);
					}
					else
					{
						Logger.log(this, "使用移动网络重新定位");
						requestIpLocation(NetType.carrier);
					}
				}
				else
				{
					Logger.log(this, "结果正常");
					deliverAddress(location.getAddrStr(), NetType.baidu);
				}
			}
		}
		public void onReceivePoi(BDLocation poiLocation) {}
	}


}
