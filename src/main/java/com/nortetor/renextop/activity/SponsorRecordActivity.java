/*
 * Shows the current user's sponsor records for March to August 2016, putting each month's results
 * into its own LinearLayout. onCreate looks up the views, then calls sponsorHttp once for each
 * month. Each call sends a GET with an auth header and year/month parameters. Its callback parses
 * the JSON "data" array into Sponsor objects, shows or hides that month's container and inflates
 * one row per sponsor into it. Error codes, failures and empty arrays hide the month's container,
 * and onResume shows a no-data toast when all six are hidden.
 */
package com.nortetor.renextop.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbDialogUtil;
import com.ab.util.AbToastUtil;
import com.nortetor.renextop.R;
import com.nortetor.renextop.app.HttpConfig;
import com.nortetor.renextop.entity.ErryType;
import com.nortetor.renextop.entity.Sponsor;
import com.nortetor.renextop.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SponsorRecordActivity extends BaseActivity implements View.OnClickListener{

	private ImageView imageView_goback,iv_left_applogo;
	private TextView tv_title,tv_title2;
	private String  _id;
	private long balance,sponsor_total;
	private String nickname;
	private int rank;

	private LinearLayout lin_1,lin_2,lin_3,lin_4,lin_5,lin_6,lin_7,lin_8,lin_9,lin_10,lin_11,lin_12;
	private LayoutInflater mInflater;
	private TextView textView_nickname,textView_date,textView__1,textView__2,textView__3;
	
    /**
     * Sponsors parsed from a successful response; each success clears it, refills it and renders
     * it in one pass, and the callbacks of all six months share it.
     */
    private ArrayList<Sponsor> Sponsorlist;
    
	
    private List<String> lists=null;
    /**
     * Extra request headers, each a map with "name" and "value" keys; sponsorHttp clears and
     * refills this one list on every call and passes it to the GET.
     */
    private List<Map> list=new ArrayList<Map>();
	private Map<String,String> map=null;
	private Map<String,String> contentTypeMap=null;
    
	private AbHttpUtil mAbHttpUtil = null;
	
	private View view1 =null;//自定义条目view

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_sponsor_record);

		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setTimeout(10000);
		
		Sponsorlist = new ArrayList<Sponsor>();
		
		iniView();
		setListeners();
		
		//请求2016年3至8月的赞助记录
		sponsorHttp(2016, 3);
		// Month 3 renders into lin_10, 4 into lin_9, 5 into lin_8, 6 into lin_7, 7 into lin_6 and
		// 8 into lin_5; every callback branch below repeats this mapping.
		sponsorHttp(2016, 4);
		sponsorHttp(2016, 5);
		sponsorHttp(2016, 6);
		sponsorHttp(2016, 7);
		sponsorHttp(2016, 8);
	}

	private void iniView(){
		
		setImmerseLayout(findViewById(R.id.layout_commtitle));			//沉浸式状态栏
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setVisibility(View.VISIBLE);
		tv_title2=(TextView) findViewById(R.id.tv_title2);
		tv_title2.setVisibility(View.INVISIBLE);
		tv_title.setText("赞助记录");
		
		iv_left_applogo = (ImageView) findViewById(R.id.iv_left_applogo);
		iv_left_applogo.setVisibility(View.VISIBLE);
		
		imageView_goback = (ImageView) findViewById(R.id.imageView_goback);
		
		lin_1 = (LinearLayout) findViewById(R.id.lin_1);
		lin_2 = (LinearLayout) findViewById(R.id.lin_2);
		lin_3 = (LinearLayout) findViewById(R.id.lin_3);
		lin_4 = (LinearLayout) findViewById(R.id.lin_4);
		lin_5 = (LinearLayout) findViewById(R.id.lin_5);
		lin_6 = (LinearLayout) findViewById(R.id.lin_6);
		lin_7 = (LinearLayout) findViewById(R.id.lin_7);
		lin_8 = (LinearLayout) findViewById(R.id.lin_8);
		lin_9 = (LinearLayout) findViewById(R.id.lin_9);
		lin_10 = (LinearLayout) findViewById(R.id.lin_10);
		lin_11 = (LinearLayout) findViewById(R.id.lin_11);
		lin_12 = (LinearLayout) findViewById(R.id.lin_12);
	}

	private void setListeners(){
		
		imageView_goback.setOnClickListener(this);
		
		mInflater=LayoutInflater.from(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Only the six month containers are checked, and the toast shows only when every one of
		// them is GONE at the moment of resuming, for example after all six requests failed or
		// came back empty.
		if(lin_5.getVisibility()==View.GONE&&lin_6.getVisibility()==View.GONE&&lin_7.getVisibility()==View.GONE
				&&lin_8.getVisibility()==View.GONE&&lin_9.getVisibility()==View.GONE&&lin_10.getVisibility()==View.GONE){
			
			AbToastUtil.showToast(SponsorRecordActivity.this, "没有数据,请稍后重试");
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_goback:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * 获取当前用户指定年月的赞助记录
	 * @param year
	 * @param month
	 */
	public void sponsorHttp( final int year, final int month) {
		list.clear();
		contentTypeMap = new HashMap<String, String>();
		map=new HashMap<String, String>();
		//Content-Type
		contentTypeMap.put("name", "Content-Type");
		contentTypeMap.put("value", "application/x-www-form-urlencoded");
		//Authen
		map.put("name", "Authen");
		// The Authen header value is the word "Authen", a space, then the token read from
		// PreferenceUtil.
		map.put("value","Authen "+ PreferenceUtil.getInstance(this).getToken());
		
		list.add(map);
		list.add(contentTypeMap);
		AbRequestParams params = new AbRequestParams();
		params.put("year", year);
		params.put("month", month);
		
		mAbHttpUtil.get(HttpConfig.CURRENTUSER_SPONSORS_BY_MONTH,params,new AbStringHttpResponseListener() {
					@Override
					public void onStart() {

					}
					@Override
					public void onSuccess(int statusCode, String content) {
						
						// An empty body skips parsing and only shows a no-data toast, leaving that
						// month's container with whatever visibility it already had.
						if(!content.equals("")){
							
							try {
								JSONObject jsonObject = new JSONObject(content);
								int code =jsonObject.getInt("code");
								//获取错误信息，并显示对应的汉字
								if (code != 0) {
									// Any nonzero code is treated as an error: the month's
									// container is hidden before the message is shown.
									if(month==3){lin_10.setVisibility(View.GONE);}
									if(month==4){lin_9.setVisibility(View.GONE);}
									if(month==5){lin_8.setVisibility(View.GONE);}
									if(month==6){lin_7.setVisibility(View.GONE);}
									if(month==7){lin_6.setVisibility(View.GONE);}
									if(month==8){lin_5.setVisibility(View.GONE);}
									// ErryType maps the code's text to a message; when it returns
									// null, the generic fetch-failed text is shown instead.
									if(ErryType.ErryType(String.valueOf(code))!=null){
										Toast.makeText(SponsorRecordActivity.this,
												ErryType.ErryType(String.valueOf(code)),Toast.LENGTH_SHORT).show();
									}else{
									Toast.makeText(SponsorRecordActivity.this,"获取失败",Toast.LENGTH_SHORT).show();
									}
									AbDialogUtil.removeDialog(SponsorRecordActivity.this);
								} else {
										JSONArray array = jsonObject
												.getJSONArray("data");
										
										//清空集合，否则新请求的数据会累加到上次的集合中
										Sponsorlist.clear();
										//得到集合数据
										for (int i = 0; i < array.length(); i++) {
									
											Sponsor sponsor = new Sponsor();
											
											JSONObject obj = array
													.getJSONObject(i);
												_id = obj.getString("_id");
												balance = obj
														.getLong("balance");
												sponsor_total = obj
														.getLong("sponsor_total");
												nickname = obj
														.getString("nickname");
												rank = obj
														.getInt("rank");
												
												sponsor.set_id(_id);
												// Integer division truncates, so a balance of 12345
												// is stored as 123 and a balance of 99 becomes 0;
												// sponsor_total is cut the same way.
												sponsor.setBalance(balance/100);
												sponsor.setSponsor_total(sponsor_total/100);
												sponsor.setNickname(nickname);
												sponsor.setRank(rank);
												
												Sponsorlist.add(sponsor);
										}
										//先拿到集合，再判断已有无数据，再确定隐藏与否
										if(month==3&&Sponsorlist.size()<1){
											// For month 3, an empty data array hides lin_10 and
											// one or more entries show it; the five blocks below
											// do the same for months 4 to 8 with their own
											// containers.
											lin_10.setVisibility(View.GONE);
										}else if(month==3&&Sponsorlist.size()>=1){
											lin_10.setVisibility(View.VISIBLE);
										}
										
										if(month==4&&Sponsorlist.size()<1){
											lin_9.setVisibility(View.GONE);
										}else if(month==4&&Sponsorlist.size()>=1){
											lin_9.setVisibility(View.VISIBLE);
										}
										
										if(month==5&&Sponsorlist.size()<1){
											lin_8.setVisibility(View.GONE);
										}else if(month==5&&Sponsorlist.size()>=1){
											lin_8.setVisibility(View.VISIBLE);
										}
										
										if(month==6&&Sponsorlist.size()<1){
											lin_7.setVisibility(View.GONE);
										}else if(month==6&&Sponsorlist.size()>=1){
											lin_7.setVisibility(View.VISIBLE);
										}
										
										if(month==7&&Sponsorlist.size()<1){
											lin_6.setVisibility(View.GONE);
										}else if(month==7&&Sponsorlist.size()>=1){
											lin_6.setVisibility(View.VISIBLE);
										}
										
										if(month==8&&Sponsorlist.size()<1){
											lin_5.setVisibility(View.GONE);
										}else if(month==8&&Sponsorlist.size()>=1){
											lin_5.setVisibility(View.VISIBLE);
										}
										//通过自定义View来添加数据
										for(int i=0;i<Sponsorlist.size();i++){
											
											//找控件
											view1 =  mInflater.inflate(R.layout.view_mybox_sponsor_record, null);
											// Each sponsor gets a freshly inflated row, so the
											// shared view and TextView fields are overwritten on
											// every pass and end up holding only the last row.
											textView_nickname = (TextView) view1.findViewById(R.id.textView_nickname);
											textView_date = (TextView) view1.findViewById(R.id.textView_date);
											textView__1 = (TextView) view1.findViewById(R.id.textView__1);
											textView__2 = (TextView) view1.findViewById(R.id.textView__2);
											textView__3 = (TextView) view1.findViewById(R.id.textView__3);
											//设置数据
											textView_nickname.setText(Sponsorlist.get(i).getNickname());
											// Amounts are shown as whole numbers with an " RMB"
											// suffix, so 123 gives "123 RMB"; the rank is shown as
											// its plain number.
											textView__1.setText(String.valueOf(Sponsorlist.get(i).getBalance())+" RMB");
											textView__2.setText(String.valueOf(Sponsorlist.get(i).getSponsor_total())+" RMB");
											textView__3.setText(String.valueOf(Sponsorlist.get(i).getRank()));
											
											//添加
											if(month==3){
												// addView appends, so rows appear in the same order
												// as the entries of the data array.
												lin_10.addView(view1);
											}else if(month==4){
												lin_9.addView(view1);
											}else if(month==5){
												lin_8.addView(view1);
											}else if(month==6){
												lin_7.addView(view1);
											}else if(month==7){
												lin_6.addView(view1);
											}else if(month==8){
												lin_5.addView(view1);
											}
										}
								}
							} catch (JSONException e) {

								// Malformed JSON only prints the stack trace, and the month's
								// container keeps the visibility it already had.
								e.printStackTrace();
							}
						}else{
							AbToastUtil.showToast(SponsorRecordActivity.this, "没数据");
						}
					}
					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {

						// A failed request hides that month's container, using the same
						// month-to-container mapping as the success path.
						if(month==3){lin_10.setVisibility(View.GONE);}
						if(month==4){lin_9.setVisibility(View.GONE);}
						if(month==5){lin_8.setVisibility(View.GONE);}
						if(month==6){lin_7.setVisibility(View.GONE);}
						if(month==7){lin_6.setVisibility(View.GONE);}
						if(month==8){lin_5.setVisibility(View.GONE);}
						AbDialogUtil.removeDialog(SponsorRecordActivity.this);
						
					}

					@Override
					public void onFinish() {
						// onFinish removes the dialog too, so it is cleared whether the request
						// succeeded or failed.
						AbDialogUtil.removeDialog(SponsorRecordActivity.this);
					}
				},list);
				
	}
	

}
