/*
 * A floating panel lets the user pick a voice type and a background scene for a recorded file,
 * builds the processed audio with the audio editor SDK, and plays it. A grid tap goes to
 * onOSoundItemSelected or onBSoundItemSelected. These either play a cached file or start a chain
 * of up to three passes (voice, scene, tempo and pitch) through generateAudio and applyEffect.
 * Each pass reports to soundCallBack, which reads processStep to choose the next pass, stores
 * intermediate and final outputs in cachedPaths, and broadcasts completion. The speed and pitch
 * sliders only change fields that the next pass reads.
 */
package com.ralveza.vcs.app.util.view;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welsalia.frame.rxbase.utils.LogUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.huawei.hms.audioeditor.sdk.ChangeSoundCallback;
import com.huawei.hms.audioeditor.sdk.ChangeVoiceOption;
import com.huawei.hms.audioeditor.sdk.HAEChangeVoiceFile;
import com.huawei.hms.audioeditor.sdk.HAESceneFile;
import com.huawei.hms.audioeditor.sdk.HAETempoPitch;
import com.ralveza.vcs.app.R;
import com.ralveza.vcs.app.data.adapter.floatview.MyFloatWhineGridAdapter;
import com.ralveza.vcs.app.data.bean.SpecialBean;
import com.ralveza.vcs.app.dialog.PlayRecordDialog;
import com.ralveza.vcs.app.util.AudioPlayerManager;
import com.ralveza.vcs.app.util.AppConstants;
import com.ralveza.vcs.app.util.DensityUtil;

import app.support.StringUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The panel talks to its host only through broadcasts: action_stop_audio before a selection is
 * handled, action_generate_audio when a pass starts, and action_generate_complate when a chain
 * ends, with the result path on success and no path on failure.
 */
public class MyFloatWhineView extends LinearLayout {
    public Context context;
    public LayoutInflater layoutInflater;
    public View layoutView;

    /**
     * These are the selected indexes in oSoundList and bSoundList. Index 0 in either means no
     * change, and 0 in both plays the recording as it is. Together the two indexes form the cache
     * keys.
     */
    public int oSoundPosition = 0;
    public int bSoundPosition = 0;
    /**
     * This is the stage of the running chain: 0 idle, 1 the voice pass with scene and tempo still
     * to come, 2 the pass whose output is the combined voice-and-scene file, and 3 the tempo pass.
     * Item taps are ignored unless it is 0.
     */
    public int processStep = 0;
    /**
     * Speed and pitch for the tempo pass, where 1.0 means unchanged. Both also end the full cache
     * key, so a final file is reused only for the same slider values.
     */
    public float tempo = 1.0f;
    public float pitch = 1.0f;

    //声音的点击 true 来源声音 false 环境声
    public boolean isOSoundTab = true;

