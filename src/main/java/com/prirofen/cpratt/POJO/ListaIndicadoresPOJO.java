/*
 * Sugar ORM entity for one downloaded list of indicators. The two int fields and the list-wide
 * values describe the list as a whole. Each indi* field packs one value per indicator, joined by
 * "_" in the same order, so the n-th pieces of those fields belong together.
 */
package com.prirofen.cpratt.POJO;

import com.orm.SugarRecord;

/**
 * Lista de indicadores descargada por Conexion.conectaSincro (tabla LISTA_INDICADORES_POJO).
 * Los datos de los indicadores vienen unidos con "_", uno por indicador.
 */
public class ListaIndicadoresPOJO extends SugarRecord {
    /**
     * Saved but has no getter.
     */
    private int numlista;
    /**
     * An int column, yet ListaIndicadoresDAO.obtieneId compares it to a string. DaoTest shows that
     * "50" still finds the row stored with 50.
     */
    private int idlistaindicadores;
    private String descripcion;
    /**
     * Example: "501_502_" holds two indicators. The trailing "_" leaves an empty last piece, which
     * String.split drops.
     */
    private String indiid;
    private String indidesc;
    private String inditipo;
    private String indiciclo;
    /**
     * Inside one indicator's piece the choices are separated by commas, as in "SI,NO_" in DaoTest.
     * A lone "_" means the indicators have no choices.
     */
    private String indiopciones;
    private String indiobligarorio;
    /**
     * One value for the whole list, not joined by "_", and with no getter.
     */
    private String listamandatoria;

    public ListaIndicadoresPOJO() {
    }

    public ListaIndicadoresPOJO(int numlista, int idlistaindicadores, String descripcion, String indiid,
                                String indidesc, String inditipo, String indiciclo, String indiopciones,
                                String indiobligarorio, String listamandatoria) {
        this.numlista = numlista;
        this.idlistaindicadores = idlistaindicadores;
        this.descripcion = descripcion;
        this.indiid = indiid;
        this.indidesc = indidesc;
        this.inditipo = inditipo;
        this.indiciclo = indiciclo;
        this.indiopciones = indiopciones;
        this.indiobligarorio = indiobligarorio;
        this.listamandatoria = listamandatoria;
    }

    public int getIdlistaindicadores() {
        return idlistaindicadores;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public String getIndiid() {
        return indiid;
    }

    public String getIndidesc() {
        return indidesc;
    }

    public String getInditipo() {
        return inditipo;
    }

    public String getIndiciclo() {
        return indiciclo;
    }

    public String getIndiopciones() {
        return indiopciones;
    }

    public String getIndiobligarorio() {
        return indiobligarorio;
    }
}
