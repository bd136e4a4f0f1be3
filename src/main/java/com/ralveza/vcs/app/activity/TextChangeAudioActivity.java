/*
 * Turns typed text into speech with the HMS AI dubbing engine and lets the user save, replay and
 * share the result. initData creates a default-config engine and reads its languages, then
 * initView picks a language and fills a four-column speaker grid, where picking a speaker records
 * speakerType and speakerDesc. The play and generate buttons both go through buildDubbingConfig
 * and ensureEngine, and they differ only in the isSaveMode and isPreviewMode flags. The engine
 * callback later reads those same flags to decide whether to stop playback or open the save
 * dialog. stopEngine sets the engine field to null, so the next request builds a new engine from
 * the current slider values and speaker.
 */
package com.ralveza.vcs.app.activity;

import app.support.SharedPrefs;
import app.support.StringUtils;
import app.support.ToastUtils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welsalia.common.AhzyLib;
import com.welsalia.common.data.bean.User;
import com.welsalia.common.module.wechatlogin.WeChatLoginActivity;
import com.welsalia.frame.bean.VoiceContBean;
import com.welsalia.frame.common.BusEntity;
import com.welsalia.frame.rxbase.eventbus.BaseEvent;
import com.welsalia.frame.rxbase.eventbus.EventBusUtils;
import com.welsalia.frame.rxbase.utils.LogUtil;
import com.welsalia.frame.rxbase.utils.RxView;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.google.gson.Gson;
import com.huawei.hms.audioeditor.common.agc.HAEApplication;
import com.huawei.hms.audioeditor.sdk.engine.dubbing.HAEAiDubbingAudioInfo;
import com.huawei.hms.audioeditor.sdk.engine.dubbing.HAEAiDubbingCallback;
import com.huawei.hms.audioeditor.sdk.engine.dubbing.HAEAiDubbingConfig;
import com.huawei.hms.audioeditor.sdk.engine.dubbing.HAEAiDubbingEngine;
import com.huawei.hms.audioeditor.sdk.engine.dubbing.HAEAiDubbingError;
import com.huawei.hms.audioeditor.sdk.engine.dubbing.HAEAiDubbingSpeaker;
import com.huawei.hms.audioeditor.sdk.engine.dubbing.HAEAiDubbingWarn;
import com.ralveza.vcs.app.R;
import com.ralveza.vcs.app.data.adapter.SpeakerListAdapter;
import com.ralveza.vcs.app.data.bean.CustomSpeakerBean;
import com.ralveza.vcs.app.data.bean.TextToSpeechStyleBean;
import com.ralveza.vcs.app.db.FileBeanHelper;
import com.ralveza.vcs.app.dialog.EditNameDialog;
import com.ralveza.vcs.app.dialog.ProgressDialog;
import com.ralveza.vcs.app.dialog.SetDelayedDialog;
import com.ralveza.vcs.app.dialog.ShareDialog;
import com.ralveza.vcs.app.module.mine.member.Vest3MemberFragment;
import com.ralveza.vcs.app.module.old.MyWhineListActivity;
import com.ralveza.vcs.app.util.AppConstants;
import com.ralveza.vcs.app.util.AudioPlaybackUtil;
import com.ralveza.vcs.app.util.FileUtils;
import com.ralveza.vcs.app.util.TimeUtils;
import com.ralveza.vcs.app.utils.WavConverter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welsalia.frame.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;

import widget.EditTextTouchListener;
/**
 * The layout is injected through the xUtils ContentView annotation, so initData can look up every
 * view by id without calling setContentView.
 */
@ContentView(R.layout.activity_text_change_audio)
public class TextChangeAudioActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener {


    private ImageView backButton;
    private EditText inputText;
    private TextView charCountText, generateButton, exportButton;
    private HAEAiDubbingEngine dubbingEngine;
    private RecyclerView speakerRecycler;
    private SpeakerListAdapter speakerAdapter;
    private SeekBar volumeSeekBar, speedSeekBar;
    private TextView volumeText, speedText;
    private ImageView playButton;
    private LinearLayout bottomLayout;

