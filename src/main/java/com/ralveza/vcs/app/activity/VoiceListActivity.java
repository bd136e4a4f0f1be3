/*
 * Shows one voice pack passed in through the launching Intent: its cover, name and total clip
 * count, a paged list of its clips, and a collect toggle for the pack and for each clip. initView
 * reads the pack and wires up the list, then initData fetches the first page and the pack's
 * collect state. Pull-to-refresh resets paging and the adapter's load-more asks for the next page;
 * both go through loadVoiceContents, which keeps currentPage and totalPage. The pack toggle uses
 * the collected field to pick removeCollect or addCollect, while each clip's toggle flips that
 * clip's own flag and redraws its row. All collect calls share one progress dialog, and audio
 * playback is stopped whenever the screen pauses, stops or is destroyed.
 */
package com.ralveza.vcs.app.activity;

import app.support.SharedPrefs;
import app.support.StringUtils;
import app.support.ToastUtils;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welsalia.base.util.UserInfoUtils;
import com.welsalia.common.data.bean.User;
import com.ralveza.vcs.app.module.login.UserLoginActivity;
import com.welsalia.frame.bean.PageInfo;
import com.welsalia.frame.bean.VoiceBean;
import com.welsalia.frame.bean.VoiceContBean;
import com.welsalia.frame.bean.VoiceContParentsBean;
import com.welsalia.frame.http.HttpResult;
import com.welsalia.frame.rxbase.utils.LogUtil;
import com.welsalia.frame.rxbase.utils.RxView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.ralveza.vcs.app.R;
import com.ralveza.vcs.app.data.adapter.VoiceListAdapter;
import com.ralveza.vcs.app.dialog.ProgressDialog;
import com.ralveza.vcs.app.util.AppConstants;
import com.ralveza.vcs.app.util.AudioPlayerManager;
import com.ralveza.vcs.app.utils.KotlinUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import base.BaseActivity;
import observer.HttpObserver;

/**
 * The layout comes from the xUtils ContentView annotation, and the view fields below are filled by
 * ViewInject from that layout rather than by findViewById.
 */
@ContentView(R.layout.activity_voice_list)
public class VoiceListActivity extends BaseActivity {

    @ViewInject(R.id.iv_left_back)
    ImageView backIcon;
    @ViewInject(R.id.refreshlayout)
    SmartRefreshLayout refreshLayout;
    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;
    @ViewInject(R.id.iv_voice_thumb)
    QMUIRadiusImageView coverImage;
    @ViewInject(R.id.tv_voice_name)
    TextView titleText;
    @ViewInject(R.id.tv_voice_num)
    TextView countText;

    /**
     * Tapping this row toggles the whole pack's collect state, and collectText beside it shows the
     * current state.
     */
    @ViewInject(R.id.layout_collect)
    RelativeLayout collectLayout;
    @ViewInject(R.id.tv_collect_status)
    TextView collectText;
    /**
     * The pack shown on this screen; its id keys every pack-level and clip-list request.
     */
    private VoiceBean voiceBean;
    private VoiceListAdapter adapter;
    /**
     * Mirrors the server's collect state for the pack and decides whether a tap on collectLayout
     * removes or adds it; it changes only on successful responses.
     */
    private boolean collected = false;

    /**
     * Next page to request, starting at 1; loadVoiceContents advances it after each non-empty
     * page, and onRefresh and initData reset it to 1.
     */
    private int currentPage = 1;
    private int pageSize = 20;
    /**
     * Page count from the last response's PageInfo; a non-empty page numbered above it is not
     * appended.
     */
    private int totalPage = 0;
    private boolean hasMore = true;
    private View emptyView;
    /**
     * One progress dialog shared by every collect action and created lazily by whichever action
     * runs first.
     */
    private ProgressDialog loadingDialog = null;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The pack comes from the launching Intent and may be missing. The methods here that read
        // voiceBean.getId() do not check it for null, so only initView and initData guard against
        // a missing pack.
        voiceBean = (VoiceBean) getIntent().getSerializableExtra("voiceBean");
        // Inflated with no parent so the adapter can take it as its empty view when page 1 comes
        // back empty.
        emptyView = LayoutInflater.from(mContext).inflate(R.layout.layout_mine_menu_empty, null);
        // Runs before the pack check, so the list, adapter and listeners are wired even when the
        // activity is about to finish.
        initRecyclerView();

