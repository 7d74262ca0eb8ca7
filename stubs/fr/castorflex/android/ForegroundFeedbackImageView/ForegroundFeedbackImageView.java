// Stand-in for ForegroundFeedbackImageView (not on Maven Central): an ImageView that darkens while pressed.
package fr.castorflex.android.ForegroundFeedbackImageView;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shades the image translucent black while pressed; every drawable state change redraws so the
 * shade tracks touches.
 */
public class ForegroundFeedbackImageView extends ImageView {

    private static final int PRESSED_FOREGROUND = 0x33000000;

    public ForegroundFeedbackImageView(Context context) {
        super(context);
    }

    public ForegroundFeedbackImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ForegroundFeedbackImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isPressed()) {
            canvas.drawColor(PRESSED_FOREGROUND);
        }
    }
}
