/*
 * Plays one word-search level. onCreate loads the level number and saved totals from MainDbBackend
 * and InfinityDbBackend, builds the letter grid and the eight-word list from wordsearch, and
 * records each cell's screen rectangle once layout has run. A drag on the DrawView overlay becomes
 * a pair of cell-centre points, which fixCoords snaps to a horizontal, vertical or 45-degree line,
 * wordBuild reads into charStack and WordIsInTable matches, while colorCount counts found words up
 * to eight. The chronometer and timeElapsed are shared by the pause, hint, video and dialog paths,
 * which stop the clock and later restart it from the stored value. After the eighth word,
 * onAnimationEnd runs in two passes: the first animates the time-based coin award and the second
 * shows and saves the win screen. Coins also buy first-letter hints and come from a once-per-level
 * rewarded video, and every ad load goes through the consent check first.
 */
package in.lorvetor.wordsearchtamil;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements AnimationListener so the activity itself receives the end of animFadein, the
 * word-found fade. That callback drives both the per-word hide of wordFound and the two
 * end-of-game passes.
 */
public class MainGameActivity extends Activity implements Animation.AnimationListener {
    /**
     * Letters along the current drag, replaced by a new builder on every wordBuild call, so it
     * only ever holds the latest straight line and never accumulates.
     */
    protected StringBuilder charStack;
    /**
     * Each grid cell's RectView mapped to its rectangle in raw screen pixels, filled once by the
     * layout listener. Rect.contains is half-open on the right and bottom, so a point on an edge
     * shared by two cells matches only one of them.
     */
    protected Map<RectView, Rect> cells = new HashMap<>();
    /**
     * Guards the layout listener so cells is filled only on the first layout pass even though the
     * listener stays registered.
     */
    protected boolean hasCoordinatesPopulated;
    private TextView wordDisplay,wordFound;
    /**
     * Raw screen coordinates straight from the MotionEvent, used only to look up the touched cell.
     */
    private float startRawX, startRawY, endRawX, endRawY;
    /**
     * Cell centres in DrawView-local pixels: the cell's screen left or top plus half its size,
     * minus the DrawView's screen offset. fixCoords overwrites endX and endY with the snapped end
     * point.
     */
    private float startX, startY, endX, endY;
    /**
     * DrawView's position on screen, with -1 meaning not yet read; the touch handler fills both on
     * the first touch and every local/raw conversion adds or subtracts them.
     */
    private int mXOffset = -1;
    private int mYOffset = -1;
    /**
     * Reused buffer for getLocationOnScreen, so the offset read allocates nothing.
     */
    private final int[] mCoords = new int[2];
    /**
     * colorCount is both the number of words found and the index into color, and reaching 8 ends
     * the game; GameScore is this level's score and TotalScore the running total loaded from and
     * saved to MainDbBackend.
     */
    int colorCount,GameScore,TotalScore,rewardsEarnedInGame;
    TextView CoinsCollected,gameScore_textView,totalScore;
    int width, height;
    Animation animFadein,fadeOut,grow;
    AnimationSet set;
    /**
     * game_id is id modulo 10, the level's position within each block of ten, so level 14 gives 4;
     * it decides when the hint and reward intro dialogs open, and gift is the coin amount of one
     * rewarded video.
     */
    int id,game_id,TotalGames,GRID_SIZE,gameCoins,totalCoins,LevelCompleteID,buttonSoundID,
            progress,gift,onRewardSoundID;
    /**
     * wordsClone starts as a copy of words; WordIsInTable overwrites an entry once it is found, so
     * the same word cannot match twice, while words keeps the labels' text.
     */
    private String[] words,wordsClone;
    /**
     * One hint per word: its word and the grid position that HighlightHints marks and
     * RemoveHighlightHints resets.
     */
    Hints[] hints;
    /**
     * Saved flags read once in onCreate; a value of 0 lets the matching intro dialog open, so
     * pressing "don't show again" only takes effect on the next level.
     */
    int dontshowhint,dontshowreward;
    Button play_again,exit,OK,dont_show_again,dont_show_again_reward,okReward;
    private String grid_chars[][];
    SoundPool sounds;
    int coinSoundID;
    private DrawView drawView;
    TextView[] textView;
    boolean volumeON;
    TextView game_score,won_best,thisGameTitle,nextGameTitle,won_message,totalCoins_textView,hint_tv,reward_tv,
            reward_gold_tv;
    MainGameActivity mainGameActivity;
    TableLayout tableLayout;
    View tempview;
    RectView rectView;
    /**
     * colorFlag goes to DrawView.setPoints as false during a drag and true on release; gameOver
     * splits the two end-of-game passes in onAnimationEnd.
     */
    boolean colorFlag,gameOver;
    ImageView volume,arrow,arrow2;
    Chronometer chronometer;
    ImageView pause_option;
    RelativeLayout paused,won,reward_imageView,gameContainer,hint_dialog,reward_dialog;
    int bestScore,track;
    /**
     * End point of the previous move in the current drag, reset to 0 on touch down; fixCoords uses
     * it as the tiebreak when the diagonal and straight candidates are equally far away, and 0
     * means no earlier point.
     */
    private float prevEndX,prevEndY;
    /**
     * Lines of words already found, handed to DrawView on every setPoints call together with the
     * line being dragged.
     */
    private ArrayList<Line> lines = new ArrayList<>();
    /**
     * Eight ARGB colours with alpha 0x66, so lines are partly see-through, one per word;
     * colorCount picks the next one, which ties the game to exactly eight words.
     */
    int[] color = {Color.parseColor("#660066FF"),Color.parseColor("#66FFFF00"), Color.parseColor("#66F653A6"),
            Color.parseColor("#6600FFFF"),Color.parseColor("#66FF7A00"), Color.parseColor("#6601A368"),
            Color.parseColor("#66ED0A3F"), Color.parseColor("#66ADFF2F")};
    /**
     * Chronometer time in milliseconds under two sign conventions: while paused it holds base
     * minus now (minus the elapsed time), so base = now + timeElapsed resumes it; after the last
     * word it holds now minus base (the positive elapsed time) for calcCoins.
     */
    long timeElapsed=0;
    /**
     * CurrentLayout is true while the game screen shows and false once the win screen opens, and
     * every clock restart checks it; GiveRewards says whether a rewarded video is still offered in
     * this level.
     */
    boolean watchedVideo=false,CurrentLayout=true,hintOpened,rewardOpened,GiveRewards;
    private AdView mAdView;
    private InterstitialAd mInterstitialAd;
    private RewardedAd mRewardedAd;
    private ConsentForm form;
    /**
     * Which word-list slots already had a hint bought, indexed like textView, so a hint is charged
     * only once per word.
     */
    boolean[] hintGiven=new boolean[8];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // GRID_SIZE comes from resources and must match the grid that wordsearch returns, since
        // both loops below index grid_chars[i][j] up to it.
        GRID_SIZE=getResources().getInteger(R.integer.grid_size);
        mainGameActivity=this;
        TotalGames=getResources().getInteger(R.integer.total_games);
        // Each database value is read through a new MainDbBackend instance; id is the level to
        // play, and the restart, next-level and play-again paths rely on it being read again here.
        id=new MainDbBackend(mainGameActivity).getID();
        game_id=id%10;
        rewardsEarnedInGame= new MainDbBackend(mainGameActivity).getRewardEarnedInGame(id);
        progress=new MainDbBackend(mainGameActivity).getProgress();

        // Generates the grid, the eight words and their hints for this level before any view is
        // built, since the grid and word tables are filled from these arrays.
        wordsearch game = new wordsearch(this,id);
        game.generatePuzzle();
        grid_chars=game.getGrid();
        words=game.getWords();
        wordsClone=words.clone();
        hints=game.getHints();

