package com.pelnevex.book.bookshelf;

import android.view.View;
import android.widget.Toast;

import com.pelnevex.book.R;

import java.io.File;
import java.util.List;

/**
 * Drag-and-drop bridge to the activity's file list. canDrop and dropItem get page-relative indices
 * and add the page's first index, while swapItems and moveItem use list indices as given.
 */
final class ShelfDragCallback implements BookShelfController {
    final BookShelfActivity activity;

    ShelfDragCallback(BookShelfActivity bookShelfActivity) {
        this.activity = bookShelfActivity;
    }

    @Override
    public final boolean isEditable() {
        return BookShelfActivity.isDisplayingList();
    }

    @Override
    public final void refreshLayout() {
        this.activity.enterEditMode();
    }

    @Override
    public final void swapItems(int i, int i2) {
        // Indices out of range are silently ignored.
        if (this.activity.fileList.size() > i && this.activity.fileList.size() > i2) {
            File file = (File) this.activity.fileList.get(i);
            this.activity.fileList.set(i, (File) this.activity.fileList.get(i2));
            this.activity.fileList.set(i2, file);
        }
    }

    @Override
    public final void moveItem(int i, int i2) {
        if (this.activity.fileList.size() > i && this.activity.fileList.size() > i2) {
            File file = (File) this.activity.fileList.get(i);
            // After the removal, later entries shift down, so i2 is the final index. For example,
            // moving 1 to 3 in [a,b,c,d,e] gives [a,c,d,b,e].
            this.activity.fileList.remove(i);
            this.activity.fileList.add(i2, file);
        }
    }

    @Override
    public final BookShelfTableLayout currentTable() {
        View currentTable = this.activity.tableAdapter.getCurrentTable();
        // Null when there is no current table or it is not a shelf table.
        return (currentTable == null || !(currentTable instanceof BookShelfTableLayout)) ? null : (BookShelfTableLayout) currentTable;
    }

    @Override
    public final boolean canDrop(int i, int i2) {
        i += BookShelfActivity.firstIndexOfCurrentPage(this.activity);
        i2 += BookShelfActivity.firstIndexOfCurrentPage(this.activity);
        if (this.activity.fileList.size() <= i || this.activity.fileList.size() <= i2) {
            return false;
        }
        File file = (File) this.activity.fileList.get(i);
        File file2 = (File) this.activity.fileList.get(i2);
        // If either file no longer exists on disk, the drop is refused.
        if (!file.exists() || !file2.exists()) {
            return false;
        }
        // A drop onto a folder fails with a toast when the folder already holds an entry with the
        // same name.
        if (file2.isDirectory()) {
            if (new File(file2.getAbsolutePath() + "/" + file.getName()).exists()) {
                Toast.makeText(this.activity.hostActivity, R.string.move_file_failed2, 0).show();
                return false;
            }
        }
        return true;
    }

    @Override
    public final void dropItem(int i, int i2) {
        // Drops are ignored entirely while in move mode.
        if (!this.activity.moveMode) {
            i += BookShelfActivity.firstIndexOfCurrentPage(this.activity);
            i2 += BookShelfActivity.firstIndexOfCurrentPage(this.activity);
            if (this.activity.fileList.size() > i && this.activity.fileList.size() > i2) {
                File file = (File) this.activity.fileList.get(i);
                File file2 = (File) this.activity.fileList.get(i2);
                if (file.exists() && file2.exists()) {
                    if (file2.isDirectory()) {
                        String str = file2.getAbsolutePath() + "/" + file.getName();
                        File movedFile = new File(str);
                        if (movedFile.exists()) {
                            Toast.makeText(this.activity.hostActivity, R.string.move_file_failed2, 0).show();
                            return;
                        }
                        // Move on disk first, then drop the source from the list.
                        BookFileUtils.move(this.activity.fileList, i, str, this.activity.managers);
                        this.activity.fileList.remove(i);
                        // Cached data for a moved folder is discarded.
                        if (movedFile.isDirectory()) {
                            BookCacheRegistry.remove(movedFile);
                        }
                    } else {
                        // Dropping onto a plain file makes a new folder that receives both files.
                        String absolutePath = this.activity.currentFolder.getAbsolutePath();
                        String string = this.activity.getString(R.string.new_folder);
                        // Use the first free folder name: the plain name, then the name with 1, 2, ...
                        File file3 = new File(absolutePath + "/" + string);
                        for (int i3 = 1; file3.exists(); i3++) {
                            file3 = new File(absolutePath + "/" + string + String.valueOf(i3));
                        }
                        file3.mkdirs();
                        BookFileUtils.move(this.activity.fileList, i, file3.getAbsolutePath() + "/" + file.getName(), this.activity.managers);
                        BookFileUtils.move(this.activity.fileList, i2, file3.getAbsolutePath() + "/" + file2.getName(), this.activity.managers);
                        if (file3.isDirectory()) {
                            BookCacheRegistry.remove(file3);
                        }
                        // Remove the higher index first; the new folder takes the lower slot
                        if (i > i2) {
                            BookFileUtils.updateCache(this.activity.fileList, i, this.activity.bookCache);
                            BookFileUtils.updateCache(this.activity.fileList, i2, this.activity.bookCache);
                        } else {
                            BookFileUtils.updateCache(this.activity.fileList, i2, this.activity.bookCache);
                            BookFileUtils.updateCache(this.activity.fileList, i, this.activity.bookCache);
                            i2 = i;
                        }
                        this.activity.fileList.add(i2, file3);
                    }
                    // When the shrunken list leaves the pager at or past the adapter's page count,
                    // step back one page before redrawing.
                    if (this.activity.hasPreviousPage(this.activity.fileList.size() + 1) && this.activity.viewPager.getCurrentItem() > 0 && this.activity.viewPager.getCurrentItem() >= this.activity.tableAdapter.getCount()) {
                        this.activity.viewPager.setCurrentItem(this.activity.viewPager.getCurrentItem() - 1);
                    }
                    this.activity.showPage(this.activity.viewPager.getCurrentItem());
                    this.activity.enterEditMode();
                }
            }
        }
    }

