// Stand-in for the KSY streamer SDK's DNS-info lookup (recordlib's stats package): the maker's service can't be had,
// so the lookup fails at once and says so to its listener.
package com.ralviria.recordlib.service.stats;

public class StatsUploadThread extends Thread {
    private DnsInfoListener listener;

    public void setStatsConfig(DnsInfoListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener != null) {
            listener.onDnsInfoFailure(-1, "no DNS-info service");
        }
    }
}
