/*
 * Serves the app's bundled assets through the content provider interface and labels every file as
 * a JPEG. Each URI's path, minus its leading slash, is used as the asset path. Query returns a
 * one-row cursor with the name, the MIME type and, when known, the size. Both asset-file open
 * methods return a descriptor from the AssetManager set in onCreate. Insert, delete and update
 * change nothing.
 */
package com.mivorio.dev552033.app889986;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
    private static String buildErrorMessage(Uri uri) {
        // Fills the unable_to_open_file string resource with the URI to build the
        // FileNotFoundException message.
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    private AssetManager assetManager;

    public FileAssetProvider() {
    }

    @Override
    public boolean onCreate() {
        // The AssetManager is fetched once here, and every query and open call depends on it.
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String uriPath = uri.getPath();
        // Drops the leading slash, so a URI path of /photos/a.jpg becomes the asset path
        // photos/a.jpg.
        String assetPath = uriPath.substring(1);
        
        long length = 0;
        if (assetPath != null) {
            try {
                // openFd only works on assets stored uncompressed. A compressed or missing asset
                // throws IOException, which leaves the length at 0.
                AssetFileDescriptor afd = assetManager.openFd(assetPath);
                if (afd != null) {
                    length = afd.getLength();
                    
                    try {
                        afd.close();
                    } catch (IOException e) {
                        // close failure does not affect the reported length
                    }
                }
            } catch (IOException e) {
                length = 0;
            }
        }
        
        String[] columns = null;
        // A length of 0 means unknown, whether the open failed or the asset is empty. In that case
        // the _size column is left out.
        if (length == 0L) { // unknown length
            columns = new String[] { "_display_name", "mime_type", "_data" };
        } else {
            columns = new String[] { "_display_name", "_size", "mime_type", "_data" };
        }
        
        MatrixCursor cursor = new MatrixCursor(columns);
        if (length == 0L) { // unknown length
            // Row values must follow the column order chosen above. The last path segment serves
            // as both the display name and _data.
            cursor.addRow(new Object[] { uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment() });
        } else {
            cursor.addRow(new Object[] { uri.getLastPathSegment(), length, "image/jpeg", uri.getLastPathSegment() });
        }
        
        return cursor;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        String uriPath = uri.getPath();
        String assetPath = uriPath.substring(1);
        if (assetPath == null) throw new FileNotFoundException(buildErrorMessage(uri));
        try {
            // mimeTypeFilter and opts are ignored. The caller owns the returned descriptor and
            // must close it.
            return assetManager.openFd(assetPath);
        } catch (IOException e) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
    }
    
    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        String uriPath = uri.getPath();
        String assetPath = uriPath.substring(1);
        if (assetPath == null) throw new FileNotFoundException(buildErrorMessage(uri));
        try {
            // Same lookup as openTypedAssetFile, and the mode argument is not checked.
            return assetManager.openFd(assetPath);
        } catch (IOException e) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
    }
    
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        return 0;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }
}
