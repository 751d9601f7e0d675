/*
 * Shows a one-button dialog with a title, a message and a confirm view, built from an inflated
 * layout. The constructor inflates the layout and looks up all three views, and the setters write
 * straight into them. The int setters resolve a string resource through the stored Context and
 * pass it on to the matching String setter. show() displays the dialog and then passes it to
 * DialogUtil to adjust its width.
 */
package com.nortetor.renextop.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.nortetor.renextop.R;
import com.nortetor.renextop.util.DialogUtil;

public class ConfirmWithTitleDialog extends Dialog implements View.OnClickListener {

    @SuppressWarnings("unused")
    private Context context;
    private View root_view = null;

    private TextView dialog_title;
    private TextView dialog_content;

    private TextView tv_confirm;

    @SuppressLint("InflateParams")
    public ConfirmWithTitleDialog(Context _context) {
        super(_context, R.style.MyDialog);
        this.context = _context;
        root_view = getLayoutInflater().inflate(R.layout.confirm_dialogwithtitle_layout, null);
        setContentView(root_view);
        initView();
    }

    private void initView() {
        dialog_title = (TextView) root_view.findViewById(R.id.dialog_title);
        dialog_content = (TextView) root_view.findViewById(R.id.dialog_content);
        // The confirm control is looked up as a TextView, so clicks come only from a listener set
        // through setBtnConfirmListener.
        tv_confirm = (TextView) root_view.findViewById(R.id.tv_confirm);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                this.dismiss();
                break;

            default:
                break;
        }
    }

    /**
     * This overload writes to the layout's own title view rather than the window title that
     * Dialog.setTitle sets.
     */
    public void setTitle(String text) {
        dialog_title.setText(text);
    }

    @Override
    public void setTitle(int res) {
        // The resolved String matches the String overload above, so the text lands in
        // dialog_title.
        this.setTitle(context.getString(res));
    }

    public void setContent(String text) {
        dialog_content.setText(text);
    }

    public void setContent(int res) {
        this.setContent(context.getString(res));
    }

    public void setBtnConfirmListener(View.OnClickListener _listener) {
        tv_confirm.setOnClickListener(_listener);
    }

    @Override
    public void show() {
        super.show();
        DialogUtil.dialogAutoWidth(this);
    }
}
