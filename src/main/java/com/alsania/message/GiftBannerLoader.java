/*
 * Fetches banner data for a gift from the server and fills it into a template looked up through
 * ResourceConfig on a background thread. It then delivers a GiftBannerBean, or null when no banner
 * can be made, to the callback on the UI thread. requestBanner records the gift id and sends the
 * request, and onBannerResponse checks the reply. resolveTemplates resolves each named template
 * part against the response data, buildBanner assembles the bean, and postBanner delivers it. The
 * shared currentGiftId drops results for any gift except the one most recently requested.
 */
package com.alsania.message;

import android.os.Looper;
import android.text.TextUtils;

import com.enmoli.core.util.JsonUtil;
import com.enmoli.themeservice.api.resolver.FragmentType;
import com.enmoli.themeservice.api.resolver.MessageResolver;
import com.enmoli.themeservice.api.resolver.ResolvedMessage;
import com.enmoli.themeservice.domain.MessageTemplateDef;
import com.alsania.config.ResourceApi;
import com.alsania.config.ResourceConfig;
import com.alsania.config.SpannableMessageBuilder;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestParams;
import com.alsania.request.ResponseParser;
import com.alsania.show.bean.GiftBannerBean;
import com.alsania.show.bean.GiftBannerTemplateType;
import com.alsania.show.rsparser.DefaultResourceProvider;
import com.alsania.show.utils.GiftDialogPresenter;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.Md5Utils;
import com.alsania.utils.StreamFileUtils;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理礼物横幅图片和文字的异步加载，结果通过 GiftDialogPresenter.GiftBannerCallback 回调交付。
 */
public class GiftBannerLoader {

    private AudioShowActivity activity;
    private ExecutorService executor;
    private GiftDialogPresenter.GiftBannerCallback listener;
    /**
     * Id of the newest request; volatile because it is read from the template executor thread and
     * from the UI thread.
     */
    private volatile int currentGiftId;

    /**
     * Computed once when the class loads; downloaded banner images are stored in this folder,
     * named by the MD5 of their URL.
     */
    private static final String cacheDir = ShowSelfApp.getInstance2().getCacheDir().getAbsolutePath() + File.separator + "giftBanner";