    /**
     * Base name of the latest pass output, taken from the current time in milliseconds.
     */
    public String outputName = "";
    /**
     * There is one SDK operator per kind of pass, and each keeps its settings between passes. The
     * scene type is therefore set before each scene pass, and the voice option and the tempo
     * values are set again in applyEffect.
     */
    public HAEChangeVoiceFile mChangeVoiceFile;
    public ChangeVoiceOption mOption;
    public HAESceneFile mSceneFile;
    public HAETempoPitch mEditableTempoPitchAudioOperator;
    public ChangeSoundCallback soundCallBack = new ChangeSoundCallback() {
        @Override
        public void onSuccess(String outAudioPath) {
            LogUtil.log("变声器>>>ChangeSoundCallback onSuccess："+outAudioPath);
            // The key uses the current positions. These stay fixed during a chain, because taps
            // are ignored until processStep returns to 0.
            String preKey = "sound_"+ oSoundPosition +"_env_"+ bSoundPosition;
            // Step 1 finished the voice pass, and its output becomes the input of the scene pass.
            if (processStep == 1){
                processStep = 2;
                // The scene type must be set before the scene pass runs, because the pass reads it
                // from mSceneFile.
                mSceneFile.setTypeOfFile(bSoundList.get(bSoundPosition).getTypeOfFile());
                generateAudio(MODE_SCENE,outAudioPath);
            }else if (processStep == 2){
                // The step 2 output is the combined voice-and-scene file. It is cached under the
                // short key, so a later change of speed or pitch can start straight from the tempo
                // pass.
                processStep = 3;
                cachedPaths.put(preKey,outAudioPath);
                generateAudio(MODE_TEMPO,outAudioPath);
            }else if (processStep == 3){
                // The final file is cached under the full key, for example sound_2_env_1_1.0_1.0
                // for positions 2 and 1 at default speed and pitch. Its path is then broadcast,
                // and processStep goes back to 0 so taps work again.
                cachedPaths.put(preKey+"_"+tempo+"_"+pitch,outAudioPath);
                Intent intent = new Intent("com.ralveza.vcs.app.view.action_generate_complate");
                intent.putExtra("path",outAudioPath);
                context.sendBroadcast(intent);
                processStep = 0;
            }
        }

        @Override
        public void onFail(int errorCode) {
            // A failure ends the chain: the next selection may start another, and the completion
            // broadcast, without a path, ends the window's waiting state.
            LogUtil.log("变声器>>>ChangeSoundCallback onFail："+errorCode);
            processStep = 0;
            context.sendBroadcast(new Intent("com.ralveza.vcs.app.view.action_generate_complate"));
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onProgress(int progress) {
            LogUtil.log("变声器>>>ChangeSoundCallback onProgress："+progress);
        }
    };


    public PlayRecordDialog playRecordDialog = null;
    //1:声音变化 2：环境变换 5：音速音调变化
    public int generateType = MODE_NONE;
    //已生成音频的缓存路径 map(音色组合 文件路径)
    public Map<String,String> cachedPaths = new HashMap<>();

    // 声音变声的枚举
    public static final int MODE_NONE = 0; //没有变化
    public static final int MODE_VOICE = 1; //声音变化
    public static final int MODE_SCENE = 2; //环境变换
    public static final int MODE_TEMPO = 5; //音速音调变化


    public ImageView topArrow;
    public TextView oSoundTab;
    public TextView bSoundTab;
    public SeekBar speedSeekBar,pitchSeekBar;
    public RecyclerView recyclerView;
    public MyFloatWhineGridAdapter gridAdapter;

    public List<SpecialBean> oSoundList;
    public List<SpecialBean> bSoundList;

    public String recordFilePath;

    public MyFloatWhineView(Context context) {
        super(context);
        initView(context);
    }

    public MyFloatWhineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MyFloatWhineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Order matters here. The layout must be added before findViews looks up views in it, and
     * loadData runs last because it fills the adapter that findViews creates.
     */
    public final void initView(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        // Inflating with a null parent means the root's layout_ attributes from the XML are not
        // applied; addView then gives it default LinearLayout params.
        layoutView = layoutInflater.inflate(R.layout.view_float_mywhine, null);
        addView(layoutView);
        initVoice();
        //初始化控件
        findViews();
        //初始化事件
        bindListener();
        //加载数据
        loadData();
    }

    /**
     * 初始化变声器的各种配置
     */
    public final void initVoice(){
        mChangeVoiceFile = new HAEChangeVoiceFile();
        mOption = new ChangeVoiceOption();
        // The defaults are a male speaker and the SEASONED type; a source item tap replaces the
        // type before any voice pass.
        mOption.setSpeakerSex(ChangeVoiceOption.SpeakerSex.MALE);
        mOption.setVoiceType(ChangeVoiceOption.VoiceType.SEASONED);
        mChangeVoiceFile.changeVoiceOption(mOption);

        mSceneFile = new HAESceneFile();
        // The scene type stays 0 until a scene item is chosen.
        mSceneFile.setTypeOfFile(0);

        mEditableTempoPitchAudioOperator = new HAETempoPitch();
        // It starts at unchanged speed and pitch; applyEffect sets the current values again before
        // each tempo pass.
        mEditableTempoPitchAudioOperator.changeTempoAndPitchOfFile(tempo,pitch);
    }

    /**
     * Moves the top arrow with a left margin of 71 dp when isRight is true and 95 dp otherwise.
     * The params are RelativeLayout params, so they only take effect while the arrow's parent is a
     * RelativeLayout.
     */
    public void setArrowSeat(boolean isRight){
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (isRight){
            params.setMargins(DensityUtil.dp2px(context,71),0,0,0);

        }else {
            params.setMargins(DensityUtil.dp2px(context,95),0,0,0);
        }
        topArrow.setLayoutParams(params);
    }

    /**
     * This is the recording that every chain starts from, and the file played when both positions
     * are 0. Cache keys do not contain it; resetState clears them.
     */
    public void setRecordFilePath(String recordFilePath) {
        this.recordFilePath = recordFilePath;
    }

    /**
     * 加载数据
     */
    public final void loadData() {
        // Both lists are loaded at once, and the grid starts on the source list to match
        // isOSoundTab being true.
        oSoundList = AppConstants.getAcousticItems(context);
        bSoundList = AppConstants.getBackdropItems(context);
        gridAdapter.setNewData(oSoundList);
    }

    /**
     * 绑定事件
     */
    public final void bindListener() {
        oSoundTab.setOnClickListener(tabClickListener);
        bSoundTab.setOnClickListener(tabClickListener);

        // As the record page's sliders: speed 0.5 + 0.095 per step (one decimal, step 5 is 1.0), pitch step / 10.
        speedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Worked example: progress 1 gives 0.5 + 0.095 = 0.595, which rounds to 0.6.
                    // Progress 0 is fixed at 0.5.
                    tempo = progress > 0 ? new BigDecimal(0.5f + progress * 0.095f)
                            .setScale(1, RoundingMode.HALF_UP).floatValue() : 0.5f;
                }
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
                if (fromUser) {
                    // Progress 0 maps to 0.1 rather than 0, and progress 10 gives 1.0. The value
                    // is also written to mOption, so the next voice pass receives it as well as
                    // the tempo pass.
                    pitch = progress > 0 ? progress / 10f : 0.1f;
                    mOption.setPitch(pitch);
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
     * Switches which list the grid shows and which selection handler later taps reach. The
     * selection flags are rebuilt from the position stored for that tab, so the grid marks that
     * item, and a null or empty list is reloaded first.
     */
    public View.OnClickListener tabClickListener = view -> {
        int vId = view.getId();
        if (vId == R.id.tv_tab_osound) {
            isOSoundTab = true;
            oSoundTab.setTextColor(getResources().getColor(R.color.white));
            bSoundTab.setTextColor(Color.parseColor("#AFB9BF"));
            if (oSoundList==null||oSoundList.size()==0)oSoundList =  AppConstants.getAcousticItems(context);
            for (int i = 0; i < oSoundList.size(); i++) {
                oSoundList.get(i).setSelected(i == oSoundPosition);
            }
            gridAdapter.setNewData(oSoundList);

        } else if (vId == R.id.tv_tab_bsound) {
            isOSoundTab = false;
            bSoundTab.setTextColor(getResources().getColor(R.color.white));
            oSoundTab.setTextColor(Color.parseColor("#AFB9BF"));
            if (bSoundList==null||bSoundList.size()==0)bSoundList =  AppConstants.getBackdropItems(context);
            for (int i = 0; i < bSoundList.size(); i++) {
                bSoundList.get(i).setSelected(i == bSoundPosition);
            }
            gridAdapter.setNewData(bSoundList);
        }
    };
    /**
     * Any sound that is playing is stopped before a new one is chosen. The chosen item is then
     * sent to the voice or the scene handler depending on the active tab. A tap while a chain runs
     * is ignored, since the chain caches its results under the current selection.
     */
    public BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
            if (processStep != 0) {
                return;
            }
            // Stops any playback driven by the host before a new file is chosen; the recording
            // path goes along with the request.
            Intent intent = new Intent("com.ralveza.vcs.app.view.action_stop_audio");
            intent.putExtra("path",recordFilePath);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.sendBroadcast(intent);
            if (isOSoundTab){ //来源声音选中
                onOSoundItemSelected(adapter, view, position);
            }else { //环境声选中
                onBSoundItemSelected(adapter, view, position);
            }
        }
    };

