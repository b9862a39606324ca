/*
 * Android screen for editing and testing the web server connection settings: protocol, host, port,
 * web application name and start page. On start it opens the local SQLite database and shows the
 * stored settings. Saving validates the fields, asks for confirmation and inserts or updates one
 * row through BeanConfiSerWeb. The connection test posts the user and password to the stored
 * address and reads a "::"-separated reply. The database handle, the known row id and the
 * credentials from the launching Intent are fields shared by all of these steps.
 */
package com.brinonia.apd_movil;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brinonia.apd_logicaDAO.BeanConfiSerWeb;
import com.brinonia.apd_logicaDAO.BeanVendedor;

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

public class ConfigSerWeb extends Activity{
	  
	Button btProbar;
	Toast toastMsgGral;	

	
	BeanVendedor beanVendedor; 	 
	BeanConfiSerWeb configSerWebd;
	
	/**
	 * Opened once in onCreate and closed in CerraConexionBD. It can be null if opening failed, and
	 * every database step checks for that and then does nothing.
	 */
	SQLiteDatabase cxDB;
	/**
	 * Zero means no stored settings row is known yet, so Guardar inserts. Any other value makes it
	 * update instead.
	 */
	int rowid=0; 
	String protocolo="",ipServidor="",codCliente="",nombrePagInicio="",usuario="",clave="";
	private EditText etprotocolo,etIpServidor,etPuerto,etAppWebNombre,etVrnombrePagInicio;
	
	TextView tvlabelmensaje;
	
	/**
	 * guardarNuevoOK holds the last result of Guardar, where 1 means saved. operacion is never
	 * read here.
	 */
	int operacion=0,guardarNuevoOK=0;
	ProgressDialog p;
	String activo;
	
	/**
	 * Status code of the last test request, kept after OnClickEnterProbarCX returns.
	 */
	int codigoRespuestaWeb=0;
	
	/**
	 * Opens the database and loads the settings into the fields. Any exception is only printed and
	 * shown in a toast, so the screen stays open with whatever fields were already bound.
	 */
	@Override 
    public void onCreate(Bundle savedInstanceState) { 
		try {
			 super.onCreate(savedInstanceState);
			 setContentView(R.layout.configuracionweb);	
			 StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
						.permitAll().build();
				// permitAll lifts StrictMode's network-on-main-thread check, so the blocking HTTP
				// post in OnClickEnterProbarCX can run from a button click.
				StrictMode.setThreadPolicy(policy); 
				
				// clave may be null if the Intent lacks it. It is then sent as-is in the test
				// request and passed back in CerrarSesion.
				clave= getIntent().getStringExtra("clave");
				
				// Without a "usuario" extra, a placeholder text is used as the user name for the
				// test request and the return Intent.
				if(getIntent().getStringExtra("usuario")!= null){
					usuario=getIntent().getStringExtra("usuario");
					}else{
						usuario="Sin Usurio";
					}	
				etprotocolo = (EditText)findViewById(R.id.valorprotocolo);
				etIpServidor= (EditText)findViewById(R.id.vripservidor);
				etPuerto= (EditText)findViewById(R.id.vrpuerto);
				etAppWebNombre= (EditText)findViewById(R.id.vrnombreApliWeb);
				etVrnombrePagInicio =(EditText)findViewById(R.id.vrnombrePagInicio);
				
				tvlabelmensaje=(TextView)findViewById(R.id.labelmensaje);
				btProbar=(Button)findViewById(R.id.btProbar);
				
				//CREA la coenxion con la Base de Datos
				cxDB=CrearConexionBD(); 
				ConsultarConfiguracion();
			}catch(Exception e){
				System.out.println("Error Configurar Datos del Servidor Web.. "+e);
				Toast toastMsgGral=Toast.makeText(getApplicationContext(), "Error al Seleccionar Item ..."+e , Toast.LENGTH_SHORT);
				toastMsgGral.setGravity(Gravity.CENTER, 0, 0);	
				toastMsgGral.setDuration(400);
				toastMsgGral.show(); 
			}
	 }
	
	protected int doInBackground(String user,String pass,String url) { 
        int login_ = 0; 
                 return login_; 
      } 
	 
