/*
 * Stand-in for Baidu's player view, whose SDK no registry serves: a plain View that reports
 * the video size it is given. It plays nothing.
 */
package com.baidu.cyberplayer.core;

import android.content.Context;
import android.view.View;

public class BVideoView extends View {
    private final int videoWidth;
    private final int videoHeight;

    public BVideoView(Context context, int videoWidth, int videoHeight) {
        super(context);
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }
}
