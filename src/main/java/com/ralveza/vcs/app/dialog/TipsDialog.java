/*
 * Shows a tip with a "know" button and, when asked, a checkbox. The factory puts the checkbox flag
 * in the argument Bundle. convertView reads the flag back when the layout is bound, then shows or
 * hides the checkbox and wires it to write the "tips_flag" preference. The know button hands off
 * to a registered listener if there is one; otherwise the dialog dismisses itself.
 */
package com.ralveza.vcs.app.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.welsalia.frame.rxbase.dialog.BaseDialog;
import com.welsalia.frame.rxbase.dialog.ViewHolder;
import com.welsalia.frame.rxbase.utils.LogUtil;
import com.ralveza.vcs.app.R;

import app.support.SharedPrefs;

public class TipsDialog extends BaseDialog {


    public CheckBox checkBox;
    public boolean isCheck = false;
    public TipsKnowListener handleBtnListener;


    /**
     * The flag goes into the argument Bundle under "is_check", and convertView reads it back from
     * there rather than from a field set here.
     */
    public static TipsDialog newInstance(boolean isCheck) {
        TipsDialog dialog=new TipsDialog();
        Bundle args=new Bundle();
        args.putBoolean("is_check",isCheck);
        dialog.setArguments(args);
        return dialog;
    }


    @Override
    public void convertView(ViewHolder viewHolder, BaseDialog baseDialog) {
        final Bundle args=getArguments();
        // With no arguments, isCheck keeps its default of false, so the checkbox stays hidden.
        if (args!=null){
            isCheck=args.getBoolean("is_check");
        }
        checkBox=viewHolder.getView(R.id.checkbox);
        if (isCheck){
            checkBox.setVisibility(View.VISIBLE);
            // The listener is attached only when the box is visible, so a hidden box never writes
            // "tips_flag".
            checkBox.setOnCheckedChangeListener((view, check) -> updateCheckState(view,check));
        }else {
            checkBox.setVisibility(View.GONE);
        }
        viewHolder.getView(R.id.tvKnow).setOnClickListener(v -> onKnowClick(v));

    }

    private void  updateCheckState(CompoundButton buttonView, boolean isChecked){
        LogUtil.e("check:"+isChecked);
        // the stored "tips_flag" is the inverse of the check state
        if(isChecked){
            checkBox.setButtonDrawable(R.mipmap.ic_agree_normal);
            SharedPrefs.putBoolean("tips_flag",false);
        }else{
            checkBox.setButtonDrawable(R.mipmap.ic_agree_selected);
            SharedPrefs.putBoolean("tips_flag",true);
        }
    }

    private void onKnowClick(View view) {
        // When a listener is set, the dialog is not dismissed here, so closing it is up to the
        // listener.
        if(handleBtnListener!=null){
            handleBtnListener.onKnow();
        }else{
            dismiss();
        }
    }


    @Override
    public int setUpLayoutId() {
        return R.layout.dialog_tips_layout;
    }


    public interface TipsKnowListener{
        void onKnow();
    }



    /**
     * Set this before the user can tap "know". Leaving it null keeps the self-dismiss behaviour.
     */
    public void setHandleBtnListener(TipsKnowListener listener){
        handleBtnListener=listener;
    }





}
