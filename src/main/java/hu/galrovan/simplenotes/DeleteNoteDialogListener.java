/*
 * Dialog button handler tied to a NoteActivity that removes the note open in that editor and then
 * closes it.
 */
package hu.galrovan.simplenotes;

import android.app.Activity;
import android.content.DialogInterface;

final class DeleteNoteDialogListener implements DialogInterface.OnClickListener {

	private NoteActivity noteActivity;

	DeleteNoteDialogListener(NoteActivity act) {
		this.noteActivity = act;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Deletes by the editor's noteId, then returns RESULT_OK to the caller.
		App.deleteNote(this.noteActivity.getApplicationContext(), this.noteActivity.noteId);
		this.noteActivity.setResult(Activity.RESULT_OK);
		// setResult runs before finish so the result code is already set when the editor closes.
		this.noteActivity.finish();
	}
}
