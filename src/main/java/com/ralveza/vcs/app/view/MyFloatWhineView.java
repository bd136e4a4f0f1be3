/*
 * Shows a grid of voice and background-effect choices for a recorded file, runs the chosen effects
 * through the audio editor engines, and then plays or announces the result. A grid click goes
 * through itemClickListener to onVoiceSelected or onEnvSelected. These either play a cached file
 * or start a chain: generateAudio stores the mode and broadcasts the source path, applyEffect runs
 * the matching engine, and soundCallback advances the stage field and starts the next step until
 * the tempo and pitch step finishes. The stage field, both selected indices and soundCache are
 * shared by these methods. setRecordFilePath must be called before any item is chosen, because
 * every chain starts from that path.
 */
package com.ralveza.vcs.app.view;

import app.support.StringUtils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hms.audioeditor.sdk.ChangeSoundCallback;
import com.huawei.hms.audioeditor.sdk.ChangeVoiceOption;
import com.huawei.hms.audioeditor.sdk.HAEChangeVoiceFile;
import com.huawei.hms.audioeditor.sdk.HAESceneFile;
import com.huawei.hms.audioeditor.sdk.HAETempoPitch;
import com.ralveza.vcs.app.R;
import com.ralveza.vcs.app.data.bean.SpecialBean;
import com.ralveza.vcs.app.util.AppConstants;
import com.ralveza.vcs.app.util.AudioPlayerManager;
import com.ralveza.vcs.app.util.DensityUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.ralveza.vcs.app.data.adapter.floatview.MyFloatWhineGridAdapter;

import com.ralveza.vcs.app.dialog.ProgressDialog;

import com.welsalia.frame.rxbase.utils.LogUtil;

/**
 * Inflates its own layout on construction, so engines, views, listeners and both item lists are
 * ready once the constructor returns.
 */
public class MyFloatWhineView extends LinearLayout {
    private Context context;
    /**
     * Index 0 of voiceList and of envList means "no effect": when both selections are 0, the raw
     * recording is played and nothing is generated.
     */
    private List<SpecialBean> voiceList;
    private List<SpecialBean> envList;

    private ImageView arrowView;
    private TextView voiceTab, envTab;
    private SeekBar tempoSeekBar, pitchSeekBar;
    private LayoutInflater inflater;
    private View rootView;
    private RecyclerView recyclerView;
    /**
     * One adapter serves both tabs; it holds voiceList or envList depending on voiceMode.
     */
    private MyFloatWhineGridAdapter adapter;

    // 录音原始路径
    private String recordFilePath;

    // 变声引擎
    // 定义本地音频变声器
    public HAEChangeVoiceFile changeVoiceFile;
    /**
     * Reused for every voice change; its voice type is overwritten from the chosen item before
     * each run.
     */
    public ChangeVoiceOption voiceOption;
    // 定义本地音频场景音
    public HAESceneFile sceneFile;
    // 变声、音效、调速、调音应用参数缓存
    private Map<String,String> soundCache=new HashMap<>();
    // 定义本地音频调速、调音
    public HAETempoPitch tempoPitch;

    // 声音音效选中顺序
    private int selectedVoice = 0, selectedEnv = 0;
    // 用于标记阶段(0完成, 1 变声完成, 2 音效完成, 3转速、调音完成)
    private int stage = 0;
    // 调速
    private float tempo = 1f;
    // 调音
    private float pitch = 1f;
    /**
     * True while the grid shows voiceList; it decides whether a grid position is read as a voice
     * index or an effect index.
     */
    private boolean voiceMode = true;

    /**
     * Only the XML-inflation constructor exists; all setup happens in initView.
     */
    public MyFloatWhineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    /**
     * Both tabs share this listener; onTabClick tells them apart by view id.
     */
    private View.OnClickListener tabClickListener = v -> onTabClick(v);

    // 列表点击
    private BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // A running chain caches its results under the current selection, so it is not changed
            // until the chain ends.
            if (stage != 0) {
                return;
            }
            // 停止播放
            Intent intent = new Intent("com.ralveza.vcs.app.view.action_stop_audio");
            intent.putExtra("path", recordFilePath);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.sendBroadcast(intent);

