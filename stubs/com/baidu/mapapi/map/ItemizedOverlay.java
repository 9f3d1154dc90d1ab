// Stand-in for the Baidu map SDK class ItemizedOverlay: a layer of marked points. It keeps the
// items; nothing is drawn and, with no renderer, no tap is dispatched to onTap.
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 标注点图层
 */
public class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

	private final List<Item> items = new ArrayList<Item>();

	public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
	}

	public void addItem(Item item) {
		items.add(item);
	}

	public Item getItem(int index) {
		return items.get(index);
	}

	/**
	 * 点击第 index 个标注点时调用，子类处理；默认不处理
	 */
	public boolean onTap(int index) {
		return false;
	}

	/**
	 * 点击地图上标注点以外的位置时调用，子类处理；默认不处理
	 */
	public boolean onTap(GeoPoint point, MapView mapView) {
		return false;
	}
}
