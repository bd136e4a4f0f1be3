/*
 * Applies a voice effect, an environment effect and a tempo/pitch step to a recorded file, then
 * plays, saves or shares the result. Two grids on a two-page pager set voiceIndex and envIndex.
 * Each click either plays a cached result or starts a chain of editor runs through applyStep and
 * applyEffect, whose single callback moves pipelineStep from voice change to scene to tempo/pitch,
 * feeding each output file into the next run. Before applyStep is called, the caller must set
 * pipelineStep, runVoiceIndex, runEnvIndex and saveAfterChange. Intermediate and final paths are
 * cached in soundCache by selection, and a finished chain is either played or offered in a name
 * dialog that stores it through FileBeanHelper.
 */
package com.ralveza.vcs.app.activity;

import app.support.SharedPrefs;
import app.support.ToastUtils;
import app.support.StringUtils;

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

import com.welsalia.frame.bean.VoiceContBean;
import com.welsalia.frame.common.BusEntity;
import com.welsalia.frame.rxbase.eventbus.BaseEvent;
import com.welsalia.frame.rxbase.eventbus.EventBusUtils;
import com.welsalia.frame.rxbase.utils.RxView;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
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
import com.ralveza.vcs.app.module.old.MyWhineListActivity;
import com.ralveza.vcs.app.util.AppConstants;
import com.ralveza.vcs.app.util.AudioPlaybackUtil;
import com.ralveza.vcs.app.util.AudioPlayerManager;
import com.ralveza.vcs.app.util.FileUtils;
import com.ralveza.vcs.app.util.TimeUtils;
import com.ralveza.vcs.app.view.PlayVoiceView;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import base.BaseActivity;

import com.welsalia.frame.rxbase.utils.LogUtil;

/**
 * Page: 变声录音
 */
@ContentView(R.layout.vcs_activity_audio_whine)
public class AudioWhineActivity extends BaseActivity {

    @ViewInject(R.id.backButton)
    ImageView backButton;
    @ViewInject(R.id.closeButton)
    ImageView closeButton;
    @ViewInject(R.id.titleText)
    TextView titleText;
    @ViewInject(R.id.playView)
    PlayVoiceView playView;
    @ViewInject(R.id.playButton)
    ImageView playButton;
    @ViewInject(R.id.saveButton)
    TextView saveButton;
    @ViewInject(R.id.shareButton)
    TextView shareButton;
    @ViewInject(R.id.viewPager)
    ViewPager viewPager;

    /**
     * The voice grid page is added first and the environment page second, and the pager shows them
     * in that order.
     */
    List<View> viewList = new ArrayList<>();
    private View recordPage;
    private View effectPage;
    private RecyclerView recordList;
    private SpecialListAdapter recordAdapter;
    private RecyclerView effectList;
    private SpecialListAdapter effectAdapter;

    /**
     * Position 0 in each list counts as "no effect": a 0/0 selection plays the raw recording,
     * voice 0 runs only the scene, and env 0 skips the scene run.
     */
    private List<SpecialBean> voiceSpecials;
    private List<SpecialBean> envSpecials;

    /**
     * Source recording from the launching intent; every chain entered at step 1 or 2 reads from
     * this file.
     */
    private String recordPath;
    /**
     * The editors are created once in initEditors and reused. Their options are changed in place
     * before each run instead of being rebuilt.
     */
    private HAEChangeVoiceFile changeVoiceFile;
    private ChangeVoiceOption changeVoiceOption;
    private HAESceneFile sceneFile;
    private HAETempoPitch tempoPitch;
    private String changedPath;
    // 当前选择状态
    private int voiceIndex = 0;
    /**
     * The current selection is updated at the start of each grid click, before any processing.
     * Play, save and share read it to build their cache keys.
     */
    private int envIndex = 0;
    // The selection a chain was started for: its scene step and cache keys use it, not the
    // selection at completion.
    private int runVoiceIndex = 0;
    private int runEnvIndex = 0;
    // 流水线状态：0=空闲 1=变声中 2=场景中 3=变速调音中
    private int pipelineStep = 0;
    /**
     * Set to true only by the save button. At the chain's last stage this flag chooses the name
     * dialog over playback. A grid click that starts a new chain sets it back to false, so that
     * chain ends in playback.
     */
    private boolean saveAfterChange = false;
    /** 输出文件名（时间戳） */
    private String outputName = "";
    /** 缓存已处理文件路径 key=sound_{v}_env_{e}[_{speed}_{pitch}] */
    private Map<String, String> soundCache = new HashMap<>();
    /** applyEffect 当前调用时的步骤类型 */
    private int pendingStep = 0;
    /** 变速、变调参数 */
    private float speedRate = 1.0f;
    /**
     * Both multipliers are part of the final cache key, so results for different rates are kept
     * apart. For example, voice 2 and env 1 at 1.0/1.0 give the key "sound_2_env_1_1.0_1.0".
     */
    private float pitchRate = 1.0f;

