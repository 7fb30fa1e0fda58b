/*
 * Shows a rotating banner of images from imageList in a ViewPager, with a row of dots marking the
 * current image. init() builds either a loading view (no data yet) or the pager and dots. In
 * looping mode, init pads the pages with a copy of the last image in front and a copy of the first
 * at the end; the page listener maps those copies back to real pages. A Timer posts
 * REFRESH_VIEWPAGER messages to the handler every delayTime ms to advance the page, and touches
 * pause that timer, restart it and report taps. Data and settings must be set before init, which
 * reads them.
 */
package com.evtanix.widget.imageswtich;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mytest.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 一个单独的类用于图片轮播管理，实现了ViewPager的切换监听等
 *
 */
public class ImageSwitcher extends RelativeLayout implements
		ViewPager.OnPageChangeListener, View.OnTouchListener {
	private CycleScrollViewPager mViewPager; // viewPager，用于页面显示
	private ArrayList<HexinImageView> mViewPagerList; // 图片集合
	private LinearLayout mPointViewGroup; // 点布局，用于放置点

	/**
	 * Index of the dot currently shown disabled, which marks the selected image.
	 */
	private int mCurrentIndex; // 当前切换的显示点的索引
	/**
	 * Set by onPageSelected and cleared when scrolling goes idle, so a new selection is settled
	 * with one unanimated jump.
	 */
	private boolean mIsChanged = false; // 是否改变
	/**
	 * Pager page index, not data index: in looping mode real images sit at pages 1..N.
	 */
	private int mCurrentPagePosition = 1; //当前选中的position

	private static final int REFRESH_VIEWPAGER = 1;
	private static final int FIRST_ITEM_INDEX = 1;

	/**
	 * Used as both the first delay and the period, and read only when a new Timer is created.
	 */
	private int delayTime = 5000; //自动播放间隔时间
	/**
	 * Read only by init, so it must be set first.
	 */
	private int pointMarinBottom ; // 点距底部的间距
	private int pointMarin = 10; // 点间距
	/**
	 * Stays true only while a touch moves no more than 20 px on either axis, so that releasing it
	 * counts as a tap.
	 */
	private boolean isPressed;
	private int point_down_x;
	private int point_down_y;
	private boolean canFromEndToStart = true;//设置是否可以从尾部到头部循环  默认可以

	public ImageSwitcher(Context context) {
		this(context, null);
	}

	public ImageSwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Cancels the timer so its background thread stops posting messages once the view is gone.
		stopAutoChange();
		super.onDetachedFromWindow();
	}

	public void init() {
		// Clears the previous build so init can run again, as setJsonData does.
		removeAllViews();
		// A null list means no data has been set yet, so a spinner and loading text are shown
		// instead of the pager.
		if(imageList==null){
			LinearLayout linearLayout = new LinearLayout(getContext());
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
			linearLayout.setLayoutParams(layoutParams);
			linearLayout.setOrientation(LinearLayout.HORIZONTAL);
			linearLayout.setGravity(Gravity.CENTER_VERTICAL);


			ProgressBar pb = new ProgressBar(getContext());
			pb.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			TextView textView = new TextView(getContext());
			textView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			textView.setTextColor(Color.BLACK);
			textView.setText("正在加载……");
			linearLayout.addView(pb);
			linearLayout.addView(textView);
			addView(linearLayout);
		}else{
			mViewPager = new CycleScrollViewPager(getContext());
			mViewPager.setFocusableInTouchMode(false);
			mViewPager.setFocusable(false);
			RelativeLayout.LayoutParams mViewPagerParams = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			mViewPager.setLayoutParams(mViewPagerParams);

			// 这里是初始化位置显示点的点位置父布局参数设置
			mPointViewGroup = new LinearLayout(getContext());
			RelativeLayout.LayoutParams mPointViewGroupParams = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// -1 is RelativeLayout.TRUE, which pins the dot row to the bottom edge.
			mPointViewGroupParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
			mPointViewGroupParams.setMargins(0, 0, 0, pointMarinBottom);
			mPointViewGroup.setGravity(Gravity.CENTER_HORIZONTAL);
			mPointViewGroup.setLayoutParams(mPointViewGroupParams);

			addView(mViewPager);
			addView(mPointViewGroup);
			mViewPagerList = new ArrayList<HexinImageView>();

			// With zero or one image there is a single page, no dots and swiping is off; an empty
			// list shows the default drawable.
			if (imageList.size() <= 0) {
				// 这里是没有广告的情况下
				addImageView(-1);
				mViewPager.setEnabled(false);
			} else if (imageList.size() == 1) {
				// 有一条广告位时
				addImageView(0);
				mViewPager.setEnabled(false);
			}
			else{
				// Example with images A, B, C: the pages become C, A, B, C, A, there are three
				// dots, and the real images are pages 1 to 3.
				if (canFromEndToStart)
					// 把最后一张图片添加到广告集合最前面
					addImageView(imageList.size() - 1);

				for (int i = 0; i < imageList.size(); i++) {
					addImageView(i);
					addPoint(i);
				}
				if(canFromEndToStart)
					// 把第一张图片添加到广告集合最后面
					addImageView(0);
				mViewPager.setEnabled(true);
			}
			// The listener is told to show the container only when the list has at least one item.
			if (containerVisibleListener!=null){
				if(imageList.size()>0){
					containerVisibleListener.setContainerVisible(true);
				}else {
					containerVisibleListener.setContainerVisible(false);
				}
			}
			CycleScrollViewPagerAdapter pagerAdapter = new CycleScrollViewPagerAdapter(mViewPagerList);
			mViewPager.setAdapter(pagerAdapter);
			mViewPager.setOnPageChangeListener(this);
			// Dot 0 was created disabled by addPoint, so the selection index starts there too.
			mCurrentIndex = 0;
			if(!canFromEndToStart){
				mCurrentPagePosition = 0;
			} else {
				mCurrentPagePosition = FIRST_ITEM_INDEX;
			}
			// Moves to the first real page without animation, skipping the padding copy.
			mViewPager.setCurrentItem(mCurrentPagePosition, false);
			mViewPager.setOnTouchListener(this);
			// Creates a timer only if none is running.
			startAutoChange();
		}
	}

	/**
	 * A non-negative index loads imageList.get(index): a Bitmap is shown directly, while a String
	 * or an ImageSwitcherBean supplies a download URL. Any other type leaves the image empty. An
	 * index of -1 shows the default drawable, and that image gets no touch listener.
	 */
	private void addImageView(int index) {
		HexinImageView image = null;
		if(index>=0){
			image = new HexinImageView(getContext());
			image.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			image.setFocusable(true);
			image.setFocusableInTouchMode(true);
			image.setClickable(true);
			image.setOnTouchListener(this);

			Object object = imageList.get(index);
			if (object instanceof Bitmap){
				Bitmap bitmap = (Bitmap)object;
				image.setImageBitmap(bitmap);
			}
			else if (object instanceof String){
				String url=(String)object;
				image.setImageDownloadUrl(url);
			}
			else if (object instanceof ImageSwitcherBean){
				ImageSwitcherBean bean = (ImageSwitcherBean) object;
				String url = bean.getImageUrl();
				image.setImageDownloadUrl(url);
			}
		}else{
			image = new HexinImageView(getContext());
			image.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));
			image.setImageResource(R.drawable.image_def);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		// Both branches end non-focusable, overriding the settings made above.
		image.setFocusableInTouchMode(false);
		image.setFocusable(false);
		mViewPagerList.add(image);
	}

	private void addPoint(int index) {
		ImageView iv = new ImageView(getContext());
		LinearLayout.LayoutParams ivParams = new LinearLayout.LayoutParams(15,
				15);
		ivParams.setMargins(pointMarin, 0, pointMarin, 0);
		iv.setLayoutParams(ivParams);
		iv.setBackgroundResource(R.drawable.istrategy_point_image_style);
		// The first dot starts disabled because it marks the initially selected image.
		if (index == 0)
			iv.setEnabled(false);
		mPointViewGroup.addView(iv);
	}

	/**
	 * 当前置线程handler，用于viewpager选项切换
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case REFRESH_VIEWPAGER:
				// Each tick moves one page ahead. In looping mode it normally reaches the trailing
				// copy (page N+1), and onPageSelected plus the idle jump return it to page 1. Any
				// position beyond N+1 is reset to 1 here.
				mCurrentPagePosition++;
				if(canFromEndToStart){
					if (imageList != null
							&& mCurrentPagePosition > imageList.size() + 1) {
						mCurrentPagePosition = FIRST_ITEM_INDEX;
					} else if (mCurrentPagePosition < FIRST_ITEM_INDEX) {
						mCurrentPagePosition = imageList.size() + 1;
					}
					// 如果广告集合为null或为空，则跳过调用setCurrentItem()方法
					if (imageList == null || imageList.size() < 1)
						break;
					mViewPager.setCurrentItem(mCurrentPagePosition, true);
				}else{
					// Without looping, once the position passes the list size the pager is not
					// moved and doLast fires instead, on every later tick as the position keeps
					// growing.
					if (mCurrentPagePosition > imageList.size()) {
						if(lastOperationListener!=null){
							lastOperationListener.doLast();
						}
					}else{
						mViewPager.setCurrentItem(mCurrentPagePosition, true);
					}
				}
				break;

			default:
				break;
			}
		}

	};

	/**
	 * Holds all page views for good and returns each view itself as its page key, so
	 * isViewFromObject compares identity and pages are added or removed, never rebuilt.
	 */
	class CycleScrollViewPagerAdapter extends PagerAdapter {

		private ArrayList<HexinImageView> viewList;

		public CycleScrollViewPagerAdapter(ArrayList<HexinImageView> list) {
			viewList = list;
		}

		@Override
		public int getCount() // 获得size
		{
			return viewList != null ? viewList.size() : 0;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) // 销毁Item
		{
			container.removeView(viewList.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) // 实例化Item
		{
			View view = viewList.get(position);
			// Added at index 0 of the container; the pager orders pages by its own item positions.
			container.addView(view, 0);
			return viewList.get(position);
		}
	}

	/**
	 * 设置当前的导航点
	 */
	private void setCurrentDot(int positon) {
		// In looping mode, subtracting 1 turns a page into a dot index; for example, page 2
		// becomes dot 1. Calls for an out-of-range index or for the current dot do nothing. The
		// new dot is disabled and the old one re-enabled, so exactly one dot stays disabled.
		int newPositon = positon - 1;
		if (newPositon < 0 || newPositon > mViewPagerList.size() - 1 || mCurrentIndex == newPositon) {
			return;
		}
		mPointViewGroup.getChildAt(newPositon).setEnabled(false);
		mPointViewGroup.getChildAt(mCurrentIndex).setEnabled(true);
		mCurrentIndex = newPositon;
	}

	/**
	 * 当滑动状态改变时调用
	 */
	@Override
	public void onPageScrollStateChanged(int state) {
		// 表示ViewPager滑动状态
		// state值解释：0：空闲；1：正在拖动；2：正在自动滑向目标页。
		switch (state) {

		// 滑动停止时
		case ViewPager.SCROLL_STATE_IDLE:

			// 当我们滚动到第0页或者最后一页时，我们将切换到第最后一页或者第一页。切换时页面会切换，但是广告会跳转到相应的位置
			if (mIsChanged) {
				mIsChanged = false;
				// Example with N=3: swiping to page 0 (a copy of C) sets the position to 3, and
				// this unanimated jump lands on the real C once scrolling stops.
				mViewPager.setCurrentItem(mCurrentPagePosition, false);
			} else {
				// Reached when scrolling goes idle without a new selection, such as a drag at the
				// last page when not looping.
				if (lastOperationListener != null && mCurrentPagePosition == imageList.size() - 1) {
					lastOperationListener.doLast();
				}
			}
			break;
		}
	}

	/**
	 * 滑动时调用,此方法在滚动过程中会多次调用
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		mIsChanged = true;
		if(canFromEndToStart){
			// Positions above N (the trailing copy) map to page 1, and position 0 maps to page N;
			// the idle handler performs the jump.
			if (position > imageList.size()) {
				// 如果当前的页面为广告集合的最后一项，  mCurrentPagePosition设置成广告集合的第一条数据，用于切换回第一页
				mCurrentPagePosition = FIRST_ITEM_INDEX;
			}else if (position < FIRST_ITEM_INDEX) {
				// 如果当前的页面为广告集合的第一项，mCurrentPagePosition设置成广告集合的最后一条数据，用于切换回倒数第二页
				mCurrentPagePosition = imageList.size();
			} else {
				mCurrentPagePosition = position;
			}
			setCurrentDot(mCurrentPagePosition);
		}else{
			// Without padding, the page index equals the dot index.
			mCurrentPagePosition = position;
			mPointViewGroup.getChildAt(mCurrentPagePosition).setEnabled(false);
			mPointViewGroup.getChildAt(mCurrentIndex).setEnabled(true);
			mCurrentIndex = mCurrentPagePosition;
		}
	}

	private Timer timer ;

	/**
	 * 开始自动轮播
	 */
	public void startAutoChange() {
		if (timer == null){
			timer = new Timer();
			// TimerTask runs on the timer's own thread, so it only posts a message, and the
			// handler changes the page on the thread that created this view.
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					Message msg = new Message();
					msg.what = REFRESH_VIEWPAGER;
					handler.sendMessage(msg);
				}
			}, delayTime, delayTime);
		}
	}

	/**
	 * 停止自动轮播
	 */
	public void stopAutoChange() {
		if (timer != null) {
			// A cancelled Timer cannot be scheduled again, so it is dropped and the next start
			// creates a new one.
			timer.cancel();
			timer = null;
		}
	}

	private OnImageSwitcherItemClickListener onSwitcherItemClickListener;

	public void setOnImageSwitcherItemClickListener(
			OnImageSwitcherItemClickListener inter) {
		onSwitcherItemClickListener = inter;
	}

	/**
	 * 当广告条目被点击时调用
	 */
	public interface OnImageSwitcherItemClickListener {
		/**
		 * 当广告条目被点击时调用
		 * 
		 * @param position 导航点的位置（0,1,2,3..）
		 * @param object   对应的广告数据（接收事件后实现跳转处理）
		 */
		void onPageItemClick(int position, Object object);
	}

	private IContainerVisibleListener containerVisibleListener;

	public interface IContainerVisibleListener{
		void setContainerVisible(boolean isVisible);
	}
	/**
	 * Registered on the pager and on each real image. It pauses auto-play during a touch, resumes
	 * it on release or cancel, and turns a release that stays within 20 px into an item click.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		int point_x = (int) event.getX();
		int point_y = (int) event.getY();

		// 在父控件中阻止viewpager抖动
		this.getParent().requestDisallowInterceptTouchEvent(true);

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				point_down_x = point_x;
				point_down_y = point_y;
				isPressed = true;
				this.stopAutoChange();
				break;
			case MotionEvent.ACTION_UP:
				if (Math.abs(point_x - point_down_x) > 20 || Math.abs(point_y - point_down_y) > 20) {
					isPressed = false;
				}
				// 循环模式下首尾各多一页，页面位置需减1才是数据索引
				int itemIndex = canFromEndToStart ? mCurrentPagePosition - 1 : mCurrentPagePosition;
				// In looping mode, page 2 gives item 1; the bounds check keeps the padding pages
				// from reaching the listener.
				if (isPressed && onSwitcherItemClickListener != null && itemIndex >= 0 && itemIndex < imageList.size()) {
					onSwitcherItemClickListener.onPageItemClick(itemIndex, imageList.get(itemIndex));
				}
				isPressed = false;
				startAutoChange();
				break;
			case MotionEvent.ACTION_MOVE:
				if (Math.abs(point_x - point_down_x) > 20 || Math.abs(point_y - point_down_y) > 20) {
					isPressed = false;
				}
				this.stopAutoChange();
				break;
			case MotionEvent.ACTION_CANCEL:
				this.startAutoChange();
				break;
			default:
				break;
		}

		// The touched view still handles the event itself whenever this returns false, so paging
		// keeps working.
		return super.onTouchEvent(event);
	}


	public void setOnContainerVisibleListener(IContainerVisibleListener listener){
		containerVisibleListener = listener;
	}

	/**
	 * 当切换下屏 调用
	 */
	public void onBackground() {
		stopAutoChange();
	}

	/**
	 * 移除时销毁数据解析器
	 */
	public void onRemove(){
		// Releases the shared parser instance that setJsonData uses.
		ImageSwitchDataParser.destroy();
	}

	public void onForeground() {
		startAutoChange();
	}


	public int getDelayTime() {
		return delayTime;
	}

	public void setDelayTime(int delayTime) {
		this.delayTime = delayTime;
	}

	public void setJsonData(String jsonstr){
		// Replaces the data and rebuilds the whole view at once.
		setData(ImageSwitchDataParser.getInstance().parseJson(jsonstr));
		init();
	}

	private List<Object> imageList;

	public void setData(List<Object> imageList) {
		// Only stores the list; init must be called to show it.
		this.imageList = imageList;
	}

	/**
	 * 设置是否可以从尾部跳到头部  true表示可以 false表示不可以
	 */
	public void setCanFromEndToStart(boolean canFromEndToStart) {
		// Must be set before init, because the padded page layout and every index mapping depend
		// on it.
		this.canFromEndToStart = canFromEndToStart;
	}

 	public void setPointMarinBottom(int pointMarinBottom) {
		this.pointMarinBottom = pointMarinBottom;
	}

	public void setPointMarin(int pointMarin) {
		this.pointMarin = pointMarin;
	}


	private LastOperationListener lastOperationListener;
	public void setLastOperationListener(LastOperationListener lastOperationListener){
		this.lastOperationListener = lastOperationListener;
	}

	/**
	 * 最后一页操作回调监听器，主要用于处理用户滑动到最后一页，进行额外的操作
	 */
	public interface LastOperationListener {
		/**
		 * 当用户滑动到新闻banner栏的最后一页，最根据实际需要对用户进行操作
		 */
		void doLast();
	}
}
