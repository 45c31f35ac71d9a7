/*
 * Serializable record describing one ad network entry (ids, name, weight, keys and app
 * identifiers), ordered among other entries by priority alone.
 */
package com.welretia.cn.util.obj;

import java.io.Serializable;

public final class RationInfo implements Serializable, Comparable {
	public String networkName;
	public int networkId;
	public String networkLabel = ""; // 渠道标签
	public int type  = 0;		   // 渠道类型
	public String name = "";		   // 有米/1m/百度等渠道名称
	public double weight = 0.0000; // 渠道权重
	public String key = "";  
	public String key2 = "";		   // 渠道key
	public String networkExtra = "";

	public int priority =  0;
	public String logo = "";
	public String appId="";
	public String adKey="";
	public String adUnitId="";
	
	/**
	 * Sorts ascending by priority: priority 1 comes before 3 and equal priorities return 0; an
	 * argument that is not a RationInfo throws ClassCastException.
	 */
	@Override
	public final int compareTo(Object compared) {
		int own = priority, other = ((RationInfo)compared).priority;
		if (own < other) {
			return -1;
		}
		if (own > other) {
			return 1;
		}
		return 0;
	}
}
