/*
 * Shows a product detail screen with an auto-rotating image banner, a title bar that fades in as
 * the page scrolls, two product lists and a chain of bottom popups for placing an order. onCreate
 * sets up the shared ImageLoader and builds the banner from getBannerAd, then starts a background
 * timer. The timer thread only advances currentItem and posts to a main-thread Handler, which
 * moves the ViewPager; the pager's page listener then updates the caption texts and dots. The
 * scroll listener is attached only after the first layout reports the banner height, which drives
 * the title fade. Either order button opens the size popup, whose confirm leads to the order info
 * popup, and from there the address, amount detail and payment popups open.
 */
package com.nortetor.renextop.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.nortetor.renextop.R;
import com.nortetor.renextop.adapter.ShopAmountDetailsAddrAdapter;
import com.nortetor.renextop.adapter.ShopCartDestAddrAdapter;
import com.nortetor.renextop.adapter.StoreEventGridAdapter;
import com.nortetor.renextop.adapter.StoreEventHorizantalListAdapter;
import com.nortetor.renextop.adapter.StoreProductDetailListViewAdapter;
import com.nortetor.renextop.entity.AdEventBean;
import com.nortetor.renextop.view.GradationScrollView;
import com.nortetor.renextop.view.HorizontalListView;
import com.nortetor.renextop.view.IconTextView;
import com.nortetor.renextop.view.MyListView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Also receives scroll callbacks from GradationScrollView, which are registered in initListeners
 * once the banner has been laid out.
 */
