package com.pelnevex.book.bookshelf;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.pelnevex.book.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Helper class of displaying and handling the user actions of the book shelf
 * add guide.
 */
public final class BookShelfAddGuide
{
    /**
     * Related activity contains this selection manager.
     */
    Activity activity;

    /**
     * Placeholder entry kept at the end of a file list; it is recognised by
     * identity.
     */
    private File currentFolder;

    /**
     * Click listener for the add book guide button.
     */
    private View.OnClickListener clickListener;

    public BookShelfAddGuide (Activity activity)
    {
        // Compared only by identity (==), so each instance has its own placeholder, and another
        // File("") in a list is never mistaken for it.
        this.currentFolder = new File("");

        this.clickListener = new AddGuideClickListener(this);

        this.activity = activity;
    }

    /**
     * Shows add guide in an empty bookshelf.
     * @param tableLayout BookShelfTableLayout to be covered by the add guide.
     * @param addGuideLayout add guide layout to be shown.
     * @param height
     *            the height of the add book guide box.
     */
    public final void showAddBookGuide(View tableLayout, View addGuideLayout, int height)
    {
        // Null views are skipped, so the caller may pass whichever of the two it found.
        if (tableLayout != null)
            tableLayout.setVisibility(View.GONE);

        if (addGuideLayout != null)
        {
            addGuideLayout.setVisibility(View.VISIBLE);
            // Full width; the given value becomes the height.
            addGuideLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, height));
            ((BookShelfScrollView) addGuideLayout.getParent().getParent()).resetScroll();
            addGuideLayout.findViewById(R.id.add_guide_phone_book_button)
                    .setOnClickListener(clickListener);
            addGuideLayout.findViewById(R.id.add_guide_wifi_transfer_button)
                    .setOnClickListener(clickListener);
            addGuideLayout.findViewById(R.id.add_guide_file_browser_button)
                    .setOnClickListener(clickListener);
        }
    }

    /**
     * Appends the placeholder entry to the end of a non-empty file list.
     * @param fileList the fileList of the currently visible book shelf.
     * @param isPullOperation must be true for the entry to be appended.
     * @param atLibraryRoot must be false for the entry to be appended.
     */
    public final void pushCurrentFolder(ArrayList<File> fileList, boolean isPullOperation,
                                  boolean atLibraryRoot)
    {
        // Only pull operations outside the library root append anything; an empty or null list is
        // left unchanged.
        if (isPullOperation && !atLibraryRoot &&
                fileList != null && fileList.size() > 0)
        {
            File target = fileList.get(fileList.size() - 1);
            // Avoids appending the placeholder twice.
            if (currentFolder != target)
            {
                fileList.add(currentFolder);
            }
        }
    }

    /**
     * Removes the placeholder entry from the end of the file list.
     * @param fileList the fileList of the currently visible book shelf.
     * @param isPullOperation must be true for the entry to be removed.
     * @param atLibraryRoot must be false for the entry to be removed.
     */
    public final void popCurrentFolder(ArrayList<File> fileList, boolean isPullOperation,
                                 boolean atLibraryRoot)
    {
        if (isPullOperation && !atLibraryRoot &&
                fileList != null && fileList.size() > 0)
        {
            File target = fileList.get(fileList.size() - 1);
            // Removes only a placeholder in the last slot, so popping after pushing restores the
            // list, and any other list is left unchanged.
            if (currentFolder == target)
            {
                fileList.remove(fileList.size() - 1);
            }
        }
    }

    /**
     * Checks whether the placeholder entry is at the given position.
     * @param fileList the fileList of the currently visible book shelf.
     * @param position the position to check; only the last index can match.
     * @return whether the placeholder entry is stored at that position. 
     */
    public final boolean isCurrentFolderAt(ArrayList<File> fileList, int position)
    {
        // Any position other than the last index returns false without reading the list.
        if ((fileList != null) && (position == fileList.size() - 1))
        {
            File target = fileList.get(position);
            if (currentFolder == target)
            {
                return true;
            }
        }

        return false;
    }
}
