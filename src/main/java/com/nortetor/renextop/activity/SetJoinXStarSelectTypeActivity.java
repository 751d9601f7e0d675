/*
 * Lets the user pick a sport type from a grid loaded from the server, or type a custom name, and
 * returns the choice to the caller as a result intent. onCreate prepares the HTTP helper. initView
 * builds the grid over an empty list, and setListeners wires the clicks and starts the fetch.
 * sportHttp refills that same list in place, so the adapter shows the loaded types once it is
 * notified. Grid clicks store the chosen name and id in fields, and the save handler reads them
 * together with the text field to decide what to return.
 */
package com.nortetor.renextop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbDialogUtil;
import com.ab.util.AbToastUtil;
import com.nortetor.renextop.R;
import com.nortetor.renextop.adapter.ActivitySportTypeAdapter;
import com.nortetor.renextop.app.HttpConfig;
import com.nortetor.renextop.entity.ErryType;
import com.nortetor.renextop.entity.SportType;
import com.nortetor.renextop.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SetJoinXStarSelectTypeActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView tv_goback;
	private TextView tv_save;
	GridView gv_sport_type;
	ActivitySportTypeAdapter typeAdapter;
	/**
	 * Shared with typeAdapter from initView on; sportHttp clears and refills this instance, so
	 * replacing it with a new list would leave the grid drawing the old one.
	 */
	ArrayList<SportType> lists = null;
	/**
	 * Header list passed to every request; each entry is a map holding a name key and a value key.
	 */
	private List<Map> list = new ArrayList();
	private Map<String, String> authenMap = null;
	private Map<String, String> contentTypeMap = null;
	private AbHttpUtil mAbHttpUtil = null;
	private EditText et_xstar_type_name;
	private int type_x_star;
	private TextView textView1;
	String type_id;
	String type_name = "";
	String et_type_name;
	/**
	 * Result extra keys; the video info screen reads both when its request code 2 returns.
	 */
	public static final String XSTAR_SPORT_TYPE = "XSTAR_SPORT_TYPE";
	public static final String XSTAR_SPORT_TYPE_ID = "XSTAR_SPORT_TYPE_ID";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_join_xstar_select_type);
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setTimeout(10000);
		initView();
		setListeners();
	}

	private void initView() {
		// Defaults to -1 when the caller passes no value; only 2 selects the update title below,
		// so any other value, a missing one included, shows the apply title.
		type_x_star = getIntent().getIntExtra("type_x_star", -1);
		textView1 = (TextView) findViewById(R.id.textView1);
		setImmerseLayout(findViewById(R.id.layout_commtitle));
		tv_goback = (TextView) findViewById(R.id.tv_goback);
		tv_save = (TextView) findViewById(R.id.tv_save);
		gv_sport_type = (GridView) findViewById(R.id.gv_sport_type);
		et_xstar_type_name = (EditText) findViewById(R.id.et_xstar_type_name);

		lists = new ArrayList<SportType>();
		typeAdapter = new ActivitySportTypeAdapter(
				SetJoinXStarSelectTypeActivity.this, lists);
		gv_sport_type.setAdapter(typeAdapter);

		if (type_x_star != 2) {
			textView1.setText("申请成为X-Star");
		} else {
			textView1.setText("更新X-Star");
		}
	}

	private void setListeners() {
		gv_sport_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Positions index lists directly, the same list the adapter draws, so only an item
				// that has already been loaded can be clicked.
				typeAdapter.notifyDataSetChanged();
				SportType sportType = lists.get(position);
				type_name = sportType.getName();
				// type_name stays "" and type_id null until a grid item is clicked.
				type_id = sportType.get_id();
				// The adapter marks the selected cell, and the second notify redraws the grid with
				// that highlight.
				typeAdapter.setSelectItem(position);
				typeAdapter.notifyDataSetChanged();
			}
		});

		tv_goback.setOnClickListener(this);
		tv_save.setOnClickListener(this);
		// The fetch starts only after the listeners are attached, once each time the screen is
		// created.
		sportHttp();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_goback:
			finish();
			break;

		case R.id.tv_save:
			et_type_name = et_xstar_type_name.getText().toString();
			// Until a grid item is clicked, save returns the typed name with an empty id, or shows
			// the prompt when nothing was typed; a clicked item wins over typed text.
			if (type_name != null && et_type_name != null) {
				if (type_name.equals("") && et_type_name.equals("")) {
					Toast.makeText(SetJoinXStarSelectTypeActivity.this, "请先选择类型",
							Toast.LENGTH_SHORT).show();
				} else if (type_name.equals("")) {
					Intent intent = new Intent();
					intent.putExtra(XSTAR_SPORT_TYPE, et_type_name);
					intent.putExtra(XSTAR_SPORT_TYPE_ID, "");
					setResult(RESULT_OK, intent);
					finish();
				} else {
					Intent intent = new Intent();
					intent.putExtra(XSTAR_SPORT_TYPE, type_name);
					intent.putExtra(XSTAR_SPORT_TYPE_ID, type_id);
					setResult(RESULT_OK, intent);
					finish();
				}
			} else {
				Toast.makeText(SetJoinXStarSelectTypeActivity.this, "请先选择类型",
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	// 查询运动类型

	public void sportHttp() {
		// Cleared first so that a repeated call does not send the headers twice.
		list.clear();
		contentTypeMap = new HashMap();
		authenMap = new HashMap();
		contentTypeMap.put("name", "Content-Type");
		contentTypeMap.put("value", "application/x-www-form-urlencoded");
		authenMap.put("name", "Authen");
		// The locally stored token is sent as "Authen <token>" on each request.
		authenMap.put("value",
				"Authen " + PreferenceUtil.getInstance(this).getToken());

		list.add(authenMap);
		list.add(contentTypeMap);
		// GET with no query parameters; the header list is the last argument.
		mAbHttpUtil.get(HttpConfig.TYPE, null, new AbStringHttpResponseListener() {

					@Override
					public void onSuccess(int statusCode, String content) {
						if (!content.equals("")) {
							try {
								JSONObject jsonObject = new JSONObject(content);
								int code = jsonObject.getInt("code");
								// A code of 0 means success; any other code shows the ErryType
								// message for it, or a generic failure text when that lookup
								// returns null.
								if(code!= 0){
									if(ErryType.ErryType(String.valueOf(code))!= null){
										Toast.makeText(SetJoinXStarSelectTypeActivity.this, ErryType.ErryType(String.valueOf(code)), Toast.LENGTH_SHORT).show();
									}else{
										Toast.makeText(SetJoinXStarSelectTypeActivity.this, "查询运动类型失败", Toast.LENGTH_SHORT).show();
									}
									AbDialogUtil.removeDialog(SetJoinXStarSelectTypeActivity.this);
								}else{
									AbToastUtil.showToast(SetJoinXStarSelectTypeActivity.this, "查询成功");
									JSONArray array = jsonObject.getJSONArray("data");

									// Cleared before parsing, so if an element lacks one of the
									// five keys, the JSONException is caught below with the list
									// holding only the elements read so far and no adapter notify.
									lists.clear();
									for (int i = 0; i < array.length(); i++) {
										SportType type = new SportType();
										JSONObject obj = array.getJSONObject(i);
										type.set_id(obj.getString("_id"));
										type.setCreate_by(obj
												.getString("create_by"));
										type.setName(obj.getString("name"));
										type.setState(obj.getInt("state"));
										type.setWeight(obj.getInt("weight"));

										lists.add(type);
									}
									typeAdapter.notifyDataSetChanged();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							AbToastUtil.showToast(SetJoinXStarSelectTypeActivity.this,
									"没数据");
						}
					}

					@Override
					public void onStart() {
						// onStart shows the loading dialog; onFinish and onFailure remove it.
						AbDialogUtil.showProgressDialog(SetJoinXStarSelectTypeActivity.this, 0, "正在加载...");
					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						AbToastUtil.showToast(SetJoinXStarSelectTypeActivity.this,
								"查询失败");
						AbDialogUtil.removeDialog(SetJoinXStarSelectTypeActivity.this);
					}

					@Override
					public void onFinish() {
						AbDialogUtil.removeDialog(SetJoinXStarSelectTypeActivity.this);
					}
				}, list);
	}
}
