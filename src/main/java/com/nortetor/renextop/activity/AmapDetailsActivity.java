/*
 * Shows a fixed destination on a 2D map, tracks the device's position with a location client, and
 * hands route planning to an external navigation app. initView reads the destination and labels
 * from intent extras, centres the camera at zoom 15, drops a marker and starts locating every 5000
 * ms. onLocationChanged keeps the latest fix as the route start, and on the first good fix it
 * fills in an estimated driving time. Tapping the right button or the seek icon builds a route URI
 * from the start and the destination and launches that app. The map view's lifecycle calls are
 * forwarded from the activity's own.
 */
package com.nortetor.renextop.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.nortetor.renextop.R;
import com.nortetor.renextop.util.AppUtil;
import com.nortetor.renextop.util.EarthDistance;

import java.text.DecimalFormat;

public class AmapDetailsActivity extends BaseActivity implements LocationSource, AMapLocationListener {

	private MapView mapview;
	private AMap mymap;
	private MarkerOptions markeroption;
	
	/**
	 * Destination coordinates from the intent extras; they default to 0 when the extras are
	 * missing.
	 */
	private double lat=0,lng=0;
	private TextView tv_titlename;
	private ImageView iv_back;
	
	//定位组件
	public AMapLocationClientOption mLocationOption = null;
	private AMapLocationClient mlocationClient = null;
	private boolean isFirstlocate = true;
	private TextView tv_eventlocation;
	private TextView tv_event_location_;
	private String destaddress;
	private String mylocation;

