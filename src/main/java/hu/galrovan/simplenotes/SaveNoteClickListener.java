/*
 * Click handler that saves the edited note through App.saveNote under the editor's noteId. It
 * closes the editor with RESULT_OK only when the title and content are both non-empty; otherwise
 * it shows the msg_fill message and stays open.
 */
package hu.galrovan.simplenotes;

import android.app.Activity;
import android.view.View;

final class SaveNoteClickListener implements View.OnClickListener {

	private NoteActivity noteActivity;

	SaveNoteClickListener(NoteActivity act) {
		this.noteActivity = act;
	}

	@Override
	public final void onClick(View v) {
		// The null check runs first so the later toString calls cannot throw on a missing
		// Editable.
		if (this.noteActivity.titleEdit.getText() == null
				|| this.noteActivity.contentEdit.getText() == null) {
			App.showMessage(this.noteActivity.getApplicationContext(), 
					noteActivity.getString(R.string.msg_fill));
		} else if ("".equals(this.noteActivity.titleEdit.getText().toString())
				|| "".equals(this.noteActivity.contentEdit.getText().toString())) {
			App.showMessage(this.noteActivity.getApplicationContext(),
					this.noteActivity.getString(R.string.msg_fill));
		} else {
			App.saveNote(this.noteActivity.getApplicationContext(), this.noteActivity.noteId,
					this.noteActivity.titleEdit.getText().toString(), this.noteActivity.contentEdit
							.getText().toString());
			this.noteActivity.setResult(Activity.RESULT_OK);
			this.noteActivity.finish();
		}
	}
}
