/*
 * One backtracking frame of InfinityWordSearch.generate: pops its word off the word stack shared
 * by all frames and keeps shuffled stacks of untried directions and start cells, plus the grid
 * array it is given.
 */
package in.lorvetor.wordsearchtamil;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Stack;

class InfinityWordWrapper 
{

	Stack<String> words;
	String word;
	Stack<String> directions;
	String[][] grid;
	Stack<InfinityPoint> positions;

	InfinityWordWrapper(Stack<String> wordStack, String[] dirs, InfinityPoint[] pos, String[][] gridState)
	{
		words = wordStack;		
		word = wordStack.pop();
		
		List<String> dirList = Arrays.asList(dirs);
		directions = new Stack<>();
		directions.addAll(dirList);
		
		Collections.shuffle(directions);

		grid = gridState;
		List<InfinityPoint> posList = Arrays.asList(pos);
		positions = new Stack<>();
		positions.addAll(posList);
		
		Collections.shuffle(positions);
		
	}

}
