/*
 * Lets the user pick two ID images from the gallery, one per slot (request code 1 for the front, 2
 * for the back), shows a downsampled preview of each and uploads the file to Qiniu storage. A pick
 * goes through onActivityResult, which checks the file extension, decodes the preview and calls
 * qiniuHttp with the slot number. qiniuHttp fetches an upload token from the app server and hands
 * it on through the uptoken field to qiniuPicture. qiniuPicture uploads the file named by the
 * shared uri field on a background thread, and a 200 response stores the returned key in frontKey
 * or backKey. Save returns both keys to the caller only once both slots hold one.
 */
package com.nortetor.renextop.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.ImageColumns;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.image.AbImageLoader;
import com.ab.util.AbDialogUtil;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.nortetor.renextop.R;
import com.nortetor.renextop.app.HttpConfig;
import com.nortetor.renextop.entity.SportType;
import com.nortetor.renextop.util.PreferenceUtil;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadPictureActivity extends BaseActivity implements View.OnClickListener {
    private ImageView selectImage_z = null;
    private ImageView selectImage_f = null;
    
    /**
     * Extra names under which the result intent carries the stored front and back keys.
     */
    public static final String XSTAR_PICTURE1 = "XSTAR_PICTURE1";
    public static final String XSTAR_PICTURE2 = "XSTAR_PICTURE2";

    private TextView tv_photo_ok_z = null;
    private TextView tv_photo_ok_f = null;
    
    private TextView tv_photo_ok_z_gone=null;
    private TextView tv_photo_ok_f_gone=null;

    private TextView tv_photo_geshu = null;
    private TextView tv_save = null;
    private TextView tv_goback = null;

    /**
     * Holds the path of the last accepted pick; the invalid-image dialog clears it when dismissed.
     */
    private String picPath = null;
    private String str_img_z = null;
    private String str_img_f = null;


    private float scaleWidth = 1;
    private float scaleHeight = 1;

    ArrayList<SportType> lists = null;

    /**
     * Request headers for the token call, one map per header with "name" and "value" entries;
     * qiniuHttp clears and refills the list each time.
     */
    private List<Map> list = new ArrayList<Map>();
    private Map<String, String> map = null;
    private Map<String, String> map_1 = null;
    /**
     * Read from the launching intent with -1 as the default; only the value 2 selects the second
     * title text, and any other value selects the first.
     */
    private int type_x_star;


    private AbHttpUtil mAbHttpUtil = null;

    private TextView textView1;
    private AbImageLoader mAbImageLoader = null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before setContentView, or Android throws when the
        // feature is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_join_xstar_uploading_picture);
        mAbHttpUtil = AbHttpUtil.getInstance(this);
        mAbHttpUtil.setTimeout(2000);
        setImmerseLayout(findViewById(R.id.layout_commtitle));
        type_x_star = getIntent().getIntExtra("type_x_star", -1);
        textView1 = (TextView) findViewById(R.id.textView1);
        selectImage_z = (ImageView) findViewById(R.id.img_selectImage_z);
        selectImage_f = (ImageView) findViewById(R.id.img_selectImage_f);
        tv_photo_ok_z = (TextView) findViewById(R.id.tv_photo_ok_z);
        tv_photo_ok_z_gone = (TextView) findViewById(R.id.tv_photo_ok_z_gone);
        tv_photo_ok_f = (TextView) findViewById(R.id.tv_photo_ok_f);
        tv_photo_ok_f_gone = (TextView) findViewById(R.id.tv_photo_ok_f_gone);
        
        tv_photo_geshu = (TextView) findViewById(R.id.tv_photo_geshu);
        tv_save = (TextView) findViewById(R.id.tv_save);
        tv_goback = (TextView) findViewById(R.id.tv_goback);
        if (type_x_star != 2) {
            textView1.setText("申请成为X-Star");
        } else {
            textView1.setText("更新X-Star");
        }
        selectImage_z.setOnClickListener(this);
        selectImage_f.setOnClickListener(this);
        tv_save.setOnClickListener(this);
        tv_goback.setOnClickListener(this);
        // Stored image addresses, empty by default; "DOWN" fills the back preview and "UP" fills
        // the front preview, and an empty value leaves that view as laid out.
        String down = PreferenceUtil.getInstance(this).getString("DOWN", "");
        String up = PreferenceUtil.getInstance(this).getString("UP", "");
        mAbImageLoader = AbImageLoader.getInstance(this);
        if (!down.equals("")) {
            mAbImageLoader.display(selectImage_f, down);
        }
        if (!up.equals("")) {
            mAbImageLoader.display(selectImage_z, up);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_selectImage_z:
                // The request code tells onActivityResult which slot the picked image belongs to:
                // 1 is the front, 2 is the back.
                Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                startActivityForResult(intent, 1);
                break;
            case R.id.img_selectImage_f:
                Intent intent2 = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent2.setType("image/*");
                startActivityForResult(intent2, 2);

                break;
            case R.id.tv_goback:
                finish();
                break;
            case R.id.tv_save:
                Intent intent3 = new Intent();
                // Keys are set only by a 200 upload response, so this blocks saving until both
                // uploads have succeeded, and shows a toast instead.
                if (frontKey==null||backKey==null) {
                    Toast.makeText(this, "请完成身份证上传", Toast.LENGTH_SHORT).show();
                }else {
                    intent3.putExtra(XSTAR_PICTURE1, frontKey+"");
                    intent3.putExtra(XSTAR_PICTURE2, backKey+"");
                    setResult(RESULT_OK, intent3);
                    finish();
                }
                
                break;
        }

    }



    Bitmap bitmap;
    String frontKey;
    String backKey;
    /**
     * Builds the auth and content-type headers and requests an upload token. picType is captured
     * by the listener so the upload and its completion know which slot to fill.
     */
    public void qiniuHttp(final int picType) {
        list.clear();
        map_1 = new HashMap<String, String>();
        map = new HashMap<String, String>();
        map_1.put("name", "Content-Type");
        map_1.put("value", "application/x-www-form-urlencoded");
        map.put("name", "Authen");
        // The header value is the literal prefix "Authen " followed by the token saved in
        // preferences.
        map.put("value", "Authen " + PreferenceUtil.getInstance(this).getToken());
        list.add(map);
        list.add(map_1);
        mAbHttpUtil.get(HttpConfig.QINIU, null, new AbStringHttpResponseListener() {
            // 获取数据成功会调用这里
            @Override
            public void onSuccess(int statusCode, final String content) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // The token must be in the field before qiniuPicture is called, because the
                    // upload thread copies it from there when it starts.
                    uptoken = jsonObject.getString("uptoken");

                    // The upload reads the file through the uri field; the bitmap argument is
                    // passed along but the upload does not read it.
                    qiniuPicture(bitmap, picType);
                } catch (JSONException e) {
                    // Malformed JSON or a missing "uptoken" entry ends here, so no upload starts
                    // and the slot keeps its previous key.
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart() {
                // The progress dialog opened here is removed both on failure and on finish, so it
                // closes whichever way the request ends.
                AbDialogUtil.showProgressDialog(UploadPictureActivity.this, 0, "正在加载...");
            }

            @Override
            public void onFailure(int arg0, String arg1, Throwable arg2) {
            	AbDialogUtil.removeDialog(UploadPictureActivity.this);
            }

            @Override
            public void onFinish() {
            	AbDialogUtil.removeDialog(UploadPictureActivity.this);
            }
        }, list);

    }

    /**
     * Decodes the image file at the given path with inSampleSize 5, which the decoder rounds down
     * to 4: a 4000x3000 photo becomes about 1000x750. It returns null when the file cannot be
     * opened.
     */
    public static Bitmap getLoacalBitmap1(String url) {
        try {
            FileInputStream fis = new FileInputStream(url);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inDither = false; // Disable Dithering mode
            // A null config lets the decoder choose the pixel format.
            opts.inPreferredConfig = null; // Set default decoding mode
            opts.inSampleSize = 5;
            return BitmapFactory.decodeStream(fis, null, opts);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
    
    /**
     * Resolves a Uri to a file path. A null Uri gives null. A Uri with no scheme or a file scheme
     * gives its path. A content Uri gives the DATA column of the first row of the query. Any other
     * scheme, an empty cursor or a missing column gives null.
     */
    public static String getRealFilePath( final Context context, final Uri uri ) {
        if ( null == uri ) return null;
        final String scheme = uri.getScheme();
        String data = null;
        if ( scheme == null )
            data = uri.getPath();
        else if ( ContentResolver.SCHEME_FILE.equals( scheme ) ) {
            data = uri.getPath();
        } else if ( ContentResolver.SCHEME_CONTENT.equals( scheme ) ) {
            Cursor cursor = context.getContentResolver().query( uri, new String[] { ImageColumns.DATA }, null, null, null );
            if ( null != cursor ) {
                if ( cursor.moveToFirst() ) {
                    int index = cursor.getColumnIndex( ImageColumns.DATA );
                    if ( index > -1 ) {
                        data = cursor.getString( index );
                    }
                }
                cursor.close();
            }
        }
        return data;
    }

    /**
     * uri holds the latest pick and is shared with the upload thread; uri1 and uri2 remember the
     * pick for each slot.
     */
    private Uri uri;
    private Uri uri1;
    private Uri uri2;
    @SuppressLint("ResourceAsColor")
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // A cancelled pick returns another result code and changes nothing.
        if (resultCode == RESULT_OK) {

            uri = data.getData();

            try {
                String[] projection = { MediaStore.Images.Media.DATA };
                // The path from this query is used only for the extension check; the preview is
                // decoded from getRealFilePath on the same Uri.
                Cursor cursor = managedQuery(uri, projection, null, null, null);
                if (cursor != null) {
                    ContentResolver cr = this.getContentResolver();
                    int colunm_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    String path = cursor.getString(colunm_index);
                    /*** 
                     * 判断文件的后缀名，只有是 jpg 或 png 格式才继续处理
                     */
                    if (path.endsWith("jpg") || path.endsWith("png")) {
                        picPath = path;
                        Bitmap bitmap = getLoacalBitmap1(getRealFilePath(this,uri));
                        // Slot 1 updates its views before starting the token request and slot 2
                        // after; the request runs asynchronously either way.
                        switch (requestCode) {
                            case 1:
                                uri1 = uri;
                                tv_photo_ok_z_gone.setVisibility(View.VISIBLE);
                                tv_photo_ok_z_gone.setText("正在上传...");
                                selectImage_z.setImageBitmap(bitmap);
                                
                                qiniuHttp(1);
                                break;
                            case 2:
                                uri2 = uri;
                                qiniuHttp(2);
                               
                                selectImage_f.setImageBitmap(bitmap);
                                tv_photo_ok_f_gone.setVisibility(View.VISIBLE);
                                tv_photo_ok_f_gone.setText("正在上传...");

                                break;
                            default:
                                break;
                        }
                    } else {
                        alert();
                    }
                } else {
                    alert();
                }
            } catch (Exception e) {

            }

        }
        // The superclass is called for every result, whether it was OK or not.
        super.onActivityResult(requestCode, resultCode, data);
    }

    String uptoken;

    /**
     * Runs the upload on a new thread. The file path is resolved from uri when the thread runs, so
     * uri must still hold this slot's pick by then. The null key lets the storage service choose
     * the name, which comes back in the response JSON.
     */
    public void qiniuPicture(final Bitmap bmp, final int picType) {
        
        new Thread(new Runnable() {
            @Override
            public void run() {
                UploadManager uploadManager = new UploadManager();
                String key = null;
                String token = uptoken;
                uploadManager.put(getRealFilePath(UploadPictureActivity.this,uri),key, token,
                        new UpCompletionHandler() {
                            @Override
                            public void complete(String s, ResponseInfo responseInfo, JSONObject jsonObject) {
                                System.out.println(jsonObject + "====responseInfo======");
                                try {
                                    // A null response body gives a null key, so even a 200
                                    // response would leave that slot's key null.
                                    String storedKey = jsonObject == null ? null : jsonObject.getString("key");
                                    System.out.println(storedKey + "==================");
                                    // Only a 200 response records the key for its slot. Any other
                                    // status leaves frontKey or backKey unchanged and shows a failure
                                    // toast.
                                    if (responseInfo.statusCode == 200) {
                                        System.out.println(uri1 + "========uri1=====");
                                        if (picType == 1) {
                                            frontKey = storedKey;
                                            tv_photo_ok_z.setVisibility(View.GONE);
                                            tv_photo_ok_z_gone.setText("上传成功");
                                            // Sets an interim result holding only this slot's key;
                                            // pressing save replaces it with an intent holding
                                            // both keys.
                                            Intent intent3 = new Intent();
                                            intent3.putExtra(XSTAR_PICTURE1, frontKey);
                                            setResult(RESULT_OK, intent3);
                                        } else {
                                            backKey = storedKey;
                                            tv_photo_ok_f.setVisibility(View.GONE);
                                            tv_photo_ok_f_gone.setText("上传成功");
                                            Intent intent3 = new Intent();
                                            intent3.putExtra(XSTAR_PICTURE2, backKey);
                                            setResult(RESULT_OK, intent3);
                                        }

                                        // The count shown is the slot number: 1 after a front
                                        // upload and 2 after a back upload.
                                        tv_photo_geshu.setText("点击上图上传身份证  （" + picType + "/2）");
                                    } else {
                                        Toast.makeText(getApplication(), "上传失败", Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, null);
            }
        }).start();
    }


    /**
     * Shows the invalid-image dialog for rejected picks; confirming it clears picPath.
     */
    private void alert() {
        Dialog dialog = new AlertDialog.Builder(this).setTitle("提示").setMessage("您选择的不是有效的图片").setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                picPath = null;
            }
        }).create();
        dialog.show();
    }

    /**
     * Encodes a bitmap as PNG bytes; PNG is lossless, so the quality value 100 does not change the
     * output.
     */
    public byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }
}
