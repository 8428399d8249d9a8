/*
 * Writes a file or a whole directory tree into a zip archive. zipFile opens the output and closes
 * it even on failure, while addToZip recurses through directories and writes one entry per regular
 * file using 1 MiB buffers.
 */
package com.alsania.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils {
    public static void zipFile(File srcFile, File zipFile) throws IOException {
        ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile), 1048576));
        try {
            ZipUtils.addToZip(srcFile, out, "");
        } finally {
            out.close();
        }
    }

    private static void addToZip(File srcFile, ZipOutputStream out, String basePath) throws IOException {
        // Entry names are relative paths that begin with the source's own name; zipping a "logs"
        // folder gives entries like "logs" + separator + "a.txt".
        basePath = basePath + (basePath.trim().length() == 0 ? "" : File.separator) + srcFile.getName();
        if (!srcFile.isDirectory()) {
            byte[] buf = new byte[1048576];
            BufferedInputStream in = new BufferedInputStream(new FileInputStream(srcFile), 1048576);
            try {
                // The input stream is closed even if writing fails; the entry is then flushed and
                // closed before the next one starts.
                out.putNextEntry(new ZipEntry(basePath));
                int len = 0;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
            } finally {
                in.close();
            }
            out.flush();
            out.closeEntry();
        } else {
            // Directories get no entry of their own, so an empty folder does not appear in the
            // archive.
            File[] fl = srcFile.listFiles();
            for (File file : fl) {
                ZipUtils.addToZip(file, out, basePath);
            }
        }
    }

}
