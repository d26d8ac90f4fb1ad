/*
 * A ParamCallback that ignores both of its arguments, starts the SystemVideoPlayer captured at
 * construction and returns null; it also keeps the DuoMvPlayer.
 */
package com.melnodex.video.player.impl;

import com.melnodex.common.callback.ParamCallback;

class PlayStartCallback implements ParamCallback<Object> {
    final SystemVideoPlayer target;
    final DuoMvPlayer outerPlayer;

    PlayStartCallback(DuoMvPlayer player, SystemVideoPlayer mp) {
        outerPlayer = player;
        target = mp;
    }

    @Override
    public Object invoke(Object arg1, Object extra) {
        target.start();
        return null;
    }
}
