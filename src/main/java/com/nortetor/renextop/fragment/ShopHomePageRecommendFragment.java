/*
 * Builds a product list whose header stack holds an auto-rotating image banner and horizontal
 * product strips, with a product adapter below them. onCreateView inflates the layout once and
 * calls initViewBanner. Its first pass sets up the image loader, loads five fixed banner entries
 * from getBannerAd, wires the ViewPager and indicator dots, and starts a background timer. Each
 * timer tick advances currentItem and posts a message to a Handler that moves the pager. The
 * page-change listener then writes currentItem back and refreshes the captions and dots. The
 * timer, adapter and listener share the banner fields, so adList, imageViews and the dot lists
 * must be filled before startAd runs.
 */
package com.nortetor.renextop.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.nortetor.renextop.R;
import com.nortetor.renextop.activity.ShopClassifyProductDetailActivity;
import com.nortetor.renextop.adapter.ProductBrandAdapter;
import com.nortetor.renextop.entity.AdRecommendBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 推荐
 */
public class ShopHomePageRecommendFragment extends BaseFragment implements View.OnClickListener, AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

	/**
	 * Cached root view; because onCreateView reuses it, initViewBanner runs once per fragment
	 * instance and headers are never added to the list twice.
	 */
	private View v;
	private ImageLoader mImageLoader;
	private DisplayImageOptions options;
	/******************** 轮播相关 ********************/
	private ScheduledExecutorService scheduledExecutorServiceRecommend;
	private ViewPager adViewPager;
	/**
	 * adList and imageViews are parallel by index: pager page i shows imageViews[i] and its
	 * captions come from adList[i].
	 */
	private List<AdRecommendBean> adList;
	private List<ImageView> imageViews;
	/**
	 * dotList collects only the dots made visible, one per banner entry, while dots holds all five
	 * indicator views found in the layout.
	 */
	private List<View> dotList;
	private List<View> dots;
	private TextView tv_banner_title, tv_date, tv_topic_from, tv_topic;
	/**
	 * Only five indicator views exist, so addDynamicView can handle at most five banner entries; a
	 * sixth would make dots.get(5) throw IndexOutOfBoundsException.
	 */
	private View dot0, dot1, dot2, dot3, dot4;
	private Handler handler;
	private ListView list_view_product;
	private ProductBrandAdapter mProductBrandAdapter;
	private View list_horizonal;
	private View list_horizonal2;
	private LinearLayout ll_horizontal_view;

	/**
	 * Written both by the timer thread in ScrollTaskRecommend and by onPageSelected on the UI
	 * side; it is the page the next tick advances from.
	 */
	private int currentItem = 0; // 当前图片的索引号
	// 轮播切换用的Handler
	@SuppressLint("HandlerLeak")
	private Handler handlerRecommend = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 切换到当前轮播的页面
			adViewPager.setCurrentItem(currentItem);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Only the first call inflates and builds the headers; later calls return the same view
		// with its banner and timer still in place.
		if (null == v) {
			v = inflater.inflate(R.layout.fragment_recommend, container, false);
			initView(v);
			initViewBanner();
		}
		return v;
	}

	/**
	 * This overload only finds the list; the no-argument initView further down configures the
	 * image loader and display options.
	 */
	private void initView(View v) {
		list_view_product = (ListView) v.findViewById(R.id.list_view_product);
	}

	private void initViewBanner() {
		// Two passes: j == 0 adds the banner header and j == 1 adds a static image header, and
		// each pass then appends its own strip of six items, so the header order is banner, strip,
		// image, strip.
		for (int j = 0; j < 2; j++) {
			list_horizonal = LayoutInflater.from(getActivity()).inflate(R.layout.item_banner_list_horizonal, null);
			ll_horizontal_view = (LinearLayout) list_horizonal.findViewById(R.id.ll_horizontal_view);
			for (int i = 0; i < 6; i++) {
				// Each of the six strip items opens ShopClassifyProductDetailActivity with no
				// extras when clicked; the tag records its slot 0 to 5.
				final View coupon_home_ad_item = LayoutInflater.from(getActivity()).inflate(R.layout.item_horizontal_single, null);
				ImageView view = (ImageView) coupon_home_ad_item.findViewById(R.id.imageview_product_pic);

				ll_horizontal_view.addView(coupon_home_ad_item, i);
				coupon_home_ad_item.setTag(i);
				String bannerUrl = "http://blog.example/sample";
				// bannerUrl is a fixed non-empty literal, so this check always passes and every
				// strip item gets the click listener.
				if (!TextUtils.isEmpty(bannerUrl)) {
					coupon_home_ad_item.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent it = new Intent(getActivity(), ShopClassifyProductDetailActivity.class);
							getActivity().startActivity(it);
						}
					});

				}
			}
			if (j == 0) {
				list_horizonal2 = LayoutInflater.from(getActivity()).inflate(R.layout.item_banner_comm, null);
				// Must run before addDynamicView, which needs mImageLoader and options; initAdData
				// must also come first so adList and imageViews exist.
				initView();
				initAdData();
				dots = new ArrayList<View>();
				dotList = new ArrayList<View>();
				dot0 = list_horizonal2.findViewById(R.id.v_dot0);
				dot1 = list_horizonal2.findViewById(R.id.v_dot1);
				dot2 = list_horizonal2.findViewById(R.id.v_dot2);
				dot3 = list_horizonal2.findViewById(R.id.v_dot3);
				dot4 = list_horizonal2.findViewById(R.id.v_dot4);

				dots.add(dot0);
				dots.add(dot1);
				dots.add(dot2);
				dots.add(dot3);
				dots.add(dot4);
				tv_date = (TextView) list_horizonal2.findViewById(R.id.tv_date);
				tv_banner_title = (TextView) list_horizonal2.findViewById(R.id.tv_banner_title);
				tv_topic_from = (TextView) list_horizonal2.findViewById(R.id.tv_topic_from);
				tv_topic = (TextView) list_horizonal2.findViewById(R.id.tv_topic);
				adViewPager = (ViewPager) list_horizonal2.findViewById(R.id.vp);
				// Page count comes from adList (five entries), while the page views come from
				// imageViews, which addDynamicView fills a few lines later.
				adViewPager.setAdapter(new MyAdapter());// 设置填充ViewPager页面的适配器
				// 设置一个监听器，当ViewPager中的页面改变时调用
				adViewPager.setOnPageChangeListener(new MyPageChangeListener());
				addDynamicView();
				// startAd must follow addDynamicView, because each tick divides by
				// imageViews.size(); with no images the modulo would throw ArithmeticException.
				startAd();
				// Every header is added before setAdapter below, which older ListView versions
				// require.
				list_view_product.addHeaderView(list_horizonal2);
			} else {
				list_horizonal2 = LayoutInflater.from(getActivity()).inflate(R.layout.item_imageview_comm, null);
				list_view_product.addHeaderView(list_horizonal2);
			}

			list_view_product.addHeaderView(list_horizonal);
		}

		mProductBrandAdapter = new ProductBrandAdapter(getActivity(), handler);
		list_view_product.setAdapter(mProductBrandAdapter);
	}

	@Override
	public void onClick(View v) {
	}

	// 初始化轮播的数据
	private void initAdData() {
		/******************** 轮播相关 ********************/
		adList = getBannerAd(); // 获得的资源地址集合
		imageViews = new ArrayList<ImageView>(); // 轮播的图片集合
	}

	/*** 添加广告轮播的图片 ***/
	private void addDynamicView() {
		// 根据图片的url路径加载图片
		for (int i = 0; i < adList.size(); i++) {
			ImageView imageView = new ImageView(ShopHomePageRecommendFragment.this.getActivity());
			mImageLoader.displayImage(adList.get(i).getImgUrl(), imageView, options);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageViews.add(imageView);

			// 显示对应位置的dot
			dots.get(i).setVisibility(View.VISIBLE);
			dotList.add(dots.get(i));
		}
	}

	/**
	 * 开始轮播图片
	 */
	private void startAd() {
		// 通过定时器来实现轮播效果
		scheduledExecutorServiceRecommend = Executors.newSingleThreadScheduledExecutor();
		// 图片每4秒更换一次
		scheduledExecutorServiceRecommend.scheduleAtFixedRate(new ScrollTaskRecommend(), 1, 4, TimeUnit.SECONDS);
	}

	/**
	 * 切换当前显示的图片
	 */
	private class ScrollTaskRecommend implements Runnable {
		@Override
		public void run() {
			synchronized (adViewPager) {
				// Wraps to the first page: with five images and currentItem 4, (4 + 1) % 5 = 0.
				currentItem = (currentItem + 1) % imageViews.size();
				// The message carries no data; handleMessage reads currentItem when it runs.
				handlerRecommend.obtainMessage().sendToTarget(); // 通过Handler切换图片
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The view and its banner timer are kept across onCreateView, so the timer stops only here.
		if (scheduledExecutorServiceRecommend != null) {
			scheduledExecutorServiceRecommend.shutdown();
		}
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
	}

	/*******************
	 * 填充ViewPager页面的适配器
	 *******************/
	// ViewPager可以通过PagerAdapter适配器来提供要显示的View。
	private class MyAdapter extends PagerAdapter {
		@Override
		public int getCount() { // 设置viewpager中界面的数量
			/*************** 轮播相关 ***************/
			return adList.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			/*************** 轮播相关 ***************/
			ImageView iv = imageViews.get(position);
			// 添加到ViewPager
			container.addView(iv);
			final AdRecommendBean AdRecommendBean = adList.get(position);
			// 给ImageView设置点击事件
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			return iv;
		}

		// container:显示imageView的容器
		// position:需要显示的imageView位置
		// object:要显示的imageView
		@Override
		public void destroyItem(View container, int position, Object object) {
			/*************** 轮播相关 ***************/
			((ViewPager) container).removeView((View) object);
		}

		/**
		 * A page is identified by the ImageView itself, which is the object instantiateItem
		 * returns.
		 */
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			/*************** 轮播相关 ***************/
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			// No pager state is saved, so restoreState has nothing to read.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}

		@Override
		public void finishUpdate(View arg0) {
		}

	}

	/*******************
	 * //当ViewPager中页面的状态发生改变时调用
	 *******************/
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		// 表示原来点的位置
		private int oldPosition = 0;

		// This method will be invoked when the current page is scrolled
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		// This method will be invoked when a new page becomes selected
		@Override
		public void onPageSelected(int position) {
			// Writing the position back makes the timer resume from a manual swipe: after swiping
			// to page 2, the next tick moves to page 3.
			currentItem = position;
			AdRecommendBean adrb = adList.get(position);
			tv_banner_title.setText(adrb.getTitle());
			tv_date.setText(adrb.getDate());
			tv_topic_from.setText(adrb.getTopicFrom());
			tv_topic.setText(adrb.getTopic());
			// 取消之前位置的dot
			dots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
			// Set bg_home dot focused
			dots.get(position).setBackgroundResource(R.drawable.dot_focused);
			// My position record
			oldPosition = position;
		}

		// Called when the scroll state changes
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}

	/**
	 * 初始化ImageLoader和轮播图片的显示选项
	 */
	private void initView() {
		// Configures the ImageLoader singleton before getInstance is used to display banner
		// images.
		initImageLoader();
		mImageLoader = ImageLoader.getInstance();
		// 创建一个option对象，加载图片时会用到
		options = new DisplayImageOptions.Builder().showStubImage(R.mipmap.top_banner_android)
				.showImageForEmptyUri(R.mipmap.top_banner_android).showImageOnFail(R.mipmap.top_banner_android).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY).build();
	}

	/**
	 * 图片缓存所在的目录
	 */
	public static String IMAGE_CACHE_PATH = "imageloader/Cache2";

	private void initImageLoader() {
		// 设置用来存储缓存文件的缓存路径
		// 如果不存在，那么需要新建一个这样的目录
		StorageUtils.getOwnCacheDirectory(getActivity(), IMAGE_CACHE_PATH);

		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build();

		// The memory cache is 12 * 1024 * 1024 = 12,582,912 bytes. LIFO loads the most recently
		// requested image first, and loader threads run at NORM_PRIORITY - 2 = 3.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getActivity())
				.defaultDisplayImageOptions(defaultOptions).memoryCache(new LruMemoryCache(12 * 1024 * 1024)).memoryCacheSize(12 * 1024 * 1024)
				.threadPriority(Thread.NORM_PRIORITY - 2).tasksProcessingOrder(QueueProcessingType.LIFO).build();

		// The configuration applies to the process-wide ImageLoader singleton, not just to this
		// fragment.
		ImageLoader.getInstance().init(config);

	}

	ArrayList<String> arrayList = new ArrayList<>();

	/**
	 * Builds a new list of five fixed entries on each call; all share one id, and only the fifth
	 * has the ad flag set. Five entries match the five indicator dots exactly.
	 */
	public static List<AdRecommendBean> getBannerAd() {
		List<AdRecommendBean> adList = new ArrayList<AdRecommendBean>();

		AdRecommendBean adrb = new AdRecommendBean();
		adrb.setId("108078");
		adrb.setDate("3月4日");
		adrb.setTitle("活动活动");
		adrb.setTopicFrom("阿宅");
		adrb.setTopic("活动详情活动详情活动详情活动详情活动详情");
		adrb.setImgUrl("http://g.hiphotos.baidu.com/image/w%3D310/sign=bb99d6add2c8a786be2a4c0f5708c9c7/d50735fae6cd7b8900d74cd40c2442a7d9330e29.jpg");
		adrb.setAd(false);
		adList.add(adrb);

		AdRecommendBean adrb2 = new AdRecommendBean();
		adrb2.setId("108078");
		adrb2.setDate("3月5日");
		adrb2.setTitle("活动活动");
		adrb2.setTopicFrom("小巫");
		adrb2.setTopic("“我想知道令狐安和令计划有什么关系？”");
		adrb2.setImgUrl("http://g.hiphotos.baidu.com/image/w%3D310/sign=7cbcd7da78f40ad115e4c1e2672e1151/eaf81a4c510fd9f9a1edb58b262dd42a2934a45e.jpg");
		adrb2.setAd(false);
		adList.add(adrb2);

		AdRecommendBean adrb3 = new AdRecommendBean();
		adrb3.setId("108078");
		adrb3.setDate("3月6日");
		adrb3.setTitle("活动活动");
		adrb3.setTopicFrom("旭东");
		adrb3.setTopic("活动详情活动详情活动详情活动详情活动详情");
		adrb3.setImgUrl("http://e.hiphotos.baidu.com/image/w%3D310/sign=392ce7f779899e51788e3c1572a6d990/8718367adab44aed22a58aeeb11c8701a08bfbd4.jpg");
		adrb3.setAd(false);
		adList.add(adrb3);

		AdRecommendBean adrb4 = new AdRecommendBean();
		adrb4.setId("108078");
		adrb4.setDate("3月7日");
		adrb4.setTitle("活动活动");
		adrb4.setTopicFrom("小软");
		adrb4.setTopic("活动详情活动详情活动详情活动详情活动详");
		adrb4.setImgUrl("http://d.hiphotos.baidu.com/image/w%3D310/sign=54884c82b78f8c54e3d3c32e0a282dee/a686c9177f3e670932e4cf9338c79f3df9dc55f2.jpg");
		adrb4.setAd(false);
		adList.add(adrb4);

		AdRecommendBean adrb5 = new AdRecommendBean();
		adrb5.setId("108078");
		adrb5.setDate("3月8日");
		adrb5.setTitle("活动活动");
		adrb5.setTopicFrom("大熊");
		adrb5.setTopic("活动详情活动详情活动详情活动详情活动详");
		adrb5.setImgUrl("http://e.hiphotos.baidu.com/image/w%3D310/sign=66270b4fe8c4b7453494b117fffd1e78/0bd162d9f2d3572c7dad11ba8913632762d0c30d.jpg");
		adrb5.setAd(true);
		adList.add(adrb5);
		return adList;
	}
}
