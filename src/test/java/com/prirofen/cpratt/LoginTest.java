/*
 * Checks the login screen's splash timing and its form checks: a stored PTN is filled in, and
 * empty fields shake without sending anything.
 */
package com.prirofen.cpratt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void splashGivesWayToTheFormWithTheStoredPtn() {
        // Stores a PTN before the activity starts, as a previous session would leave it.
        RuntimeEnvironment.getApplication().getSharedPreferences("UserData", Context.MODE_PRIVATE).edit()
                .putString("PTN", "5512345678").commit();
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        assertEquals("Versión: 1.0", ((TextView) login.findViewById(R.id.vers)).getText().toString());
        assertEquals("5512345678", ((EditText) login.findViewById(R.id.ptn)).getText().toString());
        // The form stays hidden while the splash shows.
        assertEquals(View.INVISIBLE, login.findViewById(R.id.login).getVisibility());
        // Moving the clock ahead 5 s ends the splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.VISIBLE, login.findViewById(R.id.login).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.logo).getVisibility());
    }

    @Test
    public void harmlessMistakesShakeTheFieldAndSendNothing() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        // With PTN empty, the PTN field gets the shake.
        login.findViewById(R.id.btnEntrar).performClick();
        assertNotNull(login.findViewById(R.id.ptn).getAnimation());

        ((EditText) login.findViewById(R.id.ptn)).setText("5512345678");
        // With only PIN missing, the shake moves to the PIN field.
        login.findViewById(R.id.btnEntrar).performClick();
        assertNotNull(login.findViewById(R.id.pin).getAnimation());

        // Runs any posted work first, so the two checks below would catch a request started late.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
