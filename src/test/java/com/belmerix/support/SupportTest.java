/*
 * Each test uses supportTab to start a fresh process and backend, register a known Taiwanese
 * number, sign in and open the Support tab, and then follows one path from there. The chat test
 * drives the service side through the session that LiveAgent.current() exposes. The feedback tests
 * check the zip that lands in the backend's upload folder, and the failure shown while the backend
 * is stopped. The news-channel tests check the web view's URL, its headers, its JavaScript bridge
 * and its link handling. waitFor is the shared polling loop that gives the main looper and the
 * app's background threads time to progress.
 */
package com.belmerix.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.belmerix.R;
import com.belmerix.Screens;
import com.belmerix.SignIn;
import com.belmerix.ui.module.feedBack.FeedbackActivity;
import com.belmerix.ui.module.main.MainActivity;
import com.belmerix.ui.module.support.supportChannelWebView.SupportChannelWebViewActivity;
import com.belmerix.ui.module.support.webView.SupportWebViewActivity;
import com.salesforce.android.chat.core.LiveAgent;
import com.salesforce.android.chat.core.model.ChatUserData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Get help from the Support tab: the chatbot, the FAQ page and feedback with the logs. */
@RunWith(RobolectricTestRunner.class)
public class SupportTest {

    @Test
    public void chatbotFromSupportTabShowsMenuAndAgentReply() throws Exception {
        Activity main = supportTab("912000401");
        assertTrue(Screens.describe(main), Screens.click(main.getWindow().getDecorView(), main.getString(R.string.service)));
        // The chat window is a DialogFragment added under the tag "EinsteinUIDialog"; it appears
        // asynchronously, so the test polls for it before using it.
        assertTrue("the chat window opens", waitFor(() -> find((FragmentActivity) main, "EinsteinUIDialog") != null));
        DialogFragment chat = find((FragmentActivity) main, "EinsteinUIDialog");
        assertTrue(waitFor(() -> LiveAgent.current() != null));
        LiveAgent.Session session = LiveAgent.current();
        // Taiwan is on the Tokyo server: the JP deployment
        assertEquals("d.la1-core1.sfdc-mchho0.salesforceliveagent.com", session.configuration().getLiveAgentPod());
        // The prechat entry labelled "Mobile" must carry the signed-in account.
        assertEquals(com.belmerix.gp920beta.utilities.Profile.getInstance(main).getAccount(), prechat(session, "Mobile"));

        // Plays the bot joining and offering a menu of two options, which the window must then
        // show as tappable text.
        session.join("Einstein", true).menu("Meter questions", "App questions");
        View window = chat.requireView();
        assertTrue("the bot's menu is shown", waitFor(() -> Screens.texts(window).contains("App questions")));
        Screens.click(window, "App questions");
        // session.received() records what the app sent, so the tapped option must come back as a
        // message.
        assertTrue(waitFor(() -> session.received().contains("App questions")));

        // Plays a transfer to a human agent, followed by that agent's greeting.
        session.transferStarted().transferred("Amy").say("Hello, this is Amy. How can I help?");
        assertTrue("the agent's reply is shown", waitFor(() -> Screens.texts(window).contains("Hello, this is Amy. How can I help?")));
        ((EditText) window.findViewById(com.belmerix.chatbotui_android.R.id.editIncludeMsg)).setText("My meter shows E-3");
        Screens.click(window.findViewById(com.belmerix.chatbotui_android.R.id.btnIncludeSendMsg));
        assertTrue(waitFor(() -> session.received().contains("My meter shows E-3")));

        // the service ends the chat: the window says the agent left and the session is over
        session.end(com.salesforce.android.chat.core.model.ChatEndReason.EndedByAgent);
        String left = main.getString(com.belmerix.einstein_service.R.string.agent_leave);
        assertTrue(waitFor(() -> Screens.texts(window).toString().contains(left))); // "Amy has left the chat"
        // The agent's name must appear directly before the leave message.
        assertTrue(Screens.texts(window).toString(), Screens.texts(window).toString().contains("Amy " + left));
        // Once the session has ended, LiveAgent no longer holds a current session.
        assertTrue(LiveAgent.current() == null);
    }

