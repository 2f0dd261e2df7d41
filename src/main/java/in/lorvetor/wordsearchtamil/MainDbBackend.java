package in.lorvetor.wordsearchtamil;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Settings, stages and tracks of the main game. As with InfinityDbBackend, every method closes the
 * connection when done; each call takes it anew, so an instance may serve several calls. The score
 * and coins rows are shared with infinity mode.
 */
public class MainDbBackend extends InfinityDbObject {

    public MainDbBackend(Context context) {
        super(context);
    }

    private Cursor query(String sql, Object... args) {
        String[] values = new String[args.length];
        for (int i = 0; i < args.length; i++)
            values[i] = String.valueOf(args[i]);
        return getWdbConnection().rawQuery(sql, values);
    }

    /**
     * The first column of the first row as an int, or 0 when there is none.
     */
    private int readInt(String sql, Object arg) {
        Cursor cursor = query(sql, arg);
        int value = cursor.moveToFirst() ? cursor.getInt(0) : 0;
        cursor.close();
        closeDbConnection();
        return value;
    }

    private void write(String sql, Object... args) {
        getWdbConnection().execSQL(sql, args);
        closeDbConnection();
    }

    private int getSetting(String setting) {
        return readInt("select value from settings where setting = ?", setting);
    }

    private void putSetting(String setting, int value) {
        write("update settings set value = ? where setting = ?", value, setting);
    }

    boolean getVolume() {
        return getSetting("volume") == 1;
    }

    void putVolume(int volume) {
        putSetting("volume", volume);
    }

    /**
     * The last played stage, which continue and the game screen start.
     */
    int getID() {
        return getSetting("lastplayed");
    }

    void lastPlayed(int id) {
        putSetting("lastplayed", id);
    }

    int getProgress() {
        return getSetting("progress");
    }

    void putProgress(int progress) {
        putSetting("progress", progress);
    }

    int getScore() {
        return getSetting("score");
    }

    /**
     * The stage's best score; an unplayed stage's "--:--" reads as 0.
     */
    int getBestScore(int id) {
        return readInt("select Best from Master where id = ?", id);
    }

    void updateScores(int id, int best, int total) {
        SQLiteDatabase db = getWdbConnection();
        db.execSQL("update Master set Best = ? where id = ?", new Object[]{best, id});
        db.execSQL("update settings set value = ? where setting = 'score'", new Object[]{total});
        closeDbConnection();
    }

    /**
     * The category name of stage id, or null when there is no such stage.
     */
    String getNextGameTitle(int id) {
        Cursor cursor = query("select Category from Master where id = ?", id);
        String title = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        closeDbConnection();
        return title;
    }

    int getTrackByID(int id) {
        return readInt("select Track from Master where id = ?", id);
    }

    /**
     * Opens stage id and its track.
     */
    void updateStatus(int id) {
        SQLiteDatabase db = getWdbConnection();
        db.execSQL("update Master set Status = 'Open' where id = ?", new Object[]{id});
        db.execSQL("update Tracks set Status = 'Open' where id = (select Track from Master where id = ?)",
                new Object[]{id});
        closeDbConnection();
    }

    /**
     * 1 once the reward video was watched in stage id.
     */
    int getRewardEarnedInGame(int id) {
        return getSetting("reward_" + id);
    }

    void updateRewardEarnedInGame(int id) {
        putSetting("reward_" + id, 1);
    }

    /**
     * Returns 8 shuffled words from the word table of stage id, which is named by its category.
     */
    String[] getWords(int id) {
        Cursor cursor = query("select Category from Master where id = ?", id);
        cursor.moveToFirst();
        String category = cursor.getString(0);
        cursor.close();

        ArrayList<String> wordList = new ArrayList<>();
        cursor = query("select word from \"" + category + "\"");
        while (cursor.moveToNext()) {
            wordList.add(cursor.getString(0));
        }
        cursor.close();
        closeDbConnection();
        Collections.shuffle(wordList);
        return wordList.subList(0, 8).toArray(new String[8]);
    }

    /**
     * One entry a track: its label, status, score and id.
     */
    Category[] loadTracks() {
        ArrayList<Category> tracks = new ArrayList<>();
        Cursor cursor = query("select id, Track, Status, Score from Tracks order by id");
        while (cursor.moveToNext()) {
            tracks.add(new Category(cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(0)));
        }
        cursor.close();
        closeDbConnection();
        return tracks.toArray(new Category[0]);
    }

    /**
     * One entry a stage of the track (1-based): its category, status and best, with the id "null".
     */
    Category[] loadCategories(int track) {
        ArrayList<Category> stages = new ArrayList<>();
        Cursor cursor = query("select Category, Status, Best from Master where Track = ? order by id", track);
        while (cursor.moveToNext()) {
            stages.add(new Category(cursor.getString(0), cursor.getString(1), cursor.getString(2), "null"));
        }
        cursor.close();
        closeDbConnection();
        return stages.toArray(new Category[0]);
    }
}
