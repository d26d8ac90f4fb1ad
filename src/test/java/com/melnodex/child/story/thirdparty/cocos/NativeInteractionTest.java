/*
 * Robolectric tests of the static NativeInteraction bridge, run against a real AppActivity built
 * before each test. Each test calls bridge methods and checks the started intents, views, files,
 * logs, toasts or broadcasts they produce. Activity starts are read back in order from the
 * activity's shadow. A loopback HttpServer serves the image download.
 */
package com.melnodex.child.story.thirdparty.cocos;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.mobads.AdView;
import com.melnodex.child.story.R;
import com.melnodex.video.config.AdConfig;
import com.melnodex.video.ui.activity.VideoPlayActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.FeedbackActivity;
import org.cocos2dx.javascript.SplashActivity;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The JavaScript side's calls, on the main thread, once AppActivity runs. */
@RunWith(RobolectricTestRunner.class)
public class NativeInteractionTest {
    private Application app;
    private AppActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // setup() takes the activity through create, start and resume, so AppActivity.Instance
        // points at it before any bridge call.
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // ImageLoader is a process-wide singleton. Destroying it keeps its state from carrying
        // into the next test.
        ImageLoader.getInstance().destroy();
    }

    private Intent next() {
        // Takes the next activity start recorded on this activity, or null when none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void playVideo() {
        NativeInteraction.PlayVideoById(7);
        Intent i = next();
        assertEquals(VideoPlayActivity.class.getName(), i.getComponent().getClassName());
        // The flags must equal SINGLE_TOP exactly, so any added flag fails the test.
        assertEquals(Intent.FLAG_ACTIVITY_SINGLE_TOP, i.getFlags());
        assertEquals(7, i.getIntExtra("cid", 0));
        NativeInteraction.PlayVideo();
        // Without an id, the intent has no cid extra at all, not a default value.
        assertFalse(next().hasExtra("cid"));
    }

    @Test
    public void banner() {
        FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
        NativeInteraction.showADBanner(true, 10, 20);
        // The banner is expected to be the last child added to the decor view.
        AdView ad = (AdView) decor.getChildAt(decor.getChildCount() - 1);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) ad.getLayoutParams();
        int sw = activity.getResources().getDisplayMetrics().widthPixels;
        // Width is 40% of the screen width with a 200 px floor; height is 3/20 of the width. For
        // example, a 320 px screen gives max(128, 200) = 200 wide and 200/20*3 = 30 high.
        int w = Math.max((int) (sw * 0.4), 200);
        assertEquals(w, lp.width);
        assertEquals(w / 20 * 3, lp.height);
        assertEquals(10, lp.leftMargin);
        assertEquals(20, lp.topMargin);
        // Runs pending main-thread work before the close image is read as the ad's first child.
        shadowOf(Looper.getMainLooper()).idle();
        ImageView close = (ImageView) ad.getChildAt(0);
        assertEquals(R.drawable.icon_delete, shadowOf(close.getDrawable()).getCreatedFromResId());
        close.performClick();
        assertEquals(View.GONE, ad.getVisibility());
        // 0.5 is taken as a fraction of the screen width. Showing again also makes a hidden banner
        // visible.
        NativeInteraction.showADBanner(true, 0.5f, 0f);
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertEquals(sw / 2, ((FrameLayout.LayoutParams) ad.getLayoutParams()).leftMargin);
        activity.showBannerAd(false, 0, 0);
        assertEquals(View.GONE, ad.getVisibility());
        // After release, clicking the old close button must not throw.
        activity.banner.release();
        close.performClick();

        // The new activity replaces AppActivity.Instance, so the calls below target its decor
        // view.
        AppActivity other = Robolectric.buildActivity(AppActivity.class).setup().get();
        FrameLayout otherDecor = (FrameLayout) other.getWindow().getDecorView();
        int children = otherDecor.getChildCount();
        // With either AD_ENABLE or IS_SHOW_BANNER off, no banner is added. Each flag is reset
        // straight away so later tests see the default.
        AdConfig.AD_ENABLE = false;
        NativeInteraction.showADBanner(true, 10, 20);
        AdConfig.AD_ENABLE = true;
        AdConfig.IS_SHOW_BANNER = false;
        NativeInteraction.showADBanner(true, 0.1f, 0.1f);
        AdConfig.IS_SHOW_BANNER = true;
        assertEquals(children, otherDecor.getChildCount());
    }

    @Test
    public void marketsAndApps() {
        NativeInteraction.OpenMarket("com.other.app");
        // Opening another package's market page first writes a marker file at
        // files/19/<target>/<own package>.
        File marker = new File(app.getFilesDir(), "19/com.other.app/" + app.getPackageName());
        assertTrue(marker.isFile());
        assertEquals("market://details?id=com.other.app", next().getDataString());

        assertTrue(NativeInteraction.IsAppInstalled(app.getPackageName()));
        // For the app's own package, OpenMarket launches the app instead, landing on
        // SplashActivity; openApp does the same.
        NativeInteraction.OpenMarket(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), next().getComponent().getClassName());
        NativeInteraction.openApp(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), next().getComponent().getClassName());

        // OpenPraise is true before Praise is used and false after Praise has opened the market
        // page.
        assertTrue(NativeInteraction.OpenPraise());
        NativeInteraction.Praise();
        assertEquals("market://details?id=" + app.getPackageName(), next().getDataString());
        assertFalse(NativeInteraction.OpenPraise());
    }

    @Test
    public void config() {
        assertEquals(AdConfig.INSTALL_TYPE, NativeInteraction.installType());
        assertTrue(NativeInteraction.adEnable());
        assertEquals("child_story", NativeInteraction.getAdId());
    }

    @Test
    public void sandboxedFiles() {
        NativeInteraction.saveToFile("a.txt", "first");
        // The second save replaces the first, and non-ASCII text survives the round trip.
        NativeInteraction.saveToFile("a.txt", "故事");
        assertEquals("故事", NativeInteraction.readFile("a.txt"));
    }

    @Test
    public void assetJsonEdit() throws Exception {
        // The edited copy goes to the image disk cache directory under the asset name plus ".out",
        // and that name is returned. The test reads back only "hash" under "skeleton".
        assertEquals("spineboy.json.out", NativeInteraction.chgJsog("spineboy.json", "skeleton", "hash:b2|spine:3.8"));
        File out = new File(ImageLoader.getInstance().getDiskCache().getDirectory(), "spineboy.json.out");
        JSONObject json = new JSONObject(new String(Files.readAllBytes(out.toPath())));
        assertEquals("b2", json.getJSONObject("skeleton").getString("hash"));
    }

    @Test
    public void imageCache() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/cover.png", ex -> {
            ex.sendResponseHeaders(200, 3);
            ex.getResponseBody().write(new byte[] {1, 2, 3});
            ex.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/cover.png";
            // The first lookup gives null while the image is not yet cached. Polling every 50 ms
            // for up to 10 s then waits for the cached entry.
            assertNull(NativeInteraction.getImgLocalPath(url));
            String name = null;
            for (int i = 0; i < 200 && name == null; i++) {
                Thread.sleep(50);
                name = NativeInteraction.getImgLocalPath(url);
            }
            // The answer is the cache entry's file name only, not a full path.
            assertEquals(ImageLoader.getInstance().getDiskCache().get(url).getName(), name);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void analytics() {
        NativeInteraction.UmengEvent("open");
        NativeInteraction.UmengEvent("play", "cid=7");
        // Index 1 is the second log under that tag. With a parameter, the event name and the
        // parameter are joined by one space.
        assertEquals("play cid=7", ShadowLog.getLogsForTag("UmengEvent").get(1).msg);
    }

    @Test
    public void gallery() {
        // Robolectric decodes no image file: a missing one takes the caught FileNotFoundException.
        File png = new File(app.getFilesDir(), "medal.png");
        NativeInteraction.saveImage(png.getPath());
        Intent b = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, b.getAction());
        assertEquals("file://" + png.getPath(), b.getDataString());
    }

    /** Records the name saveImage gives the gallery, which the SDK 35 host can't reach by decoding a file. */
    @Implements(MediaStore.Images.Media.class)
    public static class GalleryName {
        /**
         * Static, so the static fake method can hand the title to the test.
         */
        static String name;

        @Implementation
        protected static String insertImage(ContentResolver cr, String path, String name, String description) {
            // Records only the title; returning null means no entry is made.
            GalleryName.name = name;
            return null;
        }
    }

    @Test
    @Config(shadows = GalleryName.class)
    public void galleryName() {
        NativeInteraction.saveImage("/sdcard/medal.png");
        // The gallery title is the file's name without its directories.
        assertEquals("medal.png", GalleryName.name);
    }

    @Test
    public void feedback() {
        NativeInteraction.startFeedbackActivity();
        // The start is recorded on the application, not the activity. Android requires NEW_TASK
        // for starts from a non-activity context.
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), i.getComponent().getClassName());
        assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void deviceFacts() {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        // Screen size is a JSON object of the real display metrics, width before height.
        assertEquals("{\"width\":" + dm.widthPixels + ",\"height\":" + dm.heightPixels + "}", NativeInteraction.getScreenSize());
        assertFalse(NativeInteraction.isFullScreenDevice());
        assertEquals(1, NativeInteraction.getVersionCode());
        assertFalse(NativeInteraction.isPad());
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        assertTrue(NativeInteraction.isNetworkConnected());
        // The connected type follows the active network's type, and becomes -1 once there is no
        // active network.
        assertEquals(cm.getActiveNetworkInfo().getType(), NativeInteraction.getConnectedType());
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(NativeInteraction.isNetworkConnected());
        assertEquals(-1, NativeInteraction.getConnectedType());
        String id = NativeInteraction.getDeviceId();
        assertFalse(id.isEmpty());
        assertEquals(id, NativeInteraction.getDeviceId());
    }

    @Test
    public void signInBillingShare() {
        NativeInteraction.login();
        NativeInteraction.order("order-1", 600);
        // login and order each write one line under the AppActivity tag; the second line must
        // report the order unpaid.
        assertEquals(2, ShadowLog.getLogsForTag("AppActivity").size());
        assertTrue(ShadowLog.getLogsForTag("AppActivity").get(1).msg.contains("order-1 price 600: unpaid"));
        // The medal key "class_small" is expected to place the R.string.initiation title into the
        // share_medal text.
        NativeInteraction.shareMedal("class_small");
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(app.getString(R.string.share_medal, app.getString(R.string.initiation)), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void crypto() {
        String s = "小兔子 story 42";
        String enc = NativeInteraction.encrypt(s);
        assertEquals(s, NativeInteraction.decrypt(enc));
        // Text that is not Base64, and Base64 that fails to decrypt, both give null instead of
        // throwing.
        assertNull(NativeInteraction.decrypt("not base64 !!"));
        assertNull(NativeInteraction.decrypt("AAAAAAAAAAAAAAAAAAAAAA=="));
    }

    @Test
    public void emptyArgumentsAndPathsOutsideTheSandbox() throws Exception {
        // Empty and null package names start no activity.
        NativeInteraction.OpenMarket("");
        NativeInteraction.OpenMarket(null);
        assertNull(next());
        assertNull(NativeInteraction.chgJsog("spineboy.json", "", "hash:b2"));
        assertNull(NativeInteraction.chgJsog("spineboy.json", "skeleton", null));
        NativeInteraction.saveImage("");
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());

        File secret = new File(app.getFilesDir(), "secret");
        Files.write(secret.toPath(), "kept".getBytes());
        // Paths that leave the files directory with ".." are refused: the read gives null and the
        // write creates nothing.
        assertNull(NativeInteraction.readFile("../secret"));
        NativeInteraction.saveToFile("../x", "data");
        assertFalse(new File(app.getFilesDir(), "x").exists());
    }

    @Test
    public void noMarket() {
        // With activity checking on, starting the unresolved market intent throws. Praise then
        // shows the expected toast and leaves OpenPraise true.
        shadowOf(app).checkActivities(true);
        NativeInteraction.Praise();
        assertEquals("未找到合适的应用商店", ShadowToast.getTextOfLatestToast());
        assertTrue(NativeInteraction.OpenPraise());
    }
}
