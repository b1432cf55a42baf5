package com.pelnevex.book.upload;

import java.io.Serializable;

/**
 * <pre>
 * 数据模型
 * </pre>
 */
public final class SyncUploadData implements Serializable {
	/** 是否成功 */
	public boolean success = true;
	/** 提示信息 */
	public String message = "";

	/**
	 * Stays null until filled. Both times stay 0 until set.
	 */
	public String[][] rows = null;
	public long startTime = 0;
	public long endTime = 0;

	/** Whether books wait to be sent or fetched, and how many bytes each way. */
	public boolean pending = false;
	public long uploadSize = 0;
	public long downloadSize = 0;
}