	 /**
	  * Button handler: checks the five fields in screen order and reports only the first empty
	  * one. Nothing is saved until the dialog is confirmed.
	  */
	 public void guardar(View view){
		 try{
			 tvlabelmensaje.setText("");
			 if (etprotocolo.getText().length() == 0){
					 toastMsgGral=Toast.makeText(getApplicationContext(), "Falta ingresar el Protocolo...", Toast.LENGTH_LONG);
					 toastMsgGral.setGravity(Gravity.CENTER, 0, 0);	
					 toastMsgGral.show(); 
				 } else if(etIpServidor.getText().length() == 0){
					 toastMsgGral=Toast.makeText(getApplicationContext(), "Falta ingresar el <IP o  Nombre Del Servidor> ...", Toast.LENGTH_LONG);
					 toastMsgGral.setGravity(Gravity.CENTER, 0, 0);	
					 toastMsgGral.show(); 
				 }else if(etPuerto.getText().length() == 0){
					 toastMsgGral=Toast.makeText(getApplicationContext(), "Falta ingresar el <Puerto de Comunicación> ...", Toast.LENGTH_LONG);
					 toastMsgGral.setGravity(Gravity.CENTER, 0, 0);	
					 toastMsgGral.show(); 
				 }else if(etAppWebNombre.getText().length() == 0){
					 toastMsgGral=Toast.makeText(getApplicationContext(), "Falta ingresar el <Nombre Aplicación Web> ...", Toast.LENGTH_LONG);
					 toastMsgGral.setGravity(Gravity.CENTER, 0, 0);	
					 toastMsgGral.show(); 
				 }else if(etVrnombrePagInicio.getText().length() == 0){
					 toastMsgGral=Toast.makeText(getApplicationContext(), "Falta ingresar el <Nombre Pagina Inicio> ...", Toast.LENGTH_LONG);
					 toastMsgGral.setGravity(Gravity.CENTER, 0, 0);	
					 toastMsgGral.show(); 
				 }else{
					 	 
						 // The dialog cannot be dismissed by tapping outside it. Only OK runs
						 // Guardar, and the no button just closes the dialog.
						 AlertDialog.Builder dialogGuardar = new AlertDialog.Builder(this);
						 dialogGuardar.setTitle("Guardar Datos ");
						 dialogGuardar.setMessage("Confirme la operación?"); 
						 dialogGuardar.setCancelable(false); 
						 dialogGuardar.setPositiveButton(getResources().getString(android.R.string.ok), 
						                     new DialogInterface.OnClickListener() {
						 public void onClick(DialogInterface dialog, int boton) { 
						 	 // Guardar returns 1 on success. Any other value, including -1 for a
						 	 // rejected protocol, shows the not-saved toast.
						 	 guardarNuevoOK=Guardar();
							 if(guardarNuevoOK==1){
						    	Toast.makeText(ConfigSerWeb.this.getApplicationContext(), "Datos Guardados..", Toast.LENGTH_LONG).show();
						   		}else{
						    	Toast.makeText(ConfigSerWeb.this.getApplicationContext(), "Datos NO Guardados...", Toast.LENGTH_SHORT ).show();
						     	} }});
						 dialogGuardar.setNegativeButton(android.R.string.no, null);
						 dialogGuardar.show();
						} 
	     }catch(Exception e){
			 System.out.println("Error Guardar Parámetros Servidor Web).. "+e);
			 Toast toastMsgGral=Toast.makeText(getApplicationContext(), "Error al Guardar Parámetros del Servidor Web)..."+e , Toast.LENGTH_SHORT);
			 toastMsgGral.setGravity(Gravity.CENTER, 0, 0); 
			 toastMsgGral.setDuration(400);
			 toastMsgGral.show();
		 }
	 } 
	
