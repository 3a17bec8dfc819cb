/*
 * Static Android helpers for files and media. They check, create, delete, copy, move, read and
 * write files and folders, and parse names and extensions. They also read video size and frames,
 * resolve content and document Uris to filesystem paths, classify MIME types, zip a folder, format
 * sizes and start downloads. The class has no fields, so nothing is shared between calls; some
 * methods take the app Context from AppManager instead of a parameter. Several methods delegate to
 * each other. deleteContentInFolder and deleteFilesWithPrefixInFolder use the recursive
 * deleteFileAtPath. The name and extension helpers start from getLastSegment. getRealPathFromURI
 * dispatches by authority to getDataColumn, getFilePath and getSubFolders. zipFile runs
 * getFileList, then performZipCompression. Most failures become false, null, 0 or ""; the
 * path-based video readers and zipFile let exceptions through.
 */
package com.ralrovex.saleshoodlib.utils;

import android.content.ContentUris;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.managers.AppManager;
import com.ralrovex.saleshoodlib.managers.SHDownloadManager;
import com.ralrovex.saleshoodlib.models.media.MediaFactory;
import com.ralrovex.shcomponents.utils.SHSize;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FileUtils;

public class FileUtil {

    // region IF FILE EXISTS
    public static boolean checkIfFolderExists(String path) {
        File folder = new File(path);
        // Gives false both for a missing path and for a path that names a regular file.
        if (folder.exists() && folder.isDirectory()) {
            return true;
        }
        return false;
    }

    public static boolean checkIfFileExists(String path) {
        // Null and empty paths return false before a File is built. Any existing entry counts, so
        // a directory also gives true.
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.exists();
    }

    public static String createFolderIfNotExists(String path) {
        File file = new File(path);
        if (!file.exists()) {
            // mkdirs also creates missing parents. Its result is not checked, so the path is
            // returned whether or not the folder now exists.
            file.mkdirs();
        }

        return file.getPath();
    }
    // endregion

    // region DELETE FILE/FOLDER
    public static void deleteFileAtPath(String path) {

        // A null or empty path does nothing, and a missing path is passed over silently. No delete
        // result is reported back.
        if (TextUtils.isEmpty(path)) {
            return;
        }

        File file = new File(path);
        if (file.exists()) {
            // Children are removed depth first, before the folder itself, because File.delete only
            // removes an empty directory. When listFiles returns null on an I/O error, only the
            // delete of this entry is tried.
            if(file.isDirectory()) {
                File[] listFiles = file.listFiles();
                if (listFiles != null) {
                    for (int i = 0; i < listFiles.length; i++) {
                        deleteFileAtPath(listFiles[i].getPath());
                    }
                }
            }
            file.delete();
        }
    }



    public static void deleteFileAtPathWithExtension(String path, String extension) {

        if (TextUtils.isEmpty(path)) {
            return;
        }

        File file = new File(path);
        if (file.exists()) {
            if(file.isDirectory()) {
                File[] listFiles = file.listFiles();
                if (listFiles != null) {
                    for (int i = 0; i < listFiles.length; i++) {
                        deleteFileAtPathWithExtension(listFiles[i].getPath(), extension);
                    }
                }
            }

            // getFileExtension returns "" for any directory, because getLastSegment does, so
            // folders are kept unless extension is "". With "", every extensionless file and every
            // folder emptied by this walk is deleted. The match ignores case, so "log" removes
            // a.LOG, and extension must be non-null.
            if( extension.equalsIgnoreCase(getFileExtension(path)) ) {
                file.delete();
            }
        }
    }

    /**
     * Returns only the result of deleting the top folder; the results for children are not
     * checked. When listFiles gives null, for a regular file or on an I/O error, it returns false
     * without deleting anything. A missing path goes straight to delete, which returns false.
     */
    public static boolean deleteDirectory(File path) {
        if(path.exists()) {
            File[] files = path.listFiles();
            if ( files == null ) {
                return false;
            }
            for(File file : files) {
                if(file.isDirectory()) {
                    deleteDirectory(file);
                }
                else {
                    file.delete();
                }
            }
        }
        return(path.delete());
    }

    public static void deleteContentInFolder(String path) {

        if (TextUtils.isEmpty(path)) {
            return;
        }

        File file = new File(path);
        if (file.exists()) {
            // Empties the folder but keeps the folder itself. A path that is a regular file, or is
            // missing, is left untouched.
            if(file.isDirectory()) {
                File[] listFiles = file.listFiles();
                if (listFiles != null) {
                    for (int i = 0; i < listFiles.length; i++) {
                        deleteFileAtPath(listFiles[i].getPath());
                    }
                }
            }
        }
    }

    public static void deleteFilesWithPrefixInFolder(String folderPath, String prefix) {
        if (TextUtils.isEmpty(folderPath)) {
            return;
        }

        File file = new File(folderPath);
        if (file.exists()) {
            if(file.isDirectory()) {
                File[] listFiles = file.listFiles();
                if (listFiles != null) {
                    for (int i = 0; i < listFiles.length; i++) {
                        File item = listFiles[i];
                        String fileName = item.getName();
                        // Only direct children are tested, by case-sensitive name prefix, and a
                        // matching subfolder is removed with everything inside it. An empty prefix
                        // matches every child, and a null prefix throws.
                        if (fileName.startsWith(prefix)) {
                            deleteFileAtPath(item.getPath());
                        }
                    }
                }
            }
        }
    }
    // endregion

    // region MOVE/COPY
    public static void moveFile(String sourcePath, String destinationPath){
        File sourceFile = new File(sourcePath) ;
        File destinationFile = new File(destinationPath) ;
        // The boolean from renameTo is dropped, so a caller that needs to know whether the move
        // happened has to check the destination itself.
        sourceFile.renameTo(destinationFile);
    }

