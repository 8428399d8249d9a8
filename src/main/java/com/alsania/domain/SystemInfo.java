/*
 * Process-wide singleton holding device and app details: terminal type, OS and app versions,
 * timeout and retry counts, key version and string, and device identifiers. The MAC address and
 * Android ID are read in the constructor only when PrivacyUtils reports consent, and their getters
 * retry once consent exists. The device id and label from the cn.shuzilm Main API are fetched
 * lazily and cached. The bid and the show58 and data58 fields are plain state set by callers.
 */
package com.alsania.domain;

import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import cn.shuzilm.core.Listener;
import cn.shuzilm.core.Main;

import com.alsania.domain.banner.Bid;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.LoginInfoPrefs;
import com.alsania.utils.PrivacyUtils;
import com.alsania.utils.Utils;

public class SystemInfo{
	
	/**
	 * volatile, so the double-checked locking in getShareSystem never hands another thread a
	 * partly constructed instance.
	 */
	private static volatile SystemInfo shareSystem;
	private String showUrl="";
	private String data58String;
	private boolean isShow58=false;
	private int show58Id=-1;
	private Bid bid=null;
	
	/**
	 * Checks once without locking, then again under the class lock, so two racing threads still
	 * create only one instance.
	 */
	public static SystemInfo getShareSystem() {
		if (null == shareSystem) {
			synchronized (SystemInfo.class) {
				if (null == shareSystem) {
					shareSystem = new SystemInfo();
				}
			}
		}
		return shareSystem;
	}
	
