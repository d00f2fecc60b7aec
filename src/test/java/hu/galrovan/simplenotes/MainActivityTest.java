/*
 * Drives MainActivity as a user would. It launches the activity, taps and long-presses rows,
 * clicks menu items and dialog buttons, and feeds results back from the editor and the settings.
 * Each check compares the list as shown, in id order, with what the database holds.
 */
package hu.galrovan.simplenotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends NotesTestCase {

	@Test
	public void startListsStoredNotes() throws Exception {
		MainActivity activity = launch(null);
		// The first launch is on an empty database. The second is a new activity, so it loads the
		// saved note when it is created.
		assertEquals("", shown(activity));
		App.saveNote(context, -1L, "Shopping", "milk");
		assertEquals("Shopping:milk|", shown(launch(null)));
	}

	@Test
	public void tapOpensThatNoteInTheEditor() throws Exception {
		App.saveNote(context, -1L, "one", "first");
		App.saveNote(context, -1L, "two", "second");
		MainActivity activity = launch(null);
		// Position 1 is "two", the later insert.
		NoteActivity editor = tap(activity, 1);
		assertEquals("two", editor.titleEdit.getText().toString());
		assertEquals("second", editor.contentEdit.getText().toString());
		assertEquals(App.searchNotes(context, "two", null).get(0).getId(), editor.noteId);
	}

	@Test
	public void deleteFromTheListThroughItsDialogs() throws Exception {
		App.saveNote(context, -1L, "keep", "a");
		App.saveNote(context, -1L, "drop", "b");
		MainActivity activity = launch(null);
		ListView list = activity.findViewById(R.id.List);
		// The item id comes from the adapter, as a real long press would pass it. The two positive
		// clicks go first to dialog 3 and then to dialog 4.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, list.getAdapter().getItemId(1));
		clickDialog(AlertDialog.BUTTON_POSITIVE);
		clickDialog(AlertDialog.BUTTON_POSITIVE);
		assertEquals("keep:a|", shown(activity));
		assertEquals(1, App.searchNotes(context, "", null).size());
	}

	@Test
	public void longContentIsCutUntilVerboseDisplayIsTurnedOn() throws Exception {
		App.saveNote(context, -1L, "long", "1\n2\n3\n4");
		MainActivity activity = launch(null);
		// With verbose display off, the list shows three lines of content and then an ellipsis.
		assertEquals("long:1\n2\n3\n...|", shown(activity));
		// Menu item 4 opens the settings for a result.
		shadowOf(activity).clickMenuItem(4);
		Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(PreferencesActivity.class.getName(), settings.getComponent().getClassName());
		PreferencesActivity preferences = Robolectric.buildActivity(PreferencesActivity.class, settings).setup().get();
		((CheckBoxPreference) preferences.findPreference("verboseDisplay")).setChecked(true);
		// The list changes only if the settings answered RESULT_OK, since onActivityResult
		// refreshes on nothing else.
		shadowOf(activity).receiveResult(settings, shadowOf(preferences).getResultCode(), null);
		assertEquals("long:1\n2\n3\n4|", shown(activity));
	}

	@Test
	public void backupThenRestoreShowTheirMessages() throws Exception {
		App.saveNote(context, -1L, "saved", "x");
		MainActivity activity = launch(null);
		shadowOf(activity).clickMenuItem(2);
		// Dialog 0's yes runs the backup, and the next click dismisses the message dialog.
		clickDialog(AlertDialog.BUTTON_POSITIVE);
		assertEquals(context.getString(R.string.dlg_msg_backupok), dialogMessage());
		clickDialog(AlertDialog.BUTTON_POSITIVE);
		// Stored after the backup, so the restore must remove it.
		App.saveNote(context, -1L, "later", "y");
		shadowOf(activity).clickMenuItem(3);
		clickDialog(AlertDialog.BUTTON_POSITIVE);
		assertEquals(context.getString(R.string.dlg_msg_restoreok), dialogMessage());
		assertEquals("saved:x|", shown(activity));
	}

	@Test
	public void restoreWithoutBackupShowsTheError() throws Exception {
		MainActivity activity = launch(null);
		shadowOf(activity).clickMenuItem(3);
		clickDialog(AlertDialog.BUTTON_POSITIVE);
		// Each test runs in a new app, so no backup file exists here.
		assertEquals(context.getString(R.string.dlg_msg_restoreerror), dialogMessage());
	}

	@Test
	public void directEditOpensTheNoteAtThatPosition() throws Exception {
		App.saveNote(context, -1L, "one", "a");
		App.saveNote(context, -1L, "two", "b");
		MainActivity activity = launch(new Intent().putExtra("directedit", 1));
		assertEquals("two", startedEditor(activity).originalTitle);
		// -1 is outside the list, so nothing is started for a result.
		assertNull(shadowOf(launch(new Intent().putExtra("directedit", -1))).getNextStartedActivityForResult());
	}
}