    public static boolean copyFile(String from, String to) {
        try {
            File sourceLocation      = new File (from);
            File targetLocation      = new File (to);
            InputStream in = new FileInputStream(sourceLocation);

            try {
                // copyToFile reports copy errors as false and does not throw. The finally still
                // closes the source, and an IOException from opening or closing the source also
                // ends in false.
                return copyToFile(in, targetLocation);
            }
            finally
            {
                in.close();
            }
        } catch (IOException ignored) {
            return false;
        }
    }

    /**
     * The caller owns inputStream: it is read to the end but never closed here.
     */
    public static boolean copyToFile(InputStream inputStream, File destFile) {
        try {

            if (destFile.exists()) {
                // The old destination is removed first, so its content is gone even if the copy
                // that follows fails.
                destFile.delete() ;
            }

            FileOutputStream out = new FileOutputStream(destFile);
            try {
                byte[] buffer = new byte[4096];
                int bytesRead;
                // The loop ends only when read returns -1 at end of stream; a zero-length read
                // just goes round again.
                while ((bytesRead = inputStream.read(buffer)) >= 0) {
                    out.write(buffer, 0, bytesRead);
                }
            } finally {
                out.flush();
                try {
                    // sync asks the OS to push the written bytes to the device before close. If
                    // sync fails, the copy still counts as a success.
                    out.getFD().sync();
                } catch (IOException e) {
                }
                out.close();
            }
            return true;
        } catch (Exception e) {
            // Ignore
        }
        // Reached only after an exception above, including one from opening destFile; nothing is
        // logged.
        return false;
    }

    public static boolean copyToFile(FileDescriptor in, File destFile) {
        try {
            // Delegates to the InputStream overload, so reading starts from the descriptor's
            // current offset.
            FileInputStream inputStream = new FileInputStream(in);
            try {
                return copyToFile(inputStream, destFile);
            } finally {
                inputStream.close();
            }
        } catch (IOException e) {
            // Ignore
        }
        return false;
    }

