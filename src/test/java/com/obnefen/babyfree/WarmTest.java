package com.obnefen.babyfree;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import static org.junit.Assert.*;
@RunWith(RobolectricTestRunner.class)
public class WarmTest {
    @Test public void runs() { assertEquals("Baby Free", RuntimeEnvironment.getApplication().getString(R.string.app_name)); }
}
