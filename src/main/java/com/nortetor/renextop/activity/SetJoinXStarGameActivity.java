/*
 * Shows the signed-in user's competition records, lets the user add one, and returns the record
 * count to the caller. setListeners binds ActivityGameAdapter to listGame and, when a token is
 * stored, calls scoreQueryHttp, which refills listGame from the server's "data" array. The add
 * form (lin_game) collects a title, a level and a ranking. The level buttons set the shared field
 * level, and scoreSaveHttp maps it to the event_area text before posting. After a successful save
 * the list reloads, and both back and save finish with the list size under "GAME".
 */
package com.nortetor.renextop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbDialogUtil;
import com.ab.util.AbToastUtil;
import com.nortetor.renextop.R;
import com.nortetor.renextop.adapter.ActivityGameAdapter;
import com.nortetor.renextop.app.HttpConfig;
import com.nortetor.renextop.entity.Game;
import com.nortetor.renextop.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SetJoinXStarGameActivity extends BaseActivity implements
		OnClickListener{

	private TextView tv_goback;
	private TextView textView_add;
	private TextView textView_quyu;
	private TextView textView_guojia;
	private TextView textView_shijie;
	EditText edt_other_grade;
	EditText edt_game_name;
	EditText edt_ranking;
	private TextView textView_firm;
	private TextView tv_save;
	LinearLayout lin_game;
	private int type_x_star;
	private TextView textView1;
	/** 请求头列表 */
	private List<Map> list = new ArrayList<Map>();
	/** 查询结果数据 */
	private ArrayList<Game> listGame = new ArrayList<Game>();

	/**
	 * Each header map holds a "name" and a "value". Both request methods recreate these maps and
	 * add them, auth first, to the shared list that is passed to AbHttpUtil.
	 */
	private Map<String, String> authHeader = null;
	private Map<String, String> contentTypeHeader = null;
	ActivityGameAdapter gameAdapter;
	private AbHttpUtil mAbHttpUtil = null;
	private ImageView textView_delete;
	ListView listView_game;
	int count;
	/**
	 * level codes the chosen level: 0 is "区域级" (textView_quyu), 1 is "世界级" (textView_shijie), 3 is
	 * "国家级" (textView_guojia), and 2 means the free text in edt_other_grade. It starts at 0 to
	 * match the default levelString.
	 */
	int level = 0;
	String levelString = "区域级";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_join_xstar_game);
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setTimeout(2000);
		initVeiw();
		setListeners();
	}
	
	private void initVeiw() {
		// Only the value 2 selects the update title. A missing extra gives -1 and shows the apply
		// title.
		type_x_star = getIntent().getIntExtra("type_x_star", -1);
		setImmerseLayout(findViewById(R.id.layout_commtitle));
		tv_goback = (TextView) findViewById(R.id.tv_goback);
		textView_add = (TextView) findViewById(R.id.textView_add);
		textView_quyu = (TextView) findViewById(R.id.textView_quyu);
		textView_guojia = (TextView) findViewById(R.id.textView_guojia);
		textView_shijie = (TextView) findViewById(R.id.textView_shijie);
		tv_save = (TextView) findViewById(R.id.tv_save);
		textView1 = (TextView) findViewById(R.id.textView1);
		textView_firm = (TextView) findViewById(R.id.textView_firm);
		edt_game_name = (EditText) findViewById(R.id.edt_game_name);
		edt_other_grade = (EditText) findViewById(R.id.edt_other_grade);
		edt_ranking = (EditText) findViewById(R.id.edt_ranking);
		listView_game = (ListView) findViewById(R.id.listView_game);
		textView_delete = (ImageView) findViewById(R.id.textView_delete);
		lin_game = (LinearLayout) findViewById(R.id.lin_game);
		if (type_x_star != 2) {
			textView1.setText("申请成为X-Star");
		} else {
			textView1.setText("更新X-Star");
		}
	}


	private void setListeners() {
		tv_goback.setOnClickListener(this);
		textView_add.setOnClickListener(this);
		textView_quyu.setOnClickListener(this);
		textView_shijie.setOnClickListener(this);
		textView_guojia.setOnClickListener(this);
		edt_other_grade.setOnClickListener(this);
		textView_firm.setOnClickListener(this);
		tv_save.setOnClickListener(this);
		textView_delete.setOnClickListener(this);
		// The adapter is bound to listGame before the first query. The query clears and refills
		// that same list object, so notifyDataSetChanged in the callback updates what is shown.
		gameAdapter = new ActivityGameAdapter(this,listGame);
		listView_game.setAdapter(gameAdapter);
		// An empty token means nobody is logged in. In that case no request is sent and the list
		// stays empty.
		if(PreferenceUtil.getInstance(this).getToken().equals("")){
			Toast.makeText(SetJoinXStarGameActivity.this, "请先去登录",
					Toast.LENGTH_SHORT).show();
			
		}else{
			scoreQueryHttp();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView_add:
			// The add form opens only for a logged-in user, so scoreSaveHttp is not reachable
			// without a token.
			if(PreferenceUtil.getInstance(this).getToken().equals("")){
				Toast.makeText(SetJoinXStarGameActivity.this, "请先去登录",
						Toast.LENGTH_SHORT).show();
				
			}else{
				lin_game.setVisibility(View.VISIBLE);
			}
			break;
		// Each level button colors itself R.color.reds and the other two black, resets
		// edt_other_grade to "其他级别", and sets level. For example, tapping textView_guojia sets
		// level 3, and the next save posts "国家级".
		case R.id.textView_shijie:
			textView_quyu.setTextColor(getResources().getColor(R.color.black));
			textView_guojia.setTextColor(getResources().getColor(R.color.black));
			textView_shijie.setTextColor(getResources().getColor(R.color.reds));
			edt_other_grade.setText("其他级别");
			level = 1;
			break;
		case R.id.textView_guojia:
			textView_quyu.setTextColor(getResources().getColor(R.color.black));
			textView_shijie.setTextColor(getResources().getColor(R.color.black));
			textView_guojia.setTextColor(getResources().getColor(R.color.reds));
			edt_other_grade.setText("其他级别");
			level = 3;
			break;
		case R.id.textView_quyu:
			textView_quyu.setTextColor(getResources().getColor(R.color.reds));
			textView_guojia.setTextColor(getResources().getColor(R.color.black));
			textView_shijie.setTextColor(getResources().getColor(R.color.black));
			edt_other_grade.setText("其他级别");
			level = 0;
			break;
		// Tapping the other-grade field clears all three highlights and selects level 2, so the
		// field's own text becomes event_area.
		case R.id.edt_other_grade:
			textView_quyu.setTextColor(getResources().getColor(R.color.black));
			textView_shijie.setTextColor(getResources().getColor(R.color.black));
			textView_guojia.setTextColor(getResources().getColor(R.color.black));
			level = 2;
			break;
		case R.id.textView_firm:
			// The title is trimmed before the check, so a title of only spaces is rejected. The
			// ranking is not checked and may be posted empty.
			if (edt_game_name.getText().toString().trim().equals("")) {
				Toast.makeText(SetJoinXStarGameActivity.this, "请填写比赛名称",
						Toast.LENGTH_SHORT).show();
			} else {
				// With level 2, both an empty field and the untouched placeholder "其他级别" block the
				// save. Other levels ignore this field.
				if (level == 2&&edt_other_grade.getText().toString().equals("")) {
					Toast.makeText(SetJoinXStarGameActivity.this, "请填写或选择比赛级别",
							Toast.LENGTH_SHORT).show();
				}
				else if(level == 2&&edt_other_grade.getText().toString().equals("其他级别"))
				{
					Toast.makeText(SetJoinXStarGameActivity.this, "请填写或选择比赛级别",
							Toast.LENGTH_SHORT).show();
				}
				else {
					// The form is hidden at once; a failed save only shows a toast, and a
					// successful one shows "添加成功" and reloads the list.
					scoreSaveHttp();
					lin_game.setVisibility(View.GONE);
				}
			}

			break;
		case R.id.textView_delete:
			lin_game.setVisibility(View.GONE);
			break;
		case R.id.tv_goback:
			// The count is listGame's size after the latest successful query, passed as a String.
			// The tv_save branch returns exactly the same result.
			Intent intents = new Intent();
			intents.putExtra("GAME", String.valueOf(listGame.size()));
			setResult(RESULT_OK, intents);
			finish();
			break;
		case R.id.tv_save:
			Intent intent = new Intent();
			intent.putExtra("GAME", String.valueOf(listGame.size()));
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
	}

	/**
	 * Posts one record with the token sent as "Authen <token>". event_area comes from level: for
	 * example, level 1 posts "世界级", and level 2 posts whatever edt_other_grade holds.
	 */
	public void scoreSaveHttp() {
		String token = PreferenceUtil.getInstance(this).getToken();
		// The shared header list is cleared first, so headers from an earlier request are not sent
		// twice.
		list.clear();
		contentTypeHeader = new HashMap<String, String>();
		authHeader = new HashMap<String, String>();
		contentTypeHeader.put("name", "Content-Type");
		contentTypeHeader.put("value", "application/x-www-form-urlencoded");
		authHeader.put("name", "Authen");
		authHeader.put("value", "Authen " + token);
		list.add(authHeader);
		list.add(contentTypeHeader);
		// 绑定参数
		AbRequestParams params = new AbRequestParams();
		if(level==0){
			levelString = "区域级";
		}
		else if(level == 1)
		{
			levelString = "世界级";
		}
		else if(level == 2)
		{
			levelString = edt_other_grade.getText().toString();
		}
		else if(level == 3)
		{
			levelString = "国家级";
		}
		params.put("event_title", edt_game_name.getText().toString());
		params.put("event_area", levelString);
		params.put("event_score", edt_ranking.getText().toString());
		mAbHttpUtil.post(HttpConfig.SCORE_SAVE, params,
				new AbStringHttpResponseListener() {

					// 获取数据成功会调用这里
					@Override
					public void onSuccess(int statusCode, String content) {
						// A code of 0 means the record was saved. scoreQueryHttp then starts a
						// second request with its own progress dialog. Any other code shows the
						// failure toast. A JSON parse error is only printed, and no toast appears.
						if (!content.equals("")) {
							try {
								JSONObject jsonObject = new JSONObject(content);
								int code = jsonObject.getInt("code");
								if (code != 0) {
									AbToastUtil.showToast(
											SetJoinXStarGameActivity.this,
											"添加失败，请重试");
								}
								else
								{
									Toast.makeText(SetJoinXStarGameActivity.this, "添加成功",
											Toast.LENGTH_SHORT).show();
									scoreQueryHttp();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							AbToastUtil.showToast(
									SetJoinXStarGameActivity.this, "没数据");
						}
					}

					// 开始执行前
					@Override
					public void onStart() {
						// 显示进度框
						AbDialogUtil.showProgressDialog(
								SetJoinXStarGameActivity.this, 0, "正在加载...");
					}

					// 失败，调用
					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						// The dialog is removed here and also in onFinish.
						AbToastUtil.showToast(SetJoinXStarGameActivity.this, "添加失败，请重试");
						AbDialogUtil.removeDialog(SetJoinXStarGameActivity.this);
					}

					// 完成后调用，失败，成功
					@Override
					public void onFinish() {
						AbDialogUtil.removeDialog(SetJoinXStarGameActivity.this);
					}

				}, list);
	}
	

	/**
	 * Sends a GET with no parameters, so the server has only the Authen header to tell which
	 * user's records to return.
	 */
	public void scoreQueryHttp() {
		String token = PreferenceUtil.getInstance(this).getToken();
		list.clear();
		contentTypeHeader = new HashMap<String, String>();
		authHeader = new HashMap<String, String>();
		contentTypeHeader.put("name", "Content-Type");
		contentTypeHeader.put("value", "application/x-www-form-urlencoded");
		authHeader.put("name", "Authen");
		authHeader.put("value", "Authen " + token);
		list.add(authHeader);
		list.add(contentTypeHeader);

		mAbHttpUtil.get(HttpConfig.SCORE_QUERY_CURRENTUSER_SCORES, null,
				new AbStringHttpResponseListener() {

					// 获取数据成功会调用这里
					@Override
					public void onSuccess(int statusCode, String content) {
						if (!content.equals("")) {
							try {
								JSONObject jsonObject = new JSONObject(content);
								int code = jsonObject.getInt("code");
								if (code != 0) {
									Toast.makeText(
											SetJoinXStarGameActivity.this,
											"获取比赛列表失败", Toast.LENGTH_SHORT)
											.show();
								} else {
									Toast.makeText(
											SetJoinXStarGameActivity.this,
											"获取比赛列表成功", Toast.LENGTH_SHORT)
											.show();
									// Every element must carry all five string keys. A missing key
									// makes getString throw, the catch below only prints it, and
									// listGame then holds just the entries added before that
									// element, with notifyDataSetChanged not called.
									JSONArray array = jsonObject
											.getJSONArray("data");
									// The list is cleared before it is refilled, so a reload after
									// a save replaces the entries rather than appending
									// duplicates.
									listGame.clear();
									for (int i = 0; i < array.length(); i++) {
										Game game = new Game();
										game.set_id(array.getJSONObject(i)
												.getString("_id"));
										game.setEvent_area(array
												.getJSONObject(i).getString(
														"event_area"));
										game.setEvent_title(array
												.getJSONObject(i).getString(
														"event_title"));
										game.setUser_id(array.getJSONObject(i)
												.getString("user_id"));
										game.setEvent_score(array
												.getJSONObject(i).getString(
														"event_score"));
										listGame.add(game);
									}
									gameAdapter.notifyDataSetChanged();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							AbToastUtil.showToast(
									SetJoinXStarGameActivity.this, "没数据");
						}
					}

					// 开始执行前
					@Override
					public void onStart() {
						// 显示进度框
						AbDialogUtil.showProgressDialog(
								SetJoinXStarGameActivity.this, 0, "正在加载...");
					}

					// 失败，调用
					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						// A failed query only closes the dialog. The user sees no message, and the
						// list keeps its previous contents.
						AbDialogUtil.removeDialog(SetJoinXStarGameActivity.this);
					}

					// 完成后调用，失败，成功
					@Override
					public void onFinish() {
						AbDialogUtil.removeDialog(SetJoinXStarGameActivity.this);
					}

				}, list);
	}

}
