/*
 * Runs one round of a word-search game. onCreate takes the next game number from
 * InfinityDbBackend, has InfinityWordSearch generate a grid with eight words and their hints, and
 * lays the grid out as a TableLayout of TextViews with a DrawView overlay on top. Once layout is
 * done, each cell's screen Rect is stored in cells. The touch listener turns a drag into start and
 * end cell centres, snaps the end to a straight or diagonal line with fixCoords, reads the letters
 * with wordBuild, and checks them with WordIsInTable. When all eight words are found, a chain of
 * animations awards time-based coins and then shows the won screen, which saves the progress.
 * Hints cost 10 coins, a rewarded video can be watched once per game, and every ad load first
 * passes a consent check.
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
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
import java.util.regex.Pattern;

public class InfinityGameActivity extends Activity implements Animation.AnimationListener{

    /**
     * id is the game number, one more than the id stored in InfinityDbBackend. game_id is id
     * modulo 10 and decides which intro dialog appears. GRID_SIZE is the row and column count of
     * the square board, read from resources.
     */
    int id,game_id,GRID_SIZE;
	/**
	 * Letters of the board indexed [row][column], where row i and column j match the TableRow and
	 * child indexes built in onCreate.
	 */
	private String[][] grid_chars;
	/**
	 * Maps each cell wrapper to its absolute screen Rect. It is filled once, after the first
	 * layout pass, and getChildViewAtXY searches it linearly.
	 */
	protected Map<RectView, Rect> cells = new HashMap<>();
	/**
	 * Guard so the global layout listener fills cells only once, even though that listener fires
	 * on every later layout.
	 */
	protected boolean hasCoordinatesPopulated;
    /**
     * Screen position of the DrawView, read on the first touch. A value of -1 means it has not
     * been read yet. Subtracting these offsets from raw screen coordinates gives the overlay-local
     * coordinates held in startX through endY, and adding them back converts the other way.
     */
    private int mXOffset=-1, mYOffset=-1;
    private final int[] mCoords = new int[2];
    /**
     * Lines of the words already found. The list is passed to DrawView on every setPoints call so
     * that earlier lines stay drawn.
     */
    private ArrayList<Line> lines = new ArrayList<>();
    /**
     * Set to false during a move and true on release, and handed to DrawView with each setPoints
     * call.
     */
    boolean colorFlag;
	/**
	 * Start and end cell centres in DrawView coordinates. prevEndX and prevEndY keep the end from
	 * the previous move event; both are reset to 0 on each press, and fixCoords uses them to break
	 * a distance tie.
	 */
	private float startX, startY, endX, endY, prevEndX, prevEndY;
	/**
	 * Letters along the current drag, rebuilt from scratch by wordBuild on every move and release.
	 */
	protected StringBuilder charStack;
	RectView rectView;
	View tempview;
	/**
	 * colorCount is the number of words found (0 to 8) and also the index into color for the next
	 * line. The *ID fields are SoundPool sample ids. gameCoins is this round's time bonus, and
	 * totalCoins is the coin balance. width and height are the measured board size, used as edge
	 * bounds in fixCoords. dontshowhint and dontshowreward are stored flags, where 0 lets the
	 * intro dialog show.
	 */
	int colorCount,GameScore,coinSoundID,buttonSoundID,LevelCompleteID,onRewardSoundID,gameCoins,totalCoins,width,height,dontshowhint,dontshowreward,TotalScore;
	/**
	 * Combines fadeOut with a translation and plays on reward_gold_tv, both for the end-of-round
	 * bonus and for the video reward.
	 */
	AnimationSet set;
	Animation fadeOut;
	/**
	 * Loaded from R.anim.fade_out and played on wordFound after each found word. Its end is
	 * handled by this activity's onAnimationEnd, which drives the end-of-round steps.
	 */
	Animation animFadein;
	/**
	 * words is the list as shown. wordsClone is a copy whose entries WordIsInTable overwrites once
	 * found, so a word cannot score twice. rawWords is an untouched copy, saved when the round is
	 * won.
	 */
	private String[] words, wordsClone;
	private String[] rawWords;
	/**
	 * One hint per word. Each holds the word text and a board row and column, which HighlightHints
	 * uses to mark that cell.
	 */
	InfinityHints[] hints;
	/**
	 * Eight translucent colours (alpha 0x66), one per found word, used in the order the words are
	 * found.
	 */
	int color[]={Color.parseColor("#660066FF"),
		Color.parseColor("#66FFFF00"),
		Color.parseColor("#66F653A6"),
		Color.parseColor("#6600FFFF"),
		Color.parseColor("#66FF7A00"),
		Color.parseColor("#6601A368"),
		Color.parseColor("#66ED0A3F"),
		Color.parseColor("#66ADFF2F")};
	SoundPool sounds;
	ImageView volume,pause_option,arrow,arrow2;
	boolean volumeON;
	/**
	 * Reference to this activity, so anonymous listeners can pass it as a Context.
	 */
	InfinityGameActivity gameActivity;
	Button OK,dont_show_again,dont_show_again_reward,okReward;
	RelativeLayout hint_dialog,reward_dialog;
	TextView hint_tv,nextGameTitle,thisGameTitle,reward_tv,reward_gold_tv;
	private TextView wordDisplay,wordFound;
	/**
	 * True while the matching overlay dialog is visible. onBackPressed and the close helpers check
	 * these before hiding the overlay.
	 */
	boolean hintOpened,rewardOpened;
	TableLayout tableLayout;
	Chronometer chronometer;
	/**
	 * Milliseconds saved when the chronometer stops. Pausing and the video offer save base minus
	 * now, which is the negative of the elapsed time, so setting base to now plus timeElapsed
	 * resumes the clock where it stopped. Finding the last word saves now minus base instead, the
	 * positive time taken, which calcCoins reads.
	 */
	long timeElapsed=0;
	/**
	 * paused and won are overlay screens; gameContainer holds the board and is hidden while either
	 * overlay is shown.
	 */
	RelativeLayout paused,won,gameContainer;
	TextView CoinsCollected,gameScore_textView,totalScore,totalCoins_textView,won_message;
	TextView game_score;
	/**
	 * The eight TextViews of the word list, in the order of words. Entry k sits at row k/2, column
	 * k%2 of table_words.
	 */
	TextView[] textView;
	/**
	 * gameOver turns true after the bonus coin animation, so the next animFadein end shows the won
	 * screen. CurrentLayout turns false once the won screen is up, so closing a dialog no longer
	 * restarts the clock. GiveRewards says whether the video reward is still offered in this game.
	 */
	boolean gameOver,watchedVideo=false,CurrentLayout=true,GiveRewards;
	/**
	 * Selects which ad a consent check goes on to load.
	 */
	public enum AdsType {BANNER_ADS,INTERSTITIAL,REWARDVIDEO};
	RelativeLayout reward_imageView;
	/**
	 * gift is the coin amount for watching the video, set to 30 by checkRewardPossibility.
	 * rewardsEarnedInGame is the stored id of the last game in which the video reward was granted.
	 */
	int gift,rewardsEarnedInGame;
	private AdView mAdView;
	/**
	 * Null until a load succeeds, and reset to null when a load fails or when the rewarded ad is
	 * dismissed.
	 */
	private InterstitialAd mInterstitialAd;
	private RewardedAd mRewardedAd;
	/**
	 * Kept in a field so that showForm can display the form once its load callback fires.
	 */
	private ConsentForm form;
	/**
	 * Per word-list position, whether its hint has been bought; this stops a player paying twice
	 * for the same hint.
	 */
	boolean[] hintGiven=new boolean[8];


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // The grid size must be known before the puzzle and the table rows are built below.
        GRID_SIZE =getResources().getInteger(R.integer.grid_size);
		gameActivity=this;
		// Each round plays the game after the last saved one; for example, stored id 14 gives id
		// 15 and game_id 5.
		id=new InfinityDbBackend(gameActivity).getID()+1;
		game_id=id%10;
		rewardsEarnedInGame=new InfinityDbBackend(gameActivity).getRewardEarnedInGame();
        InfinityWordSearch game = new InfinityWordSearch(this,id);
		game.generatePuzzle();
		grid_chars = game.getGrid();
		words= game.getWords();
		// Both copies are taken before any word is found, so rawWords stays complete while
		// wordsClone gets marked.
		rawWords=words.clone();
		wordsClone= words.clone();
		hints= game.getHints();
		// The full-screen flag is set before setContentView, so the layout is inflated into a
		// window without the status bar.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
		        WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.infinity_game_activity);

		// Must run before the reward button's visibility is set just below, because it decides
		// GiveRewards.
		checkRewardPossibility();
		reward_imageView=findViewById(R.id.reward_image);
		// The completion callback is empty; ad loads start later, from checkForConsent.
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
			}
		});

		if(GiveRewards) {
			reward_imageView.setVisibility(View.VISIBLE);
			reward_imageView.setClickable(true);
			// Preloads the video so it is ready when the player accepts the offer.
			loadRewardedVideoAd();
		}
		else
			reward_imageView.setVisibility(View.INVISIBLE);

		colorCount=0;
		volume=findViewById(R.id.volume);
		// The stored volume setting; setVolume only picks the matching icon.
		volumeON=new MainDbBackend(gameActivity).getVolume();
		setVolume();
		wordDisplay=findViewById(R.id.WordDisplay);
		GameScore=0;
		game_score=findViewById(R.id.game_score);
		game_score.setText(Integer.toString(GameScore));
		paused=findViewById(R.id.paused);
		pause_option=findViewById(R.id.pause_option);
		won=findViewById(R.id.won);
		won_message=findViewById(R.id.won_message1);
		totalCoins_textView=findViewById(R.id.score_textView);
		reward_gold_tv=findViewById(R.id.reward_gold_tv);
		totalCoins=new InfinityDbBackend(gameActivity).getCoins();
		totalCoins_textView.setText(Integer.toString(totalCoins));
		CoinsCollected=findViewById(R.id.won_score_textView2);
		gameScore_textView=findViewById(R.id.won_game_score_textView);
		totalScore=findViewById(R.id.won_total_score_textView);
		TotalScore=new InfinityDbBackend(gameActivity).getScore();
		dontshowhint=new InfinityDbBackend(gameActivity).getDontShowHint();
		dontshowreward=new InfinityDbBackend(gameActivity).getDontShowRewardDialog();
		nextGameTitle=findViewById(R.id.nextGame_title);
		thisGameTitle=findViewById(R.id.Category_name);
		thisGameTitle.setText("விளையாட்டு - "+ id);
		chronometer=findViewById(R.id.chronometer1);
		gameContainer=findViewById(R.id.game_container);
		wordFound=findViewById(R.id.WordFound);
		// The activity itself is the listener, so this animation's end is handled in
		// onAnimationEnd.
		animFadein = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);
		animFadein.setAnimationListener(gameActivity);
		// The clock runs from board creation. Pausing and the video offer stop it, and the
		// dialogs' close handlers restart it from timeElapsed.
		chronometer.start();
		initializeHintDialogVariables();
		initializeRewardDialogVariables();

		// Tapping the background hides any open intro overlay; most other handlers close both
		// overlays first in the same way.
		RelativeLayout main = findViewById(R.id.activity_game);
		main.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				closeDialogForHints();
				closeDialogForReward();
			}
		});

		// The non-short-circuit & evaluates both sides but gives the same result as &&. For
		// example, game 14 has game_id 4, so the hint dialog shows unless it was dismissed for
		// good, and game 15 shows the reward dialog only if the video is still offered.
		boolean showHintDialog=game_id==4&dontshowhint==0;
		boolean showRewardDialog=GiveRewards & game_id == 5 & dontshowreward == 0;
		if(showHintDialog)
			displayDialogForHints();
		if(showRewardDialog)
            displayDialogForReward();

		// The pool must exist before loading, and each load returns the sample id that later play
		// calls use.
		createSoundPool();
		coinSoundID = sounds.load(this, R.raw.coin, 1);
		onRewardSoundID = sounds.load(this, R.raw.on_reward, 1);
		LevelCompleteID = sounds.load(this, R.raw.level_complete, 1);
		buttonSoundID = sounds.load(this, R.raw.button_click, 1);
		
		FrameLayout TableContainer = findViewById(R.id.table_container);
		// Added as the last child of table_container, so within that FrameLayout it draws over the
		// earlier children and receives touches.
		drawView = new DrawView(this);

		drawView.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));

		TableContainer.addView(drawView);

		tableLayout = findViewById(R.id.table);
		// Zero height with weight 1 gives each row an equal share of the table height. The row
		// params do the same for cell widths, making the cells a uniform grid.
		TableLayout.LayoutParams mTableLayoutLayoutParam = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,
				0, 1.0f);
		TableRow.LayoutParams mTableRowLayoutParam = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1.0f);

		// Builds GRID_SIZE rows of GRID_SIZE cells, so table row i, child j shows
		// grid_chars[i][j]. HighlightHints and RemoveHighlightHints rely on this mapping.
		for (int i = 0; i < GRID_SIZE; i++) {
			TableRow tableRow = new TableRow(this);
			tableRow.setLayoutParams(mTableLayoutLayoutParam);

			for (int j = 0; j < GRID_SIZE; j++) {
				TextView textView = new TextView(this);
				textView
						.setTextSize(15);
				textView.setTextColor(Color.BLACK);
				textView.setGravity(Gravity.CENTER);
				textView.setText(grid_chars[i][j]);
				textView.setLayoutParams(mTableRowLayoutParam);

				tableRow.addView(textView);
			}

			tableLayout.addView(tableRow);
		}

        TableLayout word_table=findViewById(R.id.table_words);
        word_table.setPadding(0, 10, 0, 12);
		
		// The word list is laid out as 4 rows of 2; k counts words and stops at 8.
		textView =new TextView[8];

			for (int i = 0,k=0; i < 4; i++) {
				TableRow tableRow = new TableRow(this);
				tableRow.setLayoutParams(mTableLayoutLayoutParam);

				for (int j = 0; j < 2; j++) {
					if(k==8)
						break;
					textView[k] = new TextView(this);
					textView[k]
							.setTextSize(14);
					textView[k].setTextColor(Color.WHITE);
					textView[k].setLayoutParams(mTableRowLayoutParam);
					textView[k].setText(words[k]);
					textView[k].setPadding(20, 5, 0, 8);
					tableRow.addView(textView[k]);
					k++;
				}

                word_table.addView(tableRow);
			}
		
		// Tapping a word buys a hint for that position. A found word's TextView is made
		// unclickable, so it can no longer be tapped.
		textView[0].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				HighlightHints(0);

			}
		});
		textView[1].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				HighlightHints(1);

			}
		});
		textView[2].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				HighlightHints(2);

			}
		});
		textView[3].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				HighlightHints(3);

			}
		});
		textView[4].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				HighlightHints(4);

			}
		});
		textView[5].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				HighlightHints(5);

			}
		});
		textView[6].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				HighlightHints(6);

			}
		});
		textView[7].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				HighlightHints(7);

			}
		});

		final TableLayout table = findViewById(R.id.table);
		// Cell positions exist only after layout, so the rects are captured in the first global
		// layout callback. Until then, cells is empty and any touch finds no cell.
		table.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				if (!hasCoordinatesPopulated) {
					for (int i = 0; i < GRID_SIZE; i++) {
						TableRow rowL = (TableRow) table.getChildAt(i);

						for (int j = 0; j < GRID_SIZE; j++) {
							View cellItem = rowL.getChildAt(j);
							Rect cellR = getRawCoordinatesRect(cellItem);

							// RectView pairs the cell view and its rect with its row i and column
							// j.
							RectView mRect = new RectView(cellItem, cellR, i,j);
							cells.put(mRect, cellR);
						} //for col children

					} //for row children

					hasCoordinatesPopulated = true;
				} //if

			}

			// Builds the rect in screen coordinates, the same space as event.getRawX and getRawY
			// in the touch listener.
			private Rect getRawCoordinatesRect(View view) {
				int[] coords = new int[2];
				view.getLocationOnScreen(coords);

				Rect rect = new Rect();
				rect.left = coords[0];
				rect.top = coords[1];
				rect.right = rect.left + view.getWidth();
				rect.bottom = rect.top + view.getHeight();

				return rect;
			}

		});

		// A banner loads in every game. The interstitial loads only when id is even, matching the
		// check in onAnimationEnd that shows it.
		checkForConsent(AdsType.BANNER_ADS);
		if(id%2==0)
			checkForConsent(AdsType.INTERSTITIAL);

		reward_imageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				closeDialogForHints();
				closeDialogForReward();
				if (volumeON)
					sounds.play(buttonSoundID, 1, 1, 0, 0, 1);
				// The video offer is not made once all eight words are found.
				if (colorCount != 8) {
					timeElapsed = chronometer.getBase() - SystemClock
							.elapsedRealtime();
					chronometer.stop();
					displayRewardVideoDialog("");
				}
			}
		});

		pause_option.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
					closeDialogForHints();
					closeDialogForReward();
				if(volumeON)
					sounds.play(buttonSoundID, 1, 1, 0, 0, 1);
                // Pausing works only while words remain; Resume restores the clock from the saved
                // timeElapsed.
                if (colorCount < 8) {
                    paused.setVisibility(View.VISIBLE);
                    gameContainer.setVisibility(View.INVISIBLE);
                    timeElapsed = chronometer.getBase() - SystemClock
                            .elapsedRealtime();
                    chronometer.stop();
                }
			}
		});
		
	drawView.setOnTouchListener(new OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					closeDialogForHints();
					closeDialogForReward();


					// Once all eight words are found, touches are no longer consumed, so dragging
					// stops drawing.
					if(colorCount==8)
						return false;
					// The overlay's screen offset is read on the first touch, when layout is
					// certainly complete, and kept for the rest of the round.
					if(mXOffset==-1||mYOffset==-1){
					v.getLocationOnScreen(mCoords);
					mXOffset = mCoords[0];
					mYOffset = mCoords[1];}
					
					switch (event.getAction()) {
					// On press, the start cell centre is recorded and its letter shown. If the
					// press misses every cell, startX and startY keep their previous values.
					case MotionEvent.ACTION_DOWN:
						tempview=null;
						rectView=null;
						startRawX = event.getRawX();
						startRawY = event.getRawY();
						prevEndX=0;
						prevEndY=0;
						rectView = getChildViewAtXY (startRawX, startRawY);
						if (rectView != null) {
							tempview=rectView.view;
							// Centre of the cell in overlay coordinates: screen left plus half the
							// width, minus the overlay's screen x. For example, left 100, width 40
							// and overlay x 20 give 100 + 20 - 20 = 100.
							startX=(rectView.rect.left+(tempview.getWidth()/2)-mXOffset);
							startY=(rectView.rect.top+(tempview.getHeight()/2)-mYOffset);
							wordDisplay.setVisibility(View.VISIBLE);
							wordDisplay.setText(SingleChar(startX, startY));
						}
						break;
						
					// On release, the end is snapped to a line, the letters along it are read, and
					// the result is tested against the word list.
					case MotionEvent.ACTION_UP:
						endRawX = event.getRawX();
						endRawY = event.getRawY();
						colorFlag=true;

						// If the release lands outside every cell, endX and endY keep the value
						// from the last move.
						rectView = getChildViewAtXY (endRawX, endRawY);
						if (rectView != null) {
							tempview=rectView.view;
							endX=(rectView.rect.left+(tempview.getWidth()/2)-mXOffset);
							endY=(rectView.rect.top+(tempview.getHeight()/2)-mYOffset);
						}

						// fixCoords writes the endX and endY fields. wordBuild's arguments are
						// read after that, so it receives the snapped end.
						fixCoords(startX, startY, endX, endY);
						wordBuild(startX, startY, endX, endY);
					String stack=charStack.toString();
					// A match also marks the word as used in wordsClone, so dragging the same word
					// again returns null.
					TextView TextViewFound=WordIsInTable(stack);
					if(TextViewFound!=null){
						wordDisplay.setText(stack);
						drawView.setPoints(startX, startY, endX, endY,color[colorCount],lines,colorFlag);
						wordFound.setVisibility(View.VISIBLE);
						wordFound.setText(stack);
						wordFound.startAnimation(animFadein);
						// The word's value is 14 minus its letter count, counted by wordLength;
						// for example, a 5-letter word adds 9.
						GameScore+=calcScore(wordLength(stack));
						game_score.setText(Integer.toString(GameScore));

							if (volumeON)
								sounds.play(coinSoundID, 0.4f, 0.4f, 0, 0, 1);
							
							lines.add(new Line(startX, startY, endX, endY,color[colorCount]));
							if(colorCount<=7)
								colorCount++;
							// With the last word found, the clock stops and the positive elapsed
							// time is saved. The coin bonus follows when this word's wordFound
							// animation ends.
							if(colorCount==8){
								chronometer.stop();
								timeElapsed =SystemClock.elapsedRealtime() - chronometer.getBase();
							}
								
								TextViewFound.setTextColor(Color.rgb(210, 210, 210));
								TextViewFound.setTypeface(null, Typeface.ITALIC);
								TextViewFound.setClickable(false);
								// Resets the look of the board cell at this word's hint position.
								RemoveHighlightHints(stack);
								
					}else{
						// On a miss, the drawn line collapses to a point at the start cell, and
						// only the saved lines remain.
						wordDisplay.setVisibility(View.INVISIBLE);
						drawView.setPoints(startX, startY, startX, startY,color[colorCount],lines,colorFlag);
					}
						
						break;
						
					// During a move, the end is snapped and the letters read as on release, so the
					// word shows live. The snapped end is kept as the previous end for fixCoords'
					// tie rule.
					case MotionEvent.ACTION_MOVE:
						endRawX = event.getRawX();
						endRawY = event.getRawY();
						colorFlag=false;

						rectView = getChildViewAtXY(endRawX, endRawY);
						if (rectView != null) {
							tempview = rectView.view;
							endX = (rectView.rect.left + (tempview.getWidth() / 2) - mXOffset);
							endY = (rectView.rect.top + (tempview.getHeight() / 2) - mYOffset);
						}

						fixCoords(startX, startY, endX, endY);
						wordBuild(startX, startY, endX, endY);
						wordDisplay.setText(charStack.toString());
						drawView.setPoints(startX, startY, endX, endY,color[colorCount],lines,colorFlag);
						prevEndX=endX;
						prevEndY=endY;
						break;
					}
					return true;
				}
			});

		// The bonus animation fades the coin label while moving it from (120, 260) to (10, 10)
		// over one second.
		set = new AnimationSet(true);
		fadeOut = new AlphaAnimation(1.0f, 0.0f);
		fadeOut.setInterpolator(new AccelerateInterpolator());
		TranslateAnimation down = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 120,
				TranslateAnimation.ABSOLUTE, 10,
				TranslateAnimation.ABSOLUTE, 260,
				TranslateAnimation.ABSOLUTE,10);
		set.addAnimation(fadeOut);
		set.addAnimation(down);
		set.setDuration(1000);
		// This listener sits on fadeOut inside set. It plays the reward sound at the start and
		// credits the bonus at the end.
		fadeOut.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				if (volumeON)
					sounds.play(onRewardSoundID, 1, 1, 0, 0, 2);
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Adds twice the round's bonus coins to the score. gameCoins is still 0 until the
				// round ends, so the video reward animation adds nothing to the score.
				GameScore+=gameCoins*2;
				game_score.setText(Integer.toString(GameScore));
				// totalCoins was already raised by onAnimationEnd or onUserRewarded; this line
				// only shows the new balance.
				totalCoins_textView.setText(Integer.toString(totalCoins));
				reward_gold_tv.setVisibility(View.INVISIBLE);
				if (volumeON)
					sounds.play(coinSoundID, 0.4f, 0.4f, 0, 0, 1);
				// After the last word, a blank wordFound fade runs again. Because gameOver is now
				// true, its end shows the won screen.
				if(colorCount==8) {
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
	 * Scans every cell and returns the first whose screen rect contains the point, or null.
	 * Coordinates are truncated to int, and Rect.contains excludes the right and bottom edges.
	 */
	public RectView getChildViewAtXY(float mx, float my) {
		int x = (int)mx, y = (int)my;
		for(Map.Entry<RectView, Rect> entry : cells.entrySet()) {
			RectView mRectView = entry.getKey();
			Rect mRect = entry.getValue();
			if(mRect.contains(x, y)) {
				return mRectView;
			}
		}
		return null;
    }
	/**
	 * Length along a line at angle Theta, where x changes by sin and y by cos of Theta; 0 degrees
	 * points down the screen and 90 points right. For example, a run of 60 at 135 degrees gives 60
	 * / 0.7071, rounded to 85.
	 */
	public double calcLength(float startX, float endX, double Theta){
		return Math.round((endX-startX)/Math.sin(Math.toRadians(Theta)));
	}
	/**
	 * Y reached after moving distance along Theta, rounded. For example, from startY 200, moving
	 * 85 at 135 degrees gives 200 - 60.1, which rounds to 140.
	 */
	public float calcEndY(float startY, double distance, double Theta){
		return Math.round(startY+distance*Math.cos(Math.toRadians(Theta)));
	}
	/**
	 * Euclidean distance rounded to an int; for example, points 3 apart in x and 4 apart in y give
	 * 5.
	 */
	public int calcDistance(double ex,double ey,double hx,double hy){	
		ex=(ex-hx)*(ex-hx);
		ey=(ey-hy)*(ey-hy);
		double value=ex+ey;
		value=Math.sqrt(value);
		value=Math.round(value);
		return (int)value;
	}
	// Snaps the drag end point onto the nearest diagonal or straight line from the start cell
	public void fixCoords(float startX, float startY, float endX, float endY){

		// north-east
		if(startX < endX && startY > endY){
			// Screen y grows downward, so north-east means endY < startY and a negative slope. A
			// slope above -1 is a shallow drag, compared against the row. A slope below -1 is
			// steep, compared against the column. Exactly -1, or any drag along a row or column,
			// matches no branch and keeps the raw end.
			float step = endY - startY;
			float run = endX - startX;
			double slope = step/run;
			if (slope > -1) {
				
				// For a shallow drag, the diagonal candidate keeps endX and takes the y reached at
				// 135 degrees. For example, start (100, 200) and end (160, 180) give lookup 85 and
				// a candidate at (160, 140).
				double lookup=calcLength(startX, endX, 135.0);
				
				float futureEndY = calcEndY(startY, lookup, 135.0);
				float futureEndX=endX;
				// If the candidate lies above the board, it steps back 30 pixels at a time along
				// the diagonal until a point lands on a cell, then moves to that cell's centre.
				// The loop ends only when a cell is hit.
				if(futureEndY < 0){
					RectView rect;
					do{
						lookup=lookup-30;
						futureEndX= (float)(startX+(lookup* Math.sin(Math.toRadians(135))));
						futureEndY=  (float)(startY+(lookup* Math.cos(Math.toRadians(135))));
						rect = getChildViewAtXY (futureEndX+mXOffset, futureEndY+mYOffset);
						if(rect!=null){
							futureEndX=(rect.rect.left+(rect.view.getWidth()/2)-mXOffset);
							futureEndY=(rect.rect.top+(rect.view.getHeight()/2)-mYOffset);
						}
					}while(rect == null);
				}
				// Keeps whichever is nearer the finger: the diagonal candidate or the point on the
				// start row. In the example, the candidate is 40 away and (160, 200) is 20 away,
				// so the end snaps to the row at (160, 200).
				if(calcDistance(futureEndX, futureEndY, endX, endY)<calcDistance(endX, endY, endX, startY)){
					this.endY=futureEndY;
					this.endX=futureEndX;
				}else if(calcDistance(futureEndX, futureEndY, endX, endY)>calcDistance(endX, endY, endX, startY)){
					this.endY=startY;
					this.endX=endX;
				}else{
					if(prevEndX==0||prevEndY==0){
					this.endY=startY;
					this.endX=endX;
					}else{
						this.endX=prevEndX;
						this.endY=prevEndY;
					}
				}
			}else if (slope < -1) {
				// For a steep drag, the length comes from the vertical step. For example, start
				// (100, 200) and end (120, 140) give step -60 and lookup 85, so the candidate is
				// (160, 140). That is 40 from the finger, while the column point (100, 140) is 20
				// away, so the end snaps to the column.
				double lookup=step/Math.cos(Math.toRadians(135.0));lookup=Math.round(lookup);
				float futureEndX=Math.round(startX+(lookup*Math.sin(Math.toRadians(135))));
				float futureEndY=endY;
				// Beyond the measured board width, the same 30-pixel walk back along the diagonal
				// finds the last cell on the board.
				if(futureEndX > width){
					RectView rect;
					do{
						lookup=lookup-30;
						futureEndX= (float)(startX+(lookup* Math.sin(Math.toRadians(135))));
						futureEndY=  (float)(startY+(lookup* Math.cos(Math.toRadians(135))));
						rect = getChildViewAtXY (futureEndX+mXOffset, futureEndY+mYOffset);
						if(rect!=null){
							futureEndX=(rect.rect.left+(rect.view.getWidth()/2)-mXOffset);
							futureEndY=(rect.rect.top+(rect.view.getHeight()/2)-mYOffset);
						}
					}while(rect == null);
				}	
				if(calcDistance(futureEndX, futureEndY, endX, endY)<calcDistance(endX, endY, startX, endY)){
					this.endX=futureEndX;
					this.endY=futureEndY;
				}else if(calcDistance(futureEndX, futureEndY, endX, endY)>calcDistance(endX, endY, startX, endY)){
					this.endX=startX;
					this.endY=endY;
				}else{
					if(prevEndX==0||prevEndY==0){
						this.endX=startX;
						this.endY=endY;
					}else{
						this.endX=prevEndX;
						this.endY=prevEndY;
					}
				}
			}
		}

		// north-west
		if(startX > endX && startY > endY){
			// North-west: step and run are both negative, so the slope is positive. Below 1 is
			// shallow and compared with the row; above 1 is steep and compared with the column.
			// Both use the 225-degree diagonal, where sin and cos are both negative.
			float step = endY - startY;
			float run = endX - startX;
			double slope = step/run;
			if (slope < 1) {
				
				double lookup=calcLength(startX, endX, 225);
				
				float futureEndY = calcEndY(startY, lookup, 225.0);
				float futureEndX=endX;
				// A candidate above the top edge is walked back toward the start until it lies on
				// a cell.
				if(futureEndY < 0){
					RectView rect;
					do{
						lookup=lookup-30;
						futureEndX= (float)(startX+(lookup* Math.sin(Math.toRadians(225))));
						futureEndY=  (float)(startY+(lookup* Math.cos(Math.toRadians(225))));
						rect = getChildViewAtXY (futureEndX+mXOffset, futureEndY+mYOffset);
						if(rect!=null){
							futureEndX=(rect.rect.left+(rect.view.getWidth()/2)-mXOffset);
							futureEndY=(rect.rect.top+(rect.view.getHeight()/2)-mYOffset);
						}
					}while(rect == null);
				}
				if(calcDistance(futureEndX, futureEndY, endX, endY)<calcDistance(endX, endY, endX, startY)){
					this.endX=futureEndX;
					this.endY=futureEndY;
				}else if(calcDistance(futureEndX, futureEndY, endX, endY)>calcDistance(endX, endY, endX, startY)){
					this.endX=endX;
					this.endY=startY;
				}else{
					if(prevEndX==0||prevEndY==0){
					this.endX=endX;
					this.endY=startY;
					}else{
						this.endX=prevEndX;
						this.endY=prevEndY;
					}
				}
			}else if (slope > 1) {
				double lookup=step/Math.cos(Math.toRadians(225.0));lookup=Math.round(lookup);
				float futureEndX=Math.round(startX+(lookup*Math.sin(Math.toRadians(225))));
				float futureEndY=endY;
				// A candidate left of the board is walked back toward the start until it lies on a
				// cell.
				if(futureEndX < 0){
					RectView rect;
					do{
						lookup=lookup-30;
						futureEndX= (float)(startX+(lookup* Math.sin(Math.toRadians(225))));
						futureEndY=  (float)(startY+(lookup* Math.cos(Math.toRadians(225))));
						rect = getChildViewAtXY (futureEndX+mXOffset, futureEndY+mYOffset);
						if(rect!=null){
							futureEndX=(rect.rect.left+(rect.view.getWidth()/2)-mXOffset);
							futureEndY=(rect.rect.top+(rect.view.getHeight()/2)-mYOffset);
						}
					}while(rect == null);
				}
				if(calcDistance(futureEndX, futureEndY, endX, endY)<calcDistance(endX, endY, startX, endY)){
					this.endX=futureEndX;
					this.endY=futureEndY;
				}else if(calcDistance(futureEndX, futureEndY, endX, endY)>calcDistance(endX, endY, startX, endY)){
					this.endX=startX;
					this.endY=endY;
				}else{
					if(prevEndX==0||prevEndY==0){
					this.endX=startX;
					this.endY=endY;
					}else{
						this.endX=prevEndX;
						this.endY=prevEndY;
					}
				}
			}
		}
		
		//south-west
		if(startX > endX && startY < endY){
			// South-west: run is negative and step positive, so the slope is negative. The
			// diagonal is 315 degrees, with x shrinking and y growing.
			float step = endY - startY;
			float run = endX - startX;
			double slope = step/run;
			if (slope > -1) {
			
				double lookup=calcLength(startX, endX, 315);
				
				float futureEndY = calcEndY(startY, lookup, 315.0);
				float futureEndX=endX;
				// A candidate below the measured board height is walked back toward the start
				// until it lies on a cell.
				if(futureEndY > height){
					RectView rect;
					do{
						lookup=lookup-30;
						futureEndX= (float)(startX+(lookup* Math.sin(Math.toRadians(315))));
						futureEndY=  (float)(startY+(lookup* Math.cos(Math.toRadians(315))));
						rect = getChildViewAtXY (futureEndX+mXOffset, futureEndY+mYOffset);
						if(rect!=null){
							futureEndX=(rect.rect.left+(rect.view.getWidth()/2)-mXOffset);
							futureEndY=(rect.rect.top+(rect.view.getHeight()/2)-mYOffset);
						}
					}while(rect == null);
				}
				if(calcDistance(futureEndX, futureEndY, endX, endY)<calcDistance(endX, endY, endX, startY)){
					this.endY=futureEndY;
					this.endX=futureEndX;
				}else if(calcDistance(futureEndX, futureEndY, endX, endY)>calcDistance(endX, endY, endX, startY)){
					this.endY=startY;
					this.endX=endX;
				}else{
					if(prevEndX==0||prevEndY==0){
					this.endY=startY;
					this.endX=endX;
					}else{
						this.endX=prevEndX;
						this.endY=prevEndY;
					}
				}
				
			}else if (slope < -1) {
				double lookup=step/Math.cos(Math.toRadians(315.0));lookup=Math.round(lookup);
				float futureEndX=Math.round(startX+(lookup*Math.sin(Math.toRadians(315))));
				float futureEndY=endY;
				// A candidate left of the board is walked back toward the start until it lies on a
				// cell.
				if(futureEndX <0 ){
					RectView rect;
					do{
						lookup=lookup-30;
						futureEndX= (float)(startX+(lookup* Math.sin(Math.toRadians(315))));
						futureEndY=  (float)(startY+(lookup* Math.cos(Math.toRadians(315))));
						rect = getChildViewAtXY (futureEndX+mXOffset, futureEndY+mYOffset);
						if(rect!=null){
							futureEndX=(rect.rect.left+(rect.view.getWidth()/2)-mXOffset);
							futureEndY=(rect.rect.top+(rect.view.getHeight()/2)-mYOffset);
						}
					}while(rect == null);
				}
				if(calcDistance(futureEndX, futureEndY, endX, endY)<calcDistance(endX, endY, startX, endY)){
					this.endX=futureEndX;
					this.endY=futureEndY;
				}else if(calcDistance(futureEndX, futureEndY, endX, endY)>calcDistance(endX, endY, startX, endY)){
					this.endX=startX;
					this.endY=endY;
				}else{
					if(prevEndX==0||prevEndY==0){
					this.endX=startX;
					this.endY=endY;
					}else{
						this.endX=prevEndX;
						this.endY=prevEndY;
					}
				}
			}
		}

		//south-east
		if(startX < endX && startY < endY){
			// South-east: step and run are both positive. The diagonal is 45 degrees, where sin
			// and cos are both positive.
			float step = endY - startY;
			float run = endX - startX;
			double slope = step/run;
			if (slope < 1) {
				double lookup=calcLength(startX, endX, 45.0);
				
				float futureEndY = calcEndY(startY, lookup, 45.0);
				float futureEndX=endX;
				// A candidate below the board height is walked back toward the start until it lies
				// on a cell.
				if(futureEndY > height){
					RectView rect;
					do{
						lookup=lookup-30;
						futureEndX= (float)(startX+(lookup* Math.sin(Math.toRadians(45))));
						futureEndY=  (float)(startY+(lookup* Math.cos(Math.toRadians(45))));
						rect = getChildViewAtXY (futureEndX+mXOffset, futureEndY+mYOffset);
						if(rect!=null){
							futureEndX=(rect.rect.left+(rect.view.getWidth()/2)-mXOffset);
							futureEndY=(rect.rect.top+(rect.view.getHeight()/2)-mYOffset);
						}
					}while(rect == null);
				}
				if(calcDistance(futureEndX, futureEndY, endX, endY)<calcDistance(endX, endY, endX, startY)){
					this.endX=futureEndX;
					this.endY=futureEndY;
				}else if(calcDistance(futureEndX, futureEndY, endX, endY)>calcDistance(endX, endY, endX, startY)){
					this.endX=endX;
					this.endY=startY;
				}else{
					if(prevEndX==0||prevEndY==0){
					this.endX=endX;
					this.endY=startY;
					}else{
						this.endX=prevEndX;
						this.endY=prevEndY;
					}
				}
				
			}else if (slope > 1) {
				double lookup=step/Math.cos(Math.toRadians(45.0));lookup=Math.round(lookup);
				float futureEndX=Math.round(startX+(lookup*Math.sin(Math.toRadians(45))));
				float futureEndY=endY;
				// A candidate beyond the board width is walked back toward the start until it lies
				// on a cell.
				if(futureEndX > width){
					RectView rect;
					do{
						lookup=lookup-30;
						futureEndX= (float)(startX+(lookup* Math.sin(Math.toRadians(45))));
						futureEndY=  (float)(startY+(lookup* Math.cos(Math.toRadians(45))));
						rect = getChildViewAtXY (futureEndX+mXOffset, futureEndY+mYOffset);
						if(rect!=null){
							futureEndX=(rect.rect.left+(rect.view.getWidth()/2)-mXOffset);
							futureEndY=(rect.rect.top+(rect.view.getHeight()/2)-mYOffset);
						}
					}while(rect == null);
				}
				if(calcDistance(futureEndX, futureEndY, endX, endY)<calcDistance(endX, endY, startX, endY)){
					this.endX=futureEndX;
					this.endY=futureEndY;
				}else if(calcDistance(futureEndX, futureEndY, endX, endY)>calcDistance(endX, endY, startX, endY)){
					this.endX=startX;
					this.endY=endY;
				}else{
					if(prevEndX==0||prevEndY==0){
					this.endX=startX;
					this.endY=endY;
					}else{
						this.endX=prevEndX;
						this.endY=prevEndY;
					}
				}
			}
		}
		}	
	public String SingleChar(float startX, float startY) {
		// The point is in overlay coordinates, so the offsets are added back before looking up the
		// cell in screen space.
		RectView cell = getChildViewAtXY(startX+mXOffset, startY+mYOffset);
		return grid_chars[cell.i][cell.j];
	}
	public void wordBuild(float startX, float startY, float endX, float endY) {
		// Both ends are turned back into cells; callers pass snapped cell centres.
		RectView start = getChildViewAtXY(startX+mXOffset, startY+mYOffset);
		RectView end = getChildViewAtXY(endX+mXOffset, endY+mYOffset);
		
		StringBuilder stackSouth = new StringBuilder();
		StringBuilder stackNorth = new StringBuilder();		
		StringBuilder stackWest = new StringBuilder();
		StringBuilder stackEast = new StringBuilder();
		StringBuilder stackNW = new StringBuilder();
		StringBuilder stackNE = new StringBuilder();
		StringBuilder stackSW = new StringBuilder();
		StringBuilder stackSE = new StringBuilder();

		// Straight directions are chosen from cell row and column, and diagonals from pixel
		// centres. Letters are always read from the start toward the end, so a word dragged
		// backwards reads reversed. For example, start row 5 and end row 2 in one column read rows
		// 5, 4, 3, 2.
		if (start.j == end.j){
		if (start.i > end.i){
			int row = start.i;
			int col = start.j;
				for(int i=row; i>=end.i; i--){
					stackNorth.append(grid_chars[i][col]);
				}
		}}

		if (start.j == end.j){
		if (start.i < end.i){
			int row = start.i;
			int col = start.j;
				for(int i=row; i<=end.i; i++){
					stackSouth.append(grid_chars[i][col]);
				}
		}}

		if (start.j < end.j && start.i == end.i){
			int row = start.i;
			int col = start.j;
				for(int i=col; i<=end.j; i++){
					stackEast.append(grid_chars[row][i]);
				}
		}

		if (start.j > end.j && start.i == end.i){
			int row = start.i;
			int col = start.j;
				for(int i=col; i >=end.j; i--){
					stackWest.append(grid_chars[row][i]);
				}
		}

		if (startX < endX && startY > endY){
			
			int row = start.i;
			int col = start.j;
				// The walk stops as soon as either the row or the column passes the end cell. For
				// example, from (4, 1) to (1, 4) it reads (4, 1), (3, 2), (2, 3), (1, 4).
				for(int i=row, j=col; (i>=end.i && j<=end.j); i--, j++){
					
					stackNE.append(grid_chars[i][j]);
				}
		}

		if (startX > endX && startY > endY){
			int row = start.i;
			int col = start.j;
				for(int i=row, j=col; (i>=end.i && j>=end.j); i--, j--){
					stackNW.append(grid_chars[i][j]);
				}
		}

	if (startX > endX && startY < endY){
		int row = start.i;
		int col = start.j;
			for(int i=row, j=col; (i<=end.i && j>=end.j); i++, j--){
				stackSW.append(grid_chars[i][j]);
			}
	}

	if (startX < endX && startY < endY){
		int row = start.i;
		int col = start.j;
			for(int i=row, j=col; (i<=end.i && j<=end.j); i++, j++){
				stackSE.append(grid_chars[i][j]);
			}
	}
		
		// stackSouth itself becomes charStack; the other builders are appended to it in order.
		charStack=stackSouth.append(stackNorth).append(stackWest).append(stackEast).append(stackNW).append(stackNE).append(stackSW).append(stackSE);		
		}
	/**
	 * Compares the text with each of the eight unmarked entries. A match is overwritten with a
	 * marker so it cannot match again, and the TextView is found by position; for example, index 5
	 * is at row 2, column 1 of table_words.
	 */
	public TextView WordIsInTable(String TextToTest) { //lookup for word in table_words
		TableLayout ll = findViewById(R.id.table_words);
		for(int i=0; i<8; i++){
			if (wordsClone[i].equals(TextToTest)) {
				int row=i/2;
				int col=i%2;
				TableRow tr = (TableRow) ll.getChildAt(row);
				TextView tvFound = (TextView) tr.getChildAt(col);
				wordsClone[i]="######";
				return tvFound;
			}
		}
		return null;
	}
	public void HighlightHints(int position) {
		closeDialogForHints();
		closeDialogForReward();
		// Does nothing once all words are found or when this position's hint has already been
		// bought.
		if(colorCount!=8&&!hintGiven[position]){

			// With fewer than 10 coins, the video offer is shown while it is still available;
			// otherwise a plain message appears and the clock keeps running.
			if(totalCoins<10) {
				if(GiveRewards) {
					// The timer stands while the video is offered, as from the reward button.
					timeElapsed = chronometer.getBase() - SystemClock.elapsedRealtime();
					chronometer.stop();
					displayRewardVideoDialog("உங்களிடம் போதுமான நாணயங்கள் இல்லை. ஒரு வார்த்தைக்கான குறிப்பைப் பெற உங்களுக்கு 10 நாணயங்கள் தேவை. ");
				} else
					displayDialog("உங்களிடம் போதுமான நாணயங்கள் இல்லை. ஒரு வார்த்தைக்கான குறிப்பைப் பெற உங்களுக்கு 10 நாணயங்கள் தேவை.");
			}
			else {
				//get position of hint word in array List of hints
				for (int i = 0; i < 8; i++) {
					// The hint is found by matching word text, not by index, then the board cell
					// at the hint's row and column is marked.
					if (hints[i].word.equals(textView[position].getText())) {

						TableRow tablerow = (TableRow) tableLayout.getChildAt(hints[i].position.i);
						TextView textview = (TextView) tablerow.getChildAt(hints[i].position.j);
						textview.setBackgroundResource(R.drawable.hint_textview_bg);
						textview.setTextColor(Color.WHITE);
						hintGiven[position]=true;
						//update coins
						totalCoins -= 10;
						totalCoins_textView.setText(Integer.toString(totalCoins));

					}
				}
			}
		}
	}
	/**
	 * Runs for every found word, setting a white background, black text and normal typeface on the
	 * word's hint cell, whether or not a hint was bought.
	 */
	public void RemoveHighlightHints(String TextToTest) {
			for (int i = 0; i < 8; i++) {
				if(hints[i].word.equals(TextToTest)) {
					TableRow tablerow = (TableRow) tableLayout.getChildAt(hints[i].position.i);
					TextView textview = (TextView) tablerow.getChildAt(hints[i].position.j);
					textview.setBackgroundColor(Color.WHITE);
					textview.setTextColor(Color.BLACK);
					textview.setTypeface(null,Typeface.NORMAL);

				}
			}
		}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The board's measured size gives fixCoords its edge bounds. width and height stay 0 until
		// this method first runs.
		TableLayout board = findViewById(R.id.table);
		width=board.getMeasuredWidth();
		height=board.getMeasuredHeight();
		}

	@Override
	public void onAnimationEnd(Animation animation) {

		if(animation == animFadein)
		wordFound.setVisibility(View.GONE);

		// The end-of-round chain: the last word's animFadein ends here, the bonus is computed and
		// set starts; fadeOut's end then sets gameOver and replays animFadein, whose end reaches
		// the next block.
		if(colorCount==8&&!gameOver){
			// For example, finishing in 30 seconds gives 6 + (int)(60 × 0.06) = 9 coins.
			gameCoins=calcCoins(timeElapsed);
			totalCoins+=gameCoins;
			reward_gold_tv.setVisibility(View.VISIBLE);
			reward_gold_tv.setText(Integer.toString(gameCoins));
			reward_gold_tv.startAnimation(set);
			}

		if(colorCount==8&&gameOver){
			won.setVisibility(View.VISIBLE);
			CurrentLayout=false;
			gameContainer.setVisibility(View.INVISIBLE);
			CoinsCollected.setText(Integer.toString(totalCoins));
			gameScore_textView.setText(Integer.toString(GameScore));
			TotalScore+=GameScore;
			totalScore.setText(Integer.toString(TotalScore));
			// Saving id makes the next round play id + 1. rawWords stores the complete word list,
			// unaffected by the markers in wordsClone.
			new InfinityDbBackend(gameActivity).updateScores(TotalScore, totalCoins);
			new InfinityDbBackend(gameActivity).putID(id);
			new InfinityDbBackend(gameActivity).updateWords(rawWords);
			nextGameTitle.setText("அடுத்து : விளையாட்டு - "+(id+1));
			if (volumeON)
				sounds.play(LevelCompleteID, 1, 1, 0, 0, 1);
			// The interstitial shows only in even games, the same games in which onCreate loads
			// it.
			if(id%2==0)
			showInterstitial();
		}
	}


	public void nextLevel(View v) {
		// Starts a fresh instance of this activity, which reads the saved id and so builds the
		// next game. The sound pool is released before finishing.
		Intent intent=new Intent(this,InfinityGameActivity.class);
		startActivity(intent);
		sounds.release();
		finish();
	}
	
	public void Resume(View v) {
		if(volumeON)
			sounds.play(buttonSoundID, 1, 1, 0, 0, 1);
			// timeElapsed holds minus the elapsed time, so this puts the base in the past; for
			// example, -40000 makes the clock resume at 40 seconds.
			chronometer.setBase(SystemClock.elapsedRealtime() + timeElapsed);
			chronometer.start();
			paused.setVisibility(View.INVISIBLE);
			gameContainer.setVisibility(View.VISIBLE);
		}
	
	/**
	 * Toggles sound and saves the choice. The click sound plays only when turning sound on, before
	 * volumeON becomes true.
	 */
	public void Volume(View v) {
		closeDialogForHints();
		closeDialogForReward();
		if (volumeON){
			volume.setImageResource(R.drawable.mute);
			new MainDbBackend(this).putVolume(0);
			volumeON=false;
		}else{
			sounds.play(buttonSoundID, 1, 1, 0, 0, 1);
			volume.setImageResource(R.drawable.speaker);
			volumeON=true;
			new MainDbBackend(this).putVolume(1);
		}
	}
		
		void setVolume() {
			if (volumeON) {
				volume.setImageResource(R.drawable.speaker);
			} else {
				volume.setImageResource(R.drawable.mute);
			}
		}

		protected void createSoundPool() {
			// SoundPool.Builder exists from API 21. Older devices use the deprecated constructor
			// with up to 5 streams on the music stream.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				createNewSoundPool();
			} else {
				createOldSoundPool();
			}
		}

		@SuppressWarnings("deprecation")
		protected void createOldSoundPool() {
			sounds = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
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

		/**
		 * Wires the first-time hint overlay. "Don't show again" saves a flag that is read as
		 * dontshowhint in later rounds.
		 */
		void initializeHintDialogVariables() {
			arrow= findViewById(R.id.arrow);
			Glide.with(gameActivity)
					.load(R.drawable.arrow)
					.into(arrow);
			dont_show_again= findViewById(R.id.dont_show_again);
			OK=findViewById(R.id.Okay);
			hint_tv=findViewById(R.id.hint_tv);
			hint_dialog=findViewById(R.id.hint_dialog);
			hint_tv.setText(Html.fromHtml("கண்டுபிடிக்க முடியாத வார்த்தைக்கு குறிப்பைப் (Hint) பெற  அதை கிளிக் செய்யவும். அவ்வார்த்தையின் முதல் எழுத்து பலகையில் சிறப்பிக்கப்படும். ஒவ்வொரு குறிப்பிற்கும் 10 நாணயங்கள் கழிக்கப்படும்."));
			dont_show_again.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					closeDialogForHints();
					closeDialogForReward();
					if(volumeON)
						sounds.play(buttonSoundID, 1, 1, 0, 0, 1);
					new InfinityDbBackend(gameActivity).updateDontShowHint();
				}
			});
			OK.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					closeDialogForHints();
					closeDialogForReward();
					if(volumeON)
						sounds.play(buttonSoundID, 1, 1, 0, 0, 1);

				}
			});
		}

	/**
	 * Wires the first-time reward overlay. "Don't show again" saves the flag read as
	 * dontshowreward in later rounds.
	 */
	void initializeRewardDialogVariables() {
		arrow2= findViewById(R.id.arrow2);
		Glide.with(gameActivity)
				.load(R.drawable.arrow)
				.into(arrow2);
		dont_show_again_reward= findViewById(R.id.dont_show_again_reward);
		okReward=findViewById(R.id.Okay_reward);
		reward_tv=findViewById(R.id.reward_tv);
		reward_dialog=findViewById(R.id.reward_dialog);
		reward_tv.setText(Html.fromHtml("வீடியோ விளம்பரங்களைப் பார்ப்பதன் மூலம் அதிக நாணயங்களைப் பெறலாம். அதற்கு  \"நாணயம் பெறுவீர்\" பொத்தானை அழுத்தவும்."));
		dont_show_again_reward.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				closeDialogForHints();
				closeDialogForReward();
				if(volumeON)
					sounds.play(buttonSoundID, 1, 1, 0, 0, 1);
				new InfinityDbBackend(gameActivity).updateDontShowRewardDialog();
			}
		});
		okReward.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeDialogForHints();
				closeDialogForReward();
				if(volumeON)
					sounds.play(buttonSoundID, 1, 1, 0, 0, 1);

			}
		});
	}

		void displayDialogForHints() {
			hint_dialog.setVisibility(View.VISIBLE);
			hintOpened=true;
		}

	void displayDialogForReward() {
		reward_dialog.setVisibility(View.VISIBLE);
		rewardOpened=true;
	}

		/**
		 * A plain message with one button; the clock is not touched.
		 */
		void displayDialog(String message) {
			DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
						case DialogInterface.BUTTON_POSITIVE:
							if (volumeON)
								sounds.play(buttonSoundID, 1, 1, 0, 0, 1);
					}
				}
			};

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(message)
					.setPositiveButton("சரி", dialogClickListener)
					.show();
		}

	/**
	 * Offers the video with an optional prefix before the fixed question. "Yes" plays the loaded
	 * ad; otherwise it explains whether there is no network or the video is still loading. "No"
	 * and cancel restart the clock while the game screen is current.
	 */
	void displayRewardVideoDialog(String message) {
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
					case DialogInterface.BUTTON_NEGATIVE:
						if (volumeON)
							sounds.play(buttonSoundID, 1, 1, 0, 0, 1);
						if (CurrentLayout) {
							chronometer.setBase(SystemClock.elapsedRealtime() + timeElapsed);
							chronometer.start();
						}
						break;

					case DialogInterface.BUTTON_POSITIVE:
						if (volumeON)
							sounds.play(buttonSoundID, 1, 1, 0, 0, 1);
						if(mRewardedAd!=null) {
							// A rewarded ad shows once. Closed before its reward, the timer goes on
							// and the next video loads.
							mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
								@Override
								public void onAdDismissedFullScreenContent() {
									mRewardedAd = null;
									// After a reward, onUserRewarded has already restarted the
									// clock and cleared GiveRewards. This check therefore stops a
									// second restart and any further load.
									if (GiveRewards) {
										chronometer.setBase(SystemClock.elapsedRealtime() + timeElapsed);
										chronometer.start();
										loadRewardedVideoAd();
									}
								}
							});
							mRewardedAd.show(gameActivity, new OnUserEarnedRewardListener() {
								@Override
								public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
									onUserRewarded();
								}
							});
						}else if(!IsInternetOn())
							displayDialogNoInternetConnection();
						else
						displayDialogVideoNotLoaded();
						break;
				}
			}
		};

		DialogInterface.OnCancelListener dialogCancelListener = new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if(CurrentLayout) {
					chronometer.setBase(SystemClock.elapsedRealtime() + timeElapsed);
					chronometer.start();
				}
			}
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setOnCancelListener(dialogCancelListener);
		builder.setMessage(message+"வீடியோ விளம்பரங்களைப் பார்த்து 30 தங்க நாணயங்கள் பெற விருப்பமா?")
				.setPositiveButton("ஆம்", dialogClickListener)
				.setNegativeButton("இல்லை", dialogClickListener)
				.show();
	}

	/**
	 * Confirming restarts the clock and retries the video load if the reward is still offered and
	 * no ad is held.
	 */
	void displayDialogVideoNotLoaded() {
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
					case DialogInterface.BUTTON_POSITIVE:
						if (volumeON)
							sounds.play(buttonSoundID, 1, 1, 0, 0, 1);
						if (CurrentLayout) {
							chronometer.setBase(SystemClock.elapsedRealtime() + timeElapsed);
							chronometer.start();
						}
						if (GiveRewards&&mRewardedAd==null)
							loadRewardedVideoAd();
				}
			}
		};

		DialogInterface.OnCancelListener dialogCancelListener = new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if(CurrentLayout) {
					chronometer.setBase(SystemClock.elapsedRealtime() + timeElapsed);
					chronometer.start();
				}
			}
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setOnCancelListener(dialogCancelListener);
		builder.setMessage("உங்கள் வீடியோ இன்னும் பதிவிறக்கம் ஆகவில்லை. தயவுசெய்து சிறிது நேரம் காத்திருக்கவும்.")
				.setPositiveButton("சரி", dialogClickListener)
				.show();
	}

	/**
	 * Either confirming or cancelling restarts the clock while the game screen is current.
	 */
	void displayDialogNoInternetConnection() {
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
					case DialogInterface.BUTTON_POSITIVE:
						if (volumeON)
							sounds.play(buttonSoundID, 1, 1, 0, 0, 1);
						if (CurrentLayout) {
							chronometer.setBase(SystemClock.elapsedRealtime() + timeElapsed);
							chronometer.start();
						}
						break;
				}
			}
		};
		DialogInterface.OnCancelListener dialogCancelListener = new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if(CurrentLayout) {
					chronometer.setBase(SystemClock.elapsedRealtime() + timeElapsed);
					chronometer.start();
				}
			}
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setOnCancelListener(dialogCancelListener);
		builder.setMessage("உங்கள் இன்டர்நெட் தொடர்பு இப்பொழுது உபயோகத்தில் இல்லை. தயவுசெய்து சுவிட்ச் ஆன் செய்யவும்.")
				.setPositiveButton("சரி", dialogClickListener)
				.show();
	}

	/**
	 * Confirming or cancelling plays the coin animation showing gift. The fadeOut listener then
	 * refreshes the balance.
	 */
	void displayDialogOnRewarded() {
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
					case DialogInterface.BUTTON_POSITIVE:
						if (volumeON)
							sounds.play(buttonSoundID, 1, 1, 0, 0, 1);
						initializeAnimation();
						break;

				}

			}
		};

		DialogInterface.OnCancelListener dialogCancelListener=new DialogInterface.OnCancelListener(){
			@Override
			public void onCancel(DialogInterface dialog) {
				initializeAnimation();
			}
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setOnCancelListener(dialogCancelListener);
		builder.setMessage("வாழ்த்துக்கள்! நீங்கள் "+gift+" நாணயங்களைப் பெற்றீர்கள்.")
				.setPositiveButton("சரி", dialogClickListener)
				.show();
	}

	/**
	 * True when the active network is connected or connecting; false when there is no active
	 * network.
	 */
	public boolean IsInternetOn(){
		ConnectivityManager connectivityManager = (ConnectivityManager) gameActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
	}

	
	/**
	 * Up to 90 seconds gives 6 plus 0.06 per second under 90, truncated; up to 150 seconds gives 3
	 * plus 0.06 per second under 150; anything else, including negative input, gives 1. For
	 * example, 0 s gives 11 and 120 s gives 4.
	 */
	int calcCoins(long timeTaken){
            long time = timeTaken / 1000;
            int coins = 0;
            if (time >= 0 && time <= 90) {
                coins = 6+(int)((90 - time) * 0.06f);
            } else if (time > 90 && time <= 150) {
                coins = 3+(int)((150 - time) * 0.06f);
            } else {
                coins = 1;
            }
            return coins;
		}

	@Override
	public void onPause(){
			// The banner is paused and resumed along with the activity, and destroyed with it.
			if (mAdView != null) {
				mAdView.pause();
			}
			super.onPause();
	}

	@Override
	public void onResume(){
			if (mAdView != null) {
				mAdView.resume();
			}
			super.onResume();
	}
	@Override
	public void onDestroy() {
			if (mAdView != null) {
				mAdView.destroy();
			}
			sounds.release();
			super.onDestroy();
	}

	private void showInterstitial(){

		// Does nothing unless a load has succeeded; a failed load leaves the field null.
		if (mInterstitialAd != null) {
			mInterstitialAd.show(this);
		}
	}

	/**
	 * Every video load goes through the consent check, which picks the request type.
	 */
	private void loadRewardedVideoAd() {
		checkForConsent(AdsType.REWARDVIDEO);
	}

	/**
	 * Called by the rewarded ad on reward. It ends further offers in this game, credits gift,
	 * saves the balance, and stores this id, so checkRewardPossibility denies the video if the
	 * same id is played again.
	 */
	public void onUserRewarded(){
		GiveRewards=false;
		reward_imageView.setVisibility(View.INVISIBLE);
		watchedVideo=true;
		totalCoins+=gift;
		// Restarts the timer that was stopped when the offer was opened from the reward button or a
		// hint.
		chronometer.setBase(SystemClock.elapsedRealtime() + timeElapsed);
		chronometer.start();
		new InfinityDbBackend(this).updateScores(TotalScore, totalCoins);
		new InfinityDbBackend(this).updateRewardEarnedInGame(id);
		displayDialogOnRewarded();
	}

	void checkRewardPossibility(){
				// The video is offered unless the stored rewarded game id equals this game's id.
				if(rewardsEarnedInGame!=id) {
				GiveRewards=true;
				gift=30;
					
				}else
					GiveRewards=false;
		}
		
	/**
	 * Reuses set for the video reward; the fadeOut listener refreshes the shown balance when the
	 * animation ends.
	 */
	void initializeAnimation(){
			reward_gold_tv.setVisibility(View.VISIBLE);
			reward_gold_tv.setText(Integer.toString(gift));
			reward_gold_tv.startAnimation(set);
		}

	@Override
	public void onAnimationStart(Animation animation) {
		}

	@Override
	public void onAnimationRepeat(Animation animation) {
		}

	@Override
	public void onBackPressed() {
		// Back closes the open overlay first, hints before reward, and finishes the activity only
		// when neither is open.
		if(hintOpened) {
			hint_dialog.setVisibility(View.INVISIBLE);
			hintOpened=false;
		}else if(rewardOpened) {
			reward_dialog.setVisibility(View.INVISIBLE);
			rewardOpened=false;
		}else{
			this.finish();
		}
	}

	void closeDialogForHints(){
		if(hintOpened) {
			hint_dialog.setVisibility(View.INVISIBLE);
			hintOpened=false;
		}
	}
	void closeDialogForReward(){
		if(rewardOpened) {
			reward_dialog.setVisibility(View.INVISIBLE);
			rewardOpened=false;
		}
	}

	/**
	 * Counts letters, treating each Unicode combining mark (\p{M}) as part of the character before
	 * it. For example, three base letters each followed by one mark have length 6 but count as 3.
	 */
	int wordLength(String text){
			String charArray[]=new String[text.length()];
			// Combining marks are attached to the preceding character so each letter counts once
			Pattern tamilCharPattern = Pattern.compile("\\p{M}");
			int addIndex=0;
			String current="";
			for(int i=0;i<text.length();i++){
				current=Character.toString(text.charAt(i));
				if(tamilCharPattern.matcher(current).matches()){
					charArray[addIndex-1]=charArray[addIndex-1]+current;

				}else{
					charArray[addIndex]=current;
					addIndex++;
				}
			}
			return addIndex;
		}

	/**
	 * The consent status decides between personalized and non-personalized requests. An unknown
	 * status inside the EEA, or with an unknown location, opens the consent form instead. A failed
	 * update loads nothing.
	 */
	public void checkForConsent(final AdsType adsType) {
		ConsentInformation consentInformation = ConsentInformation
				.getInstance(getBaseContext());
		String[] publisherIds = {getResources().getString(R.string.publisher_id)};
		consentInformation.requestConsentInfoUpdate(publisherIds,
				new ConsentInfoUpdateListener() {
					@Override
					public void onConsentInfoUpdated(ConsentStatus consentStatus) {
						switch (consentStatus) {
							case PERSONALIZED:
								showPersonalizedAds(adsType);
								break;
							case NON_PERSONALIZED:
								showNonPersonalizedAds(adsType);
								break;
							case UNKNOWN:
								ConsentInformation consentInformation = ConsentInformation.getInstance(getBaseContext());
								if (consentInformation.isRequestLocationInEeaOrUnknown()) {
									requestConsent(adsType);
								} else {
									showPersonalizedAds(adsType);
								}
								break;
						}
					}

					@Override
					public void onFailedToUpdateConsentInfo(String errorDescription) {
					}
				});
	}

	public void requestConsent(final AdsType adsType) {
		URL privacyUrl = null;
		try {
			privacyUrl = new URL(getResources().getString(R.string.privacy_policy));
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

		// The form offers both personalized and non-personalized options and is shown as soon as
		// it finishes loading.
		form = new ConsentForm.Builder(this, privacyUrl)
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
						// If the user prefers ad-free, nothing is loaded. An unknown status after
						// the form leads to non-personalized ads.
						if (!userPrefersAdFree) {
							switch (consentStatus) {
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
	 * The banner loads into the layout's adView. Interstitial and rewarded ads are stored in
	 * fields when loaded; on failure they are cleared, and for the video the clock restarts while
	 * the game screen is current.
	 */
	private void showPersonalizedAds(AdsType adsType) {
		if (adsType == AdsType.BANNER_ADS) {
			mAdView =findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			mAdView.loadAd(adRequest);
		}
		else if(adsType == AdsType.INTERSTITIAL){
			AdRequest adRequest = new AdRequest.Builder().build();
			InterstitialAd.load(this,getString(R.string.interstitial_ad), adRequest,
					new InterstitialAdLoadCallback() {
						@Override
						public void onAdLoaded(InterstitialAd interstitialAd) {
							mInterstitialAd = interstitialAd;
						}

						@Override
						public void onAdFailedToLoad(LoadAdError loadAdError) {
							mInterstitialAd = null;
						}
					});
		}
		else if(adsType == AdsType.REWARDVIDEO){
			AdRequest adRequest = new AdRequest.Builder().build();
			RewardedAd.load(this,getString(R.string.reward_video), adRequest,
					new RewardedAdLoadCallback() {
						@Override
						public void onAdFailedToLoad(LoadAdError loadAdError) {
							mRewardedAd = null;
							if(CurrentLayout) {
								chronometer.setBase(SystemClock.elapsedRealtime() + timeElapsed);
								chronometer.start();
							}
						}

						@Override
						public void onAdLoaded(RewardedAd rewardedAd) {
							mRewardedAd = rewardedAd;
						}
					});
		}
	}

	/**
	 * Same paths as showPersonalizedAds, but each request carries the extras bundle from
	 * getNonPersonalizedAdsBundle through AdMobAdapter.
	 */
	private void showNonPersonalizedAds(AdsType adsType) {
		if (adsType == AdsType.BANNER_ADS) {
			 mAdView = findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder()
					.addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle()).build();
			mAdView.loadAd(adRequest);

		}
		else if(adsType == AdsType.INTERSTITIAL){
			AdRequest adRequest =  new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle())
					.build();
			InterstitialAd.load(this,getString(R.string.interstitial_ad), adRequest,
					new InterstitialAdLoadCallback() {
						@Override
						public void onAdLoaded(InterstitialAd interstitialAd) {
							mInterstitialAd = interstitialAd;
						}

						@Override
						public void onAdFailedToLoad(LoadAdError loadAdError) {
							mInterstitialAd = null;
						}
					});
		}else if(adsType == AdsType.REWARDVIDEO){
			AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle()).build();
			RewardedAd.load(this,getString(R.string.reward_video), adRequest,
					new RewardedAdLoadCallback() {
						@Override
						public void onAdFailedToLoad(LoadAdError loadAdError) {
							mRewardedAd = null;
							if(CurrentLayout) {
								chronometer.setBase(SystemClock.elapsedRealtime() + timeElapsed);
								chronometer.start();
							}
						}

						@Override
						public void onAdLoaded(RewardedAd rewardedAd) {
							mRewardedAd = rewardedAd;
						}
					});
		}
	}

	private void showForm() {
		if (form != null) {
			form.show();
		}
	}
	private Bundle getNonPersonalizedAdsBundle() {
		Bundle extras = new Bundle();
		// "npa" set to "1" is the Google Mobile Ads extra that asks for non-personalized ads.
		extras.putString("npa", "1");
		return extras;
	}

		int calcScore(int wordLen){
            // For example, a 3-letter word scores 11 and a 14-letter word scores 0.
            return 14 - wordLen;
		}

	/**
	 * The line-drawing overlay, created in onCreate on top of the grid.
	 */
	private DrawView drawView;
	
	/**
	 * Raw screen coordinates of the touch, before conversion to overlay coordinates and snapping.
	 */
	private float endRawX;
	private float endRawY;
	private float startRawX;
	private float startRawY;
			
}
