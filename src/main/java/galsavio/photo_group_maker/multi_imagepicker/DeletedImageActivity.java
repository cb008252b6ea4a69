/*
 * Lets the user tap one photo, decodes it at reduced size into one of six shared frame bitmaps
 * chosen by the "from" extra, and finishes with RESULT_OK. A folder ListView and the photo grid of
 * PhotoPickerFragment are built over the fragment's folder list, and tapping a folder sets the
 * grid adapter's selectedIndex. A horizontal strip shows the adapter's selected items, and
 * removing an entry there updates the selection. A camera result with request code 1 is added to
 * the folder lists and may be selected, up to MAX_COUNT.
 */
package galsavio.photo_group_maker.multi_imagepicker;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import galsavio.photo_group_maker.BitmapFlags;
import galsavio.photo_group_maker.GroupSettings;
import galsavio.photo_group_maker.R;

import java.io.FileInputStream;

public class DeletedImageActivity extends AppCompatActivity {

    int selectedCount;
    ListView gridView;
    boolean showCamera;
    private PhotoPickerFragment photoPickerFragment;
    private FragmentBackHandler slidingPanel;
    private Button confirmButton;
    private Button counterButton;
    private MenuItem doneMenuItem;
    private MenuItem cameraMenuItem;
    /**
     * Upper bound shown in the counter and checked for camera picks; the MAX_COUNT extra replaces
     * it, and that extra also defaults to 5.
     */
    private int maxCount = 5;
    private int fromSource;
    private boolean multiChoose = false;
    private int checkedPosition;
    private PhotoSelectionAdapter selection;
    private PhotoPathHelper pathHelper;
    public static RecyclerView selectedRecycler;
    public static SelectedPhotosAdapter selectedAdapter;
    private AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            Toast.makeText(DeletedImageActivity.this, " selected item position " + position, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    @Override
    @SuppressLint("StringFormatMatches")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SHOW_CAMERA defaults to true and MULTI_CHOOSE to false when the launching intent leaves
        // them out.
        this.showCamera = getIntent().getBooleanExtra("SHOW_CAMERA", true);
        boolean showGif = getIntent().getBooleanExtra("SHOW_GIF", false);
        this.multiChoose = getIntent().getBooleanExtra("MULTI_CHOOSE", false);
        setShowGif(showGif);
        setContentView(R.layout.deleted_photo_picker);

        // Slot index 0 to 5 naming which frame bitmap the pick replaces; getExtras() must return
        // non-null, and a missing "from" reads as 0.
        fromSource = getIntent().getExtras().getInt("from");

        gridView = (ListView) findViewById(R.id.gridview);
        pathHelper = new PhotoPathHelper(getThisActivity());

        maxCount = getIntent().getIntExtra("MAX_COUNT", 5);
        counterButton = (Button) findViewById(R.id.button);
        // The fragment is declared in the layout, so it can only be looked up after
        // setContentView.
        photoPickerFragment = (PhotoPickerFragment) this.getSupportFragmentManager().findFragmentById(R.id.photoPickerFragment);
        counterButton.setText(getString(R.string.selectedone, new Object[]{Integer.valueOf(0), Integer.valueOf(maxCount)}));
        counterButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // This adapter exists only once the fragment has run onCreateView.
        selection = photoPickerFragment.getImageAdapter();
        selection.setOnPhotoChosenListener(new OnPhotoChosenListener() {
            @Override
            public void onPhotoChosen(int index, Photo photo, int totalSelected, int maxSelected) {
                // One tap ends the screen: the picked path is decoded into slot fromSource,
                // RESULT_OK is set and the activity finishes; the selection totals passed in are
                // not used.
                loadBitmapIntoSlot(fromSource, photo.getPath());
                setResult(RESULT_OK);
                finish();
            }
        });

        // The removal listener below treats the strip's index as an index into
        // selection.getSelectedItems(), so both must list items in the same order.
        selectedAdapter = new SelectedPhotosAdapter(getThisActivity(), selection.getSelectedItems());
        selectedRecycler = (RecyclerView) findViewById(R.id.selected_photos);
        LinearLayoutManager horizontalLayoutManagaer
                = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL  , false);
        selectedRecycler.setLayoutManager(horizontalLayoutManagaer);
        selectedRecycler.setAdapter(selectedAdapter);
        selectedRecycler.setItemAnimator( new DefaultItemAnimator() );
        selectedAdapter.setOnSelectionListener(new OnSelectionListener() {
        });

