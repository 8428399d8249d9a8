package com.alsania.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alsania.crypto.CryptoHelper;
import com.alsania.domain.LoginResultInfo;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/** What the screen tests share: a signed-in user, waiting on the main looper, and the texts a view shows. */
public final class Ui {

    private Ui() {
    }

    /** User 1001 signed in, as a login stores it. */
    public static LoginResultInfo signIn() {
        LoginResultInfo login = new LoginResultInfo();
        login.setUserId(1001);
        login.setSessionId("sess-1001");
        login.setNickname("小明");
        PrefsStore.saveLoginInfo(RuntimeEnvironment.getApplication(), login);
        return login;
    }

    /** Runs the main looper (its clock moving) until done, for up to 15 s. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    /** The texts of the shown text views under view, in order. */
    public static List<String> texts(View view) {
        List<String> found = new ArrayList<>();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                found.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    found.addAll(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return found;
    }

    /** The first shown text view under view whose text is text, or null. */
    public static TextView withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The "data" of the encrypted jsonstr part of a multipart request body (loopj's sendJson), or null. */
    public static JSONObject formData(String body) throws Exception {
        if (body == null) {
            return null;
        }
        String part = body.substring(body.indexOf("name=\"jsonstr\""));
        String value = part.substring(part.indexOf("\r\n\r\n") + 4, part.indexOf("\r\n--"));
        return new JSONObject(CryptoHelper.decrypt(value, Utils.getCryptKey())).getJSONObject("data");
    }

    /** The first web view under view, or null. */
    public static WebView web(View view) {
        return find(view, WebView.class);
    }

    /** The first view of type under view (view itself included), or null. */
    public static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The row at position of the list, as its adapter draws it (headers counted). */
    public static View row(ListView list, int position) {
        ListAdapter adapter = list.getAdapter();
        return adapter.getView(position, null, list);
    }
}