    /**
     * These mode flags are shared between the request methods and the completion event. They are
     * written just before each speak call and read again when event 7 arrives, so changing them
     * between those two points changes which branch runs.
     */
    private boolean isSaveMode = false, isPreviewMode = true, isFlagOn = false;
    /**
     * The speed and volume defaults match the labels set in initData. The sliders only overwrite
     * them when a drag ends.
     */
    private int speakFlags, speechSpeed = 100, speechVolume = 120;
    /**
     * A value of -1 means no speaker has been picked. Otherwise it holds the speaker name parsed
     * as an integer and is passed to setType.
     */
    private int speakerType = -1;
    /**
     * An empty value blocks generation in onClick. It is filled by a grid pick or a play request
     * and cleared by resetSelection.
     */
    private String speakerDesc = "";

    private List<HAEAiDubbingSpeaker> speakerList;
    private final List<TextToSpeechStyleBean> styleList = new ArrayList<>();
    private List<String> languageList = new ArrayList<>();
    private List<String> languageDescList = new ArrayList<>();
    private String languageCode = "", languageDesc = "";


    private ProgressDialog progressDialog = null;
    /**
     * Each speak call adds an entry here keyed by the task id the engine returns. No code in this
     * class removes entries.
     */
    private Map<String, String> taskTextMap = new HashMap<>();
    /**
     * An index into the speaker grid, where -1 means nothing is selected. The play button refuses
     * to speak until this is zero or more.
     */
    private int selectedSpeakerIndex = -1;
    private ProgressDialog synthDialog = null;
    /**
     * Stays empty until the first completion event converts a PCM file. showExportOptions uses it
     * to refuse export before any audio exists.
     */
    private String outputWavPath = "";