        selectedAdapter.setOnItemRemoveListener(new OnItemRemoveListener() {
            @Override
            public void onItemRemoved(int index, SelectedItem item) {
                // The photo's count is lowered before its entry is removed, because after
                // remove(index) that index no longer points at it.
                selection.getSelectedItems().get(index).getPhoto().decrementSelectedCount();
                selection.getSelectedItems().remove(index);
                selection.notifyDataSetChanged();
                selectedAdapter.notifyDataSetChanged();
                updateSelectionCount();
                selectedCount--;
            }
        });

        // The folder list and the photo grid are backed by the same folder list that the fragment
        // owns.
        gridView.setAdapter(this.photoPickerFragment.getFolderAdapter());
        // checkedPosition is still 0 on a fresh onCreate, so the first folder starts checked.
        if (this.checkedPosition == 0) {
            gridView.setItemChecked(0, true);
        }
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Switches the grid to the tapped folder; notifyDataSetChanged rebinds it because
                // its whole content changes.
                checkedPosition = position;
                DeletedImageActivity.this.photoPickerFragment.getImageAdapter().setSelectedIndex(position);
                DeletedImageActivity.this.photoPickerFragment.getImageAdapter().notifyDataSetChanged();
            }
        });
    }

    public DeletedImageActivity getThisActivity() {
        return this;
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    /**
     * Decodes the image at the given path so that its longer side ends up near 500 pixels. It then
     * recycles whatever bitmap the slot held, stores the result in the matching GroupSettings
     * field and marks that frame non-empty in BitmapFlags. Slots outside 0 to 5 store nothing. An
     * exception thrown before the slot is touched, such as a missing file, is printed and leaves
     * the slot unchanged. The method returns null in every case.
     */
    private Bitmap loadBitmapIntoSlot(int slot, String sdCardString)
    {
        int inSampleSize = 1;
        BitmapFactory.Options o = new BitmapFactory.Options();
        try
        {
            // The first pass reads only the image size; no pixel memory is allocated.
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(new FileInputStream(sdCardString), null, o);
            if((Math.max(o.outWidth, o.outHeight)) > 500)
            {

                // Uses integer division by 500: 4000x3000 gives 8, 1200x800 gives 2, and 999 wide
                // gives 1, so no reduction. The decoder rounds the value down to a power of two.
                inSampleSize  = (Math.max(o.outWidth, o.outHeight)) / 500;
            }
            // Must be reset, or the second decode would again return only bounds and no bitmap.
            o.inJustDecodeBounds = false;

            o.inSampleSize = inSampleSize;

            //Decode Image with InSampleSize
            if(slot==0){

                // The old bitmap is recycled before the new decode to release its pixel memory.
                // For slot 0 only, a failed recycle also finishes the activity, and the field is
                // cleared in finally.
                if(GroupSettings.frameBitmap1!=null){
                    try{
                        GroupSettings.frameBitmap1.recycle();
                    }
                    catch(Exception e){
                        e.printStackTrace();
                        finish();
                    }
                    finally{
                        GroupSettings.frameBitmap1=null;
                    }
                }

                // Opens a fresh stream because the bounds pass has already read the first one.
                GroupSettings.frameBitmap1 = BitmapFactory.decodeStream(new FileInputStream(sdCardString), null, o);
                BitmapFlags.frame1Empty=false;

            }
            else if(slot==1){

                if(GroupSettings.frameBitmap2!=null){
                    try{
                        GroupSettings.frameBitmap2.recycle();
                    }
                    catch(Exception e){
                        e.printStackTrace();
                    }
                }

                GroupSettings.frameBitmap2 = BitmapFactory.decodeStream(new FileInputStream(sdCardString), null, o);
                BitmapFlags.frame2Empty=false;

            }
            else if(slot==2){


                if(GroupSettings.frameBitmap3!=null){
                    try{
                        GroupSettings.frameBitmap3.recycle();
                    }
                    catch(Exception e){
                        e.printStackTrace();
                    }
                }

                GroupSettings.frameBitmap3 = BitmapFactory.decodeStream(new FileInputStream(sdCardString), null, o);
                BitmapFlags.frame3Empty=false;

            }
            else if(slot==3){

                if(GroupSettings.frameBitmap4!=null){
                    try{
                        GroupSettings.frameBitmap4.recycle();
                    }
                    catch(Exception e){
                        e.printStackTrace();
                    }
                }

                GroupSettings.frameBitmap4 = BitmapFactory.decodeStream(new FileInputStream(sdCardString), null, o);
                BitmapFlags.frame4Empty=false;

            }
            else if(slot==4){

                if(GroupSettings.frameBitmap5!=null){
                    try{
                        GroupSettings.frameBitmap5.recycle();
                    }
                    catch(Exception e){
                        e.printStackTrace();
                    }
                }

                GroupSettings.frameBitmap5 = BitmapFactory.decodeStream(new FileInputStream(sdCardString), null, o);
                BitmapFlags.frame5Empty=false;

            }
            else if(slot==5){

                if(GroupSettings.frameBitmap6!=null){
                    try{
                        GroupSettings.frameBitmap6.recycle();
                    }
                    catch(Exception e){
                        e.printStackTrace();
                    }
                }

                GroupSettings.frameBitmap6 = BitmapFactory.decodeStream(new FileInputStream(sdCardString), null, o);
                BitmapFlags.frame6Empty=false;

            }
        }catch(Exception e)
        {e.printStackTrace();}
        return null;

    }

    @SuppressLint("StringFormatMatches")
    private void updateSelectionCount() {
        int count = selection.getSelectedCount();
        // This single-pick screen lays out no confirm button, so confirmButton stays unassigned.
        if (confirmButton != null) confirmButton.setEnabled(count > 0);
        // Formats R.string.selected with the current count and maxCount, for example 2 of 5.
        counterButton.setText(getString(R.string.selected, new Object[]{Integer.valueOf(count), Integer.valueOf(maxCount)}));
    }

    @Override
    public void onBackPressed() {

        if ((this.slidingPanel != null) && (this.slidingPanel.isOpen())) {
            this.slidingPanel.close(new Runnable() {
                @Override
                public void run() {
                    if (DeletedImageActivity.this.getSupportFragmentManager().getBackStackEntryCount() > 0) {
                        DeletedImageActivity.this.getSupportFragmentManager().popBackStack();
                    }
                }
            });
            this.doneMenuItem.setVisible(false);
            this.cameraMenuItem.setVisible(this.showCamera);
        }
        // Back first brings back a folder list that is INVISIBLE; in any other state, GONE
        // included, it leaves the screen.
        if (this.gridView.getVisibility() == View.INVISIBLE)
            this.gridView.setVisibility(View.VISIBLE);
        else
            super.onBackPressed();
    }

    public void setShowGif(boolean ifShow) {
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){

        // Request code 1 with RESULT_OK is handled as a photo just saved at the helper's current
        // path.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // Asks the media scanner to index the new file; the null listener means nothing waits
            // for the scan to finish.
            pathHelper.scanFile(null);

            // While no folders are loaded, the capture is added neither to the grid nor to the
            // selection.
            if (selection.getFolders().size() > 0) {

                String path = pathHelper.getCurrentPhotoPath();

                ImageFolder folder = selection.getFolders().get(0);
                // The id is the path's hash code, and Photo equality goes by id alone, so this
                // photo equals any photo with the same id.
                Photo tp = new Photo(path.hashCode(), path);
                // Index 0 puts the new photo first, and it also becomes the folder cover.
                folder.getPhotos().add(0, tp);
                folder.setCoverPath(path);
                // Also puts it at the front of the first folder named Pictures, then stops
                // searching.
                for (ImageFolder f : selection.getFolders()) {
                    if (f.getName().equals(Environment.DIRECTORY_PICTURES)) {
                        f.getPhotos().add(0, tp);
                        f.setCoverPath(path);
                        break;
                    }
                }

                // The multi-choose branch and the default branch both refuse a new pick once
                // maxCount items are selected and show a toast instead; with multi-choose off and
                // maxCount 1 or less, the new photo replaces the whole selection.
                if (multiChoose) {
                    if (selection.getSelectedCount() >= maxCount) {
                        Toast.makeText(getThisActivity(), getString(R.string.over_max_count_tips, new Object[]{Integer.valueOf(maxCount)}), Toast.LENGTH_LONG).show();
                    } else {
                        selection.addItem(tp);
                    }
                } else if (maxCount <= 1) {
                    selection.clearSelection();
                    selection.addItem(tp);
                } else {
                    if (selection.getSelectedCount() >= maxCount) {
                        Toast.makeText(getThisActivity(), getString(R.string.over_max_count_tips, new Object[]{Integer.valueOf(maxCount)}), Toast.LENGTH_LONG).show();
                    }
                    else{
                        selection.addItem(tp);
                    }
                }

                // The strip, counter, grid and folder list are all refreshed, because both the
                // folder contents and the selection may have changed.
                selectedAdapter.notifyDataSetChanged();
                updateSelectionCount();
                selection.notifyDataSetChanged();
                photoPickerFragment.getFolderAdapter().notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the helper's current photo path so that a capture result arriving after the
        // activity is recreated still finds the file.
        pathHelper.saveState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        pathHelper.restoreState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