    private PlayRecordDialog playRecordDialog = null;
    /**
     * applyEffect creates this dialog on first use and keeps reusing it for every later chain.
     */
    private ProgressDialog progressDialog = null;



    @Override
    protected void initView(Bundle bundle) {
        // A missing extra is not rejected here (FileUtils.getFileName needs a path). The save action checks for it later.
        recordPath = getIntent().getStringExtra("path");
        // recordList and effectList are looked up inside the pages inflated here, so this must run
        // before the grids are used.
        initPages();
        String name = FileUtils.getFileName(recordPath);
        titleText.setText(name);
        initEditors();
    }

    private void initEditors() {
        changeVoiceFile = new HAEChangeVoiceFile();
        changeVoiceOption = new ChangeVoiceOption();
        // The editor starts as a male speaker with the SEASONED voice type. Clicks replace only
        // the voice type, so the speaker sex stays fixed.
        changeVoiceOption.setSpeakerSex(ChangeVoiceOption.SpeakerSex.MALE);
        changeVoiceOption.setVoiceType(ChangeVoiceOption.VoiceType.SEASONED);
        changeVoiceFile.changeVoiceOption(changeVoiceOption);
        sceneFile = new HAESceneFile();
        // Scene type 0 and rates 1.0/1.0 are only starting values. The scene type is set again
        // before each scene run, and applyEffect reapplies the rates before every step-5 run.
        sceneFile.setTypeOfFile(0);
        tempoPitch = new HAETempoPitch();
        tempoPitch.changeTempoAndPitchOfFile(speedRate, pitchRate);
    }

    private void initPages() {
        recordPage = LayoutInflater.from(mActivity).inflate(R.layout.view_whine_soundtrack_layout, null);
        effectPage = LayoutInflater.from(mActivity).inflate(R.layout.view_whine_bgsound_layout, null);
        viewList.add(recordPage);
        viewList.add(effectPage);
        viewPager.setAdapter(new MyViewPagerAdapter(viewList));
        recordList = recordPage.findViewById(R.id.recyclerView_01);
        // Both grids lay their items out in four columns.
        GridLayoutManager recordLayoutManager = new GridLayoutManager(mActivity, 4);
        recordList.setLayoutManager(recordLayoutManager);
        effectList = effectPage.findViewById(R.id.recyclerView_02);
        GridLayoutManager effectLayoutManager = new GridLayoutManager(mActivity, 4);
        effectList.setLayoutManager(effectLayoutManager);
    }

    @Override
    protected void initData() {
        // Adapters are created once and then rebound, so calling initData again keeps the same
        // adapters and only replaces their data.
        if (recordAdapter == null) {
            recordAdapter = new SpecialListAdapter();
        }
        recordList.setAdapter(recordAdapter);
        voiceSpecials = AppConstants.getAcousticItems(mActivity);
        recordAdapter.setNewData(voiceSpecials);
        recordAdapter.setOnItemClickListener((adapter, view, position) -> onVoiceItemClick(adapter, view, position));
        if (effectAdapter == null) {
            effectAdapter = new SpecialListAdapter();
        }
        effectList.setAdapter(effectAdapter);
        envSpecials = AppConstants.getBackdropItems(mActivity);
        effectAdapter.setNewData(envSpecials);
        effectAdapter.setOnItemClickListener((adapter, view, position) -> onEnvItemClick(adapter, view, position));
    }


