/*
 * Keeps login state, saved credentials and app switches in the private preferences file
 * "myLoginInfo" of the context returned by ShowSelfApp.getInstance2(). Callers reach it through
 * getInstance(), which builds one SettingsManager on first use and returns that same object
 * afterwards. Apart from loginListSource, state lives in that file or in static fields. Each
 * setter writes one or a few keys and commits synchronously, and each getter reads with a fixed
 * default, so an unset key and a cleared key often read the same. An integer login type picks the
 * credential keys for saving, reading and clearing.
 */
package com.alsania.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.alsania.show.bean.AffinityRulesBean;
import com.alsania.ui.ShowSelfApp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.UUID;

import org.jivesoftware.smack.util.Base64;

/**
 * Every accessor reopens the preferences file by name rather than holding a reference, so reads
 * always see the latest committed values.
 */
public class LoginInfoPrefs {
	/**
	 * The three static flags below start from this value. They are plain mutable statics, so any
	 * change lasts only for the life of the process and is not written to preferences.
	 */
	public static final Boolean DEFAULT_ENABLED = true;
	public static Boolean firstEnabledFlag = DEFAULT_ENABLED;
	public static Boolean secondEnabledFlag = DEFAULT_ENABLED;
	public static Boolean thirdEnabledFlag = DEFAULT_ENABLED;

	/**
	 * Held only in memory on the shared instance. It starts as "from_login_list" in each new
	 * process and is never written to the preferences file.
	 */
	private String loginListSource = "from_login_list";
	public String getLoginListSource() {
		return loginListSource;
	}
	public void setLoginListSource(String loginListSource) {
		this.loginListSource = loginListSource;
	}

	/**
	 * Login type 4 is the same value under which saveAccountCredentials and getLoginCredentials
	 * use the visitor keys. With no stored type, getLoginType gives -1, so this returns false.
	 */
	public static boolean isVisitorLogin() {
		return getInstance().getLoginType() == 4;
	}

	/**
	 * For a visitor, the account "abc" becomes "abc_" plus a random UUID string. Each call draws a
	 * new UUID, so two calls for the same account give different results. Other login types get
	 * the account back unchanged.
	 */
	public static String appendVisitorSuffix(final String account) {
		if (isVisitorLogin()) {
			return account + "_" + UUID.randomUUID().toString();
		} else {
			return account;
		}
	}

	/**
	 * Cached by getInstance; it stays null until the first call.
	 */
	public static LoginInfoPrefs instance ;
	/**
	 * Package-private, so only code in com.alsania.utils can create instances directly.
	 */
	LoginInfoPrefs(){}
	/**
	 * The first call creates the object and caches it in the static field; every later call
	 * returns that cached object.
	 */
	public static LoginInfoPrefs getInstance(){
		if(instance == null){
			// One object serves both names; SettingsManager adds nothing of its own.
			instance = new SettingsManager();
		}
		return instance;
	}
	/**
	 * Writes the boxed value directly; putBoolean unboxes it, so a null argument throws
	 * NullPointerException before anything is written.
	 */
	public void setChestDot(Boolean isChestDot) {
		SharedPreferences settings = ShowSelfApp.getInstance2().getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE);
		Editor editor = settings.edit();

