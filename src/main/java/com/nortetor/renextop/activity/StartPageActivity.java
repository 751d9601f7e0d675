/*
 * Splash screen that fades the start image from 0.2 to full opacity over 1500 ms while loading the
 * ad picture whose URL is stored in preferences. When the fade ends, a loaded ad is shown with a
 * skip label and a 5-second countdown; if none has loaded by then, MainActivity opens at once. The
 * countdown ending or a tap on the skip label opens MainActivity and closes this screen.
 */
package com.nortetor.renextop.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nortetor.renextop.R;
import com.nortetor.renextop.util.PreferenceUtil;

/**启动页
 *
 */
public class StartPageActivity extends Activity implements View.OnClickListener{

	private ImageView iv_startimage;
	private TextView tv_jumpad;
	private ImageView iv_adpic;
	
	private Bitmap mbitmap;
	private VerifyCount verifycount;	//声明CountDownTimer
	
	/**
	 * Empty when no ad URL is stored, which skips the image load entirely.
	 */
	private String adpicurl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start_page);
		
		iv_startimage = (ImageView) findViewById(R.id.iv_startimage);
		iv_adpic = (ImageView) findViewById(R.id.iv_adpic);
		
		tv_jumpad  = (TextView) findViewById(R.id.tv_jumpad);
		tv_jumpad.setOnClickListener(this);
		//取出广告图片url
		adpicurl=PreferenceUtil.getInstance(this).getAdpicurl("adpicurl", "");
		
		//默认启动页5秒内，可点击跳过
		verifycount = new VerifyCount(5000, 1000);
		
		//将图片加载进ImageView
		if(!adpicurl.equals("")){
			// The bitmap is kept only when loading completes with a non-null image; failures and
			// cancels leave mbitmap null, which later sends onAnimationEnd straight to
			// MainActivity.
			ImageLoader.getInstance().loadImage(adpicurl, new ImageLoadingListener() {
						
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							
						}
						
						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							
						}
						
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							if(loadedImage != null) {
								mbitmap=loadedImage;
								iv_adpic.setImageBitmap(mbitmap);
							}
						}
						
						@Override
						public void onLoadingCancelled(String imageUri, View view) {
							
						}
					});
		}
		
		//动画效果
		AlphaAnimation ani = new AlphaAnimation(0.2f,1.0f);
		ani.setDuration(1500);
		ani.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				
				// The ad shows only if it finished loading before the 1500 ms fade ended;
				// otherwise this screen is replaced right away.
				if(mbitmap!=null){
				tv_jumpad.setVisibility(View.VISIBLE);
				iv_adpic.setVisibility(View.VISIBLE);
				verifycount.start();//开始倒计时
				}else{
					startActivity(new Intent(getApplication(),MainActivity.class));
					finish();
				}
				
			}
		});
		iv_startimage.setAnimation(ani);
		ani.start();
	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_jumpad:
			
			startActivity(new Intent(getApplication(),MainActivity.class));
			finish();
			// Cancelling stops the countdown so that its onFinish does not open MainActivity a
			// second time.
			verifycount.cancel();
			
			break;

		default:
			break;
		}
	}
	
	/*** 继承CountDownTimer 实现跳过倒计时 ****/
		class VerifyCount extends CountDownTimer{

			//millisInFuture: 倒数的总时长（以毫秒为单位）
			//countDownInterval: 获得回调onTick的时间间隔（以毫秒为单位）
			public VerifyCount(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}
			
			@Override
			public void onFinish() {
				//倒计时结束
				startActivity(new Intent(getApplication(),MainActivity.class));
				finish();
			}

			/**
			 * The label shows whole seconds left minus one: with 4999 ms remaining, 4999 / 1000 =
			 * 4, so it reads 3秒跳过.
			 */
			@Override
			public void onTick(long millisUntilFinished) {
				
				//显示剩余秒数减1
				  tv_jumpad.setText((millisUntilFinished / 1000-1)+"秒跳过");
				  
				  //倒计时剩余秒数 millisUntilFinished / 1000
				  if(millisUntilFinished / 1000==1){
					  	
				  }
				  
			}
		}
	
	
}
