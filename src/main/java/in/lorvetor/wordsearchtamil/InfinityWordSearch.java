/*
 * Builds one word-search puzzle: the constructor takes 8 words from InfinityDbBackend, and
 * generatePuzzle must run before getGrid or getHints return a filled grid. generate places the
 * words depth-first with backtracking, trying each shuffled start cell and direction per word
 * through TryWord. It then writes the word's letters and records a hint. FillGrid fills the cells
 * still holding NULL_CHAR. convertToSingleChar splits words into letter cells, so a base character
 * and its combining marks share one cell. TryWord leaves the split word in wordArray and generate
 * writes exactly that array, so the two calls must stay paired.
 */
package in.lorvetor.wordsearchtamil;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.Stack;
import java.util.regex.Pattern;

public class InfinityWordSearch {

    /**
     * Fixed here, independent of the grid_size resource the backend uses to filter word length.
     */
    final int GRID_SIZE = 9;
    private Context context;
    private InfinityDbBackend infinityDbBackend;
    String[] words;

    String[] wordArray;
    String[][] grid = new String[GRID_SIZE][GRID_SIZE];
    /**
     * Marker for an empty cell; generate fills the board with this object and FillGrid replaces
     * it.
     */
    String NULL_CHAR = "x";
    /**
     * One entry per placed word in placement order; the slot index is generate's count.
     */
    InfinityHints[] hints = new InfinityHints[8];


    InfinityWordSearch(Context context, int gameId) {
        this.context = context;
        infinityDbBackend = new InfinityDbBackend(context);
        words = infinityDbBackend.getWords(gameId);
    }

    /**
     * Splits a word into grid cells: a character matching \p{M}, a combining mark, is appended to
     * the cell before it, and any other character starts a new cell. Example: மரம் is ம, ர, ம plus
     * the virama mark, so it yields three cells ம, ர, ம்.
     */
    String[] convertToSingleChar(String word) {
        String[] chars = new String[word.length()];
        Pattern pattern = Pattern.compile("\\p{M}");
        int i, letterCount = 0;
        for (i = 0; i < word.length(); i++) {
            String letter = Character.toString(word.charAt(i));
            if (pattern.matcher(letter).matches()) {
                // chars is sized by word.length(); only the first letterCount entries are filled
                // and copied below.
                chars[letterCount - 1] += letter;
            } else {
                chars[letterCount] = letter;
                letterCount += 1;
            }
        }
        String[] trimmedChars = new String[letterCount];
        for (i = 0; i < letterCount; i++) {
            trimmedChars[i] = chars[i];
        }
        return trimmedChars;
    }

    void generatePuzzle() {
        generate();
        FillGrid();
    }

