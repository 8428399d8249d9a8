/*
 * Base RxJava observer that turns every outcome of a request, success or error, into one
 * onResponseFinish call with a code, a message and a BaseResp.
 */
package com.taltatec.resp;

import com.taltatec.NetEngine;
import com.taltatec.error.ErrorMapper;
import com.taltatec.request.context.PageContextStack;
import com.taltatec.util.StringUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 请求回调处理
 */
public abstract class ResponseObserver implements Observer<BaseResp> {
    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(BaseResp value) {
        // A body that could not be parsed has no status, so it is reported as code -1 with the
        // network error text.
        if (value.status == null) {
            value.status = new Status();
            value.status.statuscode = -1;
            value.status.message = NetEngine.getInstance().getNetErrorStr();
        }
        String msg = value.status.message;
        // Code 0 counts as success and keeps an empty message; any other code with an empty
        // message gets the generic error text.
        if (StringUtil.isEmpty(msg) && value.status.statuscode != 0) {
            msg = NetEngine.getInstance().getNetErrorStr();
        }
        // Recorded before the callback, so getAllParams called from a handler already includes
        // this response's context.
        PageContextStack.pushContext(value.originalResp);
        onResponseFinish(value.status.statuscode, msg, value);
    }

    public abstract void onResponseFinish(int code, String msg, BaseResp res);

    @Override
    public void onError(Throwable e) {
        // The mapped code and message are used as they are; the BaseResp carries only that status,
        // with data and originalResp null.
        ResponseThrowable throwable = ErrorMapper.map(e);
        BaseResp baseRespBaseResp = new BaseResp();
        try {
            Status status = new Status();
            status.statuscode = throwable.code;
            status.message = throwable.message;
            baseRespBaseResp.status = status;
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        onResponseFinish(throwable.code, throwable.message, baseRespBaseResp);
    }

    @Override
    public void onComplete() {
    }

}
