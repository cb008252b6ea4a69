/*
 * Builds a three-frame collage page from its argument bundle, which gives the layout, three mask
 * drawables and two flip flags. The three masks are decoded into the inherited source bitmaps, and
 * when flip is set they are all swapped for copies mirrored by one matrix. Three corner views each
 * show one shared blank overlay bitmap and pass their touches to a PixelTouchListener built for
 * frame 1, 2 or 3. Taps on the container clear editing through MainActivity, and background and
 * zoom scale come from static shared settings.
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

public class TripleFrameFragment extends CollageFragment {

    /**
     * Blank ARGB_8888 bitmap matching the first mask's size, displayed by all three corner views.
     */
    Bitmap overlayBitmap;

    public ImageView cornerView1, cornerView2, cornerView3;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Each getInt and getBoolean below has a default, so a bundle without these keys yields
        // the default three-frame layout with masks mask3_1 to mask3_3.
        Bundle b = getArguments();

        int layoutId = b.getInt("layout", R.layout.tripleshape1_fragment_layout);

        int mask1 = b.getInt("frame1", R.drawable.mask3_1);
        int mask2 = b.getInt("frame2", R.drawable.mask3_2);
        int mask3 = b.getInt("frame3", R.drawable.mask3_3);
        boolean isFlipped = b.getBoolean("flip", false);
        boolean isFlippedVertical = b.getBoolean("flip_vert", false);

        View spinnerView = inflater.inflate(layoutId, container, false);

        frameView1 = (ImageView) spinnerView.findViewById(R.id.image_division2_firstframe_1);
        frameView2 = (ImageView) spinnerView.findViewById(R.id.image_division2_firstframe_2);
        frameView3 = (ImageView) spinnerView.findViewById(R.id.image_division2_firstframe_3);
        RelativeLayout zoomIn = (RelativeLayout) spinnerView.findViewById(R.id.zoomIn);

        sourceBitmap1 = BitmapFactory.decodeResource(getActivity().getResources(), mask1);
        sourceBitmap2 = BitmapFactory.decodeResource(getActivity().getResources(), mask2);
        sourceBitmap3 = BitmapFactory.decodeResource(getActivity().getResources(), mask3);

        // The size is taken before mirroring, which is safe to rely on because a -1 scale does not
        // change a bitmap's dimensions.
        overlayBitmap = Bitmap.createBitmap(sourceBitmap1.getWidth(), sourceBitmap1.getHeight(), Bitmap.Config.ARGB_8888);

        if (isFlipped) {

            Matrix matrix = new Matrix();

            // This flag only matters when flip is true; false mirrors along x, true mirrors along
            // y.
            if (isFlippedVertical == false) {
                matrix.setScale(-1, 1);
            } else {
                matrix.setScale(1, -1);
            }

            // Each mask is replaced by a filtered, mirrored copy, so a 500x200 mask stays 500x200
            // with its columns or rows reversed.
            sourceBitmap1 = Bitmap.createBitmap(sourceBitmap1, 0, 0, sourceBitmap1.getWidth(), sourceBitmap1.getHeight(), matrix, true);
            sourceBitmap2 = Bitmap.createBitmap(sourceBitmap2, 0, 0, sourceBitmap2.getWidth(), sourceBitmap2.getHeight(), matrix, true);
            sourceBitmap3 = Bitmap.createBitmap(sourceBitmap3, 0, 0, sourceBitmap3.getWidth(), sourceBitmap3.getHeight(), matrix, true);

        }

        // The corner, corner1 and corner2 ids pair in that order with frames 1, 2 and 3.
        cornerView1 = (ImageView) spinnerView.findViewById(R.id.image_division2_secondframe_corner);
        cornerView2 = (ImageView) spinnerView.findViewById(R.id.image_division2_secondframe_corner1);
        cornerView3 = (ImageView) spinnerView.findViewById(R.id.image_division2_secondframe_corner2);

        containerLayout = (LinearLayout) spinnerView.findViewById(R.id.linny);

        // A tap that reaches the container itself calls MainActivity.clearEdit.
        containerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.clearEdit();
            }
        });

        // A backgroundType of 0 sets the plain colour; any other value sets the shared drawable.
        if (GroupSettings.backgroundType == 0) {
            containerLayout.setBackgroundColor(GroupSettings.backgroundColor);
        } else {
            containerLayout.setBackgroundDrawable(GroupSettings.backgroundDrawable);
        }

        // zoomIn's own id matches itself, so the zoom container is scaled on both axes by
        // MainActivity.displayScale.
        zoomIn.findViewById(R.id.zoomIn).setScaleX(MainActivity.displayScale);
        zoomIn.findViewById(R.id.zoomIn).setScaleY(MainActivity.displayScale);

        // Frame numbers 1 to 3 go with frame views 1 to 3, and each listener gets its own
        // ScaleListener.
        frameTouch1 = new PixelTouchListener(1, this, new ScaleListener(), frameView1, this);
        frameTouch2 = new PixelTouchListener(2, this, new ScaleListener(), frameView2, this);
        frameTouch3 = new PixelTouchListener(3, this, new ScaleListener(), frameView3, this);

        // Touches go to the corner views, each forwarding to the listener of the same frame
        // number.
        cornerView1.setOnTouchListener(frameTouch1);
        cornerView2.setOnTouchListener(frameTouch2);
        cornerView3.setOnTouchListener(frameTouch3);

        cornerView1.setImageBitmap(overlayBitmap);
        cornerView2.setImageBitmap(overlayBitmap);
        cornerView3.setImageBitmap(overlayBitmap);

        // CENTER_CROP keeps aspect ratio, fills each frame view and crops whatever overflows.
        frameView1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frameView2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frameView3.setScaleType(ImageView.ScaleType.CENTER_CROP);

        frameView1.invalidate();
        frameView2.invalidate();
        frameView3.invalidate();

        return spinnerView;
    }

    @Override
    public void onDestroy() {
        // After the superclass teardown, this only requests a collection, which the runtime may
        // ignore.
        super.onDestroy();

        System.gc();
    }

}
