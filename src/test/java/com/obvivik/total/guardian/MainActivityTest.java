package com.obvivik.total.guardian;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void firstLaunchShowsWarning() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals("At risk", ((TextView) activity.findViewById(R.id.tv_status_title)).getText().toString());
    }
}
