/*
 * Main-thread singleton that loads images into ImageViews in the background. displayImage first
 * checks an LRU memory cache keyed by url, or by url+width+height for thumbnails; on a miss it
 * pushes an ImageRef onto a stack. sendRequest hands one ref at a time to an "image_loader"
 * HandlerThread, which tries a local file, then the disk cache, then the network, and fills the
 * caches. It then replies to mImageManagerHandler on the main thread, which sets the bitmap only
 * if the view's tag still equals the url, then dispatches the next request. mImageLoaderIdle and
 * mRequestQueue keep exactly one request in flight and match each reply to its request.
 */
package com.gd.proj183.routdata.common.utils.pulltorefresh;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.util.Log;
import android.widget.ImageView;

import com.gd.proj183.routdata.common.constant.Constant;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Stack;

/*
 * context.getApplicationContext获取应用的上下文，注意不要是Activity的上下文，因为长久持有Activity的话要时刻注意它
 * 的生命周期，容易造成内存泄漏
 */
public class ImageManager2 {
	/**
	 * Created lazily by from() and shared for the rest of the process.
	 */
	private static ImageManager2 imageManager;
	/**
	 * A stack, so the most recently queued image is loaded first (LIFO) when sendRequest pops it.
	 */
	private Stack<ImageRef> mImageQueue = new Stack<ImageRef>();// 待加载的图片队列
	/**
	 * Refs already sent to the loader, in send order; with only one request in flight, the head is
	 * always the one a MSG_REPLY answers.
	 */
	private Queue<ImageRef> mRequestQueue = new LinkedList<ImageRef>();
	private static final int MSG_REQUEST = 1;// 请求
	private static final int MSG_REPLY = 2;// 响应
	private static final int MSG_STOP = 3;// 停止
	/**
	 * Application context kept so the loader thread can reopen the disk cache without holding an
	 * Activity.
	 */
	private static Application myapp;
	private Handler mImageLoaderHandler; // 工作在后台的荷载下载线程
	/**
	 * True when no request is in flight; sendRequest dispatches only while it is true, and every
	 * reply resets it.
	 */
	private boolean mImageLoaderIdle = true;// 判断当前线程是否繁忙
	/**
	 * Written by the loader thread after a file thumbnail or network load; the reply handler uses
	 * it to fade the next bitmap in, then clears it so only one fade follows.
	 */
	private boolean isFromNet = true;// 判断一直是否从网络上获取
	/**
	 * Built by the field initializer in the constructor, which from() restricts to the main
	 * thread, so it binds to the main looper.
	 */
	private Handler mImageManagerHandler = new Handler() {// 运行在UI主线程
		public void handleMessage(android.os.Message msg) {
			if (msg != null) {
				switch (msg.what) {
				case MSG_REPLY:
					// LinkedList.remove() throws if the queue is empty; each MSG_REPLY is preceded
					// by exactly one add in sendRequest.
					ImageRef imageRef = mRequestQueue.remove();
					// The tag check drops stale results when a recycled view was given another url
					// while this image was loading.
					if (imageRef != null
							&& imageRef.imageView != null
							&& imageRef.imageView.getTag() != null
							&& imageRef.url != null
							&& msg.obj instanceof Bitmap
							&& msg.obj != null
							&& imageRef.url.equals((String) imageRef.imageView.getTag())) {
						Bitmap bitmap = (Bitmap) msg.obj;
						setImageBitmap(imageRef.imageView, bitmap, isFromNet);
						isFromNet = false;
					}
					break;
				default:
					break;
				}
			}
			// Runs for every reply, even a null bitmap, so the loader goes idle and the next
			// queued ref is sent.
			mImageLoaderIdle = true;
			if (mImageLoaderHandler != null) {
				sendRequest();
			}
		};
	};
	/**
	 * Full-size images use the url as key and thumbnails use url+width+height; sizeOf makes the
	 * limit count bytes.
	 */
	public LruCache<String, Bitmap> mMemoryCache = null;// 缓存大小
	private static final String DISK_CACHE_SUBDIR = "thumbnails";// 缓存文件夹名
	/**
	 * 20 × 1,048,576 = 20,971,520 bytes.
	 */
	private static final int DISK_CACHE_SIZE = 1024 * 1024 * 20;// 磁盘缓存20M
	public DiskLruCache mDiskCache;

