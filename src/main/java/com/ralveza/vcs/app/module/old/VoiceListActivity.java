/*
 * Shows the contents of one voice pack passed in through the intent: a header with its cover,
 * name, item count and a pack-level collect button, above a paged list where each item can be
 * collected on its own. initData reads the pack, inflates the empty view and sets up the list.
 * initView requests the first page and the pack's collect status, and initListener wires the pack
 * collect button. The paging fields are shared by pull-to-refresh, load-more and loadAudioContent,
 * which advances page after each response that has rows. The audio player is stopped on pause,
 * stop and destroy.
 */
package com.ralveza.vcs.app.module.old;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;


import com.welsalia.base.util.UserInfoUtils;
import com.welsalia.common.data.bean.User;
import com.ralveza.vcs.app.module.login.UserLoginActivity;
import com.welsalia.frame.base.BaseActivity;
import com.welsalia.frame.bean.PageInfo;
import com.welsalia.frame.bean.VoiceBean;
import com.welsalia.frame.bean.VoiceContBean;
import com.welsalia.frame.bean.VoiceContParentsBean;
import com.welsalia.frame.http.HttpResult;
import com.welsalia.frame.rxbase.utils.LogUtil;
import com.welsalia.frame.rxbase.utils.RxView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ralveza.vcs.app.R;
import com.ralveza.vcs.app.data.adapter.VoiceListAdapter;
import com.ralveza.vcs.app.dialog.ProgressDialog;
import com.ralveza.vcs.app.util.AppConstants;
import com.ralveza.vcs.app.util.AudioPlayerManager;

import com.ralveza.vcs.app.util.VipManager;

import observer.HttpObserver;

import app.support.SharedPrefs;
import app.support.StringUtils;
import app.support.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.request.RequestOptions;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 语音包内容列表页
 */
@ContentView(R.layout.activity_voice_list)
public class VoiceListActivity extends BaseActivity {
    @ViewInject(R.id.iv_left_back)
    public ImageView backIcon;
    @ViewInject(R.id.refreshlayout)
    public SmartRefreshLayout refreshLayout;
    @ViewInject(R.id.recyclerView)
    public RecyclerView recyclerView;
    @ViewInject(R.id.iv_voice_thumb)
    public QMUIRadiusImageView voiceThumbView;
    @ViewInject(R.id.tv_voice_name)
    public TextView voiceNameView;
    @ViewInject(R.id.tv_voice_num)
    public TextView voiceCountView;
    @ViewInject(R.id.layout_collect)
    public RelativeLayout collectLayout;
    @ViewInject(R.id.tv_collect_status)
    public TextView collectStatusView;


    /**
     * Read from the "voiceBean" intent extra in initData; without it the screen closes, so every
     * click and refresh path calls voiceBean.getId() without a null check.
     */
    public VoiceBean voiceBean;
    /**
     * Created once in initViews and kept if it already exists, so a second call to initViews
     * rebinds the same adapter and its rows.
     */
    public VoiceListAdapter voiceAdapter;
    /**
     * Inflated in initData with no parent, and handed to the adapter by loadAudioContent when page
     * 1 comes back with no rows.
     */
    public View emptyView;
    /**
     * Pack-level collect state, set by loadCollectStatus and by successful addCollect and
     * removeCollect calls; a click on collectLayout reads it to choose between removing and
     * adding.
     */
    public boolean collected =false;


    /**
     * Next page to request, starting at 1. Refresh and initView reset it, and loadAudioContent
     * raises it by one only after a response with rows, so after a first page of 20 rows it
     * becomes 2.
     */
    public int page = 1;
    public int pageSize = 20;
    /**
     * Taken from the last PageInfo received; once page exceeds it, further rows are no longer
     * appended.
     */
    public int totalPage = 0;
    /**
     * Set from PageInfo.isMore on each response and put back to true on refresh.
     */
    public boolean hasMore = true;
    /**
     * One dialog is shared by the per-item and pack-level collect requests. It is created on first
     * use with the message of whichever path runs first; toggleCollect sets its own message on
     * every call.
     */
    public ProgressDialog progressDialog=null;

