/*
 * Drives a file-browser ListView: it lists a directory's entries as FileItem rows, opens folders
 * or hands files to FileBrowserHelper on tap, and on long press shows a menu whose choice becomes
 * a move, rename, new-folder, delete or file action. Folder loading goes through
 * activity.showWaiting with a LoadFilesTask, while showFiles and loadFiles rebuild the shared
 * items list behind a fresh adapter. The listener classes in this package read items,
 * longPressPos, currentDir and rootMode when their dialogs are confirmed, so these must still
 * describe the pressed row at that time. The busy flag blocks repeated taps while an open is being
 * dispatched.
 */
package com.pelnevex.book.bookshelf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.pelnevex.book.AppConfig;
import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.R;
import com.pelnevex.book.browser.filebrowser.FileBrowser;
import com.pelnevex.book.browser.filebrowser.FileBrowserHelper;
import com.pelnevex.book.browser.iconifiedText.FileItem;
import com.pelnevex.book.browser.iconifiedText.FileItemAdapter;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.common.stats.StatisticsLogger;
import com.pelnevex.book.common.view.LimitTextWatcher;
import com.pelnevex.book.common.widget.dialog.AlertDialog2;
import com.pelnevex.book.common.widget.dialog.DialogBuilder;
import com.pelnevex.book.download.DownloadService;
import com.pelnevex.book.util.input.InputHelper;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.booklib.log.StringUtil;
import com.pelnevex.booklib.util.storage.StoragePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Controller class for file list.
 * 文件列表控制器
 */
public class FileListController {
    /**
     * Rows shown in the list; ListView positions index straight into it. In rootMode, showFiles
     * puts a header row at index 0.
     */
    ArrayList<FileItem> items = new ArrayList<FileItem>();
    /**
     * Holds the last menu built by showMenu.
     */
    AlertDialog2 dialog = null;
    /**
     * Folder being listed. In rootMode openFile leaves it unchanged, so it keeps the root it was
     * bound with.
     */
    File currentDir;
    /**
     * Folder that was current before the latest folder open. showFiles passes it to the collect
     * helpers and uses the name they return to place the selection.
     */
    File lastDir = null;
    /**
     * Index of the row last opened or selected; it starts at -1 until a tap or showFiles sets it.
     */
    int selectedPos = -1;
    /**
     * Row index set by FileLongClickListener. The menu, rename, delete and DeleteThread code all
     * resolve their target row through it.
     */
    int longPressPos = 0;
    /**
     * Set to true by FileLongClickListener when a long press is accepted.
     */
    boolean longPressed = false;
    /**
     * Set by handleItemClick before it acts; openFile and the non-opening paths of handleItemClick
     * clear it again.
     */
    boolean busy = false;
    String filterText = null;
    /** 根模式：如果为真，就不会浏览到选定文件夹的下一级文件夹。 */
    boolean rootMode;
    /**
     * Once set, loadFiles skips onFolderChanged. Nothing in this class clears it again.
     */
    private boolean suppressRefresh = false;
    /**
     * May be null; every call site checks it before reporting path or folder changes.
     */
    FolderChangeListener listener = null;

	/**
	 * Sent as the message object by postFiles.
	 */
	File[] files;
	/**
	 * A folder with this name gets the same long-press menu as entries of the storage card.
	 */
	String appFolderName = "htds";
	BaseActivity activity;
    FileBrowserHelper fileManager;
    /**
     * May be null; DeleteClickListener checks it before asking about active downloads.
     */
    DownloadService downloadService;
    ListView listView;

    /**
     * Both row listeners keep this controller, so the same instances are reattached by
     * bindListView and loadFiles.
     */
    private AdapterView.OnItemLongClickListener longClickListener = new FileLongClickListener(this);
    private AdapterView.OnItemClickListener clickListener = new ItemClickListener(this);
    /**
     * DeleteThread posts what 7030 here after a delete, and postFiles posts 7040.
     */
    Handler handler = new FileListHandler(this);

    List<Object> selectedItems;

    /** 创建文件列表控制器。 */
    public FileListController(BaseActivity act) {
        // fileManager is created here and used by openFile to open plain files.
        this.activity = act;
        fileManager = FileBrowserHelper.create(activity);
    }

	/** 保持之前选择项目。 */
	public final void restoreSelection() {
		// lastDir is non-null only after openFile has opened a directory, so nothing is restored
		// before the first folder load. listView must already be bound.
		if (lastDir != null) {
			listView.setSelection(selectedPos);
		}
	}