	private ImageManager2(Context context) {
		// 缓存大小为每个应用最大可用内存 /8
		final ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// getMemoryClass is in megabytes and is capped at 32 before integer division by 8: 64 → 32
		// → 4 MB (4,194,304 bytes), 24 → 3 MB, and anything under 8 gives 0.
		int index = activityManager.getMemoryClass();
		if (index > 32) {
			index = 32;
		}
		final int memClass = 1048576 * (index / 8);

		Log.e("ImageManager2", "114-line---");

		mMemoryCache = new LruCache<String, Bitmap>(memClass) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) { // 返回单个缓存对象的大小
				return bitmap.getRowBytes() * bitmap.getHeight();// 每行字节数乘以高度
			}
		};
		Log.e("ImageManager2", "122-line---");
		File cacheDir = DiskLruCache.getDiskCacheDir(context,
				DISK_CACHE_SUBDIR);
		// If this leaves mDiskCache null, the loader thread checks for that and tries to open it
		// again before each use.
		mDiskCache = DiskLruCache.openCache(context, cacheDir,
				DISK_CACHE_SIZE);
		Log.e("ImageManager2", "126-line---");
	}

	/**
	 * Must run on the main thread so mImageManagerHandler gets the main looper; only the first
	 * caller's application context is kept.
	 */
	public static ImageManager2 from(Context context) {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			throw new RuntimeException(
					"Cannot instantiate outside UI thread.");
		}
		if (myapp == null) {
			Log.e("ImageManager2", "87-line---");
			myapp = (Application) context.getApplicationContext();
		}
		if (null == imageManager) {
			Log.e("ImageManager2", "92-line---");
			imageManager = new ImageManager2(myapp);
		}
		return imageManager;
	}

	public void displayImage(ImageView imageView, String url, int defaultResid) {
		displayImage(imageView, url, null, defaultResid);
	}

	/*
	 * 异步加载图片
	 */
	public void displayImage(ImageView imageView, String url, String circleless,
			int defaultResid) {
		// A null suffix is treated as empty so the tag comparison below never sees "null".
		circleless = circleless == null ? "" : circleless;
		if (imageView != null) {
			Object o = imageView.getTag();
			// Same view already tagged with this url+suffix: return without resetting it, e.g. tag
			// "a.png", url "a.png", suffix "".
			if (o != null
					&& o.toString().equals(url + circleless)) {
				return;
			}
			// A negative defaultResid skips the placeholder and leaves the current image shown
			// until the new one arrives.
			if (defaultResid >= 0) {
				if (imageView.getBackground() == null) {
					imageView.setBackgroundResource(defaultResid);
				}
				imageView.setImageDrawable(null);
			}
			// An empty url still clears the image, leaving only the placeholder background.
			if (url == null || url.equals("")) {
				return;
			}
			imageView.setTag(url);// 判断该视图内容是否被替换，url唯一
			Bitmap bitmap = mMemoryCache.get(url);
			if (bitmap != null) {
				setImageBitmap(imageView, bitmap, false);
			} else {
				// A url with no '.' gives a null path and nothing is queued, so the view keeps its
				// placeholder.
				String filePath = urlToFilePath(url);
				if (filePath != null) {
					queueImage(new ImageRef(imageView, url, filePath,
							defaultResid));
				}
			}
		}
	}

	/**
	 * Size-specific variant with no early tag check; the cache key is plain concatenation, e.g.
	 * "x.jpg", 100, 200 → "x.jpg100200".
	 */
	public void displayImage(ImageView imageView, String url,
			String circleless, int defaultResid, int width, int height) {
		circleless = circleless == null ? "" : circleless;
		if (imageView != null) {
			if (defaultResid >= 0) {
				if (imageView.getBackground() == null) {
					imageView.setBackgroundResource(defaultResid);
				}
				imageView.setImageDrawable(null);
			}
			if (url == null || url.equals("")) {
				return;
			}
			imageView.setTag(url);// 判断该视图内容是否被替换，url唯一
			Bitmap bitmap = mMemoryCache.get(url + width + height);
			if (bitmap != null) {
				setImageBitmap(imageView, bitmap, false);
			} else {
				String filePath = urlToFilePath(url);
				if (filePath != null) {
					queueImage(new ImageRef(imageView, url, filePath,
							defaultResid, width, height));
				}
			}
		}
	}

	/**
	 * Carries one request to the loader; a width or height of 0 means full size, and a non-zero
	 * pair means a thumbnail of that size.
	 */
	class ImageRef { // 监听视图，即待显示图片的视图，临时加载的缩略图文件夹的唯一路径，网络请求图片的地址
		ImageView imageView;
		String url;
		String filePath;
		int resId = 0;
		int width = 0, height = 0;

		ImageRef(ImageView view, String url, String filename, int defaultResid) {
			imageView = view;
			this.url = url;
			filePath = filename;
			resId = defaultResid;
		}

		ImageRef(ImageView view, String url, String filename,
				int defaultResid, int width, int height) {
			imageView = view;
			this.url = url;
			filePath = filename;
			resId = defaultResid;
			this.width = width;
			this.height = height;
		}
	}

	// 将图片请求加入队列
	public void queueImage(ImageRef imageRef) {
		/*
		 * 先前可能有引用是该视图，所以该视图如果被替换，那么之前就会添加同一个视图到队列，显然是多余的
		 */
		Iterator<ImageRef> iter = mImageQueue.iterator();
		// Drops older pending refs for the same view so only its latest url is loaded; a ref
		// already sent to the loader is not affected.
		while (iter.hasNext()) {
			if (iter.next().imageView == imageRef.imageView) {
				iter.remove();
			}
		}
		mImageQueue.push(imageRef);
		sendRequest();
	}

	/**
	 * Starts the loader thread on first use and sends at most one ref per call.
	 */
	private void sendRequest() {
		if (mImageLoaderHandler == null) {
			HandlerThread handlerThread = new HandlerThread("image_loader");
			handlerThread.start(); // 开启多线程
			mImageLoaderHandler = new ImageLoaderHandler(
					handlerThread.getLooper());
		}
		// While a request is in flight, refs wait on the stack until the reply handler calls back
		// here.
		if (mImageLoaderIdle && mImageQueue.size() > 0) {
			ImageRef imageRef = mImageQueue.pop();
			Message msg = mImageLoaderHandler.obtainMessage(MSG_REQUEST,
					imageRef);
			mImageLoaderHandler.sendMessage(msg);
			mImageLoaderIdle = false;
			// Recorded so the reply handler can pair the next MSG_REPLY with this ref.
			mRequestQueue.add(imageRef);
		}
	}

	/**
	 * 设置bitmap，加入了渐变
	 * 
	 * @param imageView
	 * @param bitmap
	 * @param isTran
	 *            是否渐变
	 */
	private void setImageBitmap(ImageView imageView, Bitmap bitmap,
			boolean isTran) {
		// When isTran is true, fades from transparent to the bitmap over 300 ms.
		if (isTran) {
			TransitionDrawable td = new TransitionDrawable(new Drawable[] {
					new ColorDrawable(Color.TRANSPARENT),
					new BitmapDrawable(bitmap) });
			// Sets whether the TransitionDrawable should use a cross-fade
			// between
			// the first and last layer at any given moment
			td.setCrossFadeEnabled(true);// 设置是否使用交叉淡入
			imageView.setImageDrawable(td);
			td.startTransition(300);
		} else {
			imageView.setImageBitmap(bitmap);
		}
	}

	// from net
	private byte[] loadByteArrayFromNetwork(String imageUrl) {
		// Stays null when the status is not 200 or any exception is thrown.
		byte[] byteArr = null;
		try {
			URL url = new URL(imageUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.connect();
			InputStream inputStream = conn.getInputStream();
			int i = conn.getResponseCode();
			if (i == 200) {
				byteArr = InputStreamToByte(inputStream);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return byteArr;
	}

	/**
	 * 将一个InputStream里面的数据写入到byte数组中
	 * 
	 * @param is
	 *            输入流
	 * @return 字节数组
	 * @throws IOException
	 */
	private byte[] InputStreamToByte(InputStream is) throws IOException {
		// Copies the stream in 1024-byte chunks until read returns -1, then closes both streams.
		if (is == null) {
			return null;
		}
		ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
		int ch;
		byte[] buffer = new byte[1024];
		while ((ch = is.read(buffer)) != -1) {
			bytestream.write(buffer, 0, ch);
		}
		bytestream.flush();
		bytestream.close();
		is.close();
		buffer = bytestream.toByteArray();
		return buffer;
	}

	class ImageLoaderHandler extends Handler {
		public ImageLoaderHandler(Looper looper) {
			super(looper);
		}

		/**
		 * Runs on the "image_loader" thread, one message at a time.
		 */
		public void handleMessage(Message msg) {
			if (msg != null) {
				switch (msg.what) {
				case ImageManager2.MSG_REQUEST:
					Bitmap bitmap = null;
					if (msg != null && msg.obj != null
							&& msg.obj instanceof ImageRef) {
						ImageRef imageRef = (ImageRef) msg.obj;
						String url = imageRef.url;
						String filePath = imageRef.filePath;
						if (url == null || url.trim().equals("")
								|| filePath == null) {
							break;
						}
						// The path comes from urlToFilePath; an existing file is decoded directly
						// instead of using the disk cache.
						File file = new File(filePath);
						if (file != null && file.exists()) {
							BitmapFactory.Options opt = new BitmapFactory.Options();
							opt.inSampleSize = 1;
							opt.inJustDecodeBounds = true;//只加载图片相关的信息，不加载bitmap到内存中
							BitmapFactory.decodeFile(filePath, opt);
							// Sample size = pixels × 4 / 2,000,000: 1000×1000 → 2; 500×500 → 0,
							// which BitmapFactory treats as 1.
							opt.inSampleSize = (opt.outHeight * opt.outWidth * 4) / (1000 * 1000 * 2);
							opt.inJustDecodeBounds = false;
							Bitmap b = BitmapFactory.decodeFile(filePath, opt);
							if (imageRef.width != 0 && imageRef.height != 0) {
								bitmap = ThumbnailUtils.extractThumbnail(b,
										imageRef.width, imageRef.height,
										ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
								// Makes the reply handler fade this thumbnail in.
								isFromNet = true;
							} else {
								bitmap = b;
							}
						} else {
							// 如果当图片来获取的磁盘缓存没有，走网络时可能会非主线程。
							// 或者是内存缓存数据丢失，避免空指针
							if (mDiskCache == null) {
								Log.e("ImageManager2", "371line--->>>>");
								// 磁盘缓存
								File cacheDir = DiskLruCache
										.getDiskCacheDir(myapp, DISK_CACHE_SUBDIR);
								mDiskCache = DiskLruCache.openCache(myapp,
												cacheDir, DISK_CACHE_SIZE);
							}

							if (url == null || url.trim().equals("")) {
								Log.e("ImageManager2", "375line-----");
							}
							if (mDiskCache != null) {
								// The disk cache uses the same key scheme as the memory cache.
								bitmap = mDiskCache.get(imageRef.width != 0 && imageRef.height != 0
										? url + imageRef.width + imageRef.height : url); // 缓存的路径不需要图片扩展名
							}
						}
						// A bitmap from the file or disk cache goes into memory only if that key
						// is not already there.
						if (bitmap != null) {// 从硬盘中获取数据，所以不需要存入磁盘缓存，只需要存入内存缓存
							if (imageRef.width != 0 && imageRef.height != 0) { // 索引
								if (mMemoryCache.get(url + imageRef.width
										+ imageRef.height) == null) {
									mMemoryCache.put(url + imageRef.width
											+ imageRef.height, bitmap);
								}
							} else {
								if (mMemoryCache.get(url) == null) {
									mMemoryCache.put(url, bitmap);
								}
							}
						} else {// 开启网络下载请求
							// Nothing was found locally, so the image is downloaded.
							try {
								byte[] bt = loadByteArrayFromNetwork(url);
								if (bt != null) {
									BitmapFactory.Options opt = new BitmapFactory.Options();
									opt.inSampleSize = 1;
									opt.inJustDecodeBounds = true;//只加载图片相关的信息，不加载bitmap到内存中
									BitmapFactory.decodeByteArray(bt, 0,bt.length, opt);
									// 警告：由于onlyBounds=true
									// 每次都会去读取原始图像 加载一次
									int scaleX = opt.outHeight * opt.outWidth * 4;
									if (scaleX > (1000 * 1000 * 6) / 5) {
										opt.inSampleSize = 2;
									}
									opt.inJustDecodeBounds = false;
									Bitmap b = BitmapFactory.decodeByteArray(bt, 0,bt.length, opt);
									// With OPTIONS_RECYCLE_INPUT, the full decode b is recycled
									// once the thumbnail is made.
									if (imageRef.width != 0
											&& imageRef.height != 0) {
										bitmap = ThumbnailUtils
												.extractThumbnail(b,
														imageRef.width,
														imageRef.height,
														ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
									} else {
										bitmap = b;
									}
									// A downloaded bitmap is stored on disk and in memory under
									// the same key, so the next lookup is a cache hit.
									if (bitmap != null && url != null) {
										if (imageRef.width != 0
												&& imageRef.height != 0) {// 小图片
											if (mDiskCache == null) {
												File centerCacheDir = DiskLruCache.getDiskCacheDir(myapp, DISK_CACHE_SUBDIR);
												mDiskCache = DiskLruCache.openCache(myapp,centerCacheDir,DISK_CACHE_SIZE);
											}
											if (mDiskCache != null) {
												mDiskCache.put(url + imageRef.width + imageRef.height, bitmap);
											}
											mMemoryCache.put(url + imageRef.width + imageRef.height, bitmap);
										} else {
											if (mDiskCache == null) {//需要初始化一下，否则崩溃的呀
												File centerCacheDir = DiskLruCache.getDiskCacheDir(myapp, DISK_CACHE_SUBDIR);
					                    			mDiskCache = DiskLruCache.openCache(myapp,centerCacheDir,DISK_CACHE_SIZE);
											}
											if (mDiskCache!=null) {
												mDiskCache.put(url, bitmap);
											}
											mMemoryCache.put(url, bitmap);
										}
										isFromNet = true;
									}
								}
							} catch (OutOfMemoryError e) {
							}
						}
					}
					// The reply carries the bitmap, or null; the main handler removes the matching
					// ref from mRequestQueue.
					if (mImageManagerHandler != null) {
						Message replyMsg = mImageManagerHandler.obtainMessage(
								ImageManager2.MSG_REPLY, bitmap);
						mImageManagerHandler.sendMessage(replyMsg);
					}
					break;
				case ImageManager2.MSG_STOP:
					// Quits the loader thread's looper.
					Looper.myLooper().quit();
					break;
				default:
					break;
				}
			}
		}
	}

	// 返回缓存路径，并不真实存在这个路径，文件夹+文件名
	public String urlToFilePath(String url) {
		int index = url.lastIndexOf('.');
		return index == -1 ? null : new StringBuilder()
				.append(Constant.SD_FILE_PATH).append(MD5.Md5(url))
				.append(url.substring(index)).toString();
	}

	public void stop() {
		// Clears only pending refs; the in-flight request and the loader thread continue.
		mImageQueue.clear();
	}
}
