/*
 * Sugar ORM entity for one row shown inside an inventory level. GraficasDatosDAO fetches every row
 * that shares a ptnpadre, so one header ptn leads to all of its rows.
 */
package com.prirofen.cpratt.POJO.Inventario;

import com.orm.SugarRecord;

/**
 * Renglón de un nivel del inventario cíclico: ptnpadre y nivelpadre son los del nivel que lo lista.
 */
public class GraficasDatosPOJO extends SugarRecord {
    /**
     * Stored in column PTNPADRE, which GraficasDatosDAO.obtienePtnDatos filters on.
     */
    private String ptnpadre;
    private String nivelpadre;
    private String nombre;
    /**
     * The row's own ptn, which is unrelated to ptnpadre. DaoTest stores a row under R001 whose own
     * ptn is N000, and that row must not show up in the listing for N000.
     */
    private String ptn;
    private String porcentaje;
    private String registrado;
    private String noregistrado;

    public GraficasDatosPOJO() {
    }

    /**
     * Seven positional strings: the parent ptn and level come first, then the row's own values.
     */
    public GraficasDatosPOJO(String ptnpadre, String nivelpadre, String nombre, String ptn, String porcentaje,
                             String registrado, String noregistrado) {
        this.ptnpadre = ptnpadre;
        this.nivelpadre = nivelpadre;
        this.nombre = nombre;
        this.ptn = ptn;
        this.porcentaje = porcentaje;
        this.registrado = registrado;
        this.noregistrado = noregistrado;
    }

    public String getNivelpadre() {
        return nivelpadre;
    }

    public String getNombre() {
        return nombre;
    }

    public String getPtn() {
        return ptn;
    }

    public String getPorcentaje() {
        return porcentaje;
    }

    public String getRegistrado() {
        return registrado;
    }

    public String getNoregistrado() {
        return noregistrado;
    }
}
