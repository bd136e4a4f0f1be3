/*
 * Shows the user's collection summary: a collected-audio count whose row opens
 * MyCollectAudioListActivity, and a list of collected voice packs that each open
 * VoiceListActivity. A single getCollectVoices request fills the whole summary. That request runs
 * on every onResume and after a pull-to-refresh, so the counts are current again after a return
 * from the screens this page opens. Relative cover paths are joined to the response's urlPre
 * before the list is shown.
 */
package com.ralveza.vcs.app.module.old;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;



import com.welsalia.base.util.UserInfoUtils;
import com.welsalia.frame.base.BaseActivity;
import com.welsalia.frame.bean.MyCollectVoicesBean;
import com.welsalia.frame.bean.VoiceBean;
import com.welsalia.frame.http.HttpResult;
import com.welsalia.frame.rxbase.utils.LogUtil;
import com.welsalia.frame.rxbase.utils.RxView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ralveza.vcs.app.R;
import com.ralveza.vcs.app.data.adapter.MyCollectVoicesListAdapter;

import observer.HttpObserver;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
 * 我的收藏页面
 */
@ContentView(R.layout.activity_my_collect_list)
public class MyCollectListActivity extends BaseActivity {

    @ViewInject(R.id.iv_left_back)
    public ImageView backButton;
    @ViewInject(R.id.layout_my_collect_audio)
    public LinearLayout collectAudioLayout;
    @ViewInject(R.id.layout_voices_cont)
    public LinearLayout voicesLayout;
    @ViewInject(R.id.tv_collect_num)
    public TextView collectNumView;
    @ViewInject(R.id.tv_voices_num)
    public TextView voicesNumView;

    @ViewInject(R.id.refreshlayout)
    public SmartRefreshLayout refreshLayout;
    @ViewInject(R.id.recyclerView)
    public RecyclerView recyclerView;

    public MyCollectVoicesListAdapter adapter;

    /**
     * Holds the delayed refresh run.
     */
    public Handler handler = new Handler();

    @Override
    public void initView() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume makes the counts and list reflect changes made while another
        // screen was on top.
        loadCollectList();
    }

    @Override
    public void initListener() {
        super.initListener();
        RxView.setOnClickListeners(this::onClick, backButton, collectAudioLayout);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        // Load-more stays off because the request has no paging and returns the whole list at
        // once.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(true);
        //创建LinearLayoutManager(HORIZONTAL表示横向排列,VERTICAL表示竖向排列)
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        //设置适配器
        if (null == adapter) {
            adapter = new MyCollectVoicesListAdapter();
        }
        recyclerView.setAdapter(adapter);
        //item的点击事件
        adapter.setOnItemClickListener(this::onItemClick);
        //刷新
        refreshLayout.setOnRefreshListener(this::onRefresh);

    }

    private void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_left_back) {//返回键
            this.finish();
        } else if (id == R.id.layout_my_collect_audio) {//收藏的语音
            Intent intent = new Intent(activity, MyCollectAudioListActivity.class);
            startActivity(intent);
        }
    }

    private void onItemClick(BaseQuickAdapter ad, View view, int position) {
        // The cast expects every item of this adapter to be a VoiceBean; a null item opens
        // nothing.
        VoiceBean bean = (VoiceBean) ad.getItem(position);
        if (null != bean) {
            //跳转到列表页面
            Intent intent = new Intent(activity, VoiceListActivity.class);
            // Passed whole under the key voiceBean, which requires VoiceBean to be Parcelable or
            // Serializable for putExtra to accept it.
            intent.putExtra("voiceBean", bean);
            startActivity(intent);
        }
    }

    private void refreshList() {
        // Closes the spinner right after starting the request rather than on its response.
        loadCollectList();
        refreshLayout.finishRefresh();
        adapter.loadMoreComplete();
    }

    private void onRefresh(RefreshLayout layout) {
        handler.postDelayed(() -> {
            refreshList();
        }, 1500);
    }

    //请求收藏列表
    public final void loadCollectList() {
        addSubscription(api.getCollectVoices(UserInfoUtils.getUserId(activity)), new HttpObserver<HttpResult<MyCollectVoicesBean>>(null, false) {

            @SuppressLint("SetTextI18n")
            @Override
            public void onSuccess(HttpResult<MyCollectVoicesBean> result) {
                LogUtil.e("TAG", "========getCollectVoices========");
                LogUtil.e("TAG", new Gson().toJson(result));
                if (result != null ) {
                    if(null != result.getData()){
                        MyCollectVoicesBean resultData = result.getData();
                        // The count is followed by the item label, so a count of 5 gives the text
                        // 5个内容.
                        collectNumView.setText(resultData.getCount() + "个内容");
                        String urlPre = result.getData().getUrlPre();
                        List<VoiceBean> voiceBeans = result.getData().getContent();
                        for (int i = 0; i < voiceBeans.size(); i++) {
                            String coverUrl = voiceBeans.get(i).getTitleCover();
                            // Only relative paths get the prefix: with urlPre P, a cover of a.jpg
                            // becomes Pa.jpg, while a value starting with http is kept as is. Null
                            // covers stay null.
                            if(coverUrl != null && !coverUrl.startsWith("http")){
                                voiceBeans.get(i).setTitleCover(urlPre + coverUrl);
                            }
                        }

                        // An empty list hides the voice-pack section rather than showing an empty
                        // list.
                        if (voiceBeans.size() == 0) {
                            voicesLayout.setVisibility(View.GONE);
                        } else {
                            // Example: three packs give the label （3个）.
                            voicesNumView.setText("（" + voiceBeans.size() + "个）");
                            voicesLayout.setVisibility(View.VISIBLE);
                            if(null != adapter){
                                adapter.setNewData(voiceBeans);
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                LogUtil.error("errorCode>>>"+errorCode + ">>>>msg>>>>"+msg);
                // The range is inclusive, so codes 400 through 500 close the page, while 501 or
                // any code below 400 is only logged.
                if(errorCode >= 400 && errorCode <=500){
                    finish();
                }
            }
        });
    }
}
