package com.pelnevex.book.bookshelf;

/**
 * Selection state of a bookshelf view.
 * 
 */
public interface ShelfSelectionState {
	/**
	 * 
	 * @return true if in selection mode
	 */
	public abstract boolean isSelectionMode();
	
	/**
	 * 
	 * @param position
	 * @return true if checked
	 */
	public abstract boolean isItemChecked(int position);
	
	/**
	 * 
	 * @param position
	 * @return true if selectable
	 */
	public abstract boolean isItemSelectable(int position);
	
	/**
	 * 
	 * @return true if editable
	 */
	public abstract boolean isEditable();
}