    @SuppressLint("CheckResult")
    public final void initViews() {
        recyclerView.setHasFixedSize(true);
        // With no item animator, notifyItemChanged after a collect toggle redraws the row in place
        // instead of cross-fading it.
        recyclerView.setItemAnimator(null);
        // The refresh layout only handles pull-to-refresh; the next page is requested through the
        // adapter's load-more listener below.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(true);

        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        if (voiceAdapter == null) {
            voiceAdapter = new VoiceListAdapter(getSupportFragmentManager());
        }
        recyclerView.setAdapter(voiceAdapter);
        refreshLayout.setOnRefreshListener((refreshEvent -> {
            // Going back to page 1 makes the response replace the list through setNewData instead
            // of appending to it.
            page=1;
            hasMore=true;//重置状态
            loadAudioContent(voiceBean.getId());
            // The spinner is closed at once, before the request returns; loadAudioContent closes
            // it again when the response or error arrives.
            refreshLayout.finishRefresh();
            voiceAdapter.loadMoreComplete();
        }));
        // Load-more reuses the current page counter with no reset, appending the next page after
        // the rows already shown; loading more ends when the response arrives.
        voiceAdapter.setOnLoadMoreListener(() -> {
            loadAudioContent(voiceBean.getId());
            refreshLayout.finishRefresh();
        }, recyclerView);
        // The per-item collect control in each row passes its bean and adapter position here, so
        // the row can be updated after the request.
        voiceAdapter.setCollectCallback((bean, position) -> toggleCollect(bean, position));
        backIcon.setOnClickListener(view -> finish());
    }

