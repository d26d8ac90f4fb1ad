/*
 * Callback that calls start on the held SystemVideoPlayer whenever invoked. Both arguments are
 * ignored and it always returns null.
 */
package com.melnodex.video.ui.frg;

import com.melnodex.common.callback.ParamCallback;
import com.melnodex.video.player.impl.SystemVideoPlayer;

class StartPlaybackCallback implements ParamCallback<Object> {
    final DuoMvFrg frag;
    final SystemVideoPlayer player;
    StartPlaybackCallback(DuoMvFrg frag, SystemVideoPlayer player) {
        this.frag = frag;
        this.player = player;
    }

    @Override
    public Object invoke(Object param1, Object param2) {
        player.start();
        return null;
    }
}
