package com.taltatec.error;

import com.taltatec.NetEngine;
import com.taltatec.resp.ResponseThrowable;

/** Turns a failed request into the local failure status (-1000) and the network error text. */
public class ErrorMapper {

    public static ResponseThrowable map(Throwable e) {
        return new ResponseThrowable(e, -1000, NetEngine.getInstance().getNetErrorStr());
    }
}
