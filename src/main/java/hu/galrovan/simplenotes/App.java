/*
 * Keeps notes in the notes table of NotesDatabase and serves them to the list, the editor, the
 * backup menu and the widgets. Each call opens its own NotesDatabase helper and closes it before
 * returning, so no connection is shared between calls. searchNotes is the one reader. Backup, the
 * widget steps and the tests all read the full list through it with the empty text, so they all
 * see notes in id order. The widget position lives in its own "widget" preferences file, apart
 * from the default preferences that getBooleanPreference reads.
 */
package hu.galrovan.simplenotes;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.widget.Toast;

import hu.galrovan.simplenotes.notes.Note;
import hu.galrovan.simplenotes.notes.NoteNavigator;
import hu.galrovan.simplenotes.notes.NoteXml;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Stores, finds, backs up and steps through the notes in NotesDatabase. Notes always come in the
 * order of their ids, so a list position and a widget position name the same note.
 */
public final class App {

	/**
	 * Fills notes (a new list when it is null) with the notes whose title or content contains
	 * text; the empty text matches every note.
	 */
	public static ArrayList<Note> searchNotes(Context context, String text, ArrayList<Note> notes) {
		if (notes == null) {
			notes = new ArrayList<Note>();
		}
		// Clears before filling, so a caller's list, such as the one behind MainActivity's
		// adapter, is refilled in place and keeps its identity.
		notes.clear();
		NotesDatabase helper = new NotesDatabase(context);
		// The same pattern is bound to both placeholders. Ordering by id gives the stable order
		// that list and widget positions depend on.
		Cursor c = helper.getReadableDatabase().query("notes", new String[] {"id", "title", "content", "stamp"},
				"title LIKE ? OR content LIKE ?", new String[] {"%" + text + "%", "%" + text + "%"},
				null, null, "id");
		while (c.moveToNext()) {
			notes.add(new Note(c.getLong(0), c.getString(1), c.getString(2), c.getLong(3)));
		}
		// The cursor is closed before the helper that owns its database.
		c.close();
		helper.close();
		return notes;
	}

	public static void saveNote(Context context, long id, String title, String content) {
		NotesDatabase helper = new NotesDatabase(context);
		save(helper.getWritableDatabase(), id, title, content);
		helper.close();
	}

	/**
	 * Changes the note with this id, or inserts a new one when no stored note has it.
	 */
	private static void save(SQLiteDatabase db, long id, String title, String content) {
		ContentValues values = new ContentValues();
		values.put("title", title);
		values.put("content", content);
		values.put("stamp", System.currentTimeMillis());
		// update returns the count of changed rows. 0 means no row has this id, for example -1L
		// from a new note, and the insert then leaves the id to the database. The stamp is reset
		// to now on every save, restores included.
		if (db.update("notes", values, "id = ?", new String[] {String.valueOf(id)}) == 0) {
			db.insert("notes", null, values);
		}
	}

	public static void deleteNote(Context context, long id) {
		NotesDatabase helper = new NotesDatabase(context);
		helper.getWritableDatabase().delete("notes", "id = ?", new String[] {String.valueOf(id)});
		helper.close();
	}

	public static boolean getBooleanPreference(Context context, String key) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
	}

	public static void showMessage(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	private static File backupFile(Context context) {
		return new File(context.getExternalFilesDir(null), "simplenotes.xml");
	}

	/**
	 * Writes all notes to the backup file; false when that fails.
	 */
	public static boolean backupNotes(MainActivity activity) {
		String xml = NoteXml.toXml(searchNotes(activity, "", null));
		try {
			FileOutputStream out = new FileOutputStream(backupFile(activity));
			try {
				// Any failure here, or in opening the file above, is caught below and turns into
				// false.
				out.write(xml.getBytes("UTF-8"));
			} finally {
				out.close();
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Replaces the stored notes with the backup's; false, with nothing changed, when the backup
	 * file is missing or cannot be read.
	 */
	public static boolean restoreNotes(MainActivity activity) {
		ArrayList<Note> notes;
		try {
			FileInputStream in = new FileInputStream(backupFile(activity));
			try {
				notes = NoteXml.fromXml(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return false;
		}
		// fromXml may hand back null, and that too leaves the table untouched.
		if (notes == null) {
			return false;
		}
		NotesDatabase helper = new NotesDatabase(activity);
		SQLiteDatabase db = helper.getWritableDatabase();
		// The delete and all inserts run in one transaction. If any step throws, endTransaction
		// runs without setTransactionSuccessful and the old notes stay.
		db.beginTransaction();
		try {
			db.delete("notes", null, null);
			for (Note note : notes) {
				// After the delete no row matches any id, so each note goes through save's insert
				// branch, in the backup's order.
				save(db, note.getId(), note.getTitle(), note.getContent());
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			helper.close();
		}
		return true;
	}

	public static NoteNavigator currentNote(Context context) {
		return moveWidgetPosition(context, 0);
	}

	public static NoteNavigator nextNote(Context context) {
		return moveWidgetPosition(context, 1);
	}

	public static NoteNavigator previousNote(Context context) {
		return moveWidgetPosition(context, -1);
	}

	/**
	 * Moves the widgets' stored position by step, wrapping at both ends; a position left past the
	 * last note by deletions comes back to the last one first.
	 */
	private static NoteNavigator moveWidgetPosition(Context context, int step) {
		ArrayList<Note> notes = searchNotes(context, "", null);
		int count = notes.size();
		// With no notes the stored position is neither read nor written.
		if (count == 0) {
			return new NoteNavigator(null, 0, 0);
		}
		SharedPreferences prefs = context.getSharedPreferences("widget", Context.MODE_PRIVATE);
		// The position is clamped first, then stepped, then wrapped; adding count keeps the sum
		// non-negative for step -1. With 3 notes, stored 0 and step -1 give (0-1+3)%3=2. With
		// stored 2 after a deletion leaves 2 notes, step 0 gives min(2,1)=1, then (1+0+2)%2=1.
		int position = (Math.min(prefs.getInt("position", 0), count - 1) + step + count) % count;
		// commit writes synchronously, so the next call reads this position.
		prefs.edit().putInt("position", position).commit();
		return new NoteNavigator(notes.get(position), position, count);
	}
}
