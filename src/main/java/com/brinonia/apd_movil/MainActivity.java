/*
 * Validates a user's login against a configurable web server and then opens the options menu.
 * onCreate opens a local SQLite connection. aceptar reads the server address through
 * ConsultarConfiguracionCXServidorWeb, which saves default settings when none are stored. It then
 * posts the credentials through ProbarConexonSW and branches on the returned status array. The
 * fields cxDB, idTitular and the toast are shared state between these methods. The connection is
 * closed before any screen change, and leaving the screen ends the process.
 */
package com.brinonia.apd_movil;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.brinonia.apd_logicaDAO.BeanConfiSerWeb;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class MainActivity extends Activity {
	private EditText etUsuario;
	private EditText etClave;
	
	/**
	 * Shared SQLite connection; it is opened in onCreate or lazily in aceptar and closed by
	 * CerraConexionBD before this activity finishes.
	 */
	SQLiteDatabase cxDB;

	String login=null;
	String pwd=null;
	String loginOK="";
	String pwdOK = "";
	String usuario=null;
	String mensaje ="";
	String clave=null;
	/**
	 * Stays "0" unless a successful ProbarConexonSW call overwrites it with the id sent by the
	 * server; it is forwarded to MenuOpciones.
	 */
	String idTitular="0";

	/**
	 * Set to -1 at the start of each configuration query and to the stored row's first column when
	 * a row is found.
	 */
	int rowid=0;
	int codigoRespuestaWeb =0;
	Cursor rs;
	BeanConfiSerWeb configSerWebd;
	private String sprotocolo;
	private String sIpServidor;
	private String sPuerto;
	private String sAppWebNombre;
	private String sVrnombrePagInicio;
	Toast toastMsgGral;   
	    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {

			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_ppal);
			// A permit-all thread policy lets the synchronous HTTP post in ProbarConexonSW run on
			// the UI thread from the button handler, which the default policy rejects.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);

			etUsuario=(EditText)findViewById(R.id.Loggin);
			etClave=(EditText)findViewById(R.id.Password);
			etUsuario.setText("");
			etUsuario.requestFocus();
			
			// CrearConexionBD returns null on SQLException, so cxDB may still be null afterwards;
			// aceptar repeats this check before using it.
			if (cxDB==null)
			{
				cxDB=this.CrearConexionBD();
			}

		} catch (Exception e) {
			toastMsgGral = Toast.makeText(getApplicationContext(), "Error en Validar Usuario: "+e.toString(), Toast.LENGTH_LONG);
			toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
			toastMsgGral.show();
		}

		
	}
	
	/**
	 * Click handler for the accept button: it checks the input, resolves the server address, tests
	 * the credentials and either navigates or reports why the login failed.
	 */
	public void aceptar(View view){
		try {

			if (cxDB==null)
			{
				cxDB=this.CrearConexionBD();
			}

			usuario = etUsuario.getText().toString().trim();
			clave  = etClave.getText().toString().trim();
			
			// Both fields are trimmed first, so input made only of spaces counts as missing.
			if (usuario.length()>0 && clave.length()>0) {
				login=null;
				pwd=null;
				// Consultar Parámetros para Establer conexión con el servidor web.
				String[] obtieneParametrosCX= this.ConsultarConfiguracionCXServidorWeb();
					// Status "1" alone is not enough: an empty address also leads to the parameter
					// warning, as happens when the configuration cursor is null.
					if (obtieneParametrosCX[0].contentEquals("1") && (obtieneParametrosCX[1].length()>0)){

						// Besides returning the status array, this call writes the server's id
						// into the idTitular field, which the intent below relies on.
						String[] respuestaAlProbarConexion= this.ProbarConexonSW(obtieneParametrosCX[1],usuario,clave);
						if (respuestaAlProbarConexion[3].contentEquals("OK")){ // respuesta[1]: 0-OK, 1-No_Registrado, 2-Clave_Incorrecta; respuesta[3]=OK
							Intent i = new Intent(this,MenuOpciones.class);
							i.putExtra("usuario", usuario);
							i.putExtra("clave", clave);
							i.putExtra("idTitular", idTitular);
							// The database is closed before leaving because the next activity does
							// not receive this connection.
							this.CerraConexionBD();
							startActivity(i);
							this.finish();  
						}else{
							if (respuestaAlProbarConexion[1].contentEquals("1")){
								toastMsgGral = Toast.makeText(getApplicationContext(), "Usuario No Registrado",Toast.LENGTH_LONG);
								toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
								toastMsgGral.show();
							}else{
								if (respuestaAlProbarConexion[1].contentEquals("2")){
									toastMsgGral = Toast.makeText(getApplicationContext(), "Clave de Usuario Incorrecta.",Toast.LENGTH_LONG);
									toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
									toastMsgGral.show();
									etClave.requestFocus();
								}else{
									
									// Reached when the status field is neither "1" nor "2", for
									// example "" after a network exception; OK opens the
									// configuration screen, and No just dismisses the dialog.
									AlertDialog.Builder dialogGuardar= new AlertDialog.Builder(this);
							        dialogGuardar.setTitle("Conexión");
							        dialogGuardar.setMessage("Verificar Parámetros de Conexión.?");
							        dialogGuardar.setCancelable(false);
									dialogGuardar.setPositiveButton(getResources().getString(android.R.string.ok), new  DialogInterface.OnClickListener() {
														@Override
														public void onClick(DialogInterface dialog, int boton) {
															ParametrosConexionServidorweb();
														}
													});
									dialogGuardar.setNegativeButton(android.R.string.no, null);      		            						
							        dialogGuardar.show();
									
								}
							}
							
						} 

					}else{
						toastMsgGral = Toast.makeText(getApplicationContext(), "Verificar Parámetros de Conexión",Toast.LENGTH_LONG);
						toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
						toastMsgGral.show();
					}
				
			}else{
				toastMsgGral = Toast.makeText(getApplicationContext(), "Falta ingresar Usuario y/o Contraseña",Toast.LENGTH_LONG);
				toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
				toastMsgGral.show();
			}
		} catch (Exception e) {
			toastMsgGral = Toast.makeText(getApplicationContext(), "Detalles al Validar Usuario: "+e.toString(), Toast.LENGTH_LONG);
			toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
			toastMsgGral.show();
			
		}
	}
	/*
	 * Consulta la configuración del servidor web; si no existe, guarda los valores iniciales.
	 * @Return [0]: "1" consultado, "-1" sin conexión a la base de datos; [1]: dirección web.
	 */	
	public String[] ConsultarConfiguracionCXServidorWeb(){
		String direccionWeb="";
		Cursor rs = null;
		String  respuesta[]= new String[3];  //[0]: Estado, [1]: Dirección web
		respuesta[0]="-1";
		respuesta[1]="";
		rowid=-1;
		try {
			if (cxDB != null){
				configSerWebd = new BeanConfiSerWeb ();
				configSerWebd.setCxDB(cxDB);
				rs=configSerWebd.ConsultarDatosConfiguracion();
				if (rs!=null){
					if (rs.moveToNext()){
						rowid = rs.getInt(0);
						sprotocolo = rs.getString(1);
						sIpServidor = rs.getString(2);
						sPuerto = rs.getString(3);
						sAppWebNombre = rs.getString(4);
						sVrnombrePagInicio = rs.getString(5);
						direccionWeb= rs.getString(1).trim()+"://"+rs.getString(2)+":"+rs.getString(3)+"/"+rs.getString(4)+"/"+rs.getString(5);
						respuesta[0]="1";
						respuesta[1]=direccionWeb;
					}else{
						/*
						 * Asignar valores Iniciales de la configuración de Consumo de servicios web.
						 * Se almacenan en la base de datos los datos de la configuración de los servicios Web.  
						 */							

						sprotocolo = "http";
						// Default server settings for an empty table; they are saved through
						// GuardarConfiguracionServidorWeb so later queries find a row.
						sIpServidor = "203.0.113.10";
						sPuerto = "8080";
						sAppWebNombre = "AppWebBonos";
						sVrnombrePagInicio = "ServletDistribuir";
									
						configSerWebd.setProtocol(sprotocolo.trim());
						configSerWebd.setNombreServidor(sIpServidor.trim());
						configSerWebd.setPuerto(sPuerto.trim());
						configSerWebd.setNombreApliWeb(sAppWebNombre);
						configSerWebd.setNombrePagInicio(sVrnombrePagInicio.trim());
						configSerWebd.setCxDB(cxDB);
						configSerWebd.GuardarConfiguracionServidorWeb();
						// Built from the same default host, port and page as were just saved, so
						// it matches what a later query would produce.
						direccionWeb= "http://203.0.113.10:8080/"+sAppWebNombre+"/"+"ServletDistribuir";
						respuesta[0]="1";
						respuesta[1]=direccionWeb;
					}
					
				}else{
					/*
					 * Asignar valores Iniciales de la configuración de Consumo de servicios web.
					 * Se almacenan en la base de datos los datos de la configuración de los servicios Web.  
					 */							
					sprotocolo = "http";
					sIpServidor = "203.0.113.10";
					sPuerto = "8080";
					sAppWebNombre = "AppWebBonos";
					sVrnombrePagInicio = "ServletDistribuir";
					configSerWebd.setProtocol(sprotocolo.trim());
					configSerWebd.setNombreServidor(sIpServidor.trim());
					configSerWebd.setPuerto(sPuerto.trim());
					configSerWebd.setNombreApliWeb(sAppWebNombre);
					configSerWebd.setNombrePagInicio(sVrnombrePagInicio.trim());
					configSerWebd.setCxDB(cxDB);
					configSerWebd.GuardarConfiguracionServidorWeb();
					// When the cursor itself is null, the defaults are saved but the address is
					// left empty, so aceptar shows the parameter warning this time.
					direccionWeb= "";
					respuesta[0]="1";
					respuesta[1]=direccionWeb;
				}
				
				
			}
			
			// The cursor is closed on both the normal and the exception path.
			if (rs!=null) rs.close();
		} catch (Exception e) {
			if (rs!=null) rs.close();
			// Even on failure the status is "1" with whatever address had been built so far,
			// possibly empty.
			respuesta[0]="1";
			respuesta[1]=direccionWeb;
			System.out.println("Error al Consultar Parámetros de Conexión del Servidor Web.. "+e);
			Toast toastMsgGral = Toast.makeText(getApplicationContext(), "Error al Guardar Datos del Servidor Web.."+e, Toast.LENGTH_SHORT);
			toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
			toastMsgGral.setDuration(400);
			toastMsgGral.show();
		}
		return respuesta;
	}
	/*
	 *  Probar conexión al servidor Web.
	 * @param http dirección web
	 * @param usuario 
	 * @param clave
	 * @Return [0] "Tercero", [1] 0-OK, 1-No_Registrado, 2-Clave_Incorrecta, [2] id del titular o "NOK", [3] "OK" -> CnxOK
	 */	
	public String[] ProbarConexonSW(String http, String usuario, String clave){
				
		String direccionWeb = http;
		// With an empty address these four empty strings come back unchanged: field 3 is not "OK"
		// and field 1 is neither "1" nor "2", so aceptar shows the configuration dialog.
		String sDatosRespuesta[]={"","","","",};
		if (direccionWeb.length()==0){
			mensaje="Falta Configurar Parámetros de Conexión.";
			toastMsgGral = Toast.makeText( getApplicationContext(), mensaje,Toast.LENGTH_LONG);
			toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
			toastMsgGral.show();
		}else{
			mensaje="";
			try {
				HttpClient httpClient = new DefaultHttpClient();
				// Ponemos tiempo de espera para conexion.
				HttpParams httpParams = new BasicHttpParams();
				// Max 10 s tiempo de conexion y 10 s de espera de la respuesta:
				HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
				HttpConnectionParams.setSoTimeout(httpParams, 10000);
				 
				// The first client is replaced so that the 10-second connect and read timeouts
				// actually apply to the request.
				httpClient = new DefaultHttpClient(httpParams);
					
				HttpPost httppost = new HttpPost(direccionWeb);
				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(3);
				// Los parametros que enviamos a la pagina web.
				// Son el tag que ocupamos en el WebService, y la variable que 
				// deseamos que tenga el valor de esa variable.
				nameValuePair.add(new BasicNameValuePair("tarea", "0"));
				nameValuePair.add(new BasicNameValuePair("usuario", usuario));
				nameValuePair.add(new BasicNameValuePair("clave", clave));
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePair));
				// LLamamos la pagina web.
				HttpResponse response = httpClient.execute(httppost);
				// Obtenemos la respuesta de la pagina web.
				HttpEntity entity = response.getEntity();
				// Kept in a field, so the last HTTP status stays readable after the call.
				codigoRespuestaWeb=response.getStatusLine().getStatusCode();
				if (codigoRespuestaWeb==200){
					// The body is read only for status 200.
					String result= EntityUtils.toString(entity);
					Log.d("Http response:",  response.toString());
					System.out.println(result+":"+"reg"+" "+response.getParams().toString());
					if (result!=null){ // consultado OK.
						// The resulting array replaces the four-element default, so its length
						// follows the number of "::"-separated fields in the body.
						sDatosRespuesta=result.split("::");
						
						// Field 3 is set to "OK" only when the first field is "Tercero" (any case)
						// and the second is "0"; other codes pass through for aceptar to
						// interpret.
						if (sDatosRespuesta[0].equalsIgnoreCase("Tercero")){
							if (sDatosRespuesta[1].equalsIgnoreCase("0")){  //OK
								toastMsgGral = Toast.makeText(getApplicationContext(),"Conexión exitosa",Toast.LENGTH_LONG);
								toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
								toastMsgGral.show();
								idTitular =sDatosRespuesta[2];
								sDatosRespuesta[3]="OK";
							}else{
								if (sDatosRespuesta[1].equalsIgnoreCase("1")){ //Usuario No Registrado
									
								}
								if (sDatosRespuesta[1].equalsIgnoreCase("2")){ //Clave Incorrecta
									
								}
							}
						}
					}else{ //Error al Sincronizar verifique los parámetros del web service 
						toastMsgGral = Toast.makeText(getApplicationContext(), "Error en Parámetros Retornados Servidor Web", Toast.LENGTH_LONG);
						toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
						toastMsgGral.show();
					}
				}else{
					// Every status other than 200 gets this same message and marks field 2 as
					// "NOK".
					toastMsgGral = Toast.makeText(getApplicationContext(), "Sitio Web No Encontrado...404", Toast.LENGTH_LONG);
					toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
					toastMsgGral.show();
					sDatosRespuesta[2]="NOK";
				}
				 
			}	catch (UnsupportedEncodingException e) {
				// Each exception shows a message and marks field 2 as "NOK", leaving field 1
				// empty, which in aceptar leads to the configuration dialog.
				mensaje = "Respuesta desde el servidor: Error en la conexión : ["+e+"]";
				toastMsgGral = Toast.makeText(getApplicationContext(), mensaje, Toast.LENGTH_LONG);
				toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
				toastMsgGral.show();
				sDatosRespuesta[2]="NOK";
				e.printStackTrace();
			
			}catch (ClientProtocolException e) {
				mensaje = "Error en Protocolo de Conexión : ["+e+"]";
				toastMsgGral = Toast.makeText(getApplicationContext(), mensaje, Toast.LENGTH_LONG);
				toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
				toastMsgGral.show();
				sDatosRespuesta[2]="NOK";
				
			} catch (IOException e) {
				mensaje = "Servidor no Disponible o Datos Incorrectos";
				toastMsgGral = Toast.makeText(getApplicationContext(), mensaje, Toast.LENGTH_LONG);
				toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
				toastMsgGral.show();
				System.out.println("Error parsing data " + e.toString());
				sDatosRespuesta[2]="NOK";
			}catch (Exception e) {
				mensaje = "Servidor no Disponible o Direccíon Incorrecta";
				toastMsgGral = Toast.makeText(getApplicationContext(), mensaje, Toast.LENGTH_LONG);
				toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
				toastMsgGral.show();
				System.out.println("Error parsing data " + e.toString());
				sDatosRespuesta[2]="NOK";
			}			

		}	
		return sDatosRespuesta;

	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.mainmenu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.itemCx:
			ParametrosConexionServidorweb();
			return true;
		case R.id.itemConfigImpresora:
			startActivity(new Intent(this, Impresora.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Opens the server configuration screen with the current credentials and finishes this one,
	 * closing the database first.
	 */
	public void ParametrosConexionServidorweb(){
		Intent i = new Intent(this,ConfigSerWeb.class);
		i.putExtra("usuario", usuario);                
		i.putExtra("clave", clave);                

		this.CerraConexionBD();
		this.startActivity(i);
		this.finish();  
	}	
	
	/**
	 * Returns a writable database from the BaseDatos helper, or null if opening throws
	 * SQLException.
	 */
	public SQLiteDatabase CrearConexionBD(){
	    SQLiteDatabase cx=null;
	    try{
	    	if (cx==null) {
	    	    cx=new BaseDatos(this).getWritableDatabase();
	    	}		    	
	    }catch (SQLException ex){
	    	System.out.println("Error al al crear La Conexión "+ex);
	    }
	    return cx;    
	}

	/**
	 * Closes cxDB only when it is not null; SQLException is only logged.
	 */
	public void CerraConexionBD(){
	    if (cxDB!=null) {
		    try{
		    	super.onDestroy();
				cxDB.close();
				
		    }catch (SQLException ex){
		    	System.out.println("Error al Cerra la conexión Base de datos "+ex);
		    }
	    }
		
	}
	
	public void cancelar(View v)
	{
		CerrarSesion();
	}

	public void onBackPressed()
    {
		CerrarSesion();
	    super.onBackPressed();
    }
	
	/**
	 * Closes the database, finishes and terminates the process with System.exit(0), so whatever
	 * follows a call to this method does not take effect.
	 */
	public void CerrarSesion(){
		
		this.CerraConexionBD();
		this.finish();
		System.exit(0);
	}
}
