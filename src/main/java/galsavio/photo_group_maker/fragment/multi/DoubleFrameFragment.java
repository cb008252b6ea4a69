/*
 * Builds a two-frame collage page from its argument bundle: a layout id, two mask drawables and
 * two flip flags. The masks are decoded into the inherited source bitmaps and mirrored when asked,
 * and the two frame views and the container are looked up from the inflated layout. Touches are
 * not taken on the frame views themselves but on two corner views, each forwarding to the
 * PixelTouchListener built for frame 1 or frame 2. Background and zoom scale come from static
 * GroupSettings and MainActivity values read once, when the view is created.
 */
package galsavio.photo_group_maker.fragment.multi;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import galsavio.photo_group_maker.R;
import galsavio.photo_group_maker.GroupSettings;
import galsavio.photo_group_maker.activity.MainActivity;
import galsavio.photo_group_maker.fragments.CollageFragment;
import galsavio.photo_group_maker.gesture.PixelTouchListener;

public class DoubleFrameFragment extends CollageFragment {

    /**
     * Blank ARGB_8888 bitmap the size of the first mask; this single instance is shown by both
     * corner views.
     */
    Bitmap overlayBitmap;

    public ImageView cornerView1, cornerView2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Every key below has a default, so an empty bundle still yields the default two-frame
        // layout and its mask pair.
        Bundle b = getArguments();

        int layoutId = b.getInt("layout", R.layout.doubleshape1_fragment_layout);

        int mask1 = b.getInt("frame1", R.drawable.mask2_1);
        int mask2 = b.getInt("frame2", R.drawable.mask2_2);
        boolean isFlipped = b.getBoolean("flip", false);
        boolean isFlippedVertical = b.getBoolean("flip_vert", false);

        View spinnerView = inflater.inflate(layoutId, container, false);

        frameView1 = (ImageView) spinnerView.findViewById(R.id.image_division2_firstframe_1);
        frameView2 = (ImageView) spinnerView.findViewById(R.id.image_division2_firstframe_2);
        RelativeLayout zoomIn = (RelativeLayout) spinnerView.findViewById(R.id.zoomIn);

        sourceBitmap1 = BitmapFactory.decodeResource(getActivity().getResources(), mask1);
        sourceBitmap2 = BitmapFactory.decodeResource(getActivity().getResources(), mask2);

        // Sized from the first mask as decoded, before any flip; mirroring keeps width and height,
        // so the size still matches afterwards.
        overlayBitmap = Bitmap.createBitmap(sourceBitmap1.getWidth(), sourceBitmap1.getHeight(), Bitmap.Config.ARGB_8888);

        if (isFlipped) {

            Matrix matrix = new Matrix();

            // flip_vert is only read when flip is true: false mirrors left to right (x scaled by
            // -1), true mirrors top to bottom (y scaled by -1).
            if (isFlippedVertical == false) {
                matrix.setScale(-1, 1);
            } else {
                matrix.setScale(1, -1);
            }

            // Each decoded mask is replaced by a filtered mirrored copy; a scale of -1 keeps the
            // dimensions, so a 400x600 mask stays 400x600.
            sourceBitmap1 = Bitmap.createBitmap(sourceBitmap1, 0, 0, sourceBitmap1.getWidth(), sourceBitmap1.getHeight(), matrix, true);
            sourceBitmap2 = Bitmap.createBitmap(sourceBitmap2, 0, 0, sourceBitmap2.getWidth(), sourceBitmap2.getHeight(), matrix, true);

        }

        cornerView1 = (ImageView) spinnerView.findViewById(R.id.image_division2_secondframe_corner);
        cornerView2 = (ImageView) spinnerView.findViewById(R.id.image_division2_secondframe_corner1);


        containerLayout = (LinearLayout) spinnerView.findViewById(R.id.linny);

        // Taps that land on the container itself, not on a frame, call MainActivity.clearEdit.
        containerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.clearEdit();
            }
        });

        if (GroupSettings.backgroundType == 0) {
            containerLayout.setBackgroundColor(GroupSettings.backgroundColor);
        } else {
            containerLayout.setBackgroundDrawable(GroupSettings.backgroundDrawable);
        }

        containerLayout.invalidate();

        // findViewById on a view matches the view's own id first, so this scales the zoomIn
        // container itself by the shared display scale.
        zoomIn.findViewById(R.id.zoomIn).setScaleX(MainActivity.displayScale);
        zoomIn.findViewById(R.id.zoomIn).setScaleY(MainActivity.displayScale);

        // Each listener is given its frame number and the frame view it belongs to, yet it is
        // attached to the matching corner view, so touches on corner 1 reach frame 1's listener.
        frameTouch1 = new PixelTouchListener(1, this, new ScaleListener(), frameView1, this);
        frameTouch2 = new PixelTouchListener(2, this, new ScaleListener(), frameView2, this);

        cornerView1.setOnTouchListener(frameTouch1);
        cornerView2.setOnTouchListener(frameTouch2);

        cornerView1.setImageBitmap(overlayBitmap);
        cornerView2.setImageBitmap(overlayBitmap);

        frameView1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frameView2.setScaleType(ImageView.ScaleType.CENTER_CROP);

        frameView1.invalidate();
        frameView2.invalidate();

        return spinnerView;
    }

    @Override
    public void showConfirmDialog(int code) {
        this.requestCode = code;
        confirmDialog.show();
    }

    @Override
    public void onDestroy() {
        // The superclass runs first; the call after it only requests a collection, which the
        // runtime may ignore.
        super.onDestroy();

        System.gc();
    }
}