    /**
     * 环境声选中
     */
    public final void onBSoundItemSelected(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        // The source item is read now, because a new combination may need a voice pass for the
        // current source choice.
        SpecialBean oItem = oSoundList.get(oSoundPosition);
        bSoundPosition = position;
        List<SpecialBean> dataList = adapter.getData();
        for (int i = 0; i < dataList.size(); i++) {
            dataList.get(i).setSelected(i == bSoundPosition);
        }
        // The shared adapter is given its own data list back so the new selection marks are
        // redrawn.
        gridAdapter.setNewData(dataList);
        String preKey = "sound_"+ oSoundPosition +"_env_"+ bSoundPosition;
        String fullKey = preKey+"_"+tempo+"_"+pitch ;
        // With no voice and no scene, the recording itself is played and nothing is generated.
        if (oSoundPosition == 0 && bSoundPosition == 0){ //正常播放 播放原url
            playAudio(recordFilePath);
        }else {
            // c0P is the cached voice-and-scene file for these positions. cP is the final file
            // that also matches the current speed and pitch.
            String c0P = cachedPaths.get(preKey);
            String cP = cachedPaths.get(fullKey);
            if (StringUtils.isNotEmpty(cP)){ //如果Cp地址存在，直接播放cP
                playAudio(cP);
            }else { //如果以上都不存在
                // A cached voice+scene file exists, so only the last (tempo and pitch) pass runs.
                // processStep is set to 3 so the callback caches the result under the full key and
                // broadcasts completion.
                if ( StringUtils.isEmpty(cP)&& StringUtils.isNotEmpty(c0P)){  //c0P地址存在 调整音调和音速
                    processStep = 3;
                    generateAudio(MODE_TEMPO,c0P );
                }else if (oSoundPosition == 0){ //来源声音未变化 只做环境变换
                    processStep = 2;
                    mSceneFile.setTypeOfFile(bSoundList.get(bSoundPosition).getTypeOfFile());
                    generateAudio(MODE_SCENE,recordFilePath);
                }else {
                    if (oItem == null) {
                        return;
                    }
                    // The chosen voice type is applied before the full three-pass chain of voice,
                    // scene, then tempo.
                    mOption.setVoiceType(oItem.getVoiceType());
                    mChangeVoiceFile.changeVoiceOption(mOption);
                    //生成声音（涉及背景声音时，会自动生成到map的c0P 还有两次生成c1P）
                    processStep = 1;
                    generateAudio(MODE_VOICE,recordFilePath);
                }
            }
        }
    }

