/*
 * Builds a collage page whose frames have no masks, binding between one and six frame views
 * depending on the count in its arguments. Each bound frame gets stored layout params and its own
 * MatrixTouchListener, numbered 1 to 6 and attached straight to that frame view. The listeners are
 * kept in fields so onActivityResult can find the one for a returned request code and clear its
 * matrixSaved flag before the superclass handles the result. Taps on the container clear editing,
 * and the background follows static GroupSettings.
 */
package galsavio.photo_group_maker.fragment.single;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import galsavio.photo_group_maker.R;
import galsavio.photo_group_maker.GroupSettings;
import galsavio.photo_group_maker.activity.MainActivity;
import galsavio.photo_group_maker.fragments.CollageFragment;
import galsavio.photo_group_maker.gesture.MatrixTouchListener;

public class SingleFrameFragment extends CollageFragment {

    /**
     * One listener per frame index; only those up to the frame count are created, so the rest stay
     * null.
     */
    private MatrixTouchListener firstFrameTouchListener, secondFrameTouchListener, thirdFrameTouchListener
            , fourthFrameTouchListener, fifthFrameTouchListener, sixthFrameTouchListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle b = getArguments();

        // With no layout key the default single layout is used; with no tab key one frame is
        // bound.
        int layoutId = b.getInt("layout", R.layout.single1_fragment_layout);
        int numberOfFrames = b.getInt("tab", 1);

        View spinnerView = inflater.inflate(layoutId, container, false);
        frameView1 = (ImageView) spinnerView.findViewById(R.id.image_division2_firstframe_1);

        // Only the first frame guards against missing params; frames 2 to 6 apply theirs without a
        // check.
        if (frameParams1 != null) {
            frameView1.setLayoutParams(frameParams1);
        }

        // Unlike the masked pages, the listener is attached to the frame view it controls, and it
        // gets index 1.
        this.firstFrameTouchListener = new MatrixTouchListener(1, this, new ScaleListener(), frameView1, this);
        frameView1.setOnTouchListener(firstFrameTouchListener);

        // The checks add up, so a count of 3 binds frames 1 to 3 and skips 4 to 6; a count of 0 or
        // less still binds frame 1.
        if (numberOfFrames > 1) {
            frameView2 = (ImageView) spinnerView.findViewById(R.id.image_division2_firstframe_2);
            frameView2.setLayoutParams(frameParams2);
            this.secondFrameTouchListener = new MatrixTouchListener(2, this, new ScaleListener(), frameView2, this);
            frameView2.setOnTouchListener(secondFrameTouchListener);
        }

        if (numberOfFrames > 2) {
            frameView3 = (ImageView) spinnerView.findViewById(R.id.image_division2_firstframe_3);
            frameView3.setLayoutParams(frameParams3);
            this.thirdFrameTouchListener = new MatrixTouchListener(3, this, new ScaleListener(), frameView3, this);
            frameView3.setOnTouchListener(thirdFrameTouchListener);
        }

        if (numberOfFrames > 3) {
            frameView4 = (ImageView) spinnerView.findViewById(R.id.image_division2_firstframe_4);
            frameView4.setLayoutParams(frameParams4);
            this.fourthFrameTouchListener = new MatrixTouchListener(4, this, new ScaleListener(), frameView4, this);
            frameView4.setOnTouchListener(fourthFrameTouchListener);
        }

        if (numberOfFrames > 4) {
            frameView5 = (ImageView) spinnerView.findViewById(R.id.image_division2_firstframe_5);
            frameView5.setLayoutParams(frameParams5);
            this.fifthFrameTouchListener = new MatrixTouchListener(5, this, new ScaleListener(), frameView5, this);
            frameView5.setOnTouchListener(fifthFrameTouchListener);
        }

        if (numberOfFrames > 5) {
            frameView6 = (ImageView) spinnerView.findViewById(R.id.image_division2_firstframe_6);
            frameView6.setLayoutParams(frameParams6);
            this.sixthFrameTouchListener = new MatrixTouchListener(6, this, new ScaleListener(), frameView6, this);
            frameView6.setOnTouchListener(sixthFrameTouchListener);
        }

        containerLayout = (LinearLayout) spinnerView.findViewById(R.id.linny);

        // A tap on bare container space calls MainActivity.clearEdit.
        containerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.clearEdit();
            }
        });

        // A backgroundType of 0 means a plain colour is shown; any other value switches to the shared
        // background drawable.
        if (GroupSettings.backgroundType == 0) {
            containerLayout.setBackgroundColor(GroupSettings.backgroundColor);
        } else {
            containerLayout.setBackgroundDrawable(GroupSettings.backgroundDrawable);
        }
        containerLayout.invalidate();

        return spinnerView;
    }


    /**
     * After the superclass stop, this only requests a garbage collection; the runtime may ignore
     * it.
     */
    @Override
    public void onStop() {
        super.onStop();
        System.gc();
    }

    @Override
    public void onDestroy() {
        // As in onStop, the superclass runs first and a collection is then requested.
        super.onDestroy();
        System.gc();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {

        // Only a successful result on a CLASSIC layout resets a flag; any other result or layout
        // goes straight to the superclass.
        if (resultCode == Activity.RESULT_OK && layoutType == GroupSettings.LayoutStyle.CLASSIC) {

            // request codes 1..6 correspond to the frame index
            switch (requestCode) {
                case 1:
                    // Clearing matrixSaved on one listener leaves the other frames' flags
                    // unchanged; codes outside 1 to 6 change nothing.
                    this.firstFrameTouchListener.matrixSaved = false;
                    break;
                case 2:
                    this.secondFrameTouchListener.matrixSaved = false;
                    break;
                case 3:
                    this.thirdFrameTouchListener.matrixSaved = false;
                    break;
                case 4:
                    this.fourthFrameTouchListener.matrixSaved = false;
                    break;
                case 5:
                    this.fifthFrameTouchListener.matrixSaved = false;
                    break;
                case 6:
                    this.sixthFrameTouchListener.matrixSaved = false;
                    break;
            }

        }
        // Runs for every result, after the optional reset, so the superclass always sees it.
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
    }

}
