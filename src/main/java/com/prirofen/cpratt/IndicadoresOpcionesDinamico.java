/*
 * Fills a checklist from the "Info" preferences with one unchecked BooleanoPOJO per description,
 * and a tap flips a row. Enviar calls armaDatos to build one line from attuid, idLista and each id
 * paired with S or N. An AsyncTask posts that line in the background and handles the reply on the
 * main thread.
 */
package com.prirofen.cpratt;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.prirofen.cpratt.Adapter.BooleanoAdapter;
import com.prirofen.cpratt.Conexion.Conexion;
import com.prirofen.cpratt.POJO.BooleanoPOJO;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Captura de SALUD: un interruptor por indicador de la lista que AdapterRecycler deja en "Info";
 * Enviar manda las respuestas al servidor y, si las acepta, guarda la fecha de hoy en "fechaSalud".
 */
public class IndicadoresOpcionesDinamico extends AppCompatActivity {

    /**
     * Read in onCreate and again in armaDatos, so the attuid and idLista that are sent are the
     * values stored when the button is pressed.
     */
    private SharedPreferences infoPto;
    /**
     * Shared by the adapter, the click listener and armaDatos. The position of a row in this list
     * is its index in idOpciones.
     */
    private ArrayList<BooleanoPOJO> opciones = new ArrayList<BooleanoPOJO>();
    private String[] idOpciones;
    private BooleanoAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_indicadores_opciones_dinamico);

        infoPto = getSharedPreferences("Info", Context.MODE_PRIVATE);
        ((TextView) findViewById(R.id.tituloLista)).setText(infoPto.getString("titulo", ""));

        // Paired with the descriptions only by position, so both strings must keep the same order.
        // String.split drops trailing empty pieces, so a stored "501_502_" gives exactly two ids.
        idOpciones = infoPto.getString("idOpciones", "").split("_");
        for (String descripcion : infoPto.getString("descripcion", "").split("_")) {
            // " :MM:" marks a description downloaded by the sync; only its text is shown.
            opciones.add(new BooleanoPOJO(descripcion.replace(" :MM:", ""), false));
        }

        ListView lista = findViewById(R.id.listaOpciones);
        adapter = new BooleanoAdapter(this, opciones);
        lista.setAdapter(adapter);
        lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Flips the flag inside the shared list, then redraws so the row shows its new
                // state.
                opciones.get(position).setVerificar(!opciones.get(position).isVerificar());
                adapter.notifyDataSetChanged();
            }
        });

        findViewById(R.id.btnEnviar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new EnviaRespuestas().execute(armaDatos());
            }
        });
    }

    // <attuid>,<idLista>,<INDIID>-<S|N>_<INDIID>-<S|N>...
    private String armaDatos() {
        // Example: attuid AC3107A, idLista 50, ids 501, 502 and 503 with only the third checked
        // gives "AC3107A,50,501-N_502-N_503-S".
        StringBuilder datos = new StringBuilder();
        datos.append(infoPto.getString("attuid", "")).append(",").append(infoPto.getString("idLista", "")).append(",");
        // Stops at the shorter of the two arrays, so an id without a description, or a description
        // without an id, is not sent.
        for (int i = 0; i < opciones.size() && i < idOpciones.length; i++) {
            if (i > 0) {
                datos.append("_");
            }
            datos.append(idOpciones[i]).append("-").append(opciones.get(i).isVerificar() ? "S" : "N");
        }
        return datos.toString();
    }

    private class EnviaRespuestas extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... datos) {
            // The "datos" kind is the one that ConexionTest sees arriving at cpr/acpr0070A.aspx.
            return new Conexion(getApplicationContext()).enviaDatos(datos[0], "datos");
        }

        @Override
        protected void onPostExecute(String respuesta) {
            // Only the exact reply "1" counts as accepted. "ERROR", "SIN_DATOS" or any other text
            // keeps the screen open so the user can send again.
            if (respuesta.equals("1")) {
                getSharedPreferences("Fecha", Context.MODE_PRIVATE).edit()
                        .putString("fechaSalud", new SimpleDateFormat("ddMMyyyy").format(new Date())).apply();
                Toast.makeText(IndicadoresOpcionesDinamico.this, "SALUD enviado", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(IndicadoresOpcionesDinamico.this, "No se pudo enviar, intente de nuevo", Toast.LENGTH_LONG).show();
            }
        }
    }
}
