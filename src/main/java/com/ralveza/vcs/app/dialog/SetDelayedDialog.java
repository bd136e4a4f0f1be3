/*
 * Shows a four-column grid of delay values from 0 to 10. Tapping a cell marks it as selected in
 * the adapter, redraws the grid and passes that cell's value to ItemSetTimeListener. A separate
 * close icon dismisses the dialog.
 */
package com.ralveza.vcs.app.dialog;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welsalia.frame.rxbase.dialog.BaseDialog;
import com.welsalia.frame.rxbase.dialog.ViewHolder;
import com.welsalia.frame.rxbase.utils.RxView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralveza.vcs.app.R;
import com.ralveza.vcs.app.data.adapter.DelayedTimeListAdapter;

import java.util.Arrays;
import java.util.stream.Collectors;

public class SetDelayedDialog extends BaseDialog {

    public ImageView closeView;
    public RecyclerView recyclerView;
    public DelayedTimeListAdapter adapter;
    /**
     * The listener receives the element, not the position. Because the values run 0 to 10 in
     * order, tapping position 3 delivers 3.
     */
    public int[] delayedTimes = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10}; //延时时间集合

    public ItemSetTimeListener itemSetTimeListener;

    public static SetDelayedDialog newInstance() {

        Bundle args = new Bundle();

        SetDelayedDialog fragment = new SetDelayedDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void convertView(ViewHolder holder, BaseDialog dialog) {
        closeView = holder.getView(R.id.iv_dialog_close);
        recyclerView = holder.getView(R.id.recyclerView);

        // The adapter is kept if convertView runs again, so whatever selection state it holds
        // carries over.
        if (adapter == null) {
            adapter = new DelayedTimeListAdapter();
        }
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        recyclerView.setAdapter(adapter);
        // Arrays.stream needs API 24 (N). On older devices setNewData is never called and the grid
        // stays empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            adapter.setNewData(Arrays.stream(delayedTimes).boxed().collect(Collectors.toList()));
        }
        adapter.setOnItemClickListener((adapter1, view, position) -> onItemClick(adapter1, view, position));
        bindClickListeners();
    }

    /**
     * notifyDataSetChanged rebinds every cell so the previous selection is redrawn. The Integer
     * item is then unboxed to int for the listener.
     */
    private void onItemClick(BaseQuickAdapter adapter1, View view, int position) {
        adapter.setSelectedPosition(position);
        adapter.notifyDataSetChanged();
        if (itemSetTimeListener!=null){
            itemSetTimeListener.onTimeSelected((Integer) adapter1.getItem(position));
        }
    }

    private void onCloseClick(View v) {
        if (v.getId() == R.id.iv_dialog_close) {
            dismiss();
        }
    }

    /**
     * Must run after convertView has bound closeView.
     */
    public final void bindClickListeners() {

        RxView.setOnClickListeners(v -> onCloseClick(v), closeView);

    }

    public void setItemSetTimeListener(ItemSetTimeListener itemSetTimeListener) {
        this.itemSetTimeListener = itemSetTimeListener;
    }

    @Override
    public int setUpLayoutId() {
        return R.layout.dialog_set_delayed;
    }

    public interface ItemSetTimeListener{
        void onTimeSelected(int delayedTime);
    }
}
