/*
 * Shows a two-button confirmation dialog built from an inflated layout, whose text and click
 * handlers callers set before showing it. The constructor inflates the layout and looks up the
 * content view and both buttons, and every setter writes through those references. Text setters
 * take a string or a string resource id; the id forms resolve the id through the stored Context
 * and then call the string forms. show() displays the dialog and then passes it to DialogUtil to
 * adjust its width.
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

public class ConfirmDialog extends Dialog implements View.OnClickListener {

    @SuppressWarnings("unused")
    private Context context;
    private View root_view = null;

    private TextView dialog_title;
    private TextView dialog_content;

    private Button btn_confirm;
    private Button btn_cancel;

    @SuppressLint("InflateParams")
    public ConfirmDialog(Context _context) {
        super(_context, R.style.MyDialog);
        this.context = _context;
        // With a null parent the inflated view stays unattached until setContentView installs it
        // as the dialog's content.
        root_view = getLayoutInflater().inflate(R.layout.confirm_dialog_layout, null);
        setContentView(root_view);
        // The lookups in initView search root_view, so initView can only run once inflation has
        // assigned it.
        initView();
    }

    private void initView() {
        dialog_content = (TextView) root_view.findViewById(R.id.dialog_content);
        btn_confirm = (Button) root_view.findViewById(R.id.btn_confirm);
        btn_cancel = (Button) root_view.findViewById(R.id.btn_cancel);
    }

    @Override
    public void onClick(View v) {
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

    /**
     * No String overload is declared here, so the resolved text goes to Dialog's
     * setTitle(CharSequence).
     */
    @Override
    public void setTitle(int res) {
        this.setTitle(context.getString(res));
    }

    public void setContent(String text) {
        dialog_content.setText(text);
    }

    public void setContent(int res) {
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
     * A later call replaces the earlier listener, and clicking the button does not dismiss the
     * dialog unless the listener calls dismiss().
     */
    public void setBtnConfirmListener(View.OnClickListener _listener) {
        btn_confirm.setOnClickListener(_listener);
    }

    public void setBtnCancelListener(View.OnClickListener _listener) {
        btn_cancel.setOnClickListener(_listener);
    }

    @Override
    public void show() {
        // The width adjustment runs only after super.show(), so it acts on a dialog that is
        // already showing.
        super.show();
        DialogUtil.dialogAutoWidth(this);
    }
}