    /**
     * Fills every NULL_CHAR cell with a random entry from a 65-slot pool, so letters of placed
     * words also show up as filler.
     */
    void FillGrid() {
        //Generate a list of tamil letters
        List<String> allLetters = new ArrayList<>();
        String[] letters = {"க்",
                "அ",
                "ஆ",
                "இ",
                "ஈ",
                "உ",
                "ஊ",
                "எ",
                "ஏ",
                "ஐ",
                "ஒ",
                "ஓ",
                "க",
                "கா",
                "கி",
                "கீ",
                "கு",
                "கெ",
                "கே",
                "கை",
                "கொ",
                "கோ",
                "ச்",
                "ச",
                "சா",
                "சி",
                "சீ",
                "சு",
                "சூ",
                "செ",
                "சே",
                "சை",
                "சொ",
                "சோ",
                "ஞ்",
                "ஞ",
                "ஞா",
                "டி",
                "டீ",
                "டு",
                "டூ",
                "டெ",
                "டே",
                "டை",
                "ட்",
                "ட",
                "டா",
                "ணி",
                "ணு",
                "ண்",
                "ண",
                "ணா",
                "தி",
                "தீ",
                "து",
                "தூ",
                "தெ",
                "தே",
                "தை",
                "த்",
                "த",
                "தா",
                "நி",
                "நீ",
                "நு",
                "நூ",
                "நெ",
                "நே",
                "நை",
                "நொ",
                "நோ",
                "ந்",
                "ந",
                "நா",
                "பி",
                "பீ",
                "பு",
                "பூ",
                "பெ",
                "பே",
                "பை",
                "பொ",
                "போ",
                "ப்",
                "ப",
                "பா",
                "மி",
                "மீ",
                "மு",
                "மூ",
                "மெ",
                "மே",
                "மை",
                "மொ",
                "மோ",
                "ம்",
                "ம",
                "மா",
                "யி",
                "ய்",
                "ய",
                "யா",
                "ரி",
                "ரு",
                "ரூ",
                "ரை",
                "ர்",
                "ர",
                "ரா",
                "லி",
                "லை",
                "ல்",
                "ல",
                "லா",
                "வி",
                "வீ",
                "வு",
                "வெ",
                "வே",
                "வை",
                "வ்",
                "வ",
                "வா",
                "ழி",
                "ழு",
                "ழை",
                "ழ்",
                "ழ",
                "ழா",
                "ளி",
                "ளை",
                "ள்",
                "ள",
                "ளா",
                "றி",
                "று",
                "றை",
                "ற்",
                "ற",
                "றா",
                "னி",
                "னு",
                "னை",
                "ன்",
                "ன",
                "னா"};
        allLetters.addAll(Arrays.asList(letters));
        Collections.shuffle(allLetters);

        int index = 0;
        // Pool layout: up to 40 letters copied from filled cells, repeats included, then shuffled
        // alphabet letters up to 65. Example: 30 filled cells give 30 grid letters plus 35
        // alphabet letters, each drawn with chance 1 in 65.
        String[] pool = new String[65];

        //Take up to 40 letters already placed in the grid
        poolLoop:
        for (int x = 0; x < GRID_SIZE; x++) {
            for (int y = 0; y < GRID_SIZE; y++) {
                String c = grid[x][y];
                // Reference comparison: empty cells hold the NULL_CHAR object itself, which
                // generate put there.
                if (c != NULL_CHAR) {
                    pool[index++] = c;
                    if (index == 40) {
                        break poolLoop;
                    }
                }
            }
        }
        int i = 0;
        //Add rest of letters from letter generation
        for (; index < 65; index++) {
            pool[index] = allLetters.get(i++);
        }
        Random random = new Random();
        //Fill empty spaces with pool
        for (int x = 0; x < GRID_SIZE; x++) {
            for (int y = 0; y < GRID_SIZE; y++) {
                if (grid[x][y] == NULL_CHAR) {
                    // Draws with replacement, so pool entries can repeat across cells.
                    grid[x][y] = pool[random.nextInt(65)];
                }
            }
        }
    }

    /**
     * Returns a new point one step in dir. UP and DOWN change i, LEFT and RIGHT change j, and an
     * unknown dir returns the same cell.
     */
    InfinityPoint MoveInfinityPoint(InfinityPoint p, String dir) throws Exception {
        int tempx = p.i;
        int tempy = p.j;

        InfinityPoint point = new InfinityPoint();
        switch (dir) {
            case "UP":
                point.i = tempx - 1;
                point.j = tempy;
                break;

            case "DOWN":
                point.i = tempx + 1;
                point.j = tempy;
                break;

            case "LEFT":
                point.i = tempx;
                point.j = tempy - 1;
                break;

            case "RIGHT":
                point.i = tempx;
                point.j = tempy + 1;
                break;

            case "UP_RIGHT":
                point.i = tempx - 1;
                point.j = tempy + 1;
                break;

            case "UP_LEFT":
                point.i = tempx - 1;
                point.j = tempy - 1;
                break;

            case "DOWN_RIGHT":
                point.i = tempx + 1;
                point.j = tempy + 1;
                break;

            case "DOWN_LEFT":
                point.i = tempx + 1;
                point.j = tempy - 1;
                break;

            default:

                point.i = tempx;
                point.j = tempy;
                break;
        }
        // Allows -1 and GRID_SIZE so the step taken after a word's last letter on the edge does
        // not throw. Example: a 3-cell word at row 2 going UP uses rows 2, 1 and 0, then moves to
        // row -1 without error.
        if (point.i < -1 || point.i > GRID_SIZE || point.j < -1 || point.j > GRID_SIZE)
        {
            //out of bounds
            throw new Exception("Out of bounds");
        }
        return point;
    }

