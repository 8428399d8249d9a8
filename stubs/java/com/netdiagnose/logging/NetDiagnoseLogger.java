// Stand-in for the network-diagnosis library's logger under the name com.netdiagnose.logging: the
// same logger as com.netdiagnose.core.NetDiagnoseLogger.
package com.netdiagnose.logging;

public class NetDiagnoseLogger extends com.netdiagnose.core.NetDiagnoseLogger {
    private NetDiagnoseLogger() {
    }
}
