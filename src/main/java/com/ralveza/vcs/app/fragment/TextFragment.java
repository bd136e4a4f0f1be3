/*
 * Text-to-speech screen: the user types up to 200 characters, picks a speaker from a four-column
 * grid, sets volume and speed, and either previews the speech by tapping a speaker or saves it
 * with the save button. Both paths rebuild the dubbing engine from generateConfig and call speak.
 * The engine callback then appends audio chunks to a per-task PCM file and converts it to WAV when
 * event 7 arrives. The shared flags isSpeechNoPreview and isSaveSpeechToFile set the aiMode bits
 * and also pick which end-of-task branch runs, so they must be set before generateConfig is
 * called. stopAiDubbing nulls mEngine, so every speak call is preceded by initAiDubbing, which
 * recreates it.
 */
package com.ralveza.vcs.app.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welsalia.common.AhzyLib;
import com.welsalia.common.data.bean.User;
import com.welsalia.common.module.wechatlogin.WeChatLoginActivity;
import com.welsalia.frame.base.LazyFragment;
import com.welsalia.frame.bean.VoiceContBean;
import com.welsalia.frame.common.BusEntity;
import com.welsalia.frame.rxbase.eventbus.BaseEvent;
import com.welsalia.frame.rxbase.eventbus.EventBusUtils;
import com.welsalia.frame.rxbase.utils.LogUtil;
import com.welsalia.frame.rxbase.utils.RxView;
import app.support.ToastUtils;
import app.support.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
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
import com.ralveza.vcs.app.module.old.MyWhineListActivity;
import com.ralveza.vcs.app.data.adapter.SpeakerListAdapter;
import com.ralveza.vcs.app.data.bean.CustomSpeakerBean;
import com.ralveza.vcs.app.data.bean.TextToSpeechStyleBean;
import com.ralveza.vcs.app.db.FileBeanHelper;
import com.ralveza.vcs.app.dialog.PlayRecordDialog;
import com.ralveza.vcs.app.dialog.ProgressDialog;
import com.ralveza.vcs.app.dialog.TwoBtnDialog;
import com.ralveza.vcs.app.module.mine.member.Vest3MemberFragment;
import com.ralveza.vcs.app.util.AppConstants;
import com.ralveza.vcs.app.util.FileUtils;
import com.ralveza.vcs.app.util.TimeUtils;
import com.ralveza.vcs.app.utils.WavConverter;
import widget.EditTextTouchListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文本合成
 */
