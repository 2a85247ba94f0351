/*
 * Checks that BooleanoAdapter sizes a row's title from the screen class kept in the MySettings
 * preferences.
 */
package com.prirofen.cpratt;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prirofen.cpratt.Adapter.BooleanoAdapter;
import com.prirofen.cpratt.POJO.BooleanoPOJO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BooleanoAdapterTest {

    @Test
    public void textSizeFollowsTheScreenClassLoginStores() {
        Application app = RuntimeEnvironment.getApplication();
        // Sets the "grande" screen class before the adapter exists, so the row is built with it
        // already stored.
        app.getSharedPreferences("MySettings", Context.MODE_PRIVATE).edit().putString("Pantalla", "grande").commit();
        BooleanoAdapter adapter = new BooleanoAdapter(app, new ArrayList<>(Arrays.asList(new BooleanoPOJO("¿Tiene tos?", true))));
        // Asks the adapter for row 0 directly with no recycled view, so a fresh row is inflated
        // and read.
        TextView titulo = adapter.getView(0, null, new FrameLayout(app)).findViewById(R.id.tituloBool);
        // The expected value is 19 sp turned into pixels with the test display's metrics. The 0.01
        // allowance covers float rounding.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 19, app.getResources().getDisplayMetrics()),
                titulo.getTextSize(), 0.01f);
    }
}
