/*
 * Connects drag-and-drop on the shelf grid to the activity's fileList and to the files on disk.
 * canDrop and dropItem receive page-relative positions and shift them by the first index of the
 * current page before they index fileList. Dropping onto a folder moves the file into it, dropping
 * onto a file creates a new numbered folder that holds both, and dropping onto the up target moves
 * a file out to its grandparent folder. After changing the list, the code redraws the current page
 * and re-enters edit mode.
 */
package com.pelnevex.book.bookshelf;

import android.view.View;
import android.widget.Toast;

import com.pelnevex.book.R;

import java.io.File;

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
        // refreshLayout re-enters edit mode, the same call the drop paths make after they change
        // the list.
        this.activity.enterEditMode();
    }

    @Override
    public final void swapItems(int from, int to) {
        // An index at or past the list size makes the swap a no-op.
        if (this.activity.fileList.size() > from && this.activity.fileList.size() > to) {
            File file = this.activity.fileList.get(from);
            this.activity.fileList.set(from, this.activity.fileList.get(to));
            this.activity.fileList.set(to, file);
        }
    }

    @Override
    public final void moveItem(int from, int to) {
        if (this.activity.fileList.size() > from && this.activity.fileList.size() > to) {
            File file = this.activity.fileList.get(from);
            // After the removal, later entries shift down, so to is the final index. For example,
            // moving 1 to 3 in [a,b,c,d,e] gives [a,c,d,b,e].
            this.activity.fileList.remove(from);
            this.activity.fileList.add(to, file);
        }
    }

    @Override
    public final BookShelfTableLayout currentTable() {
        View currentTable = this.activity.tableAdapter.getCurrentTable();
        // Returns null both when no table is current and when the current view is not a
        // BookShelfTableLayout.
        return (currentTable == null || !(currentTable instanceof BookShelfTableLayout)) ? null : (BookShelfTableLayout) currentTable;
    }

    @Override
    public final boolean canDrop(int from, int to) {
        // Converts page-relative grid slots to fileList indexes: if the current page starts at
        // index 12, slot 3 becomes index 15.
        from += BookShelfActivity.firstIndexOfCurrentPage(this.activity);
        to += BookShelfActivity.firstIndexOfCurrentPage(this.activity);
        if (this.activity.fileList.size() <= from || this.activity.fileList.size() <= to) {
            return false;
        }
        File file = this.activity.fileList.get(from);
        File targetFile = this.activity.fileList.get(to);
        // Entries whose files no longer exist on disk cannot be dropped or be dropped onto.
        if (!file.exists() || !targetFile.exists()) {
            return false;
        }
        // A file dropped on a folder is refused with a toast when the folder already holds an
        // entry of the same name; a drop on a plain file is allowed here.
        if (targetFile.isDirectory()) {
            if (new File(targetFile.getAbsolutePath() + "/" + file.getName()).exists()) {
                Toast.makeText(this.activity.hostActivity, R.string.move_file_failed2, Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    @Override
    public final void dropItem(int from, int to) {
        // Drops are ignored while the activity is in move mode.
        if (!this.activity.moveMode) {
            from += BookShelfActivity.firstIndexOfCurrentPage(this.activity);
            to += BookShelfActivity.firstIndexOfCurrentPage(this.activity);
            if (this.activity.fileList.size() > from && this.activity.fileList.size() > to) {
                File file = this.activity.fileList.get(from);
                File targetFile = this.activity.fileList.get(to);
                if (file.exists() && targetFile.exists()) {
                    if (targetFile.isDirectory()) {
                        String targetPath = targetFile.getAbsolutePath() + "/" + file.getName();
                        File movedFile = new File(targetPath);
                        if (movedFile.exists()) {
                            Toast.makeText(this.activity.hostActivity, R.string.move_file_failed2, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The entry at index from is moved into the folder and then removed from
                        // the list, since it no longer sits in the current folder.
                        BookFileUtils.move(this.activity.fileList, from, targetPath, this.activity.managers);
                        this.activity.fileList.remove(from);
                        // When the moved entry is a folder, its new path is removed from the cache
                        // registry.
                        if (movedFile.isDirectory()) {
                            BookCacheRegistry.remove(movedFile);
                        }
                    } else {
                        String absolutePath = this.activity.currentFolder.getAbsolutePath();
                        String folderName = this.activity.getString(R.string.new_folder);
                        // Use the first free folder name: the plain name, then the name with 1, 2, ...
                        File newFolder = new File(absolutePath + "/" + folderName);
                        // For example, if "name" and "name1" already exist, the loop stops at
                        // "name2".
                        for (int folderNumber = 1; newFolder.exists(); folderNumber++) {
                            newFolder = new File(absolutePath + "/" + folderName + String.valueOf(folderNumber));
                        }
                        newFolder.mkdirs();
                        // Both files are moved by their list indexes before the list is changed,
                        // so from and to still point at them.
                        BookFileUtils.move(this.activity.fileList, from, newFolder.getAbsolutePath() + "/" + file.getName(), this.activity.managers);
                        BookFileUtils.move(this.activity.fileList, to, newFolder.getAbsolutePath() + "/" + targetFile.getName(), this.activity.managers);
                        if (newFolder.isDirectory()) {
                            BookCacheRegistry.remove(newFolder);
                        }
                        // Remove the higher index first; the new folder takes the lower slot
                        if (from > to) {
                            BookFileUtils.updateCache(this.activity.fileList, from, this.activity.bookCache);
                            BookFileUtils.updateCache(this.activity.fileList, to, this.activity.bookCache);
                        } else {
                            BookFileUtils.updateCache(this.activity.fileList, to, this.activity.bookCache);
                            BookFileUtils.updateCache(this.activity.fileList, from, this.activity.bookCache);
                            // The folder takes the lower of the two slots: with from 2 and to 5,
                            // to becomes 2 and the folder is inserted at index 2.
                            to = from;
                        }
                        this.activity.fileList.add(to, newFolder);
                    }
                    // Steps the pager back one page when the current page index is above 0 and is
                    // now at or past the adapter's page count.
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
        // Nothing happens while the sidebar editor is shown; otherwise the sidebar is sized to the
        // grid's item width and column count before it shows the dragged file.
        if (!this.activity.sidebar.isEditorShown()) {
            View coverView = sidebarView.findViewById(R.id.cover);
            BookShelfTag bookShelfTag = (BookShelfTag) coverView.getTag();
            this.activity.sidebar.setListRowHeight(this.activity.layoutHelper.getItemWidth());
            this.activity.sidebar.setColumnsPerRow(this.activity.layoutHelper.getColumnCount());
            this.activity.sidebar.showFile(bookShelfTag.getFile().getAbsolutePath(), sidebarView);
            File file = bookShelfTag.getFile();
            if (file != null && file.isDirectory()) {
                // For folders, the folder guide is shown through a handler message delayed by 300
                // ms.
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
        // The target is the file's grandparent folder plus its name; for example,
        // /books/Folder/a.txt moves to /books/a.txt.
        String targetPath = file.getParentFile().getParent() + "/" + file.getName();
        File parentFile = file.getParentFile();
        File movedFile = new File(targetPath);
        // Returns 0 if the file is gone, and also returns 0 with a toast if the target already
        // exists.
        if (!file.exists() || movedFile.exists()) {
            if (file.exists()) {
                Toast.makeText(this.activity.hostActivity, R.string.move_file_failed3, Toast.LENGTH_SHORT).show();
            }
            return 0;
        }
        if (BookFileUtils.move(file, targetPath, this.activity.managers) != BookFileUtils.SUCCESS) {
            return 0;
        }
        int index;
        // If the source folder is now empty, its list entry is replaced by the moved file and the
        // folder is deleted; otherwise the moved file is inserted at the start of the current
        // page.
        if (parentFile.listFiles().length == 0) {
            index = replaceFileEntry(parentFile, movedFile);
            parentFile.delete();
            this.activity.enterEditMode();
        } else {
            index = BookShelfActivity.firstIndexOfCurrentPage(this.activity);
            this.activity.fileList.add(index, movedFile);
            this.activity.showPage(this.activity.viewPager.getCurrentItem());
        }
        // Converts the list index back to a page slot: index 14 on a page that starts at 12 gives
        // 2.
        return index - BookShelfActivity.firstIndexOfCurrentPage(this.activity);
    }

    @Override
    public final void cancelDrag() {
        this.activity.sidebar.closeFile();
    }

    @Override
    public final int getPageSize() {
        // Page size is rows times columns, so 3 rows of 4 give 12.
        return this.activity.layoutHelper.rowCount * this.activity.layoutHelper.getColumnCount();
    }

    /**
     * Replaces the first fileList entry equal to file with file2, rebinds the parent of the
     * sidebar's file view at that index, and returns the index, or 0 when no entry matches.
     */
    private int replaceFileEntry(File file, File file2) {
        int size = this.activity.fileList.size();
        for (int i = 0; i < size; i++) {
            if (this.activity.fileList.get(i).equals(file)) {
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
