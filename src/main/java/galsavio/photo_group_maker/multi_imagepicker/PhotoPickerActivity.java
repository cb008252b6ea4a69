/*
 * Lets the user pick photos from device folders for a collage layout and passes them to
 * MainActivity for editing. onCreate reads the layout style, frame count, tab position and origin
 * flag from the intent extras. It then connects the folder list, the picker fragment's image
 * adapter and a horizontal strip of the chosen photos. Each pick goes through onPhotoChosen, which
 * limits the selection to the frame count of the chosen style and keeps selectedCount in step with
 * it. Done checks that the count fits the layout, decodes the files at reduced size into
 * GroupSettings' static frame bitmap slots through loadPhoto, shows an interstitial ad and starts
 * MainActivity with the same extras.
 */
package galsavio.photo_group_maker.multi_imagepicker;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import galsavio.photo_group_maker.BitmapFlags;
import galsavio.photo_group_maker.GroupSettings;
import galsavio.photo_group_maker.R;
import galsavio.photo_group_maker.activity.MainActivity;
import galsavio.photo_group_maker.util.InterstitialAds;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;

/**
 * Shares the chosen paths, the selected-photo strip and its adapter through static fields, so they
 * outlive any one instance and can be reached from other classes without a reference to the
 * activity.
 */
public class PhotoPickerActivity extends AppCompatActivity {
    boolean showCamera;
    private PhotoPickerFragment pickerFragment;
    /**
     * Holds the same adapter object that pickerFragment.getImageAdapter() returns, with its
     * folders and selected items; onCreate assigns it only after the fragment is found in the
     * inflated layout.
     */
    private PhotoSelectionAdapter selectionModel;
    private FragmentBackHandler fragmentBackHandler;
    private Button doneButton;
    private boolean showGif = false;
    private boolean multiChoose = false;
    /**
     * Caps only the selections that onActivityResult makes; onPhotoChosen uses the frame count of
     * the layout instead. It defaults to 5 when MAX_COUNT is missing from the intent.
     */
    private int maxCount = 5;
    private PhotoPathHelper mediaHelper;
    public static RecyclerView selectedRecycler;
    /**
     * Filled from the image adapter when Done is pressed; the paths keep selection order, and
     * loadPhoto places them in frame slots in that order.
     */
    public static ArrayList<String> selectedPaths;
    private int tabPosition;
    /**
     * The activity's own tally of accepted picks, kept apart from the model's count. onPhotoChosen
     * raises it before checking the limit and lowers it again when the pick goes over the limit.
     */
    int selectedCount;
    private GroupSettings.LayoutStyle frameType;
    private GroupSettings.FrameCount frameCount;
    public static SelectedPhotosAdapter selectedAdapter;
    private boolean fromHome;
    ListView gridView;
    DisplayMetrics displayMetrics;
    /**
     * Read from key_image_pos and passed to MainActivity unchanged; nothing else in this class
     * uses it.
     */
    private int imagePosition;

