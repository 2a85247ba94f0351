/*
 * Shows a RecyclerView of app icons built from IconosBean items and acts on a tap on each icon
 * according to its idsolucion value. onCreateViewHolder inflates the iconos_apps layout into a
 * MyHolder, and onBindViewHolder sets the title, loads the icon image from the app's private files
 * directory and attaches a click listener. Most ids open another installed app with an ACTION_SEND
 * text intent that carries the item's usuario, or open that app's Play Store page when it is not
 * installed. SALUD writes its indicator record into the "Info" preferences before it opens
 * IndicadoresOpcionesDinamico, and the cyclic inventory ids open InventarioPrincipal. When salud
 * is true, the RETAIL icon only opens if "fechaSalud" in the "Fecha" preferences equals today's
 * getFecha value.
 */
package com.prirofen.cpratt.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.prirofen.cpratt.Bean.IconosBean;
import com.prirofen.cpratt.DAO.ListaIndicadoresDAO;
import com.prirofen.cpratt.IndicadoresOpcionesDinamico;
import com.prirofen.cpratt.InventarioCiclico.InventarioPrincipal;
import com.prirofen.cpratt.POJO.ListaIndicadoresPOJO;
import com.prirofen.cpratt.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AdapterRecycler extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list is kept by reference, not copied. getItemCount and every bind and click
     * read it, so the caller's later changes only appear once the adapter is notified.
     */
    private ArrayList<IconosBean> list;
    private Context context;
    /**
     * attuid is passed as an extra by the RETAIL and SERVICE&REPAIR launches and is also saved
     * into "Info" by the SALUD branch. nombre is sent only by RETAIL.
     */
    private String attuid;
    private String nombre;
    /**
     * These are the "Info" preferences and one editor that stays open for the adapter's whole
     * life. Only the SALUD branch writes through it.
     */
    private SharedPreferences infoPto;
    private SharedPreferences.Editor editorInfo;
    /**
     * The "Fecha" preferences are only read here, for the salud gate on RETAIL.
     */
    private SharedPreferences fechaShare;

    /**
     * When true, RETAIL requires the SALUD capture date to be today.
     */
    private boolean salud = false;

    public AdapterRecycler(Context context, ArrayList<IconosBean> iconos, String attuid, String nombre, boolean salud) {
        list = iconos;
        this.context = context;
        this.attuid = attuid;
        this.nombre = nombre;
        this.salud = salud;
        // The preferences are opened once here rather than on every click.
        infoPto = context.getSharedPreferences("Info", Context.MODE_PRIVATE);
        editorInfo = infoPto.edit();
        fechaShare = context.getSharedPreferences("Fecha", Context.MODE_PRIVATE);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself.
        return new MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.iconos_apps, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        MyHolder holder = (MyHolder) viewHolder;
        holder.titulo.setText(list.get(viewHolder.getAdapterPosition()).getTituloIcono());
        // The file path is the files directory, then "/", then nombreicono. decodeFile returns
        // null for a missing or unreadable file, and setImageBitmap(null) then leaves the image
        // empty instead of failing.
        Bitmap bitmap = BitmapFactory.decodeFile(context.getFilesDir() + "/" + list.get(viewHolder.getAdapterPosition()).getNombreicono());
        holder.foto.setImageBitmap(bitmap);

        // The listener goes on the image only, not the whole row, and a new one replaces the old
        // one on each bind.
        holder.foto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is looked up at click time through getAdapterPosition, so a click after
                // items have shifted reads the holder's current item. Ids are compared without
                // regard to case, and an id that matches no branch makes the tap do nothing.
                if (list.get(viewHolder.getAdapterPosition()).getIdsolucion().equalsIgnoreCase("RETAIL")) {
                    if (salud) {
                        // getFecha has no separators and changes at midnight, so a date stored on
                        // an earlier day, or no stored date, fails this check and shows the toast.
                        if (fechaShare.getString("fechaSalud", "").equalsIgnoreCase(getFecha())) {
                            // getLaunchIntentForPackage returns null when the package is not
                            // installed or has no launcher activity, and that null case selects
                            // the store fallback below.
                            Intent intent = context.getPackageManager().getLaunchIntentForPackage("actin.mx.com.retail");

                            if (intent != null) {
                                // The launcher intent keeps its component, so turning it into
                                // ACTION_SEND with text/plain still targets that app's launcher
                                // activity, with usuario as the shared text.
                                intent.setAction(Intent.ACTION_SEND);
                                intent.putExtra(Intent.EXTRA_TEXT, list.get(viewHolder.getAdapterPosition()).getUsuario());
                                Log.d("MensjeATTUID", "ATTUID " + attuid);
                                intent.putExtra("ATTUID", attuid);
                                intent.putExtra("nombreId", nombre);
                                intent.setType("text/plain");
                                context.startActivity(intent);
                            } else {
                                // This is the fallback store listing for the same package.
                                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + "actin.mx.com.retail")));
                            }
                        } else {
                            Toast.makeText(context, "Debe capturar SALUD primero", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // With salud false, the same launch runs without any date check.
                        Intent intent = context.getPackageManager().getLaunchIntentForPackage("actin.mx.com.retail");

                        if (intent != null) {
                            intent.setAction(Intent.ACTION_SEND);
                            intent.putExtra(Intent.EXTRA_TEXT, list.get(viewHolder.getAdapterPosition()).getUsuario());
                            Log.d("MensjeATTUID", "ATTUID " + attuid);
                            intent.putExtra("ATTUID", attuid);
                            intent.putExtra("nombreId", nombre);
                            intent.setType("text/plain");
                            context.startActivity(intent);
                        } else {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + "actin.mx.com.retail")));
                        }
                    }


                } else if (list.get(viewHolder.getAdapterPosition()).getIdsolucion().equalsIgnoreCase("TRADE")) {
                    // TRADE and the branches that follow send only usuario, except SERVICE&REPAIR,
                    // which also adds attuid.
                    Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.prirofen.attcheckv3");

                    if (intent != null) {
                        intent.setAction(Intent.ACTION_SEND);
                        intent.putExtra(Intent.EXTRA_TEXT, list.get(viewHolder.getAdapterPosition()).getUsuario());
                        intent.setType("text/plain");
                        context.startActivity(intent);
                    } else {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.prirofen.attcheckv3")));

                    }


                } else if (list.get(viewHolder.getAdapterPosition()).getIdsolucion().equalsIgnoreCase("MYCOACH")) {
                    //---- mi->COACH
                    Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.prirofen.cprmycoachmx");

                    if (intent != null) {
                        intent.setAction(Intent.ACTION_SEND);
                        intent.putExtra(Intent.EXTRA_TEXT, list.get(viewHolder.getAdapterPosition()).getUsuario());
                        intent.setType("text/plain");
                        context.startActivity(intent);
                    } else {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.prirofen.cprmycoachmx")));
                    }
                    //---- Fin mi->COACH


                } else if (list.get(viewHolder.getAdapterPosition()).getIdsolucion().equalsIgnoreCase("DIRECTIVOS")) {
                    //---- Directivos Retail
                    Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.prirofen.retaildirectivos");

                    if (intent != null) {
                        intent.setAction(Intent.ACTION_SEND);
                        intent.putExtra(Intent.EXTRA_TEXT, list.get(viewHolder.getAdapterPosition()).getUsuario());
                        intent.setType("text/plain");
                        context.startActivity(intent);
                    } else {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.prirofen.retaildirectivos")));
                    }
                    //---- Fin Directivos Retail


                } else if (list.get(viewHolder.getAdapterPosition()).getIdsolucion().equalsIgnoreCase("DASHTRADEMOBILE")) {
                    //---- Directivos Trade
                    Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.prirofen.tradedirectores");

                    if (intent != null) {
                        intent.setAction(Intent.ACTION_SEND);
                        intent.putExtra(Intent.EXTRA_TEXT, list.get(viewHolder.getAdapterPosition()).getUsuario());
                        intent.setType("text/plain");
                        context.startActivity(intent);
                    } else {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.prirofen.tradedirectores")));
                    }
                    //---- Fin Directivos Trade


                } else if (list.get(viewHolder.getAdapterPosition()).getIdsolucion().equalsIgnoreCase("ESTADISTICOMYCOAH") ||
                        list.get(viewHolder.getAdapterPosition()).getIdsolucion().equalsIgnoreCase("ESTADISTICOMYCOACH")) {
                    //---- Estadisticomycoach
                    Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.prirofen.mycoachdirectivos");

                    // Either of the two spellings tested above opens the same app.
                    if (intent != null) {
                        intent.setAction(Intent.ACTION_SEND);
                        intent.putExtra(Intent.EXTRA_TEXT, list.get(viewHolder.getAdapterPosition()).getUsuario());
                        intent.setType("text/plain");
                        context.startActivity(intent);
                    } else {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.prirofen.mycoachdirectivos")));
                    }
                    //---- Fin Estadisticomycoach
                } else if (list.get(viewHolder.getAdapterPosition()).getIdsolucion().equalsIgnoreCase("SERVICE&REPAIR")) {
                    //---- Service and repair
                    Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.prirofen.attsr");

                    if (intent != null) {
                        intent.setAction(Intent.ACTION_SEND);
                        intent.putExtra(Intent.EXTRA_TEXT, list.get(viewHolder.getAdapterPosition()).getUsuario());
                        intent.setType("text/plain");
                        intent.putExtra("ATTUID", attuid);
                        context.startActivity(intent);
                    } else {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.prirofen.attsr")));
                    }


                    //---- Fin Service and repair

                } else if (list.get(viewHolder.getAdapterPosition()).getIdsolucion().equalsIgnoreCase("ATC")
                        || list.get(viewHolder.getAdapterPosition()).getIdsolucion().equalsIgnoreCase(("ATC/TSC"))) {
                    //---- mi atc
                    Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.prirofen.atcatt");

                    if (intent != null) {
                        intent.setAction(Intent.ACTION_SEND);
                        intent.putExtra(Intent.EXTRA_TEXT, list.get(viewHolder.getAdapterPosition()).getUsuario());
                        intent.setType("text/plain");
                        context.startActivity(intent);
                    } else {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.prirofen.atcatt")));
                    }
                    //---- Fin mi atc
                } else if (list.get(viewHolder.getAdapterPosition()).getIdsolucion().equalsIgnoreCase("SALUD")) {
                    // The lookup is run on every tap, and only the first record it returns is
                    // used.
                    ListaIndicadoresDAO listaIndicadoresDAO = new ListaIndicadoresDAO();
                    List<ListaIndicadoresPOJO> listaIndicadoresPOJOS = listaIndicadoresDAO.obtieneId("50");//id 50 es para salud
                    Intent intent;
                    // When the lookup returns nothing, nothing is written and no screen opens.
                    if (listaIndicadoresPOJOS.size() > 0) {
                        // These keys describe the indicator for the next screen. idBoton is left
                        // empty and directo is false, and each value replaces whatever an earlier
                        // tap stored.
                        editorInfo.putString("idPto", "SALUD");
                        editorInfo.putString("tipo", listaIndicadoresPOJOS.get(0).getInditipo());
                        editorInfo.putString("opciones", listaIndicadoresPOJOS.get(0).getIndiopciones());
                        editorInfo.putString("descripcion", listaIndicadoresPOJOS.get(0).getIndidesc());
                        editorInfo.putString("idOpciones", listaIndicadoresPOJOS.get(0).getIndiid());
                        editorInfo.putString("idLista", String.valueOf(listaIndicadoresPOJOS.get(0).getIdlistaindicadores()));
                        editorInfo.putString("ciclo", listaIndicadoresPOJOS.get(0).getIndiciclo());
                        editorInfo.putString("obligatorio", listaIndicadoresPOJOS.get(0).getIndiobligarorio());
                        editorInfo.putString("idBoton", "");
                        editorInfo.putBoolean("directo", false);
                        editorInfo.putString("titulo", listaIndicadoresPOJOS.get(0).getDescripcion());
                        editorInfo.putString("attuid", attuid);
                        // apply updates the in-memory preferences at once and writes to disk
                        // later, so the activity started next already reads these values.
                        editorInfo.apply();
                        // No extras are sent, so the opened screen depends only on the "Info"
                        // values written above.
                        intent = new Intent(context, IndicadoresOpcionesDinamico.class);
                        context.startActivity(intent);
                    } else
                        Toast.makeText(context, "No se encuentra la lista a capturar", Toast.LENGTH_SHORT).show();
                } else if (list.get(viewHolder.getAdapterPosition()).getIdsolucion().equalsIgnoreCase("INVCICLICO") || list.get(viewHolder.getAdapterPosition()).getIdsolucion().equalsIgnoreCase("INVENTARIO CÍCLICO")) {
                    // The plain id and the accented name both open the inventory screen, with
                    // usuario passed under "ptn".
                    Intent intent = new Intent(context, InventarioPrincipal.class);
                    intent.putExtra("ptn", list.get(viewHolder.getAdapterPosition()).getUsuario());
                    context.startActivity(intent);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * The holder caches the icon image and the title so binds avoid repeated view lookups.
     */
    private class MyHolder extends RecyclerView.ViewHolder {

        private ImageView foto;
        private TextView titulo;

        MyHolder(View itemView) {
            super(itemView);
            foto = itemView.findViewById(R.id.fotoMult);
            titulo = itemView.findViewById(R.id.estadoSelec);
        }
    }

    /**
     * A new formatter is made on each call, using the default locale and time zone. It gives
     * two-digit day, two-digit month and four-digit year with no separators, so equal strings mean
     * the same calendar day.
     */
    private String getFecha() {
        DateFormat dateFormat = new SimpleDateFormat("ddMMyyyy");
        Date date = new Date();
        return dateFormat.format(date);
    }


}
