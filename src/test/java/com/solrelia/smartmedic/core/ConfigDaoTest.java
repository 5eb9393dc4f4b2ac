package com.solrelia.smartmedic.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The settings' SQL statements are hidden strings: save and load reach the database and stop there. */
@RunWith(RobolectricTestRunner.class)
public class ConfigDaoTest {
    @Test
    public void saveAndLoadStopAtTheirHiddenStatements() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SQLiteDatabase.openOrCreateDatabase(new File(context.getFilesDir(), "smartmedic1.db"), null).close();
        ConfigDao dao = new ConfigDao();
        try {
            dao.save(context, "scan_mode", "full");
            fail("an empty statement takes no values");
        } catch (IllegalArgumentException expected) {
            assertFalse(ConfigDao.properties.containsKey("scan_mode"));
        }
        try {
            dao.load(context);
            fail("an empty query reads nothing");
        } catch (SQLiteException expected) {
        }
    }
}