    public static boolean copyFolderAndItsContent(String sourcePath, String destinationPath) {
        File src = new File(sourcePath);
        File dest = new File(destinationPath);
        try {
            // Apache Commons IO copies the whole tree recursively and creates dest if it is
            // missing. An IOException is printed and reported as false.
            FileUtils.copyDirectory(src, dest);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }
    // endregion

    // region READ/WRITE FILE
    public static void saveFileAtPath(String name, String content)  {
        File file = new File(name);
        try {
            // FileWriter without an append flag truncates, so the file ends up holding exactly
            // content, in the platform default charset.
            FileWriter writer = new FileWriter(file);
            writer.append(content);
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void saveFileAtPath(String name, String content, boolean replace)  {
        File file = new File(name);
        try {
            // replace is passed as FileWriter's append flag. true keeps the existing text and adds
            // content after it; false truncates first.
            FileWriter writer = new FileWriter(file, replace);
            writer.append(content);
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String readFromFile(String filePath) {

        try {
            FileReader fileReader = new FileReader(filePath);
            BufferedReader bufferedReader = new BufferedReader(fileReader);
            StringBuilder stringBuilderOutput = new StringBuilder() ;
            String line;
            while ((line = bufferedReader.readLine()) != null){
                // readLine strips line terminators and none are added back, so a file holding
                // "a\nb" comes back as "ab".
                stringBuilderOutput.append(line);
            }
            fileReader.close();
            return stringBuilderOutput.toString();
        } catch (FileNotFoundException e) {
            Log.e("ExampleApp", "File not found: " + e.toString());
        } catch (IOException e) {
            Log.e("ExampleApp", "Can not read file: " + e.toString());
        }

        // A missing or unreadable file gives "", the same as an empty file, so callers cannot tell
        // these cases apart.
        return "";
    }
    // endregion

    // region FILE PATH/NAME/EXTENSION
    public static String getLastPathFromFilePath(String filepath) {

        File file = new File(filepath);

        // An existing directory is returned as is. Otherwise the result is everything before the
        // last '/': "/a/b/c.txt" gives "/a/b". A non-directory path with no '/' makes substring(0,
        // -1) throw.
        if (file.isDirectory())
            return filepath;

        return filepath.substring(0, filepath.lastIndexOf("/"));
    }

    public static String getLastSegment(String filepath) {

        File file = new File(filepath);

        // An existing directory yields "", and so the name and extension helpers built on this
        // return "" for folders. With no '/', lastIndexOf gives -1 and the whole string is
        // returned: "c.txt" stays "c.txt".
        if (file.isDirectory())
            return "";

        return filepath.substring(filepath.lastIndexOf("/") + 1);
    }

    public static String getFileNameWithoutExtension(String filepath) {

        String lastSegment = getLastSegment(filepath);

        int dot = lastSegment.lastIndexOf(".");

        String nameWithoutExtension = lastSegment;

        // dot > 0 keeps a leading dot, so ".env" is treated as a name with no extension.
        if (dot > 0)
            nameWithoutExtension = lastSegment.substring(0, dot);

        // Remaining dots and spaces become underscores; \Q.\E quotes the dot so it is literal, not
        // any-character. Example: "/x/my file.v2.mp4" gives segment "my file.v2.mp4", then "my
        // file.v2", then "my_file_v2".
        return nameWithoutExtension.replaceAll("\\Q" +"."+ "\\E", "_").replaceAll(" ", "_");
    }

    public static String getFileExtensionFromFileName(String fileName) {
        int dot = fileName.lastIndexOf(".");

        String extension = "";

        // The extension is the text after the last dot, without the dot: "a.tar.gz" gives "gz". A
        // name with no dot, or whose only dot is first, gives "", and so does a trailing dot, as
        // in "a.".
        if (dot > 0)
            extension = fileName.substring(dot + 1);

        return extension;
    }

    public static String getFileExtension(String filepath) {
        // Returns "" for an existing directory, since getLastSegment does.
        String fileName = getLastSegment(filepath);

        return getFileExtensionFromFileName(fileName);
    }

    public static String getValidFileNameFromPath(String filePath) {

        String fileName = getLastSegment(filePath);

        String extension = "";

        int dot = fileName.lastIndexOf(".");

        // Unlike getFileNameWithoutExtension, this accepts a dot at index 0. So ".hidden" splits
        // into name "" and extension "hidden" and is rebuilt as ".hidden". Example: "/x/my
        // report.final.pdf" becomes "my_report_final.pdf".
        if (dot >= 0) {
            extension = fileName.substring(dot + 1);
            fileName = fileName.substring(0, dot);
        }
        String nameWithoutExtension = fileName.replaceAll("\\Q" +"."+ "\\E", "_")
                .replaceAll(" ", "_");

        String filename = nameWithoutExtension;
        // An empty extension adds no dot, so "a." comes back as "a".
        if (!TextUtils.isEmpty(extension)) {
            filename += "." + extension;
        }

        return filename;
    }

    public static String appendNameToFilePath(String path, String additionalName) {
        // Puts additionalName between the base name and the extension: "/a/b/photo.jpg" with
        // "_small" gives "/a/b/photo_small.jpg". The base name goes through
        // getFileNameWithoutExtension, so "/a/b/my pic.jpg" gives "/a/b/my_pic_small.jpg".
        return getLastPathFromFilePath(path) + "/" +
                getFileNameWithoutExtension(path) + additionalName + "." +
                getFileExtension(path);
    }
    // endregion

    // region VIDEO
    public static SHSize getVideoSize(String path) {

        Uri uri = MediaFactory.convertMediaPathToUri(path);

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();

        try {
            retriever.setDataSource(null, uri);
            String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            // Missing metadata comes back as null and parseInt then throws NumberFormatException.
            // Nothing is caught here, so callers such as existVideoFile must handle it; the
            // finally releases the retriever either way.
            return new SHSize(Integer.parseInt(width), Integer.parseInt(height));
        } finally {
            releaseRetriever(retriever);
        }
    }

    public static SHSize getVideoSizeAndCheckRotation(String path) {

        Uri uri = MediaFactory.convertMediaPathToUri(path);

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();

        String height;
        String width;
        String rotation;
        try {
            retriever.setDataSource(null, uri);
            height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        } finally {
            releaseRetriever(retriever);
        }
        // A missing rotation counts as 0. At 90 or 270 degrees the stored frame is turned, so the
        // sides are swapped: width 1920, height 1080 and rotation 90 give SHSize(1080, 1920).
        int rt = rotation == null ? 0 : Integer.parseInt(rotation);
        if (rt == 90 || rt == 270) {
            return new SHSize(Integer.parseInt(height), Integer.parseInt(width));
        } else {
            return new SHSize(Integer.parseInt(width), Integer.parseInt(height));
        }
    }

    public static boolean existVideoFile(String path) {
        boolean isExist = FileUtil.checkIfFileExists(path);
        if (!isExist) {
            return false;
        }

        try {
            // Readable metadata with both sides above zero is the test for a real video. Any
            // exception from getVideoSize, such as a missing dimension, counts as not a video.
            SHSize size = FileUtil.getVideoSize(path);
            if ( size.getWidth() > 0 && size.getHeight() > 0) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    public static Bitmap getBitmapInVideoFile(String videoFilePath) {
        Bitmap bitmap;

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();

        try {
            retriever.setDataSource(videoFilePath);

            // With no argument, getFrameAtTime returns a frame the retriever picks, or null when
            // none can be decoded. Errors from setDataSource propagate once the retriever is
            // released.
            bitmap = retriever.getFrameAtTime();
        } finally {
            releaseRetriever(retriever);
        }

        return bitmap;
    }

    public static Bitmap getBitmapInVideoWithUri(Uri videoUri) {
        Bitmap bitmap = null;

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();

        try {
            retriever.setDataSource(AppManager.getInstance().getAppContext(), videoUri);

            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException e) {

            // When setDataSource with the app Context rejects the Uri with
            // IllegalArgumentException, the Uri string is tried again as a URL, with a second
            // retriever. Any other failure leaves bitmap null.
            bitmap = getBitmapFromVideoWithUrl(videoUri.toString());

        } catch (Exception ignored) {

        } finally {
            releaseRetriever(retriever);
        }
        return bitmap;
    }

    private static Bitmap getBitmapFromVideoWithUrl(String videoUrl) {
        Bitmap bitmap = null;

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();

        try {
            // The overload with headers treats the string as a URL; the empty map adds no request
            // headers. Any failure returns null.
            retriever.setDataSource(videoUrl, new HashMap<String, String>());

            bitmap = retriever.getFrameAtTime();
        } catch (Exception ignored) {

        } finally {
            releaseRetriever(retriever);
        }

        return bitmap;
    }

    /**
     * Any exception from release is swallowed, so cleanup in a finally cannot replace the result
     * or the exception from the work before it.
     */
    private static void releaseRetriever(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception ignored) {
        }
    }
    // endregion

    // region SAVE BITMAP
    public static float getMBAailableMemory(Context context) {

        float freeMbSize = 0;

        String state = Environment.getExternalStorageState();
        long bytesAvailable = 0;
        // Returns 0 unless external storage reports MEDIA_MOUNTED.
        if ( Environment.MEDIA_MOUNTED.equals(state) ) {

            // From API 26 the figure is getAllocatableBytes for the volume that holds
            // getFilesDir(). That count can include cache space the system is able to free. Older
            // versions use StatFs free blocks on the external storage directory, so the two
            // branches measure different volumes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                StorageManager storageManager = context.getSystemService(StorageManager.class);

                try {
                    bytesAvailable = storageManager.getAllocatableBytes(storageManager.getUuidForPath(context.getFilesDir()));
                } catch (IOException e) {
                    // An IOException leaves bytesAvailable at 0, so the result is 0 MB.
                    e.printStackTrace();
                }
            } else {
                File path = Environment.getExternalStorageDirectory();
                StatFs stat = new StatFs(path.getPath());

                bytesAvailable = stat.getBlockSizeLong() * stat.getAvailableBlocksLong();
            }
        }

        // Converts bytes to binary megabytes: 5,242,880 / 1,048,576 = 5.0.
        freeMbSize = bytesAvailable / (1024.f * 1024.f);

        return freeMbSize;
    }

    public static long getFileLength(String filePath) {
        long fileSize = 0;

        // Gives 0 for an empty path and for a file that does not exist, so a 0 result alone does
        // not show that the file is present.
        if (TextUtils.isEmpty(filePath)) {
            return fileSize;
        }

        File file = new File(filePath);

        if (file.exists()) {
            fileSize = file.length();
        }

        return fileSize;
    }

    public static void saveBitmap(Bitmap bitmap, File file) {

        // Any old file, or a folder with its contents, is removed first so the write starts from
        // nothing.
        FileUtil.deleteFileAtPath(file.getPath());

        ByteArrayOutputStream stream = new ByteArrayOutputStream();

        // Always encoded as JPEG at quality 100, whatever the file's extension, and JPEG keeps no
        // alpha channel. The whole encoded image is held in memory before it is written, and write
        // errors are printed and dropped.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);

        byte[] byteArray = stream.toByteArray();
        try {
            FileOutputStream fos = new FileOutputStream(file);

            fos.write(byteArray);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    // endregion

    // region CHECK VIDEO FILE
    public static boolean canPlayVideo(String videoPath){
        MediaPlayer media;
        boolean isValid = true;
        media = new MediaPlayer();
        try {
            media.setDataSource(videoPath);
            media.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // prepare blocks the calling thread until the source is ready or fails. Only an
            // IOException turns the result false; other exceptions propagate after the finally
            // releases the player.
            media.prepare();
            isValid = true;

        } catch (IOException e) {
            e.printStackTrace();
            isValid = false;
        } finally {
            media.release();
        }
        return isValid;
    }
    // endregion

    // region  GET PATH TO STORE FILE
    public static String getStoragePath(String folderName) {

        // Returns null when external storage is not mounted, so callers must check for null.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {

            Context context = AppManager.getInstance().getAppContext();

            // Folder inside the app's external files directory.
            File file = new File(context.getExternalFilesDir(null), folderName);
            if (!file.exists()) {
                // The result of mkdirs is not checked, so the path is returned even if the folder
                // could not be created.
                file.mkdirs();
            }
            return file.getPath() ;
        }

        return null ;
    }
    // endregion

    // region GET LIST FILES
    public static List<String> getListFilePaths(String folderPath, String extension) {

        List<String> files = new ArrayList<>();

        File folder = new File(folderPath);

        if (folder.exists()) {
            File[] listFile = folder.listFiles();

            int fileCount = listFile.length;

            for (int i = 0; i < fileCount; i++) {
                File item = listFile[i];

                if (item.isFile()) {
                    // Only direct regular files are returned, as absolute paths, and subfolders
                    // are not entered. The match is a case-sensitive suffix test on the name, so
                    // "a.MP4" does not match "mp4".
                    if (item.getName().endsWith(extension)) {
                        files.add(item.getAbsolutePath());
                    }
                }
            }
        }

        return files;
    }
    // endregion

    // region GET URI
    public static String getRealPathFromURI(Context context, Uri contentUri) {

        // Document Uris on API 19 and above are dispatched by authority. Other content Uris read
        // the _data column, file Uris give their path, and any other scheme gives null. A document
        // Uri whose authority matches none of the four branches also falls through to null.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, contentUri)) {

            // Computed once because both downloads branches switch on it.
            boolean isAndroidQ = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;

            if (isExternalStorageDocument(contentUri)) {
                String docId = DocumentsContract.getDocumentId(contentUri);
                // The document id is split at ':' into a volume and a relative path.
                // "primary:DCIM/a.jpg" becomes the external storage directory + "/DCIM/a.jpg", and
                // "primary" alone gives that directory with a trailing slash.
                String[] split = docId.split(":");
                String type = split[0];

                if ("primary".equalsIgnoreCase(type)) {
                    if (split.length > 1){
                        return Environment.getExternalStorageDirectory() + "/" + split[1];
                    } else {
                        return Environment.getExternalStorageDirectory() + "/";
                    }
                }
                // non-primary volumes e.g sd card
                else {
                    String filePath = "";
                    // The first candidate is "storage/<volume>/<rest>". It has no leading slash,
                    // so File resolves it against the process working directory.
                    String storagePath = "storage" + "/" + docId.replace(":", "/");

                    File file = new File(storagePath);
                    if (file.exists()) return storagePath;

                    String[] storage = SDUtil.getStorageDirectories(context);
                    // Each pass overwrites filePath, so only the last directory from
                    // SDUtil.getStorageDirectories counts. With no directories, filePath stays ""
                    // and the else below turns it into "/storage/".
                    for (String dir : storage) {
                        if (split[1].startsWith("/")) {
                            filePath = dir + split[1];
                        } else {
                            filePath = dir + "/" + split[1];
                        }
                    }
                    // A path that already contains the volume id goes back to the relative
                    // storage/ form, and a path under storage/ is kept. Any other path is put
                    // under /storage.
                    if (filePath.contains(type))
                        filePath = "storage" + "/" + docId.replace(":", "/");
                    else if (filePath.startsWith("/storage/") || filePath.startsWith("storage/")) {
                        filePath = filePath;
                    } else {
                        if (filePath.startsWith("/")) {
                            filePath = "/storage" + filePath;
                        } else {
                            filePath = "/storage/" + filePath;
                        }
                    }
                    return filePath;
                }
            } else if (isRawDownloadsDocument(contentUri)) {

                // This branch is checked before isDownloadsDocument, because raw Uris use the same
                // authority. isRawDownloadsDocument picks them out by the "document/raw" text in
                // the full Uri string.
                String raw = getFilePath(context, contentUri);

                String subFolder = getSubFolders(contentUri);

                // Below API 29 the path is rebuilt as <external>/Download/<subfolders><display
                // name>. Subfolder "sub/" and name "f.pdf" give ".../Download/sub/f.pdf", and that
                // path is used only if the file exists.
                if (!isAndroidQ && !TextUtils.isEmpty(raw)) {
                    String rawPath = Environment.getExternalStorageDirectory().toString() + "/Download/" + subFolder + raw;
                    File file = new File(rawPath);
                    if (file.exists()) {
                        return rawPath;
                    }
                }
                String id = DocumentsContract.getDocumentId(contentUri);
                Uri uri;
                try {
                    // Otherwise the document id has to be numeric to address the public downloads
                    // table. A non-numeric id, such as a raw path, returns null.
                    uri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                } catch (NumberFormatException e) {
                    return null;
                }
                return getDataColumn(context, uri, null, null);

            } else if (isDownloadsDocument(contentUri)) {

                String id = DocumentsContract.getDocumentId(contentUri);

                // An id of the form "raw:/abs/path" carries the file path itself, which is used
                // when that file exists.
                if (id.startsWith("raw:")) {
                    String rawPath = id.replaceFirst("raw:", "");
                    File file = new File(rawPath);
                    if (file.exists()) {
                        return rawPath;
                    }
                }

                // The percent-encoded form of the prefix is stripped and the rest is tested the
                // same way.
                if (id.startsWith("raw%3A%2F")) {
                    String rawPath = id.replaceFirst("raw%3A%2F", "");
                    File file = new File(rawPath);
                    if (file.exists()) {
                        return rawPath;
                    }
                }

                // On API 29 and above, an "msf:<n>" id is cut to n and looked up by _ID in
                // MediaStore.Downloads. That result is returned even when null, so the
                // public_downloads query below runs only on older versions.
                if (isAndroidQ) {

                    if (id.startsWith("msf:")) {
                        id = id.split(":")[1];
                    }

                    String selection = MediaStore.Downloads._ID+"=?";
                    String[] selectionArgs = {id};
                    return getDataColumn(context, MediaStore.Downloads.EXTERNAL_CONTENT_URI, selection, selectionArgs);
                } else {
                    String raw = getFilePath(context, contentUri);

                    if (!TextUtils.isEmpty(raw)) {
                        String subFolder = getSubFolders(contentUri);
                        // Builds <public Downloads dir>/<subfolders><display name> as a Uri and
                        // tries its string form as a file path.
                        Uri publicDownloadsUri = Uri.withAppendedPath(
                                Uri.parse(
                                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()),
                                subFolder + raw);
                        String rawPath = publicDownloadsUri.toString();

                        File file = new File(rawPath);
                        if (file.exists()) {
                            return rawPath;
                        }
                    }
                }

                // Last resort below API 29: query the public downloads table by _id with the id
                // string as it stands.
                String selection = "_id=?";
                String[] selectionArgs = {id};
                return getDataColumn(context, Uri.parse("content://downloads/public_downloads"), selection, selectionArgs);

            } else if (isMediaDocument(contentUri)) {

                String docId = DocumentsContract.getDocumentId(contentUri);
                String[] split = docId.split(":");
                String type = split[0];

                Uri mediaTableUri = null;
                // docId "image:42" selects the Images table with _id 42. Any other type leaves
                // mediaTableUri null, and that null is passed on as is.
                if ("image".equals(type)) {
                    mediaTableUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    mediaTableUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    mediaTableUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }

                // MediaStore.Images.Media._ID is the shared "_id" column name, so the same
                // selection is used for the video and audio tables.
                String selection = MediaStore.Images.Media._ID + "=?";
                String[] selectionArgs = new String[]{split[1]};

                return getDataColumn(context, mediaTableUri, selection, selectionArgs);
            }
        } else if ("content".equalsIgnoreCase(contentUri.getScheme())) {
            // For this one authority the last path segment is returned, and _data is not queried.
            if (isGooglePhotosUri(contentUri))
                return contentUri.getLastPathSegment();

            // Any other content Uri reads the _data column, which gives null if the provider lacks
            // that column.
            return getDataColumn(context, contentUri, null, null);
        } else if ("file".equalsIgnoreCase(contentUri.getScheme())) {
            return contentUri.getPath();
        }

        return null;
    }

    private static boolean isRawDownloadsDocument(Uri uri) {

        String rawDownloadsDocument = String.valueOf(uri);

        // A plain substring test on the whole Uri string, query and fragment included.
        if (rawDownloadsDocument.contains("com.android.providers.downloads.documents/document/raw")) {

            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the _display_name of the first row, such as "f.pdf", and not a directory path;
     * getRealPathFromURI joins it onto a Downloads folder. The cursor is closed in the finally
     * whenever one was opened.
     */
    public static String getFilePath(Context context, Uri uri) {
        Cursor cursor = null;
        final String column = "_display_name";
        final String[] projection = {
                column
        };
        String filePath = null;

        try {
            cursor = context.getContentResolver().query(uri, projection, null,
                    null, null);
            if (cursor != null && cursor.moveToFirst()) {
                final int column_index = cursor.getColumnIndexOrThrow(column);
                filePath = cursor.getString(column_index);
            }
        }
        catch (Exception e) {
            android.util.Log.d("FileUtil", "exception: e.getMessage()");
        }
        finally {
            if (cursor != null)
                cursor.close();
        }

        // Fall back to the last segment of the uri path
        if (filePath == null) {
            // Fallback when the query fails or finds no rows: the part of uri.getPath() after the
            // last '/', so "/document/42" gives "42".
            filePath = uri.getPath();

            int cut = filePath.lastIndexOf('/');

            if (cut != -1) {
                filePath = filePath.substring(cut + 1);
            }
        }
        return filePath;
    }

    /**
     * Decodes %2F, %20 and %3A, then splits the Uri on '/'. It returns the segments between a
     * "Download" segment and the last segment, with a trailing slash, looking at most four
     * segments back. Example:
     * ".../document/raw%3A%2Fstorage%2Femulated%2F0%2FDownload%2Fsub%2Ff.pdf" ends in "Download",
     * "sub", "f.pdf", so the result is "sub/".
     */
    private static String getSubFolders(Uri uri) {
        String docVal = String.valueOf(uri).replace("%2F", "/").replace("%20", " ").replace("%3A", ":");
        String[] docArray = docVal.split("/");
        int length = docArray.length;
        // Indexes go down to length - 5, so the Uri string needs at least five '/'-separated
        // parts. A sixth part from the end is read only when there are more than five.
        String fileName = docArray[length - 2];
        String lastFolder = docArray[length - 3];
        String lastLastFolder = docArray[length - 4];
        String lastLastLastFolder = docArray[length - 5];
        String lastLastLastLastFolder = "";
        if (docArray.length > 5) {
            lastLastLastLastFolder = docArray[length - 6];
        }
        String path = "";
        if (lastLastLastLastFolder.equals("Download")) {
            return lastLastLastFolder + "/" + lastLastFolder + "/" + lastFolder + "/" + fileName + "/";
        }
        if (lastLastLastFolder.equals("Download")) {
            return lastLastFolder + "/" + lastFolder + "/" + fileName + "/";
        }
        if (lastLastFolder.equals("Download")) {
            return lastFolder + "/" + fileName + "/";
        }
        if (lastFolder.equals("Download")) {
            return fileName + "/";
        }
        // "" when no "Download" segment appears in the window checked above.
        return path;
    }

    /**
     * Returns the _data value of the first matching row. A null is returned for no rows, a
     * provider without that column (getColumnIndexOrThrow throws and is caught), a null uri or any
     * query error; the cursor is closed whenever one was opened.
     */
    public static String getDataColumn(Context context, Uri uri, String selection,
                                       String[] selectionArgs) {
        Cursor cursor = null;
        final String column = MediaStore.MediaColumns.DATA;
        final String[] projection = {
                column
        };

        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs,
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                final int column_index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(column_index);
            }
        } catch (Exception e) {
            Log.e("ExampleApp","Get data column failed: " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Follows the same pattern as getDataColumn but reads DISPLAY_NAME.
     */
    public static String getDisplayNameColumn(Context context, Uri uri, String selection,
                                              String[] selectionArgs) {
        Cursor cursor = null;
        final String column = MediaStore.MediaColumns.DISPLAY_NAME;
        final String[] projection = {
                column
        };

        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs,
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                final int column_index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(column_index);
            }
        } catch (Exception e) {
            Log.e("ExampleApp","Get display name column failed: " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Reads any single named column from the first row, with no selection; any failure gives null.
     */
    public static String getColumn(Context context, Uri uri, String column) {
        Cursor cursor = null;

        final String[] projection = {
                column
        };

        try {
            cursor = context.getContentResolver().query(uri, projection, null, null,
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                final int column_index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(column_index);
            }
        } catch (Exception e) {
            Log.e("ExampleApp","Get display name column failed: " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    public static boolean isGooglePhotosUri(Uri uri) {
        return "com.google.android.apps.photos.content".equals(uri.getAuthority());
    }

    public static boolean isExternalStorageDocument(Uri uri) {
        // An exact authority comparison; a null authority simply gives false.
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }
    // endregion

    // region TYPES
    public interface SupportedFileTypes {
        /**
         * The entries are lowercase and carry no dot, the same form getFileExtension returns for
         * lowercase names.
         */
        String[] IMAGE = {
                "jpe", "jpeg", "bmp", "gif", "jpg", "svg", "png", "jfif"
        };
        String[] VIDEO = {
                "mp4", "ogv", "mov", "m2v", "m4v", "webm", "wmv", "3gp", "3gp2", "avi", "mpg", "mpeg"
        };
    }

    public static boolean isImageExtensionSupported(String extension) {
        // List.contains uses equals, so the test is case-sensitive and "JPG" or ".jpg" is not
        // found.
        return Arrays.asList(SupportedFileTypes.IMAGE).contains(extension);
    }

    public static boolean isVideoExtensionSupported(String extension) {
        return Arrays.asList(SupportedFileTypes.VIDEO).contains(extension);
    }

    public static boolean isTextFile(Uri uri) {
        // The content type is lowercased before the String check, since the String overloads
        // compare case-sensitively.
        String fileType = Utils.getFileContentType(uri).toLowerCase(Locale.ROOT);

        return isTextFile(fileType);
    }

    public static boolean isTextFile(String fileType) {
        // A substring test, so a type with parameters such as "text/plain; charset=utf-8" still
        // matches.
        if (fileType.contains("text/plain"))
            return true;

        return false;
    }

    public static boolean isPdfFile(Uri uri) {
        String fileType = Utils.getFileContentType(uri).toLowerCase(Locale.ROOT);

        return isPdfFile(fileType);
    }

    public static boolean isPdfFile(String fileType) {
        if (fileType.contains("application/pdf"))
            return true;

        return false;
    }

    public static boolean isExcelFile(Uri uri) {
        String fileType = Utils.getFileContentType(uri).toLowerCase(Locale.ROOT);

        return isExcelFile(fileType);
    }

    public static boolean isExcelFile(String fileType) {
        if (fileType.contains("application/vnd.ms-excel") || fileType.contains("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"))
            return true;

        return false;
    }

    public static boolean isZipFile(Uri uri) {
        String fileType = Utils.getFileContentType(uri).toLowerCase(Locale.ROOT);

        return isZipFile(fileType);
    }

    public static boolean isZipFile(String fileType) {
        // True for "application/zip" or for any type that contains "rar" anywhere.
        if (fileType.contains("application/zip") || fileType.contains("rar"))
            return true;

        return false;
    }

    public static boolean isImageFile(Uri uri) {
        String fileType = Utils.getFileContentType(uri).toLowerCase(Locale.ROOT);

        return isImageFile(fileType);
    }

    public static boolean isImageFile(String fileType) {
        // Any image/ subtype counts, plus the listed vnd photo type.
        if (fileType.contains("image/") ||
                fileType.contains("application/vnd.google-apps.photo"))
            return true;

        return false;
    }

    public static boolean isVideoFile(Uri uri) {
        String fileType = Utils.getFileContentType(uri).toLowerCase(Locale.ROOT);

        return isVideoFile(fileType);
    }

    public static boolean isVideoFile(String fileType) {
        if (fileType.contains("video/") ||
                fileType.contains("application/vnd.google-apps.video"))
            return true;

        return false;
    }

    public static boolean isAudioFile(Uri uri) {
        String fileType = Utils.getFileContentType(uri).toLowerCase(Locale.ROOT);

        return isAudioFile(fileType);
    }

    public static boolean isAudioFile(String fileType) {
        if (fileType.contains("audio/") ||
                fileType.contains("application/vnd.google-apps.audio"))
            return true;

        return false;
    }

    public static boolean isPowerPointFile(Uri uri) {
        String fileType = Utils.getFileContentType(uri).toLowerCase(Locale.ROOT);

        return isPowerPointFile(fileType);
    }

    public static boolean isPowerPointFile(String fileType) {
        if (fileType.contains("application/vnd.ms-powerpoint") || fileType.contains("application/vnd.openxmlformats-officedocument.presentationml.presentation"))
            return true;

        return false;
    }

    public static boolean isDocumentFile(Uri uri) {
        String fileType = Utils.getFileContentType(uri).toLowerCase(Locale.ROOT);

        return isDocumentFile(fileType);
    }

    public static boolean isDocumentFile(String fileType) {
        if (fileType.contains("application/vnd.openxmlformats-officedocument.wordprocessingml.document"))
            return true;

        // Only this check lowercases the input itself; for callers of the String overload, the
        // wordprocessingml test above is case-sensitive.
        if (fileType.toLowerCase(Locale.ROOT).contains("application/msword"))
            return true;

        return false;
    }
    // endregion

    public static String readNLastLinesFromFile(String filePath, int lineCount) {

        try {
            FileReader fileReader = new FileReader(filePath);
            BufferedReader bufferedReader = new BufferedReader(fileReader);
            StringBuilder stringBuilderOutput = new StringBuilder() ;
            String line;
            LinkedList<String> lastLines = new LinkedList<String>() ;
            while ((line = bufferedReader.readLine()) != null){
                lastLines.add(line) ;
                // A sliding window: each line is added and the oldest dropped once more than
                // lineCount are held. Lines a, b, c with lineCount 2 give "b\nc\n". A lineCount of
                // 0 or less gives "", and every output line ends with "\n" even if the file's last
                // line had none.
                if (lastLines.size() > lineCount) {
                    lastLines.remove(0) ;
                }
            }
            fileReader.close();

            for(String lastLine : lastLines){
                stringBuilderOutput.append(lastLine + "\n") ;
            }
            return stringBuilderOutput.toString();
        } catch (FileNotFoundException e) {
            Log.e("ExampleApp", "File not found: " + e.toString());
        } catch (IOException e) {
            Log.e("ExampleApp", "Can not read file: " + e.toString());
        }

        return "";
    }

    public static Bitmap getBitmapFromUri(Context context, Uri uri) {
        Bitmap bitmap = null;
        try {
            // Decodes the full-size image through the content resolver. An IOException gives null;
            // other exceptions propagate.
            bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return  bitmap;
    }

    public static void zipFile(String srcFilePath, String zipFilePath) throws IOException {
        File fileToZip = new File(srcFilePath);
        File destZipPath = new File(zipFilePath);

        // Entries are files only, gathered recursively, so empty folders are not stored. If
        // srcFilePath is a plain file, listFiles gives null for it and the archive has no entries.
        List fileList = FileUtil.getFileList(fileToZip);
        ZipOutputStream zipOutputStream = new ZipOutputStream(new FileOutputStream(destZipPath));
        try {
            FileUtil.performZipCompression(fileList, fileToZip, zipOutputStream);
        } finally {
            // The finally closes the archive even when compression throws, and the exception still
            // reaches the caller.
            zipOutputStream.close();
        }
    }

    private static void performZipCompression(List fileList, File fileToZip, ZipOutputStream zipOutputStream) throws IOException {
        for (Iterator iterator = fileList.iterator(); iterator.hasNext(); ) {
            File file = (File) iterator.next();
            // The entry name is the file's canonical path minus the source folder's canonical path
            // and one separator: source /d/x and file /d/x/sub/a.txt give "sub/a.txt". Both sides
            // are canonical, so symlinks and ".." resolve the same way.
            String filePath = file.getCanonicalPath().substring(fileToZip.getCanonicalPath().length() + 1, file.getCanonicalPath().length());
            ZipEntry zipEntry = new ZipEntry(filePath);
            zipOutputStream.putNextEntry(zipEntry);

            FileInputStream fileInputStream = new FileInputStream(file);

            try {
                int numberOfBytes;
                byte[] buffer = new byte[Constant.ZIP_BUFFER_SIZE];
                while ((numberOfBytes = fileInputStream.read(buffer)) >= 0) {
                    zipOutputStream.write(buffer, 0, numberOfBytes);
                }
            } finally {
                fileInputStream.close();
            }
            // Each entry has to be closed before putNextEntry starts the next one.
            zipOutputStream.closeEntry();
        }
        zipOutputStream.close();
    }

    /**
     * A depth-first list of regular files: directories are walked but not added. The order follows
     * listFiles, which promises none.
     */
    private static List getFileList(File fileObj) throws IOException {
        List fileListResult = new LinkedList();

        File[] filesArr = fileObj.listFiles();
        if (filesArr == null) {
            return fileListResult;
        }

        for (File file : filesArr) {
            if (file.isDirectory()) {
                fileListResult.addAll(getFileList(file));
            } else {
                fileListResult.add(file);
            }
        }

        return fileListResult;
    }

    public static long getFileSize(Context context, Uri uri) {
        if(uri == null){
            return 0;
        }
        try {
            InputStream inputStream = context.getContentResolver().openInputStream(uri);
            try {
                // Gives available() on a freshly opened stream; a null Uri, a provider that cannot
                // be opened or any other failure gives 0.
                return inputStream.available();
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
            }
        } catch (Exception e) {
            return 0;
        }
    }

    public static boolean copyFileStream(File dest, Uri uri, Context context)
            throws IOException {

        boolean res = false;

        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            inputStream =
                    context.getContentResolver().openInputStream(uri);

            BufferedInputStream bis = new BufferedInputStream(inputStream);
            outputStream = new FileOutputStream(dest);
            byte[] buffer = new byte[1024];
            int length;

            // The loop stops on -1 at end of stream, and also on a zero-byte read.
            while ((length = bis.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);
            }
            // Set only after the loop completes. Any exception inside the try is printed and false
            // returned, but an IOException from closing in the finally still propagates, as the
            // throws clause allows.
            res = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            if (inputStream != null) {
                inputStream.close();
            }

            // flush and close the output file
            if (outputStream != null) {
                outputStream.flush();
                outputStream.close();
            }
        }
        return res;

    }

    public static String getFileSizeText(Locale locale, long length) {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(locale);

        // Locale-aware number format with at most two fraction digits.
        DecimalFormat decimalFormat = new DecimalFormat("0", symbols);

        decimalFormat.setMaximumFractionDigits(2);

        // Decimal units, 1000-based: 1,500 gives 1.5 KB and 2,500,000 gives 2.5 MB. Anything under
        // 1,000,000 uses KB, so 500 bytes shows as 0.5 KB, and with Locale.GERMANY the separator
        // is a comma, as in 1,5 KB.
        if (length < 1E6F)
            return decimalFormat.format(length/(1000.f)) + " KB";
        else if (length < 1E9F)
            return decimalFormat.format(length/(1E6F)) + " MB";
        else if (length < 1E12F)
            return decimalFormat.format(length/(1E9F)) + " GB";
        return decimalFormat.format(length/(1E12F)) + " TB";
    }

    public static void downloadFile(Context context, String url, final String fileName, final String mime) {
        // When SHDownloadManager reports the file already exists, a confirmation dialog opens: one
        // callback starts the same download again and the other dismisses the dialog. Otherwise
        // the download starts at once. The dialog text comes from the app Context's resources,
        // while the dialog itself uses the context passed in.
        if (SHDownloadManager.Companion.shared(context).isFileExist(fileName, mime)) {
            Resources res = AppManager.getInstance().getAppContext().getResources();

            LayoutFactory.showConfirmDialogWithCustomTitle(context,
                    res.getString(R.string.file_alert_download_file_existed_title),
                    res.getString(R.string.file_alert_download_file_existed_message),
                    res.getString(R.string.general_no),
                    res.getString(R.string.general_yes),
                    (dialog, which) -> {
                        SHDownloadManager.Companion.shared(context).downloadFile(Uri.parse(url), fileName, mime, null);
                    }, (dialog, which) -> {
                        dialog.dismiss();
                    });
        } else {
            SHDownloadManager.Companion.shared(context).downloadFile(Uri.parse(url), fileName, mime, null);
        }
    }
}
