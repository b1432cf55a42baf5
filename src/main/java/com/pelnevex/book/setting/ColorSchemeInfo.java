/*
 * Plain holder for one color scheme's name, preview URL, download URL, local thumbnail path and
 * note. Every field starts null until set. ColorSchemeManager fills localPath only for thumbnails
 * inside its thumbnail directory.
 */
package com.pelnevex.book.setting;

/**
 * 主题配色方案信息
 * */
public final class ColorSchemeInfo
{
	private String name = null;
	private String preview = null;
	private String downloadUrl = null;
	private String localPath = null;
	private String note = null;
	public final String getName()
	{ return name; }
	public final void setName(String na)
	{ name = na; }
	public final String getPreview()
	{ return preview; }
	public final void setPreview(String pre)
	{ preview = pre; }
	public final String getDownloadUrl()
	{ return downloadUrl; }
	public final void setDownloadUrl(String down)
	{ downloadUrl = down; }
	public final String getLocalPath()
	{ return localPath; }
	public final void setLocalPath(String lo)
	{ localPath = lo; }
	public final void setNote(String no)
	{ note = no;}
}
