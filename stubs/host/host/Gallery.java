// Stand-in for the device's gallery (the media store, not part of this project): a content
// provider for the authority "media" that answers the DATA column of
// content://media/external/images/media/<n> with the path of the n-th picture added.
package host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

public class Gallery extends ContentProvider {
    public static final List<String> pictures = new ArrayList<String>();

    /** Puts a picture file into the gallery; the answer is its Uri, as a pick would return it. */
    public static Uri add(String path) {
        pictures.add(path);
        return Uri.parse("content://media/external/images/media/" + (pictures.size() - 1));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
        int n = Integer.parseInt(uri.getLastPathSegment());
        if (n < pictures.size()) cursor.addRow(new Object[]{pictures.get(n)});
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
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
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
