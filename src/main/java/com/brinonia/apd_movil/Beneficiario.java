/*
 * Finds, registers and links a beneficiary to a holder through synchronous HTTP POSTs to a web
 * service whose URL is read from the local SQLite configuration. A lookup by document number
 * (OnClickConsultar, then ConsultarBeneficiaro) fills the form and sets adicionarCrearBeneficiario
 * to "1" when the server returns a positive id, otherwise to "0" so the form can take a new
 * record. Registration (onClickNuevoBenef, then GuardarBeneficiario) runs only in state "0" and on
 * success stores the new id and switches to "1". Linking (OnClickEnterVincularBeneficario, then
 * VincularAdicionarBeneficiario) runs only in state "1" and sends that id with the holder id. Each
 * request sends a "tarea" code plus form fields and splits the reply on "::"; usuario, clave and
 * idTitular arrive in the launching Intent and are handed back to MenuOpciones when the session
 * closes.
 */
package com.brinonia.apd_movil;

import android.app.Activity;
import android.content.Intent;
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

public class Beneficiario  extends Activity {
	
	 /**
	  * Shared toast reference reassigned by the network methods; several click handlers declare a
	  * local toastMsgGral that shadows this field.
	  */
	 Toast toastMsgGral;
	 
	 private EditText etCCNit; 
	 private EditText etNombres;
	 private EditText etApellidos;
	 private EditText etDireccion;
	 private EditText etTelefono;
	 private EditText etEmail;
	 private EditText etNoDocumento;
	 
	 TextView tvPsw;
	 TextView tvDatosDatosCliente;
	 TextView tvlabelMensaje;
	 Button btNuevo;
	 Button btVincular;
	 Button btAdicionarCrear;
	 

	 /**
	  * rowid, operacion and guardarNuevoOK are not read or written anywhere in this class.
	  */
	 int rowid=0;
	  
	 String ccNit="";
	 String nombre="";
	 String apellidos="";
	 String eSBeneficiario="";
	 String ccNitValidadoBD="";
	 String telefono="";
	 String usuario="";
	 String clave="";
	 String direccion="";
	 String email="";
	 String result="";
	 /**
	  * Filled from field [7] of a positive lookup reply; stays "0.0" until then.
	  */
	 String saldoBono="0.0";
	 String nombreApellidos="";
	 String mensaje="";
	 /**
	  * Gatekeeper for the handlers: onClickNuevoBenef acts only on "0" and
	  * OnClickEnterVincularBeneficario only on "1"; set by lookup, by a successful registration
	  * and by onClickNuevo.
	  */
	 String adicionarCrearBeneficiario="0"; //0..nuevo   o  1 adicionar
	 /**
	  * Server id of the beneficiary on screen: "0" for a new record, replaced by reply field [1]
	  * of a lookup or field [5] of a registration, and sent as idBeneficiario when linking.
	  */
	 String idBeneficiario="0";
	 /**
	  * Holder id from the Intent; forwarded unchanged to the linking request and back to
	  * MenuOpciones.
	  */
	 String idTitular="";
	 BeanConfiSerWeb confiserWeb;	 
	 int operacion=0;
	 int guardarNuevoOK=0;
	 /**
	  * Status code of the most recent response that reached this activity, 0 before any request;
	  * ConsultarBeneficiaro also puts it into its IOException message.
	  */
	 int codigoRespuestaWeb=0;
	 
	 /**
	  * Only ConsultarBeneficiaro writes this field; the other two network methods read the URL
	  * into a local variable of the same name.
	  */
	 String direccionWeb;
	 SQLiteDatabase cxDB;
	 BeanConfiSerWeb configSerWebd; //Configuracion de servicio web
	
	/**
	 * Split reply of the last lookup; GuardarBeneficiario and VincularAdicionarBeneficiario use
	 * local arrays of the same name instead.
	 */
	private String [] sDatosRespuesta=null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		try{
			super.onCreate(savedInstanceState);  
	        setContentView(R.layout.beneficiario);
	        
	        
	        // The HTTP calls below run directly inside click handlers on the UI thread; permitting
	        // everything in the thread policy keeps StrictMode from rejecting that network access.
	        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);	
			
		   	// clave and idTitular are taken as given and may be null; usuario keeps its "" default
		   	// when the extra is missing.
		   	clave=this.getIntent().getStringExtra("clave");
		   	if(this.getIntent().getStringExtra("usuario") !=null)
		   		usuario=this.getIntent().getStringExtra("usuario");
		   	idTitular=this.getIntent().getStringExtra("idTitular");
		   	
        
	       
	        etCCNit =(EditText)findViewById(R.id.editextDatoCCNit);
	        etNombres =(EditText)findViewById(R.id.editextNombre);
	        etApellidos=(EditText)findViewById(R.id.editextApellidos);
	        etDireccion=(EditText)findViewById(R.id.edittextDireccion);
	        etTelefono=(EditText)findViewById(R.id.edittextTelefono);
	        etEmail=(EditText)findViewById(R.id.edittextEmail);
	        
	        tvlabelMensaje=(TextView)findViewById(R.id.labelMensaje);
	        
	        etNoDocumento=(EditText)findViewById(R.id.etBuscar);
	        tvPsw =(TextView)findViewById(R.id.labelValorPsw);
	        