    /** 刷新列表。 */
    public final void refreshAdapter() {
        // Does nothing before a list is bound or while a non-FileItemAdapter is installed.
        if (listView != null) {
            ListAdapter adapter = listView.getAdapter();
            if (adapter != null  &&  adapter instanceof FileItemAdapter) {
            		((FileItemAdapter) adapter).notifyDataSetChanged();
            }
        }
    }

    /** 未作任何处理。 */
    public static void noop() {}

    /**
     * A null service makes DeleteClickListener skip its download check.
     */
    public final void setDownloadService(DownloadService downloadService) {
        this.downloadService = downloadService;
    }

    /** 设置禁止刷新。 */
    public final void disableRefresh() {
        suppressRefresh = true;
    }

    /** 设置根模式。 */
    public final void setRootMode(boolean value) {
        // In rootMode, rows carry full paths, the current folder stays fixed, and the first row is
        // a count header.
        this.rootMode = value;
    }

    /** 设置过滤文本。 */
    public final void setFilter(String text) {
        this.filterText = text;
    }

    /** 设置文件夹改变监听者。 */
    public final void setListener(FolderChangeListener listener) {
        this.listener = listener;
    }

    /** 获取当前文件夹。 */
    public final File getCurrentDir() {
        return currentDir;
    }

    /** 判断当前文件夹是否为可浏览的目录。 */
    public final boolean canWriteCurrentDir() {
      // Returns FileBrowserHelper's browsability test for currentDir, not a write-permission
      // check.
      return FileBrowserHelper.isBrowsableDirectory(currentDir);
    }

    /** 载入列表。 */
    public final void bindListView(ListView listView, File root) {
        // Configures the list's look and listeners, then opens root. For a directory, that
        // schedules a LoadFilesTask, and for a file it hands the file to fileManager.
        this.listView = listView;
        listView.setSelection(-1);
        listView.setDrawSelectorOnTop(false);
    	listView.setScrollingCacheEnabled(false);
    	// 划过列表时不显示背景色
		listView.setSelector(activity.getResources().getDrawable(R.drawable.invisible));
		listView.setDivider(activity.getResources().getDrawable(R.drawable.invisible));
		//设置分隔颜色
		listView.setDividerHeight(0);
		//设置分隔宽度
		listView.setFadingEdgeLength(0);	// 上下阴影
		listView.setFooterDividersEnabled(true);	// 每项目之间的分隔线
        listView.setOnItemLongClickListener(longClickListener);
        listView.setOnItemClickListener(clickListener);
        listView.setFastScrollEnabled(true);	// 启用快速滚动
		// currentDir is set before openFile, so openFile's lastDir = currentDir records root
		// itself. In rootMode, where openFile does not move currentDir, root also stays current.
		currentDir = root;
		this.openFile(root, true);
        // For a directory, openFile has already reported the path once; this repeats it. It also
        // covers a plain-file root, for which openFile reports nothing.
        if (listener != null) {
            listener.onPathChanged(currentDir.getAbsolutePath());
        }
        if (listener != null) {
            listener.onFolderChanged();
        }
    }

    /** 载入列表。 */
    public final void loadFiles(ListView lv,File cdir, File[] fileList) {
        // Unlike showFiles, this adds no rootMode header and does not position the selection; the
        // list starts at -1.
        currentDir = cdir;
        if (listener != null) {
            listener.onPathChanged(currentDir.getAbsolutePath());
        }
        listView = lv;

        ArrayList<FileItem> dirs = new ArrayList<FileItem>();
        ArrayList<FileItem> files = new ArrayList<FileItem>();
        // 以下初始化变量。
        items.clear();
        FileItemAdapter adapter = new FileItemAdapter(activity);
        // Once disableRefresh has been called, folder changes are no longer reported from here,
        // but onPathChanged above still fires.
        if (!suppressRefresh  &&  listener != null) {
            listener.onFolderChanged();
        }
		ArrayList<File> fileAll = new ArrayList<File>();
		ArrayList<File> fileRoot = new ArrayList<File>();
        // As in showFiles, the third list feeds collectFiles and the fourth feeds
        // collectDirectories.
        FileBrowserHelper.partitionAndSort(cdir, fileList, fileAll, fileRoot);
		FileBrowserHelper.collectDirectories(fileRoot, dirs, lastDir);
		FileBrowserHelper.collectFiles(fileAll, files, lastDir);
		FileBrowserHelper.mergeLists(items, files, dirs);
        adapter.setItems(items);
		lv.setDrawSelectorOnTop(false);
		lv.setScrollingCacheEnabled(false);
		// 划过列表时不显示背景色
		lv.setSelector(activity.getResources().getDrawable(com.pelnevex.book.R.drawable.invisible));
		lv.setDivider(activity.getResources()
				.getDrawable(com.pelnevex.book.R.drawable.invisible));
		// 设置分隔颜色
		lv.setDividerHeight(0);
		// 设置分隔宽度
		lv.setFadingEdgeLength(0); // 上下阴影
		lv.setFooterDividersEnabled(true); // 每项目之间的分隔线
		lv.setOnItemLongClickListener(longClickListener);
		lv.setOnItemClickListener(clickListener);
		// A new adapter is installed on every load, so refreshAdapter afterwards notifies this
		// one.
		lv.setAdapter(adapter);
		lv.setSelection(-1);
		dirs.clear();
		files.clear();
    }