	/**
	 * Returns -1 when there is no database, when the protocol is rejected or when an exception
	 * occurs. Otherwise it returns the bean's insert or update result.
	 */
	public int Guardar(){
		//GUARDAR PARAMETROS DE CONFIGURACION DEL SERVIDOR WEB
		int ok=-1;
		try{ 
				if(cxDB !=null){		 
					configSerWebd =new BeanConfiSerWeb();
					// The trimmed protocol must equal exactly "http" or "https" and the match is
					// case-sensitive. For example, " https " passes, while "HTTP" is rejected and
					// shown in the message label.
					if(etprotocolo.getText().toString().trim().contentEquals("http") || etprotocolo.getText().toString().trim().contentEquals("https") ) {
						configSerWebd.setProtocol(etprotocolo.getText().toString().trim());
					}else{
						tvlabelmensaje.setText("Protocolo Incorrecto: "+ etprotocolo.getText().toString());
						return ok;
					}
					configSerWebd.setNombreServidor(etIpServidor.getText().toString().trim());
					configSerWebd.setPuerto(etPuerto.getText().toString());
					configSerWebd.setNombreApliWeb(etAppWebNombre.getText().toString().trim());
					configSerWebd.setNombrePagInicio(etVrnombrePagInicio.getText().toString().trim());
				
					
					// The bean writes through this activity's shared connection, so that
					// connection must stay open until the save returns.
					configSerWebd.setCxDB(cxDB);
				
					// For example, on a first save rowid is 0, so the row is inserted. If that
					// returns 1, later saves in this session take the update path.
					if (rowid==0){
						//INGRESAR DATOS DEL SERVIDOR WEB
						ok=configSerWebd.GuardarConfiguracionServidorWeb(); 
						if(ok==1){rowid=1;} // el siguiente guardado actualiza la fila
					} else{
						//ACTUALIZAR DATOS DEL SERVIDOR WEB
						ok=configSerWebd.ActualizarConfiguracionServidorWeb();
						}
					}
			}catch(Exception e){
				ok=-1;
				System.out.println("Error al Guardar Datos del Servidor Web.. "+e);
				 Toast toastMsgGral=Toast.makeText(getApplicationContext(), "Error al Guardar Datos del Servidor Web.."+e , Toast.LENGTH_SHORT);
				 toastMsgGral.setGravity(Gravity.CENTER, 0, 0);	
				 toastMsgGral.setDuration(400);
				 toastMsgGral.show(); 
			}
		return ok;
	}
	 
	/**
	 * Fills the fields from the first stored row and records its id in rowid, so a later save
	 * updates that row.
	 */
	public void ConsultarConfiguracion(){
		try{
			//CONSULTAR PARAMETROS DE CONFIGURACION DEL SERVIDOR WEB
			if(cxDB!=null){ 
				Guardar(); 
				configSerWebd =new BeanConfiSerWeb();	
				configSerWebd.setCxDB(cxDB);
				Cursor rs= configSerWebd.ConsultarDatosConfiguracion();
				// Defaults are filled only when no cursor is returned at all. A cursor with no
				// rows leaves the fields as the layout set them.
				if(rs != null){
					//ENCONTRO DATOS PROCEDE A MOSTRARLOS
					if(rs.moveToNext()){		
					// Column 0 is the row id and columns 1 to 5 map to the five fields in screen
					// order.
					rowid=rs.getInt(0);  				
					((TextView)findViewById(R.id.valorprotocolo)).setText(rs.getString(1));			
					((TextView)findViewById(R.id.vripservidor)).setText(rs.getString(2));
					((TextView)findViewById(R.id.vrpuerto)).setText(rs.getString(3));
					((TextView)findViewById(R.id.vrnombreApliWeb)).setText(rs.getString(4));
					((TextView)findViewById(R.id.vrnombrePagInicio)).setText(rs.getString(5));
				}
				}else{
						//COLOCA VALORES POR DEFECTO 
						((TextView)findViewById(R.id.valorprotocolo)).setText("http");			
						((TextView)findViewById(R.id.vripservidor)).setText("203.0.113.10");
						((TextView)findViewById(R.id.vrpuerto)).setText("8080");
						((TextView)findViewById(R.id.vrnombreApliWeb)).setText("AppWebBonos");
						((TextView)findViewById(R.id.vrnombrePagInicio)).setText("ServletDistribuir");
				}
				//CERRAR EL CURSOR
				if(rs != null){
					// Closed only after all reads, because getString on a closed cursor throws.
					rs.close();
				}
			}
		}catch(Exception e){ 
			System.out.println("Error al Consultar Parámetros Datos del Servidor Web.. "+e);
			 Toast toastMsgGral=Toast.makeText(getApplicationContext(), "Error al Guardar Datos del Servidor Web.."+e , Toast.LENGTH_SHORT);
			 toastMsgGral.setGravity(Gravity.CENTER, 0, 0);	
			 toastMsgGral.setDuration(400);
			 toastMsgGral.show(); 
			}
	}
	

