/*
 * Displays a single line of styled text that the user can pan with one finger and scale and rotate
 * with two, and passes the back key to the hosting context. Touch events rebuild drawMatrix from a
 * snapshot taken when a gesture starts. onDraw applies that matrix, then draws the text twice,
 * fill then outline, using paints built in initPaints. configure replaces the text, typeface,
 * colours, shadow and stroke width on those paints and recomputes the padded text box size. The
 * context passed to any constructor must implement BackKeyListener.
 */
package galsavio.photo_group_maker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

public class ClassicView extends View {
	private Paint            fillPaint;
	private Paint            strokePaint;
	Typeface typeface;
	public  int  screenWidth, screenHeight;
	private BackKeyListener backKeyListener;
	Paint redPaint=null;
	/**
	 * Implemented by the hosting context and called from onKeyDown when the back key goes down.
	 */
	public interface BackKeyListener
	  {
		  public void onBackKeyPressed();
	  }

	        /**
	         * onDraw applies drawMatrix. savedMatrix is its snapshot at the start of a one- or
	         * two-finger gesture, so each move is rebuilt from that snapshot rather than added to
	         * the previous frame.
	         */
	        Matrix drawMatrix = new Matrix();                                // canvas matrix
	        Matrix savedMatrix = new Matrix();
	        Matrix committedMatrix = new Matrix();                            // last matrix produced by dragging
	        final int MODE_NONE = 0, MODE_DRAG = 1, MODE_ZOOM = 2;
	        int touchMode = MODE_NONE;
	        /**
	         * Angle in degrees of the line between the first two pointers when the second finger
	         * went down; rotation during the gesture is measured relative to it.
	         */
	        float startAngle;
	        PointF startPoint = new PointF();                                // start point for pan
	        PointF midPoint = new PointF();                                    // mid point for zoom
	        float startDistance = 1f;                                        // initial distance between fingers when doing gesture
	        /**
	         * Holds the two pointers' x values then y values while zooming, and is null otherwise;
	         * onTouchEvent skips rotation when it is null.
	         */
	        float[] pointerCoords = null;
	        public String text = "";

