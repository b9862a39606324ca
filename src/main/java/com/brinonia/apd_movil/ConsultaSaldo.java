/*
 * Looks up a customer's bonus balance and two bonus amounts by posting the user and key received
 * from the calling screen to a web service, then fills the labels from the reply. onCreate opens
 * the local SQLite database, reads the Intent extras, binds the labels and calls
 * ConsultarValorBono once; that call needs the open database because the service address is read
 * from it. Results go into both the instance fields and the views. Leaving through the close
 * button or Back runs CerrarSesion, which returns the same three extras to MenuOpciones, closes
 * the database and finishes this activity.
 */
package com.brinonia.apd_movil;

import android.app.Activity;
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
import com.brinonia.apd_utils.UtilidadesClass;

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

public class  ConsultaSaldo extends Activity {
	Button btGuardar;
	BeanConfiSerWeb confiserWeb;
	SQLiteDatabase cxDB;
	BeanVendedor  vendedor;
	int operacion = 0;
	int idReg = 0;
	int guardarNuevoOK = 0;
	int i = 0;
	int codigoRespuestaWeb = 0;
	String ccNitValidadoBD = "";
	String nroDocumento = "";
	String nombreApellidos = "";
	String mensaje = "";
	String direccionWeb = "";
	String result = "";
	String clave = "";
	String codigo = "";
	/**
	 * Kept as text because it is copied straight from a reply field and parsed with
	 * Double.parseDouble only when shown.
	 */
	String saldoBono = "0.0";
	String usuario = "";
	String idTitular = "";
	String vrProvitec = "0.0";
	String vrCooProvitec = "0.0";
	
	/**
	 * Holds the last reply split on "::"; index 0 is the record type and index 1 a status code.
	 */
	private String[] sDatosRespuesta = null;
	int idPosition;	
	
	private TextView tvLogin, tvCCNit, tvNombreApellidos,tvMensaje, tvSaldoBono , tvDatosDatosCliente, tvEtiqNombreSaldoBono, tvVrProvitec, tvVrCooProvitec, tvBonosVrTotal;
	Toast toastMsgGral;
	private EditText etDescripcion;
	Cursor rs = null;

