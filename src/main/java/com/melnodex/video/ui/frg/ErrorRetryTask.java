/*
 * Task queued by MvPlayerListener.onError: it flags a retry as pending, asks ErrorReporter to
 * retry from the fragment's buffered position, and shows the stored error if that call returns
 * false.
 */
package com.melnodex.video.ui.frg;

import com.melnodex.video.task.TaskExecutor;
import com.melnodex.video.report.ErrorReporter;
import com.melnodex.video.player.config.PlayerConfig;

class ErrorRetryTask extends TaskExecutor.Task {
    final MvPlayerListener owner;
    final int what;
    final int extra;
    ErrorRetryTask(MvPlayerListener owner, int what, int extra) {
        this.owner = owner;
        this.what = what;
        this.extra = extra;
    }

    @Override
    public void run() {
        owner.frag.retryPending = true;
        if (!ErrorReporter.getInstance().tryRetry(PlayerConfig.getInstance().getReportUrl(), owner.frag.mvId, owner.frag.bufferPosition)) {
            owner.frag.playStateHandler.showError(what, extra);
        }
    }
}
