// Stand-in for Tencent IM (V2TIM), which no registry serves: an in-process IM service (see V2TIMManager).
package com.tencent.imsdk.v2;

import java.io.Serializable;

/** The text of a text message. */
public class V2TIMTextElem implements Serializable {
    private final String text;

    V2TIMTextElem(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
