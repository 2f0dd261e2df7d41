package in.lorvetor.wordsearchtamil;

//Saves the start position of a placed word together with the word.
class Hints {
    /**
     * Start cell of the word. The direction is not stored.
     */
    point position;
    String word;
}
