/*
 * Sizes a video view's layout to a chosen aspect mode inside the window's visible frame, and
 * supplies the Chinese labels for the player's settings menus. Ratio codes 0 to 3 follow the order
 * of the labels in option category 2: original, 4:3, 16:9 and full screen.
 */
package com.cyrano.tvlauncher.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;

import com.baidu.cyberplayer.core.BVideoView;

import java.util.ArrayList;

public class VideoDisplayUtils {
	public static void applyAspectRatio(Context context, 
			BVideoView videoView, int ratio, int selCtrlShownAreaHeight, int navbarHeight) {
		// With no window token the view is not attached, so there is no display frame to measure.
		if (videoView.getWindowToken() == null) {
			return;
		}

		Rect frame = new Rect();  
		videoView.getWindowVisibleDisplayFrame(frame); 
		double dispH = frame.bottom - frame.top;
		double dispW = frame.right - frame.left;
		if (dispH <= 0) {
			return;
		}
		if (dispW <= 0) {
			return;
		}
		double videoW = videoView.getVideoWidth();
		double videoH = videoView.getVideoHeight();
		if (videoW <= 0) {
			return;
		}
		if (videoH <= 0) {
			return;
		}
		
		//get video view layout
		LayoutParams params = videoView.getLayoutParams();
		// Any ratio outside 0 to 3 leaves the layout unchanged.
		switch (ratio) {
			case 1:{ // 4:3
				// Example: a 1920x1080 frame has a ratio of 1.78, which is at least 1.33, so the
				// height stays 1080 and the width becomes 4*1080/3 = 1440.
				if ((dispW/dispH) >= (4.0/3.0)) {
					params.height = (int)dispH;
					params.width = (int)((4.0*dispH)/3.0);
				} else {
					params.width = (int)dispW;
					params.height = (int)((3.0*dispW)/4.0);
				}
				videoView.setLayoutParams(params);
			}break;
			
			case 2: // 16:9
				if ((dispW/dispH) >= (16.0/9.0)) {
					params.height = (int)dispH;
					params.width = (int)((16.0*dispH)/9.0);
				} else {
					params.width = (int)dispW;
					params.height = (int)((9.0*dispW)/16.0);
				}
				videoView.setLayoutParams(params);
				break;
				
			case 3: // full screen
				params.width = (int)dispW;
				params.height = (int)dispH;
				videoView.setLayoutParams(params);
				break;
				
			case 0: // original ratio
				// Keeps the video's own shape. A 1280x720 frame showing 640x480 video gives 1.78,
				// which is not below 1.33, so the height is 720 and the width is 640*720/480 =
				// 960.
				if ((dispW/dispH) < (videoW/videoH)) {
					//高度有留白来填补
					params.width = (int)dispW;
					params.height = (int)((videoH*dispW)/videoW);
				} else {
					//宽度有留白来填补
					params.height = (int)dispH;
					params.width = (int)((videoW*dispH)/videoH);
				}
				videoView.setLayoutParams(params);
				break;
		}
	}
	
	/**
	 * Each call builds a new list, and an unknown category returns an empty one.
	 */
	public static ArrayList<String> getOptionList(int category) {
		ArrayList<String> retList = new ArrayList<String>();
		switch (category) {
			case 0: //视频
				retList.add("视频解码");
				retList.add("画面比例");
				retList.add("偏好设置");
				retList.add("切源超时设置");
				break;
				
			case 1: //支持的解码器
				retList.add("软解码");
				retList.add("硬解码");
				break;
				
			case 2: //支持的画面比例
				retList.add("原始比例");
				retList.add("4:3 缩放");
				retList.add("16:9缩放");
				retList.add("默认全屏");
				break;
				
			case 3: //偏好选项
				retList.add("上下键换台");
				retList.add("上下键调节音量");
				break;
		
			case 4: //切源超时时间
				retList.add("5秒");
				retList.add("8秒");
				retList.add("10秒");
				retList.add("12秒");
				retList.add("15秒");
				break;
		}
		
		return retList;
	}
}
