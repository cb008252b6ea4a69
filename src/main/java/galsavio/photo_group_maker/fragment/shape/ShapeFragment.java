package galsavio.photo_group_maker.fragment.shape;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import galsavio.photo_group_maker.ColorPalette;
import galsavio.photo_group_maker.GroupSettings;
import galsavio.photo_group_maker.R;
import galsavio.photo_group_maker.activity.MainActivity;
import galsavio.photo_group_maker.fragments.CollageFragment;
import galsavio.photo_group_maker.gesture.PixelTouchListener;

/**
 * One-frame version of the masked layout: the photo is clipped to the shape whose number comes
 * in the "hai" argument.
 */
public class ShapeFragment extends CollageFragment {

    /**
     * Same size as the mask and empty. It is shown in cornerView1 so that the overlay matches the
     * mask's proportions.
     */
    Bitmap overlayBitmap;

    public ImageView cornerView1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Bundle b = getArguments();

        // getArguments() must not be null; "hai" indexes the shape masks.
        int mask1 = ColorPalette.shapeFrames[b.getInt("hai")];

        // The views of the masked layouts, built here since one frame needs no layout file:
        // linny holds zoomIn, which holds the frame and, over it, the transparent corner overlay
        // that takes the touches.
        Context context = getActivity();
        containerLayout = new LinearLayout(context);
        containerLayout.setId(R.id.linny);
        containerLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        RelativeLayout zoomIn = new RelativeLayout(context);
        zoomIn.setId(R.id.zoomIn);
        containerLayout.addView(zoomIn, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        frameView1 = new ImageView(context);
        frameView1.setId(R.id.image_division2_firstframe_1);
        zoomIn.addView(frameView1, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        cornerView1 = new ImageView(context);
        cornerView1.setId(R.id.image_division2_secondframe_corner);
        zoomIn.addView(cornerView1, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // A number outside shapeFrames throws before anything is shown; the mask's size sets the
        // size of overlayBitmap.
        sourceBitmap1 = BitmapFactory.decodeResource(getActivity().getResources(), mask1);

        // A new ARGB_8888 bitmap starts fully transparent, so the overlay hides nothing of the
        // frame and only takes touches.
        overlayBitmap = Bitmap.createBitmap(sourceBitmap1.getWidth(), sourceBitmap1.getHeight(), Bitmap.Config.ARGB_8888);

        // A tap on the background area calls clearEdit.
        containerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.clearEdit();
            }
        });

        // A backgroundType of 0 means a plain colour; any other value uses backgroundDrawable.
        if (GroupSettings.backgroundType == 0) {
            containerLayout.setBackgroundColor(GroupSettings.backgroundColor);
        } else {
            containerLayout.setBackgroundDrawable(GroupSettings.backgroundDrawable);
        }

        containerLayout.invalidate();

        // zoomIn is scaled as a whole, so the frame and its overlay keep the same size and
        // position relative to each other.
        zoomIn.setScaleX(MainActivity.displayScale);
        zoomIn.setScaleY(MainActivity.displayScale);

        // The listener adjusts the frame view and is attached to the corner overlay.
        frameTouch1 = new PixelTouchListener(1, this, new ScaleListener(), frameView1, this);

        cornerView1.setOnTouchListener(frameTouch1);

        cornerView1.setImageBitmap(overlayBitmap);

        // The whole shape stays in view, whatever the proportions of the collage area.
        frameView1.setScaleType(ImageView.ScaleType.FIT_CENTER);

        frameView1.invalidate();

        return containerLayout;
    }
}
