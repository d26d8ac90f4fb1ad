/*
 * Wraps android.media.MediaPlayer as a BasePlayer and a MediaController.MediaPlayerControl,
 * keeping two states: playState, what the MediaPlayer is doing now, and targetState, what the
 * caller last asked for. openVideo builds a MediaPlayer only once a Uri, a SurfaceHolder or
 * Surface, and a Context are all present. setVideoUri, setDisplay and setSurface each call it, so
 * they may come in any order, and each later call reopens from scratch. The inner listener classes
 * move playState on MediaPlayer callbacks and forward them to eventListener. Every playState
 * change is published through notifyState.
 */
package com.melnodex.video.player.impl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.MediaController;

import com.melnodex.common.log.Logger;

import java.io.IOException;

@SuppressLint("NewApi")
public final class SystemVideoPlayer extends BasePlayer implements
        MediaController.MediaPlayerControl {

    private static final String TAG = "SystemVideoPlayer";

    /**
     * Play-state values. PREPARING and PLAYING are public because MvPlayerListener compares
     * against them.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PAUSED = 3;
    public static final int STATE_PLAYING = 4;
    public static final int STATE_COMPLETED = 5;

    private Context context;
    private Uri uri;
    private int bufferPercentage;
    private SurfaceHolder surfaceHolder = null;
    private Surface surface = null;
    /**
     * playState follows the MediaPlayer. targetState is set by start, pause, completion and error,
     * and reset to IDLE by stop and reset; MvPlayerListener reads it in onPrepared.
     */
    private int playState = STATE_IDLE;
    private int targetState = STATE_IDLE;
    protected boolean started = true;

    /**
     * Set when eventListener does not handle an error, so the onCompletion that follows counts as
     * a real end and is not treated as an early IO stop. restart clears it.
     */
    private boolean errorOccurred;

    /**
     * Milliseconds saved by seekTo while the state is not valid. start applies it once the state
     * is valid. setVideoUri and any immediate seek clear it.
     */
    private int pendingSeek;
    private int videoWidth;
    private int videoHeight;
    /**
     * -1 means unknown. openVideo resets it, and so does any getDuration call made while the state
     * is invalid.
     */
    private int cachedDuration;
    private boolean canPause;
    private boolean canSeekBackward;
    private boolean canSeekForward;

    public static SystemVideoPlayer create() {
        return new SystemVideoPlayer();
    }

    /**
     * 设置context上下文
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * 是否持有指定的context上下文
     */
    public boolean hasContext(Context context) {
        // Compares by identity, not equals; when no context is held, the result is false.
        return this.context != null && this.context == context;
    }

    /**
     * 当前状态是否有效
     */
    private boolean isStateValid() {
        // True only in PREPARED, PAUSED, PLAYING or COMPLETED with a live MediaPlayer, so the
        // getters and commands below touch MediaPlayer only after preparation.
        return mediaPlayer != null && playState != STATE_ERROR
                && playState != STATE_IDLE && playState != STATE_PREPARING;
    }

    class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {

        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            // Stores the sizes read from mp but forwards the callback's own width and height.
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();
            if (eventListener != null) {
                eventListener.onVideoSizeChanged(SystemVideoPlayer.this,
                        width, height);
            }
        }
    }

    // 播放源准备完成
    class PreparedListener implements MediaPlayer.OnPreparedListener {

        @Override
        public void onPrepared(MediaPlayer mp) {
            // PREPARED is set before eventListener.onPrepared runs, so the listener's getDuration
            // and start calls pass isStateValid.
            playState = STATE_PREPARED;
            Logger.d("SystemVideoPlayer", "onPrepared, set play state : prepared");
            notifyState(playState);
            canPause = canSeekBackward = canSeekForward = true;
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();
            if (eventListener != null) {
                eventListener.onPrepared(SystemVideoPlayer.this);
            }
        }
    }

    // 播放完成
    class CompletionListener implements MediaPlayer.OnCompletionListener {

        @Override
        public void onCompletion(MediaPlayer mp) {
            int duration = getDuration();
            Logger.d(
                    "SystemVideoPlayer",
                    "onCompletion, 收到播放完毕的通知, curpos:"
                            + getCurrentPosition() + ",duration:" + duration);
            // Example: duration 300000 and position 120000 leave a gap of 180000, which is over
            // 10000, so this becomes an IO error that MvPlayerListener retries. A gap of 5000
            // completes normally. After an ERROR state, getDuration returns -1 and the position is
            // 0, so the gap is -1 and playback completes.
            if (((getDuration() - getCurrentPosition() > 10000) && !errorOccurred)) {
                Logger.d("SystemVideoPlayer",
                        "onCompletion, 收到播放完毕的通知,但是没到真正的尾部，当做IO错误处理, 以便可以继续缓冲在线资源");
                if (eventListener != null) {
                    eventListener.onError(SystemVideoPlayer.this,
                            MediaPlayer.MEDIA_ERROR_UNKNOWN,
                            MediaPlayer.MEDIA_ERROR_IO);
                }
            } else {
                playState = STATE_COMPLETED;
                Logger.d("SystemVideoPlayer", "onCompletion listener, set play state : completed");
                notifyState(playState);
                targetState = STATE_COMPLETED;
                if (eventListener != null) {
                    eventListener.onCompleted(SystemVideoPlayer.this);
                }
            }
        }
    }

    class ErrorListener implements MediaPlayer.OnErrorListener {
        @Override
        public boolean onError(MediaPlayer mp, int framework_err, int impl_err) {
            Logger.d("SystemVideoPlayer", "onError: " + framework_err + ","
                    + impl_err);

            // openVideo's failures pass MEDIA_ERROR_UNKNOWN with 0, not -1, so they go on to the
            // error path below.
            if (framework_err == -1
                    && impl_err == 0) {
                // we return true so as to avoid invoking onCompletion.
                Logger.d("SystemVideoPlayer", "onError 1, return true");
                return true;
            }

            playState = STATE_ERROR;
            notifyState(playState);
            Logger.d("SystemVideoPlayer", "onError, set play state : error");
            targetState = STATE_ERROR;

            if (eventListener != null
                    && eventListener.onError(SystemVideoPlayer.this,
                    framework_err, impl_err)) {
                Logger.d("SystemVideoPlayer", "onError 2, return true");
                return true;
            }
            Logger.d("SystemVideoPlayer", "onError 3, return false, will cause oncompletion");
            // Marks the error so the onCompletion that MediaPlayer sends next takes the completed
            // branch instead of turning into a second error.
            errorOccurred = true;
            return false;
        }
    }

    // 缓冲进度
    class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            // Kept for getBufferPercentage, which reports it only while a MediaPlayer exists.
            bufferPercentage = percent;
            if (eventListener != null) {
                eventListener.onBufferingUpdate(SystemVideoPlayer.this,
                        percent);
            }
        }
    }

    private MediaPlayer mediaPlayer = null;
    private MediaPlayer.OnPreparedListener preparedListener = new PreparedListener();
    private MediaPlayer.OnVideoSizeChangedListener videoSizeListener = new VideoSizeListener();

    private MediaPlayer.OnBufferingUpdateListener bufferingListener = new BufferingListener();
    private MediaPlayer.OnCompletionListener completionListener = new CompletionListener();
    private MediaPlayer.OnErrorListener errorListener = new ErrorListener();
    /**
     * Null by default and attached only inside openVideo, so setOnSeekCompleteListener takes
     * effect at the next open.
     */
    private MediaPlayer.OnSeekCompleteListener seekCompleteListener = null;

    /**
     * 打开视频
     */
    private void openVideo() {
        // Returns silently until all inputs exist; the later setter that completes the set opens
        // the video.
        if (uri == null || (surfaceHolder == null && surface==null) || context == null) {
            return;
        }
        // Passing false keeps targetState, so a start requested before the open still applies
        // after preparation.
        release(false);
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(preparedListener);
            mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);

            // -1 makes getDuration query the new source instead of returning the old value.
            cachedDuration = -1;
            mediaPlayer.setOnCompletionListener(completionListener);
            mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
            mediaPlayer.setOnErrorListener(errorListener);
            bufferPercentage = 0;

            // The data source and display must be set before prepareAsync, as MediaPlayer
            // requires.
            mediaPlayer.setDataSource(context, uri);
            if (surfaceHolder != null) {
                mediaPlayer.setDisplay(surfaceHolder);
            } else {
                mediaPlayer.setSurface(surface);
            }

            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setScreenOnWhilePlaying(true);
            if (this.seekCompleteListener != null)
                mediaPlayer.setOnSeekCompleteListener(seekCompleteListener);

            // prepareAsync returns at once; PreparedListener later moves the state to PREPARED.
            mediaPlayer.prepareAsync();
            playState = STATE_PREPARING;
            notifyState(playState);
        } catch (IOException ex) {
            Log.w(TAG, "Unable to open content: " + uri, ex);
            // Open failures mark ERROR and call errorListener directly, so eventListener sees them
            // like MediaPlayer errors and MvPlayerListener can retry.
            playState = STATE_ERROR;
            targetState = STATE_ERROR;
            notifyState(playState);
            errorListener.onError(mediaPlayer,
                    MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        } catch (IllegalArgumentException ex) {
            Log.w(TAG, "Unable to open content: " + uri, ex);
            playState = STATE_ERROR;
            targetState = STATE_ERROR;
            notifyState(playState);
            errorListener.onError(mediaPlayer,
                    MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        } catch (Exception ex) {
            playState = STATE_ERROR;
            targetState = STATE_ERROR;
            notifyState(playState);
            errorListener.onError(mediaPlayer,
                    MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    /**
     * 释放播放器
     */
    private void release(boolean clearTargetState) {
        if (mediaPlayer != null) {
            // stop and release each have their own try, so a failing stop still lets release run;
            // nothing is notified when there was no player.
            try {
                mediaPlayer.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                mediaPlayer.release();
            } catch (Exception e) {
            }

            mediaPlayer = null;

            playState = STATE_IDLE;
            // reset and stop pass true; openVideo passes false so the caller's pending intent
            // survives a reopen.
            if (clearTargetState) {
                targetState = STATE_IDLE;
            }
            Logger.d("SystemVideoPlayer", "release, set play state : idle");
            notifyState(playState);
        }
    }

    @Override
    public boolean canPause() {
        return canPause;
    }

    @Override
    public boolean canSeekBackward() {
        return canSeekBackward;
    }

    @Override
    public boolean canSeekForward() {
        return canSeekForward;
    }

    @Override
    public int getBufferPercentage() {
        return mediaPlayer != null ? bufferPercentage : 0;
    }

    @Override
    public int getCurrentPosition() {
        return isStateValid() ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public int getDuration() {
        // Caches only a positive duration. Example: MediaPlayer returning 0 is passed through but
        // queried again next time, while 240000 is cached until the state becomes invalid.
        if (isStateValid()) {
            if (cachedDuration > 0) {
                return cachedDuration;
            } else {
                cachedDuration = mediaPlayer.getDuration();
                return cachedDuration;
            }
        } else {
            cachedDuration = -1;
            return cachedDuration;
        }
    }

    @Override
    public boolean isPlaying() {
        return isStateValid() && mediaPlayer.isPlaying();
    }

    @Override
    public void pause() {
        // The state moves to PAUSED only when actually playing, but targetState becomes PAUSED
        // either way, which keeps MvPlayerListener.onPrepared from starting.
        if (isStateValid() && mediaPlayer.isPlaying()) {
            try {
                mediaPlayer.pause();
            } catch (Exception e) {
                e.printStackTrace();
            }
            playState = STATE_PAUSED;
            Logger.d("SystemVideoPlayer", "pause, set play state : paused");
            notifyState(playState);
        }
        targetState = STATE_PAUSED;
    }

    public int getTargetState() {
        return this.targetState;
    }

    /**
     * Resolves a size from a MeasureSpec. Example: default 640 with AT_MOST 480 gives 480, and
     * with EXACTLY 720 gives 720. A mode matching no case keeps the default.
     */
    public int measureDimension(int defaultSize, int measureSpec) {
        int result = defaultSize;

        int specMode = View.MeasureSpec.getMode(measureSpec);
        int specSize = View.MeasureSpec.getSize(measureSpec);

        switch (specMode) {
            case View.MeasureSpec.UNSPECIFIED:
                // Parent imposes no limit; keep the default size.
                result = defaultSize;
                break;

            case View.MeasureSpec.AT_MOST:
                // Parent says we can be as big as we want, up to specSize.
                result = Math.min(defaultSize, specSize);
                break;

            case View.MeasureSpec.EXACTLY:
                // No choice. Do what we are told.
                result = specSize;
                break;
        }
        return result;
    }

    @Override
    public void seekTo(int msec) {
        // Seeks at once when prepared and clears any pending value; otherwise stores msec for
        // start.
        if (isStateValid()) {
            try {
                mediaPlayer.seekTo(msec);
            } catch (Exception e) {
                e.printStackTrace();
            }

            pendingSeek = 0;
        } else {
            pendingSeek = msec;
        }
    }

    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener l) {
        this.seekCompleteListener = l;
    }

    public void setVideoPath(String path) {
        setVideoUri(Uri.parse(path));
    }

    public void setVideoUri(Uri uri) {
        this.uri = uri;
        // Clears pendingSeek so a seek meant for the previous source is not applied to the new
        // one.
        pendingSeek = 0;
        openVideo();
    }

    @Override
    public void start() {
        if (isStateValid()) {
            // A pending value of 0 counts as none, so no seek happens.
            if (pendingSeek > 0) {
                seekTo(pendingSeek);
            }
            try {
                mediaPlayer.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
            playState = STATE_PLAYING;
            Logger.d("SystemVideoPlayer", "start play, set play state : playing");
            notifyState(playState);
        }
        // Recorded even when not yet prepared; MvPlayerListener.onPrepared checks it to decide
        // whether to start.
        targetState = STATE_PLAYING;

    }

    public void reset() {
        release(true);
    }

    @Override
    public int getVideoHeight() {
        return this.videoHeight;
    }

    @Override
    public int getVideoWidth() {
        return this.videoWidth;
    }

    @Override
    public void setDisplay(SurfaceHolder surfaceHolder) {
        this.surfaceHolder = surfaceHolder;
        // A null holder stops playback through release(true); a non-null one reopens the video on
        // the new display.
        if (surfaceHolder != null) {
            openVideo();
        } else {
            stop();
        }
    }

    /**
     * Same rule as setDisplay; openVideo uses the holder in preference to the surface when both
     * are set.
     */
    public void setSurface(Surface s) {
        this.surface = s;
        if (surface != null) {
            openVideo();
        } else {
            stop();
        }
    }

    @Override
    public void resume() {
        start();
    }

    @Override
    public boolean playVideo(String url) {
        // Order: restart clears errorOccurred, releases and marks restarting; setVideoPath opens
        // if a display and context exist; start sets targetState to PLAYING so playback begins
        // once prepared.
        restart();
        setVideoPath(url);
        start();
        return true;
    }

    @Override
    public void restart() {
        errorOccurred = false;
        reset();
        setRestarting(true);
    }

    @Override
    public void stop() {
        release(true);
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

}
