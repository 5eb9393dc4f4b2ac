package com.solrelia.smartmedic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The unpacking an update goes through (UpdateDao unpacks each downloaded archive next to itself). */
public class CompressionUtilTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void unpacksNextToTheArchiveAndRefusesEntriesThatLeaveTheFolder() throws Exception {
        File folder = tmp.newFolder("update");
        File archive = new File(folder, "site.zip");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(archive))) {
            zip.putNextEntry(new ZipEntry("pattern.db"));
            zip.write("v2026".getBytes());
            zip.putNextEntry(new ZipEntry("../escaped.txt"));
            zip.write("outside".getBytes());
        }

        new CompressionUtil().extractToParentDefault(archive);

        assertEquals("v2026", new String(Files.readAllBytes(new File(folder, "pattern.db").toPath())));
        assertFalse(new File(tmp.getRoot(), "escaped.txt").exists());
    }

    @Test
    public void unpacksANestedFileWhoseFolderHasNoEntry() throws Exception {
        File folder = tmp.newFolder("nested");
        File archive = new File(folder, "site.zip");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(archive))) {
            zip.putNextEntry(new ZipEntry("engine/lib/core.db"));
            zip.write("v2026".getBytes());
        }

        new CompressionUtil().extractToParentDefault(archive);

        assertEquals("v2026", new String(Files.readAllBytes(new File(folder, "engine/lib/core.db").toPath())));
    }
}
