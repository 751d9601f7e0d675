// Stand-in for AndBase's AbDialogUtil: one progress/alert dialog at a time, removed per Context.
package com.ab.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.ab.fragment.AbAlertDialogFragment;

public class AbDialogUtil {
    private static Dialog dialog;
    private static Context owner;

    public static void showProgressDialog(Context context, int indeterminateDrawable, String message) {
        if (context == null) {
            return;
        }
        ProgressDialog d = new ProgressDialog(context);
        d.setMessage(message);
        show(context, d);
    }

    public static void showAlertDialog(Context context, String title, String message,
                                       final AbAlertDialogFragment.AbDialogOnClickListener listener) {
        if (context == null) {
            return;
        }
        show(context, new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface d, int which) {
                        listener.onPositiveClick();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface d, int which) {
                        listener.onNegativeClick();
                    }
                }).create());
    }

    public static void removeDialog(Context context) {
        if (dialog != null && owner == context) {
            dialog.dismiss();
            dialog = null;
            owner = null;
        }
    }

    private static void show(Context context, Dialog d) {
        removeDialog(owner);
        dialog = d;
        owner = context;
        d.show();
    }
}
