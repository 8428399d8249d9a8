package com.alsania.testing;

import com.alsania.net.HostConfig;
import com.alsania.utils.Utils;
import com.taltatec.ApiUrls;
import com.taltatec.NetEngine;
import com.taltatec.TaltaTecEngineInfo;

/**
 * Points the request engine (ApiRequests) at the hosts HostConfig names now, as the app's start
 * does once a process (PrivacyUtils.initSDK); open it after a LocalServer. Close puts its bases back.
 */
public final class RequestEngine implements AutoCloseable {

    private final String[] saved = {ApiUrls.phpBaseUrl, ApiUrls.javaBaseUrl, ApiUrls.baseUrl};

    public RequestEngine() {
        TaltaTecEngineInfo info = new TaltaTecEngineInfo(TaltaTecEngineInfo.PlatForm.ShowSelf,
                HostConfig.defaultHost + "/", HostConfig.backupHost + "/", false);
        info.aesKey = Utils.getNativeKey();
        NetEngine.getInstance().setEngineInfo(info);
    }

    @Override
    public void close() {
        ApiUrls.phpBaseUrl = saved[0];
        ApiUrls.javaBaseUrl = saved[1];
        ApiUrls.baseUrl = saved[2];
    }
}
