/*
 * Screen that shows the stored game number and total score, refreshing both and re-reading the
 * volume setting on create and on every resume. The play button starts InfinityGameActivity. The
 * close button and a tap on the dialog area pop this fragment off the back stack. Clicks play the
 * activity's shared button sound only when volume is on. The createSoundPool methods build a
 * separate SoundPool into the same sounds field, choosing the builder API from Lollipop on.
 */
package in.lorvetor.wordsearchtamil;

import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class InfinityGameFragment extends Fragment {
    TextView progress;
    TextView score;
    int id, TotalScore;
    MainActivity main;
    SoundPool sounds;
    int buttonSoundID;
    boolean volumeON;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.fragment_infinity_game, container, false);
        main = ((MainActivity) getActivity());


        Button play = layout.findViewById(R.id.play);
        progress = layout.findViewById(R.id.progress);
        score = layout.findViewById(R.id.score);
        // Needs progress and score to be found above, since updateStats writes into them.
        updateStats();

        //settings screen Variables
        volumeON = new MainDbBackend(main).getVolume();
        // The sound pool and button sound id come from MainActivity rather than being created
        // here.
        sounds = main.getSounds();
        buttonSoundID = main.getButtonSoundID();

        Button dialog_close = layout.findViewById(R.id.dialog_close);
        RelativeLayout dialog = layout.findViewById(R.id.infinity_game_dialog);

        play.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (volumeON) {
                            // Arguments: sound id, left and right volume 1, priority 0, no loop,
                            // normal rate.
                            sounds.play(buttonSoundID, 1, 1, 0, 0, 1);
                        }
                        Intent i = new Intent(main, InfinityGameActivity.class);
                        startActivity(i);
                    }
                }
        );

        // A tap anywhere on the dialog area closes it too, without a click sound.
        dialog.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        closeOptions();
                    }
                }
        );

        dialog_close.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (volumeON) {
                            sounds.play(buttonSoundID, 1, 1, 0, 0, 1);
                        }
                        closeOptions();
                    }
                }
        );

        return layout;
    }

    public void closeOptions() {
        main.getSupportFragmentManager().popBackStackImmediate();
    }

    protected void createSoundPool() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            createNewSoundPool();
        } else {
            createOldSoundPool();
        }
    }

    protected void createNewSoundPool() {
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        sounds = new SoundPool.Builder()
                .setAudioAttributes(attributes)
                .build();
    }

    protected void createOldSoundPool() {
        // Pre-Lollipop constructor: at most 5 streams on the music stream, quality 0.
        sounds = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on each resume so click sounds follow the currently stored setting.
        volumeON = new MainDbBackend(getActivity()).getVolume();
        updateStats();
    }

    void updateStats() {
        // A new backend per query: each backend method closes its connection, and a second read on
        // the same instance would use the closed one.
        InfinityDbBackend backend = new InfinityDbBackend(main);
        id = backend.getID();
        progress.setText("முடித்த\nவிளையாட்டுகள்\n" + id);

        backend = new InfinityDbBackend(main);
        TotalScore = backend.getScore();
        score.setText("மொத்தப்\nபுள்ளிகள்\n" + TotalScore);
    }
}
