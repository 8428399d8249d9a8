/*
 * Runs a "luck" draw and shows the people it returns. After the view is created, startLuck is
 * posted with a 200 ms delay. It plays the image animation and queues request 10119 through the
 * host activity. The reply reaches onRequestResult through LuckHandler, which stores the persons
 * array, reveals the result layout and fills the pager and the radio-button indicator. Paging
 * keeps currentPerson and currentUid in step for the gift and letter buttons. Sharing downloads a
 * picture on a worker thread, joins it with a snapshot of the bottom layout into a cached JPEG and
 * opens an action sheet. Nulling handler in onDestroy makes every late message and post be
 * dropped.
 */
package com.alsania.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alsania.R;
import com.alsania.auth.AuthException;
import com.alsania.auth.AuthSession;
import com.alsania.auth.AuthSessionCallback;
import com.alsania.auth.SsoHandler;
import com.alsania.database.FoxMessageDao;
import com.alsania.image.ImageUtils;
import com.alsania.net.ApiEndpoints;
import com.alsania.qqauth.share.sdk.ShareCallback;
import com.alsania.qqauth.share.sdk.ShareSdkHelper;
import com.alsania.service.ServiceRequest;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.GiftActivity;
import com.alsania.ui.notificationbox.ChatActivity;
import com.alsania.utils.AppConstants;
import com.alsania.utils.DensityUtils;
import com.alsania.utils.Logger;
import com.alsania.utils.PairCallback;
import com.alsania.utils.ThirdPartyShare;
import com.alsania.utils.UserManager;
import com.alsania.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import com.tencent.tauth.Tencent;

public class LuckFragment extends Fragment implements OnPageChangeListener, OnClickListener, ShareCallback, AuthSessionCallback, PairCallback {

    /**
     * Log tag used by LuckImageDownloadThread when it logs the looked-up image address.
     */
    final static String TAG = "LuckFragment";

    /**
     * Gets authorization results from onActivityResult, but only while it is non-null.
     */
    SsoHandler activityResultListener;
    private ImageView luckImage;
    private ViewPager viewPager;
    private ImagePagerAdapter pagerAdapter;
    private TextView nicknameText;
    private TextView descText;
    RadioGroup indicatorGroup;

    /**
     * Carries request replies to LuckHandler and runs posted work on the main thread. onDestroy
     * sets it to null, and every callback here checks for null before using it.
     */
    Handler handler = new LuckHandler(this);

    Context context;
    /**
     * Set from the 10119 reply. Index i is pager page i and indicator child i.
     */
    JSONArray persons;
    /**
     * Identity of the person on the selected page. Both are written together in showPersons and
     * onPageSelected. currentUid stays 0 until the first reply arrives.
     */
    private int currentUid;
    private JSONObject currentPerson;
    Tencent tencent;
    private ThirdPartyShare shareHelper;
    /**
     * Absolute path of the cached luck_pic.jpg written by LuckShareRunnable. It is read by
     * shareLuck and onAlreadyLoggedIn, and stays null until a share picture has been written.
     */
    String shareImagePath;

    BaseActivity activity;
    /**
     * The luck image's own drawable. It is set to null once persons arrive, which stops image
     * clicks from starting another draw.
     */
    private AnimationDrawable luckAnimation;
    private Button backButton;

