/*
 * Gives the game tests their shared steps: starting an activity and flushing the main looper,
 * reading and writing the settings and Master tables through MainGameDatabase, and playing the 9×9
 * grid. A word is played by reading the shown letters, finding in which of eight directions it
 * runs from its hint cell, and sending a down, move and up touch to the drawing layer laid over
 * the table. Every step that touches the screen idles the looper afterwards, so posted work such
 * as ad loads and dialogs has run before the test asserts.
 */
package in.lorvetor.wordsearchtamil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

/**
 * Shared steps of the screen tests: starting screens, the database, and touches on grid cells.
 */
final class Screens {
    private Screens() {
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static <T extends Activity> T start(Class<T> screen) {
        // setup() takes the activity through create, start, resume and visible; idling afterwards
        // runs whatever those steps posted, such as ad load results.
        T activity = Robolectric.buildActivity(screen).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void advance(int millis) {
        // Moves the paused main looper's clock forward and runs every task due by then, which is
        // how the chronometer and animations see time pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static SQLiteDatabase db() {
        // A new helper and writable database on every call, so reads see what the activity has
        // already written.
        return new MainGameDatabase(context()).getWritableDatabase();
    }

    /**
     * The first column of the first row of a query on the bundled database.
     */
    static String read(String sql, String... args) {
        Cursor cursor = db().rawQuery(sql, args);
        // Fails the test when the query returns no row instead of reading from an empty cursor.
        assertEquals(true, cursor.moveToFirst());
        String value = cursor.getString(0);
        cursor.close();
        return value;
    }

    static int setting(String name) {
        // The value column is parsed as an int, so a setting holding anything but a whole number
        // throws here.
        return Integer.parseInt(read("select value from settings where setting = ?", name));
    }

    static void setSetting(String name, int value) {
        db().execSQL("update settings set value = ? where setting = ?", new Object[]{value, name});
    }

    static TextView cell(TableLayout table, int i, int j) {
        // Rows are the table's children and cells the rows' children, so i is the row and j the
        // column.
        return (TextView) ((TableRow) table.getChildAt(i)).getChildAt(j);
    }

    /**
     * The letters of the grid as the screen shows them.
     */
    static String[][] letters(TableLayout table) {
        String[][] grid = new String[9][9];
        for (int i = 0; i < 9; i++)
            for (int j = 0; j < 9; j++)
                grid[i][j] = cell(table, i, j).getText().toString();
        return grid;
    }

    /**
     * The last cell of word when it is read from (i, j) in one of the eight directions.
     */
    static int[] end(String[][] grid, String word, int i, int j) {
        // Splitting before each code point that is not a combining mark keeps marks with their
        // base letter, giving one piece per grid cell.
        String[] letters = word.split("(?=\\P{M})");
        for (int di = -1; di <= 1; di++) {
            for (int dj = -1; dj <= 1; dj++) {
                int k = 0;
                // The direction (0, 0) is skipped by this condition: k stays 0, which never equals
                // the piece count since split always yields at least one piece.
                while (k < letters.length && (di != 0 || dj != 0)) {
                    int r = i + di * k, c = j + dj * k;
                    if (r < 0 || c < 0 || r > 8 || c > 8 || !grid[r][c].equals(letters[k]))
                        break;
                    k++;
                }
                // A three-piece word read rightward from (2, 2) stops with k at 3 and returns (2,
                // 4).
                if (k == letters.length)
                    return new int[]{i + di * (k - 1), j + dj * (k - 1)};
            }
        }
        throw new AssertionError(word + " does not read from its hint's cell");
    }

    /**
     * A finger put on one cell, moved to the other and lifted, on the drawing layer over the grid.
     */
    static void drag(View drawView, View from, View to) {
        float[] a = centre(from), b = centre(to);
        long now = SystemClock.uptimeMillis();
        // Only three events share one timestamp: down on the first cell, a single move straight to
        // the last, and up there, so the drawing layer sees a straight drag.
        touch(drawView, MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, a[0], a[1], 0));
        touch(drawView, MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, b[0], b[1], 0));
        touch(drawView, MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, b[0], b[1], 0));
    }

    private static void touch(View view, MotionEvent event) {
        view.dispatchTouchEvent(event);
        // Each event is recycled once dispatched and the looper idled, so the handling of one
        // touch finishes before the next.
        event.recycle();
        idle();
    }

    private static float[] centre(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // Screen position of the view plus half its size, giving the centre used as the touch
        // point.
        return new float[]{at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f};
    }

    /**
     * Finds the word that starts at (i, j) by dragging from its first cell to its last.
     */
    static void find(Activity game, String word, int i, int j) {
        TableLayout table = game.findViewById(R.id.table);
        int[] last = end(letters(table), word, i, j);
        drag(drawView(game), cell(table, i, j), cell(table, last[0], last[1]));
    }

    static View drawView(Activity game) {
        ViewGroup container = game.findViewById(R.id.table_container);
        // The drawing layer is taken to be the container's last child, the one drawn on top of the
        // table.
        View drawView = container.getChildAt(container.getChildCount() - 1);
        assertNotNull(drawView);
        return drawView;
    }

    /**
     * Lets the found-word fade, the gold animation and the win screen run.
     */
    static void animate() {
        // Ten steps of 500 ms, 5 s in all, each running what falls due.
        for (int i = 0; i < 10; i++)
            advance(500);
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String dialogMessage() {
        return ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
    }

    static void pressDialog(int button) {
        dialog().getButton(button).performClick();
        idle();
    }

    static void network(boolean connected) {
        ConnectivityManager manager = context().getSystemService(ConnectivityManager.class);
        // AdConnectivity.load reads getActiveNetworkInfo, so setting it to null makes ad loads
        // fail and a connected Wi-Fi entry lets them succeed.
        shadowOf(manager).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED) : null);
    }
}
