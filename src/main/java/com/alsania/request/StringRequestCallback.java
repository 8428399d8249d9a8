/*
 * Takes the text reply to a BaseHttpRequest and feeds it through the request. On success the body
 * is decoded, handed to handleResponse, logged, and the result is delivered. On failure the error
 * body becomes the request's local error response, which is delivered too, so the request's
 * deliverResult runs on both paths.
 */
package com.alsania.request;

import com.loopj.android.http.TextHttpResponseHandler;
import com.alsania.crypto.RequestCipher;
import com.alsania.utils.Logger;
import com.alsania.utils.Utils;

import org.apache.http.Header;

class StringRequestCallback extends TextHttpResponseHandler {
    final BaseHttpRequest request;

    StringRequestCallback(BaseHttpRequest request) {
        this.request = request;
    }


    @Override
    public void onSuccess(int statusCode, Header[] headers, String s) {
        String decodeResult = null;
        // A body containing "data" is passed through unchanged, as is a null body. Any other body
        // is decrypted with the cipher key, and a decryption exception leaves null for
        // handleResponse.
        if (s != null && !s.contains("data")) {
            try {
                decodeResult = RequestCipher.decrypt(s, Utils.getCipherKey());
            } catch (Exception e) {
                // an undecodable body is handled as a null response
            }
        } else {
            decodeResult = s;
        }
        Object result = request.handleResponse(decodeResult);
        Logger.info("EnBaseHttpRequest", "Request Url: " + request.url + "\n-----> onSuccess :\n" + decodeResult);
        request.deliverResult(result);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // The failure body is logged and given raw, without decryption, to getLocalErrorResponse.
        Logger.error("EnBaseHttpRequest", "Request Url: " + request.url + "\n-----> onFailure :\n" + responseString);
        Object result = request.getLocalErrorResponse(responseString);
        request.deliverResult(result);
    }
}
