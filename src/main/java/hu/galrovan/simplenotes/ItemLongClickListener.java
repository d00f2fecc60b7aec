/*
 * Stores the pressed row's id in the activity before showing dialog 3, whose buttons act on
 * selectedNoteId. Returning true consumes the long press, so no plain item click follows.
 */
package hu.galrovan.simplenotes;

import android.view.View;
import android.widget.AdapterView;

/**
 * Selects the long-pressed note and offers its options (dialog 3).
 */
final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
	private MainActivity activity;

	ItemLongClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		this.activity.selectedNoteId = id;
		this.activity.showDialog(3);
		return true;
	}
}
