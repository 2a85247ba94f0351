package com.prirofen.cpratt.POJO;

/**
 * Renglón de la captura: el título del indicador y si está marcado.
 */
public class BooleanoPOJO {
    private String titulo;
    private boolean verificar;

    public BooleanoPOJO(String titulo, boolean verificar) {
        this.titulo = titulo;
        this.verificar = verificar;
    }

    public String getTitulo() {
        return titulo;
    }

    public boolean isVerificar() {
        return verificar;
    }

    public void setVerificar(boolean verificar) {
        this.verificar = verificar;
    }
}