        // The fullscreen flag is set before setContentView so the first layout already has no
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.main_game_activity);
        track=new MainDbBackend(this).getTrackByID(id);

        // Must run before the reward button's visibility is set below, because it decides
        // GiveRewards and gift.
        checkRewardPossibility();

        reward_imageView=findViewById(R.id.reward_image);
        // The empty completion callback means nothing waits on SDK start-up; ad requests are made
        // later through checkForConsent.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // Only while a video reward is still available for this level does the button show and a
        // rewarded ad start loading in the background.
        if(GiveRewards){
            reward_imageView.setVisibility(View.VISIBLE);
            reward_imageView.setClickable(true);
            loadRewardedVideoAd();
        }
        else
            reward_imageView.setVisibility(View.INVISIBLE);


        colorCount=0;
        volume=findViewById(R.id.volume);
        volumeON =new MainDbBackend(mainGameActivity).getVolume();
        setVolume();

        wordDisplay=findViewById(R.id.WordDisplay);
        TextView bestScore_textView=findViewById(R.id.best_score);
        bestScore=new MainDbBackend(mainGameActivity).getBestScore(id);
        // The Tamil label and the saved best score are shown on two lines.
        bestScore_textView.setText("சிறந்தது"+"\n"+bestScore);
        won_best=findViewById(R.id.won_best_score_textView);
        GameScore=0;
        game_score=findViewById(R.id.game_score);
        game_score.setText(Integer.toString(GameScore));
        paused=findViewById(R.id.paused);
        pause_option=findViewById(R.id.pause_option);
        won=findViewById(R.id.won);
        won_message=findViewById(R.id.won_message1);
        totalCoins_textView=findViewById(R.id.score_textView);
        reward_gold_tv=findViewById(R.id.reward_gold_tv);
        // Coins live in the InfinityDbBackend store, separate from the level scores; this
        // in-memory count is what hints spend and is written back only on the win screen and after
        // a video reward.
        totalCoins=new InfinityDbBackend(mainGameActivity).getCoins();
        totalCoins_textView.setText(Integer.toString(totalCoins));
        CoinsCollected=findViewById(R.id.won_score_textView2);
        gameScore_textView=findViewById(R.id.won_game_score_textView);
        totalScore=findViewById(R.id.won_total_score_textView);
        TotalScore=new MainDbBackend(mainGameActivity).getScore();
        dontshowhint=new InfinityDbBackend(mainGameActivity).getDontShowHint();
        dontshowreward=new InfinityDbBackend(mainGameActivity).getDontShowRewardDialog();

        nextGameTitle=findViewById(R.id.nextGame_title);
        thisGameTitle=findViewById(R.id.Category_name);

        // The title reads as the level number, a dot and the title that MainDbBackend gives for
        // this id.
        thisGameTitle.setText(id+". "+new MainDbBackend(this).getNextGameTitle(id));
        chronometer=findViewById(R.id.chronometer1);
        gameContainer=findViewById(R.id.game_container);
        wordFound=findViewById(R.id.WordFound);



        // Although stored as animFadein, it is loaded from the fade_out resource; with the
        // activity as listener, its end hides wordFound and, after the last word, advances the
        // end-of-game passes.
        animFadein = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.fade_out);
        animFadein.setAnimationListener(mainGameActivity);

        // Starting here measures the level's time from creation; the coin award later reads it
        // through timeElapsed.
        chronometer.start();

        initializeHintDialogVariables();
        initializeRewardDialogVariables();
        RelativeLayout MainView=findViewById(R.id.activity_game);
        MainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping outside closes any open hint or reward dialog
                closeDialogForHints();
                closeDialogForReward();
            }});
        // The hint intro opens on the fifth level of every ten (4, 14, 24 and so on) unless it was
        // turned off; with booleans the single & gives the same result as &&.
        if(game_id==4 & dontshowhint==0)
            displayDialogForHints();

        // The reward intro opens on levels 5, 15, 25 and so on, only while a video reward is still
        // possible and the intro has not been turned off.
        if(GiveRewards & game_id==5& dontshowreward==0)
            displayDialogForReward();

        // The pool must exist before the loads below; each load returns the sound ID later passed
        // to play, and loading is asynchronous, so a very early play may make no sound.
        createSoundPool();
        coinSoundID=sounds.load(this, R.raw.coin, 1);
        onRewardSoundID=sounds.load(this,R.raw.on_reward,1);
        LevelCompleteID=sounds.load(this, R.raw.level_complete, 1);
        buttonSoundID=sounds.load(this,R.raw.button_click, 1);




        //set up drawing view
        FrameLayout table_container_layout = findViewById(R.id.table_container);
        // The overlay is added as the last child of the container, so it draws above the
        // container's earlier children, and it carries the touch listener set further down.
        drawView = new DrawView(this);
        drawView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        table_container_layout.addView(drawView);

        //creates grid
        tableLayout = findViewById(R.id.table);

        // Height 0 with weight 1 splits the table's height evenly among the rows; the word table
        // reuses these parameters.
        TableLayout.LayoutParams rowParams =new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT,
                0, 1);

        TableRow.LayoutParams textViewParams;


        // Row i and column j match grid_chars[i][j]; width 0 with weight 1 gives every cell in a
        // row the same width, and the layout listener reads the cells back by the same indices.
        for (int i = 0; i < GRID_SIZE; i++) {
            TableRow tableRow = new TableRow(this);
            tableRow.setLayoutParams(rowParams);

            for (int j = 0; j < GRID_SIZE; j++) {

                TextView textView = new TextView(this);
                textView.setTextSize(15);
                textView.setTextColor(Color.BLACK);
                textView.setGravity(Gravity.CENTER);
                textView.setText(grid_chars[i][j]);

                textViewParams = new TableRow.LayoutParams(
                        0,
                        TableRow.LayoutParams.MATCH_PARENT,
                        1);

                textView.setLayoutParams(textViewParams);
                tableRow.addView(textView);
            }
            tableLayout.addView(tableRow);
        }

        //creates words table
        TableLayout tableLayout2 = findViewById(R.id.table_words);
        // Padding is in pixels: 10 above and 12 below the word list.
        tableLayout2.setPadding(0, 10, 0, 12);

        // Fills eight labels two per row over four rows, so slot k sits at row k/2 and column k%2;
        // for example, slot 5 is in row 2, column 1, the same mapping WordIsInTable uses to find
        // the label.
        textView=new TextView[8];
        int k=0;
        int p=0;
        int j=0;

        for (int i = 0; i < 4; i++) {
            TableRow tableRow2=new TableRow(this);
            tableRow2.setLayoutParams(rowParams);

            k=0;
            j=p;
            // k limits a row to two labels, and the check against 8 stops at the end of the word
            // array; p carries the next index into the following row.
            while ((k<2)&&(j!=8)) {
                textView[j]=new TextView(this);
                textView[j].setTextSize(14);
                textView[j].setTextColor(Color.WHITE);
                textViewParams=new TableRow.LayoutParams(0,TableLayout.LayoutParams.MATCH_PARENT,1);

                textView[j].setLayoutParams(textViewParams);
                textView[j].setText(words[j]);
                textView[j].setPadding(20,5,0,8);

                tableRow2.addView(textView[j]);

                k++;
                j++;
            }
            tableLayout2.addView(tableRow2);
            p=j;
        }

        // Each label buys the hint for its own slot, so the index passed must match the slot the
        // label was built for.
        textView[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HighlightHints(0);
            }
        });
        textView[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HighlightHints(1);
            }
        });
        textView[2].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HighlightHints(2);
            }
        });
        textView[3].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HighlightHints(3);
            }
        });
        textView[4].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HighlightHints(4);
            }
        });
        textView[5].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HighlightHints(5);
            }
        });
        textView[6].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HighlightHints(6);
            }
        });
        textView[7].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HighlightHints(7);
            }
        });

        play_again = findViewById(R.id.play_again);
        exit=findViewById(R.id.exit);

        // Stores 1 through lastPlayed, then starts a fresh instance, which reads its level from
        // MainDbBackend.getID in onCreate, and ends this one after releasing its sounds.
        play_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new MainDbBackend(mainGameActivity).lastPlayed(1);
                Intent intent = new Intent(MainGameActivity.this, MainGameActivity.class);
                startActivity(intent);
                sounds.release();
                finish();
            }
        });

        // CLEAR_TOP brings up an existing MainActivity and removes the activities above it in the
        // task.
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mainGameActivity, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                sounds.release();
            }
        });


        final TableLayout finalTableLayout = tableLayout;
        // Cell positions only exist after layout, so they are read from a global layout callback
        // instead of in onCreate; until it runs, cells is empty and every touch lookup returns
        // null.
        tableLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            /**
             * Callback method to be invoked when the global layout state or the visibility of views
             * within the view tree changes
             */

            @Override
            public void onGlobalLayout() {
                if (!hasCoordinatesPopulated) {
                    // Record the on-screen rectangle of every grid cell
                    for (int i = 0; i <GRID_SIZE; i++) {
                        TableRow tableRow = (TableRow) finalTableLayout.getChildAt(i);
                        for (int j = 0; j <GRID_SIZE; j++) {
                            View view = tableRow.getChildAt(j);
                            // Rectangles are in screen pixels, the same space as
                            // MotionEvent.getRawX and getRawY, so touch lookups need no
                            // conversion.
                            Rect rectLeft = getRawCoordinatesRect(view);
                            RectView rectView=new RectView(view,rectLeft,i,j);
                            cells.put(rectView, rectLeft);
                        }
                    }
                    hasCoordinatesPopulated = true;
                }
            }

            // Builds a cell's on-screen rectangle from its top-left screen position plus its
            // measured width and height.
            private Rect getRawCoordinatesRect(View view) {
                Rect result = new Rect();
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                result.left = location[0];
                result.top = location[1];
                result.right = result.left + view.getWidth();
                result.bottom = result.top + view.getHeight();
                return result;
            }
        });

        // The banner is requested on every level; the interstitial only on even levels, the same
        // test that decides whether showInterstitial runs on the win screen.
        checkForConsent(AdsType.BANNER_ADS);
        if(id%2==0)
            checkForConsent(AdsType.INTERSTITIAL);



        // The video offer also stops the clock, storing base minus now so a later restart can
        // resume it; once all eight words are found the button only plays its click.
        reward_imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeDialogForHints();
                closeDialogForReward();
                if(volumeON) sounds.play(buttonSoundID, 1, 1, 0, 0, 1);
                if(colorCount!=8){
                    timeElapsed=chronometer.getBase() - SystemClock.elapsedRealtime();
                    chronometer.stop();
                    displayRewardVideoDialog("");
                }
            }
        });

        pause_option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeDialogForHints();
                closeDialogForReward();
                if(volumeON) sounds.play(buttonSoundID, 1, 1, 0, 0, 1);
                // Pausing is refused after the last word, when the clock has already stopped for
                // the coin award.
                if(colorCount< 8){
                    paused.setVisibility(View.VISIBLE);
                        gameContainer.setVisibility(View.INVISIBLE);
                    timeElapsed = chronometer.getBase() - SystemClock.elapsedRealtime();
                    chronometer.stop();
                }
            }
        });

        //implements touch input
        drawView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                closeDialogForHints();
                closeDialogForReward();

                // Returning false once all words are found means the overlay receives no further
                // events for this gesture.
                if(colorCount==8)
                    return false;

                // Get offset of container if not already have it
                if (mXOffset == -1 || mYOffset == -1) {
                    view.getLocationOnScreen(mCoords);
                    mXOffset = mCoords[0];
                    mYOffset = mCoords[1];
                }

                switch (event.getAction()) {
                    // Example: a cell at screen left 100 and width 40 under an overlay at screen x
                    // 20 gives startX = 100 + 20 - 20 = 100, the cell's centre in overlay pixels.
                    case MotionEvent.ACTION_DOWN:
                        tempview=null;
                        rectView=null;

                        startRawX=event.getRawX();
                        startRawY=event.getRawY();

                        // Clearing the previous end point means the first move of a new drag
                        // cannot use an end point left over from the last drag as a tiebreak.
                        prevEndX=0;
                        prevEndY=0;

                        rectView=getChildViewAtXY(startRawX,startRawY);
                        if(rectView!=null) {
                            tempview = rectView.view;
                            startX=rectView.rect.left+tempview.getWidth()/2-mXOffset;
                            startY=rectView.rect.top+tempview.getHeight()/2-mYOffset;

                            wordDisplay.setVisibility(View.VISIBLE);
                            // SingleChar adds the offset back to find the cell, so it returns the
                            // touched letter as a one-letter preview.
                            wordDisplay.setText(SingleChar(startX,startY));
                        }
                            break;
                    // If the finger leaves the grid, rectView is null and endX and endY keep their
                    // last values, so the line stays where it was.
                    case MotionEvent.ACTION_MOVE:
                        endRawX=event.getRawX();
                        endRawY=event.getRawY();

                        colorFlag=false;

                        rectView=getChildViewAtXY(endRawX,endRawY);
                        if(rectView!=null) {
                            tempview = rectView.view;
                            endX=rectView.rect.left+tempview.getWidth()/2-mXOffset;
                            endY=rectView.rect.top+tempview.getHeight()/2-mYOffset;
                        }


                        // fixCoords takes copies of the four values but writes the snapped end
                        // point into the endX and endY fields, so the wordBuild and setPoints
                        // calls that follow read the snapped end.
                        fixCoords(startX,startY,endX,endY);
                        wordBuild(startX,startY,endX,endY);
                        wordDisplay.setText(charStack.toString());

                        // The current line is drawn in the colour of the next word to be found,
                        // together with the lines already committed.
                        drawView.setPoints(startX, startY, endX, endY,color[colorCount],lines,colorFlag);

                        // Stored after snapping, so the next move's tiebreak falls back to this
                        // on-grid point.
                        prevEndX=endX; prevEndY=endY;

                        break;
                    // Release repeats the MOVE lookup and snap so the letters checked are the ones
                    // under the final line.
                    case MotionEvent.ACTION_UP:
                        endRawX=event.getRawX();
                        endRawY=event.getRawY();

                        colorFlag=true;

                        rectView=getChildViewAtXY(endRawX,endRawY);
                        if(rectView!=null) {
                            tempview = rectView.view;
                            endX=rectView.rect.left+tempview.getWidth()/2-mXOffset;
                            endY=rectView.rect.top+tempview.getHeight()/2-mYOffset;
                        }

                        fixCoords(startX,startY,endX,endY);
                        wordBuild(startX,startY,endX,endY);

                        String tempWord=charStack.toString();

                        // A match also marks the word as used in wordsClone, so the same drag
                        // cannot score it twice.
                        TextView wordEntry=WordIsInTable(tempWord);
                        if(wordEntry!=null)
                        {
                            wordDisplay.setText(tempWord);

                            drawView.setPoints(startX, startY, endX, endY,color[colorCount],lines,colorFlag);


                            wordFound.setVisibility(View.VISIBLE);
                            wordFound.setText(tempWord);
                            wordFound.startAnimation(animFadein);
                            // Score uses letters counted by wordLength, not chars, so a letter
                            // with a vowel sign counts once.
                            GameScore+= calcScore(wordLength(tempWord));
                            game_score.setText(Integer.toString(GameScore));
                            if(volumeON) sounds.play(coinSoundID, 0.4f, 0.4f, 0, 0, 1);

                            // The line is stored with its colour so DrawView keeps it once the
                            // next word's colour is in use.
                            lines.add(new Line(startX,startY,endX,endY,color[colorCount]));

                            // The guard keeps colorCount at most 8; before the increment it was
                            // below 8, so it indexed color safely.
                            if(colorCount <=7) colorCount++;

                            // Here timeElapsed becomes the positive elapsed time. The fade started
                            // above ends in onAnimationEnd, which sees colorCount 8 with gameOver
                            // still false and starts the coin award.
                            if(colorCount ==8) {
                                chronometer.stop();
                                timeElapsed = SystemClock.elapsedRealtime() - chronometer.getBase();
                            }

                            // Greyed, italic and no longer clickable, so a found word cannot have
                            // a hint bought for it.
                            wordEntry.setTextColor(Color.rgb(210,210,210));
                            wordEntry.setTypeface(null, Typeface.ITALIC);
                            wordEntry.setClickable(false);

                            // Clears the hint highlight for this word, whether or not a hint was
                            // bought for it.
                            RemoveHighlightHints(tempWord);

                        }
                        else {
                            wordDisplay.setVisibility(View.INVISIBLE);

                            // A miss draws a zero-length line at the start point and leaves lines
                            // unchanged, so only the committed words stay drawn.
                            drawView.setPoints(startX, startY, startX, startY,color[colorCount],lines,colorFlag);
                        }


                        break;
                    default:
                }

                // Returning true claims the gesture, which is what lets MOVE and UP reach this
                // listener after DOWN.
                return true;
            }
        });


        // The set shares one interpolator and a 1000 ms duration; reward_gold_tv plays it for both
        // the end-of-game coins and the video reward.
        set = new AnimationSet(true);

        fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        // ABSOLUTE values are pixels, so the coin label moves from an offset of 250,250 to 10,10
        // relative to its own position while it fades.
        TranslateAnimation translate = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 250, TranslateAnimation.ABSOLUTE, 10,
                TranslateAnimation.ABSOLUTE, 250, TranslateAnimation.ABSOLUTE, 10);

        set.addAnimation(fadeOut);
        set.addAnimation(translate);
        set.setDuration(1000);

        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if(volumeON) sounds.play(onRewardSoundID, 1, 1, 0, 0, 2);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Adds twice the end-of-game coins to the score; gameCoins is still 0 during the
                // level, so the animation after a video reward changes only the coin label.
                // Example: 9 coins add 18.
                GameScore+=gameCoins*2;
                game_score.setText(Integer.toString(GameScore));
                totalCoins_textView.setText(Integer.toString(totalCoins));

                reward_gold_tv.setVisibility(View.INVISIBLE);
                if(volumeON) sounds.play(coinSoundID, 0.4f, 0.4f, 0, 0, 1);

                // The second pass of the ending: setting gameOver and replaying animFadein makes
                // its next end in onAnimationEnd open the win screen instead of awarding coins
                // again.
                if(colorCount==8){
                    wordFound.setVisibility(View.VISIBLE);
                    wordFound.setText("");
                    wordFound.startAnimation(animFadein);
                    gameOver=true;
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    /**
     * Looks up the cell under a raw screen point by scanning all GRID_SIZE squared rectangles; it
     * returns null off the grid or before cells is filled, and each caller has to check for that.
     */
    public RectView getChildViewAtXY(float x, float y) {

        // Casting truncates toward zero, so 120.9 tests as 120.
        int tempX=(int) x;
        int tempY=(int) y;


        for (Map.Entry<RectView,Rect> entry : cells.entrySet()){
            RectView rectView=entry.getKey();
            Rect rect=entry.getValue();
            if (rect.contains(tempX, tempY)) {
                return rectView;
            }
        }

        return null;
    }

    /**
     * Length along a line at the given angle, where the line runs x = start + L·sin and y = start
     * + L·cos, between x positions a and b. Example: a = 100, b = 200 at 135 degrees gives 100 /
     * 0.7071 = 141.4, rounded to 141.
     */
    public double calcLength(float a, float b, double angle) {
        return Math.round((b - a) / Math.sin(Math.toRadians(angle)));
    }

    /**
     * Y after moving length along the angle; continuing the example, 300 + 141 · cos 135 = 300 -
     * 99.7 = 200.3, rounded to 200, so 135 degrees points up and to the right.
     */
    public float calcEndY(float a, double length, double angle) {
        return Math.round(a + length * Math.cos(Math.toRadians(angle)));
    }

    /**
     * Euclidean distance rounded to whole pixels; equal rounded distances lead to the tiebreak
     * branches in fixCoords.
     */
    public int calcDistance(double a,double b,double x,double y){
        return (int) Math.round( Math.sqrt(Math.pow((x-a),2)+Math.pow((y-b),2)) );
    }

    /**
     * Snaps the dragged end point to one of the eight grid directions. Each quadrant branch
     * compares the slope with ±1 to decide whether the drag is nearer horizontal or vertical,
     * builds the 45-degree point with the same x (or y), and keeps whichever of the diagonal and
     * straight points is nearer the finger. Purely horizontal, purely vertical or exactly
     * 45-degree drags match no branch and leave the fields unchanged.
     */
    public void fixCoords(float startX,float startY,float endX,float endY){

        RectView tempRectView;

        double length;
        int oldDist,newDist;

        //start is to the left of end and start is below end
        if ((startX < endX) && (startY > endY)) {

            double slope = (endY - startY) / (endX - startX);
            //if inclination of line drawn is less steep than 45 degrees
            if (slope > -1) {
                // Example: start (100,300), end (200,220) has slope -0.8, flatter than 45 degrees;
                // the diagonal point with x 200 is (200,200), 20 from the finger against 80 to the
                // horizontal point (200,300), so (200,200) wins.
                length = calcLength(startX, endX, 135);
                float yAtPoint = calcEndY(startY, length, 135);
                float xAtPoint;
                //if the diagonal end point is off the grid, shorten the line until it lands on a cell
                if (yAtPoint < 0) {
                    do {
                        length = length - 30;
                        double tempVal1 = startX + length * Math.sin(Math.toRadians(135));
                        double tempVal2 = startY + length * Math.cos(Math.toRadians(135));

                        tempRectView = getChildViewAtXY((float) tempVal1 + mXOffset, (float) tempVal2 + mYOffset);
                    } while (tempRectView == null);
                    xAtPoint = tempRectView.rect.left + tempRectView.view.getWidth() / 2 - mXOffset;
                    yAtPoint = tempRectView.rect.top + tempRectView.view.getHeight() / 2 - mYOffset;
                } else {
                    xAtPoint = endX;
                }

                oldDist=calcDistance(xAtPoint,yAtPoint,endX,endY);
                newDist=calcDistance(endX,endY,endX,startY);

                //snap to the diagonal if the touch point is closer to it than to the horizontal line
                if (oldDist < newDist) {
                    this.endX = xAtPoint;
                    this.endY = yAtPoint;
                } else if (oldDist > newDist) {
                    this.endX = endX;
                    this.endY = startY;
                }
                else if (prevEndX!=0 && prevEndY!=0){
                    this.endX=prevEndX;
                    this.endY=prevEndY;
                }
                else {
                    this.endX = endX;
                    this.endY = startY;
                }
            } else if (slope < -1) {
                double tempVal1 = endY - startY;
                double cos135 = Math.cos(Math.toRadians(135));
                // Length comes from the y change divided by cos 135; the rounded x is then checked
                // against the measured table width.
                length = Math.round(tempVal1 / cos135);

                float xAtPoint = Math.round(startX + length * Math.sin(Math.toRadians(135)));
                float yAtPoint;
                if (xAtPoint > width) {
                    do {
                        length = length - 30;

                        double tempVal2 = startX + length * Math.sin(Math.toRadians(135));
                        double tempVal3 = startY + length * Math.cos(Math.toRadians(135));
                        tempRectView = getChildViewAtXY((float) tempVal2 + mXOffset, (float) tempVal3 + mYOffset);
                    } while (tempRectView == null);
                    xAtPoint = tempRectView.rect.left + tempRectView.view.getWidth() / 2 - mXOffset;
                    yAtPoint = tempRectView.rect.top + tempRectView.view.getHeight() / 2 - mYOffset;
                } else {
                    yAtPoint = endY;
                }

                oldDist=calcDistance(xAtPoint,yAtPoint,endX,endY);
                newDist=calcDistance(endX,endY,startX,endY);

                //snap to the diagonal if the touch point is closer to it than to the vertical line
                if (oldDist < newDist) {
                    this.endX = xAtPoint;
                    this.endY = yAtPoint;
                } else if (oldDist > newDist) {
                    this.endX = startX;
                    this.endY = endY;
                } else {
                    if (prevEndX != 0 && prevEndY != 0) {
                        this.endX = prevEndX;
                        this.endY = prevEndY;
                    } else {
                        this.endX = startX;
                        this.endY = endY;
                    }
                }
            }
        }

        //start is to the right of end and start is below end
        if ((startX > endX) && (startY > endY)) {

            double slope = (endY - startY) / (endX - startX);
            //if inclination of line drawn is less steep than 45 degrees
            if (slope < 1) {
                length = calcLength(startX, endX, 225);
                float yAtPoint = calcEndY(startY, length, 225);
                float xAtPoint;
                //if the diagonal end point is off the grid, shorten the line until it lands on a cell
                if (yAtPoint < 0) {
                    do {
                        length = length - 30;
                        double tempVal1 = startX + length * Math.sin(Math.toRadians(225));
                        double tempVal2 = startY + length * Math.cos(Math.toRadians(225));

                        tempRectView = getChildViewAtXY((float) tempVal1 + mXOffset, (float) tempVal2 + mYOffset);
                    } while (tempRectView == null);
                    xAtPoint = tempRectView.rect.left + tempRectView.view.getWidth() / 2 - mXOffset;
                    yAtPoint = tempRectView.rect.top + tempRectView.view.getHeight() / 2 - mYOffset;
                } else {
                    xAtPoint = endX;
                }

                oldDist=calcDistance(xAtPoint,yAtPoint,endX,endY);
                newDist=calcDistance(endX,endY,endX,startY);

                //snap to the diagonal if the touch point is closer to it than to the horizontal line
                if (oldDist < newDist) {
                    this.endX = xAtPoint;
                    this.endY = yAtPoint;
                } else if (oldDist > newDist) {
                    this.endX = endX;
                    this.endY = startY;
                }
                else if (prevEndX!=0 && prevEndY!=0){
                    this.endX=prevEndX;
                    this.endY=prevEndY;
                }
                else {
                    this.endX = endX;
                    this.endY = startY;
                }
            } else if (slope > 1) {
                double tempVal1 = endY - startY;
                double cos225 = Math.cos(Math.toRadians(225));
                length = Math.round(tempVal1 / cos225);

                float xAtPoint = Math.round(startX + length * Math.sin(Math.toRadians(225)));
                float yAtPoint;
                // Moving left, the diagonal can leave the grid past x = 0, so that edge is the one
                // checked.
                if (xAtPoint < 0) {
                    do {
                        length = length - 30;

                        double tempVal2 = startX + length * Math.sin(Math.toRadians(225));
                        double tempVal3 = startY + length * Math.cos(Math.toRadians(225));
                        tempRectView = getChildViewAtXY((float) tempVal2 + mXOffset, (float) tempVal3 + mYOffset);
                    } while (tempRectView == null);
                    xAtPoint = tempRectView.rect.left + tempRectView.view.getWidth() / 2 - mXOffset;
                    yAtPoint = tempRectView.rect.top + tempRectView.view.getHeight() / 2 - mYOffset;
                } else {
                    yAtPoint = endY;
                }

                oldDist=calcDistance(xAtPoint,yAtPoint,endX,endY);
                newDist=calcDistance(endX,endY,startX,endY);

                //snap to the diagonal if the touch point is closer to it than to the vertical line
                if (oldDist < newDist) {
                    this.endX = xAtPoint;
                    this.endY = yAtPoint;
                } else if (oldDist > newDist) {
                    this.endX = startX;
                    this.endY = endY;
                } else {
                    if (prevEndX != 0 && prevEndY != 0) {
                        this.endX = prevEndX;
                        this.endY = prevEndY;
                    } else {
                        this.endX = startX;
                        this.endY = endY;
                    }
                }
            }
        }
        //startX to the right of endX and startY above endY
        if ((startX > endX) && (startY < endY)) {

            double slope = (endY - startY) / (endX - startX);
            //if inclination of line drawn is less steep than 45 degrees
            if (slope > -1) {
                length = calcLength(startX, endX, 315);
                float yAtPoint = calcEndY(startY, length, 315);
                float xAtPoint;
                //if the diagonal end point is off the grid, shorten the line until it lands on a cell
                if (yAtPoint > height) {
                    do {
                        length = length - 30;

                        double tempVal1 = startX + length * Math.sin(Math.toRadians(315));
                        double tempVal2 = startY + length * Math.cos(Math.toRadians(315));

                        tempRectView = getChildViewAtXY((float) tempVal1 + mXOffset, (float) tempVal2 + mYOffset);
                    } while (tempRectView == null);
                    xAtPoint = tempRectView.rect.left + tempRectView.view.getWidth() / 2 - mXOffset;
                    yAtPoint = tempRectView.rect.top + tempRectView.view.getHeight() / 2 - mYOffset;
                } else {
                    xAtPoint = endX;
                }

                oldDist=calcDistance(xAtPoint,yAtPoint,endX,endY);
                newDist=calcDistance(endX,endY,endX,startY);

                //snap to the diagonal if the touch point is closer to it than to the horizontal line
                if (oldDist < newDist) {
                    this.endX = xAtPoint;
                    this.endY = yAtPoint;
                } else if (oldDist > newDist) {
                    this.endX = endX;
                    this.endY = startY;
                }
                else if (prevEndX!=0 && prevEndY!=0){
                    this.endX=prevEndX;
                    this.endY=prevEndY;
                }
                else {
                    this.endX = endX;
                    this.endY = startY;
                }
            } else if (slope < -1) {
                double tempVal1 = endY - startY;
                double cos = Math.cos(Math.toRadians(315));
                length = Math.round(tempVal1 / cos);

                float xAtPoint = Math.round(startX + length * Math.sin(Math.toRadians(315)));
                float yAtPoint;
                if (xAtPoint < 0) {
                    do {
                        length = length - 30;

                        double tempVal2 = startX + length * Math.sin(Math.toRadians(315));
                        double tempVal3 = startY + length * Math.cos(Math.toRadians(315));
                        tempRectView = getChildViewAtXY((float) tempVal2 + mXOffset, (float) tempVal3 + mYOffset);
                    } while (tempRectView == null);
                    xAtPoint = tempRectView.rect.left + tempRectView.view.getWidth() / 2 - mXOffset;
                    yAtPoint = tempRectView.rect.top + tempRectView.view.getHeight() / 2 - mYOffset;
                } else {
                    yAtPoint = endY;
                }

                oldDist=calcDistance(xAtPoint,yAtPoint,endX,endY);
                newDist=calcDistance(endX,endY,startX,endY);

                //snap to the diagonal if the touch point is closer to it than to the vertical line
                if (oldDist < newDist) {
                    this.endX = xAtPoint;
                    this.endY = yAtPoint;
                } else if (oldDist > newDist) {
                    this.endX = startX;
                    this.endY = endY;
                } else {
                    if (prevEndX != 0 && prevEndY != 0) {
                        this.endX = prevEndX;
                        this.endY = prevEndY;
                    } else {
                        this.endX = startX;
                        this.endY = endY;
                    }
                }
            }
        }

        //startX to the left of endX and startY above endY
        if ((startX < endX) && (startY < endY)) {

            double slope = (endY - startY) / (endX - startX);
            //if inclination of line drawn is less steep than 45 degrees
            if (slope < 1) {
                length = calcLength(startX, endX, 45);
                float yAtPoint = calcEndY(startY, length, 45);
                float xAtPoint = endX;
                //if the diagonal end point is off the grid, shorten the line until it lands on a cell
                if (yAtPoint > height) {
                    do {
                        length = length - 30;

                        double tempVal1 = startX + length * Math.sin(Math.toRadians(45));
                        double tempVal2 = startY + length * Math.cos(Math.toRadians(45));

                        tempRectView = getChildViewAtXY((float) tempVal1 + mXOffset, (float) tempVal2 + mYOffset);
                    } while (tempRectView == null);
                    xAtPoint = tempRectView.rect.left + tempRectView.view.getWidth() / 2 - mXOffset;
                    yAtPoint = tempRectView.rect.top + tempRectView.view.getHeight() / 2 - mYOffset;
                }

                oldDist=calcDistance(xAtPoint,yAtPoint,endX,endY);
                newDist=calcDistance(endX,endY,endX,startY);

                //snap to the diagonal if the touch point is closer to it than to the horizontal line
                if (oldDist < newDist) {
                    this.endX = xAtPoint;
                    this.endY = yAtPoint;
                } else if (oldDist > newDist) {
                    this.endX = endX;
                    this.endY = startY;
                }
                else if (prevEndX!=0 && prevEndY!=0){
                    this.endX=prevEndX;
                    this.endY=prevEndY;
                }
                else {
                    this.endX = endX;
                    this.endY = startY;
                }
            } else if (slope > 1) {
                double tempVal1 = endY - startY;
                double cos45 = Math.cos(Math.toRadians(45));
                length = Math.round(tempVal1 / cos45);

                float xAtPoint = Math.round(startX + length * Math.sin(Math.toRadians(45)));
                float yAtPoint = endY;
                // Moving right, the steep diagonal can pass the table width, so that edge triggers
                // the walk back.
                if (xAtPoint > width) {
                    do {
                        length = length - 30;

                        double tempVal2 = startX + length * Math.sin(Math.toRadians(45));
                        double tempVal3 = startY + length * Math.cos(Math.toRadians(45));
                        tempRectView = getChildViewAtXY((float) tempVal2 + mXOffset, (float) tempVal3 + mYOffset);
                    } while (tempRectView == null);
                    xAtPoint = tempRectView.rect.left + tempRectView.view.getWidth() / 2 - mXOffset;
                    yAtPoint = tempRectView.rect.top + tempRectView.view.getHeight() / 2 - mYOffset;
                }

                oldDist=calcDistance(xAtPoint,yAtPoint,endX,endY);
                newDist=calcDistance(endX,endY,startX,endY);

                //snap to the diagonal if the touch point is closer to it than to the vertical line
                if (oldDist < newDist) {
                    this.endX = xAtPoint;
                    this.endY = yAtPoint;
                } else if (oldDist > newDist) {
                    this.endX = startX;
                    this.endY = endY;
                } else {
                    if (prevEndX != 0 && prevEndY != 0) {
                        this.endX = prevEndX;
                        this.endY = prevEndY;
                    } else {
                        this.endX = startX;
                        this.endY = endY;
                    }
                }
            }
        }
    }

    /**
     * Returns the letter under an overlay-local point by adding the offset back; the point must
     * lie on a cell, as the cell centres passed by the touch handler do.
     */
    public String SingleChar(float a,float b){
        a=a+mXOffset;
        b=b+mYOffset;
        RectView tempView=getChildViewAtXY(a,b);
        int i=tempView.i;
        int j=tempView.j;
        return grid_chars[i][j];
    }

    /**
     * Reads the letters from the start cell to the end cell, in drag order. Straight runs are
     * detected by equal row or column indices and diagonals by the pixel signs of the snapped
     * points. A drag that starts and ends on the same cell matches no case and yields an empty
     * string.
     */
    public void wordBuild(float startX,float startY,float endX,float endY){

        // Both points are turned back into raw screen coordinates, because cells stores screen
        // rectangles.
        startX=startX+mXOffset;
        startY=startY+mYOffset;
        endX=endX+mXOffset;
        endY=endY+mYOffset;

        RectView tempView=getChildViewAtXY(startX,startY);
        RectView tempView2=getChildViewAtXY(endX,endY);

        StringBuilder sb = new StringBuilder();

        // i is the row and j the column; an equal column with a higher starting row is a drag
        // upward, read from the start row down to the end row's index inclusive.
        if(tempView.j==tempView2.j && (tempView.i>tempView2.i)) {
            int i=tempView.i;
            int j=tempView.j;
            while (i>=tempView2.i) {
                sb.append(grid_chars[i][j]);
                i--;
            }
        }

        if(tempView.j==tempView2.j && (tempView.i<tempView2.i)) {
            int i=tempView.i;
            int j=tempView.j;
            while (i<=tempView2.i) {
                sb.append(grid_chars[i][j]);
                i++;
            }
        }

        // Same row with the end column to the right: read left to right including both ends.
        if(tempView.j<tempView2.j && (tempView.i==tempView2.i)) {
            int i=tempView.i;
            int j=tempView.j;
            while (j<=tempView2.j) {
                sb.append(grid_chars[i][j]);
                j++;
            }
        }

        if(tempView.j>tempView2.j && (tempView.i==tempView2.i)) {
            int i=tempView.i;
            int j=tempView.j;
            while (j>=tempView2.j) {
                sb.append(grid_chars[i][j]);
                j--;
            }
        }

        //diagonal up and to the right
        if ((startX < endX) && (startY > endY)) {
            int i=tempView.i;
            int j=tempView.j;
            while (i>=tempView2.i && j<=tempView2.j){
                sb.append(grid_chars[i][j]);
                i--;
                j++;
            }
        }

        //diagonal up and to the left
        if ((startX > endX) && (startY > endY)) {
            int i=tempView.i;
            int j=tempView.j;
            while (i>=tempView2.i && j>=tempView2.j){
                sb.append(grid_chars[i][j]);
                i--;
                j--;
            }
        }

        //diagonal down and to the left
        if((startX>endX) && (startY<endY)){
            int i=tempView.i;
            int j=tempView.j;
            while(i<=tempView2.i && j>=tempView2.j){
                sb.append(grid_chars[i][j]);
                i++;
                j--;
            }

        }

        //diagonal down and to the right
        if((startX<endX) && (startY<endY)){
            int i=tempView.i;
            int j=tempView.j;
            while(i<=tempView2.i && j<=tempView2.j){
                sb.append(grid_chars[i][j]);
                i++;
                j++;
            }

        }

        // The new builder replaces charStack, so callers read the result from that field instead
        // of a return value.
        charStack=sb;
    }

    /**
     * Compares the word with each unfound entry in order and returns the matching label from the
     * word table, or null when nothing matches. Found entries are replaced with a marker so a
     * later drag cannot match them.
     */
    public TextView WordIsInTable(String keyWord){
        TextView temp;
        TableLayout table=findViewById(R.id.table_words);

        int k=0;
        while(k<8){
            if(wordsClone[k].equals(keyWord)){

                // Slot k sits in row k/2 and column k%2, the layout built in onCreate; for
                // example, k = 3 is row 1, column 1.
                int i=k/2;
                int j=k%2;

                TableRow row=(TableRow) table.getChildAt(i);
                temp=(TextView) row.getChildAt(j);

                wordsClone[k]="######";

                return temp;
            }
            k++;
        }

        return null;
    }

    /**
     * Buys a first-letter hint for one word-list slot at 10 coins. Finished games and slots
     * already hinted are ignored. Without 10 coins it offers the rewarded video if one is still
     * available, and otherwise shows an info dialog.
     */
    public void HighlightHints(int position){

        closeDialogForHints();
        closeDialogForReward();

        if(colorCount ==8)
            return;

        if(hintGiven[position])
            return;

        if(totalCoins<10){
            if(GiveRewards){
                // The clock stands while the video is offered, as from the reward button.
                timeElapsed=chronometer.getBase() - SystemClock.elapsedRealtime();
                chronometer.stop();
                displayRewardVideoDialog("உங்களிடம் போதுமான நாணயங்கள் இல்லை. " +
                        "ஒரு வார்த்தைக்கான குறிப்பைப் பெற உங்களுக்கு 10 நாணயங்கள் தேவை. ");
            }
            else {
                displayDialog("உங்களிடம் போதுமான நாணயங்கள் இல்லை. " +
                        "ஒரு வார்த்தைக்கான குறிப்பைப் பெற உங்களுக்கு 10 நாணயங்கள் தேவை.");
            }

        }
        else {
            // Finds the hint whose word equals the label's text, marks that grid cell and charges
            // 10 coins; the new total is only shown here and is saved on the win screen or after a
            // video reward.
            for(int i=0;i<8;i++){
                if(hints[i].word.equals(textView[position].getText())){
                    TableRow tableRow=(TableRow) tableLayout.getChildAt(hints[i].position.i);
                    TextView textView=(TextView) tableRow.getChildAt(hints[i].position.j);

                    textView.setBackgroundResource(R.drawable.hint_textview_bg);
                    textView.setTextColor(Color.WHITE);

                    hintGiven[position]=true;
                    totalCoins=totalCoins-10;
                    totalCoins_textView.setText(Integer.toString(totalCoins));
                }
            }
        }

    }

    /**
     * Resets the hinted cell of a found word to white with black, normal text, so it matches the
     * unhinted cells.
     */
    public void RemoveHighlightHints(String keyword){

        for(int i=0;i<8;i++){
            if(hints[i].word.equals(keyword)){
                TableRow tableRow=(TableRow) tableLayout.getChildAt(hints[i].position.i);
                TextView textView=(TextView) tableRow.getChildAt(hints[i].position.j);

                textView.setBackgroundColor(Color.WHITE);
                textView.setTextColor(Color.BLACK);
                textView.setTypeface(null, Typeface.NORMAL);
            }
        }

    }

    /**
     * The table's measured size is read once the window has focus, when layout has run; fixCoords
     * uses width and height as the grid's edges, and both stay 0 until then.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus); // Required call.

        TableLayout pic = findViewById(R.id.table);
        width = pic.getMeasuredWidth();
        height = pic.getMeasuredHeight();
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * Runs at the end of animFadein, after each found word and for the end of the game. With
     * colorCount 8 the first pass awards the time-based coins with the flying label, and the
     * second pass, once fadeOut has set gameOver, shows and saves the win screen.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        if(animation==animFadein)
            wordFound.setVisibility(View.GONE);

        //show the amount of gold earned at the end of the game
        if(colorCount ==8 && !gameOver){
            // timeElapsed now holds the positive elapsed time set when the last word was found;
            // gameCoins also feeds the doubled score bonus when fadeOut ends.
            gameCoins=calcCoins(timeElapsed);
            totalCoins+=gameCoins;
            reward_gold_tv.setVisibility(View.VISIBLE);
            reward_gold_tv.setText(Integer.toString(gameCoins));
            reward_gold_tv.startAnimation(set);
        }

        //win screen
        if(colorCount ==8 && gameOver){
            won.setVisibility(View.VISIBLE);
            CurrentLayout=false;
            gameContainer.setVisibility(View.INVISIBLE);
            CoinsCollected.setText(Integer.toString(totalCoins));
            gameScore_textView.setText(Integer.toString(GameScore));
            // The level score is added to the running total once, and the total is saved through
            // updateScores below.
            TotalScore+=GameScore;
            totalScore.setText(Integer.toString(TotalScore));
            new InfinityDbBackend(mainGameActivity).putCoins(totalCoins);

            //updates the progress
                if(progress<id){
                    new MainDbBackend(mainGameActivity).putProgress(id);
                }

            //updates the highest score
            if(bestScore!=0){
                if(GameScore<=bestScore){
                    won_best.setText(""+bestScore);
                    new MainDbBackend(mainGameActivity).updateScores(id,bestScore,TotalScore);
                }
                else {
                    won_best.setText(""+GameScore);
                    new MainDbBackend(mainGameActivity).updateScores(id,GameScore,TotalScore);
                }
            }
            else {
                won_best.setText(""+GameScore);
                new MainDbBackend(mainGameActivity).updateScores(id,GameScore,TotalScore);

            }

            int nextId=id+1;
            // Unless this is the last level, the next level's status is updated and it is stored
            // through lastPlayed; on the last level the next button is hidden and play again and
            // exit appear instead.
            if(id!=TotalGames){
                nextGameTitle.setText("அடுத்து: "+new MainDbBackend(this).getNextGameTitle(nextId));
                new MainDbBackend(this).updateStatus(nextId);
                new MainDbBackend(this).lastPlayed(nextId);

            }

            else {
                findViewById(R.id.next).setVisibility(View.INVISIBLE);
                play_again.setVisibility(View.VISIBLE);
                exit.setVisibility(View.VISIBLE);
                won_message.setTextSize(19);
                won_message.setGravity(Gravity.CENTER_HORIZONTAL);
                won_message.setText("வாழ்த்துக்கள்! நீங்கள் அனைத்து விளையாட்டுகளையும் விளையாடி விட்டீர்கள்.");
                nextGameTitle.setVisibility(View.INVISIBLE);

            }

            if(volumeON) sounds.play(LevelCompleteID, 1, 1, 0, 0, 1);

            // Even levels are the ones that requested an interstitial in onCreate; if none loaded,
            // showInterstitial does nothing.
            if(id%2==0){
                showInterstitial();
            }
        }
    }

    /**
     * Starts a new instance of this activity, which picks its level from MainDbBackend.getID, then
     * releases this one's sounds and finishes it; on the last level it only shows a message.
     */
    public void nextLevel(View view){
        if(id==TotalGames)
            displayDialog("நீங்கள் அனைத்து விளையாட்டுகளையும் விளையாடி விட்டீர்கள்! எந்த விளையாட்டையும் மீண்டும் விளையாடலாம்.");
        else {
            Intent i = new Intent(this, MainGameActivity.class);
            startActivity(i);
            sounds.release();
            finish();
        }
    }

    public void Resume(View view) {
        if(volumeON) sounds.play(buttonSoundID, 1, 1, 0, 0, 1);
        // timeElapsed holds base minus now from the pause, so adding it to now sets the base back
        // by the time already played. Example: paused at 30 s of play, so timeElapsed is -30000,
        // and resuming sets base to now - 30000.
        chronometer.setBase(SystemClock.elapsedRealtime() + timeElapsed);
        chronometer.start();
        paused.setVisibility(View.INVISIBLE);
        gameContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Toggles sound and saves the choice as 1 or 0; the click sound plays only when turning sound
     * on, after the check that used the old value.
     */
    public void Volume(View v){
        closeDialogForHints();
        closeDialogForReward();
        if(volumeON) {
            volume.setImageResource(R.drawable.mute);
            new MainDbBackend(this).putVolume(0);
            volumeON =false;
        }else{
            sounds.play(buttonSoundID, 1, 1, 0, 0, 1);
            volume.setImageResource(R.drawable.speaker);
            volumeON =true;
            new MainDbBackend(this).putVolume(1);
        }
    }

    void setVolume(){

        if(volumeON )  volume.setImageResource(R.drawable.speaker);
        else volume.setImageResource(R.drawable.mute);

    }

    /**
     * Picks the SoundPool builder on Lollipop and later and the older constructor before it, so
     * sounds is never null afterwards.
     */
    protected void createSoundPool() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            createNewSoundPool();
        } else {
            createOldSoundPool();
        }
    }

    @SuppressWarnings("deprecation")
    protected void createOldSoundPool(){
        // At most five streams play at once, on the music stream, with quality 0.
        sounds = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void createNewSoundPool(){
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        sounds = new SoundPool.Builder()
                .setAudioAttributes(audioAttributes)
                .build();
    }

    /**
     * Binds the hint intro overlay and its buttons; both buttons close any open overlay, and the
     * "don't show again" button also saves its flag, which onCreate reads on the next level.
     */
    void initializeHintDialogVariables(){
        arrow=findViewById(R.id.arrow);
        Glide.with(mainGameActivity).load(R.drawable.arrow).into(arrow);

        dont_show_again=findViewById(R.id.dont_show_again);
        OK=findViewById(R.id.Okay);

        hint_tv=findViewById(R.id.hint_tv);
        hint_dialog=findViewById(R.id.hint_dialog);

        // The Tamil text goes through Html.fromHtml before it is shown.
        hint_tv.setText(Html.fromHtml("கண்டுபிடிக்க முடியாத வார்த்தைக்கு குறிப்பைப் (Hint) பெற " +
                " அதை கிளிக் செய்யவும். அவ்வார்த்தையின் முதல் எழுத்து பலகையில் சிறப்பிக்கப்படும். " +
                "ஒவ்வொரு குறிப்பிற்கும் 10 நாணயங்கள் கழிக்கப்படும்."));

        dont_show_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeDialogForHints();
                closeDialogForReward();
                if(volumeON) sounds.play(buttonSoundID, 1, 1, 0, 0, 1);
                new InfinityDbBackend(mainGameActivity).updateDontShowHint();
            }
        });

        OK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeDialogForHints();
                closeDialogForReward();
                if(volumeON) sounds.play(buttonSoundID, 1, 1, 0, 0, 1);
            }
        });
    }

    /**
     * Same arrangement as the hint intro, for the reward intro overlay and its saved flag.
     */
    void initializeRewardDialogVariables(){

        arrow2=findViewById(R.id.arrow2);
        Glide.with(mainGameActivity).load(R.drawable.arrow).into(arrow2);

        dont_show_again_reward=findViewById(R.id.dont_show_again_reward);
        okReward=findViewById(R.id.Okay_reward);

        reward_tv=findViewById(R.id.reward_tv);
        reward_dialog=findViewById(R.id.reward_dialog);

        reward_tv.setText(Html.fromHtml("வீடியோ விளம்பரங்களைப் பார்ப்பதன் மூலம் அதிக நாணயங்களைப் பெறலாம். அதற்கு  \"நாணயம் பெறுவீர்\" பொத்தானை அழுத்தவும்."));

        dont_show_again_reward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeDialogForHints();
                closeDialogForReward();
                if(volumeON) sounds.play(buttonSoundID, 1, 1, 0, 0, 1);
                new InfinityDbBackend(mainGameActivity).updateDontShowRewardDialog();
            }
        });

        okReward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeDialogForHints();
                closeDialogForReward();
                if(volumeON) sounds.play(buttonSoundID, 1, 1, 0, 0, 1);
            }
        });
    }

    /**
     * The open flag lets the close helpers and the back button hide the overlay only when it is
     * shown.
     */
    void displayDialogForHints() {
        hint_dialog.setVisibility(View.VISIBLE);
        hintOpened=true;
    }

    void displayDialogForReward() {
        reward_dialog.setVisibility(View.VISIBLE);
        rewardOpened=true;
    }

    /**
     * A plain message with one button that only plays the click sound; it does not touch the
     * clock.
     */
    void displayDialog(String message){
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                switch (which){
                    case DialogInterface.BUTTON_POSITIVE:
                        if(volumeON) sounds.play(buttonSoundID, 1, 1, 0, 0, 1);
                        break;
                }
            }

        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message).setPositiveButton("சரி", dialogClickListener).show();
    }

    /**
     * Offers the rewarded video, with an optional message placed before the question. Yes shows
     * the ad if one is loaded, and otherwise reports no connection or a video still loading. No or
     * cancel restart the clock, but only while the game screen is shown.
     */
    void displayRewardVideoDialog(String additionalMessage){
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                switch (which){
                    case DialogInterface.BUTTON_POSITIVE:
                        if(volumeON) sounds.play(buttonSoundID, 1, 1, 0, 0, 1);

                        if(mRewardedAd!=null){

                            // A rewarded ad shows once. Closed before its reward, the clock goes
                            // on and the next video loads.
                            mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    mRewardedAd=null;
                                    if(GiveRewards){
                                        chronometer.setBase(SystemClock.elapsedRealtime() + timeElapsed);
                                        chronometer.start();
                                        loadRewardedVideoAd();
                                    }
                                }
                            });
                            // The reward callback runs onUserRewarded, which also ends
                            // GiveRewards, so the dismiss callback above then skips both the clock
                            // restart and the reload.
                            mRewardedAd.show(mainGameActivity, new OnUserEarnedRewardListener() {
                                @Override
                                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                                    onUserRewarded();
                                }
                            });

                            }
                        else if(!IsInternetOn())
                            displayDialogNoInternetConnection();
                        else
                            displayDialogVideoNotLoaded();
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        if(volumeON) sounds.play(buttonSoundID, 1, 1, 0, 0, 1);
                        // The clock was stopped before this dialog opened, so saying no restarts
                        // it from the stored timeElapsed.
                        if(CurrentLayout){
                            chronometer.setBase(SystemClock.elapsedRealtime() + timeElapsed);
                            chronometer.start();
                        }
                        break;
                }
            }

        };

        DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if(CurrentLayout){
                    chronometer.setBase(SystemClock.elapsedRealtime() + timeElapsed);
                    chronometer.start();
                }
            }
        };

        AlertDialog.Builder builder =new AlertDialog.Builder(this);
        builder.setOnCancelListener(cancelListener);
        builder.setMessage(additionalMessage+"வீடியோ விளம்பரங்களைப் பார்த்து 30 தங்க நாணயங்கள் பெற விருப்பமா?").setPositiveButton("ஆம்", dialogClickListener)
                .setNegativeButton("இல்லை", dialogClickListener).show();
    }

    /**
     * Tells the player the video has not loaded yet; closing it restarts the clock and, while
     * rewards remain, starts a new load if none is held.
     */
    void displayDialogVideoNotLoaded(){
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                switch (which){
                    case DialogInterface.BUTTON_POSITIVE:
                        if(volumeON) sounds.play(buttonSoundID, 1, 1, 0, 0, 1);
                        if(CurrentLayout){
                            chronometer.setBase(SystemClock.elapsedRealtime() + timeElapsed);
                            chronometer.start();
                        }
                        if(GiveRewards){
                            if(mRewardedAd==null)
                                loadRewardedVideoAd();
                        }
                        break;

                }
            }

        };
        DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if(CurrentLayout){
                    chronometer.setBase(SystemClock.elapsedRealtime() + timeElapsed);
                    chronometer.start();
                }
            }
        };

        AlertDialog.Builder builder =new AlertDialog.Builder(this);
        builder.setOnCancelListener(cancelListener);
        builder.setMessage("உங்கள் வீடியோ இன்னும் பதிவிறக்கம் ஆகவில்லை. தயவுசெய்து சிறிது நேரம் காத்திருக்கவும்.").setPositiveButton("சரி", dialogClickListener)
                .show();
    }

    /**
     * Tells the player there is no connection; closing it only restarts the clock while the game
     * screen is shown.
     */
    void displayDialogNoInternetConnection(){
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                switch (which){
                    case DialogInterface.BUTTON_POSITIVE:
                        if(volumeON) sounds.play(buttonSoundID, 1, 1, 0, 0, 1);
                        if(CurrentLayout){
                            chronometer.setBase(SystemClock.elapsedRealtime() + timeElapsed);
                            chronometer.start();
                        }
                        break;

                }
            }

        };
        DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if(CurrentLayout){
                    chronometer.setBase(SystemClock.elapsedRealtime() + timeElapsed);
                    chronometer.start();
                }
            }
        };

        AlertDialog.Builder builder =new AlertDialog.Builder(this);
        builder.setOnCancelListener(cancelListener);
        builder.setMessage("உங்கள் இன்டர்நெட் தொடர்பு இப்பொழுது உபயோகத்தில் இல்லை. தயவுசெய்து சுவிட்ச் ஆன் செய்யவும்.").setPositiveButton("சரி", dialogClickListener)
                .show();
    }

    /**
     * Confirms the reward; OK and cancel both start the flying coin label, so the animation plays
     * however the dialog is closed.
     */
    void displayDialogOnRewarded(){
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                switch (which){
                    case DialogInterface.BUTTON_POSITIVE:
                        if(volumeON) sounds.play(buttonSoundID, 1, 1, 0, 0, 1);
                        initializeAnimation();
                        break;

                }
            }

        };

        DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                initializeAnimation();
            }
        };


        AlertDialog.Builder builder =new AlertDialog.Builder(this);
        builder.setOnCancelListener(cancelListener);
        builder.setMessage("வாழ்த்துக்கள்! நீங்கள் "+gift+" நாணயங்களைப் பெற்றீர்கள்.").setPositiveButton("சரி", dialogClickListener)
                .show();
    }

    /**
     * True when an active network exists and is connected or connecting; with no active network it
     * returns false.
     */
    public boolean IsInternetOn() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) mainGameActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Coins fall with finishing time in seconds, truncated. Examples: 30 s gives (60 · 0.06 = 3.6
     * → 3) + 6 = 9; 90 s gives 6; 120 s gives (30 · 0.06 = 1.8 → 1) + 3 = 4; over 150 s, or a
     * negative time, gives 1.
     */
    int calcCoins (long timeElapsed){
        long gameTimeElapsed=timeElapsed/1000;

        if(gameTimeElapsed>=0 && gameTimeElapsed<=90) {
            return (int)((90-gameTimeElapsed)*0.06f)+6;
        } else if(gameTimeElapsed>90 && gameTimeElapsed<=150) {
            return (int)((150-gameTimeElapsed)*0.06f)+3;
        } else {
            return 1;
        }
    }

    /**
     * The banner is paused and resumed with the activity; it is null until consent allows a banner
     * request.
     */
    @Override
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (mAdView != null) {
            mAdView.resume();
        }
        super.onResume();
    }

    /**
     * Destroys the banner and frees the sound pool when the activity goes away.
     */
    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        sounds.release();
        super.onDestroy();
    }

    /**
     * Shows the interstitial only if its load has finished; a missing or failed ad is skipped.
     */
    private void showInterstitial() {
        if (mInterstitialAd != null) {
            mInterstitialAd.show(this);
        }
    }

    /**
     * Rewarded ads are loaded through the consent check, so the request uses the personalised or
     * non-personalised form that consent allows.
     */
    private void loadRewardedVideoAd() {

        checkForConsent(AdsType.REWARDVIDEO);
    }


    /**
     * Pays out a watched video. It ends further rewards for this level and hides the button, adds
     * gift to the coins and restarts the clock. It saves the scores, the coins and the per-level
     * reward flag, which checkRewardPossibility reads on later visits, then shows the
     * confirmation.
     */
    public void onUserRewarded() {

        GiveRewards=false;
        reward_imageView.setVisibility(View.INVISIBLE);

        watchedVideo=true;
        totalCoins+=gift;
        chronometer.setBase(SystemClock.elapsedRealtime() + timeElapsed);
        chronometer.start();
        // The best score is saved unchanged, with 0 when none exists yet, so only TotalScore and
        // the reward bookkeeping are recorded here.
        if(bestScore==0)
            new MainDbBackend(this).updateScores(id, 0, TotalScore);
        else
            new MainDbBackend(this).updateScores(id, bestScore, TotalScore);
        new InfinityDbBackend(this).putCoins(totalCoins);
        new MainDbBackend(this).updateRewardEarnedInGame(id);
        displayDialogOnRewarded();
    }

    /**
     * A stored value of 1 means the video reward was already earned in this level; any other value
     * allows one reward of 30 coins.
     */
    void checkRewardPossibility(){
            if(rewardsEarnedInGame!=1){
                GiveRewards=true;
                gift=30;
            }

            else {
                GiveRewards=false;
            }

    }

    /**
     * Reuses the end-of-game fly-away set to show gift; its fadeOut listener plays the sounds and
     * refreshes the score and coin labels.
     */
    void initializeAnimation(){
        reward_gold_tv.setVisibility(View.VISIBLE);
        reward_gold_tv.setText(Integer.toString(gift));
        reward_gold_tv.startAnimation(set);
    }

    /**
     * Each back press closes one open intro overlay, hint before reward, and finishes the activity
     * only when neither is open.
     */
    @Override
    public void onBackPressed() {
        if(hintOpened){
            hint_dialog.setVisibility(View.INVISIBLE);
            hintOpened=false;
        }
        else if(rewardOpened){
            reward_dialog.setVisibility(View.INVISIBLE);
            rewardOpened=false;
        }
        else {
            finish();
        }
    }

    void closeDialogForHints(){
        if(hintOpened){
            hint_dialog.setVisibility(View.INVISIBLE);
            hintOpened=false;
        }
    }

    void closeDialogForReward(){
        if(rewardOpened){
            reward_dialog.setVisibility(View.INVISIBLE);
            rewardOpened=false;
        }
    }

    /**
     * Counts letters rather than chars: a char in Unicode category M (a combining mark such as a
     * vowel sign) joins the previous slot, and any other char starts a new letter. Example: six
     * chars with two marks give 4. The first char must not be a mark, since it would join slot -1.
     */
    int wordLength(String keyWord){
        String tamilStack[]=new String[keyWord.length()];

        Pattern regex=Pattern.compile("\\p{M}");

        int i=0;
        int k=0;
        while(i!=keyWord.length()){
            char a=keyWord.charAt(i);

            String b=Character.toString(a);
            Matcher matcher=regex.matcher(b);

            // combining marks belong to the preceding letter
            if(matcher.matches()){
                tamilStack[k-1]=tamilStack[k-1]+b;
                i++;

            }
            else {
                tamilStack[k]=b;
                k++;
                i++;
            }

        }
        return k;
    }

    /**
     * Asks the consent SDK for the current status, then requests the given ad type personalised or
     * non-personalised. An unknown status in or near the EEA opens the consent form first, and a
     * failed update requests no ad.
     */
    public void checkForConsent(AdsType adsType){
        ConsentInformation consentInformation = ConsentInformation.getInstance(getBaseContext());
        String[] publisherIds ={getResources().getString(R.string.publisher_id)};

        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                switch (consentStatus){
                    case PERSONALIZED:
                        showPersonalizedAds(adsType);
                        break;
                    case NON_PERSONALIZED:
                        showNonPersonalizedAds(adsType);
                        break;
                    case UNKNOWN:
                        if (ConsentInformation.getInstance(getBaseContext()).isRequestLocationInEeaOrUnknown())
                            requestConsent(adsType);
                        else
                            showPersonalizedAds(adsType);
                        break;
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {

            }
        });
    }

    /**
     * Builds the consent form with the privacy-policy URL from resources and shows it once it
     * loads. When it closes, ads are requested unless the user chose ad-free, and an unknown
     * status is treated as non-personalised.
     */
    public void requestConsent(AdsType adsType){
        URL privacyUrl=null;
        try{
            privacyUrl=new URL(getResources().getString(R.string.privacy_policy));
        }catch (MalformedURLException e){
            e.printStackTrace();
        }
        form=new ConsentForm.Builder(this,privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        showForm();
                    }

                    @Override
                    public void onConsentFormOpened() {

                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        if(!userPrefersAdFree){
                            switch (consentStatus){
                                case PERSONALIZED:
                                    showPersonalizedAds(adsType);
                                    break;
                                case NON_PERSONALIZED:
                                    showNonPersonalizedAds(adsType);
                                    break;
                                case UNKNOWN:
                                    showNonPersonalizedAds(adsType);
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {

                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();

        form.load();
    }

    /**
     * Requests one ad type without extras. The loaded interstitial or rewarded ad is kept in its
     * field for later showing, and a failed load clears the field.
     */
    private void showPersonalizedAds(AdsType adsType) {
        if(adsType==AdsType.BANNER_ADS){
            mAdView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } else if(adsType==AdsType.INTERSTITIAL){
            InterstitialAd.load(mainGameActivity, getString(R.string.interstitial_ad),
                    new AdRequest.Builder().build(), new InterstitialAdLoadCallback(){

                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                            mInterstitialAd = interstitialAd;
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            mInterstitialAd = null;
                        }
                    });

        } else if(adsType==AdsType.REWARDVIDEO){
            RewardedAd.load(mainGameActivity, getString(R.string.reward_video),
                    new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
                        @Override
                        public void onAdLoaded(RewardedAd rewardedAd) {
                            mRewardedAd = rewardedAd;

                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            mRewardedAd=null;
                            if(CurrentLayout){
                                chronometer.setBase(SystemClock.elapsedRealtime() + timeElapsed);
                                chronometer.start();
                            }
                        }

                    });
        }
    }

    /**
     * Same three requests as the personalised path, each carrying the non-personalised extras
     * bundle for the AdMob adapter.
     */
    private void showNonPersonalizedAds(AdsType adsType) {
        if(adsType==AdsType.BANNER_ADS){
            mAdView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle())
                    .build();

            mAdView.loadAd(adRequest);
        } else if(adsType==AdsType.INTERSTITIAL){
            InterstitialAd.load(mainGameActivity, getString(R.string.interstitial_ad),
                    new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle()).build(),
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                            mInterstitialAd = interstitialAd;
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            mInterstitialAd = null;
                        }
                    });

        } else if(adsType==AdsType.REWARDVIDEO){
            RewardedAd.load(mainGameActivity, getString(R.string.reward_video),
                    new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle()).build(),
                    new RewardedAdLoadCallback() {
                        @Override
                        public void onAdLoaded(RewardedAd rewardedAd) {
                            mRewardedAd = rewardedAd;

                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            mRewardedAd=null;
                            if(CurrentLayout){
                                chronometer.setBase(SystemClock.elapsedRealtime() + timeElapsed);
                                chronometer.start();
                            }
                        }

                    });
        }
    }

    private void showForm() {
        if(form!=null){
            form.show();
        }
    }

    /**
     * The npa=1 extra is the AdMob adapter's flag for requesting non-personalised ads.
     */
    private Bundle getNonPersonalizedAdsBundle(){
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return extras;
    }


    /**
     * Shorter words score more: a 4-letter word scores 14 - 4 = 10, and a 14-letter word would
     * score 0.
     */
    int calcScore(int wordLen){
        return 14-wordLen;
    }

    /**
     * Tells the consent callbacks which ad to request once the consent status is known.
     */
    public enum AdsType{
        BANNER_ADS,
        INTERSTITIAL,
        REWARDVIDEO,
    }


}
