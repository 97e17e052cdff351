/*
 * Builds a settings screen of eight tiles, each an icon inside a frame with a background image
 * behind it. onCreateView inflates one of two layouts, chosen by the "Settings_page" preference,
 * once per fragment instance. setupViews then creates the view arrays, looks up the tiles and
 * registers this fragment as each icon's click and focus listener. Focus scales a tile up, shows
 * its background and moves the host's highlight over it. Clicks start an activity picked by view
 * id and the same preference, then apply a fade transition on the host.
 */
package com.cyrano.tvlauncher.settings;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.juhe4kyy.tvlauncher.R;
import com.cyrano.tvlauncher.AboutActivity;
import com.cyrano.tvlauncher.ClearActivity;
import com.cyrano.tvlauncher.OtherActivity;
import com.cyrano.tvlauncher.SettingActActvity;
import com.cyrano.tvlauncher.SettingInvActivity;
import com.cyrano.tvlauncher.SettingPlayActivity;
import com.cyrano.tvlauncher.SettingRemoteActivity;
import com.cyrano.tvlauncher.SettingWallpaperActivity;
import com.cyrano.tvlauncher.utils.ScaleAnimHelper;
import com.cyrano.tvlauncher.utils.PrefsHelper;
import com.cyrano.tvlauncher.utils.AppInstallHelper;

import java.lang.reflect.Field;

public class SettingFragment extends BaseFragment implements View.OnClickListener, View.OnFocusChangeListener {
    /**
     * One helper is shared by both zoom methods; each call sets its scale before taking the
     * animation, so the last setScale decides what getAnimation returns.
     */
    ScaleAnimHelper animHelper;
    /**
     * The three arrays run in parallel: index i in icons, bgViews and frameItems is the same tile,
     * and onFocusChange depends on that order.
     */
    public ImageView[] icons;
    private ImageView[] bgViews;
    private FrameLayout[] frameItems;
    /**
     * Kept across onCreateView calls so the layout is inflated and wired only once per fragment
     * instance.
     */
    private View rootView;
    
