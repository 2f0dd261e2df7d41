/*
 * Plays InfinityGameActivity under Robolectric: a full game won from its own hints, the reward
 * video offered once per game number, and the game clock held while the offer or the video is up.
 * Settings are seeded before each start and read back afterwards to check what the activity
 * stored.
 */
package in.lorvetor.wordsearchtamil;

import static in.lorvetor.wordsearchtamil.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.View;

import com.google.android.gms.ads.rewarded.RewardedAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InfinityGameActivityTest {

    @Test
    public void playsAGameToItsWinAndSavesIt() {
        setSetting("gamenumber", 6);
        InfinityGameActivity game = start(InfinityGameActivity.class);
        // A stored game number of 6 starts game 7, one past the last one saved.
        assertEquals(7, game.id);
        for (InfinityHints hint : game.hints)
            find(game, hint.word, hint.position.i, hint.position.j);
        animate();

        assertEquals(View.VISIBLE, game.won.getVisibility());
        // After the win the stored number becomes the game's id, 7, and all eight of its words are
        // marked played.
        assertEquals(7, setting("gamenumber"));
        assertEquals(11, setting("coins"));
        assertEquals(game.GameScore, setting("score"));
        for (InfinityHints hint : game.hints)
            assertEquals("1", read("select played from words where word = ?", hint.word));
        assertEquals("8", read("select count(*) from words where played = 1"));

        // nextLevel starts a fresh copy of the activity and finishes this one.
        game.nextLevel(null);
        assertEquals(InfinityGameActivity.class.getName(),
                shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        assertTrue(game.isFinishing());
    }

    @Test
    public void theRewardVideoIsOfferedOncePerGameNumber() {
        InfinityGameActivity game = start(InfinityGameActivity.class);
        click(game, R.id.reward_image);
        pressDialog(DialogInterface.BUTTON_POSITIVE);

        assertEquals(30, setting("coins"));
        assertEquals(1, setting("rewards_earned_in"));
        // With the reward recorded, a new start hides the offer; moving the game number on makes
        // it show again.
        assertEquals(View.INVISIBLE, start(InfinityGameActivity.class).reward_imageView.getVisibility());
        setSetting("gamenumber", 1);
        assertEquals(View.VISIBLE, start(InfinityGameActivity.class).reward_imageView.getVisibility());
    }

    @Test
    public void theClockStandsWhileTheVideoIsOfferedOrShown() {
        InfinityGameActivity game = start(InfinityGameActivity.class);
        advance(5000);
        game.textView[0].performClick();
        idle();
        advance(60000);
        pressDialog(DialogInterface.BUTTON_NEGATIVE);
        // The minute the offer was open is not counted: the clock shows about the 5 s played
        // before it.
        assertEquals(5000, SystemClock.elapsedRealtime() - game.chronometer.getBase(), 100);

        click(game, R.id.reward_image);
        advance(60000);
        RewardedAd.closeNextBeforeReward();
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        // Beside the 5 s before the offer, the clock ran a little between the two offers.
        assertEquals(5000, SystemClock.elapsedRealtime() - game.chronometer.getBase(), 1000);
        click(game, R.id.reward_image);
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        // The video closed before its reward gave no coins and left the offer in place, so a
        // second full watch brings the count to 30, as in the test above.
        assertEquals(30, setting("coins"));
    }
}
