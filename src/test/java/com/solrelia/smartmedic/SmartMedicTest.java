package com.solrelia.smartmedic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import org.robolectric.RuntimeEnvironment;
import com.solrelia.smartmedic.core.SmartMedicJni;
import java.io.File;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmartMedicTest {
    @After
    public void clear() {
        SmartMedic.libraryPath = "";
        SmartMedicJni.loaded = false;
    }

    @Test
    public void initLoadsTheEngineFromTheKnownPathOnly() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // none known: the engine's file name is hidden, so the folder itself is tried
        SmartMedic.init(context);
        assertFalse(SmartMedicJni.loaded);

        File notALibrary = new File(context.getFilesDir(), "libengine.so");
        Files.write(notALibrary.toPath(), "not an ELF file".getBytes());
        SmartMedic.libraryPath = notALibrary.getAbsolutePath();
        SmartMedic.init(context);
        assertFalse(SmartMedicJni.loaded);

        // any shared library of this machine stands for the engine
        String library = new File(System.getProperty("java.home"), "lib/" + System.mapLibraryName("attach")).getAbsolutePath();
        SmartMedic.libraryPath = library;
        SmartMedic.init(context);
        assertTrue(SmartMedicJni.loaded);
        assertEquals(library, SmartMedic.libraryPath);
    }

    @Test
    public void aCheckWithoutTheEngineReturnsAndFreesTheEngine() throws Exception {
        SmartMedicJni jni = new SmartMedicJni(RuntimeEnvironment.getApplication(), null);
        jni.checkAll(false);
        Thread other = new Thread(jni::cancelCheck);
        other.start();
        other.join(5000);
        assertFalse(other.isAlive());
    }
}
