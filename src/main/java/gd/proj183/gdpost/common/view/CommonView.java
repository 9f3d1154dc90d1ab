/*
 * Abstract base view that wires the shared title bar, list and loading panel into each screen's
 * layout. initui looks up the common widgets by id and, when the layout has a loading panel, shows
 * it and starts its animation; setListener routes the title buttons and list clicks to one
 * listener and then hides the panel. Each widget lookup may yield null, so each later use is
 * guarded by a null check. setImageViewDate loads an image from a local file cache, downloading it
 * into that cache first when the file is absent.
 */
package gd.proj183.gdpost.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gardeBex.frame.logic.adapter.IMcAdapter;
import com.gardeBex.frame.logic.listener.IBaseListener;
import com.gardeBex.frame.logic.net.NetTool;
import com.gardeBex.frame.util.IO;
import com.gardeBex.frame.view.BaseView;

import gd.proj183.gdpost.R;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * 基础
 * 
 */
public abstract class CommonView extends BaseView {
	public TextView public_title_name;
	public Button public_title_back;
	public Button public_title_setting;
	/**
	 * Private: subclasses only reach the list through the item-click listener set in setListener.
	 */
	private ListView public_listview;
	private LinearLayout public_title_loading;
	private Button loadingButton;

	public CommonView(Context context, int layoutId) {
		super(context, layoutId);
	}

	/** ui初始化 **/
	@Override
	public void initui() {
		// 通用部分 赋值
		public_title_name = (TextView) findViewById(R.id.public_title_name);
		public_title_back = (Button) findViewById(R.id.public_title_back);
		public_title_setting = (Button) findViewById(R.id.public_title_setting);
		public_listview = (ListView) findViewById(R.id.public_listview);
		// Layouts without these ids get null here, and the later null checks skip them.
		public_title_loading = (LinearLayout) findViewById(R.id.public_title_loading);
		if (public_title_loading != null) {
			public_title_loading.setVisibility(View.VISIBLE);
			// If the loading panel exists, this layout must also contain the loading button, and
			// that button's background must be an AnimationDrawable, or the cast or start call
			// fails.
			loadingButton = (Button) findViewById(R.id.public_loading_button);
			AnimationDrawable publicBackAnim = (AnimationDrawable) loadingButton
					.getBackground();
			publicBackAnim.start();
		}
	}

	/** 增加监听 **/
	@Override
	public void setListener(IBaseListener listener) {
		// 通用部分 赋值
		if (public_title_back != null)
			public_title_back.setOnClickListener((View.OnClickListener) listener);
		// The listener is cast to both View.OnClickListener and AdapterView.OnItemClickListener,
		// so it must implement both, as an ICommonActivity does; otherwise a ClassCastException
		// follows whenever the matching widget exists.
		if (public_title_setting != null)
			public_title_setting.setOnClickListener((View.OnClickListener) listener);
		if (public_listview != null)
			public_listview
					.setOnItemClickListener((AdapterView.OnItemClickListener) listener);
		// Hides the loading panel that initui made visible, so the spinner disappears as soon as
		// listeners are attached.
		hideLoadingView();
	}

	/** 适配器初始化 **/
	@Override
	public void setAdapter(IMcAdapter adapter) {
	}

	/** 界面数据初始化 **/
	@Override
	public void setUIDate(Object object) {
	}

	/** 通用 底部加入View **/
	public void addView(Context context, List<Map<String, String>> dateList) {
	}

	@Override
	public void showLoadingView() {
	}

	@Override
	public void hideLoadingView() {
		// 请注意，如果数据加载完成，请调用这个方法，这个方法将隐藏转转转
		if (public_title_loading != null)
			public_title_loading.setVisibility(View.GONE);
	}

	/**
	 * 图片加载方法
	 * 
	 * @param uri
	 * @param imageView
	 */
	public void setImageViewDate(String uri, ImageView imageView,
			boolean isRound) {
		if (uri != null && uri.length() > 0) {
			// The cache file name is everything after the last slash: "/a/b/c.png" gives "c.png";
			// with no slash, lastIndexOf returns -1, start + 1 is 0, and the whole uri is used.
			int start = uri.lastIndexOf("/");
			String fileName = uri.substring(start + 1, uri.length());
			String filePath = "/mnt/sdcard/ae/movicBar/17.5/pic/" + fileName;
			File fff = new File(filePath);
			// Only a cache miss goes to the network; when the file already exists it is decoded
			// directly.
			if (!fff.exists()) {
				// 本地不存在，读取url
				String url = "http://images.example" + uri;
				// The image is downloaded and written into the cache directory only when the HTTP
				// status check passes; otherwise the view is hidden.
				if (NetTool.isHttpStatusOk(url)) {
					// 图片可用
					IO.sdCard_write(IO.getByteByUrl(url),
							"/mnt/sdcard/ae/movicBar/17.5/pic/", fileName);
				} else {
					imageView.setVisibility(View.GONE);
					new Exception("图片地址有误").printStackTrace();
				}
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			Bitmap bm = BitmapFactory.decodeFile(filePath, options);
			// Rounded mode passes a corner value of 15 to toRoundCorner before display.
			if (isRound)
				bm = toRoundCorner(bm, 15);
			imageView.setImageBitmap(bm);
		} else {
			// A null or empty uri hides the ImageView instead of loading anything.
			imageView.setVisibility(View.GONE);
		}
	}
}
