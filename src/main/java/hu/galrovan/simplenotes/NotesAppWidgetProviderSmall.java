/*
 * Draws the small note widget from the widgetsmall layout and pages it through the notes.
 * onReceive handles NEXT, PREV and the system update broadcast. It reads the showBack and
 * directEdit preferences, takes a NoteNavigator from App.nextNote, App.previousNote or
 * App.currentNote, and redraws each instance of this class via updateWidget. updateWidget writes
 * title, content and counter into RemoteViews, aims the arrows at broadcasts to this class, and
 * sets a tap to open MainActivity carrying a directedit extra.
 */
package hu.galrovan.simplenotes;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;
import hu.galrovan.simplenotes.notes.NoteNavigator;

public class NotesAppWidgetProviderSmall extends AppWidgetProvider {

	/**
	 * Redraws a single widget id. wposition is zero-based and wcount is how many notes exist;
	 * passing 0 and 0 for no note clears the counter and hides the arrows.
	 */
	private static void updateWidget(Context context,AppWidgetManager appWidgetManager,int appWidgetId,String noteTitle,String noteContent,int wposition,int wcount,boolean showBack,boolean directEdit) {
	    Intent i = new Intent(context, NotesAppWidgetProviderSmall.class);
	    // The explicit component NotesAppWidgetProviderSmall receives this broadcast even though
	    // the action string names the base provider.
	    i.setAction("hu.galrovan.simplenotes.NotesAppWidgetProvider.NEXT");
	    PendingIntent nextIntent = PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
	    
	    i = new Intent(context, NotesAppWidgetProviderSmall.class);
	    i.setAction("hu.galrovan.simplenotes.NotesAppWidgetProvider.PREV");
	    // Distinct request codes 0 and 1 keep NEXT and PREV as separate PendingIntents.
	    // FLAG_UPDATE_CURRENT keeps an existing match and swaps in new extras.
	    PendingIntent previousIntent = PendingIntent.getBroadcast(context, 1, i, PendingIntent.FLAG_UPDATE_CURRENT);

	    i = new Intent(context, MainActivity.class);
	    RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widgetsmall);
        
		views.setTextViewText(R.id.NoteTitle, noteTitle);
		views.setTextViewText(R.id.NoteContent, noteContent);
		
        if (wcount > 0) {
        	// Displayed as position plus one over count; for example, wposition 4 with wcount 5
        	// gives 5/5.
        	views.setTextViewText(R.id.NoteCounter, String.valueOf(wposition+1)+"/"+String.valueOf(wcount));
        	// directedit carries the position only when directEdit is on; it is -1 otherwise and
        	// whenever there are no notes.
        	if (directEdit) {
        		i.putExtra("directedit", wposition);
        	} else {
        		i.putExtra("directedit", -1);
        	}
        } else {
        	views.setTextViewText(R.id.NoteCounter, "");
        	i.putExtra("directedit", -1);
        }
        
	    // Below two notes no arrows show. From two up, next is visible and previous depends on
	    // showBack.
	    if (wcount > 1) {
	    	views.setViewVisibility(R.id.NextNote, View.VISIBLE);
	    	views.setOnClickPendingIntent(R.id.NextNote, nextIntent);
	    	if (showBack) {
	    		views.setViewVisibility(R.id.PrevNote, View.VISIBLE);
	    		views.setOnClickPendingIntent(R.id.PrevNote, previousIntent);
	    	} else {
	    		views.setViewVisibility(R.id.PrevNote, View.GONE);
	    	}
		} else {
	    	views.setViewVisibility(R.id.NextNote, View.GONE);
	    	views.setViewVisibility(R.id.PrevNote, View.GONE);
		}
	    
	    // PendingIntent matching leaves out extras, so without FLAG_UPDATE_CURRENT an earlier
	    // directedit value would stay in effect.
	    views.setOnClickPendingIntent(R.id.Widget, PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT));
        appWidgetManager.updateAppWidget(appWidgetId, views);
	}

    @Override
    public void onReceive(Context context, Intent intent) {
		// Fetched once per broadcast, before the action is checked, and shared by every instance
		// redrawn.
		boolean showBack = App.getBooleanPreference(context, "showBack");
		boolean directEdit = App.getBooleanPreference(context, "directEdit");
	    // Any action other than these three falls through all blocks and does nothing, as
	    // super.onReceive is never called.
	    if ("hu.galrovan.simplenotes.NotesAppWidgetProvider.NEXT".equals(intent.getAction())) {
	    	AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
			ComponentName thisAppWidget = new ComponentName(context.getPackageName(), NotesAppWidgetProviderSmall.class.getName());
			int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisAppWidget);
			int count = appWidgetIds.length;
			// One step per broadcast, taken before the loop, so every instance shows the same
			// note.
			NoteNavigator navigator = App.nextNote(context);			
    	    for (int i = 0; i < count; i++) {
    	    	int appWidgetId = appWidgetIds[i];
    	    	if (navigator.getNote() == null) {
    	    		updateWidget(context,appWidgetManager,appWidgetId,"","",0,0,showBack,directEdit);
    	    	} else {
    	    		updateWidget(context,appWidgetManager,appWidgetId,navigator.getNote().getTitle(),navigator.getNote().getContent(),navigator.getPosition(),navigator.getCount(),showBack,directEdit);
    	    	}
    	    }
	    }
	    if ("hu.galrovan.simplenotes.NotesAppWidgetProvider.PREV".equals(intent.getAction())) {
	    	AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
			ComponentName thisAppWidget = new ComponentName(context.getPackageName(), NotesAppWidgetProviderSmall.class.getName());
			int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisAppWidget);
			int count = appWidgetIds.length;
			NoteNavigator navigator = App.previousNote(context);			
    	    for (int i = 0; i < count; i++) {
    	    	int appWidgetId = appWidgetIds[i];
    	    	if (navigator.getNote() == null) {
    	    		updateWidget(context,appWidgetManager,appWidgetId,"","",0,0,showBack,directEdit);
    	    	} else {
    	    		updateWidget(context,appWidgetManager,appWidgetId,navigator.getNote().getTitle(),navigator.getNote().getContent(),navigator.getPosition(),navigator.getCount(),showBack,directEdit);
    	    	}
    	    }
	    }
	    if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction())) {
	    	AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
			ComponentName thisAppWidget = new ComponentName(context.getPackageName(), NotesAppWidgetProviderSmall.class.getName());
			int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisAppWidget);
			int count = appWidgetIds.length;
			// currentNote is called rather than a stepping method, so the system update redraws
			// without paging.
			NoteNavigator navigator = App.currentNote(context);			
    	    for (int i = 0; i < count; i++) {
    	    	int appWidgetId = appWidgetIds[i];
    	    	if (navigator.getNote() == null) {
    	    		updateWidget(context,appWidgetManager,appWidgetId,"","",0,0,showBack,directEdit);
    	    	} else {
    	    		updateWidget(context,appWidgetManager,appWidgetId,navigator.getNote().getTitle(),navigator.getNote().getContent(),navigator.getPosition(),navigator.getCount(),showBack,directEdit);
    	    	}
    	    }
	    }
    }
}
