/*
 * Forwards a list item click to MainActivity.openNote using the item's position. The row id and
 * view passed by the adapter are ignored.
 */
package hu.galrovan.simplenotes;

import android.view.View;
import android.widget.AdapterView;

/**
 * Listens for item clicks in the notes list
 */

final class ItemClickListener implements AdapterView.OnItemClickListener {
	private MainActivity activity;

	ItemClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MainActivity.openNote(this.activity, position);		
	}

}
