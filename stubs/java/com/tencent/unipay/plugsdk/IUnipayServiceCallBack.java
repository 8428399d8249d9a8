// Stand-in for Tencent Unipay billing (com.tencent.unipay.plugsdk), which no registry serves (see UnipayPlugAPI).
package com.tencent.unipay.plugsdk;

import android.os.Binder;
import android.os.IInterface;
import android.os.RemoteException;

/** What the billing service reports back. resultCode 0 means paid. */
public interface IUnipayServiceCallBack extends IInterface {
    void UnipayNeedLogin() throws RemoteException;

    void UnipayCallBack(int resultCode, int payChannel, int payState, int providerState, int saveNum,
                        String saveInfo, String reserv) throws RemoteException;

    /** Base of a callback object handed to the service. */
    abstract class Stub extends Binder implements IUnipayServiceCallBack {
        @Override
        public android.os.IBinder asBinder() {
            return this;
        }
    }
}
