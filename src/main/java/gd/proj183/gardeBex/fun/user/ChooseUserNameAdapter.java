/*
 * Renders each account map as a row showing the customer name and certificate number partly
 * masked, and hides the user id view. Rows are recycled through a ViewHolder kept in the view tag,
 * so findViewById runs only when a row is first inflated.
 */
package gd.proj183.gardeBex.fun.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import gd.proj183.R;
import gd.proj183.gardeBex.common.bean.UserBean;

import java.util.List;
import java.util.Map;

/**
 * 选择用户列表Adapter
 * 
 */
public class ChooseUserNameAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater layoutInflater;
	private List<Map<String, String>> list;

	public ChooseUserNameAdapter(Context context,
			List<Map<String, String>> list) {
		this.list = list;
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
	}

	private class ViewHolder {
		TextView textViewLoginName;// 用户名
		TextView textViewPaperNum;// 证件号码
		TextView textViewUserId;// 用户ID
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;

		if (convertView == null) {
			convertView = layoutInflater.inflate(
					R.layout.adapter_chooseuser_listview, null);
			viewHolder = new ViewHolder();
			viewHolder.textViewLoginName = (TextView) convertView
					.findViewById(R.id.chooseuser_text_loginname);
			viewHolder.textViewPaperNum = (TextView) convertView
					.findViewById(R.id.chooseuser_text_papersnum);
			viewHolder.textViewUserId = (TextView) convertView
					.findViewById(R.id.chooseuser_text_userid);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		Map<String, String> map = list.get(position);

		// 用户名
		String LoginName = map.get("D44_70_CSTM_NAME");
		// A name of two or more characters has its second character replaced, so a three-character
		// name ABC shows as A*C; a one-character name or null passes through.
		if (LoginName != null && LoginName.length() > 1) {
			char[] charArray = LoginName.toCharArray();
			charArray[1] = '*';
			LoginName = String.valueOf(charArray);
		}
		viewHolder.textViewLoginName.setText(LoginName);

		// 证件号码 长度不少于18位时将第5到7位及第12到14位字符改成*
		String paperNum = map.get("D44_70_CERT_NO");
		// Example: 123456789012345678 shows as 1234***8901***5678; numbers under 18 characters are
		// shown unmasked.
		if (paperNum != null && !paperNum.equals("") && paperNum.length() >= 18) {
			char[] charArray = paperNum.toCharArray();
			for (int i = 0; i < charArray.length; i++) {
				if (i == 4 || i == 5 || i == 6 || i == 11 || i == 12 || i == 13) {
					charArray[i] = '*';
				}
			}
			paperNum = String.valueOf(charArray);
		}
		viewHolder.textViewPaperNum.setText(paperNum);

		// Hidden on every bind, so recycled rows never show it.
		viewHolder.textViewUserId.setVisibility(View.GONE);
		return convertView;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public UserBean getItem(int position) {
		// Items are not exposed; callers index the list they passed in instead, as onItemClick
		// does.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
}
