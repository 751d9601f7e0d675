package com.nortetor.renextop.view;

import android.widget.PopupWindow;

/**
 * Picture-choice popup. Its only user (SupporterMineFragment) declares a field of this type and
 * never builds or shows it, so nothing beyond PopupWindow is needed.
 */
public class SelectPicPopupWindow extends PopupWindow {
}
