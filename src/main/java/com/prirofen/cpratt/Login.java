/*
 * Runs a portrait splash screen that turns into a login form, checks the entered PTN and PIN, and
 * opens Principal on success. After a three-second delay the header image shrinks and slides, the
 * background drawable cross-fades, and the logo and login form fade in. The field that still needs
 * input then gets focus. Both the Enter button and the PIN keyboard action start ValidarLogin, an
 * AsyncTask whose background step asks Conexion to authenticate, load and store app data, then
 * saves a screen-size bucket to the MySettings preferences. The result string it returns decides,
 * in onPostExecute, whether Principal opens, an error or alert dialog appears, or offline entry is
 * offered. The dialog helpers share the dialog and widget fields, so those fields always hold the
 * latest dialog shown.
 */
package com.prirofen.cpratt;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.TransitionDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.prirofen.cpratt.Conexion.Conexion;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Login extends AppCompatActivity implements View.OnClickListener {

    /**
     * Milliseconds the splash layout stays on screen before the login animation starts; passed to
     * Handler.postDelayed.
     */
    private static final long SPLASH_SCREEN_DELAY = 3000;

    private Conexion con;
    /**
     * Credentials last saved in UserData, loaded by ponerAlmacenado; both stay empty when no PTN
     * is stored. onPostExecute compares the typed values with them to decide whether offline entry
     * is allowed.
     */
    private String pin = "", ptn = "";
    private EditText ptnText, pinText;
    /**
     * Reused by every shake and fade. In onCreate it is reassigned before the listener is
     * attached, so the listener belongs to the login form's fade.
     */
    private Animation animacion;
    private SharedPreferences sharedPreferences;
    private SharedPreferences preferencesPantalla;
    /**
     * Editor over MySettings, created once in onCreate and written and applied by tamañoPantalla.
     */
    private SharedPreferences.Editor editor;
    private static final String MyUSER = "UserData";
    private static final String MySETTINGS = "MySettings";

    /**
     * Holds whichever custom dialog was shown last; each mostrarDialogo method replaces it, and
     * their button listeners dismiss whatever this field refers to when clicked.
     */
    private Dialog dialog;
    private Button dialogoAceptar;
    private TextView textoDialogo, tituloDialogo;
    private ImageView imagenDialogo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Locks the screen to portrait so the pixel-based translations computed later keep their
        // meaning.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_login_splash);

        final ImageView logo = findViewById(R.id.logo);
        final ImageView actin = findViewById(R.id.actin);
        final RelativeLayout fondo = findViewById(R.id.rl);
        ptnText = findViewById(R.id.ptn);
        pinText = findViewById(R.id.pin);
        TextView version = findViewById(R.id.vers);
        final LinearLayout fondoLogin = findViewById(R.id.login);
        Button entrar = findViewById(R.id.btnEntrar);

        sharedPreferences = getSharedPreferences(MyUSER, MODE_PRIVATE);

        // Pushes the header image down by the status bar height, or by 0 when the platform
        // dimension is missing.
        actin.setPadding(0, tamañoStatus(), 0, 0);

        preferencesPantalla = getSharedPreferences(MySETTINGS, Context.MODE_PRIVATE);

        editor = preferencesPantalla.edit();

        // The "Info" preferences are emptied every time this activity is created, so no values
        // from an earlier session remain there.
        SharedPreferences info = getSharedPreferences("Info", Context.MODE_PRIVATE);
        info.edit().clear().apply();

        // Lifts the version label 150 pixels when an on-screen navigation bar is reported, so the
        // bar does not cover it.
        if(hasSoftNavigationBar()) {
            version.setPadding(0, 0, 0, 150);
        }

        // Built with the application context; ValidarLogin uses this instance from its background
        // thread.
        con = new Conexion(getApplicationContext());

        // Must run after ptnText is bound, because it writes the stored PTN into that field.
        ponerAlmacenado();
        String versionName = "";
        // If the package lookup fails, versionName stays empty and the label shows only the
        // "Versión: " prefix.
        try {
            versionName = String.valueOf(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        version.setText("Versión: " + versionName);

        // Captured once here and read later by the delayed animation. Both offsets scale with
        // heightPixels: a 2000-pixel-tall display moves the image 860 px down with a navigation
        // bar or 960 px without, and 360 px right either way.
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        entrar.setOnClickListener(Login.this);

        // Mirrors onClick except for the empty-PTN check. With the PIN empty, only a PTN beginning
        // with "AC3107", or equal to "AC3107g" ignoring case, is submitted; any other PTN shakes
        // the PIN field and keeps focus there.
        pinText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (isSoftKeyboardFinishedAction(actionId, event)) {
                    if (pinText.length() == 0) {
                        if (ptnText.getText().toString().startsWith("AC3107") || ptnText.getText().toString().equalsIgnoreCase("AC3107g")) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(pinText.getWindowToken(), 0);
                            new ValidarLogin(ptnText.getText().toString(), pinText.getText().toString()).execute();
                        } else {
                            animacion = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
                            pinText.startAnimation(animacion);
                            pinText.requestFocus();
                        }
                    } else {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(pinText.getWindowToken(), 0);
                        new ValidarLogin(ptnText.getText().toString(), pinText.getText().toString()).execute();
                    }
                    // Returning true consumes Done, Go and Send so the keyboard applies no default
                    // handling of its own; other actions return false and pass through.
                    return true;
                }
                return false;
            }
        });

        // Fires once after SPLASH_SCREEN_DELAY; the nested runnable keeps all view animation on
        // the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The header image ends at 60% of its size on both axes.
                        PropertyValuesHolder pvhEscalaX = PropertyValuesHolder.ofFloat("scaleX",0.6f);
                        PropertyValuesHolder pvhEscalaY = PropertyValuesHolder.ofFloat("scaleY",0.6f);
                        PropertyValuesHolder pvhTraslacionY ;
                        PropertyValuesHolder pvhTraslacionX;
                        if (hasSoftNavigationBar()){
                            pvhTraslacionY = PropertyValuesHolder.ofFloat("translationY",displayMetrics.heightPixels * 0.43f);
                            pvhTraslacionX = PropertyValuesHolder.ofFloat("translationX",displayMetrics.heightPixels * 0.18f);
                        } else{
                            pvhTraslacionY = PropertyValuesHolder.ofFloat("translationY",displayMetrics.heightPixels * 0.48f); //movimiento eje y
                            pvhTraslacionX = PropertyValuesHolder.ofFloat("translationX",displayMetrics.heightPixels * 0.18f);
                        }

                        // Scale and both translations run together in one 1500 ms animator, the
                        // same length as the background transition and matching its timing.
                        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(actin,pvhEscalaX,pvhEscalaY,pvhTraslacionY,pvhTraslacionX);
                        animator.setDuration(1500);
                        animator.start();

                        ((TransitionDrawable) fondo.getBackground()).startTransition(1500);

                        animacion = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.aparicion);
                        logo.startAnimation(animacion);

                        // The second load creates a separate instance for the login form, so the
                        // end listener below fires when the form's fade finishes.
                        animacion = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.aparicion);
                        fondoLogin.startAnimation(animacion);

                        animacion.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // Once the fade ends both views are made visible, and a synthetic
                                // down/up tap at (0,0) focuses the PTN field when it is empty, or
                                // the PIN field otherwise, as a real tap would.
                                logo.setVisibility(View.VISIBLE);
                                fondoLogin.setVisibility(View.VISIBLE);
                                if(ptnText.getText().toString().equals("")){
                                    ptnText.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                                            SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
                                    ptnText.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                                            SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
                                }else {
                                    pinText.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                                            SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
                                    pinText.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                                            SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
                                }
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                    }
                });

            }
        }, SPLASH_SCREEN_DELAY);

    }

    /**
     * Sorts the display's pixel size into a bucket name saved under "Pantalla" in MySettings.
     * Branches are tested in order and the first match wins. For example, 1080x2160 gives
     * "grandex", 720x1280 gives "grande", and 1440x2560 fails the earlier ranges and gives
     * "extra". A size in a gap, such as width 995, falls to "default". Called from ValidarLogin's
     * background thread, and apply() writes asynchronously.
     */
    private void tamañoPantalla() {
        Point size = new Point();
        this.getWindow().getWindowManager().getDefaultDisplay().getSize(size);
        int width = size.x;
        int height = size.y;
        Log.d("Mensaje","Tamaño "+height+" x "+width);

        if (width >= 1000 && height >= 1180 && width <= 1390 && height <= 2300) {
            Log.d("Mensaje","Tamaño grandex");
            editor.putString("Pantalla","grandex");
        }
        else if (width >= 710 && width <= 990 && height >= 1100 && height <= 1500) {
            Log.d("Mensaje","Tamaño grande");
            editor.putString("Pantalla","grande");
        }
        else if (width <= 350 && height <= 500) {
            Log.d("Mensaje","Tamaño chico");
            editor.putString("Pantalla","chico");
        }
        else if(width >= 370 && width <= 500 && height >= 550 && height <= 860)  {
            Log.d("Mensaje","Tamaño standar");
            editor.putString("Pantalla","standar");
        }
        else if (width >= 1400 && height >= 2350) {
            Log.d("Mensaje","Tamaño extra grande");
            editor.putString("Pantalla","extra");
        }
        else if (width >= 530 && width <=700 && height >= 880 && height <= 1100) {
            Log.d("Mensaje","Tamaño moto e");
            editor.putString("Pantalla","moto");
        }
        else {
            editor.putString("Pantalla","default");
        }
        editor.apply();
    }

    /**
     * Looks up the platform's "status_bar_height" dimension by name and returns it in pixels, or 0
     * when the identifier is not found.
     */
    public int tamañoStatus() {
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");

        if (resourceId > 0) {
            return getResources().getDimensionPixelSize(resourceId);
        }

        return 0;
    }

    /**
     * True on builds whose fingerprint starts with "generic", or when the platform's
     * config_showNavigationBar resource exists and is true; false when that resource is missing.
     */
    public boolean hasSoftNavigationBar() {
        Resources resources = getBaseContext().getResources();

        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        return Build.FINGERPRINT.startsWith("generic")
                || (id > 0 && resources.getBoolean(id));
    }

    /**
     * The keyboard is hidden before any check. An empty PTN shakes the PTN field. An empty PIN is
     * accepted only for PTNs beginning with "AC3107" or equal to "AC3107g" ignoring case, and
     * otherwise shakes the PIN field. When both fields are filled, the request is sent.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnEntrar) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(pinText.getWindowToken(), 0);
            if (ptnText.getText().toString().equals("")) {
                animacion = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
                ptnText.startAnimation(animacion);
            } else if (pinText.getText().toString().equals("")) {
                if (ptnText.getText().toString().startsWith("AC3107") || ptnText.getText().toString().equalsIgnoreCase("AC3107g")) {
                    new ValidarLogin(ptnText.getText().toString(), pinText.getText().toString()).execute();
                } else {
                    animacion = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
                    pinText.startAnimation(animacion);
                }
            } else {
                new ValidarLogin(ptnText.getText().toString(), pinText.getText().toString()).execute();
            }
        }
    }

    /**
     * Runs only when a non-empty PTN is stored. It fills the PTN field and caches both stored
     * values in the fields, but leaves the PIN field blank for the user to type.
     */
    public void ponerAlmacenado() {
        if (!sharedPreferences.getString("PTN", "").equals("")) {
            ptnText.setText(sharedPreferences.getString("PTN", ""));
            pin = sharedPreferences.getString("PIN", "");
            ptn = sharedPreferences.getString("PTN", "");
        }
    }

    /**
     * Accepts Done, Go or Send. The event is null when it comes from a soft keyboard; for a
     * hardware key only ACTION_DOWN counts, so the matching key-up does not submit a second time.
     */
    public boolean isSoftKeyboardFinishedAction(int actionId, KeyEvent event) {
        boolean accion = false;
        if ((actionId == EditorInfo.IME_ACTION_DONE ||
                actionId == EditorInfo.IME_ACTION_GO ||
                actionId == EditorInfo.IME_ACTION_SEND)
                && (event == null || event.getAction() == KeyEvent.ACTION_DOWN)) {
            accion = true;
        }
        return accion;
    }

    /**
     * Its ptn field shadows the activity's, so inside this class a bare ptn is the typed value and
     * Login.this.ptn is the stored one.
     */
    private class ValidarLogin extends AsyncTask<String, Integer, String> {
        private ProgressDialog dialog;
        private String ptn, pinObte, numIconos;

        ValidarLogin(String ptn, String pinObte) {
            this.ptn = ptn;
            this.pinObte = pinObte;
        }

        @Override
        protected void onPreExecute() {
            // Not cancelable, so the user cannot interact with the form until onPostExecute
            // dismisses it.
            dialog = new ProgressDialog(Login.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setMessage("Validando Usuario y Contraseña");
            dialog.show();
        }

        /**
         * Returns a code that onPostExecute switches on. The prefix path returns "ok". The global
         * path returns the server reply, which includes "no" or "FALLO_CONEXION". The local path
         * returns "FALLO_CONEXION", "contraseña" or "si". Any code other than no, contraseña, cia
         * and FALLO_CONEXION opens Principal.
         */
        @Override
        protected String doInBackground(String... params) {
            // Los PTN que empiezan con AC3107 entran sin validarse contra el servidor
            if (ptn.startsWith("AC3107") || ptn.startsWith("ac3107")) {
                // Switches the progress message to "Cargando listas" before the data-loading calls
                // begin.
                publishProgress();
                con.apps(ptn);
                con.almacenado(ptn);
                tamañoPantalla();
                return "ok";
            } else {
                // When the global flag reads "ON" in any letter case, the server decides the
                // login; otherwise the PIN is checked locally.
                if (con.globalBandera().equalsIgnoreCase("ON")) {
                    String respuesta = con.loginGlobal(ptn, pinObte);
                    // loginGlobal da SIN_DATOS cuando el servicio de acceso no responde
                    if (respuesta.equals("SIN_DATOS")) {
                        respuesta = "FALLO_CONEXION";
                    }
                    // Any reply other than "no" or a connection failure, including "cia", loads
                    // and stores the app data before the reply is returned.
                    if ((!respuesta.equals("no")) && (!respuesta.equals("FALLO_CONEXION"))) {
                        publishProgress();
                        con.apps(ptn);
                        con.almacenado(ptn);
                        tamañoPantalla();
                    }
                    return respuesta;
                } else {
                    // Sin el servicio de acceso, el PIN se valida con el que da login (PIN,NUMCIA,CIA,BOTON)
                    String datosLogin = con.login(ptn);
                    if (datosLogin.equals("FALLO_CONEXION")) {
                        return "FALLO_CONEXION";
                    } else if (!datosLogin.split(",")[0].equals(pinObte)) {
                        return "contraseña";
                    }
                    // A "0" from apps is reported as a connection failure, so the offline-entry
                    // rules in onPostExecute apply.
                    if(con.apps(ptn).equalsIgnoreCase("0")){
                        return "FALLO_CONEXION";
                    }else{
                        con.almacenado(ptn);
                        tamañoPantalla();
                        return "si";
                    }

                }
            }
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            // Posts changeMessage so the progress text changes on the UI thread.
            runOnUiThread(changeMessage);
        }

        private Runnable changeMessage = new Runnable() {
            @Override
            public void run() {
                dialog.setMessage("Cargando listas");
            }
        };

        @Override
        protected void onPostExecute(String result) {
            // The progress dialog is closed before any result dialog or navigation.
            dialog.dismiss();
            Log.d("MensajRespuesta", "Respuesta " + result);
            switch (result) {
                case "no":
                    mostrarDialogoError("Incorrecto", "Acceso Incorrecto");
                    break;
                case "contraseña":
                    mostrarDialogoError("Alerta", "PIN Incorrecto");
                    pinText.setText("");
                    break;
                case "cia":
                    mostrarDialogoAlerta("PTN no autorizado", "Este ATTUID ".concat(ptn).concat(" no puede usar esta aplicación"));
                    break;
                case "FALLO_CONEXION":
                    // Offline entry needs the typed PTN to equal the stored one and the typed PIN
                    // to equal the stored PIN. A matching PTN with a wrong PIN clears the PIN
                    // field; an unknown PTN gets a plain connection alert.
                    if (Login.this.ptn.equals(ptn)) {
                        if (pinObte.equals(pin)) {
                            mostrarDialogoOffline("Alerta", "No hay conexion al servidor,la aplicacion trabajara sin red",numIconos);
                        } else {
                            mostrarDialogoError("Alerta", "PIN Incorrecto");
                            pinText.setText("");
                        }
                    }else{
                        mostrarDialogoAlerta("Error de conexion","FALLO DE CONEXION");
                    }
                    break;
                // Covers "ok", "si" and any other server reply. It opens Principal with a slide
                // transition and finishes this activity so Back does not return to the login.
                default:
                    Intent intent = new Intent(Login.this, Principal.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    finish();
                    break;
            }
        }
    }

    /**
     * Shows a non-cancelable error dialog that only its button closes. On accept, a message
     * without "PTN" refocuses the PIN field with a synthetic tap, shakes it and forces the
     * keyboard open; otherwise the PTN field shakes. Both callers here pass messages without
     * "PTN", so they take the PIN branch.
     */
    private void mostrarDialogoError(String titulo, final String mensaje){
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialogo_error);
        dialog.setCancelable(false);

        tituloDialogo = dialog.findViewById(R.id.txtTituloMal);
        tituloDialogo.setText(titulo);

        textoDialogo = dialog.findViewById(R.id.textoError);
        textoDialogo.setText(mensaje);

        imagenDialogo = dialog.findViewById(R.id.imageErro);
        imagenDialogo.setImageResource(R.drawable.alertac);

        dialogoAceptar = dialog.findViewById(R.id.aceptarError);
        dialogoAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (!mensaje.contains("PTN")) {
                    pinText.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                            SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
                    pinText.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                            SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
                    animacion = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
                    pinText.startAnimation(animacion);

                    InputMethodManager inputMethodManager =
                            (InputMethodManager) getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                } else {
                    animacion = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
                    ptnText.startAnimation(animacion);
                }
            }
        });

        dialog.show();
    }

    /**
     * Same layout pattern as the error dialog, but with the alert layout and icon; its button only
     * dismisses.
     */
    private void mostrarDialogoAlerta(String titulo, final String mensaje){
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialogo_alerta);
        dialog.setCancelable(false);

        tituloDialogo = dialog.findViewById(R.id.txtTituloAlert);
        tituloDialogo.setText(titulo);

        textoDialogo = dialog.findViewById(R.id.textoAlerta);
        textoDialogo.setText(mensaje);

        imagenDialogo = dialog.findViewById(R.id.imageAlert);
        imagenDialogo.setImageResource(R.drawable.alertaa);

        dialogoAceptar = dialog.findViewById(R.id.aceptarAlerta);
        dialogoAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Reuses the alert layout with 14-unit text. Accepting starts Principal with the "iconos"
     * extra and the slide transition, then dismisses and finishes, so the user continues without a
     * server check.
     */
    private void mostrarDialogoOffline(String titulo, final String mensaje, final String numIconos){
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialogo_alerta);
        dialog.setCancelable(false);

        tituloDialogo = dialog.findViewById(R.id.txtTituloAlert);
        tituloDialogo.setText(titulo);

        textoDialogo = dialog.findViewById(R.id.textoAlerta);
        textoDialogo.setText(mensaje);
        textoDialogo.setTextSize(14);

        imagenDialogo = dialog.findViewById(R.id.imageAlert);
        imagenDialogo.setImageResource(R.drawable.alertaa);

        dialogoAceptar = dialog.findViewById(R.id.aceptarAlerta);
        dialogoAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Login.this, Principal.class);
                intent.putExtra("iconos",numIconos);
                startActivity(intent);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
                dialog.dismiss();
                finish();
            }
        });

        dialog.show();
    }

    /**
     * Shows the success layout. Its button starts Principal with the "iconos" extra, without the
     * custom transition, and then finishes this activity.
     */
    private void mostrarDialogoCorrecto(String titulo, String mensaje, String fecha, final String numIconos){
        dialog = new Dialog(Login.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialogo_correcto);
        dialog.setCancelable(false);

        tituloDialogo = dialog.findViewById(R.id.txtTituloBien);
        tituloDialogo.setText(titulo);

        textoDialogo = dialog.findViewById(R.id.textoBien);
        textoDialogo.setText(mensaje);

        imagenDialogo = dialog.findViewById(R.id.imagenBueno);
        imagenDialogo.setImageResource(R.drawable.alertab);

        dialogoAceptar = dialog.findViewById(R.id.btnAceptBien);
        dialogoAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent princiapl = new Intent(Login.this, Principal.class);
                princiapl.putExtra("iconos", numIconos);
                startActivity(princiapl);
                dialog.dismiss();
                finish();
            }
        });

        dialog.show();
    }

    /**
     * Formats the current time as two-digit day, two-digit month and four-digit year separated by
     * slashes, using the device's default locale and time zone.
     */
    private String getFecha() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        Date date = new Date();
        return sdf.format(date);
    }
}
