/*
 * Queries the media store image table under the base URI, optionally limited to one bucket and
 * sorted by modification date. It builds one MediaStoreImageItem per row, keyed by the row id.
 * Column indices are looked up by name in PROJECTION and handed to BaseImageList through the index
 * getters. A null cursor makes construction throw, so construction only succeeds with a cursor.
 */
package com.pelnevex.book.bookread.picture;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;

import java.io.IOException;

final class MediaStoreImageList extends BaseImageList implements ImageListProvider {
    
	final ImageManager owner;
	
    /**
     * The order of this array fixes every column index below, and the query asks for exactly these
     * columns.
     */
    private final String[] PROJECTION = new String[] {
            "_id", "_data", "datetaken",
            "title", "_display_name", "description",
            "isprivate", "tags", "category",
            "language", "latitude", "longitude",
            "mini_thumb_magic", "mime_type"
        };
    
    /**
     * Field initializers run after the super constructor and before the rest of the constructor
     * body, so these indices are ready when the rows are read below. Renaming an entry in
     * PROJECTION changes what these lookups find.
     */
    final int idColumn = ImageManager.indexOf(PROJECTION, "_id");
    final int dataColumn = ImageManager.indexOf(PROJECTION, "_data");
    final int dateTakenColumn = ImageManager.indexOf(PROJECTION, "datetaken");
    final int titleColumn = ImageManager.indexOf(PROJECTION, "title");
    final int displayNameColumn = ImageManager.indexOf(PROJECTION, "_display_name");
    final int mimeTypeColumn = ImageManager.indexOf(PROJECTION, "mime_type");
    final int descriptionColumn = ImageManager.indexOf(PROJECTION, "description");
    final int isPrivateColumn = ImageManager.indexOf(PROJECTION, "isprivate");
    final int tagsColumn = ImageManager.indexOf(PROJECTION, "tags");
    final int categoryColumn = ImageManager.indexOf(PROJECTION, "category");
    final int languageColumn = ImageManager.indexOf(PROJECTION, "language");
    final int latitudeColumn = ImageManager.indexOf(PROJECTION, "latitude");
    final int longitudeColumn = ImageManager.indexOf(PROJECTION, "longitude");
    final int miniThumbMagicColumn = ImageManager.indexOf(PROJECTION, "mini_thumb_magic");
    /**
     * This is the same lookup as idColumn; this field is the one getIdColumnIndex reports.
     */
    final int secondIdColumn = ImageManager.indexOf(PROJECTION, "_id");
    private final Bitmap placeholderBitmap = Bitmap.createBitmap(32, 32, Bitmap.Config.RGB_565);
    
    public MediaStoreImageList(ImageManager im, Context ctx, ContentResolver cr, Uri imageList, int sortOrder, String bucketId) {
        super(ctx, cr, imageList, sortOrder, bucketId);
        owner = im;
        
        // A sortOrder of 1 gives "date_modified ASC ", and any other value gives "date_modified
        // DESC".
        String strSortOrder = "date_modified";
        if (this.sortOrder == 1) {
           strSortOrder += " ASC ";
        } else {
            strSortOrder += " DESC";
        }
        
        // the bucket id is passed as a selection argument, not spliced into the SQL
        cursor = MediaStore.Images.Media.query(contentResolver, baseUri, PROJECTION,
                this.bucketId != null ? "bucket_id = ?" : null,
                this.bucketId != null ? new String[] { this.bucketId } : null, strSortOrder);
        // When the query returns no cursor, construction aborts with UnsupportedOperationException
        // after logging the base URI.
        if (cursor == null) {
            Log.e("ImageManager", "unable to create video cursor for " + baseUri);
            throw new UnsupportedOperationException();
        }
        
        if (cursor == null) {
            throw new UnsupportedOperationException();
        }
                
        // index counts rows from 0 in cursor order, so each item's index follows the chosen sort.
        // With DESC, the most recently modified image gets 0.
        int index = 0;
        if (cursor != null && cursor.moveToFirst()) {
            do {
                long id = cursor.getLong(idColumn);
                cursor.getLong(dateTakenColumn);
                long miniThumbMagic = cursor.getLong(miniThumbMagicColumn);
                itemMap.put(id, new MediaStoreImageItem(im, id, miniThumbMagic, contentResolver, this, index++));
            } while (cursor.moveToNext());
        }
    }

    @Override
    protected final int getOrientationColumn() {
        // PROJECTION has no orientation column, so -1 is reported.
        return -1;
    }

    @Override
    protected final int getDateTakenColumnIndex() {
        return dateTakenColumn;
    }

    @Override
    protected final int getMiniThumbMagicColumnIndex() {
        return miniThumbMagicColumn;
    }

    @Override
    protected final int getIdColumnIndex() {
        return secondIdColumn;
    }

    /**
     * Uses a MediaPlayer only to set the data source from the URI. I/O, argument and security
     * errors are swallowed, and finally releases the player in every case. The 32 by 32
     * placeholder is returned.
     */
    @Override
    protected final Bitmap createVideoThumbnail(Uri uri, ParcelFileDescriptor pfdInput) {
        MediaPlayer mp = new MediaPlayer();
        Bitmap bitmap = placeholderBitmap;
        try {
            mp.setDataSource(context, uri);
        } catch (IOException ex) {
        } catch (IllegalArgumentException ex) {
        } catch (SecurityException ex) {
        } finally {
            mp.release();
        }
        return bitmap;
    }
}
