/*
 * Shared base for the table helpers: each subclass names its table and gets a one-shot SQL runner,
 * a table wipe and the channel closer used by the file copy code.
 */
package tc.wo.mbseo.calorieapp2.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;
import java.nio.channels.FileChannel;

public abstract class BaseDBManager extends SQLiteOpenHelper {
    public BaseDBManager(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    protected void execSQL(String query) {
        // getReadableDatabase returns the writable database unless it cannot be opened for
        // writing, so statements that change data also go through here; the handle is closed after
        // each statement.
        SQLiteDatabase db = getReadableDatabase();
        db.execSQL(query);
        db.close();
    }

    public abstract String getTableName();

    /**
     * Closes the channels of a file copy, skipping those that were never opened.
     */
    protected static void closeChannels(FileChannel... channels) {
        for (FileChannel channel : channels) {
            try {
                if (channel != null) channel.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void reset() {
        SQLiteDatabase db = getReadableDatabase();
        db.delete(getTableName(), "", null);
    }
}