    @SuppressLint("StringFormatMatches")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showCamera = this.getIntent().getBooleanExtra("SHOW_CAMERA", true);
        // Shadows the field of the same name; setShowGif on the next line copies this value into
        // the field.
        boolean showGif = this.getIntent().getBooleanExtra("SHOW_GIF", false);
        multiChoose = this.getIntent().getBooleanExtra("MULTI_CHOOSE", false);
        this.setShowGif(showGif);
        setContentView(R.layout.activity_photo_picker);
        displayMetrics = getResources().getDisplayMetrics();
        // getExtras returns null when the intent has no extras, so this screen must be started
        // with at least one extra, or the getInt below throws.
        Bundle extras = this.getIntent().getExtras();
        imagePosition = extras.getInt("key_image_pos", 0);
        fromHome = extras.getBoolean("home", false);
        // A value that cannot be cast to FrameCount is caught here and frameCount stays null; the
        // switches in the click and pick handlers then throw NullPointerException, because Java
        // cannot switch on a null enum.
        try {
            frameCount = (GroupSettings.FrameCount) extras.getSerializable("no_of_frames");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The tab position decides how many images a CLASSIC layout needs when the screen was not
        // opened from home: tab n needs n + 1 images.
        tabPosition = extras.getInt("key_tab_pos", 0);
        try {
            frameType = (GroupSettings.LayoutStyle) extras.getSerializable("key_frame_type");
            System.out.println("frame " + (frameType != null ? frameType.name() : "false"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        gridView = (ListView) findViewById(R.id.gridview);

        mediaHelper = new PhotoPathHelper(getHostActivity());
        maxCount = this.getIntent().getIntExtra("MAX_COUNT", 5);
        doneButton = (Button) findViewById(R.id.done);
        // Starts disabled; updateDoneButton turns it on once the model holds at least one selected
        // photo.
        doneButton.setEnabled(false);
        doneButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // pickerFragment is assigned later in onCreate, which is fine because this
                // listener only runs on a click, after onCreate has finished.
                selectedPaths = pickerFragment.getImageAdapter().getSelectedPaths();
                // Checks the activity's own counter, not the length of the path list, so the
                // counter must stay in step with the model for this guard to be right.
                if (selectedCount == 0) {
                    String s = "please select the images";
                    Toast.makeText(getApplicationContext(), s, Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(PhotoPickerActivity.this, MainActivity.class);
                intent.putExtra("key_frame_type", frameType);
                intent.putExtra("key_tab_pos", tabPosition);
                intent.putExtra("home", fromHome);
                intent.putExtra("no_of_frames", frameCount);
                intent.putExtra("key_image_pos", imagePosition);
                // An empty string marks success, so no toast is shown, while a non-empty text is
                // the hint to show. Null means no branch set a message.
                String msg = null;
                // set once the required number of photos has been loaded
                boolean b = false;
                // Each branch loads the photos only when selectedCount equals the number of
                // frames. For example, from home with CLASSIC and THREEFRAMES but two photos
                // chosen, msg becomes "please select 3 images", b stays false, and the user stays
                // on this screen.
                if (fromHome) {
                    // Both frameType and frameCount must be non-null here, because a switch on a
                    // null enum throws NullPointerException.
                    switch (frameType) {
                        case CLASSIC:
                            switch (frameCount) {
                                case TWOFRAMES:
                                    if (selectedCount == 2) {
                                        // The loadPhoto calls fill frame slots 0, 1, 2 and so on
                                        // in the order the photos were selected, so the first
                                        // photo picked always goes into frameBitmap1.
                                        loadPhoto(0, selectedPaths.get(0));
                                        loadPhoto(1, selectedPaths.get(1));
                                        msg = "";
                                        b = true;
                                    } else {
                                        msg = "please select 2 images";
                                    }
                                    break;
                                case THREEFRAMES:
                                    if (selectedCount == 3) {
                                        loadPhoto(0, selectedPaths.get(0));
                                        loadPhoto(1, selectedPaths.get(1));
                                        loadPhoto(2, selectedPaths.get(2));
                                        msg = "";
                                        b = true;
                                    } else {
                                        msg = "please select 3 images";
                                    }
                                    break;
                                case FOURFRAMES:
                                    if (selectedCount == 4) {
                                        loadPhoto(0, selectedPaths.get(0));
                                        loadPhoto(1, selectedPaths.get(1));
                                        loadPhoto(2, selectedPaths.get(2));
                                        loadPhoto(3, selectedPaths.get(3));
                                        msg = "";
                                        b = true;
                                    } else {
                                        msg = "please select 4 images";
                                    }
                                    break;
                            }
                            break;
                        case CROSS:
                            switch (frameCount) {
                                case TWOFRAMES:
                                    if (selectedCount == 2) {
                                        loadPhoto(0, selectedPaths.get(0));
                                        loadPhoto(1, selectedPaths.get(1));
                                        msg = "";
                                        b = true;
                                    } else {
                                        msg = "please select 2 images";
                                    }
                                    break;
                                case THREEFRAMES:
                                    if (selectedCount == 3) {
                                        loadPhoto(0, selectedPaths.get(0));
                                        loadPhoto(1, selectedPaths.get(1));
                                        loadPhoto(2, selectedPaths.get(2));
                                        msg = "";
                                        b = true;
                                    } else {
                                        msg = "please select 3 images";
                                    }
                                    break;
                                case FOURFRAMES:
                                    if (selectedCount == 4) {
                                        loadPhoto(0, selectedPaths.get(0));
                                        loadPhoto(1, selectedPaths.get(1));
                                        loadPhoto(2, selectedPaths.get(2));
                                        loadPhoto(3, selectedPaths.get(3));
                                        msg = "";
                                        b = true;
                                    } else {
                                        msg = "please select 4 images";
                                    }
                                    break;
                            }
                            break;
                        case SHAPE:
                            if (selectedCount == 1) {
                                loadPhoto(0, selectedPaths.get(0));
                                msg = "";
                                b = true;
                            } else {
                                msg = "please select the image";
                            }
                            break;
                    }
                } else {
                    switch (frameType) {
                        case CLASSIC:
                            // Outside the home path, CLASSIC uses the tab position rather than
                            // frameCount to find the image count. For example, tab 3 needs exactly
                            // 4 photos and fills slots 0 to 3.
                            switch (tabPosition) {
                                case 0:
                                    if (selectedCount == 1) {
                                        loadPhoto(0, selectedPaths.get(0));
                                        msg = "";
                                        b = true;
                                    }
                                    break;

                                case 1:

                                    if (selectedCount == 2) {
                                        loadPhoto(0, selectedPaths.get(0));
                                        loadPhoto(1, selectedPaths.get(1));
                                        msg = "";
                                        b = true;
                                    } else {
                                        msg = "please select 2 images";
                                    }
                                    break;
                                case 2:

                                    if (selectedCount == 3) {
                                        loadPhoto(0, selectedPaths.get(0));
                                        loadPhoto(1, selectedPaths.get(1));
                                        loadPhoto(2, selectedPaths.get(2));
                                        msg = "";
                                        b = true;
                                    } else {
                                        msg = "please select 3 images";
                                    }
                                    break;
                                case 3:
                                    if (selectedCount == 4) {
                                        loadPhoto(0, selectedPaths.get(0));
                                        loadPhoto(1, selectedPaths.get(1));
                                        loadPhoto(2, selectedPaths.get(2));
                                        loadPhoto(3, selectedPaths.get(3));
                                        msg = "";
                                        b = true;
                                    } else {
                                        msg = "please select 4 images";
                                    }
                                    break;
                                case 4:
                                    if (selectedCount == 5) {
                                        loadPhoto(0, selectedPaths.get(0));
                                        loadPhoto(1, selectedPaths.get(1));
                                        loadPhoto(2, selectedPaths.get(2));
                                        loadPhoto(3, selectedPaths.get(3));
                                        loadPhoto(4, selectedPaths.get(4));
                                        msg = "";
                                        b = true;
                                    } else {
                                        msg = "please select 5 images";
                                    }
                                    break;
                                case 5:
                                    if (selectedCount == 6) {
                                        loadPhoto(0, selectedPaths.get(0));
                                        loadPhoto(1, selectedPaths.get(1));
                                        loadPhoto(2, selectedPaths.get(2));
                                        loadPhoto(3, selectedPaths.get(3));
                                        loadPhoto(4, selectedPaths.get(4));
                                        loadPhoto(5, selectedPaths.get(5));
                                        msg = "";
                                        b = true;
                                    } else {
                                        msg = "please select 6 images";
                                    }
                                    break;

                            }
                            break;
                        case CROSS:
                            switch (frameCount) {
                                case TWOFRAMES:
                                    if (selectedCount == 2) {
                                        loadPhoto(0, selectedPaths.get(0));
                                        loadPhoto(1, selectedPaths.get(1));
                                        msg = "";
                                        b = true;
                                    } else {
                                        msg = "please select 2 images";
                                    }
                                    break;
                                case THREEFRAMES:
                                    if (selectedCount == 3) {
                                        loadPhoto(0, selectedPaths.get(0));
                                        loadPhoto(1, selectedPaths.get(1));
                                        loadPhoto(2, selectedPaths.get(2));
                                        msg = "";
                                        b = true;
                                    } else {
                                        msg = "please select 3 images";
                                    }
                                    break;
                                case FOURFRAMES:
                                    if (selectedCount == 4) {
                                        loadPhoto(0, selectedPaths.get(0));
                                        loadPhoto(1, selectedPaths.get(1));
                                        loadPhoto(2, selectedPaths.get(2));
                                        loadPhoto(3, selectedPaths.get(3));
                                        msg = "";
                                        b = true;
                                    } else {
                                        msg = "please select 4 images";
                                    }
                                    break;
                            }
                            break;
                        case SHAPE:
                            if (selectedCount == 1) {
                                loadPhoto(0, selectedPaths.get(0));
                                msg = "";
                                b = true;
                            } else {
                                msg = "please select the image";
                            }
                            break;
                    }
                }
                // Shows the hint only when a branch set a non-empty message; successful branches
                // set msg to an empty string, so they show no toast.
                if (msg != null && !msg.equals(""))
                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                // The next screen opens only after the ad callback's onComplete runs. If the count
                // did not match, b stays false and nothing happens beyond the hint.
                if (b) {
                    InterstitialAds.showAd(PhotoPickerActivity.this, new InterstitialAds.AdCallback() {
                        @Override
                        public void onComplete() {
                            // NEW_TASK together with CLEAR_TOP brings an existing MainActivity to
                            // the top and closes the activities above it, instead of stacking a
                            // new copy over this picker.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            PhotoPickerActivity.this.startActivity(intent);
                        }
                    }
                    );
                }
            }
        });
        // The fragment is declared in activity_photo_picker, so it can only be found after
        // setContentView; the adapter setup below depends on it being present.
        pickerFragment = (PhotoPickerFragment) getSupportFragmentManager().findFragmentById(R.id.photoPickerFragment);
        selectionModel = pickerFragment.getImageAdapter();
        selectionModel.setOnPhotoChosenListener(new OnPhotoChosenListener() {

            @Override
            public void onPhotoChosen(int pos, Photo photo, int totalSelected, int maxSelected) {
                // Raises the counter before checking it, so the check tests whether this pick
                // would still fit. For example, with TWOFRAMES and two photos already picked, the
                // counter becomes 3, fails the check for at most 2, is set back to 2, and the
                // toast reads "Maximum 2 images only".
                selectedCount++;
                int count = 1;
                if (fromHome) {
                    switch (frameType) {
                        case CLASSIC:
                        case CROSS:
                            switch (frameCount) {
                                case TWOFRAMES:
                                    if (selectedCount <= 2) {
                                        // Only accepted picks reach selectPhoto, and the item at
                                        // pos is redrawn so its selection mark shows. Each
                                        // accepted pick also clears the shared BitmapFlags.flag.
                                        selectionModel.selectPhoto(photo);
                                        selectionModel.notifyItemChanged(pos);
                                        BitmapFlags.flag = false;
                                    } else {
                                        selectedCount = 2;
                                        Toast.makeText(getApplicationContext(), "Maximum " + selectedCount + " images only", Toast.LENGTH_SHORT).show();
                                    }
                                    break;
                                case THREEFRAMES:
                                    if (selectedCount <= 3) {
                                        selectionModel.selectPhoto(photo);
                                        selectionModel.notifyItemChanged(pos);
                                        BitmapFlags.flag = false;
                                    } else {
                                        selectedCount = 3;
                                        Toast.makeText(getApplicationContext(), "Maximum " + selectedCount + " images only", Toast.LENGTH_SHORT).show();
                                    }
                                    break;
                                case FOURFRAMES:
                                    if (selectedCount <= 4) {
                                        selectionModel.selectPhoto(photo);
                                        selectionModel.notifyItemChanged(pos);
                                        BitmapFlags.flag = false;
                                    } else {
                                        selectedCount = 4;
                                        Toast.makeText(getApplicationContext(), "Maximum " + selectedCount + " images only", Toast.LENGTH_SHORT).show();
                                    }
                                    break;
                            }
                            break;
                        case SHAPE:
                            // From home, SHAPE accepts only the pick that brings the counter to
                            // exactly 1. Any later pick shows the one-image toast, and the lines
                            // below push the counter back to 1.
                            if (selectedCount == 1) {
                                selectionModel.selectPhoto(photo);
                                selectionModel.notifyItemChanged(pos);
                                BitmapFlags.flag = false;
                            } else {
                                Toast.makeText(getApplicationContext(), "Maximum " + count + " image only", Toast.LENGTH_SHORT).show();
                            }
                            // Keeps the counter at 1 after a refused second pick, so a third tap
                            // is refused the same way and does not keep counting up.
                            if (selectedCount >= 2)
                                selectedCount = 1;
                            break;
                    }
                } else {
                    switch (frameType) {
                        case CLASSIC:
                            // Turns frameCount into a limit from 2 to 6; any other value leaves
                            // the limit at its starting value of 1. For example, FIVEFRAMES allows
                            // up to five picks, and the sixth pick resets the counter to 5.
                            switch (frameCount) {
                                case TWOFRAMES:
                                    count = 2;
                                    break;
                                case THREEFRAMES:
                                    count = 3;
                                    break;
                                case FOURFRAMES:
                                    count = 4;
                                    break;
                                case FIVEFRAMES:
                                    count = 5;
                                    break;
                                case SIXFRAMES:
                                    count = 6;
                                    break;
                            }
                            // Uses the same raise, check and step-back pattern as the home path,
                            // but with the limit worked out above.
                            if (selectedCount <= count) {
                                selectionModel.selectPhoto(photo);
                                selectionModel.notifyItemChanged(pos);
                                BitmapFlags.flag = false;
                            } else {
                                selectedCount = count;
                                Toast.makeText(getApplicationContext(), "Maximum " + selectedCount + " images only", Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case CROSS:
                            switch (frameCount) {
                                case TWOFRAMES:
                                    if (selectedCount <= 2) {
                                        selectionModel.selectPhoto(photo);
                                        selectionModel.notifyItemChanged(pos);
                                        BitmapFlags.flag = false;
                                    } else {
                                        selectedCount = 2;
                                        Toast.makeText(getApplicationContext(), "Maximum " + selectedCount + " images only", Toast.LENGTH_SHORT).show();
                                    }
                                    break;
                                case THREEFRAMES:
                                    if (selectedCount <= 3) {
                                        selectionModel.selectPhoto(photo);
                                        selectionModel.notifyItemChanged(pos);
                                        BitmapFlags.flag = false;
                                    } else {
                                        selectedCount = 3;
                                        Toast.makeText(getApplicationContext(), "Maximum " + selectedCount + " images only", Toast.LENGTH_SHORT).show();
                                    }
                                    break;
                                case FOURFRAMES:
                                    if (selectedCount <= 4) {
                                        selectionModel.selectPhoto(photo);
                                        selectionModel.notifyItemChanged(pos);
                                        BitmapFlags.flag = false;
                                    } else {
                                        selectedCount = 4;
                                        Toast.makeText(getApplicationContext(), "Maximum " + selectedCount + " images only", Toast.LENGTH_SHORT).show();
                                    }
                                    break;
                            }
                            break;
                        case SHAPE:
                            // Unlike the home SHAPE branch, this one tests with <= and then sets
                            // the counter to 1 on refusal, so it follows the same pattern as the
                            // other layouts.
                            if (selectedCount <= 1) {
                                selectionModel.selectPhoto(photo);
                                selectionModel.notifyItemChanged(pos);
                                BitmapFlags.flag = false;
                            } else {
                                selectedCount = 1;
                                Toast.makeText(getApplicationContext(), "Maximum " + selectedCount + " image only", Toast.LENGTH_SHORT).show();
                            }
                            break;
                    }
                }
                // The strip of chosen photos and the Done button are refreshed after every tap,
                // including refused ones, so both always show the model's current state.
                selectedAdapter.notifyDataSetChanged();
                updateDoneButton();
            }
        });
        // The strip adapter is built from the model's selected-item list, and the remove listener
        // below changes that list through the model.
        selectedAdapter = new SelectedPhotosAdapter(getHostActivity(), selectionModel.getSelectedItems());
        selectedRecycler = (RecyclerView) findViewById(R.id.selected_photos);
        // A horizontal LinearLayoutManager lays the chosen photos out in a single row that scrolls
        // sideways.
        LinearLayoutManager layoutManager = new LinearLayoutManager(PhotoPickerActivity.this, LinearLayoutManager.HORIZONTAL, false);
        selectedRecycler.setLayoutManager(layoutManager);
        selectedRecycler.setAdapter(selectedAdapter);
        selectedRecycler.setItemAnimator(new DefaultItemAnimator());
        // The selection-update callback is empty, so changes to the strip only take effect through
        // the remove listener below.
        selectedAdapter.setOnSelectionListener(new OnSelectionListener() {
            public void onSelectionUpdate(ArrayList<SelectedItem> photo) {
            }
        });
        selectedAdapter.setOnItemRemoveListener(new OnItemRemoveListener() {
            @Override
            public void onItemRemoved(int index, SelectedItem item) {
                // The photo's own selected count is lowered before the item is removed, because
                // after the removal the same index points at a different item or lies past the end
                // of the list.
                selectionModel.getSelectedItems().get(index).getPhoto().decrementSelectedCount();
                selectionModel.getSelectedItems().remove(index);
                // Both adapters are notified so the grid clears the selection mark and the strip
                // drops the thumbnail at the same moment.
                selectionModel.notifyDataSetChanged();
                selectedAdapter.notifyDataSetChanged();
                // The Done button reads the model's count, which has already dropped here, so it
                // does not matter that the counter is lowered after this call.
                updateDoneButton();
                // Lowering the counter lets a later pick get past the frame limit check again. For
                // example, with 3 of 3 picked, removing one sets it to 2 and frees one slot.
                selectedCount = selectedCount - 1;
            }
        });

        // The ListView shows the fragment's folder adapter, and the first folder is marked as
        // checked when the screen opens.
        gridView.setAdapter(pickerFragment.getFolderAdapter());
        gridView.setItemChecked(0, true);


        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Switches the grid to the tapped folder's photos; notifyDataSetChanged is needed
                // because setCurrentFolder only changes the data source and does not redraw the
                // grid.
                pickerFragment.getImageAdapter().setCurrentFolder(i);
                pickerFragment.getImageAdapter().notifyDataSetChanged();
            }
        });

    }





    /**
     * Shows the selected position in a long toast and does nothing when the selection is cleared;
     * no view in this class is given this listener.
     */
    AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> arg0, View itemView,
                                   int itemPosition, long itemId) {
            Toast.makeText(PhotoPickerActivity.this, " selected item position "
                    + itemPosition, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Decodes the image at path into frame slot position, 0 to 5, of GroupSettings. Any other
     * position decodes nothing. A missing file or an out-of-memory error is only printed, and the
     * method returns normally.
     */
    private void loadPhoto(int position, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        try {
            // The first pass reads only the image size and allocates no pixels, so the scale can
            // be worked out before the full decode.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(new FileInputStream(path),
                    null, options);
            int imageHeight = options.outHeight;
            int imageWidth = options.outWidth;
            int scale = 1;
            // Integer division scales the longest side down towards 500 pixels. For example,
            // 4000x3000 gives 4000 / 500 = 8 and decodes at about 500x375, 1200x800 gives 2, and
            // any image of 500 or less keeps a scale of 1.
            if (Math.max(imageHeight, imageWidth) > 500)
                scale = (Math.max(imageHeight, imageWidth) / 500);
            options.inJustDecodeBounds = false;
            // The decoder treats inSampleSize as rounded down to a power of two, so a scale of 3
            // decodes the same way as 2.
            options.inSampleSize = scale;
            switch (position) {
                case 0:
                    // The old bitmap in the slot is recycled before it is replaced, so its pixel
                    // memory is freed right away and does not wait for garbage collection.
                    if (GroupSettings.frameBitmap1 != null) {
                        try {
                            GroupSettings.frameBitmap1.recycle();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Opens a second stream, because the size-only pass above has already used up
                    // the first one.
                    GroupSettings.frameBitmap1 = BitmapFactory.decodeStream(new FileInputStream(path),
                            null, options);
                    break;

                case 1:
                    if (GroupSettings.frameBitmap2 != null) {
                        try {
                            GroupSettings.frameBitmap2.recycle();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    GroupSettings.frameBitmap2 = BitmapFactory.decodeStream(new FileInputStream(path),
                            null, options);
                    break;

                case 2:
                    if (GroupSettings.frameBitmap3 != null) {
                        try {
                            GroupSettings.frameBitmap3.recycle();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    GroupSettings.frameBitmap3 = BitmapFactory.decodeStream(new FileInputStream(path),
                            null, options);
                    break;

                case 3:
                    if (GroupSettings.frameBitmap4 != null) {
                        try {
                            GroupSettings.frameBitmap4.recycle();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    GroupSettings.frameBitmap4 = BitmapFactory.decodeStream(new FileInputStream(path),
                            null, options);
                    break;

                case 4:
                    if (GroupSettings.frameBitmap5 != null) {
                        try {
                            GroupSettings.frameBitmap5.recycle();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    GroupSettings.frameBitmap5 = BitmapFactory.decodeStream(new FileInputStream(path),
                            null, options);
                    break;
                case 5:
                    if (GroupSettings.frameBitmap6 != null) {
                        try {
                            GroupSettings.frameBitmap6.recycle();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    GroupSettings.frameBitmap6 = BitmapFactory.decodeStream(new FileInputStream(path),
                            null, options);
                    break;
            }
        } catch (FileNotFoundException | OutOfMemoryError e) {
            e.printStackTrace();
        }
        // Only asks the virtual machine to run garbage collection after the decodes; the JVM may
        // ignore the request.
        System.gc();
    }

    @SuppressLint("StringFormatMatches")
    private void updateDoneButton() {
        // Follows the model's count rather than selectedCount, so the button is enabled as soon as
        // the model holds one photo, even when that count is not yet enough for the layout.
        int count = selectionModel.getSelectedCount();
        doneButton.setEnabled(count > 0);
    }

    @Override
    public void onBackPressed() {

        // The handler's close callback pops the back stack when it has entries. The grid check
        // below still runs on the same press.
        if (fragmentBackHandler != null && fragmentBackHandler.isOpen()) {
            fragmentBackHandler.close(new Runnable() {
                @Override
                public void run() {
                    if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                        getSupportFragmentManager().popBackStack();
                        return;
                    }
                }
            });
        }
        // If the folder list was hidden, Back shows it again and stays on this screen. Otherwise
        // Back falls through to the normal finish of the activity.
        if (gridView.getVisibility() == View.INVISIBLE) {
            gridView.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a result with request code 1 and RESULT_OK is handled, and only when at least one
        // folder exists. Other results are ignored.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            mediaHelper.scanFile(null);
            if (selectionModel.getFolders().size() > 0) {
                String capturedPath = mediaHelper.getCurrentPhotoPath();
                ImageFolder imageFolder = selectionModel.getFolders().get(0);
                // The path's hashCode serves as the photo id, so two results with the same path
                // get the same id.
                Photo capturedPhoto = new Photo(capturedPath.hashCode(), capturedPath);
                // The new photo goes to the front of the first folder and becomes its cover. The
                // loop below also puts it at the front of the folder named
                // Environment.DIRECTORY_PICTURES and stops at the first match.
                imageFolder.getPhotos().add(0, capturedPhoto);
                imageFolder.setCoverPath(capturedPath);
                for (ImageFolder folder : selectionModel.getFolders()) {
                    if (folder.getName().equals(Environment.DIRECTORY_PICTURES)) {
                        folder.getPhotos().add(0, capturedPhoto);
                        folder.setCoverPath(capturedPath);
                        break;
                    }
                }

                // Manage selections
                if (multiChoose) {
                    // In multi-choose mode the photo is selected only while the model holds fewer
                    // than maxCount photos. For example, with maxCount 5 and five photos already
                    // chosen, the toast shows and nothing is selected.
                    if (selectionModel.getSelectedCount() >= maxCount) {
                        Toast.makeText(getHostActivity(), getString(R.string.over_max_count_tips, maxCount), Toast.LENGTH_LONG).show();
                    } else {
                        selectionModel.selectPhoto(capturedPhoto);
                    }
                } else {
                    // In single-choose mode with a limit of 1 or less, the new photo replaces the
                    // current selection instead of being refused. With a higher limit it follows
                    // the same cap as multi-choose.
                    if (maxCount <= 1) {
                        selectionModel.clearSelection();
                        selectionModel.selectPhoto(capturedPhoto);
                    } else {
                        if (selectionModel.getSelectedCount() >= maxCount) {
                            Toast.makeText(getHostActivity(), getString(R.string.over_max_count_tips, maxCount), Toast.LENGTH_LONG).show();
                        } else {
                            selectionModel.selectPhoto(capturedPhoto);
                        }
                    }
                }
                // Done counts the photos with this activity's own counter, so it follows the model.
                selectedCount = selectionModel.getSelectedCount();
                // The strip, the Done button, the grid and the folder list are all refreshed,
                // because the photo lists and the selection changed together.
                selectedAdapter.notifyDataSetChanged();
                updateDoneButton();
                selectionModel.notifyDataSetChanged();
                pickerFragment.getFolderAdapter().notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Hands the bundle to the path helper before the superclass saves, so its state is stored
        // with the activity and can be read back after the activity is re-created.
        mediaHelper.saveState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Gives the helper its state back before the superclass restores, so onActivityResult can
        // use that state after the activity is re-created.
        mediaHelper.restoreState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public boolean getShowGif() {
        return showGif;
    }

    public void setShowGif(boolean showGif) {
        this.showGif = showGif;
    }

    /**
     * Returns this activity itself, which makes an explicit activity reference easy to pass from
     * inside the anonymous listeners above.
     */
    public PhotoPickerActivity getHostActivity() {
        return PhotoPickerActivity.this;
    }
}
