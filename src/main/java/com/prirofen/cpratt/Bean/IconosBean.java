/*
 * Plain holder for the four text values of one main-screen card. It has no constructor, so every
 * field stays null until its setter is called, and each getter returns the field exactly as it was
 * set.
 */
package com.prirofen.cpratt.Bean;

/**
 * Tarjeta de la pantalla principal que muestra AdapterRecycler.
 */
public class IconosBean {
    private String idsolucion;
    private String usuario;
    private String nombreicono;
    /**
     * Spelled tituloIcono here but tituloicono in IconosPOJO, so code that copies between the two
     * types has to pair these accessors by hand.
     */
    private String tituloIcono;

    public String getIdsolucion() {
        return idsolucion;
    }

    public void setIdsolucion(String idsolucion) {
        this.idsolucion = idsolucion;
    }

    public String getUsuario() {
        return usuario;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }

    public String getNombreicono() {
        return nombreicono;
    }

    public void setNombreicono(String nombreicono) {
        this.nombreicono = nombreicono;
    }

    public String getTituloIcono() {
        return tituloIcono;
    }

    public void setTituloIcono(String tituloIcono) {
        this.tituloIcono = tituloIcono;
    }
}
