/*
 * An ArrayAdapter of TTListItem rows that hands view creation and view type lookup to an
 * ItemMaker. Item classes are registered through itemMaker before the list is shown.
 */
package it.zalvonor.maker;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import it.zalvonor.maker.items.TTListItem;

public class MakerAdapter extends ArrayAdapter<TTListItem> {

	protected final ItemMaker itemMaker;

	public MakerAdapter(Context ctx, int resourceId) {
		super(ctx, resourceId);

		// The inflater comes from the context passed here, so rows are inflated with that
		// context's theme.
		itemMaker = new ItemMaker((LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return itemMaker.getView(getItem(position), convertView, parent);
	}

	@Override
	public int getViewTypeCount() {
		return itemMaker.getViewTypeCount();
	}

	@Override
	public int getItemViewType(int position) {
		return itemMaker.getItemViewType(getItem(position));
	}

	@Override
	public boolean isEnabled(int position) {
		// Rows without a URL are disabled, so the list ignores clicks on them and has nowhere to
		// route.
		return getItem(position).getURL() != null;
	}

	@Override
	public void add(TTListItem object) {
		// A null item is logged and dropped rather than stored in the list.
		if (object != null) {
			super.add(object);
		} else {
			Log.d("", "empty object");
		}
	}
}
