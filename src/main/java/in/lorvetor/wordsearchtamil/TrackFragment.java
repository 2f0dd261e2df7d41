/*
 * Shows tracks loaded from MainDbBackend in a ListView. Tapping an unlocked row opens
 * CategoryFragment with the 1-based track number and the track name. For rows whose status is
 * "Locked", the icon is shown and best_layout_in_category is hidden directly on the visible child
 * views. These markers are applied after creation, on each scroll, and on a resume that follows a
 * stop. The sound setting comes from the database, and the click sound from MainActivity.
 */
package in.lorvetor.wordsearchtamil;

import android.annotation.TargetApi;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class TrackFragment extends Fragment implements AbsListView.OnScrollListener {

    MySimpleArrayAdapter adapter;
    ListView lv;
    /**
     * Set by onStop so that the next onResume rebuilds the adapter from the database; it is
     * cleared at the end of onResume.
     */
    boolean RefreshFragment = false;
    Category values[];
    /**
     * Comes from the tracks integer resource. The locked-row loops index values up to this count,
     * so loadTracks() must return at least this many entries.
     */
    int NoOfTracks;
    MainDbBackend dbBackend;

    //Sound stuff
    SoundPool sounds;
    int buttonSoundID;

    // Volume related stuff
    boolean volumeON;

    MainActivity main;

    public TrackFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_track, container, false);

        //Get Main Activity Instance
        main = (MainActivity)getActivity();

        NoOfTracks = main.getResources().getInteger(R.integer.tracks);

        dbBackend = new MainDbBackend(main);

        lv = view.findViewById(R.id.listView);
        volumeON =  dbBackend.getVolume();


        //Sound Stuff
        sounds = main.getSounds();
        buttonSoundID = main.getButtonSoundID();

        values = dbBackend.loadTracks();

        adapter = new MySimpleArrayAdapter(main, values);
        lv.setAdapter(adapter);

        lv.setOnScrollListener(this);

        // Rows may have no child views yet right after setAdapter; updateView then returns early,
        // and onScroll repeats this pass later.
        for (int i = 0; i < NoOfTracks; ++i){
            if (values[i].status.equals("Locked"))
                updateView(i);
        }

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                String trackName = ((Category)adapter.getItemAtPosition(position)).category;
                // Locked rows ignore taps entirely, with no sound and no navigation.
                if(!((Category)adapter.getItemAtPosition(position)).status.equals("Locked")){
                    if(volumeON) {
                        sounds.play(buttonSoundID, 1, 1, 0, 0, 1);
                    }

                    CategoryFragment frag = new CategoryFragment();
                    FragmentManager fragmentManager = main.getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    Bundle args = new Bundle();
                    // Track numbers are 1-based: the first row, at position 0, is passed as track
                    // 1.
                    args.putInt("track",position+1);
                    args.putString("track-name",trackName);
                    frag.setArguments(args);
                    // Tagged "categoryFragment" so it can be looked up by tag; the back-stack
                    // entry lets Back return to this list.
                    fragmentTransaction.replace(R.id.fragment_container, frag, "categoryFragment");
                    fragmentTransaction.addToBackStack(null).commit();
                }
            }
        });

        return view;
    }

    /**
     * Builds a new pool by API level and stores it in sounds, replacing the one taken from
     * MainActivity.
     */
    protected void createSoundPool(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ){
            createNewSoundPool();
        }else{
            createOldSoundPool();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void createNewSoundPool(){
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        sounds = new SoundPool.Builder()
                .setAudioAttributes(attributes)
                .build();
    }

    @SuppressWarnings("deprecation")
    protected void createOldSoundPool(){
        // Up to 5 streams on the music stream, with quality 0.
        sounds = new SoundPool(5,AudioManager.STREAM_MUSIC,0);
    }

    @Override
    public void onResume() {
        super.onResume();

        MainDbBackend dbBackend = new MainDbBackend(getActivity());
        volumeON =  dbBackend.getVolume();

        // Skipped on the first resume, because onCreateView has just loaded the same data.
        if (RefreshFragment){
            values = new MainDbBackend(main).loadTracks();

            adapter = new MySimpleArrayAdapter(main,values);
            lv.setAdapter(adapter);
            for (int i = 0; i < NoOfTracks; ++i){
                if (values[i].status.equals("Locked"))
                    updateView(i);
            }
        }
        RefreshFragment = false;
    }


    @Override
    public void onStop() {
        super.onStop();
        RefreshFragment = true;
    }

    private void updateView(int index) {
        // ListView has child views only for rows on screen, so the adapter position is turned into
        // a child index. For example, with first visible position 3, track 5 is child 2. Rows off
        // screen give null and are skipped.
        View v = lv.getChildAt(index -
                lv.getFirstVisiblePosition());

        if(v == null)
            return;

        TextView textView = v.findViewById(R.id.label);
        // The label check guards against a recycled row view that is currently showing another
        // category.
        if(values[index].category.equals(textView.getText().toString())) {
            // Any changes to be possibly done for this particular list item instance.
            ImageView imageView = v.findViewById(R.id.icon);
            imageView.setVisibility(View.VISIBLE);
            RelativeLayout best_interface = v.findViewById(R.id.best_layout_in_category);
            best_interface.setVisibility(View.INVISIBLE);
        }
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
            // The adapter rebinds recycled row views as they scroll in, so the locked markers are
            // reapplied on every scroll callback for all NoOfTracks entries.
            for (int i = 0; i < NoOfTracks; ++i){
                if (values[i].status.equals("Locked"))
                    updateView(i);
            }
    }
}
