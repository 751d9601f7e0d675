/*
 * Binds the user's own videos, held as MineXStar items in a list shared with the caller, to rows
 * showing title, nickname, view, sponsor and love counts and a 16:9 cover, with a delete button
 * and a button that makes the title editable. Deleting chains three requests: deleteVideoHttp
 * posts the removal, a zero response code makes xstarHttp fetch the current user's X-Star record,
 * and that response's user _id feeds VideosHttp, which refills the list and redraws the rows. Each
 * request method rebuilds the same header fields with the stored token before sending, and the
 * response callbacks close the dialog.
 */
package com.nortetor.renextop.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.fragment.AbAlertDialogFragment;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.image.AbImageLoader;
import com.ab.util.AbDialogUtil;
import com.ab.util.AbToastUtil;
import com.nortetor.renextop.R;
import com.nortetor.renextop.app.HttpConfig;
import com.nortetor.renextop.entity.ErryType;
import com.nortetor.renextop.entity.MineXStar;
import com.nortetor.renextop.entity.User;
import com.nortetor.renextop.entity.XStar;
import com.nortetor.renextop.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：我的  列表的适配器
 */
public class HomePageFragmentMineAdapter extends BaseAdapter {
    private Context context;
    /**
     * Index recorded by setSelectItem and returned by getSelectItem; getView never reads it, so it
     * does not change how rows are drawn.
     */
    private int position = 0; // 标记位置
    private AbHttpUtil mAbHttpUtil = null;
    /**
     * Header entries for the next request, each a map with a name key and a value key; cleared and
     * refilled at the start of every request method, so it holds only the latest pair.
     */
    private List<Map> lists = new ArrayList<>();
    private Map<String,String > contentTypeHeader = null;
    private Map<String,String> authHeader  = null;
    Boolean guanzhu;
    private String eventID;
    int code =0;
    /**
     * This is the caller's own list object, not a copy, so the caller sees VideosHttp clear and
     * refill it in place.
     */
    private ArrayList<MineXStar> mlist;// 设置列表的数据
    private AbImageLoader mAbImageLoader = null;
    /**
     * Keeps the context used for inflation, toasts, dialogs and preferences, plus the shared HTTP
     * and image loader instances used by every row.
     */
    public HomePageFragmentMineAdapter(Context context,ArrayList<MineXStar> list) {
        this.context=context;
        this.mlist = list;
        // The timeout set next is 10000 milliseconds, so each request gives up after ten seconds.
        mAbHttpUtil = AbHttpUtil.getInstance(context);
        //请求超时时间
        mAbHttpUtil.setTimeout(10000);
        //获取实例
        mAbImageLoader = AbImageLoader.getInstance(context);

    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be built before any data exists.
        return (mlist == null) ? 0 : mlist.size();
    }

    @Override
    public Object getItem(int position) {
        return mlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the id, so an id is not tied to a video once VideosHttp reloads
        // the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only new rows are inflated and have their child views looked up; recycled rows reuse the
        // holder stored in their tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_fragment_mine_list,
                    null);
            holder= new ViewHolder();
            

                // The title field starts read-only, with no touch focus and a transparent
                // background, so it reads as plain text until the edit button enables it.
                holder.titleText = (EditText) convertView.findViewById(R.id.textView1);
                holder.titleText.clearFocus();
                holder.titleText.setFocusableInTouchMode(false);
                holder.titleText.setBackgroundResource(R.color.transparent);

