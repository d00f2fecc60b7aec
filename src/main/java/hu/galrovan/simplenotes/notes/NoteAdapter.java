/*
 * Feeds a list of notes to an Android list view, filling a reusable row layout with each note's
 * title and content. The verboseDisplay preference is read at construction and again on each
 * notifyDataSetChanged, so a settings change shows after the next refresh.
 */
package hu.galrovan.simplenotes.notes;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import hu.galrovan.simplenotes.App;
import hu.galrovan.simplenotes.MainActivity;
import hu.galrovan.simplenotes.R;

import java.util.ArrayList;

public final class NoteAdapter extends BaseAdapter
{
    private MainActivity activity;
    private boolean verbose;
    private ArrayList<Note> notes;
    private String[] lines;

    public NoteAdapter(MainActivity activity, ArrayList<Note> notes)
    {
        this.activity = activity;
        this.notes = notes;
        this.verbose = App.getBooleanPreference(activity, "verboseDisplay");
    }

    @Override
    public final int getCount()
    {
        return notes.size();
    }

    @Override
    public final Object getItem(int position)
    {
        return notes.get(position);
    }

    @Override
    public final long getItemId(int position)
    {
        return notes.get(position).getId();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        LinearLayout l;
        TextView title;
        TextView content;
        // A recycled row is reused as it is; only a null convertView costs an inflation.
        if (convertView == null)
        {
            l = (LinearLayout)activity.getLayoutInflater().inflate(R.layout.listitem, null);
        } else
        {
            l = (LinearLayout)convertView;
        }
        title = l.findViewById(R.id.Title);
        title.setText(notes.get(position).getTitle());
        String fullText = notes.get(position).getContent();
        // In compact mode, content longer than three lines shows its first three lines plus an
        // ellipsis line: five lines a to e become a, b, c, ... . Because split drops trailing
        // empty strings, a\nb\nc\n counts as three lines and stays whole.
        if (!verbose)
        {
            lines = fullText.split("\n");
            if (lines.length > 3)
            {
                fullText = lines[0] + "\n" + lines[1] + "\n" + lines[2] + "\n...";
            }
        }
        content = l.findViewById(R.id.Content);
        content.setText(fullText);
        return l;
    }

    @Override
    public final void notifyDataSetChanged()
    {
        this.verbose = App.getBooleanPreference(activity, "verboseDisplay");
        super.notifyDataSetChanged();
    }
}
