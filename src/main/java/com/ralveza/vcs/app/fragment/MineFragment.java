/*
 * Shows the account page: a header with avatar, nickname and membership state, a version line, and
 * menu entries that open other activities or web pages, copy a contact address, or run the update
 * check. initView binds the view fields first, and initListener and every callback rely on those
 * fields. onResume reads the stored user into mUser and then either fetches fresh details through
 * queryUserInfo or resets the header to its logged-out look. A login started from this page
 * returns through onActivityResult under request code 1102, which refreshes the header and
 * broadcasts a user-update event.
 */
package com.ralveza.vcs.app.fragment;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.welsalia.common.AhzyLib;
import com.welsalia.common.data.bean.User;
import com.welsalia.common.module.wechatlogin.WeChatLoginActivity;
import com.welsalia.common.util.ChannelUtil;
import com.welsalia.frame.base.BaseFragment;
import com.welsalia.frame.common.BusEntity;
import com.welsalia.frame.rxbase.eventbus.BaseEvent;
import com.welsalia.frame.rxbase.eventbus.EventBusUtils;
import com.welsalia.frame.rxbase.utils.RxView;
import app.support.ToastUtils;
import app.support.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.ralveza.vcs.app.R;
import com.ralveza.vcs.app.activity.AccountManagerActivity;
import com.ralveza.vcs.app.activity.FeedbackActivity;
import com.ralveza.vcs.app.activity.MemberDetailActivity;
import com.ralveza.vcs.app.activity.MenuManageActivity;
import com.ralveza.vcs.app.module.old.WebViewActivity;
import com.ralveza.vcs.app.utils.KotlinUtils;

/**
 * 我的fragment
 */
public class MineFragment extends BaseFragment {

    private RelativeLayout layout_vip_no; //未开通VIP
    private RelativeLayout layout_vip_yes;//已开通VIP
    private TextView tv_member_name;//会员类型

    private RelativeLayout layout_login;//登录栏
    private ImageView iv_face;//头像
    private TextView tv_show_name;//文字描述

    private TextView tv_open_vip;//开通会员
    private TextView tv_item_type_01;//置顶项目
    private TextView tv_item_type_02;//管理项目
    private TextView tv_item_type_03;

    private RelativeLayout layout_menu_01;//联系客服
    private RelativeLayout layout_menu_02;//用户协议
    private RelativeLayout layout_menu_03;//隐私政策
    private RelativeLayout layout_menu_04;//检查更新
    private RelativeLayout layout_menu_05;//联系方式
    private RelativeLayout layout_menu_06;//账号管理

    private ImageView img_is_new;//版本是否为最新
    private TextView tv_version_name;//版本号

    /**
     * Stored user, reloaded on every resume; null means logged out, and the login row starts login
     * only while it is null, so tapping the header while logged in does nothing.
     */
    private User mUser = null;
    /**
     * Shared Glide option that crops the avatar into a circle in both places that load it.
     */
    private RequestOptions options =
            RequestOptions.circleCropTransform();

    @Override
    public Object getContentLayout() {
        return R.layout.fragment_mine;
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        layout_vip_no = view.findViewById(R.id.layout_vip_no);
        layout_vip_yes = view.findViewById(R.id.layout_vip_yes);
        tv_member_name = view.findViewById(R.id.tv_member_name);

        layout_login = view.findViewById(R.id.layout_login);
        iv_face = view.findViewById(R.id.iv_face);
        tv_show_name = view.findViewById(R.id.tv_show_name);

        tv_open_vip = view.findViewById(R.id.tv_open_vip);
        tv_item_type_01 = view.findViewById(R.id.tv_item_type_01);
        tv_item_type_02 = view.findViewById(R.id.tv_item_type_02);
        tv_item_type_03 = view.findViewById(R.id.tv_item_type_03);

        layout_menu_01 = view.findViewById(R.id.layout_menu_01);
        layout_menu_02 = view.findViewById(R.id.layout_menu_02);
        layout_menu_03 = view.findViewById(R.id.layout_menu_03);
        layout_menu_04 = view.findViewById(R.id.layout_menu_04);
        layout_menu_05 = view.findViewById(R.id.layout_menu_05);
        layout_menu_06 = view.findViewById(R.id.layout_menu_06);

        tv_version_name = view.findViewById(R.id.tv_version_name);
        img_is_new = view.findViewById(R.id.img_is_new);
    }

