/*
 * Shows the current user's game score entries in a list and lets each row delete its own entry on
 * the server. getView fills a recycled row from the Game at that position and wires the row's
 * delete icon to scoreRemoveHttp with that Game's id. When the server confirms a delete with code
 * 0, scoreQueryHttp fetches all scores again, rewrites the adapter's list in place and redraws the
 * rows. Both requests clear and refill the same shared header list field before handing it to the
 * HTTP call.
 */
package com.nortetor.renextop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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
import com.nortetor.renextop.entity.Game;
import com.nortetor.renextop.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityGameAdapter extends BaseAdapter {
    /**
     * Holds the index set by setSelectItem and returned by getSelectItem; nothing else in this
     * adapter reads it.
     */
    private int position = 0; //当前选中的列表索引
    private Context context;
    private ArrayList<Game> mlist;
    boolean flag = false;
    /**
     * getView overwrites this with the id of the row bound most recently, so it does not identify
     * any particular row.
     */
    String id;
    /**
     * Header list passed to every request; each entry is a map with "name" and "value" keys, and
     * map and map_1 are the two entries, replaced on every call.
     */
    private List<Map> list = new ArrayList<Map>();
    private Map<String, String> map = null;
    private Map<String, String> map_1 = null;
    private AbHttpUtil mAbHttpUtil = null;

    public ActivityGameAdapter(Context context, ArrayList<Game> list) {
        this.context = context;
        // The caller's list is kept by reference, not copied, so the clear-and-refill in
        // scoreQueryHttp changes the caller's list as well.
        mlist = list;
        mAbHttpUtil = AbHttpUtil.getInstance(context);

        // Sets the timeout on the AbHttpUtil instance that both requests below go through.
        mAbHttpUtil.setTimeout(2000);
    }

    @Override
    public int getCount() {
        // A null list is shown as an empty list.
        return mlist == null ? 0 : mlist.size();
    }

    @Override
    public Object getItem(int position) {
        return mlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are looked up only when a new row is inflated; a recycled row reuses the
        // holder stored as its tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_game, null);
            holder = new ViewHolder();
            holder.imageView_delete = (ImageView) convertView
                    .findViewById(R.id.imageView_delete);
            holder.textView_gamename = (TextView) convertView
                    .findViewById(R.id.textView_gamename);
            holder.textView_jibie = (TextView) convertView
                    .findViewById(R.id.textView_jibie);
            holder.textView_paiming = (TextView) convertView
                    .findViewById(R.id.textView_paiming);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Game game = mlist.get(position);
        holder.textView_gamename.setText(game.getEvent_title());
        holder.textView_jibie.setText(game.getEvent_area());
        holder.textView_paiming.setText(game.getEvent_score());
        id = game.get_id();
        // The listener captures this row's Game, so a click deletes that entry even after the id
        // field has been overwritten by later binds.
        holder.imageView_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scoreRemoveHttp(game.get_id());

            }
        });


        return convertView;
    }

    /**
     * 功能：设置选中项
     *
     * @param position
     */
    public void setSelectItem(int position) {
        this.position = position;
    }

    /**
     * 功能：获取选中项
     *
     * @return
     */
    public int getSelectItem() {
        return position;
    }

    static class ViewHolder {
        ImageView imageView_delete;
        TextView textView_gamename;
        TextView textView_jibie;
        TextView textView_paiming;
    }

    /**
     * Sends a POST with score_id set to the given id, and on success reloads the whole list.
     */
    public void scoreRemoveHttp(String id) {

        String token = PreferenceUtil.getInstance(context).getToken();// 获取偏好信息中保存的token
        // Clearing first keeps the header list at exactly two entries, however many times this
        // runs.
        list.clear();
        map_1 = new HashMap<String, String>();
        map = new HashMap<String, String>();
        map_1.put("name", "Content-Type");
        map_1.put("value", "application/x-www-form-urlencoded");
        // The header value is "Authen " followed by the stored token; for example, token abc gives
        // "Authen abc".
        map.put("name", "Authen");// 在请求中设置头部信息
        map.put("value", "Authen " + token);
        list.add(map);
        list.add(map_1);
        AbRequestParams paramss = new AbRequestParams();
        paramss.put("score_id", id);
        mAbHttpUtil.post(HttpConfig.SCORE_REMOVE, paramss, new AbStringHttpResponseListener() {

            @Override
            public void onSuccess(int statusCode, String content) {
                // An empty body shows a toast and stops before any JSON parsing.
                if (content.equals("")) {
                    AbToastUtil.showToast(context, "没数据");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    int code = jsonObject.getInt("code");
                    // Any non-zero code counts as failure; the text ErryType.ErryType returns for
                    // that code is shown when it is not null, otherwise a generic failure toast.
                    if (code != 0) {

                        if (ErryType.ErryType(String.valueOf(code)) != null) {
                            Toast.makeText(context, ErryType.ErryType(String.valueOf(code)), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
                        }

                        return;
                    } else {
                        Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                        // Only a confirmed delete refetches; the deleted row stays on screen until
                        // scoreQueryHttp replaces the list.
                        scoreQueryHttp();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onStart() {
                // The progress dialog shown here is removed in both onFailure and onFinish.
                AbDialogUtil.showProgressDialog(context, 0, "正在加载...");

            }

            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                AbDialogUtil.removeDialog(context);
            }

            @Override
            public void onFinish() {
                AbDialogUtil.removeDialog(context);
            }

        }, list);
    }

    /**
     * Fetches the current user's scores with a GET carrying the same two headers and no
     * parameters, then replaces mlist's contents with the returned entries.
     */
    public void scoreQueryHttp() {
        String token = PreferenceUtil.getInstance(context).getToken();// 获取偏好信息中保存的token
        list.clear();
        map_1 = new HashMap<String, String>();
        map = new HashMap<String, String>();
        map_1.put("name", "Content-Type");
        map_1.put("value", "application/x-www-form-urlencoded");
        map.put("name", "Authen");// 在请求中设置头部信息
        map.put("value", "Authen " + token);
        list.add(map);
        list.add(map_1);
        mAbHttpUtil.get(HttpConfig.SCORE_QUERY_CURRENTUSER_SCORES, null, new AbStringHttpResponseListener() {

            @Override
            public void onSuccess(int statusCode, String content) {

                if (content.equals("")) {
                    AbToastUtil.showToast(context, "没数据");
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject(content);
                    int code = jsonObject.getInt("code");
                    // A non-zero code shows a failure toast and leaves mlist as it was.
                    if (code != 0) {
                        Toast.makeText(context, "获取比赛列表失败", Toast.LENGTH_SHORT).show();
                    } else {

                        Toast.makeText(context, "获取比赛列表成功", Toast.LENGTH_SHORT).show();
                        JSONArray array = jsonObject.getJSONArray("data");
                        // If any element lacks one of the five keys, getString throws; the list
                        // then keeps only the entries added before it, and notifyDataSetChanged is
                        // not called.
                        mlist.clear();
                        for (int i = 0; i < array.length(); i++) {


                            Game game = new Game();
                            game.set_id(array.getJSONObject(i).getString("_id"));
                            game.setEvent_area(array.getJSONObject(i).getString("event_area"));
                            game.setEvent_title(array.getJSONObject(i).getString("event_title"));
                            game.setUser_id(array.getJSONObject(i).getString("user_id"));
                            game.setEvent_score(array.getJSONObject(i).getString("event_score"));

                            mlist.add(game);


                        }
                        // Redraws the rows from the refilled list.
                        notifyDataSetChanged();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onStart() {
                AbDialogUtil.showProgressDialog(context, 0, "正在加载...");
            }

            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                AbDialogUtil.removeDialog(context);
            }

            @Override
            public void onFinish() {
                AbDialogUtil.removeDialog(context);
            }

        }, list);
    }
}
