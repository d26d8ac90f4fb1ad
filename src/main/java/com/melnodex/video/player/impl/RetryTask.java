package com.melnodex.video.player.impl;

import com.melnodex.video.task.TaskExecutor;

/**
 * Restarts playback after an IO error; the player seeks back to its saved position once prepared.
 */
class RetryTask extends TaskExecutor.Task {
    final MvPlayerListener owner;

    RetryTask(MvPlayerListener owner, int what, int extra) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.player.retry();
    }
}
