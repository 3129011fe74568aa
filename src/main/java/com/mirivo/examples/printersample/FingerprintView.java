/*
 * Shows either a centred black text message or a greyscale picture built from raw bytes, on white
 * inside the view's padding. setText stores text and drops any image, while setImage clears the
 * text and renders a new bitmap, so each call replaces what the other set. Both call invalidate,
 * and onDraw then paints white and draws the text or the bitmap scaled to fit with its aspect
 * ratio kept.
 */
package com.mirivo.examples.printersample;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

public class FingerprintView extends View {

    private String text;

    private float textWidth;

    private float textBottom;

    private TextPaint textPaint;

    private Bitmap image;

    public FingerprintView(Context context) {
        super(context);
        initPaint();
    }

    public FingerprintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public FingerprintView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    private void initPaint() {
        textPaint = new TextPaint();
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setColor(Color.BLACK);

        text = "";
        updateTextMetrics();
    }

    private void updateTextMetrics() {
        // Size is 28 density-scaled units, e.g. 56 px at density 2.0, and it must be set before
        // measuring because the width depends on it.
        textPaint.setTextSize(28 * getContext().getResources().getDisplayMetrics().density);
        textWidth = textPaint.measureText(text);
        textBottom = textPaint.getFontMetrics().bottom;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = getPaddingRight();
        int bottom = getPaddingBottom();
        int width = getWidth() - left - right;
        int height = getHeight() -top -bottom;

        // Clear drawing area
        canvas.drawColor(Color.WHITE);

        if (!TextUtils.isEmpty(text)) {
            float textLeft = left + (width - textWidth) / 2.0f;
            // The baseline sits half the font's bottom descent below the middle, e.g. height 100
            // and bottom 7 put it at top + 53.5.
            float textTop = top + (height + textBottom) / 2.0f;
            canvas.drawText(text, textLeft, textTop, textPaint);
        }

        if (image != null) {
            Bitmap bitmap = image;
            Rect source = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            Rect destination = new Rect(left, top, left + width, top + height);
            float scale;

            // Images relatively wider than the target fit its width, others its height; e.g.
            // 200x100 into 300x300 gives ratio 2 >= 1, scale 1.5, and a 300x150 image placed 75 px
            // down.
            if ((float) source.width() / source.height() >= (float) destination.width() / destination.height()) {
                scale = (float) destination.width() / source.width();
            } else {
                scale = (float) destination.height() / source.height();
            }

            float scaleWidth = scale * source.width();
            float scaleHeight = scale * source.height();

            // Center the scaled image in the drawing area
            float scaleLeft = destination.left + (destination.width() - scaleWidth) / 2.0f;
            float scaleTop = destination.top + (destination.height() - scaleHeight) / 2.0f;

            canvas.drawBitmap(bitmap, source, new Rect((int) scaleLeft, (int) scaleTop,
                    (int) (scaleWidth + scaleLeft), (int) (scaleHeight + scaleTop)), null);
        }
    }

    public void setImage(int width, int height, byte[] data) {
        text = "";

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);

        // Red stays visible wherever data has fewer than width * height bytes to cover.
        canvas.drawColor(Color.RED);
        Paint paint = new Paint();

        for (int i = 0; i < data.length; ++i) {
            // Each unsigned byte is copied into red, green and blue, e.g. 0x80 gives opaque
            // 0xFF808080 grey and byte -1 gives white.
            paint.setColor(0xFF000000 | ((data[i] & 0xFF) * 0x010101));
            // Bytes are row-major: with width 100, index 250 lands at x 50, y 2.
            canvas.drawPoint(i % width, i / width, paint);
        }

        image = bitmap;
        invalidate();
    }

    public void setText(String message) {
        text = message;
        image = null;
        updateTextMetrics();
        invalidate();
    }
}