    /**
     * Stores the pass kind for applyEffect, then tells the host that a pass has started and gives
     * its input path. It runs for every pass of a chain, whether called from the selection
     * handlers or from soundCallBack.
     */
    public final void generateAudio(int generateType, String path){
        this.generateType = generateType;
        Intent intent = new Intent("com.ralveza.vcs.app.view.action_generate_audio");
        intent.putExtra("path",path);
        context.sendBroadcast(intent);
        applyEffect(path);
    }

    /**
     * 来源声选中
     */
    public final void onOSoundItemSelected(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position ) {
        // This item's voice type is used only if a voice pass turns out to be needed.
        SpecialBean item = (SpecialBean) adapter.getItem(position);
        oSoundPosition = position;
        List<SpecialBean> dataList = adapter.getData();
        for (int i = 0; i < dataList.size(); i++) {
            dataList.get(i).setSelected(i == position);
        }
        gridAdapter.setNewData(dataList);
        String preKey = "sound_"+ oSoundPosition +"_env_"+ bSoundPosition;
        String fullKey = preKey+"_"+tempo+"_"+pitch ;
        if (oSoundPosition == 0 && bSoundPosition == 0){ //正常播放 播放原url
            playAudio(recordFilePath);
        }else {
            String c0P = cachedPaths.get(preKey);
            String cP = cachedPaths.get(fullKey);
            if (StringUtils.isNotEmpty(cP)){ //如果Cp地址存在，直接播放cP
                playAudio(cP);
            }else { //如果以上都不存在
                // Only the sliders changed since this combination was built, so the chain resumes
                // from the cached file with the tempo pass.
                if ( StringUtils.isEmpty(cP)&& StringUtils.isNotEmpty(c0P)){  //c0P地址存在 调整音调和音速
                    processStep = 3;
                    generateAudio(MODE_TEMPO,c0P);
                }else {
                    if (item == null) {
                        return;
                    }
                    mOption.setVoiceType(item.getVoiceType());
                    mChangeVoiceFile.changeVoiceOption(mOption);
                    // With no scene chosen, the voice output already is the short-key file, so the
                    // chain starts at step 2 and skips the scene pass.
                    if (bSoundPosition ==0){ //一步到位 生成声音（涉及背景声音时，会自动生成到map的c0P 还有一次生成c1P）
                        processStep = 2;
                    }else {  //生成声音（涉及背景声音时，会自动生成到map的c0P 还有两次生成c1P）
                        processStep = 1;
                    }
                    generateAudio(MODE_VOICE,recordFilePath);
                }
            }
        }
    }

