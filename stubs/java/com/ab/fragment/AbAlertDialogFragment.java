// Stand-in for AndBase's AbAlertDialogFragment: only its button listener is used (AbDialogUtil shows the dialog).
package com.ab.fragment;

public class AbAlertDialogFragment {
    public interface AbDialogOnClickListener {
        void onPositiveClick();

        void onNegativeClick();
    }
}
