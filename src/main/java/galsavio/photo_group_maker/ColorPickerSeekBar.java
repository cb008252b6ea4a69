package galsavio.photo_group_maker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A SeekBar that turns its position into a colour along a black-to-white path through the RGB cube
 * and reports it through ColorSeekBarListener.
 */
public class ColorPickerSeekBar extends SeekBar implements SeekBar.OnSeekBarChangeListener {
    
    public interface ColorSeekBarListener {
        
        /**
         * Notification that the tracking by the user has started.
         * 
         * @param seekBar
         *            The SeekBar in which tracking has started.
         */
        public void onColorTrackingStarted(SeekBar seekBar);

        /**
         * Notification that the selected color has changed. Clients can use the
         * fromUser parameter to distinguish user-initiated changes from those
         * that occurred programmatically.
         * 
         * @param seekBar
         *            The SeekBar whose progress has changed
         * @param color
         *            The current color of the seekbar
         * @param fromUser
         *            True if the progress change was initiated by the user.
         */
        public void onColorChanged(SeekBar seekBar, int color, boolean fromUser);

        /**
         * Notification that the tracking by the user has stopped.
         * 
         * @param seekBar
         *            The SeekBar in which tracking has stopped.
         */
        public void onColorTrackingStopped(SeekBar seekBar);
    }

    Drawable thumbDrawable;
    private ColorSeekBarListener colorListener;

    public void setOnColorSeekbarChangeListener(ColorSeekBarListener listener) {
        colorListener = listener;
    }

    public ColorPickerSeekBar(Context context) {
        super(context);
        // The bar listens to itself and forwards to colorListener; calling
        // setOnSeekBarChangeListener from outside would disconnect the colour callbacks.
        setOnSeekBarChangeListener(this);
    }

    public ColorPickerSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnSeekBarChangeListener(this);
    }

    public ColorPickerSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnSeekBarChangeListener(this);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        super.onSizeChanged(w, h, oldw, oldh);
        // The gradient depends on the measured width, so it is rebuilt whenever the size changes.
        updateGradient();
    }

    public void updateGradient() {

        // We do this so that the thumb never goes outside the gradient
        final float width = getMeasuredWidth() - getThumb().getIntrinsicWidth();
        int[] gradient = new int[] { 0xFF000000, 0xFF0000FF, 0xFF00FF00, 0xFF00FFFF, 0xFFFF0000, 0xFFFF00FF,
                0xFFFFFF00, 0xFFFFFFFF };
        // The gradient is as wide as the travel of the thumb's centre, so colour under the thumb
        // matches the colour reported.
        Shader shader = new LinearGradient(0, 0, width, 0, gradient, null, Shader.TileMode.CLAMP);
        ShapeDrawable rect = new ShapeDrawable(new RectShape());
        rect.getPaint().setShader(shader);

        setProgressDrawable(rect);

        // 256 steps between each pair of the 8 gradient colors
        setMax(1791);
    }

    @Override
    public void setThumb(Drawable thumb) {

        super.setThumb(thumb);
        thumbDrawable = thumb;
    }

    /**
     * Returns the drawable stored by setThumb; until setThumb runs it is null and updateGradient
     * would throw.
     */
    @Override
    public Drawable getThumb() {

        return thumbDrawable;
    }

    /*
     * Maps the progress onto the gradient: each block of 256 steps blends
     * between two neighbouring gradient colors.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        if (colorListener == null) {
            return;
        }

        // r starts at 0 and is set only from the fourth block on, so the first three blocks stay
        // in the black-blue-green-cyan range.
        int r = 0;
        int b;
        int g;
        if (progress < 256) {
            g = 0;
            b = progress;
        } else if (progress < 512) {
            g = progress % 256;
            b = 255 - g;
        } else if (progress < 768) {
            g = 255;
            b = progress % 256;
        } else if (progress < 1024) {
            // This block lowers g and b together while raising r, e.g. progress 900 gives r 132
            // and g, b 123.
            r = progress % 256;
            g = 255 - r;
            b = g;
        } else if (progress < 1280) {
            g = 0;
            b = progress % 256;
            r = 255;
        } else if (progress < 1536) {
            g = progress % 256;
            b = 255 - g;
            r = 255;
        } else if (progress >= 1792) {
            g = 0;
            b = 0;
        } else {
            g = 255;
            b = progress % 256;
            r = 255;
        }

        colorListener.onColorChanged(seekBar, Color.argb(255, r, g, b), fromUser);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

        if (colorListener == null) {
            return;
        }

        colorListener.onColorTrackingStarted(seekBar);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        if (colorListener == null) {
            return;
        }

        colorListener.onColorTrackingStopped(seekBar);
    }
}
