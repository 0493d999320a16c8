/*
 * Lets the user pick a row from SkinAdapter's list and returns that choice to the caller as the
 * activity's result code.
 */
package it.garronex.bvsun.lists;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import it.garronex.bvsun.BVSunApp;
import it.garronex.bvsun.R;
import it.garronex.bvsun.adapters.SkinAdapter;

public class SkinListActivity extends ListActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skin_list);

        ListAdapter adapter = new SkinAdapter(this, (BVSunApp) getApplication());
        
        setListAdapter(adapter);
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // Position plus one, e.g. the third row returns 3; starting at 1 keeps the first row from
        // returning 0, which equals RESULT_CANCELED.
        setResult(position + 1);
        finish();
    }
}
