/*
 * Holds the forms of one group together with its index and focused form name, and compares groups
 * by their text form.
 */
package com.pelnevex.book.zone.style;

import com.pelnevex.netprotocol.FormEntity;

import java.util.ArrayList;

public final class FormGroup {

	public ArrayList<FormEntity> formList = new ArrayList<>();
	public int groupIndex;
	public String focusFormName;

	public final void addForm(FormEntity form) {
		if (form != null) {
			formList.add(form);
		}
	}

	/**
	 * to compare FormGroup object whether equal or not
	 * 
	 * @param other: other object
	 * @return true if they are equal, otherwise false
	 */
	@Override
	public final boolean equals(Object other) {
		// Equal when it is the same object or both toString outputs match; null forms are skipped
		// there, so a group holding a null entry equals one without it.
		return other != null && other == this
				|| other instanceof FormGroup && toString().equals(((FormGroup) other).toString());
	}

	@Override
	public final String toString() {
		StringBuilder buffer = new StringBuilder();
		buffer.append("groupIndex: ").append(groupIndex).append(", focusFormName: ").append(focusFormName).append("\n");
		if (formList != null && !formList.isEmpty()) {
			for (FormEntity formEntity : formList) {
				if (formEntity != null) {
					buffer.append(formEntity.toString()).append("\n------------");
				}
			}
		}
		return buffer.toString();
	}
}
