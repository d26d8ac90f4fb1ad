/*
 * Copies an ad SDK jar from assets into the private "duo_jar" directory, or falls back to an
 * online download through DDexLoader, then loads it and hands the resulting ClassLoader to the
 * Baidu, Toutiao and GDT wrappers chosen by a channel bitmask. The single enum value Ins owns
 * those wrappers and the SDK version read from the last loaded jar. Control runs prepareFromAsset,
 * then prepare or prepareFromOnline, then DDexLoader, then CustomDexLoadListener.loaded, which
 * calls each selected wrapper and reports to the caller's DuoMobAdPrepareListener.
 */
package com.melnodex.dynamicdex;

import android.content.Context;

import com.melnodex.dynamicdex.data.DBaiduUtils;
import com.melnodex.dynamicdex.data.DGdtUtils;
import com.melnodex.dynamicdex.data.DToutiaoUtils;
import com.alibaba.mtl.log.utils.Md5Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;

/**
 * 动态更新jar包工具
 */
public enum DuoMobAdUtils {

    Ins;
    public static final int ERROR_FILE_NOT_FOUND = -2001;
    public static final int ERROR_CLASS_NOT_FOUND = -2002;
    public static final int ERROR_MV_BDF_FAILED = -2003;
    public static final int ERROR_ONLINE_NULL = -2004;
    public static final int ERROR_MV_ASSETS_FAILED = -2005;
    public static final int ERROR_LOAD_CLASS_FAILED = -2006;

    public static final int CHANNEL_BAIDU = 1;
    public static final int CHANNEL_GDT = 1 << 1;
    public static final int CHANNEL_TOUTIAO = 1 << 2;
    /**
     * Evaluates to 1|2 = 3; the Toutiao bit (4) is not part of it, so the three-argument
     * prepareFromAsset never loads ToutiaoIns.
     */
    public static final int ALL_CHANNEL = CHANNEL_BAIDU | CHANNEL_GDT;
    public DBaiduUtils BaiduIns = new DBaiduUtils();
    public DToutiaoUtils ToutiaoIns = new DToutiaoUtils();
    public DGdtUtils GdtIns = new DGdtUtils();
    /**
     * Set by reflection from the loaded jar's SDK_VER field; stays "unknown" until a load reads
     * it.
     */
    private String mInnerSdkVer = "unknown";
    /**
     * Matches the newest key in DexHistory, so DexHistory.getDes(getVer()) describes this build.
     */
    private final String VERSION = "0.1.3";

    public String getJarVer() {
        return mInnerSdkVer;
    }

    public String getVer() {
        return VERSION;
    }

    /**
     *
     * @param asset    asset中jar包的名字
     * @param onlineUrl jar包的url
     * @param prepareListener 加载结果回调
     */
    public void prepareFromAsset(String asset, String onlineUrl, DuoMobAdPrepareListener prepareListener) {
        prepareFromAsset(ALL_CHANNEL, asset, onlineUrl, prepareListener);
    }

