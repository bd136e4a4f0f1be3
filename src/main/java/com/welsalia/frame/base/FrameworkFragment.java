/*
 * Fragment base that builds its view from getContentLayout and runs deferred setup on the first
 * resume after each view creation. onCreateView obtains the view, which is either a ready View or
 * an inflated layout id, and passes it to initView. onResume checks initPending, then registers
 * EventBus if enabled, runs initData and then initListener, and clears the flag. onDestroyView
 * sets the flag again and calls the onViewDestroyed hook, so a rebuilt view gets a fresh setup
 * pass. onDestroy unregisters EventBus and drops the stored context and activity.
 */
package com.welsalia.frame.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.welsalia.frame.rxbase.eventbus.BaseEvent;
import com.welsalia.frame.rxbase.eventbus.EventBusUtils;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class FrameworkFragment extends Fragment {

    public Context context;
    public Activity activity;

    public View rootView;

    /**
     * True until the first onResume after a view is created. onDestroyView resets it so that setup
     * runs again for the next view.
     */
    public boolean initPending = true;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host context to be an Activity; any other context throws
        // ClassCastException.
        this.activity = (Activity) context;
        this.context = context;


    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = getContentView();
        initView(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
        this.context = null;
        this.activity = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        initPending = true;
        // Subclasses receive the old root view here, after super.onDestroyView has run.
        onViewDestroyed(rootView);
    }

    public void finishActivity() {
        // A no-op once onDestroy has cleared activity or before onAttach has set it.
        if (null != activity)
            activity.finish();
    }

    public void onViewDestroyed(View view) {

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getActivity());
        // This gate keeps initData and initListener to once per view rather than once per resume.
        if (this.initPending) {
            if (isEventBusEnabled()) {
                EventBusUtils.register(this);
            }
            initData();
            initListener();
            this.initPending = false;
        }


    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
    }



    /**
     * Off by default, so FrameworkFragment subclasses do not register unless they override this.
     */
    public boolean isEventBusEnabled() {//EventBus是否可用
        return false;
    }



    public void initListener() {
        //子类实现
    }

    public void initData() {
        //子类实现
    }


    /**
     * 初始化view
     */
    public abstract void initView(View rootView);

    /**
     * Must return either a View or an Integer layout id; getContentView handles only these two
     * types.
     */
    public abstract Object getContentLayout();

    //---------------------------------EventBus---------------------------------
    /**
     * 反注册EventBus
     */
    public void unregisterEventBus() {
        EventBusUtils.unregister(this);
    }

    //接收非粘性事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(BaseEvent event) {

    }

    //接收粘性事件
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void receiveStickyEvent(BaseEvent event) {

    }


    //-------------------------------路由跳转-------------------------------------------

    public final void startActivity(Class<?> clazz) {
        startActivity(clazz, null);
    }

    /**
     * Any other return type, including null, makes this method return null.
     */
    public final View getContentView() {

        View view = null;
        Object contentLayout = getContentLayout();
        if (contentLayout instanceof View) {
            view = (View) contentLayout;
        } else if (contentLayout instanceof Integer) {
            // With a null parent the layout's root layout parameters are not applied at inflation
            // time.
            view = getLayoutInflater().inflate((Integer) contentLayout, null);
        }
        if (view == null) {
            new IllegalArgumentException("getContentLayout must View or LayoutId");
        }
        return view;
    }

    public final void startActivity(Class<?> clazz, @Nullable Bundle bundle) {
        // Depends on the activity field set in onAttach.
        Intent intent = new Intent(activity, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * Does nothing if either argument is null, so a null text leaves the existing text unchanged.
     */
    public void setTextIfNotNull(TextView textView, CharSequence text) {
        if (null != textView) {
            if (text != null) {
                textView.setText(text);
            }
        }
    }
}
