package com.melnodex.video.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.melnodex.video.url.MvUrlListener;

import java.io.File;
import java.util.Map;

/**
 * The MV address book: SharedPreferences "mv_addresses" maps a decimal cid to an absolute file
 * path, a URL or youku:&lt;vid&gt;.
 */
public class MvCacheManager {
    private final SharedPreferences preferences;
    private Map<String, ?> addresses;

    public MvCacheManager(Context context) {
        preferences = context.getSharedPreferences("mv_addresses", Context.MODE_PRIVATE);
        refresh();
    }

    public void refresh() {
        addresses = preferences.getAll();
    }

    public Uri getUri(int cid) {
        Object address = addresses.get(String.valueOf(cid));
        if (address == null) {
            return null;
        }
        String value = address.toString();
        return value.startsWith("/") ? Uri.fromFile(new File(value)) : Uri.parse(value);
    }

    public void getUrl(int cid, MvUrlListener listener) {
        Uri uri = getUri(cid);
        if (uri == null) {
            listener.onUrlError(-1);
        } else if ("file".equals(uri.getScheme())) {
            listener.onDownloadUrlReady(uri);
        } else {
            listener.onUrlReady(uri);
        }
    }
}
