/*
 * Builds the main menu screen, locked to portrait. It shows the user's name and PTN from the
 * "UserData" preferences and loads icon records through IconosDAO. Records whose idsolucion is one
 * of seven excluded values are dropped; the rest are copied into IconosBean cards and shown by
 * AdapterRecycler in a two-column vertical grid. A scroll listener hides an arrow image once the
 * last item can be seen and shows it again when the user scrolls up, and the back key closes the
 * screen with a slide animation.
 */
package com.prirofen.cpratt;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prirofen.cpratt.Adapter.AdapterRecycler;
import com.prirofen.cpratt.Bean.IconosBean;
import com.prirofen.cpratt.DAO.IconosDAO;
import com.prirofen.cpratt.POJO.IconosPOJO;

import java.util.ArrayList;
import java.util.List;

public class Principal extends AppCompatActivity {
    /**
     * Preferences file holding the "Nombre" and "PTN" values shown at the top and passed on to the
     * adapter.
     */
    private static final String MyUSER = "UserData";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_principal2);

        SharedPreferences preferenciasUsuario = getSharedPreferences(MyUSER,
                Context.MODE_PRIVATE);
        // Set to true only if a record kept by the filter has idsolucion "SALUD"; the adapter
        // receives it as a flag.
        boolean salud = false;
        TextView nombre = findViewById(R.id.nom);
        TextView attUdid = findViewById(R.id.attUdid);
        final ImageView flecha = findViewById(R.id.flecha);

        // A missing key shows an empty string rather than failing.
        nombre.setText(preferenciasUsuario.getString("Nombre", ""));
        attUdid.setText(preferenciasUsuario.getString("PTN", ""));

        final ArrayList<IconosBean> icono = new ArrayList<IconosBean>();
        IconosDAO iconosDAO = new IconosDAO();
        List<IconosPOJO> iconosPOJOS = iconosDAO.obtieneTodo();

        Log.d("MensajeCount", "Count Principal " + iconosPOJOS.size());

        for (int i = 0; i < iconosPOJOS.size(); i++) {
            // A card is made on every pass but only added when the record passes the filter below.
            IconosBean tarjeta = new IconosBean();
            // The comparison ignores case, so "dashboard" is dropped as well; a null idsolucion
            // would throw here.
            if (!iconosPOJOS.get(i).getIdsolucion().equalsIgnoreCase("DASHBOARD")
                    && !iconosPOJOS.get(i).getIdsolucion().equalsIgnoreCase("COLORS")
                    && !iconosPOJOS.get(i).getIdsolucion().equalsIgnoreCase("CTRLDEMOS")
                    && !iconosPOJOS.get(i).getIdsolucion().equalsIgnoreCase("EMPRESARIAL")
                    && !iconosPOJOS.get(i).getIdsolucion().equalsIgnoreCase("UNIFORMES")
                    && !iconosPOJOS.get(i).getIdsolucion().equalsIgnoreCase("EXPANSION")
                    && !iconosPOJOS.get(i).getIdsolucion().equalsIgnoreCase("MATERIALES")) {
                tarjeta.setIdsolucion(iconosPOJOS.get(i).getIdsolucion());
                tarjeta.setUsuario(iconosPOJOS.get(i).getUsuario());
                tarjeta.setNombreicono(iconosPOJOS.get(i).getNombreicono());
                tarjeta.setTituloIcono(iconosPOJOS.get(i).getTituloicono());
                Log.d("MensajeCount", "Count Principal " + iconosPOJOS.get(i).getNombreicono());
                if (iconosPOJOS.get(i).getIdsolucion().equalsIgnoreCase("SALUD")) {
                    salud = true;
                }
                icono.add(tarjeta);
            }
        }

        // obtener el recyclerview
        final RecyclerView myList = findViewById(R.id.listaBotones);
        // crear un nuevo adaptador que reciba la lista generada
        AdapterRecycler arrayAdapter = new AdapterRecycler(this, icono, attUdid.getText().toString(), nombre.getText().toString(), salud);
        // especificar un adaptador a la vista
        myList.setAdapter(arrayAdapter);

        // Two columns; the item count and visible positions used by the scroll listener come from
        // this manager.
        final GridLayoutManager llm = new GridLayoutManager(this,2);
        llm.setOrientation(GridLayoutManager.VERTICAL);
        myList.setLayoutManager(llm);

        // detectar el evento scroll en la lista
        myList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Values are overwritten on each scroll callback and only used inside it.
            int pastVisiblesItems, visibleItemCount, totalItemCount;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A positive dy means the content moved as the user scrolled down.
                if(dy > 0) //check for scroll down
                {
                    visibleItemCount = llm.getChildCount();
                    totalItemCount = llm.getItemCount();
                    pastVisiblesItems = llm.findFirstVisibleItemPosition();

                    // The last item is on screen once the first visible position plus the number
                    // of children reaches the item count; for example, with 10 items, first
                    // visible 6 and 4 children, 6 + 4 = 10, so the arrow is hidden.
                    if ( (visibleItemCount + pastVisiblesItems) >= totalItemCount)
                    {
                        flecha.setVisibility(View.INVISIBLE);
                    }
                }else if (dy < 0){ //check for scroll up
                    visibleItemCount = llm.getChildCount();
                    totalItemCount = llm.getItemCount();
                    pastVisiblesItems = llm.findFirstVisibleItemPosition();

                    // When scrolling up, the arrow comes back whenever the sum does not exceed the
                    // total; for example, 5 + 4 = 9 ≤ 10.
                    if ( (visibleItemCount + pastVisiblesItems) <= totalItemCount) {
                        flecha.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here: finish and then the slide transition, and returning true
        // keeps super from handling it again.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition( R.anim.right_in, R.anim.right_out );
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
