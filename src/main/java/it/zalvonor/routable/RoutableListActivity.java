/*
 * A ListActivity that opens the clicked row's URL through Routable.
 */
package it.zalvonor.routable;

import android.app.ListActivity;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import it.zalvonor.maker.MakerAdapter;
import it.zalvonor.maker.items.TTListItem;

public class RoutableListActivity extends ListActivity {

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Log.d("", "click on: " + position);
		super.onListItemClick(l, v, position, id);

		// The list adapter must be a MakerAdapter, or this cast throws.
		TTListItem item = ((MakerAdapter)getListAdapter()).getItem(position);
		// A null URL is only logged by Routable.open, although MakerAdapter already disables rows
		// without a URL.
		Routable.open(item.getURL());
	}

}
