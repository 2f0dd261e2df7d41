package in.lorvetor.wordsearchtamil;

/**
 * A found word's line on the grid, in drawView coordinates, with its colour.
 */
class Line {
    float startX, startY, endX, endY;
    int color;

    Line(float startX, float startY, float endX, float endY, int color) {
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
        this.color = color;
    }
}