    int pendingUid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a BaseActivity, or this cast throws. Requests, toasts and files use the
        // application context taken next.
        activity = (BaseActivity) getActivity();
        context = activity.getApplicationContext();
        // Created once per fragment. onActivityResult forwards every result to this instance.
        tencent = Tencent.createInstance("", context);
        // Built here, but it is attached to the pager only in showPersons, after persons exist.
        pagerAdapter = new ImagePagerAdapter(this, getChildFragmentManager());
        shareHelper = new ThirdPartyShare(context, this, "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Looked up in the activity's layout, not this fragment's view. onResume hides it each
        // time the fragment resumes.
        backButton = (Button) activity.findViewById(R.id.back);
        // With a null parent and attachToRoot false, the root is returned unattached and its XML
        // layout params are not applied.
        View root = inflater.inflate(R.layout.fragment_luck, null, false);
        luckImage = (ImageView) root.findViewById(R.id.luck_image);
        luckImage.setOnClickListener(this);
        // Works only when the layout gives luck_image an AnimationDrawable. Otherwise this cast
        // throws.
        luckAnimation = (AnimationDrawable) luckImage.getDrawable();
        viewPager = (ViewPager) root.findViewById(R.id.viewpager);
        viewPager.addOnPageChangeListener(this);
        nicknameText = (TextView) root.findViewById(R.id.nickname_text);
        descText = (TextView) root.findViewById(R.id.desc_text);
        indicatorGroup = (RadioGroup) root.findViewById(R.id.radio_group);
        root.findViewById(R.id.luck_share_btn).setOnClickListener(this);
        root.findViewById(R.id.luck_gift_btn).setOnClickListener(this);
        root.findViewById(R.id.luck_letter_btn).setOnClickListener(this);
        // Posting through handler runs the first draw on the main thread 200 ms after the view is
        // built.
        handler.postDelayed(new LuckStartRunnable(this), 200);
        return root;
    }

    /**
     * Starts the animation and asks for persons. The reply arrives later as a Message on handler,
     * not as a return value.
     */
    private void startLuck() {
        // AnimationDrawable.start() is ignored while the animation runs, so it is stopped first to
        // restart it from the first frame.
        if (luckAnimation.isRunning()) {
            luckAnimation.stop();
        }
        luckAnimation.start();
        // Request 10119 carries no parameters. onRequestResult matches its reply by the same id.
        ServiceRequest request = new ServiceRequest(10119, new HashMap<String, Object>());
        activity.addTask(request, context, handler);
    }

