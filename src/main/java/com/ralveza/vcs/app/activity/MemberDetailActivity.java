/*
 * Runs the VIP purchase screen: it shows goods in a three-column grid, lets the user pick WeChat
 * or Alipay, and pays through the activity-scoped AhzyVipViewModel. initView reads the intent
 * flags, builds the grid adapter and observes the model, and initData then asks that model for
 * goods, so initView has to run first. Loaded goods are unwrapped, the first one with its selected
 * switch on becomes the starting index, and the grid is filled and animated. A purchase stores a
 * result callback in payCallback before calling the model, and the payResult observer hands the
 * outcome to it. onDestroy posts bus events chosen from the intent flags and paySuccess.
 */
package com.ralveza.vcs.app.activity;

import app.support.StringUtils;
import app.support.ToastUtils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welsalia.frame.rxbase.utils.LogUtil;

import com.welsalia.common.AhzyLib;
import com.welsalia.common.data.bean.GoodInfo;
import com.welsalia.common.data.bean.GoodInfoWrap;
import com.welsalia.common.data.bean.PayChannel;
import com.welsalia.common.data.bean.User;
import com.welsalia.common.module.mine.vip.AhzyVipViewModel;
import com.welsalia.frame.common.BusEntity;
import com.welsalia.frame.rxbase.eventbus.BaseEvent;
import com.welsalia.frame.rxbase.eventbus.EventBusUtils;
import com.welsalia.frame.rxbase.utils.RxView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.ralveza.vcs.app.R;
import com.ralveza.vcs.app.adapter.MemberListAdapter;
import com.ralveza.vcs.app.module.old.WebViewActivity;
import com.ralveza.vcs.app.utils.KotlinUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import base.BaseActivity;

@ContentView(R.layout.activity_member_detail)
public class MemberDetailActivity extends BaseActivity {

    @ViewInject(R.id.iv_member_back)
    ImageView ivBack;

    @ViewInject(R.id.rl_item1)
    RelativeLayout rlItem1;
    @ViewInject(R.id.rl_item2)
    RelativeLayout rlItem2;
    @ViewInject(R.id.rl_item3)
    RelativeLayout rlItem3;
    @ViewInject(R.id.rl_item4)
    RelativeLayout rlItem4;

    @ViewInject(R.id.rv_list)
    RecyclerView rvGoods;
    /**
     * Holds the grid data and the current index; confirm and pollSignResult both read the good at
     * getCurrIndex().
     */
    MemberListAdapter goodsAdapter;
    @ViewInject(R.id.rl_alipay)
    RelativeLayout rlAlipay;
    @ViewInject(R.id.iv_wechat_checked)
    ImageView ivWechatCheck;
    @ViewInject(R.id.rl_wechat)
    RelativeLayout rlWechat;
    @ViewInject(R.id.iv_alipay_checked)
    ImageView ivAlipayCheck;

    @ViewInject(R.id.tv_agreement)
    TextView tvAgreement;
    @ViewInject(R.id.tv_confirm)
    TextView tvConfirm;
    /**
     * Pending order for the sign-result query; pollSignResult only queries while it is above zero,
     * and onQuerySignResult sets it back to 0 so each order is handled once.
     */
    protected long orderId;

    /**
     * Starts as WeChat. Channel taps change it, and so does updatePayChannel whenever a good is
     * tapped; pay hands it to the model.
     */
    PayChannel payChannel = PayChannel.WEPAY;

    /**
     * Comes from the "attempt" intent extra. In onDestroy it decides between the close-page event
     * and the look-video-dialog event.
     */
    private boolean isAttempt = false;

    /**
     * When true, onDestroy sends only event 9002.
     */
    private boolean isMainOpen = false;
    /**
     * Set only by onPayGoodResult; when true, onDestroy skips the look-video-dialog event.
     */
    private boolean paySuccess = false;


    /**
     * Guards pollSignResult so a second resume does not start another query while one is still
     * waiting.
     */
    protected boolean isQuerying = false;

    /** Goods and payments are those of the live VIP page: its model loads the goods and pays the selected one. */
    private AhzyVipViewModel vipModel;
    /** Gets the result (true = the user is VIP now) of the payment in progress. */
    private Consumer<Boolean> payCallback;

