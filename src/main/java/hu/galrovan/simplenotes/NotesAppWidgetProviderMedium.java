/*
 * Draws the medium-size note widget from the widgetmedium layout and moves it through the notes.
 * On a NEXT, PREV or system update broadcast, onReceive reads the showBack and directEdit
 * preferences, gets a NoteNavigator from App.nextNote, App.previousNote or App.currentNote, and
 * repaints every instance of this class with updateWidget. updateWidget sets title, content and a
 * position counter, points the arrow buttons at broadcasts to this same class, and makes a tap
 * open MainActivity with a directedit extra.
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

public class NotesAppWidgetProviderMedium extends AppWidgetProvider {

	/**
	 * Repaints one widget id. wposition counts from zero and wcount is the number of notes; 0 and
	 * 0 mean no note, leaving the counter empty and both arrows hidden.
	 */
	private static void updateWidget(Context context,AppWidgetManager appWidgetManager,int appWidgetId,String noteTitle,String noteContent,int wposition,int wcount,boolean showBack,boolean directEdit) {
	    Intent i = new Intent(context, NotesAppWidgetProviderMedium.class);
	    // The action text is the same as the base provider's, but the explicit component makes
	    // this class the receiver of the broadcast.
	    i.setAction("hu.galrovan.simplenotes.NotesAppWidgetProvider.NEXT");
	    PendingIntent nextIntent = PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
	    
	    i = new Intent(context, NotesAppWidgetProviderMedium.class);
	    i.setAction("hu.galrovan.simplenotes.NotesAppWidgetProvider.PREV");
	    // Request code 1, against 0 for NEXT, keeps the two PendingIntents distinct.
	    // FLAG_UPDATE_CURRENT reuses a matching one and updates its extras.
	    PendingIntent previousIntent = PendingIntent.getBroadcast(context, 1, i, PendingIntent.FLAG_UPDATE_CURRENT);

	    i = new Intent(context, MainActivity.class);
	    RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widgetmedium);
        
		views.setTextViewText(R.id.NoteTitle, noteTitle);
		views.setTextViewText(R.id.NoteContent, noteContent);
		
        if (wcount > 0) {
        	// Shown one-based: wposition 0 with wcount 3 reads 1/3.
        	views.setTextViewText(R.id.NoteCounter, String.valueOf(wposition+1)+"/"+String.valueOf(wcount));
        	if (directEdit) {
        		// The position is sent as directedit only when directEdit is set; otherwise, and
        		// with no notes, -1 is sent.
        		i.putExtra("directedit", wposition);
        	} else {
        		i.putExtra("directedit", -1);
        	}
        } else {
        	views.setTextViewText(R.id.NoteCounter, "");
        	i.putExtra("directedit", -1);
        }
        
	    // A single note hides both arrows. With two or more, next always shows and previous shows
	    // only if showBack is set.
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
	    
	    // Extras do not take part in PendingIntent matching, so FLAG_UPDATE_CURRENT is needed for
	    // the new directedit value to replace the old one.
	    views.setOnClickPendingIntent(R.id.Widget, PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT));
        appWidgetManager.updateAppWidget(appWidgetId, views);
	}

    @Override
    public void onReceive(Context context, Intent intent) {
		// Read once per broadcast; the same values apply to each instance repainted.
		boolean showBack = App.getBooleanPreference(context, "showBack");
		boolean directEdit = App.getBooleanPreference(context, "directEdit");
	    // Only these three actions are handled, and each block differs just in the App call. Since
	    // super.onReceive is not called, other broadcasts are dropped.
	    if ("hu.galrovan.simplenotes.NotesAppWidgetProvider.NEXT".equals(intent.getAction())) {
	    	AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
			ComponentName thisAppWidget = new ComponentName(context.getPackageName(), NotesAppWidgetProviderMedium.class.getName());
			int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisAppWidget);
			int count = appWidgetIds.length;
			// Called once ahead of the loop, so several placed instances still advance only one
			// note per tap and all show the same one.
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
			ComponentName thisAppWidget = new ComponentName(context.getPackageName(), NotesAppWidgetProviderMedium.class.getName());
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
	    // App.currentNote is used here, so a system update repaints without calling a stepping
	    // method.
	    if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction())) {
	    	AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
			ComponentName thisAppWidget = new ComponentName(context.getPackageName(), NotesAppWidgetProviderMedium.class.getName());
			int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisAppWidget);
			int count = appWidgetIds.length;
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
