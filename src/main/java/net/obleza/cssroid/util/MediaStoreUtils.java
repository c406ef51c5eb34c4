/*
 * Wraps MediaStore and file operations for images: resolving a content URI to a file, writing a
 * bitmap as JPEG, deleting files, finding a writable pictures folder, reading the newest images
 * and inserting a new image row. Both the read results and the insert input use the nested
 * ImageInfo holder. queryRecentImages fills its id, date taken and size, while insertImage reads
 * its title, display name, path, date taken and MIME type. The constructor is private, so members
 * are reached statically.
 */
package net.obleza.cssroid.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * MediaStoreに対する操作を定義
 */
public final class MediaStoreUtils {
    private static final String TAG = MediaStoreUtils.class.getSimpleName();

    /**
     * ファイルが存在するか確認
     */
    private static boolean isFileExisting(File deleteFile) {
        return deleteFile != null && deleteFile.exists();
    }

    /**
     * URIからファイルオブジェクトを取得
     *
     * @param contentResolver content resolver for query media store
     * @param uri             content uri for file
     * @return File object
     */
    public static File getPathFromUri(ContentResolver contentResolver, Uri uri) {
        // Only the DATA column is read. Null comes back when the query yields no cursor, no row or
        // a null path, and try-with-resources closes the cursor before the File is built.
        final String[] projection = {MediaStore.MediaColumns.DATA};
        final String path;
        try (Cursor cursor = contentResolver.query(uri, projection, null, null, null)) {
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            path = cursor.getString(0);
        }
        if (path == null) {
            return null;
        }
        return new File(path);
    }

    /**
     * ビットマップをJPEGファイルに保存する
     *
     * @param filePath Save file path
     * @param bitmap   Bitmap
     * @return 保存したファイル
     */
    public static File saveBitmapAsJpeg(String filePath, Bitmap bitmap) throws IOException {
        File file = new File(filePath);
        FileOutputStream fos = new FileOutputStream(file);
        // Quality 100 is the highest JPEG setting; the stream creates the file at filePath or
        // overwrites it.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        fos.flush();
        fos.close();
        return file;
    }

    /**
     * サムネイルの作成
     */
    public static void createThumbnail(ContentResolver contentResolver, long id) {
        // The returned thumbnail bitmap is discarded; the call is made for its effect of having
        // MediaStore produce the MINI_KIND thumbnail for the image id.
        MediaStore.Images.Thumbnails.getThumbnail(contentResolver, id, MediaStore.Images.Thumbnails.MINI_KIND, null);
    }

    /**
     * ファイル削除
     */
    public static void deleteFileByUri(Uri uri) {
        if (uri != null) {
            // The URI's path part is used directly as a file path; a null URI does nothing.
            deleteFile(new File(uri.getPath()));
        }
    }

    /**
     * ファイル削除
     */
    public static void deleteFile(File deleteFile) {
        if (isFileExisting(deleteFile)) {
            deleteFile.delete();
        }
    }

    /**
     * 外部ストレージからの取得
     *
     * @param folderName 外部ストレージ直下のフォルダ名
     * @return フォルダの絶対パス
     */
    public static String getExternalPictureDirectory(String folderName) {
        File base = Environment.getExternalStorageDirectory();
        File pictureDir = null;
        if (base.canWrite()) {
            // folderName is appended with no separator, so it must begin with a slash: a base of
            // "/base" and "/Photos" give "/base/Photos". A null folderName adds nothing and yields
            // the base directory itself.
            pictureDir = new File(base.getPath() + (folderName == null ? "" : folderName));
        }

        if (pictureDir != null) {
            if (!pictureDir.exists()) {
                if (!pictureDir.mkdirs()) {
                    return null;
                }
            }

            if (pictureDir.canWrite()) {
                return pictureDir.getPath();
            }
        }

        // An empty string, not null, is returned when the base storage or the folder is not
        // writable; null comes back only when mkdirs fails, so callers must check for both.
        return "";
    }

