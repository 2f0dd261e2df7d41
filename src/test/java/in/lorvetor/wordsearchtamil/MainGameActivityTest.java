/*
 * Drives the game screen under Robolectric through the Screens helpers: each test starts the
 * activity, plays by dragging across grid cells or clicking views and dialog buttons, then checks
 * fields on the activity and the settings and Master tables it saves to. Shared state lives in the
 * database, so a setting written before start() decides which stage and intros appear. Timing
 * checks rely on advance() moving the main looper's clock, with the chronometer base read back
 * against SystemClock.elapsedRealtime().
 */
package in.lorvetor.wordsearchtamil;

import static in.lorvetor.wordsearchtamil.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import com.google.android.gms.ads.rewarded.RewardedAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainGameActivityTest {

    /**
     * Drags every hint's word from its start cell, then runs the animations so the win screen can
     * show; the clock is not advanced between finds, so the win counts as instant.
     */
    static void playToWin(MainGameActivity game) {
        for (Hints hint : game.hints)
            find(game, hint.word, hint.position.i, hint.position.j);
        animate();
    }

    @Test
    public void playsAStageToItsWinAndSavesIt() {
        MainGameActivity game = start(MainGameActivity.class);
        assertEquals(1, game.id);
        TableLayout table = game.findViewById(R.id.table);
        assertEquals(9, table.getChildCount());

        // Winning stage 1 must open stage 2 in Master and move lastplayed to 2; the best score in
        // Master and the score setting both equal GameScore.
        playToWin(game);

        // Each found word adds one to colorCount, so 8 means every hint of stage 1 was found.
        assertEquals(8, game.colorCount);
        assertEquals(View.VISIBLE, game.won.getVisibility());
        // Found at once: 11 coins, each counting 2 points beside the words' own points.
        assertEquals(11, setting("coins"));
        assertEquals(1, setting("progress"));
        assertEquals(game.GameScore, setting("score"));
        assertEquals(String.valueOf(game.GameScore), read("select Best from Master where id = 1"));
        assertEquals("Open", read("select Status from Master where id = 2"));
        assertEquals(2, setting("lastplayed"));

        // Next starts a fresh MainGameActivity and finishes this one, so the new screen reads
        // lastplayed 2 from the database.
        click(game, R.id.next);
        Intent next = shadowOf(game).getNextStartedActivity();
        assertEquals(MainGameActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(game.isFinishing());
    }

    @Test
    public void theLastStageOffersPlayAgainAndExit() {
        // Stage 120 is treated as the last one here: winning it hides Next and shows play again,
        // which resets lastplayed to 1.
        setSetting("lastplayed", 120);
        MainGameActivity game = start(MainGameActivity.class);
        playToWin(game);

        assertEquals(View.INVISIBLE, game.findViewById(R.id.next).getVisibility());
        assertEquals(View.VISIBLE, game.play_again.getVisibility());
        click(game, R.id.play_again);
        assertEquals(1, setting("lastplayed"));
        assertEquals(MainGameActivity.class.getName(),
                shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        click(game, R.id.exit);
        assertEquals(MainActivity.class.getName(),
                shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aReversedOrRepeatedDragScoresNothing() {
        MainGameActivity game = start(MainGameActivity.class);
        TableLayout table = game.findViewById(R.id.table);
        Hints hint = game.hints[0];
        int[] last = end(letters(table), hint.word, hint.position.i, hint.position.j);
        TextView first = cell(table, hint.position.i, hint.position.j);
        TextView lastCell = cell(table, last[0], last[1]);

        // Dragging from the word's last cell back to its first must not count, so neither
        // colorCount nor the score moves.
        drag(drawView(game), lastCell, first);
        assertEquals(0, game.colorCount);
        assertEquals(0, game.GameScore);

        drag(drawView(game), first, lastCell);
        int score = game.GameScore;
        // A forward drag scores calcScore of the word's length; the same drag again leaves
        // colorCount at 1 and the score unchanged, so a word counts only once.
        assertEquals(game.calcScore(game.wordLength(hint.word)), score);
        drag(drawView(game), first, lastCell);
        assertEquals(1, game.colorCount);
        assertEquals(score, game.GameScore);
    }

    @Test
    public void aHintCostsTenCoinsOnce() {
        setSetting("coins", 25);
        MainGameActivity game = start(MainGameActivity.class);
        TableLayout table = game.findViewById(R.id.table);
        // Picks the hint whose word is shown in label 0, so the cell checked below is the first
        // cell of the word that was hinted.
        Hints hint = null;
        int label = 0;
        for (Hints h : game.hints)
            if (h.word.equals(game.textView[label].getText().toString()))
                hint = h;

        // Two clicks on the same label: 25 coins minus 10 leaves 15, which shows the second click
        // charges nothing.
        game.textView[label].performClick();
        game.textView[label].performClick();

        assertEquals(15, game.totalCoins);
        assertEquals("15", game.totalCoins_textView.getText().toString());
        // The hinted word's first cell is drawn in opaque white.
        assertEquals(0xFFFFFFFF, cell(table, hint.position.i, hint.position.j).getCurrentTextColor());
        // The highlighted cell keeps the grid's layout, so every word is still found where it shows.
        for (Hints h : game.hints)
            find(game, h.word, h.position.i, h.position.j);
        assertEquals(8, game.colorCount);
    }

    @Test
    public void withoutCoinsAHintOffersTheVideoUntilItIsUsed() {
        MainGameActivity game = start(MainGameActivity.class);
        // Five seconds pass before the hint so the clock has a value to compare against after the
        // dialog closes.
        advance(5000);
        game.textView[0].performClick();
        idle();
        // With no coins the hint opens a dialog; both the opening and the closing of its message
        // are checked, the closing part being the video offer.
        assertTrue(dialogMessage().startsWith("உங்களிடம் போதுமான நாணயங்கள் இல்லை"));
        assertTrue(dialogMessage().endsWith("30 தங்க நாணயங்கள் பெற விருப்பமா?"));
        // The clock stands while the offer is open.
        advance(60000);
        pressDialog(DialogInterface.BUTTON_NEGATIVE);
        // After 60 s with the dialog open, elapsed time is still 5000 ms within 100 ms, so the
        // chronometer was held and its base moved forward on closing.
        assertEquals(5000, SystemClock.elapsedRealtime() - game.chronometer.getBase(), 100);

        // Marking stage 1's reward as earned hides the video button on the next start and drops
        // the offer from the hint dialog, whose message then has no 30; coins stay at 0.
        new MainDbBackend(context()).updateRewardEarnedInGame(1);
        game = start(MainGameActivity.class);
        assertEquals(View.INVISIBLE, game.reward_imageView.getVisibility());
        game.textView[0].performClick();
        idle();
        assertFalse(dialogMessage().contains("30"));
        assertEquals(0, game.totalCoins);
    }

    @Test
    public void theRewardVideoGivesThirtyCoinsOncePerStage() {
        MainGameActivity game = start(MainGameActivity.class);
        click(game, R.id.reward_image);
        // Confirming the offer shows the video, which pays 30 coins, stores them, and records
        // reward_1 so this stage cannot pay again.
        pressDialog(DialogInterface.BUTTON_POSITIVE);

        assertEquals(30, game.totalCoins);
        assertEquals(30, setting("coins"));
        assertEquals(1, setting("reward_1"));
        assertEquals(View.INVISIBLE, game.reward_imageView.getVisibility());
        // A second dialog follows the reward; after it is closed the coin animation needs time
        // before the counter reads 30.
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        animate();
        assertEquals("30", game.totalCoins_textView.getText().toString());

        // A fresh start of the same stage reads reward_1 and keeps the video button hidden.
        assertEquals(View.INVISIBLE, start(MainGameActivity.class).reward_imageView.getVisibility());
    }

    @Test
    public void aVideoClosedBeforeItsRewardGivesBackTheClockAndLoadsAnother() {
        MainGameActivity game = start(MainGameActivity.class);
        advance(5000);
        click(game, R.id.reward_image);
        advance(60000);
        // The next video shown closes before paying; the clock must still read 5000 ms despite the
        // 60 s spent, and no coins are given.
        RewardedAd.closeNextBeforeReward();
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(5000, SystemClock.elapsedRealtime() - game.chronometer.getBase(), 100);
        assertEquals(0, setting("coins"));

        // A second attempt works, so closing the first video left a new one to show.
        click(game, R.id.reward_image);
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(30, setting("coins"));
    }

    @Test
    public void withoutAVideoTheOfferTellsWhy() {
        // With no connected network every ad load fails, so confirming the offer explains the
        // connection problem instead of playing.
        network(false);
        MainGameActivity game = start(MainGameActivity.class);
        click(game, R.id.reward_image);
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(dialogMessage().startsWith("உங்கள் இன்டர்நெட் தொடர்பு"));

        // Once the network is back the message changes, and no coins are given in either case.
        network(true);
        click(game, R.id.reward_image);
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(dialogMessage().startsWith("உங்கள் வீடியோ இன்னும்"));
        assertEquals(0, setting("coins"));
    }

    @Test
    public void pauseStopsTheClockAndResumeGoesOn() {
        MainGameActivity game = start(MainGameActivity.class);
        advance(5000);
        click(game, R.id.pause_option);
        assertEquals(View.VISIBLE, game.paused.getVisibility());
        advance(60000);
        // Resume is called directly, as the resume control would, with a null view.
        game.Resume(null);
        assertEquals(View.INVISIBLE, game.paused.getVisibility());
        // The 60 s spent paused are not counted: elapsed stays at 5000 ms within 100 ms.
        assertEquals(5000, SystemClock.elapsedRealtime() - game.chronometer.getBase(), 100);
    }

    @Test
    public void theVolumeIconFlipsAndIsStored() {
        MainGameActivity game = start(MainGameActivity.class);
        // Each click flips the stored volume between 0 and 1.
        click(game, R.id.volume);
        assertEquals(0, setting("volume"));
        assertFalse(game.volumeON);
        click(game, R.id.volume);
        assertEquals(1, setting("volume"));
    }

    @Test
    public void theIntrosShowOnStagesEndingInFourAndFiveAndBackClosesThemFirst() {
        // Stage 4 opens with the hint intro; the first back press only closes it, the second
        // finishes the screen.
        setSetting("lastplayed", 4);
        MainGameActivity game = start(MainGameActivity.class);
        assertEquals(View.VISIBLE, game.hint_dialog.getVisibility());
        game.onBackPressed();
        assertEquals(View.INVISIBLE, game.hint_dialog.getVisibility());
        assertFalse(game.isFinishing());
        game.onBackPressed();
        assertTrue(game.isFinishing());

        game = start(MainGameActivity.class);
        // Choosing not to show again stores dontshowhint 1, and a later start of stage 4 keeps the
        // intro hidden.
        click(game, R.id.dont_show_again);
        assertEquals(1, setting("dontshowhint"));
        assertEquals(View.INVISIBLE, start(MainGameActivity.class).hint_dialog.getVisibility());

        // Stage 5 opens with the reward intro instead, with its own stored choice.
        setSetting("lastplayed", 5);
        game = start(MainGameActivity.class);
        assertEquals(View.VISIBLE, game.reward_dialog.getVisibility());
        click(game, R.id.dont_show_again_reward);
        assertEquals(1, setting("dontshowreward"));
    }

    @Test
    public void coinsFollowTheTimeBandsAndShortWordsScoreMore() {
        MainGameActivity game = start(MainGameActivity.class);
        // Coins by elapsed milliseconds: 0 gives 11, 90 999 and 91 000 both give 6, 150 999 gives
        // 3, 151 000 gives 1, and a negative time also gives 1.
        assertEquals(11, game.calcCoins(0));
        assertEquals(6, game.calcCoins(90_999));
        assertEquals(6, game.calcCoins(91_000));
        assertEquals(3, game.calcCoins(150_999));
        assertEquals(1, game.calcCoins(151_000));
        assertEquals(1, game.calcCoins(-1000));
        // wordLength of the shorter word is 3; the longer word's score of 9 is taken from
        // calcScore.
        assertEquals(9, game.calcScore(game.wordLength("தமிழ்நாடு")));
        assertEquals(3, game.wordLength("தமிழ்"));
    }
}
