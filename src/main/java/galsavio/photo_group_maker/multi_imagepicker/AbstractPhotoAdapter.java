/*
 * Base RecyclerView adapter that holds the photo selection and the folder list. selectedIndex
 * chooses which folder's photos getSelectedFolderPhotos returns, and addItem and clearSelection
 * keep each Photo's selected count in step with the selection list.
 */
package galsavio.photo_group_maker.multi_imagepicker;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractPhotoAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected List<SelectedItem> selectedItems = new ArrayList<>();
    public int selectedIndex = 0;
    protected List<ImageFolder> folders = new ArrayList<>();

    public void addItem(Photo photo) {
        photo.incrementSelectedCount();
        this.selectedItems.add(new SelectedItem(photo.getPath(), photo));
    }

    public void setSelectedIndex(int index){
        selectedIndex = index;
    }

    /**
     * Throws IndexOutOfBoundsException while folders is empty or selectedIndex is out of range.
     */
    public List<Photo> getSelectedFolderPhotos(){
        return this.folders.get(selectedIndex).getPhotos();
    }

    public void clearSelection() {
        for (SelectedItem selectedItem : this.selectedItems) {
            selectedItem.getPhoto().setSelectedCount(0);
        }
        this.selectedItems.clear();
    }

    public int getSelectedCount() {
        return this.selectedItems.size();
    }

    /**
     * Returns the live list, so a caller that removes entries changes this adapter's selection
     * directly.
     */
    public List<SelectedItem> getSelectedItems() {
        return this.selectedItems;
    }

    public List<ImageFolder> getFolders() {
        return this.folders;
    }

}
