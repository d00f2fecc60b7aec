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

/**
 * Draws the small widget layout and handles its own Next and Previous buttons. onReceive does not
 * call super, so onUpdate and the other AppWidgetProvider callbacks never run here.
 */
public class NotesAppWidgetProviderSmall extends AppWidgetProvider {

	/**
	 * Renders one small instance. wposition is zero-based and wcount counts all notes; wcount 0
	 * blanks the counter.
	 */
	private static void updateWidget(Context context,AppWidgetManager appWidgetManager,int appWidgetId,String NoteTitle,String NoteContent,int wposition,int wcount,boolean showBack,boolean dedit) {
	    Intent i = new Intent(context, NotesAppWidgetProviderSmall.class);
	    // The explicit component brings the click back to this class, even though the action names
	    // NotesAppWidgetProvider.
	    i.setAction("hu.galrovan.simplenotes.NotesAppWidgetProvider.NEXT");
	    PendingIntent nTP = PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
	    
	    i = new Intent(context, NotesAppWidgetProviderSmall.class);
	    i.setAction("hu.galrovan.simplenotes.NotesAppWidgetProvider.PREV");
	    // Request code 1 keeps this PendingIntent distinct from Next's request code 0.
	    PendingIntent pTP = PendingIntent.getBroadcast(context, 1, i, PendingIntent.FLAG_UPDATE_CURRENT);

	    i = new Intent(context, MainActivity.class);
	    RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widgetsmall);
        
		views.setTextViewText(R.id.NoteTitle, NoteTitle);
		views.setTextViewText(R.id.NoteContent, NoteContent);
		
        if (wcount > 0) {
        	// Displayed one-based: wposition 4 with wcount 10 reads "5/10".
        	views.setTextViewText(R.id.NoteCounter, String.valueOf(wposition+1)+"/"+String.valueOf(wcount));
        	// directedit holds the position only when direct editing is on, else -1.
        	if (dedit) {
        		i.putExtra("directedit", wposition);
        	} else {
        		i.putExtra("directedit", -1);
        	}
        } else {
        	views.setTextViewText(R.id.NoteCounter, "");
        	i.putExtra("directedit", -1);
        }
        
	    // Navigation shows only with at least two notes; Previous needs showBack as well.
	    if (wcount > 1) {
	    	views.setViewVisibility(R.id.NextNote, View.VISIBLE);
	    	views.setOnClickPendingIntent(R.id.NextNote, nTP);
	    	if (showBack) {
	    		views.setViewVisibility(R.id.PrevNote, View.VISIBLE);
	    		views.setOnClickPendingIntent(R.id.PrevNote, pTP);
	    	} else {
	    		views.setViewVisibility(R.id.PrevNote, View.GONE);
	    	}
		} else {
	    	views.setViewVisibility(R.id.NextNote, View.GONE);
	    	views.setViewVisibility(R.id.PrevNote, View.GONE);
		}
	    
	    // All instances share this PendingIntent, and FLAG_UPDATE_CURRENT replaces its directedit
	    // extra on each update.
	    views.setOnClickPendingIntent(R.id.Widget, PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT));
        appWidgetManager.updateAppWidget(appWidgetId, views);
	}

    @Override
    public void onReceive(Context context, Intent intent) {
		boolean showBack = App.getBooleanPreference(context, "showBack");
		// Read once per broadcast and reused for every instance.
		boolean dedit = App.getBooleanPreference(context, "directEdit");
	    if ("hu.galrovan.simplenotes.NotesAppWidgetProvider.NEXT".equals(intent.getAction())) {
	    	AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
			ComponentName thisAppWidget = new ComponentName(context.getPackageName(), NotesAppWidgetProviderSmall.class.getName());
			// Only small instances are updated here.
			int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisAppWidget);
			int count = appWidgetIds.length;
			// Stepped once before the loop, so every instance shows the same note.
			NoteNavigator NN = App.nextNote(context);			
    	    for (int i = 0; i < count; i++) {
    	    	int appWidgetId = appWidgetIds[i];
    	    	// With no note, empty text, no counter and hidden buttons are shown.
    	    	if (NN.getNote() == null) {
    	    		updateWidget(context,appWidgetManager,appWidgetId,"","",0,0,showBack,dedit);
    	    	} else {
    	    		updateWidget(context,appWidgetManager,appWidgetId,NN.getNote().getTitle(),NN.getNote().getContent(),NN.getPosition(),NN.getCount(),showBack,dedit);
    	    	}
    	    }
	    }
	    if ("hu.galrovan.simplenotes.NotesAppWidgetProvider.PREV".equals(intent.getAction())) {
	    	AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
			ComponentName thisAppWidget = new ComponentName(context.getPackageName(), NotesAppWidgetProviderSmall.class.getName());
			int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisAppWidget);
			int count = appWidgetIds.length;
			NoteNavigator NN = App.previousNote(context);			
    	    for (int i = 0; i < count; i++) {
    	    	int appWidgetId = appWidgetIds[i];
    	    	if (NN.getNote() == null) {
    	    		updateWidget(context,appWidgetManager,appWidgetId,"","",0,0,showBack,dedit);
    	    	} else {
    	    		updateWidget(context,appWidgetManager,appWidgetId,NN.getNote().getTitle(),NN.getNote().getContent(),NN.getPosition(),NN.getCount(),showBack,dedit);
    	    	}
    	    }
	    }
	    // A system update redraws the current note and leaves the position unchanged.
	    if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction())) {
	    	AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
			ComponentName thisAppWidget = new ComponentName(context.getPackageName(), NotesAppWidgetProviderSmall.class.getName());
			int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisAppWidget);
			int count = appWidgetIds.length;
			NoteNavigator NN = App.currentNote(context);			
    	    for (int i = 0; i < count; i++) {
    	    	int appWidgetId = appWidgetIds[i];
    	    	if (NN.getNote() == null) {
    	    		updateWidget(context,appWidgetManager,appWidgetId,"","",0,0,showBack,dedit);
    	    	} else {
    	    		updateWidget(context,appWidgetManager,appWidgetId,NN.getNote().getTitle(),NN.getNote().getContent(),NN.getPosition(),NN.getCount(),showBack,dedit);
    	    	}
    	    }
	    }
	    // These actions are checked but need no handling
	    AppWidgetManager.ACTION_APPWIDGET_ENABLED.equals(intent.getAction());
	    AppWidgetManager.ACTION_APPWIDGET_DISABLED.equals(intent.getAction());
	    AppWidgetManager.ACTION_APPWIDGET_DELETED.equals(intent.getAction());
    }
}
