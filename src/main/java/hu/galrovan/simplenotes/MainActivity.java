/*
 * Shows all notes through a NoteAdapter that wraps the activity's own notes list, so a reload
 * refills that list in place and then notifies the adapter. The launch intent picks the mode. A
 * typed search shows only the matches, while a picked suggestion or a directedit position opens
 * one note in NoteActivity once the full list has loaded. The editor and the settings come back
 * through onActivityResult. Menu items and dialogs are chosen by small integer ids, and the list's
 * delete flow carries the note from the long press to dialogs 3 and 4 in selectedNoteId.
 */
package hu.galrovan.simplenotes;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import hu.galrovan.simplenotes.notes.Note;
import hu.galrovan.simplenotes.notes.NoteAdapter;

import java.util.ArrayList;

/**
 * The notes list, started by the launcher, a widget tap ("directedit") or a search.
 */
public class MainActivity extends Activity {

	/**
	 * The text that dialog 2 shows.
	 */
	String dialogMessage = "";
	/**
	 * The note that the list's delete dialogs act on; -1L when none is selected.
	 */
	long selectedNoteId = -1L;
	/**
	 * Never replaced: the adapter holds this instance, and searchNotes refills it.
	 */
	private ArrayList<Note> notes = new ArrayList<Note>();
	private NoteAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		adapter = new NoteAdapter(this, notes);
		ListView list = findViewById(R.id.List);
		list.setEmptyView(findViewById(R.id.Empty));
		list.setAdapter(adapter);
		list.setOnItemClickListener(new ItemClickListener(this));
		list.setOnItemLongClickListener(new ItemLongClickListener(this));
		findViewById(R.id.ShowAll).setOnClickListener(new HideViewClickListener(this));

		Intent intent = getIntent();
		if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			// A typed search lists only its matches, with the bar that brings back all notes.
			App.searchNotes(this, intent.getStringExtra(SearchManager.QUERY), notes);
			updateLayout(this);
			findViewById(R.id.ShowAll).setVisibility(View.VISIBLE);
			// Returning here skips refreshList, which would overwrite the matches with all notes.
			return;
		}
		refreshList();
		if (Intent.ACTION_VIEW.equals(intent.getAction())) {
			// A picked search suggestion carries the note id.
			long id = Long.parseLong(intent.getStringExtra(SearchManager.EXTRA_DATA_KEY));
			// Positions follow id order, so the loop finds the row that holds this id. An id that
			// no note has opens nothing.
			for (int i = 0; i < notes.size(); i++) {
				if (notes.get(i).getId() == id) {
					openNote(this, i);
				}
			}
		} else {
			// -1 when the extra is absent. Positions outside the list are ignored, so a position
			// past the last note opens nothing.
			int position = intent.getIntExtra("directedit", -1);
			if (position >= 0 && position < notes.size()) {
				openNote(this, position);
			}
		}
	}

	/**
	 * Fills activity.notes itself, not a new list, so the adapter sees the change once
	 * updateLayout notifies it.
	 */
	static void loadNotes(MainActivity activity) {
		App.searchNotes(activity, "", activity.notes);
	}

	static void updateLayout(MainActivity activity) {
		activity.adapter.notifyDataSetChanged();
	}

	void refreshList() {
		loadNotes(this);
		updateLayout(this);
	}

	static void openNote(MainActivity activity, int position) {
		activity.edit(activity.notes.get(position));
	}

	/**
	 * The editor gets the note's values in the intent, not from the database. Request code 0
	 * routes its answer to onActivityResult.
	 */
	private void edit(Note note) {
		Intent intent = new Intent(this, NoteActivity.class);
		intent.putExtra("id", note.getId());
		intent.putExtra("title", note.getTitle());
		intent.putExtra("content", note.getContent());
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The editor and the settings both answer RESULT_OK when something changed.
		if (resultCode == RESULT_OK) {
			refreshList();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Ids 0 to 4 here are the cases matched in onOptionsItemSelected, so the two places must
		// change together.
		menu.add(0, 0, 0, R.string.menu_new);
		menu.add(0, 1, 0, R.string.menu_search);
		menu.add(0, 2, 0, R.string.menu_backup);
		menu.add(0, 3, 0, R.string.menu_restore);
		menu.add(0, 4, 0, R.string.menu_settings);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 0:
			// -1L names no stored note, so saving inserts it.
			edit(new Note(-1L, "", "", 0));
			return true;
		case 1:
			return onSearchRequested();
		case 2:
			// Backup and restore only ask for confirmation here. The work runs in the dialogs' yes
			// listeners.
			showDialog(0);
			return true;
		case 3:
			showDialog(1);
			return true;
		case 4:
			// Uses the same request code as the editor; onActivityResult does not tell them apart.
			startActivityForResult(new Intent(this, PreferencesActivity.class), 0);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * 0 and 1 confirm a backup and a restore, 2 shows dialogMessage, 3 offers the selected note's
	 * delete and 4 confirms it.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		switch (id) {
		case 0:
			builder.setMessage(R.string.dlg_backup).setPositiveButton(R.string.yes, new BackupDialogListener(this));
			break;
		case 1:
			builder.setMessage(R.string.dlg_restore).setPositiveButton(R.string.yes, new RestoreDialogListener(this));
			break;
		case 2:
			// Built and returned here rather than through the shared tail, so this dialog gets
			// only an OK button.
			final AlertDialog message = builder.setMessage(dialogMessage).setPositiveButton(R.string.ok, null).create();
			// Set again on every show, as dialogMessage changes between backups and restores.
			message.setOnShowListener(new DialogInterface.OnShowListener() {
				@Override
				public void onShow(DialogInterface dialog) {
					message.setMessage(dialogMessage);
				}
			});
			return message;
		case 3:
			builder.setTitle(R.string.dlg_options).setPositiveButton(R.string.delete, new ShowDialogListener(this));
			break;
		case 4:
			builder.setMessage(R.string.dlg_delete).setPositiveButton(R.string.yes, new DeleteConfirmListener(this));
			break;
		// Unknown ids give no dialog.
		default:
			return null;
		}
		// Every dialog that leaves the switch through break gets a cancel button that only
		// dismisses.
		return builder.setNegativeButton(R.string.cancel, null).create();
	}
}
