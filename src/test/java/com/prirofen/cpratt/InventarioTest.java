/*
 * Walks the inventory screen from the national level down to points of sale and back, against the
 * local server. It checks titles, totals, chart values, which views are visible, and what the rows
 * show at each level.
 */
package com.prirofen.cpratt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.github.anastr.speedviewlib.Speedometer;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.prirofen.cpratt.InventarioCiclico.InventarioPrincipal;

import org.junit.Test;
import org.robolectric.Robolectric;

public class InventarioTest extends ConServidor {

    /**
     * Set once the test builds the activity; every helper reads from it.
     */
    private InventarioPrincipal inventario;

    private String texto(int id) {
        return ((TextView) inventario.findViewById(id)).getText().toString();
    }

    /**
     * Builds the row from the adapter instead of reading on-screen children, so the check does not
     * depend on which rows are laid out.
     */
    private String renglon(int posicion, int id) {
        ListView lista = inventario.findViewById(R.id.listaInvent);
        return ((TextView) lista.getAdapter().getView(posicion, null, lista).findViewById(id)).getText().toString();
    }

    /**
     * A level has loaded once titu1 shows its title. espera polls for up to 60 s.
     */
    private void nivel(String titulo) throws InterruptedException {
        espera(() -> titulo.equals(texto(R.id.titu1)));
    }

    @Test
    public void drillsFromTheNationalLevelToThePointsOfSaleAndBack() throws Exception {
        Intent intent = new Intent(app, InventarioPrincipal.class).putExtra("ptn", "N000");
        inventario = Robolectric.buildActivity(InventarioPrincipal.class, intent).setup().get();
        ListView lista = inventario.findViewById(R.id.listaInvent);
        BarChart barras = inventario.findViewById(R.id.barrras);
        Speedometer velocimetro = inventario.findViewById(R.id.speedometer);

        // The first level lists regions and shows the bar chart.
        nivel("REGION");
        assertEquals(View.VISIBLE, barras.getVisibility());
        assertEquals("88", texto(R.id.totRegis));
        assertEquals("67", texto(R.id.totNoRegis));
        assertEquals("REGION SUR", renglon(1, R.id.titulo));
        // Data set 1 holds the not-registered bars, and entry 1 belongs to the second region, SUR,
        // with 30.
        BarEntry surNoRegistrados = barras.getData().getDataSets().get(1).getEntries().get(1);
        assertEquals(30f, surNoRegistrados.getY(), 0f);
        assertTrue(surNoRegistrados.getX() > 1 && surNoRegistrados.getX() < 2); // group 1 at x = 1

        // Tapping the first row drills into its child level. That level hides the bars and shows
        // the percentage on the speedometer instead.
        lista.performItemClick(null, 0, 0);
        nivel("COORDINADOR DE VENTAS REGIONAL");
        assertEquals(View.GONE, barras.getVisibility());
        assertEquals(61.1f, velocimetro.getSpeed(), 0.01f);
        assertEquals("COORDINACION SALTILLO", renglon(1, R.id.titulo));

        lista.performItemClick(null, 0, 0);
        // The point-of-sale level swaps in its own column titles and hides the summary block.
        nivel("PDV");
        assertEquals(View.VISIBLE, inventario.findViewById(R.id.pdvTitulos).getVisibility());
        assertEquals(View.INVISIBLE, inventario.findViewById(R.id.relativeLayout).getVisibility());
        assertEquals("TIENDA SAN PEDRO", renglon(1, R.id.tituloPdv));
        assertEquals("MTY02", renglon(1, R.id.codPdv));
        // Tapping a point of sale starts no activity and stays on the same level.
        lista.performItemClick(null, 1, 1);
        assertEquals(null, shadowOf(inventario).getNextStartedActivity());
        assertEquals("PDV", texto(R.id.titu1));

        inventario.findViewById(R.id.idBack).performClick(); // from the cached tables, at once
        assertEquals("COORDINADOR DE VENTAS REGIONAL", texto(R.id.titu1));
        assertEquals(View.VISIBLE, inventario.findViewById(R.id.relativeLayout).getVisibility());
        assertEquals("COORDINACION MONTERREY", renglon(0, R.id.titulo));
        // The second step back, unlike the first, has to wait for the level to load.
        inventario.findViewById(R.id.idBack).performClick();
        nivel("REGION");
        assertEquals(View.VISIBLE, barras.getVisibility());
        // At the top level the back button is gone.
        assertEquals(View.GONE, inventario.findViewById(R.id.idBack).getVisibility());

        // The home arrow closes the activity.
        shadowOf(inventario).clickMenuItem(android.R.id.home);
        assertTrue(inventario.isFinishing());
    }
}
