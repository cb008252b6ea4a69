/*
 * Shows a photo collage of up to six image frames and redraws each frame the way its layout style
 * requires. The photos, placeholder images and margin size come from static fields of
 * GroupSettings, and static flags in BitmapFlags say whether each frame shows its placeholder. In
 * CLASSIC style a frame shows its photo directly with center crop. In CROSS and SHAPE styles,
 * maskBitmap and renderFrame draw the photo through a per-frame matrix and clip it to the shape of
 * a source bitmap. Replacing a photo goes from showConfirmDialog through the dialog's yes button
 * to DeletedImageActivity, then back into onActivityResult, which redraws only the frame whose
 * number returns as the request code.
 */
package galsavio.photo_group_maker.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import galsavio.photo_group_maker.BitmapFlags;
import galsavio.photo_group_maker.GestureHelper;
import galsavio.photo_group_maker.GroupSettings;
import galsavio.photo_group_maker.GroupSettings.FrameCount;
import galsavio.photo_group_maker.GroupSettings.LayoutStyle;
import galsavio.photo_group_maker.R;
import galsavio.photo_group_maker.Vector2D;
import galsavio.photo_group_maker.callbacks.ImageLoader;
import galsavio.photo_group_maker.gesture.PixelTouchListener;
import galsavio.photo_group_maker.multi_imagepicker.DeletedImageActivity;

/**
 * The frame number 1 to 6 is the key used throughout: it selects frameViewN, frameParamsN, the
 * BitmapFlags flag for N, the photo GroupSettings.frameBitmapN and the placeholder
 * frameBitmap(N+7), so frame 1 pairs with frameBitmap8 and frame 6 with frameBitmap13.
 */