    public GiftBannerLoader(AudioShowActivity activity, GiftDialogPresenter.GiftBannerCallback listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Results for a gift that is no longer current are dropped, and the id is checked again inside
     * the runnable because a newer request can arrive between posting and running. Off the main
     * thread delivery goes through runOnUiThread; on it, delivery runs at once.
     */
    private void postBanner(final int giftId, final GiftBannerBean result) {
        if (giftId == this.currentGiftId) {
            Runnable action = () -> {
                if (giftId == this.currentGiftId) {
                    deliverBanner(result);
                }
            };
            if (Looper.getMainLooper() != Looper.myLooper()) {
                activity.runOnUiThread(action);
            } else {
                action.run();
            }
        }
    }

    private void deliverBanner(GiftBannerBean result) {
        listener.onGiftBannerData(result);
    }

    /**
     * Setting currentGiftId before sending means an earlier request still in flight is discarded
     * when it returns. For gift 12 in room 345 the path is v2/yrooms/banner/12?roomId=345 before
     * convertString.
     */
    public void requestBanner(final int giftId, final int templateId) {
        if (activity != null) {
            this.currentGiftId = giftId;
            String url = BaseHttpRequest.convertString(
                    String.format(Locale.CHINA, "v2/yrooms/banner/%d?roomId=%d", giftId, activity.getRoomId()), 1);
            ResponseParser parser = new ResponseParser(1);
            new BaseHttpRequest(url, new RequestParams(), parser, activity)
                    .sendGet((request, responseObj) -> onBannerResponse(giftId, templateId, request, responseObj));
        }
    }

    private void onBannerResponse(int giftId, int templateId, BaseHttpRequest request, Object responseObj) {
        JSONObject json = (JSONObject) responseObj;
        // A null response ends the flow without calling postBanner, so the callback hears nothing
        // for this request.
        if (activity == null || json == null) {
            return;
        }
        int statusCode = json.optInt("statuscode");
        // A stale response is dropped before any work is done.
        if (giftId != this.currentGiftId) {
            return;
        }
        if (statusCode == 0) {
            JSONObject data = json.optJSONObject("data");
            if (data != null && data.length() > 0) {
                // The data object is passed on as a JSON string and becomes the variable map that
                // the template parts are resolved against.
                resolveTemplates(giftId, templateId, data.toString());
            } else {
                postBanner(giftId, null);
            }
        } else {
            postBanner(giftId, null);
        }
    }

    private void resolveTemplates(final int giftId, final int templateId, final String templateJson) {
        if (TextUtils.isEmpty(templateJson)) {
            postBanner(giftId, null);
            return;
        }
        // Created lazily and kept for later calls; with one thread, template resolutions run one
        // at a time in submission order.
        if (executor == null) {
            executor = Executors.newFixedThreadPool(1);
        }
        try {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // The template comes from ResourceConfig by templateId, not from the response;
                    // its top-level keys name the banner parts.
                    String templateString = ResourceConfig.queryString("giftBannerTemplates", "id",
                            templateId, "templateJson");
                    if (TextUtils.isEmpty(templateString)) {
                        postBanner(giftId, null);
                        return;
                    }
                    try {
                        JSONObject templateObj = new JSONObject(templateString);
                        if (templateObj.length() == 0) {
                            postBanner(giftId, null);
                            return;
                        }
                        DefaultResourceProvider resourceProvider = DefaultResourceProvider.getInstance();
                        MessageResolver messageResolver = new MessageResolver();
                        messageResolver.setResourceProvider(resourceProvider);
                        // Response data parsed into a map that supplies the values for the
                        // template's variables.
                        Map varsMap = JsonUtil.fromJson(templateJson, Map.class);
                        Iterator<String> it = templateObj.keys();
                        if (!it.hasNext()) {
                            postBanner(giftId, null);
                            return;
                        }
                        buildBanner(giftId, it, templateObj, messageResolver, varsMap);
                    } catch (Exception e) {
                        // Any parse or resolution failure yields a null banner, so the callback is
                        // not left waiting.
                        postBanner(giftId, null);
                    }
                }
            });
        } catch (Exception e) {
            // Covers the executor refusing the task, again reporting a null banner.
            postBanner(giftId, null);
        }
    }

    /**
     * Runs on the executor thread. Each template key holds an array of message parts, wrapped as
     * {"messageParts": [...]} so it deserializes as a MessageTemplateDef and resolves with the
     * variables. Parts that resolve to null are skipped, and the bean is posted even when some
     * fields stay unset.
     */
    private void buildBanner(int giftId, Iterator<String> keys, JSONObject templateObj,
                             MessageResolver messageResolver, Map<String, Object> varsMap) throws JSONException {
        String key;
        GiftBannerBean resultObj = new GiftBannerBean();
        resultObj.setGiftId(giftId);
        while (keys.hasNext()) {
            JSONObject partObj = new JSONObject();
            key = keys.next();
            partObj.put("messageParts", templateObj.optJSONArray(key));
            ResolvedMessage message = messageResolver.resolve(
                    JsonUtil.fromJson(partObj.toString(), MessageTemplateDef.class), varsMap);
            if (message != null) {
                // The key picks the field: background fills bg and, through extractImageUrl, the
                // bean's url; icon fills avatar; text_up and text_down fill the two text lines.
                switch (GiftBannerTemplateType.of(key)) {
                    case background:
                        String bg = extractImageUrl(message, resultObj);
                        resultObj.setBg(bg);
                        break;
                    case icon:
                        String avatar = extractImageUrl(message, null);
                        resultObj.setAvatar(avatar);
                        break;
                    case text_up:
                        resultObj.setUpperText(buildText(message));
                        break;
                    case text_down:
                        resultObj.setLowerText(buildText(message));
                        break;
                }
            }
        }
        postBanner(giftId, resultObj);
    }

    /**
     * Returns the value of the first image fragment whose value is a String, or null if there is
     * none; when a bean is given, that fragment's url is also stored on it, which only the
     * background case does.
     */
    private String extractImageUrl(ResolvedMessage message, GiftBannerBean gb) {
        List<ResolvedMessage.Fragment> fragments = message.getFragments();
        if (fragments != null) {
            for (ResolvedMessage.Fragment fragment : fragments) {
                if (fragment.getType() == FragmentType.Image && (fragment.getValue() instanceof String)) {
                    if (gb != null) {
                        gb.setUrl((String) fragment.getUrl());
                    }
                    return (String) fragment.getValue();
                }
            }
        }
        return null;
    }

    /**
     * Image fragments are cached to disk first, so their values point at local files before the
     * spannable is built; each uncached image is fetched here on the executor thread.
     */
    private CharSequence buildText(ResolvedMessage message) {
        List<ResolvedMessage.Fragment> fragments = message.getFragments();
        if (fragments != null) {
            for (ResolvedMessage.Fragment fragment : fragments) {
                if (fragment.getType() == FragmentType.Image) {
                    cacheFragmentImage(fragment);
                }
            }
            return SpannableMessageBuilder.buildMessageSpannable(fragments, activity, null, null);
        }
        return null;
    }

    private void cacheFragmentImage(ResolvedMessage.Fragment fragment) {
        if (FragmentType.Image.name().equals(fragment.getType().name())) {
            String url = (String) fragment.getValue();
            if (!TextUtils.isEmpty(url)) {
                // A URL ending in .gif keeps the .gif suffix and any other gets .png; the name is
                // the MD5 of the URL, so the same image is fetched only once.
                String suffix = (TextUtils.isEmpty(url) || !url.endsWith(".gif")) ? ".png" : ".gif";
                String fileName = Md5Utils.md5(url);
                File file = new File(cacheDir + File.separator + fileName + suffix);
                File dir = new File(cacheDir);
                // Creates only the giftBanner folder itself, which sits directly in the app cache
                // directory.
                if (!dir.isDirectory()) {
                    dir.mkdir();
                }
                if (!file.exists()) {
                    Response response = ResourceApi.fetchResponse(url, 5);
                    if (response != null) {
                        try {
                            // Only a successful response is written to the file, and the response
                            // is closed either way.
                            if (response.isSuccessful()) {
                                StreamFileUtils.copyToFile(response.body().byteStream(), file);
                            }
                        } finally {
                            response.close();
                        }
                    }
                }
                // The fragment is pointed at the local file only when the file exists; otherwise
                // it keeps the remote URL.
                if (file.exists()) {
                    fragment.setValue(file.getPath());
                }
            }
        }
    }
}