		editor.putBoolean("chest_dot", isChestDot);
		editor.commit();
	}

	/**
	 * This is static and not final, and it is read on every call. Changing it alters what
	 * getChestDot returns while "chest_dot" is unset.
	 */
	public static Boolean chestDotDefault = false;

	public Boolean getChestDot() {
		SharedPreferences settings = ShowSelfApp.getInstance2().getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE);
		return settings.getBoolean("chest_dot", chestDotDefault);
	}

	/**
	 * The value is stored as given; there is no range check.
	 */
	public void setUserGrade(int is) {
		SharedPreferences settings = ShowSelfApp.getInstance2().getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putInt("user_grade", is);
		editor.commit();
	}
	/**
	 * This is the value getUserGrade returns while "user_grade" has never been written. It is a
	 * mutable static, so code elsewhere can change it.
	 */
	public static int  userGradeDefault = 0;
	public int getUserGrade() {
		SharedPreferences settings = ShowSelfApp.getInstance2().getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE);
		return settings.getInt("user_grade", userGradeDefault);
	}

	/**
	 * The key name carries a "ForLimitation" suffix, and getMaxMsgLength must read that same key.
	 */
	public void setMaxMsgLength(int length) {
		SharedPreferences settings = ShowSelfApp.getInstance2().getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putInt("maxMsgLengthForLimitation", length);
		editor.commit();
	}
	/**
	 * When the key is unset, getMaxMsgLength returns 0.
	 */
	public static int  maxMsgLengthDefault = 0;
	public int getMaxMsgLength() {
		SharedPreferences settings = ShowSelfApp.getInstance2().getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE);
		return settings.getInt("maxMsgLengthForLimitation", maxMsgLengthDefault);
	}
	/**
	 * The value is written as given; negative and zero values are accepted.
	 */
	public void setMinWealthCredit(int credit) {
		SharedPreferences settings = ShowSelfApp.getInstance2().getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putInt("minWealthCredit", credit);
		editor.commit();
	}
	public static int  minWealthCreditDefault = 0;
	public int getMinWealthCredit() {
		SharedPreferences settings = ShowSelfApp.getInstance2().getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE);
		return settings.getInt("minWealthCredit", minWealthCreditDefault);
	}
	/**
	 * This writes the "minSendMsgInterval" key, and getMinSendMsgInterval reads the same key with
	 * a default of 0.
	 */
	public void setMinSendMsgInterval(int length) {
		SharedPreferences settings = ShowSelfApp.getInstance2().getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putInt("minSendMsgInterval", length);
		editor.commit();
	}
	public static int  minSendMsgIntervalDefault = 0;
	public int getMinSendMsgInterval() {
		SharedPreferences settings = ShowSelfApp.getInstance2().getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE);
		return settings.getInt("minSendMsgInterval", minSendMsgIntervalDefault);
	}

	/**
	 * The key is spelled "msgToLongAlertMessage", and the getter uses that same spelling, so both
	 * must change together.
	 */
	public void setMsgTooLongAlert(String msg) {
		SharedPreferences settings = ShowSelfApp.getInstance2().getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putString("msgToLongAlertMessage", msg);
		editor.commit();
	}
	/**
	 * This static is never assigned, so getMsgTooLongAlert returns null for an unset key unless
	 * some caller sets this static first.
	 */
	public static String msgTooLongAlertDefault;
	public String getMsgTooLongAlert() {
		SharedPreferences settings = ShowSelfApp.getInstance2().getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE);
		return settings.getString("msgToLongAlertMessage", msgTooLongAlertDefault);
	}
	/**
	 * Passing null removes the key, so the getter falls back to minSendMsgAlertDefault.
	 */
	public void setMinSendMsgAlert(String msg) {
		SharedPreferences settings = ShowSelfApp.getInstance2().getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putString("minSendMsgAlertMessage", msg);
		editor.commit();
	}
	/**
	 * Like msgTooLongAlertDefault, it starts as null.
	 */
	public static String minSendMsgAlertDefault;
	public String getMinSendMsgAlert() {
		SharedPreferences settings = ShowSelfApp.getInstance2().getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE);
		return settings.getString("minSendMsgAlertMessage", minSendMsgAlertDefault);
	}
	public void setRepeatSendMsgAlert(String msg) {
		SharedPreferences settings = ShowSelfApp.getInstance2().getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putString("repeatSendMsgAlertMessage", msg);
		editor.commit();
	}
	/**
	 * It starts as null, so getRepeatSendMsgAlert returns null until an alert text is stored.
	 */
	public static String repeatSendMsgAlertDefault;
	public String getRepeatSendMsgAlert() {
		SharedPreferences settings = ShowSelfApp.getInstance2().getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE);
		return settings.getString("repeatSendMsgAlertMessage", repeatSendMsgAlertDefault);
	}
	/**
	 * Only reads "bpi"; nothing here writes it. It returns null when the key is absent.
	 */
	public String getBpi() {
		SharedPreferences settings = ShowSelfApp.getInstance2().getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE);
		return settings.getString("bpi", null);
	}

	/**
	 * The whole map is Java-serialized, turned into Base64 text and stored under "affinity_rules".
	 * The map and every AffinityRulesBean in it must be Serializable; otherwise writeObject throws
	 * an IOException. That exception is printed and nothing is committed, so the previously stored
	 * rules remain.
	 */
	public void saveAffinityRules(HashMap<String, AffinityRulesBean> map){
		SharedPreferences settings = ShowSelfApp.getInstance2().getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE);
		Editor editor = settings.edit();

		ByteArrayOutputStream dos = null;
		ObjectOutputStream oos = null;
		try {
			dos = new ByteArrayOutputStream();
			// A null map is accepted. writeObject records a null reference, and loadAffinityRules
			// later reads it back as null.
			oos = new ObjectOutputStream(dos);
			oos.writeObject(map);
			byte[] objByte = dos.toByteArray();
			// SharedPreferences can only hold strings, not raw bytes, so the serialized bytes are
			// encoded as Base64 text.
			String encodeStr=Base64.encodeBytes(objByte);
			editor.putString("affinity_rules", encodeStr);
			editor.commit();
		} catch (IOException e) {
			// A failure here leaves the editor uncommitted, so none of this call's writes reach
			// the file.
			e.printStackTrace();
		}finally{
			// Each close has its own try block, so a failure closing one stream does not skip
			// closing the other.
			try {
				if(dos != null){
					dos.close();
				}
			} catch (Exception e) {}
			try {
				if(oos != null){
					oos.close();
				}
			} catch (Exception e2) {}
		}
	}
	/**
	 * This reverses saveAffinityRules: it reads the Base64 text, decodes it to bytes and
	 * deserializes a map. Callers must handle a null result. Null comes back when the stream
	 * cannot be opened, when readObject or the cast fails, or when null was the saved value.
	 */
	public HashMap<String, AffinityRulesBean> loadAffinityRules(){
		SharedPreferences settings = ShowSelfApp.getInstance2().getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE);
		// A missing key falls back to the empty string.
		String objString = settings.getString("affinity_rules", "");
		byte[] objByte = Base64.decode(objString);
		ByteArrayInputStream dis = null;
		ObjectInputStream ois = null;
		// This stays null unless readObject succeeds, so every failure path returns null.
		HashMap<String, AffinityRulesBean> map = null;
		try {
			dis = new ByteArrayInputStream(objByte);
			ois = new ObjectInputStream(dis);
			try {
				// The raw cast is unchecked: only the HashMap type is checked, and key and value
				// types are not. A map holding other element types passes here and fails later,
				// when the caller reads an entry.
				map = (HashMap) ois.readObject();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			try {
				if(dis != null){
					dis.close();
				}
			} catch (Exception e) {
			}
			try {
				if(ois != null){
					ois.close();
				}
			} catch (Exception e) {
			}
		}
		// Returned even after a failure, in which case it is null.
		return map;
	}
	/**
	 * This writes "alterpwd", which no method of this class reads back.
	 */
	public void setAlterPwd(int alterpwd) {
		SharedPreferences settings = ShowSelfApp.getInstance2().getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE);
		Editor editor = settings.edit();

		editor.putInt("alterpwd", alterpwd);
		editor.commit();
	}

	/**
	 * Writes the type in three places, in order: PrefsStore first, then "loginType", then
	 * "lastLoginType" through setLastLoginType. These are separate commits, so a crash between
	 * them can leave the values out of step.
	 */
	public void setLoginType(int loginType) {
		// This record is kept in PrefsStore, separate from the "myLoginInfo" file used by the rest
		// of this class.
		PrefsStore.saveLastLoginType(loginType);
		SharedPreferences settings = ShowSelfApp.getInstance2().getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		// This is the key that getLoginType and isVisitorLogin read.
		editor.putInt("loginType", loginType);
		editor.commit();
		// "lastLoginType" is not reset by clearLoginType, so after logout it still holds the most
		// recent type set here.
		setLastLoginType(loginType);
	}

	/**
	 * Writes -1, which is the default getLoginType uses when the key is missing. A cleared type
	 * and one that was never set therefore look the same.
	 */
	private void clearLoginType (){
		SharedPreferences settings = ShowSelfApp.getInstance2().getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putInt("loginType",-1);
		editor.commit();
	}


	/**
	 * Returns -1 when no login type has been stored or after clearLoginType.
	 */
	public int getLoginType() {
		SharedPreferences settings = ShowSelfApp.getInstance2().getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE);
		return settings.getInt("loginType",-1);
	}

	/**
	 * Only types 0 and 4 store anything. Type 0 uses the common keys and type 4 uses the visitor
	 * keys. Any other type still commits, but with no pending changes.
	 */
	public void saveAccountCredentials(int type,String account,String pass) {
		SharedPreferences settings = ShowSelfApp.getInstance2().getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		// Type 0 is read back in getLoginCredentials under "account" and "password".
		if(type == 0){
			editor.putString("common_account",account);
			editor.putString("common_pass",pass);
		}else if(type == 4){
			editor.putString("visitor_account",account);
			editor.putString("visitor_pass",pass);
		}

		// This runs for every type, including those that wrote nothing.
		editor.commit();
	}
	/**
	 * Types 1, 2 and 3 store account, token and expiry time. Types 5, 7 and 8 store only account
	 * and token and ignore expiretime. Any other type leaves the file unchanged.
	 */
	public void saveThirdPartyLogin(int type,String account,String accessToken,String expiretime) {
		SharedPreferences settings = ShowSelfApp.getInstance2().getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		switch (type) {
			case 1:
				editor.putString("weibo_account",account);
				editor.putString("weibo_access_token",accessToken);
				editor.putString("weibo_expiretime", expiretime);
				break;
			case 2:
				editor.putString("qq_account",account);
				editor.putString("qq_access_token",accessToken);
				editor.putString("qq_expiretime", expiretime);
				break;
			case 3:
				editor.putString("renren_account",account);
				editor.putString("renren_access_token",accessToken);
				editor.putString("renren_expiretime", expiretime);
				break;
			// Type 7 writes the same "one_key_openId" key that setOneKeyOpenId writes, so either
			// call replaces the other's value.
			case 7:
				editor.putString("one_key_openId",account);
				editor.putString("one_key_token",accessToken);
				break;
			case 8:
				editor.putString("one_key_ali_openId",account);
				editor.putString("one_key_ali_token",accessToken);
				break;
			// Type 5 writes "union_id" and "refresh_token", the same keys saveWxLogin uses, so the
			// later of the two calls wins.
			case 5:
				editor.putString("union_id",account);
				editor.putString("refresh_token",accessToken);
				break;
			// Unknown types fall through to an empty commit.
			default:
				break;
		}
		editor.commit();
	}
	/**
	 * This writes only the open id and leaves "one_key_token" as it was.
	 */
	public void setOneKeyOpenId(String openId) {
		SharedPreferences settings = ShowSelfApp.getInstance2().getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putString("one_key_openId",openId);
		editor.commit();
	}
	/**
	 * uid is stored under "wxOpenid" and access_token under "access_token". getLoginCredentials(5)
	 * reads back only union_id and refresh_token.
	 */
	public void saveWxLogin(String uid,String access_token,String refresh_token,String unionId) {
		SharedPreferences settings = ShowSelfApp.getInstance2().getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		// These four puts are committed together by the single commit at the end of the method.
		editor.putString("access_token",access_token);
		editor.putString("refresh_token",refresh_token);
		editor.putString("wxOpenid",uid);
		editor.putString("union_id",unionId);
		editor.commit();
	}

	/**
	 * Maps stored keys to a fixed set of names: "account" plus "accesstoken" (and "expiretime" for
	 * types 1 to 3), or "account" plus "password" for types 0 and 4. A missing stored value is put
	 * into the map as null, so the name is present but maps to null. An unknown type returns an
	 * empty map.
	 */
	public HashMap<Object, Object> getLoginCredentials(int type) {
		SharedPreferences settings = ShowSelfApp.getInstance2().getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE);
		// A new map is built on every call, so callers may change it without affecting stored
		// values.
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		switch (type) {
			case 3:
				{
					String account = settings.getString("renren_account", null);
					String accessToken = settings.getString("renren_access_token", null);
					String expiretime = settings.getString("renren_expiretime", null);
					map.put("account", account);
					map.put("accesstoken", accessToken);
					map.put("expiretime", expiretime);
				}
				break;
			case 1:
				{
					String account = settings.getString("weibo_account", null);
					String accessToken = settings.getString("weibo_access_token", null);
					String expiretime = settings.getString("weibo_expiretime", null);
					map.put("account", account);
					map.put("accesstoken", accessToken);
					map.put("expiretime", expiretime);
				}
				break;
			case 2:
				{
					String account = settings.getString("qq_account", null);
					String accessToken = settings.getString("qq_access_token", null);
					String expiretime = settings.getString("qq_expiretime", null);
					map.put("account", account);
					map.put("accesstoken", accessToken);
					map.put("expiretime", expiretime);
				}
				break;
			// The local is named accessToken, but it holds the value of "common_pass", and that
			// value goes into the map under "password".
			case 0:
				{
					String account = settings.getString("common_account", null);
					String accessToken = settings.getString("common_pass", null);
					map.put("account", account);
					map.put("password", accessToken);
				}
				break;
			// The visitor account comes back exactly as stored, including any suffix that
			// appendVisitorSuffix added before it was saved.
			case 4:
				{
					String account = settings.getString("visitor_account", null);
					String accessToken = settings.getString("visitor_pass", null);
					map.put("account", account);
					map.put("password", accessToken);
				}
				break;
			case 7:
				{
					String account = settings.getString("one_key_openId", null);
					String accessToken = settings.getString("one_key_token", null);
					map.put("account", account);
					map.put("accesstoken", accessToken);
				}
				break;
			case 8:
				{
					String account = settings.getString("one_key_ali_openId", null);
					String accessToken = settings.getString("one_key_ali_token", null);
					map.put("account", account);
					map.put("accesstoken", accessToken);
				}
				break;
			case 5:
				{
					String account = settings.getString("union_id", null);
					String accessToken = settings.getString("refresh_token", null);
					map.put("account", account);
					map.put("accesstoken", accessToken);
				}
				break;

		}
		// Cases 1 to 3 add three entries, the rest two, and unknown types none.
		return map;
	}
	/** The stored credentials of a login type (all values are strings), under the names callers use. */
	@SuppressWarnings("unchecked")
	public <K, V> HashMap<K, V> getAccountInfo(int type) {
		// The double cast compiles without a check, so each caller's choice of K and V is not
		// verified. A caller choosing types other than String fails at its own read, with a
		// ClassCastException.
		return (HashMap<K, V>) (HashMap<?, ?>) getLoginCredentials(type);
	}

	/**
	 * Same result as getAccountInfo; the type arguments are inferred from the caller's assignment.
	 */
	public <K, V> HashMap<K, V> getAccount(int type) {
		return getAccountInfo(type);
	}

	/**
	 * Returns the same map as getAccountInfo for every type, including common and visitor logins,
	 * not only third-party ones.
	 */
	public <K, V> HashMap<K, V> getThirdAccount(int type) {
		return getAccountInfo(type);
	}

	/**
	 * A pure alias for getAccountInfo with the same type inference.
	 */
	public <K, V> HashMap<K, V> getBindAccount(int type) {
		return getAccountInfo(type);
	}

	/**
	 * A pure alias for getAccountInfo.
	 */
	public <K, V> HashMap<K, V> getAccountMap(int type) {
		return getAccountInfo(type);
	}

	/**
	 * A pure alias for getAccountInfo.
	 */
	public <K, V> HashMap<K, V> getLoginInfo(int type) {
		return getAccountInfo(type);
	}

	/**
	 * First sets the login type to -1 in its own commit, then removes the password and the type 1,
	 * 2 and 7 credentials. It keeps common_account, the visitor, type 3 and type 8 credentials,
	 * union_id, refresh_token, the other saveWxLogin keys and lastLoginType.
	 */
	public void clearLoginCredentials() {
		// Because this commits on its own, the login type is already -1 even if the removals below
		// fail.
		clearLoginType();
		SharedPreferences settings = ShowSelfApp.getInstance2().getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		// In the SharedPreferences editor, putting null is the same as removing the key, so
		// getLoginCredentials(0) then returns a null password with the account name still set.
		editor.putString("common_pass", null);
		editor.putString("weibo_account", null);
		editor.putString("weibo_access_token", null);
		editor.putString("weibo_expiretime", null);
		editor.putString("qq_account", null);
		editor.putString("qq_access_token", null);
		editor.putString("qq_expiretime", null);
		editor.putString("one_key_openId", null);
		editor.putString("one_key_token", null);
		editor.commit();
	}
	/**
	 * Appends account + loginTag + "#####" to "history_user" without checking for duplicates. For
	 * example, "bob" with tag "1" on an empty history gives "bob1#####", and adding it again
	 * repeats the entry.
	 */
	public void appendHistoryUser(String account,String loginTag) {
		SharedPreferences settings = ShowSelfApp.getInstance2().getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		StringBuffer accountStr = new StringBuffer();
		// No separator is placed between account and tag, so only their joined text is stored.
		accountStr.append(account).append(loginTag).append("#####");
		String targetStr = settings.getString("history_user","");
		StringBuffer target = new StringBuffer(targetStr);
		target.append(accountStr);
		editor.putString("history_user", target.toString());
		editor.commit();
	}
	/**
	 * Returns true when some "#####"-separated entry equals account followed by loginTag, compared
	 * as one joined string.
	 */
	public boolean isInHistoryUser(String account,String loginTag){
		SharedPreferences settings = ShowSelfApp.getInstance2().getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE);
		String targetStr = settings.getString("history_user","");
		// An empty or missing history can match nothing, so the method returns false without
		// splitting.
		if( targetStr != null && !"".equals(targetStr) ){
			StringBuffer sb=new StringBuffer();
			sb.append(account);
			sb.append(loginTag);
			// split takes a regular expression, but '#' has no special meaning there, so the
			// pattern matches the five characters literally. Trailing empty pieces are dropped, so
			// the final "#####" adds no empty entry.
			String [] targetStrs = targetStr.split("#####");
			for (int i = 0; i < targetStrs.length; i++) {
				// The comparison is exact and case-sensitive.
				if( targetStrs[i].equals( sb.toString() ) ){
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * isSoundEnabled defaults to false, so sound stays off until this is called with true.
	 */
	public void setSoundEnabled(boolean isEnabled) {
		SharedPreferences settings = ShowSelfApp.getInstance2().getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE);
		Editor editor = settings.edit();

		editor.putBoolean("sound", isEnabled);
		editor.commit();
	}

	public void setTeleEnabled(boolean isEnabled) {
		SharedPreferences settings = ShowSelfApp.getInstance2().getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE);
		Editor editor = settings.edit();

		editor.putBoolean("tele", isEnabled);
		editor.commit();
	}
	/**
	 * Defaults to true, which is also the value resetLoginInfo writes.
	 */
	public boolean isTeleEnabled() {
		SharedPreferences settings = ShowSelfApp.getInstance2().getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE);
		return settings.getBoolean("tele", true);
	}
	/**
	 * Defaults to false when "sound" has never been set.
	 */
	public boolean isSoundEnabled() {
		SharedPreferences settings = ShowSelfApp.getInstance2().getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE);
		return settings.getBoolean("sound", false);
	}
	/**
	 * resetLoginInfo later writes 0 to this key.
	 */
	public void setDateline(long dateline) {
		SharedPreferences settings = ShowSelfApp.getInstance2().getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE);
		Editor editor = settings.edit();

		editor.putLong("dateline", dateline);
		editor.commit();
	}
	/**
	 * Only an absent key gives the current time in epoch seconds, that is millis / 1000. After
	 * resetLoginInfo has stored 0, this returns 0 rather than the current time.
	 */
	public long getDateline() {
		SharedPreferences settings = ShowSelfApp.getInstance2().getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE);
		// The default is computed on every call, so two reads of an unset key can differ by the
		// seconds elapsed between them.
		return  settings.getLong("dateline", System.currentTimeMillis()/1000);
	}

	public void setSyncTime(long syncTime) {
		SharedPreferences settings = ShowSelfApp.getInstance2().getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE);
		Editor editor = settings.edit();

		editor.putLong("sync_time", syncTime);
		editor.commit();
	}
	/**
	 * Returns 0 both when the key is unset and after resetLoginInfo.
	 */
	public long getSyncTime() {
		SharedPreferences settings = ShowSelfApp.getInstance2().getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE);
		return  settings.getLong("sync_time", 0);
	}
	/**
	 * getVip, getVipLevel and getVipCurrent all read this same "vip" key.
	 */
	public void setVip(int vip) {
		SharedPreferences settings = ShowSelfApp.getInstance2().getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE);
		Editor editor = settings.edit();

		editor.putInt("vip", vip);
		editor.commit();
	}
	public int getVip() {
		SharedPreferences settings = ShowSelfApp.getInstance2().getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE);
		return settings.getInt("vip", 0);
	}
	/**
	 * getResourceVersion reads this same key through getSysReplyVersion.
	 */
	public void setSysReplyVersion(int version) {
		SharedPreferences settings = ShowSelfApp.getInstance2().getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE);
		Editor editor = settings.edit();

		editor.putInt("sysreply_version", version);
		editor.commit();
	}
	public int getSysReplyVersion() {
		SharedPreferences settings = ShowSelfApp.getInstance2().getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE);
		return settings.getInt("sysreply_version", 0);
	}
	/**
	 * Stores "global_pp_status", which no method of this class reads back.
	 */
	public void setGlobalPpStatus(int useType) {
		SharedPreferences settings = ShowSelfApp.getInstance2().getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE);
		Editor editor = settings.edit();

		editor.putInt("global_pp_status", useType);
		editor.commit();
	}

	/**
	 * With clearCredentials true, the login type is cleared and credentials are removed first,
	 * each in its own commit. The session fields below are then reset in one further commit.
	 */
	public void resetLoginInfo(boolean clearCredentials) {
		if (clearCredentials) {
			this.clearLoginCredentials();
		}
		SharedPreferences settings = ShowSelfApp.getInstance2().getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		// Removing "unsynctype" and "using_prop" with null makes their reads fall back to whatever
		// default each reader passes.
		editor.putString("unsynctype", null);
		editor.putInt("vip", 0);
		editor.putLong("sync_time", 0);
		// This makes getDateline return 0 from now on instead of the current time.
		editor.putLong("dateline", 0);
		editor.putString("fox_position", null);
		// "tele" is reset to true, matching isTeleEnabled's default, so a reset and a never-set
		// value read the same.
		editor.putBoolean("wifi", true);
		editor.putBoolean("tele",true);
		editor.putString("using_prop", null);
		editor.commit();
	}
	/**
	 * Stores the point as one string, "x#y". For example, (120, -5) is stored as "120#-5".
	 */
	public void saveFoxPosition(int x,int y) {
		SharedPreferences settings = ShowSelfApp.getInstance2().getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		StringBuffer position = new StringBuffer();
		// Negative values keep their minus sign, which leaves '#' as the only separator to split
		// on when reading back.
		position.append(x).append("#").append(y);
		editor.putString("fox_position", position.toString());
		editor.commit();
	}

	/**
	 * Returns the raw "x#y" string, or null when nothing is stored or after resetLoginInfo.
	 * Callers must parse the string themselves.
	 */
	public String getFoxPosition() {
		SharedPreferences settings = ShowSelfApp.getInstance2().getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE);
		return  settings.getString("fox_position", null);
	}
	/**
	 * isActivated defaults to false until this stores true.
	 */
	public void setActivated(boolean isActivated) {
		SharedPreferences settings = ShowSelfApp.getInstance2().getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE);
		Editor editor = settings.edit();

		editor.putBoolean("activated", isActivated);
		editor.commit();
	}
	public boolean isActivated() {
		SharedPreferences settings = ShowSelfApp.getInstance2().getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE);
		return  settings.getBoolean("activated", false);
	}
	/**
	 * Stores "max_video", which no method of this class reads back.
	 */
	public void setMaxVideo(int maxVideo) {
		SharedPreferences settings = ShowSelfApp.getInstance2().getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE);
		Editor editor = settings.edit();

		editor.putInt("max_video", maxVideo);
		editor.commit();
	}

	/**
	 * The value is stored as an int, not a boolean, under the key "isShowHot".
	 */
	public void setIsShowHot(int isShowhot) {
		SharedPreferences setting=ShowSelfApp.getInstance2().getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE);
		Editor editor = setting.edit();
		editor.putInt("isShowHot", isShowhot);
		editor.commit();
	}
	/**
	 * A stored 0 is not returned as 0; getResourceNotifInterval maps it to 1800.
	 */
	public void setResourceNotifInterval(int resNotifinterval){
		SharedPreferences settings = ShowSelfApp.getInstance2().getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE);
		Editor editor = settings.edit();

		editor.putInt("resource_notifinterval", resNotifinterval);
		editor.commit();
	}
	/**
	 * An absent key gives 1810 and a stored 0 gives 1800; any other stored value, such as 600,
	 * comes back unchanged.
	 */
	public int getResourceNotifInterval(){
		SharedPreferences settings = ShowSelfApp.getInstance2().getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE);
		int resNotifInterval =  settings.getInt("resource_notifinterval", 1810);
		// Only exactly 0 is replaced; a negative stored value is returned as it is.
		return resNotifInterval==0?1800:resNotifInterval;
	}
	/**
	 * Stores "android_notifinterval", which no method of this class reads back.
	 */
	public void setAndroidNotifInterval(int androidNotifinterval){
		SharedPreferences settings = ShowSelfApp.getInstance2().getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE);
		Editor editor = settings.edit();

		editor.putInt("android_notifinterval", androidNotifinterval);
		editor.commit();
	}
	/**
	 * isFastLogin reads the same key through getFastLogin.
	 */
	public void setFastLogin(boolean fastLogin){
		SharedPreferences setting=ShowSelfApp.getInstance2().getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE);
		Editor editor = setting.edit();
		editor.putBoolean("fastLogin", fastLogin);
		editor.commit();
	}
	/**
	 * getBoolean returns a primitive value, so the boxed result here is never null.
	 */
	public Boolean getFastLogin(){
		SharedPreferences settings=ShowSelfApp.getInstance2().getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE);
		return settings.getBoolean("fastLogin", false);
	}

	/**
	 * Stores "login.visitor.enable", which no method of this class reads back.
	 */
	public void setLoginVisitorEnable(boolean enable){
		SharedPreferences setting=ShowSelfApp.getInstance2().getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE);
		Editor editor = setting.edit();
		editor.putBoolean("login.visitor.enable", enable);
		editor.commit();
	}
	/**
	 * isPushEnabled defaults to true, so push is on until this stores false.
	 */
	public void setPushEnabled(boolean enable){
		SharedPreferences settings = ShowSelfApp.getInstance2().getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE);
		Editor editor = settings.edit();

		editor.putBoolean("push", enable);
		editor.commit();
	}
	/**
	 * Defaults to true when "push" has never been written.
	 */
	public boolean isPushEnabled(){
		SharedPreferences settings=ShowSelfApp.getInstance2().getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE);
		return settings.getBoolean("push", true);
	}

	/**
	 * Static, unlike most setters, so callers do not need getInstance to call it.
	 */
	public static void setCommonLoginSubType(int subType){
		SharedPreferences settings = ShowSelfApp.getInstance2().getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putInt("commonLogin_subType",subType);
		editor.commit();
	}
	/**
	 * Returns -1 until a sub type has been stored.
	 */
	public static int getCommonLoginSubType(){
		SharedPreferences settings=ShowSelfApp.getInstance2().getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE);
		return settings.getInt("commonLogin_subType",-1);
	}

	/**
	 * 设置最后一次的登录方式
	 */
	public void setLastLoginType(int loginType) {
		// Also called from setLoginType, so it holds the newest type passed to either method.
		SharedPreferences settings = ShowSelfApp.getInstance2().getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putInt("lastLoginType",loginType);
		editor.commit();
	}

	/**
	 * 获取最后一次的登录方式
	 */
	public int getLastLoginType() {
		// Still holds its value after clearLoginType has reset "loginType" to -1.
		SharedPreferences settings = ShowSelfApp.getInstance2().getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE);
		return settings.getInt("lastLoginType",-1);
	}

	/**
	 * 动态定位开关
	 */
	public void setDynamicLocationEnable(boolean enable){
		// Uses a dotted key name, "dynamic.location.enable", which the getter below must match
		// exactly.
		SharedPreferences setting=ShowSelfApp.getInstance2().getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE);
		Editor editor = setting.edit();
		editor.putBoolean("dynamic.location.enable", enable);
		editor.commit();
	}
	/**
	 * Defaults to true when the key is unset.
	 */
	public Boolean getDynamicLocationEnable(){
		SharedPreferences setting=ShowSelfApp.getInstance2().getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE);
		return setting.getBoolean("dynamic.location.enable",true);
	}
	/**
	 * 聊天时赠送礼物提示
	 */
	public void setChatSendGiftTip(boolean enable){
		SharedPreferences setting=ShowSelfApp.getInstance2().getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE);
		Editor editor = setting.edit();
		editor.putBoolean("chat.send.gift.tip", enable);
		editor.commit();
	}
	/**
	 * Defaults to true when "chat.send.gift.tip" has never been written.
	 */
	public Boolean getChatSendGiftTip(){
		SharedPreferences setting=ShowSelfApp.getInstance2().getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE);
		return setting.getBoolean("chat.send.gift.tip",true);
	}
	/**
	 * 动态功能开关
	 */
	public void setDynamicState(boolean enable){
		SharedPreferences setting=ShowSelfApp.getInstance2().getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE);
		Editor editor = setting.edit();
		editor.putBoolean("dynamic.state", enable);
		editor.commit();
	}
	/**
	 * 动态送礼功能开关
	 */
	public Boolean getDynamicGiftState(){
		// The key mixes '_' and '.' ("dynamic_gift.state"), and setDynamicGiftState and
		// setGiftShowSwitch write the same spelling. It defaults to true.
		SharedPreferences setting=ShowSelfApp.getInstance2().getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE);
		return setting.getBoolean("dynamic_gift.state",true);
	}
	/**
	 * 动态送礼功能开关
	 */
	public void setDynamicGiftState(boolean enable){
		SharedPreferences setting=ShowSelfApp.getInstance2().getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE);
		Editor editor = setting.edit();
		editor.putBoolean("dynamic_gift.state", enable);
		editor.commit();
	}
	/**
	 * 动态功能开关
	 */
	public Boolean getDynamicState(){
		// This reads "dynamic.state", the key setDynamicState writes, and defaults to true.
		SharedPreferences setting=ShowSelfApp.getInstance2().getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE);
		return setting.getBoolean("dynamic.state",true);
	}
	/**
	 * 首次游戏状态
	 */
	public void setFirstGameState(int enable){
		SharedPreferences setting=ShowSelfApp.getInstance2().getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE);
		Editor editor = setting.edit();
		editor.putInt("firstGame.state", enable);
		editor.commit();
	}
	/**
	 * 首次游戏状态
	 */
	public int getFirstGameState(){
		// Returns 0 until a state has been stored; the stored int is returned as is.
		SharedPreferences setting=ShowSelfApp.getInstance2().getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE);
		return setting.getInt("firstGame.state",0);
	}

	/**
	 * 首次点赞状态
	 * @param enable
	 */
	public void setFirstPraiseState(boolean enable){
		SharedPreferences setting=ShowSelfApp.getInstance2().getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE);
		Editor editor = setting.edit();
		editor.putBoolean("firstPraise.state", enable);
		editor.commit();
	}

	/**
	 * 首次点赞状态
	 */
	public boolean isFirstPraiseState(){
		// Defaults to false. isPraiseShown and isPraiseGuideShown both read this same key.
		SharedPreferences setting=ShowSelfApp.getInstance2().getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE);
		return setting.getBoolean("firstPraise.state",false);
	}

	/**
	 * Same result as isVisitorLogin: true only when the stored login type is 4.
	 */
	public static boolean isVisitor() {
		return isVisitorLogin();
	}

	/**
	 * Another name for isFirstPraiseState; it reads "firstPraise.state".
	 */
	public boolean isPraiseShown() {
		return isFirstPraiseState();
	}

	/**
	 * Also reads "firstPraise.state", so it always agrees with isPraiseShown.
	 */
	public boolean isPraiseGuideShown() {
		return isFirstPraiseState();
	}

	/**
	 * Writes "dynamic_gift.state", the key getDynamicGiftState reads.
	 */
	public void setGiftShowSwitch(boolean enable) {
		setDynamicGiftState(enable);
	}

	/**
	 * Unboxes getFastLogin, whose value comes from a primitive read and so is never null.
	 */
	public boolean isFastLogin() {
		return getFastLogin();
	}

	/**
	 * Reads the same "vip" key as getVip and getVipCurrent.
	 */
	public int getVipLevel() {
		return getVip();
	}

	/** Whether the new user's first tab answer is still to be applied; set once it is. */
	public boolean isNewUserTabPending() {
		// Defaults to true, so a user with no stored value is treated as pending.
		SharedPreferences setting = ShowSelfApp.getInstance2().getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE);
		return setting.getBoolean("newUserTab.pending", true);
	}

	/**
	 * This key is not among those resetLoginInfo resets, so a stored false survives a reset.
	 */
	public void setNewUserTabPending(boolean pending) {
		SharedPreferences setting = ShowSelfApp.getInstance2().getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE);
		Editor editor = setting.edit();
		editor.putBoolean("newUserTab.pending", pending);
		editor.commit();
	}


	/**
	 * Writes the same "vip" key as setVip.
	 */
	public void setVipLevel(int vipLevel) {
		setVip(vipLevel);
	}

	/**
	 * Reads "sync_time", which resetLoginInfo sets to 0.
	 */
	public long getLastSyncTime() {
		return getSyncTime();
	}

	/**
	 * The same value as getVip and getVipLevel.
	 */
	public int getVipCurrent() {
		return getVip();
	}

	/**
	 * Reads "sysreply_version", with a default of 0.
	 */
	public int getResourceVersion() {
		return getSysReplyVersion();
	}

	/** Set once the user logs out; a new login clears it. */
	public void setLoggedOut(boolean loggedOut) {
		// The editor calls are chained, but it is still one key written and committed
		// synchronously.
		ShowSelfApp.getInstance2().getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE).edit()
				.putBoolean("logged_out", loggedOut).commit();
	}

	/**
	 * Defaults to false when "logged_out" has never been written.
	 */
	public boolean isLoggedOut() {
		return ShowSelfApp.getInstance2().getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE)
				.getBoolean("logged_out", false);
	}
}
