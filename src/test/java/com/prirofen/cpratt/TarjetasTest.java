package com.prirofen.cpratt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prirofen.cpratt.Conexion.Conexion;
import com.prirofen.cpratt.DAO.IconosDAO;
import com.prirofen.cpratt.POJO.IconosPOJO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The cards of Principal: companion apps, the RETAIL gate and the SALUD capture. */
public class TarjetasTest extends ConServidor {

    private void instala(String paquete) {
        PackageInfo info = new PackageInfo();
        info.packageName = paquete;
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName inicio = new ComponentName(paquete, paquete + ".Inicio");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(inicio);
        IntentFilter filtro = new IntentFilter(Intent.ACTION_MAIN);
        filtro.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(inicio, filtro);
    }

    private static Intent toca(Principal principal, int posicion) {
        RecyclerView lista = principal.findViewById(R.id.listaBotones);
        lista.getLayoutManager().findViewByPosition(posicion).findViewById(R.id.fotoMult).performClick();
        return shadowOf(principal).getNextStartedActivity();
    }

    @Test
    public void cardOpensItsCompanionAppOrItsStorePage() {
        new IconosDAO().insertaDato(new IconosPOJO("TRADE", "TR0001", "trade.png", "TRADE"));
        new IconosDAO().insertaDato(new IconosPOJO("RETAIL", "RT0001", "retail.png", "RETAIL"));
        app.getSharedPreferences("UserData", Context.MODE_PRIVATE).edit().putString("PTN", "AC3107A").putString("Nombre", "ANA").commit();
        Principal principal = Robolectric.buildActivity(Principal.class).setup().get();

        Intent tienda = toca(principal, 0);
        assertEquals(Intent.ACTION_VIEW, tienda.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.prirofen.attcheckv3", tienda.getDataString());

        instala("com.prirofen.attcheckv3");
        Intent trade = toca(principal, 0);
        assertEquals("com.prirofen.attcheckv3", trade.getComponent().getPackageName());
        assertEquals(Intent.ACTION_SEND, trade.getAction());
        assertEquals("text/plain", trade.getType());
        assertEquals("TR0001", trade.getStringExtra(Intent.EXTRA_TEXT));

        instala("actin.mx.com.retail"); // no SALUD card: RETAIL opens at once
        Intent retail = toca(principal, 1);
        assertEquals("AC3107A", retail.getStringExtra("ATTUID"));
        assertEquals("ANA", retail.getStringExtra("nombreId"));
    }

    @Test
    public void saludCaptureOpensRetail() throws Exception {
        Conexion conexion = new Conexion(app);
        conexion.apps("AC3107A");
        conexion.almacenado("AC3107A");
        instala("actin.mx.com.retail");
        Principal principal = Robolectric.buildActivity(Principal.class).setup().get();

        assertNull(toca(principal, 1));
        assertEquals("Debe capturar SALUD primero", ShadowToast.getTextOfLatestToast());

        Intent captura = toca(principal, 0);
        IndicadoresOpcionesDinamico salud = Robolectric.buildActivity(IndicadoresOpcionesDinamico.class, captura).setup().get();
        ListView lista = salud.findViewById(R.id.listaOpciones);
        assertEquals(3, lista.getAdapter().getCount());
        assertEquals("¿Usó cubrebocas durante toda su jornada en tienda?",
                ((TextView) lista.getAdapter().getView(2, null, lista).findViewById(R.id.tituloBool)).getText().toString());
        lista.performItemClick(null, 0, 0);
        assertEquals(true, ((Switch) lista.getAdapter().getView(0, null, lista).findViewById(R.id.sBool)).isChecked());

        app.getSharedPreferences("Info", Context.MODE_PRIVATE).edit().putString("idLista", "51").commit();
        salud.findViewById(R.id.btnEnviar).performClick();
        espera(() -> ShadowToast.getTextOfLatestToast().startsWith("No se pudo enviar"));
        assertEquals(false, salud.isFinishing());
        assertNull(toca(principal, 1));

        app.getSharedPreferences("Info", Context.MODE_PRIVATE).edit().putString("idLista", "50").commit();
        salud.findViewById(R.id.btnEnviar).performClick();
        espera(salud::isFinishing);
        assertEquals("cpr/acpr0070A.aspx AC3107A,50,501-S_502-N_503-N", servidor.recibidos().get(0));
        assertEquals(new SimpleDateFormat("ddMMyyyy").format(new Date()),
                app.getSharedPreferences("Fecha", Context.MODE_PRIVATE).getString("fechaSalud", ""));
        assertEquals("actin.mx.com.retail", toca(principal, 1).getComponent().getPackageName());
    }

    @Test
    public void saludWithoutItsListSaysSo() {
        new IconosDAO().insertaDato(new IconosPOJO("SALUD", "5960000001", "salud.png", "SALUD"));
        Principal principal = Robolectric.buildActivity(Principal.class).setup().get();
        assertNull(toca(principal, 0));
        assertEquals("No se encuentra la lista a capturar", ShadowToast.getTextOfLatestToast());
    }
}
