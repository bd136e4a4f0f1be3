/*
 * Records a clip from the microphone and lets the user hear or save it with a voice effect, a
 * background scene and a tempo/pitch setting applied. A tap on tv_handle_record starts or stops
 * AudioRecordManager, while a Timer posting to mainHandler counts the time in whole seconds and
 * stops at maxRecordTime. Taps on the two grids set soundIndex and envIndex and start a chain
 * through beginDealAudioFile: voice change, then scene, then tempo/pitch. The shared callBack
 * moves generateStep forward and starts each next pass. Intermediate and final files are cached in
 * generateVoiceMap. Saving stores a cached file, or runs the chain with storageFlag set, and then
 * resets for a new recording.
 */
package com.ralveza.vcs.app.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welsalia.common.AhzyLib;
import com.welsalia.common.data.bean.User;
import com.welsalia.common.module.wechatlogin.WeChatLoginActivity;
import com.welsalia.frame.base.BaseFragment;
import com.welsalia.frame.bean.VoiceContBean;
import com.welsalia.frame.common.BusEntity;
import com.welsalia.frame.rxbase.eventbus.BaseEvent;
import com.welsalia.frame.rxbase.eventbus.EventBusUtils;
import com.welsalia.frame.rxbase.utils.LogUtil;
import com.welsalia.frame.rxbase.utils.RxView;
import app.support.ToastUtils;
import app.support.StringUtils;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.huawei.hms.audioeditor.sdk.ChangeSoundCallback;
import com.huawei.hms.audioeditor.sdk.ChangeVoiceOption;
import com.huawei.hms.audioeditor.sdk.HAEChangeVoiceFile;
import com.huawei.hms.audioeditor.sdk.HAESceneFile;
import com.huawei.hms.audioeditor.sdk.HAETempoPitch;
import com.ralveza.vcs.app.R;
import com.ralveza.vcs.app.module.mine.member.Vest3MemberFragment;
import com.ralveza.vcs.app.module.old.MyWhineListActivity;
import com.ralveza.vcs.app.adapter.SpecialListAdapter;
import com.ralveza.vcs.app.data.bean.SpecialBean;
import com.ralveza.vcs.app.db.FileBeanHelper;
import com.ralveza.vcs.app.dialog.PlayRecordDialog;
import com.ralveza.vcs.app.dialog.ProgressDialog;
import com.ralveza.vcs.app.dialog.TwoBtnDialog;
import com.ralveza.vcs.app.util.AppConstants;
import com.ralveza.vcs.app.util.AudioPlayerManager;
import com.ralveza.vcs.app.util.AudioRecordManager;
import com.ralveza.vcs.app.util.DurationFormatter;
import com.ralveza.vcs.app.util.TimeUtils;
import com.ralveza.vcs.app.view.RecordWaveVoiceView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class RecordFragment extends BaseFragment {

    /**
     * 录音最长时间
     */
    public static final long DEFAULT_MAX_RECORD_TIME = 86399000L;
    /**
     * Shortest clip stopRecord accepts, in milliseconds. The first timer tick adds 1000 at once,
     * so about one real second of recording already reaches 2000.
     */
    public static final long DEFAULT_MIN_RECORD_TIME = 2000;
    /**
     * 录音最小时间的单位时间
     */
    protected static final int DEFAULT_MIN_TIME_UPDATE_TIME = 1 * 1000;
    /**
     * 86399000 ms is 23 h 59 min 59 s. updateTimerUI calls stopRecord once recordTotalTime reaches
     * this value.
     */
    private long maxRecordTime = DEFAULT_MAX_RECORD_TIME;
    /**
     * onDestroy lowers this to 0 so that its forced stopRecord passes the length check.
     */
    private long minRecordTime = DEFAULT_MIN_RECORD_TIME;

    /**
     * True from startRecord until stopRecord accepts a stop. While it is set, the save button and
     * both grids only show a toast.
     */
    private boolean isRecording = false;
    /**
     * Millisecond timestamp string set by realDealAudioFile for each pass. callBack matches output
     * files against it, and saving uses it as the record name.
     */
    private String currentName = "";
    /**
     * Path of the raw recording. It is empty until startRecord runs and again after resetUIRecord,
     * and every save or grid tap checks that first.
     */
    private String originalAudioPath = "";

    /**
     * Storage and microphone permissions, checked and requested together before a recording
     * starts.
     */
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO};

    /**
     * Cache of generated files for the current clip. "sound_i_env_j" holds the scene-stage output,
     * which is the voice-only output when j is 0. "sound_i_env_j_speed_pitch" holds the final
     * output, e.g. "sound_2_env_1_1.0_1.0".
     */
    private Map<String, String> generateVoiceMap = new HashMap<>();
    private RecyclerView acousticRecyclerView;
    private SpecialListAdapter acousticAdapter;
    private List<SpecialBean> soundData;
    /**
     * Selected voice position. In the handlers, 0 together with envIndex 0 means the original is
     * played without processing.
     */
    private int soundIndex = 0;
    private RecyclerView backdropRecyclerView;
    private SpecialListAdapter backdropAdapter;
    private List<SpecialBean> envData;
    /**
     * Selected scene position. The save path and the voice grid treat 0 as no scene and skip the
     * scene pass.
     */
    private int envIndex = 0;
    // The selection a chain was started for: its scene pass and cache keys use it, not the
    // selection at completion.
    private int runSoundIndex = 0;
    private int runEnvIndex = 0;
    /**
     * Created lazily by the grid handlers. playAudio shows and dismisses it only when it is
     * non-null.
     */
    private PlayRecordDialog dialog = null;
    /**
     * Created on the first voice-change pass and reused afterwards. It is closed when step 3
     * completes or when a pass fails.
     */
    private ProgressDialog progressDialog = null;
    private HAEChangeVoiceFile haeChangeVoiceFile;
    private ChangeVoiceOption changeVoiceOption;
    /**
     * Chain state read by callBack. 0 is idle. 1 means a voice output is due next and the scene
     * pass follows. 2 means the next output is cached as key1 and tempo/pitch follows. 3 means the
     * next output is final.
     */
    private int generateStep = 0;
    private HAESceneFile haeSceneFile;
    /**
     * When true, step 3 stores the final file and resets the screen instead of playing it. Only
     * the save path sets it.
     */
    private boolean storageFlag = false;
    private HAETempoPitch haeTempoPitch;
    /**
     * The speed bar's 0..100 progress maps linearly onto MIN_SPEED_VALUE..MAX_SPEED_VALUE.
     */
    private static final int MIN_SPEED_PROGRESS_VALUE = 0;
    private static final int MAX_SPEED_PROGRESS_VALUE = 100;
    /**
     * Speeds from 0.5x to 10x. Each progress step is worth 0.095x.
     */
    private static final float MIN_SPEED_VALUE = 0.5f;
    private static final float MAX_SPEED_VALUE = 10f;
    /**
     * Both values are part of the final cache key, and the tempo pass uses them. The pitch bar
     * also writes pitch into changeVoiceOption.
     */
    private float speed = 1.0f;
    private float pitch = 1.0f;
    private TextView tv_save;
    private TextView tv_title;
    private TextView tv_speed;
    private SeekBar sb_speed;
    private TextView tv_pitch;
    private SeekBar sb_pitch;
    private TextView tv_show_record_time;
    private TextView tv_handle_record;
    private TextView tv_record_time;
    private LinearLayout layout_record;
    private RecordWaveVoiceView waveVoiceView;

    @Override
    public Object getContentLayout() {
        return R.layout.fragment_record;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        tv_title = rootView.findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.title_record));
        tv_save = rootView.findViewById(R.id.tv_save);
        tv_speed = rootView.findViewById(R.id.tv_speed);
        sb_speed = rootView.findViewById(R.id.sb_speed);
        tv_pitch = rootView.findViewById(R.id.tv_pitch);
        sb_pitch = rootView.findViewById(R.id.sb_pitch);
        // Pitch is progress / 10, so the bar covers 0.1 to 5.4. Progress 0 is bumped to 1 by its
        // listener.
        sb_pitch.setMax(54);
        tv_show_record_time = rootView.findViewById(R.id.tv_show_record_time);
        tv_handle_record = rootView.findViewById(R.id.tv_handle_record);
        layout_record = rootView.findViewById(R.id.layout_record);
        waveVoiceView = rootView.findViewById(R.id.waveVoiceView);
        tv_record_time = rootView.findViewById(R.id.tv_record_time);
        acousticRecyclerView = rootView.findViewById(R.id.acousticRecyclerView);
        // Four items per row in both effect grids.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
        acousticRecyclerView.setLayoutManager(gridLayoutManager);

        backdropRecyclerView = rootView.findViewById(R.id.backdropRecyclerView);
        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(getActivity(), 4);
        backdropRecyclerView.setLayoutManager(gridLayoutManager2);
        // This Handler is bound to the main thread's looper, because initView runs there. The
        // Timer's background thread posts ticks to it.
        mainHandler = new Handler();
        // changeVoiceOption must exist before initSeekBar, because the pitch bar's listener writes
        // into it.
        initAllAbility();
        initSeekBar();
    }


    @Override
    public void initListener() {
        super.initListener();
        // One listener serves both views and dispatches by view id.
        RxView.setOnClickListeners(view -> {
            final int id = view.getId();
            if (id == R.id.tv_save) {
                if (StringUtils.isEmpty(originalAudioPath)) {
                    ToastUtils.show(getActivity(), "请先开始录音!~");
                } else if (isRecording) {
                    ToastUtils.show(getActivity(), "请先结束录音!~");
                } else {
                    // Same format as the key step 3 writes. A hit means the final file for the
                    // current voice, scene, speed and pitch already exists, so it is stored
                    // without processing.
                    String key = "sound_" + soundIndex + "_env_" + envIndex + "_" + speed + "_" + pitch;
                    String generatePath = generateVoiceMap.get(key);
                    if (StringUtils.isNotEmpty(generatePath)) {
                        VoiceContBean bean = new VoiceContBean();
                        bean.setName(currentName);
                        bean.setPath(generatePath);
                        bean.setState(1);
                        String formatTime = TimeUtils.formatTime(System.currentTimeMillis());
                        bean.setTime(formatTime);
                        // The record is stored with the file's path and the current time.
                        // resetUIRecord then clears the clip, so another effect needs a new
                        // recording.
                        FileBeanHelper.getInstance().insertFileBean(bean);
                        saveFileSuccess();
                        resetUIRecord();
                    } else {
                        // Runs the pipeline from the original recording (its scene pass only with a
                        // scene selected). storageFlag makes step 3 save the result instead of playing it.
                        generateStep = 1;
                        storageFlag = true;
                        // The selected voice item sets the voice type for a fresh run from the
                        // original file. With both indices 0 the grids cache nothing under this
                        // key, so a save of an untouched clip still runs a voice pass with the
                        // first item's type.
                        if (soundData != null) {
                            SpecialBean specialBean = soundData.get(soundIndex);
                            if (specialBean != null) {
                                changeVoiceOption.setVoiceType(specialBean.getVoiceType());
                                haeChangeVoiceFile.changeVoiceOption(changeVoiceOption);
                                // With no scene selected, the scene pass is skipped (step 2), as
                                // the voice list's handler does.
                                generateStep = envIndex == 0 ? 2 : 1;
                                runSoundIndex = soundIndex;
                                runEnvIndex = envIndex;
                                beginDealAudioFile(TYPE_CHANGE_SOUND, originalAudioPath);
                            }
                        }
                    }
                }
            } else if (id == R.id.tv_handle_record) {
                // With all permissions held, the button toggles between start and stop.
                boolean permission = PermissionsUtil.hasPermission(context, PERMISSIONS);
                if (permission) {
                    //权限已经获取到了
                    if (isRecording) {
                        stopRecord();
                    } else {
                        startRecord();
                    }
                } else {
                    // A grant starts a recording directly. A denial does nothing.
                    PermissionListener listener = new PermissionListener() {
                        @Override
                        public void permissionGranted(String[] permission) {
                            //监听权限申请结果
                            startRecord();
                        }

                        @Override
                        public void permissionDenied(String[] permission) {

                        }
                    };
                    PermissionsUtil.requestPermission(context, listener, PERMISSIONS, false, null);
                }
            }
        }, tv_save, tv_handle_record);
    }

    /**
     * Confirmation dialog. The left button opens MyWhineListActivity with type 1, and the right
     * button only closes the dialog.
     */
    private void saveFileSuccess() {
        TwoBtnDialog btnDialog = TwoBtnDialog.createWithMessage(getString(R.string.save_success_title), getString(R.string.save_record_success));
        btnDialog.setMargin(30).setOutCancel(false).show(getChildFragmentManager());
        btnDialog.setHandleBtnListener(new TwoBtnDialog.TwoBtnClickListener() {
            @Override
            public void onLeftClick() {
                Intent intent = new Intent(context, MyWhineListActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                btnDialog.dismiss();
            }

            @Override
            public void onRightClick() {
                btnDialog.dismiss();
            }
        });
    }

    /**
     * Clears every trace of the previous clip. The cache must go because its keys hold only
     * indices, speed and pitch, not the source file. Speed, pitch, currentName and the seek bars
     * are kept.
     */
    private void resetUIRecord() {
        storageFlag = false;
        originalAudioPath = "";
        generateVoiceMap.clear();
        recordTotalTime = 0;
        isRecording = false;
        soundIndex = 0;
        envIndex = 0;
        // The list and label updates are posted with runOnUiThread, so this method can also be
        // reached from callBack.
        requireActivity().runOnUiThread(() -> {
            resetUiAdapter();
            tv_show_record_time.setText(DurationFormatter.formatDuration(recordTotalTime));
        });
    }

    /**
     * Clears the selection flag on every item of both lists and hands the lists back to the
     * adapters so they redraw.
     */
    private void resetUiAdapter() {
        for (int i = 0; i < soundData.size(); i++) {
            soundData.get(i).setSelected(false);
        }
        if (acousticAdapter != null && soundData.size() > 0) {
            acousticAdapter.setNewData(soundData);
        }

        for (int i = 0; i < envData.size(); i++) {
            envData.get(i).setSelected(false);
        }
        if (backdropAdapter != null && envData.size() > 0) {
            backdropAdapter.setNewData(envData);
        }
    }

    /**
     * resetUIRecord runs first so cached outputs and selections of the previous clip cannot be
     * reused. The recorder is prepared with a timestamped path before startRecording.
     */
    private void startRecord() {
        resetUIRecord();
        AudioRecordManager manager = AudioRecordManager.getInstance();
        originalAudioPath = AppConstants.getAudioExtractStorageDirectory(context) + System.currentTimeMillis() + ".mp3";
        LogUtil.e("=========originalAudioPath:" + originalAudioPath);
        manager.prepareRecording(originalAudioPath);
        recordPrepare();
        isRecording = true;
        manager.startRecording();
    }

    /**
     * Swaps the button into stop mode and starts counting from 0. Delay 0 makes the first tick run
     * at once, so the counter shows 1 second right away.
     */
    private void recordPrepare() {
        layout_record.setVisibility(View.VISIBLE);
        tv_show_record_time.setVisibility(View.GONE);
        tv_handle_record.setText("点击结束");
        recordTotalTime = 0;
        // A fresh Timer is built for each recording, because a cancelled java.util.Timer cannot
        // schedule again.
        initTimer();
        timer.schedule(timerTask, 0, DEFAULT_MIN_TIME_UPDATE_TIME);
        waveVoiceView.start();
    }

    /**
     * Cancels the tick timer and returns the recording panel and the button to their idle look.
     * Ticks already posted to mainHandler may still run.
     */
    private void resetRecord() {
        if (timer != null) {
            timer.cancel();
        }
        waveVoiceView.stop();
        layout_record.setVisibility(View.GONE);
        tv_show_record_time.setVisibility(View.VISIBLE);
        tv_handle_record.setText("点击录音");
    }

    /**
     * Below minRecordTime this only shows a toast and recording keeps going. The same rule applies
     * to the max-time stop; onDestroy sets minRecordTime to 0 first.
     */
    private void stopRecord() {
        if (recordTotalTime >= minRecordTime) {
            isRecording = false;
            resetRecord();
            AudioRecordManager manager = AudioRecordManager.getInstance();
            manager.stopRecording();
        } else {
            ToastUtils.show(getActivity(), "录制时间太短了~");
        }
    }

    /**
     * Created by initTimer for each recording and cancelled by resetRecord and onDestroy.
     */
    private Timer timer;
    private TimerTask timerTask;
    private Handler mainHandler;
    /**
     * Elapsed recording time in milliseconds, always a multiple of 1000. It is changed only on the
     * main thread.
     */
    private long recordTotalTime = 0;

    private void initTimer() {
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // The tick is moved onto the main thread, because the counter, the labels and
                // stopRecord are all touched there.
                mainHandler.post(() -> {
                    recordTotalTime += DEFAULT_MIN_TIME_UPDATE_TIME;
                    updateTimerUI();
                });
            }
        };
    }

    /**
     * At the limit it stops instead of updating the labels. With minRecordTime below
     * maxRecordTime, that stop is always accepted.
     */
    private void updateTimerUI() {
        if (recordTotalTime >= maxRecordTime) {
            stopRecord();
        } else {
            tv_show_record_time.setText(DurationFormatter.formatDuration(recordTotalTime));
            tv_record_time.setText(DurationFormatter.formatDuration(recordTotalTime));
        }
    }

    @Override
    public void initData() {
        super.initData();
        // The adapter is kept across initData calls. The list is reloaded from AppConstants each
        // time.
        if (acousticAdapter == null) {
            acousticAdapter = new SpecialListAdapter();
        }
        acousticRecyclerView.setAdapter(acousticAdapter);
        soundData = AppConstants.getAcousticItems(context);
        acousticAdapter.setNewData(soundData);
        // Voice grid tap. The clip must be finished and the user logged in, and VIP items need a
        // member. Then the clicked voice is selected and the result is played, taken from the
        // cache where possible.
        acousticAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (isRecording) {
                ToastUtils.show(getActivity(), "请先结束录音!~");
            } else if (StringUtils.isEmpty(originalAudioPath)) {
                ToastUtils.show(getActivity(), "请先开始录音!~");
            } else {
                User userInfo = AhzyLib.INSTANCE.getUserInfo(context);
                if (userInfo == null) {
                    // Request code 1102 is handled in onActivityResult, which reloads the lists
                    // once the user is a member.
                    startActivityForResult(new Intent(context, WeChatLoginActivity.class), 1102);
                    ToastUtils.show(context, "请先登录~");
                    return;
                }
                SpecialBean item = (SpecialBean) adapter.getItem(position);
                if (item != null) {
                    // The VIP check applies to the clicked voice item.
                    if (item.isVip() && !userInfo.getMStatus()) {
                        Vest3MemberFragment.Companion.startVipPage(this, -1);
                        ToastUtils.show(context, "请先开通会员~");
                        return;
                    }
                }
                // The index is stored before generation starts, because the chain's cache keys
                // are built from the soundIndex and envIndex it starts with.
                soundIndex = position;
                List<SpecialBean> data = adapter.getData();
                for (int i = 0; i < data.size(); i++) {
                    data.get(i).setSelected(i == position);
                }
                acousticAdapter.setNewData(data);

                if (dialog == null) {
                    dialog = PlayRecordDialog.newInstance();
                }
                // With no voice and no scene the raw recording plays directly.
                if (soundIndex == 0 && envIndex == 0) {
                    playAudio(originalAudioPath);
                } else {
                    // key1 names the scene-stage file and key2 the final file. For example, voice
                    // 2, scene 0 at 1.0 and 1.0 gives "sound_2_env_0" and "sound_2_env_0_1.0_1.0".
                    String key1 = "sound_" + soundIndex + "_env_" + envIndex;
                    String key2 = key1 + "_" + speed + "_" + pitch;
                    String path1 = generateVoiceMap.get(key1);
                    String path2 = generateVoiceMap.get(key2);
                    if (StringUtils.isNotEmpty(path2)) {
                        playAudio(path2);
                    } else {
                        // Only speed or pitch changed since key1 was produced, so just the
                        // tempo/pitch pass runs on the cached file.
                        if (StringUtils.isEmpty(path2) && StringUtils.isNotEmpty(path1)) {
                            generateStep = 3;
                            storageFlag = false;
                            runSoundIndex = soundIndex;
                            runEnvIndex = envIndex;
                            beginDealAudioFile(TYPE_SPEED_PITCH, path1);
                        } else {
                            // Full run from the original with the clicked voice's type. Step 2
                            // skips the scene pass when no scene is selected.
                            if (item != null) {
                                changeVoiceOption.setVoiceType(item.getVoiceType());
                                haeChangeVoiceFile.changeVoiceOption(changeVoiceOption);
                                if (envIndex == 0) {
                                    generateStep = 2;
                                } else {
                                    generateStep = 1;
                                }
                                storageFlag = false;
                                runSoundIndex = soundIndex;
                                runEnvIndex = envIndex;
                                beginDealAudioFile(TYPE_CHANGE_SOUND, originalAudioPath);
                            }
                        }
                    }
                }
            }
        });

        if (backdropAdapter == null) {
            backdropAdapter = new SpecialListAdapter();
        }
        backdropRecyclerView.setAdapter(backdropAdapter);
        envData = AppConstants.getBackdropItems(context);
        backdropAdapter.setNewData(envData);
        // Scene grid tap. Its checks and cache lookup match the voice grid's, but the chain
        // depends on whether a voice is selected.
        backdropAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (isRecording) {
                ToastUtils.show(getActivity(), "请先结束录音!~");
            } else if (StringUtils.isEmpty(originalAudioPath)) {
                ToastUtils.show(getActivity(), "请先开始录音!~");
            } else {
                User userInfo = AhzyLib.INSTANCE.getUserInfo(context);
                if (userInfo == null) {
                    startActivityForResult(new Intent(context, WeChatLoginActivity.class), 1102);
                    ToastUtils.show(context, "请先登录~");
                    return;
                }
                // The VIP check here looks at the currently selected voice item, not at the
                // clicked scene.
                SpecialBean item = soundData.get(soundIndex);
                if (item != null) {
                    if (item.isVip() && !userInfo.getMStatus()) {
                        Vest3MemberFragment.Companion.startVipPage(this, -1);
                        ToastUtils.show(context, "请先开通会员~");
                        return;
                    }
                }
                // The index is stored before generation, because the run indices and cache keys
                // are copied from it.
                envIndex = position;
                List<SpecialBean> data = adapter.getData();
                for (int i = 0; i < data.size(); i++) {
                    data.get(i).setSelected(i == position);
                }
                backdropAdapter.setNewData(data);

                if (dialog == null) {
                    dialog = PlayRecordDialog.newInstance();
                }
                if (soundIndex == 0 && envIndex == 0) {
                    playAudio(originalAudioPath);
                } else {
                    String key1 = "sound_" + soundIndex + "_env_" + envIndex;
                    String key2 = key1 + "_" + speed + "_" + pitch;
                    String path1 = generateVoiceMap.get(key1);
                    String path2 = generateVoiceMap.get(key2);
                    if (StringUtils.isNotEmpty(path2)) {
                        playAudio(path2);
                    } else {
                        if (StringUtils.isEmpty(path2) && StringUtils.isNotEmpty(path1)) {
                            // path1 already holds the scene pass; only tempo/pitch is left.
                            generateStep = 3;
                            storageFlag = false;
                            runSoundIndex = soundIndex;
                            runEnvIndex = envIndex;
                            beginDealAudioFile(TYPE_SPEED_PITCH, path1);
                        } else {
                            // With no voice change, the scene pass runs directly on the original
                            // recording, with the clicked scene's type.
                            if (soundIndex == 0) {
                                haeSceneFile.setTypeOfFile(envData.get(envIndex).getTypeOfFile());
                                generateStep = 2;
                                storageFlag = false;
                                runSoundIndex = soundIndex;
                                runEnvIndex = envIndex;
                                beginDealAudioFile(TYPE_ENV, originalAudioPath);
                            } else {
                                // With a voice selected, the chain starts with a voice pass using
                                // the selected voice's type. callBack then runs the scene pass
                                // with runEnvIndex's type.
                                if (item != null) {
                                    changeVoiceOption.setVoiceType(item.getVoiceType());
                                    haeChangeVoiceFile.changeVoiceOption(changeVoiceOption);
                                    generateStep = 1;
                                    storageFlag = false;
                                    runSoundIndex = soundIndex;
                                    runEnvIndex = envIndex;
                                    beginDealAudioFile(TYPE_CHANGE_SOUND, originalAudioPath);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Creates the three effect engines once. The voice option starts as a male speaker with the
     * SEASONED type, and tempo and pitch both start at 1.0.
     */
    private void initAllAbility() {
        haeChangeVoiceFile = new HAEChangeVoiceFile();
        changeVoiceOption = new ChangeVoiceOption();
        changeVoiceOption.setSpeakerSex(ChangeVoiceOption.SpeakerSex.MALE);
        changeVoiceOption.setVoiceType(ChangeVoiceOption.VoiceType.SEASONED);
        haeChangeVoiceFile.changeVoiceOption(changeVoiceOption);

        haeSceneFile = new HAESceneFile();
        // Scene type starts at 0; the real type is set from envData before each scene pass.
        haeSceneFile.setTypeOfFile(0);

        haeTempoPitch = new HAETempoPitch();
        haeTempoPitch.changeTempoAndPitchOfFile(speed, pitch);
    }

    public static String format(double value) {
        // new BigDecimal(double) takes the exact binary value, rounded half-up to one decimal: 1.0
        // gives "1.0" and 5.25 gives "5.3".
        BigDecimal b = new BigDecimal(value);
        return b.setScale(1, RoundingMode.HALF_UP).toString();
    }


    // 反向转换Speed
    private float revertSpeedToProgress(float value) {
        // Inverse of convertProgressToSpeed: speed 1.0 gives (1.0 - 0.5) / 0.095 = 5.26316, which
        // initSeekBar truncates to progress 5.
        if (value > 0) {
            return bigDiv(value - MIN_SPEED_VALUE, PROGRESS_SPEED_INTERVAL);
        } else {
            return bigDiv(MIN_SPEED_VALUE, PROGRESS_SPEED_INTERVAL);
        }
    }

    // 解决小数除大数进度问题
    private float bigDiv(float a, float b) {
        // Float.toString keeps the short decimal form, e.g. "0.5", so the division works on
        // decimal digits. The quotient is rounded half-up to 5 places.
        BigDecimal aBig = new BigDecimal(Float.toString(a));
        BigDecimal bBig = new BigDecimal(Float.toString(b));
        return aBig.divide(bBig, 5, RoundingMode.HALF_UP).floatValue();
    }

    //小数乘法
    private float bigMul(float a, float b) {
        // Multiplies the decimal forms of both floats exactly, then converts the product back to
        // float.
        BigDecimal aBig = new BigDecimal(Float.toString(a));
        BigDecimal bBig = new BigDecimal(Float.toString(b));
        return aBig.multiply(bBig).floatValue();
    }

    /**
     * (10 - 0.5) / (100 - 0) = 0.095 speed per progress step. As an instance field initializer it
     * is set before initView or the listeners read it.
     */
    private final float PROGRESS_SPEED_INTERVAL = bigDiv((MAX_SPEED_VALUE - MIN_SPEED_VALUE), (MAX_SPEED_PROGRESS_VALUE - MIN_SPEED_PROGRESS_VALUE));

    private float convertProgressToSpeed(float value) {
        // For example, progress 50 gives 0.5 + 50 × 0.095 = 5.25, and progress 100 gives 10.0.
        if (value > MIN_SPEED_PROGRESS_VALUE) {
            return MIN_SPEED_VALUE + bigMul(value, PROGRESS_SPEED_INTERVAL);
        } else {
            return MIN_SPEED_VALUE;
        }
    }

    private void initSeekBar() {
        // Sets the labels and bar positions from the current speed and pitch before the listeners
        // are attached.
        tv_speed.setText(format(speed) + "x");
        float position = revertSpeedToProgress(speed);
        sb_speed.setProgress((int) position);
        tv_pitch.setText("+" + format(pitch));
        if (pitch > 0) {
            // Pitch 1.0 maps to progress 10, matching the listener's progress / 10.
            position = pitch * 10;
        } else {
            position = 10;
        }
        sb_pitch.setProgress((int) position);

        sb_speed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    if (progress > 0) {
                        // Speed is rounded to one decimal, so progress 50 becomes 5.3. The cache
                        // key then reads "..._5.3_...", and the label matches what the tempo pass
                        // uses.
                        BigDecimal decimal = new BigDecimal(convertProgressToSpeed(progress));
                        speed = decimal.setScale(1, RoundingMode.HALF_UP).floatValue();
                        String speedStr = format(speed);
                        tv_speed.setText(speedStr + "x");
                    } else {
                        speed = MIN_SPEED_VALUE;
                        sb_speed.setProgress((int) (speed * PROGRESS_SPEED_INTERVAL));
                        String speedStr = format(speed);
                        tv_speed.setText(speedStr + "x");
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        sb_pitch.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    if (progress > 0) {
                        // For example, progress 13 gives pitch 1.3 and the label "+1.3".
                        pitch = progress / 10f;
                        String pitchStr = format(pitch);
                        tv_pitch.setText("+" + pitchStr);
                    } else {
                        pitch = 0.1f;
                        sb_pitch.setProgress(1);
                        tv_pitch.setText("+0.1");
                    }
                    // The pitch takes effect in the voice pass the next time realDealAudioFile
                    // re-applies changeVoiceOption, and in the tempo pass through the pitch field.
                    changeVoiceOption.setPitch(pitch);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Stops any current playback first, so only one clip plays at a time. The dialog is shown when
     * playback starts and closed when it completes.
     */
    private void playAudio(String filePath) {
        AudioPlayerManager manager = AudioPlayerManager.getInstance();
        manager.stop();
        manager.play(filePath, new AudioPlayerManager.PlaybackListener() {
            @Override
            public void onStart() {
                if (dialog != null) {
                    dialog.setMargin(100).setOutCancel(false).show(getChildFragmentManager());
                }
            }

            @Override
            public void onComplete() {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onStop() {

            }
        });
    }

    /**
     * Pass type selected by beginDealAudioFile and read by realDealAudioFile.
     */
    private int currentType = TYPE_NONE;
    private static final int TYPE_NONE = 0;

    /**
     * Every pass of the chain, including the ones callBack starts, goes through here.
     */
    private void beginDealAudioFile(int type, String filePath) {
        currentType = type;
        realDealAudioFile(filePath);
    }

    private void realDealAudioFile(String filePath) {
        // Each pass gets a new output name, so callBack's name check accepts only the latest
        // pass's file.
        currentName = "" + System.currentTimeMillis();
        if (currentType == TYPE_CHANGE_SOUND) {
            if (progressDialog == null) {
                progressDialog = ProgressDialog.newInstance("变声中");
            }
            // The progress dialog opens only for a voice pass. Scene-only chains run without it.
            progressDialog.setMargin(50).setOutCancel(true).show(getChildFragmentManager());
            // The option is re-applied because the pitch bar may have changed it since the last
            // pass.
            haeChangeVoiceFile.changeVoiceOption(changeVoiceOption);
            haeChangeVoiceFile.applyAudioFile(filePath, AppConstants.getAudioExtractStorageDirectory(context), currentName, callBack);
        } else if (currentType == TYPE_ENV) {
            haeSceneFile.applyAudioFile(filePath, AppConstants.getAudioExtractStorageDirectory(context), currentName, callBack);
        } else if (currentType == TYPE_SPEED_PITCH) {
            // Tempo and pitch are read when this pass starts. Step 3 reads them again for the
            // cache key when the pass completes.
            haeTempoPitch.changeTempoAndPitchOfFile(speed, pitch);
            haeTempoPitch.applyAudioFile(filePath, AppConstants.getAudioExtractStorageDirectory(context), currentName, callBack);
        }
    }

    /**
     * Pass types for beginDealAudioFile. Any other value makes realDealAudioFile start nothing.
     */
    private static final int TYPE_CHANGE_SOUND = 1;
    private static final int TYPE_ENV = 2;
    private static final int TYPE_SPEED_PITCH = 5;
    //音色变化回调监听
    private ChangeSoundCallback callBack = new ChangeSoundCallback() {
        @Override
        public void onSuccess(String outFile) {
            //音效增强成功的回调
            // The result of a chain that a later click restarted is dropped: only the latest
            // pass's file carries currentName.
            if (!outFile.contains(currentName)) {
                return;
            }
            // Keyed by the selection the chain was started for, so a selection changed mid-run
            // does not take this result.
            String key = "sound_" + runSoundIndex + "_env_" + runEnvIndex;
            // The voice output goes on to the scene pass.
            if (generateStep == 1) {
                generateStep = 2;
                // The scene type is taken from the scene the chain was started for.
                haeSceneFile.setTypeOfFile(envData.get(runEnvIndex).getTypeOfFile());
                beginDealAudioFile(TYPE_ENV, outFile);
            } else if (generateStep == 2) {
                // The scene output, or the voice output when step 2 was set at the start, is
                // cached under key1 before tempo/pitch runs on it.
                generateStep = 3;
                generateVoiceMap.put(key, outFile);
                beginDealAudioFile(TYPE_SPEED_PITCH, outFile);
            } else if (generateStep == 3) {
                // The final key uses speed and pitch as they are now. If the bars moved during the
                // run, the key can differ from what the pass applied.
                generateVoiceMap.put(key + "_" + speed + "_" + pitch, outFile);
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // The save path stores the result and resets the clip. Otherwise the result is
                // played, and the dialog is only shown if a grid handler created it.
                if (storageFlag) {
                    VoiceContBean bean = new VoiceContBean();
                    bean.setName(currentName);
                    bean.setPath(outFile);
                    bean.setState(1);
                    String formatTime = TimeUtils.formatTime(System.currentTimeMillis());
                    bean.setTime(formatTime);
                    FileBeanHelper.getInstance().insertFileBean(bean);
                    saveFileSuccess();
                    resetUIRecord();
                } else {
                    playAudio(outFile);
                }
                // Back to idle, so a stray later success with a matching name changes nothing.
                generateStep = 0;
            }
        }

        @Override
        public void onProgress(int progress) {
            //音效增强进度的回调
            LogUtil.e("生成文件进度：" + progress);
        }

        @Override
        public void onFail(int errorCode) {
            // A failure ends the chain: back to idle, and the progress dialog is closed.
            generateStep = 0;
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }

        @Override
        public void onCancel() {
        }
    };

    /**
     * Return from the login screen started with code 1102. A member gets refreshed lists; a
     * logged-in non-member is sent to the member page.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1102) {
            User userInfo = AhzyLib.INSTANCE.getUserInfo(context);
            if (userInfo != null) {
                if (userInfo.getMStatus()) {
                    updateVipData();
                } else {
                    Vest3MemberFragment.Companion.startVipPage(this, -1);
                }
            }
            // The user-info event is sent whatever the login result was.
            EventBusUtils.sendEvent(new BaseEvent<>(BusEntity.Update_User_Info));
        }
    }

    @Override
    public void receiveEvent(BaseEvent event) {
        super.receiveEvent(event);
        int type = event.getType();
        if (type == BusEntity.Update_User_Info) {
            updateVipData();
        }
    }
    //VIP修改数据
    private void updateVipData() {
        // Both lists are reloaded and handed to the adapters. soundIndex and envIndex are kept,
        // while the selection flags come from the fresh lists.
        soundData = AppConstants.getAcousticItems(context);
        if (acousticAdapter != null) {
            acousticAdapter.setNewData(soundData);
        }

        envData = AppConstants.getBackdropItems(context);
        if (backdropAdapter != null) {
            backdropAdapter.setNewData(envData);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Leaving ends the recording however short it is, so the recorder lets go of the
        // microphone and the file.
        if (isRecording) {
            minRecordTime = 0;
            stopRecord();
        }
        // The timer is stopped and cleared so no new tick is scheduled.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
        if (mainHandler != null) {
            // Pending ticks are dropped and the handler is cleared, so no posted tick touches
            // views after destroy.
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
        }
        // Playback is stopped on exit.
        AudioPlayerManager.getInstance().stop();
    }
}