	/**
	 * Tests the address stored in the database, not the unsaved field values, so edits must be
	 * saved before testing them.
	 */
	public void OnClickEnterProbarCX(View v){ 
			//PROBAR CONEXION
			tvlabelmensaje.setText("");
			if(cxDB !=null){
				configSerWebd =new BeanConfiSerWeb();
				configSerWebd.setCxDB(cxDB);
				String direccionWeb= configSerWebd.ConsultarDatosConfiguracion_1(); 
				tvlabelmensaje.setText(""); 
	   	     	toastMsgGral=Toast.makeText(getApplicationContext(), "Probando Conexión...", Toast.LENGTH_SHORT);
	   	     	toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
	   	     	toastMsgGral.setDuration(10000);
	   	     	toastMsgGral.show();
	   	     	// An empty address from ConsultarDatosConfiguracion_1 means nothing is configured,
	   	     	// so no request is made.
	   	     	if(direccionWeb.length()== 0 ){
	   	     		tvlabelmensaje.setText("Falta Configurar Parámetros de Conexión.");
	   	     	}else{ 
	   	     		tvlabelmensaje.setText("");
	   	     		
	   	     	try{
	   	     		//set Timeout Conection
	   	     		HttpParams httpParams = new BasicHttpParams();
				   	// The same 15000 ms applies to both connecting and waiting for data, so an
				   	// unreachable host blocks the click for up to about 15 seconds before the
				   	// IOException branch reports it.
				   	int timeoutConnection = 15000;//15 sengundos
				   	HttpConnectionParams.setConnectionTimeout(httpParams, timeoutConnection);
				   	HttpConnectionParams.setSoTimeout(httpParams, timeoutConnection);
				   	HttpClient httpClient = new DefaultHttpClient(httpParams);
				   	
			   		HttpPost httppost = new HttpPost(direccionWeb);
			   		
			   		// Add your data 
			   		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(3); 
			   		// The form fields are tarea=0 plus the user and password, sent URL-encoded in
			   		// the body.
			   		nameValuePair.add(new BasicNameValuePair("tarea","0"));
			   		nameValuePair.add(new BasicNameValuePair("usuario",usuario));
			   		nameValuePair.add(new BasicNameValuePair("clave",clave));
			   		httppost.setEntity(new UrlEncodedFormEntity(nameValuePair));
					// Execute HTTP Post Request
				  	HttpResponse response = httpClient.execute(httppost);
				  	HttpEntity entity = response.getEntity();
				  	codigoRespuestaWeb=response.getStatusLine().getStatusCode(); 
			   		// Only status 200 is parsed. Any other status shows the not-found text
			   		// whatever the actual code is.
			   		if (codigoRespuestaWeb==200){
			   			final String result = EntityUtils.toString(entity);
			   			Log.d("Http response:", response.toString());
			   			System.out.println(result+":"+"reg"+" " +response.getParams().toString());
			   			if(result != null ){
			   				// For example, "Tercero::0" gives ["Tercero","0"] and shows success.
			   				// "Tercero::1" means the user is unknown or inactive, and "Tercero::2"
			   				// means the password is wrong. With any other first part the user is
			   				// asked to check their parameters.
			   				String sDatosRespuesta[]=result.split("::");
			   				// A reply of "Tercero" with no "::" has no second element, so reading
			   				// it throws an index exception that ends in the last catch.
			   				if (sDatosRespuesta[0].equalsIgnoreCase("Tercero")){
			   					if(sDatosRespuesta[1].equalsIgnoreCase("0")){
			   						tvlabelmensaje.setText("Conexión Exitosa...");
			   					}else{
			   						if(sDatosRespuesta[1].equalsIgnoreCase("1")){
			   							tvlabelmensaje.setText("Usuario No Registrado o Inactivo");
			   							 toastMsgGral=Toast.makeText(getApplicationContext(), "Usuario NO Registrado o Inactivo en DB.!!", Toast.LENGTH_LONG);
			   							 toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
			   						     toastMsgGral.show();
			   						}
			   						if(sDatosRespuesta[1].equalsIgnoreCase("2")){
			   							tvlabelmensaje.setText("Clave de Usuario Incorrecta.");
			   							 toastMsgGral=Toast.makeText(getApplicationContext(), "Clave de Usuario Incorrecta.!!", Toast.LENGTH_LONG);
			   							 toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
			   						     toastMsgGral.show();
			   						}
			   					}
			   				}else{
			   					tvlabelmensaje.setText("Verificar Parámetros del Usuario.");
			   				}
			   			}else{
			   				tvlabelmensaje.setText("Falla en Conexión con el Servidor,No Disponble.");
			   			}
			   			
			   		}else{
			   			tvlabelmensaje.setText("Sitio Web No Encontrado...404");
		  			}
	   	     		}
	   	     		catch (UnsupportedEncodingException e) { 
	   	     			// UnsupportedEncodingException and ClientProtocolException are subclasses
	   	     			// of IOException. They must be caught before it so their own message is
	   	     			// shown.
	   	     			tvlabelmensaje.setText("Respuesta desde el servidor: Error en la conexión : ["+e+"]");
	   	     			e.printStackTrace(); 
	   	     		} catch (ClientProtocolException e) { 
	   	     			tvlabelmensaje.setText("Respuesta desde el servidor: Error en la conexión : ["+e+"]");
	   	     			e.printStackTrace(); 
	   	     		} catch (IOException e) { 
	   	     			tvlabelmensaje.setText("Servidor no Disponible o Datos Incorrectos : ["+e+"]");
	   	     			System.out.println("Error parsing data "+e.toString()); 
	   	     			e.printStackTrace(); 
	   	     		} catch (Exception e) { 
	   	     			// Catches runtime failures such as a malformed stored address rejected by
	   	     			// HttpPost, or the index case above.
	   	     			tvlabelmensaje.setText("Servidor no Disponible o Direccíon Incorrecta : ["+e+"]");
	   	     			System.out.println("Error parsing data "+e.toString());
	   	     			e.printStackTrace();
	   	     		}
	   	   	     }
			} 	
	}
	
