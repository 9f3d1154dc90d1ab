/*
 * Feeds push messages to list rows in reverse order, so the first row shows the last element of
 * the data list. getCount stores the list size in size, and getView reads that stored value to
 * reverse positions, so each getView relies on a getCount call made after the latest setData.
 * getItem does not reverse, which leaves callers to map a row position to a list index themselves.
 */
package gd.proj183.roudata.pushList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gd.proj183.routdata.common.bean.PushInfoBean;

import gd.proj183.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 推送列表适配器，按倒序显示数据
 */
public class PushListAdapter extends BaseAdapter {

	private List<PushInfoBean> listData;
	private Context mContent;
	private int size = 0;

	public void setData(List<PushInfoBean> data) {
		this.listData = data;
		// Tells the ListView to query getCount again and rebind the visible rows with the new
		// list.
		notifyDataSetChanged();
	}

	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	public PushListAdapter(List<PushInfoBean> listData, Context content) {
		this.listData = listData;
		this.mContent = content;

	}

	@Override
	public int getCount() {
		if (listData == null || listData.isEmpty()) {
			return 0;
		} else {
			size = listData.size();
			return size;
		}
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inf = (LayoutInflater) mContent
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inf.inflate(R.layout.view_pushlist_item, null);
			ViewHolder holder = new ViewHolder();

			holder.txtTime = (TextView) convertView
					.findViewById(R.id.txt_push_time);
			holder.txtTitle = (TextView) convertView
					.findViewById(R.id.txt_push_title);
			holder.txtContent = (TextView) convertView
					.findViewById(R.id.txt_push_content);

			convertView.setTag(holder);
		}
		ViewHolder mViewHolder = (ViewHolder) convertView.getTag();
		// Example: with size 5, row 0 reads index 4 and row 4 reads index 0.
		PushInfoBean bean = listData.get(size - position - 1);
		String time = bean.getTime() == null ? "" : bean.getTime();
		// Parsing and then formatting keeps only the yyyy-MM-dd part of a longer time text; text
		// that does not parse, including the empty text, is shown unchanged.
		try {
			time = dateFormat.format(dateFormat.parse(time));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		mViewHolder.txtTime.setText(time);
		mViewHolder.txtTitle.setText(bean.getTitle() == null ? "" : bean
				.getTitle());
		mViewHolder.txtContent.setText(bean.getContent() == null ? "" : bean
				.getContent());

		return convertView;
	}

	class ViewHolder {
		TextView txtTime;
		TextView txtTitle;
		TextView txtContent;

	}

}