    private void resetVoicePlayback() {
        playView.stopWave();
        playButton.setImageResource(R.drawable.common_icon_play);
    }

    /**
     * Stops playback, marks the clicked voice as selected, then picks a source. A 0/0 selection
     * plays the raw recording, and a cached full key plays the finished file. If only the
     * voice-plus-scene file is cached, just tempo/pitch runs; otherwise a new chain starts at step
     * 1. Example: voice 3 with env 0 and no cache sets pipelineStep 2, so the voice-change result
     * is treated as the scene result, cached as "sound_3_env_0" and passed straight to
     * tempo/pitch.
     */
    private void onVoiceItemClick(BaseQuickAdapter adapter, View view, int position) {
        AudioPlayerManager.getInstance().stop();
        runOnUiThread(this::resetVoicePlayback);
        SpecialBean model = (SpecialBean) adapter.getItem(position);
        voiceIndex = position;
        List<SpecialBean> beans = adapter.getData();
        // The flags are rewritten on the adapter's own list so exactly one item is selected.
        // setNewData with that same list then redraws the grid.
        for (int i = 0; i < beans.size(); i++) {
            beans.get(i).setSelected(i == position);
        }
        recordAdapter.setNewData(beans);
        if (voiceIndex == 0 && envIndex == 0) {
            playAudio(recordPath);
        } else {
            String soundKey = "sound_" + voiceIndex + "_env_" + envIndex;
            String cacheKey = soundKey + "_" + speedRate + "_" + pitchRate;
            String cachedPath = soundCache.get(soundKey);
            String cachedFinal = soundCache.get(cacheKey);
            if (StringUtils.isNotEmpty(cachedFinal)) {
                playAudio(cachedFinal);
            } else if (StringUtils.isEmpty(cachedFinal) && StringUtils.isNotEmpty(cachedPath)) {
                // Restarting from the cached voice-plus-scene file skips both effect runs.
                // pipelineStep 3 makes the tempo/pitch result the final one.
                pipelineStep = 3;
                saveAfterChange = false;
                runVoiceIndex = voiceIndex;
                runEnvIndex = envIndex;
                applyStep(5, cachedPath);
            } else {
                // 无缓存：环境为空则仅变声，否则全新变声（步骤1走变声流水线）
                if (model != null) {
                    // The clicked item's voice type goes into the shared option and is pushed to
                    // the editor before the run starts.
                    changeVoiceOption.setVoiceType(model.getVoiceType());
                    changeVoiceFile.changeVoiceOption(changeVoiceOption);
                    pipelineStep = (envIndex == 0) ? 2 : 1;
                    saveAfterChange = false;
                    runVoiceIndex = voiceIndex;
                    runEnvIndex = envIndex;
                    applyStep(1, recordPath);
                }
            }
        }
    }

    private void resetEnvPlayback() {
        playView.stopWave();
        playButton.setImageResource(R.drawable.common_icon_play);
    }

