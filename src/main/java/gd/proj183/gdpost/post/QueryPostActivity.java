/*
 * Screen for tracking a mail number that the user types, picks from recent searches or scans.
 * doSearch builds a request packet, hands it to WaitActivity with request code 1, and records the
 * number in the PostDBHelper cache, which holds at most five numbers. initAutoPostData then
 * reloads that cache into the field's suggestions. onActivityResult switches on the result code:
 * RESULT_OK sends the reply through parseDataAfter4496030 into PostListAdapter, and result code 2
 * puts scanned text into the field. The text watcher uppercases what is typed and searches by
 * itself once the text reaches 13 characters.
 */
package gd.proj183.gdpost.post;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardeBex.frame.view.CustomToast;
import com.zijunlin.Zxing.Demo.CaptureActivity;

import gd.proj183.gardeBex.common.util.JsonTools;
import gd.proj183.gardeBex.common.util.WaitActivity;
import gd.proj183.gdpost.R;
import gd.proj183.gdpost.common.activity.CommonActivity;
import gd.proj183.gdpost.db.PostDBHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ResourceAsColor")
public class QueryPostActivity extends CommonActivity  implements TextWatcher{
	/**
	 * Number of cached mail numbers as of the last initAutoPostData call; doSearch compares it
	 * with 5 to decide whether to evict a record before inserting.
	 */
	private int intPostCount;
	private PostListAdapter postListAdapter;
	/**
	 * Starts as the number passed in the "POSTID" extra; doSearch later reuses it to hold cache
	 * lookup results.
	 */
	private String postid;
	Map<String, Object> mMapForLoop = new LinkedHashMap<String, Object>();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		commonView = new QueryPostView(this, R.layout.activity_querypost);
		setContentView(commonView);
		commonView.setListener(this);
		
