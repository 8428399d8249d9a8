// Stand-in for the XInstall attribution SDK: receives the parameters of a link that opened the app.
package com.xinstall.listener;

import com.xinstall.model.XAppData;

public abstract class XWakeUpAdapter {
    public abstract void onWakeUp(XAppData appData);
}
