/*
 * Read-only content provider that answers search-suggestion queries. query takes the last path
 * segment of the URI as the search text, runs App.searchNotes, and turns each note found into one
 * suggestion row. Insert, update and delete throw UnsupportedOperationException.
 */
package hu.galrovan.simplenotes;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import hu.galrovan.simplenotes.notes.Note;

import java.util.ArrayList;

public class SimpleNotesProvider extends ContentProvider {

	/**
	 * The column order must match the row arrays built in query: id, intent extra data, shortcut
	 * id, icon, title, content.
	 */
	private String[] columns = {"_id", SearchManager.SUGGEST_COLUMN_INTENT_EXTRA_DATA,
							   	SearchManager.SUGGEST_COLUMN_SHORTCUT_ID, 
							    SearchManager.SUGGEST_COLUMN_ICON_1,
							    SearchManager.SUGGEST_COLUMN_TEXT_1,
							    SearchManager.SUGGEST_COLUMN_TEXT_2};
	
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getType(Uri uri) {
		return "vnd.android.cursor.dir/vnd.hu.galrovan.simplenotes";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// Projection, selection and sort order are ignored. Only the last path segment is used,
		// passed on with a null third argument.
		ArrayList<Note> notes = App.searchNotes(getContext().getApplicationContext(), uri.getLastPathSegment(), null);
		// No match returns null rather than an empty cursor.
		if (notes.size() == 0)
			return null;
		MatrixCursor cursor = new MatrixCursor(columns);
		for(int i=0; i<notes.size(); i++) {
			// The note id fills three columns, so a chosen suggestion hands the id back both as
			// intent extra data and as the shortcut id.
			cursor.addRow(new Object[]{notes.get(i).getId(),notes.get(i).getId(),notes.get(i).getId(),
								   R.drawable.icon,
								   notes.get(i).getTitle(),notes.get(i).getContent()});
		}
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}

}
