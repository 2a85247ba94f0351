/*
 * Binds each BooleanoPOJO through a VistaBooleano holder cached in the row view's tag, so recycled
 * rows skip inflating and view lookups. Each bind sets the title and switch, resets the title to
 * its layout size, and then picks a new size from the stored screen class and the title's length.
 */
package com.prirofen.cpratt.Adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Switch;
import android.widget.TextView;

import com.prirofen.cpratt.POJO.BooleanoPOJO;
import com.prirofen.cpratt.R;

import java.util.ArrayList;

/**
 * Shows a title next to a switch for each BooleanoPOJO. Text size follows the screen class stored
 * under "Pantalla" in MySettings.
 */
public class BooleanoAdapter extends ArrayAdapter<BooleanoPOJO> {

    Context context;
    ArrayList<BooleanoPOJO> list;
    /**
     * The screen class is read once in the constructor, so a later change to "Pantalla" only
     * affects adapters created after it. A stored value that matches no branch below keeps the
     * layout size.
     */
    String tamaño;
    public static final String MySETTINGS = "MySettings";

    public BooleanoAdapter(Context context, ArrayList<BooleanoPOJO> list) {
        // The same list goes to ArrayAdapter, so getItem and getCount and the list field all see
        // the same items.
        super(context, R.layout.tem_opcion_booleano, list);
        this.context = context;
        this.list = list;
        tamaño=context.getSharedPreferences(MySETTINGS, Context.MODE_PRIVATE).getString("Pantalla","");
    }

    public View getView(final int position, View v, ViewGroup parent) {
        VistaBooleano vistaBooleano;
        // A view is inflated and its holder built only when no recycled view is given.
        if (v == null) {
            v = View.inflate(context, R.layout.tem_opcion_booleano, null);
            vistaBooleano = new VistaBooleano();
            vistaBooleano.titulo = v.findViewById(R.id.tituloBool);
            vistaBooleano.estado = v.findViewById(R.id.sBool);
            // The size is read before any setTextSize call, so it is the layout's own size.
            // getTextSize returns pixels, which is why the later reset uses COMPLEX_UNIT_PX rather
            // than sp.
            vistaBooleano.tamañoLayout = vistaBooleano.titulo.getTextSize();
            // A tap cannot toggle the switch, so its state comes only from isVerificar on each
            // bind.
            vistaBooleano.estado.setClickable(false);
            v.setTag(vistaBooleano);
        } else {
            vistaBooleano = (VistaBooleano) v.getTag();
        }
        // The tag is set on each bind, so a recycled switch never keeps the item from its earlier
        // row.
        vistaBooleano.estado.setTag(getItem(position));
        vistaBooleano.titulo.setText(list.get(position).getTitulo());
        vistaBooleano.estado.setChecked(list.get(position).isVerificar());

        //Tamaño de la fuente; un renglón reciclado vuelve antes al tamaño del layout
        vistaBooleano.titulo.setTextSize(TypedValue.COMPLEX_UNIT_PX, vistaBooleano.tamañoLayout);
        // setTextSize with a bare number uses sp. For "grandex", only titles over 15 characters
        // shrink, to 15, and shorter ones keep the layout size.
        if(tamaño.equals("grandex")){
            if(vistaBooleano.titulo.getText().length()>15){
                vistaBooleano.titulo.setTextSize(15);
            }
        }else
        if(tamaño.equals("grande")){
            // For "grande", a 30-character title gets 17 and a 29-character title gets 19.
            if(vistaBooleano.titulo.getText().length()>29){
                vistaBooleano.titulo.setTextSize(17);
            }else{
                vistaBooleano.titulo.setTextSize(19);
            }
        }else
        if(tamaño.equals("chico")){
            if(vistaBooleano.titulo.getText().length()>15){
                vistaBooleano.titulo.setTextSize(15);
            }else{
                vistaBooleano.titulo.setTextSize(18);
            }
        }else
        if(tamaño.equals("standar")){
            // For "standar", a 10-character title gets 17, a 20-character title gets 16 and a
            // 40-character title gets 14.
            if(vistaBooleano.titulo.getText().length()>15){
                if(vistaBooleano.titulo.getText().length()>35){
                    vistaBooleano.titulo.setTextSize(14);
                }else
                    vistaBooleano.titulo.setTextSize(16);
            }else{
                vistaBooleano.titulo.setTextSize(17);
            }
        }else
        if(tamaño.equals("extra")){
            // For "extra", and for "moto" below, titles of 15 characters or fewer keep the layout
            // size from the reset above.
            if(vistaBooleano.titulo.getText().length()>15){
                if(vistaBooleano.titulo.getText().length()>35){
                    vistaBooleano.titulo.setTextSize(13);
                }else
                    vistaBooleano.titulo.setTextSize(15);
            }
        }else
        if(tamaño.equals("moto")){
            if(vistaBooleano.titulo.getText().length()>15){
                if(vistaBooleano.titulo.getText().length()>35){
                    vistaBooleano.titulo.setTextSize(13);
                }else
                    vistaBooleano.titulo.setTextSize(15);
            }
        }
        //fin tamaño de fuente
        return v;
    }

    /**
     * Holds the row's title and switch, plus the title size taken from the layout when the row was
     * inflated.
     */
    static class VistaBooleano {
        TextView titulo;
        Switch estado;
        float tamañoLayout;
    }

}
