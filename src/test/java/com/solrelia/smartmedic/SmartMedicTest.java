package com.solrelia.smartmedic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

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
    }

    @Test
    public void engineAbsentLeavesTheSdkUnloaded() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SmartMedic.init(context);
        assertFalse(SmartMedicJni.loaded);

        File notALibrary = new File(context.getFilesDir(), "libengine.so");
        Files.write(notALibrary.toPath(), "not an ELF file".getBytes());
        SmartMedic.libraryPath = notALibrary.getAbsolutePath();
        SmartMedic.init(context);
        assertFalse(SmartMedicJni.loaded);
        assertEquals(notALibrary.getAbsolutePath(), SmartMedic.libraryPath);
    }
}