		// 显示收到的邮件号
		postid = this.getIntent().getStringExtra("POSTID");
		((QueryPostView) commonView).getPostTextView().setText(postid);
		((QueryPostView) commonView).getPostTextView().addTextChangedListener(this);
		// With a number passed in, the scan layout is swapped for the two scan icons, the same
		// layout state showPostDetailList sets after a result.
		if (postid != null)	{// 不为空时，隐藏扫描布局并显示扫描图标
			((QueryPostView) commonView).getLayoutQueryPost_scan().setVisibility(View.GONE);
			((QueryPostView) commonView).getimgScan().setVisibility(View.VISIBLE);
			((QueryPostView) commonView).getimgScan2().setVisibility(View.VISIBLE);
		}
		// Loads the cached numbers as dropdown suggestions before anything is searched.
		this.initAutoPostData();
		
	}

	// 已有邮件号时自动查询
	@Override
	protected void onStart() {
		super.onStart();
		String txtPostId = ((QueryPostView) commonView).getPostTextView().getText().toString();
		// Same five-character minimum as doSearch, so shorter text is skipped here without the
		// warning toast.
		if (!TextUtils.isEmpty(txtPostId) && txtPostId.length()>=5) {
			this.doSearch();
			this.initAutoPostData();
		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}
	
	/**
	 * Rebuilds the dropdown from the cache and refreshes intPostCount; it is called after each
	 * search so a new number shows up as a suggestion.
	 */
	public void initAutoPostData() {
		PostDBHelper db = PostDBHelper.getInstance(this);
		String[] postidArray = db.getAllPostID();
		intPostCount = postidArray.length;
		//填充适配器
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(QueryPostActivity.this, android.R.layout.simple_dropdown_item_1line, postidArray);
        //设置适配器
        ((QueryPostView) commonView).getPostTextView().setAdapter(arrayAdapter);
	}
	
	public void showPostDetailList(List<Map<String, String>> listPost) {
		
		// An empty list leaves every view as it was, so the tip stays up and no adapter is
		// replaced.
		if (listPost.size() >= 1) {
			
			// 查询到的邮件详情列表显示出来，list自定义
			postListAdapter =new PostListAdapter(listPost);
			((QueryPostView) commonView).getCacheListView().setAdapter(postListAdapter);
			
			((QueryPostView) commonView).getLinearpost_tip().setVisibility(View.GONE);
			((QueryPostView) commonView).getCacheListView().setVisibility(View.VISIBLE);
			((QueryPostView) commonView).getLayoutQueryPost_scan().setVisibility(View.GONE);
			((QueryPostView) commonView).getimgScan().setVisibility(View.VISIBLE);
			((QueryPostView) commonView).getimgScan2().setVisibility(View.VISIBLE);
		}
	}
	
	
	private void doSearch() {
		// Uppercased so cache matching and the request use one form of the number.
		String txtPostId = ((QueryPostView) commonView).getPostTextView().getText().toString().toUpperCase();
		if (!TextUtils.isEmpty(txtPostId)  && txtPostId.length()>=5) {
			((QueryPostView) commonView).getCacheListView().setVisibility(View.GONE);
			// Search mode "1" and channel "1" are the only values this screen sends.
			String strRequest = callRequest4496030(txtPostId, "1", "1" );
			Intent iWait = new Intent();
			iWait.putExtra("keyRequestMessage", strRequest);
			iWait.putExtra("isSimulator", false);
			iWait.setClass(QueryPostActivity.this, WaitActivity.class);
			// The reply comes back in onActivityResult, which branches on the result code, not on
			// this request code.
			this.startActivityForResult(iWait, 1);
			
			//对查询的邮件号进行缓存
			PostDBHelper db = PostDBHelper.getInstance(QueryPostActivity.this);
			if (!TextUtils.isEmpty(txtPostId)) {
				postid = db.getCacheByPostID(txtPostId);
				// A match means the number is already cached, so only its timestamp changes and no
				// duplicate row is added.
				if (postid.equalsIgnoreCase(txtPostId)) {
					//已经缓存过，更新时间戳
					db.updateRecord(txtPostId);
				} else {
					// intPostCount is only as fresh as the last initAutoPostData call. Example:
					// with 5 cached, a new number deletes the record from getLastCache and then
					// inserts, leaving 5.
					if (5 > intPostCount) {
						db.insert(txtPostId);
					} else {
						postid = db.getLastCache();
						db.del(postid);
						db.insert(txtPostId);
					}
				}
			}
			
		}else {
			CustomToast.showToast(QueryPostActivity.this, R.string.query_post_warning);
		}
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// 返回键
		if (id == R.id.public_title_back) {
			finish();
			return;
		}else if (id == R.id.imgScan) {
			this.doSearch();
			this.initAutoPostData();
			return;
		}else if (id == R.id.imgSearch_scan || id == R.id.imgScan_2){
			//跳入扫描二维码
			Intent iScan = new Intent();
			iScan.setClass(QueryPostActivity.this, CaptureActivity.class);
			// The scanned text comes back in the "ZXING" extra, read in onActivityResult's
			// result-code-2 branch.
			startActivityForResult(iScan, 2);
			return;
		}
	}

	private String callRequest4496030(String PostId, String D44_70_MODE_SEARCH, String D4496_MAIL_SEARCH_CHANNEL) {
		// A LinkedHashMap keeps the three fields in insertion order when JsonTools.getPackets
		// builds the packet with its fixed codes.
		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("D4496_MAIL_NO", PostId.toUpperCase());
		map.put("D44_70_MODE_SEARCH",  D44_70_MODE_SEARCH);
		map.put("D4496_MAIL_SEARCH_CHANNEL", D4496_MAIL_SEARCH_CHANNEL);
		String retMsg4496030 = JsonTools.getPackets(map, "52503500", "XU01", "4496030");
		
		return retMsg4496030;
	}
	
	/**
	 * Converts each element of the JSONArray under key to a string; an element that fails is
	 * printed and skipped, so the list can be shorter than the array. A missing key gives null and
	 * throws on ja.length(); parseDataAfter4496030 turns that into a JSONException.
	 */
	ArrayList<String> ja2list(String key, LinkedHashMap m) {
		ArrayList<String> al = new ArrayList<String>();
		JSONArray ja = (JSONArray) m.get(key);
		for (int i = 0; i < ja.length(); i++) {
			try {
				al.add(ja.getString(i));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return al;
	}
	
	/**
	 * Copies the top-level keys into a map, leaving values as org.json objects such as JSONArray
	 * so ja2list can cast them; malformed JSON logs and returns null.
	 */
	public static LinkedHashMap<String, Object> getMap(String jsonString) {
		LinkedHashMap<String, Object> map = null;
		try {
			JSONObject jsonObject;
			jsonObject = new JSONObject(jsonString);
			@SuppressWarnings("unchecked")
			Iterator<String> keyIter = jsonObject.keys();
			map = new LinkedHashMap<String, Object>();
			while (keyIter.hasNext()) {
				String key = (String) keyIter.next();
				Object value = jsonObject.get(key);
				map.put(key, value);
			}
			return map;
		} catch (JSONException e) {
			Log.e("error", e.getMessage());
			map = null;
		}
		return map;
		
	}

	@SuppressLint("SimpleDateFormat")
	public List<Map<String, String>> parseDataAfter4496030(String s) throws JSONException {
		List<Map<String, String>> listPost = new ArrayList<Map<String, String>>();
		LinkedHashMap<String, Object> map = getMap(s);
		if (map == null) {
			throw new JSONException("返回空报文或报文格式有误！");
		}
		
		// String.valueOf turns both a missing key and a JSON null into "null", and both are
		// reported as not found.
		String str = String.valueOf(map.get("D44_70_RECORDNUM1"));
		if ("null".equalsIgnoreCase(str)) {
			throw new JSONException("查询不到该邮件号详情！");
		}
		Log.d("D44_70_RECORDNUM1:" ,str);
		Integer recnum;
		try {
			recnum = Integer.parseInt(str);
		} catch (NumberFormatException e) {
			throw new JSONException("返回空报文或报文格式有误！");
		}
		// A count of zero or less means no records and is also reported as not found.
		if (recnum.intValue() <= 0) {
			throw new JSONException("查询不到该邮件号详情！");
		}
		
		try {
			List<String> listMAIL_STATUS = ja2list("D4496_MAIL_STATUS", map);
			List<String> listMAIL_LAST_BRCH = ja2list("D4496_MAIL_LAST_BRCH", map);
			
			List<String> listD44_70_TRAN_DATE = ja2list("D44_70_TRAN_DATE", map);
			List<String> listD44_70_TRAN_TIME = ja2list("D44_70_TRAN_TIME", map);
			
			// These two arrays are read and discarded, yet their absence still throws and fails
			// the whole parse.
			ja2list("D4496_MAIL_DEAL_DESC", map);
			ja2list("D4496_MAIL_REMARK", map);
			
			// Output formats; the two below parse the reply's compact values, so time "083015" is
			// shown as "08:30".
			SimpleDateFormat curdate = new SimpleDateFormat("yyyy.MM.dd");
			SimpleDateFormat curtime = new SimpleDateFormat("HH:mm");

			SimpleDateFormat converdate = new SimpleDateFormat("yyyyMMdd");
			SimpleDateFormat convertime = new SimpleDateFormat("HHmmss");

			// The row count comes from the date array and every other array is indexed with the
			// same i, so a shorter one throws and is caught below as a format error.
			for (int i = 0, j = listD44_70_TRAN_DATE.size(); i < j; i++) {
				
				String strStatus = listMAIL_STATUS.get(i);
				// A "妥投" or "已妥投" row discards every row collected before it. Example: rows A, B,
				// C with B delivered give B, C.
				if (strStatus != null && (strStatus.equals("妥投") || strStatus.equals("已妥投")) ) {
					listPost.clear();
				}
				
				Map<String, String> itemMap = new HashMap<String, String>();
				String strDate= listD44_70_TRAN_DATE.get(i);
				// An empty or null date leaves the "date" key out, and the adapter then sets null
				// text.
				if (strDate != null && !strDate.isEmpty()) {
					Date date = converdate.parse(strDate);
					itemMap.put("date", curdate.format(date).toString());
				}
				
				String strTime = listD44_70_TRAN_TIME.get(i);
				if (strTime != null && !strTime.isEmpty()) {
					Date time = convertime.parse(strTime);
					itemMap.put("time", curtime.format(time).toString());
				}
				
				if (strStatus != null) {
					if (strStatus.isEmpty()) {
						// An empty status or branch becomes a single space; a null leaves the key
						// out of the row.
						strStatus = " ";
					}
					itemMap.put("status", strStatus);
				}
				String strBrch = listMAIL_LAST_BRCH.get(i);
				if (strBrch != null) {
					if (strBrch.isEmpty()) {
						strBrch = " ";
					}
					itemMap.put("brch", strBrch);
				}
				listPost.add(itemMap);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			throw new JSONException("返回空报文或报文格式有误！");
		}
		((QueryPostView) commonView).getCacheListView().setVisibility(View.VISIBLE); //显示即将查询到的结果
		return listPost;
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 请求成功返回的结果码
		switch (resultCode) {
		case RESULT_OK:
			String returnedStr = data.getExtras().getString("keyReturnedStr");
			Log.d("return", returnedStr);
				// An empty reply from WaitActivity is treated as a timeout.
				if (!returnedStr.isEmpty()) {
					try {
						List<Map<String, String>> listPost = this.parseDataAfter4496030(returnedStr);
						this.showPostDetailList(listPost);
						CustomToast.showToast(QueryPostActivity.this, R.string.query_post_return_success);
					} catch (JSONException e) {
						CustomToast.showToast(QueryPostActivity.this, e.getMessage());
						e.printStackTrace();
					}
				} else {
					CustomToast.showToast(QueryPostActivity.this, getResources().getString(R.string.query_post_return_timeout));
				}
			
			break;
		// Setting the scanned text fires onTextChanged, which uppercases it and searches once it
		// is 13 characters long.
		case 2:
            String ZxingStr = data.getExtras().getString("ZXING");
            ((QueryPostView) commonView).getPostTextView().setText(ZxingStr);
			break;

		default:
			
			break;
		}
		
	}
	
	/**
     * poststatus get
     * 
     */
    @SuppressLint("ResourceAsColor")
	private class PostListAdapter extends BaseAdapter {
    	/**
    	 * Color lists are resolved once per adapter, not on every getView call.
    	 */
    	ColorStateList green_345a4a, black_, grey_8a8686, yellow_fda102;
        private List<Map<String, String>> listPost;
        public PostListAdapter(List<Map<String, String>> listPost) {
        	this.green_345a4a = getResources().getColorStateList(R.color.green_345a4a);
        	this.black_ = getResources().getColorStateList(R.color.black_);
        	this.grey_8a8686 = getResources().getColorStateList(R.color.grey_8a8686);
        	this.yellow_fda102 = getResources().getColorStateList(R.color.yellow_fda102);
        	
            this.listPost = listPost;
        }

        // 获取listview中邮件记录条数
        @Override
        public int getCount() {
            return listPost.size();
        }

        // 获取指定邮件记录
        @Override
        public Map<String, String> getItem(int position) {
            return listPost.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        // 获取listview的每个item
        @SuppressLint("ResourceAsColor")
		@Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // 加载布局为一个视图
            ViewHolder holder = null;
			if (convertView == null) {
                holder = new ViewHolder();
                
                convertView = QueryPostActivity.this.getLayoutInflater().inflate(R.layout.post_listviewitem, null);
                
                holder.posttime = (TextView) convertView.findViewById(R.id.posttime);
                holder.postdate = (TextView) convertView.findViewById(R.id.postdate);
                holder.postimg = (ImageView) convertView.findViewById(R.id.postimg);
                
                holder.postmail_status = (TextView) convertView.findViewById(R.id.postmail_status);
                holder.postmail_last_brch = (TextView) convertView.findViewById(R.id.postmail_last_brch);
                holder.parent_layout = (LinearLayout) convertView.findViewById(R.id.parent_layout);
                
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Colors and icon are reset on every bind because a recycled row may still carry the
            // yellow or end-marker styling of an earlier position.
            convertView.setBackgroundResource(R.drawable.grey_color_item);
            holder.posttime.setTextColor(green_345a4a);
            holder.postdate.setTextColor(black_);
            holder.postmail_status.setTextColor(black_);
            holder.postmail_last_brch.setTextColor(grey_8a8686);
            holder.postimg.setImageResource(R.drawable.icon_post_centre);
            
            // Even positions get white and odd ones grey, overriding the background set above.
            if (position % 2 == 0) {
            	convertView.setBackgroundResource(R.drawable.white_color_item);
            } else {
            	convertView.setBackgroundResource(R.drawable.grey_color_item);
            }
            
            if (listPost.get(position) != null) {
	            Map<String, String> item = listPost.get(position);
	          
	            if (position == 0) {
	            	holder.postimg.setImageResource(R.drawable.icon_post_bottom_);
		         }
		         // Checked after the first-row case, so a list with one row gets the top icon.
		         if (position == listPost.size() - 1) {
		        	holder.postimg.setImageResource(R.drawable.icon_post_top_);
		        }
		         
		         String strStatus = item.get("status").toString();
		         holder.posttime.setText(item.get("time"));
		         holder.postdate.setText(item.get("date"));
		         holder.postmail_status.setText(strStatus);
		         holder.postmail_last_brch.setText(item.get("brch").toString());
		         
		         // 判断投递状态颜色
		  		// 妥投 或者 已妥投，相关文字设置成黄色，其他不变
		         if (strStatus.equals("妥投") || strStatus.equals("已妥投")) {
		        	holder.posttime.setTextColor(yellow_fda102);
		            holder.postdate.setTextColor(yellow_fda102);
		            holder.postmail_status.setTextColor(yellow_fda102);
		            holder.postmail_last_brch.setTextColor(yellow_fda102);
		         }
            }
            return convertView;
        }

        class ViewHolder {
            TextView posttime, postdate, postmail_status, postmail_last_brch; 
            ImageView postimg;
            LinearLayout parent_layout;
        }
    }
	@Override
	public void afterTextChanged(Editable arg0) {
		
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}
	
	/**
	 * Stops re-entry: setText inside onTextChanged fires onTextChanged again, and the nested call
	 * skips the rewrite while this is true.
	 */
	boolean flag = false;
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (s != null && (s.toString().length() > 0 && !flag)) {
            char[] charArray = s.toString().toCharArray();
            for (int i = 0; i < charArray.length; i++) {

                // Only ASCII a–z are converted; other characters keep their case.
                if ('z' >= charArray[i] && charArray[i] >= 'a') {
                    charArray[i] = Character.toUpperCase(charArray[i]);
                }
            }

            // The rewrite happens only when the last character lies between 'A' and '`', which
            // after conversion covers a letter typed last. Example: "ab1c" becomes "AB1C", but
            // text ending in a digit is left unchanged.
            if ('`' >= charArray[charArray.length - 1] && charArray[charArray.length - 1] >= 'A') {
                flag = true;
                ((QueryPostView) commonView).getPostTextView().setText(String.valueOf(charArray));
                ((QueryPostView) commonView).getPostTextView().setSelection(String.valueOf(charArray).length());

            }
            // Exactly 13 characters starts a search without a tap.
            if(s.length() == 13){
                doSearch();
                initAutoPostData();
            }

        }
        // Reset after every call, including the nested one, so the next keystroke is handled
        // again.
        flag = false;
	}
}