    /**
     * Used for renewal goods whose scene is not "0". The argument is not passed on: the model pays
     * whichever good onGoodClick last selected, and the result goes to onPayResult.
     */
    private void payAlipayRenewal(GoodInfo good) {
        pay(this::onPayResult);
    }

    /** Pays the selected good through payChannel as the live VIP page pays; the result goes to onResult. */
    private void pay(Consumer<Boolean> onResult) {
        // The callback is stored before paying so the payResult observer finds it when the model
        // emits. Each new payment replaces the previous callback.
        payCallback = onResult;
        vipModel.pay(payChannel);
    }


    /**
     * Renewal sign path for goods whose renewal scene is "0". The live VIP page signs no renewal, so
     * the good is paid as the renewal call pays it.
     */
    private void signAlipayRenewal(GoodInfo good) {
        pay(this::onPayResult);
    }

    @Override
    protected void initData() {
        loadGoods();
    }

    @Override
    protected void initListener() {
        super.initListener();
        RxView.setOnClickListeners(this::onViewClick, ivBack, tvConfirm, rlAlipay, rlWechat, tvAgreement);
    }

    @Override
    protected void onDestroy() {
        // Traced cases: is_main_open true posts only Show_Inter_Ad; otherwise attempt true posts
        // Close_Member_Page; attempt false with no successful payGood posts
        // Show_Look_Video_Dialog; attempt false after success posts nothing.
        if (!isMainOpen) {
            if (isAttempt) {
                EventBusUtils.sendEvent(new BaseEvent(BusEntity.Close_Member_Page));
            }
            if (!paySuccess && !isAttempt) {
                EventBusUtils.sendEvent(new BaseEvent(BusEntity.Show_Look_Video_Dialog));
            }
        } else {
            EventBusUtils.sendEvent(new BaseEvent(BusEntity.Show_Inter_Ad));
        }
        super.onDestroy();
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // Both flags default to false when the extras are absent.
        isAttempt = getIntent().getBooleanExtra("attempt", false);
        isMainOpen = getIntent().getBooleanExtra("is_main_open", false);
        rvGoods.setLayoutManager(new GridLayoutManager(mContext, 3));
        // Reuses an adapter that already exists instead of building a new one.
        if (goodsAdapter == null) {
            goodsAdapter = new MemberListAdapter();
        }
        rvGoods.setAdapter(goodsAdapter);
        goodsAdapter.setOnItemClickListener(this::onGoodClick);
        // The provider is scoped to this activity, so the model and its loaded goods survive
        // configuration changes.
        vipModel = new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication())).get(AhzyVipViewModel.class);
        vipModel.getGoodsLoaded().observe(this, this::onVipGoodsLoaded);
        // Null results are dropped. A result replayed to a fresh observer before any payment has
        // set payCallback is ignored as well.
        vipModel.getPayResult().observe(this, vip -> {
            if (vip != null && payCallback != null) {
                payCallback.accept(vip);
            }
        });
    }

    private void onViewClick(View v) {
        int viewId = v.getId();
        // Confirm routing: renewal goods with scene "0" go to signAlipayRenewal, other renewal
        // goods to payAlipayRenewal, and all other goods to payGood. Nothing happens when there is
        // no good at the current index.
        if (v.getId() == R.id.iv_member_back) {
            finish();
        } else if (v.getId() == R.id.tv_confirm) {
            //点击购买
            GoodInfo goodInfo = goodsAdapter.getItem(goodsAdapter.getCurrIndex());
            if (goodInfo != null) {
                if (goodInfo.isAlipayRenewal()) {
                    if (goodInfo.getRenewalScene().equals("0")) {
                        signAlipayRenewal(goodInfo);
                    } else {
                        payAlipayRenewal(goodInfo);
                    }
                } else {
                    payGood(goodInfo);
                }
            }
        } else if (viewId == R.id.rl_wechat) {
            // A channel tap stores the channel first and then swaps the check icons to match.
            payChannel = PayChannel.WEPAY;
            runOnUiThread(this::setWechatChecked);
        } else if (viewId == R.id.rl_alipay) {
            payChannel = PayChannel.ALIPAY;
            runOnUiThread(this::setAlipayChecked);
        } else if (viewId == R.id.tv_agreement) {
            // Opens the member agreement in WebViewActivity, which takes the "title" and "link"
            // extras.
            Intent intent = new Intent(mContext, WebViewActivity.class);
            intent.putExtra("title", "会员服务政策");
            intent.putExtra("link", "http://docs.example:8080/#/news/members_agreement/oppo/445");
            startActivity(intent);
        }
    }

    private void setWechatChecked() {
        ivWechatCheck.setImageResource(R.mipmap.icon_scene_member_vip);
        ivAlipayCheck.setImageResource(R.mipmap.icon_pay_unselected);
    }

    private void setAlipayChecked() {
        ivAlipayCheck.setImageResource(R.mipmap.icon_pay_selected);
        ivWechatCheck.setImageResource(R.mipmap.icon_pay_unselected);
    }

    /**
     * The adapter list is built from the model's list in the same order, so one position indexes
     * both. For example, tapping position 2 selects adapter item 2 and model wrap 2.
     */
    private void onGoodClick(BaseQuickAdapter adapter, View view, int position) {
        goodsAdapter.setCurrIndex(position);
        vipModel.selectGood(vipModel.getGoodsList().get(position));
        GoodInfo item = goodsAdapter.getItem(position);
        runOnUiThread(() -> updatePayChannel(item));
        //手动刷新UI
        goodsAdapter.notifyDataSetChanged();
    }

    private void setAlipayCheckedUi() {
        ivAlipayCheck.setImageResource(R.mipmap.icon_pay_selected);
        ivWechatCheck.setImageResource(R.mipmap.icon_pay_unselected);
    }

    private void setWechatCheckedUi() {
        ivWechatCheck.setImageResource(R.mipmap.icon_scene_member_vip);
        ivAlipayCheck.setImageResource(R.mipmap.icon_pay_unselected);
    }

    /**
     * Renewal goods hide the WeChat row (INVISIBLE keeps its space) and force Alipay. Any other
     * good, or a null item, shows the row and resets the channel to WeChat even if Alipay had been
     * chosen.
     */
    private void updatePayChannel(GoodInfo item) {
        if (item != null && item.isAlipayRenewal()) {
            rlWechat.setVisibility(View.INVISIBLE);
            payChannel = PayChannel.ALIPAY;
            runOnUiThread(this::setAlipayCheckedUi);
        } else {
            rlWechat.setVisibility(View.VISIBLE);
            payChannel = PayChannel.WEPAY;
            runOnUiThread(this::setWechatCheckedUi);
        }
    }


    /**
     * Path for ordinary goods; the result goes to onPayGoodResult.
     */
    private void payGood(GoodInfo goodInfo) {
        if (goodInfo != null) {
            pay(this::onPayGoodResult);
        }
    }

    private void onPayGoodResult(Boolean success) {
        LogUtil.e("aBoolean:" + success);
        // The observer filters out nulls, so unboxing is safe here.
        if (success) { // 支付成功
            paySuccess = true;
            runOnUiThread(this::showOpenSuccess);
            refreshUserInfo();
        } else {
            runOnUiThread(this::showPayFailed);
        }
    }

    private void showOpenSuccess() {
        ToastUtils.show(mContext, "开通成功！");
    }

    private void showPayFailed() {
        ToastUtils.show(mContext, "支付失败！");
    }

    /**
     * Queries the user's info. On success it posts Update_User_Info and closes the screen; on
     * unauthorized it only closes the screen.
     */
    private void refreshUserInfo() {
        KotlinUtils.INSTANCE.queryUserInfo(mContext, new KotlinUtils.UserInfoCallback() {
            @Override
            public void onUserInfo(@NonNull User userInfo) {
                EventBusUtils.sendEvent(new BaseEvent<>(BusEntity.Update_User_Info));
                finish();
            }

            @Override
            public void onUnauthorized() {
                finish();
            }
        });
    }

    private void loadGoods() {
        // The VIP goods group, loaded as the live VIP page loads it (with the user's token when
        // signed in); at most eight goods, as that page shows.
        vipModel.loadGoods(8);
    }

    /**
     * Only a TRUE signal fills the grid; false or null leaves the adapter unchanged.
     */
    private void onVipGoodsLoaded(Boolean loaded) {
        if (Boolean.TRUE.equals(loaded)) {
            List<GoodInfo> goods = new ArrayList<>();
            for (GoodInfoWrap wrap : vipModel.getGoodsList()) {
                goods.add(wrap.getGoodInfo());
            }
            onGoodsLoaded(goods);
        }
    }

    /**
     * Picks the first good whose switch is TRUE: with switches [false, true, true] selectedIndex
     * becomes 1. If none is on, selectedIndex keeps its previous value, which starts at 0.
     */
    private void onGoodsLoaded(List<GoodInfo> goods) {
        LogUtil.e("商品组信息：\r\n" + new Gson().toJson(goods));
        for (int i = 0; i < goods.size(); i++) {
            if (Boolean.TRUE.equals(goods.get(i).getSelectedSwitch())) {
                selectedIndex = i;
                break;
            }
        }
        runOnUiThread(() -> {
            updateGoods(goods);
        });
    }

    /**
     * The index is set before the data is replaced. The animations start even when the adapter is
     * null.
     */
    private void updateGoods(List<GoodInfo> goods) {
        if (goodsAdapter != null) {
            goodsAdapter.setCurrIndex(selectedIndex);
            goodsAdapter.setNewData(goods);
        }
        startAnimations(); // 启动动画
    }

    /**
     * 查询签约结果
     */
    @Override
    protected void onResume() {
        // Every resume checks for a pending sign result. The InterruptedException from the sleep
        // is rethrown unchecked.
        super.onResume();
        try {
            pollSignResult();
        } catch (InterruptedException ex) {
            throw new RuntimeException(ex);
        }
    }

    private int selectedIndex = 0;

    /**
     * Items 1 and 3 share one left animation and items 2 and 4 share one right animation, so each
     * pair moves together.
     */
    private void startAnimations() {
        Animation leftAnim = AnimationUtils.loadAnimation(this, R.animator.from_left_fade_in);
        rlItem1.startAnimation(leftAnim);
        rlItem3.startAnimation(leftAnim);

        Animation rightAnim = AnimationUtils.loadAnimation(this, R.animator.from_right_fade_in);
        rlItem2.startAnimation(rightAnim);
        rlItem4.startAnimation(rightAnim);
    }


    private void showBuySuccess() {
        ToastUtils.show(mContext, "购买成功");
    }

    private void showBuyFailed() {
        ToastUtils.show(mContext, "购买失败，请稍后再试");
    }


    /**
     * Result handler for both renewal paths. On success it posts Update_User_Info right away, and
     * refreshUserInfo posts it again once its query succeeds. This path does not set paySuccess.
     */
    private void onPayResult(Boolean success) {
        if (success) {
            refreshUserInfo();
            EventBusUtils.sendEvent(new BaseEvent<>(BusEntity.Update_User_Info));
            runOnUiThread(this::showBuySuccess);
        } else {
            runOnUiThread(this::showBuyFailed);
        }
    }

    private void showPaySuccess() {
        ToastUtils.show(mContext, "购买成功");
    }

    private void showPayCancelled() {
        ToastUtils.show(mContext, "取消购买");
    }

    /**
     * orderId and isQuerying are cleared before the outcome is handled, so a later resume does not
     * query the same order again.
     */
    private void onQuerySignResult(boolean success) {
        orderId = 0L;
        isQuerying = false;
        if (success) {
            refreshUserInfo();
            EventBusUtils.sendEvent(new BaseEvent<>(BusEntity.Update_User_Info));
            runOnUiThread(this::showPaySuccess);
        } else {
            runOnUiThread(this::showPayCancelled);
        }
    }

    /**
     * Example: orderId 5 with no query running sets isQuerying, waits, then queries using the good
     * at the current index. If there is no such good, isQuerying stays true and later resumes skip
     * the query.
     */
    private void pollSignResult() throws InterruptedException {
        if (!isQuerying && orderId > 0) {
            isQuerying = true;
            // Pauses the calling thread, here the one running onResume, for 3000 ms before the
            // query.
            Thread.sleep(3000);
            GoodInfo groupGood = goodsAdapter.getItem(goodsAdapter.getCurrIndex());
            if (groupGood != null) {
                KotlinUtils.INSTANCE.querySignResult(groupGood, orderId, this::onQuerySignResult);
            }
        }
    }
}
