package hu.galrovan.simplenotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	Context context;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
	}

	/** Starts the activity that the manifest gives the launcher, as the launcher does. */
	MainActivity launch(Intent extras) throws Exception {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
		List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(intent, 0);
		assertEquals(1, found.size());
		intent.setClassName(context, found.get(0).activityInfo.name);
		if (extras != null) {
			intent.putExtras(extras);
		}
		return (MainActivity) Robolectric.buildActivity(Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class), intent).setup().get();
	}

	/** The titles and contents that the list shows, one line a note. */
	static String shown(Activity activity) {
		ListView list = (ListView) activity.findViewById(R.id.List);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			android.view.View v = list.getAdapter().getView(i, null, list);
			sb.append(((TextView) v.findViewById(R.id.Title)).getText()).append(':')
					.append(((TextView) v.findViewById(R.id.Content)).getText()).append('|');
		}
		return sb.toString();
	}

	static void clickDialog(int button) {
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String dialogMessage() {
		return ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message)).getText().toString();
	}

	@Test
	public void startListsStoredNotes() throws Exception {
		MainActivity activity = launch(null);
		assertEquals("", shown(activity));
		App.saveNote(context, -1L, "Shopping", "milk");
		assertEquals("Shopping:milk|", shown(launch(null)));
	}

	@Test
	public void tapOpensThatNoteInTheEditor() throws Exception {
		App.saveNote(context, -1L, "one", "first");
		App.saveNote(context, -1L, "two", "second");
		MainActivity activity = launch(null);
		ListView list = (ListView) activity.findViewById(R.id.List);
		list.performItemClick(null, 1, list.getAdapter().getItemId(1));
		Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(NoteActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("two", started.getStringExtra("title"));
		assertEquals(App.searchNotes(context, "two", null).get(0).getId(), started.getLongExtra("id", 0));
	}

	@Test
	public void deleteFromTheListThroughItsDialogs() throws Exception {
		App.saveNote(context, -1L, "keep", "a");
		App.saveNote(context, -1L, "drop", "b");
		MainActivity activity = launch(null);
		ListView list = (ListView) activity.findViewById(R.id.List);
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
		assertEquals("long:1\n2\n3\n...|", shown(activity));
		shadowOf(activity).clickMenuItem(4);
		Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(PreferencesActivity.class.getName(), settings.getComponent().getClassName());
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("verboseDisplay", true).commit();
		shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, null);
		assertEquals("long:1\n2\n3\n4|", shown(activity));
	}

	@Test
	public void backupThenRestoreShowTheirMessages() throws Exception {
		App.saveNote(context, -1L, "saved", "x");
		MainActivity activity = launch(null);
		shadowOf(activity).clickMenuItem(2);
		clickDialog(AlertDialog.BUTTON_POSITIVE);
		assertEquals(context.getString(R.string.dlg_msg_backupok), dialogMessage());
		clickDialog(AlertDialog.BUTTON_POSITIVE);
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
		assertEquals(context.getString(R.string.dlg_msg_restoreerror), dialogMessage());
	}

	@Test
	public void directEditOpensTheNoteAtThatPosition() throws Exception {
		App.saveNote(context, -1L, "one", "a");
		App.saveNote(context, -1L, "two", "b");
		MainActivity activity = launch(new Intent().putExtra("directedit", 1));
		assertEquals("two", shadowOf(activity).getNextStartedActivityForResult().intent.getStringExtra("title"));
		assertNull(shadowOf(launch(new Intent().putExtra("directedit", -1))).getNextStartedActivityForResult());
	}
}
