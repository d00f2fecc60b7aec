/*
 * Tests NoteActivity by starting it from the list the way MainActivity does, changing its fields
 * and pressing its buttons, then handing its result back to the list. The list as shown and the
 * stored note count confirm what the editor saved, refused or deleted.
 */
package hu.galrovan.simplenotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class NoteActivityTest extends NotesTestCase {

	@Test
	public void newNoteSavedShowsInTheList() throws Exception {
		MainActivity activity = launch(null);
		// Menu item 0 starts the editor with id -1L, so the save inserts.
		shadowOf(activity).clickMenuItem(0);
		NoteActivity editor = startedEditor(activity);
		editor.titleEdit.setText("Title");
		editor.contentEdit.setText("Content");
		editor.findViewById(R.id.Save).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
		finishEditor(activity, editor);
		assertEquals("Title:Content|", shown(activity));
	}

	@Test
	public void editedNoteSavedShowsItsChange() throws Exception {
		App.saveNote(context, -1L, "old", "text");
		MainActivity activity = launch(null);
		NoteActivity editor = tap(activity, 0);
		editor.contentEdit.setText("changed");
		editor.findViewById(R.id.Save).performClick();
		finishEditor(activity, editor);
		assertEquals("old:changed|", shown(activity));
		// Still one note, because the save reused the note's id.
		assertEquals(1, App.searchNotes(context, "", null).size());
	}

	@Test
	public void emptyTitleOrContentIsRefused() throws Exception {
		MainActivity activity = launch(null);
		shadowOf(activity).clickMenuItem(0);
		NoteActivity editor = startedEditor(activity);
		String[][] cases = {{"", "content"}, {"title", ""}};
		for (String[] fields : cases) {
			// Reset for each case, so the latest toast belongs to this click.
			ShadowToast.reset();
			editor.titleEdit.setText(fields[0]);
			editor.contentEdit.setText(fields[1]);
			editor.findViewById(R.id.Save).performClick();
			assertEquals(context.getString(R.string.msg_fill), ShadowToast.getTextOfLatestToast());
			assertFalse(editor.isFinishing());
		}
		// Neither refused save stored anything.
		assertEquals(0, App.searchNotes(context, "", null).size());
	}

	@Test
	public void closeAsksOnlyAfterAChangeAndLeavesTheNote() throws Exception {
		App.saveNote(context, -1L, "title", "content");
		MainActivity activity = launch(null);
		NoteActivity editor = tap(activity, 0);
		// With nothing changed, close finishes at once, which finishEditor asserts.
		editor.findViewById(R.id.Close).performClick();
		finishEditor(activity, editor);

		editor = tap(activity, 0);
		editor.titleEdit.setText("changed");
		editor.findViewById(R.id.Close).performClick();
		assertFalse(editor.isFinishing());
		assertEquals(context.getString(R.string.dlg_close), dialogMessage());
		// Yes finishes without saving, so the stored note keeps its old title.
		clickDialog(AlertDialog.BUTTON_POSITIVE);
		finishEditor(activity, editor);
		assertEquals("title:content|", shown(activity));
	}

	@Test
	public void deleteAsksThenRemovesTheNote() throws Exception {
		App.saveNote(context, -1L, "title", "content");
		MainActivity activity = launch(null);
		NoteActivity editor = tap(activity, 0);
		editor.findViewById(R.id.Delete).performClick();
		assertEquals(context.getString(R.string.dlg_delete), dialogMessage());
		clickDialog(AlertDialog.BUTTON_POSITIVE);
		// The delete answers RESULT_OK, so the list reloads and shows no notes.
		assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
		finishEditor(activity, editor);
		assertEquals("", shown(activity));
	}
}