    /**
     * Raises the tile's frame in its parent's drawing order before scaling its icon, so the
     * enlarged icon is drawn above neighbouring frames. The background appears only once the
     * animation ends.
     */
    private void zoomInItem(int i) {
        this.frameItems[i].bringToFront();
        // The arguments mirror zoomOutItem's, so focus grows the icon and losing focus returns it
        // to its starting size, both over the same duration.
        this.animHelper.setScale(1.0f, 1.1f, 1.0f, 1.1f, 200);
        Animation animation = this.animHelper.getAnimation();
        animation.setAnimationListener(new Animation.AnimationListener() {
            
            @Override
            public void onAnimationStart(Animation animation) {
            }
            
            @Override
            public void onAnimationEnd(Animation animation) {
                // Deferred to onAnimationEnd so the background does not show at full size while
                // the icon is still growing.
                SettingFragment.this.bgViews[i].setVisibility(View.VISIBLE);
            }
            
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        this.icons[i].startAnimation(animation);
    }

    // Moves the host's focus highlight over item i, using fixed positions per screen size
    private void placeHighlight(int i) {
        // For indexes 0 to 7 every branch below replaces x and y, so the measured screen location
        // is kept only for an index outside that range.
        int[] location = new int[2];
        this.icons[i].getLocationOnScreen(location);
        float x = location[0];
        float y = location[1];
        int width = this.icons[i].getWidth();
        int height = this.icons[i].getHeight();
        // Both sides must exceed 1000 pixels for the larger table. For example, 1920x1080 uses it,
        // while 1280x720 falls through to the smaller one. In both tables even indexes sit in the
        // upper row and odd ones in the lower, and the column is i / 2.
        if (this.screenWidth > 1000 && this.screenHeight > 1000) {
            switch (i) {
                case 0:
                    width += 23;
                    height += 23;
                    y = 340.0f;
                    x = 495.0f;
                    break;
                case 1:
                    width += 23;
                    height += 23;
                    y = 636.0f;
                    x = 495.0f;
                    break;
                case 2:
                    width += 23;
                    height += 23;
                    y = 340.0f;
                    x = 787.0f;
                    break;
                case 3:
                    width += 23;
                    height += 23;
                    y = 636.0f;
                    x = 787.0f;
                    break;
                // Worked case on the large table: i = 5 is column 2 of the lower row, giving x =
                // 1080, y = 636 and the icon's size plus 23 pixels on each side.
                case 4:
                    width += 23;
                    height += 23;
                    y = 340.0f;
                    x = 1080.0f;
                    break;
                case 5:
                    width += 23;
                    height += 23;
                    y = 636.0f;
                    x = 1080.0f;
                    break;
                case 6:
                    width += 23;
                    height += 23;
                    y = 340.0f;
                    x = 1372.0f;
                    break;
                case 7:
                    width += 23;
                    height += 23;
                    y = 636.0f;
                    x = 1372.0f;
                    break;
            }
        } else {
            switch (i) {
                case 0:
                    width += 15;
                    height += 15;
                    y = 205.0f;
                    x = 308.0f;
                    break;
                case 1:
                    width += 15;
                    height += 15;
                    y = 402.0f;
                    x = 308.0f;
                    break;
                case 2:
                    width += 15;
                    height += 15;
                    y = 205.0f;
                    x = 503.0f;
                    break;
                case 3:
                    width += 15;
                    height += 15;
                    y = 402.0f;
                    x = 503.0f;
                    break;
                case 4:
                    width += 15;
                    height += 15;
                    y = 205.0f;
                    x = 698.0f;
                    break;
                case 5:
                    width += 15;
                    height += 15;
                    y = 402.0f;
                    x = 698.0f;
                    break;
                case 6:
                    width += 15;
                    height += 15;
                    y = 205.0f;
                    x = 893.0f;
                    break;
                case 7:
                    width += 15;
                    height += 15;
                    y = 402.0f;
                    x = 893.0f;
                    break;
            }
        }
        // Arguments go in the order width, height, then x, y.
        this.host.setBounds(width, height, x, y);
    }

    /**
     * Unlike zoomInItem, the background is hidden at once rather than when the animation ends, so
     * the tile never shows its background while shrinking.
     */
    private void zoomOutItem(int i) {
        this.animHelper.setScale(1.1f, 1.0f, 1.1f, 1.0f, 200);
        Animation animation = this.animHelper.getAnimation();
        this.bgViews[i].setVisibility(View.GONE);
        this.icons[i].startAnimation(animation);
    }

    /**
     * The index assigned to each icon id here must match the switch in onFocusChange, or focus
     * would animate the wrong tile. initObjects must already have created the arrays.
     */
    @Override
    protected void initViews() {
        this.frameItems[0] = (FrameLayout) this.rootView.findViewById(R.id.setting_fl_re_0);
        this.frameItems[1] = (FrameLayout) this.rootView.findViewById(R.id.setting_fl_re_1);
        this.frameItems[2] = (FrameLayout) this.rootView.findViewById(R.id.setting_fl_re_2);
        this.frameItems[3] = (FrameLayout) this.rootView.findViewById(R.id.setting_fl_re_3);
        this.frameItems[4] = (FrameLayout) this.rootView.findViewById(R.id.setting_fl_re_4);
        this.frameItems[5] = (FrameLayout) this.rootView.findViewById(R.id.setting_fl_re_5);
        this.frameItems[6] = (FrameLayout) this.rootView.findViewById(R.id.setting_fl_re_6);
        this.frameItems[7] = (FrameLayout) this.rootView.findViewById(R.id.setting_fl_re_7);
        this.icons[0] = (ImageView) this.rootView.findViewById(R.id.setting_iv_remote);
        this.icons[1] = (ImageView) this.rootView.findViewById(R.id.setting_iv_network);
        this.icons[2] = (ImageView) this.rootView.findViewById(R.id.setting_iv_play);
        this.icons[3] = (ImageView) this.rootView.findViewById(R.id.setting_iv_clean);
        this.icons[4] = (ImageView) this.rootView.findViewById(R.id.setting_iv_wallpaper);
        this.icons[5] = (ImageView) this.rootView.findViewById(R.id.setting_iv_other);
        this.icons[6] = (ImageView) this.rootView.findViewById(R.id.setting_iv_act);
        this.icons[7] = (ImageView) this.rootView.findViewById(R.id.setting_iv_about);
        this.bgViews[0] = (ImageView) this.rootView.findViewById(R.id.setting_bg_0);
        this.bgViews[1] = (ImageView) this.rootView.findViewById(R.id.setting_bg_1);
        this.bgViews[2] = (ImageView) this.rootView.findViewById(R.id.setting_bg_2);
        this.bgViews[3] = (ImageView) this.rootView.findViewById(R.id.setting_bg_3);
        this.bgViews[4] = (ImageView) this.rootView.findViewById(R.id.setting_bg_4);
        this.bgViews[5] = (ImageView) this.rootView.findViewById(R.id.setting_bg_5);
        this.bgViews[6] = (ImageView) this.rootView.findViewById(R.id.setting_bg_6);
        this.bgViews[7] = (ImageView) this.rootView.findViewById(R.id.setting_bg_7);
    }

    /**
     * The order is required: initViews writes into arrays that only exist after initObjects.
     * bindListeners then dereferences every slot, so each lookup must find its view in the
     * inflated layout.
     */
    void setupViews() {
        initObjects();
        initViews();
        bindListeners();
    }

    @Override
    protected void initObjects() {
        this.frameItems = new FrameLayout[8];
        this.icons = new ImageView[8];
        this.bgViews = new ImageView[8];
        this.animHelper = new ScaleAnimHelper();
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        // The preference is read again on every click, while onCreateView read it only once when
        // inflating. Both reads use a default of 0, which selects the first layout and this first
        // table.
        if (PrefsHelper.getInt(getActivity(), "Settings_page", 0) == 0) {
            switch (view.getId()) {
                case R.id.setting_iv_remote:
                    intent.setClass(this.context, SettingRemoteActivity.class);
                    startActivity(intent);
                    break;
                case R.id.setting_iv_network:
                    // The network tile opens its screen only when "login_type" is 2. Any other
                    // value, including the default 0, shows a toast and starts no activity.
                    if (PrefsHelper.getInt(getActivity(), "login_type", 0) == 2) {
                        intent.setClass(this.context, SettingInvActivity.class);
                        startActivity(intent);
                        break;
                    }
                    AppInstallHelper.showToast(this.context, R.string.Not_yet_activated, R.drawable.toast_shut);
                    break;
                case R.id.setting_iv_play:
                    intent.setClass(getActivity(), SettingPlayActivity.class);
                    startActivity(intent);
                    break;
                case R.id.setting_iv_clean:
                    intent.setClass(getActivity(), ClearActivity.class);
                    startActivity(intent);
                    break;
                case R.id.setting_iv_wallpaper:
                    intent.setClass(getActivity(), SettingWallpaperActivity.class);
                    startActivity(intent);
                    break;
                case R.id.setting_iv_other:
                    intent.setClass(getActivity(), OtherActivity.class);
                    startActivity(intent);
                    break;
                case R.id.setting_iv_act:
                    intent.setClass(getActivity(), SettingActActvity.class);
                    startActivity(intent);
                    break;
                case R.id.setting_iv_about:
                    intent.setClass(getActivity(), AboutActivity.class);
                    startActivity(intent);
                    break;
            }
        } else {
            // With the alternate layout, the same ids lead to different activities. Ids not listed
            // here start nothing.
            switch (view.getId()) {
                case R.id.setting_iv_remote:
                    intent.setClass(getActivity(), SettingPlayActivity.class);
                    startActivity(intent);
                    break;
                case R.id.setting_iv_play:
                    intent.setClass(getActivity(), ClearActivity.class);
                    startActivity(intent);
                    break;
                case R.id.setting_iv_wallpaper:
                    intent.setClass(getActivity(), SettingActActvity.class);
                    startActivity(intent);
                    break;
                case R.id.setting_iv_act:
                    intent.setClass(getActivity(), AboutActivity.class);
                    startActivity(intent);
                    break;
            }
        }
        // This runs after every click, including the toast path and ids that start nothing.
        this.host.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null container means there is nowhere to attach a view, so the fragment provides no
        // UI.
        if (container == null) {
            return null;
        }
        // Later calls reuse the cached view and first detach it from its old parent, since a view
        // with a parent cannot be added to another. The layout choice is therefore fixed at first
        // inflation for this instance.
        if (this.rootView == null) {
            int layoutId;
            if (PrefsHelper.getInt(getActivity(), "Settings_page", 0) == 0) {
                layoutId = R.layout.layout_setting;
            } else {
                layoutId = R.layout.layout_settings;
            }
            this.rootView = inflater.inflate(layoutId, container, false);
            setupViews();
        } else {
            ViewGroup parent = (ViewGroup) this.rootView.getParent();
            if (parent != null) {
                parent.removeView(this.rootView);
            }
        }
        return this.rootView;
    }

    @Override
    public void onDetach() {
        // Clearing the field after detach forces the next attach to build a new child fragment
        // manager. If the field is missing or inaccessible, the exception is rethrown unchecked
        // and ends the detach with a crash.
        super.onDetach();
        // Reset the support library's child fragment manager via reflection
        try {
            Field declaredField = Fragment.class.getDeclaredField("mChildFragmentManager");
            declaredField.setAccessible(true);
            declaredField.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Translates the focused icon's id into the array index that initViews assigned to it.
        int i;
        switch (view.getId()) {
            case R.id.setting_iv_remote:
                i = 0;
                break;
            case R.id.setting_iv_network:
                i = 1;
                break;
            case R.id.setting_iv_play:
                i = 2;
                break;
            case R.id.setting_iv_clean:
                i = 3;
                break;
            case R.id.setting_iv_wallpaper:
                i = 4;
                break;
            case R.id.setting_iv_other:
                i = 5;
                break;
            case R.id.setting_iv_act:
                i = 6;
                break;
            case R.id.setting_iv_about:
                i = 7;
                break;
            default:
                i = -1;
                break;
        }
        // The highlight is made visible before it is placed, and only when the host actually has
        // one. Losing focus leaves the highlight untouched and only shrinks the tile.
        if (hasFocus) {
            zoomInItem(i);
            if (this.host.highlight != null) {
                this.host.highlight.setVisibility(View.VISIBLE);
            }
            placeHighlight(i);
        } else {
            zoomOutItem(i);
        }
    }

    /**
     * Loops over icons.length, which is 8 from initObjects. All backgrounds start hidden, so only
     * a tile that has gained focus shows one.
     */
    @Override
    protected void bindListeners() {
        for (int i = 0; i < this.icons.length; i++) {
            this.bgViews[i].setVisibility(View.GONE);
            this.icons[i].setOnClickListener(this);
            this.icons[i].setOnFocusChangeListener(this);
        }
    }
}
