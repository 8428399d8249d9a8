// Stand-in for the Shuzilm device-id SDK: receives a device id or label.
package cn.shuzilm.core;

public interface Listener {
    void handler(String value);
}
