/*
 * Shows the logged-in member's tracked mails and lets a row be swiped to reveal a delete button.
 * On create a member's list request is built by MailInfo and sent through WaitActivity with
 * request code 1; a user who is not logged in is sent to QueryPostActivity and this screen closes.
 * onActivityResult parses a code-1 reply into mMessageItems, which backs SlideAdapter. Any other
 * code, such as the delete reply with code 2, reloads the list. The closeOnclick and isOpen flags
 * are shared by every row: the touch listener sets them, and on ACTION_UP closeOnclick decides
 * whether to swallow the tap that toggled a delete panel.
 */
package gd.proj183.gdpost.post;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.gardeBex.frame.view.CustomToast;

import gd.proj183.gardeBex.common.bean.GlobalData;
import gd.proj183.gardeBex.common.util.WaitActivity;
import gd.proj183.gdpost.R;
import gd.proj183.gdpost.common.activity.CommonActivity;
import gd.proj183.gdpost.common.view.SlideView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * @Subject CustomerPostActivity(我的邮件)页面,实现点击跳转到QueryPostActivity页面 实现滑动删除选定行
 */
public class CustomerPostActivity extends CommonActivity {

	/**
	 * 发送删除的信息，返回信息 存储listitem的对象
	 * 
	 * 
	 */
	public class MessageItem {
		/**
		 * Filled from the parsed row keys "postid", "tracestatus" (display text) and "postdesc".
		 */
		public String stringMailcode;
		public String stringMailtrace;
		public String stringMailflag;
		public SlideView slideView;
	}

	/**
	 * X position at ACTION_DOWN, compared with move_x to detect a horizontal drag.
	 */
	private float down_x;
	private float up_x;

	/**
	 * 拖动时界面所需要的X坐标
	 */
	private float move_x;
	/**
	 * 删除按钮
	 */
	private Button Btndel_Btn;

	/**
	 * Backing data for SlideAdapter; parseForItems clears and refills it on each list load.
	 */
	private List<MessageItem> mMessageItems = new ArrayList<MessageItem>();

	/**
	 * 列表的适配器
	 */
	private SlideAdapter listItemAdapter;
	private float mDownX;
	private float mUpX;
	private ListView listView;
	/**
	 * Set when a delete request is sent and cleared once the success toast has been shown on the
	 * next reply that is not code 1.
	 */
	private boolean isDel = false;

	/**
	 * 滑动时是否出现删除按钮
	 */
	private boolean IsShowButton;
	/**
	 * 存储后台返回的数据
	 */
	private MailInfo mailInfo;

	/**
	 * 登录的用户ID
	 */
	private String userid;

	/**
	 * 用来记录该点击事件是否为关闭按钮事件
	 */
	private boolean closeOnclick = false;

	/**
	 * 是否关闭状态
	 */
	private boolean isOpen = true;
	/**
	 * The last request packets built, kept so they can be passed to WaitActivity.
	 */
	private String strRequest4476602;
	private String strRequest4476603;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		commonView = new CustomPostView(this, R.layout.activity_post_customquery);
		setContentView(commonView);
		commonView.setListener(this);
		mailInfo = new MailInfo();

