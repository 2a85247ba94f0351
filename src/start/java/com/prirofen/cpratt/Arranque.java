/*
 * Runs the real app inside a JVM test under Robolectric. Native graphics mode makes drawing
 * produce real pixels, and the screen is fixed at 411x800 dp, xhdpi. The single test drives the
 * flow, abre turns an intent into a running activity, and muestra prints the visible view tree
 * through imprime and saves a PNG. Everything is reported on standard output and in files, and
 * nothing is asserted.
 */
package com.prirofen.cpratt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start here, with Robolectric as its host (see README): launches the launcher activity,
 * lets the splash run out, prints the screen and writes its picture to target/pantallas/. With
 * -Dptn= and -Dpin= it types them, presses Entrar and shows the screen that follows; -Dservidor=
 * points the app at a server (the stand-in in stubs/servidor) through the "servidor" setting.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h800dp-xhdpi")
public class Arranque {

    @Test
    public void arranca() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String servidor = System.getProperty("servidor", "");
        if (!servidor.isEmpty()) {
            // commit writes the setting synchronously, so it is stored before the launcher
            // activity starts and reads it.
            app.getSharedPreferences("MySettings", Context.MODE_PRIVATE).edit().putString("servidor", servidor).commit();
        }
        // Starts whatever the manifest marks as the launcher, instead of naming a class here.
        Activity pantalla = abre(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Moves the main looper's clock ahead by 5 s so the splash screen's delayed work runs.
        // LoginTest checks that the form becomes visible after the same wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        muestra(pantalla.getWindow().getDecorView(), "login");

        String ptn = System.getProperty("ptn");
        // Without -Dptn the run ends after the first screen.
        if (ptn == null) {
            return;
        }
        ((EditText) pantalla.findViewById(R.id.ptn)).setText(ptn);
        ((EditText) pantalla.findViewById(R.id.pin)).setText(System.getProperty("pin", ""));
        // The click only starts the login work. The loop below waits for its result.
        pantalla.findViewById(R.id.btnEntrar).performClick();
        Intent siguiente = null;
        // Up to 600 rounds of 100 ms, about 60 s. Each round idles the main looper so results
        // posted from background threads get handled.
        for (int i = 0; i < 600 && siguiente == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            // Robolectric only records started intents. Taking the next one here both detects that
            // the screen changed and removes it from the queue.
            siguiente = shadowOf(pantalla).getNextStartedActivity();
            Dialog dialogo = ShadowDialog.getLatestDialog();
            // A visible dialog other than the ProgressDialog means the login answered with a
            // message instead of a new screen. That dialog is captured and the run stops.
            if (siguiente == null && dialogo != null && dialogo.isShowing() && !(dialogo instanceof android.app.ProgressDialog)) {
                muestra(dialogo.getWindow().getDecorView(), "dialogo");
                return;
            }
        }
        // If 60 s pass with neither a dialog nor a new screen, nothing more is printed.
        if (siguiente != null) {
            Activity actividad = abre(siguiente);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // The picture is named after the activity's simple class name in lower case.
            muestra(actividad.getWindow().getDecorView(), actividad.getClass().getSimpleName().toLowerCase());
        }
    }

    private static Activity abre(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> clase = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(clase, intent).setup().get();
    }

    private static void muestra(View raiz, String nombre) throws Exception {
        System.out.println("==== " + nombre);
        imprime(raiz, "");
        // A view that was never laid out can measure 0, and createBitmap rejects a zero size, so
        // each side is at least 1 pixel.
        Bitmap imagen = Bitmap.createBitmap(Math.max(1, raiz.getWidth()), Math.max(1, raiz.getHeight()), Bitmap.Config.ARGB_8888);
        raiz.draw(new Canvas(imagen));
        File archivo = new File("target/pantallas/" + nombre + ".png");
        // Creates target/pantallas on the first run. The path is relative to the working
        // directory.
        archivo.getParentFile().mkdirs();
        try (FileOutputStream salida = new FileOutputStream(archivo)) {
            imagen.compress(Bitmap.CompressFormat.PNG, 100, salida);
        }
        System.out.println("(picture: " + archivo.getAbsolutePath() + ")");
    }

    private static void imprime(View vista, String sangria) {
        // A view that is not VISIBLE is skipped together with all of its children.
        if (vista.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views without a positive id have no resource name to look up, so they get an empty id.
        String id = vista.getId() > 0 ? vista.getResources().getResourceEntryName(vista.getId()) : "";
        // EditText is checked before TextView because it is a subclass of TextView. It prints its
        // id, current text and hint.
        if (vista instanceof EditText) {
            System.out.println(sangria + "[" + id + ": " + ((EditText) vista).getText() + "] (" + ((EditText) vista).getHint() + ")");
        } else if (vista instanceof TextView) {
            System.out.println(sangria + ((TextView) vista).getText());
        } else if (!id.isEmpty() && !(vista instanceof ViewGroup)) {
            System.out.println(sangria + "<" + id + ">");
        }
        // Each level of depth adds two spaces of indent.
        if (vista instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) {
                imprime(((ViewGroup) vista).getChildAt(i), sangria + "  ");
            }
        }
    }
}
