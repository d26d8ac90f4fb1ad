/*
 * Receives BasePlayer events for a DuoMvPlayer and turns them into PlayState updates on its
 * callback, reading and writing that player's package-visible fields directly. onStateChanged and
 * onError both return at once when player.exited is set. onError releases the current player, then
 * either posts a RetryTask for IO errors or calls player.retry for other errors, and gives up with
 * reportError once retryCount is above 3. onPrepared records the duration and hands off to
 * onPlaybackReady only when the SystemVideoPlayer's target state is PLAYING.
 */
package com.melnodex.video.player.impl;

import android.media.MediaPlayer;

import com.melnodex.common.log.Logger;
import com.melnodex.video.player.config.PlayerConfig;
import com.melnodex.video.player.constants.PlayState;
import com.melnodex.video.report.ErrorReporter;
import com.melnodex.video.stats.StatsReporter;
import com.melnodex.video.task.TaskExecutor;

class MvPlayerListener implements BasePlayer.PlayerEventListener {
    private static final String TAG = "DuoMvPlayer";

    final DuoMvPlayer player;

    MvPlayerListener(DuoMvPlayer p) {
        player = p;
    }

    @Override
    public void onStateChanged(BasePlayer mp) {
        if (player.exited) {
            Logger.d(TAG, "onStateChanged, mvFrag 已经退出，不在处理消息通知");
            return;
        }
        player.syncState();
        SystemVideoPlayer svp = player.getVideoPlayer();
        // Reaching PLAYING clears seekFlag and the retry count.
        if (svp.getPlayState() == SystemVideoPlayer.STATE_PLAYING) {
            player.playing = true;
            player.seekFlag = -2;
            player.retryCount = 0;
            player.callback.setState(PlayState.PLAYING);
        } else if (svp.getPlayState() == SystemVideoPlayer.STATE_PREPARING) {
            // A positive lastPosition turns preparing into BUFFERING instead of PREPAREING.
            // Example: lastPosition 0 gives PREPAREING, and lastPosition 45000 gives BUFFERING.
            if (player.lastPosition > 0)
                player.callback.setState(PlayState.BUFFERING);
            else
                player.callback.setState(PlayState.PREPAREING);
        }
        // This is checked apart from the branches above, so a completed player sends COMPLETED and
        // clears playing even if a state was sent just before.
        if (svp.isCompleted()) {
            Logger.e(TAG, "mv complete");
            player.callback.setState(PlayState.COMPLETED);
            player.playing = false;
        }
    }

    @Override
    public boolean onError(BasePlayer mp, int what, int extra) {
        if (player.exited) {
            Logger.d(TAG, "onError, " + what + "--->" + extra);
            Logger.d(TAG, "onError, mvFrag 已经退出，不在处理错误");
            // Returning false leaves the error unhandled, so SystemVideoPlayer's ErrorListener
            // sets errorOccurred and returns false to MediaPlayer, which then calls onCompletion.
            return false;
        }
        Logger.d(TAG, "onError, " + what + "--->" + extra);
        // Malformed-media errors are reported to ErrorReporter before any retry decision, whatever
        // the retry count.
        if ((what == MediaPlayer.MEDIA_ERROR_UNKNOWN || what == 260) && extra == MediaPlayer.MEDIA_ERROR_MALFORMED) {
            ErrorReporter.getInstance().report(PlayerConfig.getInstance().getSessionId(), player.reportTag);
        }
        // The current player is released before choosing between giving up and retrying, so each
        // retry begins without the failed instance.
        player.releaseCurrent();
        // Example: retryCount 4 reports the error and stops retrying, while 3 still retries.
        // onStateChanged resets the count to 0 once PLAYING is reached.
        if (player.retryCount > 3) {
            player.callback.reportError(what, extra);
            return true;
        }
        // The same BUFFERING or PREPAREING rule as in onStateChanged, so the UI shows loading
        // while a retry runs.
        if (player.lastPosition > 0)
            player.callback.setState(PlayState.BUFFERING);
        else
            player.callback.setState(PlayState.PREPAREING);

        // IO errors resume from the last known position
        if ((what == MediaPlayer.MEDIA_ERROR_UNKNOWN || what == 260 || what == 261) && extra == MediaPlayer.MEDIA_ERROR_IO) {
            player.position = player.lastPosition;
            Logger.d(TAG, "onError  position:" + player.position + "--->");

            // SystemVideoPlayer's CompletionListener also sends completions that arrive more than
            // 10 s before the end as MEDIA_ERROR_UNKNOWN with MEDIA_ERROR_IO, so those take this
            // path too.
            TaskExecutor.getInstance().post(new RetryTask(this, what, extra));
            Logger.d("MVCache", player.position + "###2###--------------OnErrorListener----" + what + "-" + extra + "-----######"
                    + mp.getPlayState());

        } else {
            // Errors other than IO are logged to stats and ErrorReporter, then retried at once on
            // the calling thread.
            StatsReporter.report("player_error", what + "--->" + extra, "&rid=" + player.rid);
            ErrorReporter.getInstance().report(PlayerConfig.getInstance().getSessionId(), player.reportTag);
            player.retry();
        }
        // Returning true makes SystemVideoPlayer's ErrorListener return true to MediaPlayer, so no
        // onCompletion follows.
        return true;
    }

    @Override
    public void onPrepared(BasePlayer mp) {

        Logger.d(TAG, "onPrepared");
        SystemVideoPlayer svp = player.getVideoPlayer();

        // SystemVideoPlayer.pause sets targetState to PAUSED even while preparing, so a pause
        // requested before preparation ends keeps playback from starting here.
        if (svp.getTargetState() == SystemVideoPlayer.STATE_PLAYING) {

            player.onPlaybackReady(svp);

        }
        // PreparedListener sets PREPARED before calling this, so getDuration sees a valid state
        // and returns the real duration instead of -1.
        player.duration = svp.getDuration();
        player.preparing = false;
    }

    @Override
    public void onBufferingUpdate(BasePlayer mp, int percent) {
        player.callback.updateBuffer(percent);
    }

    @Override
    public void onVideoSizeChanged(BasePlayer mp, int width, int height) {

    }

    @Override
    public void onCompleted(BasePlayer mp) {

    }

    @Override
    public void onInfo(BasePlayer mp, int what, int extra) {

    }
}
