// Stand-in for the GroMore (bytedance msdk) ad SDK: told when the SDK's configuration is ready.
package com.bytedance.msdk.api.v2;

public interface GMSettingConfigCallback {
    void configLoad();
}
