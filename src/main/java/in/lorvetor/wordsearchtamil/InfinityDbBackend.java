/*
 * Reads and writes the game's SQLite data through the inherited connection: the words table with
 * its played flag, per-track Reward columns in Tracks, the Master lookup, and integer values in
 * settings rows keyed by the setting column. Every method ends with closeDbConnection. A later
 * read on the same instance would use the closed connection, so callers create a new backend per
 * call. getWords hands out words and updateWords marks those same words played. Once fewer than 8
 * are unplayed, the next getWords resets them all.
 */
package in.lorvetor.wordsearchtamil;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;

public class InfinityDbBackend extends InfinityDbObject {

    /**
     * Longest word getWords keeps, read from the grid_size integer resource. It is compared
     * against String.length(), not against letter cells.
     */
    int GRID_SIZE;

    public InfinityDbBackend(Context context) {
        super(context);
        GRID_SIZE = context.getResources().getInteger(R.integer.grid_size);

    }

    /**
     * Returns 8 shuffled unplayed words that fit the grid; gameId is not read here. When fewer
     * than 8 words are unplayed, the word table is reset first.
     */
    public String[] getWords(int gameId) {
        //Code to Fetch words from DB
        String[] words = new String[8];
        // Only unplayed words; their count decides below whether the table must be reset first.
        String sql = "select word from words where played = 0";
        Cursor cursor = getDbConnection().rawQuery(sql, null);

        if (cursor.getCount() < 8) {
            // Rebuilds the table in five steps: rename it, recreate it with just the word column,
            // copy the words back, drop the copy, then add played with default 0, so every word
            // ends up unplayed.
            String sql1 = "alter table words rename to tempWords";
            getWdbConnection().execSQL(sql1);

            String sql2 = "create table words (word VARCHAR NOT NULL PRIMARY KEY)";
            getWdbConnection().execSQL(sql2);

            String sql3 = "insert into words select word from tempWords";
            getWdbConnection().execSQL(sql3);

            String sql4 = "drop table tempWords;";
            getWdbConnection().execSQL(sql4);

            String sql5 = "Alter table words ADD column played INTEGER Default 0 NOT NULL";
            getWdbConnection().execSQL(sql5);

            cursor.close();
            // Re-runs the same query; db now holds the writable connection that getWdbConnection
            // opened.
            cursor = getDbConnection().rawQuery(sql, null);
        }

        // If even the reset table has fewer than 8 words, the array of 8 nulls is returned
        // unchanged.
        if (cursor.getCount() >= 8) {
            ArrayList<String> wordList = new ArrayList<>();
            if (cursor.moveToFirst()) {
                do {
                    String word = cursor.getString(cursor.getColumnIndex("word"));
                    // length() counts UTF-16 units, so மரம் (4 units, 3 cells) counts as 4.
                    if (word.length() <= GRID_SIZE) {
                        wordList.add(word);
                    }
                } while (cursor.moveToNext());
            }
            Collections.shuffle(wordList);
            // Copies the first 8 shuffled words into the 8-slot words array.
            words = new ArrayList<String>(wordList.subList(0, 8)).toArray(words);
        }
        cursor.close();
        closeDbConnection();
        return words;
    }

    /**
     * Returns the id of the Master row whose Category is category on this track, or 0 when none
     * matches.
     */
    int FindID(int trackId, String category) {
        int id = 0;
        // trackId is joined into the SQL text while category is bound as a parameter; the first
        // matching row wins.
        String sql = "select * from Master where Category = ? AND Track = " + trackId;
        Cursor cursor = getDbConnection().rawQuery(sql, new String[]{category});

        if (cursor.moveToFirst()) {
            id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
        }
        cursor.close();
        closeDbConnection();
        return id;
    }

    /**
     * Stores the game number that getID reads back.
     */
    void putID(int id) {
        String sql = "update settings set value = " + id + " where setting = 'gamenumber'";
        getWdbConnection().execSQL(sql);
        closeDbConnection();
    }

