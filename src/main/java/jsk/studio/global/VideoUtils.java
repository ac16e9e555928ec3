package jsk.studio.global;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

/**
 * Looks up an album's videos in MediaStore by bucket id.
 */
public class VideoUtils {

    /** The paths of the bucket's videos, newest first. */
    public static Cursor queryBucket(Context context, long bucketId) {
        // The caller owns the cursor and must close it. ContentResolver.query can return null,
        // which the helpers below check.
        return context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DATA},
                MediaStore.Video.Media.BUCKET_ID + "=?",
                new String[]{String.valueOf(bucketId)},
                MediaStore.Video.Media.DATE_TAKEN + " DESC");
    }

    /** The path of the bucket's newest video, its album's thumbnail; null for an empty bucket. */
    public static String getBucketThumbnail(Context context, long bucketId) {
        Cursor cursor = queryBucket(context, bucketId);
        try {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    /**
     * The number of videos in the bucket; 0 when the query gives no cursor.
     */
    public static int getBucketVideoCount(Context context, long bucketId) {
        Cursor cursor = queryBucket(context, bucketId);
        if (cursor == null) return 0;
        int count = cursor.getCount();
        cursor.close();
        return count;
    }
}