		if (GlobalData.getInstance().isLogin()) { // 是否登录
			userid = GlobalData.getInstance().getUserBean().getVipNo();
			// Only a logged-in member has the VIP number that the list request needs.
			initPostData();// 作为会员 请求4476602交易

		} else {
			Intent intent = new Intent(CustomerPostActivity.this, QueryPostActivity.class);
			startActivity(intent);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.public_title_back:
			finish();
			break;
		// Opens the add-mail screen; onRestart reloads the list when the user comes back.
		case R.id.public_title_setting:
			Intent intent = new Intent();
			intent.setClass(CustomerPostActivity.this, AddMailActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 请求4476602交易获取邮件列表
	 */
	public void initPostData() {
		strRequest4476602 = this.mailInfo.callRequest4476602(userid);
		// 使用wairActivity显示等待画面
		Intent iWait = new Intent();
		// WaitActivity receives the packet in this extra and sends back its reply as
		// "keyReturnedStr".
		iWait.putExtra("keyRequestMessage", strRequest4476602);
		iWait.putExtra("isSimulator", false);
		iWait.setClass(CustomerPostActivity.this, WaitActivity.class);
		// Request code 1 selects the list-parsing branch in onActivityResult.
		CustomerPostActivity.this.startActivityForResult(iWait, 1);
	}

	/**
	 * 展示4476602Custom主列表
	 * 
	 * @param listPost
	 */
	public void showPostDetailList4476602(List<Map<String, String>> listPost) {

		// Items are parsed before the new adapter is attached, so its getCount already reflects
		// this load.
		parseForItems(listPost);
		listItemAdapter = new SlideAdapter();

		listView = ((CustomPostView) commonView).getCustomListView();
		listView.setAdapter(listItemAdapter);
		// A cache colour hint of 0 is transparent, which keeps the row background visible while
		// scrolling.
		listView.setCacheColorHint(0);
		listView.setOnItemClickListener(new ListView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CustomerPostActivity.MessageItem row = (CustomerPostActivity.MessageItem)
                        ((CustomPostView) commonView).getCustomListView().getAdapter().getItem(position);
                Intent intent = new Intent(CustomerPostActivity.this, QueryPostActivity.class);
                intent.putExtra("POSTID", row.stringMailcode);
                startActivity(intent);
            }
        });

		// An empty reply leaves mMessageItems empty after parseForItems, so this branch shows the
		// hint layout and tip and hides the list.
		if (null == listPost || listPost.size() <= 0) {
			((CustomPostView) commonView).getRelativeLayout().setVisibility(View.VISIBLE);
			((CustomPostView) commonView).getPublicTipLayout().setVisibility(View.VISIBLE);
			((CustomPostView) commonView).getCustomListView().setVisibility(View.GONE);
		}

	}

	private void parseForItems(List<Map<String, String>> listPost) {
		// A null list leaves the previous items and visibility unchanged.
		if (listPost == null) {
			return;
		}
		// Clearing first means a reload replaces the rows rather than adding duplicates.
		mMessageItems.clear();
		for (int i = 0; i < listPost.size(); i++) {
			// 封装邮件信息到 CustomerPostActivity.MessageItem对象里
			CustomerPostActivity.MessageItem item = new CustomerPostActivity.MessageItem();
			item.stringMailcode = listPost.get(i).get("postid");
			item.stringMailtrace = listPost.get(i).get("tracestatus");
			item.stringMailflag = listPost.get(i).get("postdesc");
			mMessageItems.add(item);

		}

		// A non-empty list undoes an earlier empty-state display by showing the list and hiding
		// the hints.
		if (!mMessageItems.isEmpty()) {
			((CustomPostView) commonView).getRelativeLayout().setVisibility(View.GONE);
			((CustomPostView) commonView).getPublicTipLayout().setVisibility(View.GONE);
			((CustomPostView) commonView).getCustomListView().setVisibility(View.VISIBLE);
		}

	}

	private void delMailPost(int position) {
		// 获取删除的行

		MessageItem delRow = (MessageItem) ((CustomPostView) commonView).getCustomListView().getAdapter().getItem(position);
		// The trace display text is turned back into its code, and "2" marks a delete. For
		// example, a row showing "跟踪结束" is sent with "02".
		strRequest4476603 = this.mailInfo.callRequest4476603(userid, delRow.stringMailcode, delRow.stringMailflag, convert2FlagCheck(delRow.stringMailtrace), "2");

		Intent iWait = new Intent();
		iWait.putExtra("keyRequestMessage", strRequest4476603);
		iWait.putExtra("isSimulator", false);
		iWait.setClass(CustomerPostActivity.this, WaitActivity.class);
		// Code 2 takes the non-list branch in onActivityResult, which reloads the list from the
		// server instead of removing the row locally.
		CustomerPostActivity.this.startActivityForResult(iWait, 2);
		isDel = true;

	}

