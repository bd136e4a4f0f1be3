/*
 * Shows voice content in three linked lists: a horizontal row of categories, a horizontal row of
 * the selected category's packages, and a vertical, paged list of the selected package's audio
 * items. initData calls sendRequest, which loads all categories and fills the rows and the list
 * from the first category. Picking a category or package, pulling to refresh, reaching the bottom
 * or receiving a collect-list event then reloads items through getAudioContent. The fields page,
 * isMore and totalPage are paging state shared by all of these paths, and each fresh reload resets
 * them before the call. Packages after the first need a logged-in VIP user, and each item can be
 * added to or removed from the collection.
 */
package com.ralveza.vcs.app.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welsalia.base.util.DevicesIdUtils;
import com.welsalia.common.AhzyLib;
import com.welsalia.common.data.bean.User;
import com.welsalia.common.module.wechatlogin.WeChatLoginActivity;
import com.welsalia.frame.base.BaseFragment;
import com.welsalia.frame.bean.PageInfo;
import com.welsalia.frame.bean.VoiceBean;
import com.welsalia.frame.bean.VoiceContBean;
import com.welsalia.frame.bean.VoiceContParentsBean;
import com.welsalia.frame.bean.VoiceParentsBean;
import com.welsalia.frame.http.HttpResult;
import com.welsalia.frame.common.BusEntity;
import com.welsalia.frame.rxbase.eventbus.BaseEvent;
import com.welsalia.frame.rxbase.eventbus.EventBusUtils;
import com.welsalia.frame.rxbase.utils.LogUtil;
import com.welsalia.frame.rxbase.utils.RxView;
import app.support.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ralveza.vcs.app.R;
import com.ralveza.vcs.app.activity.MemberDetailActivity;
import com.ralveza.vcs.app.adapter.VoiceClassifyGridAdapter;
import com.ralveza.vcs.app.adapter.VoiceListAdapter;
import com.ralveza.vcs.app.adapter.VoiceTypeGridAdapter;
import com.ralveza.vcs.app.dialog.ProgressDialog;
import com.ralveza.vcs.app.dialog.TipsDialog;
import com.ralveza.vcs.app.util.AudioFocusHandler;
import com.ralveza.vcs.app.util.AudioPlayerManager;

import java.util.ArrayList;
import java.util.List;

import observer.HttpObserver;

public class VoiceFragment extends BaseFragment {
    private ImageView iv_tips;
    private View emptyView;
    private VoiceClassifyGridAdapter classifyGridAdapter;
    private VoiceTypeGridAdapter typeGridAdapter;
    private VoiceListAdapter listAdapter;
    private SmartRefreshLayout refreshlayout;
    private RecyclerView recyclerView, recyclerClassify;
    private RecyclerView recyclerType;
    /**
     * Replaced wholesale by each category response; click handlers index into it by adapter
     * position, so it must stay in step with what classifyGridAdapter shows.
     */
    private List<VoiceParentsBean> classifyList = new ArrayList<>();
    private List<VoiceBean> typeList = new ArrayList<>();
    private List<VoiceContBean> voiceList = new ArrayList<>();

    /**
     * Built on the first tips tap and reused for later taps.
     */
    private TipsDialog tipsDialog = null;
    /**
     * The audio manager and focus listener are created in initView, used in initListener and
     * released in onDestroy, so initView must run before initListener.
     */
    private AudioManager audioManager = null;
    private AudioFocusHandler myOnAudioFocusChangeListener;
    private TextView tv_title, tv_save;
    /**
     * One dialog serves both the category load and the collect actions; each collect path sets its
     * own message before showing it.
     */
    ProgressDialog progressDialog = null;
    //页数
    private int page = 1;
    /**
     * Sent as the page size for content requests and also passed to the category request.
     */
    private int size = 20;
    /**
     * totalPage and isMore come from the last content response's PageInfo; isMore false makes
     * getAudioContent skip the request.
     */
    private int totalPage = 0;
    private boolean isMore = true;

