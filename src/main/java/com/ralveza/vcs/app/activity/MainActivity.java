/*
 * Hosts the two-tab home screen and ties login, member-page, reward-video and floating-window
 * permission flows together through event-bus messages and SharedPrefs flags. handleIntent may
 * open the member page first and then builds the tabs; choosing the second tab pops a menu leading
 * to recording or text-to-speech. A Close_Member_Page event can show a reward-ad prompt to a
 * non-VIP user. A completed reward leads to the storage and audio permission request, then the
 * overlay permission check, whose outcome is stored under float_windown_flag and broadcast as
 * Update_Switch_Btn. Returns from the overlay settings screen are marked in onActivityResult and
 * acted on in onResume.
 */
package com.ralveza.vcs.app.activity;

import app.support.ToastUtils;
import app.support.SharedPrefs;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.welsalia.common.AhzyLib;
import com.welsalia.common.data.bean.User;
import com.welsalia.common.module.wechatlogin.WeChatLoginActivity;
import com.welsalia.common.util.AdOptionUtil;
import com.welsalia.frame.common.BusEntity;
import com.welsalia.frame.rxbase.eventbus.BaseEvent;
import com.welsalia.frame.rxbase.eventbus.EventBusUtils;
import com.welsalia.frame.rxbase.utils.LogUtil;
import com.welsalia.frame.view.FragmentTabAdapter;
import com.welsalia.frame.view.HomeTabGroup;
import com.welsalia.topon.module.common.PageState;
import com.welsalia.topon.module.reward.RewardAdHelper;
import com.welsalia.topon.module.reward.SimpleRewardAdListener;
import com.anythink.core.api.ATAdInfo;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.ralveza.vcs.app.R;
import com.ralveza.vcs.app.dialog.LookAdVideoTipsDialog;
import com.ralveza.vcs.app.dialog.TwoBtnDialog;
import com.ralveza.vcs.app.dialog.UseAlertDialog;
import com.ralveza.vcs.app.dialog.VoiceFunSelectedDialog;
import com.ralveza.vcs.app.fragment.MineFragment;
import com.ralveza.vcs.app.fragment.VoiceFragment;
import com.ralveza.vcs.app.module.home.VestHomeFragment;
import com.ralveza.vcs.app.module.old.RecordAudioActivity;
import com.ralveza.vcs.app.util.AppConstants;
import com.ralveza.vcs.app.utils.KotlinUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import base.BaseActivity;

import app.pagestate.PageStateProvider;

@ContentView(R.layout.activity_main)
public class MainActivity extends BaseActivity implements PageStateProvider {

    /**
     * 首页tab容器布局
     */
    @ViewInject(R.id.voc_tabs_host)
    HomeTabGroup tabGroup;

