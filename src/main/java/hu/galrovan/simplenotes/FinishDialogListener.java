/*
 * Dialog button handler that closes its NoteActivity with finish() and calls no setResult or App
 * method itself.
 */
package hu.galrovan.simplenotes;

import android.content.DialogInterface;

final class FinishDialogListener implements DialogInterface.OnClickListener {

	private NoteActivity noteActivity;

	FinishDialogListener(NoteActivity act) {
		this.noteActivity = act;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.noteActivity.finish();
	}
}