    @Override
    public Object getContentLayout() {
        return R.layout.fragment_old_voice;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // Looked up only once, so a rebuilt view keeps the same manager and focus listener.
        if (audioManager == null) {
            audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        }
        if (myOnAudioFocusChangeListener == null) {
            myOnAudioFocusChangeListener = new AudioFocusHandler();
        }

        // Inflated once with no parent; getAudioContent installs it as the list's empty view when
        // page one returns no items.
        emptyView = LayoutInflater.from(context).inflate(R.layout.layout_mine_menu_empty, null);
        tv_title = view.findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.title_voice));
        tv_save = view.findViewById(R.id.tv_save);
        tv_save.setVisibility(View.GONE);
        iv_tips = view.findViewById(R.id.iv_tips);
        iv_tips.setVisibility(View.VISIBLE);
        refreshlayout = view.findViewById(R.id.refreshlayout);
        recyclerClassify = view.findViewById(R.id.recyclerClassify);
        //分类
        recyclerClassify.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // Adapters are created only when null, so when the view is rebuilt the old adapters and
        // their data are attached to the new RecyclerViews.
        if (classifyGridAdapter == null) {
            classifyGridAdapter = new VoiceClassifyGridAdapter();
        }
        recyclerClassify.setAdapter(classifyGridAdapter);
        // Picking a category swaps in its packages, selects the first one and reloads content from
        // page one; a category whose package list is null only moves the highlight and the scroll.
        classifyGridAdapter.setOnItemClickListener((adapter, itemView, position) -> {
            //更新设置被选中的item
            classifyGridAdapter.setCurrentPosition(position);
            if (classifyList.get(position) != null && classifyList.get(position).getAppVoicePackages() != null) {
                //点击分类，更新内容列表
                typeGridAdapter.setNewData(classifyList.get(position).getAppVoicePackages());
                typeGridAdapter.setCurrentPosition(0);
                moveToPosition(recyclerType, 0);
                //内容分页
                VoiceBean typeGridBean = typeGridAdapter.getItem(0);
                if (typeGridBean != null) {
                    // Reset before the call because getAudioContent returns early when isMore is
                    // false and uses page to choose between replacing and appending.
                    page = 1;
                    isMore = true;
                    getAudioContent(typeGridBean.getId());
                }
            }
            moveToPosition(recyclerClassify, position);
        });
        //内容
        recyclerType = view.findViewById(R.id.recyclerType);
        recyclerType.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        if (typeGridAdapter == null) {
            typeGridAdapter = new VoiceTypeGridAdapter();
        }
        recyclerType.setAdapter(typeGridAdapter);
        typeGridAdapter.setOnItemClickListener((adapter, itemView, position) -> {
            // The login check comes first, so no package can be opened without a user; request
            // code 1102 is matched in onActivityResult to reload after login.
            if (AhzyLib.INSTANCE.getUserInfo(context) == null) {
                Intent intent = new Intent(context, WeChatLoginActivity.class);
                startActivityForResult(intent, 1102);
                return;
            }
            // Index 0 of each category is open to every logged-in user; any later index needs VIP,
            // and the user is sent to the member page instead of loading content.
            if (position > 0 && !AhzyLib.INSTANCE.userIsVip(context)) {
                if (AhzyLib.INSTANCE.getUserInfo(context) == null) {
                    ToastUtils.show(context, "请先登录~");
                    Intent intent = new Intent(context, WeChatLoginActivity.class);
                    startActivityForResult(intent, 1102);
                } else {
                    ToastUtils.show(context, "请先开通VIP");
                    Intent intent = new Intent(context, MemberDetailActivity.class);
                    startActivity(intent);
                }
                return;
            }
            typeGridAdapter.setCurrentPosition(position);
            VoiceBean typeGridBean = (VoiceBean) adapter.getItem(position);
            if (typeGridBean != null) {
                page = 1;
                isMore = true;
                getAudioContent(typeGridBean.getId());
            }
            moveToPosition(recyclerType, position);
        });
        //内容Item
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        // With no item animator, notifyItemChanged after a collect change redraws the row without
        // a change animation.
        recyclerView.setItemAnimator(null);
        // Pull-down refresh comes from the layout, while bottom loading comes from listAdapter's
        // load-more listener, so the layout's own load-more is turned off.
        refreshlayout.setEnableLoadMore(false);
        refreshlayout.setEnableRefresh(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        if (listAdapter == null) {
            listAdapter = new VoiceListAdapter(getChildFragmentManager());
        }
        recyclerView.setAdapter(listAdapter);
        //刷新
        refreshlayout.setOnRefreshListener(refreshLayout -> {
            // With categories loaded, refresh reloads only the current package from page one; with
            // none, the whole category request is repeated.
            if (classifyList != null && classifyList.size() != 0) {
                // A category without packages has no package to reload.
                if (typeGridAdapter != null && typeGridAdapter.getItem(typeGridAdapter.getCurrentPosition()) != null) {
                    //内容分页
                    VoiceBean typeGridBean = typeGridAdapter.getItem(typeGridAdapter.getCurrentPosition());
                    int voicePackageId = typeGridBean.getId();
                    page = 1;
                    isMore = true;
                    getAudioContent(voicePackageId);
                }
            } else {
                sendRequest();
            }
            refreshlayout.finishRefresh();
            listAdapter.loadMoreComplete();
        });
        //加载(触底时刷新)
        // Loading more ends when the response arrives.
        listAdapter.setOnLoadMoreListener(() -> {
            // Unlike refresh, page and isMore are left as they are, so this asks for the next
            // page; once isMore is false getAudioContent makes no request.
            if (typeGridAdapter != null && typeGridAdapter.getItem(typeGridAdapter.getCurrentPosition()) != null) {
                //内容分页
                VoiceBean typeGridBean = typeGridAdapter.getItem(typeGridAdapter.getCurrentPosition());
                int voicePackageId = typeGridBean.getId();
                getAudioContent(voicePackageId);
                refreshlayout.finishRefresh();
            }
        }, recyclerView);

        //回调
        listAdapter.setCallBack((voiceContBean, position) ->
        {
            //收藏音频
            handleCollect(voiceContBean, position);
        });
    }

    //RecyclerView移动到当前位置
    //参数二：点击的Item
    public void moveToPosition(RecyclerView recyclerView, int n) {
        // 获取第一个可见项、最后一个可见项
        int firstPos = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
        int lastPos = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));

        // When n is visible, the child at index n - firstPos is scrolled by its left offset so it
        // lands at the left edge; for example firstPos 2, lastPos 6 and n 4 use child 2, and a
        // left of 300 scrolls 300 px. Otherwise smoothScrollToPosition only brings n into view.
        // Both callers pass horizontal lists, which is why the x offset is used.
        if (n <= firstPos) {
            //  目标项在第一个可见项的前面
            recyclerView.smoothScrollToPosition(n);
        } else if (n <= lastPos) {
            //  目标项在第一个可见项和最后一个可见项之间
            int top = recyclerView.getChildAt(n - firstPos).getLeft();
            recyclerView.smoothScrollBy(top, 0);
        } else {
            //  目标项在最后一个可见项之后
            recyclerView.smoothScrollToPosition(n);
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        // Focus is requested with STREAM_VOICE_CALL and AUDIOFOCUS_GAIN for the fragment's
        // lifetime; onDestroy abandons it with the same listener object.
        audioManager.requestAudioFocus(myOnAudioFocusChangeListener, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN);
        //触摸
        RxView.setOnClickListeners(view -> {
            switch (view.getId()) {
                case R.id.iv_tips:
                    // The dialog is built once; each tap reapplies margin and cancel settings
                    // before showing it.
                    if (tipsDialog == null) {
                        tipsDialog = TipsDialog.newInstance(false);
                    }
                    tipsDialog
                            .setMargin(30)
                            .setOutCancel(false)
                            .show(getChildFragmentManager());
                    break;
            }
        },
                iv_tips);
    }

    @Override
    public void initData() {
        super.initData();
        sendRequest();
    }

    //请求分类数据
    private void sendRequest() {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.newInstance("加载中...");
        }
        // Shown before the request; both the success and the error path dismiss it.
        progressDialog.setMargin(100).show(getChildFragmentManager());
        // The request sends the device id and size; each returned category carries its packages, a
        // cover url and its voice contents.
        addSubscription(api.getVoiceList(DevicesIdUtils.getDeviceId(context), size), new HttpObserver<HttpResult<List<VoiceParentsBean>>>(null, false) {
            @Override
            public void onSuccess(HttpResult<List<VoiceParentsBean>> listHttpResult) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // Only the first category's packages and contents are shown after loading, so the
                // selection and the paging go back to its first package.
                classifyList = listHttpResult.getData();
                if (classifyList != null && classifyList.size() > 0) {
                    //分类
                    if (classifyGridAdapter == null) {
                        classifyGridAdapter = new VoiceClassifyGridAdapter();
                    }
                    classifyGridAdapter.setNewData(classifyList);
                    //内容
                    if (typeGridAdapter == null) {
                        typeGridAdapter = new VoiceTypeGridAdapter();
                    }

                    // Selection and paging are reset only when the first category has packages;
                    // otherwise the package row keeps its previous data.
                    if (classifyList.get(0).getAppVoicePackages() != null && classifyList.get(0).getAppVoicePackages().size() > 0) {
                        typeGridAdapter.setCoverUrl(classifyList.get(0).getCoverUrl());
                        typeGridAdapter.setNewData(classifyList.get(0).getAppVoicePackages());
                        classifyGridAdapter.setCurrentPosition(0);
                        typeGridAdapter.setCurrentPosition(0);
                        page = 1;
                        isMore = true;
                    }
                    if (listAdapter == null) {
                        listAdapter = new VoiceListAdapter(getChildFragmentManager());
                    }
                    // If the first category has no contents, the list keeps whatever it showed
                    // before.
                    if (classifyList.get(0).getVoiceContents() != null && classifyList.get(0).getVoiceContents().size() > 0) {
                        listAdapter.setNewData(classifyList.get(0).getVoiceContents());
                    }
                    refreshlayout.finishRefresh();
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // Failures are logged and shown as a toast, and the refresh indicator is stopped.
                LogUtil.e("TAG", "errorCode:" + errorCode + "；msg:" + msg);
                ToastUtils.show(getActivity(), msg);
                refreshlayout.finishRefresh();
            }
        });
    }

    //分页获取音频数据
    private void getAudioContent(int voicePackageId) {
        // Once a response reports no more pages, later calls make no request and hand the list to
        // updateLoadMore; callers set isMore back to true to start over.
        if (!isMore) {
            updateLoadMore(recyclerView,listAdapter);
            return;
        }
        // Requests the current page for the package; page is advanced only in the success path
        // when items arrive.
        addSubscription(api.getAudioCont(voicePackageId, DevicesIdUtils.getDeviceId(context), page, size), new HttpObserver<HttpResult<VoiceContParentsBean>>(null, false) {
            @Override
            public void onSuccess(HttpResult<VoiceContParentsBean> voiceContParentsBeanHttpResult) {
                if (voiceContParentsBeanHttpResult != null && voiceContParentsBeanHttpResult.getData() != null) {
                    List<VoiceContBean> voiceList = voiceContParentsBeanHttpResult.getData().getContent();
                    PageInfo pageInfo = voiceContParentsBeanHttpResult.getData().getPageInfo();
                    // A missing PageInfo keeps the previous totalPage and isMore.
                    if (pageInfo != null) {
                        totalPage = pageInfo.getTotalPage();
                        isMore = pageInfo.isMore();
                    }
                    if (voiceList != null && voiceList.size() > 0) {
                        // Page 1 replaces the list and later pages append while page is at most
                        // totalPage: with totalPage 3, calls at pages 1, 2 and 3 set, append and
                        // append, leaving page at 4, and a non-empty page 4 is not added.
                        if (page == 1) {
                            listAdapter.setNewData(voiceList);
                        } else {
                            if (page <= totalPage) {
                                listAdapter.addData(voiceList);
                            } else {
                                updateLoadMore(recyclerView,listAdapter);
                            }
                        }
                        page++;
                    } else {
                        // An empty first page clears the list and shows emptyView; an empty later
                        // page goes to updateLoadMore and leaves page unchanged.
                        if (page == 1) {
                            listAdapter.setNewData(new ArrayList<>());
                            listAdapter.setEmptyView(emptyView);
                        } else {
                            updateLoadMore(recyclerView,listAdapter);
                        }

                    }
                    // Ends both the refresh and the load-more indicators so either trigger can
                    // fire again.
                    refreshlayout.finishRefresh();
                    listAdapter.loadMoreComplete();
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                // On error page is not advanced, so the next load-more asks for the same page
                // again.
                refreshlayout.finishRefresh();
                listAdapter.loadMoreComplete();
                ToastUtils.show(getActivity(), msg);
            }
        });
    }

    //音频收藏和取消
    private void handleCollect(VoiceContBean voiceContBean, int position) {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.newInstance("提交中...");
        }
        //取消收藏
        if (voiceContBean.isCollectFlag()) {
            progressDialog.setMessage("取消中...");
            progressDialog.setMargin(100).show(getChildFragmentManager());
            addSubscription(api.cancelAudioCollect(voiceContBean.getId(), DevicesIdUtils.getDeviceId(context)), new HttpObserver<HttpResult<Boolean>>(null, false) {
                @Override
                public void onSuccess(HttpResult<Boolean> b) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    // A null value counts as a failure.
                    if (Boolean.TRUE.equals(b.getData()) && listAdapter != null) {
                        // The same bean is flipped and written back at position, and only that row
                        // is redrawn; position comes from the adapter callback, so it must still
                        // match the list when the response arrives.
                        voiceContBean.setCollectFlag(false);
                        listAdapter.getData().set(position, voiceContBean);
                        listAdapter.notifyItemChanged(position);
                        ToastUtils.show(getActivity(), "取消收藏成功！");
                    } else {
                        ToastUtils.show(getActivity(), "取消收藏失败！");
                    }
                }

                @Override
                public void onError(int errorCode, String msg) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    ToastUtils.show(getActivity(), msg);
                }
            });
            //添加收藏
        } else {
            progressDialog.setMessage("收藏中...");
            progressDialog.setMargin(100).show(getChildFragmentManager());
            addSubscription(api.addAudioCollect(voiceContBean.getId(), DevicesIdUtils.getDeviceId(context)), new HttpObserver<HttpResult<Boolean>>(null, false) {
                @Override
                public void onSuccess(HttpResult<Boolean> b) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    // Same rule as the cancel path, with the flag set to true on a TRUE result.
                    if (Boolean.TRUE.equals(b.getData()) && listAdapter != null) {
                        voiceContBean.setCollectFlag(true);
                        listAdapter.getData().set(position, voiceContBean);
                        listAdapter.notifyItemChanged(position);
                        ToastUtils.show(getActivity(), "添加收藏成功！");
                    } else {
                        ToastUtils.show(getActivity(), "添加收藏失败！");
                    }
                }

                @Override
                public void onError(int errorCode, String msg) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    ToastUtils.show(getActivity(), msg);
                }
            });
        }
    }

    @Override
    public void receiveEvent(BaseEvent event) {
        super.receiveEvent(event);
        // Update_Collect_List reloads the current package from page one so collect flags match the
        // server; Update_User_Info repeats the category request.
        if (event.getType() == BusEntity.Update_Collect_List) {
            //刷新语音内容列表
            if (typeGridAdapter != null && typeGridAdapter.getItem(typeGridAdapter.getCurrentPosition()) != null) {
                page = 1;
                isMore = true;
                getAudioContent(typeGridAdapter.getItem(typeGridAdapter.getCurrentPosition()).getId());
                refreshlayout.finishRefresh();
                listAdapter.loadMoreComplete();
            }
        } else if (event.getType() == BusEntity.Update_User_Info) {
            //刷新主页
            sendRequest();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1102 is the code used when WeChatLoginActivity is opened from the package row.
        if (requestCode == 1102 && resultCode == Activity.RESULT_OK) {
            Log.e("TAG", "onActivityResult=>" + requestCode);
            //刷新主页
            User user = AhzyLib.INSTANCE.getUserInfo(context);
            if (user != null) {
                // With getMStatus true the categories reload, otherwise the member page opens;
                // Update_User_Info is sent in both cases and also when no user is returned.
                if (user.getMStatus()) {
                    sendRequest();
                } else {
                    Intent it = new Intent(context, MemberDetailActivity.class);
                    startActivity(it);
                }
            }
            EventBusUtils.sendEvent(new BaseEvent<>(BusEntity.Update_User_Info));
        }
    }

    @Override
    public void onDestroy() {
        // Playback is stopped before super.onDestroy, and audio focus is released after it.
        AudioPlayerManager.getInstance().stop();
        super.onDestroy();
        if (audioManager != null) {
            audioManager.abandonAudioFocus(myOnAudioFocusChangeListener);
        }
    }

}
