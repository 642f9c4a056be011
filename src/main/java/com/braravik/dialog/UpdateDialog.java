/*
 * Shows the latest version and its notes in a titleless dialog with two buttons. A caller sets a
 * listener, fills the dialog with setInfo and uses setCancel to decide whether the user may skip,
 * then shows it.
 */
package com.braravik.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.braravik.bean.UpdateInfoBean;
import com.braravik.kzhongyiclient.R;

/**
 * Tells about a new version. Each button dismisses the dialog, then calls its listener method.
 */
public class UpdateDialog extends Dialog {

    private TextView versionText, contentText, leftButton, rightButton;
    private IClickListener clickListener;

    public UpdateDialog(Context context) {
        super(context);
        // Must run before setContentView, because Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_update);
        versionText = (TextView) findViewById(R.id.id_update_dialog_version);
        contentText = (TextView) findViewById(R.id.id_update_dialog_content);
        leftButton = (TextView) findViewById(R.id.id_update_dialog_left);
        rightButton = (TextView) findViewById(R.id.id_update_dialog_right);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the listener runs. The listener is used without a
                // check, so setClickListener must be called before the dialog is shown.
                dismiss();
                clickListener.onLeftClick();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                clickListener.onRightClick();
            }
        });
    }

    public interface IClickListener {
        void onLeftClick();

        void onRightClick();
    }

    public void setClickListener(IClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setInfo(UpdateInfoBean infoBean) {
        // Only version and content are shown, and the version gets a fixed prefix.
        versionText.setText("最新版本：" + infoBean.getVersion());
        contentText.setText(infoBean.getContent());
    }

    /**
     * false is a forced update: the dialog can't be cancelled and "以后再说" is hidden.
     */
    public void setCancel(boolean cancel) {
        setCancelable(cancel);
        // GONE rather than INVISIBLE, so the hidden button gives up its space to the right one.
        leftButton.setVisibility(cancel ? View.VISIBLE : View.GONE);
    }
}
