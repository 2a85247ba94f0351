package com.prirofen.cpratt.DAO;

import com.orm.SugarRecord;
import com.prirofen.cpratt.POJO.ListaIndicadoresPOJO;

import java.util.List;

/**
 * Acceso a las listas de indicadores guardadas.
 */
public class ListaIndicadoresDAO {

    /**
     * @param idLista el LISTAID de la lista
     * @return las listas con ese LISTAID
     */
    public List<ListaIndicadoresPOJO> obtieneId(String idLista) {
        return SugarRecord.find(ListaIndicadoresPOJO.class, "IDLISTAINDICADORES = ?", idLista);
    }

    public void borrarTodo() {
        SugarRecord.deleteAll(ListaIndicadoresPOJO.class);
    }

    public Long insertaDato(ListaIndicadoresPOJO lista) {
        return lista.save();
    }
}
