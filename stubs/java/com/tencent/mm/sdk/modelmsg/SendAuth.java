// Stand-in for the old WeChat SDK package com.tencent.mm.sdk, which the served opensdk
// (com.tencent.mm.opensdk) no longer holds (see openapi.IWXAPI).
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

/** A sign-in request. */
public final class SendAuth {
    private SendAuth() {
    }

    public static class Req {
        public String scope;
        public String state;

        public Req() {
        }

        /** Reads scope and state from the bundle when it has them. */
        public Req(Bundle bundle) {
            if (bundle != null) {
                scope = bundle.getString("scope");
                state = bundle.getString("state");
            }
        }
    }
}
