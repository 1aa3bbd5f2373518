/*
 * Keeps two thumb positions in the units of maxValue and maps them to pixels by the view's width.
 * On touch down it picks the nearer thumb, then moves that thumb on move and up, clamped so the
 * thumbs stay progressMinDiff apart. Every change goes through setProgress, which clamps to
 * 0..maxValue, redraws and tells the listener. The playing marker is drawn only while
 * playingProgress isn't negative.
 */
package imaginary.videocompresseditor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A range bar over a video's length: a left and a right thumb, dragged by touch, pick the part to
 * keep, at least the min diff apart and within 0..max. A marker shows the playing position. Each
 * setSliceBlocked call switches between blocked (playing: the thumbs don't move) and free.
 */
public class TrimVideoSeek extends View {
    private final Paint paint = new Paint();
    private SeekBarChangeListener listener;
    private int maxValue = 100;
    private int leftProgress;
    private int rightProgress = 100;
    private int progressMinDiff;
    /**
     * -1 means no marker, and onDraw skips it.
     */
    private int playingProgress = -1;
    private boolean sliceBlocked;
    /**
     * Chosen on ACTION_DOWN and kept for the rest of the gesture.
     */
    private boolean draggingLeft;

    public TrimVideoSeek(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface SeekBarChangeListener {
        void SeekBarValueChanged(int leftThumb, int rightThumb);
    }

    public void setSeekBarChangeListener(SeekBarChangeListener listener) {
        this.listener = listener;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    /**
     * Always resets the left thumb to 0 and keeps the right thumb where it is.
     */
    public void setLeftProgress() {
        setProgress(0, rightProgress);
    }

    public void setRightProgress(int rightProgress) {
        setProgress(leftProgress, rightProgress);
    }

    public void setProgressMinDiff(int progressMinDiff) {
        this.progressMinDiff = progressMinDiff;
    }

    public int getLeftProgress() {
        return leftProgress;
    }

    public void setSliceBlocked() {
        // Toggles the state, so callers must pair calls. While blocked, touches are ignored and
        // the kept range is drawn gray.
        sliceBlocked = !sliceBlocked;
        invalidate();
    }

    public void videoPlayingProgress(int progress) {
        playingProgress = progress;
        invalidate();
    }

    public void removeVideoStatusThumb() {
        playingProgress = -1;
        invalidate();
    }

    /**
     * Clamps only to the bar's ends, not to the min diff; onTouchEvent keeps the min diff.
     */
    private void setProgress(int left, int right) {
        leftProgress = Math.max(0, left);
        rightProgress = Math.min(maxValue, right);
        invalidate();
        if (listener != null) {
            listener.SeekBarValueChanged(leftProgress, rightProgress);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the gesture unhandled. A zero width would give no usable value in
        // the mapping below.
        if (sliceBlocked || getWidth() == 0) {
            return false;
        }
        // Maps x to a value. With maxValue 8000 and width 800, x = 200 gives 2000; touches past
        // either edge clamp to 0 or maxValue.
        int value = (int) Math.max(0, Math.min(maxValue, event.getX() * maxValue / getWidth()));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb wins, and a tie moves the right thumb. With left 0, right 8000
                // and a touch at 8000: 8000 < 0 is false, so the right thumb moves.
                draggingLeft = value - leftProgress < rightProgress - value;
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (draggingLeft) {
                    // Left can't pass right minus the min diff. With right 4000 and a diff of 88,
                    // a drag to 8000 stops at 3912.
                    setProgress(Math.min(value, rightProgress - progressMinDiff), rightProgress);
                } else {
                    // Mirrors the left case: right stays at least the min diff above left.
                    setProgress(leftProgress, Math.max(value, leftProgress + progressMinDiff));
                }
                return true;
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // scale turns progress into pixels; the track fills the middle third of the height.
        float scale = (float) getWidth() / maxValue, top = getHeight() / 3f, bottom = 2 * top;
        // Each thumb is a full-height bar 6 dp to either side of its position.
        float thumb = 6 * getResources().getDisplayMetrics().density;
        float left = leftProgress * scale, right = rightProgress * scale;
        paint.setColor(Color.LTGRAY);
        canvas.drawRect(0, top, getWidth(), bottom, paint);
        paint.setColor(sliceBlocked ? Color.GRAY : 0xFF1565C0);
        canvas.drawRect(left, top, right, bottom, paint);
        paint.setColor(Color.DKGRAY);
        canvas.drawRect(left - thumb, 0, left + thumb, getHeight(), paint);
        canvas.drawRect(right - thumb, 0, right + thumb, getHeight(), paint);
        if (playingProgress >= 0) {
            paint.setColor(Color.RED);
            canvas.drawRect(playingProgress * scale - 2, 0, playingProgress * scale + 2, getHeight(), paint);
        }
    }
}