    /**
     * Storage and audio-recording permissions are checked and requested as one group before the
     * overlay check runs.
     */
    static final String[] storagePermissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO};

    private FragmentTabAdapter fragmentTabs;
    private List<Fragment> fragments;

    //当前第几个Tab
    public static int currentTab = 0;

    private RewardAdHelper rewardAd;
    private LookAdVideoTipsDialog rewardDialog = null;
    /**
     * Set by the reward callback and consumed when the video closes, so permissions are requested
     * only after a reward was actually granted.
     */
    private boolean rewarded = false;

    /**
     * Foreground or background, updated in onPause and onResume and reported through getPageState.
     */
    private PageState pageState = PageState.FOREGROUND;
    /**
     * One-shot marker set when the overlay settings screen (request 5004) returns; onResume clears
     * it and rechecks the permission.
     */
    private boolean returnFromSettings = false;

    //是否打开会员标记
    public static boolean openMemberFlag = false;

    @Override
    protected void handleIntent(Bundle intent) {
        // The guide page sets this extra; the member page is opened before the tabs are built, and
        // the tabs are still set up afterwards.
        openMemberFlag = getIntent().getBooleanExtra("is_open_member", false);
        if (openMemberFlag) {
            Intent intentMember = new Intent(mContext, MemberDetailActivity.class);
            intentMember.putExtra("is_main_open", true);
            startActivity(intentMember);
        }
        setupTabs();
    }

    @Override
    protected void onDestroy() {
        // For non-VIP users the floating-window switch is turned off on exit, so it starts off
        // next time; VIP users keep their setting.
        if (!AhzyLib.INSTANCE.userIsVip(mContext)) {
            SharedPrefs.put("float_windown_flag", false);
        }
        if (rewardAd != null) {
            rewardAd.release();
            rewardAd = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("index", currentTab);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Reads back the tab index written by onSaveInstanceState.
        currentTab = savedInstanceState.getInt("index");
    }

    private void initFragments() {
        fragments = new ArrayList<>();
        // Fragments are looked up by tag first so that, after recreation, existing instances are
        // reused instead of duplicated; list order defines tab positions, index 0 first and index
        // 1 second.
        Fragment mVoiceFragment = getSupportFragmentManager().findFragmentByTag("voiceFragment");
        if (mVoiceFragment == null) {
            mVoiceFragment = new VoiceFragment();
        }
        fragments.add(mVoiceFragment);

        Fragment mMineFragment = getSupportFragmentManager().findFragmentByTag("mineFragment");
        if (mMineFragment == null) {
            mMineFragment = new MineFragment();
        }
        fragments.add(mMineFragment);
    }

    /**
     * tab切换
     */
    private void setupTabs() {
        initFragments();
        fragmentTabs = new FragmentTabAdapter(this, fragments, R.id.main_frame, tabGroup, 0);
        fragmentTabs.setOnTabChangedListener(new FragmentTabAdapter.OnTabChangedListener() {
            @Override
            public void onTabChanged(ViewGroup parent, int checkedId, int currentIndex) {
                super.onTabChanged(parent, checkedId, currentIndex);
                // currentTab mirrors the adapter's index; selecting index 1 also opens the
                // function menu at the bottom of the screen.
                currentTab = currentIndex;
                if (currentIndex == 1) {
                    VoiceFunSelectedDialog menuDialog = VoiceFunSelectedDialog.newInstance();
                    menuDialog.setMargin(45).setShowBottom(true).show(getSupportFragmentManager(), VoiceFunSelectedDialog.class.getName());
                    menuDialog.setClickListener(v -> onMenuClick(menuDialog, v));
                }
            }

            private void onMenuClick(VoiceFunSelectedDialog menuDialog, View v) {
                int vId = v.getId();
                if (vId == R.id.tv_select_fun_whine) {
                    //录音生成音频文件
                    MainActivity.this.startActivity(new Intent(mContext, RecordAudioActivity.class));
                } else if (vId == R.id.tv_select_fun_change) {
                    //文字转语音
                    MainActivity.this.startActivity(new Intent(mContext, TextChangeAudioActivity.class));
                }
                // The menu closes after any click on it, including clicks that match neither
                // option.
                menuDialog.dismiss();
            }
        });
    }

    @Override
    protected void initData() {
        //检车更新
        KotlinUtils.INSTANCE.checkAppUpdate(this, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        new StringBuilder().append("mainActivity resultCode=>").append(resultCode);
        new StringBuilder().append("mainActivity requestCode=>").append(requestCode);
        // Request 11101 refreshes user info whatever the result, while 1102 does so only with
        // RESULT_OK, so 1102 with RESULT_CANCELED does nothing; the returned token is stored as
        // sp_token before the update event goes out.
        if (requestCode == 11101 || (requestCode == 1102 && resultCode == RESULT_OK)) {
            KotlinUtils.INSTANCE.queryUserInfo(mContext, new KotlinUtils.UserInfoCallback() {
                @Override
                public void onUserInfo(@NonNull User user) {
                    //加载用户信息
                    LogUtil.e("TAG", "======用户登录成功======");
                    LogUtil.e("TAG", "token:" + user.getToken());
                    SharedPrefs.putString("sp_token", user.getToken());
                    onLoginSuccess();
                }

                @Override
                public void onUnauthorized() {

                }
            });
        } else if (requestCode == 5004) {
            returnFromSettings = true;
        }
    }

    /**
     * A login went through: event 3001 announces it, and the tabs reload for the signed-in user.
     */
    private void onLoginSuccess() {
        EventBusUtils.sendEvent(new BaseEvent<>(BusEntity.Update_User_Info));
    }

    /**
     * Three outcomes: if overlay permission is already granted, float_windown_flag is set and
     * Update_Switch_Btn broadcast; if it is missing and never prompted, an explanation dialog is
     * shown; if it is missing but was prompted before, the settings screen opens directly with
     * request code 5004.
     */
    private void requestFloatWindow() {
        //检查是否开启了浮窗
        if (!Settings.canDrawOverlays(mContext)) {
            //获取弹框是否已经弹出过
            if (!SharedPrefs.get("float_windown_open_flag", false)) {
                //弹窗提示用户，是否开启
                UseAlertDialog floatDialog = UseAlertDialog.newInstance(this);
                floatDialog.setMargin(25).setOutCancel(false).show(getSupportFragmentManager(), UseAlertDialog.class.getName());
                floatDialog.setUseAlertListener(new UseAlertDialog.UseAlertListener() {
                    @Override
                    public void cancel() {
                        //弹框提示
                        TwoBtnDialog exitDialog = TwoBtnDialog.create("提示", "您后续可以在主页右上方，开启录屏悬浮窗", "暂不开启", "现在开启");
                        // Declining first shows this second dialog; its left button does nothing
                        // and leaves float_windown_open_flag unset, so the explanation appears
                        // again next time.
                        exitDialog.setMargin(25).setOutCancel(false).show(getSupportFragmentManager());
                        exitDialog.setHandleBtnListener(new TwoBtnDialog.TwoBtnClickListener() {
                            @Override
                            public void onLeftClick() {
                            }

                            @Override
                            public void onRightClick() {
                                // Marking the prompt as shown before leaving makes later calls
                                // skip the dialogs.
                                SharedPrefs.put("float_windown_open_flag", true);
                                startActivityForResult(VestHomeFragment.overlayPermissionIntent(mContext), 5004);
                            }
                        });
                    }

                    @Override
                    public void open() {
                        SharedPrefs.put("float_windown_open_flag", true);
                        startActivityForResult(VestHomeFragment.overlayPermissionIntent(mContext), 5004);
                    }
                });
            } else {
                SharedPrefs.put("float_windown_open_flag", true);
                startActivityForResult(VestHomeFragment.overlayPermissionIntent(mContext), 5004);
            }
        } else {
            SharedPrefs.put("float_windown_flag", true);
            //直接开启浮窗，发送通知
            EventBusUtils.sendEvent(new BaseEvent<>(BusEntity.Update_Switch_Btn));
        }
    }

    //动态权限申请
    private void checkPermissions() {
        if (PermissionsUtil.hasPermission(mContext, storagePermissions)) {
            requestFloatWindow();
        } else {
            PermissionsUtil.requestPermission(mContext,
                    new PermissionListener() {
                        @Override
                        public void permissionDenied(@NonNull String[] permissionsDenied) {
                            // Denial forces the floating-window flag off and broadcasts it, so the
                            // switch shown elsewhere reflects the off state.
                            ToastUtils.show(mContext, "请开启相关权限，否则无法正常使用该功能~");
                            SharedPrefs.put("float_windown_flag", false);
                            EventBusUtils.sendEvent(new BaseEvent<>(BusEntity.Update_Switch_Btn));
                        }

                        @Override
                        public void permissionGranted(@NonNull String[] permissionsGranted) {
                            requestFloatWindow();
                        }
                    }, storagePermissions, false, null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is handled; repeats from a held key have a non-zero repeat
        // count and fall through.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            handleBackPress();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    private long lastBackTime = 0;

    public void handleBackPress() {
        // Exit needs two presses within 2000 ms, and since lastBackTime starts at 0 the first
        // press always toasts; presses at 10,000 and 11,500 ms differ by 1,500 and finish, while
        // 10,000 and 12,500 differ by 2,500, so the second toasts again and restarts the window.
        if ((System.currentTimeMillis() - lastBackTime) > 2000) {
            ToastUtils.show(mContext, "再点击一次返回桌面");
            lastBackTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        pageState = PageState.BACKGROUND;
    }

    @Override
    protected void onResume() {
        super.onResume();
        pageState = PageState.FOREGROUND;
        // Runs once per return from the overlay settings screen; if the permission is still
        // missing, nothing is stored or broadcast.
        if (returnFromSettings) {
            returnFromSettings = false;
            if (Settings.canDrawOverlays(mContext)) {
                SharedPrefs.put("float_windown_flag", true);
                EventBusUtils.sendEvent(new BaseEvent<>(BusEntity.Update_Switch_Btn));
            }
        }
    }

    @Override
    public void receiveEvent(BaseEvent event) {
        super.receiveEvent(event);
        // To_Back_Home switches to the first tab; Close_Member_Page offers the reward ad only when
        // the look_reward_ad option is enabled; Reset_User_Login sends the user to the login
        // screen.
        if (event.getType() == BusEntity.To_Back_Home) {
            //切换第一个tab
            fragmentTabs.setCurrentTab(0);
        } else if (event.getType() == BusEntity.Close_Member_Page) {
            if (AdOptionUtil.INSTANCE.isAdEnabled("look_reward_ad")) {
                showRewardDialog();
            }
        }else if (event.getType() == BusEntity.Reset_User_Login){
            //重新登录
            ToastUtils.show(mContext,"请重新登录~");
            WeChatLoginActivity.Companion.start(mContext, AppConstants.getLoginChannels());
        }
    }

    private void showRewardDialog() {
        // VIP users never see the prompt, and a prompt that is already visible is not stacked;
        // each showing creates a fresh dialog.
        if (AhzyLib.INSTANCE.userIsVip(mContext)) {
            return;
        }
        if (rewardDialog != null && rewardDialog.isVisible()) {
            return;
        }
        rewardDialog = LookAdVideoTipsDialog.newInstance();
        rewardDialog.setMargin(45).setOutCancel(false).show(getSupportFragmentManager(), LookAdVideoTipsDialog.class.getName());
        rewardDialog.setClickListener(this::onRewardDialogClick);
    }

    private void onRewardDialogClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_look_advideo) {
            rewardDialog.dismiss();
            //调用广告
            if (rewardAd == null) {
                // The helper is created on demand and released when its video closes, so each
                // watch uses a fresh instance.
                rewardAd = new RewardAdHelper(this, this, new SimpleRewardAdListener() {
                    @Override
                    public void onReward(@Nullable ATAdInfo adInfo) {
                        super.onReward(adInfo);
                        rewarded = true;
                    }

                    @Override
                    public void onRewardedVideoAdClosed(@Nullable ATAdInfo adInfo) {
                        super.onRewardedVideoAdClosed(adInfo);
                        // Permissions are requested only when a reward was earned before closing;
                        // closing early just releases the helper.
                        if (rewarded) {
                            rewarded = false;
                            checkPermissions();
                        }
                        rewardAd.release();
                        rewardAd = null;
                    }
                });
            }
            rewardAd.autoShow("YOUR_PLACEMENT_ID", null);
        } else if (id == R.id.tv_open_vip) {
            rewardDialog.dismiss();
            // Opening VIP requires login: without stored user info the login screen opens,
            // otherwise the member page.
            if (AhzyLib.INSTANCE.getUserInfo(mContext) == null) {
                ToastUtils.show(mContext, "请先登录~");
                WeChatLoginActivity.Companion.start(mContext, AppConstants.getLoginChannels());
            } else {
                ToastUtils.show(mContext, "请先开通VIP");
                MainActivity.this.startActivity(new Intent(mContext, MemberDetailActivity.class));
            }
        }
    }

    @NonNull
    @Override
    public PageState getPageState() {
        return pageState;
    }

}
