// Stand-in for AndBase's AbFragment: a platform Fragment, plus the status-bar padding the app's fragments call.
package com.ab.fragment;

import android.app.Fragment;
import android.view.View;
import android.view.WindowManager;

public class AbFragment extends Fragment {
    public AbFragment() {
    }

    /** Translucent status bar; the title view is padded by the status bar height. */
    protected void setImmerseLayout(View view) {
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        view.setPadding(0, id == 0 ? 0 : getResources().getDimensionPixelSize(id), 0, 0);
    }
}
