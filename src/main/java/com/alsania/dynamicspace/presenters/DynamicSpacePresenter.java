/*
 * Bridges UI requests for deleting, praising and gift-package checks to DynamicSpaceRequests and
 * turns their callbacks into PraiseListener events. Each public method starts an asynchronous
 * request. Results come back through anonymous ResultCallbacks that read the listener field at
 * callback time, so detachListener silences any reply arriving afterwards. Praises also send a
 * tracking event.
 */
package com.alsania.dynamicspace.presenters;

import com.alsania.domain.DynamicPraiseInfo;
import com.alsania.domain.squremodel.GetFirstPairse;
import com.alsania.dynamicspace.callbacks.ResultCallback;
import com.alsania.dynamicspace.links.DynamicLinks;
import com.alsania.dynamicspace.listeners.DynamicPraiseListeners;
import com.alsania.dynamicspace.requests.DynamicSpaceRequests;
import com.alsania.net.ApiEndpoints;
import com.alsania.tracker.EventType;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.tracker.Tracker;

import java.util.HashMap;

public class DynamicSpacePresenter {
    private DynamicSpaceRequests actions;
    /**
     * Null after detachListener; every callback checks it before use.
     */
    private DynamicPraiseListeners.PraiseListener listener;

    public DynamicSpacePresenter(DynamicPraiseListeners.PraiseListener listener) {
        this.actions = new DynamicSpaceRequests();

        this.listener = listener;
    }

    public void deleteDynamic(final int dynamicId) {
        this.actions.deleteDynamic(dynamicId, new ResultCallback() {

            @Override
            public void onResult(Object result, boolean isPraise) {
                HashMap<Object, Object> hashMap = (HashMap<Object, Object>) result;
                int code = (int) hashMap.get(ApiEndpoints.statusCodeKey);
                // Only status code 0 notifies the listener; any other code is ignored here.
                if (code == 0 && listener != null) {
                    listener.onDeleted(dynamicId);
                }
            }
        });
    }

    public void praiseDynamic(final int dynamicId, final int position, boolean praise, final boolean isPublic) {
        this.actions.praiseDynamic(dynamicId, new ResultCallback() {
            @Override
            public void onResult(Object result, boolean isPraise) {
                // The request layer passes null when the success response carried no praise
                // entity; such replies are dropped without notifying the listener.
                if (result == null) {
                    return;
                }
                DynamicPraiseInfo praiseInfo = (DynamicPraiseInfo) result;

                // The listener and tracker both use the info DynamicLinks builds from the parsed
                // puid, room id and avatar.
                DynamicPraiseInfo resolvedInfo = DynamicLinks.resolvePraiseInfo(praiseInfo.getPuid(), praiseInfo.getRoomId(), praiseInfo.getPavatar());

                if (listener != null) {
                    // isPraise is the flag given to praiseDynamic and echoed back by the request,
                    // so true means a like was sent and false an unlike.
                    if (isPraise) {
                        listener.onPraised(position, resolvedInfo, isPublic);
                        //点赞到广场
                        Tracker.getInstance().track(TrackEventBuilder.create()
                                .withCategory("Square")
                                .withPage("Dynamic")
                                .withAction("Like")
                                .withType(EventType.Click)
                                .withParam("uid", Integer.valueOf(resolvedInfo.getPuid()))
                                .build());
                    } else {
                        listener.onUnpraised(position, resolvedInfo.getPuid());
                    }
                }
            }
        }, praise);
    }

    /**
     * Failed deletes are reported only through this method, as deleteDynamic signals success
     * alone.
     */
    public void notifyDeleteFailed(int dynamicId) {
        if (listener != null) {
            listener.onDeleteFailed(dynamicId);
        }
    }

    public void fetchFirstPairse() {
        this.actions.fetchGiftPackage(new ResultCallback() {
            @Override
            public void onResult(Object result, boolean isPraise) {
                if (result != null) {
                    HashMap<Object, Object> hashMap = (HashMap<Object, Object>) result;
                    int code = (int) hashMap.get(ApiEndpoints.statusCodeKey);
                    String msg = (String) hashMap.get(ApiEndpoints.messageKey);
                    // Only a successful status with a parsed GetFirstPairse reaches the listener;
                    // error codes are ignored.
                    if (code == ApiEndpoints.successStatusCode && hashMap.get("getFirstPairse") != null) {
                        GetFirstPairse getFirstPairse = (GetFirstPairse) hashMap
                                .get("getFirstPairse");
                        int status = getFirstPairse.getStatus();
                        if (listener != null) {
                            // The server message is forwarded only for status 0; any other status
                            // sends an empty message, e.g. status 1 gives onPairseStatus(1, "").
                            if (status == 0) {
                                listener.onPairseStatus(status, getFirstPairse.getMsg());
                            } else {
                                listener.onPairseStatus(status, "");
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Call when the owner goes away so late responses do not reach it; pending requests still
     * complete.
     */
    public void detachListener() {
        this.listener = null;
    }
}
