/*
 * Tests the three widget sizes by placing them in Robolectric's widget manager, sending each an
 * update broadcast and clicking its buttons and body. The widgets show the counter one-based, so
 * navigator position 0 of 3 appears as 1/3. All sizes share the one stored position that App
 * keeps.
 */
package hu.galrovan.simplenotes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAppWidgetManager;

public class WidgetTest extends NotesTestCase {

	/**
	 * Providers and layouts pair by index.
	 */
	private static final Class<?>[] PROVIDERS = {NotesAppWidgetProvider.class, NotesAppWidgetProviderMedium.class, NotesAppWidgetProviderSmall.class};
	private static final int[] LAYOUTS = {R.layout.widget, R.layout.widgetmedium, R.layout.widgetsmall};

	/** Places one widget of each size and has the system update them; gives their views. */
	private View[] placeAndUpdate() {
		ShadowAppWidgetManager manager = shadowOf(AppWidgetManager.getInstance(context));
		View[] views = new View[PROVIDERS.length];
		for (int i = 0; i < PROVIDERS.length; i++) {
			int id = manager.createWidgets(PROVIDERS[i].asSubclass(AppWidgetProvider.class), LAYOUTS[i], 1)[0];
			// Each provider is sent its own update, and the looper is idled so the views exist
			// before they are read.
			context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(new ComponentName(context, PROVIDERS[i])));
			shadowOf(Looper.getMainLooper()).idle();
			views[i] = manager.getViewFor(id);
		}
		return views;
	}

	private static String text(View widget) {
		return ((TextView) widget.findViewById(R.id.NoteTitle)).getText() + " " + ((TextView) widget.findViewById(R.id.NoteCounter)).getText();
	}

	private static String click(View widget, int button) {
		widget.findViewById(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return text(widget);
	}

	private void storeThreeNotes() {
		App.saveNote(context, -1L, "n1", "a");
		App.saveNote(context, -1L, "n2", "b");
		App.saveNote(context, -1L, "n3", "c");
	}

	@Test
	public void everySizeStepsThroughTheNotesBothWays() {
		storeThreeNotes();
		// showBack is set so the previous button shows; without it PrevNote is gone.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("showBack", true).commit();
		// Each widget ends back on n1. From position 0, previous wraps to 2, next wraps to 0, next
		// goes to 1 and previous returns to 0, so the next widget starts where this one began.
		for (View widget : placeAndUpdate()) {
			assertEquals("n1 1/3", text(widget));
			assertEquals("n3 3/3", click(widget, R.id.PrevNote));
			assertEquals("n1 1/3", click(widget, R.id.NextNote));
			assertEquals("n2 2/3", click(widget, R.id.NextNote));
			assertEquals("n1 1/3", click(widget, R.id.PrevNote));
		}
	}

	@Test
	public void noNotesLeavesItBlank() {
		for (View widget : placeAndUpdate()) {
			// With no notes, both the title and the counter are empty, so only the joining space
			// remains.
			assertEquals(" ", text(widget));
			assertEquals(View.GONE, widget.findViewById(R.id.NextNote).getVisibility());
			assertEquals(View.GONE, widget.findViewById(R.id.PrevNote).getVisibility());
		}
	}

	@Test
	public void tapOpensTheListWithTheDirectEditPosition() throws Exception {
		storeThreeNotes();
		View widget = placeAndUpdate()[0];
		assertEquals(View.GONE, widget.findViewById(R.id.PrevNote).getVisibility());
		widget.performClick();
		// With directEdit off the intent carries -1. The default given here is 0, so -1 is read
		// only if the intent holds it.
		assertEquals(-1, shadowOf((Application) context).getNextStartedActivity().getIntExtra("directedit", 0));
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("directEdit", true).commit();
		// After next the stored position is 1, the same index the tap then sends.
		assertEquals("n2 2/3", click(widget, R.id.NextNote));
		widget.performClick();
		Intent started = shadowOf((Application) context).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(1, started.getIntExtra("directedit", -1));
		// Launching the list with that intent opens n2 in the editor.
		assertEquals("n2", startedEditor(launch(started)).originalTitle);
	}
}
