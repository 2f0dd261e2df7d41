/*
 * Builds the home screen, where each menu button goes through openPanel, which plays the click
 * sound when the stored volume is on and puts a new panel fragment into fragment_container on the
 * back stack. The SoundPool made here is lent to the fragments through getSounds and
 * getButtonSoundID and is released in onDestroy, so it lives only as long as this activity.
 * requestConsent builds the ad consent form, loads it and shows it once it has loaded.
 */
package in.lorvetor.wordsearchtamil;

import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Home screen. Its menu opens the main-game panel, the infinity panel and the options into
 * fragment_container on the back stack. It owns the click sound that the fragments play.
 */
public class MainActivity extends FragmentActivity {

    SoundPool sounds;
    int buttonSoundID;
    private ConsentForm form;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        sounds = new SoundPool.Builder().setAudioAttributes(attributes).build();
        // Loading is asynchronous, so a play made before it finishes makes no sound; every play
        // call passes the id returned here.
        buttonSoundID = sounds.load(this, R.raw.button_click, 1);

        findViewById(R.id.main_game_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPanel(new MainGameFragment());
            }
        });
        findViewById(R.id.infinity_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPanel(new InfinityGameFragment());
            }
        });
        findViewById(R.id.options_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPanel(new OptionsFragment());
            }
        });
    }

    void openPanel(Fragment panel) {
        // The volume is read from the database at each tap, so a change made in the options
        // applies to the next tap.
        if (new MainDbBackend(this).getVolume()) {
            sounds.play(buttonSoundID, 1, 1, 0, 0, 1);
        }
        // replace drops any panel already in the container, and addToBackStack lets back undo the
        // transaction, which leaves the container empty again.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, panel)
                .addToBackStack(null).commit();
    }

    SoundPool getSounds() {
        return sounds;
    }

    int getButtonSoundID() {
        return buttonSoundID;
    }

    /**
     * Shows the consent form, so the player can change the type of ads.
     */
    void requestConsent() {
        URL privacyUrl = null;
        try {
            privacyUrl = new URL(getString(R.string.privacy_policy));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // The listener reads the form field, which is assigned before load is called, so the
        // loaded callback finds the built form.
        form = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        form.show();
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();
        form.load();
    }

    @Override
    protected void onDestroy() {
        sounds.release();
        super.onDestroy();
    }
}
