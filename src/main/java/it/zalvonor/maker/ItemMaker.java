/*
 * Maps list item classes to a layout resource and a view type index, so one adapter can show
 * several kinds of row. Classes must be registered with addMap before any row is drawn. getView
 * prefers the item's own resourceId and falls back to the registered one, then lets the item
 * inflate and fill its row.
 */
package it.zalvonor.maker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import it.zalvonor.maker.items.TTListItem;

import java.util.HashMap;

public class ItemMaker {

	private final HashMap<Class<?>, ClassMap> map;
	private final LayoutInflater inflater;

	private class ClassMap {
		Integer resourceId;
		Integer viewType;
	}

	public ItemMaker(LayoutInflater inflater) {
		this.inflater = inflater;
		this.map = new HashMap<Class<?>, ClassMap>();
	}

	public void addMap(Class<?> cls, Integer resourceId) {
		ClassMap cm = new ClassMap();
		cm.resourceId = resourceId;
		// Each new class gets the next index (first 0, second 1), so view types run from 0 to
		// getViewTypeCount() minus 1.
		cm.viewType = map.size();

		map.put(
				cls,
				cm
		);
	}

	/**
	 * The item's exact runtime class must have been registered; a subclass is not matched to its
	 * parent's entry.
	 */
	public Integer resourceForItem(TTListItem item) {
		return map.get(item.getClass()).resourceId;
	}

	public View getView(TTListItem item, View convertView, ViewGroup parent) {
		Integer resourceId = item.resourceId;
		if (resourceId == null) {
			resourceId = resourceForItem(item);
		}

		return item.getView(inflater, resourceId, convertView, parent);
	}

	public int getViewTypeCount() {
		return map.size();
	}

	public int getItemViewType(TTListItem item) {
		return map.get(item.getClass()).viewType;
	}

}
