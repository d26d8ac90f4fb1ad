/*
 * Provides static entry points that launch activities, gate banner ads and rating prompts, report
 * screen, device and network facts, and read or write files. Most calls reach Android through the
 * singleton AppActivity.Instance or App.getContext(), so those must exist before any method runs.
 * Static state lives across calls: KEY_PRAISED links Praise and OpenPraise, jsonCache carries
 * chgJsog's edited JSON from one call to the next, and mDefaultOptions lets getImgLocalPath fill
 * the image disk cache. readFile and saveToFile share isInsideDir to stay inside the directory
 * from StringTable.getPath(11).
 */
package com.melnodex.child.story.thirdparty.cocos;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.melnodex.base.io.FileUtils;
import com.melnodex.base.io.PathUtils;
import com.melnodex.base.util.AppUtils;
import com.melnodex.util.MarketUtils;
import com.melnodex.util.PrefUtils;
import com.melnodex.util.ToastUtils;
import com.melnodex.common.util.StringUtils;
import com.melnodex.child.story.R;
import com.melnodex.child.story.data.GameApp;
import com.melnodex.video.DuoVideoLib;
import com.melnodex.video.config.AdConfig;
import com.melnodex.video.data.StringTable;
import com.melnodex.video.ui.activity.VideoPlayActivity;
import com.melnodex.video.util.AesCipher;
import com.alibaba.mtl.log.utils.DeviceInfo;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.cocos2dx.javascript.App;
import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.FeedbackActivity;
import org.json.JSONObject;

public class NativeInteraction {
    /**
     * JSON text that chgJsog loads from assets once and then rewrites with each edit; an empty
     * string means it has not been loaded yet.
     */
    private static String jsonCache = "";
    /**
     * Disk-only caching, so an image prefetched by getImgLocalPath lands where DiskCache.get can
     * find it on a later call.
     */
    private static DisplayImageOptions mDefaultOptions = new DisplayImageOptions.Builder().cacheInMemory(false)
            .cacheOnDisk(true).build();
    /**
     * The key carries DuoVideoLib.VERSION_CODE, so a flag stored under one version code is not
     * read after it changes, and OpenPraise can return true again.
     */
    private static String KEY_PRAISED = "key_has_praised" + DuoVideoLib.VERSION_CODE;


    public static void PlayVideo() {
        Intent intent = new Intent(AppActivity.Instance,
                VideoPlayActivity.class);
        // SINGLE_TOP reuses VideoPlayActivity when it is already on top of the stack instead of
        // stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        AppActivity.Instance.startActivity(intent);
    }

    public static void PlayVideoById(int cid) {
        Intent intent = new Intent(AppActivity.Instance,
                VideoPlayActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("cid", cid);
        AppActivity.Instance.startActivity(intent);
    }

    public static String getAdId() {
        return GameApp.fromPackageName(DuoVideoLib.PACKAGE_NAME).getAppCode();
    }

    /**
     * The rates are fractions of the screen in pixels, truncated by the int cast: xRate 1.0 and
     * yRate 0.1 on a 1080x1920 screen give a 1080x192 banner.
     */
    public static void showADBanner(boolean top, float xRate, float yRate) {
        if (AdConfig.IS_SHOW_BANNER && AdConfig.AD_ENABLE) {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager) AppActivity.Instance.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(dm);
            int w = (int) (xRate * dm.widthPixels);
            int h = (int) (yRate * dm.heightPixels);
            AppActivity.Instance.showBannerAd(top, w, h);
        }
    }

    public static void showADBanner(boolean top, int width, int height) {
        if (AdConfig.IS_SHOW_BANNER && AdConfig.AD_ENABLE) {
            AppActivity.Instance.showBannerAd(top, width, height);
        }
    }

    public static void OpenMarket(String marketPkg) {
        if (StringUtils.isEmpty(marketPkg)) {
            return;
        }
        if (AppUtils.isInstalled(AppActivity.Instance, marketPkg)) {
            AppUtils.launch(AppActivity.Instance, marketPkg);
        } else {
            // 下载app
            String downloadPath = PathUtils.join(StringTable.getPath(19), marketPkg);
            FileUtils.deleteFile(downloadPath);
            FileUtils.mkdirs(downloadPath);
            String channelFile = PathUtils.join(downloadPath, DuoVideoLib.PACKAGE_NAME);
            FileUtils.createFile(channelFile, 0L);
            MarketUtils.openMarket(AppActivity.Instance, marketPkg);
        }
    }

    public static void Praise() {
        try {
            MarketUtils.openMarket(AppActivity.Instance, DuoVideoLib.PACKAGE_NAME);
            // The flag is set only after openMarket returns without throwing; on an exception a
            // toast is shown, the flag stays false and OpenPraise keeps returning true.
            PrefUtils.putBoolean(KEY_PRAISED, true);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show("未找到合适的应用商店");
        }
    }

    public static boolean OpenPraise() {
        return AdConfig.PRAISE_ENABLE && !PrefUtils.getBoolean(KEY_PRAISED, false);
    }

    public static int installType() {
        return AdConfig.INSTALL_TYPE;
    }

