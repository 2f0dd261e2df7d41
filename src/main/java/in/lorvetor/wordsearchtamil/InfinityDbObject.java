/*
 * Owns one SQLiteDatabase per instance, opened readable at construction through a helper held in a
 * static field that each new instance replaces. getWdbConnection swaps in a writable connection,
 * and closeDbConnection closes whichever connection is current.
 */
package in.lorvetor.wordsearchtamil;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class InfinityDbObject {
    private static MainGameDatabase dbHelper;
    private SQLiteDatabase db;

    public InfinityDbObject(Context context) {
        dbHelper = new MainGameDatabase(context);
        this.db = dbHelper.getReadableDatabase();

    }

    public SQLiteDatabase getDbConnection() {

        return this.db;
    }

    public SQLiteDatabase getWdbConnection() {
        this.db = dbHelper.getWritableDatabase();

        return this.db;

    }

    public void closeDbConnection() {
        if (this.db != null) {
            this.db.close();
        }
    }
}
