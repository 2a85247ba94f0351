package com.prirofen.cpratt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.prirofen.cpratt.DAO.IconosDAO;
import com.prirofen.cpratt.DAO.ListaIndicadoresDAO;

import org.junit.Test;

import java.io.File;

public class SignInTest extends ConServidor {

    private SharedPreferences usuario() {
        return app.getSharedPreferences("UserData", Context.MODE_PRIVATE);
    }

    @Test
    public void ac3107PtnLoadsSolutionsWithoutPin() throws Exception {
        Login login = entra("AC3107A", "");
        Intent principal = espera(() -> shadowOf(login).getNextStartedActivity());
        assertEquals(Principal.class.getName(), principal.getComponent().getClassName());
        assertEquals("ANA GARCIA", usuario().getString("Nombre", ""));
        assertEquals("AC3107A", usuario().getString("PTN", ""));
        assertEquals(5, new IconosDAO().obtieneTodo().size());
        assertTrue(new File(app.getFilesDir(), "salud.png").isFile());
        assertEquals(1, new ListaIndicadoresDAO().obtieneId("50").size());
        assertTrue(app.getSharedPreferences("MySettings", Context.MODE_PRIVATE).contains("Pantalla"));
    }

    @Test
    public void flagOnChecksThePasswordWithTheSignInService() throws Exception {
        rechazado("5512345678", "otra", "Acceso Incorrecto");

        Login right = entra("5512345678", "Clave123");
        espera(() -> shadowOf(right).getNextStartedActivity());
        assertEquals("Clave123", usuario().getString("PIN", ""));
        assertEquals(3, new IconosDAO().obtieneTodo().size());
    }

    @Test
    public void flagOffChecksThePinAndLoadsTheSolutions() throws Exception {
        servidor.bandera("OFF");
        rechazado("5512345678", "cualquiera", "PIN Incorrecto");

        Login login = entra("5512345678", "1234");
        Intent principal = espera(() -> shadowOf(login).getNextStartedActivity());
        assertEquals(Principal.class.getName(), principal.getComponent().getClassName());
        assertEquals("JUAN PEREZ", usuario().getString("Nombre", ""));
        assertEquals("1234", usuario().getString("PIN", ""));
    }

    // A refused sign-in shows the error dialog with this text and starts no screen.
    private void rechazado(String ptn, String pin, String mensaje) throws Exception {
        Login login = entra(ptn, pin);
        Dialog error = dialogo();
        assertEquals(mensaje, ((TextView) error.findViewById(R.id.textoError)).getText().toString());
        assertEquals(null, shadowOf(login).getNextStartedActivity());
        error.dismiss();
    }

    // The user signed in before on this device; the server no longer knows the PTN.
    private void guardado() {
        usuario().edit().putString("PTN", "5599999999").putString("PIN", "4321").commit();
    }

    @Test
    public void unreadableFirstRecordFallsBackOnTheStoredUser() throws Exception {
        servidor.bandera("OFF");
        guardado();
        entra("5599999999", "1111");
        Dialog pinIncorrecto = dialogo();
        assertEquals("PIN Incorrecto", ((TextView) pinIncorrecto.findViewById(R.id.textoError)).getText().toString());
        pinIncorrecto.dismiss();

        guardado();
        entra("5588888888", "4321");
        Dialog fallo = dialogo();
        assertEquals("FALLO DE CONEXION", ((TextView) fallo.findViewById(R.id.textoAlerta)).getText().toString());
        fallo.dismiss();

        guardado();
        Login samePin = entra("5599999999", "4321");
        Dialog offline = dialogo();
        assertTrue(((TextView) offline.findViewById(R.id.textoAlerta)).getText().toString().startsWith("No hay conexion"));
        offline.findViewById(R.id.aceptarAlerta).performClick();
        assertEquals(Principal.class.getName(), shadowOf(samePin).getNextStartedActivity().getComponent().getClassName());
    }
}