	public ClassicView(Context context) {
		super(context);
	
		init(context);
	}
	public ClassicView(Context context, AttributeSet attrs) {
		super(context, attrs);
	
		init(context);
	}
	public ClassicView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		init(context);
	}
	/**
	 * Called by all three constructors. Taking focus lets the view receive key events, and the
	 * cast throws ClassCastException if the context does not implement BackKeyListener.
	 */
	private void init(Context context) {
		initPaints(context);
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
		this.requestFocus();
		backKeyListener=(BackKeyListener)context;
	}
	
	private int shadowColor = 0;
	private int textColor = Color.WHITE;
	private int strokeColor = 1;
	private int strokeWidth;
	private float alpha=1f;
	/**
	 * Runs before any configure call, so the paints start from the field defaults: null typeface,
	 * text size 100 pixels, no shadow layer, and stroke width 0, which Paint draws as a hairline.
	 */
	void initPaints(Context context) {
		setAlpha(alpha);
		redPaint=new Paint();
		redPaint.setColor(Color.RED);
		fillPaint = new Paint();
		fillPaint.setTypeface(typeface);
		fillPaint.setColor(textColor);
		fillPaint.setTextSize(100);
		fillPaint.setShadowLayer(0, 0, 0, shadowColor);
	
		strokePaint = new Paint();
		strokePaint.setTypeface(typeface);
		strokePaint.setTextSize(100);
		strokePaint.setColor(strokeColor);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(strokeWidth);
		strokePaint.setShadowLayer(0, 0, 0, shadowColor);
		
		Paint p=new Paint();
		int wt_color = Color.argb(100, 100, 100, 100);
		p.setColor(wt_color);
		
		// Screen size in pixels, read from the display metrics rather than from the view's own
		// measured size.
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	
	
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
			super.onTouchEvent(event);
		    // Masking strips the pointer index bits, so a secondary finger going down or up
		    // matches the POINTER cases.
		    switch (event.getAction() & MotionEvent.ACTION_MASK) {

	            case MotionEvent.ACTION_DOWN:
	                // Drag example: a down at (100,100) followed by a move to (130,90) gives
	                // drawMatrix equal to savedMatrix translated by (30,-10).
	                savedMatrix.set(drawMatrix);
	                startPoint.set(event.getX(), event.getY());
	                touchMode = MODE_DRAG;
	                pointerCoords = null;
	                break;

	            case MotionEvent.ACTION_POINTER_DOWN:
	                // Spacing, midpoint and angle are all fixed when the second finger lands, and
	                // later moves compare against them.
	                startDistance = computeSpacing(event);
	                savedMatrix.set(drawMatrix);
	                computeMidPoint(midPoint, event);
	                touchMode = MODE_ZOOM;
	                pointerCoords = new float[4];
	                pointerCoords[0] = event.getX(0);
	                pointerCoords[1] = event.getX(1);
	                pointerCoords[2] = event.getY(0);
	                pointerCoords[3] = event.getY(1);
	                startAngle = computeAngle(event);
	                break;

	            case MotionEvent.ACTION_POINTER_UP:
	                // Lifting one of two fingers ends the gesture entirely; the remaining finger
	                // does not drag again until a new ACTION_DOWN.
	                touchMode = MODE_NONE;
	                pointerCoords = null;
	                break;

	            case MotionEvent.ACTION_MOVE:
	                if (touchMode == MODE_DRAG) {
	                    drawMatrix.set(savedMatrix);
	                    drawMatrix.postTranslate(
	                            event.getX() - startPoint.x,
	                            event.getY() - startPoint.y);
	                    committedMatrix.set(drawMatrix);
	                } else if (touchMode == MODE_ZOOM && event.getPointerCount() == 2) {
	                    float curDistance = computeSpacing(event);        // scaling
	                    drawMatrix.set(savedMatrix);
	                    // When the fingers are 10 pixels apart or less, the scale step is skipped.
	                    // For example, fingers that started 200 apart and are now 300 apart give
	                    // scale 1.5 around the starting midpoint.
	                    if (curDistance > 10f) {
	                        float scale = curDistance / startDistance;
	                        drawMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
	                    }
	                  
	                    
	                    // Rotation pivots on the view centre, not on the finger midpoint; a start
	                    // angle of 0 and a current angle of 90 rotates by 90 degrees.
	                    if (pointerCoords != null) {                    // rotation
	                        float degrees = computeAngle(event) - startAngle;
	                        drawMatrix.postRotate(degrees,
	                                this.getMeasuredWidth() / 2,
	                                this.getMeasuredHeight() / 2);
	                    }
	                    
	                }
	                break;
            
	        }
		    
		    
		    // Perform the transformation
		    invalidate();

		    // Returning true keeps this view receiving the rest of the gesture's events.
		    return true;
	}
	/**
	 * atan2 of the vector from pointer 1 to pointer 0, converted to degrees between -180 and 180;
	 * needs at least two pointers.
	 */
	private float computeAngle(MotionEvent event) {
        double x = event.getX(0) - event.getX(1);
        double y = event.getY(0) - event.getY(1);
        return (float) Math.toDegrees(Math.atan2(y, x));
    }
    /**
     * Euclidean distance between pointers 0 and 1; needs at least two pointers.
     */
    private float computeSpacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float)Math.sqrt(x * x + y * y);
    }
    private void computeMidPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }
	
	@Override
	protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Apply transformations from the zoom level and the movement offset
        canvas.save();
        // setMatrix replaces the canvas transform instead of combining with it, so the text
        // position depends only on drawMatrix.
        canvas.setMatrix(drawMatrix);
        // Fill and outline share one anchor, a fifth of the way across and halfway down, so the
        // stroke is drawn on top of the fill.
        canvas.drawText(text,canvas.getWidth()/5,canvas.getHeight()/2, fillPaint);
        canvas.drawText(text,canvas.getWidth()/5,canvas.getHeight()/2, strokePaint);
     
      
        // Restore what we saved above, to undo our transformations.
        canvas.restore();
	}
	/**
	 * Relies on the paints created during construction. The shadow radius is fixed at 1.5, and
	 * shadowOffset shifts the shadow equally in x and y.
	 */
	public void configure(String text, Typeface typeface, int textColor, int shadowColor, int strokeColor, int strokeWidth, int shadowOffset,float alpha) {
		this.text=text;
		this.typeface = typeface;
		this.textColor = textColor;
		this.shadowColor = shadowColor;
		this.strokeColor = strokeColor;
		this.strokeWidth = strokeWidth;
		this.alpha=255;
		this.setAlpha(alpha);
		fillPaint.setTypeface(this.typeface);
		strokePaint.setTypeface(this.typeface);
		fillPaint.setColor(this.textColor);
		fillPaint.setShadowLayer(1.5f, shadowOffset, shadowOffset, this.shadowColor);
		strokePaint.setColor(this.strokeColor);
		strokePaint.setStrokeWidth(this.strokeWidth);
		
		Paint p = new Paint();
	
		p.setTypeface(this.typeface);
		p.setColor(this.textColor);
		p.setShadowLayer(1.5f,  shadowOffset, shadowOffset, this.shadowColor);
		p.setStrokeWidth(this.strokeWidth);
		p.setTextSize(100);
		int wt_padding_width, wt_padding_height;
		String padding = "  ";
		
		// Bounds are measured on the text with two spaces on each side at size 100. For example,
		// bounds of 500 by 80 give a box of 550 by 96, after adding a tenth of the width and a
		// fifth of the height with integer division.
		Rect bounds = new Rect();
		padding= padding + this.text + padding;
		p.getTextBounds(padding, 0, padding.length(), bounds);
		wt_padding_width = bounds.width() / 10;
		wt_padding_height = bounds.height() / 5;
		textBoxWidth =  bounds.width() + wt_padding_width ;
		textBoxHeight = bounds.height() + wt_padding_height ;
		invalidate();
		
		
	}
	int textBoxWidth,textBoxHeight;

	@Override
	public 	boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{
			backKeyListener.onBackKeyPressed();
			// After notifying the listener, returning false reports the key event as not handled.
			return false;
		}
		else
		{
		return super.onKeyDown(keyCode, event);
		}
	}
	
}
