/*
 * Holds the placement state for one word: the remaining word stack, the word popped from it,
 * shuffled stacks of directions and start positions to try, and the shared grid.
 */
package in.lorvetor.wordsearchtamil;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Stack;

class WordWrapper {
    Stack<String> words;
    String word;
    Stack<String> directions;
    String grid[][];
    Stack<point> positions;

    WordWrapper(Stack<String> w, String dir[], point pos[], String g[][]){
        words = w;
        // Pops the caller's own stack, so that stack loses this word; an empty stack throws
        // EmptyStackException.
        word = words.pop();

        List<String> d = Arrays.asList(dir);
        directions = new Stack<>();
        directions.addAll(d);
        Collections.shuffle(directions);

        grid = g;

        List<point> p = Arrays.asList(pos);
        positions = new Stack<>();
        positions.addAll(p);
        Collections.shuffle(positions);
    }
}
