// Stand-in for the network-diagnosis library's logger under the name com.netdiagnose.report: the
// same logger as com.netdiagnose.core.NetDiagnoseLogger.
package com.netdiagnose.report;

public class NetDiagnoseLogger extends com.netdiagnose.core.NetDiagnoseLogger {
    private NetDiagnoseLogger() {
    }
}