    /**
     * Mirrors onVoiceItemClick for the environment grid, taking the voice from voiceSpecials at
     * voiceIndex. Only the no-cache case differs. With voice 0, just the scene runs, entered at
     * step 2 with its type set here, because the callback sets the type only when leaving step 1.
     * With a voice chosen, the chain starts at voice change and passes through the scene only when
     * envIndex is not 0.
     */
    private void onEnvItemClick(BaseQuickAdapter adapter, View view, int position) {
        AudioPlayerManager.getInstance().stop();
        runOnUiThread(this::resetEnvPlayback);
        // This is read before the selection changes. voiceIndex must be a valid position in
        // voiceSpecials, or get throws.
        SpecialBean voiceModel = voiceSpecials.get(voiceIndex);
        envIndex = position;
        List<SpecialBean> beans = adapter.getData();
        for (int i = 0; i < beans.size(); i++) {
            beans.get(i).setSelected(i == position);
        }
        effectAdapter.setNewData(beans);
        if (voiceIndex == 0 && envIndex == 0) {
            playAudio(recordPath);
        } else {
            String soundKey = "sound_" + voiceIndex + "_env_" + envIndex;
            String cacheKey = soundKey + "_" + speedRate + "_" + pitchRate;
            String cachedPath = soundCache.get(soundKey);
            String cachedFinal = soundCache.get(cacheKey);
            if (StringUtils.isNotEmpty(cachedFinal)) {
                playAudio(cachedFinal);
            } else if (StringUtils.isEmpty(cachedFinal) && StringUtils.isNotEmpty(cachedPath)) {
                pipelineStep = 3;
                saveAfterChange = false;
                runVoiceIndex = voiceIndex;
                runEnvIndex = envIndex;
                applyStep(5, cachedPath);
            } else {
                // 无缓存：变声为空则仅环境，否则全新变声（步骤1走变声流水线）
                if (voiceIndex == 0) {
                    sceneFile.setTypeOfFile(envSpecials.get(envIndex).getTypeOfFile());
                    pipelineStep = 2;
                    saveAfterChange = false;
                    runVoiceIndex = voiceIndex;
                    runEnvIndex = envIndex;
                    applyStep(2, recordPath);
                } else if (voiceModel != null) {
                    changeVoiceOption.setVoiceType(voiceModel.getVoiceType());
                    changeVoiceFile.changeVoiceOption(changeVoiceOption);
                    pipelineStep = (envIndex == 0) ? 2 : 1;
                    saveAfterChange = false;
                    runVoiceIndex = voiceIndex;
                    runEnvIndex = envIndex;
                    applyStep(1, recordPath);
                }
            }
        }

    }

    @Override
    protected void initListener() {
        super.initListener();

        // All five buttons share onButtonClick, which dispatches on the view id.
        RxView.setOnClickListeners(view -> onButtonClick(view), backButton, closeButton, playButton, saveButton, shareButton);
    }

    private void onButtonClick(View view) {
        int id = view.getId();
        if (id == R.id.backButton) {
            String title = "是否确认返回？";
            String content = "返回后不保存任何数据";
            String cancelText = "取消";
            String confirmText = "确认";
            showContinueConfirmDialog(title, content, cancelText, confirmText);
        } else if (id == R.id.closeButton) {
            EventBusUtils.sendEvent(new BaseEvent<>(BusEntity.To_Back_Home));
            finish();
        } else if (id == R.id.playButton) {
            // Play only replays an existing result. With no finished file for the current
            // selection and rates, a press does nothing, because only grid clicks and save start
            // chains.
            if (voiceIndex == 0 && envIndex == 0) {
                playAudio(recordPath);
            } else {
                String soundKey = "sound_" + voiceIndex + "_env_" + envIndex;
                String cacheKey = soundKey + "_" + speedRate + "_" + pitchRate;
                String cachedPath = soundCache.get(soundKey);
                String cachedFinal = soundCache.get(cacheKey);
                if (StringUtils.isNotEmpty(cachedFinal)) {
                    playAudio(cachedFinal);
                }
            }
        } else if (id == R.id.saveButton) {
            // recordPath is null or empty when the intent carried no path extra.
            if (StringUtils.isEmpty(recordPath)) {
                ToastUtils.show(mActivity, "请先开始录音!~");
                return;
            }
            // If a finished file exists for the exact selection and rates, it goes straight to the
            // name dialog. Otherwise the chain runs first, and onSuccess opens the dialog at its
            // last stage.
            String cacheKey = "sound_" + voiceIndex + "_env_" + envIndex + "_" + speedRate + "_" + pitchRate;
            String savePath = soundCache.get(cacheKey);
            if (StringUtils.isNotEmpty(savePath)) {
                VoiceContBean bean = new VoiceContBean();
                bean.setName(outputName);
                bean.setPath(savePath);
                bean.setState(1);
                bean.setTime(TimeUtils.formatTime(System.currentTimeMillis()));
                EditNameDialog dialog = EditNameDialog.newInstance(bean);
                dialog.setMargin(35).setOutCancel(false).show(getSupportFragmentManager(), EditNameDialog.class.getName());
                dialog.setChangeFileNameListener(saveModel -> saveRecord(dialog, saveModel));
            } else {
                // 无缓存：从变声开始处理，完成后弹出保存框
                pipelineStep = 1;
                saveAfterChange = true;
                if (voiceSpecials != null) {
                    SpecialBean voiceModel = voiceSpecials.get(voiceIndex);
                    if (voiceModel != null) {
                        changeVoiceOption.setVoiceType(voiceModel.getVoiceType());
                        changeVoiceFile.changeVoiceOption(changeVoiceOption);
                        // The value 1 set above remains only when no item is found and no run
                        // starts. With env 0 it becomes 2, so the scene run is skipped.
                        pipelineStep = (envIndex == 0) ? 2 : 1;
                        runVoiceIndex = voiceIndex;
                        runEnvIndex = envIndex;
                        applyStep(1, recordPath);
                    }
                }
            }
        } else if (id == R.id.shareButton) {
            // The finished file of the current selection is shared; without one, the original.
            String sharePath = soundCache.get("sound_" + voiceIndex + "_env_" + envIndex + "_" + speedRate
                    + "_" + pitchRate);
            if (StringUtils.isNotEmpty(sharePath)) {
                showShareSheet(sharePath);
            } else {
                showShareSheet(recordPath);
            }
        }
    }

