/*
 * Builds the main game menu, showing the player's progress as a percentage of the game count from
 * resources and the total score, both read through MainDbBackend. These, along with the volume
 * setting, are refreshed on every resume. Play replaces the fragment container with TrackFragment
 * on the back stack, Continue starts MainGameActivity, and the dialog backdrop or close button
 * pops the back stack. Button clicks play the activity's shared button sound only while the volume
 * setting is on.
 */
package in.lorvetor.wordsearchtamil;

import android.annotation.TargetApi;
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
import androidx.fragment.app.FragmentTransaction;

public class MainGameFragment extends Fragment {

    MainActivity main;
    int TotalScore;
    int TotalGames;
    int prog;

    TextView progress;
    TextView score;

    boolean volumeON;

    SoundPool sounds;
    int buttonSoundID;

    public MainGameFragment() {
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_main_game, container, false);

        // The hosting activity must be MainActivity, or the cast fails; later database, sound and
        // fragment-manager calls all go through it.
        main = (MainActivity) getActivity();

        Button playbutton = rootView.findViewById(R.id.play);
        Button cont_button = rootView.findViewById(R.id.continue_button);

        // Must be read before updateStats, which divides by it.
        TotalGames = this.getResources().getInteger(R.integer.total_games);
        progress = rootView.findViewById(R.id.progress);
        score = rootView.findViewById(R.id.score);
        updateStats();

        // The volume flag is cached here and reread in onResume, so a change made on another
        // screen takes effect when the player returns to this one.
        volumeON = new MainDbBackend(main).getVolume();
        sounds = main.getSounds();
        buttonSoundID = main.getButtonSoundID();

        final Button closeOptions = rootView.findViewById(R.id.dialog_close);
        final RelativeLayout optionsMenu = rootView.findViewById(R.id.main_game_dialog);

        playbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (volumeON) {
                    sounds.play(buttonSoundID, 1f, 1f, 0, 0, 1f);
                }


                Fragment cfragment = new TrackFragment();
                FragmentTransaction ft = main.getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.fragment_container, cfragment);
                // Putting the transaction on the back stack lets the back button, or closeOptions,
                // return to this menu.
                ft.addToBackStack(null).commit();

            }
        });

        cont_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (volumeON) {
                    sounds.play(buttonSoundID, 1f, 1f, 0, 0, 1f);
                }

                Intent intent = new Intent(main, MainGameActivity.class);
                startActivity(intent);
            }
        });

        optionsMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeOptions();
            }
        });

        closeOptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (volumeON) {
                    sounds.play(buttonSoundID, 1f, 1f, 0, 0, 1f);
                }
                closeOptions();
            }
        });


        return rootView;
    }


    /**
     * popBackStackImmediate pops synchronously, returning to whatever screen was pushed before the
     * current one.
     */
    public void closeOptions() {
        main.getSupportFragmentManager().popBackStackImmediate();
    }



    /**
     * SoundPool.Builder exists only from Lollipop onward, so older devices use the deprecated
     * constructor, which is limited here to 5 streams on the music stream.
     */
    protected void createSoundPool() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            createNewSoundPool();
        } else {
            createOldSoundPool();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void createNewSoundPool() {
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        sounds = new SoundPool.Builder()
                .setAudioAttributes(attributes)
                .build();
    }

    @SuppressWarnings("deprecation")
    protected void createOldSoundPool() {
        sounds = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
    }


    @Override
    public void onResume() {
        super.onResume();
        volumeON = new MainDbBackend(getActivity()).getVolume();
        updateStats();

    }


    /**
     * prog is cast to float before dividing, so the share is not cut to 0 by integer division. For
     * example, 25 of 200 games gives 12.5, shown as "12.5%". Each value is read through a new
     * MainDbBackend.
     */
    void updateStats() {
        prog = new MainDbBackend(main).getProgress();
        float percentage = (float) prog / TotalGames * 100;
        progress.setText("முன்னேற்றம்" + "\n" + String.format("%.1f", percentage) + "%");
        TotalScore = new MainDbBackend(main).getScore();
        score.setText("மொத்தப்" + "\n" + "புள்ளிகள்" + "\n" + (TotalScore));
    }
}
