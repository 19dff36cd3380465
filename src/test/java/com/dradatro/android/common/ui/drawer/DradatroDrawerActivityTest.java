package com.dradatro.android.common.ui.drawer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.dradatro.android.common.Ids;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DradatroDrawerActivityTest {

    public static class Screen extends DradatroDrawerActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(new View(this));
        }
    }

    @Test
    public void eachDrawerEntryOpensItsScreen() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        ListView entries = (ListView) screen.findViewById(Ids.drawer_list);
        assertEquals(4, entries.getCount());
        for (int i = 0; i < 4; i++) {
            entries.performItemClick(null, i, i);
            assertEquals(DradatroDrawerActivity.ENTRY_CLASSES[i], shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
