package com.prirofen.cpratt.DAO.InventarioDAO;

import com.orm.SugarRecord;
import com.prirofen.cpratt.POJO.Inventario.GraficasDatosPOJO;

import java.util.List;

/**
 * Acceso a los renglones de cada nivel del inventario cíclico.
 */
public class GraficasDatosDAO {

    /**
     * @param ptn el ptn del nivel
     * @return los renglones que ese nivel lista
     */
    public List<GraficasDatosPOJO> obtienePtnDatos(String ptn) {
        return SugarRecord.find(GraficasDatosPOJO.class, "PTNPADRE = ?", ptn);
    }

    public void borrarLista(GraficasDatosPOJO datos) {
        datos.delete();
    }

    public void borrarTodo() {
        SugarRecord.deleteAll(GraficasDatosPOJO.class);
    }

    public Long insertaDato(GraficasDatosPOJO datos) {
        return datos.save();
    }
}
