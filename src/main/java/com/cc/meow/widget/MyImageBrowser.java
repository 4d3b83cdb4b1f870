/*
 * Shows a set of images, given as local paths or URLs, in a circular ViewPager whose pages can be
 * zoomed, panned and rotated. setImages puts a copy of the last image in front and a copy of the
 * first at the end. When scrolling stops on a copy, the pager jumps without animation to the
 * matching real page, and page state is copied between twins so the jump is not seen. Each page
 * loads its bitmap through Cache when instantiated and frees it when destroyed. A Timer posting to
 * a Handler drives the slideshow.
 */
package com.cc.meow.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.cc.meow.R;
import com.cc.meow.entity.WindowSizeEntity;
import com.cc.meow.manager.AppManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 看图框
 */
public class MyImageBrowser extends FrameLayout {
	// 禁止滑动的ViewPager
	private MyViewPager viewPager;
	/**
	 * Pages in pager order. With more than one image, the first and last entries are wrap-around
	 * copies, so entry i shows image i-1.
	 */
	private List<MyImageView> views;
	/**
	 * Placeholder shown while a page fetches its image. It is shared by all pages, so
	 * releaseBitmap leaves it alone.
	 */
	private Bitmap loadingBmp;
	/**
	 * Fallback shown when fetching fails, shared by all pages in the same way as loadingBmp.
	 */
	private Bitmap potuBmp;
	private PagerAdapter adapter;

	public MyImageBrowser(Context context) {
		super(context);
		init();
	}

	public MyImageBrowser(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Called from both constructors. It creates the timer, handler, pager and page list that the
	 * other methods use directly.
	 */
	private void init() {
		timer = new Timer();
		// Handler() binds to the thread running the constructor, so slideshow ticks from the Timer
		// thread are posted back to it.
		handler = new Handler();

		viewPager = new MyViewPager(getContext());
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		loadingBmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.jiazaizhong);
		potuBmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.vip_details_feng_mian_po_tu);
		views = new ArrayList<MyImageBrowser.MyImageView>();
		
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// cPage is the page just selected and rPage the one before it.
			// onPageScrollStateChanged reads rPage once scrolling stops.
			private int cPage;
			private int rPage;

