/*
 * Adapts a list of GraficasDatosPOJO items into list rows, using one of two row layouts depending
 * on whether the item's nivelpadre equals "PDV", ignoring case. getView either inflates a new row
 * or reuses a recycled one, keeps its three TextViews in a VistaInventario holder stored as the
 * view tag, and then fills the text and title colour. After that it sets the title text size from
 * the title's length and the "Pantalla" value in the "MySettings" shared preferences, which the
 * constructor opens once. The habilitado flag, fixed at construction, only changes the title
 * colour of non-PDV rows.
 */
package com.prirofen.cpratt.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.prirofen.cpratt.POJO.Inventario.GraficasDatosPOJO;
import com.prirofen.cpratt.R;

import java.util.ArrayList;

/**
 * Adaptador para la lista de inventario
 */
public class AdapterInventario extends ArrayAdapter<GraficasDatosPOJO> {

    /**
     * The same list handed to super; getItemViewType and getView read items from it by position,
     * so the two must stay in step.
     */
    private ArrayList<GraficasDatosPOJO> list;
    private Context context;
    private final String MySETTINGS = "MySettings";
    /**
     * Chosen once per adapter; non-PDV titles are blue when true and black when false.
     */
    private boolean habilitado;
    /**
     * Read on every getView call, so a change to "Pantalla" shows up as rows are rebuilt.
     */
    private SharedPreferences sharedPreferences;

    public AdapterInventario(Context context, ArrayList<GraficasDatosPOJO> list, boolean habilitado ) {
        super(context, R.layout.item_inventario, list);
        this.context = context;
        this.list = list;
        this.habilitado = habilitado;
        sharedPreferences = context.getSharedPreferences(MySETTINGS, Context.MODE_PRIVATE);
    }

    // Two row layouts, so the list hands back a recycled row only for a row of the same kind.
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 1 for PDV rows and 0 for the rest, which stays inside the 0..1 range that
        // getViewTypeCount allows; "pdv" or "Pdv" also count as 1, and a null nivelpadre would
        // throw here.
        return list.get(position).getNivelpadre().equalsIgnoreCase("PDV") ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        VistaInventario vistaInventario;

        View view = convertView;

        // Inflate only when there is no recycled row; since recycling follows getItemViewType, a
        // reused convertView already has the layout and holder that match this position.
        if (view == null) {
            if (list.get(position).getNivelpadre().equalsIgnoreCase("PDV")) {
                // The PDV layout maps its own ids onto the same three holder fields, so the
                // filling code below works with one holder type for both layouts.
                view = View.inflate(context, R.layout.item_pdv_inventario, null);
                vistaInventario = new VistaInventario();
                vistaInventario.titulo = view.findViewById(R.id.tituloPdv);
                vistaInventario.registrado = view.findViewById(R.id.codPdv);
                vistaInventario.noRegis = view.findViewById(R.id.codPdvIni);
                view.setTag(vistaInventario);
            }else {
                view = View.inflate(context, R.layout.item_inventario, null);
                vistaInventario = new VistaInventario();
                vistaInventario.titulo = view.findViewById(R.id.titulo);
                vistaInventario.registrado = view.findViewById(R.id.regis);
                vistaInventario.noRegis = view.findViewById(R.id.noRegis);
                view.setTag(vistaInventario);
            }
            view.setTag(vistaInventario);

        } else {
            // Reuses the cached TextViews instead of calling findViewById for every bound row.
            vistaInventario = (VistaInventario) view.getTag();
        }

        // PDV rows always get a black title and only the registered value; noRegis is not written,
        // so it keeps the text its layout gives it.
        if (list.get(position).getNivelpadre().equalsIgnoreCase("PDV")) {
            vistaInventario.titulo.setText(list.get(position).getNombre());
            vistaInventario.titulo.setTextColor( getContext().getResources().getColor(R.color.negro) );
            vistaInventario.registrado.setText(list.get(position).getRegistrado());
        }else{
            vistaInventario.titulo.setText(list.get(position).getNombre());
            if (habilitado){
                vistaInventario.titulo.setTextColor( getContext().getResources().getColor(R.color.azul) );
            }else{
                vistaInventario.titulo.setTextColor( getContext().getResources().getColor(R.color.negro) );
            }

            vistaInventario.registrado.setText(list.get(position).getRegistrado());
            vistaInventario.noRegis.setText(list.get(position).getNoregistrado());
        }

