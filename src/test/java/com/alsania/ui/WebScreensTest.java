/*
 * Tests the in-app browser screens under Robolectric against a StartServer, each opened on a page
 * under HostConfig.backupHost. follow checks the page the web view last loaded, then hands the
 * WebViewClient a link as a tap would and requires it to handle the link itself. Each test then
 * checks the effect: login fields stored through PrefsStore, the screen finishing, a share dialog,
 * or a link loaded in place. The safe-domain test swaps the resource set's constants by reflection
 * and puts them back in a finally block.
 */
package com.alsania.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.alsania.net.HostConfig;
import com.alsania.show.rsparser.DefaultResourceProvider;
import com.alsania.testing.StartServer;
import com.alsania.testing.Ui;
import com.alsania.utils.PrefsStore;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The in-app browsers: each loads its page from this machine and acts on the page's showself:// links. */
@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StartServer server;

    @Before
    public void start() throws Exception {
        server = new StartServer();
        Ui.signIn();
    }

    @After
    public void stop() {
        server.close();
    }

    /** The page's web view after it asked for url, with link opened in it as a tap would. */
    private static WebView follow(Activity screen, String url, String link) {
        // The page's web view is found in the window's decor view, not by id.
        WebView page = Ui.web(screen.getWindow().getDecorView());
        // Only the start of the loaded URL is compared, so extra text appended after it still
        // passes.
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().startsWith(url));
        // true means the client handled the link itself instead of letting the web view load it.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link));
        return page;
    }

    @Test
    public void theBrowserStoresThePhoneItsPageBoundAndClosesOnExit() {
        // A page on backupHost, which the test server answers.
        String url = HostConfig.backupHost + "/help.html";
        HtmlDisplayActivity screen = server.open(HtmlDisplayActivity.class, new Intent(app, HtmlDisplayActivity.class)
                .putExtra("title", "帮助").putExtra("currentType", 2).putExtra("url", url)).get();
        // The bindPhone link carries the number, and the browser is expected to store it as the
        // login's mobile.
        follow(screen, url, "showself://bindPhone/13812345678");
        assertEquals("13812345678", PrefsStore.getLoginInfo(app).getMobile());

        // The exit link is expected to finish the screen.
        follow(screen, url, "showself://webview/exit");
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aShareReplyWithoutShareDataStillOpensTheShareDialog() throws Exception {
        // A status-only reply with no data part.
        server.replies.put("setting", "{\"status\":{\"statuscode\":\"0\",\"message\":\"ok\"}}");
        String url = HostConfig.backupHost + "/coin.html";
        HtmlDisplayActivity screen = server.open(HtmlDisplayActivity.class, new Intent(app, HtmlDisplayActivity.class)
                .putExtra("title", "红包").putExtra("currentType", 2).putExtra("url", url)).get();
        // The getCoinDayByDay link leads to the setting request; even with no share data in its
        // reply, the share dialog is expected to open.
        follow(screen, url, "showself://getCoinDayByDay/1");
        // The wait needs both a dialog and its share button, since a different dialog could be the
        // latest.
        Ui.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.iv_share_wx_friend) != null);

        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.iv_share_wx_friend) != null);
    }

    @Test
    public void theAgreementBrowserStoresThePhoneItsPageBound() {
        String url = HostConfig.backupHost + "/userAgreement.html";
        // as the start's agreement link opens it
        HtmlDisplayNativeActivity screen = server.open(HtmlDisplayNativeActivity.class,
                new Intent(app, HtmlDisplayNativeActivity.class).putExtra("title", "条款").putExtra("currentType", 2)
                        .putExtra("url", url)).get();
        follow(screen, url, "showself://bindPhone/13900001111");

        // Besides the number, the binding is expected to set mobilestatus to 1.
        assertEquals(1, PrefsStore.getLoginInfo(app).getMobilestatus());
        assertEquals("13900001111", PrefsStore.getLoginInfo(app).getMobile());
    }

    @Test
    public void theIdCheckPageMarksTheAccountSupervisedOrNot() {
        String url = HostConfig.backupHost + "/idcard.html";
        // as the Me tab's identity binding opens it
        HtmlDisplaySingleTopActivity screen = server.open(HtmlDisplaySingleTopActivity.class,
                new Intent(app, HtmlDisplaySingleTopActivity.class).putExtra("title", "绑定").putExtra("url", url)
                        .putExtra("type", 0).putExtra("bindState", 1)).get();
        follow(screen, url, "showself://bindIdCheck/0");

        // The bindIdCheck/0 link is expected to set spvswitch to 2.
        assertEquals(2, PrefsStore.getLoginInfo(app).getSpvswitch());
    }

    @Test
    public void theServiceCenterLoadsItsPageWithTheScriptBridge() {
        String url = HostConfig.backupHost + "/service.html";
        ServiceCenterActivity screen = server.open(ServiceCenterActivity.class, new Intent(app, ServiceCenterActivity.class)
                .putExtra("title", "客服中心").putExtra("url", url)).get();
        WebView page = Ui.web(screen.getWindow().getDecorView());

        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(url));
        // The page gets a script interface registered under the name "showself".
        assertTrue(shadowOf(page).getJavascriptInterface("showself") != null);
    }

    @Test
    public void thePaymentPageClosesWhenItReturnsToTheApp() {
        String url = HostConfig.backupHost + "/pay/o-2";
        YBWebviewRecharge screen = server.open(YBWebviewRecharge.class, new Intent(app, YBWebviewRecharge.class)
                .putExtra("title", "充值").putExtra("url", url)).get();
        follow(screen, url, "http://www.streamhub.example/pay/done");

        assertTrue(screen.isFinishing());
    }

    @Test
    public void aLinkLoadsInPlaceOnlyOnASafeDomainOrItsSubdomain() {
        String url = HostConfig.backupHost + "/help.html";
        HtmlDisplayActivity screen = server.open(HtmlDisplayActivity.class, new Intent(app, HtmlDisplayActivity.class)
                .putExtra("title", "帮助").putExtra("currentType", 2).putExtra("url", url)).get();
        // the resource set's safe domains, as the downloaded set holds them (put back at the end)
        Object resourceSet = DefaultResourceProvider.getInstance().getResourceMap();
        // The original dataLists is saved so the finally block can put it back for later tests.
        Object stored = ReflectionHelpers.getField(resourceSet, "dataLists");
        ReflectionHelpers.setField(resourceSet, "dataLists", Map.of("constants",
                List.of(Map.of("key", "safe.domain.url", "value", "streaming.example"))));
        try {
            // The safe domain appears only as a middle label of this host, so the page stays on
            // the original URL.
            WebView page = follow(screen, url, "https://d2.streaming.example.other.example/a.html");
            assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(url));

            // A host ending in the safe domain is loaded in place by the client, so the last
            // loaded URL is exactly the link.
            follow(screen, url, "https://d3.streaming.example/b.html");
            assertEquals("https://d3.streaming.example/b.html", shadowOf(page).getLastLoadedUrl());
        } finally {
            ReflectionHelpers.setField(resourceSet, "dataLists", stored);
        }
    }
}