    @Override
    public void initListener() {
        super.initListener();

        // One listener serves every view passed after it and branches on the clicked view's id, so
        // a view left out of that list never reaches its branch.
        RxView.setOnClickListeners(view -> {
            int id = view.getId();
            if (id == R.id.layout_login) {//登录
                if (mUser == null) {
                    toLogin();
                }
            } else if (id == R.id.tv_item_type_01) {//置顶项目
                // The three project entries open the same activity and differ only in the type
                // extra, which is 0, 1 or 2.
                Intent intent = new Intent(context, MenuManageActivity.class);
                intent.putExtra("type", 0);
                startActivity(intent);
            } else if (id == R.id.tv_item_type_02) {
                Intent intent = new Intent(context, MenuManageActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
            } else if (id == R.id.tv_item_type_03) {
                Intent intent = new Intent(context, MenuManageActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
            } else if (id == R.id.layout_menu_01) {//联系客服
                startActivity(new Intent(context, FeedbackActivity.class));
            } else if (id == R.id.layout_menu_02) {//用户协议
                // The agreement and privacy entries both open the web activity with a title and a
                // link that ChannelUtil picks for the current context.
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("link", ChannelUtil.getUserUrl(context));
                startActivity(intent);
            } else if (id == R.id.layout_menu_03) {//隐私政策
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("title", "隐私政策");
                intent.putExtra("link", ChannelUtil.getPrivacyUrl(context));
                startActivity(intent);
            } else if (id == R.id.layout_menu_04) {//检查更新
                // The answer arrives through a callback; when no update is needed, the toast is
                // moved onto the activity's UI thread, and when one is available the activity is
                // passed to checkAppUpdate with true.
                KotlinUtils.INSTANCE.isNeedTipUpdate(needUpdate -> {
                    if (needUpdate) {
                        KotlinUtils.INSTANCE.checkAppUpdate(requireActivity(), true);
                    } else {
                        getActivity().runOnUiThread(() -> ToastUtils.show(context, "已是最新版本"));
                    }
                });
            } else if (id == R.id.layout_menu_05) {//联系方式
                // Puts a fixed contact address on the system clipboard as plain text and confirms
                // with a toast.
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText("contact@mail.example");
                ToastUtils.show(context, "邮箱已复制!");
            } else if (id == R.id.layout_menu_06) {//账号管理
                // Account management needs a stored user; without one, the tap goes to login
                // instead.
                if (AhzyLib.INSTANCE.getUserInfo(requireActivity()) != null) {
                    startActivity(AccountManagerActivity.class);
                } else {
                    toLogin();
                }
            } else if (id == R.id.tv_open_vip) {//开通
                // Opening membership also needs a login, and a user who is already VIP gets no
                // action at all.
                if (AhzyLib.INSTANCE.getUserInfo(context) != null) {
                    if (!AhzyLib.INSTANCE.userIsVip(context)) {
                        startActivity(MemberDetailActivity.class);
                    }
                } else {
                    toLogin();
                }
            }
        }, layout_login, tv_item_type_01, tv_item_type_02, tv_item_type_03, layout_menu_01, layout_menu_02, layout_menu_03, layout_menu_04, layout_menu_05, layout_menu_06, tv_open_vip);
    }

    /**
     * Starts login for a result under code 1102, the code onActivityResult matches to refresh the
     * header.
     */
    private void toLogin() {
        ToastUtils.show(context, "请先登录");
        startActivityForResult(new Intent(context, WeChatLoginActivity.class), 1102);
    }

    @Override
    public void initData() {
        super.initData();
        // The whole result is posted through the page's view because the views are touched there;
        // a view already taken off the screen keeps the post and never runs it. The "latest" text
        // carries a fixed version string that is not read from the package.
        KotlinUtils.INSTANCE.isNeedTipUpdate(needUpdate -> rootView.post(() -> {
            if (needUpdate) {
                img_is_new.setVisibility(View.VISIBLE);
                tv_version_name.setText("有新版本");
            } else {
                img_is_new.setVisibility(View.GONE);
                tv_version_name.setText("1.0.2已是最新版");
            }
        }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the login started by toLogin is handled here, so any other request code or a
        // cancelled result leaves the header unchanged.
        if (requestCode == 1102) {
            if (resultCode == Activity.RESULT_OK) {
                // After a successful login the user is read back from storage, not from the
                // returned intent.
                User userInfo = AhzyLib.INSTANCE.getUserInfo(requireActivity());
                requireActivity().runOnUiThread(() -> {
                    // With a stored user, the header shows the avatar and nickname at once and
                    // queryUserInfo then fetches the membership state; otherwise the logged-out
                    // look is restored.
                    if (StringUtils.isNotEmpty(userInfo)) {
                        Glide.with(context)
                                .asBitmap()
                                .load(userInfo.getAvatarUrl())
                                .apply(options)
                                .into(iv_face);
                        tv_show_name.setText(userInfo.getNickName());
                        queryUserInfo();
                    } else {
                        iv_face.setImageResource(R.mipmap.ic_face_default);
                        tv_show_name.setText("立即登录");
                    }
                });
                // This event is sent for every successful result, even when storage held no user.
                EventBusUtils.sendEvent(new BaseEvent(BusEntity.Update_User_Info));//登录
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here keeps mUser in step with logins or logouts made on other screens, such as
        // the re-login that queryUserInfo opens.
        mUser = AhzyLib.INSTANCE.getUserInfo(requireActivity());
        // The user is turned into JSON only for the log line; Gson writes a null user as the text
        // null.
        String json = new Gson().toJson(mUser);
        Log.e("TAG", "onResume=>" + json);
        if (StringUtils.isNotEmpty(mUser)) {
            queryUserInfo();
        } else {
            // The logged-out look resets the avatar and the prompt text and shows the not-VIP
            // panel.
            iv_face.setImageResource(R.mipmap.ic_face_default);
            tv_show_name.setText("立即登录");
            layout_vip_no.setVisibility(View.VISIBLE);
            layout_vip_yes.setVisibility(View.GONE);
        }
    }

    private void queryUserInfo() {
        // A failed query is treated as an invalid session: the user is logged out and sent to
        // login. That login is not started for a result, so onActivityResult does not run for it;
        // onResume refreshes the header instead. The answer comes on another thread and goes
        // through the page's view, as the update check's does.
        KotlinUtils.INSTANCE.queryUserInfo(requireActivity(), new KotlinUtils.UserInfoCallback() {
            @Override
            public void onUnauthorized() {
                KotlinUtils.INSTANCE.logout();
                // The logout runs at once, while the toast and the login screen wait for the
                // view's thread.
                rootView.post(() -> {
                    ToastUtils.show(context, "请重新登录~");
                    startActivity(new Intent(context, WeChatLoginActivity.class));
                });
            }

            @Override
            public void onUserInfo(User user) {
                rootView.post(() -> {
                    // A returned user fills the header and clears any arrow drawable beside the
                    // name; the VIP panel then follows AhzyLib's own VIP check, not fields of the
                    // returned user.
                    if (StringUtils.isNotEmpty(user)) {
                        Glide.with(context)
                                .asBitmap()
                                .load(user.getAvatarUrl())
                                .apply(options)
                                .into(iv_face);
                        tv_show_name.setText(user.getNickName());
                        tv_show_name.setCompoundDrawables(null, null, null, null);
                        if (AhzyLib.INSTANCE.userIsVip(context)) {
                            layout_vip_no.setVisibility(View.GONE);
                            layout_vip_yes.setVisibility(View.VISIBLE);
                            // An mType of "0" gets the permanent-membership text; any other value
                            // shows the user's expiry time as it is.
                            if (user.getMType().equals("0")) {
                                tv_member_name.setText("您已开通永久会员");
                            } else {
                                tv_member_name.setText("您已开通会员(" + user.getExpireTime() + "到期)");
                            }
                        } else {
                            layout_vip_no.setVisibility(View.VISIBLE);
                            layout_vip_yes.setVisibility(View.GONE);
                        }
                    } else {
                        iv_face.setImageResource(R.mipmap.ic_face_default);
                        tv_show_name.setText("立即登录");
                        Drawable drawable = getResources().getDrawable(R.mipmap.ic_mine_login_arrow);
                        // A drawable needs bounds before setCompoundDrawables will draw it; its
                        // minimum size is used here, and the third slot puts the arrow to the
                        // right of the name.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        tv_show_name.setCompoundDrawables(null, null, drawable, null);
                        layout_vip_no.setVisibility(View.VISIBLE);
                        layout_vip_yes.setVisibility(View.GONE);
                    }
                });
            }
        });
    }
}