    /**
     * 收藏/取消收藏单条语音
     */
    public final void toggleCollect(VoiceContBean voice, int position) {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.newInstance("提交中...");
        }
        // The item's own flag picks the request: a collected item is cancelled, any other is
        // added. Both branches show the shared dialog with their own message and close it in every
        // callback.
        if(voice.isCollectFlag()){
            progressDialog.setMessage("取消中...");
            progressDialog.setMargin(100).show(getSupportFragmentManager(), ProgressDialog.class.getName());
            addSubscription(api.cancelAudioCollect(voice.getId(), UserInfoUtils.getUserId(activity)), new HttpObserver<HttpResult<Boolean>>(null, false) {
                @Override
                public void onError(int errorCode, String errorMsg) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    // A 403 opens the login screen with the app's login channels; the failure
                    // toast below is still shown.
                    if(errorCode==403){
                        UserLoginActivity.Companion.startLogin(activity, AppConstants.getLoginChannels());
                    }
                    ToastUtils.showIconToast(activity,R.mipmap.icon_collect_fail,"取消收藏语音失败","再次点击可重新收藏");
                }
                @Override
                public void onSuccess(HttpResult<Boolean> result) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    // A null data field takes the failure branch.
                    if(Boolean.TRUE.equals(result.getData()) && voiceAdapter!=null){
                        voice.setCollectFlag(false);
                        // The bean is written back at the position captured when the row was
                        // clicked, and only that row is notified, so only its collect icon is
                        // redrawn.
                        voiceAdapter.getData().set(position, voice);
                        voiceAdapter.notifyItemChanged(position);
                        ToastUtils.showIconToast(activity,R.mipmap.icon_collect_fail,"已取消收藏语音","再次点击可重新收藏");
                    }else{
                        ToastUtils.showIconToast(activity,R.mipmap.icon_collect_fail,"取消收藏语音失败","再次点击可重新收藏");
                    }
                }
            });
        }else{//添加收藏
            progressDialog.setMessage("收藏中...");
            progressDialog.setMargin(100).show(getSupportFragmentManager(), ProgressDialog.class.getName());
            addSubscription(api.addAudioCollect(voice.getId(), UserInfoUtils.getUserId(activity)), new HttpObserver<HttpResult<Boolean>>(null, false) {
                @Override
                public void onError(int errorCode, String errorMsg) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    if(errorCode==403){
                        UserLoginActivity.Companion.startLogin(activity, AppConstants.getLoginChannels());
                    }
                    ToastUtils.showIconToast(activity,R.mipmap.icon_collect_fail,"收藏语音包失败","再次点击可重新收藏");
                }
                @Override
                public void onSuccess(HttpResult<Boolean> result) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    if(Boolean.TRUE.equals(result.getData()) && voiceAdapter!=null){
                        // Unlike the pack-level methods, the item's flag is changed only here
                        // after a true result, so a failed request leaves the row as it was.
                        voice.setCollectFlag(true);
                        voiceAdapter.getData().set(position, voice);
                        voiceAdapter.notifyItemChanged(position);
                        ToastUtils.showIconToast(activity,R.mipmap.icon_collect_success,"已收藏语音成功","可前往我的收藏查看");
                    }else{
                        ToastUtils.showIconToast(activity,R.mipmap.icon_collect_fail,"收藏语音失败","再次点击可重新收藏");
                    }
                }
            });
        }


    }

    /**
     * @describe 更新收藏按钮ui
     */
    public final void updateCollectButton(Boolean isCollect) {
        // Uses setCompoundDrawables, which draws nothing for a drawable with empty bounds, so the
        // bounds are set from the drawable's minimum size before it is attached.
        Drawable drawable = null;
        if (isCollect) {
            collectStatusView.setText("已收藏");
            drawable = getResources().getDrawable(R.mipmap.ic_voice_bao_sel);
        } else {
            collectStatusView.setText("收藏");
            drawable = getResources().getDrawable(R.mipmap.ic_voice_bao_nor);
        }
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            collectStatusView.setCompoundDrawables(drawable, null, null, null);
        }
    }

    // 获取语音包的收藏情况
    public final void loadCollectStatus(int audioId) {
        // Errors are only logged, so the button keeps its layout state and collected stays false.
        addSubscription(api.getVoicesCollectStatus(audioId),
                new HttpObserver<HttpResult<Boolean>>(null, false) {
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        LogUtil.e("获取语音包收藏状态错误>>>" + errorMsg);
                    }

                    @Override
                    public void onSuccess(HttpResult<Boolean> result) {
                        if (result != null) {
                            // A null data field counts as not collected.
                            collected = Boolean.TRUE.equals(result.getData());
                            updateCollectButton(collected);
                        }
                    }
                });
    }

    // 添加收藏
    public final void addCollect(int audioId) {
        // Unlike toggleCollect, this path does not set the dialog's message, so it keeps whatever
        // text it was created or last given.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.newInstance("收藏中...");
        }
        progressDialog.setMargin(100).show(getSupportFragmentManager(), ProgressDialog.class.getName());
        addSubscription(api.addCollectVoices(audioId), new HttpObserver<HttpResult<Boolean>>(null, false) {
            @Override
            public void onError(int errorCode, String errorMsg) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                LogUtil.e("新增语音包收藏状态错误>>>" + errorMsg);
                // A 403 opens the login screen, and the failure toast still follows.
                if(errorCode==403){
                    UserLoginActivity.Companion.startLogin(activity, AppConstants.getLoginChannels());
                }
                ToastUtils.showIconToast(activity,R.mipmap.icon_collect_fail,"收藏语音包失败","再次点击可重新收藏");
            }

            @Override
            public void onSuccess(HttpResult<Boolean> result) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // Only a true result marks the pack as collected, as in removeCollect.
                if (result != null && Boolean.TRUE.equals(result.getData())) {
                    collected = true;
                    updateCollectButton(true);
                    ToastUtils.showIconToast(activity,R.mipmap.icon_collect_success,"已收藏语音包","可前往我的收藏查看");

                }
            }
        });
    }

    //取消收藏
    public final void removeCollect(int audioId) {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.newInstance("取消中...");
        }
        progressDialog.setMargin(100).show(getSupportFragmentManager(), ProgressDialog.class.getName());
        addSubscription(api.delCollectVoices(audioId),
                new HttpObserver<HttpResult<Boolean>>(null, false) {
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        LogUtil.e("取消语音包收藏状态错误>>>" + errorMsg);
                        Log.e("TAG","errorCode1:"+errorCode);
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        if(errorCode==403){
                            UserLoginActivity.Companion.startLogin(activity, AppConstants.getLoginChannels());
                        }
                        ToastUtils.showIconToast(activity,R.mipmap.icon_collect_fail,"取消收藏语音包失败","再次点击可重新收藏");
                    }

                    @Override
                    public void onSuccess(HttpResult<Boolean> result) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        // A false or null result only closes the dialog: no toast is shown and
                        // collected keeps its value.
                        if (result != null && Boolean.TRUE.equals(result.getData())) {
                            collected = false;
                            updateCollectButton(false);
                            ToastUtils.showIconToast(activity,R.mipmap.icon_collect_success,"已取消收藏语音包","再次点击可重新收藏");
                        }
                    }
                });
    }

    /**
     * Requests page number page, with pageSize rows, of the pack's contents for the current user,
     * and both refresh and load-more call it with the same counter.
     */
    public final void loadAudioContent(int audioId) {
        addSubscription(api.getAudioCont(audioId, UserInfoUtils.getUserId(activity),
                        page,pageSize),
                new HttpObserver<HttpResult<VoiceContParentsBean>>(null, false) {
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        // Both indicators are closed and the server's message is shown. Page is
                        // left unchanged, so the next load asks for the same page again.
                        refreshLayout.finishRefresh();
                        voiceAdapter.loadMoreComplete();
                        ToastUtils.show(activity, errorMsg);
                    }

                    @Override
                    public void onSuccess(HttpResult<VoiceContParentsBean> result) {
                        if(result!=null && result.getData()!=null){
                            List<VoiceContBean> childList = result.getData().getContent();
                            PageInfo pageInfo = result.getData().getPageInfo();
                            // Without PageInfo, totalPage, hasMore and the count in the header
                            // keep their previous values.
                            if(pageInfo!=null){
                                totalPage = pageInfo.getTotalPage();
                                hasMore=pageInfo.isMore();
                                voiceCountView.setText(pageInfo.getTotalNum()+"个内容");
                            }
                            if (childList != null && childList.size() > 0) {
                                // Page 1 replaces the list, a later page within totalPage is
                                // appended, and a page past totalPage goes to updateLoadMore. For
                                // example, with totalPage 3, a page 2 response of 20 rows is
                                // appended and page becomes 3.
                                if (page == 1) {
                                    voiceAdapter.setNewData(childList);
                                } else if (page <= totalPage) {
                                    voiceAdapter.addData(childList);
                                } else {
                                    updateLoadMore(recyclerView,voiceAdapter);
                                }
                                // Reached for every non-empty response, including one handed to
                                // updateLoadMore, so page always moves past the page just
                                // received.
                                page = page + 1;
                            } else {
                                // An empty first page clears the list and shows emptyView. An
                                // empty later page goes to updateLoadMore and leaves page
                                // unchanged.
                                if (page == 1) {
                                    voiceAdapter.setNewData(new ArrayList<VoiceContBean>());
                                    voiceAdapter.setEmptyView(emptyView);
                                } else {
                                    updateLoadMore(recyclerView,voiceAdapter);
                                }
                            }
                            refreshLayout.finishRefresh();
                            voiceAdapter.loadMoreComplete();
                        }
                    }
                });
    }
    @Override
    public void initView() {
        // Starting from page 1 makes the first response fill the list through setNewData.
        page = 1;
        // Loads nothing if voiceBean is null; initData has already shown an error toast and closed
        // the screen in that case.
        if(StringUtils.isNotEmpty(voiceBean)){
            loadAudioContent(voiceBean.getId());
            // 获取当前用户对此语音包的收藏状态
            loadCollectStatus(voiceBean.getId());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.e("TAG","mainActivity resultCode=>" + resultCode);
        LogUtil.e("TAG","mainActivity requestCode=>" + requestCode);
        // A result for request code 11101 with any result code, or for 1102 with RESULT_OK,
        // fetches the user again through VipManager. Only a loaded user leads to resetApi; an
        // unauthorized answer is ignored.
        if (requestCode == 11101
                || (requestCode == 1102 && resultCode == Activity.RESULT_OK)) {
            VipManager.INSTANCE.fetchUser(activity, new VipManager.UserCallback() {
                @Override
                public void onUserLoaded(@NonNull User user) {
                    LogUtil.e("TAG","======用户登录成功======");
                    resetApi();
                }
                @Override
                public void onUnauthorized() {}
            });
        }
    }
    @Override
    public void onDestroy() {
        // Playback is stopped here and in onPause and onStop, so audio started from this list does
        // not continue once the screen leaves the foreground.
        AudioPlayerManager.getInstance().stop();
        SharedPrefs.putLong("delayed_time",0L);//每次退出后清零
        super.onDestroy();
    }

    @Override
    public void onPause() {
        AudioPlayerManager.getInstance().stop();
        super.onPause();
    }
    @Override
    public void onStop() {
        AudioPlayerManager.getInstance().stop();
        super.onStop();
    }
    @Override
    public void initListener() {
        super.initListener();
        RxView.setOnClickListeners(new RxView.Action1<View>() {
            @Override
            public void onClick(View v) {
              // Only collectLayout is registered, so this id check matches every click that
              // reaches here. The current collected value picks remove or add.
              if(v.getId()==R.id.layout_collect){
                  if (collected) {
                      removeCollect(voiceBean.getId());
                  } else {
                      addCollect(voiceBean.getId());
                  }
              }
            }
        }, collectLayout);
    }
    @Override
    public void initData(Bundle savedInstanceState) {
        // The pack arrives as a Serializable extra under the "voiceBean" key and stays null if
        // that extra is absent.
        voiceBean = (VoiceBean) getIntent().getSerializableExtra("voiceBean");
        emptyView = LayoutInflater.from(activity).inflate(R.layout.layout_mine_menu_empty, null);

        // Sets up the list and its listeners before voiceBean is validated; without it the screen
        // closes below.
        initViews();
        new Gson().toJson(voiceBean);
        if(StringUtils.isNotEmpty(voiceBean)){
            if (StringUtils.isNotEmpty(voiceBean.getTitleCover())) {
                // The cover is circle-cropped, and the same placeholder image is used while
                // loading and on failure. With no cover URL, the view keeps its layout image.
                Glide.with(activity)
                        .load(voiceBean.getTitleCover())
                        .placeholder(R.mipmap.ic_classify_face).error(R.mipmap.ic_classify_face)
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(voiceThumbView);
            }
            // The name is set only when it is non-empty; otherwise the layout's text stays.
            if (StringUtils.isNotEmpty(voiceBean.getName()) ) {
                voiceNameView.setText(voiceBean.getName());
            }
        }else{
            ToastUtils.showMessage(activity, "数据错误，请重新尝试");
            finish();
        }
    }
}
