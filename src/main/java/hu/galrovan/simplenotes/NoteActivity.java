/*
 * Shows one note in two edit fields and wires the save, close and delete buttons to listeners that
 * use this activity's package-private fields. The title and content it was opened with stay in the
 * original fields, so a close can tell whether anything changed. Confirmations come back through
 * onCreateDialog.
 */
package hu.galrovan.simplenotes;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;

/**
 * Edits the note whose id, title and content MainActivity passes; an id that names no stored note
 * makes a new one.
 */
public class NoteActivity extends Activity {

	long noteId;
	EditText titleEdit;
	EditText contentEdit;
	/**
	 * The values the editor opened with, to tell whether anything changed.
	 */
	String originalTitle;
	String originalContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.note);
		// -1L when the extra is missing, the same id a new note carries, so saving inserts.
		noteId = getIntent().getLongExtra("id", -1L);
		originalTitle = getIntent().getStringExtra("title");
		originalContent = getIntent().getStringExtra("content");
		titleEdit = findViewById(R.id.TitleEdit);
		contentEdit = findViewById(R.id.ContentEdit);
		titleEdit.setText(originalTitle);
		contentEdit.setText(originalContent);
		findViewById(R.id.Save).setOnClickListener(new SaveNoteClickListener(this));
		findViewById(R.id.Close).setOnClickListener(new CloseCheckClickListener(this));
		findViewById(R.id.Delete).setOnClickListener(new ShowOptionsDialogListener(this));
	}

	/**
	 * 0 asks to delete the note, 1 to close without saving.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		// Every id other than 0 gives the close dialog, and both dialogs get a cancel button that
		// only dismisses.
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setNegativeButton(R.string.cancel, null);
		if (id == 0) {
			return builder.setMessage(R.string.dlg_delete).setPositiveButton(R.string.yes, new DeleteNoteDialogListener(this)).create();
		}
		return builder.setMessage(R.string.dlg_close).setPositiveButton(R.string.yes, new FinishDialogListener(this)).create();
	}
}