	/**
	 * Checks only that an address is configured. It sends no request.
	 */
	public void OnClickEnterProbarCX2(View v){ 
			//PROBAR CONEXION
			if(cxDB!=null){
				configSerWebd =new BeanConfiSerWeb();
				configSerWebd.setCxDB(cxDB);
				String direccionWeb = configSerWebd.ConsultarDatosConfiguracion_1();
				if(direccionWeb.length()==0 ){
	   	     		tvlabelmensaje.setText("Falta Configurar Parametros de Conexión.");
	   	     	}
	  }
 	}
	
	 //onClick Button
	public void cerrar(View v){
		CerrarSesion();
	}

	 	/**
	 	 * Opens the main screen before the default back handling finishes this activity.
	 	 */
	 	public void onBackPressed(){
			CerrarSesion();
			super.onBackPressed();
		}
			
	 	/**
	 	 * Returns to MainActivity carrying the same user and password this screen received, so
	 	 * that screen gets them back. The database is closed first, and finish removes this screen
	 	 * from the back stack.
	 	 */
	 	public void CerrarSesion(){
			Intent i = new Intent(this, MainActivity.class);
			i.putExtra("usuario",usuario);
			i.putExtra("clave",clave);
			CerraConexionBD();
			startActivity(i);
			finish();
	 	}

		/// CREAR LA CONEXION DE LA BASE DE DATOS 
		public SQLiteDatabase CrearConexionBD(){
			// Stays null when opening throws SQLException. onCreate stores it as is, so a failure
			// turns the later database steps into no-ops.
			SQLiteDatabase cx=null;
				try{
					BaseDatos Conexion = new BaseDatos(this);
					// getWritableDatabase creates or upgrades the schema through the helper on
					// first use, which is why the writable handle is taken even for reads.
					cx=Conexion.getWritableDatabase();					
				}catch (SQLException ex){
					System.out.println("Error al al crear La Conexión "+ex);
				}
			return cx;
		}

		/// CERRAR LA CONEXION DE LA BASE DE DATOS 
		public void CerraConexionBD(){
			if(cxDB !=null){
				try{
					super.onDestroy();
					cxDB.close();
				}catch (SQLException ex){
					System.out.println("Error al Cerra la conexion Base de datos "+ex);
				}
			}
		}

}