	/**
	 * Field initializers, including a_appver, run before this body, so ShowSelfApp must already
	 * supply its instance and context when the singleton is first requested.
	 */
	private SystemInfo() {
		String baidu_channelid2 = LoginInfoPrefs.getInstance().getBpi();
		if (baidu_channelid2!=null) {
			baidu_channelid=baidu_channelid2;
		}
		// Without consent the MAC address and Android ID stay null here; getMacaddr and
		// getAndroidId read them later once consent is given.
		if(PrivacyUtils.instance.isPrivacyAccepted(ShowSelfApp.getContext())) {
			macaddr = Utils.getMacAddress(ShowSelfApp.getContext());
			androidId = Settings.Secure.getString(ShowSelfApp.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
		}
	}

	/**
	 * Replaces the singleton outright; passing null makes the next getShareSystem call build a
	 * fresh instance.
	 */
	public static void setShareSystem(SystemInfo shareSystem) {
		SystemInfo.shareSystem = shareSystem;
	}

	public Bid getBid() {
		return bid;
	}

	public void setBid(Bid bid) {
		this.bid = bid;
	}
	public String getData58String() {
		return data58String;
	}
	public void setData58String(String data58String) {
		this.data58String = data58String;
	}
	public int getShow58Id() {
		return show58Id;
	}

	public void setShow58Id(int show58Id) {
		this.show58Id = show58Id;
	}

	public boolean isShow58() {
		return isShow58;
	}

	public void setShow58(boolean isShow58) {
		this.isShow58 = isShow58;
	}

	private String sensor;
	// 终端类型
	private int terminal = 2;

	private String systemVersion = Build.VERSION.RELEASE;

	// 软件版本

	private String appVersion = "1.5.0";
	// 默认超时时间，单位：秒
	private int defaultTimeOutSeconds = 15;
	// 重复请求次数
	private int repeatRequestCount = 1;

	//密钥版本
	private int sKeyVersion=61;
	//密钥字符串
	private String sKeyString="aaaaaaaaaaaaaaaa";
	
	private String idfa;
	private String macaddr;
	private String androidId;
	/**
	 * mOaId:匿名设备标识符
	 */
	private String mOaId;
	private String a_appver = Utils.getPackageInfo3(ShowSelfApp.getInstance2().getApplicationContext()).versionName;
	private String baidu_userid;
	private String baidu_channelid;

	/**
	 * Fills macaddr lazily when it is empty and consent exists, unlike getMac, which returns the
	 * field as it is.
	 */
	public String getMacaddr() {
		if(TextUtils.isEmpty(macaddr)&& PrivacyUtils.instance.isPrivacyAccepted(ShowSelfApp.getContext())) {
			macaddr = Utils.getMacAddress(ShowSelfApp.getContext());
		}
		return macaddr;
	}

	public int getTerminal() {
		return terminal;
	}

	public void setTerminal(int terminal) {
		this.terminal = terminal;
	}

	public String getSystemVersion() {
		return systemVersion;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getsKeyString() {
		return sKeyString;
	}

	public void setsKeyString(String sKeyString) {
		this.sKeyString = sKeyString;
	}

	public int getsKeyVersion() {
		return sKeyVersion;
	}

	public void setsKeyVersion(int sKeyVersion) {
		this.sKeyVersion = sKeyVersion;
	}

	public int getDefaultTimeOutSeconds() {
		return defaultTimeOutSeconds;
	}

	public void setDefaultTimeOutSeconds(int defaultTimeOutSeconds) {
		this.defaultTimeOutSeconds = defaultTimeOutSeconds;
	}

	public int getRepeatRequestCount() {
		return repeatRequestCount;
	}

	public void setRepeatRequestCount(int repeatRequestCount) {
		this.repeatRequestCount = repeatRequestCount;
	}
	
	public String getA_appver() {
		return a_appver;
	}

	public String getIdfa() {
		return idfa;
	}

	public String getBaidu_userid() {
		return baidu_userid;
	}

	public String getBaidu_channelid() {
		return baidu_channelid;
	}

	public String getSensor() {
		return sensor;
	}

	public void setSensor(String sensor) {
		this.sensor = sensor;
	}

	public void setIdfa(String idfa) {
		this.idfa = idfa;
	}

	public String getMac() {
		return macaddr;
	}

	public void setMac(String mac) {
		this.macaddr = mac;
	}

	public String getShowUrl() {
		return showUrl;
	}

	public void setShowUrl(String showUrl) {
		this.showUrl = showUrl;
	}

	public void setOaId(String oaId) {
		 this.mOaId = oaId;
	}

	public String getOaId() {
		return mOaId;
	}

	/**
	 * Uses the same consent-gated lazy read as getMacaddr; the value is cached, so the settings
	 * lookup runs only while the field is empty.
	 */
	public String getAndroidId(){
		if(TextUtils.isEmpty(androidId)&& PrivacyUtils.instance.isPrivacyAccepted(ShowSelfApp.getContext())) {
			androidId = Settings.Secure.getString(ShowSelfApp.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return androidId;
	}

	/**
	 * 把idfa前面的DU_去掉
	 */
	public String getIdfaClearDU() {
		// For example "DU_abc123" becomes "abc123"; null, empty or unprefixed values come back
		// unchanged.
		String showIdfa = idfa;
		if (!TextUtils.isEmpty(showIdfa) && showIdfa.startsWith("DU_")) {
			showIdfa = showIdfa.substring(3);
		}
		return showIdfa;
	}

	private String mSMDeviceId = null;
	public String getSMDeviceId() {
		// A failed lookup leaves the field null, so the next call tries again; once set, the value
		// is reused.
		if (mSMDeviceId==null){
			try {
				mSMDeviceId = Main.getQueryID(ShowSelfApp.getContext(), null, null);
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		return mSMDeviceId;
	}

	public void setSMDeviceId(String mSMDeviceId) {
		this.mSMDeviceId = mSMDeviceId;
	}

	private String mSMDeviceLabel = null;
	public String getSMDeviceLabel() {
		// Each call made while the label is still null registers another listener. The returned
		// value is whatever the field holds at that moment, which stays null until a handler has
		// run.
		if (mSMDeviceLabel==null){
			Main.getDeviceLabel(1, new Listener() {
				@Override
				public void handler(String deviceLabel) {
					mSMDeviceLabel = deviceLabel;
				}
			});
		}
		return mSMDeviceLabel;
	}

	public void setSMDeviceLabel(String mSMDeviceLabel) {
		this.mSMDeviceLabel = mSMDeviceLabel;
	}
}