    // 权限
    static final String[] storagePermissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE"
            , "android.permission.WRITE_EXTERNAL_STORAGE", android.Manifest.permission.RECORD_AUDIO};
    /**
     * Required before sharing to QQ or WeChat in exportAudio. storagePermissions gates the play
     * and generate requests instead.
     */
    static final String[] audioPermissions = new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE
            , "android.permission.WRITE_EXTERNAL_STORAGE", android.Manifest.permission.RECORD_AUDIO};

    /**
     * A single callback instance shared by every engine. ensureEngine attaches it again after each
     * recreation.
     */
    HAEAiDubbingCallback dubbingCallback = new HAEAiDubbingCallback() {
        @Override
        public void onAudioAvailable(String taskId, HAEAiDubbingAudioInfo audioInfo, int stage, Pair<Integer, Integer> positionInfo, Bundle extraInfo) {
            // Chunks for one task are appended to the same record-directory file named after the
            // task id, so the PCM file grows as data arrives. For task "t1" the file is the record
            // directory followed by "t1.pcm".
            String pcmFileName = getAudioFilePath(taskId, ".pcm");
            FileUtils.writeBytes(audioInfo.getAudioData(), pcmFileName, true);
        }

        @Override
        public void onError(String taskId, HAEAiDubbingError error) {
            // The engine is stopped and dropped before the error is reported. The next request
            // therefore starts with a new engine.
            stopEngine();
            postError(error);
            new StringBuilder().append("taskId: $taskId    ==onError==").append(new Gson().toJson(error));
        }

        @Override
        public void onEvent(String taskId, int eventId, Bundle extraInfo) {
            LogUtil.e("TAG", "taskId：" + taskId);
            LogUtil.e("TAG", "eventID：" + eventId);
            // Event id 7 triggers the PCM-to-WAV conversion for the task. The stored path is what
            // export will share later.
            if (eventId == 7) {
                String pcmFileName = getAudioFilePath(taskId, ".pcm");
                String wavFileName = getAudioFilePath(taskId, ".wav");
                outputWavPath = WavConverter.pcmToWav(pcmFileName, wavFileName, 16000, 16, 2);
                // Play requests clear both flags just before speaking, so only they take this
                // branch: the icon returns to play, the progress dialog closes and the engine is
                // released. A generate request keeps isPreviewMode true and skips this branch.
                if (!isPreviewMode && !isSaveMode) {
                    playButton.setImageResource(R.mipmap.play);
                    if (synthDialog != null) {
                        synthDialog.dismiss();
                    }
                    stopEngine();
                }
                // Reached from synthesize. The user names the clip, then the bean holding the WAV
                // path and a timestamp is written to the database, and the activity moves to the
                // list screen and finishes.
                if (isSaveMode) {//保存阶段
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    VoiceContBean bean = new VoiceContBean();
                    bean.setName(inputText.getText().toString());
                    bean.setPath(outputWavPath);
                    bean.setState(1);
                    bean.setTime(TimeUtils.formatTime(System.currentTimeMillis()));
                    final EditNameDialog dialog = EditNameDialog.newInstance(bean);
                    // The dialog cannot be dismissed by an outside tap, so the user has to confirm
                    // through the name listener.
                    dialog.setMargin(30).setOutCancel(false).show(getSupportFragmentManager(), EditNameDialog.class.getName());
                    dialog.setChangeFileNameListener(new EditNameDialog.ChangeFileNameListener() {
                        @Override
                        public void onNameChanged(VoiceContBean bean) {
                            FileBeanHelper.getInstance().insertFileBean(bean);
                            stopEngine();
                            ToastUtils.showToast(activity, "保存成功~");
                            Intent intent = new Intent(activity, MyWhineListActivity.class);
                            startActivity(intent);
                            dialog.dismiss();
                            finish();
                        }
                    });
                }
            }
        }

        @Override
        public void onRangeStart(String taskId, int start, int end) {
            LogUtil.e("TAG", "onRangeStart taskId->" + taskId);
            LogUtil.e("TAG", "onRangeStart start->" + start);
            LogUtil.e("TAG", "onRangeStart end->" + end);
        }

        @Override
        public void onSpeakerUpdate(List<HAEAiDubbingSpeaker> speakerList, List<String> languageList, List<String> languageDescList) {
            notifySpeakerUpdate(speakerList, languageList, languageDescList);
        }

        @Override
        public void onWarn(String taskId, HAEAiDubbingWarn warn) {

        }
    };

    /**
     * Error callbacks can arrive on an engine thread, so the toast is posted to the UI thread.
     */
    private void postError(HAEAiDubbingError error) {
        runOnUiThread(() -> showErrorToast(error));
    }

    /**
     * Speaks the trimmed text with the speaker at the given position. The config is built in
     * preview mode (streamed and played aloud), and both mode flags are then set to false, so the
     * completion event takes the playback branch. Empty or whitespace-only text shows a toast and
     * returns before the engine is touched.
     */
    private void speakWithSpeaker(BaseQuickAdapter adapter, int position) {
        String text = inputText.getText().toString().trim();
        if (StringUtils.isEmpty(text)) {
            ToastUtils.showToast(activity, "请输入要转声的文本内容！~");
            return;
        }
        // Reading the speaker again lets a play request refresh speakerDesc and speakerType from
        // the chosen position before the config is built.
        HAEAiDubbingSpeaker speaker = (HAEAiDubbingSpeaker) adapter.getItem(position);
        if (speaker != null) {
            speakerDesc = speaker.getSpeakerDesc();
            speakerType = Integer.parseInt(speaker.getName());
        }
        // The config and speakFlags come from the preview mode, not from the previous request's
        // flags: after a generate run they would be 6 (2|4), and the speech would not be played.
        isSaveMode = false;
        isPreviewMode = true;
        HAEAiDubbingConfig config = buildDubbingConfig();
        ensureEngine(config);
        isSaveMode = false;
        isPreviewMode = false;
        String taskId = dubbingEngine.speak(text, speakFlags);
        taskTextMap.put(taskId, text);
        // One dialog instance is reused across play requests. Its close button stops the engine,
        // which cancels playback.
        if (synthDialog == null) {
            synthDialog = ProgressDialog.newInstance();
        }
        synthDialog.setOnCloseListener(() -> {
            stopEngine();
        });
        synthDialog.setMargin(100).setOutCancel(false)
                .show(getSupportFragmentManager(), ProgressDialog.class.getName());
        playButton.setImageResource(R.mipmap.pause);
    }

    // Derives the speak flags from the current mode before building the config
    private HAEAiDubbingConfig buildDubbingConfig() {
        if (isFlagOn) {
            speakFlags = 1;
        } else {
            speakFlags = 0;
        }
        if (isSaveMode) {
            speakFlags = speakFlags | 2;
        }
        if (isPreviewMode) {
            speakFlags = speakFlags | 4;
        }
        return new HAEAiDubbingConfig()
                .setVolume(speechVolume)
                .setSpeed(speechSpeed)
                .setType(speakerType)
                .setLanguage(languageCode);
    }

    /**
     * Wraps the engine speakers for the adapter. Positions 0 to 3 are free and any position from 4
     * onward is marked VIP, so a list of six gives four free and two VIP entries. Every bean
     * starts unselected.
     */
    private List<CustomSpeakerBean> toSpeakerBeans(List<HAEAiDubbingSpeaker> speakers) {
        List<CustomSpeakerBean> beans = new ArrayList<>();
        for (int i = 0; i < speakers.size(); i++) {
            HAEAiDubbingSpeaker s = speakers.get(i);
            boolean isVip = i > 3;
            CustomSpeakerBean bean = new CustomSpeakerBean(s.getLanguage(), s.getName(),
                    s.getSpeakerDesc(), s.getLanguageDesc());
            bean.setSelected(false);
            bean.setVip(isVip);
            beans.add(bean);
        }
        return beans;
    }

    /**
     * Returns an empty string when either part is missing. Otherwise it joins the record
     * directory, the task id and the suffix, so the PCM and WAV files of one task share a base
     * name.
     */
    private String getAudioFilePath(String taskId, String suffix) {
        if (TextUtils.isEmpty(taskId) || TextUtils.isEmpty(suffix)) {
            return "";
        }
        String audioFileName = AppConstants.getRecordDirectory(activity) + taskId + suffix;
        LogUtil.e("TAG", "getAudioFileNameByTask=>" + audioFileName);
        return audioFileName;
    }

    /**
     * A null config is replaced by buildDubbingConfig, which also recomputes speakFlags from the
     * current modes. After stopEngine the engine is null, so a new one is constructed. Otherwise
     * the live engine is reconfigured in place.
     */
    private void ensureEngine(HAEAiDubbingConfig config) {
        HAEAiDubbingConfig targetConfig = config == null ? buildDubbingConfig() : config;
        if (dubbingEngine == null) {
            dubbingEngine = new HAEAiDubbingEngine(targetConfig);
        } else {
            dubbingEngine.updateConfig(targetConfig);
        }
        dubbingEngine.setAiDubbingCallback(dubbingCallback);
    }

    /**
     * Speakers are fetched for the current languageCode from an engine configured by ensureEngine.
     * The grid shows four columns, and the adapter is reused if it already exists.
     */
    private void initSpeakerList() {
        styleList.clear();
        ensureEngine(null);
        speakerList = dubbingEngine.getSpeaker(languageCode);
        LogUtil.e("TAG", "initSpeakerList:" + new Gson().toJson(speakerList));
        GridLayoutManager manager = new GridLayoutManager(activity, 4);
        speakerRecycler.setLayoutManager(manager);
        if (speakerAdapter == null) {
            speakerAdapter = new SpeakerListAdapter();
        }
        speakerRecycler.setAdapter(speakerAdapter);
        speakerAdapter.setNewData(toSpeakerBeans(speakerList));
        speakerAdapter.setOnItemClickListener((adapter, view, position) -> {
            onSpeakerItemClick(adapter, view, position);
        });
    }

    /**
     * Maps known engine error ids to string resources. For example, 11305 shows the text-too-long
     * message, and any id not listed falls back to the generic failure string.
     */
    private void showErrorToast(HAEAiDubbingError error) {
        String toast;
        switch (error.getErrorId()) {
            case 80005:
                toast = getResources().getString(R.string.txt_ai_dubbing_error_abnormal);
                break;
            case 2002:
                toast = getResources().getString(R.string.txt_ai_dubbing_error_network_connection_failed);
                break;
            case 11301:
                toast = getResources().getString(R.string.txt_ai_dubbing_error_internal_config);
                break;
            case 11302:
                toast = getResources().getString(R.string.txt_ai_dubbing_error_quota);
                break;
            case 11303:
                toast = getResources().getString(R.string.txt_ai_dubbing_error_request_amount);
                break;
            case 11304:
                toast = getResources().getString(R.string.txt_ai_dubbing_error_concurrency);
                break;
            case 11305:
                toast = getResources().getString(R.string.txt_ai_dubbing_error_text_too_long);
                break;
            case 11306:
                toast = getResources().getString(R.string.txt_ai_dubbing_error_text_blank);
                break;
            case 11307:
                toast = getResources().getString(R.string.txt_ai_dubbing_error_service);
                break;
            case 11398:
                toast = getResources().getString(R.string.txt_ai_dubbing_error_language_check_failed);
                break;
            case 11399:
                toast = getResources().getString(R.string.txt_ai_dubbing_error_language_invalid);
                break;
            default:
                toast = getResources().getString(R.string.txt_ai_dubbing_error_fail);
                break;
        }
        Toast.makeText(activity, toast, Toast.LENGTH_SHORT).show();
    }

    /**
     * One handler serves every view registered in initListener and branches on the view id.
     */
    private void onClick(View view) {
        if (view.getId() == R.id.toolbar_back) {
            finish();
        } else if (view.getId() == R.id.generate_button) {
            // The check here uses the raw text. Play requests trim the text first, so
            // whitespace-only input passes this check but not the one in speakWithSpeaker.
            String inputStr = inputText.getText().toString();
            if (StringUtils.isEmpty(inputStr)) {
                ToastUtils.showToast(activity, "请输入要转声的文本内容！~");
                return;
            }
            // Generation uses speakerDesc as its "speaker chosen" check. It is set when a speaker
            // is selected and again by a play request.
            if (speakerDesc.equals("")) {
                ToastUtils.showToast(activity, "请选择变声发音人！~");
                return;
            }
            // The permission callback runs later, so inputStr is captured now and edits made while
            // the prompt is open are not used.
            if (PermissionsUtil.hasPermission(activity, storagePermissions)) {
                synthesize(inputStr);
            } else {
                PermissionsUtil.requestPermission(activity, new PermissionListener() {
                    @Override
                    public void permissionDenied(@NonNull String[] permissionsDenied) {
                        ToastUtils.showToast(activity, "请允许权限，否则无法正常使用!~");
                    }

                    @Override
                    public void permissionGranted(@NonNull String[] permissionsGranted) {
                        synthesize(inputStr);
                    }
                }, storagePermissions, false, null);
            }
        } else if (view.getId() == R.id.clear_button) {
            // The counter label doubles as the clear control, so it is reset to zero by hand here
            // as well as by the text watcher.
            inputText.setText("");
            charCountText.setText("0/500");
        } else if (view.getId() == R.id.export_button) {
            showExportOptions();
        } else if (view.getId() == R.id.play_button) {
            if (speakerAdapter != null) {
                if (selectedSpeakerIndex >= 0) {
                    if (PermissionsUtil.hasPermission(activity, storagePermissions)) {
                        speakWithSpeaker(speakerAdapter, selectedSpeakerIndex);
                    } else {
                        PermissionsUtil.requestPermission(activity, new PermissionListener() {
                            @Override
                            public void permissionDenied(@NonNull String[] permissionsDenied) {
                                ToastUtils.showToast(activity, "请允许权限，否则无法正常使用!~");
                            }

                            @Override
                            public void permissionGranted(@NonNull String[] permissionsGranted) {
                                speakWithSpeaker(speakerAdapter, selectedSpeakerIndex);
                            }
                        }, storagePermissions, false, null);
                    }
                } else {
                    ToastUtils.showToast(activity, "请选择配音");
                }
            }
        } else if (view.getId() == R.id.bottom_save) {
            // Posts a bus event to return home before closing this screen.
            EventBusUtils.sendEvent(new BaseEvent<>(BusEntity.To_Back_Home));
            finish();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.speed_seek:
                int speed = progress + 50;
                if (progress == 0) {
                    seekBar.setProgress(0);
                    speedText.setText("50");
                } else {
                    speedText.setText(speed + "");
                }
                break;
            case R.id.volume_seek:
                int volume = progress + 90;
                if (progress == 0) {
                    seekBar.setProgress(0);
                    volumeText.setText("90");
                } else {
                    volumeText.setText(volume + "");
                }
                break;
        }
    }


    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        switch (seekBar.getId()) {
            case R.id.speed_seek:
                speechSpeed = seekBar.getProgress() + 50;
                break;
            case R.id.volume_seek:
                speechVolume = seekBar.getProgress() + 90;
                break;
        }
    }

    /**
     * Picking a VIP entry checks login first, then membership, and clears the index and leaves the
     * method if either check fails. A free entry or an allowed VIP entry becomes the selection.
     */
    private void onSpeakerItemClick(BaseQuickAdapter adapter, View view, int position) {
        CustomSpeakerBean data = (CustomSpeakerBean) adapter.getItem(position);
        if (data != null && data.getVip()) {
            User user = AhzyLib.INSTANCE.getUserInfo(activity);
            if (user == null) {
                selectedSpeakerIndex = -1;
                ToastUtils.showToast(activity, "请先登录~");
                WeChatLoginActivity.Companion.start(activity, AppConstants.getLoginChannels());
                return;
            }
            if (!user.getMStatus()) {
                selectedSpeakerIndex = -1;
                Vest3MemberFragment.Companion.startVipPage(this, -1);
                ToastUtils.showToast(activity, "请先开通VIP~");
                return;
            }
        }
        selectedSpeakerIndex = position;
        if (data != null) {
            speakerDesc = data.getSpeakerDesc();
            // The speaker name must be a decimal integer, because Integer.parseInt throws
            // otherwise.
            speakerType = Integer.parseInt(data.getName());
        }
        // Exactly one entry is flagged selected, and the same list is pushed back to the adapter
        // so it redraws.
        List<CustomSpeakerBean> list = adapter.getData();
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setSelected(i == position);
        }
        speakerAdapter.setNewData(list);
    }

    @Override
    public void initListener() {
        super.initListener();
        volumeSeekBar.setOnSeekBarChangeListener(this);
        speedSeekBar.setOnSeekBarChangeListener(this);
        inputText.setOnTouchListener(new EditTextTouchListener(inputText));
        // Clicks on these views are routed through RxView to onClick.
        RxView.setOnClickListeners(view -> {
            onClick(view);
        }, backButton, charCountText, generateButton, playButton,
                exportButton, bottomLayout);
        inputText.addTextChangedListener(new TextWatcher() {
            private int editStart;

            private int editEnd;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Updates the counter on every edit, for example "12/500".
                charCountText.setText(editable.length() + "/" + 500);
                editStart = inputText.getSelectionStart();
                editEnd = inputText.getSelectionEnd();

                // Removes text from one before the selection start up to its end, which trims a
                // typed character that pushed the length past 500. Each delete re-enters this
                // callback, so a longer paste is trimmed one character per pass until 500 remain;
                // the limit toast is shown on the way.
                if (editable.length() > 500) {
                    editable.delete(editStart - 1, editEnd);
                    inputText.setSelection(editEnd);
                    ToastUtils.showToast(activity, "最多只能输入" + 500 + "个汉字~");
                }
            }
        });
    }

    @Override
    @SuppressLint({"NotifyDataSetChanged"})
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Either handled request code re-reads the user. A member gets a cleared selection, and a
        // logged-in non-member is sent to the VIP page again.
        switch (requestCode) {
            case 11101:
            case 1102:
                User user = AhzyLib.INSTANCE.getUserInfo(activity);
                if (user != null) {
                    if (user.getMStatus()) {
                        resetSelection();
                    } else {
                        Vest3MemberFragment.Companion.startVipPage(this, -1);
                    }
                }
                // Posted for both handled codes, even when no user is logged in. receiveEvent in
                // this class handles this event type by calling resetSelection.
                EventBusUtils.sendEvent(new BaseEvent<>(BusEntity.Update_User_Info));
                break;
        }
    }

    private void exportAudio(int type, String path, int time) {
        // The chosen delay is stored in milliseconds, so a choice of 3 seconds stores 3000.
        SharedPrefs.putLong("delayed_time", time * 1000L);
        // Type 1 shares to QQ and type 2 shares to WeChat. Any other type only
        // records the delay.
        if (type == 1) {
            if (PermissionsUtil.hasPermission(activity, audioPermissions)) {
                AudioPlaybackUtil.shareAudioToQQ(activity, path);
            } else {
                PermissionsUtil.requestPermission(activity, new PermissionListener() {
                    @Override
                    public void permissionDenied(@NonNull String[] permissionsDenied) {
                        ToastUtils.showToast(activity, "请允许权限，否则无法正常使用!~");
                    }

                    @Override
                    public void permissionGranted(@NonNull String[] permissionsGranted) {
                        AudioPlaybackUtil.shareAudioToQQ(activity, path);
                    }
                }, audioPermissions, false, null);
            }
        } else if (type == 2) {
            if (PermissionsUtil.hasPermission(activity, audioPermissions)) {
                AudioPlaybackUtil.shareAudioToWeChat(activity, path);
            } else {
                PermissionsUtil.requestPermission(activity, new PermissionListener() {
                    @Override
                    public void permissionDenied(@NonNull String[] permissionsDenied) {
                        ToastUtils.showToast(activity, "请允许权限，否则无法正常使用!~");
                    }

                    @Override
                    public void permissionGranted(@NonNull String[] permissionsGranted) {
                        AudioPlaybackUtil.shareAudioToWeChat(activity, path);
                    }
                }, audioPermissions, false, null);
            }
        }
    }

    /**
     * Both share options pass the most recent WAV path and close the option sheet before the delay
     * picker opens.
     */
    private void onExportOptionClick(ShareDialog dialog, View view) {
        if (view.getId() == R.id.tv_share_qq) {
            showExportDialog(outputWavPath, 1);
            dialog.dismiss();
        } else if (view.getId() == R.id.tv_share_wechat) {
            showExportDialog(outputWavPath, 2);
            dialog.dismiss();
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The API key is set on the HMS application singleton before the first engine is created.
        HAEApplication.getInstance().setApiKey("YOUR_HMS_API_KEY");
        HAEAiDubbingConfig config = new HAEAiDubbingConfig();
        dubbingEngine = new HAEAiDubbingEngine(config);
        backButton = findViewById(R.id.toolbar_back);
        inputText = findViewById(R.id.input_text);
        // The view with the clear_button id is stored as charCountText, so a single view shows the
        // count and clears the text.
        charCountText = findViewById(R.id.clear_button);
        speakerRecycler = findViewById(R.id.speaker_recycler);
        volumeSeekBar = findViewById(R.id.volume_seek);
        speedSeekBar = findViewById(R.id.speed_seek);
        volumeText = findViewById(R.id.volume_value);
        speedText = findViewById(R.id.speed_value);
        generateButton = findViewById(R.id.generate_button);
        playButton = findViewById(R.id.play_button);
        exportButton = findViewById(R.id.export_button);
        bottomLayout = findViewById(R.id.bottom_save);

        volumeText.setText("120");
        speedText.setText("100");
        // Languages come from a default-config engine. They are read once, before initView chooses
        // languageCode.
        languageList = dubbingEngine.getLanguages();
        languageDescList = dubbingEngine.getLanguagesDesc();
    }


    /**
     * Restores the default modes and clears the speaker fields and grid highlights. A new speaker
     * pick is then needed before generating.
     */
    private void resetSelection() {
        isSaveMode = false;
        isPreviewMode = true;
        isFlagOn = false;
        speakerDesc = "";
        speakerType = -1;
        BaseQuickAdapter adapter = speakerAdapter;
        if (adapter != null) {
            List<CustomSpeakerBean> list = adapter.getData();
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setSelected(false);
            }
            speakerAdapter.setNewData(list);
        }
    }

    @Override
    public void initView() {
        // With no languages, speakers are loaded using the empty languageCode and the defaulting
        // below is skipped.
        if(languageList==null||languageList.size()==0){
            initSpeakerList();
            return;
        }
        // The first language and its description are used only when none is set yet, so a value
        // chosen earlier is kept.
        if (languageCode.equals("")) {
            languageCode = languageList.get(0);
        }
        if (languageDesc.equals("")) {
            languageDesc = languageDescList.get(0);
        }
        initSpeakerList();


    }

    private void notifySpeakerUpdate(List<HAEAiDubbingSpeaker> speakerList,
                                     List<String> languageList, List<String> languageDescList) {
        LogUtil.e("=========notifySpeaker=========");
        LogUtil.e(new Gson().toJson(speakerList));
        runOnUiThread(() -> {
            refreshSpeakers(speakerList);
        });
    }

    /**
     * A null or empty list is ignored and the current grid stays. Otherwise the beans are rebuilt,
     * which clears selection flags and reapplies the VIP rule by position.
     */
    private void refreshSpeakers(List<HAEAiDubbingSpeaker> speakerList) {
        if (speakerList == null || speakerList.size() <= 0) {
            return;
        }
        BaseQuickAdapter adapter = speakerAdapter;
        if (adapter != null) {
            adapter.setNewData(toSpeakerBeans(speakerList));
        }
    }

    /**
     * Setting both flags gives speakFlags 6, or 7 with isFlagOn. The completion event then skips
     * the playback branch and opens the save dialog.
     */
    private void synthesize(String inputStr) {
        isPreviewMode = true;
        isSaveMode = true;
        HAEAiDubbingConfig config = buildDubbingConfig();
        ensureEngine(config);
        String taskId = dubbingEngine.speak(inputStr, speakFlags);
        taskTextMap.put(taskId, inputStr);
        // The dialog is created once and reused, and an outside tap can dismiss it.
        if (progressDialog == null)
            progressDialog = ProgressDialog.newInstance("合成中...");
        progressDialog.setMargin(50).setOutCancel(true)
                .show(getSupportFragmentManager(), ProgressDialog.class.getName());
    }

    /**
     * The export itself waits until the user picks a delay in the dialog. That delay and the share
     * type are then passed to exportAudio.
     */
    private void showExportDialog(String path, int type) {
        SetDelayedDialog dialog = SetDelayedDialog.newInstance();
        dialog.setOutCancel(false).setShowBottom(true)
                .show(getSupportFragmentManager(), SetDelayedDialog.class.getName());
        dialog.setItemSetTimeListener(time -> {
            exportAudio(type, path, time);
        });
    }

    private void showExportOptions() {
        if (StringUtils.isEmpty(outputWavPath)) {
            ToastUtils.showToast(activity, "请先输入文字，生成音频文件~");
        } else {
            ShareDialog dialog = ShareDialog.newInstance();
            dialog.setOutCancel(false).setShowBottom(true).show(getSupportFragmentManager(), ShareDialog.class.getName());
            dialog.setClickListener(view -> {
                onExportOptionClick(dialog, view);
            });
        }

    }

    /**
     * Setting the field to null makes the next ensureEngine build a fresh engine instead of
     * updating a stopped one.
     */
    private void stopEngine() {
        if (dubbingEngine != null) {
            dubbingEngine.stop();
            dubbingEngine = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the engine when the activity is destroyed, in the same way as stopEngine.
        if (dubbingEngine != null) {
            dubbingEngine.stop();
            dubbingEngine = null;
        }
    }

    @Override
    @SuppressLint({"NotifyDataSetChanged"})
    public void receiveEvent(BaseEvent event) {
        super.receiveEvent(event);
        // Fires after login or membership changes, so the selection and modes go back to their
        // defaults.
        if (event.getType() == BusEntity.Update_User_Info) {
            resetSelection();
        }
    }
}