    /**
     * 最新の画像取得
     *
     * @return 最新の画像情報リスト
     */
    public static List<ImageInfo> queryRecentImages(ContentResolver contentResolver) {
        List<ImageInfo> infos = new ArrayList<>();

        // Rows come newest first by DATE_ADDED, and the projection order fixes the column indices
        // 0, 1 and 2 used below.
        Cursor cursor = MediaStore.Images.Media.query(contentResolver,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.SIZE},
                null, null, MediaStore.Images.Media.DATE_ADDED + " " + "DESC");
        if (cursor != null) {
            int idColumnIndex = 0;
            int dateTakenColumnIndex = 1;
            int sizeColumnIndex = 2;
            try {
                int count = 0;
                while (cursor.moveToNext()) {

                    ImageInfo dto = new ImageInfo();
                    dto.setId(cursor.getLong(idColumnIndex));
                    dto.setDateTaken(cursor.getLong(dateTakenColumnIndex));
                    dto.setSize(cursor.getInt(sizeColumnIndex));
                    infos.add(dto);

                    // count is raised after each add, so the loop breaks once the sixth image has
                    // been added: at most six rows are returned, and fewer if the store holds
                    // fewer.
                    if (++count > 5) {
                        break;
                    }
                }
            } finally {

                // finally closes the cursor even if reading a row throws.
                cursor.close();
            }
        }

        return infos;
    }

    /**
     * Adds a photo to the MediaStore
     *
     * @param contentResolver The content resolve for accessing media store
     * @param dto             The object to manage media file information
     * @return A uri of inserted media file
     */
    public static Uri insertImage(ContentResolver contentResolver, ImageInfo dto) {
        ContentValues values = new ContentValues();

        if (dto.getTitle() != null) {
            values.put(MediaStore.MediaColumns.TITLE, dto.getTitle());
        }
        if (dto.getDisplayName() != null) {
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, dto.getDisplayName());
        }
        if (dto.getPath() != null) {
            // From Android Q on, the row is placed under the Pictures relative path and the path
            // value itself is not used; before Q, the path is written to the DATA column.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
            } else {
                values.put(MediaStore.MediaColumns.DATA, dto.getPath());
            }
        }
        if (dto.getDateTaken() > 0) {
            values.put(MediaStore.Images.Media.DATE_TAKEN, dto.getDateTaken());
            // DATE_TAKEN is in milliseconds but DATE_MODIFIED is in seconds, hence the division:
            // 12,345 ms becomes 12. A dateTaken of zero or below sets neither column.
            values.put(MediaStore.MediaColumns.DATE_MODIFIED, (dto.getDateTaken() / 1000));
        }
        // Unlike the other fields, the MIME type is always put, even when it is null.
        values.put(MediaStore.MediaColumns.MIME_TYPE, dto.getMimeType());

        return contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * 画像 ID、画像ファイル名、撮影日等の DTO
     */
    public static final class ImageInfo {
        private String title;
        private String displayName;
        private String mimeType;
        private String path;
        private long dateTaken;
        /**
         * For rows from queryRecentImages, this holds the MediaStore _ID, which is the value
         * createThumbnail expects.
         */
        private long id;
        private int size;

        public String getDisplayName() {
            return displayName;
        }

        public long getId() {
            return id;
        }

        public String getMimeType() {
            return mimeType;
        }

        public String getPath() {
            return path;
        }

        public int getSize() {
            return size;
        }

        public long getDateTaken() {
            return dateTaken;
        }

        public String getTitle() {
            return title;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setMimeType(String mimeType) {
            this.mimeType = mimeType;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public void setDateTaken(long dateTaken) {
            this.dateTaken = dateTaken;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public static final MediaStoreUtils INSTANCE = new MediaStoreUtils();

    private MediaStoreUtils() {
    }
}