	/**
	 * 展示4476603删除结果
	 * 
	 * @param listPost
	 */
	public void showPostDetailList4476603(List<Map<String, String>> listPost) {

		// Binds the reply rows to the list through a SimpleAdapter, mapping "postid", "postdesc"
		// and "tracestatus" to the three row text views.
		if (listPost.size() > 1) {
			SimpleAdapter listItemAdapter = new SimpleAdapter(commonView.getContext(), listPost, R.layout.post_cus_listview, new String[] { "postid", "postdesc", "tracestatus" }, new int[] { R.id.cuspostid,
					R.id.cuspostdesc, R.id.cusposttrace });
			((CustomPostView) commonView).getCustomListView().setAdapter(listItemAdapter);
			((CustomPostView) commonView).getCustomListView().setCacheColorHint(0);
		}
	}

	/**
	 * Reverses the display mapping in MailInfo.parseDataAfter4476602. "跟踪结束" gives "02", and every
	 * other value, including null, gives "01".
	 */
	protected String convert2FlagCheck(String flagCheck) {
		if ("跟踪结束".equals(flagCheck)) {
			return "02";
		}
		return "01";
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.i("CustomerPostActivity", "onRestart...");
		// Refreshes the list whenever the activity is restarted after being stopped.
		initPostData();
	}

