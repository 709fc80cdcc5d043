package com.prinorex.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a photo and lets the user mark two parts of it by dragging: the first drag marks the
 * question, the second the answer, and a third starts over with the question.
 */
public class TwoCropImageView extends View {

    /**
     * Set after a new photo: the next draw fits the photo into the view and clears both marks.
     */
    public boolean firstFlag = false;

    private Bitmap mBitmap;
    /** Where the photo is drawn, in the view's coordinates. */
    private final RectF mFrame = new RectF();
    /** The marks in the view's coordinates; an empty one is not marked. */
    private final RectF mQuestion = new RectF();
    private final RectF mAnswer = new RectF();
    private RectF mDragging;
    private float mDownX, mDownY;
    private final Paint mQuestionPaint = markPaint(Color.RED);
    private final Paint mAnswerPaint = markPaint(Color.BLUE);

    public TwoCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private Paint markPaint(int color) {
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        return paint;
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap == null) {
            return;
        }
        if (firstFlag) {
            float scale = Math.min((float) getWidth() / mBitmap.getWidth(),
                    (float) getHeight() / mBitmap.getHeight());
            float w = mBitmap.getWidth() * scale;
            float h = mBitmap.getHeight() * scale;
            mFrame.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
            mQuestion.setEmpty();
            mAnswer.setEmpty();
            firstFlag = false;
        }
        canvas.drawBitmap(mBitmap, null, mFrame, null);
        canvas.drawRect(mQuestion, mQuestionPaint);
        canvas.drawRect(mAnswer, mAnswerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null || mFrame.isEmpty()) {
            return false;
        }
        // A mark stays inside the photo.
        float x = Math.max(mFrame.left, Math.min(event.getX(), mFrame.right));
        float y = Math.max(mFrame.top, Math.min(event.getY(), mFrame.bottom));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mDownY = y;
                if (mQuestion.isEmpty() || !mAnswer.isEmpty()) {
                    mAnswer.setEmpty();
                    mDragging = mQuestion;
                } else {
                    mDragging = mAnswer;
                }
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                mDragging.set(Math.min(mDownX, x), Math.min(mDownY, y), Math.max(mDownX, x), Math.max(mDownY, y));
                invalidate();
                break;
        }
        return true;
    }

    /**
     * The question cut from the photo, or null while it is not marked.
     */
    public CropBitmap getSubsetBitmap() {
        return crop(mQuestion);
    }

    /**
     * The answer cut from the photo, or null while it is not marked.
     */
    public CropBitmap getSubsetBitmapAnswer() {
        return crop(mAnswer);
    }

    private CropBitmap crop(RectF mark) {
        if (mBitmap == null || mark.isEmpty()) {
            return null;
        }
        float scale = mBitmap.getWidth() / mFrame.width();
        int left = Math.round((mark.left - mFrame.left) * scale);
        int top = Math.round((mark.top - mFrame.top) * scale);
        int right = Math.min(Math.round((mark.right - mFrame.left) * scale), mBitmap.getWidth());
        int bottom = Math.min(Math.round((mark.bottom - mFrame.top) * scale), mBitmap.getHeight());
        if (right <= left || bottom <= top) {
            return null;
        }
        return new CropBitmap(Bitmap.createBitmap(mBitmap, left, top, right - left, bottom - top),
                left, top, right, bottom);
    }
}
