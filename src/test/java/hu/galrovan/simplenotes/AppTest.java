/*
 * Tests App's storage, search, restore, widget stepping and its opening of an older database,
 * without an activity except where restoreNotes needs one. Each test starts on an empty database,
 * so the helpers rely on inserts getting ascending ids and on id order.
 */
package hu.galrovan.simplenotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import hu.galrovan.simplenotes.notes.Note;
import hu.galrovan.simplenotes.notes.NoteNavigator;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AppTest extends NotesTestCase {

	/** All stored notes as "title:content|", in their one order. */
	private String stored() {
		StringBuilder sb = new StringBuilder();
		for (Note note : App.searchNotes(context, "", null)) {
			sb.append(note.getTitle()).append(':').append(note.getContent()).append('|');
		}
		return sb.toString();
	}

	/**
	 * Takes the first match, so a title used here must not appear inside another note's title or
	 * content.
	 */
	private long idOf(String title) {
		return App.searchNotes(context, title, null).get(0).getId();
	}

	private String widgetStep(NoteNavigator navigator) {
		// Reads getNote() without a check, so use it only for navigators made while notes exist.
		return navigator.getNote().getTitle() + " " + navigator.getPosition() + "/" + navigator.getCount();
	}

	@Test
	public void saveInsertsThenUpdatesAndDeleteRemoves() {
		App.saveNote(context, -1L, "a", "1");
		App.saveNote(context, -1L, "b", "2");
		// This save reuses a's id, so it updates instead of inserting, and the order by id stays a
		// before b.
		App.saveNote(context, idOf("a"), "a", "changed");
		assertEquals("a:changed|b:2|", stored());
		App.deleteNote(context, idOf("a"));
		assertEquals("b:2|", stored());
	}

	@Test
	public void searchMatchesTitleOrContentInTheGivenList() {
		App.saveNote(context, -1L, "apple pie", "sweet");
		App.saveNote(context, -1L, "salad", "green apple");
		App.saveNote(context, -1L, "soup", "hot");
		ArrayList<Note> list = new ArrayList<Note>();
		list.add(new Note(9, "old", "old", 0));
		// The old entry is cleared. Of the two matches, salad comes second because it was inserted
		// after apple pie.
		assertSame(list, App.searchNotes(context, "apple", list));
		assertEquals(2, list.size());
		assertEquals("salad", list.get(1).getTitle());
	}

	@Test
	public void restoreOfAMissingOrBrokenFileChangesNothing() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		App.saveNote(context, -1L, "a", "1");
		// No backup was written in this test, so the file is missing.
		assertFalse(App.restoreNotes(activity));
		FileWriter out = new FileWriter(new File(context.getExternalFilesDir(null), "simplenotes.xml"));
		// Unclosed XML, so reading it fails or yields null; either way restore returns false.
		out.write("<notes><note><title>x");
		out.close();
		assertFalse(App.restoreNotes(activity));
		assertEquals("a:1|", stored());
	}

	@Test
	public void widgetPositionWrapsBothWaysAndCurrentStays() {
		// With no notes the navigator carries a null note and nothing is stored, so the position
		// is still unset below.
		assertNull(App.nextNote(context).getNote());
		assertEquals(0, App.currentNote(context).getCount());
		App.saveNote(context, -1L, "a", "1");
		App.saveNote(context, -1L, "b", "2");
		App.saveNote(context, -1L, "c", "3");
		// Traced over three notes: the unset position reads as 0, previous wraps to 2, current
		// keeps 2, next wraps to 0, and next moves to 1.
		assertEquals("a 0/3", widgetStep(App.currentNote(context)));
		assertEquals("c 2/3", widgetStep(App.previousNote(context)));
		assertEquals("c 2/3", widgetStep(App.currentNote(context)));
		assertEquals("a 0/3", widgetStep(App.nextNote(context)));
		assertEquals("b 1/3", widgetStep(App.nextNote(context)));
		App.nextNote(context);
		// The position is 2 (c) when c is deleted. With count 2 the clamp gives min(2,1)=1, so
		// current shows b.
		App.deleteNote(context, idOf("c"));
		assertEquals("b 1/2", widgetStep(App.currentNote(context)));
	}

	private SQLiteDatabase versionOne() {
		// Creates the database file with a version-1 schema before any NotesDatabase opens it; the
		// tests then reach it only through App.
		File path = context.getDatabasePath("simplenotes.db");
		path.getParentFile().mkdirs();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(path, null);
		db.execSQL("CREATE TABLE notes (id INTEGER PRIMARY KEY, title TEXT, content TEXT, stamp INTEGER)");
		db.setVersion(1);
		return db;
	}

	@Test
	public void upgradeFromVersion1KeepsTheNotes() {
		SQLiteDatabase db = versionOne();
		db.execSQL("INSERT INTO notes VALUES (7, 'kept', 'from version 1', 5)");
		db.close();
		assertEquals("kept:from version 1|", stored());
		assertEquals(7, idOf("kept"));
	}

	@Test(expected = SQLiteException.class)
	public void failedUpgradeFromVersion1IsReported() {
		SQLiteDatabase db = versionOne();
		// An extra old_notes table sits beside the version-1 notes table, and the next open is
		// expected to fail with SQLiteException.
		db.execSQL("CREATE TABLE old_notes (id INTEGER)");
		db.close();
		stored();
	}
}
