/*
 * Packs files into a zip archive and unpacks one into a folder. The static extract reads entries
 * from a stream in order and resolves each against the target folder. It rejects any entry whose
 * canonical path leaves that folder, copies the bytes out and returns the written files in entry
 * order. An instance instead gathers files through addFile; write streams them into one archive at
 * the output path and rewrites that file from scratch on every call.
 */
package app.archive;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipArchive {

    private final File outputFile;
    private final ArrayList<File> files;

    public static ArrayList<File> extract(File outputFolder, InputStream archiveInputStream) throws IOException {
        ArrayList<File> output = new ArrayList<>();

        byte[] buffer = new byte[1024];

        int len;

        ZipInputStream zipInputStream = new ZipInputStream(archiveInputStream);
        ZipEntry zipEntry;
        FileOutputStream fos;

        try {
            zipEntry = zipInputStream.getNextEntry();

            while (zipEntry != null) {
                File file = new File(outputFolder, zipEntry.getName());

                // The check runs before FileOutputStream creates anything, so an entry such as
                // ../x aborts extraction with an IOException; files from earlier entries stay on
                // disk and are not returned.
                if (!isInsideFolder(outputFolder, file)) {
                    throw new IOException("Zip entry is outside of the target folder: " + zipEntry.getName());
                }

                // Parent folders are not created here, so an entry inside a subfolder needs that
                // folder to exist already, or FileOutputStream throws.
                fos = new FileOutputStream(file);

                try {
                    // read returns -1 at the end of the current entry, so this copies exactly one
                    // entry before getNextEntry moves on.
                    while ((len = zipInputStream.read(buffer)) > 0) {
                        fos.write(buffer, 0, len);
                    }
                } finally {
                    fos.close();
                }

                output.add(file);

                zipEntry = zipInputStream.getNextEntry();
            }
        }  finally {
            try {
                zipInputStream.closeEntry();
            } finally {
                // Closing the zip stream also closes the caller's archiveInputStream.
                zipInputStream.close();
            }
        }

        return output;
    }

    private static boolean isInsideFolder(File folder, File file) throws IOException {
        // A null folder stands for the working directory; canonical paths resolve .. and symbolic
        // links before the comparison.
        String basePath = (folder != null ? folder : new File("")).getCanonicalPath();

        // The trailing separator stops a sibling from passing as a child: for folder /out the base
        // becomes /out/, so /out2/a fails while /out/a passes.
        if (!basePath.endsWith(File.separator)) {
            basePath += File.separator;
        }

        return file.getCanonicalPath().startsWith(basePath);
    }

    public ZipArchive(File archiveFile) {
        outputFile = archiveFile;

        files = new ArrayList<>();
    }

    public void addFile(File file) {
        files.add(file);
    }

    public int size() {
        return files.size();
    }

    public void write() throws IOException {
        // Opening this stream creates or truncates the archive before any entry is written.
        FileOutputStream fileOutputStream = new FileOutputStream(outputFile);

        ZipOutputStream zipOutputStream = null;

        FileInputStream fileInputStream = null;

        try {
            zipOutputStream = new ZipOutputStream(fileOutputStream);

            byte[] buffer = new byte[1024];

            int len;

            for(File file : files) {
                // Only the last path component names the entry, so folders are flattened, and two
                // files with the same name make ZipOutputStream throw a ZipException for the
                // duplicate entry.
                ZipEntry zipEntry = new ZipEntry(file.getName());

                zipOutputStream.putNextEntry(zipEntry);

                try {
                    fileInputStream = new FileInputStream(file);

                    while ((len = fileInputStream.read(buffer)) > 0) {
                        zipOutputStream.write(buffer, 0, len);
                    }
                } finally {
                    if (fileInputStream != null) {
                        fileInputStream.close();
                    }
                }
            }

            zipOutputStream.closeEntry();
        } finally {
            if (zipOutputStream != null) {
                // Closing finishes the zip directory and closes fileOutputStream too.
                zipOutputStream.close();
            }
        }
    }
}
