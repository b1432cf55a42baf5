package com.pelnevex.book.setting.color;

import android.graphics.Typeface;

import com.pelnevex.booklib.log.Logger;
import com.pelnevex.booklib.util.storage.StoragePaths;
import com.pelnevex.netprotocol.NdDataHelper;
import com.pelnevex.netprotocol.NdPlugInData;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * The typefaces: font files in fontDir are the ones on the device; the plug-in list of the
 * content server (type 2, font packs) offers the others for download.
 */
public final class TypefaceUtils {
    /** Where downloaded font packs are unpacked. */
    public static final String fontDir = StoragePaths.getPath("/font/");

    private static final int PLUGIN_TYPE_FONT = 2;
    private static final HashMap<String, Typeface> typefaces = new HashMap<String, Typeface>();
    private static ArrayList<TypefaceEntity> lastList = new ArrayList<TypefaceEntity>();

    private TypefaceUtils() {
    }

    private static File fontFile(String name) {
        File dir = new File(fontDir);
        File[] files = dir.listFiles();
        if (files != null && name != null) {
            for (File file : files) {
                if (file.isFile() && fontName(file).equals(name)) {
                    return file;
                }
            }
        }
        return null;
    }

    private static boolean isFontFile(File file) {
        String n = file.getName().toLowerCase(Locale.ROOT);
        return file.isFile() && (n.endsWith(".ttf") || n.endsWith(".otf"));
    }

    private static String fontName(File file) {
        String n = file.getName();
        int dot = n.lastIndexOf('.');
        return dot > 0 ? n.substring(0, dot) : n;
    }

    public static boolean isDownloaded(String name) {
        return fontFile(name) != null;
    }

    /**
     * At most count typefaces: those on the device first, then, with fromNetwork, the ones the
     * server offers that the device lacks.
     */
    public static synchronized ArrayList<TypefaceEntity> loadTypefaces(int count, boolean fromNetwork) {
        ArrayList<TypefaceEntity> list = new ArrayList<TypefaceEntity>();
        File[] files = new File(fontDir).listFiles();
        if (files != null) {
            for (File file : files) {
                if (list.size() < count && isFontFile(file)) {
                    TypefaceEntity entity = new TypefaceEntity(fontName(file), file.getAbsolutePath(), 1);
                    entity.setSizeText(sizeText(file.length()));
                    list.add(entity);
                }
            }
        }
        if (fromNetwork) {
            try {
                NdPlugInData data = NdDataHelper.getPlugInDataOnly(PLUGIN_TYPE_FONT);
                if (data != null && data.getDataList() != null) {
                    for (NdPlugInData.PlugInData item : data.getDataList()) {
                        if (list.size() >= count) {
                            break;
                        }
                        if (item.getType() != PLUGIN_TYPE_FONT || isDownloaded(item.getName())) {
                            continue;
                        }
                        TypefaceEntity entity = new TypefaceEntity(item.getName(), null, 2);
                        entity.setIntro(item.getRemark());
                        entity.setSizeText(item.getSize());
                        entity.setPreviewUrl(item.getPosterUrl());
                        list.add(entity);
                    }
                }
            } catch (Exception e) {
                Logger.error(e);
            }
        }
        lastList = list;
        return list;
    }

    private static String sizeText(long bytes) {
        return String.format(Locale.ROOT, "%.1fM", bytes / 1048576f);
    }

    /** Keeps the progress of a running download in the last loaded list. */
    public static synchronized void updateProgress(int index, int progress) {
        if (index >= 0 && index < lastList.size()) {
            lastList.get(index).setProgress(progress);
            lastList.get(index).setDownloadState(0);
        }
    }

    /** The typeface of a font on the device, or null for the system's. */
    public static synchronized Typeface getTypeface(String name) {
        Typeface typeface = typefaces.get(name);
        if (typeface == null) {
            File file = fontFile(name);
            if (file != null) {
                try {
                    typeface = Typeface.createFromFile(file);
                    typefaces.put(name, typeface);
                } catch (RuntimeException e) {
                    Logger.error(e);
                }
            }
        }
        return typeface;
    }

    /** Forgets the loaded typefaces, so changed font files are read again. */
    public static synchronized void resetTypeface() {
        typefaces.clear();
    }

    /** After a purchase the entity counts as bought, and the list is loaded again off the main thread. */
    public static void refreshAfterPayment(TypefaceEntity entity, final int pageSize, final TypefaceLoadCallback callback) {
        if (entity != null) {
            entity.setStatus(4);
        }
        new Thread() {
            @Override
            public void run() {
                ArrayList<TypefaceEntity> list = loadTypefaces(pageSize, true);
                if (callback != null) {
                    callback.onLoaded(list);
                }
            }
        }.start();
    }
}
