/*
 * Dialog button handler that deletes MainActivity's selectedNoteId through App.deleteNote and then
 * calls refreshList. An id of -1 skips both, so nothing is deleted or refreshed.
 */
package hu.galrovan.simplenotes;

import android.content.DialogInterface;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
	private MainActivity activity;

	DeleteConfirmListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (this.activity.selectedNoteId != -1L) {
			App.deleteNote(this.activity.getApplicationContext(), this.activity.selectedNoteId);
			this.activity.refreshList();
		}
	}
}
