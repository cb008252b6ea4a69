/*
 * Loads the device's image folders in the background and shows the selected folder's photos in a
 * staggered grid. One folder list owned here backs both the photo adapter and the folder adapter;
 * when loading finishes, the list is refilled and both adapters are notified, so the host's folder
 * list and this grid update together.
 */
package galsavio.photo_group_maker.multi_imagepicker;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class PhotoPickerFragment extends Fragment {

    private PhotoSelectionAdapter imageAdapter;
    private FolderListAdapter folderAdapter;
    private List<ImageFolder> folders;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        folders = new ArrayList<>();
        // Retained across configuration changes, so onCreate and the load run once while
        // onCreateView rebuilds both adapters over the same list.
        setRetainInstance(true);
        Bundle args = new Bundle();
        // Only a PhotoPickerActivity host passes its GIF setting; with any other host the args
        // stay empty.
        if (getActivity() instanceof PhotoPickerActivity) {
            args.putBoolean("SHOW_GIF", ((PhotoPickerActivity) getActivity()).getShowGif());
        }
        new FolderLoader(getActivity(), args, new FolderLoadListener() {
            @Override
            public void onFoldersLoaded(List<ImageFolder> imageFolders) {
                // Refilled in place, which keeps the same list object the adapters were given.
                folders.clear();
                folders.addAll(imageFolders);
                // Both adapters are created in onCreateView, so this callback needs the view to
                // have been built first.
                imageAdapter.notifyDataSetChanged();
                folderAdapter.notifyDataSetChanged();
            }
        }).execute(new String[0]);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(galsavio.photo_group_maker.R.layout.fragment_photo_picker, container, false);
        this.imageAdapter = new PhotoSelectionAdapter(getActivity(), folders);
        this.folderAdapter = new FolderListAdapter(getActivity(), folders);
        RecyclerView rvPhotos = (RecyclerView) view.findViewById(galsavio.photo_group_maker.R.id.rv_photos);
        // Two columns laid out vertically.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // Lets the layout move items between columns to close gaps left by changes.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        rvPhotos.setLayoutManager(layoutManager);
        rvPhotos.setAdapter(imageAdapter);
        rvPhotos.setItemAnimator( new DefaultItemAnimator() );
        imageAdapter.setOnImageClickListener(new OnImageClickListener() {
        });

        return view;
    }

    public PhotoSelectionAdapter getImageAdapter() {
        return imageAdapter;
    }

    public FolderListAdapter getFolderAdapter() {
        return folderAdapter;
    }

}
