// Stand-in for the KSY streamer SDK's stats lookup callback (recordlib's stats package, also named stat and
// StatsConfig): the answer of the SDK's DNS-info service, a JSON text with ClientIP and LocalDnsIP.
package com.ralviria.recordlib.service.stats;

public interface DnsInfoListener {
    void onDnsInfoSuccess(int code, String result);

    void onDnsInfoFailure(int code, String result);
}
