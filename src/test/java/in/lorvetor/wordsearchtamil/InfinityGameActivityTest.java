package in.lorvetor.wordsearchtamil;

import static in.lorvetor.wordsearchtamil.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InfinityGameActivityTest {

    @Test
    public void playsAGameToItsWinAndSavesIt() {
        setSetting("gamenumber", 6);
        InfinityGameActivity game = start(InfinityGameActivity.class);
        assertEquals(7, game.id);
        for (InfinityHints hint : game.hints)
            find(game, hint.word, hint.position.i, hint.position.j);
        animate();

        assertEquals(View.VISIBLE, game.won.getVisibility());
        assertEquals(7, setting("gamenumber"));
        assertEquals(11, setting("coins"));
        assertEquals(game.GameScore, setting("score"));
        for (InfinityHints hint : game.hints)
            assertEquals("1", read("select played from words where word = ?", hint.word));
        assertEquals("8", read("select count(*) from words where played = 1"));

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
        assertEquals(View.INVISIBLE, start(InfinityGameActivity.class).reward_imageView.getVisibility());
        setSetting("gamenumber", 1);
        assertEquals(View.VISIBLE, start(InfinityGameActivity.class).reward_imageView.getVisibility());
    }
}