    @Override
    public final void onDragStart(View sidebarView) {
        if (!this.activity.sidebar.isEditorShown()) {
            View coverView = sidebarView.findViewById(R.id.cover);
            // The cover's tag must be a BookShelfTag, and its file sets the sidebar title.
            BookShelfTag bookShelfTag = (BookShelfTag) coverView.getTag();
            this.activity.sidebar.setListRowHeight(this.activity.layoutHelper.getItemWidth());
            this.activity.sidebar.setColumnsPerRow(this.activity.layoutHelper.getColumnCount());
            this.activity.sidebar.showFile(bookShelfTag.getFile().getAbsolutePath(), sidebarView);
            File file = bookShelfTag.getFile();
            if (file != null && file.isDirectory()) {
                // For folders, the folder guide is shown 300 ms later through a new handler.
                new ShowFolderGuideHandler(this).sendEmptyMessageDelayed(0, 300);
            }
        }
    }

    @Override
    public final View getDropTarget() {
        return this.activity.findViewById(R.id.up);
    }

    @Override
    public final int onFileDropped(File file) {
        if (file == null) {
            return 0;
        }
        // The target is the grandparent directory, so /a/b/x.txt moves to /a/x.txt.
        String str = file.getParentFile().getParent() + "/" + file.getName();
        File parentFile = file.getParentFile();
        File file2 = new File(str);
        // Returns 0 silently if the source is gone, and with a toast if the target name is already
        // taken.
        if (!file.exists() || file2.exists()) {
            if (file.exists()) {
                Toast.makeText(this.activity.hostActivity, R.string.move_file_failed3, 0).show();
            }
            return 0;
        }
        List list = this.activity.managers;
        BookShelfActivity bookShelfActivity = this.activity;
        if (BookFileUtils.move(file, str, list) != BookFileUtils.SUCCESS) {
            return 0;
        }
        int index;
        // If the folder is now empty, the moved file takes the folder's slot and the folder is
        // deleted. Otherwise the file is inserted at the start of the current page.
        if (parentFile.listFiles().length == 0) {
            index = replaceFileEntry(parentFile, file2);
            parentFile.delete();
            this.activity.enterEditMode();
        } else {
            index = BookShelfActivity.firstIndexOfCurrentPage(this.activity);
            this.activity.fileList.add(index, file2);
            this.activity.showPage(this.activity.viewPager.getCurrentItem());
        }
        // The result is relative to the current page's first index.
        return index - BookShelfActivity.firstIndexOfCurrentPage(this.activity);
    }

    @Override
    public final void cancelDrag() {
        this.activity.sidebar.closeFile();
    }

    @Override
    public final int getPageSize() {
        // Items per page are rows times columns, so 3 rows of 4 give 12.
        return this.activity.layoutHelper.rowCount * this.activity.layoutHelper.getColumnCount();
    }

    /**
     * Replaces the first entry equal to file with file2 and rebinds the sidebar's parent view. It
     * returns 0 when nothing matches, the same as a match at index 0.
     */
    private int replaceFileEntry(File file, File file2) {
        int size = this.activity.fileList.size();
        for (int i = 0; i < size; i++) {
            if (((File) this.activity.fileList.get(i)).equals(file)) {
                this.activity.fileList.set(i, file2);
                View view = this.activity.sidebar.getFileView();
                this.activity.bindItem((View) view.getParent(), i);
                view.invalidate();
                return i;
            }
        }
        return 0;
    }
}
