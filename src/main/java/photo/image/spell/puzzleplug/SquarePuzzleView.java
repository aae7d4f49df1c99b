/*
 * Draws a puzzle layout in a square view, clipping each area to its outline. Each area is filled
 * with the photo of the same index, scaled to cover it, or with flat grey when no photo has been
 * added for it. Photos and their pan offsets live in two parallel lists that addPiece grows
 * together. The view's bounds are pushed into the layout, and the layout is laid out again,
 * whenever the layout or the size changes; onDraw then reads its pieces and segments. A drag that
 * starts in an area with a photo pans that photo, and the offset is clamped on the next draw.
 */
package photo.image.spell.puzzleplug;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a layout in a square: area i holds photo i centre-cropped (grey while it has none).
 * With touch on, dragging inside an area moves its photo within the crop.
 */
public class SquarePuzzleView extends View {
    private final Paint photoPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();
    private final List<Bitmap> photos = new ArrayList<>();
    /**
     * Pan offset per photo, at the same index as photos; cropMatrix clamps it so the scaled photo
     * still covers the area's bounding box.
     */
    private final List<PointF> shifts = new ArrayList<>();
    private PuzzleLayout puzzleLayout;
    private boolean needDrawLine, needDrawOuterLine, touchEnable = true;
    /**
     * Index of the area being dragged, or -1 when the gesture did not start on an area that has a
     * photo.
     */
    private int touched = -1;
    private float lastX, lastY;

    public SquarePuzzleView(Context context) {
        this(context, null);
    }

    public SquarePuzzleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.WHITE);
        // Lines are 3 dp wide, scaled by the screen density.
        linePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setPuzzleLayout(PuzzleLayout puzzleLayout) {
        this.puzzleLayout = puzzleLayout;
        applyBounds();
        invalidate();
    }

    public PuzzleLayout getPuzzleLayout() {
        return puzzleLayout;
    }

    public void setNeedDrawLine(boolean needDrawLine) {
        this.needDrawLine = needDrawLine;
        invalidate();
    }

    public void setNeedDrawOuterLine(boolean needDrawOuterLine) {
        this.needDrawOuterLine = needDrawOuterLine;
        invalidate();
    }

    public void setTouchEnable(boolean touchEnable) {
        this.touchEnable = touchEnable;
    }

    /** The photo for the next empty area. */
    public void addPiece(Bitmap bitmap) {
        photos.add(bitmap);
        shifts.add(new PointF());
        invalidate();
    }

    public void addPieces(List<Bitmap> bitmaps) {
        for (Bitmap bitmap : bitmaps) {
            addPiece(bitmap);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The height is set to the measured width, which makes the view square.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        applyBounds();
    }

    private void applyBounds() {
        // Does nothing until the view has a size; onSizeChanged calls it again once it does.
        if (puzzleLayout != null && getWidth() > 0 && getHeight() > 0) {
            puzzleLayout.setBounds(new RectF(0, 0, getWidth(), getHeight()));
            puzzleLayout.layout();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (puzzleLayout == null || getWidth() == 0) {
            return;
        }
        for (int i = 0; i < puzzleLayout.getPieceCount(); i++) {
            Area area = puzzleLayout.getPiece(i);
            canvas.save();
            canvas.clipPath(area.getAreaPath());
            // Areas past the number of added photos are filled grey.
            if (i < photos.size()) {
                canvas.drawBitmap(photos.get(i), cropMatrix(i, area.getAreaRect()), photoPaint);
            } else {
                canvas.drawColor(0xFFDDDDDD);
            }
            canvas.restore();
        }
        if (needDrawLine) {
            drawLines(canvas, puzzleLayout.getSegments());
        }
        if (needDrawOuterLine) {
            drawLines(canvas, puzzleLayout.getOutline());
        }
    }

    private void drawLines(Canvas canvas, List<Segment> segments) {
        for (Segment s : segments) {
            canvas.drawLine(s.startPoint().x, s.startPoint().y, s.endPoint().x, s.endPoint().y,
                    linePaint);
        }
    }

    /** Scales the photo to cover the rect, centred, moved by its (clamped) shift. */
    private Matrix cropMatrix(int i, RectF rect) {
        Bitmap b = photos.get(i);
        PointF shift = shifts.get(i);
        // The larger ratio makes the photo cover both sides: a 200x100 rect and a 400x400 photo
        // give scale .5 and a 200x200 image, so there is 0 horizontal slack and 50 vertical slack,
        // and shift.y stays in -50..50.
        float scale = Math.max(rect.width() / b.getWidth(), rect.height() / b.getHeight());
        float slackX = (b.getWidth() * scale - rect.width()) / 2;
        float slackY = (b.getHeight() * scale - rect.height()) / 2;
        // The clamped value is written back into the stored shift, so dragging past an edge does
        // not build up hidden offset.
        shift.set(Math.max(-slackX, Math.min(slackX, shift.x)),
                Math.max(-slackY, Math.min(slackY, shift.y)));
        matrix.setScale(scale, scale);
        matrix.postTranslate(rect.centerX() - b.getWidth() * scale / 2 + shift.x,
                rect.centerY() - b.getHeight() * scale / 2 + shift.y);
        return matrix;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnable || puzzleLayout == null) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touched = -1;
            // When areas overlap, the later one wins; only areas that have a photo can be picked.
            for (int i = 0; i < puzzleLayout.getPieceCount() && i < photos.size(); i++) {
                if (puzzleLayout.getPiece(i).contains(x, y)) {
                    touched = i;
                }
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && touched >= 0) {
            // The offset is the move since the last event; lastX and lastY are updated on every
            // event, including DOWN, so the first move counts from the touch point.
            shifts.get(touched).offset(x - lastX, y - lastY);
            invalidate();
        }
        lastX = x;
        lastY = y;
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }
}
