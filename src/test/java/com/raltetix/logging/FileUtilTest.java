package com.raltetix.logging;

import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class FileUtilTest {
    @Test
    public void aBareNameIsCreatedInTheWorkingFolder() throws Exception {
        File file = new File("fileutil-test-" + System.nanoTime() + ".log");
        try {
            assertTrue(FileUtil.createFileIfMissing(file.getPath()).exists());
        } finally {
            file.delete();
        }
    }
}
