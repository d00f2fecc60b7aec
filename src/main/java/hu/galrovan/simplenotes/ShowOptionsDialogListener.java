/*
 * Click handler that calls showDialog(0) on its NoteActivity and does nothing else.
 */
package hu.galrovan.simplenotes;

import android.view.View;

final class ShowOptionsDialogListener implements View.OnClickListener {

	private NoteActivity noteActivity;

	ShowOptionsDialogListener(NoteActivity act) {
		this.noteActivity = act;
		
	}

	@Override
	public final void onClick(View v) {
		this.noteActivity.showDialog(0);
	}
}
