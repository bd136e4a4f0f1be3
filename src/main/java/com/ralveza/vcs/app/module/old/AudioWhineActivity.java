/*
 * Applies a voice effect, an optional background scene and a tempo/pitch pass to the audio file
 * passed in the "path" extra, then lets the user play, save or share the result. Clicking an item
 * on either grid page, or pressing save, starts a chain of up to three asynchronous editor calls.
 * Each call's success callback reads mProcessState to pick the next step and feeds it the previous
 * step's output file. Intermediate and finished files are cached in mProcessedSourceFiles under
 * keys built from the two selected indices plus tempo and pitch, so a selection that was already
 * processed is played or saved without running the chain again. Saving stores a record through
 * FileBeanHelper and opens MyWhineListActivity; sharing goes through a delay picker and a
 * permission check.
 */
package com.ralveza.vcs.app.module.old;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.welsalia.frame.rxbase.utils.LogUtil;

import com.welsalia.frame.base.BaseActivity;
import com.welsalia.frame.bean.VoiceContBean;
import com.welsalia.frame.common.BusEntity;
import com.welsalia.frame.rxbase.eventbus.BaseEvent;
import com.welsalia.frame.rxbase.eventbus.EventBusUtils;
import com.welsalia.frame.rxbase.utils.RxView;
import com.github.dfqin.grantor.PermissionsUtil;
import com.github.dfqin.grantor.PermissionListener;
import com.huawei.hms.audioeditor.sdk.ChangeSoundCallback;
import com.huawei.hms.audioeditor.sdk.ChangeVoiceOption;
import com.huawei.hms.audioeditor.sdk.HAEChangeVoiceFile;
import com.huawei.hms.audioeditor.sdk.HAESceneFile;
import com.huawei.hms.audioeditor.sdk.HAETempoPitch;
import com.ralveza.vcs.app.R;
import com.ralveza.vcs.app.data.adapter.MyViewPagerAdapter;
import com.ralveza.vcs.app.data.adapter.SpecialListAdapter;
import com.ralveza.vcs.app.data.bean.SpecialBean;
import com.ralveza.vcs.app.db.FileBeanHelper;
import com.ralveza.vcs.app.dialog.EditNameDialog;
import com.ralveza.vcs.app.dialog.PlayRecordDialog;
import com.ralveza.vcs.app.dialog.ProgressDialog;
import com.ralveza.vcs.app.dialog.SetDelayedDialog;
import com.ralveza.vcs.app.dialog.ShareDialog;
import com.ralveza.vcs.app.dialog.TwoBtnDialog;
import com.ralveza.vcs.app.util.AppConstants;
import com.ralveza.vcs.app.util.AudioDurationUtil;
import com.ralveza.vcs.app.util.AudioPlaybackUtil;
import com.ralveza.vcs.app.util.AudioPlayerManager;
import com.ralveza.vcs.app.util.DurationFormatter;
import com.ralveza.vcs.app.util.TimeUtils;
import com.ralveza.vcs.app.util.view.PlayVoiceView;

import app.support.SharedPrefs;
import app.support.StringUtils;
import app.support.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 功能描述：音频变声
 */
@ContentView(R.layout.activity_audio_whine)
public class AudioWhineActivity extends BaseActivity {

    /**
     * These are values of mProcessState and changeType. mProcessState walks 1, 2, then the literal
     * 3 for the tempo/pitch stage, and back to 0. STEP_TEMPO_PITCH (5) is only used here as a
     * changeType telling applyVoiceChange which editor to run, not as a state value.
     */
    public static final int STEP_NONE = 0;
    public static final int STEP_ACOUSTIC = 1;
    public static final int STEP_SCENE = 2;
    public static final int STEP_TEMPO_PITCH = 5;
    /**
     * Set on every accepted onSuccess, intermediate steps included.
     */
    public String lastOutputPath; //最后一次变声后的文件路径

