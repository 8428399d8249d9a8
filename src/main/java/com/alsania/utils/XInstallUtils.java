/*
 * Process-wide holder for a wake-up flag and its parameters, created lazily through the holder
 * class.
 */
package com.alsania.utils;

public class XInstallUtils {
    private String wakeUpParams;
    private boolean wakeUp;

    private XInstallUtils() {
    }

    public static final XInstallUtils getInstance() {
        return InstanceHolder.instance;
    }

    public String getWakeUpParams() {
        return this.wakeUpParams;
    }

    public void setWakeUpParams(String wakeUpParams) {
        this.wakeUpParams = wakeUpParams;
    }

    public void clear() {
        LogUtil.info("XInstall", "XinstallUtils:clear");
        // After clear, the parameters are "" rather than null.
        this.wakeUpParams = "";
        this.wakeUp = false;
    }

    /**
     * The instance is created when this class first loads, on the first getInstance call.
     */
    private static class InstanceHolder {
        private static final XInstallUtils instance = new XInstallUtils();
    }

    public boolean isWakeUp() {
        return this.wakeUp;
    }

    public void setWakeUp(boolean wakeUp) {
        this.wakeUp = wakeUp;
    }
}