        new Gson().toJson(voiceBean);
        // Without a pack, a toast is shown and the activity closes, with nothing loaded.
        if (StringUtils.isNotEmpty(voiceBean)) {
            // Cover and name are each optional, and a missing one leaves that view untouched;
            // Glide shows the placeholder while loading and the same image on failure, cropped to
            // a circle.
            if (StringUtils.isNotEmpty(voiceBean.getTitleCover()))
                Glide.with(mContext)
                        .load(voiceBean.getTitleCover())
                        .placeholder(R.mipmap.ic_classify_face)
                        .error(R.mipmap.ic_classify_face)
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(coverImage);

            if (StringUtils.isNotEmpty(voiceBean.getName()))
                titleText.setText(voiceBean.getName());
        } else {
            ToastUtils.showToast(mContext, "数据错误，请重新尝试");
            finish();
        }
    }

    /**
     * Marks the whole pack as collected on the server. The dialog text is set only when this call
     * creates the dialog, so a dialog made earlier by another action keeps the message it already
     * has.
     */
    private void addCollect(int ttsAudioId) {
        if (loadingDialog == null) {
            loadingDialog = ProgressDialog.newInstance("收藏中...");
        }
        loadingDialog.setMargin(100).show(getSupportFragmentManager(), ProgressDialog.class.getName());
        subscribe(apiService.addCollectVoices(ttsAudioId), new HttpObserver<HttpResult<Boolean>>(null, false) {

            @Override
            public void onError(int err_code, String msg) {
                if (loadingDialog != null)
                    loadingDialog.dismiss();
                LogUtil.e("新增语音包收藏状态错误>>>" + msg);
                if (err_code == 403) {
                    //未登录
                    UserLoginActivity.Companion.startLogin(mActivity, AppConstants.getLoginChannels());
                }
                // This failure toast is shown on every error, including right after the login
                // screen is opened for a 403.
                ToastUtils.showIconToast(mContext, R.mipmap.icon_collect_fail, "收藏语音包失败", "再次点击可重新收藏");

            }

            @Override
            public void onSuccess(HttpResult<Boolean> result) {
                if (loadingDialog != null)
                    loadingDialog.dismiss();
                if (result != null && Boolean.TRUE.equals(result.getData())) {
                    // Only a true result counts as collected, as in removeCollect.
                    collected = true;
                    updateCollectState(true);
                    ToastUtils.showIconToast(mContext, R.mipmap.icon_collect_success, "已收藏语音包", "可前往我的收藏查看");
                }
            }
        });
    }

    /**
     * Counterpart of addCollect for the pack; collected becomes false only when the server returns
     * true, and any other reply leaves the label unchanged.
     */
    private void removeCollect(int ttsAudioId) {
        if (loadingDialog == null) {
            loadingDialog = ProgressDialog.newInstance("取消中...");
        }
        loadingDialog.setMargin(100).show(getSupportFragmentManager(), ProgressDialog.class.getName());
        subscribe(apiService.delCollectVoices(ttsAudioId), new HttpObserver<HttpResult<Boolean>>(null, false) {
            @Override
            public void onError(int err_code, String msg) {
                LogUtil.e("取消语音包收藏状态错误>>>" + msg);
                new StringBuilder().append("errorCode1:").append(err_code);
                if (loadingDialog != null)
                    loadingDialog.dismiss();
                if (err_code == 403) {
                    //未登录
                    UserLoginActivity.Companion.startLogin(mActivity, AppConstants.getLoginChannels());
                }
                ToastUtils.showIconToast(mContext, R.mipmap.icon_collect_fail, "取消收藏语音包失败", "再次点击可重新收藏");
            }

            @Override
            public void onSuccess(HttpResult<Boolean> result) {
                if (loadingDialog != null)
                    loadingDialog.dismiss();
                if (result != null) {
                    if (Boolean.TRUE.equals(result.getData())) {
                        collected = false;
                        updateCollectState(false);
                        ToastUtils.showIconToast(mContext, R.mipmap.icon_collect_success, "已取消收藏语音包", "再次点击可重新收藏");

                    }

                }
            }
        });
    }


    /**
     * Fetches page currentPage of the pack's clips for the current user, pageSize rows at a time
     * (20 by default).
     */
    private void loadVoiceContents(int ttsAudioId) {
        subscribe(apiService.getAudioCont(ttsAudioId, UserInfoUtils.getUserId(mContext), currentPage, pageSize), new HttpObserver<HttpResult<VoiceContParentsBean>>(null, false) {

            @Override
            public void onError(int err_code, String msg) {
                refreshLayout.finishRefresh();
                adapter.loadMoreComplete();
                ToastUtils.show(mContext, msg);
            }

            @Override
            public void onSuccess(HttpResult<VoiceContParentsBean> result) {
                if (result != null) {
                    if (result.getData() != null) {
                        List<VoiceContBean> list = result.getData().getContent();
                        PageInfo pageInfo = result.getData().getPageInfo();
                        if (pageInfo != null) {
                            totalPage = pageInfo.getTotalPage();
                            hasMore = pageInfo.isMore();
                            // The count shows the server's total number of clips, not the number
                            // of rows loaded so far.
                            countText.setText(pageInfo.getTotalNum() + "个内容");
                        }


                        // Example with totalPage 3: pages 1, 2 and 3 arrive non-empty, page 1
                        // replaces the list, 2 and 3 are appended, and currentPage ends at 4; a
                        // non-empty page 4 would not be appended but would end loading with
                        // showLoadEnd, and currentPage would still move on to 5.
                        if (list != null && list.size() > 0) {
                            if (currentPage == 1) {
                                adapter.setNewData(list);
                            } else {
                                if (currentPage <= totalPage) {
                                    adapter.addData(list);
                                } else {
                                    showLoadEnd(recyclerView, adapter);
                                }
                            }
                            // Advanced only after a non-empty page, so an empty or failed response
                            // leaves the same page to be requested next time.
                            currentPage += 1;
                        } else {
                            //当前是第一页，数据显示空
                            if (currentPage == 1) {
                                adapter.setNewData(new ArrayList<VoiceContBean>());
                                adapter.setEmptyView(emptyView);
                            } else {
                                //已经加载完成
                                showLoadEnd(recyclerView, adapter);
                            }
                        }
                        // Both indicators are finished on this path only when the response carries
                        // data; onError finishes them on the failure path.
                        refreshLayout.finishRefresh();
                        adapter.loadMoreComplete();
                    }
                }

            }

        });
    }

    /**
     * Asks whether the pack is collected; on error it only logs, so collected and the label keep
     * whatever state they had.
     */
    private void loadCollectStatus(int ttsAudioId) {
        subscribe(apiService.getVoicesCollectStatus(ttsAudioId), new HttpObserver<HttpResult<Boolean>>(null, false) {
            @Override
            public void onError(int err_code, String msg) {
                LogUtil.e("获取语音包收藏状态错误>>>" + msg);
            }

            @Override
            public void onSuccess(HttpResult<Boolean> result) {
                if (result != null) {
                    // A null data field counts as not collected.
                    collected = Boolean.TRUE.equals(result.getData());
                    updateCollectState(collected);
                }
            }
        });
    }

    /**
     * Toggles one clip's collect state, choosing cancel or add from the clip's own flag rather
     * than the pack-level collected field; unlike the pack toggle, it sets the dialog message
     * every time before showing it.
     */
    private void toggleCollect(VoiceContBean voiceContBean, int position) {
        if (loadingDialog == null) {
            loadingDialog = ProgressDialog.newInstance("提交中...");
        }

        if (voiceContBean.isCollectFlag()) {
            loadingDialog.setMessage("取消中...");
            loadingDialog.setMargin(100).show(getSupportFragmentManager(), ProgressDialog.class.getName());
            subscribe(apiService.cancelAudioCollect(voiceContBean.getId(), UserInfoUtils.getUserId(mContext)), new HttpObserver<HttpResult<Boolean>>(null, false) {
                @Override
                public void onError(int err_code, String msg) {
                    if (loadingDialog != null)
                        loadingDialog.dismiss();
                    if (err_code == 403) {
                        //未登录
                        UserLoginActivity.Companion.startLogin(mActivity, AppConstants.getLoginChannels());
                    }
                    ToastUtils.showIconToast(mContext, R.mipmap.icon_collect_fail, "取消收藏语音失败", "再次点击可重新收藏");
                }

                @Override
                public void onSuccess(HttpResult<Boolean> result) {
                    if (loadingDialog != null)
                        loadingDialog.dismiss();
                    // A null data field counts as a failure.
                    if (Boolean.TRUE.equals(result.getData())) {
                        if (adapter != null) {
                            // The same bean object is changed in place and written back at
                            // position, and notifyItemChanged redraws only that row.
                            voiceContBean.setCollectFlag(false);
                            adapter.getData().set(position, voiceContBean);
                            adapter.notifyItemChanged(position);
                            ToastUtils.showIconToast(mContext, R.mipmap.icon_collect_fail, "已取消收藏语音", "再次点击可重新收藏");
                        } else {

                            ToastUtils.showIconToast(mContext, R.mipmap.icon_collect_fail, "取消收藏语音失败", "再次点击可重新收藏");
                        }
                    } else {
                        ToastUtils.showIconToast(mContext, R.mipmap.icon_collect_fail, "取消收藏语音失败", "再次点击可重新收藏");
                    }
                }
            });
        } else {
            loadingDialog.setMessage("收藏中...");
            loadingDialog.setMargin(100).show(getSupportFragmentManager(), ProgressDialog.class.getName());
            subscribe(apiService.addAudioCollect(voiceContBean.getId(), UserInfoUtils.getUserId(mContext)), new HttpObserver<HttpResult<Boolean>>(null, false) {
                @Override
                public void onError(int err_code, String msg) {
                    if (loadingDialog != null)
                        loadingDialog.dismiss();
                    if (err_code == 403) {
                        //未登录
                        UserLoginActivity.Companion.startLogin(mActivity, AppConstants.getLoginChannels());
                    }
                    ToastUtils.showIconToast(mContext, R.mipmap.icon_collect_fail, "收藏语音包失败", "再次点击可重新收藏");
                }

                @Override
                public void onSuccess(HttpResult<Boolean> result) {
                    if (loadingDialog != null)
                        loadingDialog.dismiss();
                    // Same rule as the cancel branch: anything other than a true data field shows
                    // the failure toast and leaves the clip's flag unchanged.
                    if (Boolean.TRUE.equals(result.getData())) {
                        if (adapter != null) {
                            voiceContBean.setCollectFlag(true);
                            adapter.getData().set(position, voiceContBean);
                            adapter.notifyItemChanged(position);
                            ToastUtils.showIconToast(mContext, R.mipmap.icon_collect_success, "已收藏语音成功", "可前往我的收藏查看");
                        } else {
                            ToastUtils.showIconToast(mContext, R.mipmap.icon_collect_fail, "收藏语音失败", "再次点击可重新收藏");
                        }
                    } else {
                        ToastUtils.showIconToast(mContext, R.mipmap.icon_collect_fail, "收藏语音失败", "再次点击可重新收藏");
                    }
                }
            });
        }

    }

    /**
     * Called from initView; the null check means a second call reuses the existing adapter instead
     * of replacing it.
     */
    private void initRecyclerView() {
        recyclerView.setHasFixedSize(true);
        // With no item animator, notifyItemChanged after a clip toggle redraws the row without the
        // default change animation.
        recyclerView.setItemAnimator(null);

        // The refresh layout only handles pull-to-refresh; paging comes from the adapter's own
        // load-more listener set below.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        if (adapter == null) {
            adapter = new VoiceListAdapter(getSupportFragmentManager());
        }
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        adapter.setOnLoadMoreListener(this::loadMore, recyclerView);
        adapter.setCollectCallback(this::onItemClick);
        backIcon.setOnClickListener(this::onBackClick);
    }

    /**
     * Resets paging and then starts the request. The header and load-more finish calls below run
     * right away, not when the response arrives; the response calls finishRefresh() again itself.
     */
    private void onRefresh(RefreshLayout layout) {
        currentPage = 1;
        hasMore = true;
        loadVoiceContents(voiceBean.getId());
        refreshLayout.finishRefresh();
        adapter.loadMoreComplete();
    }

    /**
     * Requests whatever page currentPage points to; the response handler moves it forward and
     * ends loading more.
     */
    private void loadMore() {
        loadVoiceContents(voiceBean.getId());
        refreshLayout.finishRefresh();
    }

    /**
     * Adapter collect callback: passes the tapped clip and its row position straight to
     * toggleCollect.
     */
    private void onItemClick(VoiceContBean bean, int position) {
        toggleCollect(bean, position);
    }

    private void onBackClick(View v) {
        finish();
    }

    /**
     * Every caller passes a plain true or false, so unboxing state here cannot meet null.
     */
    private void updateCollectState(Boolean state) {
        Drawable img = null;
        if (state) {
            collectText.setText("已收藏");
            img = getResources().getDrawable(R.mipmap.ic_voice_bao_sel);
        } else {
            collectText.setText("收藏");
            img = getResources().getDrawable(R.mipmap.ic_voice_bao_nor);
        }

        // setCompoundDrawables draws the drawable with whatever bounds it already has, which is
        // why the bounds are set first.
        if (img != null) {
            // 按图片自身的最小宽高设置边界
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
            // 设置图片显示在文本左侧
            collectText.setCompoundDrawables(img, null, null, null);
        }
    }

    /**
     * Resets to page 1, then loads both the first page, which replaces the adapter's data, and the
     * pack's collect state. Nothing is requested without a pack. onActivityResult runs this again
     * after a login.
     */
    @Override
    protected void initData() {
        currentPage = 1;
        if (StringUtils.isNotEmpty(voiceBean)) {
            loadVoiceContents(voiceBean.getId());
            loadCollectStatus(voiceBean.getId());
        }
    }

    /**
     * The click picks removeCollect or addCollect from collected. That field only changes after a
     * successful response, so a tap before the first status arrives treats the pack as not
     * collected.
     */
    @Override
    protected void initListener() {
        super.initListener();
        RxView.setOnClickListeners(new RxView.Action1<View>() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                if (id == R.id.layout_collect) {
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
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.e("TAG", "mainActivity resultCode=>" + resultCode);
        LogUtil.e("TAG", "mainActivity requestCode=>" + requestCode);

        // 11101 is accepted for any result code, 1102 only when it succeeded
        if (requestCode == 11101 || requestCode == 1102 && resultCode == RESULT_OK) {
            // queryUserInfo fetches the current user. onUnauthorized is left empty, so in that
            // case nothing is stored or reloaded.
            KotlinUtils.INSTANCE.queryUserInfo(mContext, new KotlinUtils.UserInfoCallback() {
                @Override
                public void onUserInfo(@NonNull User user) {
                    LogUtil.e("TAG", "======用户登录成功======");
                    LogUtil.e("TAG", "token:" + user.getToken());
                    // The new token is stored before initData reloads the pack's clips and its
                    // collect state.
                    SharedPrefs.putString("sp_token", user.getToken());
                    VoiceListActivity.this.initData();
                }

                @Override
                public void onUnauthorized() {
                }
            });
        }
    }

    /**
     * Playback is stopped in onPause, onStop and onDestroy alike. onDestroy also stores 0 under
     * delayed_time before handing over to the base class.
     */
    @Override
    protected void onDestroy() {
        AudioPlayerManager.getInstance().stop();
        SharedPrefs.putLong("delayed_time", 0L);
        super.onDestroy();

    }

    @Override
    protected void onPause() {
        AudioPlayerManager.getInstance().stop();
        super.onPause();

    }

    @Override
    protected void onStop() {
        AudioPlayerManager.getInstance().stop();
        super.onStop();
    }


}
