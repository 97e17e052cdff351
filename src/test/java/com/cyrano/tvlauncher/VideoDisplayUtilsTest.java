package com.cyrano.tvlauncher;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup.LayoutParams;

import com.baidu.cyberplayer.core.BVideoView;
import com.cyrano.tvlauncher.utils.VideoDisplayUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp")
public class VideoDisplayUtilsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    // Lays out a video view of that video size, attached to the 1280x720 window or not, in the given ratio.
    private String size(int videoWidth, int videoHeight, boolean attached, int ratio) {
        BVideoView view = new BVideoView(activity, videoWidth, videoHeight);
        if (attached) {
            activity.setContentView(view, new LayoutParams(10, 10));
        } else {
            view.setLayoutParams(new LayoutParams(10, 10));
        }
        VideoDisplayUtils.applyAspectRatio(activity, view, ratio, 0, 40);
        LayoutParams params = view.getLayoutParams();
        return params.width + "x" + params.height;
    }

    @Test
    public void sizesTheViewToEachRatio() {
        assertEquals("1280x533", size(1920, 800, true, 0));
        assertEquals("960x720", size(640, 480, true, 0));
        assertEquals("960x720", size(1920, 800, true, 1));
        assertEquals("1280x720", size(640, 480, true, 2));
        assertEquals("1280x720", size(640, 480, true, 3));
    }

    @Test
    public void leavesTheSizeWithoutWindowOrVideo() {
        assertEquals("10x10", size(640, 480, false, 1));
        assertEquals("10x10", size(0, 0, true, 1));
    }

    @Test
    public void listsEachCategorysOptions() {
        assertEquals(Arrays.asList("视频解码", "画面比例", "偏好设置", "切源超时设置"), VideoDisplayUtils.getOptionList(0));
        assertEquals(Arrays.asList("软解码", "硬解码"), VideoDisplayUtils.getOptionList(1));
        assertEquals(Arrays.asList("原始比例", "4:3 缩放", "16:9缩放", "默认全屏"), VideoDisplayUtils.getOptionList(2));
        assertEquals(Arrays.asList("上下键换台", "上下键调节音量"), VideoDisplayUtils.getOptionList(3));
        assertEquals(Arrays.asList("5秒", "8秒", "10秒", "12秒", "15秒"), VideoDisplayUtils.getOptionList(4));
        assertEquals(0, VideoDisplayUtils.getOptionList(5).size());
    }
}
