/*
 * Inherits all Weibo share callback handling from the Umeng base, adding nothing.
 */
package com.nortetor.renextop.activity;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity{
}
