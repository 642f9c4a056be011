/*
 * Turns a gallery Uri into a file path in three cases. A file Uri gives its path directly. A
 * media-document Uri is looked up by image id in the media store. Any other Uri is queried for its
 * own data column, and getDataColumn returns null when nothing matches.
 */
package com.braravik.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * 从图库返回的 Uri (file, content 或 4.4 以后的 document Uri) 得到图片文件的路径
 */
public class GetPathFromUri4kitkat {

    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)
                && "com.android.providers.media.documents".equals(uri.getAuthority())) {
            // "image:42": the id of the image in the media store
            String id = DocumentsContract.getDocumentId(uri).split(":")[1];
            // Only the id after the colon is kept, and it is matched against _ID in the external
            // images table.
            return getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Images.Media._ID + "=?", new String[]{id});
        }
        return getDataColumn(context, uri, null, null);
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] args) {
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, selection, args, null);
        if (cursor == null) {
            return null;
        }
        try {
            // Only the first row is read, and the cursor is closed in finally on every path.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
