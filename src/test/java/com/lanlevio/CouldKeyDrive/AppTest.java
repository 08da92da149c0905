package com.lanlevio.CouldKeyDrive;

import com.lanlevio.CouldKeyDrive.db.DBManager;
import com.lanlevio.CouldKeyDrive.utils.SPUtil;

import org.junit.Before;
import org.junit.runner.RunWith;

import java.lang.reflect.Field;

/**
 * Base of the app's tests: runs under Robolectric against the stand-in server, and drops the
 * app's singletons that hold the previous test's application context.
 */
@RunWith(AppTestRunner.class)
public abstract class AppTest {
    @Before
    public void dropSingletons() throws Exception {
        for (Class<?> type : new Class<?>[]{SPUtil.class, DBManager.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }
}
