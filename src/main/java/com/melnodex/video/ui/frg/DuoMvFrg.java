/*
 * Reads its arguments, builds a SurfaceView filling the frame, and starts SystemVideoPlayer on the
 * uri right in onCreateView, with MvPlayerListener receiving the player events. The display is
 * attached and cleared as the surface comes and goes. While the state is STATE_PLAYING,
 * progressTick re-posts itself every second through PlayStateHandler on the main looper and pushes
 * the position to the host PlayerView. onDestroyView sets exited, removes the tick and stops the
 * player. The host activity must implement PlayerView, or the cast in onCreateView throws
 * ClassCastException.
 */
package com.melnodex.video.ui.frg;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.melnodex.video.player.PlayerView;
import com.melnodex.video.player.constants.PlayState;
import com.melnodex.video.player.impl.SystemVideoPlayer;

/**
 * Plays the MV address given in the arguments ("cid", "uri") on a centred SurfaceView, sizes the
 * surface to the video, ticks the progress while playing and shows the error dialog.
 */
public class DuoMvFrg extends Fragment {
    boolean exited;
    boolean isPlaying;
    boolean preparing;
    boolean retryPending;
    int mvId;
    int bufferPosition;
    int errorCount;
    int errorCode;
    int errorPosition;
    int duration;
    PlayStateHandler playStateHandler;
    private String uri;
    private SystemVideoPlayer player;
    private SurfaceView surfaceView;

    /**
     * Runs on the main looper. It keeps the last positive position in bufferPosition for the error
     * dialog's seek, reports the raw position, then schedules the next tick through
     * syncPlayerState.
     */
    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            int p = player.getCurrentPosition();
            if (p > 0) {
                bufferPosition = p;
            }
            playStateHandler.view.updatePosition(p);
            syncPlayerState();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mvId = getArguments().getInt("cid");
        uri = getArguments().getString("uri");
        playStateHandler = new PlayStateHandler((PlayerView) getActivity());
        FrameLayout layout = new FrameLayout(getActivity());
        surfaceView = new SurfaceView(getActivity());
        layout.addView(surfaceView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        player = SystemVideoPlayer.create();
        player.setContext(getActivity());
        player.setEventListener(new MvPlayerListener(this));
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                player.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                player.setDisplay(null);
            }
        });
        // Playback starts before the surface exists; surfaceCreated hands the display over once it
        // is ready.
        player.playVideo(uri);
        return layout;
    }

    @Override
    public void onDestroyView() {
        exited = true;
        // The tick is removed before stop so a queued tick does not query the stopped player.
        stopProgressUpdates();
        player.stop();
        super.onDestroyView();
    }

    SystemVideoPlayer getPlayer() {
        return player;
    }

    /**
     * Runs StartPlaybackCallback for this fragment and player with null arguments, for package
     * classes that hold only the fragment.
     */
    static void startPlayback(DuoMvFrg frag, SystemVideoPlayer player) {
        new StartPlaybackCallback(frag, player).invoke(null, null);
    }

    void syncPlayerState() {
        // Removing first keeps at most one tick queued, even when both the tick and a state change
        // call this.
        stopProgressUpdates();
        // In any state other than STATE_PLAYING no tick is posted, so progress updates stop until
        // something calls this again.
        if (player.getPlayState() == SystemVideoPlayer.STATE_PLAYING) {
            playStateHandler.postDelayed(progressTick, 1000);
        }
    }

    void stopProgressUpdates() {
        playStateHandler.removeCallbacks(progressTick);
    }

    /**
     * Fits the surface to the screen width and keeps the aspect ratio: a 1080 px screen and a
     * 1280x720 video give 1080x607 by integer division. A zero or negative size leaves the layout
     * unchanged.
     */
    void adjustVideoSize(int width, int height) {
        if (width > 0 && height > 0) {
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            surfaceView.setLayoutParams(new FrameLayout.LayoutParams(screenWidth,
                    screenWidth * height / width, Gravity.CENTER));
        }
    }

    void showErrorDialog() {
        new AlertDialog.Builder(getActivity())
                .setMessage(PlayState.ERROR.name())
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // OK retries: it counts the retry in errorCount, replays the address and
                        // seeks to the last positive position the tick saw.
                        errorCount++;
                        player.playVideo(uri);
                        player.seekTo(bufferPosition);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getActivity().finish();
                    }
                })
                .show();
    }

    /**
     * Hands play states to the PlayerView on the main looper, since ErrorRetryTask calls from a
     * background thread.
     */
    final class PlayStateHandler extends Handler {
        final PlayerView view;

        PlayStateHandler(PlayerView view) {
            // Bound to the main looper so every view call below runs on the UI thread whatever
            // thread posts it.
            super(Looper.getMainLooper());
            this.view = view;
        }

        void setPlayState(final PlayState state) {
            // Each call posts a fresh Runnable, so states reach the view in the order they were
            // set.
            post(new Runnable() {
                @Override
                public void run() {
                    view.setState(state);
                }
            });
        }

        void setBufferPercent(final int percent) {
            post(new Runnable() {
                @Override
                public void run() {
                    view.updateBuffer(percent);
                }
            });
        }

        void showError(final int what, final int extra) {
            post(new Runnable() {
                @Override
                public void run() {
                    view.reportError(what, extra);
                }
            });
        }
    }
}
