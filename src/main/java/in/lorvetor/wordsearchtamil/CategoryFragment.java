package in.lorvetor.wordsearchtamil;

import android.content.Intent;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * Stage list of one track (the "track" argument, 1-based, and "track-name"). Locked stages show
 * their lock and cannot be opened; an open one becomes the last played stage and starts.
 */
public class CategoryFragment extends Fragment implements AbsListView.OnScrollListener {

    MySimpleArrayAdapter adapter;
    ListView lv;
    boolean RefreshFragment = false;
    Category values[];
    int track;

    //Sound stuff
    SoundPool sounds;
    int buttonSoundID;

    // Volume related stuff
    boolean volumeON;

    MainActivity main;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category, container, false);
        main = (MainActivity) getActivity();

        track = getArguments().getInt("track");
        ((TextView) view.findViewById(R.id.track_name)).setText(getArguments().getString("track-name"));

        volumeON = new MainDbBackend(main).getVolume();
        sounds = main.getSounds();
        buttonSoundID = main.getButtonSoundID();

        lv = view.findViewById(R.id.listView);
        loadStages();
        lv.setOnScrollListener(this);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                Category stage = values[position];
                // Taps on locked stages are ignored, with no sound and no navigation.
                if (stage.status.equals("Locked"))
                    return;
                if (volumeON) {
                    sounds.play(buttonSoundID, 1, 1, 0, 0, 1);
                }
                new MainDbBackend(main).lastPlayed(new InfinityDbBackend(main).FindID(track, stage.category));
                startActivity(new Intent(main, MainGameActivity.class));
            }
        });

        return view;
    }

    void loadStages() {
        values = new MainDbBackend(main).loadCategories(track);
        adapter = new MySimpleArrayAdapter(main, values);
        lv.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        volumeON = new MainDbBackend(getActivity()).getVolume();
        // Back from a game, the stages it opened and its best score show.
        if (RefreshFragment)
            loadStages();
        RefreshFragment = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        RefreshFragment = true;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * A recycled row keeps the look of its last entry, so rows of locked stages that come into
     * view get their lock back, as TrackFragment does for tracks.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        for (int i = 0; i < visibleItemCount; i++) {
            if (values[firstVisibleItem + i].status.equals("Locked")) {
                View row = lv.getChildAt(i);
                row.findViewById(R.id.icon).setVisibility(View.VISIBLE);
                row.findViewById(R.id.best_layout_in_category).setVisibility(View.INVISIBLE);
            }
        }
    }
}
