package it.zalvonor.maker.items;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.zalvonor.routable.RoutableObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of cells side by side, one equal-width text view each. It carries no url, so it can't be
 * clicked.
 */
public class TTTableListItem extends TTListItem implements RoutableObject {

	public final List<String> cells;

	public TTTableListItem(List<String> cells) {
		this.cells = cells;
	}

	@Override
	public View getView(LayoutInflater inflater, Integer resourceId, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			convertView = inflater.inflate(resourceId, parent, false);

			holder = new ViewHolder();
			holder.row = (LinearLayout) convertView;

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A recycled row may hold another number of cells: add or hide text views to match.
		while (holder.texts.size() < cells.size()) {
			TextView t = new TextView(convertView.getContext());
			holder.row.addView(t, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			holder.texts.add(t);
		}
		for (int i = 0; i < holder.texts.size(); ++i) {
			TextView t = holder.texts.get(i);
			t.setVisibility(i < cells.size() ? View.VISIBLE : View.GONE);
			t.setText(i < cells.size() ? cells.get(i) : null);
		}

		return convertView;
	}

	private class ViewHolder {
		LinearLayout row;
		List<TextView> texts = new ArrayList<TextView>();
	}
}
