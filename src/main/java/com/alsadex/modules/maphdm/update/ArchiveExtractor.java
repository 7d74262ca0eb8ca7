/*
 * Unpacks a zip archive at a file path into a destination directory. The constructor makes sure
 * the destination path ends in a separator and creates that directory. extract then walks the
 * entries in order. It drops any entry whose canonical path falls outside the destination, creates
 * directories for directory entries, and streams each file entry to disk through copyStream.
 * Failures come back as a false result rather than an exception.
 */
package com.alsadex.modules.maphdm.update;

import android.content.Context;
import android.os.Environment;

import com.alsadex.Application;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ArchiveExtractor {
    /**
     * Built in a static initializer, so Application.getInstance() and external storage are queried
     * as soon as this class is first loaded.
     */
    public static String cacheRoot = Environment.getExternalStorageDirectory().getAbsolutePath() +
            "/Android/data/" +
            Application.getInstance().getPackageName() +
            "/cache/";
    private Context context;

    private String destDir;
    private String archivePath;

    public ArchiveExtractor(Context context, String archivePath, String destDir) {
        this.context = context;
        this.archivePath = archivePath;
        this.destDir = destDir;
        // Later paths are formed by plain string concatenation, so the separator is required: a
        // destDir of "/data/maps" with the entry "a/b.png" would otherwise give
        // "/data/mapsa/b.png".
        if (!this.destDir.endsWith(File.separator)) {
            this.destDir = this.destDir + File.separator;
        }

        // creating root data directory
        ensureDirectory("");
    }

    /**
     * Returns false if opening or reading the archive throws anything, or if the final close
     * fails. Entries skipped by the destination check do not count as failures.
     */
    public boolean extract() {
        boolean success = true;
        ZipInputStream zin = null;
        long start = System.currentTimeMillis();
        try {
            zin = new ZipInputStream(new BufferedInputStream(new FileInputStream(archivePath)));
            ZipEntry entry;

            // getNextEntry places the stream at the start of the next entry's data, so reads on
            // zin return only that entry's bytes until -1.
            while ((entry = zin.getNextEntry()) != null) {
                // skip entries whose path would leave the destination folder
                if (!isInsideDestination(entry.getName())) {
                    continue;
                }
                if (entry.isDirectory()) {
                    ensureDirectory(entry.getName());
                } else {
                    // copyStream reads zin until -1, which marks the end of the current entry and
                    // not of the archive. The following getNextEntry call therefore continues with
                    // the next entry.
                    copyStream(zin, new File(destDir + entry.getName()));
                    zin.closeEntry();
                }
            }
            // The finally block below also closes the stream on paths that throw before reaching
            // this line.
            zin.close();
        } catch (Exception e) {
            success = false;
        } finally {
            try {
                if (zin != null) {
                    zin.close();
                }
            } catch (IOException e) {
                success = false;
            }
        }
        long end = System.currentTimeMillis();
        return success;
    }

    /**
     * Both paths are made canonical, which resolves ".." segments and symbolic links. With destDir
     * "/d/" and the entry "../x", the target becomes "/x", which neither equals "/d" nor starts
     * with "/d/", so the entry is rejected. The separator appended to root stops "/d2/x" from
     * matching the root "/d".
     */
    private boolean isInsideDestination(String relativePath) throws IOException {
        String root = new File(destDir).getCanonicalPath();
        String target = new File(destDir + relativePath).getCanonicalPath();
        return target.equals(root) || target.startsWith(root + File.separator);
    }

    /**
     * Other IOExceptions from reading or writing propagate to extract, which then returns false.
     */
    private void copyStream(InputStream zin, File targetFile) throws IOException {
        FileOutputStream fos = null;
        try {
            // Parents are created here because an archive may list a file before its directory
            // entry, or may have no directory entry at all.
            final File parent = new File(targetFile.getParent());
            if (!parent.exists()) {
                parent.mkdirs();
            }
            fos = new FileOutputStream(targetFile);
            byte[] buffer = new byte[4096];
            while (true) {
                int bytesRead = zin.read(buffer, 0, buffer.length);
                if (bytesRead != -1) {
                    fos.write(buffer, 0, bytesRead);
                } else {
                    break;
                }
            }
        } catch (FileNotFoundException e) {

        } catch (IndexOutOfBoundsException e) {

        } finally {
            // Only the output file is closed here; the zip stream stays open because extract keeps
            // reading the following entries from it.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * The path is relative to destDir, so "" means destDir itself.
     */
    private void ensureDirectory(String relativePath) {
        File file = new File(destDir + relativePath);
        if (!file.isDirectory()) file.mkdirs();
    }

}
