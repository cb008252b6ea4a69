package galsavio.photo_group_maker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;

/**
 * One line of text at size 100, drawn as a fill with a shadow and then an outline stroke. setText
 * also measures it: textWidth and textHeight are the size it needs, stroke and shadow included.
 */
public class StrokeTextView extends View {

    /**
     * The textWidth and textHeight that setText measures hold for this size only.
     */
    private static final float TEXT_SIZE = 100f;
    private static final float SHADOW_RADIUS = 1.5f;

    public int textWidth;
    public int textHeight;

    private String text = "";
    private int shadowOffset;
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StrokeTextView(Context context) {
        super(context);
        fillPaint.setTextSize(TEXT_SIZE);
        fillPaint.setTextAlign(Paint.Align.CENTER);
        strokePaint.setTextSize(TEXT_SIZE);
        strokePaint.setTextAlign(Paint.Align.CENTER);
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Sets the text and its style and measures it. The shadow falls shadowOffset pixels right and
     * down; opacity (0 to 1) is the view's alpha.
     */
    public void setText(String text, Typeface typeface, int textColor, int shadowColor, int strokeColor,
                        int strokeWidth, int shadowOffset, float opacity) {
        this.text = text;
        this.shadowOffset = shadowOffset;
        fillPaint.setTypeface(typeface);
        fillPaint.setColor(textColor);
        fillPaint.setShadowLayer(SHADOW_RADIUS, shadowOffset, shadowOffset, shadowColor);
        strokePaint.setTypeface(typeface);
        strokePaint.setColor(strokeColor);
        strokePaint.setStrokeWidth(strokeWidth);
        // The view's alpha fades the fill, the stroke and the shadow together.
        setAlpha(opacity);

        // Half the stroke goes outside the glyphs on each side; the shadow adds its offset on one
        // side and its blur on both.
        Paint.FontMetrics fm = fillPaint.getFontMetrics();
        // With strokeWidth 4 and shadowOffset 3, extra is 4 + 3 + 3 = 10 px, added to both the
        // width and the height.
        float extra = strokeWidth + Math.abs(shadowOffset) + 2 * SHADOW_RADIUS;
        textWidth = (int) Math.ceil(fillPaint.measureText(text) + extra);
        textHeight = (int) Math.ceil(fm.descent - fm.ascent + extra);
        requestLayout();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Centred in the view, with the text and its shadow together taking the middle.
        Paint.FontMetrics fm = fillPaint.getFontMetrics();
        float x = (getWidth() - shadowOffset) / 2f;
        // ascent is negative, so this baseline centres the glyph box. With height 130, ascent -93,
        // descent 24 and no offset, y = (130 + 93 - 24) / 2 = 99.5.
        float y = (getHeight() - shadowOffset - fm.ascent - fm.descent) / 2f;
        canvas.drawText(text, x, y, fillPaint);
        // The stroke is drawn after the fill so the outline lies on top of it. The stroke paint
        // has no shadow layer, so only the fill casts one.
        canvas.drawText(text, x, y, strokePaint);
    }
}
