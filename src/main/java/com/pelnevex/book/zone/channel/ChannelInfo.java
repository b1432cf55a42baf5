/*
 * Serializable description of a channel (name, id, code, alias, label, extra text and hidden flag)
 * that orders itself by sortIndex, then by priority. sortIndex starts at 9999, so a channel that
 * is never given one sorts after channels with smaller indices.
 */
package com.pelnevex.book.zone.channel;

import java.io.Serializable;

public final class ChannelInfo implements Serializable, Comparable<Object> {

	private String name;
	private String extra;
	private String code;
	private String label;
	private String id;
	private String alias;
	private int priority;
	private int sortIndex;
	private boolean hidden;

	public ChannelInfo() {
		this.sortIndex = 9999;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getId() {
		return id;
	}

	public final void setId(String id) {
		this.id = id;
	}

	public final String getCode() {
		return code;
	}

	public final void setCode(String code) {
		this.code = code;
	}

	public final String getAlias() {
		return alias;
	}

	public final void setAlias(String alias) {
		this.alias = alias;
	}

	public final String getLabel() {
		return label;
	}

	public final void setLabel(String label) {
		this.label = label;
	}

	public final boolean isHidden() {
		return hidden;
	}

	public final void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public final void setPriority(int priority) {
		this.priority = priority;
	}

	public final void setSortIndex(int sortIndex) {
		this.sortIndex = sortIndex;
	}

	public final String getExtra() {
		return extra;
	}

	public final void setExtra(String extra) {
		this.extra = extra;
	}

	@Override
	public int compareTo(Object other) {
		// Sorts ascending by sortIndex, with ties broken by priority, e.g. (3, 5) before (3, 7)
		// before (9999, 0). An argument that is not a ChannelInfo throws ClassCastException.
		ChannelInfo another = (ChannelInfo) other;

		if (sortIndex != another.sortIndex) {
			return sortIndex - another.sortIndex;
		}
		return priority - another.priority;
	}

}
