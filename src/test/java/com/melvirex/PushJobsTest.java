/*
 * Drives the vendor push entry points in-process and checks where each one leads. Before each
 * test, the push manager gets the notification icon and the helper action read from the manifest.
 * Helper screens must finish and forward an intent carrying that action. Pushed messages must post
 * exactly one notification whose tap intent carries the link. Resolving that intent through the
 * package manager then opens the helper screen. Private SDK message fields are set by reflection,
 * and ShowSelfApp's mic flag selects the "app running" route and is reset after each use.
 */
package com.melvirex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.robolectric.RuntimeEnvironment;

import com.alsania.ui.CardActivity;
import com.alsania.ui.LoadingActivity;
import com.alsania.ui.ShowSelfApp;
import com.huawei.hms.push.RemoteMessage;
import com.melvirex.hw.HwSJPushService;
import com.melvirex.oppo.OppoPushHelperActivity;
import com.melvirex.vivo.VivoPushHelperActivity;
import com.melvirex.xiaomi.MiPushMessageReceiver;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The push jobs: the vendor helper screens that forward a tapped push's link to the app's helper
 * action, the vendor receiver/service that turn a pushed message into a notification, and the
 * helper screen a tap on it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    /**
     * Action carried by every forwarded intent and notification tap. It must match the
     * HELPER_ACTIVITY_ACTION meta-data for these tests to agree.
     */
    private static final String ACTION = "com.alsania.ui.action.PUSH_HELPER";

    private Context context;

    /** What HomeActivity.initPush stores: the icon and the helper action from the manifest. */
    @Before
    public void initPush() throws Exception {
        context = RuntimeEnvironment.getApplication();
        PushManager.getInstance().setNotificationIcon(context, com.alsania.ui.R.drawable.showself);
        String action = context.getPackageManager()
                .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                .metaData.getString("HELPER_ACTIVITY_ACTION");
        PushManager.getInstance().setHelperActivityAction(context, action);
    }

    /**
     * getDeclaredField looks only at the target's own class, so a field declared on a superclass
     * would throw NoSuchFieldException.
     */
    private static void set(Object target, String field, Object value) throws Exception {
        Field f = target.getClass().getDeclaredField(field);
        f.setAccessible(true);
        f.set(target, value);
    }

    /**
     * A helper screen must finish itself and start exactly the helper action; this returns that
     * intent for the callers to follow further.
     */
    private static Intent forwarded(Activity activity) {
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ACTION, next.getAction());
        return next;
    }

    /**
     * Fails unless exactly one notification is posted. In the Huawei test, this means the second
     * message's notification must be the only one left.
     */
    private Notification onlyNotification() {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = shadowOf(nm).getAllNotifications();
        assertEquals(1, all.size());
        return all.get(0);
    }

    /**
     * The tap's link is read from the PendingIntent's saved intent under KEY_MSG. For a message
     * without a link, this is expected to be the empty string.
     */
    private static void assertOpensLink(Notification n, String title, String link) {
        assertEquals(title, n.extras.getString(Notification.EXTRA_TITLE));
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(ACTION, tap.getAction());
        assertEquals(link, tap.getStringExtra(PushManager.KEY_MSG));
    }

    @Test
    public void oppoHelperForwardsLinkToHelperAction() throws Exception {
        Intent intent = new Intent(context, OppoPushHelperActivity.class)
                .putExtra(PushManager.KEY_LINK, "showself://usercard/7/0");
        Activity activity = Robolectric.buildActivity(OppoPushHelperActivity.class, intent).create().get();
        assertOpensCard(forwarded(activity), 7);
    }

    @Test
    public void vivoHelperReadsLinkFromXiaomiMessage() throws Exception {
        // Registering on this device (not a Huawei/vivo/OPPO maker) stores the Xiaomi device type.
        PushManager.getInstance().register(context, token -> { });
        // The link travels in the message's extra map under KEY_LINK, the same key the OPPO helper
        // reads from its intent extra.
        MiPushMessage message = new MiPushMessage();
        set(message, "extra", Collections.singletonMap(PushManager.KEY_LINK, "showself://usercard/9/0"));
        Intent intent = new Intent(context, VivoPushHelperActivity.class).putExtra("key_message", message);
        Activity activity = Robolectric.buildActivity(VivoPushHelperActivity.class, intent).create().get();
        assertOpensCard(forwarded(activity), 9);
    }

    @Test
    public void xiaomiPassThroughMessageShowsNotification() throws Exception {
        MiPushMessage message = new MiPushMessage();
        set(message, "content", "{\"title\":\"开播啦\",\"body\":\"快来看\",\"link\":\"showself://room?id=3\"}");
        new MiPushMessageReceiver().onReceivePassThroughMessage(context, message);
        assertOpensLink(onlyNotification(), "开播啦", "showself://room?id=3");
    }

    @Test
    public void xiaomiRegisterResultHandsTokenToApp() throws Exception {
        AtomicReference<String> registered = new AtomicReference<>();
        PushManager.getInstance().register(context, registered::set);
        // The first command argument is the token; it should reach both the register callback and
        // getToken.
        MiPushCommandMessage result = new MiPushCommandMessage();
        set(result, "commandArguments", Collections.singletonList("token-42"));
        new MiPushMessageReceiver().onReceiveRegisterResult(context, result);
        assertEquals("token-42", registered.get());
        assertEquals("token-42", PushManager.getInstance().getToken());
    }

    /** The intent a tap on the pushed notification sends. */
    private Intent tapNotification(String link) throws Exception {
        MiPushMessage message = new MiPushMessage();
        set(message, "content", "{\"title\":\"开播啦\",\"body\":\"快来看\",\"link\":\"" + link + "\"}");
        new MiPushMessageReceiver().onReceivePassThroughMessage(context, message);
        return shadowOf(onlyNotification().contentIntent).getSavedIntent();
    }

    /** The helper screen the host resolves the intent's action to, opened with that intent. */
    private Activity helperFor(Intent intent) throws Exception {
        // Resolved through the package manager, so the manifest must map the intent's action to an
        // activity class, which is then loaded by name.
        String helper = context.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        return Robolectric.buildActivity(Class.forName(helper).asSubclass(Activity.class), intent).create().get();
    }

    /** With the app running, the helper screen opened for the intent opens the linked user card. */
    private void assertOpensCard(Intent intent, int id) throws Exception {
        // The finally block puts the flag back so later tests take the closed-app route.
        ShowSelfApp.setMicEnabled(true); // as a signed-in user's login reply leaves it
        try {
            Intent next = shadowOf(helperFor(intent)).getNextStartedActivity();
            assertEquals(CardActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(id, next.getIntExtra("id", 0));
        } finally {
            ShowSelfApp.setMicEnabled(false);
        }
    }

    @Test
    public void aTapWhileTheAppIsClosedHandsTheLinkToTheStart() throws Exception {
        // The mic flag stays false here, so the helper is expected to finish and start
        // LoadingActivity with the link stored for getPushProtocol.
        Activity helper = helperFor(tapNotification("showself://usercard/9/0"));
        Intent next = shadowOf(helper).getNextStartedActivity();
        assertTrue(helper.isFinishing());
        assertEquals(LoadingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("showself://usercard/9/0", SJPushHelperActivity.getPushProtocol(next));
    }

    @Test
    public void aTapWhileTheAppRunsOpensTheLinkedPage() throws Exception {
        assertOpensCard(tapNotification("showself://usercard/9/0"), 9);
    }

    @Test
    public void huaweiDataMessageShowsNotification() throws Exception {
        HwSJPushService service = Robolectric.buildService(HwSJPushService.class).create().get();
        RemoteMessage message = new RemoteMessage();
        set(message, "data", "{\"title\":\"私信\",\"body\":\"你好\",\"link\":\"showself://chat?id=5\"}");
        service.onMessageReceived(message);
        assertOpensLink(onlyNotification(), "私信", "showself://chat?id=5");
    }

    @Test
    public void huaweiNotificationMessageTakesNoLinkFromAnEarlierMessage() throws Exception {
        HwSJPushService service = Robolectric.buildService(HwSJPushService.class).create().get();
        // The first message posts a notification linking to the chat. The second, a notification
        // message with no link, must leave a single notification titled with its own title and an
        // empty link.
        RemoteMessage first = new RemoteMessage();
        set(first, "data", "{\"title\":\"私信\",\"body\":\"你好\",\"link\":\"showself://chat?id=5\"}");
        service.onMessageReceived(first);
        RemoteMessage.Notification notification = new RemoteMessage.Notification();
        set(notification, "title", "公告");
        set(notification, "body", "今晚维护");
        RemoteMessage second = new RemoteMessage();
        set(second, "notification", notification);
        service.onMessageReceived(second);
        assertOpensLink(onlyNotification(), "公告", "");
    }
}
