package com.alnevio;

import static com.alnevio.SocialTestSupport.all;
import static com.alnevio.SocialTestSupport.field;
import static com.alnevio.SocialTestSupport.first;
import static com.alnevio.SocialTestSupport.fragment;
import static com.alnevio.SocialTestSupport.friendsPage;
import static com.alnevio.SocialTestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alnevio.activity.SocialActivity;
import com.alnevio.online.config.StoragePaths;
import com.alnevio.online.fragment.ShopFragment;
import com.alnevio.online.utils.Analytics;
import com.alnevio.online.utils.ClickUtils;
import com.alnevio.online.utils.FileUtils;
import com.alnevio.online.utils.GlobalDataStore;
import com.alnevio.online.widget.ChatBottomLayout;
import com.alnevio.online.widget.MessageListView;
import com.alnevio.online.widget.adapter.GamesAdapter;
import com.alnevio.server.SocialServer;
import com.renvorix.gplay.crisisactionsa.Start;
import com.renvorix.gplay.crisisactionsa.UnityPlayerNativeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class ShopTest {
    private SocialServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void theShopOpensFromTheMoreMenuFiltersByProductAndItsPageUsesTheBridgeAndBack() throws Exception {
        server = SocialTestSupport.services();
        server.addProduct(11, "Game A");
        server.addProduct(12, "Game B");
        server.setUserGame(SocialTestSupport.BOB, 12);
        server.setLocation(SocialTestSupport.BOB, 116.4074, 39.9142, "北京市");
        UnityPlayerNativeActivity game = Start.launch().get();
        SocialTestSupport.login(game);
        SocialActivity home = SocialTestSupport.openHome(game);
        SocialActivity shop = openShop(home);
        WebView web = first(shop.getWindow().getDecorView(), WebView.class);
        String index = server.url() + "/shopIndex.do?osType=1&sdkUserPriId=" + SocialTestSupport.ALICE;
        assertEquals(index, shadowOf(web).getLastLoadedUrl());

        // The filter lists the service's products; one chosen, the page shows its goods.
        Object fragment = fragment(shop);
        SocialTestSupport.waitFor(() -> field(fragment, "dialog") != null);
        ((View) field(fragment, "titleRightText")).performClick();
        AlertDialog filter = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("[全部, Game A, Game B]", Arrays.toString(shadowOf(filter).getItems()));
        shadowOf(filter).clickOnItem(2);
        assertEquals(index + "&productPriId=12", shadowOf(web).getLastLoadedUrl());

        // The page calls the bridge: a graffiti bought is recorded and the page told.
        ShopFragment.JavascriptInterfaceObject social = bridge(web);
        assertEquals(0, social.checkLocalStatus(1, 5, ""));
        social.download(1, 5, "");
        SocialTestSupport.idle();
        assertEquals("javascript:myshopDownload.downdedCallback(1,5,1,1)", shadowOf(web).getLastLoadedUrl());
        assertEquals(1, social.checkLocalStatus(1, 5, ""));
        social.showToast("购买成功");
        SocialTestSupport.idle();
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
        social.onEvent("Buy_graffiti");
        assertTrue(Analytics.getRecords().contains("event Buy_graffiti"));

        // A link in the page to a product: back returns to the shop's page, back there closes the shop.
        String product = server.url() + "/goProduct.do?productPriId=12";
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        shadowOf(web).pushEntryToHistory(index);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, product);
        shadowOf(web).pushEntryToHistory(product);
        SocialTestSupport.idle();
        assertEquals(View.GONE, ((View) field(fragment, "titleRightText")).getVisibility());
        View back = (View) field(fragment, "backButtonContainer");
        back.performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertEquals(index, web.getUrl());
        shadowOf(web).getWebViewClient().onPageStarted(web, index, null); // the web view shows it again
        assertEquals(View.VISIBLE, ((View) field(fragment, "titleRightText")).getVisibility());
        assertTrue(!shop.isFinishing());
        back.performClick();
        assertTrue(shop.isFinishing());

        // Bob, nearby, plays Game B: his profile's game opens the shop at that product.
        shadowOf(friendsPage(home)).performItemClick(0);
        SocialActivity nearby = next(home);
        MessageListView list = first(nearby.getWindow().getDecorView(), MessageListView.class);
        SocialTestSupport.waitFor(() -> NearbyTest.names(list).size() == 1);
        shadowOf((ListView) list).performItemClick(1);
        SocialActivity profile = next(nearby);
        GridView games = all(profile.getWindow().getDecorView(), GridView.class).stream()
                .filter(g -> g.getAdapter() instanceof GamesAdapter).findFirst().get();
        SocialTestSupport.waitFor(() -> games.getChildCount() == 1);
        games.getChildAt(0).performClick();
        WebView productPage = first(next(profile).getWindow().getDecorView(), WebView.class);
        assertEquals(server.url() + "/goProduct.do?productPriId=12&sdkUserPriId=1001&osType=1",
                shadowOf(productPage).getLastLoadedUrl());
    }

    @Test
    public void anExpressionPackBoughtInTheShopIsDownloadedRecordedAndShownInTheChatPanel() throws Exception {
        server = SocialTestSupport.services();
        publicPackageDir();
        String url = server.url() + "/files/wave.zip";
        server.putFile("wave.zip", pack());
        UnityPlayerNativeActivity game = Start.launch().get();
        SocialTestSupport.login(game);
        SocialActivity home = SocialTestSupport.openHome(game);
        ChatBottomLayout hallChat = first(home.getWindow().getDecorView(), ChatBottomLayout.class);
        int tabs = tabBar(hallChat).getChildCount();
        SocialActivity shop = openShop(home);
        WebView web = first(shop.getWindow().getDecorView(), WebView.class);

        ShopFragment.JavascriptInterfaceObject social = bridge(web);
        assertEquals(0, social.checkLocalStatus(2, 7, url));
        social.download(2, 7, url);
        SocialTestSupport.idle();
        assertEquals("javascript:myshopDownload.downdedCallback(1,7,2,2)", shadowOf(web).getLastLoadedUrl());
        long id = GlobalDataStore.getInstance(shop).getLong("down7|" + url, 0);
        request(id).setStatus(DownloadManager.STATUS_RUNNING);
        assertEquals(2, social.checkLocalStatus(2, 7, url));

        downloadManagerFinishes(id);
        SocialTestSupport.idle();
        assertEquals("javascript:myshopDownload.downdedCallback(1,7,2,1)", shadowOf(web).getLastLoadedUrl());
        assertEquals(1, social.checkLocalStatus(2, 7, url));
        // The hall chat's panel got the pack's tab, its icon from the zip.
        assertEquals(tabs + 1, tabBar(hallChat).getChildCount());
        assertTrue(((android.widget.ImageView) tabBar(hallChat).getChildAt(tabs)).getDrawable() != null);
    }

    @Test
    public void aPackAlreadyOnTheDeviceIsRecordedAtOnceAndAFailedDownloadIsNot() throws Exception {
        server = SocialTestSupport.services();
        publicPackageDir();
        String failing = server.url() + "/files/a.zip";
        String present = server.url() + "/files/b.zip";
        UnityPlayerNativeActivity game = Start.launch().get();
        SocialTestSupport.login(game);
        SocialActivity shop = openShop(SocialTestSupport.openHome(game));
        WebView web = first(shop.getWindow().getDecorView(), WebView.class);
        ShopFragment.JavascriptInterfaceObject social = bridge(web);

        social.download(2, 8, failing);
        SocialTestSupport.idle();
        long id = GlobalDataStore.getInstance(shop).getLong("down8|" + failing, 0);
        request(id).setStatus(DownloadManager.STATUS_FAILED);
        shop.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        SocialTestSupport.idle();
        assertEquals("javascript:myshopDownload.downdedCallback(1,8,2,2)", shadowOf(web).getLastLoadedUrl());
        assertEquals(0, social.checkLocalStatus(2, 8, failing));

        File file = new File(StoragePaths.downloadDir + FileUtils.toSafeFileName(present) + ".zip");
        Files.write(file.toPath(), pack());
        social.download(2, 9, present);
        SocialTestSupport.idle();
        assertEquals(1, shadowOf((DownloadManager) shop.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
        assertEquals("javascript:myshopDownload.downdedCallback(1,9,2,1)", shadowOf(web).getLastLoadedUrl());
        assertEquals(1, social.checkLocalStatus(2, 9, present));
    }

    // ---- helpers ----

    static SocialActivity openShop(SocialActivity home) throws Exception {
        ClickUtils.reset();
        ((View) field(fragment(home), "moreButton")).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        for (TextView text : all(menu.getContentView(), TextView.class)) {
            if ("游戏商城".equals(text.getText().toString())) {
                ((View) text.getParent()).performClick();
            }
        }
        return next(home);
    }

    static ShopFragment.JavascriptInterfaceObject bridge(WebView web) {
        return (ShopFragment.JavascriptInterfaceObject) shadowOf(web).getJavascriptInterface("social");
    }

    static ViewGroup tabBar(ChatBottomLayout chat) {
        return (ViewGroup) first(chat, android.widget.HorizontalScrollView.class).getChildAt(0);
    }

    /**
     * The system's download manager (Robolectric's only records the request): fetches the file to
     * the request's destination and announces the completion.
     */
    static void downloadManagerFinishes(long id) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ShadowDownloadManager.ShadowRequest request = request(id);
        try (InputStream in = new URL(request.getUri().toString()).openStream()) {
            Files.copy(in, new File(request.getDestination().getPath()).toPath());
        }
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
    }

    static ShadowDownloadManager.ShadowRequest request(long id) {
        DownloadManager manager = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        return shadowOf(shadowOf(manager).getRequest(id));
    }

    /** The download folder as the system gives it to this test. */
    static void publicPackageDir() {
        StoragePaths.downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath()
                + "/SocialSdk-Online/package/";
        StoragePaths.expressionDir = StoragePaths.downloadDir;
    }

    /** An expression pack: cfg.txt naming one face, its picture, GIF and the tab icon. */
    static byte[] pack() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            out.putNextEntry(new ZipEntry("wave/cfg.txt"));
            out.write("wave.png [wave] 挥手\n".getBytes("UTF-8"));
            for (String entry : new String[] {"wave/wave.png", "wave/wave.gif", "wave/icon.png"}) {
                out.putNextEntry(new ZipEntry(entry));
                ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), entry.substring(entry.length() - 3), out);
            }
        }
        return bytes.toByteArray();
    }
}