    @Test
    public void faqOpensTheFaqPage() throws Exception {
        Activity main = supportTab("912000402");
        assertTrue(Screens.describe(main), Screens.click(main.getWindow().getDecorView(), main.getString(R.string.faq)));
        // The FAQ screen must start within two seconds; its web view's last loaded URL is then
        // compared.
        Activity faq = Screens.next(main, Duration.ofSeconds(2));
        assertTrue(faq instanceof SupportWebViewActivity);
        WebView web = faq.findViewById(R.id.webViewSupportWebView);
        assertEquals("https://www.vendor.example/global/faq/", Shadows.shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void feedbackUploadLandsOnTheStandIn() throws Exception {
        Activity main = supportTab("912000403");
        // The uid names the upload folder, so the new zip can be found under the account's own
        // directory.
        long uid = com.belmerix.gp920beta.utilities.Profile.getInstance(main).getUid();
        assertTrue(Screens.describe(main), Screens.click(main.getWindow().getDecorView(), main.getString(R.string.support_top_bar_feedback)));
        Activity feedback = Screens.next(main, Duration.ofSeconds(2));
        assertTrue(feedback instanceof FeedbackActivity);
        ((EditText) feedback.findViewById(R.id.editFeedbackContent)).setText("Readings do not sync");
        Path dir = server.StubBackend.dir().resolve("uploads/GP920/TW/" + uid);
        // Files are counted before sending, so the one new file can be told apart; a folder that
        // does not exist yet gives an empty list.
        List<Path> before = list(dir);
        Screens.click(feedback.findViewById(R.id.btnSend));
        assertTrue("the zip lands on the storage host", waitFor(() -> list(dir).size() == before.size() + 1));
        List<Path> now = list(dir);
        // Removing the earlier files leaves only the zip that this send produced.
        now.removeAll(before);
        String userInfo = null;
        try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(now.get(0)))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                // readAllBytes reads only the current entry, so the user_info.json text is taken
                // as it is reached.
                if (e.getName().equals("user_info.json")) userInfo = new String(zip.readAllBytes(), "UTF-8");
            }
        }
        assertNotNull(userInfo);
        assertTrue(userInfo, userInfo.contains("Readings do not sync"));
        // The success dialog may come after the file lands, so it is waited for separately.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null
                && Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(feedback.getString(R.string.upload_success_title))));
    }

    @Test
    public void feedbackSentWhenTheServiceCannotBeReachedSaysTheUploadFailed() throws Exception {
        Activity main = supportTab("912000405");
        assertTrue(Screens.describe(main), Screens.click(main.getWindow().getDecorView(), main.getString(R.string.support_top_bar_feedback)));
        Activity feedback = Screens.next(main, Duration.ofSeconds(2));
        ((EditText) feedback.findViewById(R.id.editFeedbackContent)).setText("Readings do not sync");
        // the connection drops: the phone still shows its network, but nothing answers
        server.StubBackend.stop();
        try {
            Screens.click(feedback.findViewById(R.id.btnSend));
            assertTrue("the failure is shown", waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(feedback.getString(R.string.upload_fail_title))));
            // After a failure the send button is enabled again, so the person can retry.
            assertTrue(feedback.findViewById(R.id.btnSend).isEnabled());
        } finally {
            // The backend is restarted in finally so the stop does not carry over even when an
            // assertion fails.
            server.StubBackend.start();
        }
    }

    @Test
    public void newsChannelOpensTheCampaignPageWithTheTokenAndAnswersItsBridge() throws Exception {
        Activity channel = newsChannel("912000404");
        WebView web = channel.findViewById(R.id.webViewSupportChannel);
        String token = com.belmerix.gp920beta.authorization.AccountStatus.getInstance(channel).getAccess_token();
        // The channel must load the campaign page for country tw and send the access token as a
        // Bearer Authorization header.
        assertTrue(Shadows.shadowOf(web).getLastLoadedUrl(), Shadows.shadowOf(web).getLastLoadedUrl().startsWith("https://care-webview.app-service.example/campaign/message?country=tw"));
        assertEquals("Bearer " + token, Shadows.shadowOf(web).getLastAdditionalHttpHeaders().get("Authorization"));
        // the page asks for the token through the app's bridge, as its script does
        Object bridge = Shadows.shadowOf(web).getJavascriptInterface("app");
        // The bridge's class is not referenced here, so its request method is looked up and
        // invoked reflectively, as the page's script would call it.
        bridge.getClass().getMethod("request", String.class).invoke(bridge, "token");
        // responseToken(token) goes first, then setAppInfo with the account, which the web view keeps as the last script
        assertTrue(waitFor(() -> String.valueOf(Shadows.shadowOf(web).getLastEvaluatedJavascript()).startsWith("javascript:setAppInfo('")));
        String js = Shadows.shadowOf(web).getLastEvaluatedJavascript();
        // The Base64 payload sits between the script's first and last single quote, for example
        // javascript:setAppInfo('ABC') gives ABC; it is decoded as UTF-8 and must contain the
        // account field.
        String info = new String(android.util.Base64.decode(js.substring(js.indexOf('\'') + 1, js.lastIndexOf('\'')), android.util.Base64.DEFAULT), "UTF-8");
        assertTrue(info, info.contains("\"account\":\"" + com.belmerix.gp920beta.utilities.Profile.getInstance(channel).getAccount() + "\""));
    }

    @Test
    public void aNewsLinkToAnotherSitesCampaignOpensInTheBrowser() throws Exception {
        Activity channel = newsChannel("912000405");
        WebView web = channel.findViewById(R.id.webViewSupportChannel);
        // the person taps a link on the news page to a shop's own campaign page
        assertTrue("the link does not load in the app's page", tapLink(web, "https://shop.example/spring-campaign"));
        assertEquals("https://shop.example/spring-campaign", browserOpened(channel));
        // a link to the app's own campaign page stays in the channel
        assertFalse(tapLink(web, "https://care-webview.app-service.example/campaign/message?country=tw"));
    }

    @Test
    public void aLinkTheNewsPageAsksTheAppToOpenGoesToTheBrowser() throws Exception {
        Activity channel = newsChannel("912000406");
        WebView web = channel.findViewById(R.id.webViewSupportChannel);
        // the page's script hands the bridge the link's address, a string
        Object bridge = Shadows.shadowOf(web).getJavascriptInterface("app");
        // Invoked reflectively with a plain string, the same way the page passes the link's
        // address.
        bridge.getClass().getMethod("openUrl", String.class).invoke(bridge, "https://www.vendor.example/global/faq/");
        assertEquals("https://www.vendor.example/global/faq/", browserOpened(channel));
    }

    // ---- the way there: sign in with a known number, open the Support tab ----------------------------

    static Activity supportTab(String number) throws Exception {
        // The process is reset before the backend starts, so the app's singletons do not carry
        // state over from an earlier test.
        SignIn.freshProcess();
        server.StubBackend.start();
        server.StubBackend.addAccount("886", number, null, "Wang Hui", "F", "19750312", "2");
        // The account is stored without the leading zero but signed in with it, for example
        // 912000401 is typed as 0912000401.
        return supportTabOf(SignIn.again("0" + number));
    }

    static Activity supportTabOf(Activity main) {
        assertTrue(main instanceof MainActivity);
        Screens.click(main.findViewById(R.id.tv_Main_Bottom_Navigation_Support));
        // Running the queued main-thread work lets the tab's content lay out before any texts are
        // read.
        ShadowLooper.idleMainLooper();
        return main;
    }

    /** The Support tab's news row, tapped: the news channel's page. */
    static Activity newsChannel(String number) throws Exception {
        Activity main = supportTab(number);
        ViewGroup list = main.findViewById(R.id.recyclerSupportConversation);
        // The list fills asynchronously, so the news row is waited for before it is tapped.
        assertTrue(waitFor(() -> row(list, main.getString(R.string.news_event)) != null));
        Screens.click(row(list, main.getString(R.string.news_event)));
        Activity channel = Screens.next(main, Duration.ofSeconds(2));
        assertTrue(channel instanceof SupportChannelWebViewActivity);
        return channel;
    }

    /** A tap on a link in the page, as the web view hands it to the screen; true when the screen keeps it from loading there. */
    static boolean tapLink(WebView web, String url) {
        // Stands in for a link tap: a main-frame GET with a user gesture, not a redirect, and with
        // no headers.
        WebResourceRequest tap = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        };
        // The result is whatever the screen's WebViewClient decides for that request.
        return Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, tap);
    }

    /** The address the screen last handed to the phone's browser (an ACTION_VIEW it started), or null. */
    static String browserOpened(Activity screen) {
        String seen = null;
        // Drains every started intent; when several are ACTION_VIEW the last one wins, and later
        // calls see only intents started after this one.
        for (Intent n; (n = Shadows.shadowOf(screen).getNextStartedActivity()) != null; ) {
            if (Intent.ACTION_VIEW.equals(n.getAction())) seen = String.valueOf(n.getData());
        }
        return seen;
    }

    /** Lets the main looper and the app's threads run until the condition holds (up to 10 s). */
    static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // Each of up to 100 rounds advances the main looper 100 ms, checks the condition, then
        // sleeps 100 ms of real time so background threads can run; it returns at the first
        // success.
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) return true;
            Thread.sleep(100);
        }
        return false;
    }

    static DialogFragment find(FragmentActivity activity, String tag) {
        // Returns null when no fragment carries the tag, which lets waitFor keep polling.
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    static String prechat(LiveAgent.Session s, String label) {
        // Returns the value of the first prechat entry whose agent label matches, as a string, or
        // null when none does.
        for (ChatUserData d : s.configuration().getChatUserData()) if (d.getAgentLabel().equals(label)) return String.valueOf(d.getValue());
        return null;
    }

    static List<Path> list(Path dir) {
        // try-with-resources closes the directory stream; an IOException, such as a missing
        // folder, returns an empty list.
        try (Stream<Path> s = Files.list(dir)) {
            return s.collect(Collectors.toList());
        } catch (java.io.IOException e) {
            return new ArrayList<>();
        }
    }

    /** The list row that shows this text, or null. */
    static View row(ViewGroup list, String text) {
        // Only the list's direct children are checked, and the first one whose texts contain the
        // string is returned.
        for (int i = 0; i < list.getChildCount(); i++) if (Screens.texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        return null;
    }
}
