/*
 * Sugar ORM entity for one inventory level header; GraficaPrincipalDAO finds it by ptn. All eight
 * values are strings, numbers included, and are set only through the full constructor.
 */
package com.prirofen.cpratt.POJO.Inventario;

import com.orm.SugarRecord;

/**
 * Encabezado de un nivel del inventario cíclico, guardado por Conexion.inventarioCiclico.
 */
public class GraficaPrincipalPOJO extends SugarRecord {
    /**
     * The key that GraficaPrincipalDAO.obtienePtn matches on, for example N000.
     */
    private String ptn;
    /**
     * A decimal kept as text, such as "50.0", so anyone reading it has to parse it.
     */
    private String porcentaje;
    private String titulo;
    private String total;
    private String operando;
    /**
     * Names the kind of rows this level lists. In DaoTest the header N000 carries "REGION".
     */
    private String nivel;
    private String regis;
    private String noregis;

    public GraficaPrincipalPOJO() {
    }

    /**
     * Eight positional strings: swapping two of them compiles without error. titulo, total and
     * operando are stored but have no getter.
     */
    public GraficaPrincipalPOJO(String ptn, String porcentaje, String titulo, String total, String operando,
                                String nivel, String regis, String noregis) {
        this.ptn = ptn;
        this.porcentaje = porcentaje;
        this.titulo = titulo;
        this.total = total;
        this.operando = operando;
        this.nivel = nivel;
        this.regis = regis;
        this.noregis = noregis;
    }

    public String getPtn() {
        return ptn;
    }

    public String getPorcentaje() {
        return porcentaje;
    }

    public String getNivel() {
        return nivel;
    }

    public String getRegis() {
        return regis;
    }

    public String getNoregis() {
        return noregis;
    }
}
