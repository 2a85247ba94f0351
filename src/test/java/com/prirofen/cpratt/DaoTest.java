/*
 * Saves rows with each DAO next to rows that must not match, and then checks that look-ups and
 * deletes affect only the rows they target.
 */
package com.prirofen.cpratt;

import static org.junit.Assert.assertEquals;

import com.prirofen.cpratt.DAO.InventarioDAO.GraficaPrincipalDAO;
import com.prirofen.cpratt.DAO.InventarioDAO.GraficasDatosDAO;
import com.prirofen.cpratt.DAO.ListaIndicadoresDAO;
import com.prirofen.cpratt.POJO.Inventario.GraficaPrincipalPOJO;
import com.prirofen.cpratt.POJO.Inventario.GraficasDatosPOJO;
import com.prirofen.cpratt.POJO.ListaIndicadoresPOJO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Each look-up gives its own rows among others; each delete takes only its own. */
@RunWith(RobolectricTestRunner.class)
public class DaoTest {

    @Test
    public void listsAreFoundByTheirListId() {
        ListaIndicadoresDAO dao = new ListaIndicadoresDAO();
        // List 49 is the decoy. Each indi* value holds one piece per indicator, joined by "_".
        dao.insertaDato(new ListaIndicadoresPOJO(0, 49, "OTRA", "1_", "A_", "B_", "D_", "SI,NO_", "S_", "S"));
        Long id = dao.insertaDato(new ListaIndicadoresPOJO(1, 50, "SALUD", "501_502_", "X_Y_", "B_B_", "D_D_", "_", "S_N_", "S"));
        // A string finds the int column.
        List<ListaIndicadoresPOJO> salud = dao.obtieneId("50");
        assertEquals(1, salud.size());
        // The id that save returned is the id the row comes back with.
        assertEquals(id, salud.get(0).getId());
        assertEquals("501_502_", salud.get(0).getIndiid());
        // Empties the whole table, list 49 included.
        dao.borrarTodo();
        assertEquals(0, dao.obtieneId("50").size());
    }

    @Test
    public void inventoryRowsAreFoundByTheirLevel() {
        GraficaPrincipalDAO graficas = new GraficaPrincipalDAO();
        graficas.insertaDato(new GraficaPrincipalPOJO("N000", "50.0", "NACIONAL", "4", "3", "REGION", "10", "10"));
        graficas.insertaDato(new GraficaPrincipalPOJO("R001", "60.0", "NORTE", "2", "2", "COORDINADOR", "6", "4"));
        assertEquals("REGION", graficas.obtienePtn("N000").get(0).getNivel());
        // Deletes exactly the entity that was passed in, found again through the DAO.
        graficas.borrarLista(graficas.obtienePtn("R001").get(0));
        assertEquals(0, graficas.obtienePtn("R001").size());
        assertEquals(1, graficas.obtienePtn("N000").size());

        GraficasDatosDAO datos = new GraficasDatosDAO();
        datos.insertaDato(new GraficasDatosPOJO("N000", "REGION", "NORTE", "R001", "60.0", "6", "4"));
        datos.insertaDato(new GraficasDatosPOJO("N000", "REGION", "SUR", "R002", "40.0", "4", "6"));
        // Its ptnpadre is R001 while its own ptn is N000, so this row proves that obtienePtnDatos
        // filters on PTNPADRE and not on PTN.
        datos.insertaDato(new GraficasDatosPOJO("R001", "COORDINADOR", "MONTERREY", "N000", "60.0", "6", "4"));
        List<GraficasDatosPOJO> nacional = datos.obtienePtnDatos("N000");
        assertEquals(2, nacional.size());
        // get(0) is NORTE in insertion order. The next line relies on find keeping that order, so
        // SUR comes first once NORTE is gone.
        datos.borrarLista(nacional.get(0));
        assertEquals("SUR", datos.obtienePtnDatos("N000").get(0).getNombre());
        assertEquals(1, datos.obtienePtnDatos("R001").size());
    }
}
