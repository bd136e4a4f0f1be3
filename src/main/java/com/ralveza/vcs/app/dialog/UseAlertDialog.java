/*
 * A dialog with cancel and open buttons and a checkbox, built around an Activity passed to its
 * constructor. Each button calls the optional UseAlertListener and then dismisses. A checkbox
 * change swaps the box's drawable and posts an event on the event bus. Code that wants the check
 * state must therefore subscribe to the bus, since the listener interface carries no check state.
 */
package com.ralveza.vcs.app.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.welsalia.frame.rxbase.dialog.BaseDialog;
import com.welsalia.frame.rxbase.dialog.ViewHolder;
import com.welsalia.frame.rxbase.eventbus.BaseEvent;
import com.welsalia.frame.rxbase.eventbus.EventBusUtils;
import com.welsalia.frame.rxbase.utils.RxView;
import com.ralveza.vcs.app.R;

public class UseAlertDialog extends BaseDialog {


    public TextView cancelView;
    public TextView openView;
    public CheckBox checkBox;
    public Activity activity;
    public UseAlertListener useAlertListener;


    /**
     * The argument Bundle stays empty; the Activity is kept in fields through the constructor
     * instead.
     */
    public static UseAlertDialog newInstance(Activity activity) {
        UseAlertDialog alertDialog=new UseAlertDialog(activity);
        Bundle args=new Bundle();
        alertDialog.setArguments(args);
        return alertDialog;
    }

    public UseAlertDialog(Activity activity){
        this.activity=activity;
        // mContext, a field inherited from BaseDialog, is set to the same Activity as the activity
        // field.
        this.mContext=activity;
    }

    /**
     * Used when the system recreates the dialog (rotation, process restore); mContext is then set
     * at attach time.
     */
    public UseAlertDialog(){
    }




    @Override
    public void convertView(ViewHolder viewHolder, BaseDialog baseDialog) {
        cancelView=viewHolder.getView(R.id.tv_cancel);
        openView=viewHolder.getView(R.id.tv_open);
        checkBox=viewHolder.getView(R.id.checkbox);
        RxView.setOnClickListeners(view -> onButtonClick(view),cancelView,openView);
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> onCheckChanged(buttonView,isChecked));
    }

    private void onButtonClick(View view) {
        final int id = view.getId();

        if (id == R.id.tv_cancel) {
            if (useAlertListener != null)useAlertListener.cancel();
            // The dialog dismisses after the callback, with or without a listener.
            dismiss();
        } else if (id == R.id.tv_open) {
            if (useAlertListener != null)useAlertListener.open();
            dismiss();
        }
    }


    private void onCheckChanged(CompoundButton buttonView, boolean isChecked){
        // The drawable is picked from the new state on each change, so the icon always matches
        // isChecked.
        if (isChecked){
            checkBox.setButtonDrawable(R.mipmap.icon_check_selected);
        }else{
            checkBox.setButtonDrawable(R.mipmap.icon_check_normal);
        }
        // An event with code 4 and the boxed state is sent on every change, checking and
        // unchecking alike, so subscribers always get the current value.
        EventBusUtils.sendEvent(new BaseEvent<>(4,Boolean.valueOf(isChecked)));
    }







    @Override
    public int setUpLayoutId() {
        return R.layout.dialog_use_alert;
    }





    public interface UseAlertListener{
        void cancel();
        void open();
    }

    /**
     * This listener is optional; while it is null, both buttons only dismiss.
     */
    public void  setUseAlertListener(UseAlertListener alertListener){
        useAlertListener=alertListener;
    }


}
