/*
 * Tests ZipArchive in both directions, using JUnit's TemporaryFolder as scratch space. In the
 * first test, files from nested folders are written into one archive and extracted back. In the
 * second, a hand-built archive whose entry name climbs out of the target folder must make
 * extraction fail with an IOException, and nothing may be written outside that folder.
 */
package app.archive;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ZipArchiveTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void writesFilesFlatAndExtractsThemBack() throws IOException {
        File log = write(new File(temp.newFolder("logs"), "game.log"), "log line");
        File info = write(new File(temp.newFolder("deep", "er"), "diagnostics.txt"), "device");

        File zip = temp.newFile("report.zip");
        ZipArchive archive = new ZipArchive(zip);
        archive.addFile(log);
        archive.addFile(info);
        archive.write();

        ArrayList<File> out = ZipArchive.extract(temp.newFolder("out"), new FileInputStream(zip));

        assertEquals(2, out.size());
        // The nested source folders are dropped: each entry is stored under its file name only.
        // Both files therefore land directly in out, in the order they were added.
        assertEquals(new File(temp.getRoot(), "out/game.log"), out.get(0));
        assertEquals(new File(temp.getRoot(), "out/diagnostics.txt"), out.get(1));
        assertArrayEquals("device".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(out.get(1).toPath()));
    }

    @Test
    public void refusesAnEntryOutsideTheFolder() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            // The leading .. would resolve to out2, a sibling of out under the temporary root.
            zip.putNextEntry(new ZipEntry("../out2/evil.txt"));
            zip.write(1);
            zip.closeEntry();
        }
        File folder = temp.newFolder("out");

        try {
            ZipArchive.extract(folder, new ByteArrayInputStream(bytes.toByteArray()));
            fail("an entry outside the folder was extracted");
        } catch (IOException expected) {
            // The exception alone is not enough: the file must also not have been created beside
            // the folder.
            assertFalse(new File(temp.getRoot(), "out2/evil.txt").exists());
        }
    }

    private static File write(File file, String text) throws IOException {
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }
}