	  public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.consultasaldo);
	        	      
	        try {	
	        	// If CrearConexionBD hits an SQLException it returns null, and ConsultarValorBono
	        	// then shows only the database-parameters toast.
	        	if(cxDB == null){	                
	            	cxDB  = CrearConexionBD();
	            }
	        	// Datos enviados desde Activy Principal -Menu Opciones--------------------------------------------
	        	usuario = getIntent().getStringExtra("usuario");
	            clave = getIntent().getStringExtra("clave");	// clave que el usuario digito 
	            idTitular = getIntent().getStringExtra("idTitular");
	            
				tvMensaje = (TextView)  findViewById(R.id.labelMensaje);
				tvMensaje.setText("");
				tvSaldoBono = (TextView) findViewById(R.id.labelValorSaldo); 
				tvCCNit = (TextView) findViewById(R.id.labelDatoCCNit);
				tvCCNit.setText(usuario);
				tvNombreApellidos = (TextView) findViewById(R.id.labelDatoNombreApellidos); 
				tvEtiqNombreSaldoBono = (TextView) findViewById(R.id.labelNombreSaldo);
				// Bound to the same view as tvMensaje, so every status text written through
				// tvDatosDatosCliente lands on the label cleared just above.
				tvDatosDatosCliente = (TextView) findViewById(R.id.labelMensaje);
				tvVrProvitec = (TextView) findViewById(R.id.labelValorBono1); 
				tvVrCooProvitec = (TextView) findViewById(R.id.VrlabelValorBono2);
				tvBonosVrTotal = (TextView) findViewById(R.id.labelVrTotal);				
			      
				// Runs synchronously inside onCreate; failures before this call, such as view
				// lookups, fall into the catch below, while the query catches its own.
				ConsultarValorBono(usuario);

	        }catch (Exception e) { 
	        	System.out.println("Error al Recibir parámetros... " + e);	        	
	        	toastMsgGral = Toast.makeText(getApplicationContext(),"Error al Consultar Unidades Adicionlaes..." + e,Toast.LENGTH_SHORT);
            	// centrar Mensaje 
                toastMsgGral.setGravity(Gravity.CENTER|Gravity.CENTER, 0,0);
                toastMsgGral.setDuration(400);
    			toastMsgGral.show();
	        }
	}
	  
    /* Consulta en Linea, el valor de los bonos y el saldo del cliente --------------------------------------------------------------------
     */
	public void ConsultarValorBono(String documentoDeIdentificacion){
		// With no database the service address cannot be read, so the whole query is skipped.
		if(cxDB != null){
	    	ccNitValidadoBD = "";	    	
	    	try
	    	{
	    		//--------------------------------------------------------------------
	    		
	            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
	            // permitAll lifts the main-thread network ban, so the blocking POST below runs on
	            // the UI thread and freezes the screen for up to the connect and read timeouts.
	            StrictMode.setThreadPolicy(policy);
				
				confiserWeb = new BeanConfiSerWeb();
				// The connection must be set before the configuration lookup, which reads the
				// stored service address from it.
				confiserWeb.setCxDB(cxDB);
				direccionWeb = confiserWeb.ConsultarDatosConfiguracion_1();
				//-----------------------------------------------------------------
				
				if (direccionWeb.length() >20){ // 20 o menos no es URI de Conexion
					
					HttpClient httpClient = new DefaultHttpClient();
		    		HttpParams httpParams = new BasicHttpParams();
		    		// Both the connect phase and the wait for the reply are capped at 15000 ms.
		    		HttpConnectionParams.setConnectionTimeout(httpParams, 15000); // Timeout Limit
		    		HttpConnectionParams.setSoTimeout(httpParams, 15000);
		    		HttpClient client = new DefaultHttpClient(httpParams);
		    		HttpPost request = new HttpPost(direccionWeb);
	    		    // The form carries the usuario and clave fields read in onCreate, plus the
	    		    // task number.
	    		    List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(3);	    		    
	    		    
	    		    nameValuePair.add(new BasicNameValuePair("tarea" , String.valueOf(1))); // 1: Consulta Valor del Bono
					nameValuePair.add(new BasicNameValuePair("usuario", usuario));
					nameValuePair.add(new BasicNameValuePair("clave", clave));	// clave del Formulario	
					//Ceder hacia el servidor web solo las variables 
	    		    request.setEntity(new UrlEncodedFormEntity(nameValuePair));
	    		    // Blocks until the reply arrives; a connect or read timeout surfaces as an
	    		    // IOException in the handlers below.
	    		    HttpResponse response = client.execute(request);
	    		    HttpEntity VentasEntity = response.getEntity();    		    
	    		    // Stored in a field so the IOException handler can show it; if execute throws,
	    		    // it keeps its earlier value, 0 on the first call.
	    		    codigoRespuestaWeb  = response.getStatusLine().getStatusCode();
	    		    
	    			if(codigoRespuestaWeb == 200){ // autorizado	
	    				
	    				// The body is read only for a 200 reply; other codes just print a status
	    				// text.
	    				result = EntityUtils.toString(VentasEntity);
	    				
	    				Log.d("Http response:", response.toString());
	    				System.out.println(result +  ":" + " " + response.getParams().toString());
	    				// Resultado de consulta: campos separados por "::"
	    				sDatosRespuesta = result.split("::");

	    				// For a Tercero reply with a positive code, index 2 is the name, 3 the
	    				// document, 8 the balance, and 10 and 11 the two bonus values. A reply
	    				// with too few fields throws ArrayIndexOutOfBoundsException, and a
	    				// non-numeric code throws NumberFormatException; both reach the last
	    				// generic catch.
	    				if(sDatosRespuesta[0].equalsIgnoreCase("Tercero")){ // CCNit del Cliente
							// Diferente de -1, -2 El Usuario Existe
	    					
	    					if (Double.parseDouble(sDatosRespuesta[1]) > 0){
								//------------------------------------------------------------
								saldoBono = sDatosRespuesta[8];
								ccNitValidadoBD = sDatosRespuesta[3];
								nombreApellidos = sDatosRespuesta[2];
								// Pantalla
								tvCCNit.setText(ccNitValidadoBD);
								tvNombreApellidos.setText(nombreApellidos);
								 
								// A positive balance is drawn green; zero or negative, red.
								if (Double.parseDouble(saldoBono) > 0){
									tvEtiqNombreSaldoBono .setTextColor(Color.GREEN );
									tvSaldoBono.setTextColor(Color.GREEN ); 
								
								}else{
									tvEtiqNombreSaldoBono .setTextColor(Color.RED );
									tvSaldoBono.setTextColor(Color.RED ); 
								}
								
								
								tvSaldoBono.setText("$ " + UtilidadesClass.formatDouble(Double.parseDouble(saldoBono),"###,###,###,##0")); 		    				
 								vrProvitec = sDatosRespuesta[10];
								vrCooProvitec = sDatosRespuesta[11];
								
								tvVrProvitec.setText("$ " + UtilidadesClass.formatDouble(Double.parseDouble(vrProvitec),"###,###,###,##0"));
								tvVrCooProvitec.setText("$ " + UtilidadesClass.formatDouble(Double.parseDouble(vrCooProvitec),"###,###,###,##0"));
								// The total is the sum of the two parsed bonus fields, e.g. 15000
								// and 5000 give 20000 before formatting.
								tvBonosVrTotal.setText("$ " + UtilidadesClass.formatDouble(Double.parseDouble(vrProvitec )+ Double.parseDouble(vrCooProvitec),"###,###,###,##0"));
																
						
	    					}
	    					// Compared as text, so only the exact strings -1, -2 and -3 produce a
	    					// message; a code such as -1.0 or -4 leaves the screen unchanged. A
	    					// positive code cannot match any of them, so these checks never
	    					// override the filled screen.
	    					if(sDatosRespuesta[1].equalsIgnoreCase("-1")){ 
								tvDatosDatosCliente.setText("Cliente NO Encontrado.");
								tvEtiqNombreSaldoBono .setTextColor(Color.YELLOW );
								tvSaldoBono.setTextColor(Color.WHITE ); 
								toastMsgGral = Toast.makeText(getApplicationContext(),"Cliente NO Encontrado",Toast.LENGTH_LONG);
								// centrar Mensaje 
								toastMsgGral.setGravity(Gravity.CENTER|Gravity.CENTER, 0,0);
								toastMsgGral.show();
								
							}else if(sDatosRespuesta[1].equalsIgnoreCase("-2")){
								toastMsgGral = Toast.makeText(getApplicationContext(),"Excepción en Consulta SQL.",Toast.LENGTH_LONG);
								// centrar Mensaje 
								toastMsgGral.setGravity(Gravity.CENTER|Gravity.CENTER, 0,0);
								toastMsgGral.show();							

							}else if(sDatosRespuesta[1].equalsIgnoreCase("-3")){
								toastMsgGral = Toast.makeText(getApplicationContext(),"Clave del Cliente Incorrecta." ,Toast.LENGTH_LONG);
								// centrar Mensaje 
								toastMsgGral.setGravity(Gravity.CENTER|Gravity.CENTER, 0,0);
								toastMsgGral.show();								
							}
						
	    				}else if(sDatosRespuesta[0].equalsIgnoreCase("Usuario")){
	    					
	    					// Usuario replies describe the logged-in user rather than the
	    					// customer: code 1 means not registered or inactive, 2 means a wrong
	    					// key, and other codes show nothing.
	    					if(sDatosRespuesta[1].equalsIgnoreCase("1")){
	    						// The null check lets this run when the save button has not been
	    						// bound.
	    						if (btGuardar != null) {
	    							btGuardar.setEnabled(false);
	    						}
	    						toastMsgGral = Toast.makeText(getApplicationContext(),"Usuario NO Registrado o Inactivo.",Toast.LENGTH_LONG);
								// centrar Mensaje 
								toastMsgGral.setGravity(Gravity.CENTER|Gravity.CENTER, 0,0);
								toastMsgGral.show();
							}
	    					if(sDatosRespuesta[1].equalsIgnoreCase("2")){
	    						if (btGuardar != null) {
	    							btGuardar.setEnabled(false);
	    						}
	    						tvDatosDatosCliente.setText("Clave de Usuario Incorrecta.");
	    						toastMsgGral = Toast.makeText(getApplicationContext(),"Clave de Usuario Incorrecta.!!",Toast.LENGTH_LONG);
								// centrar Mensaje 
								toastMsgGral.setGravity(Gravity.CENTER|Gravity.CENTER, 0,0);
								toastMsgGral.show();

							}
	    					
	    					
	    				}
	    			}else {
	    				// Non-200 codes are reported on the message label only; 400 is singled out
	    				// as a bad request address.
	    				if(codigoRespuestaWeb == 400){
	    					tvDatosDatosCliente.setText("Error en la Petición, Url Incorrecta: " + codigoRespuestaWeb); 
		    			}else{
		    				tvDatosDatosCliente.setText("Verificar Servidor Web:" + codigoRespuestaWeb); 
		    			}	    				
	    			}
					//------------------------------------------------------------------------------------
				}else{
					
					mensaje = "Verificar los Parámetros de Conexión hacia el Servidor Web ";
					
			        toastMsgGral = Toast.makeText(getApplicationContext(),mensaje,Toast.LENGTH_LONG);
					// centrar Mensaje 
					toastMsgGral.setGravity(Gravity.CENTER|Gravity.CENTER, 0,0);
					toastMsgGral.show();
				
				}
			 } catch (UnsupportedEncodingException e) {
				 // Thrown by the UrlEncodedFormEntity constructor when the form cannot be encoded.
				 mensaje = "Servidor Web no Disponible"; 
				 toastMsgGral = Toast.makeText(getApplicationContext(),mensaje,Toast.LENGTH_LONG);
				// centrar Mensaje 
				toastMsgGral.setGravity(Gravity.CENTER|Gravity.CENTER, 0,0);
				toastMsgGral.show();		
			     e. printStackTrace ();	    	     
			 } catch (ClientProtocolException e) {
				    mensaje = "Servidor Web, no Disponible-Protocolo" ;			        
				    e .printStackTrace();
					//------------------------------------------------------------
					toastMsgGral = Toast.makeText(getApplicationContext(),mensaje,Toast.LENGTH_LONG);
					// centrar Mensaje 
					toastMsgGral.setGravity(Gravity.CENTER|Gravity.CENTER, 0,0);
					toastMsgGral.show();
					
			 }catch (IOException e) {//Verificar el tipo de error de captura//
				System.out .println( "Error parsing data "  + e.toString() );
				// Also covers timeouts; the code shown is the last stored status, so it may be 0
				// or left over from an earlier reply.
				mensaje =" Servidor Web no Disponible: " + codigoRespuestaWeb ;
				e .printStackTrace();
				//------------------------------------------------------------
				toastMsgGral = Toast.makeText(getApplicationContext(),mensaje,Toast.LENGTH_LONG);	
				// centrar Mensaje 
				toastMsgGral.setGravity(Gravity.CENTER|Gravity.CENTER, 0,0);
				toastMsgGral.show();
				tvDatosDatosCliente.setText("Servidor Web no Disponible: " + codigoRespuestaWeb);
			} catch (Exception e) {
				// Catch-all for parse and index errors on the reply and for a null service
				// address.
				mensaje = "Verificar los Parámetros de Conexión hacia el Servidor Web ";
				toastMsgGral = Toast.makeText(getApplicationContext(),mensaje,Toast.LENGTH_LONG);
				// centrar Mensaje 
				toastMsgGral.setGravity(Gravity.CENTER|Gravity.CENTER, 0,0);
				toastMsgGral.show();						 
			}	    			
	    }else{
        	// Reached only when CrearConexionBD returned null.
        	Toast.makeText(this, "Verificar parámetros Conexión BD..", Toast.LENGTH_SHORT).show();        	
        }
	}    
    


	   public void OnClickEnterGuardar(View view) {
		// Evento de Guardar
	 }
	
	
	 //cerrar
	
	public void cerrar (View v){	
	    	
		// Handler with the View-parameter signature Android uses for layout onClick attributes.
		CerrarSesion();
	}
	
	public void onBackPressed() 
    {    	
		CerrarSesion();
		super.onBackPressed();
	}	

	public void CerrarSesion(){
		// The extras are passed back so MenuOpciones gets the same user, key and holder id it sent
		// here.
		Intent i =  new Intent(this, MenuOpciones.class);
		i.putExtra("usuario", usuario);
		i.putExtra("clave", clave);
		i.putExtra("idTitular", idTitular);
		// The database is closed before the next activity starts and this one finishes.
		CerraConexionBD();
        startActivity(i);        
        this.finish();
	}	
	
	public SQLiteDatabase CrearConexionBD(){		
		SQLiteDatabase cx = null;
		if (cx == null){
        	try
	    	{
	    		// Opens or creates the database through BaseDatos; on SQLException the error is
	    		// printed and null is returned.
	    		cx = new BaseDatos(this).getWritableDatabase();
	    	}
	    	catch (SQLException ex)
	    	{
	    		System.out.println("Error al al crear La Conexión " + ex);
	    	}
		}
		return cx;		
	}
	
	public void CerraConexionBD(){
		// Skips closing when the database never opened.
		if (cxDB != null){
        	try
        	{  
        		super.onDestroy();
        		cxDB.close();
        	}
        	catch (SQLException ex)
        	{
        		System.out.println("Error al Cerra la conexion Base de datos " + ex);
        	}
        }
	}
}