    @Override
    public void onResume() {
        super.onResume();
        backButton.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.luck_image:
                // A new draw starts only when the animation still exists and is idle. After
                // persons load it is null, so clicks do nothing.
                if (luckAnimation != null && !luckAnimation.isRunning()) {
                    startLuck();
                }
                break;
            case R.id.luck_share_btn:
                loadSharePicture();
                break;
            // Opens the gift screen for the person on the selected page.
            case R.id.luck_gift_btn: {
                Intent intent = new Intent();
                intent.setClass(context, GiftActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("fuid", currentUid);
                bundle.putInt("", currentUid);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            }
            // Opens a chat with the selected person and prefills a message to send. The message is
            // the fate description, then a prefix string, the nickname and a suffix string.
            case R.id.luck_letter_btn: {
                Intent intent = new Intent();
                intent.setClass(context, ChatActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("fuid", currentUid);
                bundle.putString("favatar", currentPerson.optString("avatar"));
                bundle.putString("fnickname", currentPerson.optString("nickname"));
                bundle.putString("autosend", descText.getText() + getString(R.string.tarot_send_letter_prefix) + nicknameText.getText() + getString(R.string.tarot_send_letter_suffix));
                bundle.putInt("f_gender", currentPerson.optInt("gender"));
                bundle.putInt("type", 24);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Nulled first so LuckHandler, onAdd, onRemove and the download thread drop any work that
        // arrives after this point.
        handler = null;
        // Releases the share helper singleton and then clears it, so the next getInstance call
        // builds a new one.
        ShareSdkHelper.getInstance(activity).release();
        ShareSdkHelper.clearInstance();
        super.onDestroy();
        // Runs after super.onDestroy(). It clears the pager's views and the image bitmap, and
        // drops the animation reference.
        viewPager.removeAllViews();
        luckImage.setImageBitmap(null);
        luckAnimation = null;
    }

    /**
     * Does nothing while detached or with no persons. Otherwise it builds one indicator per
     * person, attaches the adapter and selects person 0. For example, 3 persons give 3 radio
     * buttons with child 0 checked.
     */
    private void showPersons() {
        if (!isAdded() || persons == null || persons.length() <= 0) {
            return;
        }
        // Clears old buttons so a repeated call does not stack extra indicators.
        indicatorGroup.removeAllViews();
        // One shared 10 dp by 10 dp params object, converted to pixels for this screen's density.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, 10.0F), DensityUtils.dip2px(context, 10.0F));
        int count = persons.length();
        for (int i = 0; i < count; i++) {
            RadioButton button = new RadioButton(context);
            // An empty drawable hides the standard radio circle, so only tarot_indicator_bg shows.
            button.setButtonDrawable(new BitmapDrawable());
            button.setBackgroundResource(R.drawable.tarot_indicator_bg);
            button.setLayoutParams(params);
            indicatorGroup.addView(button);
        }
        ((RadioButton) indicatorGroup.getChildAt(0)).setChecked(true);
        // The pager has no pages until this point, so pages and persons always come from the same
        // array.
        viewPager.setAdapter(pagerAdapter);
        currentPerson = persons.optJSONObject(0);
        currentUid = currentPerson.optInt("uid");
        nicknameText.setText(currentPerson.optString(""));
        descText.setText(currentPerson.optString("fate_desc"));
        // The first page is set here rather than picked by the user, so it is counted as viewed
        // here directly.
        markPersonViewed();
    }

	// 下载分享用的图片并生成分享图
    private void loadSharePicture() {
        // The dialog opened here is dismissed by LuckShareRunnable once the picture arrives. The
        // network read runs on LuckImageDownloadThread, off the main thread.
        Utils.showProgressDialog(activity);
        new LuckImageDownloadThread(this).start();
    }

    @Override
    public void onPageSelected(int position) {
        // Each indicator is unchecked by hand and then the one at the new position is checked. The
        // page, indicator and person all use the same index.
        for (int i = 0; i < indicatorGroup.getChildCount(); i++) {
            ((RadioButton) indicatorGroup.getChildAt(i)).setChecked(false);
        }
        ((RadioButton) indicatorGroup.getChildAt(position)).setChecked(true);
        currentPerson = persons.optJSONObject(position);
        currentUid = currentPerson.optInt("uid");
        nicknameText.setText(currentPerson.optString(""));
        descText.setText(currentPerson.optString("fate_desc"));
        markPersonViewed();
    }

    /**
     * Uses up one luck for each new person viewed. Only when the pair (own uid, currentUid) has no
     * viewed state does it lower the stored luck number by one and record the pair. It then
     * broadcasts notificationAction. For example, 3 lucks left and a new person gives 2, while
     * going back to that page leaves 2.
     */
    private void markPersonViewed() {
        int selfUid = UserManager.getInstance(getActivity()).getUserId();
        if (UserManager.getFateViewedState(selfUid, currentUid) == 0) {
            UserManager.saveLuckNum(selfUid, UserManager.getLuckNum(selfUid) - 1);
            UserManager.setFateViewed(selfUid, currentUid);
            Intent intent = new Intent();
            intent.setAction(AppConstants.notificationAction);
            activity.sendBroadcast(intent);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Succeeding and finding an existing login share one path, so both post the same text and
     * image.
     */
    @Override
    public void onAuthSucceeded(AuthSession session) {
        onAlreadyLoggedIn(session);
    }

    @Override
    public void onAuthFailed(AuthSession session) {

    }

    /**
     * Share text is the fate description plus a fixed suffix. The image is whatever shareImagePath
     * holds. An AuthException is only printed.
     */
    @Override
    public void onAlreadyLoggedIn(AuthSession session) {
        shareHelper.setShareText(descText.getText() + getString(R.string.third_party_share_suffix));
        try {
            shareHelper.postWeiboStatus(shareImagePath);
        } catch (AuthException e) {
            e.printStackTrace();
        }
    }

    /**
     * Params come from LuckHandler as (what, obj, arg1). Here what is the request id and obj is
     * the reply map. Replies that arrive while detached are ignored.
     */
    public void onRequestResult(Object... params) {
        if (!isAdded()) {
            return;
        }
        HashMap<String, Object> map = (HashMap<String, Object>) params[1];
        int id = (Integer) params[0];
        // With no reply map, the image is re-enabled so the user can try again.
        if (map == null) {
            luckImage.setEnabled(true);
            return;
        }
        Integer statusCode = (Integer) map.get(ApiEndpoints.statusCodeKey);
        String message = (String) map.get(ApiEndpoints.messageKey);
        switch (id) {
            // A 10119 reply stops the animation whatever the result.
            case 10119:
                if (luckAnimation != null) {
                    luckAnimation.stop();
                }

                // Status 0 with a non-empty list hides the empty layout and shows the result and
                // share areas. It then disables the image and shows the persons. An empty list
                // only shows a toast.
                if (statusCode == 0) {
                    persons = (JSONArray) map.get("persons");
                    if (persons == null || persons.length() <= 0) {
                        Utils.showToastRes(context, R.string.fate_connect_failed_no_message);
                        return;
                    }
                    getView().findViewById(R.id.luck_top_layout_no_person).setVisibility(View.GONE);
                    getView().findViewById(R.id.luck_bottom_layout).setVisibility(View.VISIBLE);
                    getView().findViewById(R.id.rg_share).setVisibility(View.VISIBLE);
                    luckImage.setEnabled(false);
                    luckImage.setImageBitmap(null);
                    // Nulling the animation makes the guard in onClick reject later image clicks.
                    luckAnimation = null;
                    showPersons();
                } else {
                    // A failed draw re-enables the image and shows the server's message.
                    luckImage.setEnabled(true);
                    Utils.showToast(context, message);
                }
                break;
            // A successful 10061 reply leads to uploading the share picture. A failure shows the
            // server's message.
            case 10061:
                if (statusCode == 0) {
                    shareLuck();
                } else {
                    Utils.showToast(context, message);
                }
                break;
        }
    }

    /**
     * Sets the same share text as onAlreadyLoggedIn, then uploads the file at shareImagePath.
     */
    final void shareLuck() {
        shareHelper.setShareText(descText.getText() + getString(R.string.third_party_share_suffix));
        shareHelper.uploadImage(shareImagePath);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Every result goes to the Tencent instance. The SSO handler gets it as well only when one
        // is set.
        tencent.onActivityResult(requestCode, resultCode, intent);
        if (activityResultListener != null) {
            activityResultListener.authorizeCallback(requestCode, resultCode, intent);
        }
    }

    /**
     * Results are posted to handler so ShareTask and MessageTask run on the main thread. Once
     * handler is null after onDestroy, they are dropped.
     */
    @Override
    public void onAdd(String imageUrl, Integer index) {
        if (handler != null) {
            handler.post(new ShareTask(this, imageUrl, index));
        }
    }

    @Override
    public void onRemove(String message, Integer index) {
        if (handler != null) {
            handler.post(new MessageTask(this, message));
        }
    }

    /**
     * Each ShareCallback UI method moves its work onto the main thread through runOnUiThread.
     */
    @Override
    public void showToast() {
        activity.runOnUiThread(new LuckToastRunnable(this));
    }

    @Override
    public void showLoading() {
        activity.runOnUiThread(new LuckShowLoadingRunnable(this));
    }

    @Override
    public void hideLoading() {
        activity.runOnUiThread(new LuckHideLoadingRunnable(this));
    }

    /**
     * Static handler that keeps a strong reference to its fragment. It unpacks what, obj and arg1
     * into onRequestResult, and stops once the owner's handler field is null.
     */
    private static class LuckHandler extends Handler {
        final LuckFragment owner;

        LuckHandler(LuckFragment owner) {
            this.owner = owner;
        }

        @Override
        public void handleMessage(Message msg) {
            if (owner.handler == null) {
                return;
            }
            owner.onRequestResult(msg.what, msg.obj, msg.arg1);
        }
    }

    private static class LuckStartRunnable implements Runnable {
        final LuckFragment owner;

        LuckStartRunnable(LuckFragment owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            owner.startLuck();
        }
    }

    /**
     * Worker thread that reads the share picture's address from FoxMessageDao under 135 and
     * "showself". It returns on an empty address or an image that does not decode. Otherwise it
     * hands the bitmap to LuckShareRunnable on the main thread. Any exception is only printed.
     */
    private static class LuckImageDownloadThread extends Thread {
        final LuckFragment owner;

        LuckImageDownloadThread(LuckFragment owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            String url = FoxMessageDao.getInstance().getChatReplayContent(135, "showself");
            Logger.d(TAG, url);
            if (TextUtils.isEmpty(url))
                return;

            try {
                URL fileUrl = new URL(url);
                InputStream stream = fileUrl.openStream();
                Bitmap bitmap = BitmapFactory.decodeStream(stream);
                stream.close();
                if (bitmap == null) {
                    return;
                }
                if (owner.handler != null)
                    owner.handler.post(new LuckShareRunnable(this, bitmap));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs on the main thread. It dismisses the progress dialog, snapshots the bottom layout and
     * joins it with the downloaded bitmap. The result is saved as a JPEG and offered in a bottom
     * action-sheet dialog.
     */
    private static class LuckShareRunnable implements Runnable {
        final LuckImageDownloadThread owner;
        final Bitmap bitmap;

        LuckShareRunnable(LuckImageDownloadThread owner, Bitmap bitmap) {
            this.owner = owner;
            this.bitmap = bitmap;
        }

        @Override
        public void run() {
            Utils.dismissProgressDialog();
            View view = owner.owner.getView().findViewById(R.id.luck_bottom_layout);
            // The indicator is hidden during the snapshot so it is left out of the picture, then
            // shown again after the combine.
            owner.owner.indicatorGroup.setVisibility(View.GONE);
            view.setDrawingCacheEnabled(true);
            Bitmap bm = view.getDrawingCache(true);
            Bitmap content = ImageUtils.combineVertical(bm, bitmap);
            owner.owner.indicatorGroup.setVisibility(View.VISIBLE);
            try {
                // The file name is fixed, so each share overwrites the previous picture in the
                // cache directory.
                File file = new File(owner.owner.context.getCacheDir(), "luck_pic.jpg");
                FileOutputStream out = new FileOutputStream(file);
                // JPEG quality 100. If writing fails, shareImagePath keeps its earlier value.
                content.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.close();
                owner.owner.shareImagePath = file.getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
            }
            final Dialog dialog = new Dialog(owner.owner.activity, R.style.actionSheetDialog);
            // One listener handles every button in the action sheet and gets the dialog and
            // combined bitmap.
            final AvatarPickListener listener = new AvatarPickListener(owner.owner, dialog, content);
            View actionLayout = View.inflate(owner.owner.context, R.layout.view_avatar_action, null);
            actionLayout.findViewById(R.id.btn_camera).setOnClickListener(listener);
            actionLayout.findViewById(R.id.btn_local).setOnClickListener(listener);
            actionLayout.findViewById(R.id.btn_default).setOnClickListener(listener);
            // Hides the whole row that holds the save button, not only the button.
            View saveLocalRow = (View) actionLayout.findViewById(R.id.btn_save_local).getParent();
            saveLocalRow.setVisibility(View.GONE);
            actionLayout.findViewById(R.id.btn_cancel).setOnClickListener(listener);
            actionLayout.findViewById(R.id.btn_share_qq).setOnClickListener(listener);
            dialog.setContentView(actionLayout);
            // The sheet spans the full width, sits at the bottom, and closes on a touch outside
            // it.
            Window window = dialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.AnimationPreview);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }
    }

    private static class LuckHideLoadingRunnable implements Runnable {
        final LuckFragment owner;

        LuckHideLoadingRunnable(LuckFragment owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            Utils.dismissProgressDialog();
        }
    }

    private static class LuckShowLoadingRunnable implements Runnable {
        final LuckFragment owner;

        LuckShowLoadingRunnable(LuckFragment owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            Utils.showProgressDialog(owner.activity);
        }
    }

    private static class LuckToastRunnable implements Runnable {
        final LuckFragment owner;

        LuckToastRunnable(LuckFragment owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            // Tells the user to log in before sharing.
            Toast.makeText(owner.context, R.string.toast_login_for_share, Toast.LENGTH_SHORT).show();
        }
    }

}
