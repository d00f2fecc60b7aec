/*
 * Tests the three ways search reaches notes: suggestions from SimpleNotesProvider, a picked
 * suggestion that opens MainActivity with ACTION_VIEW, and a typed query that opens it with
 * ACTION_SEARCH.
 */
package hu.galrovan.simplenotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SearchTest extends NotesTestCase {

	/**
	 * On the empty database of each test these get ids 1, 2 and 3, in this order.
	 */
	private void storeNotes() {
		App.saveNote(context, -1L, "apple pie", "sweet");
		App.saveNote(context, -1L, "soup", "hot");
		App.saveNote(context, -1L, "salad", "green apple");
	}

	private MainActivity start(Intent intent) {
		// Starts MainActivity directly with the given action, not through the launcher lookup.
		return Robolectric.buildActivity(MainActivity.class, intent.setClass(context, MainActivity.class)).setup().get();
	}

	@Test
	public void providerSuggestsTheMatchingNotes() {
		storeNotes();
		Robolectric.setupContentProvider(SimpleNotesProvider.class);
		Uri uri = Uri.parse("content://hu.galrovan.simplenotes/" + SearchManager.SUGGEST_URI_PATH_QUERY + "/apple");
		Cursor c = context.getContentResolver().query(uri, null, null, null, null);
		StringBuilder sb = new StringBuilder();
		while (c.moveToNext()) {
			sb.append(c.getString(c.getColumnIndex(SearchManager.SUGGEST_COLUMN_INTENT_EXTRA_DATA))).append(' ')
					.append(c.getString(c.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1))).append(':')
					.append(c.getString(c.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_2))).append('|');
		}
		c.close();
		// Each row carries the note id as extra data, the title as text 1 and the content as text
		// 2. Soup, id 2, does not match.
		assertEquals("1 apple pie:sweet|3 salad:green apple|", sb.toString());
		// A query that matches nothing yields no cursor at all.
		assertNull(context.getContentResolver().query(uri.buildUpon().path("search_suggest_query/pear").build(), null, null, null, null));
	}

	@Test
	public void pickedSuggestionOpensThatNote() {
		storeNotes();
		long id = App.searchNotes(context, "soup", null).get(0).getId();
		// The id goes in as a string, since MainActivity reads EXTRA_DATA_KEY with Long.parseLong.
		MainActivity activity = start(new Intent(Intent.ACTION_VIEW).putExtra(SearchManager.EXTRA_DATA_KEY, String.valueOf(id)));
		assertEquals("soup", startedEditor(activity).originalTitle);
	}

	@Test
	public void typedSearchListsMatchesUntilTheBarShowsAll() {
		storeNotes();
		MainActivity activity = start(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "apple"));
		assertEquals("apple pie:sweet|salad:green apple|", shown(activity));
		View bar = activity.findViewById(R.id.ShowAll);
		assertEquals(View.VISIBLE, bar.getVisibility());
		// The bar brings back all three notes in id order and hides itself.
		bar.performClick();
		assertEquals("apple pie:sweet|soup:hot|salad:green apple|", shown(activity));
		assertEquals(View.GONE, bar.getVisibility());
	}
}
