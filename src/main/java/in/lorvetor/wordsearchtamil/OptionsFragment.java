/*
 * Options screen that wires its buttons to actions: opening the rules screen, sharing a text
 * message through a chooser, opening the store listing to rate the app or browse the developer's
 * apps, re-requesting ad consent, toggling sound, and closing itself by popping the back stack.
 * The volumeON flag is loaded from MainDbBackend and mirrored in the speaker image. Button
 * handlers read it to decide whether to play the shared click sound, whose pool and ID come from
 * MainActivity.
 */
package in.lorvetor.wordsearchtamil;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class OptionsFragment extends Fragment {
    /**
     * Cached sound setting. It is loaded from the database in onCreateView and onResume, flipped
     * and persisted by Volume(), and read by the click handlers before they play the click sound.
     */
    boolean volumeON;
    /**
     * Speaker icon that also acts as the sound toggle; setVolume() and Volume() keep its image in
     * step with volumeON.
     */
    ImageView volume;

    //Sound stuff
    SoundPool sounds;
    /**
     * ID of a sample loaded into the pool that MainActivity returns from getSounds(), so the ID
     * and the pool must come from the same activity.
     */
    int buttonSoundID;

    MainActivity main;

    public OptionsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_options, container, false);

        // The cast throws ClassCastException if this fragment is hosted by any other activity
        // type.
        main = (MainActivity)getActivity();

        Button GameRules = view.findViewById(R.id.game_rules);
        Button Share = view.findViewById(R.id.share_app);
        Button Rate = view.findViewById(R.id.rate_app);
        Button MoreApps = view.findViewById(R.id.more_apps);
        Button ChangeAdType = view.findViewById(R.id.change_ad_type);
        volume = view.findViewById(R.id.options_volume_image);

        //Volume related stuff
        MainDbBackend dbBackend = new MainDbBackend(main);
        volumeON = dbBackend.getVolume();
        // setVolume() dereferences volume, so the icon must already have been looked up above.
        setVolume();

        sounds = main.getSounds();
        buttonSoundID = main.getButtonSoundID();

        final Button Close = view.findViewById(R.id.options_dialog_close);
        final RelativeLayout OptionsDialog = view.findViewById(R.id.options_dialog);

        GameRules.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(volumeON) {
                    // play(id, left, right, priority, loop, rate): both channels at full volume 1,
                    // priority 0, loop 0 so it plays once, and rate 1 for normal speed. The other
                    // handlers make the same call.
                    sounds.play(buttonSoundID, 1, 1, 0, 0, 1);
                }
                GameRulesFragment frag = new GameRulesFragment();
                FragmentManager fragmentManager = main.getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.fragment_container, frag);
                // addToBackStack(null) records the replace, so Back or popBackStack brings this
                // options view back.
                fragmentTransaction.addToBackStack(null).commit();
            }
        });

        Share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(volumeON) {
                    sounds.play(buttonSoundID, 1, 1, 0, 0, 1);
                }
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "தமிழ் வார்த்தை விளையாட்டு");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "குழந்தைகள், பெரியவர்கள் என அனைவரும் விரும்பி விளையாடும் \"தமிழ் வார்த்தை விளையாட்டு\" இப்பொழுது ஆன்ட்ராய்டு செயலி வடிவில். குழந்தைகள் நம் தமிழ் மொழியைக் கற்க உதவும் மிகச் சிறந்த செயலி: https://play.google.com/store/apps/details?id=in.lorvetor.wordsearchtamil");

                //Add the dialogue and action to pop-up while starting the activity
                Intent chooser = Intent.createChooser(sendIntent, "Share via");
                // createChooser shows the app picker on every share rather than using a remembered
                // default target.
                startActivity(chooser);
            }
        });

        Rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(volumeON) {
                    sounds.play(buttonSoundID, 1, 1, 0, 0, 1);
                }
                Context context = main.getApplicationContext();

                // The market: scheme asks an installed store app to open the listing for this
                // package. The package name is read at run time from the application context.
                Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
                Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);

                // NO_HISTORY keeps the store screen off the history stack once the user leaves it.
                // NEW_DOCUMENT together with MULTIPLE_TASK launches it in a separate task rather
                // than inside this app's task.
                rateAppIntent.addFlags(
                        Intent.FLAG_ACTIVITY_NO_HISTORY |
                                Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                                Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                try {
                    startActivity(rateAppIntent);
                } catch (ActivityNotFoundException e) {
                    // Reached when no installed app handles market: URIs; the same listing is then
                    // opened as a web URL.
                    rateAppIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id="
                                    + context.getPackageName()));
                    startActivity(rateAppIntent);
                }

            }
        });

        MoreApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(volumeON) {
                    sounds.play(buttonSoundID, 1, 1, 0, 0, 1);
                }
                // The developer page id comes from the dev_id string resource, with the same
                // store-then-web fallback as the rate button.
                Uri uri = Uri.parse("market://dev?id=" + getResources().getString(R.string.dev_id));
                Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);

                rateAppIntent.addFlags(
                        Intent.FLAG_ACTIVITY_NO_HISTORY |
                                Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                                Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                try {
                    startActivity(rateAppIntent);
                } catch (ActivityNotFoundException e) {
                    rateAppIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/dev?id=" + getResources().getString(R.string.dev_id)));
                    startActivity(rateAppIntent);
                }
            }
        });

        ChangeAdType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(volumeON) {
                    sounds.play(buttonSoundID, 1, 1, 0, 0, 1);
                }
                // The toast is shown as soon as requestConsent() returns, whatever that call does.
                main.requestConsent();
                Toast.makeText(main.getApplicationContext(),
                        "This option works only for EEA users.", Toast.LENGTH_LONG).show();
            }
        });

        volume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check is inverted here. The sound plays only while sound is off, that is,
                // when this click is about to turn it on, so muting is silent.
                if(!volumeON) {
                    sounds.play(buttonSoundID, 1, 1, 0, 0, 1);
                }
                Volume();
            }
        });

        // Tapping the dialog's outer layout also closes the screen, but without a click sound.
        OptionsDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeOptions();
            }
        });

        Close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(volumeON) {
                    sounds.play(buttonSoundID, 1, 1, 0, 0, 1);
                }
                closeOptions();
            }
        });

        return view;
    }

    /**
     * Only refreshes the icon from volumeON; it neither changes nor persists the setting.
     */
    void setVolume(){
        if (volumeON){
            volume.setImageResource(R.drawable.speaker);
        }
        else{
            volume.setImageResource(R.drawable.mute);
        }
    }

    /**
     * Toggles sound. Going from on to off stores 0, and from off to on stores 1, through
     * putVolume. The icon, volumeON and the stored value change together so that all three stay in
     * step.
     */
    public void Volume(){
        if (volumeON){
            volume.setImageResource(R.drawable.mute);
            MainDbBackend dbBackend = new MainDbBackend(main);
            dbBackend.putVolume(0);
            volumeON = false;
        }
        else{
            volume.setImageResource(R.drawable.speaker);
            volumeON = true;
            MainDbBackend dbBackend = new MainDbBackend(main);
            dbBackend.putVolume(1);
        }
    }

    public void closeOptions(){
        // Pops the most recent back-stack entry synchronously, returning to whatever that
        // transaction replaced; if the back stack is empty, nothing is popped.
        main.getSupportFragmentManager().popBackStackImmediate();
    }

    /**
     * Picks the pool construction by API level; the result overwrites the sounds field taken from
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
        // Tags the pool's audio as game sonification, meaning short effects rather than music or
        // speech.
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
        // Constructor for older API levels: at most 5 simultaneous streams on the music stream,
        // with quality 0, the default.
        sounds = new SoundPool(5,AudioManager.STREAM_MUSIC,0);
    }

    @Override
    public void onResume() {
        super.onResume();
        MainDbBackend dbBackend = new MainDbBackend(getActivity());
        // Re-reads the stored setting on each resume, so volumeON follows the database rather than
        // the value cached when the view was created.
        volumeON = dbBackend.getVolume();
    }

}
