/*
 * Handles a login response. The parser in com.alsania.net turns the text into a map. On status
 * code 0, this class takes the LoginResultInfo, copies its timeout, retry and key settings into
 * SystemInfo with lower bounds applied, and saves both through PrefsStore. It keeps the login
 * object in the public loginInfo field for callers to read after parsing.
 */
package com.alsania.domain;

import android.content.Context;

import com.alsania.net.ApiEndpoints;
import com.alsania.request.ResponseParser;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.PrefsStore;

import java.util.HashMap;

public class GetWXLoginParser extends ResponseParser {
    private Context mContext;
    /**
     * Set only when the status is 0; otherwise it keeps its previous value, which is null for a
     * new parser.
     */
    public LoginResultInfo loginInfo;

    public GetWXLoginParser(Context context) {
        super(2);
        mContext = context;
    }

    @Override
    protected HashMap<Object, Object> parseResponseToHashMap() {
        if (mResponse != null) {
            return handLoginResult(mResponse, mContext);
        }
        return null;
    }

    public  HashMap<Object, Object> handLoginResult(String result, Context context) {
        HashMap<Object, Object> rst = null;
        if (result != null) {
            rst = com.alsania.net.ResponseParser.parseLoginResult(result, context);
            if (rst!=null&&(int)rst.get(ApiEndpoints.statusCodeKey) == 0) {
                String refreshToken = (String) rst.get("refresh_token");
                ShowSelfApp.setVideoEnabled(false);
                loginInfo = (LoginResultInfo) rst.get("loginresult");
                SystemInfo systemInfo = SystemInfo.getShareSystem();
                // The settings, the saves and the token below are all applied only when the login
                // carries a session id.
                if (loginInfo.getSessionId() != null) {
                    loginInfo.setAccountString((String) rst.get("union_id"));
                    // The timeout is held at 15 seconds or more: 30 stays 30, while 10 or 0
                    // becomes 15.
                    if(loginInfo.getClient_timeout()>15){
                        systemInfo.setDefaultTimeOutSeconds(loginInfo.getClient_timeout());
                    }else{
                        systemInfo.setDefaultTimeOutSeconds(15);
                    }
                    // The retry count is at least 1, so 0 or -2 becomes 1 and 3 stays 3.
                    if(loginInfo.getClient_retry_times()>=1){
                        systemInfo.setRepeatRequestCount(loginInfo.getClient_retry_times());
                    }else{
                        systemInfo.setRepeatRequestCount(1);
                    }
                    // The key and its version are replaced only together and only with a positive
                    // version; otherwise the values already in SystemInfo stay.
                    if(loginInfo.getSkey()!=null&&loginInfo.getSkyVersion()>0){
                        systemInfo.setsKeyString(loginInfo.getSkey());
                        systemInfo.setsKeyVersion(loginInfo.getSkyVersion());
                    }
                    PrefsStore.saveSystemInfo(context, systemInfo);
                    PrefsStore.saveLoginInfo(context,loginInfo);
                    // The login type and access token are set after both PrefsStore calls have
                    // run, so moving these lines changes what loginInfo holds when it is saved.
                    loginInfo.setLoginType(5);
                    loginInfo.setAccessToken(refreshToken);
                }
            }
        }
        return rst;
    }
}
