package in.lorvetor.wordsearchtamil;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;

/**
 * Transparent layer over the grid. It draws every found line in its colour and, while a drag is
 * going on, the live line, as thick translucent strokes.
 */
public class DrawView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float startX, startY, endX, endY;
    private int color;
    private ArrayList<Line> lines = new ArrayList<>();
    /**
     * True once the drag has ended: the live line is then no longer drawn.
     */
    private boolean colorFlag = true;

    public DrawView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(26 * getResources().getDisplayMetrics().density);
    }

    public void setPoints(float startX, float startY, float endX, float endY, int color,
                          ArrayList<Line> lines, boolean colorFlag) {
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
        this.color = color;
        this.lines = lines;
        this.colorFlag = colorFlag;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Line line : lines) {
            paint.setColor(line.color);
            canvas.drawLine(line.startX, line.startY, line.endX, line.endY, paint);
        }
        if (!colorFlag) {
            paint.setColor(color);
            canvas.drawLine(startX, startY, endX, endY, paint);
        }
    }
}
