/*
 * Platform callbacks the update package needs: cache location, logging, downloading, file naming,
 * a connectivity check and file moves.
 */
package app.update;

public interface UpdateHost {
	public String getCacheDir();
	
	public void log(String msg);
	
	public boolean download(String url, String dest);
	
	public String getFileName(String url);
	
	public boolean isOnline();
	
	public boolean moveFile(String fileIn, String fileOut);
}
