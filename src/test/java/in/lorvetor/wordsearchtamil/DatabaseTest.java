/*
 * Checks the bundled databases under Robolectric: the upgrade from a version-4 file, the opening
 * of stages and tracks, the reset of the endless word list, that every generated puzzle hides its
 * words where its hints point, and that every word table holds enough words of a usable length.
 * Each test reads its results back through SQL.
 */
package in.lorvetor.wordsearchtamil;

import static in.lorvetor.wordsearchtamil.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    /**
     * Turns the installed database into a version-4 one with all its 100 stages played: the
     * stages of 101 to 120, their word tables, the last two tracks and the progress row go.
     */
    private static void makeVersionFour() {
        SQLiteDatabase db = db();
        // The names of the word tables come from Master, so they must be read before the rows of
        // stages 101 to 120 are deleted below.
        for (int id = 101; id <= 120; id++)
            db.execSQL("drop table \"" + read("select Category from Master where id = ?", String.valueOf(id)) + "\"");
        db.execSQL("delete from Master where id > 100");
        db.execSQL("delete from Tracks where id > 10");
        db.execSQL("delete from settings where setting = 'progress'");
        // Time = id gives each stage its own time, so the test can tell that the upgrade keeps
        // this column; every stage gets the same best of 01:40.
        db.execSQL("update Master set Status = 'Open', Best = '01:40', Time = id");
        db.execSQL("update Tracks set Status = 'Open'");
        db.setVersion(4);
        db.close();
    }

    @Test
    public void upgradingFromVersionFourKeepsProgressAndAddsTheNewStages() {
        makeVersionFour();
        db().close();

        // The asserts that follow expect building the helper to have upgraded the file: 120
        // stages, the first new stage and its track open because all 100 old ones were played, and
        // the rest locked.
        MainGameDatabase helper = new MainGameDatabase(context());
        assertEquals("120", read("select count(*) from Master"));
        assertEquals("Open", read("select Status from Master where id = 100"));
        assertEquals("50", read("select Time from Master where id = 50"));
        assertEquals("Open", read("select Status from Master where id = 101"));
        assertEquals("Locked", read("select Status from Master where id = 102"));
        assertEquals("Open", read("select Status from Tracks where id = 11"));
        assertEquals("Locked", read("select Status from Tracks where id = 12"));
        assertTrue(new MainDbBackend(context()).getWords(120).length == 8);

        int total = 0;
        for (int id = 1; id <= 100; id++) {
            // Each played stage's best is replaced by its calcScore value, the score setting must
            // equal their sum, and progress counts the 100 played stages.
            assertEquals(String.valueOf(helper.calcScore(id)), read("select Best from Master where id = ?", String.valueOf(id)));
            total += helper.calcScore(id);
        }
        assertEquals(87, helper.calcScore(1));
        assertEquals(total, setting("score"));
        assertEquals(100, setting("progress"));
    }

    @Test
    public void finishingAStageOpensTheNextAndItsTrack() {
        MainDbBackend backend = new MainDbBackend(context());
        // Stage 11 is the first stage of track 2, so opening it opens track 2; stage 12 and track
        // 3 stay locked, as updateStatus changes only the given stage and its own track.
        backend.updateStatus(11);
        assertEquals("Open", read("select Status from Master where id = 11"));
        assertEquals("Open", read("select Status from Tracks where id = 2"));
        assertEquals("Locked", read("select Status from Master where id = 12"));
        assertEquals("Locked", read("select Status from Tracks where id = 3"));
    }

    @Test
    public void theInfinityWordListStartsAgainWhenFewerThanEightAreLeft() {
        // Marking every row after the seventh as played leaves seven unplayed, one short of a
        // game.
        db().execSQL("update words set played = 1 where rowid > 7");
        String[] words = new InfinityDbBackend(context()).getWords(0);
        assertEquals(8, new HashSet<>(Arrays.asList(words)).size());
        assertEquals("0", read("select count(*) from words where played = 1"));

        Cursor cursor = db().rawQuery("select count(*) from words", null);
        cursor.moveToFirst();
        assertTrue(cursor.getInt(0) > 8);
        cursor.close();
    }

    @Test
    public void everyStageAndEndlessGameHidesItsWordsWhereItsHintsPoint() {
        for (int id = 1; id <= context().getResources().getInteger(R.integer.total_games); id++) {
            wordsearch puzzle = new wordsearch(context(), id);
            puzzle.generatePuzzle();
            // Hints keep no direction, so the check gets only the word and its start cell.
            for (Hints hint : puzzle.getHints())
                end(puzzle.getGrid(), hint.word, hint.position.i, hint.position.j);
        }
        InfinityWordSearch puzzle = new InfinityWordSearch(context(), 1);
        puzzle.generatePuzzle();
        for (InfinityHints hint : puzzle.getHints())
            end(puzzle.getGrid(), hint.word, hint.position.i, hint.position.j);
    }

    /**
     * A word is found by a drag from its first cell to its last, so it needs two cells at least.
     */
    @Test
    public void everyWordFillsTwoToNineCells() {
        SQLiteDatabase db = db();
        List<String> tables = new ArrayList<>(List.of("words"));
        Cursor stages = db.rawQuery("select Category from Master", null);
        while (stages.moveToNext())
            tables.add(stages.getString(0));
        stages.close();
        for (String table : tables) {
            Cursor words = db.rawQuery("select word from \"" + table + "\"", null);
            // getWords takes the first eight of a shuffled list, so a table with fewer words could
            // not fill a game.
            assertTrue(table, words.getCount() >= 8);
            while (words.moveToNext()) {
                // The lookahead splits before each character that is not a combining mark, so a
                // letter and its vowel signs count as one cell; a base letter followed by one
                // vowel sign gives 1.
                int cells = words.getString(0).split("(?=\\P{M})").length;
                assertTrue(words.getString(0), cells >= 2 && cells <= 9);
            }
            words.close();
        }
    }
}
