/*
 * Base for list adapters over a list of string maps. It keeps the context, the rows and a
 * LayoutInflater built once from that context, and it answers count, item and id, leaving getView
 * to subclasses.
 */
package com.gardeBex.frame.logic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;
import java.util.Map;

/**
 * 列表适配器基类：保存上下文、数据和布局加载器，子类只需实现 getView
 */
public abstract class McBaseAdapter extends BaseAdapter implements IMcAdapter {

	protected Context context;
	protected List<Map<String, String>> list;
	protected LayoutInflater layoutInflater;
	/** 当前行的数据 **/
	protected Map<String, String> map;

	public McBaseAdapter(Context _context, List<Map<String, String>> _list) {
		this.context = _context;
		this.list = _list;
		this.layoutInflater = LayoutInflater.from(_context);
	}

	public List<Map<String, String>> getList() {
		return list;
	}

	/**
	 * Only the reference is replaced, so the caller must still call notifyDataSetChanged before
	 * the list redraws.
	 */
	public void setList(List<Map<String, String>> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list shows empty instead of failing.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position, so a row's id changes when rows are inserted or removed
		// before it.
		return position;
	}
}