    @ViewInject(R.id.iv_left_back)
    public ImageView iv_left_back;
    @ViewInject(R.id.iv_right_home)
    public ImageView iv_right_home;
    @ViewInject(R.id.iv_play_voice)
    public ImageView iv_play_voice;
    @ViewInject(R.id.play_voice)
    public PlayVoiceView play_voice;
    @ViewInject(R.id.viewpager)
    public ViewPager viewpager;
    @ViewInject(R.id.tv_btn_save)
    public TextView tv_btn_save;
    @ViewInject(R.id.tv_btn_share)
    public TextView tv_btn_share;
    @ViewInject(R.id.tv_record_time)
    public TextView tv_record_time;
    public View view_01;
    public View view_02;
    /**
     * Page 0 holds the acoustic grid and page 1 the scene grid, in the order initViewPager adds
     * them.
     */
    public List<View> mViewList = new ArrayList<View>();//ViewPager页面
    public List<SpecialBean> acousticgroupBeans;
    public RecyclerView recyclerView_01;
    public SpecialListAdapter mAdapter_01;
    public List<SpecialBean> backdropgroupBeans;
    public RecyclerView recyclerView_02;
    public SpecialListAdapter mAdapter_02;
    public HAEChangeVoiceFile voiceFile;
    public ChangeVoiceOption voiceOption;
    public HAESceneFile sceneFile;
    public HAETempoPitch tempoPitch;
    /**
     * Index 0 on both grids means no effect: with both at 0 the source file is played directly,
     * and backdrop 0 makes a chain skip the scene step.
     */
    public int selectedAcousticIndex = 0;  // 当前选中的声学包索引
    public int selectedBackdropIndex = 0;  // 当前选中的背景声索引
    // The selection a chain was started for: its scene step and cache keys use it, not the
    // selection at completion.
    public int runAcousticIndex = 0;
    public int runBackdropIndex = 0;
    /**
     * Every chain that starts from scratch reads this file, and save shows a toast instead of
     * processing when it is empty.
     */
    public String sourcePath; //音源路径
    /**
     * Only onSuccess advances it; onFail and the end of stage 3 set it back to 0.
     */
    public int mProcessState = 0;  // 状态标示：0-无操作，1-正在进行声学包变声，2-正在进行场景音效，3-正在进行变速变调
    /**
     * Read only at stage 3: true opens the name dialog, false plays the result.
     */
    public boolean mSaveAfterProcess = false;  // 标记变声完成后是否需要保存
    /**
     * Also reused as the record name on save, so it is the name of the last step started, not of
     * the chain's first step.
     */
    public String mCurrentProcessOutputName = "";//当前处理文件名
    /**
     * Holds two kinds of entries: "sound_A_env_B" for the file after the acoustic and scene steps,
     * and that key plus "_tempo_pitch" for the finished file. Example: acoustic 2, scene 3, tempo
     * and pitch 1.0 give "sound_2_env_3" and "sound_2_env_3_1.0_1.0".
     */
    public Map<String, String> mProcessedSourceFiles = new HashMap<>(); //变声后的文件索引
    /**
     * Set by startVoiceChange. applyVoiceChange dispatches on it, while onSuccess dispatches on
     * mProcessState instead.
     */
    public int changeType = 0; // 处理类型：1-声学包变声，2-场景音，5-变速变调
    /**
     * Tempo and pitch are part of every finished-file key. If either changes, finished-file
     * lookups miss while scene-step entries still hit, so only the tempo/pitch step reruns.
     */
    public float tempo = 1.f;
    public float pitch = 1.f;
    public PlayRecordDialog playRecordDialog = null;
    public ProgressDialog progressDialog = null;
    /**
     * All three are checked together before sharing. A share goes ahead at once only if every one
     * is held; otherwise it waits for the request callback to report them granted.
     */
    public static final String[] TARGET_PERMISSION = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO
    };

    @Override
    public void initData(Bundle savedInstanceState) {
        sourcePath = getIntent().getStringExtra("path");
        initViewPager();
        // Shows the source file's duration; processed files do not update this text.
        tv_record_time.setText(DurationFormatter.formatDuration(AudioDurationUtil.getFileDuration(sourcePath)));
        initLabData();
    }

    /**
     * Creates the two pages and their recycler views. initView attaches adapters to
     * recyclerView_01 and recyclerView_02, which are only assigned here, so this must run first.
     */
    public final void initViewPager() {
        view_01 = LayoutInflater.from(activity).inflate(R.layout.view_whine_soundtrack_layout, null);
        view_02 = LayoutInflater.from(activity).inflate(R.layout.view_whine_bgsound_layout, null);
        mViewList.add(view_01);
        mViewList.add(view_02);
        MyViewPagerAdapter myViewPagerAdapter = new MyViewPagerAdapter(mViewList);
        viewpager.setAdapter(myViewPagerAdapter);
        recyclerView_01 = view_01.findViewById(R.id.recyclerView_01);
        GridLayoutManager gridLayoutManager_01 = new GridLayoutManager(activity, 4);//设置每行显示4个
        recyclerView_01.setLayoutManager(gridLayoutManager_01);
        recyclerView_02 = view_02.findViewById(R.id.recyclerView_02);
        GridLayoutManager gridLayoutManager_02 = new GridLayoutManager(activity, 4);//设置每行显示4个
        recyclerView_02.setLayoutManager(gridLayoutManager_02);
    }

    /**
     * Sets the editor defaults used until the first click: a male speaker with the SEASONED voice
     * type, scene type 0, and the tempo and pitch fields (1.0 each initially). Later clicks
     * overwrite the voice type and scene type on these same shared objects before each run.
     */
    public final void initLabData() {
        //初始化算法
        voiceFile = new HAEChangeVoiceFile();
        voiceOption = new ChangeVoiceOption();
        voiceOption.setSpeakerSex(ChangeVoiceOption.SpeakerSex.MALE);
        voiceOption.setVoiceType(ChangeVoiceOption.VoiceType.SEASONED);
        voiceFile.changeVoiceOption(voiceOption);

        sceneFile = new HAESceneFile();
        sceneFile.setTypeOfFile(0);

        tempoPitch = new HAETempoPitch();
        tempoPitch.changeTempoAndPitchOfFile(tempo, pitch);
    }

    @Override
    public void initListener() {
        super.initListener();
        // One handler serves all five views listed after the lambda.
        RxView.setOnClickListeners(view -> {
            int id = view.getId();
            if (id == R.id.iv_left_back) {

                // Only the confirm (right) button finishes the screen; cancel just closes the
                // dialog.
                TwoBtnDialog twoBtnDialog = TwoBtnDialog.create("是否确认返回？", "返回后不保存任何数据", "取消", "确认");
                twoBtnDialog.setMargin(45).setOutCancel(false).show(getSupportFragmentManager(), TwoBtnDialog.class.getName());

                twoBtnDialog.setHandleBtnListener(new TwoBtnDialog.TwoBtnClickListener() {
                    @Override
                    public void onRightClick() {
                        twoBtnDialog.dismiss();
                        finish();
                    }

                    @Override
                    public void onLeftClick() {
                        twoBtnDialog.dismiss();
                    }
                });
            } else if (id == R.id.iv_right_home) {
                // The same event is sent after a save.
                EventBusUtils.sendEvent(new BaseEvent<>(BusEntity.To_Back_Home));
                finish();
            } else if (id == R.id.iv_play_voice) {
                //播放
                if (selectedAcousticIndex == 0 && selectedBackdropIndex == 0) {
                    playAudio(sourcePath);
                } else {
                    //有对应缓存则直接播放
                    String key = "sound_" + selectedAcousticIndex + "_env_" + selectedBackdropIndex;
                    String keyPitch = key + "_" + tempo + "_" + pitch;
                    String path = mProcessedSourceFiles.get(key);
                    // This local sourcePath hides the field and holds the finished file for the
                    // current selection.
                    String sourcePath = mProcessedSourceFiles.get(keyPitch);
                    if (StringUtils.isNotEmpty(sourcePath)) {
                        playAudio(sourcePath);
                    }
                }
            } else if (id == R.id.tv_btn_save) {
                if (StringUtils.isEmpty(sourcePath)) {
                    ToastUtils.show(activity, "请先开始录音!~");
                    return;
                }
                //判断是否有缓存，有-则保存文件弹窗编辑可以保存，没有-进行变声
                String key = "sound_" + selectedAcousticIndex + "_env_" + selectedBackdropIndex + "_" + tempo + "_" + pitch;
                String path = mProcessedSourceFiles.get(key);
                if (StringUtils.isNotEmpty(path)) {
                    VoiceContBean vc = new VoiceContBean();
                    // The record name is whatever output name was set last; after a completed
                    // chain, that is the tempo/pitch step's timestamp.
                    vc.setName(mCurrentProcessOutputName);
                    vc.setPath(path);
                    vc.setState(1);
                    vc.setTime(TimeUtils.formatTime(System.currentTimeMillis()));

                    // 弹出编辑名称对话框
                    EditNameDialog dialog = EditNameDialog.newInstance(vc);
                    dialog.setMargin(35).setOutCancel(false).show(getSupportFragmentManager(), EditNameDialog.class.getName());

                    dialog.setChangeFileNameListener(v -> {
                        FileBeanHelper.getInstance().insertFileBean(v);
                        ToastUtils.show(activity, "保存成功~");
                        EventBusUtils.sendEvent(new BaseEvent<>(BusEntity.To_Back_Home));
                        Intent i = new Intent(activity, MyWhineListActivity.class);
                        startActivity(i);
                        dialog.dismiss();
                        finish();
                    });
                } else {//进行变声
                    mProcessState = STEP_ACOUSTIC;
                    mSaveAfterProcess = true;
                    // 应用当前选择的声学包变声
                    if (acousticgroupBeans != null) {
                        // The voice type comes from the acoustic list here, while onSuccess takes
                        // the scene type from backdropgroupBeans, so both selections reach the
                        // chain.
                        SpecialBean selectedItem = acousticgroupBeans.get(selectedAcousticIndex);
                        if (selectedItem != null) {
                            // 应用变声效果
                            voiceOption.setVoiceType(selectedItem.getVoiceType());
                            voiceFile.changeVoiceOption(voiceOption);
                            // Save always begins at the acoustic step; the scene step is skipped
                            // (state 2) when no scene is selected.
                            mProcessState = selectedBackdropIndex == 0 ? STEP_SCENE : STEP_ACOUSTIC;
                            runAcousticIndex = selectedAcousticIndex;
                            runBackdropIndex = selectedBackdropIndex;
                            // Example: acoustic 1 and scene 0 set state 2, so the acoustic output
                            // goes straight to tempo/pitch and is cached as "sound_1_env_0".
                            startVoiceChange(STEP_ACOUSTIC, sourcePath);
                        }
                    }
                }
            } else if (id == R.id.tv_btn_share) {
                // Sharing uses the finished file of the current selection, and falls back to the
                // source file if that selection has not been processed yet.
                String sharePath = mProcessedSourceFiles.get("sound_" + selectedAcousticIndex + "_env_"
                        + selectedBackdropIndex + "_" + tempo + "_" + pitch);
                if (StringUtils.isNotEmpty(sharePath)) {
                    showShareDialog(sharePath);
                } else {
                    showShareDialog(sourcePath);
                }
            }
        }, iv_left_back, iv_right_home, iv_play_voice, tv_btn_save, tv_btn_share);
    }

    /**
     * Fills both grids and installs their click handlers. Each click stops playback, marks only
     * the clicked row as selected, then takes the cheapest path: play the source for selection
     * 0/0, play a finished cached file, run only tempo/pitch on a cached scene-step file, or start
     * the chain from the source.
     */
    @Override
    public void initView() {
        // 初始化自定义适配器
        if (mAdapter_01 == null) {
            mAdapter_01 = new SpecialListAdapter();
        }

        recyclerView_01.setAdapter(mAdapter_01);
        acousticgroupBeans = AppConstants.getAcousticItems(activity);
        mAdapter_01.setNewData(acousticgroupBeans);

        // 设置点击监听
        mAdapter_01.setOnItemClickListener((adapter, view, position) -> {
            //停止播放
            AudioPlayerManager.getInstance().stop();
            runOnUiThread(() -> resetPlayState());
            // 更新选中状态
            SpecialBean clickedItem = (SpecialBean) adapter.getItem(position);
            selectedAcousticIndex = position;

            // 更新所有项的选中状态
            List<SpecialBean> allItems = adapter.getData();
            // Selection is a flag on each bean; clearing every other row keeps exactly one row
            // marked before setNewData redraws the list.
            for (int i = 0; i < allItems.size(); i++) {
                allItems.get(i).setSelected(i == position);
            }
            // 刷新适配器
            mAdapter_01.setNewData(allItems);
            // 应用选中项的效果
            if (selectedAcousticIndex == 0 && selectedBackdropIndex == 0) {
                playAudio(sourcePath);
            } else {
                //先查找是否有对应缓存，有则直接播放，没有进行变声
                String key = "sound_" + selectedAcousticIndex + "_env_" + selectedBackdropIndex;
                String keyPitch = key + "_" + tempo + "_" + pitch;
                String path = mProcessedSourceFiles.get(key);
                String pathPitch = mProcessedSourceFiles.get(keyPitch);
                // A finished file is played first. Failing that, the scene-step file lets only the
                // tempo/pitch step run.
                if (StringUtils.isNotEmpty(pathPitch)) {
                    playAudio(pathPitch);
                } else if (StringUtils.isEmpty(pathPitch) && StringUtils.isNotEmpty(path)) {
                    // The literal 3 is the tempo/pitch stage, so onSuccess stores this result
                    // under the finished key and plays it.
                    mProcessState = 3;
                    //播放变调变速
                    mSaveAfterProcess = false;
                    runAcousticIndex = selectedAcousticIndex;
                    runBackdropIndex = selectedBackdropIndex;
                    startVoiceChange(STEP_TEMPO_PITCH, path);
                } else if (clickedItem != null) {
                    // 应用变声效果
                    voiceOption.setVoiceType(clickedItem.getVoiceType());
                    voiceFile.changeVoiceOption(voiceOption);
                    //判断是否有场景音
                    if (selectedBackdropIndex == 0) {
                        mProcessState = STEP_SCENE;//无场景音，跳过场景音步骤
                    } else {
                        mProcessState = STEP_ACOUSTIC;
                    }
                    mSaveAfterProcess = false;
                    runAcousticIndex = selectedAcousticIndex;
                    runBackdropIndex = selectedBackdropIndex;
                    startVoiceChange(STEP_ACOUSTIC, sourcePath);
                }
            }
        });

        // 初始化自定义适配器
        if (mAdapter_02 == null) {
            mAdapter_02 = new SpecialListAdapter();
        }
        recyclerView_02.setAdapter(mAdapter_02);
        backdropgroupBeans = AppConstants.getBackdropItems(activity);
        mAdapter_02.setNewData(backdropgroupBeans);

        // 设置点击监听
        mAdapter_02.setOnItemClickListener((adapter, view, position) -> {
            //停止播放
            AudioPlayerManager.getInstance().stop();
            runOnUiThread(() -> resetBgPlayState());
            //更新选中状态
            SpecialBean clickedItem = acousticgroupBeans.get(selectedAcousticIndex);
            selectedBackdropIndex = position;
            // 更新所有项的选中状态
            List<SpecialBean> allItems = adapter.getData();
            for (int i = 0; i < allItems.size(); i++) {
                allItems.get(i).setSelected(i == position);
            }
            // 刷新适配器
            mAdapter_02.setNewData(allItems);
            // 应用选中项的效果
            if (selectedAcousticIndex == 0 && selectedBackdropIndex == 0) {
                playAudio(sourcePath);
            } else {
                //先查找是否有对应缓存，有则直接播放，没有进行变声
                String key = "sound_" + selectedAcousticIndex + "_env_" + selectedBackdropIndex;
                String keyPitch = key + "_" + tempo + "_" + pitch;
                String path = mProcessedSourceFiles.get(key);
                String pathPitch = mProcessedSourceFiles.get(keyPitch);
                if (StringUtils.isNotEmpty(pathPitch)) {
                    playAudio(pathPitch);
                } else if (StringUtils.isEmpty(pathPitch) && StringUtils.isNotEmpty(path)) {
                    //用缓存文件继续处理
                    mSaveAfterProcess = false;
                    mProcessState = 3;
                    // The cached file already has its scene, so only the tempo/pitch step runs;
                    // state 3 makes its callback store and play the result.
                    runAcousticIndex = selectedAcousticIndex;
                    runBackdropIndex = selectedBackdropIndex;
                    startVoiceChange(STEP_TEMPO_PITCH, path);
                } else if (selectedAcousticIndex == 0) {
                    //用源文件变声
                    sceneFile.setTypeOfFile(backdropgroupBeans.get(selectedBackdropIndex).getTypeOfFile());
                    mProcessState = STEP_SCENE;
                    mSaveAfterProcess = false;
                    runAcousticIndex = selectedAcousticIndex;
                    runBackdropIndex = selectedBackdropIndex;
                    startVoiceChange(STEP_SCENE, sourcePath);

                } else if (clickedItem != null) {
                    // 声学包有先变音
                    voiceOption.setVoiceType(clickedItem.getVoiceType());
                    voiceFile.changeVoiceOption(voiceOption);
                    //判断是否有场景音
                    if (selectedBackdropIndex == 0) {
                        mProcessState = STEP_SCENE;//无场景音，跳过场景音步骤
                    } else {
                        mProcessState = STEP_ACOUSTIC;
                    }
                    mSaveAfterProcess = false;
                    runAcousticIndex = selectedAcousticIndex;
                    runBackdropIndex = selectedBackdropIndex;
                    startVoiceChange(STEP_ACOUSTIC, sourcePath);
                }
            }
        });
    }

    /**
     * 分享弹窗
     */
    public final void showShareDialog(String path) {
        // The QQ and WeChat buttons pass mode 1 and 2 on to the delay picker; other clicks in the
        // dialog do nothing here.
        ShareDialog dialog = ShareDialog.newInstance();
        dialog.setOutCancel(false).setShowBottom(true).show(getSupportFragmentManager(), ShareDialog.class.getName());

        dialog.setClickListener(v -> {
            int id = v.getId();
            if (id == R.id.tv_share_qq) {
                //弹出延时时间选择
                showDelayDialog(path, 1);
                dialog.dismiss();
            } else if (id == R.id.tv_share_wechat) {
                showDelayDialog(path, 2);
                dialog.dismiss();
            }
        });
    }

    //延时时间弹窗
    public final void showDelayDialog(String originalSound, int mode) {
        // The delay is chosen first, and sharing starts only from the picker's callback, using the
        // path and mode passed to this method.
        SetDelayedDialog setDelayedDialog = SetDelayedDialog.newInstance();
        setDelayedDialog.setOutCancel(false).setShowBottom(true).show(getSupportFragmentManager(), SetDelayedDialog.class.getName());
        setDelayedDialog.setItemSetTimeListener(time -> {
            shareAfterDelay(mode, originalSound, time);
        });
    }

    //分享
    private void shareAfterDelay(int mode, String originalSoundPath, int delaySeconds) {
        // Stores the delay in milliseconds, so 5 seconds becomes 5000; the long literal keeps the
        // multiplication in long arithmetic.
        SharedPrefs.putLong("delayed_time", delaySeconds * 1000L);
        if (mode == 1) {//qq分享
            // If every permission is already held, the share runs at once. Otherwise it runs from
            // permissionGranted, and a denial only shows a toast.
            if (PermissionsUtil.hasPermission(activity, TARGET_PERMISSION)) {
                AudioPlaybackUtil.shareAudioToQQ(activity, originalSoundPath);
            } else {
                PermissionsUtil.requestPermission(activity, new PermissionListener() {
                    @Override
                    public void permissionDenied(@NonNull String[] permission) {
                        ToastUtils.show(activity, "请允许权限，否则无法正常使用!~");
                    }

                    @Override
                    public void permissionGranted(@NonNull String[] permission) {
                        //分享到qq
                        AudioPlaybackUtil.shareAudioToQQ(activity, originalSoundPath);
                    }
                }, TARGET_PERMISSION, false, null);
            }
        } else if (mode == 2) {
            if (PermissionsUtil.hasPermission(activity, TARGET_PERMISSION)) {
                AudioPlaybackUtil.shareAudioToWeChat(activity, originalSoundPath);
            } else {
                PermissionsUtil.requestPermission(activity, new PermissionListener() {
                    @Override
                    public void permissionDenied(@NonNull String[] permission) {
                        ToastUtils.show(activity, "请允许权限，否则无法正常使用!~");
                    }

                    @Override
                    public void permissionGranted(@NonNull String[] permission) {
                        //分享到微信
                        AudioPlaybackUtil.shareAudioToWeChat(activity, originalSoundPath);
                    }
                }, TARGET_PERMISSION, false, null);

            }
        }
    }

    //播放音频
    public final void playAudio(String path) {
        // The listener callbacks drive the waveform view and the play/pause icon. playRecordDialog
        // is shown on start and dismissed on completion only when it is not null.
        AudioPlayerManager.getInstance().play(path, new AudioPlayerManager.PlaybackListener() {
            @Override
            public void onStart() {
                play_voice.start();
                if (playRecordDialog != null) {
                    playRecordDialog.setMargin(100).setOutCancel(false).show(getSupportFragmentManager());
                }

                iv_play_voice.setImageResource(R.mipmap.icon_btn_audio_pause);
            }

            @Override
            public void onStop() {
                play_voice.stop();
                iv_play_voice.setImageResource(R.mipmap.icon_btn_audio_play);
            }

            @Override
            public void onComplete() {
                play_voice.stop();
                iv_play_voice.setImageResource(R.mipmap.icon_btn_audio_play);
                if (playRecordDialog != null) {
                    playRecordDialog.dismiss();
                }
            }
        });
    }

    /**
     * 执行变声操作
     */
    public final void startVoiceChange(int processType, String sourcePath) {
        // Callers set mProcessState and the run indices before this, because the shared editor
        // callback reads them when the step finishes.
        changeType = processType;
        applyVoiceChange(sourcePath);
    }

    /**
     * 应用变声
     */
    public final void applyVoiceChange(String sourcePath) {
        //设置输出文件名
        mCurrentProcessOutputName = "" + System.currentTimeMillis();
        // The output name assigned just above is new for each step, and onSuccess matches against
        // it, so starting any step causes results from steps started earlier to be dropped. The
        // progress dialog is created once and reused.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.newInstance("变声中");
        }

        // The dialog is shown only when the acoustic step starts; stage 3 and onFail dismiss it.
        if (changeType == STEP_ACOUSTIC) {
            progressDialog.setMargin(50).setOutCancel(true).show(getSupportFragmentManager(), ProgressDialog.class.getName());
            // 重新应用变声效果
            voiceFile.changeVoiceOption(voiceOption);
            voiceFile.applyAudioFile(sourcePath, AppConstants.getRecordDirectory(activity), mCurrentProcessOutputName, changeCallback);
        } else if (changeType == STEP_SCENE) {
            //应用场景音
            sceneFile.applyAudioFile(sourcePath, AppConstants.getRecordDirectory(activity), mCurrentProcessOutputName, changeCallback);
        } else if (changeType == STEP_TEMPO_PITCH) {
            //播放变调变速
            tempoPitch.changeTempoAndPitchOfFile(tempo, pitch);
            // Tempo and pitch are pushed to the editor just before each run, so the finished file
            // matches the values used in its cache key.
            tempoPitch.applyAudioFile(sourcePath, AppConstants.getRecordDirectory(activity), mCurrentProcessOutputName, changeCallback);
        }
    }

    // 重置声学包播放状态
    private void resetPlayState() {
        // Both reset methods do the same thing: stop the waveform view and show the play icon.
        play_voice.stop();
        iv_play_voice.setImageResource(R.mipmap.icon_btn_audio_play);
    }

    // 重置场景音播放状态
    private void resetBgPlayState() {
        play_voice.stop();
        iv_play_voice.setImageResource(R.mipmap.icon_btn_audio_play);
    }

    /**
     * 保存文件
     */
    private void saveVoiceAndFinish(EditNameDialog dialog, VoiceContBean voiceContBean) {
        // Performs the same steps as the cached branch of save: insert the record, notify home,
        // open the list screen, then close this one.
        FileBeanHelper.getInstance().insertFileBean(voiceContBean);
        ToastUtils.show(activity, "保存成功！");
        EventBusUtils.sendEvent(new BaseEvent<>(BusEntity.To_Back_Home));
        Intent i = new Intent(activity, MyWhineListActivity.class);
        startActivity(i);
        dialog.dismiss();
        finish();
    }

    /**
     * One callback is shared by all three editors, so it tells steps apart by mProcessState, not
     * by which editor called it.
     */
    public ChangeSoundCallback changeCallback = new ChangeSoundCallback() {
        @Override
        public void onSuccess(String outAudioPath) {
            LogUtil.d("变声器>>>ChangeSoundCallback onSuccess：" + outAudioPath);
            // The result of a chain that a later click restarted is dropped: only the latest
            // step's file carries mCurrentProcessOutputName.
            if (!outAudioPath.contains(mCurrentProcessOutputName)) {
                return;
            }
            lastOutputPath = outAudioPath;
            // Keyed by the selection the chain was started for, so a selection changed mid-run
            // does not take this result.
            String key = "sound_" + runAcousticIndex + "_env_" + runBackdropIndex;
            // mProcessState is read here, not changeType, so a caller that sets mProcessState to 2
            // before starting step one makes the scene output skip straight to tempo/pitch; the
            // click handlers and save rely on that when no scene is selected.
            if (mProcessState == STEP_ACOUSTIC) {
                // Stage 1 is done: the voice-changed file becomes the scene step's input, with the
                // scene type of the selection the run started for.
                mProcessState = STEP_SCENE;
                //拿变声后的文件进行场景音
                sceneFile.setTypeOfFile(backdropgroupBeans.get(runBackdropIndex).getTypeOfFile());
                startVoiceChange(STEP_SCENE, outAudioPath);
            } else if (mProcessState == STEP_SCENE) {
                // The scene-step output is cached before tempo/pitch runs, so a later click on
                // this selection with different tempo or pitch can restart from it.
                mProcessState = 3;
                mProcessedSourceFiles.put(key, outAudioPath);
                startVoiceChange(STEP_TEMPO_PITCH, outAudioPath);
            } else if (mProcessState == 3) {
                // Example: run indices 2 and 3 with tempo and pitch 1.0 store the file under
                // "sound_2_env_3_1.0_1.0", the key that play, save and share look up.
                mProcessedSourceFiles.put(key + "_" + tempo + "_" + pitch, outAudioPath);
                try {
                    // The dismiss is wrapped so that an exception is only printed and the chain
                    // still finishes; a scene-only run never showed the dialog.
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 如果标记需要保存
                if (mSaveAfterProcess) {
                    VoiceContBean vc = new VoiceContBean();
                    vc.setName(mCurrentProcessOutputName);
                    vc.setPath(outAudioPath);
                    vc.setState(1);
                    vc.setTime(TimeUtils.formatTime(System.currentTimeMillis()));

                    // 弹出编辑名称对话框
                    EditNameDialog dialog = EditNameDialog.newInstance(vc);
                    dialog.setMargin(35).setOutCancel(false).show(getSupportFragmentManager(), EditNameDialog.class.getName());

                    dialog.setChangeFileNameListener(v -> {
                        saveVoiceAndFinish(dialog, v);
                    });
                } else {
                    playAudio(outAudioPath);
                }
                // Reset last, so the chain is idle again whichever branch ran.
                mProcessState = STEP_NONE;
            }
        }

        @Override
        public void onFail(int errorCode) {
            LogUtil.d("变声器>>>ChangeSoundCallback onFail：" + errorCode);
            // A failure ends the chain: back to no operation, and its progress dialog is closed.
            mProcessState = STEP_NONE;
            try {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Cancellation leaves mProcessState and the progress dialog unchanged.
        @Override
        public void onCancel() {
        }

        @Override
        public void onProgress(int progress) {
            // Progress is only logged.
            LogUtil.d("变声器>>>ChangeSoundCallback onProgress：" + progress);
        }
    };
}