            holder.pvText=(TextView)convertView.findViewById(R.id.textView2);
            holder.sponsorText= (TextView) convertView.findViewById(R.id.textView3);
            holder.loveText=(TextView)convertView.findViewById(R.id.textView4);
            holder.nameText=(TextView)convertView.findViewById(R.id.textView_name);
            holder.coverImage=(ImageView)convertView.findViewById(R.id.imageView_videoimg);
            holder.loadingImage=(ImageView)convertView.findViewById(R.id.imageView_videoimg_1);
            holder.deleteButton=(ImageView)convertView.findViewById(R.id.imageView_video_delete);
            holder.editButton=(ImageView)convertView.findViewById(R.id.imageView_title_edit);
            convertView.setTag(holder);
        }else {
            holder =(ViewHolder) convertView.getTag();
        }
        // Data is rebound on every call, whether the row is new or recycled.
        final MineXStar event = mlist.get(position);
            holder.titleText.setText(event.getTitle());
            holder.nameText.setText(event.getNickname());
            holder.pvText.setText(String.valueOf(event.getPv()));
            holder.sponsorText.setText(String.valueOf(event.getSponsor_total()));
            holder.loveText.setText(String.valueOf(event.getLove_total()));
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            int width = dm.widthPixels;
            // Cover height keeps a 16:9 ratio to the screen width, dividing first: a 1080-pixel
            // width gives 1080/16 = 67, times 9 = 603 pixels.
            holder.coverImage.setLayoutParams(new RelativeLayout.LayoutParams(width, (width/16)*9));
            ImageView loadingImage=(ImageView)convertView.findViewById(R.id.imageView_videoimg_1);
            // The image loader gets the same size as the layout, along with the row's loading
            // image view.
            mAbImageLoader.display(holder.coverImage,loadingImage, event.getVideo_cover(), width, (width/16)*9);

        // A new listener is set on each bind and captures this row's event, so a recycled delete
        // button targets the item it now shows. The video is removed only on the dialog's positive
        // button; the negative button just closes the dialog.
        holder.deleteButton. setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AbDialogUtil.showAlertDialog(context, "删除确认？", "删除后不可复原", new AbAlertDialogFragment.AbDialogOnClickListener() {
                    @Override
                    public void onPositiveClick() {
                        deleteVideoHttp(event.get_id());
                    }

                    @Override
                    public void onNegativeClick() {
                        AbDialogUtil.removeDialog(context);
                    }
                });

            }
        });
        // A final copy is needed because holder is assigned in both branches and so cannot be
        // captured by the anonymous listener.
        final ViewHolder finalHolder = holder;
        holder.editButton. setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Puts the title into edit mode: focusable and enabled, cursor after the last
                    // character, white background with black text, then focus requested so typing
                    // goes to it.
                    finalHolder.titleText.setFocusable(true);
                    finalHolder.titleText.setEnabled(true);
                    finalHolder.titleText.setFocusableInTouchMode(true);
                    finalHolder.titleText.setSelection(finalHolder.titleText.getText().length());
                    finalHolder.titleText.setBackgroundResource(R.color.white);
                    finalHolder.titleText.setTextColor(Color.BLACK);
                    finalHolder.titleText.requestFocus();

                InputMethodManager inputMethodManager = ((InputMethodManager) finalHolder.titleText.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE));
                // Toggles the soft keyboard rather than only showing it, so a tap while the
                // keyboard is open hides it.
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
        return convertView;
    }
    /**
     * 设置选中状态
     */
    public void setSelectItem(int position) {
        this.position = position;
    }

    /**
     * 获取当前选中项目
     */
    public int getSelectItem() {
        return position;
    }


    /**
     * Posts the video id to the removal endpoint with the token header. On code 0 it needs a data
     * object, then toasts success and calls xstarHttp to reload the list. Any other code shows the
     * ErryType message for that code, or a generic failure text, and closes the dialog. A missing
     * data object or other JSON error is only printed, and no reload happens.
     */
    public void deleteVideoHttp(String id) {
        lists.clear();
        contentTypeHeader = new HashMap<>();
        authHeader = new HashMap<>();
        contentTypeHeader.put("name", "Content-Type");
        contentTypeHeader.put("value", "application/x-www-form-urlencoded");
        authHeader.put("name", "Authen");
        // The header value is the word Authen, a space, then the stored token, read again on every
        // call so a changed token is used.
        authHeader.put("value", "Authen " + PreferenceUtil.getInstance(context).getToken());
        lists.add(authHeader);
        lists.add(contentTypeHeader);
        AbRequestParams paramss = new AbRequestParams();//AbRequestParams 是个类似于Map的键值对形式
        paramss.put("video_id", id);
        mAbHttpUtil.post(HttpConfig.VIDEO_REMOVE, paramss, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                // Shown when the request starts; onFinish removes it, and so does the failure
                // path.
                AbDialogUtil.showProgressDialog(context, 0, "正在加载...");

            }
            @Override
            public void onSuccess(int statusCode, String content) {

                // An empty body shows a no-data toast and skips parsing.
                if(!content.equals("")){
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        int code = jsonObject.getInt("code");

                        if(code==0){
                            JSONObject dataObject = jsonObject.getJSONObject("data");
                            AbToastUtil.showToast(context, "删除成功");
                            xstarHttp();
                        }else {
                            if (ErryType.ErryType(String.valueOf(code)) != null)
                                Toast.makeText(context, ErryType.ErryType(String.valueOf(code)), Toast.LENGTH_SHORT).show();
                            else {
                                Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
                            }
                            AbDialogUtil.removeDialog(context);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                else {
                    AbToastUtil.showToast(context, "没数据");
                }

            }




            @Override
            public void onFailure(int statusCode, String content, Throwable error) {

                AbDialogUtil.removeDialog(context);
            }
            @Override
            public void onFinish() {

                AbDialogUtil.removeDialog(context);
            }

        },lists);
    }
    /**
     * Loads page 1 with at most 10 videos for the given id, which is sent as the xstar query
     * parameter. On code 0 it replaces mlist with the parsed items and calls notifyDataSetChanged
     * so the rows redraw. Other codes toast the mapped or generic error.
     */
    public void VideosHttp(String id){
        lists.clear();
        contentTypeHeader = new HashMap<>();
        authHeader = new HashMap<>();
        contentTypeHeader.put("name", "Content-Type");
        contentTypeHeader.put("value", "application/x-www-form-urlencoded");
        authHeader.put("name", "Authen");
        authHeader.put("value", "Authen " + PreferenceUtil.getInstance(context).getToken());
        lists.add(authHeader);
        lists.add(contentTypeHeader);
        AbRequestParams paramss = new AbRequestParams();//AbRequestParams 是个类似于Map的键值对形式
        paramss.put("xstar", id);
        paramss.put("page", 1);
        paramss.put("limit", 10);
        mAbHttpUtil.get(HttpConfig.VIDEO_QUERY, paramss, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, String content) {
                if(!content.equals("")){
                    try {

                        JSONObject jsonObject = new JSONObject(content);
                        int code = jsonObject.getInt("code");
                        // The dialog closes as soon as the body parses, before the code is
                        // checked.
                        AbDialogUtil.removeDialog(context);
                        if(code==0){
                            final JSONArray inforArray = jsonObject.getJSONArray("data");
                            // The list is cleared before parsing. If an item lacks a field, the
                            // JSONException stops the loop, mlist keeps only the items parsed so
                            // far, and the catch below calls notifyDataSetChanged.
                            mlist.clear();
                            for(int i=0;i<inforArray.length();i++){
                                MineXStar minexstar=new MineXStar();
                                JSONObject infor = inforArray.getJSONObject(i);
                                // Each item must carry a nested "xstar" object with a nickname.
                                // The title, cover, _id, video_src and the three counters are also required.
                                String nickname=infor.getJSONObject("xstar").getString("nickname");
                                String title=infor.getString("title");
                                String video_cover=infor.getString("video_cover");
                                String videoJsonId=infor.getString("_id");
                                int pv=infor.getInt("pv");
                                int sponsor_total=infor.getInt("sponsor_total");
                                int love_total=infor.getInt("love_total");

                                minexstar.set_id(videoJsonId);
                                minexstar.setVideo_cover(video_cover);
                                minexstar.setNickname(nickname);
                                minexstar.setTitle(title);
                                minexstar.setPv(pv);
                                minexstar.setSponsor_total(sponsor_total);
                                minexstar.setLove_total(love_total);
                                minexstar.setVideo_src(infor.getString("video_src"));
                                mlist.add(minexstar);
                            }
                            notifyDataSetChanged();

                        }else {

                            if (ErryType.ErryType(String.valueOf(code)) != null)
                                Toast.makeText(context, ErryType.ErryType(String.valueOf(code)), Toast.LENGTH_SHORT).show();
                            else {
                                Toast.makeText(context, "获取数据失败", Toast.LENGTH_SHORT).show();
                            }
                            AbDialogUtil.removeDialog(context);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Without this call the view could keep drawing items that are no longer
                        // in the cleared or partly refilled mlist.
                        notifyDataSetChanged();
                    }
                }
                else {
                    AbToastUtil.showToast(context, "没数据");
                }

            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // The success path does not run after a network failure, so mlist keeps its
                // previous contents.
                AbToastUtil.showToast(context, "获取X-Star列表失败");
                AbDialogUtil.removeDialog(context);
            }
            @Override
            public void onFinish() {
                AbDialogUtil.removeDialog(context);
            }
        },lists);
    }
    /**
     * Fetches the current user's X-Star record, with no query parameters, to find the user id
     * whose videos are then loaded. The _id, name, info, cover, account_bank, account_card_no and
     * state fields and a user_id object are required; advice is read only when present.
     */
    public void xstarHttp(){
        lists.clear();
        contentTypeHeader = new HashMap<>();
        authHeader = new HashMap<>();
        contentTypeHeader.put("name", "Content-Type");
        contentTypeHeader.put("value", "application/x-www-form-urlencoded");
        authHeader.put("name", "Authen");
        authHeader.put("value", "Authen " + PreferenceUtil.getInstance(context).getToken());
        lists.add(authHeader);
        lists.add(contentTypeHeader);

        mAbHttpUtil.get(HttpConfig.CURRENTUSER_XSTAR,null,new AbStringHttpResponseListener() {


            @Override
            public void onSuccess(int statusCode, String content) {
                if(!content.equals("")){
                    try {

                        JSONObject jsonObject = new JSONObject(content);
                        int code = jsonObject.getInt("code");

                        if(code==0){
                            final JSONObject dataObject = jsonObject.getJSONObject("data");
                            XStar xstar = new XStar();
                            xstar.set_id(dataObject.getString("_id"));
                            String name=dataObject.getString("name");
                            xstar.setName(name);
                            String info=dataObject.getString("info");
                            xstar.setInfo(info);
                            String cover=dataObject.getString("cover");
                            xstar.setCover(cover);
                            if(dataObject.has("advice")){
                                String advice=dataObject.getString("advice");
                                xstar.setAdvice(advice);
                            }
                            String account_bank=dataObject.getString("account_bank");
                            xstar.setAccount_bank(account_bank);
                            String account_card_no=dataObject.getString("account_card_no");
                            xstar.setAccount_card_no(account_card_no);
                            int state = dataObject.getInt("state");
                            xstar.setState(state);
                            User user=new User();
                            JSONObject user_idObj = dataObject.getJSONObject("user_id");
                            user.set_id(user_idObj.getString("_id"));
                            String user_id=user_idObj.getString("_id");
                            // The video reload starts here, before nickname and avatar are read,
                            // so a record lacking those still triggers the reload.
                            VideosHttp(user_id);
                            String _id = user_idObj.getString("_id");
                            String nickname=user_idObj.getString("nickname");
                            user.setNickname(nickname);
                            String avatar=user_idObj.getString("avatar");
                            user.setAvatar(avatar);
                        }
                        else {
                            // A nonzero code here shows a fixed message instead of the ErryType
                            // lookup that the other two requests use.
                            AbToastUtil.showToast(context, "X-Star详情失败");
                            AbDialogUtil.removeDialog(context);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                else {
                    AbToastUtil.showToast(context, "没数据");
                }

            }


            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                AbDialogUtil.removeDialog(context);
            }

            @Override
            public void onFinish() {
                AbDialogUtil.removeDialog(context);
            }

        },lists);
    }
    /**
     * Holds a row's child views and is stored on the row with setTag, so recycled rows skip
     * findViewById.
     */
    static class ViewHolder{
        EditText titleText;
        TextView pvText,sponsorText,loveText,nameText;
        ImageView coverImage,loadingImage,deleteButton,editButton;
    }
}
