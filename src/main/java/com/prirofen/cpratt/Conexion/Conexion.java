/*
 * Handles all server traffic for the app: it logs users in, fetches their menu icons and images,
 * synchronises indicator lists and inventory charts, and sends data and status back. Every address
 * goes through destino, so the optional "servidor" setting in MySettings sends all requests to
 * another host while keeping the path and query. Results go into SharedPreferences files, local
 * files under getFilesDir and the DAO tables. Each method reports success or failure with a fixed
 * string such as "ok", "bien", "FALLO_CONEXION" or "SIN_DATOS" rather than by throwing. The
 * network methods are synchronized, so calls on one instance run one at a time. The ptn and pin
 * fields are set by login, post or loginGlobal and later read by almacenado.
 */
package com.prirofen.cpratt.Conexion;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import com.prirofen.cpratt.DAO.IconosDAO;
import com.prirofen.cpratt.DAO.InventarioDAO.GraficaPrincipalDAO;
import com.prirofen.cpratt.DAO.InventarioDAO.GraficasDatosDAO;
import com.prirofen.cpratt.DAO.ListaIndicadoresDAO;
import com.prirofen.cpratt.POJO.IconosPOJO;
import com.prirofen.cpratt.POJO.Inventario.GraficaPrincipalPOJO;
import com.prirofen.cpratt.POJO.Inventario.GraficasDatosPOJO;
import com.prirofen.cpratt.POJO.ListaIndicadoresPOJO;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Clase que realiza la comunicación con el servidor
 */

public class Conexion {

    /**
     * Points to the "Almacenado" preferences; conectaSincro writes "listasTot", "idSugarL" and
     * "SINCRO" here.
     */
    private SharedPreferences sharedPrefer;
    /**
     * Created again on each apps call from settingsApp and used to write the "fecha" of the last
     * icon download.
     */
    private SharedPreferences.Editor editorSet;
    /**
     * Points to the "MySettings" preferences: destino reads "servidor", apps reads and writes
     * "fecha", and conectaSincro sets "Inicio" to false.
     */
    private SharedPreferences settingsApp;
    /**
     * Points to the "Info" preferences; apps writes "PTN" here through editorInfo.
     */
    private SharedPreferences infoPto;
    private SharedPreferences.Editor editorInfo;
    /**
     * Held for the object's lifetime to open preference files and to resolve getFilesDir for
     * images.
     */
    private Context context;
    /**
     * login fills these from the server reply, and post and loginGlobal overwrite ptn and pin;
     * only ptn and gpsDist start as "", the rest stay null until login succeeds.
     */
    private String pin,ver,st,dt,cia,gps,esc,ope,rastreo,mapmovil,ultvis,fecdia,
            codasis,etiqasis,flfindia,jornainic,jornafin,numcia,boton,gpsVali,ptn="",gpsDist="";
    /**
     * Scratch fields shared by apps and guardarImagen; guardarImagen replaces archivo and sets it
     * back to null, so apps never uses archivo after saving an image.
     */
    private File archivo;
    private FileOutputStream fos;
    //Dominio y programas para interactuar
    private final String DOMINIO = "http://www.backend.example/";
    private final String DOMINIOCPRATT = "https://www.portal.example/";
    private final String PROGRAMAATT = "acprsoluciones.aspx?";
    /**
     * Program paths end in '?', so callers append their comma-separated query values directly.
     */
    private final String PROGRAMA_USUARIO = "cpr/aCPR5010.aspx?";
    private final String PROGRAMA_INVENTARIOS = "cprx3/agrafnivelinv.aspx?";
    private final String PROGRAMA_EJECUTIVOS = "cprx3/agrafinventario.aspx?";
    private final String PROGRAMA_USUARIO_HORARIO = "cpr/acpr5110.aspx?";
    private final String PROGRAMA_BOTON = "cpr/abtn001.aspx?";
    /**
     * Used under both hosts: apps downloads icon images from it on the portal host, and
     * conectaSincro downloads description texts from it on the backend host.
     */
    private final String CARPETA_MULTIMEDIA = "IMAGES/ATT/";
    private final String PROGRAMA_STATUS = "cpr/aCPR0260.aspx?";
    private final String PROGRAMA_DATOS = "cpr/aCPR5082.aspx?";
    /**
     * Names of the preference files; MyUSER holds the user's name, ptn and pin.
     */
    private final String MyPREFERENCES = "Almacenado";
    private final String MyUSER = "UserData";
    private final String MySETTINGS = "MySettings";
    /**
     * Form login endpoint shared by post and loginGlobal.
     */
    private final String GLOBAL_LOGON = "https://login.idp.example/pkmslogin.form";

    /**
     * Con la clave "servidor" de MySettings (p. ej. http://127.0.0.1:8089/) la petición va a ese
     * servidor con la misma ruta (sin las barras de más al inicio) y consulta; sin ella la
     * dirección queda igual.
     */
    private String destino(String direccion){
        String servidor = settingsApp.getString("servidor", "");
        return servidor.isEmpty() ? direccion : servidor + direccion.replaceFirst("^https?://[^/]+/+", "");
    }

    public Conexion(Context contexto){
        this.context = contexto;
        // The three preference files are opened once here; the MyUSER file is opened each time it
        // is needed.
        sharedPrefer = contexto.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        settingsApp = contexto.getSharedPreferences(MySETTINGS, Context.MODE_PRIVATE);
        infoPto = context.getSharedPreferences("Info", Context.MODE_PRIVATE);
        // One editor is kept for the object's lifetime; apps writes through it each time it finds
        // the "SALUD" solution.
        editorInfo = infoPto.edit();
    }