public class TextFragment extends LazyFragment implements SeekBar.OnSeekBarChangeListener {
    /**
     * Permissions checked before both synthesis paths; if any is missing, the library's request
     * flow runs and the action repeats only on a grant.
     */
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO
    };
    private TextView tv_title;
    private TextView tv_save;
    private EditText edit_content;
    private TextView tv_words_size;
    RecyclerView recyclerView;
    SeekBar volumeSeek;
    SeekBar speedSeek;
    TextView textView_volume;
    TextView textView_speed;
    /**
     * Bit mask rebuilt by generateConfig on every call and passed to speak: 1 flush, 2 no preview,
     * 4 save to file.
     */
    private int aiMode;
    /**
     * These two flags pick the aiMode bits and the branch taken in onEvent: both true means the
     * save path, both false means preview.
     */
    private boolean isSpeechNoPreview = false;
    private boolean isSaveSpeechToFile = true;
    private boolean isFlush = false;
    /**
     * Speech rate sent to the engine; it equals speedSeek progress plus 50 and is updated only
     * when the user releases the bar.
     */
    private int speedVal = 100;
    /**
     * Volume sent to the engine; it equals volumeSeek progress plus 90, so a progress of 30 gives
     * the default 120.
     */
    private int volumeVal = 120;
    /**
     * Speaker type sent to the engine; -1 means no speaker chosen yet, and it is parsed from the
     * speaker's name in generateAudio.
     */
    private int defaultSpeakerType = -1;
    /**
     * Empty until a speaker is tapped; the save button refuses to run while it is empty, and
     * updateVipData clears it again.
     */
    private String defaultSpeakerCode = "";
    private List<HAEAiDubbingSpeaker> speakerList;
    private HAEAiDubbingEngine mEngine;
    private static final String PCM_EXT = ".pcm";
    private static final String WAV_EXT = ".wav";
    private final List<TextToSpeechStyleBean> listData = new ArrayList<>();
    private List<String> languageCodeList = new ArrayList<>();
    private List<String> languageDescList = new ArrayList<>();

    // 默认合成语种
    private String defaultLanguageCode = "";
    private String defaultLanguageDesc = "";
    SpeakerListAdapter listAdapter;
    ProgressDialog progressDialog = null;
    /**
     * Maps each task id returned by speak to the text that was submitted for it.
     */
    private Map<String, String> taskTexts = new HashMap<>();
    PlayRecordDialog playDialog = null;
    /**
     * Path returned by the last PCM-to-WAV conversion, which the save branch stores in the file
     * record.
     */
    private String convertWaveFile = "";

    @Override
    public Object getContentLayout() {
        return R.layout.fragment_text;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // The API key is set on the application instance before the first engine is built.
        HAEApplication.getInstance().setApiKey("YOUR_API_KEY");
        HAEAiDubbingConfig config = new HAEAiDubbingConfig();
        mEngine = new HAEAiDubbingEngine(config);
        tv_title = view.findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.title_text));
        tv_save = view.findViewById(R.id.tv_save);
        edit_content = view.findViewById(R.id.edit_content);
        tv_words_size = view.findViewById(R.id.tv_words_size);
        recyclerView = view.findViewById(R.id.recyclerView);
        volumeSeek = view.findViewById(R.id.volumeSeek);
        speedSeek = view.findViewById(R.id.speedSeek);
        textView_volume = view.findViewById(R.id.textView_volume);
        textView_speed = view.findViewById(R.id.textView_speed);
        textView_volume.setText("120");
        textView_speed.setText("100");
        //获取动态多语种列表
        languageCodeList = mEngine.getLanguages();
        languageDescList = mEngine.getLanguagesDesc();
    }

    @Override
    public void lazyLoad() {
        // With no languages, the speaker grid is still built, using the empty default language
        // code.
        if (languageCodeList == null || languageCodeList.size() == 0) {
            initSpeakerList();
            return;
        }
        // Defaults are filled only once, so a language chosen earlier is kept across lazy loads.
        if (defaultLanguageCode.equals("")) {
            defaultLanguageCode = languageCodeList.get(0);
        }
        if (defaultLanguageDesc.equals("")) {
            defaultLanguageDesc = languageDescList.get(0);
        }
        initSpeakerList();
    }

    @Override
    public void initListener() {
        super.initListener();
        speedSeek.setOnSeekBarChangeListener(this);
        volumeSeek.setOnSeekBarChangeListener(this);
        edit_content.setOnTouchListener(new EditTextTouchListener(edit_content));
        RxView.setOnClickListeners(v -> {
            // The save button checks non-empty text, then a chosen speaker, then permissions, in
            // that order, before synthesizing to a file.
            if (v.getId() == R.id.tv_save) {
                String edit_cont = edit_content.getText().toString();
                if (StringUtils.isEmpty(edit_cont)) {
                    ToastUtils.show(getActivity(), "请输入要转声的文本内容！~");
                    return;
                }
                if (defaultSpeakerCode.equals("")) {
                    ToastUtils.show(getActivity(), "请选择变声发音人！~");
                    return;
                }
                // Both the granted path and the permission-callback path call saveAudioFile with
                // the same captured text.
                if (PermissionsUtil.hasPermission(getActivity(), PERMISSIONS)) {
                    saveAudioFile(edit_cont);
                } else {
                    PermissionsUtil.requestPermission(getActivity(), new PermissionListener() {
                        @Override
                        public void permissionGranted(@NonNull String[] permissions) {
                            saveAudioFile(edit_cont);
                        }

                        @Override
                        public void permissionDenied(@NonNull String[] permissions) {
                            ToastUtils.show(getActivity(), "请允许权限，否则无法正常使用!~");
                        }
                    }, PERMISSIONS, false, null);
                }
            } else if (v.getId() == R.id.tv_words_size) {
                // Tapping the counter clears the text; the watcher then also resets the counter,
                // and setting it here gives "0/200" directly.
                edit_content.setText("");
                tv_words_size.setText("0/" + 200);
            }
        }, tv_save, tv_words_size);
        edit_content.addTextChangedListener(new TextWatcher() {
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the length before any trimming, so a 201st character briefly
                // shows 201/200.
                tv_words_size.setText(s.length() + "/" + 200);
                selectionStart = edit_content.getSelectionStart();
                selectionEnd = edit_content.getSelectionEnd();
                // Over 200 characters, one character before the cursor is deleted. For example,
                // typing at the end of a 200-character text gives length 201 with the cursor at
                // 201, so range 200..201 is removed. Deleting from inside afterTextChanged
                // re-enters this watcher with the shorter text.
                if (s.length() > 200) {
                    s.delete(selectionStart - 1, selectionEnd);
                    edit_content.setSelection(selectionEnd);
                }
                // The limit toast shows only if the text is still longer than 200 after the
                // single-character trim.
                if (s.length() > 200) {
                    ToastUtils.show(getActivity(), "最多只能输入" + 200 + "个汉字~");
                }
            }
        });
    }

    private void saveAudioFile(String edit_cont) {
        // Setting both flags before generateConfig makes aiMode 0|2|4 = 6 while isFlush is false,
        // and makes onEvent take the save branch.
        isSaveSpeechToFile = true;
        isSpeechNoPreview = true;
        initAiDubbing(generateConfig());
        // speak returns the task id that later names the PCM and WAV files in the callback.
        String taskId = mEngine.speak(edit_cont, aiMode);
        taskTexts.put(taskId, edit_cont);
        if (progressDialog == null) {
            progressDialog = ProgressDialog.newInstance("合成中...");
        }
        // The progress dialog is created once and reused; the save branch in onEvent dismisses it.
        progressDialog.setMargin(50).setOutCancel(true).show(getChildFragmentManager());
    }

    @Override
    public void initData() {
        super.initData();

    }

    /**
     * Rebuilds the speaker grid for defaultLanguageCode. It first makes sure an engine exists with
     * the callback attached, because getSpeaker is called on mEngine.
     */
    private void initSpeakerList() {
        listData.clear();
        // A null config makes initAiDubbing use generateConfig, which also recomputes aiMode from
        // the current flags as a side effect.
        initAiDubbing(null);
        speakerList = mEngine.getSpeaker(defaultLanguageCode);
        LogUtil.e("TAG", "initSpeakerList:" + new Gson().toJson(speakerList));
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 4);
        recyclerView.setLayoutManager(manager);
        // The adapter is created only once; later calls replace its data and item click listener.
        if (listAdapter == null) {
            listAdapter = new SpeakerListAdapter();
        }
        recyclerView.setAdapter(listAdapter);
        listAdapter.setNewData(generateSpeakerList(speakerList));
        // Tapping a speaker previews the current text with that speaker, after the permission
        // check or request.
        listAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (PermissionsUtil.hasPermission(getActivity(), PERMISSIONS)) {
                generateAudio(adapter, position);
            } else {
                PermissionsUtil.requestPermission(getActivity(), new PermissionListener() {
                    @Override
                    public void permissionGranted(@NonNull String[] permissions) {
                        generateAudio(adapter, position);
                    }

                    @Override
                    public void permissionDenied(@NonNull String[] permissions) {
                        ToastUtils.show(getActivity(), "请允许权限，否则无法正常使用!~");
                    }
                }, PERMISSIONS, false, null);
            }
        });
    }

    /**
     * Preview path: validates the text, enforces login and VIP for VIP speakers, marks only the
     * tapped item as selected, stores the speaker, then speaks with preview enabled and shows the
     * play dialog.
     */
    private void generateAudio(BaseQuickAdapter adapter, int position) {
        String edit_cont = edit_content.getText().toString().trim();
        if (StringUtils.isEmpty(edit_cont)) {
            ToastUtils.show(getActivity(), "请输入要转声的文本内容！~");
            return;
        }
        CustomSpeakerBean speakerBean = (CustomSpeakerBean) adapter.getItem(position);
        // Only speakers flagged VIP by generateSpeakerList, positions 4 and above, need a
        // logged-in member.
        if (null != speakerBean && speakerBean.getVip()) {
            User userInfo = AhzyLib.INSTANCE.getUserInfo(context);
            if (null == userInfo) {
                // Request code 1102 is handled in onActivityResult after login returns.
                startActivityForResult(new Intent(context, WeChatLoginActivity.class), 1102);
                ToastUtils.show(context, "请先登录~");
                return;
            }
            // A logged-in user whose status is false is sent to the VIP page, and nothing is
            // synthesized.
            if (!userInfo.getMStatus()) {
                Vest3MemberFragment.Companion.startVipPage(this, -1);
                ToastUtils.show(context, "请先开通VIP~");
                return;
            }
        }
        // Selection is exclusive: only the item at position is set true, and the list is pushed
        // back to refresh the grid.
        List<CustomSpeakerBean> data = adapter.getData();
        for (int i = 0; i < data.size(); i++) {
            data.get(i).setSelected(i == position);
        }
        listAdapter.setNewData(data);
        // The speaker code and type are taken from this item only when it is non-null; otherwise
        // the previous values stay.
        HAEAiDubbingSpeaker item = (HAEAiDubbingSpeaker) adapter.getItem(position);
        if (null != item) {
            defaultSpeakerCode = item.getSpeakerDesc();
            defaultSpeakerType = Integer.parseInt(item.getName());
        }
        // Both flags are cleared before the config is generated, so aiMode carries no bits from
        // an earlier save.
        isSpeechNoPreview = false;
        isSaveSpeechToFile = false;
        initAiDubbing(generateConfig());
        // With both flags false and isFlush false, aiMode is 0, so onEvent's preview branch closes
        // the play dialog when the task ends.
        String taskId = mEngine.speak(edit_cont, aiMode);
        taskTexts.put(taskId, edit_cont);
        if (playDialog == null) {
            playDialog = PlayRecordDialog.newInstance();
        }
        // Stopping from the dialog stops the engine and nulls it; the next speak rebuilds it
        // through initAiDubbing.
        playDialog.setPlayRecordListener(() -> stopAiDubbing());
        playDialog.setMargin(100).setOutCancel(false).show(getChildFragmentManager());
    }

    /**
     * Wraps each engine speaker in a CustomSpeakerBean, unselected. Any list index above 3 is
     * marked VIP, so in a list of six speakers indices 4 and 5 are VIP and the first four are
     * free.
     */
    private List<CustomSpeakerBean> generateSpeakerList(List<HAEAiDubbingSpeaker> speakerList) {
        List<CustomSpeakerBean> re = new ArrayList<>();
        for (int i = 0; i < speakerList.size(); i++) {
            HAEAiDubbingSpeaker haeAiDubbingSpeaker = speakerList.get(i);
            CustomSpeakerBean speakerBean = new CustomSpeakerBean(haeAiDubbingSpeaker.getLanguage(), haeAiDubbingSpeaker.getName(), haeAiDubbingSpeaker.getSpeakerDesc(), haeAiDubbingSpeaker.getLanguageDesc());
            speakerBean.setSelected(false);
            speakerBean.setVip(i > 3);
            re.add(speakerBean);
        }
        return re;
    }

    /**
     * Creates the engine if stopAiDubbing has nulled it, otherwise updates its config; the
     * callback is attached again in both cases.
     */
    private void initAiDubbing(HAEAiDubbingConfig aiDubbingConfig) {
        if (aiDubbingConfig == null) {
            aiDubbingConfig = generateConfig();
        }
        if (mEngine == null) {
            mEngine = new HAEAiDubbingEngine(aiDubbingConfig);
        } else {
            mEngine.updateConfig(aiDubbingConfig);
        }
        mEngine.setAiDubbingCallback(callback);
    }

    /**
     * Nulling the engine after stop forces the next initAiDubbing to build a new one.
     */
    private void stopAiDubbing() {
        if (mEngine != null) {
            mEngine.stop();
            mEngine = null;
        }
    }

    /**
     * error toast
     */
    private void errToast(HAEAiDubbingError error) {
        // The message is built and shown through runOnUiThread, so the toast appears on the main
        // thread.
        getActivity().runOnUiThread(() -> {
            String toast;
            switch (error.getErrorId()) {
                case 2002:
                    toast = getActivity().getResources().getString(R.string.txt_ai_dubbing_error_network_connection_failed);
                    break;
                case 11301:
                    toast = getActivity().getResources().getString(R.string.txt_ai_dubbing_error_internal_config);
                    break;
                case 11302:
                    toast = getActivity().getResources().getString(R.string.txt_ai_dubbing_error_quota);
                    break;
                case 11303:
                    toast = getActivity().getResources().getString(2131886740);
                    break;
                case 11304:
                    toast = getActivity().getResources().getString(2131886741);
                    break;
                case 11305:
                    toast = getActivity().getResources().getString(R.string.txt_ai_dubbing_error_text_too_long);
                    break;
                case 11306:
                    toast = getActivity().getResources().getString(R.string.txt_ai_dubbing_error_text_blank);
                    break;
                case 11307:
                    toast = getActivity().getResources().getString(R.string.txt_ai_dubbing_error_service);
                    break;
                case 11398:
                    toast = getActivity().getResources().getString(R.string.txt_ai_dubbing_error_language_check_failed);
                    break;
                case 11399:
                    toast = getActivity().getResources().getString(R.string.txt_ai_dubbing_error_language_invalid);
                    break;
                case 80005:
                    toast = getActivity().getResources().getString(R.string.txt_ai_dubbing_error_abnormal);
                    break;
                // Any error id not listed above falls back to the generic failure message.
                default:
                    toast = getActivity().getResources().getString(R.string.txt_ai_dubbing_error_fail);
                    break;
            }
            Toast.makeText(getActivity(), toast, Toast.LENGTH_SHORT).show();
        });
    }

    /**
     * Engine callback shared by every task: it streams audio to disk, builds the WAV on the end
     * event, and tears the engine down on errors.
     */
    HAEAiDubbingCallback callback = new HAEAiDubbingCallback() {
        @Override
        public void onError(String taskId, HAEAiDubbingError error) {
            // The engine is stopped and nulled before the error toast, so the next speak starts
            // with a new engine.
            stopAiDubbing();
            errToast(error);
            Log.e("TAG", "taskId: $taskId    ==onError==" + new Gson().toJson(error));
        }

        @Override
        public void onWarn(String taskId, HAEAiDubbingWarn warn) {

        }

        @Override
        public void onSpeakerUpdate(List<HAEAiDubbingSpeaker> speakerList, List<String> languageList, List<String> languageDescList) {
            notifySpeaker(speakerList, languageList, languageDescList);
        }

        @Override
        public void onRangeStart(String taskId, int start, int end) {
            LogUtil.e("TAG", "onRangeStart taskId->" + taskId);
            LogUtil.e("TAG", "onRangeStart start->" + start);
            LogUtil.e("TAG", "onRangeStart end->" + end);
        }

        @Override
        public void onAudioAvailable(String taskId, HAEAiDubbingAudioInfo haeAiDubbingAudioInfo, int stage, Pair<Integer, Integer> positionInfo, Bundle bundle) {
            String fileNameByTask = getAudioFileNameByTask(taskId, PCM_EXT);
            // Chunks are appended (append flag true) to one PCM file per task id, so every chunk
            // of a task ends up in order in the same file.
            FileUtils.writeBytes(haeAiDubbingAudioInfo.getAudioData(), fileNameByTask, true);
        }

        @Override
        public void onEvent(String taskId, int eventId, Bundle bundle) {
            LogUtil.e("TAG", "taskId：" + taskId);
            LogUtil.e("TAG", "eventID：" + eventId);
            //在所有结束事件结束后，write pcm to wave
            if (eventId == 7) {
                // PCM and WAV paths come from the same task id, so they match the file written in
                // onAudioAvailable.
                String pcmFile = getAudioFileNameByTask(taskId, PCM_EXT);
                String waveFile = getAudioFileNameByTask(taskId, WAV_EXT);
                // 采样位数
                int format = 16;
                //通道数
                int channel = 2;
                //采样率
                int sampleRate = 16000;
                // The PCM file is wrapped as WAV at 16000 Hz, 16-bit, 2 channels, and the returned
                // path is kept for the save record.
                convertWaveFile = WavConverter.pcmToWav(pcmFile, waveFile, sampleRate, format, channel);
                // Preview branch: taken only when both flags are false, as set by generateAudio.
                if (!isSaveSpeechToFile && !isSpeechNoPreview) {
                    if (null != playDialog) {
                        playDialog.dismiss();
                    }
                    stopAiDubbing();
                }
                // Save branch: taken when saveAudioFile set isSpeechNoPreview.
                if (isSpeechNoPreview) {
                    if (null != progressDialog) {
                        progressDialog.dismiss();
                    }
                    // The record name is read from the edit box at the end of the task, not from
                    // the text stored in taskTexts.
                    VoiceContBean bean = new VoiceContBean();
                    bean.setName(edit_content.getText().toString());
                    bean.setPath(convertWaveFile);
                    // The record is stored with state 2, the same value passed as the "type" extra
                    // when the file list opens.
                    bean.setState(2);
                    bean.setTime(TimeUtils.formatTime(System.currentTimeMillis()));
                    FileBeanHelper.getInstance().insertFileBean(bean);
                    stopAiDubbing();
                    // After the save, the left button opens the file list and the right button
                    // only closes the dialog.
                    TwoBtnDialog btnDialog = TwoBtnDialog.createWithMessage(getString(R.string.save_success_title), getString(R.string.save_text_success));
                    btnDialog.setMargin(30).setOutCancel(false).show(getChildFragmentManager());
                    btnDialog.setHandleBtnListener(new TwoBtnDialog.TwoBtnClickListener() {
                        @Override
                        public void onLeftClick() {
                            //进入文件管理列表
                            Intent intent = new Intent(context, MyWhineListActivity.class);
                            intent.putExtra("type", 2);
                            startActivity(intent);
                            btnDialog.dismiss();
                        }

                        @Override
                        public void onRightClick() {
                            btnDialog.dismiss();
                        }
                    });
                }
            }
        }
    };

    /**
     * get  filename by taskId
     */
    private String getAudioFileNameByTask(String taskId, String ext) {
        //file name
        if (TextUtils.isEmpty(taskId) || TextUtils.isEmpty(ext)) {
            // An empty task id or extension gives an empty path instead of a path inside the
            // storage directory.
            return "";
        }
        // The path is the storage directory from AppConstants, then the task id, then the
        // extension; this assumes the directory string ends with a separator.
        String waveFile = AppConstants.getAudioExtractStorageDirectory(context) + taskId + ext;
        LogUtil.e("TAG", "getAudioFileNameByTask=>" + waveFile);
        return waveFile;
    }

    /**
     * notify  speaker
     */
    private void notifySpeaker(List<HAEAiDubbingSpeaker> haeAiDubbingSpeakerList, List<String> streamingSynthLanguage, List<String> nonStreamingSynthLanguage) {
        LogUtil.e("=========notifySpeaker=========");
        LogUtil.e(new Gson().toJson(haeAiDubbingSpeakerList));
        // The grid is updated on the main thread, and only when the new list is non-empty and the
        // adapter exists; the language lists are logged nowhere and not used.
        getActivity().runOnUiThread(() -> {
            if (null != haeAiDubbingSpeakerList && haeAiDubbingSpeakerList.size() > 0) {
                if (null != listAdapter) {
                    listAdapter.setNewData(generateSpeakerList(haeAiDubbingSpeakerList));
                }
            }
        });
    }

    /**
     * config
     */
    private HAEAiDubbingConfig generateConfig() {
        // 合成模式：1 flush，0 wait，再叠加 2 不预览、4 保存到文件
        if (isFlush) {
            aiMode = 1;
        } else {
            aiMode = 0;
        }
        // Worked values: with isFlush false, the save path gives 0|2|4 = 6, the preview path gives
        // 0, and after updateVipData the flags give 4.
        if (isSpeechNoPreview) {
            aiMode = aiMode | 2;
        }
        if (isSaveSpeechToFile) {
            aiMode = aiMode | 4;
        }
        HAEAiDubbingConfig haeAiDubbingConfig = new HAEAiDubbingConfig();
        // The config takes the current volume, speed, speaker type and language, so seek bar
        // changes apply only on the next speak.
        haeAiDubbingConfig.setVolume(volumeVal).setSpeed(speedVal).setType(defaultSpeakerType).setLanguage(defaultLanguageCode);
        return haeAiDubbingConfig;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only the labels change while dragging; volumeVal and speedVal are committed in
        // onStopTrackingTouch.
        switch (seekBar.getId()) {
            case R.id.volumeSeek:
                // The label shows progress plus 90, so a progress of 30 shows 120.
                int volume = progress + 90;
                if (progress == 0) {
                    seekBar.setProgress(0);
                    textView_volume.setText("90");
                } else {
                    textView_volume.setText("" + volume);
                }
                break;
            case R.id.speedSeek:
                // The label shows progress plus 50, so a progress of 50 shows 100.
                int speed = progress + 50;
                if (progress == 0) {
                    seekBar.setProgress(0);
                    textView_speed.setText("50");
                } else {
                    textView_speed.setText("" + speed);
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
            case R.id.volumeSeek:
                // Committed on release with the same offset as the label, keeping the displayed
                // and sent values equal.
                volumeVal = seekBar.getProgress() + 90;
                break;
            case R.id.speedSeek:
                // 合成语音语速
                speedVal = seekBar.getProgress() + 50;
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result of the login screen started from generateAudio. A member gets their state reset,
        // a non-member is sent to the VIP page, and the user-info event is posted in either case.
        if (requestCode == 1102) {
            User userInfo = AhzyLib.INSTANCE.getUserInfo(context);
            if (userInfo != null) {
                if (userInfo.getMStatus()) {
                    updateVipData();
                } else {
                    Vest3MemberFragment.Companion.startVipPage(this, -1);
                }
            }
            // Posted even when login returned no user, so other listeners refresh their user info.
            EventBusUtils.sendEvent(new BaseEvent<>(BusEntity.Update_User_Info));
        }
    }

    @Override
    public void receiveEvent(BaseEvent event) {
        super.receiveEvent(event);
        if (event.getType() == BusEntity.Update_User_Info) {
            updateVipData();
        }
    }

    private void updateVipData() {
        // Resets synthesis flags and clears the chosen speaker and grid selection, so the user
        // must pick a speaker again before saving.
        isSpeechNoPreview = false;
        isSaveSpeechToFile = true;
        isFlush = false;
        defaultSpeakerCode = "";
        defaultSpeakerType = -1;
        if (null != listAdapter) {
            List<CustomSpeakerBean> data = listAdapter.getData();
            for (int i = 0; i < data.size(); i++) {
                data.get(i).setSelected(false);
            }
            listAdapter.setNewData(data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any running task when the fragment is destroyed, the same way stopAiDubbing does.
        if (mEngine != null) {
            mEngine.stop();
            mEngine = null;
        }
    }
}
