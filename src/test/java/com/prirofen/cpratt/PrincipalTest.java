package com.prirofen.cpratt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prirofen.cpratt.Conexion.Conexion;
import com.prirofen.cpratt.DAO.IconosDAO;
import com.prirofen.cpratt.POJO.IconosPOJO;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PrincipalTest extends ConServidor {

    @Test
    public void homeShowsTheUsersCardsWithTheirIcons() {
        Conexion conexion = new Conexion(app);
        conexion.apps("AC3107A");
        conexion.almacenado("AC3107A");
        Principal principal = Robolectric.buildActivity(Principal.class).setup().get();

        assertEquals("ANA GARCIA", ((TextView) principal.findViewById(R.id.nom)).getText().toString());
        assertEquals("AC3107A", ((TextView) principal.findViewById(R.id.attUdid)).getText().toString());
        RecyclerView lista = principal.findViewById(R.id.listaBotones);
        assertEquals(2, ((GridLayoutManager) lista.getLayoutManager()).getSpanCount());
        assertEquals(4, lista.getAdapter().getItemCount()); // DASHBOARD has no card
        View tarjeta = lista.getLayoutManager().findViewByPosition(3);
        assertEquals("INVENTARIO CÍCLICO", ((TextView) tarjeta.findViewById(R.id.estadoSelec)).getText().toString());
        assertNotNull(((BitmapDrawable) ((ImageView) tarjeta.findViewById(R.id.fotoMult)).getDrawable()).getBitmap());
    }

    @Test
    public void arrowHidesAtTheEndOfTheListAndBackCloses() {
        for (int i = 0; i < 20; i++) {
            new IconosDAO().insertaDato(new IconosPOJO("APP" + i, "U" + i, "app" + i + ".png", "APP " + i));
        }
        Principal principal = Robolectric.buildActivity(Principal.class).setup().get();
        RecyclerView lista = principal.findViewById(R.id.listaBotones);
        View flecha = principal.findViewById(R.id.flecha);

        lista.scrollBy(0, 100);
        assertEquals(View.VISIBLE, flecha.getVisibility());
        lista.scrollBy(0, 100000);
        assertEquals(View.INVISIBLE, flecha.getVisibility());
        lista.scrollBy(0, -100);
        assertEquals(View.VISIBLE, flecha.getVisibility());

        principal.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(principal.isFinishing());
    }
}
