/*
 * Builds a 9 by 9 Tamil word-search puzzle from words fetched through MainDbBackend. Each word is
 * split into letters, where a letter is a base character plus its combining marks. An explicit
 * stack of levels then places the words one by one, trying start cells in the eight directions and
 * backing up to the previous word when a word fits nowhere. Fit checking and writing share the
 * grid and wordArray fields, so TryWord must run right before a word's letters are written. Once
 * all words are placed, FillGrid fills the empty cells, and the getters expose the grid, the words
 * and the start hints.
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

public class wordsearch {

    /**
     * Letters of the word most recently passed to TryWord. generate writes these to the grid right
     * after a successful TryWord, so nothing may call TryWord in between.
     */
    String[] wordArray;
    final int GRID_SIZE = 9;
    /**
     * Working grid indexed [row][column]. generate fills it, FillGrid completes it, and getGrid
     * returns this same array.
     */
    String[][] grid = new String[GRID_SIZE][GRID_SIZE];

    /**
     * Marks an empty cell. generate stores this very object in each empty cell, and FillGrid
     * compares cells against it with == and !=, so an empty cell must hold this reference rather
     * than an equal string.
     */
    String NULL_CHAR = "x";

    private Context context;
    private MainDbBackend dbBackend;
    /**
     * Word and start cell of each placed word, one slot per level of the placement stack, so eight
     * slots in all.
     */
    Hints[] hints = new Hints[8];

    String[] words;

    /**
     * Fetches wordCount words through the database backend. The puzzle is only built later, when
     * generatePuzzle is called.
     */
    wordsearch(Context c, int wordCount){
        context = c;
        dbBackend = new MainDbBackend(c);
        words = dbBackend.getWords(wordCount);
    }

    /**
     * Splits a string into letters by appending each combining mark (\p{M}) to the character
     * before it, so a Tamil consonant keeps its vowel sign or virama in one cell. For example,
     * consonant, vowel sign, consonant gives two elements. temp is sized for the case with no
     * marks and is trimmed to count at the end.
     */
    String[] convertToSingleChar(String input) {
        String[] temp = new String[input.length()];
        Pattern regex = Pattern.compile("\\p{M}");
        int count = 0;
        for (int i = 0; i < input.length(); i++) {
            String c = Character.toString(input.charAt(i));
            if (regex.matcher(c).matches()) {
                temp[count - 1] += c;
            } else {
                temp[count] = c;
                count += 1;
            }
        }

        String[] output = new String[count];
        for (int i = 0; i < count; i++) {
            output[i] = temp[i];
        }

        return output;
    }

    /**
     * generate must run first, because FillGrid builds its pool from the placed letters and fills
     * only the cells still marked empty.
     */
    void generatePuzzle() {
        generate();
        FillGrid();
    }

    /**
     * Fills every empty cell from a 65-entry pool. The pool holds the first placed letters in
     * row-major order, then shuffled Tamil letters, so the filler often repeats letters from the
     * hidden words.
     */
    void FillGrid() {
        // Fill Unused Characters with Tamil Character
        List<String> tCharList = Arrays.asList("க்", "அ", "ஆ", "இ", "ஈ", "உ", "ஊ",
                "எ", "ஏ", "ஐ", "ஒ", "ஓ", "க", "கா", "கி", "கீ", "கு", "கெ", "கே", "கை", "கொ", "கோ", "ச்",
                "ச", "சா", "சி", "சீ", "சு", "சூ", "செ", "சே", "சை", "சொ", "சோ", "ஞ்", "ஞ", "ஞா", "டி", "டீ",
                "டு", "டூ", "டெ", "டே", "டை", "ட்", "ட", "டா", "ணி", "ணு", "ண்", "ண", "ணா", "தி", "தீ", "து",
                "தூ", "தெ", "தே", "தை", "த்", "த", "தா", "நி", "நீ", "நு", "நூ", "நெ", "நே", "நை", "நொ",
                "நோ", "ந்", "ந", "நா", "பி", "பீ", "பு", "பூ", "பெ", "பே", "பை", "பொ", "போ", "ப்", "ப",
                "பா", "மி", "மீ", "மு", "மூ", "மெ", "மே", "மை", "மொ", "மோ", "ம்", "ம", "மா", "யி", "ய்", "ய",
                "யா", "ரி", "ரு", "ரூ", "ரை", "ர்", "ர", "ரா", "லி", "லை", "ல்", "ல", "லா", "வி", "வீ",
                "வு", "வெ", "வே", "வை", "வ்", "வ", "வா", "ழி", "ழு", "ழை", "ழ்", "ழ", "ழா", "ளி", "ளை",
                "ள்", "ள", "ளா", "றி", "று", "றை", "ற்", "ற", "றா", "னி", "னு", "னை", "ன்", "ன", "னா");

        List<String> tChars = new ArrayList<String>();
        tChars.addAll(tCharList);
        Collections.shuffle(tChars);

        // Create a pool of 65 letters: up to 40 already placed in the grid, the rest random Tamil letters
        String [] letterPool = new String[65];
        int placedLetterCount = 0;
        int poolIndex = 0;
        for(int row = 0; row < GRID_SIZE; row++) {
            for (int j = 0; j < GRID_SIZE; j++) {
                if (grid[row][j] != NULL_CHAR) {
                    letterPool[poolIndex] = grid[row][j];
                    // This always ends equal to poolIndex, and the two breaks cap it at 40.
                    placedLetterCount = poolIndex + 1;
                    poolIndex += 1;
                }
                if (placedLetterCount == 40)
                    break;
            }
            if (placedLetterCount == 40)
                break;
        }

        // The shuffled list must have at least 65 - placedLetterCount entries: 25 when 40 letters
        // were placed, 65 when none were.
        int count = 0;
        for (int i = placedLetterCount; i < 65; i++){
            letterPool[i] = tChars.get(count);
            count = count + 1;
        }

        // Fill Remaining Char
        Random r = new Random();
        for(int row = 0; row < GRID_SIZE; row++) {
            for (int i = 0; i < GRID_SIZE; i++) {
                if (grid[row][i] == NULL_CHAR) {
                    // Each cell draws on its own, so pool entries repeat. For example, with 30
                    // placed letters, 30 of the 65 entries, about 46 percent of draws, copy a
                    // placed letter.
                    int index = r.nextInt(65);
                    grid[row][i] = letterPool[index];
                }
            }
        }
    }

    /**
     * Returns a new point one step from input, where i is the row and j the column; an unknown
     * direction returns the same cell. The bounds check allows one step past each edge, to -1 or
     * GRID_SIZE, so the step after a word's last letter at an edge succeeds. For example, UP from
     * (0, 3) gives (-1, 3), and UP again throws.
     */
    point MovePoint(point input, String direction) throws Exception {
        int x = input.i;
        int y = input.j;
        point output = new point();

        switch (direction) {
            case "UP":
                output.i = x - 1;
                output.j = y;
                break;
            case "DOWN":
                output.i = x + 1;
                output.j = y;
                break;
            case "LEFT":
                output.i = x;
                output.j = y - 1;
                break;
            case "RIGHT":
                output.i = x;
                output.j = y + 1;
                break;
            case "UP_LEFT":
                output.i = x - 1;
                output.j = y - 1;
                break;
            case "UP_RIGHT":
                output.i = x - 1;
                output.j = y + 1;
                break;
            case "DOWN_LEFT":
                output.i = x + 1;
                output.j = y - 1;
                break;
            case "DOWN_RIGHT":
                output.i = x + 1;
                output.j = y + 1;
                break;
            default: {
                output.i = x;
                output.j = y;
            }
        }

        if(output.i < -1 || output.i > GRID_SIZE|| output.j < -1|| output.j > GRID_SIZE)
            throw new Exception("Out of bounds");

        return output;
    }

    /**
     * A word fits when each of its cells is empty or already holds the same letter, which lets
     * words cross. A position past the edge makes the array access throw, and the catch turns that
     * into a failed fit.
     */
    boolean TryWord(String[][] inputMap, String word, point startPoint, String selectedDirection) {
        point position = startPoint;
        wordArray = convertToSingleChar(word);
        boolean stillFitting = true;
        int i = 0;
        while(i < wordArray.length && stillFitting) {
            try{
                if(!(inputMap[position.i][position.j].equals(NULL_CHAR) || inputMap[position.i][position.j].equals(wordArray[i])))
                    stillFitting = false;
                i++;
                // The move comes after the check, so the cell beyond the last letter is never
                // read. That is why a word ending at an edge still fits.
                position = MovePoint(position, selectedDirection);
            }catch (Exception ex){
                stillFitting = false;
            }
        }
        return (stillFitting);
    }

    /**
     * Places the words without recursion. Each WordWrapper on callStack is one level, holding its
     * word, the words stack that all levels share, and the level's remaining start cells and
     * directions.
     */
    void generate() {
        List<String> wordList = Arrays.asList(words);

        Stack<String> wordsLeft = new Stack<String>();
        wordsLeft.addAll(wordList);

        String directions[] = { "UP", "DOWN", "LEFT", "RIGHT", "UP_LEFT", "UP_RIGHT", "DOWN_LEFT", "DOWN_RIGHT" };


        // All 81 cells in row-major order, given to every level as its candidate start cells.
        point [] allGridPositionsAsList = new point[GRID_SIZE*GRID_SIZE];
        int position = 0;
        String [][] initialRunningMap = new String[GRID_SIZE][GRID_SIZE];
        for(int i = 0; i <GRID_SIZE; i++) {
            for (int j = 0; j < GRID_SIZE; j++) {
                point temp = new point();
                temp.i = i;
                temp.j = j;
                allGridPositionsAsList[position] = temp;
                initialRunningMap[i][j] = NULL_CHAR;
                position = position + 1;
            }
        }

        Stack<WordWrapper> callStack = new Stack<WordWrapper>();
        callStack.push(new WordWrapper(wordsLeft, directions, allGridPositionsAsList, initialRunningMap));
        int hintPos = 0;
        // The label lets the failure branch restart this loop with the previous level on top.
        nextLevel:
        while(true) {
            WordWrapper currentLevel = callStack.peek();
            String currentWord = currentLevel.word;
            // Reload the working grid from this level's map. Only the first word's map is its own:
            // later levels hold the working grid itself, whose letters stay, so a word that found no
            // place fits nowhere after the previous word moves, and the search goes back to the
            // first word, which starts again from the empty map.
            for(int row = 0; row < GRID_SIZE; row++) {
                for (int column = 0; column < GRID_SIZE; column++) {
                    grid[row][column] = currentLevel.grid[row][column];
                }
            }
            point possiblePlacementLocation;
            String possibleDirection;
            //try directions and positions until the word fits
            do {
                // When every direction has been tried at the current start cell, that cell is
                // dropped and all eight directions are shuffled again for the next cell.
                if(currentLevel.directions.empty()) {
                    //remove the failing place
                    currentLevel.positions.pop();
                    List<String> shuffleList = Arrays.asList(directions);
                    Stack<String> shuffledList = new Stack<String>();
                    shuffledList.addAll(shuffleList);
                    Collections.shuffle(shuffledList);
                    currentLevel.directions = shuffledList;
                }
                //get the next direction to try
                possibleDirection = currentLevel.directions.pop();
                // With no start cells left, the word goes back on the words stack and this level
                // is discarded, so the previous word moves on to its next direction or cell.
                // hintPos drops so that the previous word overwrites its own hint slot when it is
                // placed again.
                if(currentLevel.positions.empty()){
                    //Push fail case on stack and go back to the previous word
                    currentLevel.words.push(currentWord);
                    callStack.pop();
                    hintPos -= 1;
                    continue nextLevel;
                }
                // peek, not pop: the cell stays until all of its directions fail.
                possiblePlacementLocation = currentLevel.positions.peek();
            } while(!TryWord(grid, currentWord, possiblePlacementLocation, possibleDirection));

            // hintPos equals the depth of this level, so hints[0] holds the first word placed.
            hints[hintPos] = new Hints();
            hints[hintPos].position = possiblePlacementLocation;
            hints[hintPos].word = currentWord;
            hintPos++;
            //Write stuff to map
            point workingPoint = possiblePlacementLocation;
            // wordArray still holds this word's letters from the TryWord call that ended the loop.
            // That call checked this same start and direction, so the writes stay inside the grid.
            for (int i = 0; i < wordArray.length; ++i) {
                try{
                    grid[workingPoint.i][workingPoint.j] = wordArray[i];
                    workingPoint = MovePoint(workingPoint, possibleDirection);
                }catch (Exception ex){
                    return;
                }
            }

            //check if words left, if not drop out
            if(currentLevel.words.empty())
                return;

            //else perform recursion
            WordWrapper newLevel = new WordWrapper(currentLevel.words, directions, allGridPositionsAsList, grid);
            //push call frame onto call stack
            callStack.push(newLevel);
        }

    }

    /**
     * These getters return the fields themselves, so any change a caller makes shows in this
     * object.
     */
    String[][] getGrid(){
        return grid;
    }
    String[] getWords(){
        return words;
    }

    Hints[] getHints(){
        return hints;
    }
}
