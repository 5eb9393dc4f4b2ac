package com.solrelia.smartmedic.core;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.database.sqlite.SQLiteCantOpenDatabaseException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Nothing makes the settings database, smartmedic1.db: loading clears the kept settings and stops at opening it. */
@RunWith(RobolectricTestRunner.class)
public class ConfigDaoTest {
    @Test
    public void loadClearsTheSettingsAndStopsAtTheMissingDatabase() throws Exception {
        ConfigDao.properties.setProperty("scan_mode", "full");
        try {
            new ConfigDao().load(RuntimeEnvironment.getApplication());
            fail("the database is never made");
        } catch (SQLiteCantOpenDatabaseException expected) {
            assertTrue(ConfigDao.properties.isEmpty());
        }
    }
}
