/*
 * Reads and writes inventory level headers through Sugar ORM, looking each one up by its ptn.
 */
package com.prirofen.cpratt.DAO.InventarioDAO;

import com.orm.SugarRecord;
import com.prirofen.cpratt.POJO.Inventario.GraficaPrincipalPOJO;

import java.util.List;

/**
 * Acceso a los encabezados de nivel del inventario cíclico.
 */
public class GraficaPrincipalDAO {

    public List<GraficaPrincipalPOJO> obtienePtn(String ptn) {
        // Exact match on the PTN column. An unknown ptn gives an empty list, not null, which
        // DaoTest relies on after a delete.
        return SugarRecord.find(GraficaPrincipalPOJO.class, "PTN = ?", ptn);
    }

    public void borrarLista(GraficaPrincipalPOJO grafica) {
        grafica.delete();
    }

    public void borrarTodo() {
        SugarRecord.deleteAll(GraficaPrincipalPOJO.class);
    }

    public Long insertaDato(GraficaPrincipalPOJO grafica) {
        return grafica.save();
    }
}