	        btNuevo=(Button)findViewById(R.id.btNuevo);
	        btVincular=(Button)findViewById(R.id.btVincular);
	        btAdicionarCrear=(Button)findViewById(R.id.btguardar);
	        
	       
	        // Start fully locked: every input and button stays disabled until the user runs a
	        // lookup, whose handler re-enables the buttons.
	        btAdicionarCrear.setText("Guardar");
	        btAdicionarCrear.setEnabled(false);
	        btNuevo.setEnabled(false);
	        btVincular.setEnabled(false);
	       
	        etCCNit.setEnabled(false);
	    	etNombres.setEnabled(false);
	    	etDireccion.setEnabled(false);
	    	etTelefono.setEnabled(false);
	    	etEmail.setEnabled(false);
	    	
	    	etApellidos.setEnabled(false);
	    	
	    	
	    	this.etCCNit.setDrawingCacheEnabled(true);
	    	
	    	// The one database handle for the activity; every network method first checks it for
	    	// null and CerrarSesion closes it.
	    	cxDB=this.CrearConexionBD();
			
		}
		catch(Exception ex){
			// Any failure while binding views or opening the database ends up here, so later
			// handlers may find unassigned views.
			System.out.println("Inconsistencia en Datos del Beneficiario") ;		
			Toast toastMsgGral=Toast.makeText(getApplicationContext(), "Inconsistencia en Datos del Beneficiario", Toast.LENGTH_SHORT);					    	
	  	    toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
	  	    toastMsgGral.setDuration(400);
	  	    toastMsgGral.show();	        
	    }
		
  }
 
    
	/**
	 * Validates the form in the order document, names, surnames, focusing the first empty one and
	 * stopping there; only then calls GuardarBeneficiario.
	 */
	public void onClickNuevoBenef (View v) {
		
		try{			
			
			
			// "1" means the record on screen already exists on the server, so creation is refused
			// with a toast.
			if(adicionarCrearBeneficiario.contentEquals("0")){
				
			
				if(etCCNit.getText().length() >0){
					ccNit=etCCNit.getText().toString();
				
					if(etNombres.getText().length() >0){
						nombre=etNombres.getText().toString();
						
						if(etApellidos.getText().length() >0){
							apellidos=etApellidos.getText().toString();
								
							// An empty phone is sent as ".", while an empty address or email is
							// sent as "".
							if(etTelefono.getText().length() >0)
								 telefono=etTelefono.getText().toString();
							else
								telefono=".";
							
							
							if(etDireccion.getText().length() >0)
									 direccion=etDireccion.getText().toString();
								else
									direccion="";
							
							
							if(etEmail.getText().length() >0)
									 email=etEmail.getText().toString();
								else
									email="";
						
							 // Cleared before the request so that, if registration fails, no id
							 // from an earlier lookup remains to be linked.
							 idBeneficiario="0";
							
							//++ crea beneficiario
							this.GuardarBeneficiario(ccNit, nombre, apellidos, direccion, telefono, email);
							
							
							// Runs after GuardarBeneficiario returns and overrides the buttons it
							// set on success: the save button goes back to a disabled "Guardar"
							// and the new button is re-enabled.
							btAdicionarCrear.setText("Guardar");
							btAdicionarCrear.setEnabled(false);
							btNuevo.setEnabled(true);
							// Linking becomes possible only if the registration just switched the
							// state to "1", e.g. after a "TranssOK::0::0::..." reply.
							btVincular.setEnabled(adicionarCrearBeneficiario.contentEquals("1"));
						}
						else{
								etApellidos.requestFocus();
								Toast toastMsgGral=Toast.makeText(getApplicationContext(),"Falta Ingresar Apellidos.",Toast.LENGTH_SHORT);
								toastMsgGral.setGravity( Gravity.CENTER, 0, 0);
								toastMsgGral.setDuration(400);
								toastMsgGral.show();
							}
						
					}
					else{
						etNombres.requestFocus();
						Toast toastMsgGral=Toast.makeText(getApplicationContext(),"Falta Ingresar Nombre.",Toast.LENGTH_SHORT);
						toastMsgGral.setGravity( Gravity.CENTER, 0, 0);
						toastMsgGral.setDuration(400);
						toastMsgGral.show();
					}
				}
				else{
					etCCNit.requestFocus();
					Toast toastMsgGral=Toast.makeText(getApplicationContext(),"Falta Ingresar CCNit",Toast.LENGTH_SHORT);
					toastMsgGral.setGravity( Gravity.CENTER, 0, 0);
					toastMsgGral.setDuration(400);
					toastMsgGral.show();
				}
				
			}
			else {
					Toast toastMsgGral=Toast.makeText(getApplicationContext(),"El Beneficiario existe", Toast.LENGTH_SHORT);					    	
				    toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
				    toastMsgGral.setDuration(400);
				    toastMsgGral.show();
			}
			
		}
		catch(Exception ex){
			System.out.println("Inconsistencia en datos del Beneficiario " + ex) ;		
			Toast toastMsgGral=Toast.makeText(getApplicationContext(), "Inconsistencia en datos del Beneficiario" + ex, Toast.LENGTH_SHORT);					    	
	  	    toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
	  	    toastMsgGral.setDuration(400);
	  	    toastMsgGral.show();	        
        }
     
	   	 	
   }
	
	
	/**
	 * Clears every input and the shown key, unlocks the fields and puts the screen in state "0"
	 * with idBeneficiario "0", which is what onClickNuevoBenef requires.
	 */
	public void onClickNuevo (View v) {
		try{
			 etNoDocumento.setText("");
		     tvlabelMensaje.setText("");
		     etCCNit.setText("");
		     etNombres.setText("");
		     etApellidos.setText("");
		     etDireccion.setText("");
		     etTelefono.setText("");
		     etEmail.setText("");
		     tvPsw.setText("");
		     
		     etCCNit.setEnabled(true);
		    	etNombres.setEnabled(true);
		    	etApellidos.setEnabled(true);
		        etDireccion.setEnabled(true);
		        
		        etTelefono.setEnabled(true);
		        etEmail.setEnabled(true);
		      

    		 etCCNit.requestFocus();
    		 idBeneficiario="0";
	     	 adicionarCrearBeneficiario="0";
	     	 
    		 btAdicionarCrear.setEnabled(true);
    		 btAdicionarCrear.setText("Guardar");
    		 btVincular.setEnabled(false);
    		 
		}
		catch(Exception ex){
			System.out.println("Error en datos del Beneficiario " + ex) ;		
			Toast toastMsgGral=Toast.makeText(getApplicationContext(), "Error al Seleccionar Item ..." + ex, Toast.LENGTH_SHORT);					    	
	  	    toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
	  	    toastMsgGral.setDuration(400);
	  	    toastMsgGral.show();	        
		}
	}
	
          
	
	/**
	 * Sends the new beneficiary with tarea "2" and the session credentials, then reports the
	 * outcome in tvlabelMensaje and toasts; on success stores the returned id and sets the state
	 * to "1".
	 */
	public void GuardarBeneficiario(String ccNit, String nombres, String apellidos,String direccion,String telefono,String email) {
   		
		tvlabelMensaje.setText("");
   		
   		if (cxDB != null) {
   			
			// A fresh BeanConfiSerWeb bound to cxDB supplies the string used as the POST URL; this
			// method only requires it to be non-empty.
			configSerWebd=new BeanConfiSerWeb();
			configSerWebd.setCxDB(cxDB);
			String direccionWeb=configSerWebd.ConsultarDatosConfiguracion_1();
			

			tvlabelMensaje.setText("");
		    toastMsgGral=Toast.makeText(getApplicationContext(),"Un Momento..",Toast.LENGTH_SHORT);
		    toastMsgGral.setGravity( Gravity.CENTER, 0, 0);
	        toastMsgGral.setDuration(10000);
			toastMsgGral.show();
			
			
			if(direccionWeb.length()==0)
				tvlabelMensaje.setText("Falta Configurar Parámetros de Conexión.");
			else{
				tvlabelMensaje.setText("");
				
				
					try {		
							// Create a new HttpClient and Post Header
							@SuppressWarnings("unused")
							HttpClient httpclient2 = new DefaultHttpClient();
							HttpParams httpParameters = new BasicHttpParams();
							// 20000 ms is used both for opening the connection and for waiting on
							// socket reads; the other two requests use 15000 ms.
							int timeoutConnection = 20000;
							HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);						
							HttpConnectionParams.setSoTimeout(httpParameters, timeoutConnection);
							HttpClient httpclient = new DefaultHttpClient(httpParameters);
							HttpPost httppost = new HttpPost(direccionWeb);
												
								//add nameValuePairs
							List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(3);
							nameValuePair.add(new BasicNameValuePair("tarea", "2")); 
							nameValuePair.add(new BasicNameValuePair("usuario", usuario)); 
							nameValuePair.add(new BasicNameValuePair("clave",clave)); 			
							nameValuePair.add(new BasicNameValuePair("CCNit", ccNit));
							nameValuePair.add(new BasicNameValuePair("nombres", nombres));
							nameValuePair.add(new BasicNameValuePair("apellidos", apellidos));
							nameValuePair.add(new BasicNameValuePair("direccion", direccion));
							nameValuePair.add(new BasicNameValuePair("telefono", telefono));
							nameValuePair.add(new BasicNameValuePair("email", email));
							
							// Fields go out as an application/x-www-form-urlencoded body; an
							// encoding failure here is reported by the
							// UnsupportedEncodingException branch.
							httppost.setEntity(new UrlEncodedFormEntity(nameValuePair));
							
							//Execute and get the response
							HttpResponse  response = httpclient.execute(httppost);
							HttpEntity HtppEntity = response.getEntity();
							
				            codigoRespuestaWeb=response.getStatusLine().getStatusCode();
				            // Every status other than 200 is reported with the same "404" text,
				            // whatever the real code is.
				            if(codigoRespuestaWeb==200){
								String result= EntityUtils.toString(HtppEntity);
								Log.d("Http response:", response.toString());
								// la respuesta trae la clave del beneficiario, no se imprime
								System.out.println(":reg"+" " +response.getParams().toString());
								
								
								if(result != null){
									
									// Reply fields are separated by "::"; for example
									// "TranssOK::0::0::msg::x::15::k" yields seven elements, with
									// [5] = "15" and [6] = "k".
									String[] sDatosRespuesta=result.split("::");
	    		   					
									if(sDatosRespuesta[0].equalsIgnoreCase("TranssOK")){
										
										// Success needs both status fields [1] and [2] equal to
										// "0" (case-insensitive); any other pair falls through to
										// showing the server text in [3].
										if(sDatosRespuesta[1].equalsIgnoreCase("0") && sDatosRespuesta[2].equalsIgnoreCase("0")){
											
											tvlabelMensaje.setText("Beneficiaro Registrado.");
	    		   							    
											// Reads [5] and [6], so a success reply with fewer
											// than seven fields throws
											// ArrayIndexOutOfBoundsException and ends in the
											// generic catch below.
											this.idBeneficiario=sDatosRespuesta[5];
											adicionarCrearBeneficiario="1"; // ya existe: se puede vincular
											
											 btAdicionarCrear.setText("Vincular");
										     btNuevo.setEnabled(false);
										     btAdicionarCrear.setEnabled(true);
										     tvPsw.setText(sDatosRespuesta[6]);
										   
										    
	    		   							toastMsgGral=Toast.makeText(getApplicationContext(),"Beneficiaro Registrado",Toast.LENGTH_LONG);
	    		   							toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
	    		   							toastMsgGral.show();
	    		   							
	    		   							// Text colour is set only on some paths, so later
	    		   							// messages that do not set it keep whichever colour
	    		   							// was last applied.
	    		   							tvlabelMensaje.setTextColor(Color.GREEN);
	    		   								
	    		   						}
										else{
											
											// Shows the server's message in field [3]; a reply
											// with fewer than four fields throws and is handled by
											// the generic catch.
											if(sDatosRespuesta[3]!=null) {
												tvlabelMensaje.setText(sDatosRespuesta[3]);																				    
											    toastMsgGral=Toast.makeText(getApplicationContext(),sDatosRespuesta[3] ,Toast.LENGTH_LONG);
											    toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
											    toastMsgGral.show(); 											     
										        tvlabelMensaje.setTextColor(Color.RED);
											  }
	    		   							else {
	    		   								tvlabelMensaje.setText("Beneficiario No Regsitrado.");
												tvlabelMensaje.setTextColor(Color.RED);
	    		   							   } 
											}
									  }
    		   						else {
	    		   							// For replies not starting with "TranssOK", [1] = "1"
	    		   							// and [1] = "2" select the inactive-user and wrong-key
	    		   							// messages; any other value leaves the label empty.
	    		   							if(sDatosRespuesta[1].equalsIgnoreCase("1")){
	    		   								tvlabelMensaje.setText("Usuario No Registrado o Inactivo");
	    		   								tvlabelMensaje.setTextColor(Color.RED);
	    		   							    toastMsgGral=Toast.makeText(getApplicationContext(),"Usuario NO Registrado o Inactivo en DB.!!",Toast.LENGTH_LONG);
	    		   							    toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
	    		   							    toastMsgGral.show();	    		   							    
	    		   							}
	    		   						    if(sDatosRespuesta[1].equalsIgnoreCase("2")){
	    		   								tvlabelMensaje.setText("Clave de Usuario Incorrecta.");
	    		   								toastMsgGral=Toast.makeText(getApplicationContext(),"Clave de Usuario Incorrecta.!!",Toast.LENGTH_LONG);
	    		   								toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
	    		   								toastMsgGral.show();	    		   							    
	    		   							}
    		   						
    		   						   }
								}
								else {
										tvlabelMensaje.setText("Conexión - Servidor No Disponble");
										tvlabelMensaje.setTextColor(Color.RED);
								   }
							  }
								else {
									tvlabelMensaje.setText("Sitio Web No Encontrado...404");
						           tvlabelMensaje.setTextColor(Color.RED);
						       }
														
					} catch (UnsupportedEncodingException e) {
						tvlabelMensaje.setText("Verificar la conexión");
						e.printStackTrace();
					} catch (ClientProtocolException e) {
						tvlabelMensaje.setText("Verificar Protocolo - Conexión");
						e.printStackTrace();
					} catch (IOException e) {
						tvlabelMensaje.setText("Servidor No Disponible o Datos Incorrectos");
						System.out.println("Error parsing data "+e.toString()); 
						e.printStackTrace();
					} catch (Exception e) {
						tvlabelMensaje.setText("Servidor No Disponible o Direccíon Incorrecta");
						System.out.println("Error parsing data "+e.toString());
						e.printStackTrace();
				    }
				
			   }
		 }	
   }
	
	
	/**
	 * Acts only in state "1" (after a positive lookup or a successful registration); afterwards
	 * disables the link button and the save button so one request is sent per record shown.
	 */
	public void OnClickEnterVincularBeneficario(View v) {
		if(adicionarCrearBeneficiario.contentEquals("1")){
			//++ Vicula Beneficiario
			adicionarCrearBeneficiario="1";
			// Uses the document currently typed in etCCNit as the beneficiary document, not the
			// one returned by the server.
			VincularAdicionarBeneficiario(usuario, idTitular, etCCNit.getText().toString(), idBeneficiario);
			
			
			btAdicionarCrear.setText("Guardar");
			btAdicionarCrear.setEnabled(false);
			btNuevo.setEnabled(true);
			btVincular.setEnabled(false);
		}
   	
    }
	
	
	/**
	 * Posts tarea "3" with the session credentials, the holder id and the beneficiary document and
	 * id. As called from OnClickEnterVincularBeneficario, the first argument is the session user,
	 * so the CCNit field carries the same value as usuario.
	 */
	public void VincularAdicionarBeneficiario(String ccNit, String idTi,
			  String ccNitBenef,String idBf) {
	   		
			tvlabelMensaje.setText("");
	   		
	   		if (cxDB != null) {
	   			
				configSerWebd=new BeanConfiSerWeb();
				configSerWebd.setCxDB(cxDB);
				String direccionWeb=configSerWebd.ConsultarDatosConfiguracion_1();
				
	
				tvlabelMensaje.setText("");
			    toastMsgGral=Toast.makeText(getApplicationContext(),"Un Momento..",Toast.LENGTH_SHORT);
			    toastMsgGral.setGravity( Gravity.CENTER, 0, 0);
		        toastMsgGral.setDuration(10000);
				toastMsgGral.show();
				
				
				if(direccionWeb.length()==0)
					tvlabelMensaje.setText("Falta Configurar Parámetros de Conexión.");
				else{
					tvlabelMensaje.setText("");
					
						try {		
								// Create a new HttpClient and Post Header
								@SuppressWarnings("unused")
								HttpClient httpclient2 = new DefaultHttpClient();
								HttpParams httpParameters = new BasicHttpParams();
								// 15000 ms for both the connection and socket-read timeouts.
								int timeoutConnection = 15000;
								HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);							
								HttpConnectionParams.setSoTimeout(httpParameters, timeoutConnection);
								HttpClient httpclient = new DefaultHttpClient(httpParameters);
								HttpPost httppost = new HttpPost(direccionWeb);
													
									//add nameValuePairs
								List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(7);
								nameValuePair.add(new BasicNameValuePair("tarea", "3")); 
								nameValuePair.add(new BasicNameValuePair("usuario", usuario)); 
								nameValuePair.add(new BasicNameValuePair("clave",clave)); 			
								nameValuePair.add(new BasicNameValuePair("CCNit", ccNit));
								nameValuePair.add(new BasicNameValuePair("idTitular", idTi));
								nameValuePair.add(new BasicNameValuePair("ccNitBenef", ccNitBenef));
								nameValuePair.add(new BasicNameValuePair("idBeneficiario", idBf));
								
								httppost.setEntity(new UrlEncodedFormEntity(nameValuePair));
								
								//Execute and get the response
								HttpResponse  response = httpclient.execute(httppost);
								HttpEntity HtppEntity = response.getEntity();
								
					            codigoRespuestaWeb=response.getStatusLine().getStatusCode();
					            if(codigoRespuestaWeb==200){
									String result= EntityUtils.toString(HtppEntity);
									Log.d("Http response:", response.toString());
									System.out.println(result+":reg"+" " +response.getParams().toString());
									
									
									if(result != null){
										
										String[] sDatosRespuesta=result.split("::");
		    		   					
										if(sDatosRespuesta[0].equalsIgnoreCase("TranssOK")){
											
											
											// Only field [1] is checked here: "0" means linked;
											// the second status field tested by
											// GuardarBeneficiario is ignored.
											if(sDatosRespuesta[1].equalsIgnoreCase("0")){
												tvlabelMensaje.setText("Beneficiaro Vinculado al Titular.");
		    		   							tvlabelMensaje.setTextColor(Color.GREEN);
		    		   							
		    		   							toastMsgGral=Toast.makeText(getApplicationContext(),"Beneficiaro Vinculado al Titular",Toast.LENGTH_LONG);
		    		   							toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
		    		   							toastMsgGral.show();
		    		   							
		    		   							
		    		   							btAdicionarCrear.setText("Guardar");
		    		   								
											}
											else{
	  		   							// Default text, replaced by the server message in [3]; a
	  		   							// reply shorter than four fields throws and is handled by
	  		   							// the generic catch.
	  		   							tvlabelMensaje.setText("Beneficiario NO Vinculado.");
												if(sDatosRespuesta[3]!=null) { 
													tvlabelMensaje.setText(sDatosRespuesta[3]);
													toastMsgGral=Toast.makeText(getApplicationContext(),sDatosRespuesta[3] ,Toast.LENGTH_LONG);
			    		   						    toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
			    		   	                        toastMsgGral.show(); 
												}
		    		   						   }
		    		   						
										  }else {
		    		   							
												// Any first field other than "TranssOK" gets this
												// single message, without reading further fields.
												tvlabelMensaje.setText("Transaccóon Incorrecta");
		    		   						
		    		   						}
									}
									else {
											tvlabelMensaje.setText("Falla en Conexión con el Servidor,No Disponble.");
									   }
								  }
									else {
										// As in GuardarBeneficiario, every non-200 status gets the
										// "404" text.
										tvlabelMensaje.setText("Sitio Web No Encontrado...404");
							       }
															
						} catch (UnsupportedEncodingException e) {
							// Unlike GuardarBeneficiario, each error text here includes the
							// exception itself in brackets.
							tvlabelMensaje.setText("Respuesta desde el servidor: Error en la conexión : ["+e+"]");
							e.printStackTrace();
						} catch (ClientProtocolException e) {
							tvlabelMensaje.setText("Respuesta desde el servidor: Error en la conexión : ["+e+"]");
							e.printStackTrace();
							
						} catch (IOException e) {
							tvlabelMensaje.setText("Servidor no Disponible o Datos Incorrectos : ["+e+"]");
							
							System.out.println("Error parsing data "+e.toString()); 
							e.printStackTrace();
						} catch (Exception e) {
							tvlabelMensaje.setText("Servidor no Disponible o Direccíon Incorrecta : ["+e+"]");
							
							System.out.println("Error parsing data "+e.toString());
							e.printStackTrace();
					    }
					
				   }
			 }	
	 }
	
	
	

   /**
    * A blank or whitespace-only document stops with a toast; otherwise the form is cleared before
    * the lookup so no data from the previous record survives a failed query.
    */
   public void OnClickConsultar(View v){
		String nroDocumento="";
		if (etNoDocumento.getText() !=null) nroDocumento=etNoDocumento.getText().toString(); 
		
		if (nroDocumento.trim().length() >0){
			
			
			toastMsgGral=Toast.makeText(getApplicationContext(),"Por favor Espere...Consultando..", Toast.LENGTH_SHORT);					    	
			toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
	  	    toastMsgGral.setDuration(400);
	  	    toastMsgGral.show();
	  	    
	  	    
	  	   etCCNit.setText("");
	       etNombres.setText("");
		   etApellidos.setText("");
		   etDireccion.setText("");
		   etTelefono.setText("");
		   etEmail.setText("");
		   tvlabelMensaje.setText("");
		   tvPsw.setText("");
		   
		   int res=0;
        			// Returns 1 only when the server returned a positive beneficiary id; every
        			// failure, error reply or exception gives -1.
        			res= this.ConsultarBeneficiaro(nroDocumento);
			
	  	    if(res ==1) { 
	  	    	 
	  	    	   // Runs after ConsultarBeneficiaro, so it overrides that method's "Adicionar"
	  	    	   // button: for an existing beneficiary, saving stays disabled and only linking
	  	    	   // is offered.
	  	    	   btAdicionarCrear.setEnabled(false);
	        	   btAdicionarCrear.setText("Guardar");
	        	   
	        	   btVincular.setEnabled(true);
	        	   btNuevo.setEnabled(true);
	        	   adicionarCrearBeneficiario="1";
	        	 
	         }
	  	    else{
	  	    		// Not found or failed: the form stays open for a new record in state "0", with
	  	    		// saving enabled and linking disabled.
	  	    		btAdicionarCrear.setText("Guardar");
	  	    		btAdicionarCrear.setEnabled(true);
	        	    btNuevo.setEnabled(true);
	        	    btVincular.setEnabled(false);
	        	    adicionarCrearBeneficiario="0";
	     	}
	  	    
	 	}
	 	else {
		        tvlabelMensaje.setText("");
		        etNoDocumento.requestFocus();
		        System.out.println("Falta ingresar No. de Documento");
					    						    	
				toastMsgGral=Toast.makeText(getApplicationContext(),"Falta ingresar Identificación", Toast.LENGTH_SHORT);					    	
				toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
		  	    toastMsgGral.setDuration(400);
		  	    toastMsgGral.show();
		}
		
	 
	}
   
	 /**
	  * Posts tarea "1" with the document under the key "usuario" (no key field) and maps the
	  * "::"-separated reply to form fields. Returns 1 when field [1] parses to a number greater
	  * than zero, -1 in every other case, including a null cxDB.
	  */
	 public int ConsultarBeneficiaro(String nroDocumento){
		 int operacionOk=-1;
	   		if (cxDB != null) {
	   			// Cleared on each lookup so a failed query leaves no validated document from an
	   			// earlier one.
	   			ccNitValidadoBD="";
	   			
	   			try {
	   				
	   				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
					StrictMode.setThreadPolicy(policy);	

	   				confiserWeb=new BeanConfiSerWeb();
	   				confiserWeb.setCxDB(cxDB);
	   				direccionWeb=confiserWeb.ConsultarDatosConfiguracion_1();
	   				
	   				// Accepts the configured URL only when it is longer than 20 characters,
	   				// stricter than the empty-string checks in the other network methods; shorter
	   				// values get the "Verificar" toast.
	   				if(direccionWeb.length() >20){
	   					
						// Create a new HttpClient and Post Header
	   					@SuppressWarnings("unused")
						HttpClient httpclient2 = new DefaultHttpClient();
						HttpParams httpParameters = new BasicHttpParams();
						int timeoutConnection = 15000;
						HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);						
						HttpConnectionParams.setSoTimeout(httpParameters, timeoutConnection);
						HttpClient httpclient = new DefaultHttpClient(httpParameters);
						HttpPost httppost = new HttpPost(direccionWeb);
											
							//add nameValuePairs
						List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(3);
						
						nameValuePair.add(new BasicNameValuePair("tarea", "1")); // consultar cliente
						nameValuePair.add(new BasicNameValuePair("usuario", nroDocumento)); 
						
						
						httppost.setEntity(new UrlEncodedFormEntity(nameValuePair));
						
						//Execute and get the response
						HttpResponse  response = httpclient.execute(httppost);
						HttpEntity VentasEntity = response.getEntity();
						
						codigoRespuestaWeb=response.getStatusLine().getStatusCode();
						
						if(codigoRespuestaWeb==200){
							
							result= EntityUtils.toString(VentasEntity);
							Log.d("Http response:", response.toString());
							
							System.out.println(result+":"+" " +response.getParams().toString());
							
							
							// Expected positive reply:
							// Tercero::id::name::document::address::phone::email::balance, e.g.
							// "Tercero::15::N::D::A::P::E::0.0" puts "15" in idBeneficiario and
							// "D" in etCCNit.
							sDatosRespuesta=result.split("::");
							
							
	   					   if(sDatosRespuesta[0].equalsIgnoreCase("Tercero")){
		   						
		   						
		   						//++ Si es Beneficiario Montar Datos
		   						if(Double.parseDouble(sDatosRespuesta[1])>0) {
		   									operacionOk=1;
		   									
		   									this.idBeneficiario=sDatosRespuesta[1];
		   									
		   									 // These button settings are overwritten by
		   									 // OnClickConsultar once this method returns 1.
		   									 btAdicionarCrear.setText("Adicionar");
		   									 btAdicionarCrear.setEnabled(true);
		   									 btNuevo.setEnabled(true);
		   									 this.saldoBono=sDatosRespuesta[7];
		   									 this.ccNitValidadoBD=sDatosRespuesta[3];
		   									 // The full name from [2] goes into etNombres and the
		   									 // surname box is cleared, because the reply carries
		   									 // no separate surname field.
		   									 this.nombreApellidos=sDatosRespuesta[2];			   									 
		   									 this.direccion=sDatosRespuesta[4];	
		   									 this.email=sDatosRespuesta[6];
		   									 this.telefono=sDatosRespuesta[5];	
	
			   								etCCNit.setText(ccNitValidadoBD);
			   								etNombres.setText(nombreApellidos);
			   								etApellidos.setText("");
			   								etDireccion.setText(direccion);
			   								etTelefono.setText(telefono);
			   								etEmail.setText(email);
			   								
			   								tvPsw.setText("");
			   								tvlabelMensaje.setText("");	
										}
		   						
		   						else{
		   									
		   							// Codes "-1", "-2" and "-3" select different messages; all
		   							// leave operacionOk at -1, and only "-1" and "-3" write to the
		   							// label.
		   							if(sDatosRespuesta[1].equalsIgnoreCase("-1")){
			   									operacionOk=-1;
			   									btNuevo.setEnabled(true);
												toastMsgGral=Toast.makeText(getApplicationContext(),"Cliente NO Encontrado",Toast.LENGTH_LONG);
						    		   			toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
						    		   			toastMsgGral.show();
						    		   			
						    		   			tvlabelMensaje.setText("Cliente NO Encontrado");	
		    		   			 }
			   					else
				   			    	if(sDatosRespuesta[1].equalsIgnoreCase("-2")){
				   								
		   									toastMsgGral=Toast.makeText(getApplicationContext(),"Excepción en Consulta SQL.",Toast.LENGTH_LONG);
				    		   			    toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
				    		   			    toastMsgGral.show();	
				   					}
				   					else {
			    		   				if(sDatosRespuesta[1].equalsIgnoreCase("-3")){
			    		   				
			    		   					toastMsgGral=Toast.makeText(getApplicationContext(),"Clave del Cliente Incorrecta.",Toast.LENGTH_LONG);
			    		   			    	toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
			    		   			    	toastMsgGral.show();
			    		   			    	
			    		   			        tvlabelMensaje.setText("Clave del Cliente Incorrecta");			    		   					
			    		   				}
	
		    		   					}
			   						}
		   					}
	   		   				else {
	   		   						// A reply starting with "Usuario" reports a session problem:
	   		   						// [1] = "1" inactive user, [1] = "2" wrong key.
	   		   						if(sDatosRespuesta[0].equalsIgnoreCase("Usuario")){
	   		   							if(sDatosRespuesta[1].equalsIgnoreCase("1")){
	   		   								operacionOk=-1;
	   		   								toastMsgGral=Toast.makeText(getApplicationContext(),"Usuario NO Registrado o Inactivo.",Toast.LENGTH_LONG);
	   		   								toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
	   		   								toastMsgGral.show();									
	   		   							}	   								
	   		   						    if(sDatosRespuesta[1].equalsIgnoreCase("2")){
	   		   								operacionOk=-1;
	   		   								toastMsgGral=Toast.makeText(getApplicationContext(),"Clave de Usuario Incorrecta.!!", Toast.LENGTH_LONG);
	   		   								toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
	   		   								toastMsgGral.show();		    		   							    			    		   							    
	   		   							}	   		   							
	   		   						}	
	   		   					}
	    		   			} //if(codigoRespuestaWeb==200)
						    else {
									 
								   // 400 gets its own message; every other non-200 status shows
								   // the generic message with the code.
								   if(codigoRespuestaWeb==400){
									   toastMsgGral=Toast.makeText(getApplicationContext(),"Petición, Url Incorrecta: "+codigoRespuestaWeb,Toast.LENGTH_LONG);
									   toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
									   toastMsgGral.show();
								   }
								   else{
									    toastMsgGral=Toast.makeText(getApplicationContext()," Verificar Servidor Web:"+codigoRespuestaWeb,Toast.LENGTH_LONG);
										toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
										toastMsgGral.show();	
								       } 
						} 	
	   				}
	   				else{   					
	   					mensaje="Verificar los Parámetros de Conexión hacia el Servidor Web ";
	   					toastMsgGral=Toast.makeText(getApplicationContext(),mensaje,Toast.LENGTH_LONG);
	   			    	toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
	   			    	toastMsgGral.show();
	   					
	   				}
	   			

		
		}catch (UnsupportedEncodingException e) {
			
			mensaje="Error!!!.1. al realizar Lectura de Datos en el Servidor Web, Servidor no Disponible ["+e.toString()+"]";
			toastMsgGral=Toast.makeText(getApplicationContext(),mensaje,Toast.LENGTH_LONG);
	    	toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
	    	toastMsgGral.show();			 		
	 		
	 		e.printStackTrace();
				
		} 
	 		
	 	
	 		catch (ClientProtocolException e) {
	 			
	 			mensaje="Error!!!.2. al Establecer conexión con el  Servidor Web, Servidor no Disponible ["+e.toString()+"]";
				e.printStackTrace();
				toastMsgGral=Toast.makeText(getApplicationContext(),mensaje,Toast.LENGTH_LONG);
		    	toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
		    	toastMsgGral.show();	 			
				
			} 
	 		
	 		catch (IOException e) {
	 			System.out.println("Error parsing data "+e.toString()); 
	 			// The code shown is the last status that reached this activity, or 0 when no
	 			// response has ever been read.
	 			mensaje=" Servidor Web no Disponible: "+codigoRespuestaWeb+"["+e.toString()+"]";
				e.printStackTrace();
				toastMsgGral=Toast.makeText(getApplicationContext(),mensaje,Toast.LENGTH_LONG);
		    	toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
		    	toastMsgGral.show();	 		
				
			}
              catch (Exception e) {
	 			
	 			mensaje="Verificar los Parámetros de Conexión hacia el Servidor Web ";
					toastMsgGral=Toast.makeText(getApplicationContext(),mensaje,Toast.LENGTH_LONG);
			    	toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
			    	toastMsgGral.show();	 			 			
			}
		 } //--- if (cxDB != null) 
			
	   		else
				 Toast.makeText(this,"Verificar parámetros Conexión BD..", Toast.LENGTH_SHORT).show();
	   		
		// Every path that does not reach the positive-id branch returns the initial -1.
		return operacionOk;
	}
	 
	 
	 /**
	  * Checks only that a URL is configured and writes a message when it is empty; no request is
	  * sent.
	  */
	 public void OnClickEnterProbarCX2(View v) {
		 
		   if (cxDB != null) {
		    //++ Recuperar_DatosConexion_WEB
		   	
		    configSerWebd=new BeanConfiSerWeb();
			configSerWebd.setCxDB(cxDB);
		   	
		   	String pruebacx=configSerWebd.ConsultarDatosConfiguracion_1();

			if(pruebacx.length()==0)
					tvlabelMensaje.setText("Falta Configurar Parametros de Conexión.");
		   }
	 }
	 
	 
	 
	 public void OnClickEnterCerrarSesion(View  v) {
		 
		 CerrarSesion();
	 }


	 
	 @Override
	 public void onBackPressed() { // Al volver atrás se cierra la sesión
	     // CerrarSesion already starts MenuOpciones and finishes this activity before the default
	     // back handling runs.
	     CerrarSesion();
	     super.onBackPressed();  
	 }

	 /**
	  * Passes the session values back to MenuOpciones and closes the database before leaving, so
	  * no handler here should run afterwards.
	  */
	 public void CerrarSesion(){
		 Intent i = new Intent(this,MenuOpciones.class);
		 i.putExtra("usuario",usuario);
		 i.putExtra("clave",clave);
		 i.putExtra("idTitular",idTitular);
		  
		 CerraConexionBD();
		 
		 startActivity(i);
	     finish();
		 
	 }
	
  /**
   * Opens a writable database through BaseDatos; on SQLException it prints the error and returns
   * null, which disables all network actions through their cxDB null checks.
   */
  public SQLiteDatabase CrearConexionBD() {
	   //++ Verifica si no hay conexion abierta, la crea
	   SQLiteDatabase cx = null;
	   if (cx == null) {
	       try {
	    	   cx = new BaseDatos(this).getWritableDatabase();
	       } catch (SQLException ex) {
	           System.out.println("Error al al crear La Conexión " + ex);
	       }
	   }
	  return cx;
  }

	/**
	 * Closes cxDB only when it was opened; an SQLException while closing is printed and not
	 * rethrown.
	 */
	public void CerraConexionBD(){
		   try{
			    if (cxDB != null){
			    			super.onDestroy();
			    			cxDB.close();
			    }

		  }catch(SQLException ex){
			  System.out.println("Error al Cerra la conexion Base de datos "+ex);
		  }
	}

}