    /** 处理列表项目点击：返回上一级或打开所选文件/文件夹。 */
    final void handleItemClick(int position) {
        // 根模式下第一项为统计标题，不响应点击
        if (!busy && (!rootMode || position != 0)) {
            // busy is set before any work; the branches below either pass it to openFile, which
            // clears it, or fall through to the reset at the end.
            busy = true;
            String name = items.get(position).getName();
            // A row whose name equals this resource string acts as the parent-folder entry and
            // calls navigateUp instead of opening anything.
            if (name.equals(activity.getString(2131362070))) {
                navigateUp();
            } else {
                File file;
                // Root-mode rows hold full paths. Other rows hold bare names, which are resolved
                // against currentDir, e.g. "/sdcard/books" plus "a.txt" gives
                // "/sdcard/books/a.txt".
                if (rootMode) {
                    file = new File(items.get(position).getPath());
                } else {
                    file = new File(currentDir.getAbsolutePath() + '/' + name);
                }
                // On success, openFile clears busy itself, so the method returns before the reset
                // below.
                if (file.exists()) {
                    selectedPos = position;
                    openFile(file, true);
                    return;
                }
                // A missing entry at position 0 is ignored without a toast.
                if (position > 0) {
                    Toast.makeText(activity, activity.getString(R.string.file_not_found),
                            Toast.LENGTH_LONG).show();
                }
            }
            busy = false;
        }
    }