    /**
     * Returns 0 when the gamenumber row is missing; the other settings getters below behave the
     * same way.
     */
    int getID() {
        int id = 0;
        String sql = "select * from settings where setting = 'gamenumber'";
        Cursor cursor = getDbConnection().rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            id = cursor.getInt(cursor.getColumnIndex("value"));
        }
        cursor.close();
        closeDbConnection();
        return id;
    }

    /**
     * Sets the flag to 1; nothing in this class sets it back to 0.
     */
    void updateDontShowHint() {

        String sql = "update settings set value = 1 where setting = 'dontshowhint'";
        getWdbConnection().execSQL(sql);
        closeDbConnection();
    }

    void updateDontShowRewardDialog() {

        String sql = "update settings set value = 1 where setting = 'dontshowreward'";
        getWdbConnection().execSQL(sql);
        closeDbConnection();
    }

    int getDontShowHint() {
        int dontShowHint = 0;
        String sql = "select * from settings where setting = 'dontshowhint'";
        Cursor cursor = getDbConnection().rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            dontShowHint = cursor.getInt(cursor.getColumnIndex("value"));
        }
        cursor.close();
        closeDbConnection();
        return dontShowHint;
    }

    int getDontShowRewardDialog() {
        int dontShowReward = 0;
        String sql = "select * from settings where setting = 'dontshowreward'";
        Cursor cursor = getDbConnection().rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            dontShowReward = cursor.getInt(cursor.getColumnIndex("value"));
        }
        cursor.close();
        closeDbConnection();
        return dontShowReward;
    }

    void updateRewardEarnedInGame(int r) {
        String sql = "update settings set value = " + r + " where setting = 'rewards_earned_in'";
        getWdbConnection().execSQL(sql);
        closeDbConnection();
    }

    int getRewardEarnedInGame() {
        int r = 0;
        String sql = "select * from settings where setting = 'rewards_earned_in'";
        Cursor cursor = getDbConnection().rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            r = cursor.getInt(cursor.getColumnIndex("value"));
        }
        cursor.close();
        closeDbConnection();
        return r;
    }

    /**
     * Both updates run on the same writable connection, which is closed once at the end.
     */
    void updateScores(int totalScore, int totalCoins) {

        String scoreSql = "update settings set value = " + totalScore + " where setting = 'score'";
        getWdbConnection().execSQL(scoreSql);
        String coinSql = "update settings set value = " + totalCoins + " where setting = 'coins'";
        getWdbConnection().execSQL(coinSql);
        closeDbConnection();
    }

    /**
     * Marks exactly the first 8 entries played, so words needs at least 8 entries, as getWords
     * returns.
     */
    void updateWords(String[] words) {
        for (int i = 0; i < 8; i++) {
            String sql = "update words set played = 1 where word = ?";
            getWdbConnection().execSQL(sql, new Object[]{words[i]});

        }
        closeDbConnection();
    }

    int getScore() {
        int score = 0;
        String sql = "select * from settings where setting = 'score'";
        Cursor cursor = getDbConnection().rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            score = cursor.getInt(cursor.getColumnIndex("value"));
        }
        cursor.close();
        closeDbConnection();
        return score;
    }

    void putCoins(int coins) {
        String sql = "update settings set value = " + coins + " where setting = 'coins'";
        getWdbConnection().execSQL(sql);
        closeDbConnection();
    }

    int getCoins() {
        int coins = 0;
        String sql = "select * from settings where setting = 'coins'";
        Cursor cursor = getDbConnection().rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            coins = cursor.getInt(cursor.getColumnIndex("value"));
        }
        cursor.close();
        closeDbConnection();
        return coins;
    }

    /**
     * True when column Reward<r> of the track's row is 0. With no row, reward keeps r, so the
     * result is true only for r = 0. Example: after updateReward(3, 2) stores 2 in Reward2,
     * getReward(3, 2) reads 2 and returns false.
     */
    boolean getReward(int trackId, int r) {
        boolean rewardEarned = false;
        String sql = "select * from Tracks where id = " + trackId;
        Cursor cursor = getDbConnection().rawQuery(sql, null);
        int reward = r;
        if (cursor.moveToFirst()) {
            reward = cursor.getInt(cursor.getColumnIndexOrThrow("Reward" + r));
        }
        cursor.close();
        closeDbConnection();
        if (reward == 0) {
            rewardEarned = true;
        }
        return rewardEarned;
    }

    /**
     * Writes r itself into column Reward<r>, which makes getReward false for that track and any r
     * other than 0.
     */
    void updateReward(int trackId, int r) {

        String sql = "update Tracks set Reward" + r + " = " + r + " where id = " + trackId;
        getWdbConnection().execSQL(sql);
        closeDbConnection();
    }


}