	private RelativeLayout layout_rightbtn;
	private ImageView imageView_seek;
	/**
	 * startlat/startlng hold the most recent fix and feed the route URI; firstlat/firstlng hold
	 * only the fix used for the travel estimate.
	 */
	private double startlat = 0,startlng = 0,firstlat = 0,firstlng = 0;
	private String eventtitle;
	private TextView tv_distance;
	private String eventcity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_amap_details);
		mapview = (MapView) findViewById(R.id.mapview);
		// The MapView must receive onCreate with the saved state before getMap is called in
		// initView.
		mapview.onCreate(savedInstanceState);
		
		initView();
	}

	private void initView()
	{
		setImmerseLayout(findViewById(R.id.layout_comtitle));
		tv_titlename = (TextView) findViewById(R.id.tv_titlename);
		
		lat = getIntent().getDoubleExtra("lat", 0);
		lng = getIntent().getDoubleExtra("lng", 0);
		destaddress = getIntent().getStringExtra("address");
		eventtitle = getIntent().getStringExtra("eventname");
		eventcity = getIntent().getStringExtra("eventcity");
		tv_titlename.setText(eventcity);
		
		iv_back = (ImageView) findViewById(R.id.iv_back);
		
		layout_rightbtn = (RelativeLayout) findViewById(R.id.layout_rightbtn);
		layout_rightbtn.setOnClickListener(this);
		
		
		imageView_seek = (ImageView) findViewById(R.id.imageView_seek);
		imageView_seek.setVisibility(View.VISIBLE);
		imageView_seek.setImageResource(R.mipmap.to_navi);
		imageView_seek.setOnClickListener(this);
		
		iv_back.setOnClickListener(this);
		
		tv_event_location_ = (TextView) findViewById(R.id.tv_event_location_);
		tv_event_location_.setText(eventtitle);
		
		tv_eventlocation = (TextView) findViewById(R.id.tv_eventlocation);
		
		// An address longer than 4 characters is shown as is. A shorter one is replaced by a
		// placeholder label, and destaddress becomes a generic name that is later sent as the
		// route's destination name.
		if(destaddress.length() > 4)
		{
			tv_eventlocation.setText(destaddress);
		}
		else
		{
			tv_eventlocation.setText("暂无详细地址");
			destaddress = "目的地";
			
		}
		
		if (mymap == null) 
		{
			mymap = mapview.getMap();
		}
		
		tv_distance = (TextView) findViewById(R.id.tv_distance);
		
		mymap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 15));
		
		markeroption = new MarkerOptions();
		markeroption.position(new LatLng(lat, lng));
		markeroption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.amap_marker));
		mymap.addMarker(markeroption);
		
		// The listener is registered before startLocation, so no fix is delivered without a
		// receiver.
		mlocationClient = new AMapLocationClient(this);
		//初始化定位参数
		mLocationOption = new AMapLocationClientOption();
		mlocationClient.setLocationListener(this);
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		// 设置定位间隔,单位毫秒
		mLocationOption.setInterval(5000);
		// 设置定位参数
		mlocationClient.setLocationOption(mLocationOption);
		mlocationClient.startLocation();
		
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.layout_rightbtn:
		case R.id.imageView_seek:
			// Both the right button and the seek icon open the route. A toast is shown instead
			// when the package lookup fails.
			if(isInstallByread("com.autonavi.minimap"))
			{
				// The URI carries the latest fix as the start point and mylocation as its name,
				// followed by fixed trailing parameters that are passed through unchanged.
				Intent intent = new Intent("android.intent.action.VIEW", android.net.Uri.parse(



				"androidamap://route?sourceApplication="
						+ "Renextop&slat="
					+ startlat
					+ "&slon="
					+ startlng
					+ "&sname="
					+ mylocation
					+ "&dlat="
					+ lat
					+
						"&dlon="+lng+
						"&dname="
					+ destaddress+
						"&dev=0&m=0&t=1"
				));

			    intent.addCategory(Intent.CATEGORY_DEFAULT);
				// Setting the package sends the intent straight to that app instead of offering a
				// chooser.
				intent.setPackage("com.autonavi.minimap");
			     startActivity(intent); 
				
			}
			else
			{
				AppUtil.showToast(this, "你还没有安装高德地图");
			}
			
			break;
		
		default:
			break;
		}
	}
	
	  /**
	   * The app counts as installed when the package manager knows the package (the manifest's
	   * queries make it visible).
	   */
	  private boolean isInstallByread(String packageName) {  
		  
		  try {
			  getPackageManager().getPackageInfo(packageName, 0);
			  return true;
		  } catch (PackageManager.NameNotFoundException e) {
			  return false;
		  }
	  }
	
	
	/**
	 * 方法必须重写 
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) 
	{
		super.onSaveInstanceState(outState);
		mapview.onSaveInstanceState(outState);
	}

	/**
	 * These are left empty; positions arrive through the AMapLocationClient listener registered in
	 * initView.
	 */
	@Override
	public void activate(OnLocationChangedListener onLocationChangedListener) {
	}

	@Override
	public void deactivate() {
	}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		
		
		if (aMapLocation != null) 
		{
			// Only fixes with error code 0 are used; any other fix is ignored and the previous
			// start point is kept.
			if (aMapLocation != null
					&& aMapLocation.getErrorCode() == 0) 
			{
				startlat = aMapLocation.getLatitude();
				startlng = aMapLocation.getLongitude();
				// Country plus address, used as the start name in the route URI.
				mylocation = aMapLocation.getCountry() + aMapLocation.getAddress();
				
				//只计算一次距离
				if(isFirstlocate)
				{
					firstlat = startlat;
					firstlng = startlng;
					double dis = EarthDistance.DistanceOfTwoPoints(firstlat, firstlng, lat, lng);
					double bycar;//汽车行驶的时间，单位小时
					DecimalFormat df1=new DecimalFormat("###.0");
					DecimalFormat df = new DecimalFormat("###");
					// Travel hours are estimated at 70 per 1000 units of distance above 30000,
					// otherwise at twice the distance over 30 per 1000. For example, dis = 100000
					// gives 100000/70000 ≈ 1.43, and dis = 6000 gives 12000/30000 = 0.4.
					if (dis>30000) 
					{
						bycar = dis/(70*1000);
					}
					else 
					{
						bycar = (dis*2)/(30*1000);
					}
					
					
					
					//判断单位：小时h
					if(bycar >= 1)
					{
						df1.format(bycar);
						tv_distance.setText(df.format(Math.floor(bycar))+"h"+Math.round((bycar - Math.floor(bycar))*60) + "m");
					}
					//单位：分钟
					else
					{
						tv_distance.setText(df.format(60*bycar)+"min");
					}
					
					// Clearing the flag means later fixes only move the route start point; the
					// distance text stays fixed.
					isFirstlocate = false;
				}
				
			   }

			}
		
	}

	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		mapview.onDestroy();
		// The location client is destroyed along with the map so updates stop when the screen
		// closes.
		mlocationClient.onDestroy();
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		//方法必须重写
		mapview.onResume();
	}
	/**
	 * 方法必须重写
	 * */
	@Override
	protected void onPause() 
	{
		super.onPause();
		mapview.onPause();
	}

}