    /** 打开文件。*/
	public final void open(File file) {
        // 点击列表项目动作：打开文件或目录。
        openFile(file, false);
    }
    /** 打开文件。*/
    public final void openFile(File file, boolean forceProceed) {
        // A null or vanished target only shows a toast and releases busy, so a later tap can
        // retry.
        if (file == null  ||  !file.exists()) {
            Toast.makeText(activity, R.string.file_not_found, Toast.LENGTH_LONG).show();
            busy = false;
        } else {
            // Holds only the lower-cased file name, not the full path. It is used for the readme
            // check.
            String path = file.getName().toLowerCase(Locale.getDefault());
        	// This test is on the lower-cased name only, so "README.txt" and "readme" both count.
        	if (path.startsWith("readme")) {
        		StatisticsLogger.logEvent(27);
        	}
            // 点击列表项目动作：打开文件或目录。
        	if (file.isDirectory()) {
	                // lastDir is taken before currentDir moves, so it names the folder being left.
	                lastDir = currentDir;
	                // In rootMode the chosen folder's contents still load through
	                // LoadFilesTask(file), but currentDir and the reported path stay at the root.
	                if (!rootMode) {
	                    // 设置现在浏览的目录
	                    currentDir = file;
	                }
	                if (listener != null) {
	                    listener.onPathChanged(currentDir.getAbsolutePath());
	                }
	                // The compared paths are built by plain concatenation and lower-cased. For
	                // example, root "/mnt/sdcard" gives "/mnt/sdcard/download" and
	                // "/mnt/sdcardtxt".
	                String fullPath = file.getAbsolutePath().toLowerCase(Locale.getDefault());
	                String downloadDir = StoragePaths.getPrimaryRoot().toLowerCase(Locale.getDefault()) + "/download";
	                String atxtDir = StoragePaths.getPrimaryRoot().toLowerCase(Locale.getDefault()) + "txt";
	                
	                String downloadDir2 = StoragePaths.getSecondaryRoot().toLowerCase(Locale.getDefault()) + "/download";
	                String atxtDir2 = StoragePaths.getSecondaryRoot().toLowerCase(Locale.getDefault()) + "txt";
	                
	                if (fullPath.equals(downloadDir) || fullPath.equals(downloadDir2)) {
	            		StatisticsLogger.logEvent(25);
	            	} else if (fullPath.equals(atxtDir) ||  fullPath.equals(atxtDir2)) {
	            		StatisticsLogger.logEvent(26);
	            	}
	            	
                // forceProceed is passed on unchanged to LoadFilesTask; open() passes false, while
                // the list's own taps and reloads pass true.
                activity.showWaiting(new LoadFilesTask(this, file, forceProceed));
                BookCacheRegistry.record(file);

            } else {
	            	// After a plain file is handed off, its folder is saved as last_accessPath.
	            	// This happens only while the primary root is current and the folder is not
	            	// under the secondary root; commit() writes synchronously.
	            	fileManager.openFile(file);
	  	            // 保存位置到设置
	            	if (StoragePaths.getCurrentRoot().equals(StoragePaths.getPrimaryRoot())) {
		            	String currentDirAbsolutePath = currentDir.getAbsolutePath();
	   		            boolean isLinkResource = currentDirAbsolutePath.toLowerCase(Locale.getDefault())
	   		            .startsWith(StoragePaths.getSecondaryRoot().toLowerCase(Locale.getDefault()));
		   		        // 保存最近访问路径。
	   		            if (!isLinkResource) {
	   		               activity.getSharedPreferences("setting", Context.MODE_PRIVATE).edit().putString("last_accessPath", currentDirAbsolutePath).commit();
	   		            }
	                }
	    	}
        	// busy is cleared right after the open is dispatched, whether it was a folder or a
        	// file.
        	busy = false;
        }
    }