			public void onPageSelected(int index) {
				this.rPage = cPage;
				this.cPage = index;
				if (pageChgLst != null) {
					// Converts the pager position to an image index. With three images (five
					// views), position 0 reports 2, position 4 reports 0, and position 2 reports
					// 1.
					if (cPage == 0)
						pageChgLst.onPageChange(views.size() - 3);
					else if (cPage == views.size() - 1)
						pageChgLst.onPageChange(0);
					else
						pageChgLst.onPageChange(cPage - 1);
				}
			}

			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			public void onPageScrollStateChanged(int state) {
				if (state == ViewPager.SCROLL_STATE_IDLE) { // 停止滑动的时候
					// The page just left goes back to its fitting scale, so a zoom does not
					// persist on return.
					views.get(rPage).reHeshiScale();
					// The page just left was the real first image, so the end copy of it takes its
					// scale, offset and rotation. Likewise, leaving the real last page updates the
					// front copy.
					if (rPage == 1) { // 左移
						MyImageView lastview = views.get(views.size() - 1);
						MyImageView oldview = views.get(1);
						lastview.copyState(oldview);
					}
					if (rPage == views.size() - 2) { // 右移
						MyImageView newview = views.get(0);
						MyImageView oldview = views.get(views.size() - 2);
						newview.copyState(oldview);
					}
					if (views.size() > 1) {
						// Landing on a copy jumps to its real twin, with no animation so the swap
						// stays hidden. With five views, position 0 becomes 3 and position 4
						// becomes 1.
						if (cPage == 0)
							viewPager.setCurrentItem(views.size() - 2, false);
						else if (cPage == views.size() - 1)
							viewPager.setCurrentItem(1, false);
					}
				}
			}
		});
	}

	/**
	 * Stops the timer, frees every page bitmap and drops the page list. Methods that read timer or
	 * views cannot be used afterwards.
	 */
	public void release() {
		timer.cancel();
		timer = null;
		timerTask = null;
		for (MyImageView view : views)
			view.releaseBitmap();
		views.clear();
		views = null;
		loadingBmp.recycle();
		loadingBmp = null;
	}

	/**
	 * currentPage is a zero-based index into imgFiles. The pager is moved to currentPage + 1 to
	 * skip the leading copy.
	 */
	public void setImages(String[] imgFiles, int currentPage) {
		views.clear();
		if (imgFiles.length == 0)
			return;
		// A single image gets no copies, so views holds just that page and the pager is not
		// repositioned.
		if (imgFiles.length > 1)
			views.add(new MyImageView(getContext(),
					imgFiles[imgFiles.length - 1]));
		for (String str : imgFiles)
			views.add(new MyImageView(getContext(), str));
		if (imgFiles.length > 1)
			views.add(new MyImageView(getContext(), imgFiles[0]));
		// The adapter reads views live, so its count and pages follow the list's current contents.
		adapter = new PagerAdapter() {
			@Override
			public int getCount() {
				return views.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(View container, int position) {
				MyImageView v = views.get(position);
				((ViewPager) container).addView(v);
				// Loading starts when ViewPager instantiates a page, which it does only for pages
				// near the current one, so only those hold bitmaps.
				v.createBitmap();
				return v;
			}

			@Override
			public void destroyItem(View container, int position, Object object) {
				// the page itself: after setImages views holds the new pages, not the old ones
				MyImageView v = (MyImageView) object;
				Log.d("fffffffff", "destroyItem");
				((ViewPager) container).removeView(v);
				v.releaseBitmap();
			}
		};
		viewPager.setAdapter(adapter);
		if (views.size() > 1)
			viewPager.setCurrentItem(currentPage + 1, false);
	}

	/**
	 * Returns the raw pager position, which counts the leading copy, unlike the index passed to
	 * onPageChange.
	 */
	public int getCurrentPage() {
		return viewPager.getCurrentItem();
	}

	public void prevPage() {
		viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
	}

	/**
	 * Stepping onto a copy is allowed; the scroll listener moves to the real page once the
	 * animation settles.
	 */
	public void nextPage() {
		viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
	}

	private Timer timer;
	private TimerTask timerTask;
	/**
	 * In milliseconds; play turns the first page after half of it.
	 */
	private final int playInterval = 5000;
	private Handler handler;

	/**
	 * Any running task is cancelled before a new one is scheduled, so repeated calls never stack
	 * page turns. The task only posts, so nextPage runs on the handler's thread.
	 */
	public void play() {
		if (timerTask != null) {
			timerTask.cancel();
			timer.purge();
		}
		timerTask = new TimerTask() {
			@Override
			public void run() {
				handler.post(new Runnable() {
					@Override
					public void run() {
						nextPage();
					}
				});
			}
		};
		// First page turn after 2500 ms, then one every 5000 ms.
		timer.schedule(timerTask, playInterval / 2, playInterval);
		Toast.makeText(getContext(), "开始播放幻灯片", Toast.LENGTH_LONG).show();
	}

	public void stopPlay() {
		if (timerTask != null) {
			timerTask.cancel();
			timer.purge();
			// A null task is what isPlaying reads as stopped.
			timerTask = null;
			Toast.makeText(getContext(), "幻灯片停止播放", Toast.LENGTH_SHORT).show();
		}
	}

	public boolean isPlaying() {
		return timerTask != null;
	}

	/**
	 * Zooms the current page about its centre. s multiplies the page scale, so 2 doubles it and
	 * 0.5 halves it.
	 */
	public void zoom(float s) {
		MyImageView v = views.get(viewPager.getCurrentItem());
		PointF p = new PointF(v.getWidth() / 2, v.getHeight() / 2);
		v.zoom(s, p);
	}

	public void rotate(int rotate) {
		MyImageView v = views.get(viewPager.getCurrentItem());
		// rotate is added to the page's rotation in degrees, and the page then refits its scale.
		v.rotate(rotate);
	}

	public void setPageChgLst(OnDongzuoListener pageChgLst) {
		this.pageChgLst = pageChgLst;
	}

	private OnDongzuoListener pageChgLst;

	public interface OnDongzuoListener {
		/**
		 * 页面改变
		 * 
		 * @param page
		 */
		void onPageChange(int page);

		/**
		 * 页面单击
		 * 
		 * @param v
		 */
		void onSigclicked(View v);
	}

	/**
	 * Lets a zoomed page pan before the pager takes a drag. While the image still reaches past the
	 * left edge and the finger moves right, or past the right edge and it moves left, move events
	 * are refused so they reach the page.
	 */
	private class MyViewPager extends ViewPager {
		public MyViewPager(Context context) {
			super(context);
		}

		@Override
		public boolean onInterceptTouchEvent(MotionEvent ev) {
			if (ev.getAction() == MotionEvent.ACTION_MOVE) {
				MyImageView v = views.get(getCurrentItem());
				if ((v.tranX < 0 && ev.getX() > pX)
						|| (v.getImgWidth() * v.scale + v.tranX > v.getWidth() && ev
								.getX() < pX)) {
					return false;
				}
			}
			// pX records the x position of every event, including down, so the next move can tell
			// its direction.
			pX = ev.getX();
			return super.onInterceptTouchEvent(ev);
		};

		private float pX;

		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			if (ev.getAction() == MotionEvent.ACTION_MOVE) {
				MyImageView v = views.get(getCurrentItem());
				if ((v.tranX < 0 && ev.getX() > pX)
						|| (v.getImgWidth() * v.scale + v.tranX > v.getWidth() && ev
								.getX() < pX)) {
					return false;
				}
			}
			pX = ev.getX();

			return super.onTouchEvent(ev);
		};
	}

	/**
	 * A page that draws one bitmap through scale, tranX, tranY and rotate. One finger pans, two
	 * fingers pinch-zoom, and a double click toggles the zoom.
	 */
	private class MyImageView extends View {
		private Bitmap bitmap;
		private int rotate;
		private float downX;
		private float downY;

		// 当前图片的位置和缩放比例
		private float scale;
		private float tranX;
		private float tranY;

		private String file;

		public MyImageView(Context context, String file) {
			super(context);
			this.file = file;
			paint = new Paint();
			paint.setColor(Color.YELLOW);
			paint.setStrokeWidth(5);
			matrix = new Matrix();
			setOnClickListener(new OnClickListener() {
				private long time;
				private TimerTask task;
				private Handler handler = new Handler();

				@Override
				public void onClick(final View v) {
					Log.d("fff", "点击事件");
					long now = System.currentTimeMillis();
					// A second click within 200 ms cancels the pending single-click task and
					// toggles the zoom. Any other click schedules the single-click callback for
					// 230 ms later, which a quick second click can still cancel.
					if ((now - time) < 200) {
						Log.d("ffff", "双击执行");
						task.cancel();
						dblClick();
					} else {
						task = new TimerTask() {
							@Override
							public void run() {
								handler.post(new Runnable() {
									@Override
									public void run() {
										Log.d("fff", "单击执行");
										if (pageChgLst != null)
											pageChgLst.onSigclicked(v);
									}
								});
							}
						};
						if (clickTimer == null)
							clickTimer = new Timer();
						clickTimer.schedule(task, 230);
					}
					time = now;
				}
			});
		}
		
		/**
		 * If Cache.fromCache has the image, it is used at once. Otherwise loadingBmp is shown and
		 * a new thread fetches the image, then swaps in the result or potuBmp. isRelease is
		 * cleared here so that a fetch finishing later keeps its result.
		 */
		public void createBitmap() {
			isRelease = false;
			if (bitmap == null) {
				bitmap = Cache.fromCache(file);
				if (bitmap == null) {
					bitmap = loadingBmp;
					new Thread(new Runnable() {
						@Override
						public void run() {
							Bitmap bitmap = Cache.getBitMapFromUrl(file);
							if (bitmap != null)
								MyImageView.this.bitmap = bitmap;
							else
								MyImageView.this.bitmap = potuBmp;
							// If the page was released while the fetch ran, the fetched bitmap is
							// let go immediately instead of drawn.
							if (isRelease)
								releaseBitmap();
							else {
								scale = getHeshiScale();
								// postInvalidate, because this runs off the UI thread.
								postInvalidate();
							}
						}
					}).start();
				}
				// Fitting scale for the cached image or the placeholder.
				scale = getHeshiScale();
			}
		}

		/**
		 * Set by releaseBitmap and cleared by createBitmap. onDraw draws nothing while it is set.
		 */
		private boolean isRelease;
		/** 单击延时用，第一次单击时建，释放时停 */
		private Timer clickTimer;

		public void releaseBitmap() {
			isRelease = true;
			if (clickTimer != null) {
				clickTimer.cancel();
				clickTimer = null;
			}
			if (bitmap != null && bitmap != loadingBmp && bitmap != potuBmp) {
				bitmap.recycle();
				bitmap = null;
			}
		}

		/**
		 * Toggles between the fitting scale and getDblScale. Entering the larger scale centres the
		 * image, and onDraw then clamps the offsets.
		 */
		private void dblClick() {
			if (scale != getHeshiScale()) {
				scale = getHeshiScale();
			} else {
				scale = getDblScale();
				toCenter();
			}
			invalidate();
		}

		private void toCenter() {
			tranX = (getWidth() - getImgWidth() * scale) / 2;
			tranY = (getHeight() - getImgHeight() * scale) / 2;
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			if (isRelease)
				return;
			if (bitmap == null)
				createBitmap();
			// getHeshiScale returns 0 before layout, when the view has zero size, so it is
			// computed again once drawing starts.
			if (scale == 0)
				scale = getHeshiScale();

			// An image narrower than the view is centred. A wider one keeps tranX between
			// getWidth() - imgWidth * scale and 0, so no gap shows. For example, a 400 px view and
			// an 800 px image at scale 1 allow tranX from -400 to 0.
			if (getImgWidth() * scale < getWidth())
				tranX = (getWidth() - getImgWidth() * scale) / 2;
			else if (tranX > 0)
				tranX = 0;
			else if (tranX < getWidth() - getImgWidth() * scale)
				tranX = getWidth() - getImgWidth() * scale;

			if (getImgHeight() * scale <= getHeight())
				tranY = (getHeight() - getImgHeight() * scale) / 2;
			else if (tranY > 0)
				tranY = 0;
			else if (tranY < getHeight() - getImgHeight() * scale)
				tranY = getHeight() - getImgHeight() * scale;

			// Rotates about the bitmap centre, then for odd quarter turns shifts the result so its
			// top-left is at the origin, then scales and offsets. For a 200x100 bitmap at 90
			// degrees, rotation spans x 50..150 and y -50..150, and the shift (-50, 50) moves it
			// to 0..100 and 0..200.
			matrix.reset();
			matrix.postRotate(rotate, bitmap.getWidth() / 2,
					bitmap.getHeight() / 2);
			if ((rotate / 90) % 2 != 0)
				matrix.postTranslate((getImgWidth() - getImgHeight()) / 2,
						-(getImgWidth() - getImgHeight()) / 2);
			matrix.postScale(scale, scale);
			matrix.postTranslate(tranX, tranY);
			canvas.drawBitmap(bitmap, matrix, paint);
		}

		/**
		 * Displayed width: odd quarter turns swap the bitmap's width and height.
		 */
		private int getImgWidth() {
			if (bitmap == null)
				createBitmap();
			return (rotate / 90) % 2 == 0 ? bitmap.getWidth() : bitmap
					.getHeight();
		}

		private int getImgHeight() {
			if (bitmap == null)
				createBitmap();
			return (rotate / 90) % 2 == 0 ? bitmap.getHeight() : bitmap
					.getWidth();
		}

		/**
		 * The largest scale at which the whole image fits. A 400x600 view and an 800x600 image
		 * give 0.5 and 1, so 0.5.
		 */
		private float getHeshiScale() {
			float wb = (float) getWidth() / getImgWidth();
			float hb = (float) getHeight() / getImgHeight();
			return wb > hb ? hb : wb;
		}

		/**
		 * Twice the fitting scale, but never below 1. A fit of 0.3 gives 1, and a fit of 0.8 gives
		 * 1.6.
		 */
		private float getDblScale() {
			float dblScale = getHeshiScale() * 2;
			if (dblScale < 1)
				dblScale = 1;
			return dblScale;
		}

		private Matrix matrix;
		private Paint paint;

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			int pCount = event.getPointerCount();
			int action = event.getAction() & MotionEvent.ACTION_MASK;
			if (pCount > 1) {
				switch (action) {
				// A second finger down resets pX and pY, so the one-finger move after it lifts
				// does not jump. touchJuli is cleared so the first two-finger move only records
				// the distance.
				case MotionEvent.ACTION_POINTER_1_DOWN:
					pX = pY = -1;
					touchJuli = 0;
					break;

				case MotionEvent.ACTION_POINTER_1_UP:
					// An image pinched below its fitting scale is grown back to it when a finger
					// lifts.
					if (scale < getHeshiScale())
						huitan();
					touchJuli = 0;
					break;

				case MotionEvent.ACTION_MOVE:
					PointF a = new PointF(event.getX(0), event.getY(0));
					PointF b = new PointF(event.getX(1), event.getY(1));
					float newJuli = getJuli(a, b);
					if (touchJuli > 0) {
						float zx = (a.x + b.x) / 2;
						float zy = (a.y + b.y) / 2;
						// Ratio of the new finger distance to the previous one, applied about
						// their midpoint. Going from 100 px apart to 150 px gives s = 1.5.
						float s = newJuli / touchJuli;
						PointF p = new PointF(zx, zy);
						zoom(s, p);
					}
					touchJuli = newJuli;
					break;
				}
			} else {
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					downX = event.getX();
					downY = event.getY();
					break;
				case MotionEvent.ACTION_UP:
					if (scale < getHeshiScale())
						huitan();
					// A press longer than 300 ms, or one that moved more than 10 px, returns
					// before View handles the up event, so no click fires after a drag or long
					// press.
					if ((event.getEventTime() - event.getDownTime()) > 300
							|| Math.abs(event.getX() - downX) > 10
							|| Math.abs(event.getY() - downY) > 10)
						return true;
					break;
				case MotionEvent.ACTION_MOVE:
					// -1 marks no previous point, so the first move after a pinch only records its
					// position.
					if (pX != -1 && pY != -1) {
						tranX += event.getX() - pX;
						tranY += event.getY() - pY;
					}
					invalidate();
					break;
				}
				pX = event.getX();
				pY = event.getY();
			}
			return super.onTouchEvent(event);
		}

		private float getJuli(PointF a, PointF b) {
			float x = a.x - b.x;
			float y = a.y - b.y;
			return FloatMath.sqrt(x * x + y * y);
		}

		private float pX = -1;
		private float pY = -1;
		private float touchJuli;

		/**
		 * On a background thread, raises scale by 0.1 per step, posting a redraw each time, until
		 * it reaches the fitting scale, then sets it exactly.
		 */
		private void huitan() {
			new Thread(new Runnable() {
				@Override
				public void run() {
					while (scale < getHeshiScale()) {
						postInvalidate();
						scale += 0.1;
					}
					scale = getHeshiScale();
					postInvalidate();
				}
			}).start();
		}

		/**
		 * Scales about p so the image point under p stays put: tran becomes tran * s + p * (1 -
		 * s). With tranX 0, p.x 100 and s 2, tranX becomes -100, and the point at 100 stays at
		 * 100.
		 */
		public void zoom(float s, PointF p) {
			scale *= s;
			tranX *= s;
			tranX += p.x - p.x * s;
			tranY *= s;
			tranY += p.y - p.y * s;
			invalidate();
		}

		public void rotate(int rotate) {
			this.rotate += rotate;
			reHeshiScale();
		}

		public void reHeshiScale() {
			scale = getHeshiScale();
			invalidate();
		}

		/**
		 * Used by the pager listener so a wrap-around copy matches the real page it stands in for.
		 */
		public void copyState(MyImageView other) {
			scale = other.scale;
			tranX = other.tranX;
			tranY = other.tranY;
			rotate = other.rotate;
		}
	}

	/**
	 * 缓存管理类
 	 */
	public static class Cache {
		/**
		 * Relative to the external storage root.
		 */
		private static final String CPATH = "/miaos/ch/";

		/**
		 * Tries the cache (a local path or cached file) first, then a download into the cache
		 * file, then a direct network decode when caching fails. It returns null if all of them
		 * fail.
		 */
		public static Bitmap getBitMapFromUrl(String url) {
			Bitmap bmp = fromCache(url);
			if (bmp == null) {
				bmp = writeCache(url);
				if (bmp == null)
					try {
						bmp = fromNet(url);
					} catch (MalformedURLException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
			}
			return bmp;
		}

		/**
		 * Only works with mounted external storage. It returns null when storage is not mounted or
		 * on an IO error.
		 */
		public static Bitmap writeCache(String url) {
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				File file = getCacheFile(url);
				HttpURLConnection conn = null;
				BufferedInputStream bis = null;
				BufferedOutputStream bos = null;
				try {
					file.getParentFile().mkdirs();
					conn = (HttpURLConnection) new URL(url)
							.openConnection();
					bis = new BufferedInputStream(
							conn.getInputStream());
					bos = new BufferedOutputStream(
							new FileOutputStream(file));
					byte[] b = new byte[2048];
					int len;
					while ((len = bis.read(b)) != -1) {
						bos.write(b, 0, len);
					}
					bos.flush();
					bos.close();
					// Nulling bos marks the copy as complete, so the finally block keeps the file.
					bos = null;
					return fromFile(file);
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					closeQuietly(bis);
					if (bos != null) {
						// 没下载完的缓存文件不留
						closeQuietly(bos);
						file.delete();
					}
					if (conn != null)
						conn.disconnect();
				}
			}
			return null;
		}

		private static File getCacheFile(String url) {
			String path = Environment.getExternalStorageDirectory() + CPATH;
			// The name is the whole url, encoded, plus "m", so two addresses never share a file.
			String filename = Uri.encode(url) + "m";
			return new File(path + filename);
		}

		/**
		 * url is first tried as a local file path, which is decoded directly if it exists. Only
		 * after that is the cache file checked.
		 */
		public static Bitmap fromCache(String url) {
			Bitmap bitmap = null;
			File f = new File(url);
			if (f.exists())
				try {
					return fromFile(f);
				} catch (IOException e) {
					e.printStackTrace();
				}
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				File file = getCacheFile(url);
				if (file.exists()) {
					try {
						bitmap = fromFile(file);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			return bitmap;
		}

		/**
		 * Reads the whole file into memory so fromByteArray can decode the bytes twice.
		 */
		private static Bitmap fromFile(File file) throws IOException {
			InputStream is = new FileInputStream(file);
			byte[] buffer = new byte[1024];
			int len;
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			while ((len = is.read(buffer)) != -1) {
				outputStream.write(buffer, 0, len);
			}
			byte[] imgdata = outputStream.toByteArray();
			outputStream.close();
			is.close();
			return fromByteArray(imgdata);
		}

		/**
		 * Downloads and decodes without writing to the cache.
		 */
		private static Bitmap fromNet(String url)
				throws MalformedURLException, IOException {
			HttpURLConnection conn = (HttpURLConnection) new URL(url)
					.openConnection();
			InputStream is = null;
			try {
				is = conn.getInputStream();
				byte[] buffer = new byte[1024];
				int len;
				ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
				while ((len = is.read(buffer)) != -1) {
					outputStream.write(buffer, 0, len);
				}
				byte[] imgdata = outputStream.toByteArray();
				outputStream.close();
				return fromByteArray(imgdata);
			} finally {
				closeQuietly(is);
				conn.disconnect();
			}
		}

		/**
		 * Reads the bounds first, then subsamples by the square root of the image-to-screen area
		 * ratio. A 2000x1500 image on a 1000x750 screen gives a ratio of 4 and inSampleSize 2.
		 */
		private static Bitmap fromByteArray(byte[] imgdata) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(imgdata, 0, imgdata.length, options);
			int mianji = options.outHeight * options.outWidth;
			WindowSizeEntity wse = AppManager.getInstance()
					.getWindowSizeEntity();
			double s = (double) mianji / (wse.getWidth() * wse.getHeight());
			if (s > 1)
				options.inSampleSize = (int) Math.sqrt(s);
			options.inJustDecodeBounds = false;
			return BitmapFactory.decodeByteArray(imgdata, 0, imgdata.length,
					options);
		}

		private static void closeQuietly(java.io.Closeable c) {
			if (c != null)
				try {
					c.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}

		/**
		 * listFiles returns null when the directory does not exist, so nothing is deleted in that
		 * case.
		 */
		public static void clear() {
			String path = Environment.getExternalStorageDirectory() + CPATH;
			File p = new File(path);
			if (p.listFiles() != null)
				for (File f : p.listFiles())
					f.delete();
		}
	}
}