    public static boolean adEnable() {
        return AdConfig.AD_ENABLE;
    }

    public static void openApp(String packageName) {
        AppUtils.launch(AppActivity.Instance, packageName);
    }

    /**
     * Resolves path under the base directory and returns null if the result leaves it, for example
     * "../x".
     */
    public static String readFile(String path) {
        String base = StringTable.getPath(11);
        String file = PathUtils.join(base, path);
        if (!isInsideDir(base, file)) {
            return null;
        }
        return FileUtils.readText(file);
    }

    private static boolean isInsideDir(String base, String file) {
        try {
            String basePath = new File(base).getCanonicalPath();
            String filePath = new File(file).getCanonicalPath();
            // Canonical paths resolve ".." and links; adding the separator keeps "/a/bc" from
            // counting as inside "/a/b", and the base itself counts as inside. An IOException
            // counts as outside.
            return filePath.equals(basePath) || filePath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /*
    path：asset中的json文件路径，objs：要修改的节点路径（|分隔），vs：要修改的键值（key:value，|分隔）
    返回写出的json文件名
    * */
    public static String chgJsog(String path, String objs, String vs) {
        // Both objs and vs must be non-empty, otherwise nothing is read and null is returned.
        if (StringUtils.isEmpty(objs) || StringUtils.isEmpty(vs)) {
            return null;
        }
        // The asset is read only while the cache is empty, so after the first success later calls
        // ignore path and edit the already modified text. Lines are joined without newlines.
        if (StringUtils.isEmpty(jsonCache)) {
            StringBuilder sb = new StringBuilder();
            InputStream is;
            try {
                is = App.getContext().getAssets()
                        .open(path);
                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                String s;
                while ((s = br.readLine()) != null) {
                    sb.append(s);
                }
                br.close();
                jsonCache = sb.toString();
            } catch (IOException e1) {
                // On a read failure jsonCache stays empty and the method ends with null.
                e1.printStackTrace();
            }
        }
        if (!StringUtils.isEmpty(jsonCache)) {
            try {
                JSONObject json = new JSONObject(jsonCache);
                String[] objArr = objs.split("\\|");
                String[] vArr = vs.split("\\|");
                JSONObject json2 = json;
                for (String temp : objArr) {
                    // Each entry in objs is a nested key: "a|b" edits json.a.b. A missing key
                    // throws, which the outer catch turns into null.
                    json2 = json2.getJSONObject(temp);
                }
                for (String temp : vArr) {
                    if (StringUtils.isEmpty(temp)) {
                        continue;
                    }
                    String[] subV = temp.split(":");
                    if (subV.length < 2) {
                        continue;
                    }
                    json2.put(subV[0], subV[1]);
                }
                // The file goes into the ImageLoader disk cache directory, and only its bare name
                // is returned, the same form getImgLocalPath returns.
                String cachePath = PathUtils.join(ImageLoader.getInstance().getDiskCache().getDirectory().getAbsolutePath(), "spineboy.json.out");
                // The cache is updated before writing, so edits build up across calls even if the
                // write below fails.
                jsonCache = json.toString();
                File f = new File(cachePath);
                try {
                    f.createNewFile();
                    FileOutputStream outputStream = new FileOutputStream(f);
                    try {
                        outputStream.write(jsonCache.getBytes());
                    } finally {
                        outputStream.close();
                    }
                } catch (IOException e) {
                    // A failed write deletes the partial file, yet the name is still returned.
                    FileUtils.deleteFile(cachePath);
                }
                return "spineboy.json.out";
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Paths that leave the base directory are dropped silently. Any existing file is deleted
     * first, so the data replaces the old content.
     */
    public static void saveToFile(String name, String data) {
        String base = StringTable.getPath(11);
        String filePath = PathUtils.join(base, name);
        if (!isInsideDir(base, filePath)) {
            return;
        }
        File file = new File(filePath);
        if (file != null && FileUtils.exists(file.getPath())) {
            FileUtils.deleteFile(filePath);
        }
        File file1 = new File(filePath);
        try {
            file1.createNewFile();
            FileOutputStream outputStream = new FileOutputStream(file1);
            try {
                // getBytes uses the platform default charset.
                outputStream.write(data.getBytes());
            } finally {
                outputStream.close();
            }
        } catch (IOException e) {
            FileUtils.deleteFile(filePath);
        }
    }

    /**
     * Returns only the cached file's name when the URL is already on disk; otherwise it starts an
     * asynchronous load and returns null, so a later call can find it.
     */
    public static String getImgLocalPath(String url) {
        DiskCache dc = ImageLoader.getInstance().getDiskCache();
        if (dc != null) {
            File f = dc.get(url);
            if (f != null && f.exists()) {
                return f.getName();
            }
        }
        ImageLoader.getInstance().loadImage(url, mDefaultOptions, null);
        return null;
    }

    public static boolean IsAppInstalled(String pkg) {
        return AppUtils.isInstalled(AppActivity.Instance, pkg);
    }

    public static void UmengEvent(String event) {
        MobclickAgent.onEvent(AppActivity.Instance, event);
    }

    public static void UmengEvent(String event, String attrs) {
        MobclickAgent.onEvent(AppActivity.Instance, event, attrs);
    }

    public static void saveImage(String filePath) {

        if (StringUtils.isEmpty(filePath)) {
            return;
        }
        // The name is the text after the last '/'; with no slash lastIndexOf gives -1 and the
        // whole path is used.
        String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
        try {
            MediaStore.Images.Media.insertImage(App.getContext().getContentResolver(), filePath, fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // The media scan broadcast is sent whether or not the insert above succeeded.
        App.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + filePath)));
    }

    public static void startFeedbackActivity() {
        Intent intent = new Intent(App.getContext(), FeedbackActivity.class);
        // NEW_TASK is needed because the activity is started from the application context rather
        // than an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        App.getContext().startActivity(intent);
    }

    public static void startShortVideoActivity() {
    }

    /**
     * Returns JSON such as {"width":1080,"height":1920}; from KITKAT on it uses getRealSize, which
     * includes system decorations, and getSize before that.
     */
    public static String getScreenSize() {
        int width = 0;
        int height = 0;
        Display display = ((WindowManager) App.getContext().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        Point point = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            display.getRealSize(point);
        } else {
            display.getSize(point);
        }
        width = point.x;
        height = point.y;
        StringBuilder sb = new StringBuilder();
        sb.append("{\"width\":");
        sb.append(width);
        sb.append(",\"height\":");
        sb.append(height);
        sb.append("}");
        return sb.toString();
    }

    public static boolean isFullScreenDevice() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        WindowManager windowManager = (WindowManager) AppActivity.Instance.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return false;
        }
        Display display = windowManager.getDefaultDisplay();
        Point point = new Point();
        display.getRealSize(point);
        float width;
        float height;
        // The short side becomes width whatever the rotation, so portrait and landscape give the
        // same ratio.
        if (point.x < point.y) {
            width = point.x;
            height = point.y;
        } else {
            width = point.y;
            height = point.x;
        }
        // A 1080x2160 screen gives 2.0 and returns true; 1080x1920 gives about 1.78 and returns
        // false.
        if (height / width >= 1.97f) {
            return true;
        }
        return false;
    }

    public static int getVersionCode() {
        // Stays 0 when the package lookup throws.
        int version = 0;
        try {
            version = AppActivity.Instance.getPackageManager().
                    getPackageInfo(AppActivity.Instance.getPackageName(),
                            0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return version;
    }

    public static boolean isNetworkConnected() {
        ConnectivityManager conn = (ConnectivityManager) (AppActivity.Instance
                .getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo net;
        net = conn.getActiveNetworkInfo();
        if (net != null) {
            return net.isAvailable();
        } else
            return false;
    }

    public static String getDeviceId() {
        return DeviceInfo.getDeviceId(App.getContext());
    }

    public static int getConnectedType() {
        ConnectivityManager conn = (ConnectivityManager) (AppActivity.Instance
                .getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo net;
        net = conn.getActiveNetworkInfo();
        // Returns the ConnectivityManager type of the active network, or -1 when there is none or
        // it is unavailable.
        if (net != null && net.isAvailable()) {
            return net.getType();
        } else
            return -1;
    }

    public static boolean isPad() {
        // A device counts as a pad when its screen size class is LARGE or XLARGE.
        boolean isLarge = (AppActivity.Instance.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_LARGE;
        boolean isXLarge = (AppActivity.Instance.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_XLARGE;
        return isLarge || isXLarge;
    }

    public static void login() {
        AppActivity.Instance.login();
    }

    /**
     * 支付&分享方法--------------------------
     */

    public static void order(String orderNo, int price) {
        AppActivity.Instance.a(orderNo, price);
    }

    public static void share() {
        // Passing null shares with no text.
        AppActivity.Instance.share(null);
    }

    /**
     * 加解密方法
     */

    public static String encrypt(String txt) {
        return AesCipher.encrypt(txt);
    }

    public static String decrypt(String txt) {
        return AesCipher.decrypt(txt);
    }

    public static void shareMedal(String type) {
        // An unrecognised type leaves str null, which shares the same way share() does.
        String str = null;
        if ("class_small".equals(type)) {
            // Each badge type fills the share_medal format string with a different title resource.
            str = String.format(AppActivity.Instance.getResources().getString(R.string.share_medal),AppActivity.Instance.getResources().getString(R.string.initiation));
        } else if ("class_middle".equals(type)) {
            str = String.format(AppActivity.Instance.getResources().getString(R.string.share_medal),AppActivity.Instance.getResources().getString(R.string.knowledge));
        } else if ("class_big".equals(type)) {
            str = String.format(AppActivity.Instance.getResources().getString(R.string.share_medal),AppActivity.Instance.getResources().getString(R.string.erudite));
        } else if ("class_exec".equals(type)) {
            str = String.format(AppActivity.Instance.getResources().getString(R.string.share_medal),AppActivity.Instance.getResources().getString(R.string.logic));
        }
        AppActivity.Instance.share(str);
    }

}