    /**
     * Stores the named record, sends To_Back_Home on the bus, opens MyWhineListActivity, then
     * dismisses the dialog and closes this screen.
     */
    private void saveRecord(EditNameDialog dialog, VoiceContBean bean) {
        FileBeanHelper.getInstance().insertFileBean(bean);
        ToastUtils.show(mActivity, "保存成功~");
        EventBusUtils.sendEvent(new BaseEvent<>(BusEntity.To_Back_Home));

        Intent intent = new Intent(mActivity, MyWhineListActivity.class);
        startActivity(intent);
        dialog.dismiss();
        finish();
    }

    /**
     * pendingStep is a field because applyEffect reads its step from it. Its codes are 1 for voice
     * change, 2 for scene and 5 for tempo/pitch, which differ from pipelineStep's 1 to 3.
     */
    private void applyStep(int step, String input) {
        this.pendingStep = step;
        applyEffect(input);
    }

    /**
     * One callback serves every editor run, so it cannot tell which editor finished. pipelineStep,
     * set before the run, decides what the result is and what runs next.
     */
    private ChangeSoundCallback changeSoundCallback = new ChangeSoundCallback() {
        // Does the same steps as saveRecord, for a name dialog opened at the end of a chain.
        private void onSaveConfirmed(EditNameDialog dialog, VoiceContBean bean) {
            FileBeanHelper.getInstance().insertFileBean(bean);
            ToastUtils.show(mActivity, "保存成功！");
            EventBusUtils.sendEvent(new BaseEvent<>(BusEntity.To_Back_Home));
            Intent intent = new Intent(mActivity, MyWhineListActivity.class);
            startActivity(intent);
            dialog.dismiss();
            finish();
        }

        @Override
        public void onProgress(int status) {
            LogUtil.e("变声器>>>ChangeSoundCallback onProgress：" + status);
        }

        @Override
        public void onFail(int errCode) {
            // A failure ends the chain: pipelineStep goes back to idle and a progress dialog that
            // was shown is closed.
            LogUtil.e("变声器>>>ChangeSoundCallback onFail：" + errCode);
            pipelineStep = 0;
            try {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onSuccess(String path) {
            LogUtil.e("变声器>>>ChangeSoundCallback onSuccess：" + path);
            // The result of a chain that a later click restarted is dropped: only the latest step's
            // file carries outputName.
            if (!path.contains(outputName)) {
                return;
            }
            changedPath = path;
            // The key is built from the selection the chain was started for, so a selection
            // changed mid-run does not take this result.
            String cacheKey = "sound_" + runVoiceIndex + "_env_" + runEnvIndex;
            // Example for voice 2, env 1 and rates 1.0: the step-1 result goes to the scene run.
            // The scene result is cached under "sound_2_env_1" and fed to tempo/pitch. That result
            // is cached under "sound_2_env_1_1.0_1.0" and then played or saved.
            if (pipelineStep == 1) {
                pipelineStep = 2;
                // The scene type is taken from the environment the chain was started for.
                sceneFile.setTypeOfFile(envSpecials.get(runEnvIndex).getTypeOfFile());
                applyStep(2, path);
            } else if (pipelineStep == 2) {
                // The voice-plus-scene file is cached before tempo/pitch, so a later request for
                // other rates can restart from it.
                pipelineStep = 3;
                soundCache.put(cacheKey, path);
                applyStep(5, path);
            } else if (pipelineStep == 3) {
                // The rates are read now, when the chain completes, not taken from the chain's
                // start like the indexes.
                soundCache.put(cacheKey + "_" + speedRate + "_" + pitchRate, path);
                try {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A chain started by save opens the name dialog; any other chain plays its result
                // at once.
                if (saveAfterChange) {
                    VoiceContBean bean = new VoiceContBean();
                    bean.setName(outputName);
                    bean.setPath(path);
                    bean.setState(1);
                    bean.setTime(TimeUtils.formatTime(System.currentTimeMillis()));
                    EditNameDialog dialog = EditNameDialog.newInstance(bean);
                    dialog.setMargin(35).setOutCancel(false).show(getSupportFragmentManager(), EditNameDialog.class.getName());
                    dialog.setChangeFileNameListener(saveModel -> onSaveConfirmed(dialog, saveModel));
                } else {
                    playAudio(path);
                }
                // The pipeline is reset to idle after the final stage (and by a failure).
                pipelineStep = 0;
            }
        }

        @Override
        public void onCancel() {

        }
    };

    /**
     * Confirming simply finishes the activity; nothing further is cached or saved.
     */
    private void showContinueConfirmDialog(String title, String content, String cancelText, String confirmText) {
        TwoBtnDialog dialog = TwoBtnDialog.create(title, content, cancelText, confirmText);
        dialog.setMargin(45).setOutCancel(false).show(getSupportFragmentManager(), TwoBtnDialog.class.getName());
        dialog.setHandleBtnListener(new TwoBtnDialog.TwoBtnClickListener() {
            @Override
            public void onRightClick() {
                //确认
                dialog.dismiss();
                finish();
            }

            @Override
            public void onLeftClick() {
                //取消
                dialog.dismiss();
            }
        });
    }

    /**
     * Sharing has two stages: the sheet picks a target, then a delay dialog picks a time before
     * the export runs.
     */
    private void showShareSheet(String path) {
        ShareDialog dialog = ShareDialog.newInstance();
        dialog.setOutCancel(false).setShowBottom(true).show(getSupportFragmentManager(), ShareDialog.class.getName());
        dialog.setClickListener(view -> onShareOptionClick(path, dialog, view));
    }

    private void onShareOptionClick(String path, ShareDialog dialog, View view) {
        int id = view.getId();
        // QQ maps to type 1 and WeChat to type 2. Any other option leaves the sheet open.
        if (id == R.id.tv_share_qq) {
            showExportDialog(path, 1);
            dialog.dismiss();
        } else if (id == R.id.tv_share_wechat) {
            showExportDialog(path, 2);
            dialog.dismiss();
        }
    }

    private void showExportDialog(String path, int type) {
        SetDelayedDialog dialog = SetDelayedDialog.newInstance();
        dialog.setOutCancel(false).setShowBottom(true).show(getSupportFragmentManager(), SetDelayedDialog.class.getName());
        dialog.setItemSetTimeListener(time -> exportWithPermission(type, path, time));
    }

    /**
     * hasPermission passes only when all three permissions are held. Otherwise they are requested
     * together, and the share runs only after they are granted.
     */
    static final String[] requiredPermissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};

    private void exportWithPermission(int type, String path, int time) {
        // The chosen delay is stored in milliseconds before the permission check, so it is kept
        // even if permission is denied. The multiply is done in long; for example, 5 becomes 5000.
        SharedPrefs.putLong("delayed_time",time*1000L);
        if (type == 1) {
            if (PermissionsUtil.hasPermission(mActivity, requiredPermissions)) {
                AudioPlaybackUtil.shareAudioToQQ(mActivity, path);
            } else {
                PermissionsUtil.requestPermission(mActivity, new PermissionListener() {
                    @Override
                    public void permissionDenied(@NonNull String[] deniedPermission) {
                        ToastUtils.show(mActivity, "请允许权限，否则无法正常使用!~");
                    }

                    @Override
                    public void permissionGranted(@NonNull String[] grantedPermission) {
                        AudioPlaybackUtil.shareAudioToQQ(mActivity, path);
                    }
                }, requiredPermissions, false, null);
            }
        } else if (type == 2) {
            if (PermissionsUtil.hasPermission(mActivity, requiredPermissions)) {
                AudioPlaybackUtil.shareAudioToWeChat(mActivity, path);
            } else {
                PermissionsUtil.requestPermission(mActivity, new PermissionListener() {
                    @Override
                    public void permissionDenied(@NonNull String[] deniedPermission) {
                        ToastUtils.show(mActivity, "请允许权限，否则无法正常使用!~");
                    }

                    @Override
                    public void permissionGranted(@NonNull String[] grantedPermission) {
                        AudioPlaybackUtil.shareAudioToWeChat(mActivity, path);
                    }
                }, requiredPermissions, false, null);
            }
        }
    }

    /** 播放音频，并同步波形和播放按钮状态 */
    private void playAudio(String path) {
        // The listener keeps the wave view and play button in step with the player. Start shows
        // the wave and the stop icon, and stop or completion resets both.
        AudioPlayerManager.getInstance().play(path, new AudioPlayerManager.PlaybackListener() {
            @Override
            public void onStart() {
                playView.startWave();
                if (playRecordDialog != null) {
                    playRecordDialog.setMargin(100).setOutCancel(false).show(getSupportFragmentManager());
                }
                playButton.setImageResource(R.drawable.common_icon_stop);
            }

            @Override
            public void onStop() {
                playView.stopWave();
                playButton.setImageResource(R.drawable.common_icon_play);
            }

            @Override
            public void onComplete() {
                playView.stopWave();
                playButton.setImageResource(R.drawable.common_icon_play);
                if (playRecordDialog != null) {
                    playRecordDialog.dismiss();
                }
            }
        });
    }

    private void applyEffect(String inputPath) {
        // Every run gets a fresh millisecond timestamp as its output name, which onSuccess later
        // checks against the returned path.
        outputName = "" + System.currentTimeMillis();
        if (progressDialog == null) {
            // The progress dialog is created once and reused. It is shown only for step 1 and
            // dismissed only at the end of stage 3 or on a failure.
            progressDialog = ProgressDialog.newInstance("变声中");
        }
        // Only step 1 shows the progress dialog. Chains entered at step 2 or 5 run without it,
        // though stage 3 still tries to dismiss it.
        int step = pendingStep;
        if (step == 1) {
            progressDialog.setMargin(50).setOutCancel(true).show(getSupportFragmentManager(), ProgressDialog.class.getName());
            changeVoiceFile.changeVoiceOption(changeVoiceOption);
            changeVoiceFile.applyAudioFile(inputPath, AppConstants.getRecordDirectory(mActivity), outputName, changeSoundCallback);
        } else if (step == 2) {
            sceneFile.applyAudioFile(inputPath, AppConstants.getRecordDirectory(mActivity), outputName, changeSoundCallback);
        } else if (step == 5) {
            // The rates are reapplied before each tempo/pitch run, so that run uses their current
            // values.
            tempoPitch.changeTempoAndPitchOfFile(speedRate, pitchRate);
            tempoPitch.applyAudioFile(inputPath, AppConstants.getRecordDirectory(mActivity), outputName, changeSoundCallback);
        }
    }
}
