/*
 * Shows a two-button confirmation dialog from its own layout, with content text, button labels and
 * button listeners set by the caller. The constructor inflates the layout and looks up the content
 * view and both buttons, and all setters write through those references. The int overloads resolve
 * a string resource through the stored Context and then call the String versions. show() displays
 * the dialog and then has DialogUtil adjust its width.
 */
package com.nortetor.renextop.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nortetor.renextop.R;
import com.nortetor.renextop.util.DialogUtil;

public class ToBeXstarConfirmDialog extends Dialog implements View.OnClickListener {

    @SuppressWarnings("unused")
    private Context context;
    private View root_view = null;

    private TextView dialog_title;
    private TextView dialog_content;

    private Button btn_confirm;
    private Button btn_cancel;

    @SuppressLint("InflateParams")
    public ToBeXstarConfirmDialog(Context _context) {
        super(_context, R.style.MyDialog);
        this.context = _context;
        // The dialog uses its own layout but looks up the same view ids as ConfirmDialog, so both
        // layouts must declare those ids for initView to find them.
        root_view = getLayoutInflater().inflate(R.layout.confirm_dialog_layout2, null);
        setContentView(root_view);
        initView();
    }

    private void initView() {
        dialog_content = (TextView) root_view.findViewById(R.id.dialog_content);
        btn_confirm = (Button) root_view.findViewById(R.id.btn_confirm);
        btn_cancel = (Button) root_view.findViewById(R.id.btn_cancel);
    }

    @Override
    public void onClick(View v) {
        // Either button id dismisses the dialog and any other id is ignored; this runs only for
        // views that have this dialog registered as their listener.
        switch (v.getId()) {
            case R.id.btn_confirm:
                this.dismiss();
                break;

            case R.id.btn_cancel:
                this.dismiss();
                break;

            default:
                break;
        }
    }

    public void setContent(String text) {
        dialog_content.setText(text);
    }

    public void setContent(int res) {
        // getString throws Resources.NotFoundException when the id has no matching string
        // resource.
        this.setContent(context.getString(res));
    }

    public void setConfirmBtnText(String text) {
        btn_confirm.setText(text);
    }

    public void setConfirmBtnText(int res) {
        this.setConfirmBtnText(context.getString(res));
    }

    public void setCancelBtnText(String text) {
        btn_cancel.setText(text);
    }

    public void setCancelBtnText(int res) {
        this.setCancelBtnText(context.getString(res));
    }

    /**
     * A later call replaces the earlier listener, and the dialog stays open unless the listener
     * dismisses it.
     */
    public void setBtnConfirmListener(View.OnClickListener _listener) {
        btn_confirm.setOnClickListener(_listener);
    }

    public void setBtnCancelListener(View.OnClickListener _listener) {
        btn_cancel.setOnClickListener(_listener);
    }

    @Override
    public void show() {
        // The dialog is shown first, and DialogUtil then adjusts the width of the visible dialog.
        super.show();
        DialogUtil.dialogAutoWidth(this);
    }
}
