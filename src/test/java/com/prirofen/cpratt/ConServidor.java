package com.prirofen.cpratt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Looper;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.function.Supplier;

import servidor.ServidorCompania;

/** Each test gets the stand-in server on a free port, and the app's "servidor" setting pointing at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ConServidor {
    protected ServidorCompania servidor;
    protected Application app;

    @Before
    public void iniciaServidor() throws IOException {
        servidor = new ServidorCompania(0, Paths.get("stubs/servidor/datos.txt"));
        app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("MySettings", Context.MODE_PRIVATE).edit().putString("servidor", servidor.direccion()).commit();
    }

    @After
    public void detieneServidor() {
        servidor.detener();
    }

    /** Runs the main looper until the value is there (not null, not false), 60 s at most. */
    static <T> T espera(Supplier<T> valor) throws InterruptedException {
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T v = valor.get();
            if (v != null && !Boolean.FALSE.equals(v)) {
                return v;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("timed out");
    }

    /** Login as the user fills it: PTN, PIN, Entrar. */
    static Login entra(String ptn, String pin) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.ptn)).setText(ptn);
        ((EditText) login.findViewById(R.id.pin)).setText(pin);
        login.findViewById(R.id.btnEntrar).performClick();
        return login;
    }

    /** The dialog that follows the progress dialog, once shown. */
    static Dialog dialogo() throws InterruptedException {
        return espera(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && !(d instanceof ProgressDialog) ? d : null;
        });
    }
}
