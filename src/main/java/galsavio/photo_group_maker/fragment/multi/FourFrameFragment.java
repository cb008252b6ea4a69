/*
 * Builds a four-frame collage page from its argument bundle, which names the layout, four mask
 * drawables and whether to mirror them horizontally or vertically. Each mask is decoded into the
 * matching inherited source bitmap; with flip set, all four are replaced by mirrored copies using
 * one shared matrix, so every frame is flipped the same way. Four corner views sit over the
 * frames: each shows the same blank overlay bitmap and passes touches to a PixelTouchListener
 * built for frame 1 to 4 and its frame view. The container background comes from static
 * GroupSettings, and the zoom container is scaled by MainActivity.displayScale.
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

public class FourFrameFragment extends CollageFragment {

    /**
     * One blank bitmap shared by all four corner views, sized to the first mask as decoded.
     */
    Bitmap overlayBitmap;

    public ImageView cornerView1, cornerView2, cornerView3, cornerView4;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // Missing keys fall back to the four default masks and the default four-frame layout; flip
        // defaults to false.
        Bundle b = getArguments();

        int layoutId = b.getInt("layout", R.layout.fourshape1_fragment_layout);

        int mask1 = b.getInt("frame1", R.drawable.mask4_1);
        int mask2 = b.getInt("frame2", R.drawable.mask4_2);
        int mask3 = b.getInt("frame3", R.drawable.mask4_3);
        int mask4 = b.getInt("frame4", R.drawable.mask4_4);
        boolean isFlipped = b.getBoolean("flip", false);
        boolean isFlippedVertical = b.getBoolean("flip_vert", false);

        View spinnerView = inflater.inflate(layoutId, container, false);

        frameView1 = (ImageView) spinnerView.findViewById(R.id.image_division2_firstframe_1);
        frameView2 = (ImageView) spinnerView.findViewById(R.id.image_division2_firstframe_2);
        frameView3 = (ImageView) spinnerView.findViewById(R.id.image_division2_firstframe_3);
        frameView4 = (ImageView) spinnerView.findViewById(R.id.image_division2_firstframe_4);
        RelativeLayout zoomIn = (RelativeLayout) spinnerView.findViewById(R.id.zoomIn);

        sourceBitmap1 = BitmapFactory.decodeResource(getActivity().getResources(), mask1);
        sourceBitmap2 = BitmapFactory.decodeResource(getActivity().getResources(), mask2);
        sourceBitmap3 = BitmapFactory.decodeResource(getActivity().getResources(), mask3);
        sourceBitmap4 = BitmapFactory.decodeResource(getActivity().getResources(), mask4);

        // Only the first mask's width and height are used here, so all four corners show a bitmap
        // of that size.
        overlayBitmap = Bitmap.createBitmap(sourceBitmap1.getWidth(), sourceBitmap1.getHeight(), Bitmap.Config.ARGB_8888);

        if (isFlipped) {

            Matrix matrix = new Matrix();

            // Checked only inside the flip branch: false builds a horizontal mirror with x scaled
            // by -1, and true builds a vertical mirror with y scaled by -1.
            if (isFlippedVertical == false) {
                matrix.setScale(-1, 1);
            } else {
                matrix.setScale(1, -1);
            }

            // The same matrix mirrors all four masks; a -1 scale keeps each size, so a 300x300
            // mask stays 300x300 with its pixels reversed.
            sourceBitmap1 = Bitmap.createBitmap(sourceBitmap1, 0, 0, sourceBitmap1.getWidth(), sourceBitmap1.getHeight(), matrix, true);
            sourceBitmap2 = Bitmap.createBitmap(sourceBitmap2, 0, 0, sourceBitmap2.getWidth(), sourceBitmap2.getHeight(), matrix, true);
            sourceBitmap3 = Bitmap.createBitmap(sourceBitmap3, 0, 0, sourceBitmap3.getWidth(), sourceBitmap3.getHeight(), matrix, true);
            sourceBitmap4 = Bitmap.createBitmap(sourceBitmap4, 0, 0, sourceBitmap4.getWidth(), sourceBitmap4.getHeight(), matrix, true);

        }

        // The corner ids run corner, corner1, corner2, corner3 and pair in that order with frames
        // 1 to 4 below.
        cornerView1 = (ImageView) spinnerView.findViewById(R.id.image_division2_secondframe_corner);
        cornerView2 = (ImageView) spinnerView.findViewById(R.id.image_division2_secondframe_corner1);
        cornerView3 = (ImageView) spinnerView.findViewById(R.id.image_division2_secondframe_corner2);
        cornerView4 = (ImageView) spinnerView.findViewById(R.id.image_division2_secondframe_corner3);

        containerLayout = (LinearLayout) spinnerView.findViewById(R.id.linny);

        // A tap on bare container space calls MainActivity.clearEdit.
        containerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.clearEdit();
            }
        });

        // A type of 0 gives a plain background colour; any other value gives the shared background
        // drawable.
        if (GroupSettings.backgroundType == 0) {
            containerLayout.setBackgroundColor(GroupSettings.backgroundColor);
        } else {
            containerLayout.setBackgroundDrawable(GroupSettings.backgroundDrawable);
        }

        // Looking up zoomIn's own id returns zoomIn, so the whole zoom container is scaled by the
        // display scale on both axes.
        zoomIn.findViewById(R.id.zoomIn).setScaleX(MainActivity.displayScale);
        zoomIn.findViewById(R.id.zoomIn).setScaleY(MainActivity.displayScale);

        // Frame numbers 1 to 4 match the frame view each listener receives; each one gets its own
        // new ScaleListener.
        frameTouch1 = new PixelTouchListener(1, this, new ScaleListener(), frameView1, this);
        frameTouch2 = new PixelTouchListener(2, this, new ScaleListener(), frameView2, this);
        frameTouch3 = new PixelTouchListener(3, this, new ScaleListener(), frameView3, this);
        frameTouch4 = new PixelTouchListener(4, this, new ScaleListener(), frameView4, this);

        // Touch input arrives through the corner views, not the frame views, and each corner
        // passes it to the listener of the same number.
        cornerView1.setOnTouchListener(frameTouch1);
        cornerView2.setOnTouchListener(frameTouch2);
        cornerView3.setOnTouchListener(frameTouch3);
        cornerView4.setOnTouchListener(frameTouch4);

        cornerView1.setImageBitmap(overlayBitmap);
        cornerView2.setImageBitmap(overlayBitmap);
        cornerView3.setImageBitmap(overlayBitmap);
        cornerView4.setImageBitmap(overlayBitmap);

        // CENTER_CROP fills each frame view, keeping aspect ratio and cropping the overflow.
        frameView1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frameView2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frameView3.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frameView4.setScaleType(ImageView.ScaleType.CENTER_CROP);

        frameView1.invalidate();
        frameView2.invalidate();
        frameView3.invalidate();
        frameView4.invalidate();

        return spinnerView;
    }

    @Override
    public void onDestroy() {
        // After the superclass teardown, this only requests a garbage collection; the runtime may
        // ignore it.
        super.onDestroy();

        System.gc();
    }

}
