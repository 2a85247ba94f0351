/*
 * Sugar ORM entity for one user solution: extending SugarRecord gives it an id, save and delete,
 * and each private field becomes a column. Sugar builds rows through the empty constructor when it
 * reads them. The four-argument constructor fills every field, and only getters follow.
 */
package com.prirofen.cpratt.POJO;

import com.orm.SugarRecord;

/**
 * Solución del usuario (un icono de la pantalla principal), guardada por Conexion.apps.
 */
public class IconosPOJO extends SugarRecord {
    private String idsolucion;
    private String usuario;
    private String nombreicono;
    private String tituloicono;

    public IconosPOJO() {
    }

    /**
     * The arguments are all strings, so swapped positions still compile and are stored silently in
     * the wrong columns.
     */
    public IconosPOJO(String idsolucion, String usuario, String nombreicono, String tituloicono) {
        this.idsolucion = idsolucion;
        this.usuario = usuario;
        this.nombreicono = nombreicono;
        this.tituloicono = tituloicono;
    }

    public String getIdsolucion() {
        return idsolucion;
    }

    public String getUsuario() {
        return usuario;
    }

    public String getNombreicono() {
        return nombreicono;
    }

    public String getTituloicono() {
        return tituloicono;
    }
}
