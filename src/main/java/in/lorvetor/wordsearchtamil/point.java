package in.lorvetor.wordsearchtamil;

class point {         /* Class for holding a position on the grid. */
    /**
     * Mutable with no equals override, so two points compare by identity.
     */
    int i,j;
}
