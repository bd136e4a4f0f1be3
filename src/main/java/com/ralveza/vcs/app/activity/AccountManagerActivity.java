/*
 * Shows two account actions, deleting the account and signing out, each behind its own
 * confirmation dialog. One click handler serves both rows and picks the dialog text by view id.
 * Confirming runs the same sequence for either action: the logout call, clearing the stored token,
 * a user-info event on the bus, a toast, then closing the screen.
 */
package com.ralveza.vcs.app.activity;

import app.support.SharedPrefs;
import app.support.ToastUtils;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.welsalia.frame.common.BusEntity;
import com.welsalia.frame.rxbase.eventbus.BaseEvent;
import com.welsalia.frame.rxbase.eventbus.EventBusUtils;
import com.welsalia.frame.rxbase.utils.RxView;
import com.welsalia.frame.view.HeaderLayout;
import com.ralveza.vcs.app.R;
import com.ralveza.vcs.app.utils.KotlinUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import com.ralveza.vcs.app.dialog.TwoBtnDialog;

import base.BaseActivity;

/**
 * 账号管理
 */
@ContentView(R.layout.vcs_activity_account_manager)
public class AccountManagerActivity extends BaseActivity {

    @ViewInject(R.id.headerLayout)
    HeaderLayout headerLayout;
    @ViewInject(R.id.logoutButton)
    RelativeLayout logoutButton;
    @ViewInject(R.id.exitButton)
    RelativeLayout exitButton;

    @Override
    protected void initView(Bundle bundle) {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        super.initListener();
        headerLayout.setOnLeftImageViewClickListener(new HeaderLayout.OnLeftImageViewClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });

        // One listener serves both rows. The views after it are the only ones it is attached to,
        // so a row left out of that list gets no handler.
        RxView.setOnClickListeners(new RxView.Action1<View>() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                if (id == R.id.logoutButton) {
                    String title = "温馨提示";
                    String content = "是否确认注销该账号，注销后该账号所有信息？";
                    String confirmText = "注销";
                    String cancelText = "取消";
                    showConfirmDialog(title, content, confirmText, cancelText);
                } else if (id == R.id.exitButton) {
                    String title = "温馨提示";
                    String content = "是否确认退出当前账号？";
                    String confirmText = "退出";
                    String cancelText = "取消";
                    showConfirmDialog(title, content, confirmText, cancelText);
                }
            }
        }, logoutButton, exitButton);
    }

    private void showConfirmDialog(String title, String content, String confirmText, String cancelText) {
        // create takes the cancel text before the confirm text, which is the reverse of this
        // method's parameter order. The right button runs the sign-out below, and the left one
        // only dismisses.
        TwoBtnDialog dialog = TwoBtnDialog.create(title, content, cancelText, confirmText);
        dialog.setHandleBtnListener(new TwoBtnDialog.TwoBtnClickListener() {
            @Override
            public void onRightClick() {
                KotlinUtils.INSTANCE.logout();
                // The token is overwritten with an empty string rather than removed. An
                // Update_User_Info event then goes out on the event bus to whatever subscribes to
                // it.
                SharedPrefs.putString("sp_token", "");
                EventBusUtils.sendEvent(new BaseEvent<>(BusEntity.Update_User_Info));

                // Only the confirm label tells the two actions apart here. "注销" gives the deletion
                // toast, and any other label gives the sign-out toast.
                if(confirmText.equals("注销")){
                    ToastUtils.show(mActivity, "已注销");
                }else{
                    ToastUtils.show(mActivity, "已退出登录");
                }
                dialog.dismiss();
                finish();
            }

            @Override
            public void onLeftClick() {
                //取消
                dialog.dismiss();
            }
        });
        // Touching outside does not close the dialog, so one of the two buttons must be pressed.
        dialog.setMargin(30).setOutCancel(false).show(getSupportFragmentManager());
    }

}