	@Override
	protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled; any other result code leaves the screen as it is.
		switch (resultCode) {
		case RESULT_OK:
			String strReturn = data.getExtras().getString("keyReturnedStr");
			Log.e("return", strReturn);
			Log.e("requestcode", String.valueOf(requestCode));
			// An empty reply is treated as a timeout.
			if (!strReturn.isEmpty()) {
				// 回调报文信息，然后解析处理
				try {
					if (requestCode == 1) {
						showPostDetailList4476602(this.mailInfo.parseDataAfter4476602(strReturn));
					} else {
						Log.e("requestcode", String.valueOf(requestCode));
						// After a delete, the list is fetched again so it matches the server.
						initPostData();

						if (isDel) {
							CustomToast.showToast(CustomerPostActivity.this, "删除成功");
							isDel = false;
						}
					}
				} catch (JSONException e2) {
					// A reply that cannot be parsed shows the exception message as a toast.
					e2.printStackTrace();
					CustomToast.showToast(CustomerPostActivity.this, e2.getMessage());
				}
			} else {
				CustomToast.showToast(CustomerPostActivity.this, getResources().getString(R.string.query_post_return_timeout));
			}
			break;
		}
	}

	/**
	 * 适配器
	 * 
	 */
	private class SlideAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mMessageItems.size();
		}

		@Override
		public MessageItem getItem(int position) {
			return mMessageItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position serves as the item id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Each row layout is inflated once; recycled views reuse the ViewHolder stored in
			// their tag instead of calling findViewById again.
			if (convertView == null) {
				LayoutInflater lif = CustomerPostActivity.this.getLayoutInflater();
				convertView = (LinearLayout) lif.inflate(R.layout.mail_list_adapter, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final ViewHolder viewHolder = holder;

			if (mMessageItems.get(position) != null) {

				MessageItem itemMap = mMessageItems.get(position);
				viewHolder.textViewMailcode.setText(itemMap.stringMailcode);
				viewHolder.textViewMailtrace.setText(itemMap.stringMailtrace);
				viewHolder.textViewMailflag.setText(itemMap.stringMailflag);

			}

			// The listener is bound again on every getView call, so a recycled view deletes the
			// row it now shows.
			viewHolder.del_Btn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// 删除一条邮件记录
					delMailPost(position);
				}
			});
			convertView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// A tap on a row whose delete panel is open closes the panel; otherwise the
					// tap opens the mail's detail screen.
					if (viewHolder.deleteLy.getVisibility() == View.VISIBLE) {
						Animation anim1 = AnimationUtils.loadAnimation(CustomerPostActivity.this, R.anim.closeanim);
						viewHolder.animLy.setAnimation(anim1);
						anim1.setAnimationListener(new Animation.AnimationListener() {

							@Override
							public void onAnimationStart(Animation arg0) {

							}

							@Override
							public void onAnimationRepeat(Animation arg0) {

							}

							@Override
							public void onAnimationEnd(Animation arg0) {
								viewHolder.deleteLy.setVisibility(View.INVISIBLE);
								viewHolder.animLy.setVisibility(View.INVISIBLE);
							}
						});
						viewHolder.animLy.setVisibility(View.VISIBLE);
						// Marks this gesture as a panel toggle, so ACTION_UP consumes it.
						closeOnclick = true;
						isOpen = false;
					} else {
						Intent intent = new Intent(CustomerPostActivity.this, QueryPostActivity.class);
						String POSTID = viewHolder.textViewMailcode.getText().toString();
						intent.putExtra("POSTID", POSTID);
						startActivity(intent);
					}
				}
			});

			// Returns true only on ACTION_UP after a toggle. The other events return false, so the
			// row's click and long-press handling still get them.
			convertView.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					// 仅按下和抬起时返回closeOnclick，其余事件不消费
					boolean handled = false;
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						// 保存起始点
						down_x = event.getX();
						// Both flags are reset at the start of each gesture.
						closeOnclick = false;
						isOpen = true;
						handled = closeOnclick;
						break;
					case MotionEvent.ACTION_MOVE:
						move_x = event.getX();
						// 当手指拖动值大于20时，说明已经拖动
						if (Math.abs(move_x - down_x) > 20) {
							// isOpen becomes false after the first toggle, so the remaining MOVE
							// events of the same drag do nothing until the next ACTION_DOWN.
							if (isOpen) {

								// An INVISIBLE panel is shown at once with the open animation; the
								// animation layer hides again when the animation ends.
								if (viewHolder.deleteLy.getVisibility() == View.INVISIBLE) {
									Animation anim1 = AnimationUtils.loadAnimation(CustomerPostActivity.this, R.anim.openanim);
									viewHolder.animLy.setAnimation(anim1);
									anim1.setAnimationListener(new Animation.AnimationListener() {

										@Override
										public void onAnimationStart(Animation arg0) {

										}

										@Override
										public void onAnimationRepeat(Animation arg0) {

										}

										@Override
										public void onAnimationEnd(Animation arg0) {
											viewHolder.animLy.setVisibility(View.INVISIBLE);
										}
									});
									viewHolder.animLy.setVisibility(View.VISIBLE);
									viewHolder.deleteLy.setVisibility(View.VISIBLE);

									closeOnclick = true;
									isOpen = false;
								} else {
									// A visible panel plays the close animation and is hidden only
									// when that animation ends.
									Animation anim1 = AnimationUtils.loadAnimation(CustomerPostActivity.this, R.anim.closeanim);
									viewHolder.animLy.setAnimation(anim1);
									anim1.setAnimationListener(new Animation.AnimationListener() {

										@Override
										public void onAnimationStart(Animation arg0) {

										}

										@Override
										public void onAnimationRepeat(Animation arg0) {

										}

										@Override
										public void onAnimationEnd(Animation arg0) {
											viewHolder.deleteLy.setVisibility(View.INVISIBLE);
											viewHolder.animLy.setVisibility(View.INVISIBLE);
										}
									});
									viewHolder.animLy.setVisibility(View.VISIBLE);
									closeOnclick = true;
									isOpen = false;
								}
							}

						}

						break;
					case MotionEvent.ACTION_UP:
						up_x = event.getX();
						// 若为true是关闭按钮的点击事件，这是不起作用，为false则正常执行
						handled = closeOnclick;
						break;

					}
					return handled;
				}
			});
			return convertView;
		}

	}

	/**
	 * Holds a row's child views, looked up once when the row layout is inflated.
	 */
	private static class ViewHolder {
		TextView textViewMailcode;
		TextView textViewMailtrace;
		TextView textViewMailflag;
		LinearLayout deleteLy;
		LinearLayout animLy;
		Button del_Btn;

		ViewHolder(View v) {
			textViewMailcode = (TextView) v.findViewById(R.id.textViewMailcode);
			textViewMailtrace = (TextView) v.findViewById(R.id.textViewMailtrace);
			textViewMailflag = (TextView) v.findViewById(R.id.textViewMailflag);
			deleteLy = (LinearLayout) v.findViewById(R.id.delete_ly);
			animLy = (LinearLayout) v.findViewById(R.id.anim_ly);
			del_Btn = (Button) v.findViewById(R.id.del_btn);
		}
	}
}
