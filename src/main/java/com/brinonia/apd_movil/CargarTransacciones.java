/*
 * Screen that downloads a seller's records from a web server, stores them in the local database
 * and shows the outcome in a list. After a confirmed tap, and only while a network is up, it posts
 * the seller's credentials to the URL kept in the stored settings and splits the reply into
 * records in sClientes2. A worker thread then calls doSomeTasks once per record to insert a
 * BeanTransaccion, and a handler redraws the progress bar and a summary list on the main thread.
 * The counters i, y, fileSize and totalReg are shared between the loader, the worker and the
 * summary. The database connection opened in onCreate serves every step and is closed when the
 * screen leaves for MenuOpciones.
 */
package com.brinonia.apd_movil;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brinonia.apd_logicaDAO.BeanConfiSerWeb;
import com.brinonia.apd_logicaDAO.BeanTransaccion;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class CargarTransacciones extends Activity{
	  /**
	   * Writable connection opened in onCreate and handed to each bean through setCxDB. Inserting
	   * and listing check it for null first, and Salir closes it.
	   */
	  SQLiteDatabase cxDB;
      ProgressDialog progressBar;
      /**
       * Cursor whose columns 0 to 10 CargarDatosClienteListView("0") reads before closing it.
       */
      Cursor rsCliente;
      BeanTransaccion cliente2;
      BeanTransaccion transaccion;
	  private ListView ListViewCargarCliente;
	  private ArrayAdapter<String> listAdapter;  
	  private EditText etTextoBuscar,etTextoFechaI,etTextoFechaF;
	  private ListView lv;
	  EditText cc;
	  TextView answer;
	  Button btn;
	  ArrayAdapter spinner_adapter;
	  String[] diaVisita;
	  String result = "";
	  /**
	   * Status text that the summary list shows as a "Conexión:" row whenever it is not empty.
	   */
	  String mensaje="";
	  private TextView tvTitulo;
	  Button btnStartProgress;
	  EditText etfecha;
	   /**
	    * Last count returned by doSomeTasks; the worker loop stops once it reaches totalReg.
	    */
	   private int progressBarStatus = 0;
	   /**
	    * Created together with the activity, so runnables posted to it run on the main thread,
	    * where views may be changed.
	    */
	   private Handler progressBarHandler = new Handler();
	   /**
	    * Counts the records handled, failed ones included, and is the progress value that
	    * doSomeTasks returns.
	    */
	   int y=0;
	   private String[] listview_array = new String[]{"","",};;
	   private String[] listview_array2 = new String[]{"","",};;
	   int cantReg=0;
	   String seleccion="";
	   String nombreCliente="";
	   String clave ="";
	   /**
	    * Set only when the server rejects the login; it then replaces the generic error message.
	    */
	   String respuestaSiNoExisteUsuarioServidorNoDis="";
	 	  private String[] sClientes = { "SIX","SEVEN"};
	 	 /**
	 	  * Records of the last reply. Null means the request failed or the login was rejected.
	 	  */
	 	 private String[] sClientes2 = { "SIX","SEVEN"};
	 	private String[] sCamposDelCliente = { "SIX","SEVEN"};
	   String codigoArt = null;			 
	   String codCliente = null;
	 	String codVendedor = null; 
		String ruta = null;
		String direccionWeb="";
	   ArrayList<Transaccion> items = new ArrayList<Transaccion>();			 
	   ArrayList<Transaccion> registrosClientes = new ArrayList<Transaccion>();		   
	   ArrayList<Transaccion> TemRegistrosClientes = new ArrayList<Transaccion>();			
	   private long fileSize = 0;
     int reg=0;
     /**
      * Index of the next record in sClientes2 for doSomeTasks; it is reset to 0 after each reply
      * and before each save.
      */
     int i=0;
     int textlength=0;
     int totalClientesProcesados=0;
     int totalClientesRegistrados=0;
     int totalClientesActualizados=0;
     /**
      * Number of segments in the last reply, used both as the progress maximum and as the loop
      * limit.
      */
     int totalReg=0;
     BeanConfiSerWeb confiserWeb;
	   
	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	    	setContentView(R.layout.cargardatos);	   
	        // The server request runs inside a dialog click handler on the main thread, and
	        // Android refuses network calls there unless the policy allows everything.
	        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
	        StrictMode.setThreadPolicy(policy);
	        // Session values from the caller; Salir passes them unchanged to MenuOpciones.
	        codVendedor=getIntent().getStringExtra("codVendedor"); 
	        clave=getIntent().getStringExtra("clave");
	        ruta=getIntent().getStringExtra("ruta"); 
	        codCliente= getIntent().getStringExtra("codCliente");
	        ListViewCargarCliente = (ListView) findViewById(R.id.ListViewCargarDatos);
	        
	        etTextoFechaI = (EditText) findViewById(R.id.EditTextFechaI);
	        etTextoFechaF = (EditText) findViewById(R.id.EditTextFechaF);

	        etTextoBuscar = (EditText) findViewById(R.id.EditTextFechaF);
	               
	        tvTitulo = (TextView) findViewById(R.id.tvtitulo); 
	        tvTitulo.setText("***** LISTA DE CLIENTES *****");
	        // establecimiento de conexiones
	        BaseDatos helper = new BaseDatos(CargarTransacciones.this);
	        // The first call on a device runs BaseDatos.onCreate, and a later call after a version
	        // change runs onUpgrade.
	        cxDB = helper.getWritableDatabase();
	        btnStartProgress = (Button) findViewById(R.id.btnStartProgressdatos);
	        btnStartProgress.setText("Cargar Clientes");	       
	        ListViewCargarCliente.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View v,
						int position, long id) {
					ListView val = (ListView)findViewById(R.id.ListViewCargarDatos);
					// The selected row's id, which ClientesAdapter.getItemId supplies, is used as
					// an index into listview_array.
					int idRuta = (int) val.getSelectedItemId();
					String combustible =listview_array[idRuta];
				}
				public void onNothingSelected(AdapterView<?> parent) {}
	        	});
	        
	        etTextoBuscar.addTextChangedListener(new TextWatcher() {
		           public void afterTextChanged(Editable texto) {}
					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {}
					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {}
		     });
	  	}
	    // asigna la lista filtrada al ListView
		public void AsignarArticuloFiltrado(){	   
        	ClientesAdapter adapterFiltro = new ClientesAdapter(this, TemRegistrosClientes);
		ListViewCargarCliente.setAdapter(adapterFiltro);
		}	
	    public void onClickEnteConfirmarOperacionCargarDatos(View btnAdd){
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		// test for connection
		boolean conectadoAlaREd=false; 
		// getActiveNetworkInfo returns null when no network is active, so the null check must come
		// before the other two tests.
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		if (activeNetwork != null
			&& activeNetwork.isConnected() && activeNetwork.isAvailable())
	    {		
			conectadoAlaREd=true;
    	}else{
    		conectadoAlaREd=false;
    	}
		if(conectadoAlaREd){
			// Cleared before asking, so a request that fails or is rejected leaves it null and the
			// Yes handler takes the error branch.
			sClientes2=null;
			AlertDialog.Builder aD = new AlertDialog.Builder(this);
			aD.setTitle("Cargar Clientes desde el Servidor");
			aD.setMessage("Confirme el Proceso...?");
			aD.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// At this point totalReg still holds the count from the previous load (0 on
					// the first one); GuardarDatosEnDispositivoDialogoProgreso sets it again after
					// the new reply has been read.
					totalClientesProcesados=totalReg;//Inicializar Contador de Regg.
					totalClientesRegistrados=0;
					totalClientesActualizados=0;
					// Runs synchronously on the main thread and returns only after the reply
					// arrives or a 30 s timeout expires.
					CargarClientesEnArregoDesdeElSevidorWeb();
					if(sClientes2 !=null){//Inicializar Registro de Va y total total
						InicializarRutasClienteVendedorEnCero();
						GuardarDatosEnDispositivoDialogoProgreso();
					}else{
						mensaje="No es Posible Lectura de Datos en El Servidor Web, Servidor Web no Disponible";
						// A rejected login is reported in place of the generic "server
						// unavailable" text.
						if(respuestaSiNoExisteUsuarioServidorNoDis.length()>0) mensaje=respuestaSiNoExisteUsuarioServidorNoDis;
						CargarDatosClienteListView("1");
					}
				}
			});
			aD.setNegativeButton("No", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();}
			});
				aD.show();
			}else{
				// Only mensaje is set here: no dialog opens and the list is not redrawn.
				mensaje="Conexion de Red no disponible o Servidor esta Fuera de Servicio...";	
			}
		 }
	/**
	 * Must run after CargarClientesEnArregoDesdeElSevidorWeb has filled sClientes2 and totalReg.
	 * Every counter is reset first, so doSomeTasks starts at record 0. For example, with 3 records
	 * the worker calls doSomeTasks three times, gets 1, 2 and 3, and then dismisses the dialog.
	 */
	public void GuardarDatosEnDispositivoDialogoProgreso(){
		btnStartProgress = (Button) findViewById(R.id.btnStartProgressdatos);
		progressBar = new ProgressDialog(this);
		progressBar.setCancelable(false); // Salir cierra cxDB: no se sale mientras se guarda
		progressBar.setMessage("Guardando Registro...");
		progressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressBar.setProgress(0);
		// The bar's maximum is the number of records in the server reply, for example 3 for
		// "a::b::c::".
		progressBar.setMax(totalReg);

		progressBar.show();
		progressBarStatus = 0;
		y=0;
		fileSize = 0;
		reg=0;
		i=0;
		totalClientesProcesados=totalReg;//Inicializar Contador de Regg.
		totalClientesRegistrados=0;
		totalClientesActualizados=0;

		new Thread(new Runnable() {
		public void run() {
			// doSomeTasks returns the running count, and totalReg when no record remains.
			while (progressBarStatus < totalReg) {
				progressBarStatus = doSomeTasks();
				try {
					// Thread.sleep(0) adds no real pause.
					Thread.sleep(0);
				} catch (InterruptedException e) {
					e.printStackTrace();
						}
				// Views may only change on the main thread. The runnable reads progressBarStatus
				// when it runs, which may already be a later count than the one that posted it.
				progressBarHandler.post(new Runnable() {
					public void run() {
						progressBar.setProgress(progressBarStatus);
						mensaje=respuestaSiNoExisteUsuarioServidorNoDis;
						// The summary is redrawn after every record, so the inserted count rises
						// while the save goes on.
						CargarDatosClienteListView("1");
					}
				});
				}
			if (progressBarStatus >= totalReg) {
					try {
						Thread.sleep(0);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					progressBar.dismiss();
				}
			}
		}).start();
	}
	/**
	 * Saves the record at index i and returns the new count y, or returns totalReg once fileSize
	 * has reached the number of records. For example, with two records the calls return 1, then 2,
	 * then 2 again as totalReg. The counters i, y and reg advance even when the insert fails, so
	 * each record is tried once. In the catch path i and y also advance, and fileSize has already
	 * been raised before the split, so one bad record cannot stall the loop.
	 */
	public int doSomeTasks() {
		try {
				// Every segment is a record (split drops the empty piece after a final "::");
				// fileSize counts the records done.
				if (fileSize < sClientes2.length){
				fileSize++;
				sCamposDelCliente = sClientes2[i]
						.split("ª"); // separa campos
				if (cxDB != null){
					transaccion = new BeanTransaccion();
					transaccion.setFecha("fecha");
					transaccion .setLugar("");
					transaccion .setValorBono("");
					transaccion .setDescripcion("");
					transaccion.setActivo("0");	
					transaccion.setCxDB(cxDB);
					// A return value of 1 means success; any other value is only logged and is
					// left out of totalClientesRegistrados.
					int insercionOK=transaccion.InsertarNuevoUsuario();	
					if (insercionOK != 1) {
						System.out.println("Error al registrar el Tercero "+ sCamposDelCliente[0] + " "+ sCamposDelCliente[2]);
					}else{
						totalClientesRegistrados++;
					}				
				}
				i++;
				y++;
				reg++;
				return y;
			}
		} catch (Exception e) {
			// The whole record is printed, whatever its number of fields; the load goes on with the next one.
			System.out.println("Error parsing data " + e.toString()+ " Registro : "+sClientes2[i]);		
			e.printStackTrace();
			i++;
			return ++y;
		}
		// No record remains: returning totalReg ends the progress loop.
		return totalReg;
	}
		 
	/**
	 * Reads the server URL from the stored settings, posts the seller's login and visit day with
	 * tarea "1", and splits the reply body into sClientes2. On an encoding, protocol or I/O error
	 * only mensaje is set and sClientes2 keeps its earlier value, which the caller has set to
	 * null.
	 */
	public void CargarClientesEnArregoDesdeElSevidorWeb(){
		  try {
				respuestaSiNoExisteUsuarioServidorNoDis="";
				confiserWeb = new BeanConfiSerWeb();
				confiserWeb.setCxDB(cxDB);
				// The returned string is used as the full URL for the POST.
				direccionWeb=confiserWeb.ConsultarDatosConfiguracion_1();
				
				DefaultHttpClient httpClient = new DefaultHttpClient();
				HttpParams httpParameters = new BasicHttpParams();
				// The connect time and the wait for the reply are each limited to 30000 ms, that is 30 s.
				HttpConnectionParams.setConnectionTimeout(httpParameters,30000); // 30 segundos
				HttpConnectionParams.setSoTimeout(httpParameters, 30000);
				// The client is rebuilt with these parameters because the one created above does
				// not use them.
				httpClient = new DefaultHttpClient(httpParameters);
				HttpPost httpPost = new HttpPost(direccionWeb);	
				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(4);
				nameValuePair.add(new BasicNameValuePair("tarea", "1"));
				nameValuePair.add(new BasicNameValuePair("codVendedor", codVendedor));
				nameValuePair.add(new BasicNameValuePair("clave", clave));
				nameValuePair.add(new BasicNameValuePair("CargarClientesDV", diaVisita[0]));// SE ENVIA EL DV PARA CARGAR CLIENTES QUE LE CORRESPONDEN
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));
				HttpResponse response = httpClient.execute(httpPost);
				HttpEntity TercerosEntity = response.getEntity();	
				// EntityUtils.toString reads the whole body into one string.
				result = EntityUtils.toString(TercerosEntity);
				Log.d("Http response:", response.toString());;
				System.out.println(result+":"+reg+" "+ response.getParams().toString());
				
				// Records in the reply are separated by "::", so "r1::r2::" gives 2.
				sClientes2 = result.split("::");
				// An empty body still yields one empty segment, so totalReg is then 1.
				totalReg=sClientes2.length;
				i=0;
				// When the first segment is "VENNOK" the login was rejected: nothing is saved and the
				// dialog shows the message.
				if(sClientes2[0].equalsIgnoreCase("VENNOK")){
							respuestaSiNoExisteUsuarioServidorNoDis="Usuario NO Registrado o Clave Incorrecta en DB.!!";
							sClientes2=null;
						}
				} catch (UnsupportedEncodingException e) {
					mensaje="Error!!!.1. al realizar Lectura de Datos en el Servidor Web, Servidor no Disponible ["+e.toString()+"]";
					e.printStackTrace();
				} catch (ClientProtocolException e) {
					mensaje="Error!!!.2. al Establecer conexión con el  Servidor Web, Servidor no Disponible ["+e.toString()+"]";
					e.printStackTrace();
				} catch (IOException e) {
					System.out.println("Error parsing data " + e.toString());
					mensaje="Servidor Web no Disponible ["+e.toString()+"]";
					e.printStackTrace();
				}

			}

		  //llena los datos en la lista
		    public void onClickEnterConsultaDatos(View btnAdd){
		    	CargarDatosClienteListView("0");
		    }
		
			/**
			 * With lista "0" the list is filled from the cursor rsCliente; any other value shows a
			 * summary of the last save. registrosClientes is cleared first, so each call replaces
			 * what the list showed.
			 */
			public void CargarDatosClienteListView(String lista){
				 cantReg=0;
				ClientesAdapter adapterFiltro;
				 registrosClientes.clear();
				if (lista.contentEquals("0")){
					if (cxDB != null){
						    transaccion = new BeanTransaccion();
						    transaccion.setCxDB(cxDB);
							// Arrays are sized to the cursor's row count so each row has a slot at
							// index i.
							sClientes = new String[rsCliente.getCount()];
							int x=1;
							// This local i shadows the field i, so listing does not move the
							// record index that doSomeTasks uses.
							int i=0;
							 if (sClientes != null) {		          
						      listview_array = new String[rsCliente.getCount()];
					          listview_array2 = new String[rsCliente.getCount()];
					         while(rsCliente.moveToNext()){	   
					            	// The display text joins columns 0 and 2 with ">", so "A1" and
					            	// "Ana" give "A1>Ana". nombre2 joins columns 0 to 10 with "ª",
					            	// the same separator that doSomeTasks splits on.
					            	String nombre=(rsCliente.getString(0) +">"+ rsCliente.getString(2));
					            	String nombre2=(rsCliente.getString(0)+"ª"+rsCliente.getString(1)+"ª"+rsCliente.getString(2)
				            		+"ª"+rsCliente.getString(3)+"ª"+rsCliente.getString(4)
				            		+"ª"+rsCliente.getString(5)+"ª"+rsCliente.getString(6)
				            		+"ª"+rsCliente.getString(7)+"ª"+rsCliente.getString(8)+"ª"+rsCliente.getString(9)+"ª"+rsCliente.getString(10));
				            		listview_array[i]=nombre;
				            		listview_array2[i]=nombre2;
				            		// Each row is built from the cursor row just read.
				            		registrosClientes.add(new Transaccion(0,
				            		x,rsCliente.getString(0),rsCliente.getString(2),"Detalle: "+ rsCliente.getString(3),
				            		rsCliente.getString(4),"VrBono: "+rsCliente.getString(5),
				            		rsCliente.getString(6),"ValorTotal: "+rsCliente.getString(7),"1")); 		            		
				            		i++;
				            		x++;	            		
					            }
					            rsCliente.close();
					         // The array has one slot per cursor row, so it is empty only when the
					         // cursor had no rows, and in that case listAdapter is set.
					         if (listview_array2.length >0) {
					        	 adapterFiltro = new ClientesAdapter(this, registrosClientes);
					        	 ListViewCargarCliente.setAdapter(adapterFiltro);
								} else {
									listview_array2 = new String[] {seleccion};
									ListViewCargarCliente.setAdapter(listAdapter);
								}
							}
							rsCliente.close();
						}
					}else{ // carga un mensaje de confirmacion
							 registrosClientes.clear();
							 // After saving 3 records with one failed insert, these rows read
							 // "Registros Procesados : 3" and "Registros Insertados : 2".
							 registrosClientes.add(new Transaccion(0,1, "Registros Procesados : "+totalClientesProcesados ,"","","","","","",""));
							 registrosClientes.add(new Transaccion(0,2, "Registros Insertados : "+totalClientesRegistrados,"","","","","","",""));
							 if(mensaje!= null && mensaje.length()>0){
								 registrosClientes.add(new Transaccion(0,3, "Conexión: "+mensaje,"","","","","","",""));
							 }
				
							adapterFiltro = new ClientesAdapter(this, registrosClientes);
							ListViewCargarCliente.setAdapter(adapterFiltro);
					 }
				}
		 public void InicializarRutasClienteVendedorEnCero() {	
             cantReg = 0;
		 }

		  //se ejecuta con un boton 
		    public void onClickEnterSalir(View btnAdd){
		    	Salir();
		    }

			/**
			 * Passes the session extras to MenuOpciones, closes the cursor if it is still open,
			 * then closes the database and starts the menu. No code on this screen may use cxDB
			 * after this.
			 */
			public void Salir(){
		    	Intent i= new Intent(this, MenuOpciones.class);	
		    	i.putExtra("codVendedor",codVendedor);
		    	i.putExtra("codCliente",codCliente);
		    	i.putExtra("clave",clave);
		    	i.putExtra("ruta",ruta);
				// The lists are released only when the cursor was still open.
				if(rsCliente!=null && !rsCliente.isClosed()){ 
					rsCliente.close();
					 rsCliente = null;
					 TemRegistrosClientes=null;				 
					 registrosClientes=null;
					 sCamposDelCliente=null;
				 }
	        	if (cxDB.isOpen()) cxDB.close();
		    	startActivity(i);
		    }
		    
      	//se ejecuta cuando se presiona el boton fisico para atrás 
		@Override
		public void onBackPressed() {
		// Salir starts MenuOpciones first, then super.onBackPressed finishes this activity so it
		// does not stay on the back stack.
		Salir();
		super.onBackPressed();
	 		}  
		}
