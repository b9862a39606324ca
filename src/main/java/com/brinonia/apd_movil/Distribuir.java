/*
 * Lets a logged-in account holder see their balance and send an amount of it to a beneficiary
 * through a web service. The service address is read from a local SQLite database. onCreate opens
 * that database, takes the credentials from the launching intent and loads the holder's balance.
 * The user then looks up a beneficiary, and the save button is enabled only when the server
 * reports that person as linked to the holder. Saving asks for confirmation, checks the inputs,
 * posts the transfer and reloads the balance. Every request is a synchronous form-encoded POST on
 * the UI thread carrying a "tarea" code plus user and password. Replies are "::"-separated text
 * whose first field names the reply kind, and the steps share state through fields such as
 * idBeneficiario and CCNitBeneficiario.
 */
package com.brinonia.apd_movil;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brinonia.apd_logicaDAO.BeanConfiSerWeb;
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

public class Distribuir extends Activity {
	
	private EditText etBeneficiario;
	private EditText etValorTrasf;
	private TextView tvNoDocumento;
	private TextView tvSaldoBono;
	
	private TextView tvEtiqNombreSaldoBono;
	private TextView tvDatosDatosCliente;
	/**
	 * Holds "document::name" for the looked-up beneficiary. The transfer reads back the text
	 * before the first "::" as the beneficiary document, and an empty label blocks the transfer.
	 */
	private TextView  tvCCNitBenf;
	private TextView tvCCNitTitular; 
	private TextView tvmensaje;
	/**
	 * Starts disabled. It is enabled only by a beneficiary lookup that reports a linked
	 * beneficiary. Failed lookups, a completed transfer and user-rejection replies disable it
	 * again.
	 */
	Button btGuardar;

	Toast toastMsgGral;
	BeanConfiSerWeb confiserWeb;
	/**
	 * Database opened in onCreate and handed only to BeanConfiSerWeb to read the service address.
	 * If opening failed it stays null, and every request method then shows the database-connection
	 * toast instead of calling the server.
	 */
	SQLiteDatabase cxDB;

	int operacion=0;
	int guardarNuevoOK=0;
	int i=0;
	/**
	 * Last HTTP status, shared by all three requests. If execute throws before a new status
	 * arrives, the IOException message shows the previous request's code, or 0 if no request has
	 * completed yet.
	 */
	int codigoRespuestaWeb=0;

	String ccNitValidadoBD="";
	String nroDocumentoTitular="";
	String nombreApellidos="";
	String nombreApellidosBenef;
	/**
	 * Login user name; together with clave it is sent with every request and passed back to the
	 * menu when the screen closes.
	 */
	String usuario="";
	String mensaje="";
	String direccionWeb="";
	String result="";
	String clave="";
	/**
	 * Balance exactly as received in field 8 of a "Tercero" reply; it is parsed to a double only
	 * when coloured and formatted.
	 */
	String saldoBono="0.0";
	String idTitular="0";
	/**
	 * Stays "0" until a lookup returns a linked beneficiary. ConfirmacionParaGuardarTransferencia
	 * refuses to go on while it parses to 0 or less.
	 */
	String idBeneficiario="0";
	String existeComoBeneficiarioDelTitular="-1";
	/**
	 * Document of the beneficiary for the pending transfer, cut from the beneficiary label just
	 * before posting. The not-linked branch of the transfer reply uses it to rebuild that label.
	 */
	String CCNitBeneficiario="";

