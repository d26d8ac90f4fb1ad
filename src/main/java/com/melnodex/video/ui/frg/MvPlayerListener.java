/*
 * Turns player events into changes on the owning DuoMvFrg, reading and writing its fields (exited,
 * errorCount, bufferPosition, errorPosition, isPlaying, duration) directly. Each error is reported
 * and then shown, retried from the buffered position through an ErrorRetryTask, or turned into an
 * error dialog. State changes map SystemVideoPlayer states onto PlayState values for
 * playStateHandler. Both onError and onStateChanged ignore events once the fragment has exited.
 */
package com.melnodex.video.ui.frg;

import android.media.MediaPlayer;

import com.melnodex.common.log.Logger;
import com.melnodex.video.task.TaskExecutor;
import com.melnodex.video.report.ErrorReporter;
import com.melnodex.video.player.constants.PlayState;
import com.melnodex.video.player.config.PlayerConfig;
import com.melnodex.video.player.impl.BasePlayer;
import com.melnodex.video.player.impl.SystemVideoPlayer;

class MvPlayerListener implements BasePlayer.PlayerEventListener {

    final DuoMvFrg frag;
    MvPlayerListener(DuoMvFrg frag) {
        this.frag = frag;
    }

    @Override
    public void onInfo(BasePlayer player, int what, int extra) {

    }

    @Override
    public boolean onError(BasePlayer player, int what, int extra) {
        // After exit this returns false, unlike the true returned on every other path.
        if (frag.exited) {
            Logger.d("DuoMvFrg", "onError, " + what + "--->" + extra);
            Logger.d("DuoMvFrg", "onError, mvFrag 已经退出，不在处理错误");
            return false;
        }

        Logger.d("DuoMvFrg", "onError, " + what + "--->" + extra);

        // 数据解析错误时上报
        if ((what == MediaPlayer.MEDIA_ERROR_UNKNOWN || what == 260) && extra == MediaPlayer.MEDIA_ERROR_MALFORMED) {
            ErrorReporter.getInstance().reportError(PlayerConfig.getInstance().getReportUrl(), frag.mvId);
        }

        // Progress updates stop before any branch, so they halt whether the error is then shown,
        // retried or turned into a dialog.
        frag.stopProgressUpdates();

        // 如果超过3次播放失败，就显示错误。
        if (frag.errorCount > 3) {
            // The test is strictly greater, so a count of 3 still falls through to a retry or
            // dialog, while 4 or more shows the error.
            frag.playStateHandler.showError(what, extra);
            return true;
        }

        // 如果已经缓存了部分文件，那么进入缓冲状态。否则，进入准备状态
        if (frag.bufferPosition > 0) {
            frag.playStateHandler.setPlayState(PlayState.BUFFERING);
        } else {
            frag.playStateHandler.setPlayState(PlayState.PREPAREING);
        }

        // Malformed errors with code UNKNOWN or 260 fail this test and land in the else branch.
        // They are reported once above and again there, before the dialog.
        if ((what == MediaPlayer.MEDIA_ERROR_UNKNOWN || what == 260 || what == 261) && extra == MediaPlayer.MEDIA_ERROR_IO) {
            // 记录出错位置，在后台尝试从该位置重新播放
            frag.errorPosition = frag.bufferPosition;
            Logger.d("DuoMvFrg", "onError  position:" + frag.errorPosition + "--->");

            // The task marks a retry as pending and shows the error itself if ErrorReporter
            // refuses the retry.
            TaskExecutor.getInstance().execute(new ErrorRetryTask(this, what, extra));
            Logger.d("MVCache", frag.errorPosition + "###2###--------------OnErrorListener----" + what
                    + "-" + extra + "-----######" + player.getPlayState());
        } else {
            // 其他错误直接上报
            ErrorReporter.getInstance().reportError(PlayerConfig.getInstance().getReportUrl(), frag.mvId);
            frag.showErrorDialog();
        }
        return true;
    }

    @Override
    public void onCompleted(BasePlayer player) {
    }

    @Override
    public void onPrepared(BasePlayer player) {
        Logger.d("DuoMvFrg", "onPrepared");
        SystemVideoPlayer splayer = frag.getPlayer();
        // The player is started only if start was requested. Either way its duration is recorded
        // and preparing is cleared.
        if (splayer.getTargetState() == SystemVideoPlayer.STATE_PLAYING) {
            DuoMvFrg.startPlayback(frag, splayer);
        }

        frag.duration = splayer.getDuration();
        frag.playStateHandler.view.setDuration(frag.duration);
        frag.preparing = false;
    }

    @Override
    public void onStateChanged(BasePlayer player) {
        if (frag.exited) {
            Logger.d("DuoMvFrg", "onStateChanged, mvFrag 已经退出，不在处理消息通知");
            return;
        }

        frag.syncPlayerState();

        SystemVideoPlayer splayer = frag.getPlayer();
        // 如果播放器正在播放
        if (splayer.getPlayState() == SystemVideoPlayer.STATE_PLAYING) {
            // 重置错误状态
            frag.isPlaying = true;
            // Reaching playing sets the error code to -2 and zeroes the error count, so onError's
            // over-3 limit starts over once playback resumes.
            frag.errorCode = -2;
            frag.errorCount = 0;
            frag.playStateHandler.setPlayState(PlayState.PLAYING);
        } else if (splayer.getPlayState() == SystemVideoPlayer.STATE_PREPARING) {
            if (frag.bufferPosition > 0) {
                frag.playStateHandler.setPlayState(PlayState.BUFFERING);
            } else {
                frag.playStateHandler.setPlayState(PlayState.PREPAREING);
            }
        }

        // This is checked apart from the branches above, so completion overrides any PLAYING set
        // earlier in the same call.
        if (splayer.isCompleted()) {
            Logger.i("DuoMvFrg", "mv complete");
            frag.playStateHandler.setPlayState(PlayState.COMPLETED);
            frag.isPlaying = false;
        }
    }


    @Override
    public void onBufferingUpdate(BasePlayer player, int percent) {
        frag.playStateHandler.setBufferPercent(percent);
    }

    @Override
    public void onVideoSizeChanged(BasePlayer player, int width, int height) {
        frag.adjustVideoSize(width, height);
    }
}
