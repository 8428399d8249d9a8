/*
 * Adapts the Weixin open SDK to OneKeyCallback for login and sharing, normally reached as one
 * instance through getInstance. start2 sends an auth request, and onPageDataUpdated turns the
 * stored type into a scene and sends a text, image, webpage or mini-program message chosen by
 * shareMode. onActivityResult3 is empty, so results are not read here; getCallback and getListener
 * return the registered listeners to other code.
 */
package com.alsania.ui.onekey;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.alsania.ui.R;
import com.alsania.utils.AppConfig;
import com.alsania.utils.Utils;
import com.alsania.ui.onekey.model.BitmapLoader;
import com.alsania.ui.onekey.model.ShareContent;
import com.alsania.ui.onekey.model.ShareFiles;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeixinPlatform implements OneKeyCallback {
    private final IWXAPI api;
    private AuthCallback callback;
    private ShareActionListener listener;
    private int type;
    /**
     * Scene chosen by onPageDataUpdated and copied into each request.
     */
    private int scene;
    private Context context;
    /**
     * Set once by getInstance and never reset, so its callers share the first instance; the
     * constructor is public, and an object built directly is separate from it.
     */
    private static WeixinPlatform instance;

    public WeixinPlatform(Context context){
        // Only the application context is stored, so this long-lived instance holds no activity.
        this.context = context.getApplicationContext();
        api = WXAPIFactory.createWXAPI(this.context, AppConfig.wxAppId, true);
    }

    @Override
    public void stop() {
        listener = null;
        callback = null;
    }

    public static WeixinPlatform getInstance(Context context){
        if(instance == null){
            instance = new WeixinPlatform(context);
        }
        return instance;
    }

    @Override
    public void start2() {
        //判断微信是否安装
        if(!isWxInstalled()){
            // When Weixin is missing no request is sent, so the progress dialog shown by
            // ShareLauncher is closed here.
            Utils.dismissProgress(context);
            Utils.showToastResource(R.string.no_install_wx_tip);
            return;
        }

        //判断微信登陆的API是否支持
        if(api.getWXAppSupportAPI() > 553779201){
            //微信登陆
            SendAuth.Req req = new SendAuth.Req();
            // An SDK API level at or below the fixed threshold shows a version toast and sends no
            // request.
            req.scope = "snsapi_userinfo";
            req.state = "123";
            api.sendReq(req);
        }else{
            Utils.showToastResource(R.string.wx_verson_low_tip);
        }
    }

    @Override
    public void setListener(AuthCallback callback) {
        this.callback = callback;
    }

    public AuthCallback getCallback(){
        return callback;
    }

    public ShareActionListener getListener(){
        return listener;
    }

    @Override
    public void setEventListener(ShareActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStateChanged(int state){
        type = state;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public void onPageDataUpdated(ShareContent data, int shareMode) {
        // Type sets the scene: 2 and 2222 send to a chat session, 22 to the timeline and 222 to
        // favorites; any other type sends nothing. scene is a field, so the background thread in
        // shareMessage reads the value set here.
        if(type == 2){//微信好友
            scene = SendMessageToWX.Req.WXSceneSession;
            shareMessage(data, shareMode);
        }else if(type == 22){//朋友圈
            scene = SendMessageToWX.Req.WXSceneTimeline;
            shareMessage(data, shareMode);
        }else if(type == 222){
            scene = SendMessageToWX.Req.WXSceneFavorite;
            shareMessage(data, shareMode);
        }else if(type == 2222){
            scene = SendMessageToWX.Req.WXSceneSession;
            shareMessage(data, shareMode);
        }
    }

    @Override
    public boolean isAvailable() {
        try{
            return isWxInstalled();
        }catch(Exception e){
            return false;
        }
    }

    @Override
    public void onActivityResult3(int requestCode, int resultCode, Intent data) {

    }

    public boolean isWxInstalled(){
        return api.isWXAppInstalled();
    }

    private void shareMessage(final ShareContent packet1, final int shareMode){
        // A missing app only shows a toast; no listener is notified.
        if(!isWxInstalled()){
            Utils.showToastResource(R.string.no_install_wx_tip);
            return;
        }
        // With no remote image the sender runs on the calling thread; with one it runs on a new
        // thread, since the image and webpage senders download it and the mini-program sender
        // loads a thumbnail from it. Modes other than 100001 to 100004 send nothing.
        if(TextUtils.isEmpty(packet1.getImageUrl())){
            if(shareMode==100001){
                shareText(packet1);
            }else if(shareMode==100002){
                shareImage(packet1);
            }else if(shareMode==100003){
                shareWebpage(packet1);
            }else if(shareMode==100004){
                shareMiniProgram(packet1);
            }
        }else{
            new Thread(){
                @Override
                public void run() {
                    super.run();
                    if(shareMode==100001){
                        shareText(packet1);
                    }else if(shareMode==100002){
                        shareImage(packet1);
                    }else if(shareMode==100003){
                        shareWebpage(packet1);
                    }else if(shareMode==100004){
                        shareMiniProgram(packet1);
                    }
                }
            }.start();
        }
    }

    /**分享文本*/
    private void shareText(ShareContent data){
        //初始化一个WXTextObject对象
        WXTextObject textObj = new WXTextObject();
        // The summary is both the text body and the message description.
        textObj.text = data.getSummary();

        //用WXTextObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(textObj);
        msg.title = data.getTitle();
        msg.description = data.getSummary();

        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = makeTransaction("text");
        req.message = msg;
        req.scene = scene;

        //调用api接口发送数据到微信
        api.sendReq(req);
    }

    /**分享图片*/
    private void shareImage(ShareContent data){
        WXImageObject imgObj;
        WXMediaMessage msg;
        // A ready Bitmap is used first: the image object is built from it and the bitmap is then
        // recycled, so it must not be used after this call; this branch sets no thumbnail.
        if(data.getBitmap()!=null) {
            imgObj = new WXImageObject(data.getBitmap());
            msg = new WXMediaMessage();
            msg.mediaObject = imgObj;
            data.getBitmap().recycle();
        }else {
            String localUrl = data.getImageLocalUrl();
            String url = data.getImageUrl();
            Bitmap bitmap = null;
            // Without a local path the remote image is downloaded and used for both the image and
            // the thumbnail; with a local path the image goes by path URI and the thumbnail is
            // decoded from the file.
            if(TextUtils.isEmpty(localUrl)){
                if(!TextUtils.isEmpty(url)){
                    bitmap = loadBitmap(url);
                }
                imgObj = new WXImageObject(bitmap);
            }else{
                imgObj = new WXImageObject();
                imgObj.setImagePath(ShareFiles.getUri(localUrl));
            }
            msg = new WXMediaMessage(imgObj);
            if(!TextUtils.isEmpty(localUrl)){
                msg.setThumbImage(BitmapFactory.decodeFile(ShareFiles.getFile(localUrl).getPath()));
            }else if(bitmap != null){
                msg.setThumbImage(bitmap);
            }
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = makeTransaction("img");
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
    }

    private void shareWebpage(ShareContent data){
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = data.getTargetUrl();
        WXMediaMessage msg = new WXMediaMessage(webpage);

        String localUrl = data.getImageLocalUrl();
        String url = data.getImageUrl();
        // For the thumbnail a local file wins over a remote URL; a failed download leaves the
        // message without one.
        if(!TextUtils.isEmpty(localUrl)){
            Bitmap bitmap = BitmapFactory.decodeFile(ShareFiles.getFile(localUrl).getPath());
            msg.setThumbImage(bitmap);
        }else if(!TextUtils.isEmpty(url)){
            Bitmap bitmap = loadBitmap(url);
            if(bitmap !=null){
                msg.setThumbImage(bitmap);
            }
        }
        msg.title = data.getTitle();
        msg.description = data.getSummary();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = makeTransaction("webpage");
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
    }

    private void shareMiniProgram(ShareContent data){
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = data.getTargetUrl(); // 兼容低版本的网页链接
        miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2
        miniProgramObj.userName = data.getMiniUserName(); // 小程序原始id
        miniProgramObj.path = data.getMiniPath(); //小程序page path
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = data.getTitle(); // 小程序消息title
        msg.description = data.getSummary(); // 小程序消息desc
        String localUrl = data.getImageLocalUrl();
        String url = data.getImageUrl();
        if(!TextUtils.isEmpty(localUrl)){
            Bitmap bitmap = BitmapFactory.decodeFile(ShareFiles.getFile(localUrl).getPath());
            msg.setThumbImage(bitmap);
        }else if(!TextUtils.isEmpty(url)){
            // Here the remote cover is loaded with BitmapLoader.loadThumb and a size argument of
            // 128, not through loadBitmap as in the webpage path.
            msg.thumbData = BitmapLoader.loadThumb(url, 128);//小程序消息封面图片，小于128k
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = makeTransaction("miniProgram");
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
    }

    private Bitmap loadBitmap(String url){
        return BitmapLoader.loadBitmap(context, url);
    }

    /**
     * Builds a transaction id from the type prefix and the current time in milliseconds, e.g.
     * "img" at time 42 gives "img42"; a null type yields only the digits, and two sends in the
     * same millisecond get the same id.
     */
    private String makeTransaction(String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis())
                : type + System.currentTimeMillis();
    }
}
