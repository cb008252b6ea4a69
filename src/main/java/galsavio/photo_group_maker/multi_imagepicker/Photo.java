/*
 * Holds a photo's id and path, plus a count of how many times it currently appears in a selection.
 * Equality and hash use the id only, so two instances with the same id match in sets and lists
 * whatever their path or count.
 */
package galsavio.photo_group_maker.multi_imagepicker;

public class Photo {

    private int selectedCount;
    private String path;
    private int id;

    public Photo(int id, String path) {
        this.id = id;
        this.path = path;
    }

    public Photo() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Photo)) {
            return false;
        }
        return this.id == ((Photo) o).id;
    }

    @Override
    public int hashCode() {
        return this.id;
    }

    public String getPath() {
        return this.path;
    }

    public int getSelectedCount() {
        return this.selectedCount;
    }

    public void setSelectedCount(int selectedCount) {
        this.selectedCount = selectedCount;
    }

    public void incrementSelectedCount() {
        this.selectedCount++;
    }

    /**
     * Never goes below zero.
     */
    public void decrementSelectedCount() {
        if (this.selectedCount > 0) {
            this.selectedCount--;
        }
    }
}