            // The same grid position means a voice index on the voice tab and an effect index on
            // the other tab.
            if (voiceMode) {
                onVoiceSelected(adapter, view, position);
            } else {
                onEnvSelected(adapter, view, position);
            }
        }
    };
    /**
     * Replaced with the current time in milliseconds on every applyEffect, so each step of a chain
     * writes a new file into the record directory.
     */
    private String outputName="";

    // 变声回调
    private ChangeSoundCallback soundCallback = new ChangeSoundCallback() {
        @Override
        public void onSuccess(String outFile) {
            LogUtil.e("变声器>>>ChangeSoundCallback onSuccess：" + outFile);
            // Built from the selections, which cannot change while stage is non-zero because
            // clicks are ignored; voice 3 with effect 2 gives "sound_3_env_2".
            final String preKey = "sound_" + selectedVoice + "_env_" + selectedEnv;
            // Voice change finished with an effect still pending: the output goes to the scene
            // engine with the chosen effect's type, and stage 2 marks the next success as the end
            // of the effect step.
            if (stage == 1) {
                stage = 2;
                sceneFile.setTypeOfFile(envList.get(selectedEnv).getTypeOfFile());
                generateAudio(2,outFile);
            } else if (stage == 2) {
                stage = 3;
                soundCache.put(preKey, outFile);
                generateAudio(5,outFile);
            } else if (stage == 3) {
                // Appends tempo and pitch as printed floats; with both at 1f the key is
                // "sound_3_env_2_1.0_1.0".
                String key = preKey + "_" + tempo + "_" + pitch;
                soundCache.put(key, outFile);
                // The final file path goes out with the completion broadcast; resetting stage to 0
                // re-enables grid clicks.
                Intent intent = new Intent("com.ralveza.vcs.app.view.action_generate_complate");
                intent.putExtra("path", outFile);
                context.sendBroadcast(intent);
                stage = 0;
            }
        }

        @Override
        public void onFail(int errorCode) {
            LogUtil.e("变声器>>>ChangeSoundCallback onFail：" + errorCode);
            // The chain ends; the completion broadcast, without a path, ends the waiting state.
            stage = 0;
            context.sendBroadcast(new Intent("com.ralveza.vcs.app.view.action_generate_complate"));
        }

        @Override
        public void onProgress(int progress) {
            LogUtil.e("变声器>>>ChangeSoundCallback onProgress：" + progress);
        }

        @Override
        public void onCancel() {
        }
    };
    private ProgressDialog progressDialog = null;
    /**
     * Mode stored by generateAudio and read by applyEffect: 1 runs the voice changer, 2 the scene
     * effect, 5 tempo and pitch; any other value runs nothing.
     */
    private int audioMode=0;

    private void onVoiceSelected(BaseQuickAdapter adapter, View view, int position) {
        // Checked for null further down; when it is null, stage stays 0 and no chain starts.
        SpecialBean voice = (SpecialBean) adapter.getItem(position);
        selectedVoice = position;
        List<SpecialBean> list = adapter.getData();
        // Marks only the clicked item as selected and redraws using the same list instance.
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setSelected(i == position);
        }
        this.adapter.setNewData(list);

        // 如果选择的是“无”，直接回退到录音
        if (selectedVoice == 0 && selectedEnv == 0) {
            playSound(recordFilePath);
            return;
        }

        // 检查缓存中是否已有完整的处理结果
        String preKey = "sound_" + selectedVoice + "_env_" + selectedEnv;
        // Two cache levels: preKey holds the voice-plus-effect file, and the longer key holds that
        // file after tempo and pitch at their current values.
        String speedParamCache = preKey + "_" + tempo + "_" + pitch;
        String preKeyCache = soundCache.get(preKey);
        String speedCache = soundCache.get(speedParamCache);
        if (StringUtils.isNotEmpty(speedCache)) {
            playSound(speedCache); // 已有完整结果，直接播放
        } else {
            // 如果音效缓存存在但调速/调音的缓存不存在，仅应用调速和调音
            if (StringUtils.isEmpty(speedCache) && StringUtils.isNotEmpty(preKeyCache)) {
                // Stage 3 makes the next success the final one, so only the tempo and pitch step
                // runs, starting from the cached file.
                stage = 3; // 设置阶段，仅处理调速和调音
                generateAudio(5,preKeyCache);
            } else {
                // 如果没有任何缓存，处理变声逻辑
                if (voice != null) {
                    // 先执行变声
                    voiceOption.setVoiceType(voice.getVoiceType());
                    // Pushes the new voice type into the engine; applyEffect pushes it again right
                    // before running.
                    changeVoiceFile.changeVoiceOption(voiceOption);

                    // 根据当前音效的选择决定 stage
                    if (selectedEnv == 0) {
                        stage = 2; // 如果音效是原声，只进行变声处理
                    } else {
                        stage = 1; // 否则，需要变声和音效处理
                    }

                    // 应用变声
                    generateAudio(1,recordFilePath);
                }
            }
        }
    }

    /**
     * Every chain step sends one action_generate_audio broadcast carrying its source path;
     * audioMode must be set first because applyEffect dispatches on it.
     */
    private void generateAudio(int mode,String path) {
        this.audioMode=mode;
        Intent intent = new Intent("com.ralveza.vcs.app.view.action_generate_audio");
        intent.putExtra("path", path);
        context.sendBroadcast(intent);
        applyEffect(path);
    }

    // 选择音效处理逻辑
    private void onEnvSelected(BaseQuickAdapter adapter, View view, int position) {
        // The grid now shows envList, so the voice item comes from voiceList using the stored
        // index.
        SpecialBean voice = voiceList.get(selectedVoice);
        selectedEnv = position;
        List<SpecialBean> list = adapter.getData();
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setSelected(i == position);
        }
        this.adapter.setNewData(list);

        // Same "no effect" rule as on the voice tab: both indices at 0 play the raw recording.
        if (selectedVoice == 0 && selectedEnv == 0) {
            playSound(recordFilePath);
            return;
        }

        String preKey = "sound_" + selectedVoice + "_env_" + selectedEnv;
        String speedParamCache = preKey + "_" + tempo + "_" + pitch;
        String preKeyCache = soundCache.get(preKey);
        String speedCache = soundCache.get(speedParamCache);
        if (StringUtils.isNotEmpty(speedCache)) {
            playSound(speedCache);
        } else {
            // 如果音效缓存存在但调速/调音的缓存不存在
            if (StringUtils.isEmpty(speedCache) && StringUtils.isNotEmpty(preKeyCache)) {
                stage = 3;
                generateAudio(5,preKeyCache);
            } else {
                // 如果变声为原声(无变声)
                if (selectedVoice == 0) {
                    stage = 2; // 仅需音效处理
                    // Here position equals selectedEnv, so the scene engine gets the type of the
                    // effect just clicked.
                    sceneFile.setTypeOfFile(envList.get(position).getTypeOfFile());
                    generateAudio(2,recordFilePath);
                } else {
                    // 需要应用变声
                    if (voice != null) {
                        voiceOption.setVoiceType(voice.getVoiceType());
                        changeVoiceFile.changeVoiceOption(voiceOption);
                        // Stage 1 starts with the voice change on the raw recording; soundCallback
                        // then sets the effect type from envList and runs the scene step on that
                        // output.
                        stage = 1; // 设置为变声处理
                        generateAudio(1,recordFilePath);
                    }
                }
            }
        }
    }

    /**
     * Order matters: engines exist before any click can use them, and findViews creates the
     * adapter before loadSpecialBeans fills it.
     */
    private void initView(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(R.layout.app_layout_whine_view, null);
        addView(rootView);

        // 初始化引擎
        initVoiceEngine();

        findViews();
        setListeners();
        loadSpecialBeans();
    }

    // 初始化变声引擎
    private void initVoiceEngine() {
        // Starts as male with SEASONED; each voice selection replaces the voice type.
        changeVoiceFile = new HAEChangeVoiceFile();
        voiceOption = new ChangeVoiceOption();
        voiceOption.setSpeakerSex(ChangeVoiceOption.SpeakerSex.MALE);
        voiceOption.setVoiceType(ChangeVoiceOption.VoiceType.SEASONED);
        changeVoiceFile.changeVoiceOption(voiceOption);

        sceneFile = new HAESceneFile();
        // Scene type 0 stays until an effect selection sets another type.
        sceneFile.setTypeOfFile(0);

        tempoPitch = new HAETempoPitch();
        // Tempo and pitch start at 1f each, matching the fields that go into the cache key.
        tempoPitch.changeTempoAndPitchOfFile(tempo, pitch);
    }


    private void loadSpecialBeans() {
        // Both lists are loaded once; the grid starts on the voice list.
        voiceList = AppConstants.getAcousticItems(context);
        envList = AppConstants.getBackdropItems(context);
        adapter.setNewData(voiceList);
    }

    /**
     * The seek bar handlers are empty and nothing here assigns tempo or pitch, so both stay at 1f
     * and every full cache key ends in "_1.0_1.0".
     */
    private void setListeners() {
        voiceTab.setOnClickListener(tabClickListener);
        envTab.setOnClickListener(tabClickListener);

        // 调速调音
        tempoSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        pitchSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }
    private void findViews() {
        arrowView = rootView.findViewById(R.id.arrow_view);
        voiceTab = rootView.findViewById(R.id.tv_voice);
        envTab = rootView.findViewById(R.id.tv_env);
        tempoSeekBar = rootView.findViewById(R.id.seekbar_tempo);
        pitchSeekBar = rootView.findViewById(R.id.seekbar_pitch);

        recyclerView = rootView.findViewById(R.id.recyclerView);
        // Four items per grid row.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));

        if (adapter == null) {
            adapter = new MyFloatWhineGridAdapter();
        }
        // 设置适配器
        recyclerView.setAdapter(adapter);
        // voiceList has not been loaded yet at this point; loadSpecialBeans sets the data right
        // after.
        adapter.setNewData(voiceList);
        adapter.setOnItemClickListener(itemClickListener);
    }

    /**
     * Switches tabs, reloads the list if it is empty, and re-marks the stored selection, so the
     * highlight survives tab switches.
     */
    private void onTabClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_voice) {
            voiceMode = true;
            voiceTab.setTextColor(getResources().getColor(R.color.white));
            // The inactive tab is drawn gray and the active one white.
            envTab.setTextColor(Color.parseColor("#AFB9BF"));
            if (voiceList == null || voiceList.size() == 0) {
                voiceList = AppConstants.getAcousticItems(context);
            }
            // 设置选中状态
            for (int i = 0; i < voiceList.size(); i++) {
                voiceList.get(i).setSelected(i == selectedVoice);
            }
            adapter.setNewData(voiceList);
        } else if (id == R.id.tv_env) {
            voiceMode = false;
            envTab.setTextColor(getResources().getColor(R.color.white));
            voiceTab.setTextColor(Color.parseColor("#AFB9BF"));
            if (envList == null || envList.size() == 0) {
                envList = AppConstants.getBackdropItems(context);
            }
            // 设置选中状态
            for (int i = 0; i < envList.size(); i++) {
                envList.get(i).setSelected(i == selectedEnv);
            }
            adapter.setNewData(envList);
        }
    }

    /**
     * Stops whatever the shared player is playing before starting this path, so only one file
     * plays at a time; the playback callbacks do nothing.
     */
    private void playSound(String path) {
        // 播放音频
        AudioPlayerManager instance = AudioPlayerManager.getInstance();
        instance.stop();
        instance.play(path, new AudioPlayerManager.PlaybackListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onStop() {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 根据属性应用音频音效。
     */
    private void applyEffect(String path) {
        // All engines write into the record directory under this name and report to soundCallback.
        outputName=System.currentTimeMillis()+"";
        if (audioMode==1){
            // Re-applies the option so the engine uses the voice type chosen most recently.
            changeVoiceFile.changeVoiceOption(voiceOption);
            changeVoiceFile.applyAudioFile(path, AppConstants.getRecordDirectory(context), outputName, soundCallback);
        }else if (audioMode==2){
            sceneFile.applyAudioFile(path, AppConstants.getRecordDirectory(context), outputName, soundCallback);
        }else if (audioMode==5){
            // Sets the current tempo and pitch on the engine before it processes the file.
            tempoPitch.changeTempoAndPitchOfFile(tempo, pitch);
            tempoPitch.applyAudioFile(path, AppConstants.getRecordDirectory(context), outputName, soundCallback);
        }
    }

    /**
     * Puts the arrow 71dp from the left when isRight is true, otherwise 95dp; the new params carry
     * only this margin.
     */
    public void setArrowSeat(boolean isRight) {
        // 创建一个新的 LayoutParams 并设置 margin
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        if (isRight) {
            params.setMargins(DensityUtil.dp2px(context, 71.0F), 0, 0, 0);
        } else {
            params.setMargins(DensityUtil.dp2px(context, 95.0F), 0, 0, 0);
        }
        arrowView.setLayoutParams(params);
    }

    /**
     * Source of every chain and of the stop broadcast; set it before the user picks an item.
     */
    public void setRecordFilePath(String recordFilePath) {
        this.recordFilePath = recordFilePath;
    }

    /**
     * Cache keys hold only indices, tempo and pitch, not the recording path, so the cache is
     * cleared here to keep results from the previous recording out of reach. The view then returns
     * to the voice tab with item 0 selected.
     */
    public void reset() {
        if (soundCache != null && !soundCache.isEmpty()) {
            soundCache.clear();
        }
        selectedVoice = 0;
        selectedEnv = 0;
        voiceMode = true;
        voiceTab.setTextColor(getResources().getColor(R.color.white));
        envTab.setTextColor(Color.parseColor("#AFB9BF"));
        if (voiceList == null || voiceList.size() == 0) {
            voiceList = AppConstants.getAcousticItems(context);
        }
        // 设置选中状态
        for (int i = 0; i < voiceList.size(); i++) {
            voiceList.get(i).setSelected(i == selectedVoice);
        }
        adapter.setNewData(voiceList);
    }
}
