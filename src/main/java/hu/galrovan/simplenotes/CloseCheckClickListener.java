/*
 * Click handler for closing the note editor. It finishes NoteActivity only when the title and
 * content text still equal originalTitle and originalContent; otherwise it calls showDialog(1) and
 * stays open.
 */
package hu.galrovan.simplenotes;

import android.view.View;

final class CloseCheckClickListener implements View.OnClickListener {

	private NoteActivity noteActivity;

	CloseCheckClickListener(NoteActivity act) {
		this.noteActivity = act;
	}

	@Override
	public final void onClick(View v) {
		if (this.noteActivity.originalTitle.equals(this.noteActivity.titleEdit.getText().toString())
				&& this.noteActivity.originalContent.equals(this.noteActivity.contentEdit.getText().toString())) {
			this.noteActivity.finish();
		} else {
			this.noteActivity.showDialog(1);
		}
	}
}
