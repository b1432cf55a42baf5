/*
 * Wraps a native unrar library to list and extract the entries of a RAR archive. Path, instance
 * and entry list are all static, so every instance shares them. getInstance reuses the cached
 * instance while the path is unchanged; otherwise it builds a new one and clears the list.
 * getArchivedFiles fills the list lazily through native loadList, which calls addFile once per
 * entry. Both native calls use the gbk charset.
 */
package com.pelnevex.unrar;

import com.pelnevex.book.util.ViewUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

public class RARFile {

    /**
     * Every constructor call overwrites this, so all instances act on the most recently given
     * path.
     */
    private static String rarFilePath = null;
    private static RARFile rarFile = null;
    private static ArrayList<ArchivedFile> filelist = new ArrayList<ArchivedFile>();

    static{
        // Runs once when the class initialises, before any native method can be called.
        ViewUtils.loadLibrary("unrar");
    }
    public RARFile(String filepath) throws FileNotFoundException {
        rarFilePath = filepath;
        File f = new File(rarFilePath);
        if (!f.exists()) {
            throw new FileNotFoundException("Could not find " + rarFilePath);
        }
    }

    public static RARFile getInstance(String filepath) throws FileNotFoundException {
        // For example, asking for the same path twice returns the cached instance and its loaded
        // list, while a different path replaces both.
        if (rarFile == null || rarFilePath == null || !rarFilePath.equals(filepath)) {
        	rarFile = null;
            rarFile = new RARFile(filepath);
            filelist.clear();
        }
        return rarFile;
    }

    public ArrayList<String> getArchivedFiles() {
        // An empty list triggers a native load, so an archive with no entries reloads on every
        // call; the boolean result of loadList is ignored.
        if (filelist.size() <= 0) {
            loadList(rarFilePath, "gbk");
        }
        ArrayList<String> fileNameList = new ArrayList<String>();
        for (int i = 0; i < filelist.size(); i++) {
            fileNameList.add(filelist.get(i).getFileName());
        }
        return fileNameList;
    }

    // Called from native code while the archive list is loaded
    private void addFile(String filename, long size) {
        filelist.add(new ArchivedFile(filename, size));
    }

    public boolean extractFile(String filename, String outpath) {
        // Returns the native result for extracting the named entry into outpath.
        return extraFile(rarFilePath, filename, outpath, "gbk");
    }

    private native boolean loadList(String rarpath, String charset);

    private native boolean extraFile(String rarpath, String filename, String targetpath, String mCharsetStr);

}
