/*
 * Shows a dialog with two text lines and two buttons, built from an inflated layout and filled in
 * by the caller before it is shown. The constructor inflates the layout and looks up the two text
 * views and both buttons. The confirm-named setters write to btn_cancelview and the cancel-named
 * setters write to btn_confirmview, so which on-screen button a call changes depends on where each
 * id sits in the layout. The int overloads resolve string resources through the stored Context.
 * show() displays the dialog and then has DialogUtil adjust its width.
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

public class ViewImageLoginDialog extends Dialog implements View.OnClickListener {

    @SuppressWarnings("unused")
    private Context context;
    private View root_view = null;

    private TextView dialog_title;
    private TextView dialog_content;
    private TextView dialog_content2;
    private Button btn_cancelview;
    private Button btn_confirmview;

    @SuppressLint("InflateParams")
    public ViewImageLoginDialog(Context _context) {
        super(_context, R.style.MyDialog);
        this.context = _context;
        root_view = getLayoutInflater().inflate(R.layout.confirm_dialog_layout3, null);
        setContentView(root_view);
        initView();
    }

    private void initView() {
        // The content fields are bound to the view ids tv_viewpage and tv_viewpage2, not to
        // dialog_content.
        dialog_content = (TextView) root_view.findViewById(R.id.tv_viewpage);
        dialog_content2 = (TextView) root_view.findViewById(R.id.tv_viewpage2);
        btn_cancelview = (Button) root_view.findViewById(R.id.btn_cancelview);
        btn_confirmview = (Button) root_view.findViewById(R.id.btn_confirmview);
    }

    @Override
    public void onClick(View v) {
        // The cases match the ids btn_confirm and btn_cancel rather than the ids looked up in
        // initView, and any other id falls through to default without dismissing.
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

    /**
     * Only a true argument changes anything: it makes the second line visible, and false leaves
     * the current visibility as it is.
     */
    public void setContent2Visable(boolean isShow) {
        if(isShow) {
            dialog_content2.setVisibility(View.VISIBLE);
        }
    }

    public void setContent2(String text) {
        dialog_content2.setText(text);
    }

    public void setContent(int res) {
        this.setContent(context.getString(res));
    }

    /**
     * The label set here goes to the view looked up under btn_cancelview.
     */
    public void setConfirmBtnText(String text) {
        btn_cancelview.setText(text);
    }

    public void setConfirmBtnText(int res) {
        this.setConfirmBtnText(context.getString(res));
    }

    public void setCancelBtnText(String text) {
        btn_confirmview.setText(text);
    }

    public void setCancelBtnText(int res) {
        this.setCancelBtnText(context.getString(res));
    }

    /**
     * The listener installed here goes to btn_cancelview, matching the view that setConfirmBtnText
     * labels.
     */
    public void setBtnConfirmListener(View.OnClickListener _listener) {
        btn_cancelview.setOnClickListener(_listener);
    }

    /**
     * The listener installed here goes to btn_confirmview, the same view that setCancelBtnText
     * labels.
     */
    public void setBtnCancelListener(View.OnClickListener _listener) {
        btn_confirmview.setOnClickListener(_listener);
    }

    @Override
    public void show() {
        super.show();
        DialogUtil.dialogAutoWidth(this);
    }
}
