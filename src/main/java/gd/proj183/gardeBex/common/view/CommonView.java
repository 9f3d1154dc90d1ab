/*
 * Abstract BaseView subclass that gives empty defaults for the adapter, data, loading-view and
 * addView hooks. It adds two UI helpers. The first shows an image in an ImageView, loading it from
 * a local cache directory and downloading it by file name when it is absent. The second renders
 * HTML text and draws every embedded image as one fixed drawable.
 */
package gd.proj183.gardeBex.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardeBex.frame.logic.adapter.IMcAdapter;
import com.gardeBex.frame.logic.net.NetTool;
import com.gardeBex.frame.util.IO;
import com.gardeBex.frame.view.BaseView;

import gd.proj183.R;

import java.io.File;
import java.util.List;
import java.util.Map;

public abstract class CommonView extends BaseView {

	public CommonView(Context context, int layoutId) {
		super(context, layoutId);
	}

	@Override
	public void setAdapter(IMcAdapter adapter) {
	}

	@Override
	public void setUIDate(Object object) {
	}

	@Override
	public void showLoadingView() {
	}

	@Override
	public void hideLoadingView() {
	}

	public void addView(Context context, List<Map<String, String>> dateList) {

	}

	/**
	 * 设置本地或网络图片
	 * 
	 * @param imageUrl
	 * @param image
	 */
	public void setImageViewDate(String imageUrl, ImageView image, boolean Circular) {
		if (imageUrl != null && imageUrl.length() > 0) {
			// The cache key is the last path segment, so "/a/b/c.jpg" maps to "c.jpg", and
			// different URLs that share a file name also share a cache file.
			int lastBT = imageUrl.lastIndexOf("/");
			String BT = imageUrl.substring(lastBT + 1, imageUrl.length());
			String movicBarLocalUrl = "/mnt/sdcard/ae/movicBar/17.5/pic/" + BT;
			File fileSuburl = new File(movicBarLocalUrl);
			// 若不存在，从网络取图
			if (!fileSuburl.exists()) {
				// The remote address is a fixed host prefix followed by the whole imageUrl. The
				// downloaded bytes are saved under the cache name, so later calls read them
				// locally.
				String imagePath = "http://images.example" + imageUrl;
				if (NetTool.isHttpStatusOk(imagePath)) {
					byte[] imageByte = IO.getByteByUrl(imagePath);
					String azbbfileurl = "/mnt/sdcard/ae/movicBar/17.5/pic/";
					IO.sdCard_write(imageByte, azbbfileurl, BT);
				}
				// 若图片地址有误，则隐藏控件
				else {
					image.setVisibility(View.GONE);
					new Exception("图片地址有误").printStackTrace();
				}
			}
			// 经本地储存或网络取图后的数据写入到控件上，生成显示的图片
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Decodes from the cache path in every branch. BitmapFactory.decodeFile returns null
			// when the file is missing or cannot be decoded.
			Bitmap bitmaptry  = BitmapFactory.decodeFile(movicBarLocalUrl, options);
			// 图片变圆角
			if (Circular) {
				bitmaptry = toRoundCorner(bitmaptry, 15);
			}
			image.setImageBitmap(bitmaptry);
		}
		// 若图片地址为空，则隐藏控件
		else {
			image.setVisibility(View.GONE);
		}
	}

	/**
	 * 以HTML方式设置提示文字，其中的图片统一显示为提示图标
	 * @param tiptext
	 * @param str
	 */
	public void setTipText(TextView tiptext, String str) {
		Html.ImageGetter imgGetter = new Html.ImageGetter() {
	        @Override
	        public Drawable getDrawable(String source) {
	            // Ignores source, so every img tag shows R.drawable.bb_i at its intrinsic size.
	            // Without bounds the drawable would render with no size.
	            Drawable drawable = null;
	            drawable = getResources().getDrawable(R.drawable.bb_i);
	            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
	                    drawable.getIntrinsicHeight());
	            return drawable;
	        }
	    };
	    tiptext.setText(Html.fromHtml(str,imgGetter, null));
	}
}
