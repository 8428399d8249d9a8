// Stand-in for Tencent Unipay billing (com.tencent.unipay.plugsdk), which no registry serves. The
// billing service is not rebuilt: every payment request is answered unpaid (resultCode -1). Only a
// test's own call to setPaidForTest may make it answer paid.
package com.tencent.unipay.plugsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

public class UnipayPlugAPI {
    public static final int RESULT_PAID = 0;
    public static final int RESULT_UNPAID = -1;

    private static volatile boolean paidForTest;

    private IUnipayServiceCallBack callBack;
    private boolean bound;

    public UnipayPlugAPI(Context context) {
    }

    /** For tests only: makes the following requests answer paid (true) or unpaid (false). */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public void setCallBack(IUnipayServiceCallBack callBack) {
        this.callBack = callBack;
    }

    public void bindUnipayService() {
        bound = true;
    }

    public void unbindUnipayService() {
        bound = false;
    }

    public void setEnv(String env) {
    }

    public void setOfferId(String offerId) {
    }

    public void setLogEnable(boolean enable) {
    }

    /** Buys game coins for a QQ account. */
    public void SaveGameCoinsWithNum(String openId, String payToken, String sessionId, String sessionType,
                                     String currencyType, String pf, String pfKey, String payChannel,
                                     String amount, boolean canChange, byte[] icon) throws RemoteException {
        answer(amount);
    }

    /** Buys goods for an order. */
    public void SaveGoods(String orderId, String openKey, String sessionId, String sessionType, String currencyType,
                          String pf, String pfKey, String urlParams, byte[] icon, String reserv)
            throws RemoteException {
        answer("0");
    }

    private void answer(String amount) throws RemoteException {
        if (!bound) {
            throw new RemoteException("billing service not bound");
        }
        IUnipayServiceCallBack cb = callBack;
        if (cb == null) {
            return;
        }
        boolean paid = paidForTest;
        int saveNum;
        try {
            saveNum = paid ? Integer.parseInt(amount) : 0;
        } catch (NumberFormatException e) {
            saveNum = 0;
        }
        int num = saveNum;
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                cb.UnipayCallBack(paid ? RESULT_PAID : RESULT_UNPAID, 0, paid ? RESULT_PAID : RESULT_UNPAID,
                        0, num, "", "");
            } catch (RemoteException e) {
                // The callback lives in this process: it cannot be gone.
            }
        });
    }
}