public class ShopClassifyProductDetailActivity extends BaseActivity implements
		GradationScrollView.ScrollViewListener {

	// 图片缓存目录
	public static String IMAGE_CACHE_PATH = "imageloader/CacheCPD";

	/**
	 * The call order matters: the ImageLoader must be configured and options built before
	 * initView, because addDynamicView calls displayImage with them, and initView must fill
	 * imageViews before startAd's timer reads its size.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_classify_product_detail);
		context = this;
		initImageLoader();
		mImageLoader = ImageLoader.getInstance();
		// The same placeholder banner is used while loading, for an empty URI and on failure, so a
		// banner slot never shows blank. RGB_565 uses two bytes per pixel instead of four, which
		// halves bitmap memory.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.mipmap.top_banner_android)
				.showImageForEmptyUri(R.mipmap.top_banner_android)
				.showImageOnFail(R.mipmap.top_banner_android)
				.cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY).build();
		initView();
		// Runs last so that the first timer tick finds imageViews already populated.
		startAd();

	}

	/**
	 * Index of the banner page to show. It is written by the timer thread in ScrollTask and by the
	 * main thread in onPageSelected, so a manual swipe becomes the point the auto-rotation
	 * continues from.
	 */
	private int currentItem = 0;

	/**
	 * 轮播图相关
	 */
	// 轮播banner的数据
	private List<AdEventBean> adList;
	// 轮播banner的imageview控件集合
	private List<ImageView> imageViews;
	// 轮播的ViewPager控件
	private ViewPager adViewPager;
	// 轮播banner的小圆点
	private List<View> dots;
	// 轮播banner的小圆点的线性布局
	private List<View> dotList;
	/**
	 * Five fixed dot views from the layout. Banner entry i uses dot i, so the banner can hold at
	 * most five entries.
	 */
	private View dot0, dot1, dot2, dot3, dot4;
	// 轮播banner的标题
	private TextView tv_banner_title;
	// 轮播banner的约定时间
	private TextView tv_date;
	// 轮播banner话题人物来源
	private TextView tv_topic_from;
	// 轮播banner话题内容
	private TextView tv_topic;
	/** 图片加载类 */
	private ImageLoader mImageLoader;
	/** 图片显示配置 */
	private DisplayImageOptions options;

	private LinearLayout ll_hide_and_show_title;
	private RelativeLayout rl_hide_and_show_title;
	private GradationScrollView shop_event_scroll_view;
	private TextView tv_hide_and_show_title, tv_hide_and_show_back;

	// ////////////////////////////////////////
	// 底部商城模块
	// ////////////////////////////////////////

	// 加入订单，立即预约
	private LinearLayout ll_add_order_car, ll_order_now;
	private ImageView image_view_pic;
	// 添加轮播图
	private LinearLayout ll_banner_shop_event;
	private ViewPager vp;

	private StoreEventHorizantalListAdapter mStoreEventHorizantalListAdapter;
	// 本周热门活动
	private HorizontalListView my_horizontal_scrollview;
	// 推荐活动
	private MyListView my_grid_shop_event;
	private StoreEventGridAdapter mStoreEventGridAdapter;
	private StoreProductDetailListViewAdapter mStoreProductDetailListViewAdapter;
	private Handler handlerAdapter;

	private ListView lv_concern_list;
	private ListView lv_product_detail_list;

	private View destsizeView, destaddrView, confirmpayView, editaddrView,
			totaldetailsView, orderinfoview;
	private TextView tv_title, tv_back, tv_s, tv_m, tv_l, tv_xl,
			tv_addsizerconfirm, tv_topay, tv_commitorder, tv_my_address;
	private IconTextView itv_backtoforward, itv_backtoaddr, itv_backtoorder;
	private ListView lv_addr;
	/**
	 * Banner height in pixels, set on the first global layout; it stays 0 until then, which is why
	 * the scroll listener is attached only after it is read.
	 */
	private int imageHeight;
	/**
	 * Each popup is rebuilt on every call to its show method, while its inflated content view is
	 * cached in the matching View field and reused.
	 */
	private PopupWindow destsizepopupwindow, editaddrpopwindow,
			chooseaddrpopwindow, confirmpaypopwindow, amountdetailpopwindow,
			orderinfopopwindow;
	private ListView lv_amountdetails;
	private Button button_add_new_address;

	private RelativeLayout layout_toaddaddr;
	private Context context;

	/**
	 * 初始化控件
	 */
	private void initView() {
		setImmerseLayout(findViewById(R.id.ll_hide_and_show_title));
		// to 轮播区块
		adList = getBannerAd();
		// These lists start empty and are filled in step by addDynamicView, one ImageView and one
		// dot per banner entry.
		imageViews = new ArrayList<ImageView>();
		dots = new ArrayList<View>();
		dotList = new ArrayList<View>();
		dot0 = findViewById(R.id.v_dot0);
		dot1 = findViewById(R.id.v_dot1);
		dot2 = findViewById(R.id.v_dot2);
		dot3 = findViewById(R.id.v_dot3);
		dot4 = findViewById(R.id.v_dot4);
		// Insertion order sets the mapping: position i in the pager lights up dots.get(i) in
		// onPageSelected.
		dots.add(dot0);
		dots.add(dot1);
		dots.add(dot2);
		dots.add(dot3);
		dots.add(dot4);

		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_banner_title = (TextView) findViewById(R.id.tv_banner_title);
		tv_topic_from = (TextView) findViewById(R.id.tv_topic_from);
		tv_topic = (TextView) findViewById(R.id.tv_topic);
		// 标题相关
		ll_hide_and_show_title = (LinearLayout) findViewById(R.id.ll_hide_and_show_title);
		rl_hide_and_show_title = (RelativeLayout) findViewById(R.id.rl_hide_and_show_title);
		tv_hide_and_show_title = (TextView) findViewById(R.id.tv_hide_and_show_title);
		tv_hide_and_show_back = (TextView) findViewById(R.id.tv_hide_and_show_back);

		// 加入订单，立即预约
		ll_add_order_car = (LinearLayout) findViewById(R.id.ll_add_order_car);
		ll_order_now = (LinearLayout) findViewById(R.id.ll_order_now);
		image_view_pic = (ImageView) findViewById(R.id.image_view_pic);

		// The pager is given its adapter before addDynamicView fills imageViews; pages are only
		// instantiated later during layout, when the list is already full.
		adViewPager = (ViewPager) findViewById(R.id.vp);
		// 设置填充ViewPager页面的适配器
		adViewPager.setAdapter(new MyAdapter());

		// 设置一个监听器，当ViewPager中的页面改变时调用
		adViewPager.setOnPageChangeListener(new MyPageChangeListener());
		// addDynamicView needs adList, dots and imageViews to exist, so it must come after the
		// lines above. initListeners only registers a layout callback, so its order here is not
		// critical.
		addDynamicView();
		initListeners();

		tv_title = (TextView) findViewById(R.id.tv_title);
		shop_event_scroll_view = (GradationScrollView) findViewById(R.id.shop_event_scroll_view);
		ll_banner_shop_event = (LinearLayout) findViewById(R.id.ll_banner_shop_event);
		my_horizontal_scrollview = (HorizontalListView) findViewById(R.id.my_horizontal_scrollview);

		// handler is a field initialised when the activity object is built, so it is already
		// non-null when passed here.
		mStoreEventHorizantalListAdapter = new StoreEventHorizantalListAdapter(
				context, handler);
		my_horizontal_scrollview
				.setAdapter(mStoreEventHorizantalListAdapter);
		my_grid_shop_event = (MyListView) findViewById(R.id.my_grid_shop_event);
		mStoreProductDetailListViewAdapter = new StoreProductDetailListViewAdapter(
				context, handlerAdapter);
		my_grid_shop_event.setAdapter(mStoreProductDetailListViewAdapter);

		// Passing this routes these four taps to onClick below.
		image_view_pic.setOnClickListener(this);
		ll_add_order_car.setOnClickListener(this);
		ll_order_now.setOnClickListener(this);
		tv_hide_and_show_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dispatches on view id. The cart button and the book-now button both open the same size
		// popup; they differ only in the branch label.
		switch (v.getId()) {
		case R.id.image_view_pic:// 查看商品
			Intent it = new Intent(context, ShopProductNameActivity.class);
			startActivity(it);
			break;
		case R.id.tv_hide_and_show_back:// 返回
			finish();
			break;
		// 加入订单
		case R.id.ll_add_order_car:
			destSizePopupWindow();
			break;
		// 立即预约
		case R.id.ll_order_now:
			destSizePopupWindow();
			break;

		default:
			break;
		}
	}

	/**
	 * 切换轮播图的handler
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs on the main thread, so it is the only place the ViewPager is moved for
			// auto-rotation. It reads whatever currentItem the timer last wrote.
			adViewPager.setCurrentItem(currentItem);
		}
	};

	// 初始化ImageLoader
	private void initImageLoader() {
		// Configures the process-wide ImageLoader singleton, which must happen before any
		// displayImage call. The memory cache is capped at 12 * 1024 * 1024 = 12,582,912 bytes,
		// and LIFO makes the most recently requested image load first.
		StorageUtils.getOwnCacheDirectory(
				getApplicationContext(), IMAGE_CACHE_PATH);// 获取到缓存的目录地址
		// 创建配置ImageLoader(可以不写)
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.build();
		// 创建配置ImageLoader(所有的选项都是可选的,只使用那些你真的想定制)，这个可以设定在APPLACATION里面，设置为全局的配置参数
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this).defaultDisplayImageOptions(defaultOptions)
				// 开始构建
				.memoryCache(new LruMemoryCache(12 * 1024 * 1024)) // 解决同一地址的图片在加载时不在重新加载。
				.memoryCacheSize(12 * 1024 * 1024).threadPriority(3) // 设置线程的优先级
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();

		// 全局初始化此配置
		ImageLoader.getInstance().init(config);
	}

	/**
	 * 添加动态的view
	 */
	private void addDynamicView() {
		// 动态添加图片和下角标
		for (int i = 0; i < adList.size(); i++) {
			// 初始化图片资源
			ImageView imageView = new ImageView(this);
			// Loads asynchronously into a fresh ImageView that is kept in imageViews. The adapter
			// later reuses these exact views rather than creating new ones.
			mImageLoader.displayImage(adList.get(i).getImgUrl(), imageView,
					options);
			imageView.setScaleType(ScaleType.CENTER_CROP);
			imageViews.add(imageView);
			// 此处用来动态添加可以翻页的小圆点
			dots.get(i).setVisibility(View.VISIBLE);
			// dots.get(i) throws IndexOutOfBoundsException if adList has more than five entries,
			// because only five dots exist.
			dotList.add(dots.get(i));

		}
	}

	@Override
	protected void onResume() {
		// Scrolls back to the top each time the screen returns, so the title fade restarts from
		// transparent.
		shop_event_scroll_view.smoothScrollTo(0, 0);
		super.onResume();
	}

	/**
	 * 开始轮播图切换
	 */
	private void startAd() {

		// A single-thread scheduler, so ticks never overlap. The first tick comes after 1 second,
		// then one every 5 seconds.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// 1秒后开始，每5秒钟切换一次图片显示
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 5,
				TimeUnit.SECONDS);
	}

	/**
	 * 滑动试图监听
	 */
	@Override
	public void onScrollChanged(GradationScrollView scrollView, int x, int y,
			int oldx, int oldy) {
		// Maps the vertical offset to title opacity: at 2px or less the bar is transparent,
		// between 2px and the banner height alpha grows linearly, and past the banner it is fully
		// opaque.
		if (y <= 2) {
			// 不滑动
			ll_hide_and_show_title.setBackgroundColor(Color.argb(0,
					225, 225, 225));

		} else if (y > 2 && y <= imageHeight) {
			// Example: with imageHeight 400 and y 100, scale is 0.25 and alpha is 255 * 0.25 =
			// 63.75, which the cast truncates to 63 for both the text and the background.
			float scale = (float) y / imageHeight;
			float alpha = (255 * scale);
			tv_hide_and_show_title.setTextColor(Color.argb((int) alpha, 0, 0, 0));
			ll_hide_and_show_title.setBackgroundColor(Color.argb((int) alpha,
					225, 225, 225));
		} else {
			// Opaque light grey background once the banner has scrolled fully out of view.
			ll_hide_and_show_title.setBackgroundColor(Color.argb(255,
					225, 225, 225));
		}

	}

	/**
	 * 方法: 初始化监听.
	 */
	private void initListeners() {
		// 获得adViewPager的ViewTreeObserver对象
		ViewTreeObserver vto = adViewPager.getViewTreeObserver();
		// 给adViewPager管理的视图树对象设置一个OnGlobalLayoutListener监听器
		vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			// 重写这个方法
			@Override
			public void onGlobalLayout() {
				// 移除OnGlobalLayoutListener监听器
				tv_hide_and_show_title.getViewTreeObserver()
						.removeGlobalOnLayoutListener(this);
				// getHeight returns 0 before layout, so the height is read inside this callback
				// and only then is the scroll listener attached; this keeps the middle branch of
				// onScrollChanged from ever using a height of 0.
				imageHeight = adViewPager.getHeight();
				// 设置滚动监听
				shop_event_scroll_view.setScrollViewListener(ShopClassifyProductDetailActivity.this);
			}
		});
	}

	// 定义一个ScheduledExecutorService
	private ScheduledExecutorService scheduledExecutorService;

	/**
	 * 定义一个任务
	 * 
	 */
	private class ScrollTask implements Runnable {

		@Override
		public void run() {
			// Locks on the pager object so the read-modify-write of currentItem is not interleaved
			// with another ScrollTask run.
			synchronized (adViewPager) {
				// Wraps around the banner. With five images, 4 becomes (4 + 1) % 5 = 0. An empty
				// imageViews would make this throw an ArithmeticException.
				currentItem = (currentItem + 1) % imageViews.size();
				// 通过Handler切换图片
				handler.obtainMessage().sendToTarget();
			}
		}
	}

	@Override
	protected void onStop() {
		// 当Activity不可见的时候停止切换
		super.onStop();
		// Stops the timer once the screen is hidden, so no more page-change messages are posted. A
		// shut-down executor accepts no new tasks.
		scheduledExecutorService.shutdown();
	}

	/**
	 * 内部类 自定义 viewpager 的 adpter
	 */
	private class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// The page count follows adList, so it matches imageViews one for one, since
			// addDynamicView builds one view per entry.
			return adList.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself as the key object, so identity is the
			// right match.
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// Adds the cached ImageView for this position. A view can have only one parent, so
			// destroyItem must remove it before it is added again.
			ImageView iv = imageViews.get(position);
			((ViewPager) container).addView(iv);
			final AdEventBean bean = adList.get(position);
			iv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			return iv;
		}

		/**
		 * Detaches the page view when the pager drops it, which lets instantiateItem re-add the
		 * same instance later.
		 */
		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView((View) arg2);
		}

		@Override
		public void startUpdate(View arg0) {
		}

		@Override
		public Parcelable saveState() {
			// No pager state is saved, so after recreation the pager starts from position 0.
			return null;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public void finishUpdate(View arg0) {
		}
	}

	/**
	 * 当ViewPager中页面的状态发生改变时调用
	 * 
	 */
	private class MyPageChangeListener implements OnPageChangeListener {

		/**
		 * The dot currently shown as focused; it starts at 0, the first page.
		 */
		private int oldPosition = 0;

		/**
		 * This method will be invoked when a new page becomes selected.
		 * position: Position index of the new selected page.
		 */
		@Override
		public void onPageSelected(int position) {
			// Syncs the shared index so the next timer tick advances from the page the user chose,
			// not from the old one.
			currentItem = position;

			AdEventBean adEventBean = adList.get(position);
			tv_banner_title.setText(adEventBean.getTitle());
			tv_date.setText(adEventBean.getDate());
			tv_topic_from.setText(adEventBean.getTopicFrom());
			tv_topic.setText(adEventBean.getTopic());

			// Switches the dots: the previous one goes back to normal and the new one is marked
			// focused, then the position is remembered for the next switch.
			dots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
			dots.get(position).setBackgroundResource(R.drawable.dot_focused);
			oldPosition = position;
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

	}

	// Mock
	public static List<AdEventBean> getBannerAd() {
		// Builds five fixed entries, matching the five dot views. Only the last one has its ad
		// flag set to true.
		List<AdEventBean> adList = new ArrayList<AdEventBean>();

		AdEventBean adEventBean = new AdEventBean();
		adEventBean.setId("108078");
		adEventBean.setDate("3月4日");
		adEventBean.setTitle("我和令计划只是同姓");
		adEventBean.setTopicFrom("阿宅");
		adEventBean.setTopic("我想知道令狐安和令计划有什么关系？");
		adEventBean
				.setImgUrl("http://g.hiphotos.baidu.com/image/w%3D310/sign=bb99d6add2c8a786be2a4c0f5708c9c7/d50735fae6cd7b8900d74cd40c2442a7d9330e29.jpg");
		adEventBean.setAd(false);
		adList.add(adEventBean);

		AdEventBean adEventBean2 = new AdEventBean();
		adEventBean2.setId("108078");
		adEventBean2.setDate("3月5日");
		adEventBean2.setTitle("我和令计划只是同姓");
		adEventBean2.setTopicFrom("小巫");
		adEventBean2.setTopic("“我想知道令狐安和令计划有什么关系？”");
		adEventBean2
				.setImgUrl("http://g.hiphotos.baidu.com/image/w%3D310/sign=7cbcd7da78f40ad115e4c1e2672e1151/eaf81a4c510fd9f9a1edb58b262dd42a2934a45e.jpg");
		adEventBean2.setAd(false);
		adList.add(adEventBean2);

		AdEventBean adDomain3 = new AdEventBean();
		adDomain3.setId("108078");
		adDomain3.setDate("3月6日");
		adDomain3.setTitle("我和令计划只是同姓");
		adDomain3.setTopicFrom("小明");
		adDomain3.setTopic("“我想知道令狐安和令计划有什么关系？”");
		adDomain3
				.setImgUrl("http://e.hiphotos.baidu.com/image/w%3D310/sign=392ce7f779899e51788e3c1572a6d990/8718367adab44aed22a58aeeb11c8701a08bfbd4.jpg");
		adDomain3.setAd(false);
		adList.add(adDomain3);

		AdEventBean adDomain4 = new AdEventBean();
		adDomain4.setId("108078");
		adDomain4.setDate("3月7日");
		adDomain4.setTitle("我和令计划只是同姓");
		adDomain4.setTopicFrom("小软");
		adDomain4.setTopic("“我想知道令狐安和令计划有什么关系？”");
		adDomain4
				.setImgUrl("http://d.hiphotos.baidu.com/image/w%3D310/sign=54884c82b78f8c54e3d3c32e0a282dee/a686c9177f3e670932e4cf9338c79f3df9dc55f2.jpg");
		adDomain4.setAd(false);
		adList.add(adDomain4);

		AdEventBean adDomain5 = new AdEventBean();
		adDomain5.setId("108078");
		adDomain5.setDate("5月8日");
		adDomain5.setTitle("我和令计划只是同姓");
		adDomain5.setTopicFrom("大熊");
		adDomain5.setTopic("“我想知道令狐安和令计划有什么关系？”");
		adDomain5
				.setImgUrl("http://e.hiphotos.baidu.com/image/w%3D310/sign=66270b4fe8c4b7453494b117fffd1e78/0bd162d9f2d3572c7dad11ba8913632762d0c30d.jpg");
		adDomain5.setAd(true);
		adList.add(adDomain5);

		return adList;
	}

	/******************************** 底部弹出菜单 ************************************/

	private void destAddrPopupWindow() {
		// Address list popup, opened from the order info popup; its add row opens the edit address
		// popup. It reuses the itv_backtoforward field, overwriting the reference set by
		// destSizePopupWindow.
		if (destaddrView == null) {
			destaddrView = LayoutInflater.from(this).inflate(
					R.layout.popupwindow_destaddr, null);
		}

		itv_backtoforward = (IconTextView) destaddrView
				.findViewById(R.id.itv_backtoforward);
		itv_backtoforward.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (chooseaddrpopwindow.isShowing()) {
					chooseaddrpopwindow.dismiss();
				}
			}
		});

		lv_addr = (ListView) destaddrView.findViewById(R.id.lv_addr);
		lv_addr.setAdapter(new ShopCartDestAddrAdapter(this));
		layout_toaddaddr = (RelativeLayout) destaddrView
				.findViewById(R.id.layout_toaddaddr);
		layout_toaddaddr.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				editaddrPopupWindow();
			}
		});
		// The true argument makes the popup focusable, so it takes key and touch input while
		// shown.
		chooseaddrpopwindow = new PopupWindow(destaddrView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		chooseaddrpopwindow.setOutsideTouchable(true);
		// Gives the popup a background, which on older platforms is required for outside taps and
		// the back key to dismiss it.
		chooseaddrpopwindow.setBackgroundDrawable(new BitmapDrawable());
		chooseaddrpopwindow
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// ll_add_order_car serves only as the window anchor; the popup is pinned to the bottom
		// edge with no offset.
		chooseaddrpopwindow.showAtLocation(ll_add_order_car, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Order summary popup shown after a size is confirmed. It links to the address list, the
	 * amount details and, through commit, the payment popup.
	 */
	private void orderInfoPopupWindow() {
		if (orderinfoview == null) {
			orderinfoview = LayoutInflater.from(this).inflate(
					R.layout.popupwindow_orderinfo, null);
		}

		RelativeLayout layout_destaddr = (RelativeLayout) orderinfoview
				.findViewById(R.id.layout_destaddr);
		RelativeLayout layout_toviewdetails = (RelativeLayout) orderinfoview
				.findViewById(R.id.layout_toviewdetails);
		tv_commitorder = (TextView) orderinfoview
				.findViewById(R.id.tv_commitorder);

		// Commit opens the payment popup on top; the order info popup itself stays open.
		tv_commitorder.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				confirmpayPopupWindow();
			}
		});

		layout_destaddr.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ShopClassifyProductDetailActivity.this.destAddrPopupWindow();
			}
		});

		layout_toviewdetails.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				amountdetailsPopupWindow();
			}
		});

		// A new PopupWindow is created on every call while the inflated content is reused. Click
		// listeners are set again each time on the same inner views, which replaces the previous
		// ones.
		orderinfopopwindow = new PopupWindow(orderinfoview,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		orderinfopopwindow.setTouchable(true);
		// Returning false lets every touch continue to the popup's normal handling, so nothing is
		// intercepted.
		orderinfopopwindow.setTouchInterceptor(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		orderinfopopwindow.setFocusable(true);
		orderinfopopwindow.setOutsideTouchable(true);
		orderinfopopwindow.setBackgroundDrawable(new BitmapDrawable());
		orderinfopopwindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
		orderinfopopwindow
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		orderinfopopwindow.showAtLocation(ll_add_order_car, Gravity.BOTTOM, 0,
				0);

	}

	/**
	 * Edit address popup, opened from the add row of the address list; its back icon only closes
	 * this popup.
	 */
	private void editaddrPopupWindow() {
		if (editaddrView == null) {
			editaddrView = LayoutInflater.from(this).inflate(
					R.layout.popupwindow_editaddr, null);
		}

		itv_backtoaddr = (IconTextView) editaddrView
				.findViewById(R.id.itv_backtoaddr);
		itv_backtoaddr.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (editaddrpopwindow.isShowing()) {
					editaddrpopwindow.dismiss();
				}
			}
		});

		editaddrpopwindow = new PopupWindow(editaddrView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		editaddrpopwindow.setTouchable(true);
		editaddrpopwindow.setTouchInterceptor(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		editaddrpopwindow.setFocusable(true);
		editaddrpopwindow.setOutsideTouchable(true);
		editaddrpopwindow.setBackgroundDrawable(new BitmapDrawable());
		editaddrpopwindow
				.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
		editaddrpopwindow
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		editaddrpopwindow.showAtLocation(ll_add_order_car, Gravity.BOTTOM, 0, 0);

	}

	/**
	 * Payment confirmation popup; tapping the pay text only dismisses it.
	 */
	private void confirmpayPopupWindow() {
		if (confirmpayView == null) {
			confirmpayView = LayoutInflater.from(this).inflate(
					R.layout.popupwindow_topay, null);
		}

		tv_topay = (TextView) confirmpayView.findViewById(R.id.tv_topay);
		tv_topay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (confirmpaypopwindow.isShowing()) {
					confirmpaypopwindow.dismiss();
				}
			}
		});

		confirmpaypopwindow = new PopupWindow(confirmpayView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		confirmpaypopwindow.setTouchable(true);
		confirmpaypopwindow.setTouchInterceptor(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		confirmpaypopwindow.setFocusable(true);
		confirmpaypopwindow.setOutsideTouchable(true);
		confirmpaypopwindow.setBackgroundDrawable(new BitmapDrawable());
		confirmpaypopwindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
		confirmpaypopwindow
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		confirmpaypopwindow.showAtLocation(ll_add_order_car, Gravity.BOTTOM, 0,
				0);

	}

	/**
	 * Amount breakdown popup opened from the order info popup; its list is filled by
	 * ShopAmountDetailsAddrAdapter.
	 */
	private void amountdetailsPopupWindow() {
		if (totaldetailsView == null) {
			totaldetailsView = LayoutInflater.from(this).inflate(
					R.layout.popupwindow_totaldetails, null);
		}

		itv_backtoorder = (IconTextView) totaldetailsView
				.findViewById(R.id.itv_backtoorder);
		itv_backtoorder.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (amountdetailpopwindow.isShowing()) {
					amountdetailpopwindow.dismiss();
				}
			}
		});

		lv_amountdetails = (ListView) totaldetailsView
				.findViewById(R.id.lv_amountdetails);
		lv_amountdetails.setAdapter(new ShopAmountDetailsAddrAdapter(this));

		amountdetailpopwindow = new PopupWindow(totaldetailsView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		amountdetailpopwindow.setTouchable(true);
		amountdetailpopwindow.setTouchInterceptor(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		amountdetailpopwindow.setFocusable(true);
		amountdetailpopwindow.setOutsideTouchable(true);
		amountdetailpopwindow.setBackgroundDrawable(new BitmapDrawable());
		amountdetailpopwindow
				.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
		amountdetailpopwindow
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		amountdetailpopwindow.showAtLocation(ll_add_order_car, Gravity.BOTTOM,
				0, 0);

	}

	/**
	 * Size selection popup, the first step of both order buttons. Confirm closes it and opens the
	 * order info popup.
	 */
	private void destSizePopupWindow() {
		if (destsizeView == null) {
			destsizeView = LayoutInflater.from(this).inflate(
					R.layout.popupwindow_destsize, null);
		}

		itv_backtoforward = (IconTextView) destsizeView
				.findViewById(R.id.itv_backtoforward);
		tv_addsizerconfirm = (TextView) destsizeView
				.findViewById(R.id.tv_addsizerconfirm);
		itv_backtoforward.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (destsizepopupwindow.isShowing()) {
					destsizepopupwindow.dismiss();
				}
			}
		});

		tv_addsizerconfirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The size popup is dismissed before the order info popup is shown, so only one of
				// the two is ever on screen.
				destsizepopupwindow.dismiss();
				orderInfoPopupWindow();
			}
		});

		tv_s = (TextView) destsizeView.findViewById(R.id.tv_s);
		tv_m = (TextView) destsizeView.findViewById(R.id.tv_m);
		tv_l = (TextView) destsizeView.findViewById(R.id.tv_l);
		tv_xl = (TextView) destsizeView.findViewById(R.id.tv_xl);

		// Each of the four size handlers marks its own option red and resets the other three to
		// black, so exactly one size looks selected. No selected value is stored.
		tv_s.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tv_s.setTextColor(getResources().getColor(R.color.red));
				tv_s.setBackgroundResource(R.drawable.multiline_orders_text_red);
				tv_m.setTextColor(getResources().getColor(R.color.black));
				tv_m.setBackgroundResource(R.drawable.multiline_orders_text_bg_black);
				tv_l.setTextColor(getResources().getColor(R.color.black));
				tv_l.setBackgroundResource(R.drawable.multiline_orders_text_bg_black);
				tv_xl.setTextColor(getResources().getColor(R.color.black));
				tv_xl.setBackgroundResource(R.drawable.multiline_orders_text_bg_black);
			}
		});

		tv_m.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tv_s.setTextColor(getResources().getColor(R.color.black));
				tv_s.setBackgroundResource(R.drawable.multiline_orders_text_bg_black);
				tv_m.setTextColor(getResources().getColor(R.color.red));
				tv_m.setBackgroundResource(R.drawable.multiline_orders_text_red);
				tv_l.setTextColor(getResources().getColor(R.color.black));
				tv_l.setBackgroundResource(R.drawable.multiline_orders_text_bg_black);
				tv_xl.setTextColor(getResources().getColor(R.color.black));
				tv_xl.setBackgroundResource(R.drawable.multiline_orders_text_bg_black);
			}
		});

		tv_l.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tv_s.setTextColor(getResources().getColor(R.color.black));
				tv_s.setBackgroundResource(R.drawable.multiline_orders_text_bg_black);
				tv_m.setTextColor(getResources().getColor(R.color.black));
				tv_m.setBackgroundResource(R.drawable.multiline_orders_text_bg_black);
				tv_l.setTextColor(getResources().getColor(R.color.red));
				tv_l.setBackgroundResource(R.drawable.multiline_orders_text_red);
				tv_xl.setTextColor(getResources().getColor(R.color.black));
				tv_xl.setBackgroundResource(R.drawable.multiline_orders_text_bg_black);
			}
		});

		tv_xl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tv_s.setTextColor(getResources().getColor(R.color.black));
				tv_s.setBackgroundResource(R.drawable.multiline_orders_text_bg_black);
				tv_m.setTextColor(getResources().getColor(R.color.black));
				tv_m.setBackgroundResource(R.drawable.multiline_orders_text_bg_black);
				tv_l.setTextColor(getResources().getColor(R.color.black));
				tv_l.setBackgroundResource(R.drawable.multiline_orders_text_bg_black);
				tv_xl.setTextColor(getResources().getColor(R.color.red));
				tv_xl.setBackgroundResource(R.drawable.multiline_orders_text_red);

			}
		});

		// A new window is built on every tap of an order button. The content view is inflated only
		// the first time, so the selected size colours carry over from the last time it was shown.
		destsizepopupwindow = new PopupWindow(destsizeView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		destsizepopupwindow.setTouchable(true);
		destsizepopupwindow.setTouchInterceptor(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		destsizepopupwindow.setFocusable(true);
		destsizepopupwindow.setOutsideTouchable(true);
		destsizepopupwindow.setBackgroundDrawable(new BitmapDrawable());
		destsizepopupwindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
		destsizepopupwindow
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		destsizepopupwindow
				.showAtLocation(ll_add_order_car, Gravity.BOTTOM, 0, 0);
	}

}
