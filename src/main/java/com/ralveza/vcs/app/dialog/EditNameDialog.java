/*
 * Lets the user rename a VoiceContBean passed in through the arguments. onResume fills the edit
 * field with the bean's current name. Confirming trims the input and rejects empty names with a
 * toast, keeping the dialog open. Otherwise it writes the new name and the current formatted time
 * onto the bean. A bean with an id of zero or below is then handed to ChangeFileNameListener; any
 * other bean is updated through FileBeanHelper, followed by a toast and an Update_Whine_List
 * event. The clean icon empties the field, and cancel dismisses with no change.
 */
package com.ralveza.vcs.app.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welsalia.frame.bean.VoiceContBean;
import com.welsalia.frame.rxbase.dialog.BaseDialog;
import com.welsalia.frame.rxbase.dialog.ViewHolder;
import com.welsalia.frame.common.BusEntity;
import com.welsalia.frame.rxbase.eventbus.BaseEvent;
import com.welsalia.frame.rxbase.eventbus.EventBusUtils;
import com.welsalia.frame.rxbase.utils.RxView;
import com.ralveza.vcs.app.R;
import com.ralveza.vcs.app.util.TimeUtils;

import com.ralveza.vcs.app.db.FileBeanHelper;
import app.support.StringUtils;
import app.support.ToastUtils;

public class EditNameDialog extends BaseDialog {

    public TextView leftButton;
    public TextView rightButton;

    public EditText nameEdit;
    public ImageView cleanButton;

    public ChangeFileNameListener changeFileNameListener;

    /**
     * Set from the arguments in convertView; the confirm path calls methods on it without a null
     * check, so a bean must be supplied.
     */
    public VoiceContBean fileBean = null;

    public static EditNameDialog newInstance(VoiceContBean fileBean) {

        EditNameDialog fragment = new EditNameDialog();

        Bundle args = new Bundle();
        // Passed as a Serializable, so VoiceContBean must stay serializable for the argument to
        // survive.
        args.putSerializable("fileBean", fileBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void convertView(ViewHolder holder, BaseDialog dialog) {

        Bundle bundle = getArguments();
        if (bundle != null) {
            fileBean = (VoiceContBean) bundle.getSerializable("fileBean");
        }

        nameEdit = holder.getView(R.id.edit_content);
        cleanButton = holder.getView(R.id.iv_edit_clean);
        leftButton = holder.getView(R.id.tv_handle_left);
        rightButton = holder.getView(R.id.tv_handle_right);

        RxView.setOnClickListeners(v -> onHandleClick(v), leftButton, rightButton, cleanButton);
    }

    private void onHandleClick(View view) {
        int id = view.getId();

        if (id == R.id.tv_handle_left) {
            dismiss();

        } else if (id == R.id.tv_handle_right) {
            // Trimmed before the check, so input made only of spaces counts as empty and triggers
            // the toast.
            String name = nameEdit.getText().toString().trim();
            if (StringUtils.isEmpty(name)) {
                ToastUtils.showToast(mContext, "文件名称不能为空~");
                return;
            }
            // The bean is changed before the branch, so both the listener and the database update
            // see the new name and time.
            fileBean.setName(name);
            fileBean.setTime(TimeUtils.formatTime(System.currentTimeMillis()));
            // For an id of zero or below, only the listener is called: there is no database write,
            // toast or event. If no listener is set, the rename is dropped but the dialog still
            // closes.
            if (fileBean.getId() <= 0) {
                if (changeFileNameListener != null) {
                    changeFileNameListener.onNameChanged(fileBean);
                }
            } else {
                // The update is followed by a bus event so that screens listening for
                // Update_Whine_List can reload.
                FileBeanHelper.getInstance().updateFileBean(fileBean);
                ToastUtils.showToast(mContext, "修改成功~");
                //发通知
                EventBusUtils.sendEvent(new BaseEvent<>(BusEntity.Update_Whine_List));
            }

            // Reached after either branch; only the empty-name case returned early and leaves the
            // dialog open.
            dismiss();
        }else if (id == R.id.iv_edit_clean){
            nameEdit.setText("");
        }
    }

    public void setChangeFileNameListener(ChangeFileNameListener changeFileNameListener) {
        this.changeFileNameListener = changeFileNameListener;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (fileBean!=null){
            // Runs on every resume, so text typed before the dialog was paused is replaced by the
            // bean's stored name.
            nameEdit.setText(fileBean.getName());
        }
    }

    @Override
    public int setUpLayoutId() {
        return R.layout.dialog_edit_name;
    }


    public interface ChangeFileNameListener {
        void onNameChanged(VoiceContBean fileName);
    }
}
