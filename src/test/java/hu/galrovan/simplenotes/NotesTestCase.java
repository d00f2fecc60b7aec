/*
 * Base for the Robolectric tests. Each test gets the application context and helpers that reach
 * the app the way Android and the user would. launch resolves the launcher activity, tap and
 * startedEditor follow a row tap into the NoteActivity it starts, and finishEditor hands the
 * editor's result back to the list. The dialog helpers act on the latest alert dialog, running the
 * main looper around each click so queued work finishes.
 */
package hu.galrovan.simplenotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Runs each test in a new Robolectric app, as the launcher and the user reach it. */
@RunWith(RobolectricTestRunner.class)
public abstract class NotesTestCase {

	protected Context context;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
	}

	/** Starts the activity that the manifest gives the launcher, as the launcher does. */
	protected MainActivity launch(Intent extras) throws Exception {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
		List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(intent, 0);
		// Exactly one launcher activity must be declared for the package, and the cast below needs
		// it to be MainActivity.
		assertEquals(1, found.size());
		intent.setClassName(context, found.get(0).activityInfo.name);
		if (extras != null) {
			// Extras are copied onto the launcher intent, so a test can add directedit or other
			// extras.
			intent.putExtras(extras);
		}
		return (MainActivity) Robolectric.buildActivity(Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class), intent).setup().get();
	}

	/** The titles and contents that the list shows, one line a note. */
	protected static String shown(Activity activity) {
		ListView list = activity.findViewById(R.id.List);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Passing null as the recycled view builds a new row each time, so the text reflects
			// the adapter's current data.
			View v = list.getAdapter().getView(i, null, list);
			sb.append(((TextView) v.findViewById(R.id.Title)).getText()).append(':')
					.append(((TextView) v.findViewById(R.id.Content)).getText()).append('|');
		}
		return sb.toString();
	}

	protected static void clickDialog(int button) {
		// Idling first lets a just-requested dialog show; idling afterwards runs whatever the
		// click posted.
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static String dialogMessage() {
		return ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message)).getText().toString();
	}

	/** The editor that the activity started last, set up as Android starts it. */
	protected static NoteActivity startedEditor(Activity activity) {
		// Takes the next pending intent started for a result, so each call consumes one start.
		Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(NoteActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(NoteActivity.class, intent).setup().get();
	}

	/** Opens the listed note at position in the editor with a tap, as a user does. */
	protected static NoteActivity tap(MainActivity activity, int position) {
		ListView list = activity.findViewById(R.id.List);
		// Passes the adapter's item id, as a real tap does, so listeners that read the id see the
		// right note.
		list.performItemClick(null, position, list.getAdapter().getItemId(position));
		return startedEditor(activity);
	}

	/** Hands the finished editor's result back to the list, as Android does. */
	protected static void finishEditor(MainActivity activity, NoteActivity editor) {
		assertTrue(editor.isFinishing());
		// The editor's own intent is the one the list started it with, so receiveResult matches it
		// to that request.
		shadowOf(activity).receiveResult(editor.getIntent(), shadowOf(editor).getResultCode(), null);
	}
}
