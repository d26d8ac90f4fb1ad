/*
 * Static helpers shared by the video player tests. map stores a cid-to-address entry in the
 * "mv_addresses" preferences, registers matching media with ShadowMediaPlayer, and records each
 * MediaPlayer created afterwards in players, which last reads. createSurface, idle and waitFor
 * drive surfaces and the main looper, while launch, part and status reach a VideoPlayActivity and
 * its views. reportServer and hit capture requests sent to the report address. players and hits
 * are static, so map and reportServer clear them before use.
 */
package com.melnodex.video;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnodex.video.ui.activity.VideoPlayActivity;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Shared test steps: address book entries with media, captured players, surfaces, loopers, report server. */
public final class VideoSteps {
    public static final List<MediaPlayer> players = new ArrayList<>();
    /**
     * Synchronized, because the server's handler thread adds to it while tests read it.
     */
    public static final List<String> hits = Collections.synchronizedList(new ArrayList<>());

    /** Maps cid in the address book; a file or http address gets playable media of the given length. */
    public static void map(int cid, String address, int durationMs) {
        Context ctx = RuntimeEnvironment.getApplication();
        ctx.getSharedPreferences("mv_addresses", 0).edit().putString("" + cid, address).commit();
        // An address starting with '/' is treated as a local file; anything else is parsed as a
        // URI.
        Uri uri = address.startsWith("/") ? Uri.fromFile(new File(address)) : Uri.parse(address);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ctx, uri),
                new ShadowMediaPlayer.MediaInfo(durationMs, 500));
        players.clear();
        // Records every player created from here on, so tests can reach the one the activity
        // makes.
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> players.add(mp));
    }

    public static ShadowMediaPlayer last() {
        // Returns the most recently created player; this throws if none was created since map.
        return shadowOf(players.get(players.size() - 1));
    }

    public static void createSurface(SurfaceView view) {
        SurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
        // The callbacks are copied first, so a callback that changes the list does not disturb the
        // loop.
        for (SurfaceHolder.Callback c : new ArrayList<>(shadowOf(view).getFakeSurfaceHolder().getCallbacks())) {
            c.surfaceCreated(holder);
        }
    }

    public static void idle(long ms) {
        // Advances the main looper by ms and runs the work that falls due; 0 runs only what is
        // already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Waits for background tasks, idling the main looper in between. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 20 ms, about 10 s, before the final assertion fails.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle(0);
        }
        assertTrue(done.getAsBoolean());
    }

    public static VideoPlayActivity launch(Integer cid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class);
        if (cid != null) {
            intent.putExtra("cid", cid);
        }
        return Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
    }

    /** Child i of the activity's layout: 0 video frame, 1 progress bar, 2 status text. */
    public static <T extends View> T part(Activity a, int i) {
        // The cast is unchecked, so the caller's type must match the view at index i.
        return (T) ((ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(i);
    }

    public static String status(Activity a) {
        return ((TextView) part(a, 2)).getText().toString();
    }

    /** Points the report address at a loopback server answering 200; stop it for a closed port. */
    public static HttpServer reportServer() throws IOException {
        hits.clear();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            hits.add(ex.getRequestURI().toString());
            // A length of -1 sends the 200 with no body.
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        // The port was bound at create, so the address can be published before the server starts.
        System.setProperty("melnodex.video.reportUrl",
                "http://127.0.0.1:" + server.getAddress().getPort() + "/report");
        server.start();
        return server;
    }

    public static boolean hit(String part) {
        synchronized (hits) {
            // Iterating a synchronizedList must hold its lock, or a concurrent add could break the
            // stream.
            return hits.stream().anyMatch(h -> h.contains(part));
        }
    }
}
