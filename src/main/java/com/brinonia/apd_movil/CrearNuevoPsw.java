/*
 * Activity screen that lets a signed-in user change a password through a remote web service whose
 * address is read from the local SQLite configuration. On start it opens the database, takes
 * usuario, clave and idTitular from the launching Intent, and posts a lookup (tarea 1) that either
 * fills in the holder's name or disables the change button. The button handler checks the three
 * password fields and, after a confirmation dialog, posts tarea 6 with the current and new
 * passwords. Each reply is a "::"-separated string whose first token picks the branch. Both
 * requests run synchronously on the UI thread and share the database connection, the response
 * fields and the message label. Closing, through cerrar or the back key, goes to MainActivity
 * after a successful change and to MenuOpciones otherwise, forwarding the credentials and closing
 * the database.
 */
package com.brinonia.apd_movil;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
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

public class CrearNuevoPsw extends Activity {

	/**
	 * Opened once in onCreate and shared by both requests, which only read the service address
	 * through it; each request checks it for null first, because CrearConexionBD returns null when
	 * opening fails.
	 */
	SQLiteDatabase cxDB;
	Toast toastMsgGral;	
	BeanVendedor vendedor;
	BeanConfiSerWeb confiserWeb;
    int operacion = 0;
    int idReg = 0;
 	int guardarNuevoOK = 0;
 	int i = 0;
 	/**
 	 * HTTP status of the most recent request; it is a field and is not reset between requests, so
 	 * the IOException messages show whatever the last completed request stored, or 0 if none
 	 * completed.
 	 */
 	int codigoRespuestaWeb = 0;
 	
	
 	 // 1: al cerrar vuelve a MainActivity, otro valor: a MenuOpciones
    int  operacionOk =-1;
	
	
	String ccNitValidadoBD =""; 
	String nroDocumento ="";
	String nombreApellidos="";
	String mensaje="";
	String direccionWeb="";
	/**
	 * Raw body of the last 200 response before it is split into sDatosRespuesta.
	 */
	String result="";
	String clave="";
	String codigo="";
	String saldoBono="0.0";
	String usuario="";
	String idTitular="";
	String vrProvitec ="0.0";
	String vrCooProvitec ="0.0";
	/**
	 * These three copies are filled just before the confirmation dialog opens, so the dialog's OK
	 * listener passes the values that were in the fields when the button was pressed.
	 */
	String pswActual="";
	String pwsNuevo="";
	String pswNuevoConfirmar="";
	
    /**
     * Tokens of the last reply split on "::"; index 0 names the reply kind and index 1 carries its
     * status code, and higher indexes are read without a length check.
     */
    private String[] sDatosRespuesta = null;
	Cursor rs = null;	
	
	// labels - button
	private TextView tvCCNit;
	private TextView tvNombreApellidos;
	private TextView tvLogin;
	private TextView tvMensaje;
	private EditText etDescripcion;
	private TextView tvSaldoBono;
	private TextView tvBonosVrTotal;
	private TextView tvVrProvitec ;
	private TextView tvVrCooProvitec	;
	private TextView tvPswActual;
	private TextView tvPswNuevo;
	private TextView tvPswNuevoConfirmar;
	
