package galsavio.photo_group_maker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * The editor's slider: a SeekBar of whole steps whose listener gets this class in its callbacks.
 * setMin, setMax, setProgress and getProgress are the SeekBar's own.
 */
public class DiscreteSeekBar extends SeekBar {

    /** Hears the slider being moved, and the start and end of a drag. */
    public interface OnProgressChangeListener {
        /**
         * fromUser is false when the change came from code, such as setProgress.
         */
        void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser);

        void onStartTrackingTouch(DiscreteSeekBar seekBar);

        void onStopTrackingTouch(DiscreteSeekBar seekBar);
    }

    public DiscreteSeekBar(Context context) {
        super(context);
    }

    public DiscreteSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Passes the SeekBar's callbacks on to listener. */
    public void setOnProgressChangeListener(final OnProgressChangeListener listener) {
        // This replaces any listener already set with setOnSeekBarChangeListener, so the bar has
        // only one listener at a time.
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The SeekBar argument is this bar itself. It is passed on typed as
                // DiscreteSeekBar.
                listener.onProgressChanged(DiscreteSeekBar.this, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                listener.onStartTrackingTouch(DiscreteSeekBar.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.onStopTrackingTouch(DiscreteSeekBar.this);
            }
        });
    }
}