	/**
	 * Last reply split on "::", overwritten by each request. Indexes past its length throw, and
	 * the generic catch of the calling method turns that into a toast.
	 */
	private String[] sDatosRespuesta = null;
	double valorAtrasferir=0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {

			super.onCreate(savedInstanceState);
			setContentView(R.layout.distribucion);
			// The connection must exist before ConsultarSaldo below, because every request method
			// checks it first.
			if(cxDB==null){cxDB=CrearConexionBD();}

			// The credentials come from the intent extras; if an extra is absent the field becomes
			// null rather than empty.
			usuario=getIntent().getStringExtra("usuario");
			clave=getIntent().getStringExtra("clave");

			// The login user name doubles as the holder's document number, so the balance shown is
			// that of the logged-in user.
			nroDocumentoTitular=usuario;
			ccNitValidadoBD=nroDocumentoTitular;
			idTitular=getIntent().getStringExtra("idTitular");
			
			tvNoDocumento=(TextView)findViewById(R.id.labelDatoNoDocumento);//dato-intent
			tvDatosDatosCliente=(TextView)findViewById(R.id.labeldDatoCCNitTitular);//dato-intent
					
			tvNoDocumento.setText(nroDocumentoTitular);		
	
			etBeneficiario=(EditText)findViewById(R.id.editTextBuscarBeneficiario);		
			tvCCNitBenf=(TextView)findViewById(R.id.labelDatosCCNitBenef);                   //respuesta web datos beneficiario
			tvmensaje=(TextView)findViewById(R.id.labelmensaje);           //respuesta web mensaje
			etValorTrasf=(EditText)findViewById(R.id.edittextValorTrasf);   		
			tvEtiqNombreSaldoBono=(TextView)findViewById(R.id.labelNombreSaldoBono); 
			tvSaldoBono=(TextView)findViewById(R.id.labelvalorsaldo); 			
			btGuardar = (Button)findViewById(R.id.btguardar);
			// Kept off until ConsultarBeneficiario confirms a linked beneficiary, so a transfer
			// cannot be started without a lookup.
			btGuardar.setEnabled(false);

			// Loads the balance right away, so the screen opens with the holder's name and balance
			// filled in.
			ConsultarSaldo(nroDocumentoTitular);
			
			etValorTrasf.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {}		 
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}			 
				@Override
				public void afterTextChanged(Editable s) {}
			});  																	
				
		} catch (Exception e) {
			// Any failure during setup only shows a toast; the activity stays open with whichever
			// views were already bound.
			toastMsgGral=Toast.makeText(getApplicationContext(),"Inconsistencias en valores: "+e.toString(), Toast.LENGTH_LONG);
			toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
			toastMsgGral.show();
		}	
		
	}

	/**
	 * Takes a View, the signature Android uses for layout onClick handlers. It only opens a
	 * confirmation dialog; the actual checks and the transfer run from the OK button.
	 */
	public void guardar(View view) {

		try {
		AlertDialog.Builder dialogGuardar = new AlertDialog.Builder(this);
		dialogGuardar.setTitle("Confirmación");
		dialogGuardar.setMessage("Transferir el Valor al Beneficiario.?");
		// Not cancelable, so the dialog closes only through one of its two buttons.
		dialogGuardar.setCancelable(false);
		dialogGuardar.setPositiveButton(getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int boton) {
				ConfirmacionParaGuardarTransferencia();
			}});
			// A null listener means "No" just dismisses the dialog with no transfer.
			dialogGuardar.setNegativeButton(android.R.string.no, null);
			dialogGuardar.show();
			
	      } catch (Exception e) {
		toastMsgGral=Toast.makeText(getApplicationContext(),"Inconsistencia en Confirmar Transferencia "+e.toString(), Toast.LENGTH_LONG);
		toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
		toastMsgGral.show();

	    }
	   }
	
	/**
	 * Clears the previous amount and message, then requires a filled beneficiary label and a
	 * positive idBeneficiario. Both are set only by a successful beneficiary lookup.
	 */
	public void ConfirmacionParaGuardarTransferencia(){
		try{
			valorAtrasferir=0;
			tvmensaje.setText("");

			if((tvCCNitBenf.getText().toString().trim().length()>0)&&Integer.parseInt(idBeneficiario)>0){
				// Takes the document part of "document::name"; for example "123::Ana" gives "123",
				// which a not-linked reply later uses to rebuild the label.
				CCNitBeneficiario=tvCCNitBenf.getText().toString().split("::")[0];
					
				if(etValorTrasf.getText().toString().trim().length()>0){
					
					// Only a strictly positive amount is sent. "0" or "-5" shows the
					// missing-amount toast, and text that is not a number makes parseDouble throw
					// into the catch below. For example "2500" posts valorATrasferir "2500.0".
					if(Double.parseDouble(etValorTrasf.getText().toString().trim())>0){
						valorAtrasferir=Double.parseDouble(etValorTrasf.getText().toString());
						TrasferirValorAlBeneficiario(idTitular, idBeneficiario, valorAtrasferir);
					}
					else{
						etValorTrasf.requestFocus();	
						toastMsgGral=Toast.makeText(getApplicationContext(),"Falta ingresar el Valor a transferir.", Toast.LENGTH_LONG);
						toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
						toastMsgGral.show();
					}
				}
			}
			else{
				toastMsgGral=Toast.makeText(getApplicationContext(),"Falta Consultar Identificación del Beneficiario.", Toast.LENGTH_LONG);
				toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
				toastMsgGral.show();
				
				etBeneficiario.requestFocus();			
			}
		}catch(Exception e){
			// Also reached when idBeneficiario is not an integer, since Integer.parseInt throws
			// before any request is made.
			toastMsgGral=Toast.makeText(getApplicationContext(),"Inconsistencia en Parámetros al Transferir: "+ e.toString(), Toast.LENGTH_LONG);
			toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
			toastMsgGral.show();
		}
		
	}


	/**
	 * Posts tarea 5 with the holder id, beneficiary id and amount, then interprets the reply. A
	 * success message updates the screen and reloads the balance; other replies show error toasts
	 * or labels. It blocks the UI thread for up to the 15 s timeouts.
	 */
	public void TrasferirValorAlBeneficiario(String idTitular, String idBeneficiario, double valorAtrasferir) {
		if(cxDB!=null){
			// Cleared here; ConsultarSaldo sets it again after a successful transfer reloads the
			// balance.
			ccNitValidadoBD="";    
			try {
				// permitAll lifts the StrictMode rule that would otherwise throw
				// NetworkOnMainThreadException when execute runs on this UI thread.
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
				StrictMode.setThreadPolicy(policy);
				confiserWeb = new BeanConfiSerWeb();
				confiserWeb.setCxDB(cxDB);
				// Reads the service address from the local database through BeanConfiSerWeb on
				// every call, so a changed configuration applies without reopening the screen.
				direccionWeb = confiserWeb.ConsultarDatosConfiguracion_1();
				// An address of 20 characters or fewer is treated as not configured and no request
				// is made. A null return would throw here and reach the generic catch.
				if (direccionWeb.length() > 20) {
					DefaultHttpClient httpClient = new DefaultHttpClient();
					HttpParams httpParams = new BasicHttpParams();
					// Both limits are 15000 ms, so a connect that stalls fails after 15 s and each
					// read without data fails after another 15 s. The result is an IOException.
					HttpConnectionParams.setConnectionTimeout(httpParams, 15000);
					HttpConnectionParams.setSoTimeout(httpParams, 15000);
					HttpClient httpclient = new DefaultHttpClient(httpParams);

					HttpPost httppost = new HttpPost(direccionWeb);

					// Six pairs are added, matching this initial capacity.
					List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(6);
					// Agregamos la cadena los parametros.............
					nameValuePair.add(new BasicNameValuePair("tarea", "5"));// transferir
					nameValuePair.add(new BasicNameValuePair("usuario", usuario));// usuario
					nameValuePair.add(new BasicNameValuePair("clave", clave));// clave
					nameValuePair.add(new BasicNameValuePair("idTitular", idTitular.trim()));// titular
					nameValuePair.add(new BasicNameValuePair("idBeneficiario",idBeneficiario.trim()));// beneficiario
					nameValuePair.add(new BasicNameValuePair("valorATrasferir",String.valueOf(valorAtrasferir)));// valor a transferir
					//codificacion o mecla de los datos para envio..
					httppost.setEntity(new UrlEncodedFormEntity(nameValuePair));

					HttpResponse responde = httpclient.execute(httppost);
					HttpEntity VentasEntity = responde.getEntity();
					// Only 200 leads to parsing the body. Any other status is shown in the client
					// label, with 400 reported as a bad URL.
					codigoRespuestaWeb=responde.getStatusLine().getStatusCode();
					if(codigoRespuestaWeb==200){

						// Reads the whole response body as one string before splitting.
						result = EntityUtils.toString(VentasEntity);
						Log.d("Http response:", responde.toString());
						System.out.println(result + ":" + " "+ responde.getParams().toString());
						// For example "Trasferir::0::Listo" splits into ["Trasferir", "0",
						// "Listo"]. Field 0 picks the reply kind and field 1 carries the status
						// code.
						sDatosRespuesta = result.split("::");
						//---------------------------------------------------------------------
						if(sDatosRespuesta[0].equalsIgnoreCase("Trasferir")){

							// Field 1 "0" means the transfer was done. Field 2 is shown in green
							// with the amount appended, and the form is reset for the next
							// beneficiary.
							if(sDatosRespuesta[1].contentEquals("0")) {  
								tvmensaje.setText(sDatosRespuesta[2]+" Valor: "+ valorAtrasferir);
								tvmensaje.setTextColor(Color.GREEN);
								etValorTrasf.setEnabled(false);
								etValorTrasf.setText("0");
								btGuardar.setEnabled(false);
								etBeneficiario.requestFocus();
								etBeneficiario.setText("");
								// Reloads the balance so the shown balance reflects the amount
								// just sent.
								ConsultarSaldo(nroDocumentoTitular); // saldo despues de la transferencia
							}
							else{
								// "-1" means the transfer was refused. The amount field is
								// re-enabled so the user can correct it and retry.
								if(sDatosRespuesta[1].equalsIgnoreCase("-1")){										
									toastMsgGral=Toast.makeText(getApplicationContext(),"Transferencia NO Realizada", Toast.LENGTH_LONG);
									toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
									toastMsgGral.show();
									
									etValorTrasf.setEnabled(true);
									tvmensaje.setText(sDatosRespuesta[2]);
									tvmensaje.setTextColor(Color.RED);									
								}
								else if(Double.parseDouble(sDatosRespuesta[1])>0&&sDatosRespuesta[4].contentEquals("-1")){
									existeComoBeneficiarioDelTitular=sDatosRespuesta[3];
									toastMsgGral=Toast.makeText(getApplicationContext(),"No Es Beneficiario, se debe Vincular", Toast.LENGTH_LONG);
									toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
							  		toastMsgGral.show();	
							  		// Uses the document saved by
							  		// ConfirmacionParaGuardarTransferencia together with the name
							  		// in field 2, so the label keeps the "document::name" form.
							  		tvCCNitBenf.setText(CCNitBeneficiario+"::"+sDatosRespuesta[2]);
							  		etValorTrasf.setEnabled(false);
								}								
							}
						}
						else{
							// A "Usuario" reply means the server rejected the credentials: "1" for
							// unregistered or inactive, "2" for a wrong password. Both lock the
							// save button.
							if(sDatosRespuesta[0].equalsIgnoreCase("Usuario")){								
								if(sDatosRespuesta[1].equalsIgnoreCase("1")){
									btGuardar.setEnabled(false);
									toastMsgGral=Toast.makeText(getApplicationContext(),"Usuario NO Registrado o Inactivo.", Toast.LENGTH_LONG);
									toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
									toastMsgGral.show();
								}
								if(sDatosRespuesta[1].equalsIgnoreCase("2")){
									btGuardar.setEnabled(false);
									tvDatosDatosCliente.setText("Clave de Usuario Incorrecta.");
									toastMsgGral=Toast.makeText(getApplicationContext(),"Clave de Usuario Incorrecta.!!", Toast.LENGTH_LONG);
									toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
									toastMsgGral.show();									
								}
							}
						}
						
						
					}
					else{
						if(codigoRespuestaWeb==400){
							tvDatosDatosCliente.setText("Error en la Petición, Url Incorrecta: "+codigoRespuestaWeb);
						}
						else{
							tvDatosDatosCliente.setText("Verificar Servidor Web:"+ codigoRespuestaWeb);
						}						
					}
				}else {
					mensaje="Verificar los Parámetros de Conexión hacia el Servidor Web ";
					toastMsgGral=Toast.makeText(getApplicationContext(),mensaje, Toast.LENGTH_LONG);
					toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
					toastMsgGral.show();
				}
			} catch (UnsupportedEncodingException e) {
				// UnsupportedEncodingException and ClientProtocolException are subclasses of
				// IOException, so their clauses must come before the IOException clause for the
				// code to compile.
				mensaje="Servidor Web no Disponible";
				toastMsgGral=Toast.makeText(getApplicationContext(),mensaje, Toast.LENGTH_LONG);
				toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
				toastMsgGral.show();
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				mensaje="Servidor Web, no Disponible-Protocolo";
				e.printStackTrace();
			
				toastMsgGral=Toast.makeText(getApplicationContext(),mensaje, Toast.LENGTH_LONG);
				toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
				toastMsgGral.show();				
				
			} catch (IOException e) {
				System.out.println("Error parsing data "+ e.toString());
				mensaje=" Servidor Web no Disponible: "+codigoRespuestaWeb;
				e.printStackTrace();
				toastMsgGral=Toast.makeText(getApplicationContext(),mensaje, Toast.LENGTH_LONG);
				toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
				toastMsgGral.show();

				tvDatosDatosCliente.setText("Servidor Web no Disponible: "+codigoRespuestaWeb);
				
			}catch(Exception e){
			  	
				 // Catches everything else, including short replies
				 // (ArrayIndexOutOfBoundsException), non-numeric fields (NumberFormatException)
				 // and null values (NullPointerException). All of them show the same
				 // connection-parameters toast.
				 mensaje="Verificar los Parámetros de Conexión hacia el Servidor Web ";
				 toastMsgGral=Toast.makeText(getApplicationContext(),mensaje, Toast.LENGTH_LONG);
				 toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
				 toastMsgGral.show();
		    }
			  
	      }else{
		   // Reached when CrearConexionBD returned null, so the service address cannot be read.
		   Toast.makeText(this, "Verificar parámetros Conexión BD..",Toast.LENGTH_SHORT).show();
			}
	}
	
	/**
	 * Re-queries the balance for the document shown in the label. The label was filled in onCreate
	 * from the login user name, so it normally matches the logged-in holder.
	 */
	public void OnClickConsultarSaldoTitular(View view) {
		  
		try{ 
			nroDocumentoTitular=tvNoDocumento.getText().toString();
			      
			//si el documento de identidad está lleno, entonces si consulta
			 if(nroDocumentoTitular.trim().length()>0){
			    
				  tvDatosDatosCliente.setText("Por favor Espere...Consultando..");
				  toastMsgGral=Toast.makeText(getApplicationContext(),"Por favor Espere...Consultando..",Toast.LENGTH_SHORT);
				  toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
				  toastMsgGral.setDuration(400); //reduce la duracion de toasst
				  toastMsgGral.show();
				  // reinicia la etiqueta del saldo.
				  tvSaldoBono.setText("$ " + UtilidadesClass.formatDouble(Double.parseDouble("0"), "###,###,###,##0")); 
				  ccNitValidadoBD="";
				  nombreApellidos="";
				  ccNitValidadoBD="";
				  nombreApellidos="";
				  
				  // Ejecuta apareo a la web.
				  ConsultarSaldo(nroDocumentoTitular);			  
				  
			 }
			 else{
				 tvNoDocumento.requestFocus();
				 System.out.println("Falta ingresar No. de Documento .. ");
				 toastMsgGral=Toast.makeText(getApplicationContext(),"Falta ingresar Identificación del Cliente.",Toast.LENGTH_SHORT);
				 toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
				 toastMsgGral.setDuration(400); //reduce la duracion de toasst
				 toastMsgGral.show();
			  }

	}catch(Exception e){
		 
		 toastMsgGral=Toast.makeText(getApplicationContext(),"Error en Parámetros al Consultar Saldo: "+e.toString(),  Toast.LENGTH_LONG);
		 toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
		 toastMsgGral.show();
	  }

	}   	
	
	/**
	 * Posts tarea 1 with the holder document and fills the name, document and balance labels from
	 * a "Tercero" reply. Error codes in field 1 become toasts, and transport errors are handled as
	 * in the transfer method.
	 */
	public void ConsultarSaldo(String CCNitTitular){		
		  if(cxDB!=null){
			  ccNitValidadoBD="";    
				try {
					StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
					StrictMode.setThreadPolicy(policy);
					confiserWeb = new BeanConfiSerWeb();
					confiserWeb.setCxDB(cxDB);
					direccionWeb = confiserWeb.ConsultarDatosConfiguracion_1();
					if (direccionWeb.length() > 20) {
						DefaultHttpClient httpClient = new DefaultHttpClient();
						HttpParams httpParams = new BasicHttpParams();
						HttpConnectionParams.setConnectionTimeout(httpParams, 15000);
						HttpConnectionParams.setSoTimeout(httpParams, 15000);
						HttpClient httpclient = new DefaultHttpClient(httpParams);

						HttpPost httppost = new HttpPost(direccionWeb);

						List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(4);
						// Agregamos la cadena los parametros.............
						nameValuePair.add(new BasicNameValuePair("tarea", "1"));// validar existencia del cliente 
						nameValuePair.add(new BasicNameValuePair("usuario", usuario));// usuario
						nameValuePair.add(new BasicNameValuePair("clave", clave));// clave
						nameValuePair.add(new BasicNameValuePair("documentoDeIdentificacion", CCNitTitular.trim()));// documento del titular
						//codificacion o mecla de los datos para envio..
						httppost.setEntity(new UrlEncodedFormEntity(nameValuePair));

						HttpResponse responde = httpclient.execute(httppost);
						HttpEntity VentasEntity = responde.getEntity();
						codigoRespuestaWeb=responde.getStatusLine().getStatusCode();
						if(codigoRespuestaWeb==200){

							result = EntityUtils.toString(VentasEntity);
							Log.d("Http response:", responde.toString());
							System.out.println(result + ":" + " "+ responde.getParams().toString());
							sDatosRespuesta = result.split("::");
							//---------------------------------------------------------------------
							if(sDatosRespuesta[0].equalsIgnoreCase("Tercero")){

								// A positive field 1 means the holder was found. Field 3 is the
								// document, field 2 the name and field 8 the balance, so a reply
								// with fewer than nine fields throws into the generic catch.
								if(Double.parseDouble(sDatosRespuesta[1])>0){

									saldoBono=sDatosRespuesta[8];  
									tvDatosDatosCliente.setText(sDatosRespuesta[3]+"::"+sDatosRespuesta[2]); //NoDocumento-Nombre
									ccNitValidadoBD=sDatosRespuesta[3];
									nombreApellidos=sDatosRespuesta[2];

									// A positive balance colours the label and amount green. Zero
									// or negative colours them red, so "0" shows red.
									if(Double.parseDouble(saldoBono)>0){						            	  
										tvEtiqNombreSaldoBono.setTextColor(Color.GREEN);
										tvSaldoBono.setTextColor(Color.GREEN);
									}
									else{
										tvEtiqNombreSaldoBono.setTextColor(Color.RED);
										tvSaldoBono.setTextColor(Color.RED);
									}
									// saldoBono is parsed to a double before formatting, so a
									// non-numeric field 8 throws into the generic catch after the
									// name label was already updated.
									tvSaldoBono.setText("$ " + UtilidadesClass.formatDouble(Double.parseDouble(saldoBono), "###,###,###,##0"));

								}
								// This chain is separate from the positive-id check above. A
								// positive field 1 matches none of -1, -2 or -3 and falls through
								// with no extra message.
								if(sDatosRespuesta[1].equalsIgnoreCase("-1")){
									tvDatosDatosCliente.setText("Cliente NO Encontrado.");   
									tvEtiqNombreSaldoBono.setTextColor(Color.YELLOW);
					            	  tvSaldoBono.setTextColor(Color.WHITE);
									toastMsgGral=Toast.makeText(getApplicationContext(),"Cliente NO Encontrado", Toast.LENGTH_LONG);
									toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
									toastMsgGral.show();									
								}
								else{										
									if(sDatosRespuesta[1].equalsIgnoreCase("-2")){
										toastMsgGral=Toast.makeText(getApplicationContext(),"Excepción en Consulta SQL.", Toast.LENGTH_LONG);
										toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
										toastMsgGral.show();										
									}
									else{
										if(sDatosRespuesta[1].equalsIgnoreCase("-3")){
											toastMsgGral=Toast.makeText(getApplicationContext(),"Clave del Cliente Incorrecta.", Toast.LENGTH_LONG);
											toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
											toastMsgGral.show();
										}										
									}										
								}						
							}
							else{
								// Same credential-rejection handling as the transfer reply.
								if(sDatosRespuesta[0].equalsIgnoreCase("Usuario")){								
									if(sDatosRespuesta[1].equalsIgnoreCase("1")){
										btGuardar.setEnabled(false);
										toastMsgGral=Toast.makeText(getApplicationContext(),"Usuario NO Registrado o Inactivo.", Toast.LENGTH_LONG);
										toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
										toastMsgGral.show();
									}
									if(sDatosRespuesta[1].equalsIgnoreCase("2")){
										btGuardar.setEnabled(false);
										tvDatosDatosCliente.setText("Clave de Usuario Incorrecta.");
										toastMsgGral=Toast.makeText(getApplicationContext(),"Clave de Usuario Incorrecta.!!", Toast.LENGTH_LONG);
										toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
										toastMsgGral.show();									
									}
								}
							}
							
							
						}
						else{
							if(codigoRespuestaWeb==400){
								tvDatosDatosCliente.setText("Error en la Petición, Url Incorrecta: "+codigoRespuestaWeb);
							}
							else{
								tvDatosDatosCliente.setText("Verificar Servidor Web:"+ codigoRespuestaWeb);
							}						
						}
					}else {
						mensaje="Verificar los Parámetros de Conexión hacia el Servidor Web ";
						toastMsgGral=Toast.makeText(getApplicationContext(),mensaje, Toast.LENGTH_LONG);
						toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
						toastMsgGral.show();
					}
				} catch (UnsupportedEncodingException e) {
					mensaje="Servidor Web no Disponible";
					toastMsgGral=Toast.makeText(getApplicationContext(),mensaje, Toast.LENGTH_LONG);
					toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
					toastMsgGral.show();
					e.printStackTrace();
				} catch (ClientProtocolException e) {
					mensaje="Servidor Web, no Disponible-Protocolo";
					e.printStackTrace();
				
					toastMsgGral=Toast.makeText(getApplicationContext(),mensaje, Toast.LENGTH_LONG);
					toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
					toastMsgGral.show();				
					
				} catch (IOException e) {
					System.out.println("Error parsing data "+ e.toString());
					mensaje=" Servidor Web no Disponible: "+codigoRespuestaWeb;
					e.printStackTrace();
					toastMsgGral=Toast.makeText(getApplicationContext(),mensaje, Toast.LENGTH_LONG);
					toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
					toastMsgGral.show();

					tvDatosDatosCliente.setText("Servidor Web no Disponible: "+codigoRespuestaWeb);
					
				}catch(Exception e){
				  	
					 mensaje="Verificar los Parámetros de Conexión hacia el Servidor Web ";
					 toastMsgGral=Toast.makeText(getApplicationContext(),mensaje, Toast.LENGTH_LONG);
					 toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
					 toastMsgGral.show();
			    }
				  
		      }else{
			   Toast.makeText(this, "Verificar parámetros Conexión BD..",Toast.LENGTH_SHORT).show();
				}

	}
	/////////////////////////    CONSULTA AL BENEFICIARIO   //////////////////////
	public void OnClickConsBenefXTrasferir(View view) {		  
		// Clears the previous beneficiary's label, message and amount before the lookup. If the
		// lookup fails, the empty label makes ConfirmacionParaGuardarTransferencia refuse the
		// transfer.
		try{ 
			String nroDocumentoBeneficiario=etBeneficiario.getText().toString();	      
			//si el documento de identidad está lleno, entonces si consulta
			 if(nroDocumentoBeneficiario.trim().length()>0){
		    
				 toastMsgGral=Toast.makeText(getApplicationContext(),"Por favor Espere...Consultando..", Toast.LENGTH_SHORT);
				 toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
				 toastMsgGral.setDuration(300); //reduce la duracion de toasst
				 toastMsgGral.show();
			      
				 ccNitValidadoBD="";
				 nombreApellidosBenef="";
				 tvCCNitBenf.setText("");// datos CCNit beneficiario
				 tvmensaje.setText("");// mensaje 
				 // The amount is reset to "0.0", so a transfer attempted without typing a new
				 // amount gets the missing-amount toast.
				 etValorTrasf.setText("0.0");// valor 
				 // Ejecuta apareo a la web.
				 ConsultarBeneficiario(nroDocumentoBeneficiario);			  
				  
			 }
			 else{
				 etBeneficiario.requestFocus();
				 System.out.println("Falta ingresar No. de Documento Beneficiario.");
				 toastMsgGral=Toast.makeText(getApplicationContext(),"Falta ingresar Identificación del Cliente.",Toast.LENGTH_SHORT);
				 toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
				 toastMsgGral.setDuration(400); //reduce la duracion de toasst
				 toastMsgGral.show();
			  }

	}catch(Exception e){
		 
		toastMsgGral=Toast.makeText(getApplicationContext(),"Inconsistencia al Consultar Beneficiario ",  Toast.LENGTH_LONG);
		toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
		toastMsgGral.show();
  	  }
    }   	

	/**
	 * The parameter is the document typed by the user and shadows the field of the same name, so
	 * this method never changes the field.
	 */
	public void ConsultarBeneficiario(String CCNitBeneficiario){		
		  if(cxDB!=null){
			  
			  ccNitValidadoBD="";    
					try {
						StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
						StrictMode.setThreadPolicy(policy);
						confiserWeb = new BeanConfiSerWeb();
						confiserWeb.setCxDB(cxDB);
						direccionWeb = confiserWeb.ConsultarDatosConfiguracion_1();
						if (direccionWeb.length() > 20) {
							DefaultHttpClient httpClient = new DefaultHttpClient();
							HttpParams httpParams = new BasicHttpParams();
							HttpConnectionParams.setConnectionTimeout(httpParams, 15000);
							HttpConnectionParams.setSoTimeout(httpParams, 15000);
							HttpClient httpclient = new DefaultHttpClient(httpParams);
	
							HttpPost httppost = new HttpPost(direccionWeb);
	
							// The capacity is only a sizing hint; five pairs are added and the
							// list grows.
							List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(4);
							// Agregamos la cadena los parametros.............
							nameValuePair.add(new BasicNameValuePair("tarea", "4"));// buscar beneficiario
							nameValuePair.add(new BasicNameValuePair("usuario", usuario));// usuario
							nameValuePair.add(new BasicNameValuePair("clave", clave));// clave
							nameValuePair.add(new BasicNameValuePair("idTitular", idTitular.trim()));// titular
							nameValuePair.add(new BasicNameValuePair("CCNitBeneficiario", CCNitBeneficiario.trim()));// documento del beneficiario
							//codificacion o mecla de los datos para envio..
							httppost.setEntity(new UrlEncodedFormEntity(nameValuePair));
	
							HttpResponse responde = httpclient.execute(httppost);
							HttpEntity VentasEntity = responde.getEntity();
							codigoRespuestaWeb=responde.getStatusLine().getStatusCode();
							if(codigoRespuestaWeb==200){
	
								result = EntityUtils.toString(VentasEntity);
								Log.d("Http response:", responde.toString());
								System.out.println(result + ":" + " "+ responde.getParams().toString());
								sDatosRespuesta = result.split("::");
								//---------------------------------------------------------------------
								if(sDatosRespuesta[0].equalsIgnoreCase("Beneficiario")){
									
									// A positive field 1 with field 4 "0" is a linked beneficiary.
									// Field 1 becomes idBeneficiario, which the transfer sends,
									// and this is the only path that enables the amount field and
									// save button.
									if(Double.parseDouble(sDatosRespuesta[1])>0&&sDatosRespuesta[4].contentEquals("0")){
										idBeneficiario=sDatosRespuesta[1];
										tvCCNitBenf.setText(CCNitBeneficiario+"::"+sDatosRespuesta[2]);
										existeComoBeneficiarioDelTitular=sDatosRespuesta[4];
										etValorTrasf.setEnabled(true);
										btGuardar.setEnabled(true);
										tvCCNitBenf.requestFocus();
										
									}
									else{										
										// "-1" means no such person. The amount field and save
										// button are disabled, but idBeneficiario keeps any
										// earlier value.
										if(sDatosRespuesta[1].equalsIgnoreCase("-1")){
											tvmensaje.setText("Beneficiario NO Encontrado");
											tvmensaje.setTextColor(Color.RED);											
											toastMsgGral=Toast.makeText(getApplicationContext(),"Beneficiario NO Encontrado", Toast.LENGTH_LONG);
											toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
											toastMsgGral.show();	
											
											etValorTrasf.setEnabled(false);
											btGuardar.setEnabled(false);
											tvCCNitBenf.requestFocus();
										}
										    else if(Double.parseDouble(sDatosRespuesta[1])>0&&sDatosRespuesta[4].contentEquals("-1")){
										    	// A positive field 1 with field 4 "-1" means the
										    	// person exists but is not linked. The name is shown
										    	// and saving stays locked.
										    	existeComoBeneficiarioDelTitular=sDatosRespuesta[3];
												toastMsgGral=Toast.makeText(getApplicationContext(),"No Es Beneficiario, se debe Vincular", Toast.LENGTH_LONG);
												toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
										  		toastMsgGral.show();	
										  		tvCCNitBenf.setText(CCNitBeneficiario+"::"+sDatosRespuesta[2]);
										  		etValorTrasf.setEnabled(false);
										  		btGuardar.setEnabled(false);
										  		tvmensaje.setText("NO es Beneficiario del Titular- Activelo.");
												tvmensaje.setTextColor(Color.RED);
										  		tvCCNitBenf.requestFocus();
											}	
												
											
										
									}						
								}
								else{
									// Same credential-rejection handling as the other two replies.
									if(sDatosRespuesta[0].equalsIgnoreCase("Usuario")){								
										if(sDatosRespuesta[1].equalsIgnoreCase("1")){
											btGuardar.setEnabled(false);
											toastMsgGral=Toast.makeText(getApplicationContext(),"Usuario NO Registrado o Inactivo.", Toast.LENGTH_LONG);
											toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
											toastMsgGral.show();
										}
										if(sDatosRespuesta[1].equalsIgnoreCase("2")){
											btGuardar.setEnabled(false);
											tvDatosDatosCliente.setText("Clave de Usuario Incorrecta.");
											toastMsgGral=Toast.makeText(getApplicationContext(),"Clave de Usuario Incorrecta.!!", Toast.LENGTH_LONG);
											toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
											toastMsgGral.show();									
										}
									}
								}
								
								
							}
							else{
								if(codigoRespuestaWeb==400){
									tvDatosDatosCliente.setText("Error en la Petición, Url Incorrecta: "+codigoRespuestaWeb);
								}
								else{
									tvDatosDatosCliente.setText("Verificar Servidor Web:"+ codigoRespuestaWeb);
								}						
							}
						}else {
							mensaje="Verificar los Parámetros de Conexión hacia el Servidor Web ";
							toastMsgGral=Toast.makeText(getApplicationContext(),mensaje, Toast.LENGTH_LONG);
							toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
							toastMsgGral.show();
						}
					} catch (UnsupportedEncodingException e) {
						mensaje="Servidor Web no Disponible";
						toastMsgGral=Toast.makeText(getApplicationContext(),mensaje, Toast.LENGTH_LONG);
						toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
						toastMsgGral.show();
						e.printStackTrace();
					} catch (ClientProtocolException e) {
						mensaje="Servidor Web, no Disponible-Protocolo";
						e.printStackTrace();
					
						toastMsgGral=Toast.makeText(getApplicationContext(),mensaje, Toast.LENGTH_LONG);
						toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
						toastMsgGral.show();				
						
					} catch (IOException e) {
						System.out.println("Error parsing data "+ e.toString());
						mensaje=" Servidor Web no Disponible: "+codigoRespuestaWeb;
						e.printStackTrace();
						toastMsgGral=Toast.makeText(getApplicationContext(),mensaje, Toast.LENGTH_LONG);
						toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
						toastMsgGral.show();
	
						tvDatosDatosCliente.setText("Servidor Web no Disponible: "+codigoRespuestaWeb);
						
					}catch(Exception e){
					  	
						 mensaje="Verificar los Parámetros de Conexión hacia el Servidor Web ";
						 toastMsgGral=Toast.makeText(getApplicationContext(),mensaje, Toast.LENGTH_LONG);
						 toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
						 toastMsgGral.show();
				    }
					  
		      }else{
			   Toast.makeText(this, "Verificar parámetros Conexión BD..",Toast.LENGTH_SHORT).show();
				}

	}

	/**
	 * Layout click handler that leaves the screen through the same path as the back button.
	 */
	public void OnClickEnterCerrarSesion(View btnAdd)	{
	  CerrarSesion();
	}
	
	/**
	 * Returns to MenuOpciones carrying the same usuario, clave and idTitular this screen received,
	 * so the menu can open other screens without a new login.
	 */
	public void CerrarSesion() {
		
		 Intent i = new Intent(this, MenuOpciones.class);
		 i.putExtra("usuario", usuario);
		 i.putExtra("clave", clave);
		 i.putExtra("idTitular", idTitular);
		 // Closed before the menu starts; nothing on this screen uses the connection after this.
		 CerraConexionBD();
		 startActivity(i);
		 // finish removes this activity from the back stack, so back from the menu does not return
		 // here.
		 finish();
	}
	@Override  
	public void onBackPressed(){		
		// Back navigation is routed through CerrarSesion so the menu receives the credentials
		// again.
		CerrarSesion();	
	     super.onBackPressed();
    }
	
	/**
	 * Returns an open database, or null if opening throws SQLException. Callers must handle null,
	 * and each request method does so by showing the database-connection toast.
	 */
	public SQLiteDatabase CrearConexionBD(){
		SQLiteDatabase cx = null;
		if(cx==null){
			try{
				// The database is opened through BaseDatos with this activity as context.
				cx = new BaseDatos(this).getWritableDatabase();
			}
			catch(SQLException ex) {
			// The failure is only printed; the method then returns null.
			System.out.println("Error al al crear La Conexión "+ex);
			}
		}
		return cx;
	}

	/**
	 * Safe to call when the database was never opened, because of the null check; an SQLException
	 * on close is only printed.
	 */
	public void CerraConexionBD(){
		if(cxDB!=null){
			try{
			  super.onDestroy();
			  cxDB.close();
			}
			catch(SQLException ex) {
			System.out.println("Error al Cerra la conexion Base de datos "+ex);
			}
	    }
	}


}
