/*
 * Holds the mutable state of one ad rotation: a count, a summed weight, an untyped list of rations
 * with an iterator kept in rollovers, the RationInfo currently chosen, a key and suffix, display
 * extras in an AdExtra, a fill flag and an Android Context. Every field is read and written only
 * through a plain getter and setter pair that does no checking, so callers alone keep these values
 * consistent with each other.
 */
package com.welretia.cn.util.obj;

import android.content.Context;

import java.util.Iterator;
import java.util.List;

public class AdRation {
	
	private int adCount;
	/**
	 * Starts at 0 until setTotalWeight is called; nothing here sums it from the list.
	 */
	private double totalWeight = 0;
	/**
	 * Raw List, so callers must cast each element they read back.
	 */
	private List rationList;
	/**
	 * The same Iterator object is handed out on every getRollovers call, so its position carries
	 * over between callers.
	 */
	private Iterator rollovers;
	private RationInfo activeRation;
	private String key;
	private String suffix;
	private AdExtra extra;
	private boolean hasAdFill;
	private Context contextReference;
	
	public int getAdCount() {
		return adCount;
	}
	public void setAdCount(int adCount) {
		this.adCount = adCount;
	}
	public double getTotalWeight() {
		return totalWeight;
	}
	public void setTotalWeight(double totalWeight) {
		this.totalWeight = totalWeight;
	}
	public List getRation() {
		return rationList;
	}
	public void setRation(List rationList) {
		this.rationList = rationList;
	}
	public Iterator getRollovers() {
		return rollovers;
	}
	public void setRollovers(Iterator rollovers) {
		this.rollovers = rollovers;
	}
	public RationInfo getActiveRation() {
		return activeRation;
	}
	public void setActiveRation(RationInfo activeRation) {
		this.activeRation = activeRation;
	}
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public String getSuffix() {
		return suffix;
	}
	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}
	public AdExtra getExtra() {
		return extra;
	}
	public void setExtra(AdExtra extra) {
		this.extra = extra;
	}
	public boolean isHasAdFill() {
		return hasAdFill;
	}
	public void setHasAdFill(boolean hasAdFill) {
		this.hasAdFill = hasAdFill;
	}
	public Context getContextReference() {
		return contextReference;
	}
	public void setContextReference(Context contextReference) {
		this.contextReference = contextReference;
	}
}
