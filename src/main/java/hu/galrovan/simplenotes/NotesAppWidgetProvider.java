/*
 * Draws the note widget and steps it through the notes. onReceive reads the showBack and
 * directEdit preferences, gets a NoteNavigator from App.nextNote, App.previousNote or
 * App.currentNote for a NEXT, PREV or system update broadcast, and redraws every placed instance
 * of this class through updateWidget. updateWidget fills a RemoteViews from the widget layout with
 * title, content and a position counter, wires the arrow buttons to broadcasts back to this class,
 * and makes a tap on the widget open MainActivity with a directedit extra.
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

public class NotesAppWidgetProvider extends AppWidgetProvider {

	/**
	 * Builds and pushes the views for one widget id. wposition is zero-based and wcount is the
	 * note count. Callers pass 0 and 0 when there is no note, which blanks the counter and hides
	 * both arrows.
	 */
	private static void updateWidget(Context context,AppWidgetManager appWidgetManager,int appWidgetId,String noteTitle,String noteContent,int wposition,int wcount,boolean showBack,boolean directEdit) {
	    Intent i = new Intent(context, NotesAppWidgetProvider.class);
	    i.setAction("hu.galrovan.simplenotes.NotesAppWidgetProvider.NEXT");
	    // Request codes 0 and 1 keep the NEXT and PREV PendingIntents apart. FLAG_UPDATE_CURRENT
	    // reuses a matching one and replaces its extras.
	    PendingIntent nextIntent = PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
	    
	    i = new Intent(context, NotesAppWidgetProvider.class);
	    i.setAction("hu.galrovan.simplenotes.NotesAppWidgetProvider.PREV");
	    PendingIntent previousIntent = PendingIntent.getBroadcast(context, 1, i, PendingIntent.FLAG_UPDATE_CURRENT);

	    i = new Intent(context, MainActivity.class);
	    RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget);
        
		views.setTextViewText(R.id.NoteTitle, noteTitle);
		views.setTextViewText(R.id.NoteContent, noteContent);
		
        if (wcount > 0) {
        	// The counter is one-based: wposition 2 with wcount 5 shows 3/5.
        	views.setTextViewText(R.id.NoteCounter, String.valueOf(wposition+1)+"/"+String.valueOf(wcount));
        	if (directEdit) {
        		// The real position is sent only when directEdit is on; -1 is sent in every other
        		// case, including an empty list.
        		i.putExtra("directedit", wposition);
        	} else {
        		i.putExtra("directedit", -1);
        	}
        } else {
        	views.setTextViewText(R.id.NoteCounter, "");
        	i.putExtra("directedit", -1);
        }
        
	    // Arrows need at least two notes, and the previous arrow also needs showBack; with wcount
	    // 1 both are GONE.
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
	    
	    // PendingIntent matching ignores extras, so FLAG_UPDATE_CURRENT is what replaces an older
	    // directedit value with the one set above.
	    views.setOnClickPendingIntent(R.id.Widget, PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT));
        appWidgetManager.updateAppWidget(appWidgetId, views);
	}

    @Override
    public void onReceive(Context context, Intent intent) {
		// Both preferences are read once per broadcast and apply to every instance redrawn below.
		boolean showBack = App.getBooleanPreference(context, "showBack");
		boolean directEdit = App.getBooleanPreference(context, "directEdit");
	    // The three action blocks differ only in the App call that yields the navigator. Any other
	    // action does nothing, because super.onReceive is not called.
	    if ("hu.galrovan.simplenotes.NotesAppWidgetProvider.NEXT".equals(intent.getAction())) {
	    	AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
			ComponentName thisAppWidget = new ComponentName(context.getPackageName(), NotesAppWidgetProvider.class.getName());
			int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisAppWidget);
			int count = appWidgetIds.length;
			// The step happens once before the loop, so one tap moves one note however many
			// instances are placed.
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
			ComponentName thisAppWidget = new ComponentName(context.getPackageName(), NotesAppWidgetProvider.class.getName());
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
	    // The system update uses App.currentNote instead of a stepping call, so it redraws without
	    // moving.
	    if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction())) {
	    	AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
			ComponentName thisAppWidget = new ComponentName(context.getPackageName(), NotesAppWidgetProvider.class.getName());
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
