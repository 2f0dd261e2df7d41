/*
 * Bundles a View with its Rect and its row index i and column index j.
 */
package in.lorvetor.wordsearchtamil;

import android.graphics.Rect;
import android.view.View;

public class RectView {
    View view;
    Rect rect;
    int i,j;

    RectView(View v, Rect r, int row, int col){
        view = v;
        rect = r;
        i = row;
        j = col;
    }
}