    public final void findViews() {
        topArrow = layoutView.findViewById(R.id.iv_top_arrow);
        oSoundTab = layoutView.findViewById(R.id.tv_tab_osound);
        bSoundTab = layoutView.findViewById(R.id.tv_tab_bsound);
        speedSeekBar = layoutView.findViewById(R.id.sb_speed);
        pitchSeekBar = layoutView.findViewById(R.id.sb_pitch);
        // 初始化 RecyclerView
        recyclerView = layoutView.findViewById(R.id.recyclerView);
        // Four items per row.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        // The adapter is created once and kept if findViews runs again.
        if (gridAdapter == null) {
            gridAdapter = new MyFloatWhineGridAdapter();
        }
        recyclerView.setAdapter(gridAdapter);
        gridAdapter.setNewData(oSoundList);
        //点击事件
        gridAdapter.setOnItemClickListener(itemClickListener);
    }

    /**
     * 播放音频
     */
    public final void playAudio(String path) {
        // Any playback is stopped first so only one file plays at a time; the listener reacts to
        // no event.
        AudioPlayerManager manager = AudioPlayerManager.getInstance();
        manager.stop();
        manager.play(path, new AudioPlayerManager.PlaybackListener() {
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
     * 根据生成类型进行声音变化
     */
    public final void applyEffect(String path) {
        // Each output gets a new time-based name, so a pass does not overwrite cached files from
        // earlier passes in the record directory.
        outputName = System.currentTimeMillis()+"";
        if (generateType == MODE_VOICE){
            // The option is applied again because item taps and the pitch slider change mOption
            // after it was first set.
            mChangeVoiceFile.changeVoiceOption(mOption);
            mChangeVoiceFile.applyAudioFile(path,
                    AppConstants.getRecordDirectory(context)
                    ,outputName,
                    soundCallBack);
        }else if (generateType == MODE_SCENE){
            mSceneFile.applyAudioFile(path,
                    AppConstants.getRecordDirectory(context)
                    ,outputName,
                    soundCallBack);
        }else if (generateType == MODE_TEMPO){
            // Tempo and pitch are read at the moment this pass starts, so the slider values in
            // force then are what the file contains.
            mEditableTempoPitchAudioOperator.changeTempoAndPitchOfFile(tempo,pitch);
            mEditableTempoPitchAudioOperator.applyAudioFile(path,
                    AppConstants.getRecordDirectory(context)
                    ,outputName,
                    soundCallBack);
        }
    }

    /**
     * Returns the panel to the source tab with no voice and no scene selected. It also drops every
     * cached path, so files built from an earlier recording are not reused. Speed and pitch are
     * left as they are.
     */
    public void resetState() {
        if (cachedPaths!=null&&!cachedPaths.isEmpty())cachedPaths.clear();
        oSoundPosition = 0;
        bSoundPosition = 0;
        isOSoundTab = true;
        oSoundTab.setTextColor(getResources().getColor(R.color.white));
        bSoundTab.setTextColor(Color.parseColor("#AFB9BF"));
        if (oSoundList==null||oSoundList.size()==0)oSoundList =  AppConstants.getAcousticItems(context);
        for (int i = 0; i < oSoundList.size(); i++) {
            oSoundList.get(i).setSelected(i == oSoundPosition);
        }
        gridAdapter.setNewData(oSoundList);
    }
}