        // An unknown or missing "Pantalla" value matches no case, so the title keeps its layout
        // size or the size left from the row's previous use when recycled.
        switch ( sharedPreferences.getString("Pantalla", "") ) {
            case "moto":
                //Le asigno el tamaño a las vistas con base en el tipo de pantalla.
                if (vistaInventario.titulo.getText().length() > 29) {
                    vistaInventario.titulo.setTextSize(12);
                }else if (vistaInventario.titulo.getText().length() > 22){
                    vistaInventario.titulo.setTextSize(13);
                }else{
                    vistaInventario.titulo.setTextSize(15);
                }
                break;
            case "chico":
                //Le asigno el tamaño a las vistas con base en el tipo de pantalla.
                if (vistaInventario.titulo.getText().length() > 29) {
                    vistaInventario.titulo.setTextSize(9);
                }else if (vistaInventario.titulo.getText().length() > 22){
                    vistaInventario.titulo.setTextSize(10);
                }else{
                    vistaInventario.titulo.setTextSize(13);
                }
                break;
            case "standar":
                //Le asigno el tamaño a las vistas con base en el tipo de pantalla.
                if (vistaInventario.titulo.getText().length() > 29) {
                    vistaInventario.titulo.setTextSize(11);
                }else if (vistaInventario.titulo.getText().length() > 22){
                    vistaInventario.titulo.setTextSize(12);
                }else{
                    vistaInventario.titulo.setTextSize(13);
                }
                break;
            case "grande":
                //Le asigno el tamaño a las vistas con base en el tipo de pantalla.
                if (vistaInventario.titulo.getText().length() > 29) {
                    vistaInventario.titulo.setTextSize(10);
                }else if (vistaInventario.titulo.getText().length() > 22){
                    vistaInventario.titulo.setTextSize(12);
                }else{
                    vistaInventario.titulo.setTextSize(15);
                }
                break;
            // Same sizes as "grande", plus a debug log line.
            case "grandex":
                Log.d("Mensaje", "Tamaño grande de letra");
                //Le asigno el tamaño a las vistas con base en el tipo de pantalla.
                if (vistaInventario.titulo.getText().length() > 29) {
                    vistaInventario.titulo.setTextSize(10);
                }else if (vistaInventario.titulo.getText().length() > 22){
                    vistaInventario.titulo.setTextSize(12);
                }else{
                    vistaInventario.titulo.setTextSize(15);
                }
                break;
            case "extra":
                //Le asigno el tamaño a las vistas con base en el tipo de pantalla.
                if (vistaInventario.titulo.getText().length() > 29) {
                    vistaInventario.titulo.setTextSize(11);
                }else if (vistaInventario.titulo.getText().length() > 22){
                    vistaInventario.titulo.setTextSize(12);
                }else{
                    vistaInventario.titulo.setTextSize(14);
                }
                break;
        }

        return view;
    }

    /**
     * Redondear numero a cantidad de decimales deseada
     */
    private String redondearDecimales(double valorInicial, int numeroDecimales) {
        // Splits off the integer part, scales the fraction by 10^numeroDecimales, rounds it and
        // adds the integer part back; for example, 3.14159 with 2 gives 14.159 → 14 → 3.14.
        double parteEntera, resultado;
        resultado = valorInicial;
        parteEntera = Math.floor(resultado);
        resultado=(resultado-parteEntera)*Math.pow(10, numeroDecimales);
        resultado=Math.round(resultado);
        resultado=(resultado/Math.pow(10, numeroDecimales))+parteEntera;
        // "%.0f" prints no decimals whatever numeroDecimales is, so the 3.14 above comes out as
        // "3"; formatting follows the default locale.
        return String.format("%.0f", resultado);
    }

    /**
     * Row holder kept as the view tag so a recycled row gives back its TextViews without another
     * lookup.
     */
    static class VistaInventario {
        TextView titulo;
        TextView registrado;
        TextView noRegis;
    }
}
