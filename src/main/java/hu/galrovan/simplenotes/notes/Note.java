/*
 * Holds one note's id, title, content and stamp. Title and content can change after construction,
 * while id and stamp are fixed and stamp has no getter.
 */
package hu.galrovan.simplenotes.notes;

public final class Note
{
    private long stamp;
    private long id;
    private String title;
    private String content;

    public Note(long id, String title, String content, long stamp)
    {
        this.id = id;
        this.title = title;
        this.content = content;
        this.stamp = stamp;
    }

    public final long getId()
    {
        return id;
    }

    public final void setTitle(String title)
    {
        this.title = title;
    }

    public final String getTitle()
    {
        return title;
    }

    public final void setContent(String content)
    {
        this.content = content;
    }

    public final String getContent()
    {
        return content;
    }
}
