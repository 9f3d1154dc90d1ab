/*
 * Lists NewspaperBean catalog entries with a cover image, "name(code)", subscription year, yearly
 * price and a short summary. A cover URL is built by filling the picture id and client id into a
 * template, stored back on the bean, and handed to ImageManager2 along with a fallback drawable.
 * The constructor registers a scroll listener on the given ListView, and when scrolling stops it
 * calls loadImage. A Handler applies bitmaps sent as messages, either the default cover or a
 * bitmap paired with its view.
 */
package gd.proj183.roudata.newspaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gd.proj183.routdata.common.constant.Constant;
import com.gd.proj183.routdata.common.utils.pulltorefresh.ImageManager2;

import gd.proj183.R;
import gd.proj183.gardeBex.common.db.dictionary.DataDictionaryUtil;
import gd.proj183.roudata.bean.NewspaperBean;

import java.util.ArrayList;
import java.util.HashMap;

public class NewspaperAdapter  extends BaseAdapter{
	private static final String TAG="NewspaperAdapter";
	/**
	 * setData adopts the caller's list itself, so clear, clean and addData change that same list.
	 */
	private ArrayList<NewspaperBean> mModels;
	private LayoutInflater mInflater;
	private Context mContext;
	private final int TYPE_DETAILT_IMG=1;
	private final int TYPE_DOANLOADING_IMG=2;
	private ListView mListView;
	
	
	public NewspaperAdapter(Context context,ListView listView){
		mModels=new ArrayList<NewspaperBean>();
		mInflater=LayoutInflater.from(context);
		mContext=context;
		this.mListView=listView;
		// Used by getView; mInflater is filled separately.
		inflater=(LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mListView.setOnScrollListener(onScrollListener); 
		// The default cover, decoded once and applied by the Handler for TYPE_DETAILT_IMG
		// messages.
		mBitmap=BitmapFactory.decodeResource(context.getResources(), R.drawable.not_image);
	}
	
	/**
	 * Neither this method nor clean notifies the list, so the caller must refresh it.
	 */
	public void clearData(){
		if(mModels!=null){
			mModels.clear();
		}
	}
	
	public void setData(final ArrayList<NewspaperBean> listData){
		this.mModels=listData;
		notifyDataSetChanged();
	}
	
	public void addData(final NewspaperBean bean){
		if(bean!=null){
			mModels.add(bean);
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Notifies even when datas is null or empty.
	 */
	public void addDatas(final ArrayList<NewspaperBean> datas){
		if(datas!=null&&!datas.isEmpty()){
			mModels.addAll(datas);
		}
		notifyDataSetChanged();
	}
	
	public void clean(){
		mModels.clear();
	}
	
	@Override
	public int getCount() {
		// A null or empty list counts as 0 rows.
		if(mModels!=null&&!mModels.isEmpty()){
			return mModels.size();
		}else{
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		if(position>=getCount()){
			return null;
		}else{
		return mModels.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	private String getImgUrl(String imgName){
		String clientId=Constant.PUSH_CLIENT_ID;
		String HttpURL = Constant.IMG_IP_ADDRESS;
		// Fills "{0}" with the image name and "{1}" with the client id, each replaced wherever it
		// occurs: a template "A{0}B{1}" with "x" and "7" gives "AxB7".
		String imgUrl=HttpURL.replace("{0}", imgName);
		imgUrl=imgUrl.replace("{1}", clientId);
	    DataDictionaryUtil.ReadTxtFile(DataDictionaryUtil.mConfigFullPath);
		return imgUrl;
	}
	
	private LayoutInflater inflater;
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder h;
		if(convertView==null){
			convertView = inflater.inflate(R.layout.activity_newspaper_item, null);
			h=new ViewHolder();
			h.imgCover=(ImageView) convertView.findViewById(R.id.img_newspaper_coverItem);
			h.txtName=(TextView) convertView.findViewById(R.id.txt_newspaper_nameItem);
			h.txtAbout=(TextView) convertView.findViewById(R.id.txt_newspaper_aboutItem);
			h.txtBottomYear=(TextView) convertView.findViewById(R.id.txt_newspaper_buttom_year);
			h.txtBottomMonery=(TextView) convertView.findViewById(R.id.txt_newspaper_buttom_monery);
			convertView.setTag(h);
		}else{
			h=(ViewHolder) convertView.getTag();
		}
		
		
		final NewspaperBean bookModel = mModels.get(position);
		String  picID = bookModel.getD44_70_RD_PICTURE_ID();
		if( picID!= null && !picID.trim().equals(""))
		{
			// The built URL is saved on the bean before the image is requested.
			String imgUrl = getImgUrl(picID);
			bookModel.setIMAGE_URL(imgUrl);
			// Passes the row position as a string and not_image as the fallback drawable.
			ImageManager2.from(mContext).displayImage(h.imgCover, imgUrl, String.valueOf(position), R.drawable.not_image);
		}else{
			// A reused row could still hold an earlier cover, so the tag and drawable are cleared
			// and the not_image background shows through.
			h.imgCover.setTag(null);
			h.imgCover.setImageDrawable(null);
			h.imgCover.setBackgroundResource(R.drawable.not_image);
		}
		String d44_70_RD_SUBSCRIBE_YEAR = bookModel.getD44_70_RD_SUBSCRIBE_YEAR();
		String d44_70_RD_YEAR_PRICE = bookModel.getD44_70_RD_YEAR_PRICE();
		h.txtBottomYear.setText(d44_70_RD_SUBSCRIBE_YEAR == null?"":d44_70_RD_SUBSCRIBE_YEAR);
		// A missing price shows as "0" followed by the per-year suffix.
		h.txtBottomMonery.setText((d44_70_RD_YEAR_PRICE == null?"0":d44_70_RD_YEAR_PRICE)+"元/年");
		h.txtName.setText(bookModel.getD44_70_RD_BK_NAME()+"("+bookModel.getD44_70_RD_BK_CODE()+")");
		// The summary has the form "DESC=...###SUBT=..."; the fields are read only when there are
		// exactly two parts, and a non-empty SUBT wins: "DESC=a###SUBT=b" shows "b".
		String[] split = bookModel.getD44_70_RD_BK_SUMMARY().split("###");
		String desc="";
		String subt ="";
		if(split!= null && split.length == 2){
			desc = split[0].replace("DESC=","");
			subt =  split[1].replace("SUBT=", "");
		}
		if(subt.equals("") && !desc.equals("")){
			h.txtAbout.setText(desc);
		}else if(!subt.equals("")){
			h.txtAbout.setText(subt);
		}else{
			h.txtAbout.setText("");
		}
		return convertView;
	}
	
	private Bitmap mBitmap;

	private void setImageViewOfResource(ImageView imgCover) {
		imgCover.setImageBitmap(this.mBitmap);
	}
	
	
	
	/**
	 * Messages carry either a bare ImageView (TYPE_DETAILT_IMG, shown with the default bitmap) or
	 * a map with "img" and "bitmap" keys (TYPE_DOANLOADING_IMG).
	 */
	Handler mHandler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case TYPE_DETAILT_IMG:
				ImageView img=(ImageView)msg.obj;
				setImageViewOfResource(img);
				break;
				
			case TYPE_DOANLOADING_IMG:
				@SuppressWarnings("unchecked")
				HashMap<String, Object> map=(HashMap<String, Object>)msg.obj;
				ImageView imgView=(ImageView)map.get("img");
				Bitmap bp=(Bitmap)map.get("bitmap");
				imgView.setImageBitmap(bp);
				break;

			default:
				break;
			}
		};
	};

	public void loadImage(){
		int start=mListView.getFirstVisiblePosition();
		int end=mListView.getLastVisiblePosition();
		// Clamps the visible range to the last data index, so a visible position past the data,
		// such as a footer, is not counted.
		if(end>=getCount()){
			end=getCount()-1;
		}
	}
	AbsListView.OnScrollListener onScrollListener=new AbsListView.OnScrollListener(){
		public void onScroll(android.widget.AbsListView view, int firstVisibleItem, int visibleItemCount,
				int totalItemCount) {
		}
		
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			// Only the idle state, reached once scrolling stops, calls loadImage.
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				loadImage();
				break;

			default:
				break;
			}
		}
	};
	
	static class ViewHolder  {
		ImageView imgCover;
		TextView txtName;
		TextView txtAbout;
		TextView txtBottomYear;
		TextView txtBottomMonery;
	}
	
}