    public void prepareFromAsset(int channels, String asset, String onlineUrl, DuoMobAdPrepareListener prepareListener) {
        // With no asset the jar is fetched online under the md5 hex of the URL as its name; if the
        // URL is empty too, the method returns and the listener is never called.
        if (asset == null || asset.equals("")) {
            if (onlineUrl != null && !onlineUrl.equals("")) {
                String baseName = Md5Utils.md5Hex(onlineUrl.getBytes());
                prepareFromOnline(onlineUrl, channels, baseName, prepareListener);
            }
            return;
        }
        String baseName = null;
        InputStream is = null;
        OutputStream os = null;
        try {
            // The base name is the last path element with ".jar" added if missing: "sdk/ads"
            // becomes "ads.jar" and "libs/a.jar" stays "a.jar".
            int start = asset.lastIndexOf("/");
            if (start == -1) {
                baseName = asset;
            } else {
                baseName = asset.substring(start + 1);
            }
            if (!asset.endsWith(".jar")) {
                baseName += ".jar";
            }
            String assetsOutFile = DuoMobApp.Ins.getApp().getDir("duo_jar", Context.MODE_PRIVATE).getAbsolutePath() + File.separator
                    + baseName;
            File assetsOutFileFile = new File(assetsOutFile);
            // A non-empty earlier copy is loaded without copying again; a zero-length file is
            // overwritten by a fresh copy.
            if (assetsOutFileFile.exists()) {
                if (assetsOutFileFile.length() > 0) {
                    prepare(channels, assetsOutFile, prepareListener);
                    return;
                }
            }
            is = DuoMobApp.Ins.getApp().getAssets().open(asset);
            if (is == null) {
                if (prepareListener != null) {
                    prepareListener.loadFailed(ERROR_FILE_NOT_FOUND);
                }
                prepareFromOnline(onlineUrl, channels, baseName, prepareListener);
                return;
            }
            os = new FileOutputStream(assetsOutFileFile);
            byte[] buffer = new byte[1024];
            int b;
            while ((b = is.read(buffer)) > 0) {
                os.write(buffer, 0, b);
            }
            // Setting each stream to null once it is closed keeps finally from closing it twice
            // and tells the catch below whether the output was still open.
            is.close();
            is = null;
            os.flush();
            os.close();
            os = null;
            prepare(channels, assetsOutFile, prepareListener);
            return;
        } catch (Exception e) {
            if (os != null) {
                // a partly copied jar would pass the length check next time
                new File(DuoMobApp.Ins.getApp().getDir("duo_jar", Context.MODE_PRIVATE), baseName).delete();
            }
            // 从assets拷贝失败时改为在线加载
            if (prepareListener != null) {
                // After this failure code the online fallback may still succeed and call loaded,
                // so a listener can receive loadFailed followed by loaded.
                prepareListener.loadFailed(ERROR_MV_ASSETS_FAILED);
            }
            prepareFromOnline(onlineUrl, channels, baseName, prepareListener);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private void prepareFromOnline(String onlineUrl, int channels, String baseName, DuoMobAdPrepareListener prepareListener) {
        if (onlineUrl != null && !onlineUrl.equals("")) {
            // The base name names both the download and the jar the listener later deletes if its
            // classes fail to load.
            DDexLoader.Ins.load(onlineUrl, baseName, new CustomDexLoadListener(channels, baseName, prepareListener));
        } else {
            if (prepareListener != null) {
                prepareListener.loadFailed(ERROR_ONLINE_NULL);
            }
        }
    }

    public void prepare(int channels, String fileName, DuoMobAdPrepareListener prepareListener) {
        File f = new File(fileName);
        // Only the file name is kept, which the listener uses to find the jar in "duo_jar" when it
        // must be deleted.
        String jarName = f.getName();
        DDexLoader.Ins.loadFromStorage(fileName, new CustomDexLoadListener(channels, jarName, prepareListener));
    }

    public interface DuoMobAdPrepareListener {
        void loaded();

        void loadFailed(int code);
    }

    /**
     * An inner class, so it writes the enclosing enum's mInnerSdkVer and drives its wrapper
     * instances.
     */
    public class CustomDexLoadListener implements DDexLoader.DexLoadListener {
        private String mJarFile;
        private int mChannels;
        private DuoMobAdPrepareListener mPrepareListener = null;

        public CustomDexLoadListener(int channels, String jarFile, DuoMobAdPrepareListener prepareListener) {
            mChannels = channels;
            mJarFile = jarFile;
            mPrepareListener = prepareListener;
        }

        @Override
        public void loadFailed(int code) {
            if (mPrepareListener != null) {
                mPrepareListener.loadFailed(code);
            }
        }

        @Override
        public void loaded(ClassLoader classLoader) {
            if (classLoader == null) {
                if (mPrepareListener != null) {
                    mPrepareListener.loadFailed(ERROR_CLASS_NOT_FOUND);
                }
            } else {
                try {
                    // Any reflection failure is ignored, leaving the previous version string in
                    // place.
                    Class<?> c = classLoader.loadClass("com.melnodex.mobads.wrapper.Constants");
                    Field field = c.getField("SDK_VER");
                    if (field != null) {
                        mInnerSdkVer = field.get(c).toString();
                    }
                } catch (Exception ignored) {
                }
                boolean loadSuccess = true;
                // Success is the AND of every selected wrapper being non-empty: with channels 3, a
                // loaded Baidu and an empty GDT give false and ERROR_LOAD_CLASS_FAILED.
                if ((mChannels & CHANNEL_BAIDU) != 0) {
                    BaiduIns.load(mJarFile, classLoader);
                    loadSuccess &= !BaiduIns.isEmpty();
                }
                if ((mChannels & CHANNEL_TOUTIAO) != 0) {
                    ToutiaoIns.load(mJarFile, classLoader);
                    loadSuccess &= !ToutiaoIns.isEmpty();
                }
                if ((mChannels & CHANNEL_GDT) != 0) {
                    GdtIns.load(mJarFile, classLoader);
                    loadSuccess &= !GdtIns.isEmpty();
                }
                if (!loadSuccess) {
                    if (mPrepareListener != null) {
                        mPrepareListener.loadFailed(ERROR_LOAD_CLASS_FAILED);
                    }
                    try {
                        // Deleting the jar makes the next prepareFromAsset copy it from assets
                        // again instead of reusing it after the length check.
                        String duoJar = DuoMobApp.Ins.getApp().getDir("duo_jar", Context.MODE_PRIVATE).getAbsolutePath() + File.separator
                                + mJarFile;
                        File jarFile = new File(duoJar);
                        jarFile.delete();
                    } catch (Exception e) {

                    }
                } else {
                    if (mPrepareListener != null) {
                        mPrepareListener.loaded();
                    }
                }
            }
        }
    }
}
