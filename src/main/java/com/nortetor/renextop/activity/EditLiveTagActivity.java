/*
 * Lets the user edit their live-stream tags. Their own tags and the recommended tags are fetched
 * on background threads and shown in two grids, tags move between the grids in edit mode, and the
 * final list of ids is uploaded. Background results reach mhandler as messages: what 0 and 1 carry
 * JSON arrays for the two lists, 2 reports a successful update and 111 a failed request. The
 * shared isedit flag is turned on by a long press on either grid or by the edit button, and turned
 * off again by that button, which also sends the update. MyTagAdapter reads and changes the
 * activity's mytaglist directly and toggles each bean's deletable flag.
 */
package com.nortetor.renextop.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortetor.renextop.R;
import com.nortetor.renextop.adapter.RecommendAdapter;
import com.nortetor.renextop.entity.MyLiveTagBean;
import com.nortetor.renextop.runnable.GetMyLiveTagsRunnable;
import com.nortetor.renextop.runnable.GetMyRecommendLiveTagsRunnable;
import com.nortetor.renextop.runnable.UpdateMyLiveTagRunnable;
import com.nortetor.renextop.util.AppUtil;
import com.nortetor.renextop.util.PreferenceUtil;
import com.nortetor.renextop.util.ThreadUtil;
import com.nortetor.renextop.view.IconTextView;
import com.nortetor.renextop.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditLiveTagActivity extends BaseActivity {

	private ImageView iv_back;
	private TextView tv_titlename;
	private ImageView imageView2;
	private MyGridView gv_mytypes;
	private MyGridView gv_commendtypes;
	private MyTagAdapter myTagAdapter;
	private RecommendAdapter recommendAdapter;
	private TextView tv_completeedit;
	/**
	 * Owned by the activity but changed by MyTagAdapter, the recommended-grid click handler and
	 * the delete listeners.
	 */
	private List<MyLiveTagBean> mytaglist = new ArrayList<MyLiveTagBean>();
	private List<MyLiveTagBean> recommandtaglist = new ArrayList<MyLiveTagBean>();
	private boolean isedit = false;
	private String token;
	private IconTextView tv_close;
	/**
	 * Rebuilt from scratch on every press of the edit/complete button.
	 */
	private String tags = "";
	private ImageView iv_close;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editlivetag);
		
		initView();
		initData();
	}
	/**
	 * Created during field initialisation, so it is bound to the thread that builds the activity,
	 * and handleMessage runs there, where views can be updated.
	 */
	private Handler mhandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) 
			{
			case 0:
				String resultstr = (String)msg.obj;
				
				// Clearing first makes a reload replace the list instead of appending to it.
				mytaglist.clear();
				
	
				// A parse error stops at the bad element; the beans added so far stay in the list
				// and the adapter is still installed below.
				try {
					JSONArray jsonArray = new JSONArray(resultstr);
					for(int i = 0; i < jsonArray.length(); i++)
					{
						MyLiveTagBean myliveTagBean = new MyLiveTagBean();
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						myliveTagBean.set_id(jsonObject.getString("_id"));
						myliveTagBean.set__v(jsonObject.getString("__v"));
						myliveTagBean.setWeight(jsonObject.getInt("weight"));
						myliveTagBean.setState(jsonObject.getInt("state"));
						myliveTagBean.setUpdate_date(jsonObject.getString("update_date"));
						myliveTagBean.setCreate_date(jsonObject.getString("create_date"));
						myliveTagBean.setName(jsonObject.getString("name"));
						myliveTagBean.setNeeded(jsonObject.getBoolean("needed"));
						mytaglist.add(myliveTagBean);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// A new adapter resets every tag to non-deletable through its constructor, so
				// freshly loaded tags start outside edit mode.
				myTagAdapter = new MyTagAdapter();
				gv_mytypes.setAdapter(myTagAdapter);
				break;
			
			// Recommended tags are appended to the existing list without clearing it first.
			case 1:
				String resultstr2 = (String)msg.obj;
				try {
					JSONArray jsonArray = new JSONArray(resultstr2);
					for(int i = 0; i  < jsonArray.length(); i++)
					{
						MyLiveTagBean liveTagBean = new MyLiveTagBean();
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						liveTagBean.set_id(jsonObject.getString("_id"));
						liveTagBean.set__v(jsonObject.getString("__v"));
						liveTagBean.setWeight(jsonObject.getInt("weight"));
						liveTagBean.setState(jsonObject.getInt("state"));
						liveTagBean.setUpdate_date(jsonObject.getString("update_date"));
						liveTagBean.setCreate_date(jsonObject.getString("create_date"));
						liveTagBean.setName(jsonObject.getString("name"));
						liveTagBean.setNeeded(jsonObject.getBoolean("needed"));
						recommandtaglist.add(liveTagBean);
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				recommendAdapter = new RecommendAdapter(EditLiveTagActivity.this, recommandtaglist);
				gv_commendtypes.setAdapter(recommendAdapter);
				break;
				
			case 2:
				AppUtil.showToast(EditLiveTagActivity.this, "更新标签成功");
			
				break;
			case 111:
				AppUtil.showToast(EditLiveTagActivity.this, "请求数据失败");
				break;
				
			default:
				break;
			}
		}
	};
	
	private void initData()
	{
		// The token is read once here and reused later for the update request.
		token = PreferenceUtil.getInstance(EditLiveTagActivity.this).getToken();
		if(AppUtil.isNetworkConnected())
		{
			ThreadUtil.execute(new GetMyLiveTagsRunnable(mhandler, token));
			
			ThreadUtil.execute(new GetMyRecommendLiveTagsRunnable(mhandler, token));
		}
		else
		{
			AppUtil.showToast(EditLiveTagActivity.this, "未连接网络");
		}
	}
	
	private void initView()
	{
		setImmerseLayout(findViewById(R.id.layout_commtitle));
		tv_titlename = (TextView) findViewById(R.id.tv_titlename);
		tv_titlename.setVisibility(View.GONE);
		
		imageView2 = (ImageView) findViewById(R.id.imageView2);
		imageView2.setVisibility(View.VISIBLE);
		
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setVisibility(View.INVISIBLE);

		tv_close = (IconTextView) findViewById(R.id.tv_close);

		tv_close.setOnClickListener(this);

		tv_completeedit = (TextView) findViewById(R.id.tv_completeedit);
		tv_completeedit.setOnClickListener(this);
		tv_completeedit.setText("编辑");
		
		gv_mytypes = (MyGridView) findViewById(R.id.gv_mytypes);
		// A long press enters edit mode and turns the button into "done". Returning false leaves
		// the event unconsumed.
		gv_mytypes.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				if(!isedit)
				{
					tv_completeedit.setText("完成");
					myTagAdapter.openEdit();
					myTagAdapter.notifyDataSetChanged();
					isedit = true;
				}
				return false;
			}
		});
		
		gv_commendtypes = (MyGridView) findViewById(R.id.gv_commendtypes);
		gv_commendtypes.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Taps on recommendations act only in edit mode. The tag is marked deletable and
				// moved into my tags. The duplicate check relies on MyLiveTagBean's equals.
				if(isedit)
				{
					recommandtaglist.get(position).setIsdeletable(true);
					if(!mytaglist.contains(recommandtaglist.get(position)))
					{
						mytaglist.add(recommandtaglist.get(position));
						myTagAdapter.notifyDataSetChanged();
						recommandtaglist.remove(position);
						recommendAdapter.notifyDataSetChanged();
					}
					else
					{
						AppUtil.showToast(EditLiveTagActivity.this, "不能重复添加标签");
					}
				}
				
			}
		});
		gv_commendtypes.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				if(!isedit && myTagAdapter != null)
				{
					tv_completeedit.setText("完成");
					myTagAdapter.openEdit();
					myTagAdapter.notifyDataSetChanged();
					isedit = true;
				}
				return false;
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

        case R.id.tv_close:

            onBackPressed();

            break;
		// The same button toggles between the modes: it enters edit mode when an adapter exists,
		// and when leaving it, it saves.
		case R.id.tv_completeedit:
			tags = "";
			if(!isedit && myTagAdapter != null)
			{
				tv_completeedit.setText("完成");
				myTagAdapter.openEdit();
				myTagAdapter.notifyDataSetChanged();
				isedit = true;
			}
			else if(isedit)
			{
				isedit = false;
				tv_completeedit.setText("编辑");
				myTagAdapter.closeEdit();
				myTagAdapter.notifyDataSetChanged();
				
				// The ids are joined with commas and the trailing comma is then removed: ids a and
				// b give "a,b," and then "a,b". With no tags the string stays empty and is still
				// sent.
				for(int i = 0; i < mytaglist.size(); i++)
				{
					tags += mytaglist.get(i).get_id() + ",";
				}
				//去掉末尾的逗号
				if(tags.length() > 0)
				{
					tags = tags.substring(0, tags.length()-1);
				}
				Log.e("11111", "-------------"+tags+"-----------");
				if(AppUtil.isNetworkConnected())
				{
					ThreadUtil.execute(new UpdateMyLiveTagRunnable(mhandler, token, tags));
				}
				else
				{
					AppUtil.showToast(EditLiveTagActivity.this, "未连接网络");
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 我的直播标签适配器
	 */
	public class MyTagAdapter extends BaseAdapter
	{
		public MyTagAdapter()
		{
			//设置所有标签默认不可删除
			initTaglist();
		}
		
		/**
		 * Applied once when the adapter is constructed, so the tags as loaded show no delete
		 * icons.
		 */
		private void initTaglist()
		{
			for(int i = 0; i < mytaglist.size(); i++)
			{
				mytaglist.get(i).setIsdeletable(false);
			}
		}
		
		/**
		 * closeEdit and openEdit flip the deletable flag on every tag. The caller must call
		 * notifyDataSetChanged to redraw.
		 */
		public  void closeEdit()
		{
			for(int i = 0; i < mytaglist.size(); i++)
			{
				mytaglist.get(i).setIsdeletable(false);
			}
		}
		
		public void openEdit()
		{
			for(int i = 0; i < mytaglist.size(); i++)
			{
				mytaglist.get(i).setIsdeletable(true);
			}
		}
		@Override
		public int getCount() {
			return mytaglist.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			ViewHolder holder = null;
			
			// Recycled views keep their previous visibility, so both branches below set the icons
			// explicitly on every bind.
			if(convertView == null)
			{
				holder = new ViewHolder();
				convertView = View.inflate(EditLiveTagActivity.this, R.layout.item_livetag, null);
				holder.tv_tag = (TextView) convertView.findViewById(R.id.tv_tag);
				holder.tv_deletetag = (IconTextView) convertView.findViewById(R.id.tv_deletetag);
				holder.iv_icon_bg = (ImageView) convertView.findViewById(R.id.iv_icon_bg);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			
			//如果不能删除
			if(!mytaglist.get(position).isdeletable())
			{
				holder.tv_deletetag.setVisibility(View.INVISIBLE);
				holder.iv_icon_bg.setVisibility(View.INVISIBLE);
			}
			else
			{
				holder.tv_deletetag.setVisibility(View.VISIBLE);
				holder.iv_icon_bg.setVisibility(View.VISIBLE);
			}
			
			//必需的标签不可删除
			if(mytaglist.get(position).isNeeded())
			{
				holder.tv_deletetag.setVisibility(View.INVISIBLE);
				holder.iv_icon_bg.setVisibility(View.INVISIBLE);
			}
			
			holder.tv_tag.setText(mytaglist.get(position).getName());
			
			// A new listener is attached on each bind so it uses this row's current position.
			// Deleting moves the tag back to the recommendations and refreshes both grids.
			holder.tv_deletetag.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					recommandtaglist.add(mytaglist.get(position));
					recommendAdapter.notifyDataSetChanged();
					mytaglist.remove(position);
					notifyDataSetChanged();
				}
			});
			
			return convertView;
		}
		
		class ViewHolder
		{
			TextView  tv_tag;
			IconTextView tv_deletetag;
			ImageView iv_icon_bg;
		}
	}
	
}