    /**
     * A cell fits if it is empty or already holds the same letter, which lets words cross. Sets
     * wordArray as a side effect.
     */
    boolean TryWord(String[][] table, String word, InfinityPoint position, String dir) {
        boolean found = true;
        int index = 0;
        wordArray = convertToSingleChar(word);
        try {
            while (index < wordArray.length) {
                if (!(table[position.i][position.j].equals(NULL_CHAR) || table[position.i][position.j].equals(wordArray[index]))) {
                    found = false;
                    break;
                }

                position = MoveInfinityPoint(position, dir);
                index += 1;
            }
        } catch (Exception e) {
            found = false;
        }
        return found;
    }

    void generate() {
        List<String> wordList = Arrays.asList(words);
        Stack<String> wordStack = new Stack<>();
        wordStack.addAll(wordList);
        String[] directions = {"UP", "DOWN", "LEFT", "RIGHT", "UP_LEFT", "UP_RIGHT", "DOWN_LEFT", "DOWN_RIGHT"};
        // All 81 cells as candidate start points; each wrapper shuffles its own stack of them.
        InfinityPoint points[] = new InfinityPoint[GRID_SIZE * GRID_SIZE], point;
        String[][] currentGrid = new String[GRID_SIZE][GRID_SIZE];
        int count = 0;
        for (int i = 0; i < GRID_SIZE; i++) {
            for (int j = 0; j < GRID_SIZE; j++) {
                point = new InfinityPoint();
                point.i = i;
                point.j = j;
                points[count] = point;
                currentGrid[i][j] = NULL_CHAR;
                count += 1;
            }
        }
        Stack<InfinityWordWrapper> processStack = new Stack<>();
        InfinityWordWrapper wrapper = new InfinityWordWrapper(wordStack, directions, points, currentGrid);
        processStack.push(wrapper);
        // From here it counts placed words and indexes hints; backtracking lowers it so the slot
        // is reused.
        count = 0;
        outerloop:
        while (true) {

            if (processStack.empty()) {
                break;
            }

            wrapper = processStack.peek();
            String word = wrapper.word;
            // Copies the frame's grid into the field that TryWord and the letter writes use.
            for (int i = 0; i < GRID_SIZE; i++) {
                for (int j = 0; j < GRID_SIZE; j++) {
                    grid[i][j] = wrapper.grid[i][j];
                }
            }
            InfinityPoint position;
            String dir;

            //Try every direction at every position, backtracking to the previous word when none fits
            while (true) {
                // Directions for this start cell are used up, so drop the cell and restore all 8
                // directions, shuffled, for the next one.
                if (wrapper.directions.empty()) {
                    wrapper.positions.pop();
                    List<String> dirs = Arrays.asList(directions);
                    Stack<String> dirStack = new Stack<>();
                    dirStack.addAll(dirs);
                    Collections.shuffle(dirStack);
                    wrapper.directions = dirStack;
                }
                dir = wrapper.directions.pop();
                // No start cell left: push the word back for a later frame, drop this frame and
                // resume the previous word with its next direction or cell.
                if (wrapper.positions.empty()) {
                    wrapper.words.push(word);
                    processStack.pop();
                    count -= 1;
                    continue outerloop;
                }
                position = wrapper.positions.peek();
                if (TryWord(grid, word, position, dir)) {
                    break;
                }

            }
            // Records the start cell and word before the writes below advance position.
            hints[count] = new InfinityHints();
            hints[count].position = position;
            hints[count].word = word;
            count += 1;
            int index = 0;
            // Writes the cells TryWord just checked, using the wordArray it left.
            while (index < wordArray.length) {
                try {
                    grid[position.i][position.j] = wordArray[index];
                    position = MoveInfinityPoint(position, dir);
                    index += 1;
                } catch (Exception e) {
                    break outerloop;
                }
            }

            // Placing all words ends generation; otherwise the new frame pops the next word off
            // the shared stack.
            if (wrapper.words.empty()) {
                break;
            } else {
                InfinityWordWrapper newWrapper = new InfinityWordWrapper(wrapper.words, directions, points, grid);
                processStack.push(newWrapper);
            }
        }
    }

    String[][] getGrid() {
        return grid;
    }

    String[] getWords() {
        return words;
    }

    InfinityHints[] getHints() {
        return hints;
    }
}