    /** 发送包含当前文件数组的消息。 */
    public final void postFiles() {
        // The handler field is set at construction, so the message goes out whenever this is
        // called.
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(7040, files));
        }
    }

    /** 导航到上一层级目录。 */
    /** Empties the list (new results follow). */
    final void clear() {
        items.clear();
        refreshAdapter();
    }

    /** Whether the list shows the top of the storage, above which it does not go. */
    final boolean isAtRoot() {
        // For example, with current root "/mnt/sdcard", currentDir "/mnt/sdcard" returns true and
        // "/mnt/sdcard/books" returns false.
        return currentDir == null || currentDir.getParent() == null
                || currentDir.getAbsolutePath().equals(StoragePaths.getCurrentRoot());
    }

    /**
     * Returns the parent, or null at the top of the file system. It opens the parent only when
     * currentDir is not browsable. For a browsable folder it saves the path under the same
     * conditions as openFile and returns the parent without loading it.
     */
    public final File navigateUp() {
        File result = null;
        boolean saveLastDir = false;
        if (currentDir.getParent() != null) {
            File parent = currentDir.getParentFile();
    		saveLastDir = FileBrowserHelper.isBrowsableDirectory(currentDir);
	        if (saveLastDir) {
	            if (StoragePaths.getCurrentRoot().equals(StoragePaths.getPrimaryRoot())) {
	                String currentDirAbsolutePath = currentDir.getAbsolutePath();
	                boolean isLinkResource = currentDirAbsolutePath.toLowerCase(Locale.getDefault())
	                	.startsWith(StoragePaths.getSecondaryRoot().toLowerCase(Locale.getDefault()));
	 	            // 保存到首选项中
	            	if (!isLinkResource) {
	            		activity.getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
	            		.putString("last_accessPath", currentDirAbsolutePath).commit();
	            	}
	     	      
	 	            System.gc();
	            }
	        } else {
	            openFile(parent, true);
	        }
            result = parent;
        }
        return result;
    }

    /** 根据长按的项目显示对应的菜单。 */
    final void showLongClickMenu() {
        // The position comes from the last long press and may be stale after a reload, so it is
        // range-checked first.
        if (longPressPos >= 0 && longPressPos < items.size()) {
            FileItem item = items.get(longPressPos);
            String name = item.getName();
            int menuId;
            // 判断是否是根路径下的内置文件夹
            boolean isBasePath = currentDir.getAbsolutePath().endsWith(com.pelnevex.booklib.util.storage.StoragePaths.getAppDirName())
                    && (name.equals("Images") || name.equals("RSS")
                            || name.equals("TXT")
                            || name.equals("covers")
                            || name.equals("download")
                            || name.toLowerCase(Locale.getDefault()).startsWith("readme"));
            // Built-in folders directly inside the app folder, and readme files there, get the
            // fixed root menu.
            if (isBasePath) {
                menuId = R.array.root_long_click_menu_items;
            } else {
                String p = item.getPath();
                // An empty path opens no menu, and busy is left as it was.
                if (StringUtil.isEmpty(p)) {
                    return;
                }
                File file = new File(p);
                // The first four characters of the root are dropped and the rest is searched
                // anywhere in the path. For example, root "/mnt/sdcard" gives "/sdcard/", which
                // matches "/storage/sdcard/a.txt".
                if (p.indexOf(StoragePaths.getCurrentRoot().substring(4) + "/") != -1) {
                    if (!file.isDirectory()) {
                        // Files under the root get a full or a reduced menu depending on
                        // isNotSpecialFile; rootMode selects the shorter variants.
                        if (isNotSpecialFile()) {
                            showMenu(rootMode ? R.array.non_special_file_long_click_menu_items
                                    : R.array.file_long_click_menu_items);
                            return;
                        }
                        showMenu(rootMode ? R.array.special_low_file_long_click_menu_items
                                : R.array.special_file_long_click_menu_items);
                        return;
                    }
                    menuId = R.array.sd_long_click_menu_items;
                } else if (file.isDirectory()) {
                    // 书库目录使用与存储卡相同的菜单
                    menuId = name.equals(appFolderName) ? R.array.sd_long_click_menu_items
                            : R.array.folder_long_click_menu_items;
                } else {
                    // Files outside the current root get their own menu in each mode.
                    menuId = rootMode ? R.array.low_file_long_click_menu_items : R.array.fileoperations_not_lib_file;
                }
            }
            showMenu(menuId);
        } else {
            Toast.makeText(activity, activity.getString(R.string.invalid_item),
                    Toast.LENGTH_LONG).show();
        }
    }

    /** 判断当前项目是否不是特殊文件 */
    final boolean isNotSpecialFile() {
        // Matching is case-insensitive on the pressed row's name; "Book.QDB" lower-cases to
        // "book.qdb", so it is special and the method returns false.
        String name = items.get(longPressPos).getName();
        return  !name.toLowerCase(Locale.getDefault()).endsWith(".qdo")
    	         && !name.toLowerCase(Locale.getDefault()).endsWith(".ndb")
    	         && !name.toLowerCase(Locale.getDefault()).endsWith(".qdb");
    }

    /** 将菜单中的位置换算为统一的操作编号。 */
    static int mapMenuOption(int menuId, int which) {
        // Converts a row index of the given menu into one operation number, so menus that omit
        // some entries still yield shared numbers. Menus not listed here are returned unchanged.
        switch (menuId) {
            case R.array.file_long_click_menu_items:
                // For example, row 0 becomes 1.
                which++;
                break;
            case R.array.non_special_file_long_click_menu_items:
                // Row 0 becomes 1, and row 1 becomes 3, so number 2 is skipped.
                if (which + 1 > 1) {
                    which += 2;
                    break;
                }
                which++;
                break;
            case R.array.special_file_long_click_menu_items:
                which += 2;
                break;
            case R.array.special_low_file_long_click_menu_items:
                // For any which of 0 or more this test holds, so row 0 becomes 3.
                if (which + 2 > 1) {
                    which += 3;
                    break;
                }
                which += 2;
                break;
            case R.array.sd_long_click_menu_items:
                which++;
                break;
            case R.array.low_file_long_click_menu_items:
                // Rows 0 and 1 keep their numbers; row 2 becomes 3.
                if (which > 1) {
                    which++;
                }
                break;
            default:
                break;
        }
        return which;
    }

    /** 显示菜单。 */
    private void showMenu(int itemsId) {
        // The item listener is told which menu array it serves, so it can map the tapped row. The
        // dismiss listener is attached after show().
        dialog =
            new DialogBuilder(activity).setTitle(R.string.menu_title)
            .setItems(itemsId, new MenuOptionClickListener(this, itemsId))
            .setNegativeButton(R.string.button_text_cancel, cancelListener).create();
        dialog.show();
        dialog.setOnDismissListener(new ResetBusyOnDismissListener(this));
    }

    /** 显示等待界面并处理源文件与目标文件。 */
    final void moveFile(File srcFile, File desFile) {
        // Either file being null makes this do nothing; otherwise the work runs in an
        // ExtractArchiveTask behind the waiting screen.
        if (srcFile != null  &&  desFile != null) {
            activity.showWaiting(new ExtractArchiveTask(this, srcFile,
                    desFile));
        }
    }

    /** 执行长按菜单中选中的操作。 */
    final void handleMenuOption(int option) {
        // Operation 0 moves the pressed entry to the top of the current root, e.g. "a.txt" with
        // root "/mnt/sdcard" goes to "/mnt/sdcard/a.txt". An existing target asks for confirmation
        // first.
        if (option == 0) {
            if (longPressPos >= 0 && longPressPos < items.size()) {
                String name = items.get(longPressPos).getName();
                String destPath = StoragePaths.getCurrentRoot() + "/" + name;
                String srcPath = rootMode ? items.get(longPressPos).getPath() : currentDir + "/" + name;
                File srcFile = new File(srcPath);
                File destFile = new File(destPath);
                if (destFile.exists()) {
                    // 目标已存在时先请求确认
                    DialogBuilder builder = new DialogBuilder(activity);
                    builder.setTitle(2131362576);
                    builder.setPositiveButton(R.string.button_text_ok,
                            new ConfirmMoveClickListener(this, srcFile, destFile));
                    builder.setNegativeButton(R.string.button_text_cancel, new DismissClickListener(this));
                    builder.show();
                } else {
                    moveFile(srcFile, destFile);
                }
            } else {
                ToastUtil.showShort(R.string.invalid_item);
            }
        } else if (option == 1) {
            // Rename is refused for special files and offered for all others.
            String name = items.get(longPressPos).getName();
            if (!isNotSpecialFile()) {
                Toast.makeText(activity, 2131362186, Toast.LENGTH_LONG).show();
            } else {
                // The rename dialog reads the typed name through the same EditText that
                // RenameFileClickListener and RenameCancelClickListener hold.
                LinearLayout linearLayout = (LinearLayout) View.inflate(activity, 2130903090, null);
                EditText nameInput = (EditText) linearLayout.findViewById(R.id.newfilename);
                if (AppConfig.getInstance().isInputLimitEnabled()) {
                    nameInput.addTextChangedListener(new LimitTextWatcher(nameInput, 255));
                }
                InputHelper.getInstance().configure(nameInput, false);
                Dialog renameDialog = new DialogBuilder(activity).setTitle(2131361962)
                        .setView(linearLayout)
                        .setPositiveButton(R.string.button_text_ok, new RenameFileClickListener(this, nameInput))
                        .setNegativeButton(R.string.button_text_cancel,
                                new RenameCancelClickListener(this, nameInput)).create();
                renameDialog.show();
                // If the pressed row is no longer in range, the dialog that was just shown is
                // closed again with a toast.
                if (longPressPos >= 0 && longPressPos < items.size()) {
                    String path = rootMode ? items.get(longPressPos).getPath() : currentDir + "/" + name;
                    // 文件只显示不带扩展名的名称
                    String shownName = (!new File(path).isDirectory() && name.lastIndexOf(".") != -1)
                            ? name.substring(0, name.lastIndexOf(".")) : name;
                    EditText input = (EditText) renameDialog.findViewById(R.id.newfilename);
                    input.setText(shownName);
                    // Puts the cursor after the pre-filled text.
                    Selection.setSelection(input.getText(), input.getText().length());
                } else {
                    renameDialog.dismiss();
                    Toast.makeText(activity, R.string.invalid_item, Toast.LENGTH_LONG).show();
                }
            }
        } else if (option == 2) {
            // New folders are refused in rootMode, where currentDir does not follow the browsed
            // folder.
            if (rootMode) {
                Toast.makeText(activity, 2131362101, Toast.LENGTH_SHORT).show();
            } else {
                createNewFolderDialog().show();
            }
        } else if (option == 3) {
            // The path is resolved as in the other operations; DeleteClickListener receives the
            // resulting file, and Cancel does nothing.
            String path;
            if (rootMode) {
                path = items.get(longPressPos).getPath();
            } else {
                String name = items.get(longPressPos).getName();
                path = currentDir + "/" + name;
            }
            File file = new File(path);
            String message = BookFileUtils.getDeleteMessage(file, activity);
            new DialogBuilder(activity).setTitle(2131362178).setMessage(message)
                    .setPositiveButton(R.string.button_text_ok, new DeleteClickListener(this, file))
                    .setNegativeButton(R.string.button_text_cancel, new NoOpClickListener(this)).create().show();
        } else if (option == 4) {
            // This uses the row's stored path in both modes.
            String path = items.get(longPressPos).getPath();
            File file = new File(path);
            BookFileUtils.performFileAction(activity, file);
        }
    }

    /** 创建输入对话框并提示输入文件夹名称。 */
    final Dialog createNewFolderDialog() {
        LinearLayout linearLayout =
            (LinearLayout) View.inflate(activity, R.layout.new_folder_input,
                null);
        final EditText nameInput =
            (EditText) linearLayout.findViewById(R.id.new_folder_input_box);
        // The 255-character limit applies only when enabled; NewFolderClickListener separately
        // rejects names over 50 characters.
        if (AppConfig.getInstance().isInputLimitEnabled()) {
			nameInput.addTextChangedListener(
                new LimitTextWatcher(nameInput, 255));
        }
        return new DialogBuilder(activity).setTitle(R.string.title_new_folder)
            .setView(linearLayout)
            .setPositiveButton(R.string.button_text_ok, new NewFolderClickListener(this, nameInput))
            .setNegativeButton(R.string.button_text_cancel,
                new CancelInputClickListener(this, nameInput)).create();
    }

    /** 显示文件列表并定位到上次所在的项目。 */
    final void showFiles(File[] fileList) {
        // Rebuilds items from a loaded array and moves the selection to the entry returned by the
        // collect helpers, falling back to row 0.
        ArrayList<FileItem> dirs = new ArrayList<FileItem>();
        ArrayList<FileItem> fileItems = new ArrayList<FileItem>();
        items.clear();
        // In rootMode the header row takes index 0, which handleItemClick never opens, and no
        // folder change is reported.
        if (rootMode) {
            int count = fileList.length;
            String title = activity.getString(2131362100, Integer.valueOf(count), "");
            FileItem header = new FileItem(null, title, null);
            items.add(header);
        } else if (listener != null) {
            listener.onFolderChanged();
        }
        long start = System.currentTimeMillis();
        ArrayList<File> plainFiles = new ArrayList<File>();
        ArrayList<File> dirFiles = new ArrayList<File>();
        // In rootMode entries are sorted against the current storage root instead of currentDir.
        FileBrowserHelper.partitionAndSort(rootMode ? new File(StoragePaths.getCurrentRoot()) : currentDir, fileList,
                plainFiles, dirFiles);
        String selectedName = FileBrowserHelper.collectDirectories(dirFiles, dirs, lastDir);
        String selectedFileName = FileBrowserHelper.collectFiles(plainFiles, fileItems, lastDir);
        FileBrowserHelper.mergeLists(items, fileItems, dirs);
        // A directory match wins, then a file match; if both are empty, null is searched.
        if (TextUtils.isEmpty(selectedName)) {
            if (!TextUtils.isEmpty(selectedFileName)) {
                selectedName = selectedFileName;
            } else {
                selectedName = null;
            }
        }
        int position = FileBrowserHelper.indexOfName(items, selectedName);
        int dirCount = dirs.size();
        int fileCount = fileItems.size();
        Logger.debug(": sort= " + (System.currentTimeMillis() - start) + "ms, [D=" + dirCount + ", F="
                + fileCount + "].");
        FileItemAdapter adapter = new FileItemAdapter(activity);
        adapter.setItems(items);
        listView.setAdapter(adapter);
        // When no name matches, the list is placed at the top, and selectedPos follows.
        if (position == -1) {
            position = 0;
        }
        selectedPos = position;
        listView.setSelection(position);
        dirs.clear();
        fileItems.clear();
    }

    /** 设置选中项目。 */
    public final void setSelectedItems(List<Object> selectedItems) {
        this.selectedItems = selectedItems;
    }

    /**
     * Field initializers run before the constructor body, so this is ready before showMenu can use
     * it.
     */
    private DialogInterface.OnClickListener cancelListener =
        new MenuDismissClickListener(this);
}
