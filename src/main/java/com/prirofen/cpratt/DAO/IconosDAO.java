/*
 * Thin wrapper over Sugar ORM for stored IconosPOJO rows: it can list every row, delete the whole
 * table, or save one row and return the id Sugar assigns to it.
 */
package com.prirofen.cpratt.DAO;

import com.orm.SugarRecord;
import com.prirofen.cpratt.POJO.IconosPOJO;

import java.util.List;

/**
 * Acceso a las soluciones guardadas del usuario.
 */
public class IconosDAO {

    public List<IconosPOJO> obtieneTodo() {
        return SugarRecord.listAll(IconosPOJO.class);
    }

    public void borrarTodo() {
        SugarRecord.deleteAll(IconosPOJO.class);
    }

    public Long insertaDato(IconosPOJO icono) {
        return icono.save();
    }
}
