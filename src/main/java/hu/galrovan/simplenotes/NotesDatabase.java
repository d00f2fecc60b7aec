/*
 * Creates and migrates the SQLite store that holds notes as rows of id, title, content and a
 * numeric stamp. Android calls onCreate for a new file and onUpgrade when the stored version is
 * below the one passed to the helper.
 */
package hu.galrovan.simplenotes;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class NotesDatabase extends SQLiteOpenHelper
{

    public NotesDatabase(Context cx)
    {
        // Version 2 here is what triggers onUpgrade on a device whose file is still at version 1.
        super(cx, "simplenotes.db", null, 2);
    }

    @Override
    public final void onCreate(SQLiteDatabase db)
    {
        db.execSQL("CREATE TABLE notes ("
                + "id INTEGER PRIMARY KEY,"
                + "title TEXT,"
                + "content TEXT,"
                + "stamp INTEGER);");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int ov, int nv)
    {
        // From 1 to 2 the table is rebuilt with the same columns and its rows copied over; any
        // other version pair drops every note.
        if (ov == 1 && nv == 2)
        {
            db.beginTransaction();
            try
            {
                db.execSQL("ALTER TABLE notes RENAME TO old_notes");
                db.execSQL("CREATE TABLE notes ("
                        + "id INTEGER PRIMARY KEY,"
                        + "title TEXT,"
                        + "content TEXT,"
                        + "stamp INTEGER);");
                db.execSQL("INSERT INTO notes (id,title,content,stamp) " + "SELECT id,title,content,stamp FROM old_notes");
                db.execSQL("DROP TABLE old_notes");
                db.setTransactionSuccessful();
            } catch (Exception e)
            {
                throw e;
            } finally
            {
                // Without the successful flag, ending the transaction rolls back, so a failed step
                // leaves the old table in place and the exception still reaches the caller.
                db.endTransaction();
            }
        } else
        {
            db.execSQL("DROP TABLE IF EXISTS notes");
            db.execSQL("CREATE TABLE notes ("
                    + "id INTEGER PRIMARY KEY,"
                    + "title TEXT,"
                    + "content TEXT,"
                    + "stamp INTEGER);");
        }
    }
}
