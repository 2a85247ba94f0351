/*
 * Calls each public Conexion method against a local server, once while it runs and once after it
 * has stopped. Each assertion pins the exact string the app receives.
 */
package com.prirofen.cpratt;

import static org.junit.Assert.assertEquals;

import com.prirofen.cpratt.Conexion.Conexion;

import org.junit.Test;

import java.util.Arrays;

/** Conexion's other public calls, answered and not. */
public class ConexionTest extends ConServidor {

    @Test
    public void callsGiveTheServersAnswer() {
        Conexion conexion = new Conexion(app);
        // A known number gets comma-separated fields back, and an unknown one gets FALLO_CONEXION.
        assertEquals("1234,596,PRIROFEN,2", conexion.login("5512345678"));
        assertEquals("FALLO_CONEXION", conexion.login("5500000000"));
        assertEquals("correcto", conexion.post("5512345678", "Clave123"));
        assertEquals("no", conexion.post("5512345678", "Clave124"));
        assertEquals("1", conexion.enviaDatos("AC3107A,50,501-N_502-N_503-S", "datos"));
        // A list with the unknown indicator 999 is rejected with ERROR.
        assertEquals("ERROR", conexion.enviaDatos("AC3107A,50,501-N_999-N", "datos"));
        assertEquals("1", conexion.enviaDatos("AC3107A,ACTIVO", "estatus"));
        assertEquals("1", conexion.envioPOST("foto=iVBORw0KGgo"));
        // Empty content gives SIN_DATOS even while the server is running.
        assertEquals("SIN_DATOS", conexion.envioPOST(""));
        // Shows what was received, in order: the path plus the data for the accepted datos,
        // estatus and foto calls only. The estatus text arrives with ",0,I" added.
        assertEquals(Arrays.asList("cpr/acpr0070A.aspx AC3107A,50,501-N_502-N_503-S",
                "cpr/acpr0020.aspx AC3107A,ACTIVO,0,I", "ServletFotoMultiple/GImgGen3Mult2 foto=iVBORw0KGgo"),
                servidor.recibidos());
    }

    @Test
    public void callsWithoutTheServerSaySo() {
        // With the server stopped, each method returns its own fallback string instead of
        // throwing.
        servidor.detener();
        Conexion conexion = new Conexion(app);
        assertEquals("FALLO_CONEXION", conexion.login("5512345678"));
        assertEquals("error", conexion.post("5512345678", "Clave123"));
        assertEquals("SIN_DATOS", conexion.enviaDatos("AC3107A,50,501-N_502-N_503-S", "datos"));
        assertEquals("SIN_DATOS", conexion.envioPOST("foto=iVBORw0KGgo"));
    }
}
