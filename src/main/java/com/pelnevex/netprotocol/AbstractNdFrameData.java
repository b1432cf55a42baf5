/*
 * Parses a nested frame structure from a NetReader into FrameEntity objects, each holding
 * FrameTabEntity tabs that can each hold child tabs, and renders the result as text.
 * parseFrameListData reads a frame count, then for each frame reads a name and a tab count, and
 * for each tab reads title, tabId and href. It then calls parseFrameChildListData, which reads
 * that tab's children and reorders them through sortChildList. Every frame, tab and child is read
 * between paired recordBegin and recordEnd calls, so the read order must match the stream layout
 * exactly.
 */
package com.pelnevex.netprotocol;

import com.pelnevex.netprotocol.netreader.NetReader;

import java.util.ArrayList;

public abstract class AbstractNdFrameData extends SuperByteNdData {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until a positive frame count is read; it stays null for a null reader or a count of
	 * zero or less.
	 */
	public ArrayList<FrameEntity> frameList;

	public AbstractNdFrameData(byte[] buf) {
		super(buf);
	}

	protected void parseFrameListData(NetReader reader) {
		if (reader != null) {
			int frameList_size = reader.readInt();
			if (frameList_size > 0) {
				this.frameList = new ArrayList<FrameEntity>();
				for (int i = 0; i < frameList_size; i++) {
					reader.recordBegin();// frameList_object
					FrameEntity frameEntity = new FrameEntity();
					this.frameList.add(frameEntity);
					// The name comes before the tab count, and frameTabList stays null when that
					// count is zero or less.
					frameEntity.frameName = reader.readString();

					int frameTabList_size = reader.readInt();
					if (frameTabList_size > 0) {
						frameEntity.frameTabList = new ArrayList<FrameTabEntity>();
						for (int j = 0; j < frameTabList_size; j++) {
							reader.recordBegin();// frameTabList_object
							FrameTabEntity frameTabEntity = new FrameTabEntity();
							frameTabEntity.title = reader.readString();
							frameTabEntity.tabId = reader.readInt();
							frameTabEntity.href = reader.readString();
							// Children are read before this tab's recordEnd because they sit
							// inside the tab's record.
							parseFrameChildListData(reader, frameTabEntity);
							frameEntity.frameTabList.add(frameTabEntity);
							reader.recordEnd();// frameTabList_object
						}
					}

					reader.recordEnd();// frameList_object
				}
			}
		}
	}

	private void parseFrameChildListData(NetReader reader,
			FrameTabEntity frameTabEntity) {
		if (reader == null || frameTabEntity == null) {
			return;
		}
		// Child entries have only title, tabId and href and read no further list, so nesting stops
		// one level below each tab.
		int frameList_size = reader.readInt();
		if (frameList_size > 0) {
			frameTabEntity.childList = new ArrayList<FrameTabEntity>();
			for (int i = 0; i < frameList_size; i++) {
				reader.recordBegin();// childList_object
				FrameTabEntity childFrametab = new FrameTabEntity();
				childFrametab.title = reader.readString();
				childFrametab.tabId = reader.readInt();
				childFrametab.href = reader.readString();
				frameTabEntity.childList.add(childFrametab);
				reader.recordEnd();// childList_object
			}
			
			// Runs once per tab, after all of its children are in the list.
			frameTabEntity.sortChildList();
		}
	}

	@Override
	public String toString() {
		// Frames follow the base class text, and a separator goes only between frames, so three
		// frames give two separators.
		StringBuilder builder = new StringBuilder(super.toString());
		if (frameList != null) {
			int listSize = frameList.size();
			for (int i = 0; i < listSize; i++) {
				FrameEntity frameEntity = frameList.get(i);
				if (frameEntity != null) {
					builder.append(frameEntity.toString());
				}
				if (i < listSize - 1) {
					builder.append("--------\n");
				}
			}
		}
		return builder.toString();
	}

	public static class FrameEntity extends Args {

		private static final long serialVersionUID = 1L;

		public String frameName;
		public ArrayList<FrameTabEntity> frameTabList;

		@Override
		public boolean isEmpty() {
			// A frame with a name but no tabs still counts as empty.
			return frameTabList == null || frameTabList.isEmpty();
		}

		@Override
		public String toString() {
			StringBuilder builder = new StringBuilder();
			builder.append("frameName: ").append(frameName).append(":\n");
			if (frameTabList != null) {
				// Each tab line is indented two spaces; child lists are not printed.
				for (FrameTabEntity frameTabEntity : frameTabList) {
					builder.append("  ").append(frameTabEntity.toString());
				}
			}
			return builder.toString();
		}
	}

	public static class FrameTabEntity extends Args {

		private static final long serialVersionUID = 1L;

		public String title;
		public int tabId;
		public String href;
		public ArrayList<FrameTabEntity> childList;

		public FrameTabEntity() {
		}

		public FrameTabEntity(String title, int tabId, String href) {
			this.title = title;
			this.tabId = tabId;
			this.href = href;
		}

		@Override
		public String toString() {
			return "title: " + title + ", tabId: " + tabId + ", href: " + href
					+ "\n";
		}

		/**
		 * 排序
		 */
		public void sortChildList() {
			// Moves the first child whose title equals the literal to index 0, and only when
			// getChangeParty() returns 3; the other children keep their order, so [A, X, B]
			// becomes [X, A, B]. The break ends the loop right after the single move.
			if (childList != null) {
				int size = childList.size();
				FrameTabEntity frameTabEntity = null;
				for (int i = 0; i < size; i++) {
					frameTabEntity = childList.get(i);
					if ("出版".equals(frameTabEntity.title)
							&& NdDataHelper.getChangeParty() == 3) {
						childList.remove(i);
						childList.add(0, frameTabEntity);
						break;
					}
				}
			}
		}

	}

}