public class CollageFragment extends Fragment implements
		GestureDetector.OnGestureListener, ImageLoader {
	// ImageView 1
	public ImageView frameView1;
	// ImageView 2
	public ImageView frameView2;
	// ImageView 3
	public ImageView frameView3;
	// ImageView 4
	public ImageView frameView4;
	// ImageView 5
	public ImageView frameView5;
	// ImageView 6
	public ImageView frameView6;

	/**
	 * Shape masks for the masked styles: their alpha decides which pixels of the drawn photo
	 * survive, and their size sets the size of the rendered frame bitmap. There are four of them,
	 * so CROSS handles frames 1 to 4 and SHAPE handles only frame 1.
	 */
	public Bitmap sourceBitmap1;
	public Bitmap sourceBitmap2;

	public Bitmap sourceBitmap3;

	public Bitmap sourceBitmap4;

	/**
	 * Created in onCreate as MATCH_PARENT with GroupSettings.defaultSize on all four sides;
	 * updateMargins edits these same objects later, so a change reaches a frame only if its view
	 * uses this params object.
	 */
	public RelativeLayout.LayoutParams frameParams1;
	public RelativeLayout.LayoutParams frameParams2;
	public RelativeLayout.LayoutParams frameParams3;
	public RelativeLayout.LayoutParams frameParams4;
	public RelativeLayout.LayoutParams frameParams5;
	public RelativeLayout.LayoutParams frameParams6;
	/**
	 * Frame number of the pending replacement, set by showConfirmDialog and read when the yes
	 * button is clicked; starts at 1.
	 */
	public int requestCode = 1;
	/**
	 * Together with frameMode, chooses the drawing path in onActivityCreated, onActivityResult and
	 * transformFrame; frameMode is read only in the CROSS branch of onActivityCreated.
	 */
	public LayoutStyle layoutType = LayoutStyle.CLASSIC;
	public FrameCount frameMode = FrameCount.SINGLEFRAMES;

	public LinearLayout containerLayout;
	public Dialog confirmDialog;
	
	/**
	 * One listener per maskable frame; its getCurrentMatrix supplies the photo placement whenever
	 * that frame is masked.
	 */
	public PixelTouchListener frameTouch1;
	public PixelTouchListener frameTouch2;
	public PixelTouchListener frameTouch3;
	public PixelTouchListener frameTouch4;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		confirmDialog = null;
		// Built once per fragment creation and reused by every showConfirmDialog call. It is
		// cancelable, so the back key closes it like the no button, and its window background is
		// transparent so only the inflated layout shows, centred.
		confirmDialog = new Dialog(getActivity(),
				R.style.DialogSlideAnimationTopDown);
		confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View view = inflater.inflate(R.layout.alert_dialog, null);

		confirmDialog.setContentView(view);
		confirmDialog.setCancelable(true);
		confirmDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		confirmDialog.getWindow().setGravity(Gravity.CENTER);

		Button no = (Button) view.findViewById(R.id.no);

		Button yes = (Button) view.findViewById(R.id.yes);

		no.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmDialog.dismiss();
			}
		});

		yes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// requestCode is read at click time, not when the listener is made, so it carries
				// the frame given to the latest showConfirmDialog. The extra is that number minus
				// one (frame 3 sends 2), while the request code stays 3 so onActivityResult can
				// match it.
				Intent intent = new Intent(getActivity(),
						DeletedImageActivity.class);
				intent.putExtra("from", requestCode - 1);
				startActivityForResult(intent, requestCode);

				confirmDialog.dismiss();
			}
		});


		// Only frames 1 to 4 get a touch listener, matching the four source bitmaps, so frames 5
		// and 6 have no matrix to mask with.
		frameTouch1 = new PixelTouchListener(1, this, new ScaleListener(),
				frameView1, this);

		frameTouch2 = new PixelTouchListener(2, this, new ScaleListener(),
				frameView2, this);

		frameTouch3 = new PixelTouchListener(3, this, new ScaleListener(),
				frameView3, this);

		frameTouch4 = new PixelTouchListener(4, this, new ScaleListener(),
				frameView4, this);

		frameParams1 = new RelativeLayout.LayoutParams(
		LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		frameParams1.setMargins(GroupSettings.defaultSize,
				GroupSettings.defaultSize, GroupSettings.defaultSize,
				GroupSettings.defaultSize);

		frameParams2 = new RelativeLayout.LayoutParams(
		LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		frameParams2.setMargins(GroupSettings.defaultSize,
				GroupSettings.defaultSize, GroupSettings.defaultSize,
				GroupSettings.defaultSize);

		frameParams3 = new RelativeLayout.LayoutParams(
		LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		frameParams3.setMargins(GroupSettings.defaultSize,
				GroupSettings.defaultSize, GroupSettings.defaultSize,
				GroupSettings.defaultSize);

		frameParams4 = new RelativeLayout.LayoutParams(
		LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		frameParams4.setMargins(GroupSettings.defaultSize,
				GroupSettings.defaultSize, GroupSettings.defaultSize,
				GroupSettings.defaultSize);

		frameParams5 = new RelativeLayout.LayoutParams(
		LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		frameParams5.setMargins(GroupSettings.defaultSize,
				GroupSettings.defaultSize, GroupSettings.defaultSize,
				GroupSettings.defaultSize);

		frameParams6 = new RelativeLayout.LayoutParams(
		LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		frameParams6.setMargins(GroupSettings.defaultSize,
				GroupSettings.defaultSize, GroupSettings.defaultSize,
				GroupSettings.defaultSize);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The parameter requestCode hides the field of the same name; it is the frame number given
		// to startActivityForResult, so each branch below redraws just that frame.
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled pick leaves the frame unchanged.
		if (resultCode == Activity.RESULT_OK) {
			// CROSS re-masks frames 1 to 4 with the frame's current matrix; the placeholder flag
			// is cleared first so maskBitmap draws the photo instead of the placeholder.
			if (layoutType == LayoutStyle.CROSS) {
				if (requestCode == 1) {
					BitmapFlags.frame1Placeholder = false;
					maskBitmap(sourceBitmap1, frameView1, frameTouch1
							.getCurrentMatrix(), GroupSettings.frameBitmap1,
							GroupSettings.frameBitmap8, BitmapFlags.frame1Placeholder);
				} else if (requestCode == 2) {
					BitmapFlags.frame2Placeholder = false;
					maskBitmap(sourceBitmap2, frameView2, frameTouch2
							.getCurrentMatrix(), GroupSettings.frameBitmap2,
							GroupSettings.frameBitmap9, BitmapFlags.frame2Placeholder);
				} else if (requestCode == 3) {
					BitmapFlags.frame3Placeholder = false;
					maskBitmap(sourceBitmap3, frameView3, frameTouch3
							.getCurrentMatrix(), GroupSettings.frameBitmap3,
							GroupSettings.frameBitmap10, BitmapFlags.frame3Placeholder);
				} else if (requestCode == 4) {
					BitmapFlags.frame4Placeholder = false;
					maskBitmap(sourceBitmap4, frameView4, frameTouch4
							.getCurrentMatrix(), GroupSettings.frameBitmap4,
							GroupSettings.frameBitmap11, BitmapFlags.frame4Placeholder);
				}
			}

			else if (layoutType == LayoutStyle.CLASSIC) {
				// CLASSIC shows the photo unmasked with center crop. If the photo is still null,
				// the flag is cleared anyway and the view keeps its old image. Codes outside 1 to
				// 6 change nothing.
				switch (requestCode) {

				case 1:
					BitmapFlags.frame1Placeholder = false;
					if (GroupSettings.frameBitmap1 != null) {
						frameView1.setImageBitmap(GroupSettings.frameBitmap1);
						frameView1
								.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
					}
					frameView1.invalidate();
					break;

				case 2:
					BitmapFlags.frame2Placeholder = false;
					if (GroupSettings.frameBitmap2 != null) {
						frameView2.setImageBitmap(GroupSettings.frameBitmap2);
						frameView2
								.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
					}
					frameView2.invalidate();
					break;

				case 3:
					BitmapFlags.frame3Placeholder = false;
					if (GroupSettings.frameBitmap3 != null) {
						frameView3.setImageBitmap(GroupSettings.frameBitmap3);
						frameView3
								.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
					}
					frameView3.invalidate();
					break;

				case 4:
					BitmapFlags.frame4Placeholder = false;
					if (GroupSettings.frameBitmap4 != null) {
						frameView4.setImageBitmap(GroupSettings.frameBitmap4);
						frameView4
								.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
					}
					frameView4.invalidate();
					break;

				case 5:
					BitmapFlags.frame5Placeholder = false;
					if (GroupSettings.frameBitmap5 != null) {
						frameView5.setImageBitmap(GroupSettings.frameBitmap5);
						frameView5
								.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
					}
					frameView5.invalidate();
					break;

				case 6:
					BitmapFlags.frame6Placeholder = false;
					if (GroupSettings.frameBitmap6 != null) {
						frameView6.setImageBitmap(GroupSettings.frameBitmap6);
						frameView6
								.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
						frameView6.invalidate();
					}
					break;
				}
			} else if (layoutType == LayoutStyle.SHAPE) {
				// SHAPE has a single masked frame, so only code 1 is handled.
				if (requestCode == 1) {
					BitmapFlags.frame1Placeholder = false;
					maskBitmap(sourceBitmap1, frameView1, frameTouch1
							.getCurrentMatrix(), GroupSettings.frameBitmap1,
							GroupSettings.frameBitmap8, BitmapFlags.frame1Placeholder);
				}
			}
			// Only a hint to the runtime to collect the bitmaps just replaced; it may do nothing.
			System.gc();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Draws every frame once after the activity exists. Unlike onActivityResult, it keeps each
		// placeholder flag as stored, so a flagged frame shows its placeholder.
		super.onActivityCreated(savedInstanceState);

		if (layoutType == LayoutStyle.CROSS) {
			// The number of masked frames follows frameMode: TWOFRAMES draws frames 1 and 2,
			// THREEFRAMES draws 1 to 3, and FOURFRAMES draws 1 to 4. Any other mode, such as the
			// default SINGLEFRAMES, draws nothing here.
			switch (frameMode) {

			case TWOFRAMES:
				maskBitmap(sourceBitmap1, frameView1, frameTouch1
						.getCurrentMatrix(), GroupSettings.frameBitmap1,GroupSettings.frameBitmap8,
						BitmapFlags.frame1Placeholder);
				maskBitmap(sourceBitmap2, frameView2, frameTouch2
						.getCurrentMatrix(), GroupSettings.frameBitmap2,GroupSettings.frameBitmap9,
						BitmapFlags.frame2Placeholder);

				break;

			case THREEFRAMES:
				maskBitmap(sourceBitmap1, frameView1, frameTouch1
						.getCurrentMatrix(), GroupSettings.frameBitmap1,GroupSettings.frameBitmap8,
						BitmapFlags.frame1Placeholder);
				maskBitmap(sourceBitmap2, frameView2, frameTouch2
						.getCurrentMatrix(), GroupSettings.frameBitmap2,GroupSettings.frameBitmap9,
						BitmapFlags.frame2Placeholder);
				maskBitmap(sourceBitmap3, frameView3, frameTouch3
						.getCurrentMatrix(),GroupSettings.frameBitmap3, GroupSettings.frameBitmap10,
						BitmapFlags.frame3Placeholder);
				break;

			case FOURFRAMES:
				maskBitmap(sourceBitmap1, frameView1, frameTouch1
						.getCurrentMatrix(), GroupSettings.frameBitmap1,GroupSettings.frameBitmap8,
						BitmapFlags.frame1Placeholder);
				maskBitmap(sourceBitmap2, frameView2, frameTouch2
						.getCurrentMatrix(),GroupSettings.frameBitmap2, GroupSettings.frameBitmap9,
						BitmapFlags.frame2Placeholder);
				maskBitmap(sourceBitmap3, frameView3, frameTouch3
						.getCurrentMatrix(),GroupSettings.frameBitmap3, GroupSettings.frameBitmap10,
						BitmapFlags.frame3Placeholder);
				maskBitmap(sourceBitmap4, frameView4, frameTouch4
						.getCurrentMatrix(), GroupSettings.frameBitmap4,GroupSettings.frameBitmap11,
						BitmapFlags.frame4Placeholder);
				break;

			}
		} else if (layoutType == LayoutStyle.SHAPE) {

			maskBitmap(sourceBitmap1, frameView1, frameTouch1
					.getCurrentMatrix(), GroupSettings.frameBitmap1,GroupSettings.frameBitmap8,
					BitmapFlags.frame1Placeholder);
		}

		else {

			// CLASSIC and any other style: each frame view that exists shows its placeholder if
			// flagged, otherwise its photo. If that photo is null, the view keeps whatever it
			// already shows. Null views are skipped.
			if (frameView1 != null) {
				if (BitmapFlags.frame1Placeholder) {
					frameView1.setImageBitmap(GroupSettings.frameBitmap8);
				} else {
					if (GroupSettings.frameBitmap1 != null) {
						frameView1.setImageBitmap(GroupSettings.frameBitmap1);
					}
				}

				frameView1
						.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
				frameView1.invalidate();

			}
			if (frameView2 != null) {
				if (BitmapFlags.frame2Placeholder) {
					frameView2.setImageBitmap(GroupSettings.frameBitmap9);
				} else {
					if (GroupSettings.frameBitmap2 != null) {
						frameView2.setImageBitmap(GroupSettings.frameBitmap2);
					}
				}

				frameView2
						.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
				frameView2.invalidate();

			}

			if (frameView3 != null) {
				if (BitmapFlags.frame3Placeholder) {
					frameView3.setImageBitmap(GroupSettings.frameBitmap10);
				} else {
					if (GroupSettings.frameBitmap3 != null) {
						frameView3.setImageBitmap(GroupSettings.frameBitmap3);
					}
				}

				frameView3
						.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
				frameView3.invalidate();

			}

			if (frameView4 != null) {
				if (BitmapFlags.frame4Placeholder) {
					frameView4.setImageBitmap(GroupSettings.frameBitmap11);
				} else {
					if (GroupSettings.frameBitmap4 != null) {
						frameView4.setImageBitmap(GroupSettings.frameBitmap4);
					}
				}

				frameView4
						.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
				frameView4.invalidate();

			}

			if (frameView5 != null) {
				if (BitmapFlags.frame5Placeholder) {
					frameView5.setImageBitmap(GroupSettings.frameBitmap12);
				} else {
					if (GroupSettings.frameBitmap5 != null) {
						frameView5.setImageBitmap(GroupSettings.frameBitmap5);
					}
				}
				frameView5
						.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
				frameView5.invalidate();

			}

			if (frameView6 != null) {
				if (BitmapFlags.frame6Placeholder) {
					frameView6.setImageBitmap(GroupSettings.frameBitmap13);
				} else {
					if (GroupSettings.frameBitmap6 != null) {
						frameView6.setImageBitmap(GroupSettings.frameBitmap6);
					}
				}

				frameView6
						.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
				frameView6.invalidate();

			}

		}
	}

	/**
	 * Clips the frame's photo (or its placeholder when showPlaceholder is set) to the shape
	 * of sourceBitmap and shows the result in frameView.
	 */
	public void maskBitmap(Bitmap sourceBitmap, ImageView frameView,
			Matrix touch, Bitmap photo, Bitmap placeholder, boolean showPlaceholder) {
		try {
		  // The result takes the mask's size, so the frame view receives a bitmap as large as its
		  // shape whatever the photo's size.
		  Bitmap result = Bitmap.createBitmap(sourceBitmap.getWidth(),
		   sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);

		  Canvas mCanvas = new Canvas(result);

		  Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		  // DST_IN keeps what is already on the canvas only where the mask is opaque, multiplying
		  // its alpha by the mask's alpha, so the photo must be drawn before the mask.
		  paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

		  // The placeholder is drawn through the touch matrix as given, with no cover scaling.
		  if (showPlaceholder) {
		   mCanvas.drawBitmap(placeholder, touch, null);
		  } else {
		   // Cover scale: the larger of the two ratios makes the photo fill the mask in both
		   // directions. For a 600x400 mask and a 1200x1200 photo, max(0.5, 0.33) = 0.5 gives a
		   // 600x600 image that covers the 600x400 area, with 200 rows left outside.
		   float scale = Math.max((float) sourceBitmap.getWidth()
		     / photo.getWidth(),
		     (float) sourceBitmap.getHeight() / photo.getHeight());
		   // postScale applies after the existing transform, so any translation already in the
		   // matrix is scaled too. It also changes the Matrix object that was passed in.
		   touch.postScale(scale, scale);

		   mCanvas.drawBitmap(photo, touch, null);
		  }

		  // Drawn at the origin with the DST_IN paint, the mask cuts away every pixel outside its
		  // shape.
		  mCanvas.drawBitmap(sourceBitmap, 0, 0, paint);

		  frameView.setImageBitmap(result);
		  
		 } catch (Exception e) {
		  // Any failure, such as a null bitmap, is printed and the view keeps its previous image;
		  // the invalidate and gc below still run.
		  e.printStackTrace();
		 }

		 frameView.invalidate();
		 System.gc();
	}
	

	/**
	 * Flags the frame as showing its placeholder and displays frameBitmap(N+7) directly, without
	 * masking, for frame numbers 1 to 6; other numbers do nothing. A later masked redraw reads the
	 * flag and draws the placeholder through the mask.
	 */
	public void setPlaceholder(int inputIndex) {
		switch (inputIndex) {

		case 1:
			BitmapFlags.frame1Placeholder = true;
			frameView1.setImageBitmap(GroupSettings.frameBitmap8);
			frameView1.invalidate();
			break;

		case 2:
			BitmapFlags.frame2Placeholder = true;
			frameView2.setImageBitmap(GroupSettings.frameBitmap9);
			frameView2.invalidate();
			break;

		case 3:
			BitmapFlags.frame3Placeholder = true;
			frameView3.setImageBitmap(GroupSettings.frameBitmap10);
			frameView3.invalidate();

			break;

		case 4:
			BitmapFlags.frame4Placeholder = true;
			frameView4.setImageBitmap(GroupSettings.frameBitmap11);
			frameView4.invalidate();

			break;

		case 5:
			BitmapFlags.frame5Placeholder = true;
			frameView5.setImageBitmap(GroupSettings.frameBitmap12);
			frameView5.invalidate();

			break;

		case 6:
			BitmapFlags.frame6Placeholder = true;
			frameView6.setImageBitmap(GroupSettings.frameBitmap13);
			frameView6.invalidate();

			break;

		}
	}

	/**
	 * Reapplies the current margin size to every frame.
	 */
	public void updateMargins() {
		// Each frame's params object is edited in place, then requestLayout asks for a new layout
		// pass so the margins take effect; frames whose view is null are skipped.
		if (frameView1 != null) {
			frameParams1.setMargins(GroupSettings.defaultSize,
					GroupSettings.defaultSize, GroupSettings.defaultSize,
					GroupSettings.defaultSize);
			frameView1.requestLayout();
		}

		if (frameView2 != null) {
			frameParams2.setMargins(GroupSettings.defaultSize,
					GroupSettings.defaultSize, GroupSettings.defaultSize,
					GroupSettings.defaultSize);
			frameView2.requestLayout();
		}

		if (frameView3 != null) {
			frameParams3.setMargins(GroupSettings.defaultSize,
					GroupSettings.defaultSize, GroupSettings.defaultSize,
					GroupSettings.defaultSize);
			frameView3.requestLayout();
		}

		if (frameView4 != null) {
			frameParams4.setMargins(GroupSettings.defaultSize,
					GroupSettings.defaultSize, GroupSettings.defaultSize,
					GroupSettings.defaultSize);
			frameView4.requestLayout();
		}

		if (frameView5 != null) {
			frameParams5.setMargins(GroupSettings.defaultSize,
					GroupSettings.defaultSize, GroupSettings.defaultSize,
					GroupSettings.defaultSize);
			frameView5.requestLayout();
		}

		if (frameView6 != null) {
			frameParams6.setMargins(GroupSettings.defaultSize,
					GroupSettings.defaultSize, GroupSettings.defaultSize,
					GroupSettings.defaultSize);
			frameView6.requestLayout();

		}

	}

	/**
	 * Value holder for one gesture step: the translation from the start focus, the scale factor,
	 * the rotation, the pivot at the gesture's start and the allowed scale range.
	 */
	private class Transform {
		float translateX;
		float translateY;

		float scale;
		float rotation;

		float pivotX;
		float pivotY;

		float minScale;
		float maxScale;
	}

	/**
	 * Records the focus point and span vector when a gesture begins, and measures each later step
	 * against them.
	 */
	public class ScaleListener extends GestureHelper.GestureCallback {

		private Vector2D rotationTracker = new Vector2D();

		boolean rotateEnabled = true;
		boolean translateEnabled = true;
		boolean scaleEnabled = true;

		private float startX;
		private float startY;

		/**
		 * Scale range copied into every Transform: from 0.1 to 10 times.
		 */
		float minScale = 0.1f;
		float maxScale = 10.0f;

		@Override
		public boolean onGestureBegin(View view, GestureHelper detector) {

			startX = detector.getFocusX();
			startY = detector.getFocusY();

			// Reference span; the angle from it to the current span is the rotation in onGesture.
			rotationTracker.set(detector.getCurrentSpanVector());

			return true;

		}

		@Override
		public boolean onGesture(View view, final GestureHelper detector) {

			Transform transform = new Transform();

			// Each disabled component falls back to its identity value: scale 1, rotation 0,
			// translation 0. Translation is measured from the start focus, not from the previous
			// event, so a gesture that began at (100, 200) with its focus now at (130, 180) gives
			// (30, -20).
			transform.scale = scaleEnabled ? detector.getScaleFactor() : 1.0f;
			transform.rotation = rotateEnabled ? Vector2D.getAngle(rotationTracker,
					detector.getCurrentSpanVector())
					: 0.0f;
			transform.translateX = translateEnabled ? detector.getFocusX() - startX
					: 0.0f;
			transform.translateY = translateEnabled ? detector.getFocusY() - startY
					: 0.0f;
			transform.pivotX = startX;
			transform.pivotY = startY;

			transform.minScale = minScale;
			transform.maxScale = maxScale;

			return false;
		}

	}

	/**
	 * This is the same masking as maskBitmap, but it uses the given matrix unchanged, with no
	 * cover scaling. The showPlaceholder flag chooses between placeholder and photo;
	 * transformFrame passes the placeholder and the photo in those places.
	 */
	public void renderFrame(ImageView destination, Bitmap bitmap,
			Matrix currentMatrix, boolean showPlaceholder, Bitmap placeholder,
			Bitmap photo) {

		// Sized like the mask, as in maskBitmap.
		Bitmap result = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(result);
		// The gray fill stays inside the mask wherever the photo or placeholder leaves pixels
		// uncovered, because DST_IN keeps destination pixels where the mask is opaque; outside the
		// mask everything ends up transparent.
		canvas.drawColor(Color.GRAY);

		// A second canvas on the same result bitmap, so the gray drawn by the first is already in
		// its pixels.
		Canvas mCanvas = new Canvas(result);

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setXfermode(new android.graphics.PorterDuffXfermode(
				android.graphics.PorterDuff.Mode.DST_IN));

		if (showPlaceholder) {
			mCanvas.drawBitmap(placeholder, currentMatrix, null);
		} else {

			mCanvas.drawBitmap(photo, currentMatrix, null);
		}

		mCanvas.drawBitmap(bitmap, 0, 0, paint);

		paint.setXfermode(null);

		destination.setImageBitmap(result);
		destination.invalidate();

		System.gc();

	}

	/**
	 * Every gesture callback here reports the event as not handled or does nothing, so the
	 * fragment reacts to no tap, fling, scroll or press through them.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float vX, float vY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float dX, float dY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public void showConfirmDialog(int requestCode) {

		// The frame number is stored before showing because the yes button reads the field when
		// clicked. confirmDialog exists only after onCreate, so this must not be called earlier.
		this.requestCode = requestCode;

		confirmDialog.show();
	}

	/**
	 * Redraws one frame with the given matrix through renderFrame, keeping the frame's placeholder
	 * choice. CROSS accepts frames 1 to 4, and SHAPE always redraws frame 1 whatever forFrame is.
	 * CLASSIC and other styles do nothing, matching onActivityCreated, where those styles show
	 * unmasked bitmaps.
	 */
	public void transformFrame(int forFrame, Matrix currentMatrix) {

		if (layoutType == LayoutStyle.CROSS) {
			if (forFrame == 1) {
				renderFrame(frameView1, sourceBitmap1, currentMatrix,
						BitmapFlags.frame1Placeholder, GroupSettings.frameBitmap8, GroupSettings.frameBitmap1);

			} else if (forFrame == 2) {
				renderFrame(frameView2, sourceBitmap2, currentMatrix,
						BitmapFlags.frame2Placeholder, GroupSettings.frameBitmap9, GroupSettings.frameBitmap2);
			} else if (forFrame == 3) {
				renderFrame(frameView3, sourceBitmap3, currentMatrix,
						BitmapFlags.frame3Placeholder, GroupSettings.frameBitmap10, GroupSettings.frameBitmap3);

			} else if (forFrame == 4) {
				renderFrame(frameView4, sourceBitmap4, currentMatrix,
						BitmapFlags.frame4Placeholder, GroupSettings.frameBitmap11, GroupSettings.frameBitmap4);
			}

		}

		else if (layoutType == LayoutStyle.SHAPE) {
			renderFrame(frameView1, sourceBitmap1, currentMatrix, BitmapFlags.frame1Placeholder,
					GroupSettings.frameBitmap8, GroupSettings.frameBitmap1);
		}

	}

}
