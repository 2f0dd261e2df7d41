/*
 * Upgrades the game's SQLite store, which SQLiteAssetHelper ships from the app's assets, while
 * keeping the player's progress. When a version-4 install is opened with this version-5 helper,
 * onUpgrade copies the bundled database to a temporary file and rebuilds the Tracks and Master
 * tables. It then adds the bundled rows whose ids are not yet present, along with word tables for
 * stages from 101 upward, and unlocks the stage after 100 if stage 100 was won. Last, it rescores
 * every finished stage with calcScore and writes the total, the progress count and an upgrade1
 * flag into the settings table. The steps must run in this order because the unlock check reads
 * stage 101, which exists only after the merge.
 */
package in.lorvetor.wordsearchtamil;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MainGameDatabase extends SQLiteAssetHelper {

    private static final String DATABASE_NAME = "tamilwords.db";
    /**
     * Raising this above the installed version makes the helper call onUpgrade with the installed
     * number as oldVersion.
     */
    private static final int DATABASE_VERSION = 5;

    /**
     * Column names shared by the Tracks table (id through Reward3) and the Master table (id,
     * Track, Status and the three below). The CREATE statements in getNewData list them in this
     * order, and the insert-select copies depend on that order.
     */
    public static final String COL_ID = "id";
    public static final String COL_TRACK = "Track";
    public static final String COL_STATUS = "Status";
    public static final String COL_SCORE = "Score";
    public static final String COL_REWARD1 = "Reward1";
    public static final String COL_REWARD2 = "Reward2";
    public static final String COL_REWARD3 = "Reward3";


    public static final String COL_CATEGORY = "Category";
    public static final String COL_BEST = "Best";
    public static final String COL_TIME = "Time";

    /**
     * Kept for getNewData, which needs it to find the database directory and to open the asset
     * copy.
     */
    Context mContext;

    public MainGameDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;
    }


    // Upgrading the database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newDbVersion) {
        if (oldVersion < newDbVersion) {


            // Only a version-4 install gets this migration; any other older version passes through
            // unchanged.
            if (oldVersion == 4)        // For version 5
            {
                // copy the bundled DB to a temp file and merge its data

                getNewData(mContext, db);

                // check for 100th stage
                updateDBfor100GamesCompleted(db, 100);

                //calc and populate the best scores for old score calc vs new score calc
                recalculateBestScore(db);

            }
        }
    }

    /**
     * Runs two transactions on db. The first rebuilds both tables and adds the bundled Tracks
     * rows; the second adds the bundled Master rows and the word tables. A failed asset copy
     * throws before db is touched.
     */
    private void getNewData(Context context, SQLiteDatabase db) {

        int CONST_BUFF_SIZE = 1024 * 4;
        byte[] buffer = new byte[CONST_BUFF_SIZE];

        String tempPath = mContext.getDatabasePath("tempword.db").getPath();

        File mInFile = new File(tempPath);
        // A leftover file from an earlier run is removed so the copy starts from an empty file.
        if (mInFile.exists()) mInFile.delete();

        File mDbDir = mInFile.getParentFile();
        if (!mDbDir.exists()) {
            mDbDir.mkdirs();
        }
        try {
            InputStream mInput = context.getAssets().open("databases" + "/" + DATABASE_NAME);
            OutputStream mOutput = new FileOutputStream(mInFile);

            int mLength;
            // read returns -1 at the end of the stream, so the loop stops there and writes only
            // the bytes each read filled.
            while ((mLength = mInput.read(buffer, 0, CONST_BUFF_SIZE)) > 0)
                mOutput.write(buffer, 0, mLength);
            mOutput.flush();
            mOutput.close();
            mInput.close();
        } catch (IOException mException) {
            mException.printStackTrace();
            throw new RuntimeException("Oops! Updated database is not copied. See details above");
        }

        //rename the old tables to temp tables
        db.beginTransaction();
        // Each table is renamed, recreated with the column list above and refilled with select *,
        // which works only while the old table has the same number of columns in the same order.
        db.execSQL("alter table Tracks rename to tempTracks");

        db.execSQL("create table " + "Tracks" + " (" + COL_ID + " INTEGER UNIQUE PRIMARY KEY AUTOINCREMENT," + COL_TRACK + " VARCHAR," + COL_STATUS + " VARCHAR," + COL_SCORE + " VARCHAR," + COL_REWARD1 + " VARCHAR," + COL_REWARD2 + " VARCHAR," + COL_REWARD3 + " VARCHAR)");
        // copy old records into the new table
        db.execSQL("insert into Tracks select * from tempTracks");
        // drop the temp table
        db.execSQL("drop table tempTracks;");


        // Master table
        db.execSQL("alter table Master rename to tempMaster");

        db.execSQL("create table " + "Master" + " (" + COL_ID + " INTEGER UNIQUE PRIMARY KEY AUTOINCREMENT," + COL_TRACK + " VARCHAR," + COL_CATEGORY + " VARCHAR," + COL_STATUS + " VARCHAR," + COL_BEST + " VARCHAR," + COL_TIME + " VARCHAR)");
        // copy old records into the new table
        db.execSQL("insert into Master select * from tempMaster");
        // drop the temp table
        db.execSQL("drop table tempMaster;");


        // insert the new data into the tables
        SQLiteDatabase db1 = SQLiteDatabase.openDatabase(mInFile.getPath(), null, SQLiteDatabase.OPEN_READONLY);

        // Rows are numbered from 1 in cursor order and inserted with that id. db.insert reports a
        // clash with an existing id by returning -1 instead of throwing, so rows already on the
        // device keep their stored status and score, and only ids beyond them are added.
        Cursor basic = db1.query("Tracks", null,
                null, null, null, null,
                null);

        int i = 1;
        while (basic.moveToNext()) {
            String track = basic.getString(basic.getColumnIndex(COL_TRACK));
            String status = basic.getString(basic.getColumnIndex(COL_STATUS));
            String score = basic.getString(basic.getColumnIndex(COL_SCORE));
            String reward1 = basic.getString(basic.getColumnIndex(COL_REWARD1));
            String reward2 = basic.getString(basic.getColumnIndex(COL_REWARD2));
            String reward3 = basic.getString(basic.getColumnIndex(COL_REWARD3));

            insertTracks(db, i++, track, status, score, reward1, reward2, reward3);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        basic.close();


        Cursor masters = db1.query("Master", null,
                null, null, null, null,
                null);
        int j = 1;
        db.beginTransaction();
        while (masters.moveToNext()) {
            String track = masters.getString(masters.getColumnIndex(COL_TRACK));
            String category = masters.getString(masters.getColumnIndex(COL_CATEGORY));
            String status = masters.getString(masters.getColumnIndex(COL_STATUS));
            String best = masters.getString(masters.getColumnIndex(COL_BEST));
            String time = masters.getString(masters.getColumnIndex(COL_TIME));


            insertCategories(db, j++, track, category, status, best, time);
        }

        // The bundled Master row count is the upper bound of the word-table loop below.
        int rows=masters.getCount();

        //create the word tables of the new categories and fill them
        for (int k = 101; k <=rows; k++) {

            // Stages 101 up to the last bundled id each get a word table named by the stage's
            // Category text in single quotes. For example, if the bundled Master has 120 rows, ids
            // 101 to 120 are handled.
            Cursor word = db1.rawQuery("select Category from Master where id = " + k, null);
            String CategoryName = null;

            if (word.moveToFirst()) {
                CategoryName = "'" +word.getString(word.getColumnIndex("Category"))+"'";

            }
            word.close();
            String createstatment = "CREATE TABLE  " + CategoryName +" (word VARCHAR)";
            // If the table already exists, CREATE fails; the exception is printed and the words
            // are still copied into the existing table.
            try {
                db.execSQL(createstatment);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Words are read from the table of the same name in the bundled copy and inserted, one
            // row each, into the device database.
            Cursor Words = db1.rawQuery("select * from " + CategoryName, null);

            while (Words.moveToNext()) {
                String mword = Words.getString(Words.getColumnIndex("word"));

                //  now insert the word into the category table
                ContentValues values = new ContentValues();
                values.put("word", mword);

                db.insert(CategoryName, null, values);


            }
            Words.close();
        }


        db.setTransactionSuccessful();
        db.endTransaction();

        masters.close();
        db1.close();

        // The temporary copy is removed only after db1 has been closed.
        mInFile.delete();
    }


    /**
     * Writes one Tracks row with an explicit id. Errors raised by insert are printed and not
     * rethrown.
     */
    public void insertTracks(SQLiteDatabase db, int id, String track, String status, String score, String reward1, String reward2, String reward3) {
        ContentValues values = new ContentValues();
        values.put(COL_ID, id);
        values.put(COL_TRACK, track);
        values.put(COL_STATUS, status);
        values.put(COL_SCORE, score);
        values.put(COL_REWARD1, reward1);
        values.put(COL_REWARD2, reward2);
        values.put(COL_REWARD3, reward3);


        try {
            // Inserting Row
            db.insert("Tracks", null, values);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Same as insertTracks, but for a Master row, with category, best and time in place of the
     * score and rewards.
     */
    public void insertCategories(SQLiteDatabase db, int id, String track, String category, String status, String best, String time) {
        ContentValues values = new ContentValues();
        values.put(COL_ID, id);
        values.put(COL_TRACK, track);
        values.put(COL_CATEGORY, category);
        values.put(COL_STATUS, status);
        values.put(COL_BEST, best);
        values.put(COL_TIME, time);

        try {
            // Inserting Row
            db.insert("Master", null, values);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Reads Best of stage StageId, then the Status and Track number of stage StageId + 1, then the
     * Status of the Tracks row whose id equals that number. If the stage has a best other than
     * "--:--" and either the next stage or its track is still Locked, both are set to Open. The
     * track is matched by its Track text, a fixed Tamil label followed by the number.
     */
    void updateDBfor100GamesCompleted(SQLiteDatabase db, int StageId) {
        db.beginTransaction();
        String Best = null, NextCatStatus = null, NextTrackStatus = null;
        int Track = 0;


        Cursor current = db.rawQuery("select * from " + "Master" + " where id = " + StageId, null);

        if (current.moveToFirst()) {
            Best = current.getString(current.getColumnIndexOrThrow("Best"));
        }

        Cursor Nextcurrent = db.rawQuery("select * from " + "Master" + " where id = " + (StageId + 1), null);

        if (Nextcurrent.moveToFirst()) {
            NextCatStatus = Nextcurrent.getString(Nextcurrent.getColumnIndexOrThrow("Status"));
            Track = Nextcurrent.getInt(Nextcurrent.getColumnIndexOrThrow("Track"));
        }

        Cursor Nexttrack = db.rawQuery("select * from " + "Tracks" + " where id = " + (Track), null);

        if (Nexttrack.moveToFirst()) {
            NextTrackStatus = Nexttrack.getString(Nexttrack.getColumnIndexOrThrow("Status"));

        }

        if (!Best.equals("--:--") && (NextCatStatus.equals("Locked") || NextTrackStatus.equals("Locked"))) {
            db.execSQL("update " + "Master" + " set Status = 'Open' where id = " + (StageId + 1));
            db.execSQL("update " + "Tracks" + " set Status = 'Open' where Track = 'சுற்று " + Track + "'");

        }

        db.setTransactionSuccessful();
        db.endTransaction();

        current.close();
        Nextcurrent.close();
        Nexttrack.close();
    }


    /**
     * Walks Master in cursor order and stops at the first row whose Time reads as 0, so later
     * stages are not rescored even if they have a time. Each earlier row gets calcScore(Time) as
     * its new Best, adds that score to TotalScore and counts one toward Progress.
     */
    void recalculateBestScore(SQLiteDatabase db) {
        db.beginTransaction();
        int TotalScore = 0, Progress = 0, mscore;


        Cursor stages = db.rawQuery("select * from " + "Master", null);

        if (stages.moveToFirst()) {
            do {
                int mTime = stages.getInt(stages.getColumnIndex("Time"));
                int mid = stages.getInt(stages.getColumnIndex("id"));

                if (mTime == 0) {
                    break;
                } else {
                    mscore = calcScore(mTime);

                    TotalScore += mscore;
                    Progress++;

                    db.execSQL("update " + "Master" + " set Best = " + mscore + " where id = " + mid);

                }

            } while (stages.moveToNext());
        }
        // commit the score to db
        db.execSQL("update settings set value = " + TotalScore + " where setting = 'score'");
        // commit the progress to db
        db.execSQL("insert into settings (setting,value) values (\"progress\"," + Progress + ")");

        // clear upgrade1 dialog
        db.execSQL("insert into settings (setting,value) values (\"upgrade1\",1)");

        // The Best updates and the three settings writes commit together. The score row is updated
        // in place, while the progress and upgrade1 rows are inserted as new rows.
        db.setTransactionSuccessful();
        db.endTransaction();

        stages.close();
    }


    /**
     * Maps a stage time to points, dropping within each band as the time grows. Times from 0 to
     * 120 give 52 plus 0.3 per unit under 120; the bands ending at 180, 240 and 300 give 50, 48
     * and 46 plus 0.08 per unit under the band's end; anything else, including negative times,
     * gives 40. For example, 60 gives (int)(60 * 0.3) + 52 = 70, 150 gives (int)(30 * 0.08) + 50 =
     * 52, and 0 gives 88.
     */
    int calcScore(int time) {
        int calcscore = 0;
        if (time >= 0 && time <= 120) {
            calcscore = (int) ((120 - time) * 0.3) + 52;
        } else if (time > 120 && time <= 180) {
            calcscore = (int) ((180 - time) * 0.08f) + 50;
        } else if (time > 180 && time <= 240) {
            calcscore = (int) ((240 - time) * 0.08f) + 48;
        } else if (time > 240 && time <= 300) {
            calcscore = (int) ((300 - time) * 0.08f) + 46;
        } else {
            calcscore = 40;
        }
        return calcscore;
    }

}
