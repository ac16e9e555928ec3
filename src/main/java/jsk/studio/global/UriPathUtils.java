package jsk.studio.global;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class UriPathUtils {

    /** The file path of a file: URI, or of a content: URI through MediaStore's _data column. */
    public static String getFilePath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            // A content URI with no cursor, or with no row, gives null.
            if (cursor == null) return null;
            try {
                return cursor.moveToFirst() ? cursor.getString(0) : null;
            } finally {
                // Runs after the return value is read, so the cursor is closed on every path.
                cursor.close();
            }
        }
        // Every scheme other than content, file included, gives the URI's path part unchanged.
        return uri.getPath();
    }
}
