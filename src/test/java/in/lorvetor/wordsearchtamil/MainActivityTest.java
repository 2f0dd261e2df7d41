/*
 * Drives the home screen and its panels under Robolectric: opening and closing each panel, the
 * figures the main-game and endless panels show, the lock state of track and stage rows, which
 * taps start a game, and the options' share, store, rules and volume actions. The static helpers
 * find the shown panel, the list and the started activity, and trackList reaches the track list
 * through the main-game panel's play button.
 */
package in.lorvetor.wordsearchtamil;

import static in.lorvetor.wordsearchtamil.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The fragment in the panel container, or null when no panel is shown.
     */
    static Fragment shown(MainActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    static String text(MainActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    static String started(MainActivity home) {
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    static ListView list(MainActivity home) {
        return home.findViewById(R.id.listView);
    }

    static void tap(ListView list, int position) {
        // getChildAt counts only visible rows, so the position is made relative to the first
        // visible one.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
        idle();
    }

    static MainActivity trackList() {
        MainActivity home = start(MainActivity.class);
        click(home, R.id.main_game_button);
        click(home, R.id.play);
        return home;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void startsOnTheHomeMenu() throws Exception {
        MainActivity home = start(MainActivity.class);
        for (int id : new int[]{R.id.main_game_button, R.id.infinity_button, R.id.options_button})
            assertTrue(home.findViewById(id).isShown());
        assertNull(shown(home));

        View screen = home.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void eachPanelClosesByItsButtonAndItsBackdrop() {
        MainActivity home = start(MainActivity.class);
        // Each row holds the opening button, then the close button and the backdrop; closer takes
        // 1 and 2, so each panel is opened twice and closed once each way.
        int[][] panels = {
                {R.id.main_game_button, R.id.dialog_close, R.id.main_game_dialog},
                {R.id.infinity_button, R.id.dialog_close, R.id.infinity_game_dialog},
                {R.id.options_button, R.id.options_dialog_close, R.id.options_dialog}};
        Class<?>[] fragments = {MainGameFragment.class, InfinityGameFragment.class, OptionsFragment.class};
        for (int p = 0; p < panels.length; p++) {
            for (int closer = 1; closer <= 2; closer++) {
                click(home, panels[p][0]);
                assertEquals(fragments[p], shown(home).getClass());
                // One back stack entry while a panel is open and none after it closes, so closing
                // pops the transaction that openPanel added.
                assertEquals(1, home.getSupportFragmentManager().getBackStackEntryCount());
                click(home, panels[p][closer]);
                assertNull(shown(home));
                assertEquals(0, home.getSupportFragmentManager().getBackStackEntryCount());
            }
        }
    }

    @Test
    public void mainGamePanelShowsProgressAndScoreAndPlaysOn() {
        setSetting("progress", 12);
        setSetting("score", 345);
        MainActivity home = start(MainActivity.class);
        click(home, R.id.main_game_button);
        // A progress of 12 shows as 10.0%, which is 12 of the 120 stages; the value follows a line
        // break in the label.
        assertTrue(text(home, R.id.progress).endsWith("\n10.0%"));
        assertTrue(text(home, R.id.score).endsWith("\n345"));

        click(home, R.id.continue_button);
        assertEquals(MainGameActivity.class.getName(), started(home));
        // Starting the game leaves the panel shown, so its play button is still there and opens
        // the track list.
        click(home, R.id.play);
        assertEquals(TrackFragment.class, shown(home).getClass());
    }

    @Test
    public void theTrackListOpensOnlyUnlockedTracks() {
        MainActivity home = trackList();
        ListView list = list(home);
        assertEquals(12, list.getAdapter().getCount());
        // Both ends of the list are checked, since rows scrolled into view are reused and must get
        // their locks back; only track 1, in row 0, is open.
        for (int last : new int[]{0, 11}) {
            list.setSelection(last);
            idle();
            assertTrue(list.getFirstVisiblePosition() <= last && last <= list.getLastVisiblePosition());
            for (int i = 0; i < list.getChildCount(); i++) {
                int position = list.getFirstVisiblePosition() + i;
                assertEquals("row " + position, position == 0 ? View.INVISIBLE : View.VISIBLE,
                        list.getChildAt(i).findViewById(R.id.icon).getVisibility());
            }
        }

        // Track 12 is locked, so the tap leaves the track list shown, with the main-game panel and
        // the track list as the two back stack entries.
        tap(list, 11);
        assertEquals(TrackFragment.class, shown(home).getClass());
        assertEquals(2, home.getSupportFragmentManager().getBackStackEntryCount());
        list.setSelection(0);
        idle();
        tap(list, 0);
        // The stage list is the fragment added under the tag categoryFragment, with the 1-based
        // track number and the track's label as arguments.
        Fragment stages = home.getSupportFragmentManager().findFragmentByTag("categoryFragment");
        assertEquals(stages, shown(home));
        assertEquals(1, stages.getArguments().getInt("track"));
        assertEquals("சுற்று 1", stages.getArguments().getString("track-name"));
        assertEquals("சுற்று 1", text(home, R.id.track_name));
    }

    @Test
    public void theStageListStartsOnlyOpenStages() {
        // Opening stage 2 gives track 1 an open stage beside the first and a locked third, so
        // there is one row of each kind.
        db().execSQL("update Master set Status = 'Open' where id = 2");
        MainActivity home = trackList();
        tap(list(home), 0);
        ListView list = list(home);
        MySimpleArrayAdapter adapter = (MySimpleArrayAdapter) list.getAdapter();
        assertEquals(10, adapter.getCount());
        assertEquals("Open", ((Category) adapter.getItemAtPosition(0)).status);
        View open = list.getChildAt(1), locked = list.getChildAt(2);
        assertEquals(View.INVISIBLE, open.findViewById(R.id.icon).getVisibility());
        assertEquals(View.VISIBLE, open.findViewById(R.id.best_layout_in_category).getVisibility());
        // An open stage that was never played shows --:-- as its best.
        assertEquals("--:--", ((TextView) open.findViewById(R.id.best_time_in_category)).getText().toString());
        assertEquals(View.VISIBLE, locked.findViewById(R.id.icon).getVisibility());
        // A row scrolled off an open stage and reused for a locked one shows the lock again.
        View reused = adapter.getView(2, adapter.getView(1, null, list), list);
        assertEquals(View.VISIBLE, reused.findViewById(R.id.icon).getVisibility());
        assertEquals(View.INVISIBLE, reused.findViewById(R.id.best_layout_in_category).getVisibility());

        tap(list, 2);
        // A locked stage starts nothing and leaves the last played stage at 1.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(1, setting("lastplayed"));
        tap(list, 1);
        // The open stage that was tapped becomes the last played one, by its id 2, before the game
        // starts.
        assertEquals(2, setting("lastplayed"));
        assertEquals(MainGameActivity.class.getName(), started(home));
    }

    @Test
    public void optionsShareTellAboutAdsAndOpenTheRules() {
        MainActivity home = start(MainActivity.class);
        click(home, R.id.options_button);
        click(home, R.id.share_app);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());

        click(home, R.id.change_ad_type);
        assertEquals("This option works only for EEA users.", ShadowToast.getTextOfLatestToast());

        click(home, R.id.game_rules);
        assertEquals(GameRulesFragment.class, shown(home).getClass());
    }

    @Test
    public void rateAndMoreAppsGoToTheStoreOrElseTheWeb() {
        MainActivity home = start(MainActivity.class);
        click(home, R.id.options_button);
        click(home, R.id.rate_app);
        assertEquals("market://details?id=in.lorvetor.wordsearchtamil", shadowOf(home).getNextStartedActivity().getDataString());
        String dev = home.getString(R.string.dev_id);
        click(home, R.id.more_apps);
        assertEquals("market://dev?id=" + dev, shadowOf(home).getNextStartedActivity().getDataString());

        // From here startActivity succeeds only for activities the package manager knows, so the
        // store intents find no handler and the code must fall back to web pages; a browser for
        // http and https is registered to receive them.
        shadowOf(home.getApplication()).checkActivities(true);
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Web");
        shadowOf(home.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        web.addDataScheme("https");
        shadowOf(home.getPackageManager()).addIntentFilterForActivity(browser, web);

        click(home, R.id.rate_app);
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=in.lorvetor.wordsearchtamil", page.getDataString());
        click(home, R.id.more_apps);
        assertEquals("https://play.google.com/store/apps/dev?id=" + dev, shadowOf(home).getNextStartedActivity().getDataString());
        // Each click started exactly one activity.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void theOptionsVolumeIconFlipsAndIsStored() {
        MainActivity home = start(MainActivity.class);
        click(home, R.id.options_button);
        ImageView volume = home.findViewById(R.id.options_volume_image);
        int[] icons = {R.drawable.mute, R.drawable.speaker};
        // The stored volume starts on, which the speaker icon shows.
        assertEquals(R.drawable.speaker, shadowOf(volume.getDrawable()).getCreatedFromResId());
        // Each click flips the icon and stores the new value: first mute and 0, then speaker and
        // 1.
        for (int value = 0; value <= 1; value++) {
            click(home, R.id.options_volume_image);
            assertEquals(icons[value], shadowOf(volume.getDrawable()).getCreatedFromResId());
            assertEquals(value, setting("volume"));
        }
    }

    @Test
    public void infinityPanelShowsGamesAndScoreAndPlays() {
        setSetting("gamenumber", 7);
        setSetting("score", 99);
        MainActivity home = start(MainActivity.class);
        click(home, R.id.infinity_button);
        // The endless panel shows the stored game number and the score shared with the main game.
        assertTrue(text(home, R.id.progress).endsWith("\n7"));
        assertTrue(text(home, R.id.score).endsWith("\n99"));
        click(home, R.id.play);
        assertEquals(InfinityGameActivity.class.getName(), started(home));
    }
}