    /**
     * Este método recibe los datos de login y realiza la primera conexión con el servidor,
     * lee su respuesta JSON y guarda los datos del usuario.
     *
     * @param datos Cadena con datos para la consulta: ptn
     * @return Regresa un string con PIN,NUMCIA,CIA,BOTON ó FALLO_CONEXION.
     */
    public synchronized String login(String datos){
        // Sends a plain GET with a 7.5 s connect timeout and a 12.5 s read timeout, then treats
        // the whole body as one JSON document.
        StringBuilder cadena = new StringBuilder();
        URL url;
        HttpURLConnection connection = null;
        BufferedReader br = null;
        try {
            url = new URL(destino(DOMINIO+PROGRAMA_USUARIO+datos));
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoOutput(false);
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(7500);
            connection.setReadTimeout(12500);
            connection.setRequestProperty("Accept-Charset", "UTF-8");
            connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
            //Carga los datos
            br = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            cadena.setLength(0); //Limpia el cadena
            cadena.trimToSize();
            String linea;
            // Lines are joined without separators, so any line break inside a JSON string value is
            // lost.
            while (true) {
                linea = br.readLine();
                if (linea == null) {
                    break;
                }
                cadena.append(linea); //Almacena los datos
            }
            // Only the first element of the "Login" array is read; a missing key, an empty array
            // or a body that is not JSON throws and ends in "FALLO_CONEXION".
            JSONObject jsonObject = new JSONObject(cadena.toString()).getJSONArray("Login").getJSONObject(0);
            //Guardamos todos los datos del login que se hizo
            this.ptn = datos;
            // optString gives "" for any absent key, so a missing field becomes an empty value
            // rather than an error.
            pin = jsonObject == null ? "" : jsonObject.optString("PIN");
            ver = jsonObject == null ? "" : jsonObject.optString("VER");
            st = jsonObject == null ? "" : jsonObject.optString("ST");
            dt = jsonObject == null ? "" : jsonObject.optString("DT");
            cia = jsonObject == null ? "" : jsonObject.optString("CIA");
            gps = jsonObject == null ? "" : jsonObject.optString("GPS");
            esc = jsonObject == null ? "" : jsonObject.optString("ESC");
            ope = jsonObject == null ? "" : jsonObject.optString("OPE");
            rastreo = jsonObject == null ? "" : jsonObject.optString("RASTREO");
            mapmovil = jsonObject == null ? "" : jsonObject.optString("MAPMOVIL");
            ultvis = jsonObject == null ? "" : jsonObject.optString("ULTVIS");
            fecdia = jsonObject == null ? "" : jsonObject.optString("FECDIA");
            codasis = jsonObject == null ? "" : jsonObject.optString("CODASIS");
            etiqasis = jsonObject == null ? "" : jsonObject.optString("ETIQASIS");
            flfindia = jsonObject == null ? "" : jsonObject.optString("FLFINDIA");
            jornainic = jsonObject == null ? "" : jsonObject.optString("JORNAINIC");
            jornafin = jsonObject == null ? "" : jsonObject.optString("JORNAFIN");
            numcia = jsonObject == null ? "" : jsonObject.optString("NUMCIA");
            boton = jsonObject == null ? "" : jsonObject.optString("BOTON");
            gpsVali = jsonObject == null ? "" : jsonObject.optString("GPSVALI");
            gpsDist = jsonObject == null ? "" : jsonObject.optString("GPSDIST");
            // The buffer is reused for the return value, which is PIN, NUMCIA, CIA and BOTON
            // joined by commas; for example "1234", "5", "A" and "1" give "1234,5,A,1".
            cadena.setLength(0);
            cadena.trimToSize();
            cadena.append(jsonObject == null ? "NA" : jsonObject.optString("PIN"));
            cadena.append(",");
            cadena.append(jsonObject == null ? "NA" : jsonObject.optString("NUMCIA"));
            cadena.append(",");
            cadena.append(jsonObject == null ? "NA" : jsonObject.optString("CIA"));
            cadena.append(",");
            cadena.append(jsonObject == null ? "0" : jsonObject.optString("BOTON"));
        } catch (Exception e) {
            // On any exception the login fields keep whatever values they held before, and the
            // caller gets "FALLO_CONEXION" instead of the comma list.
            cadena.setLength(0);
            cadena.trimToSize();
            return "FALLO_CONEXION";
        } finally {
            // The reader and the connection are released whether the method returned normally or
            // through the catch.
            try {
                if (br != null) {
                    br.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (connection != null) {
                    connection.disconnect();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return cadena.toString();
    }



    /**
     * Sends the credentials as a URL-encoded form to the login endpoint and returns "correcto"
     * when the reply body contains "expires", "no" when it does not, and "error" on any exception;
     * on success ptn and pin take the user and the password.
     */
    public synchronized String post(String usuario, String contrasena){
        try{
            String respuesta, result = "no";
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(destino(GLOBAL_LOGON));
            // The initial capacity of 1 only sizes the list at first; it grows to hold the four
            // form fields.
            List lista = new ArrayList(1);
            lista.add(new BasicNameValuePair("userid", usuario));
            lista.add(new BasicNameValuePair("username", usuario));
            lista.add(new BasicNameValuePair("password", contrasena));
            lista.add(new BasicNameValuePair("login-form-type","pwd"));

            // UrlEncodedFormEntity percent-encodes each value, unlike the hand-built body in
            // loginGlobal.
            httpPost.setEntity(new UrlEncodedFormEntity(lista));
            HttpResponse msgRespuesta = httpClient.execute(httpPost);
            respuesta = EntityUtils.toString(msgRespuesta.getEntity());
            Log.d("Mensaje", "Respuesta " + respuesta);
            if(respuesta.contains("expires")) {
                result = "correcto";
                ptn = usuario;
                pin = contrasena;
            }
            return result;
        }catch(Exception e){
            return "error";
        }
    }

    /**
     * Builds the login form by hand and posts it; the body is checked for either success marker,
     * giving "correcto", "no", or "SIN_DATOS" when there is no body or an exception occurs.
     */
    public synchronized String loginGlobal(String cuentaUsuario, String credencialSecreta){
        InputStream respuestaStream = null;
        String respuesta = "";
        // Uri.encode leaves ';' unencoded and escapes other reserved characters, so "a;b c" is
        // sent as "a;b%20c".
        String encodePassword = Uri.encode(credencialSecreta,";");
        // Only the password is encoded; the account value goes into userid and username exactly as
        // given.
        String formulario = "authmethod=on&userid=" +cuentaUsuario + "&username="+ cuentaUsuario + "&password=" + encodePassword+"&login-form-type=pwd";
        try{
            HttpClient httpclient = new DefaultHttpClient(new BasicHttpParams());
            HttpPost httpPost = new HttpPost(destino(GLOBAL_LOGON));

            StringEntity strEntity = new StringEntity(formulario);
            httpPost.setEntity(strEntity);
            // The header is set by hand because StringEntity alone would label the body as plain
            // text.
            httpPost.setHeader("Content-type","application/x-www-form-urlencoded");
            HttpResponse httpResponse = httpclient.execute(httpPost);
            HttpEntity entity = httpResponse.getEntity();
            respuestaStream = entity.getContent();
            if(respuestaStream != null){
                respuesta = convertInputStreamToString(respuestaStream);
                Log.d("MensajeResultado","Resultado " + respuesta);
                // Either marker counts as success; only then do ptn and pin take the submitted
                // account and password.
                if(respuesta.contains(".carrier.example") || respuesta.contains("Log On Successful")){
                    ptn = cuentaUsuario;
                    pin = credencialSecreta;
                    respuesta = "correcto";
                }else{
                    respuesta = "no";
                }
                respuestaStream.close();
            }else{
                respuesta = "SIN_DATOS";
            }
        }catch(Exception e){
            // Network and parsing failures give the same "SIN_DATOS" as an empty reply, so callers
            // cannot tell them apart.
            respuesta = "SIN_DATOS";
        }
        return respuesta;
    }

    //Método auxiliar que lee completa la respuesta del servidor
    private String convertInputStreamToString(InputStream inputStream)throws IOException{
        // Uses the platform default charset, joins lines with no separator and closes the stream
        // before returning.
        BufferedReader bufferedReader = new BufferedReader( new InputStreamReader(inputStream));
        String line = "";
        String result = "";
        while((line = bufferedReader.readLine()) != null){
            result += line;
        }
        inputStream.close();
        return result;
    }

    /**
     * Downloads a JSON document and returns DATA.BANDERAMOVIL, or "" when the request fails, the
     * JSON is invalid or DATA is missing.
     */
    public synchronized String globalBandera(){
        StringBuilder cadena = new StringBuilder();
        URL url;
        try{
            // Through destino the doubled slash is absorbed by the regex, so an override server
            // gets just "json.html" after its base.
            url = new URL(destino("http://www.backend.example//json.html"));
            try {
                BufferedReader in = new BufferedReader(
                        new InputStreamReader(url.openStream()));
                while (true) {
                    String inputLine;
                    if ((inputLine = in.readLine()) == null) {
                        break;
                    }
                    cadena.append(inputLine);
                }
                in.close();
                Log.d("MensajeGlobal", cadena.toString());
                // optJSONObject returns null when DATA is absent or is not an object, and that
                // case also returns "".
                JSONObject jsonObject = new JSONObject(cadena.toString()).optJSONObject("DATA");
                return jsonObject!= null ? jsonObject.optString("BANDERAMOVIL"):"";
            } catch (IOException e){
                // An I/O failure is only logged and falls through to the final empty return.
                e.printStackTrace();
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * Este método recibe el datos ptn y consulta al servidor las soluciones del usuario,
     * guarda los iconos en la base de datos y descarga sus imágenes.
     *
     * @param datos una cadena con datos para la consulta: ptn
     * @return Regresa ok, 0 si falla el primer registro ó FALLO_CONEXION.
     */
    public synchronized String apps(String datos){
        // Sends a GET for the user's solutions, replaces the stored icons and user name, and then
        // makes sure each icon image exists under getFilesDir.
        StringBuilder cadena = new StringBuilder();
        URL url;
        HttpURLConnection connection = null;
        BufferedReader br = null;
        IconosDAO iconos;
        // Editor for the MyUSER file; it is cleared only after the whole reply has been read, so a
        // failed request leaves earlier values in place.
        SharedPreferences.Editor ed = context.getSharedPreferences(MyUSER, Context.MODE_PRIVATE).edit();
        editorSet = settingsApp.edit();

        try {
            url = new URL(destino(DOMINIOCPRATT + PROGRAMAATT + datos));
            Log.d("MensajeUrl",url.toString());
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoOutput(false);
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(7500);
            connection.setReadTimeout(12500);
            connection.setRequestProperty("Accept-Charset", "UTF-8");
            connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
            //Carga los datos
            br = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            String linea;
            while ((linea = br.readLine()) != null) {
                cadena.append(linea); //Almacena los datos
            }

            // The icon table is emptied before the JSON is parsed, so a reply that turns out
            // invalid leaves no icons stored.
            iconos = new IconosDAO();

            iconos.borrarTodo();
            // clear() also removes the PTN and PIN that almacenado saved in this file.
            ed.clear().apply();

            JSONArray JArray;
            JSONObject JData;
            JData = new JSONObject(cadena.toString());
            JArray = JData.getJSONArray("SOLUCION");
            // Element 0 carries only the user's name; icons are read from index 1 onwards.
            ed.putString("Nombre", JArray.getJSONObject(0).optString("USUARIO_NOMBRE")); //Guarda en preferencias el nombre del usuario
            ed.apply();
            boolean diaNuevo = false;
            Log.d("MensajeTamaño","Tamaño " + JArray.length());
            //Si cambió el día se vuelven a descargar las imágenes
            if(!getFecha().equalsIgnoreCase(settingsApp.getString("fecha",""))){
                diaNuevo = true;
            }
            // Today's date is saved before the loop, so a second call on the same day keeps cached
            // images even if this call fails part way.
            editorSet.putString("fecha", getFecha());
            editorSet.apply();
            // The loop starts at 1 because index 0 is the user record.
            for (int i = 1; i < JArray.length(); i++) {
                try {
                    JSONObject JSONDatos = JArray.getJSONObject(i);
                    iconos.insertaDato(new IconosPOJO( //Crea registro y guarda en la BD
                            JSONDatos.optString("SOLUCION_ID"),
                            JSONDatos.optString("SOLUCION_USUARIO"),
                            JSONDatos.optString("SOLUCION_IMAGEN"),
                            JSONDatos.optString("SOLUCION_NOMBRE_BTN")));

                    // For the "SALUD" solution, parseDouble acts as a numeric test on
                    // SOLUCION_USUARIO; a non-numeric value throws and the sync is skipped.
                    if(JSONDatos.optString("SOLUCION_ID").equalsIgnoreCase("SALUD")){
                        try{
                            Double.parseDouble(JSONDatos.optString("SOLUCION_USUARIO"));
                            // Runs a full indicator sync with a fixed value and an empty image
                            // folder, ignores its result, and records the same value as "PTN" in
                            // the Info preferences.
                            conectaSincro("5960000001","");
                            editorInfo.putString("PTN","5960000001");
                            editorInfo.apply();
                        }catch(Exception ex){
                            ex.printStackTrace();
                        }
                    }

                    String fotoTempo = JSONDatos.optString("SOLUCION_IMAGEN");
                    // The file name comes from the server, so a name such as "../x.png" that
                    // resolves outside getFilesDir fails estaEnCarpeta and the icon's image is
                    // skipped.
                    archivo = new File(context.getFilesDir()+"/",JSONDatos.optString("SOLUCION_IMAGEN"));
                    if (!estaEnCarpeta(archivo)) {
                        archivo = null;
                        continue;
                    }
                    if (!archivo.exists()) {
                        Bitmap imagenRecibida = null;
                        try {
                            // decodeStream returns null for data it cannot decode, and then
                            // nothing is saved; the 1.5 s pause runs only when the download did
                            // not throw.
                            imagenRecibida = BitmapFactory.decodeStream(new URL(destino(DOMINIOCPRATT+CARPETA_MULTIMEDIA+fotoTempo)).openConnection().getInputStream());
                            Thread.sleep(1500);
                        } catch (Exception ex) {
                            Log.d("MensajeImagen","No descargo Imagen " + ex.toString());
                        }
                        if(imagenRecibida != null){
                            guardarImagen(imagenRecibida, JSONDatos.optString("SOLUCION_IMAGEN"));
                        }
                    }else{
                        // On a new day the cached file is deleted so the check below downloads it
                        // again; on the same day the existing file is kept.
                        if(diaNuevo){
                            archivo.delete();
                        }
                        if(!archivo.exists()){
                            Bitmap imagenRecibida = null;
                            try {
                                imagenRecibida = BitmapFactory.decodeStream(new URL(destino(DOMINIOCPRATT+CARPETA_MULTIMEDIA+fotoTempo)).openConnection().getInputStream());
                                Thread.sleep(1500);
                            } catch (Exception ex) {
                                Log.d("MensajeImagen","No descargo Imagen " + ex.toString());
                            }
                            if(imagenRecibida != null){
                                guardarImagen(imagenRecibida, JSONDatos.optString("SOLUCION_IMAGEN"));
                            }
                        }
                    }
                } catch (Exception e) {
                    // A failure on the first icon aborts the call with "0", and icons already
                    // inserted in that pass stay in the table; failures on later icons only skip
                    // that icon.
                    e.printStackTrace();
                    if (i == 1){
                        return "0";
                    }
                }
            }
        } catch (Exception e) {
            // Failures in the request, the parsing or the DAO calls outside the loop all return
            // "FALLO_CONEXION".
            e.printStackTrace();
            cadena.setLength(0);
            cadena.trimToSize();
            return "FALLO_CONEXION";
        } finally {
            try {
                if (br != null)
                    br.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (connection != null)
                    connection.disconnect();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // "ok" is returned even when some images could not be downloaded or saved.
        return "ok";
    }

    /**
     * Método que guarda el bitmap como PNG en la carpeta de archivos de la aplicación.
     *
     * @param imagen imagen a guardar
     * @param nombre nombre del archivo
     * @return siempre true
     */
    private boolean guardarImagen(Bitmap imagen, String nombre) {
        // Writes the bitmap to getFilesDir under the given name, replacing any existing file.
        archivo = new File(context.getFilesDir()+"/", nombre); //Crea el archivo de imagen
        Log.d("MensajeImagen", context.getFilesDir()+"/"+nombre);
        // Applies the same folder check as apps, so a name that resolves outside the folder writes
        // nothing but still returns true.
        if (!estaEnCarpeta(archivo)) {
            archivo = null;
            return true;
        }
        fos = null;
        try {
            fos = new FileOutputStream(archivo);
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            imagen.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception ex) {
            ex.printStackTrace();
        }finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // archivo is cleared after each save, and the result is true even when compression or
        // writing threw.
        archivo = null;
        return true;
    }

    //Comprueba que el archivo quede dentro de la carpeta de archivos de la aplicación
    private boolean estaEnCarpeta(File destino) {
        try {
            // Adding the separator stops a sibling folder from passing: a canonical path in
            // ".../files2/a.png" does not start with ".../files/". Canonical paths resolve ".."
            // and symbolic links before the comparison.
            String base = context.getFilesDir().getCanonicalPath() + File.separator;
            return destino.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            // If either path cannot be resolved, the file is treated as outside the folder.
            return false;
        }
    }

    /**
     * Método que almacena el ptn y el pin del usuario
     *
     * @param ptn cadena con datos para la consulta: ptn
     */
    public void almacenado(String ptn){
        // Saves the ptn argument together with the pin field, which holds the value from the last
        // successful login, post or loginGlobal on this instance; a later apps call clears both.
        SharedPreferences.Editor ed = context.getSharedPreferences(MyUSER, Context.MODE_PRIVATE).edit();
        ed.putString("PTN", ptn);
        ed.putString("PIN", pin);
        ed.apply();
   }

    private String getFecha(){
        // Uses the device's default time zone; the same dd/MM/yyyy string is compared in apps and
        // stored as "SINCRO".
        SimpleDateFormat formatoFecha = new SimpleDateFormat("dd/MM/yyyy");
        Date date = new Date();
        return formatoFecha.format(date);
    }

    /**
     * Este método recibe los datos y el tipo de envío para crear la url que se consultará en el servidor,
     * y retorna la respuesta obtenida.
     *
     * @param datos Cadena con datos para la consulta
     * @param carpeta "datos" para enviar datos, cualquier otro valor para enviar el estatus
     * @return Regresa la respuesta del servidor ó SIN_DATOS.
     */
    public synchronized String enviaDatos(String datos, String carpeta){
        // Sends a GET to one of two backend programs and returns the raw reply body, or
        // "SIN_DATOS" on any failure.
        StringBuilder respuesta = new StringBuilder();
        HttpURLConnection urlConnection = null;
        BufferedReader bufferedReader = null;
        String valor = "";
        String cadenaFinal = "";
        try {
            URL url;
            // "datos" (any case) selects acpr0070A with the query as given; any other value
            // selects acpr0020 with ",0,I" added, so "a,b" becomes "cpr/acpr0020.aspx?a,b,0,I".
            if(carpeta.equalsIgnoreCase("datos")){
                valor = "cpr/acpr0070A.aspx?"+datos;
            }else{
                valor = "cpr/acpr0020.aspx?"+datos+",0,I";
            }
            Log.d("Mensaje",DOMINIO + valor);
            url = new URL(destino(DOMINIO + valor));
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setDoOutput(false);
            urlConnection.setRequestMethod("GET");
            urlConnection.setConnectTimeout(7500);
            urlConnection.setReadTimeout(12500);
            urlConnection.setRequestProperty("Accept-Charset", "UTF-8");
            urlConnection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
            bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), "UTF-8"));
            String linea;
            // The lines are joined without separators and returned unchanged, so the caller has to
            // interpret the server's text.
            while ((linea = bufferedReader.readLine()) != null) {
                respuesta.append(linea);
            }
            cadenaFinal=respuesta.toString();
            urlConnection.disconnect();
            Log.d("Mensaje","CARGA Y DESCONECTA");
        }catch(MalformedURLException e){
            // Every failure makes the method return "SIN_DATOS"; the text put into respuesta here
            // is not returned.
            e.printStackTrace();
            respuesta.delete(0, respuesta.capacity());
            respuesta.append("FALLO_CONEXION1");
            cadenaFinal = "SIN_DATOS";
        }catch(IOException e1){
            e1.printStackTrace();
            respuesta.delete(0, respuesta.capacity());
            respuesta.append("FALLO_CONEXION2");
            cadenaFinal = "SIN_DATOS";
        }catch(Exception ex){
            ex.printStackTrace();
            respuesta.delete(0, respuesta.capacity());
            respuesta.append("FALLO_CONEXION3");
            cadenaFinal = "SIN_DATOS";
        }finally {
            // The connection is disconnected here only when a reader was opened; the normal path
            // has already disconnected it above.
            if(bufferedReader != null){
                try{
                    bufferedReader.close();
                }catch(IOException e){
                    e.printStackTrace();
                }
                if(urlConnection != null){
                    urlConnection.disconnect();
                }
            }
        }
        return cadenaFinal;
    }

    /**
     * Método que envía al servidor los datos recibidos mediante POST.
     * @param puntoVenta Datos a enviar en el cuerpo de la petición.
     * @return Se regresa 1 si el servidor respondió 1, en otro caso SIN_DATOS.
     */
    public synchronized String envioPOST(String puntoVenta){
        // Posts the given string as the raw request body and returns "1" only when the whole reply
        // is "1" (any case), otherwise "SIN_DATOS".
        String cadena = "";
        InputStream respuestaStream = null;
        try{
            Log.d("Mensaje","ENTRA CONEXION ENVIO IMAGEN");
            //Se crean los parametros para la conexion con el servidor para determinar el tiempo de salida y la conexión
            BasicHttpParams params = new BasicHttpParams();
            // Allows 15 s to connect and 20 s without data on the socket before the request fails
            // into "SIN_DATOS".
            HttpConnectionParams.setConnectionTimeout(params, 15000);
            Log.d("Mensaje","Tiempo salir de conexion");
            HttpConnectionParams.setSoTimeout(params, 20000);
            Log.d("Mensaje", "Limite de conexion");
            HttpClient httpclient = new DefaultHttpClient(params);
            Log.d("Mensaje", "Insertando URL");

            // The port in this address is dropped when destino sends the request to an override
            // server.
            HttpPost httpPost = new HttpPost(destino("http://www.backend.example:8080/ServletFotoMultiple/GImgGen3Mult2"));
            Log.d("Mensaje","Conecto");
            //Con esta línea se determinan los datos a enviar a la conexión
            StringEntity entidad = new StringEntity(puntoVenta);
            httpPost.setEntity(entidad);
            HttpResponse response = httpclient.execute(httpPost);
            HttpEntity entity = response.getEntity();

            respuestaStream = entity.getContent(); //Se guarda la respuesta obtenida

            if(respuestaStream != null){
                //Se convierte la respuesta que regrese del servidor en caracteres para reconocer la respuesta
                cadena = convertInputStreamToString(respuestaStream);
                respuestaStream.close();
                Log.d("Mensaje","INPUT STREAM DIFERENTE DE VACIO " + cadena);
                // A reply such as "1\n" still matches, because the line reader drops line breaks;
                // "OK" or "10" do not.
                if(!cadena.equalsIgnoreCase("1")){
                    cadena = "SIN_DATOS";
                }
            }else{
                cadena = "SIN_DATOS";
                Log.d("Mensaje","INPUT STREAM VACIO");
            }
        }catch(Exception ex){
            cadena = "SIN_DATOS";
        }
        return cadena;
    }

    /**
     * Método que permite la conexión con el servidor para poder recibir los datos de sincronización, se reciben todos los datos necesarios
     * para poder realizar la validación de los indicadores de la lista.
     *
     * @param datos cadena con datos para la consulta: ptn
     * @param ptnImagen carpeta del servidor con las descripciones de los indicadores :MM:
     * @return Regresa bien ó FALLO_CONEXION.
     */
    public synchronized String conectaSincro(String datos, String ptnImagen){
        // Downloads the indicator lists for datos, replaces every ListaIndicadoresPOJO row with
        // them and records the sync date; it returns "bien", or "FALLO_CONEXION" on failure.
        StringBuilder cadena = new StringBuilder();
        URL url;
        ListaIndicadoresDAO listasSUGAR;
        int idNListas = 0;
        JSONArray JValidaArray;
        HttpURLConnection connection = null;
        BufferedReader br = null;
        SharedPreferences.Editor ed = sharedPrefer.edit();
        SharedPreferences.Editor editor = settingsApp.edit();
        // "Inicio" is set to false before the request and stays false even when the sync fails.
        editor.putBoolean("Inicio", false);
        editor.apply();
        try {
            url = new URL(destino(DOMINIO + PROGRAMA_DATOS + datos));
            Log.d("MensajeUrl",url.toString());
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoOutput(false);
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(7500);
            connection.setReadTimeout(12500);
            connection.setRequestProperty("Accept-Charset", "UTF-8");
            connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
            br = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            String linea;
            cadena.setLength(0); //Limpia el cadena
            cadena.trimToSize();
            while ((linea = br.readLine()) != null) {
                cadena.append(linea); //Almacena los datos
            }
            try {
                JSONObject JData;//Creamos un dato de tipo JSONObject
                JSONArray JArray;//Creamos un array JSON
                JData = new JSONObject(cadena.toString());
                // Only the first element of "ENVIO" is used; all lists sit under its "LISTAIND"
                // key.
                JArray = JData.getJSONArray("ENVIO"); //Obtenemos el array ENVIO
                JSONObject JSONDatos = JArray.getJSONObject(0); //Obteniendo datos
                //Se borran las listas guardadas
                listasSUGAR = new ListaIndicadoresDAO();
                // The stored lists are deleted before LISTAIND is read, so a reply without it
                // leaves the table empty.
                listasSUGAR.borrarTodo();
                // Clearing the table's row in SQLite's autoincrement counter makes new ids start
                // again at 1; if this fails it is only logged.
                String topListas = "DELETE FROM SQLITE_SEQUENCE WHERE NAME = 'LISTA_INDICADORES_POJO'";
                try{
                    ListaIndicadoresPOJO.executeQuery(topListas);
                }catch(Exception ex){
                    Log.d("MensajeError","Error al borrar el consecutivo 2 " + ex.toString());
                }
                try {
                    JArray = JSONDatos.getJSONArray("LISTAIND");//Obtenemos el array de listas
                    String indiceIds = "", listaDescripcion = "",tipoInd = "", nivelInd = "",indiOpc = "",indiMandato = ""; //Listas de INDICADORES
                    //Guardamos la cantidad de listas que hay dentro de LISTAIND
                    ed.putInt("listasTot",JArray.length());
                    // idNListas gives each list its position in the reply, from 0, separate from
                    // the id the database assigns.
                    idNListas = 0; //Contador de listas de preguntas
                    StringBuilder textoDescripcion = new StringBuilder();
                    for (int i = 0; i <= JArray.length() - 1; i++) {
                        //Objeto de Array en el que estamos
                        JSONObject JSONDatosListas = JArray.getJSONObject(i);
                        //LISTAID llega como cadena, se convierte a entero; si falla queda en 0
                        int idExtra = 0;
                        try {
                            // A LISTAID that is missing or not an integer, such as "A1", leaves
                            // idExtra at 0 instead of failing the list.
                            idExtra = Integer.parseInt(JSONDatosListas.getString("LISTAID"));
                        } catch (Exception ex) {
                        }
                        // A missing LISTADESC or LISTAMAND throws to the catch below, which ends
                        // the whole sync with "FALLO_CONEXION".
                        String tituloLista = JSONDatosListas.getString("LISTADESC");
                        String cadenaMandatoriolista = JSONDatosListas.getString("LISTAMAND");
                        try {
                            //Obtenemos el array de indicadores
                            JValidaArray = JSONDatosListas.getJSONArray("LISTAINDIC");
                            //Obtenemos todos los elementos dentro del array de la etiqueta LISTAINDIC
                            for(int j = 0; j <= JValidaArray.length() -1; j ++){
                                JSONObject JSONDatosCompletoLIND = JValidaArray.getJSONObject(j);
                                // Each indicator field is added to its own string with a trailing
                                // "_", so two indicators with INDIID 7 and 9 give "7_9_", and
                                // position n is the same indicator in every string.
                                indiceIds += JSONDatosCompletoLIND.getString("INDIID")+"_"; //Sacamos los indices para los indicadores
                                String descripcionIndicador = JSONDatosCompletoLIND.getString("INDIDESC"); //Descripcion del indicador
                                // A description containing ":MM:" names a text file to download
                                // from the ptnImagen folder instead of holding the text itself.
                                if(descripcionIndicador.contains(":MM:")){
                                    //La descripción se descarga como texto del servidor
                                    try {
                                        // The file name is the description with ":MM:", spaces and
                                        // colons removed, so ":MM: nota.txt" requests
                                        // ".../IMAGES/ATT/<ptnImagen>/nota.txt".
                                        URL urlDescripcion = new URL(destino(DOMINIO+CARPETA_MULTIMEDIA+ptnImagen+"/"+JSONDatosCompletoLIND.getString("INDIDESC").replace(":MM:","").replace(" ","").replace(":","")));
                                        try {
                                            String lineaDescripcion;
                                            BufferedReader r = new BufferedReader(new InputStreamReader(urlDescripcion.openStream()));
                                            while ((lineaDescripcion = r.readLine()) != null)
                                                textoDescripcion.append(lineaDescripcion);
                                            // The downloaded text is stored followed by " :MM:" so
                                            // it can still be recognised as fetched content.
                                            listaDescripcion += textoDescripcion+" :MM:";
                                            r.close();
                                            Log.d("MensajeDescri",textoDescripcion.toString());
                                            // The shared buffer is emptied after each download so
                                            // the next indicator starts with no text.
                                            textoDescripcion.setLength(0);
                                            textoDescripcion.trimToSize();
                                        } catch (IOException e) {
                                            // If the download fails, nothing is added for this
                                            // description, but the "_" below is still appended so
                                            // later positions stay aligned.
                                            e.printStackTrace();
                                            textoDescripcion.setLength(0);
                                        }
                                    } catch (Exception ex) {
                                        Log.d("MensajeImagen","No descargo Imagen " + ex.toString());
                                    }
                                }else {
                                    listaDescripcion += JSONDatosCompletoLIND.getString("INDIDESC"); //Sacamos la descripción de cada indicador
                                }
                                // Closes this indicator's description field whichever branch
                                // produced it.
                                listaDescripcion += "_";
                                tipoInd += JSONDatosCompletoLIND.getString("INDITIPO")+"_";//Obtenemos el tipo de indicadores
                                nivelInd += JSONDatosCompletoLIND.getString("INDICICLO")+"_"; //Obtenemos el tipo de Nivel
                                indiOpc += JSONDatosCompletoLIND.getString("INDIOPCIONES")+"_"; //Obtenemos el INDIOPCIONES
                                // Any INDMANDAT other than "S" in any case, including "" or "X",
                                // is stored as "N_".
                                indiMandato += (JSONDatosCompletoLIND.getString("INDMANDAT").equalsIgnoreCase("S")) ? JSONDatosCompletoLIND.getString("INDMANDAT")+"_" : "N_"; //Obtenemos el INDMANDAT
                            }
                        } catch (Exception ex) {
                            //Si falla la lectura de los indicadores se cierra cada lista con un separador
                            indiceIds += "_";
                            listaDescripcion += "_";
                            tipoInd += "_";
                            nivelInd += "_";
                            indiOpc += "_";
                            indiMandato += "_";
                        }
                        //Aqui se guardan los datos en su lista correspondiente
                        ListaIndicadoresPOJO listaSugar = new ListaIndicadoresPOJO(idNListas,idExtra,tituloLista,indiceIds,listaDescripcion,tipoInd,nivelInd,indiOpc,indiMandato,cadenaMandatoriolista);
                        // insertaDato returns the new row id; "idSugarL" ends up holding the id of
                        // the last list inserted.
                        int idListS = listasSUGAR.insertaDato(listaSugar).intValue();
                        ed.putInt("idSugarL", idListS);
                        ed.apply();
                        idNListas++;
                        // The strings are cleared so each record holds only its own list's
                        // indicators.
                        indiceIds = "";
                        listaDescripcion = "";
                        tipoInd = "";
                        nivelInd = "";
                        indiOpc = "";
                        indiMandato = "";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure while reading LISTAIND ends the sync; lists inserted before the
                    // failure stay in the table.
                    return "FALLO_CONEXION";
                }
                // "SINCRO" is updated only after every list has been stored.
                ed.putString("SINCRO", getFecha());
                ed.apply();
            } catch (Exception e) {
                Log.d("MensajeDatos","Error Listas " + e.getMessage());
                return "FALLO_CONEXION";
            }
        } catch (IOException e) {
            // Network and stream errors land here; JSON problems are caught by the inner handlers.
            e.printStackTrace();
            cadena.setLength(0);
            cadena.trimToSize();
            return "FALLO_CONEXION";
        }finally {
            try {
                if (br != null)
                    br.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (connection != null)
                connection.disconnect();
        }
        // "bien" is the only success value this method returns.
        return "bien";
    }

    /**
     * Método que permite la conexión con el servidor para recibir el inventario cíclico y guardarlo en la base de datos.
     * Estos datos son leidos y divididos con arrays convertidos de JSON.
     *
     * @param ptn cadena con datos de la consulta: ptn
     * @param pv segundo dato de la consulta
     * @param per tercer dato de la consulta
     * @param cargo cargo del usuario actual
     * @return Regresa OK ó FALLO_CONEXION.
     */
    public synchronized String inventarioCiclico(String ptn,String pv,String per,String cargo){
        // Downloads one chart summary and its rows for ptn, pv and per and adds them to the two
        // chart tables; it returns "OK", or "FALLO_CONEXION" on any failure.
        StringBuilder cadena = new StringBuilder();
        URL url;
        HttpURLConnection connection = null;
        BufferedReader br = null;
        try {
            // An exact match, ignoring case, on this cargo selects the executives program and the
            // per-point field names; any other cargo uses the inventory levels program.
            if(cargo.equalsIgnoreCase("COORDINADOR DE VENTAS REGIONAL")){
                // The query is "596," followed by the three values, so ptn "P", pv "V" and per "3"
                // give "...?596,P,V,3".
                url = new URL(destino(DOMINIO + PROGRAMA_EJECUTIVOS + "596" + "," + ptn + "," + pv + "," + per));
            }else {
                url = new URL(destino(DOMINIO + PROGRAMA_INVENTARIOS + "596" + "," + ptn + "," + pv + "," + per));
            }
            Log.d("MensajeInventario",url.toString());
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoOutput(false);
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(7500);
            connection.setReadTimeout(12500);
            connection.setRequestProperty("Accept-Charset", "UTF-8");
            connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
            br = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            String linea;
            cadena.setLength(0);
            cadena.trimToSize();
            while ((linea = br.readLine()) != null) {
                cadena.append(linea);
            }
            // Only the first element of "GRAFICA" is read; DATOS holds its rows.
            JSONObject jsonObject = new JSONObject(cadena.toString()).getJSONArray("GRAFICA").getJSONObject(0);

            // Rows are only added here; nothing in this method deletes earlier chart data.
            GraficaPrincipalDAO graficaPrincipal = new GraficaPrincipalDAO();
            GraficasDatosDAO datos = new GraficasDatosDAO();
            GraficaPrincipalPOJO graficaRegistro;
            GraficasDatosPOJO registro;
            // For coordinators the totals come from PVTOTAL and PVSINAPERTURA and the level is
            // fixed to "PDV"; otherwise they come from TOTPUNTOS, PDVOPERANDO and NIVEL.
            if(cargo.equalsIgnoreCase("COORDINADOR DE VENTAS REGIONAL")){
                graficaRegistro = new GraficaPrincipalPOJO(ptn, jsonObject.optString("PORCENTAJE"),jsonObject.optString("TITULOGRAFICA"),
                        jsonObject.optString("PVTOTAL"), jsonObject.optString("PVSINAPERTURA"),"PDV",jsonObject.optString("REGISTRADO"),jsonObject.optString("NOREGISTRADO"));
            }else {
                graficaRegistro = new GraficaPrincipalPOJO(ptn, jsonObject.optString("PORCENTAJE"),jsonObject.optString("TITULOGRAFICA"),
                        jsonObject.optString("TOTPUNTOS"), jsonObject.optString("PDVOPERANDO"),jsonObject.optString("NIVEL"),jsonObject.optString("REGISTRADO"),jsonObject.optString("NOREGISTRADO"));
            }
            graficaPrincipal.insertaDato(graficaRegistro);
            // One GraficasDatosPOJO is inserted per DATOS element; an empty array stores the
            // summary alone.
            for(int x = 0; x < jsonObject.getJSONArray("DATOS").length(); x ++){
                if(cargo.equalsIgnoreCase("COORDINADOR DE VENTAS REGIONAL")){
                    // For coordinators each row takes NOMBREPV, Coordinador, PORCENTAJE, CODIGOPV
                    // and NOREGISTRADO.
                    registro = new GraficasDatosPOJO(ptn, "PDV",
                            jsonObject.getJSONArray("DATOS").getJSONObject(x).optString("NOMBREPV"),
                            jsonObject.getJSONArray("DATOS").getJSONObject(x).optString("Coordinador"),
                            jsonObject.getJSONArray("DATOS").getJSONObject(x).optString("PORCENTAJE"),
                            jsonObject.getJSONArray("DATOS").getJSONObject(x).optString("CODIGOPV"),
                            jsonObject.getJSONArray("DATOS").getJSONObject(x).optString("NOREGISTRADO"));
                }else {
                    // For other roles each row takes the summary's NIVEL, then NOMBRE, PTN,
                    // PORCENTAJE, REGISTRADO and NOREGISTRADO.
                    registro = new GraficasDatosPOJO(ptn, jsonObject.optString("NIVEL"),
                            jsonObject.getJSONArray("DATOS").getJSONObject(x).optString("NOMBRE"),
                            jsonObject.getJSONArray("DATOS").getJSONObject(x).optString("PTN"),
                            jsonObject.getJSONArray("DATOS").getJSONObject(x).optString("PORCENTAJE"),
                            jsonObject.getJSONArray("DATOS").getJSONObject(x).optString("REGISTRADO"),
                            jsonObject.getJSONArray("DATOS").getJSONObject(x).optString("NOREGISTRADO"));
                }
                datos.insertaDato(registro);
            }
        } catch (Exception e) {
            // Rows inserted before a failure remain in the tables even though the caller gets
            // "FALLO_CONEXION".
            cadena.setLength(0);
            cadena.trimToSize();
            return "FALLO_CONEXION";
        } finally {
            try {
                if (br != null)
                    br.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (connection != null)
                    connection.disconnect();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // "OK" is returned once the summary and all rows have been inserted.
        return "OK";
    }
}