	 Button btGuardar;
	 Button btCrearPswNuevo;
	
	 
	private TextView tvDatosDatosCliente;	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crearnuevopsw);
			
		   try{  
 		       
			   // Inicio la conexión con la BD
			    
	    	   if (cxDB==null){
	    		   cxDB =CrearConexionBD();		   
	    	   }			   
			   
			   // ---Recibo el Parámetro del activity que me llama-------// 
			   
			   usuario  = getIntent().getStringExtra("usuario");	   			   
			   clave  = getIntent().getStringExtra("clave");			   
			   idTitular  = getIntent().getStringExtra("idTitular");
  			   
		       tvMensaje=(TextView)findViewById(R.id.labelMensaje);
		       tvMensaje.setText("");
 	
 		       
 		       
		       tvPswActual=(EditText)findViewById(R.id.edittextValorPswActual);
		       tvPswNuevo=(EditText)findViewById(R.id.edittextValorPswNuevo);
		       tvPswNuevoConfirmar=(EditText)findViewById(R.id.edittextValorPswNuevoConfirmar);		       
		       btCrearPswNuevo=(Button)findViewById(R.id.btCrearPswNuevo);
		       btGuardar=btCrearPswNuevo; // se deshabilita si el servidor rechaza al usuario
		       
 		       
		       tvCCNit=(TextView)findViewById(R.id.labelDatoCCNit);
		       tvCCNit.setText(usuario); // Dato Recibido por Parametro
		       
		       tvNombreApellidos=(TextView)findViewById(R.id.labelDatoNombreApellidos);

		       // Bound to the same view id as tvMensaje, so both fields point to one label, which
		       // was just cleared; every status message from the two requests is written here.
		       tvDatosDatosCliente=(TextView)findViewById(R.id.labelMensaje);
		     
		       
		       // Runs the lookup at once on the UI thread, so the screen waits for it, with up to
		       // 15 seconds each for connecting and reading.
		       ConsultarSaldo(usuario);
		     	
		   } // fin del try
		   
		   catch ( Exception e) {
			   System.out.println("Inconsistencia al Recibir Parámetros para cambiar Clave"+e);
			   toastMsgGral = Toast.makeText(getApplicationContext(),
					   "Inconsistencia al Recibir Parámetros para cambiar Clave"+e, Toast.LENGTH_SHORT);
			   toastMsgGral.setGravity(Gravity.CENTER, 0,  0);
			   toastMsgGral.setDuration(400);
			   toastMsgGral.show();
		   }
	    
	} // termina el onCreate
	
	
	    /**
	     * Handles the change button; nothing is sent from here directly, only through the OK
	     * button of the confirmation dialog.
	     */
	    public void  CambiarPswTecero(View v){
	    	
		   try{
			   
			  // Each of the three fields needs at least 4 characters, counted before trimming, so
			  // "ab  " passes this length check.
			  if (tvPswActual.getText().length()<4||
				  tvPswNuevo.getText().length()<4||
				  tvPswNuevoConfirmar.getText().length()<4	)	   {
				  
				   System.out.println("El Password Actual debe ser mayor o igual a 4 Carácteres");
				   toastMsgGral = Toast.makeText(getApplicationContext(),
						   "Ingrese el Password actual ", Toast.LENGTH_SHORT);
				   toastMsgGral.setGravity(Gravity.CENTER, 0,  0);
				   toastMsgGral.setDuration(400);
				   toastMsgGral.show();
				   
			  	  }
			  
			  else { // mayor o igual a cuatro
				  pswActual=tvPswActual.getText().toString();
				  pwsNuevo=tvPswNuevo.getText().toString();
				  pswNuevoConfirmar=tvPswNuevoConfirmar.getText().toString();
				  
				  
				  
				  // Compares the trimmed values, so "abcd " and "abcd" count as equal, and
				  // CrearNuevoPasswordParaElTercero also trims the new password before sending it.
				  if( pwsNuevo.trim().contentEquals(pswNuevoConfirmar.trim()) ){

					  // Confirma el cambio de Password
						 AlertDialog.Builder dialogGuardar = new AlertDialog.Builder(this);
						 
							dialogGuardar.setTitle("Confirmación");
							dialogGuardar.setMessage("Cambiar  Password ?");
							dialogGuardar.setCancelable(false);
							
							dialogGuardar.setPositiveButton(this.getResources().getString(
									android.R.string.ok),
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
												int boton) {
											  // usuario is passed as the document number, so the
											  // request sends the same value in both the usuario
											  // and documentoDeIdentificacion fields.
											  CrearNuevoPasswordParaElTercero(usuario,pswActual, pwsNuevo );
										    }
									});
							
							// A null listener just dismisses the dialog and sends nothing.
							dialogGuardar.setNegativeButton(android.R.string.no, null);
							
							dialogGuardar.show();	
					  
				  }
				  
				  else { 
					  
					   
					   System.out.println("El Password Nuevo NO es Igual al confirmado");
					   toastMsgGral = Toast.makeText(getApplicationContext(),
							   "Ingrese el Password actual ", Toast.LENGTH_SHORT);
					   toastMsgGral.setGravity(Gravity.CENTER, 0,  0);
					   toastMsgGral.setDuration(400);
					   toastMsgGral.show();					  
				  }					  				  
			  }

		   }
		   
		   catch ( Exception e) {
			    toastMsgGral = Toast.makeText(getApplicationContext(),
					    "Inconsistencia al cambiar Password "+e.toString(), Toast.LENGTH_LONG);
			    toastMsgGral.setGravity(Gravity.CENTER, 0,  0);  
			    toastMsgGral.show();		    
			    
		   }
		    
	    }
	    
	    
   // TAREA = 6
  		  
	    public void  CrearNuevoPasswordParaElTercero(String documentoDeIdentificacion,String passwordActual,String passwordNuevo){
	    	
	    	// Called only from the confirmation dialog; like ConsultarSaldo, it reads the service
	    	// address from the database on every call.
	    	if (cxDB!=null){
	    		
			        ccNitValidadoBD="";
		
				try{ 
					
					  // Permite el acceso a la red desde el hilo principal
					
				       StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				       .permitAll().build();
				       StrictMode.setThreadPolicy(policy);
				
				       // Obtengo de la BD la dirección del servicio web.
				   
					   confiserWeb = new BeanConfiSerWeb();
					   confiserWeb.setCxDB(cxDB);
					   direccionWeb=confiserWeb.ConsultarDatosConfiguracion_1();	
					
					
					
				    // Any address of 20 characters or fewer is treated as not configured and goes
				    // to the else branch; a null address would throw on length() and land in the
				    // final catch.
				    if (direccionWeb.length()>20) {
					  
				    	DefaultHttpClient httpClient = new DefaultHttpClient();
 
	                    HttpParams httpParams = new BasicHttpParams();
	                    
	  	                // Both the connect timeout and the socket read timeout are 15000 ms,
	  	                // applied only to client; httpClient is created without these settings and
	  	                // is not used for the request.
	  	                HttpConnectionParams.setConnectionTimeout(httpParams, 15000);
	  	                HttpConnectionParams.setSoTimeout(httpParams, 15000);
	                    
	                    HttpClient client = new DefaultHttpClient(httpParams);
	                    
						  HttpPost httppost = new HttpPost(direccionWeb);
						 
						  /* add your data */
						  List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(6);
						  
						  // tarea "6" selects the password change on the server; the list holds
						  // six form fields, URL-encoded into the POST body.
						  nameValuePair.add(new BasicNameValuePair("tarea", "6" ) );
						  nameValuePair.add(new BasicNameValuePair("usuario", usuario) );
						  nameValuePair.add(new BasicNameValuePair("passwordActual",passwordActual));
						  nameValuePair.add(new BasicNameValuePair("idTitular", idTitular));
						  nameValuePair.add(new BasicNameValuePair("documentoDeIdentificacion", documentoDeIdentificacion.trim()));
						  nameValuePair.add(new BasicNameValuePair("passwordNuevo", passwordNuevo.trim()));
						  
						  httppost.setEntity(new UrlEncodedFormEntity(nameValuePair));
						  
						  
						  //Execute HTTP Post Request
						  HttpResponse VentaResponse = client.execute(httppost);          
						  
						  HttpEntity VentasEntity = VentaResponse.getEntity();
														   	
						  codigoRespuestaWeb=VentaResponse.getStatusLine().getStatusCode();
						  
							if (codigoRespuestaWeb == 200){
								  
							  result=EntityUtils.toString(VentasEntity);
								  
							  Log.d("Http response:", VentaResponse.toString());
							  System.out.println(result+":"+" "+VentaResponse.getParams().toString() );
							  
							  sDatosRespuesta=null;
							  // Example: "CambiarPsw::0::Clave actualizada" splits into three
							  // tokens; a reply with fewer tokens than an index read below throws
							  // ArrayIndexOutOfBoundsException, which ends up in the generic
							  // catch.
							  sDatosRespuesta=result.split("::");

							   if (sDatosRespuesta[0].equalsIgnoreCase("CambiarPsw")){ 
								   							   
									// Status "0" is success: the server's text is shown in green,
									// the button is disabled so the change cannot be sent twice,
									// and operacionOk=1 makes CerrarSesion go to MainActivity.
									if (sDatosRespuesta[1].contentEquals("0")){
										
										tvDatosDatosCliente.setText(sDatosRespuesta[2]);
										tvDatosDatosCliente.setTextColor(Color.GREEN);
										btCrearPswNuevo.setEnabled(false); // deshabilitar boton
										operacionOk=1;
										
 									} // sDatosRespuesta[1].contentEquals("0")

									else if (sDatosRespuesta[1].equalsIgnoreCase("-1") ){

										tvDatosDatosCliente.setText(sDatosRespuesta[2]);
										tvDatosDatosCliente.setTextColor(Color.RED);
										
										toastMsgGral = Toast.makeText(getApplicationContext(),
												"Clave NO Cambiada", Toast.LENGTH_LONG);
										toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
										toastMsgGral.show();									
									}
  								   
							   } // sDatosRespuesta[0].equalsIgnoreCase("CambiarPsw")){
							   							   
							  
							   else{
								  
								   btGuardar.setEnabled(false);									
								   toastMsgGral = Toast.makeText(getApplicationContext(),
								   "Verificar parámetros de Usuario", Toast.LENGTH_LONG);
								   toastMsgGral.setGravity(Gravity.CENTER, 0, 0);  									 
								   toastMsgGral.show();								  
							   }
							   							   

						  } // if httpResponse.getStatusLine().getStatusCode()==200){
							
							else if (codigoRespuestaWeb == 400){
		  	  				    
								tvDatosDatosCliente.setText("Error en la Petición, Url Incorrecta: "+codigoRespuestaWeb);
								tvDatosDatosCliente.setTextColor(Color.RED);
							}
							
							else {
		  	  					
								tvDatosDatosCliente.setText("Verificar Servidor Web:"+codigoRespuestaWeb);
								tvDatosDatosCliente.setTextColor(Color.RED);  	  					
							}						  
					  
		  	 	        }
			
				    else{
		          
		          mensaje="Verificar los Parámetros de Conexión hacia el Servidor Web ";
		          toastMsgGral = Toast.makeText(getApplicationContext(),mensaje , Toast.LENGTH_LONG);
		          toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
		          toastMsgGral.show();  
		          
		          tvDatosDatosCliente.setText(mensaje);
		          tvDatosDatosCliente.setTextColor(Color.RED);
			}			 
				  
		}// fin del try
				  
				  
		   catch (UnsupportedEncodingException e) {
			  
			   mensaje="Servidor Web no Disponible";
			   tvDatosDatosCliente.setText(mensaje);
			  
			   toastMsgGral = Toast.makeText(getApplicationContext(),mensaje , Toast.LENGTH_LONG);
			   toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
			   toastMsgGral.show();
			   
			   e.printStackTrace();
		   } // fin de catch
 
		   catch (ClientProtocolException e) {
			  	mensaje="Servidor Web, no Disponible-Protocolo";
			    tvDatosDatosCliente.setText(mensaje);			    
				e.printStackTrace();
								
				toastMsgGral = Toast.makeText(getApplicationContext(),mensaje , Toast.LENGTH_LONG);
				toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
				toastMsgGral.show();				
			}
		  
		 
		   catch (IOException e) {				  
				System.out.println("Error parsing data " + e.toString());				
				// If the request itself failed, codigoRespuestaWeb was not updated by this call,
				// so it shows the previous request's status.
				mensaje=" Servidor Web no Disponible: "+codigoRespuestaWeb;	
				tvDatosDatosCliente.setText(mensaje);
			
				e.printStackTrace();
				
 
				 toastMsgGral = Toast.makeText(getApplicationContext(),mensaje , Toast.LENGTH_LONG);
				 toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
				 toastMsgGral.show();
				
				tvDatosDatosCliente.setText("Servidor Web no Disponible: "+codigoRespuestaWeb);							
			}
		  
		  
		  
		  
		   catch(Exception e){		   
		   
		        mensaje="Verificar los Parámetros de Conexión hacia el Servidor Web ";
		   
		        toastMsgGral = Toast.makeText(getApplicationContext(),mensaje , Toast.LENGTH_LONG);
			    toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
			    toastMsgGral.show();  
		   }
		   
		   
	  } // if (cxDB!=null)
	 
	  else {
		  	Toast.makeText(this, "Verificar parámetros Conexión BD..", Toast.LENGTH_SHORT).show();			
			tvDatosDatosCliente.setText("Verificar parámetros Conexión BD..");
		}				 			
	 							
 }	    


	    
		
		
		
		
	
		
		/**
		 * Despite its name, this posts a holder lookup with the login credentials and handles two
		 * reply kinds, "Tercero" for the holder and "Usuario" for the login check; no balance is
		 * read or shown.
		 */
		public void ConsultarSaldo(String CCNitTitular){
			
			if (cxDB!=null){
				
				    ccNitValidadoBD="";
			
					try{ 
						
						  // Permite el acceso a la red desde el hilo principal
						
					       StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					       .permitAll().build();
					       StrictMode.setThreadPolicy(policy);
					
					       // Obtengo de la BD la dirección del servicio web.
					   
						   confiserWeb = new BeanConfiSerWeb();
						   confiserWeb.setCxDB(cxDB);
						   direccionWeb=confiserWeb.ConsultarDatosConfiguracion_1();	
						
						
						
					    if (direccionWeb.length()>20) {
						  
					    	DefaultHttpClient httpClient = new DefaultHttpClient();
	 
		                    HttpParams httpParams = new BasicHttpParams();
		                    
		  	                HttpConnectionParams.setConnectionTimeout(httpParams, 15000);
		  	                HttpConnectionParams.setSoTimeout(httpParams, 15000);
		                    
		                    HttpClient client = new DefaultHttpClient(httpParams);
		                    
							  HttpPost httppost = new HttpPost(direccionWeb);
							 
							  /* add your data */
							  List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(4);
							  
							  // tarea "1" selects the lookup; four form fields are sent, with the
							  // login clave as the password.
							  nameValuePair.add(new BasicNameValuePair("tarea", "1" ) );
							  nameValuePair.add(new BasicNameValuePair("usuario", usuario) );
							  nameValuePair.add(new BasicNameValuePair("clave", clave));
							  nameValuePair.add(new BasicNameValuePair("documentoDeIdentificacion", CCNitTitular.trim()));
 							  
							  httppost.setEntity(new UrlEncodedFormEntity(nameValuePair));
							  
							  
							  //Execute HTTP Post Request
							  HttpResponse VentaResponse = client.execute(httppost);          							  
	  						  HttpEntity VentasEntity = VentaResponse.getEntity();

							  codigoRespuestaWeb=VentaResponse.getStatusLine().getStatusCode();
							  
								if (codigoRespuestaWeb == 200){
									  
								  result=EntityUtils.toString(VentasEntity);
									  
								  Log.d("Http response:", VentaResponse.toString());
								  System.out.println(result+":"+" "+VentaResponse.getParams().toString() );

								  sDatosRespuesta=null;
								  sDatosRespuesta=result.split("::");
								  
							 // Example: "Tercero::5::NAME::DOC" gives parseDouble("5") = 5 > 0, so
							 // the name label shows NAME and ccNitValidadoBD becomes DOC; a
							 // non-numeric status throws NumberFormatException and ends in the
							 // generic catch.
							 if (sDatosRespuesta[0].equalsIgnoreCase("Tercero")){

								   if(Double.parseDouble(sDatosRespuesta[1])>0){
									  
										ccNitValidadoBD=sDatosRespuesta[3];
										nombreApellidos=sDatosRespuesta[2];
										tvNombreApellidos.setText(sDatosRespuesta[2]);

								   }
										   
								   // The negative codes -1, -2 and -3 are each matched as strings
								   // and are exclusive, so at most one message appears; the button
								   // stays enabled in all three cases.
								   if (sDatosRespuesta[1].equalsIgnoreCase("-1") ){
											tvDatosDatosCliente.setText("Cliente NO Encontrado.");
											    
												toastMsgGral = Toast.makeText(getApplicationContext(),
														"Cliente NO Encontrado", Toast.LENGTH_LONG);
												toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
												toastMsgGral.show();
											    					
								   }
								   									   
								   else if (sDatosRespuesta[1].equalsIgnoreCase("-2") ){
										toastMsgGral = Toast.makeText(getApplicationContext(),
												"Excepción en Consulta SQL.", Toast.LENGTH_LONG);
										toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
										toastMsgGral.show();									
								   }
								   									   
									   
									if (sDatosRespuesta[1].equalsIgnoreCase("-3") ){
											toastMsgGral = Toast.makeText(getApplicationContext(),
											"Clave del Cliente Incorrecta.", Toast.LENGTH_LONG);
											toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
											toastMsgGral.show();											
									}									 

								}
							 
							 else if(sDatosRespuesta[0].equalsIgnoreCase("Usuario")){
								 
									if (sDatosRespuesta[1].equalsIgnoreCase("1") ){

										btGuardar.setEnabled(false);									
										toastMsgGral = Toast.makeText(getApplicationContext(),
												"Usuario NO Registrado o Inactivo.", Toast.LENGTH_LONG);
												toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
												toastMsgGral.show();									 
								   }
									
									if (sDatosRespuesta[1].equalsIgnoreCase("2") ){
										
										btGuardar.setEnabled(false);
										tvDatosDatosCliente.setText("Clave de Usuario Incorrecta.");

											toastMsgGral = Toast.makeText(getApplicationContext(),
											"Clave de Usuario Incorrecta.!!", Toast.LENGTH_LONG);
											toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
											toastMsgGral.show();									 
									  }
							 }
 
 
							  
							} // if httpResponse.getStatusLine().getStatusCode()==200){
							
							else if (codigoRespuestaWeb == 400){
		  	  				    
								tvDatosDatosCliente.setText("Error en la Petición, Url Incorrecta: "+codigoRespuestaWeb);
							}
							
							else {
		  	  					
								tvDatosDatosCliente.setText("Verificar Servidor Web:"+codigoRespuestaWeb);
							}						  
					  
		  	 	        }
			
				    else{
		          
		          mensaje="Verificar los Parámetros de Conexión hacia el Servidor Web ";
		          toastMsgGral = Toast.makeText(getApplicationContext(),mensaje , Toast.LENGTH_LONG);
		          toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
		          toastMsgGral.show();  
		          
			}			 
				  
		}// fin del try
				  
				  
		   catch (UnsupportedEncodingException e) {
			  
			   mensaje="Servidor Web no Disponible";
			   toastMsgGral = Toast.makeText(getApplicationContext(),mensaje , Toast.LENGTH_LONG);
			   toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
			   toastMsgGral.show();
			   
			   e.printStackTrace();
		   } // fin de catch
 
		   catch (ClientProtocolException e) {
			  	mensaje="Servidor Web, no Disponible-Protocolo";
				e.printStackTrace();
								
				toastMsgGral = Toast.makeText(getApplicationContext(),mensaje , Toast.LENGTH_LONG);
				toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
				toastMsgGral.show();				
			}
		  
		 
		   catch (IOException e) {				  
				System.out.println("Error parsing data " + e.toString());				
				mensaje=" Servidor Web no Disponible: "+codigoRespuestaWeb;	
				e.printStackTrace();
				
 
				 toastMsgGral = Toast.makeText(getApplicationContext(),mensaje , Toast.LENGTH_LONG);
				 toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
				 toastMsgGral.show();
				
				tvDatosDatosCliente.setText("Servidor Web no Disponible: "+codigoRespuestaWeb);							
			}
		  
		  
		  
		  
		   catch(Exception e){		   
		   
		        mensaje="Verificar los Parámetros de Conexión hacia el Servidor Web ";
		   
		        toastMsgGral = Toast.makeText(getApplicationContext(),mensaje , Toast.LENGTH_LONG);
			    toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
			    toastMsgGral.show();  
		   }
		   
		   
	  } // if (cxDB!=null)
	 
	  else {
		  	Toast.makeText(this, "Verificar parámetros Conexión BD..", Toast.LENGTH_SHORT).show();			
		}				 							
	}

		
 public void OnClickEnterGuardar(View view){
	 
 }
 
 // Finalizar activity
 
 public void cerrar(View v) {
     // Takes the clicked View as a click handler does; it ignores the view and leaves through
     // CerrarSesion.
     CerrarSesion();
 }	
 
 @Override
 public void onBackPressed() {
	 // Cierra la sesión antes de volver
	 
	 CerrarSesion();
     super.onBackPressed();
 }
	
	
 /**
  * Picks the next screen from operacionOk: 1, set only after a successful change, leads to
  * MainActivity, and -1 or any other value leads to MenuOpciones.
  */
 public void CerrarSesion(){ 
	 
	 	Intent i;

	  if (operacionOk==1){
		  
		    i=new Intent(this, MainActivity.class);
	  }	   
	  
	  else{
	   	  i=new Intent(this, MenuOpciones.class);    
	  }   

	   // The credentials received at start are passed on unchanged, including the old clave even
	   // after a successful change.
	   i.putExtra("usuario", usuario); // envío usuario
	   i.putExtra("clave", clave); // envío clave
	   i.putExtra("idTitular", idTitular);
	       
	      // The connection is closed before the next activity starts and this one finishes, so
	      // nothing on this screen may use cxDB afterwards.
	      CerraConexionBD();
	      startActivity(i);
	      finish();
	    
   }
	

 
 /**
  * The local cx is always null when checked, so every call opens a new helper; on SQLException it
  * returns null, which makes both requests show the database-parameter message instead of sending.
  */
 public SQLiteDatabase CrearConexionBD() {
	 	SQLiteDatabase cx = null;
	  
	 if (cx ==null) { 
		  try {
			   BaseDatos bddOpenHelper = new BaseDatos(this);
			     cx = bddOpenHelper.getWritableDatabase(); 
				} 
		 
			catch (SQLException ex) { 
				System.out.println("Error al al crear La Conexión "+ex);
			}
	 }
	 
	 return cx;
 }
 
  public void CerraConexionBD (){

    // Closes only when a connection was opened; an SQLException while closing is printed and not
    // passed on, so CerrarSesion still goes to the next screen.
    if (cxDB !=null){
	
			try {
				super.onDestroy();
				cxDB.close();
				
			}
			
			catch (SQLException ex) {
				System.out.println("Error al Cerra la conexion Base de datos "+ex);
			}	   
     }
  }
	
}
