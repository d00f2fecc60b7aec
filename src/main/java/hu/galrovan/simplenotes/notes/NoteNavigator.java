/*
 * An unchanging value built by App's widget steps: the fields are set once in the constructor and
 * only read after that. position runs from 0 to count-1, and with no notes both are 0.
 */
package hu.galrovan.simplenotes.notes;

/**
 * The note that the widgets show: its zero-based position among all notes and their count. The note
 * is null when there are no notes.
 */
public final class NoteNavigator
{
    private Note note;
    private int position;
    private int count;

    public NoteNavigator(Note note, int position, int count)
    {
        this.note = note;
        this.position = position;
        this.count = count;
    }

    public final Note getNote()
    {
        return note;
    }

    public final int getPosition()
    {
        return position;
    }

    public final int getCount()
    {
        return count;
    }
}
