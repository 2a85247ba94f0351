/*
 * Drives a drill-down report of cyclic inventory: each level shows registered and unregistered
 * totals plus a list of child entries. A download task fetches the data for a ptn value and level,
 * pushes that ptn onto a navigation stack and reads the stored rows back through the two DAOs. The
 * first level draws a grouped bar chart, and every deeper level draws a percentage speedometer.
 * Tapping a list row downloads the next level down. The back button removes the top level's stored
 * rows and redraws the level below, or restarts from the first level when only one level is left.
 */
package com.prirofen.cpratt.InventarioCiclico;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.prirofen.cpratt.Adapter.AdapterInventario;
import com.prirofen.cpratt.Conexion.Conexion;
import com.prirofen.cpratt.DAO.InventarioDAO.GraficaPrincipalDAO;
import com.prirofen.cpratt.DAO.InventarioDAO.GraficasDatosDAO;
import com.prirofen.cpratt.POJO.Inventario.GraficaPrincipalPOJO;
import com.prirofen.cpratt.POJO.Inventario.GraficasDatosPOJO;
import com.prirofen.cpratt.R;
import com.github.anastr.speedviewlib.Speedometer;
import com.github.anastr.speedviewlib.components.Indicators.Indicator;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class InventarioPrincipal extends AppCompatActivity {

    /**
     * Only one of these two containers is visible at a time; which one depends on the level that
     * was last loaded.
     */
    private LinearLayout conteneNorm, contenePdv;

    /**
     * Shown only on speedometer levels, because cargaBarras hides it on the first level.
     */
    private ImageView backButton;

    //barras
    private BarChart barras;
    /**
     * With two data sets, each group is 2 × (0.45 + 0.02) + 0.06 = 1.0 x units wide, so every
     * group fills exactly one unit of the x axis and lines up with granularity 1.
     */
    private float groupSpace = 0.06f;
    private float barSpace = 0.02f;
    private float barWidth = 0.45f;
    /**
     * These three lists run in parallel: index i in each is the same child, placed at x = i.
     */
    private ArrayList<String> titulosBarras= new ArrayList<String>();
    private  List<BarEntry> barraRegis = new ArrayList<>();
    private  List<BarEntry> barrasNoRegis = new ArrayList<>();

    private ListView listInvent;

    private TextView regis, noRegis, nivel, tituloList;

    private GraficasDatosDAO graficasDatosDAO = new GraficasDatosDAO();
    private GraficaPrincipalDAO graficaPrincipalDAO = new GraficaPrincipalDAO();

    private Conexion conexion;
    private CargaDatos cargaDatos;

    private GraficasDatosPOJO graficasDatosPOJO;
    private List<GraficasDatosPOJO> graficasDatosPOJOList;
    private GraficaPrincipalPOJO graficaPrincipalPOJO;
    private List<GraficaPrincipalPOJO> graficaPrincipalPOJOList;
    /**
     * Rows the list adapter displays. The list is cleared and refilled in place, so an adapter
     * built over it sees new rows after notifyDataSetChanged.
     */
    private ArrayList<GraficasDatosPOJO> graficasDatosPOJOArrayList =new ArrayList<GraficasDatosPOJO>();

    private AdapterInventario adapterInventario;

    private Speedometer speedometer;

    /**
     * Stack of the ptn values of the levels loaded so far. Its size picks the drawing: one entry
     * means bars, more than one means speedometer.
     */
    private ArrayList<String> ptnArrayList = new ArrayList<String>();

    /**
     * Set by the back button when the level being removed is a PDV level; cargaSpeed then makes a
     * new adapter and shows the normal container again.
     */
    private boolean cargaInicio = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inventario_principal);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.negro));
            window.setNavigationBarColor(this.getResources().getColor(R.color.negro));
        }
        // Wiping both stores first means that later lookups by ptn only find rows from this
        // screen's downloads.
        graficaPrincipalDAO.borrarTodo();
        graficasDatosDAO.borrarTodo();

        Bundle bundle = getIntent().getExtras();

        Toolbar toolbar = findViewById(R.id.toolInventario);
        setSupportActionBar(toolbar);
        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle("INVENTARIO CICLICO");
        toolbar.setTitleTextColor( getResources().getColor(R.color.blanco) );

        //inicia configuracion del velocimetro
        configuraSpeed();

        listInvent = findViewById(R.id.listaInvent);
        regis = findViewById(R.id.totRegis);
        noRegis = findViewById(R.id.totNoRegis);
        barras = findViewById(R.id.barrras);
        backButton = findViewById(R.id.idBack);
        tituloList = findViewById(R.id.titu1);
        conteneNorm = findViewById(R.id.relativeLayout);
        contenePdv = findViewById(R.id.pdvTitulos);

        listInvent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // PDV rows start no download, so a tap on them does nothing.
                if(!graficasDatosPOJOArrayList.get(position).getNivelpadre().equalsIgnoreCase("PDV")){
                    //valida el estado de carga datos
                    if(cargaDatos != null){
                        // Only one download runs at a time, so an unfinished task is cancelled
                        // before a new one starts.
                        if(cargaDatos.getStatus() == AsyncTask.Status.RUNNING){
                            cargaDatos.cancel(true);
                        }
                        cargaDatos = null;
                    }

                    // The row's ptn and parent level become the next download's query. Its
                    // doInBackground pushes that ptn, so the stack grows and the next level draws
                    // as a speedometer.
                    cargaDatos = new CargaDatos(InventarioPrincipal.this, graficasDatosPOJOArrayList.get(position).getPtn(),
                            graficasDatosPOJOArrayList.get(position).getNivelpadre());
                    cargaDatos.execute();
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //recupera ultimo
                graficaPrincipalPOJOList = graficaPrincipalDAO.obtienePtn(ptnArrayList.get(ptnArrayList.size() - 1));
                if(graficaPrincipalPOJOList.size() > 0){
                    Log.d("MensajePDV","Nivel "+graficaPrincipalPOJOList.get(0).getNivel());
                    // The flag is stored in a field and read again by cargaSpeed below.
                    if(graficaPrincipalPOJOList.get(0).getNivel().equalsIgnoreCase("PDV")) cargaInicio = true;
                    else cargaInicio = false;

                    graficaPrincipalDAO.borrarLista(graficaPrincipalPOJOList.get(0));
                    //elimina los datos asignados
                    graficasDatosPOJOList = graficasDatosDAO.obtienePtnDatos(ptnArrayList.get(ptnArrayList.size() - 1));
                    if(graficasDatosPOJOList.size() > 0){
                        for(GraficasDatosPOJO gf : graficasDatosPOJOList){
                            graficasDatosDAO.borrarLista(gf);
                        }
                    }
                }
                // Pop happens even when no stored row was found, so the stack always shrinks by
                // one per press.
                ptnArrayList.remove(ptnArrayList.size() - 1);
                // Two or more levels left: the new top is redrawn from the stored rows without
                // downloading.
                if(ptnArrayList.size() > 1){
                    //consulta grafica principal
                    graficaPrincipalPOJOList = graficaPrincipalDAO.obtienePtn(ptnArrayList.get(ptnArrayList.size() - 1));
                    Log.d("MensajePrincipal","PTN "+ptnArrayList.get(ptnArrayList.size() - 1)+" -- "+graficaPrincipalPOJOList.size());


                    if(graficaPrincipalPOJOList.size() > 0){
                        cargaSpeed(graficaPrincipalPOJOList.get(0), cargaInicio);
                    }

                }else {
                    //valida el estado de carga datos
                    if(cargaDatos != null){
                        if(cargaDatos.getStatus() == AsyncTask.Status.RUNNING){
                            cargaDatos.cancel(true);
                        }
                        cargaDatos = null;
                    }

                    // Back to the first level: stores and stack are emptied before the reload. The
                    // download's push then leaves exactly one entry, which makes it draw bars
                    // again.
                    graficaPrincipalDAO.borrarTodo();
                    graficasDatosDAO.borrarTodo();
                    ptnArrayList.clear();
                    cargaDatos = new CargaDatos(InventarioPrincipal.this, bundle.getString("ptn"), "nacional");
                    cargaDatos.execute();
                }
            }
        });
        //descarga datos de la web
        cargaDatos = new CargaDatos(this, bundle.getString("ptn"), "nacional");
        cargaDatos.execute();
    }

    private void configuraSpeed(){
        speedometer = findViewById(R.id.speedometer);
        speedometer.setIndicator(Indicator.Indicators.NormalIndicator);
        speedometer.setWithTremble(false);
        // Sweeping from 180 to 360 degrees draws the upper half of a circle.
        speedometer.setStartDegree(180);
        speedometer.setEndDegree(360);
        // The dial is red over its first 80 percent, yellow up to 90 and green above that.
        speedometer.setLowSpeedPercent(80);
        speedometer.setMediumSpeedPercent(90);
        speedometer.setLowSpeedColor(Color.RED);
        speedometer.setMediumSpeedColor(Color.YELLOW);
        speedometer.setHighSpeedColor(Color.GREEN);
        speedometer.setUnit("%");

    }

    /**
     * Draws the first level: one pair of bars per child (registered and unregistered), and a list
     * row for each child.
     */
    private void cargaBarras(GraficaPrincipalPOJO graficaPrincipalPOJO){
        graficasDatosPOJOArrayList.clear();
        titulosBarras.clear();
        barraRegis.clear();
        barrasNoRegis.clear();
        //recuper datos
        graficasDatosPOJOList = graficasDatosDAO.obtienePtnDatos(graficaPrincipalPOJO.getPtn());

        // With no child rows the chart keeps its previous data, but the titles, totals and
        // visibility below are still updated.
        if(graficasDatosPOJOList.size() > 0){
            for(int i = 0; i < graficasDatosPOJOList.size(); i++){
                titulosBarras.add(graficasDatosPOJOList.get(i).getNombre());
                // The counts arrive as strings; Integer.parseInt throws NumberFormatException on
                // any value that is not a plain integer.
                barraRegis.add(new BarEntry(i, Integer.parseInt(graficasDatosPOJOList.get(i).getRegistrado())));
                barrasNoRegis.add(new BarEntry(i, Integer.parseInt(graficasDatosPOJOList.get(i).getNoregistrado())));

                // Each list row carries the current level's ptn and level as its parent values,
                // alongside the child's own fields; the click listener reads these back.
                graficasDatosPOJO = new GraficasDatosPOJO(graficaPrincipalPOJO.getPtn(), graficaPrincipalPOJO.getNivel(),
                        graficasDatosPOJOList.get(i).getNombre(),
                        graficasDatosPOJOList.get(i).getPtn(), graficasDatosPOJOList.get(i).getPorcentaje(),
                        graficasDatosPOJOList.get(i).getRegistrado(),
                        graficasDatosPOJOList.get(i).getNoregistrado());

                graficasDatosPOJOArrayList.add(graficasDatosPOJO);
            }

            BarDataSet barDataSet1 = new BarDataSet(barraRegis, "Registrados");
            barDataSet1.setAxisDependency(YAxis.AxisDependency.LEFT);
            barDataSet1.setColor(getResources().getColor(R.color.azul));
            barDataSet1.setValueTextColor(getResources().getColor(R.color.azul));

            BarDataSet barDataSet2 = new BarDataSet(barrasNoRegis, "No Registrados");
            barDataSet2.setAxisDependency(YAxis.AxisDependency.LEFT);
            barDataSet2.setColor(getResources().getColor(R.color.gris));
            barDataSet2.setValueTextColor(getResources().getColor(R.color.gris));

            BarData barData = new BarData(barDataSet1, barDataSet2);
            barData.setBarWidth(barWidth);

            IndexAxisValueFormatter formatter = new IndexAxisValueFormatter(titulosBarras);

            Description description = new Description();
            description.setText("");
            barras.setDescription(description);
            XAxis xAxis = barras.getXAxis();
            xAxis.setDrawLabels(true);
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setDrawGridLines(true);
            xAxis.setCenterAxisLabels(true);
            // The axis spans 0 to 5, room for five groups of one unit each, or one unit per group
            // when there are more.
            xAxis.setAxisMinimum(0);
            xAxis.setAxisMaximum(Math.max(5, titulosBarras.size()));
            xAxis.setGranularity(1f);
            xAxis.setValueFormatter(formatter);
            barras.getAxisRight().setEnabled(false);


            barras.setData(barData);
            // groupBars starts the first group at x = 0 and places each later group one unit
            // further right, as the widths above add up to 1.0.
            barras.groupBars(0, groupSpace, barSpace);
            barras.invalidate();

            barras.setScaleEnabled(false);
            barras.setTouchEnabled(false);

        }

        setTitle(graficaPrincipalPOJO.getNivel());
        regis.setText(graficaPrincipalPOJO.getRegis());
        noRegis.setText(graficaPrincipalPOJO.getNoregis());
        tituloList.setText(graficaPrincipalPOJO.getNivel());
        // The first level hides the speedometer and the back button, so going back from here means
        // leaving the screen.
        speedometer.setVisibility(View.GONE);
        backButton.setVisibility(View.GONE);
        barras.setVisibility(View.VISIBLE);

        // adapterInventario must already exist here; the download task creates it before posting
        // this drawing.
        adapterInventario.notifyDataSetChanged();
    }

    /**
     * Draws a deeper level: the summary percentage on the speedometer and the children in the
     * list.
     */
    private void cargaSpeed(GraficaPrincipalPOJO graficaPrincipalPOJO, boolean cargaInicio){
        graficasDatosPOJOArrayList.clear();
        //recuperar datos
        graficasDatosPOJOList = graficasDatosDAO.obtienePtnDatos(graficaPrincipalPOJO.getPtn());
        if(graficasDatosPOJOList.size() > 0){

            for(int i = 0; i < graficasDatosPOJOList.size(); i++){
                graficasDatosPOJO = new GraficasDatosPOJO(graficaPrincipalPOJO.getPtn(), graficaPrincipalPOJO.getNivel(),
                        graficasDatosPOJOList.get(i).getNombre(), graficasDatosPOJOList.get(i).getPtn(),
                        graficasDatosPOJOList.get(i).getPorcentaje(), graficasDatosPOJOList.get(i).getRegistrado(),
                        graficasDatosPOJOList.get(i).getNoregistrado());

                graficasDatosPOJOArrayList.add(graficasDatosPOJO);
            }

            speedometer.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.VISIBLE);
            barras.setVisibility(View.GONE);

            // The percentage is parsed as a float, for example "87.5" moves the needle into the
            // yellow band between 80 and 90.
            speedometer.speedTo(Float.parseFloat(graficaPrincipalPOJO.getPorcentaje()));
        }
        setTitle(graficaPrincipalPOJO.getNivel());
        tituloList.setText(graficaPrincipalPOJO.getNivel());
        regis.setText(graficaPrincipalPOJO.getRegis());
        noRegis.setText(graficaPrincipalPOJO.getNoregis());

        // After going back from a PDV level, the list needs a new adapter and the normal
        // container, because the download's onPostExecute, which usually does both, does not run
        // here.
        if(cargaInicio){
            conteneNorm.setVisibility(View.VISIBLE);
            contenePdv.setVisibility(View.INVISIBLE);
            adapterInventario = new AdapterInventario(InventarioPrincipal.this, graficasDatosPOJOArrayList, true);
            listInvent.setAdapter(adapterInventario);
        }

        // When cargaInicio is false, this notifies the adapter that already exists, which holds
        // the same row list refilled above.
        adapterInventario.notifyDataSetChanged();
    }

    /**
     * Today's date as day/month/year in the device's default time zone, sent with every download.
     */
    private String getFecha()
    {
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        return dateFormat.format(new Date());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){

        // Back key: the status and navigation bars are set back to blue before the screen closes
        // with a slide-right animation.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = this.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(getResources().getColor(R.color.azul));
                window.setNavigationBarColor(this.getResources().getColor(R.color.azul));
            }

            finish();
            overridePendingTransition(R.anim.right_in, R.anim.right_out);

            return  true;
        }else if(keyCode == KeyEvent.KEYCODE_MENU){
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()){
            // The toolbar's up arrow behaves the same as the back key.
            case android.R.id.home:{

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Window window = this.getWindow();
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.setStatusBarColor(getResources().getColor(R.color.azul));
                    window.setNavigationBarColor(this.getResources().getColor(R.color.azul));
                }
                finish();
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Download task: a progress dialog on the UI thread, a network fetch and store read in the
     * background, and then the drawing. The ptn and level given to the constructor are the whole
     * query.
     */
    private class CargaDatos extends AsyncTask<String, Void, String>{

        private WeakReference<Activity> mActivity;
        private Activity activity;

        private ProgressDialog progressDialog;
        //variables para cargar datos
        private String ptn, niv;

        /**
         * The activity is held weakly, so a running task does not keep a finished screen in
         * memory; each phase checks that it is still there.
         */
        CargaDatos(Activity activity, String ptn, String niv){
            this.ptn = ptn;
            this.niv = niv;

            this.mActivity = new WeakReference<Activity>(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            activity = mActivity.get();
            if(activity != null){
                // Not cancelable, so the user cannot leave the dialog while a download runs.
                progressDialog = new ProgressDialog(activity);
                progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                progressDialog.setMessage("Descargando Datos...");
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }

        @Override
        protected String doInBackground(String... strings) {

            activity = mActivity.get();
            if(activity != null){
                // The connection is created once and kept in the outer field, so later tasks reuse
                // it.
                if(conexion == null)
                    conexion = new Conexion(activity);

                // "COR" is a fixed argument sent with every request, together with the ptn,
                // today's date and the level.
                String resultado = conexion.inventarioCiclico(ptn, getFecha(), "COR", niv);
                // Returns "RED" on a connection failure; the stack is not touched, so the screen
                // stays on the level it showed before.
                if(resultado.equalsIgnoreCase("FALLO_CONEXION")){
                    return "RED";
                }else {
                    // Pushed before the drawing is posted, so the size check in the Runnable
                    // counts this level: size 1 gives bars, more gives the speedometer.
                    ptnArrayList.add(ptn);
                    graficaPrincipalPOJOList = graficaPrincipalDAO.obtienePtn(ptn);
                    // If no summary row is stored for this ptn, nothing is drawn, but "OK" is
                    // still returned and the ptn stays on the stack.
                    if(graficaPrincipalPOJOList.size() > 0){
                        // The adapter exists before the drawing below can run and notify it.
                        adapterInventario = new AdapterInventario(activity, graficasDatosPOJOArrayList, true);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The Runnable reads the shared list field when it runs on the UI
                                // thread, not when it is posted.
                                if(ptnArrayList.size() > 1){
                                    cargaSpeed(graficaPrincipalPOJOList.get(0), false);
                                }else {
                                    cargaBarras(graficaPrincipalPOJOList.get(0));
                                }
                            }
                        });

                    }

                    return "OK";
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // Only this level switches to the PDV container; every other level shows the normal
            // one.
            if(niv.equalsIgnoreCase("COORDINADOR DE VENTAS REGIONAL")){
                conteneNorm.setVisibility(View.INVISIBLE);
                contenePdv.setVisibility(View.VISIBLE);
            }else {
                conteneNorm.setVisibility(View.VISIBLE);
                contenePdv.setVisibility(View.INVISIBLE);
            }

            // The adapter is attached only after a successful download; "RED" or null leaves the
            // list as it was.
            if("OK".equalsIgnoreCase(s))
                listInvent.setAdapter(adapterInventario);

            // no adapter exists yet when the first download fails
            if(adapterInventario != null)
                adapterInventario.notifyDataSetChanged();
            // The dialog shown in onPreExecute is closed on every result, whether success, failure
            // or null.
            progressDialog.dismiss();
        }
    }

}
