/*
 * Feeds a list of Category entries to a list view, one row_layout row per entry. getItem returns
 * only the position, so callers fetch the entry itself through getItemAtPosition. Each row shows
 * the entry's name. Status "Open" hides the lock and shows a best-result area, while any other
 * status shows the lock. An id equal to the text "null" picks the category background, and any
 * other id picks the track background.
 */
package in.lorvetor.wordsearchtamil;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MySimpleArrayAdapter extends BaseAdapter {
    private final Context context;
    private final Category[] values;
    /**
     * Static, so all adapters share one inflater, and each constructor replaces it with one from
     * its own context.
     */
    private static LayoutInflater inflater = null;

    public MySimpleArrayAdapter(Context context, Category[] values) {
        this.context = context;
        this.values = values;
        inflater = ( LayoutInflater ) context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return values.length;
    }



    /**
     * Returns the position rather than the entry; use getItemAtPosition to get the Category.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    public Object getItemAtPosition(int position) {
        return values[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {

        // Recycled rows are reused as they are, so every branch below must set each view it
        // changes, or a row keeps the look of the entry it last showed.
        if(row == null)
            row = inflater.inflate(R.layout.row_layout, null);

        TextView categoryName = row.findViewById(R.id.label);
        categoryName.setText(values[position].category);

        RelativeLayout layout = row.findViewById(R.id.ListView_item);

        if(values[position].status.equals("Open")) {
            // hide the lock icon for open entries
            ImageView imageView = row.findViewById(R.id.icon);
            imageView.setVisibility(View.INVISIBLE);

            TextView best = row.findViewById(R.id.best_time_in_category);
            // Entries with id "null" show their best text in best_time_in_category; other entries
            // clear best_in_category instead.
            if (values[position].id.equals("null")) {
                RelativeLayout best_layout = row.findViewById(R.id.best_layout_in_category);
                best_layout.setVisibility(View.VISIBLE);
                layout.setBackgroundResource(R.drawable.category_item_bg);
                best.setText(values[position].best);
            } else {
                RelativeLayout best_layout = row.findViewById(R.id.best_layout_in_category);
                best_layout.setVisibility(View.VISIBLE);
                layout.setBackgroundResource(R.drawable.track_item_bg);
                best = row.findViewById(R.id.best_in_category);
                best.setText("");

            }
        }
        else
        {
            // A recycled row may come from an open entry, so the lock shows and the best hides again.
            row.findViewById(R.id.icon).setVisibility(View.VISIBLE);
            row.findViewById(R.id.best_layout_in_category).setVisibility(View.INVISIBLE);
            if (values[position].id.equals("null")) {
                layout.setBackgroundResource(R.drawable.category_item_bg);

            }
            else
            {
                layout.setBackgroundResource(R.drawable.track_item_bg);
            }
        }

        return row;
    }
}
