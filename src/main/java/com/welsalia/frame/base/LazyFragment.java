/*
 * Fragment that works out whether it is really visible by combining the hidden state, the
 * user-visible hint, resume/pause and the visibility of a parent LazyFragment. setVisibleToUser is
 * the single gate through which all these sources pass. The first time it turns visible, lazyLoad
 * runs; because lazyInitialized is not reset anywhere in this class, later views of the same
 * instance skip lazyLoad, while onVisibleAfterLoad runs on every show. Each change is forwarded to
 * child LazyFragments, which apply the same rules in turn. A BUS_1 event calls lazyLoad directly.
 */
package com.welsalia.frame.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.welsalia.frame.common.BusEntity;
import com.welsalia.frame.rxbase.eventbus.BaseEvent;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class LazyFragment extends BaseFragment{
    /**
     * Once set, onVisible no longer calls lazyLoad.
     */
    public boolean lazyInitialized = false;
    /**
     * Stays true until the current view is first shown. onResume uses it so that the first show
     * comes only from onActivityCreated.
     */
    public boolean firstShow = true;
    /**
     * setVisibleToUser ignores every call until this is set.
     */
    public boolean viewCreated = false;
    /**
     * 可见状态标记，默认false
     */
    public boolean visible = false;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set before the check below, because setVisibleToUser returns early while it is false.
        viewCreated = true;
        if (!isHidden() && getUserVisibleHint()) {
            setVisibleToUser(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
        // Resetting this means onResume will not re-show a recreated view before onActivityCreated
        // does.
        firstShow = true; // 视图销毁，还原首次显示
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            setVisibleToUser(false);
        } else {
            setVisibleToUser(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only hides if currently visible, which also keeps the call from being a repeat.
        if (visible && getUserVisibleHint()) {
            setVisibleToUser(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-shows only a view that has been shown before and is not hidden, not already visible,
        // and hinted visible.
        if (!firstShow && !isHidden() && !visible && getUserVisibleHint()) {
            setVisibleToUser(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEventUpdate(BaseEvent event) {
        // BUS_1 triggers lazyLoad whatever the visibility or lazyInitialized state; other event
        // types are ignored.
        switch (event.getType()){
            case BusEntity.BUS_1:
                lazyLoad();
                break;
        }
    }


    /**
     * 加载数据抽象方法
     */
    public abstract void lazyLoad();

    /**
     * 设置是否可见
     */
    public void setVisibleToUser(boolean isVisibleToUser) {
        // The checks run in order: a hidden parent blocks showing but not hiding, an uncreated
        // view blocks both, and a repeated value is dropped.
        if (isVisibleToUser && isParentInvisible()) return; // 父组件不可见，不处理
        if (!viewCreated) return; // 还没有创建视图，不处理
        if (visible == isVisibleToUser) return; // 重复设置，不处理

        visible = isVisibleToUser;

        if (isVisibleToUser) {
            if (firstShow) {
                firstShow = false;
            }
            // When showing, the fragment's own hook runs before its children are updated; when
            // hiding, the children are hidden before its own onInvisible runs.
            onVisible();
            dispatchVisibility(true);
        } else {
            dispatchVisibility(false);
            onInvisible();
        }
    }

    /**
     * 父组件不可见
     */
    public boolean isParentInvisible() {
        // Only a LazyFragment parent can block; any other parent, or none, counts as visible.
        Fragment fragment = getParentFragment();
        return fragment instanceof LazyFragment && !((LazyFragment) fragment).isUserVisible();
    }

    public boolean isUserVisible() {
        return visible;
    }

    public void onVisibleAfterLoad(){}

    public void onInvisible() {
    }

    public void onVisible() {
        if (!lazyInitialized) {
            lazyInitialized = true;
            lazyLoad();
        }
        onVisibleAfterLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before the view exists the hint is only stored; onActivityCreated reads it later.
        if (viewCreated) {
            if (isVisibleToUser && !visible) {
                setVisibleToUser(true);
            } else if (!isVisibleToUser && visible) {
                setVisibleToUser(false);
            }
        }
    }

    /**
     * 通知Fragment容器中Fragment显示状态改变
     * 递归调用
     */
    public final void dispatchVisibility(boolean isVisibleToUser) {
        // Looks at the child FragmentManager, and only at children that are not hidden and carry a
        // visible hint.
        FragmentManager fragmentManager = getChildFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        if (!fragments.isEmpty()) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof LazyFragment) {
                    LazyFragment base = (LazyFragment) fragment;
                    // 只处理未隐藏且可见的Fragment
                    if (!fragment.isHidden() && fragment.getUserVisibleHint()) {
                        // The child's setVisibleToUser dispatches to its own children, so the
                        // change goes down through every nested level.
                        base.setVisibleToUser(isVisibleToUser);
                    }
                }
            }
        }
    }


}
