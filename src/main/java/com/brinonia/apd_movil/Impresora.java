/*
 * Lets the user pick a paired Bluetooth device as the default printer, stores that choice in the
 * local SQLite database and sends a test ticket to it. onCreate opens the database, loads the
 * saved printer through BeanImpresora and fills the spinner from the adapter's bonded devices. The
 * spinner choice is held in impresoraSeleccionada until the save click writes it as both model and
 * description. The test-print click runs findBT, openBT, sendData and closeBT in that order, and
 * the status fields set by the first two decide whether anything is sent. Leaving the screen
 * closes the database and starts Distribuir with the seller code and key.
 */
package com.brinonia.apd_movil;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.brinonia.apd_logicaDAO.BeanImpresora;
import com.brinonia.apd_logicaDAO.BeanVendedor;
import com.brinonia.apd_utils.UtilidadesClass;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class Impresora extends Activity {

	// declaracion de variables para Bluetooth impresora
	 BluetoothAdapter mBluetoothAdapter;
	 /**
	  * Connection state shared by the test-print steps: openBT fills the socket and streams, and
	  * closeBT closes them. mmDevice is picked by findBT, but the device-listing loop also
	  * overwrites it with the last bonded device it visits.
	  */
	 BluetoothSocket mmSocket;
	 BluetoothDevice mmDevice;
	 OutputStream mmOutputStream;
	 InputStream mmInputStream;
	 Thread workerThread;
	 /**
	  * Holds the bytes of the printer reply line being read; readBufferPosition is the index of
	  * the next free byte and goes back to 0 at each newline.
	  */
	 byte[] readBuffer;
	 int readBufferPosition;
	 /**
	  * Volatile so that the worker thread sees the true written by closeBT on the UI thread and
	  * leaves its polling loop.
	  */
	 volatile boolean stopWorker;
	 
	Button closeButton,openButton,sendButton;
	private EditText etMarcaImpresoraBluetooth,etDescripcion;		
	Spinner spinnerUA; 
	ArrayAdapter adapter;	
	Toast toastMsgGral;		
	int idPed=0,idItemPedido=0,operacion=0,guardarNuevoOK=0,i=0;
	String mensaje="", codVendedor=null,clave="";
	String descripcionModelo="",impresoraSeleccionada="",modeloImpresora="", marcaImpresoraBluetooth="";
    /**
     * Device names in the same order as the spinner's items list, so a spinner position indexes
     * straight into it; the two-element default is replaced once bonded devices are found.
     */
    private String[] itemImpresora={"",""};           
	/**
	 * Row id of the saved printer; 0 means no row was read, which makes the save click insert
	 * instead of update.
	 */
	int idReg=0;
	/**
	 * Status flags for the test print: 0 means the step succeeded and -1 means it failed.
	 */
	int encontadoBluetoothPrinterDevice=0,estadoDeConnectionBluetoothPrinter=0 ;
	BeanVendedor vendedor;
	BeanImpresora impresora;
	Cursor rs=null;
	SQLiteDatabase cxDB;
	/**
	 * Backing list for the spinner adapter; it is only appended to, so the device list is built
	 * once, from onCreate.
	 */
	List<String> items = new ArrayList<String>(); 
    ArrayList<BeanImpresora> ListaDispositivosBluetooth = new ArrayList<BeanImpresora>();
    Button btnuevoItem,btListaArticulo;
    CheckBox chkObsequio;
	private TextView tvmodeloImpresora,tvMensaje;
	
	 public void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.impresora);

		 try {		
			 // The database must be open before ConsultarImpresora, which skips the query when
			 // cxDB is null.
			 cxDB=CrearConexionBD();					  
			 // Both extras are kept only to be handed back to Distribuir in CerrarSesion.
			 codVendedor = getIntent().getStringExtra("codVendedor");	
			 clave = getIntent().getStringExtra("clave");	
			 					  					  
			 tvmodeloImpresora=(TextView) findViewById(R.id.datoModelo);
			 etMarcaImpresoraBluetooth = (EditText) findViewById(R.id.datoMarcaDrescripcion);
			 tvMensaje = (TextView) findViewById(R.id.labelMensaje);  
			 tvMensaje.setText("");	
			 // Same view id as etMarcaImpresoraBluetooth, so both fields refer to one EditText.
			 etDescripcion = (EditText) findViewById(R.id.datoMarcaDrescripcion);
			 
			 etMarcaImpresoraBluetooth.setEnabled(false);
			 spinnerUA = (Spinner) findViewById(R.id.spinnerDispositivo); 
			  // The spinner stays disabled unless BuscarBluetoothPrinterDevice finds at least one
			  // bonded device and enables it.
			  spinnerUA.setEnabled(false);
			  
			 // The saved printer is loaded first so its model shows before the device list is
			 // built.
			 ConsultarImpresora();		  
			 BuscarBluetoothPrinterDevice();
				
			  spinnerUA.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){    
	                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
	                	// itemImpresora was filled in the same loop as the adapter's items, so
	                	// position 1 gives the second bonded device's name.
	                	impresoraSeleccionada=itemImpresora[position];    	   
		            }		            
		            public void onNothingSelected(AdapterView<?> parent) {                          
		 	            toastMsgGral=Toast.makeText(getApplicationContext(), "Spinner2: unselected" , Toast.LENGTH_LONG);	    		  		
		  		  		toastMsgGral.setGravity(Gravity.CENTER, 0, 0);	
		  		  		toastMsgGral.show();
		            }   
			  });				
		 }catch (Exception e) {
				 System.out.println("Error al Consultar Impresora Predetetminada... " + e);				 				 
				 toastMsgGral=Toast.makeText(getApplicationContext(), "Error al Consultar Unidades Adicionlaes..." + e, Toast.LENGTH_SHORT);
	   		     toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
	   		    toastMsgGral.setDuration(400);
		   		toastMsgGral.show();		
		}		
	 }	

		/** CONSULTA A LA BD LA IMPRESORA PREDETERMINADA PARA LA APD  */ 
		public void ConsultarImpresora(){
			// Reset before the query so that, when no row comes back, the next save inserts a new
			// row.
			idReg=0;
			try {				
				Cursor rs=null;
				if (cxDB!=null) {					
					// The bean receives the current values and the open connection, and
					// BuscarImpresora returns a cursor over the stored printer rows.
					impresora = new BeanImpresora();
					impresora.setModeloImpresora(modeloImpresora);
					impresora.setMarcaImpresoraBluetooth(marcaImpresoraBluetooth);
					impresora.setCxDB(cxDB);
					rs=impresora.BuscarImpresora();
						// If the cursor has several rows the last one wins; if it has none, the
						// fields keep their previous values.
						while(rs.moveToNext()){
							idReg=rs.getInt(0);
							modeloImpresora=rs.getString(1).trim();
							marcaImpresoraBluetooth=rs.getString(2).trim();
						}					
				}				
				if (modeloImpresora.length()>0) {
					tvmodeloImpresora.setText(modeloImpresora.trim());	
				}else {
					tvmodeloImpresora.setText("");						
				}				
				if (marcaImpresoraBluetooth.length()>0) {
					etMarcaImpresoraBluetooth.setText(marcaImpresoraBluetooth.trim());	
				}else {
					etMarcaImpresoraBluetooth.setText("");								
				}	
				// The cursor is closed only when no exception was thrown before this point.
				if (rs!=null) { rs.close(); }
			} catch (Exception e) {
					toastMsgGral=Toast.makeText(getApplicationContext(), "Error en Consultar Impresora  " + e.toString(), Toast.LENGTH_LONG);
	    		  	toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
    		  		toastMsgGral.show();			  		 
			}			 
			 
		}	

	
	/** metodo para guarda o modificar la impresora  */   
	public void OnClickEnterGuardar(View view){
		// Stays -1 unless the bean returns a result; only a result of 1 is reported as saved.
		int ok=-1; 		
		try {
			 // The selected device name becomes both the model (trimmed) and the description
			 // (untrimmed).
			 modeloImpresora=impresoraSeleccionada.trim();
			 marcaImpresoraBluetooth=impresoraSeleccionada; 			 
			 if (modeloImpresora.length()==0) {				 
			  		toastMsgGral=Toast.makeText(getApplicationContext(), "Falta Seleccionar Modelo de La Impresora", Toast.LENGTH_SHORT);
			  		toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
			  		toastMsgGral.setDuration(400);
		    		toastMsgGral.show();			  	
			}else {				
				if(marcaImpresoraBluetooth.length()==0){marcaImpresoraBluetooth=modeloImpresora;}							
				if (cxDB != null) {							
					impresora = new BeanImpresora();
					impresora.setCxDB(cxDB);
					// idReg comes from the last ConsultarImpresora call and decides between insert
					// and update.
					if (idReg==0) {
					  impresora.setModeloImpresora(modeloImpresora);
					  impresora.setMarcaImpresoraBluetooth(marcaImpresoraBluetooth);
					  ok=impresora.InsertarModeloImpresora();
					}else {								
					  impresora.setModeloImpresora(modeloImpresora);
					  impresora.setMarcaImpresoraBluetooth(marcaImpresoraBluetooth);
					  impresora.setIdReg(idReg);
			     	  ok=impresora.ActualizarImpresoraPredeteminada();	
					}											  																	
				} 				
			}
			
		}catch(Exception e){
			tvMensaje.setText("Error al Guardar Datos");
			mensaje =" Error al Guardar Datos [" +  e.toString()+ "]";
	  		toastMsgGral=Toast.makeText(getApplicationContext(), mensaje, Toast.LENGTH_LONG);
	  		toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
    		toastMsgGral.show();		
    		mensaje="";
		}		
		// When no model was selected, ok is still -1, so the error text is shown along with the
		// toast.
		if (ok==1) {
			tvMensaje.setText("Configuración de Impresora Guardada");						
		}else {
			 tvMensaje.setText("Error: Configración de Impresora NO Guardada");		
		}
		mensaje="";		
		// Reloading refreshes idReg, so after a first insert the next save updates that row.
		ConsultarImpresora();		
	}			
	
	/*metodo para busqueda de dispositivo de impresora */	
	 void BuscarBluetoothPrinterDevice(){
    	
	   	 // Local index into itemImpresora; it hides the field of the same name.
	   	 int i=0;  	
	   	 mensaje="";
	   	 try {
	   	    mBluetoothAdapter =BluetoothAdapter.getDefaultAdapter();	   	   	
	   	    if(mBluetoothAdapter == null)
	   	    {
	   	    	mensaje=mensaje + "Adaptador Del Bluetooth No Disponible";
    			toastMsgGral=Toast.makeText(getApplicationContext(), " Adaptador Del Bluetooth No Disponible", Toast.LENGTH_LONG);
    	  		toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
	    		toastMsgGral.show();			  	
	   	    }
			// Asks the system to turn Bluetooth on, but the method carries on without waiting for
			// the answer and reads the bonded devices straight away.
			if (!mBluetoothAdapter.isEnabled()) {
				    Intent enableBluetooth = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
				    startActivityForResult(enableBluetooth, 0);
			  }	  	  
			 Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();						
			 if(pairedDevices.size() > 0)
			 {
					 // Sized to the bonded count. For example, devices A and B give items [A, B]
					 // and itemImpresora [A, B].
					 itemImpresora=new String[pairedDevices.size()]; 
					 for(BluetoothDevice device : pairedDevices)
					 {					
						  mmDevice=device;
						  items.add(device.getName()); 						
						  itemImpresora[i]=mmDevice.getName().toString();						 
						  i=i+1;
					 }
			 }					 
			 if(items.isEmpty()){
					mensaje=  mensaje + " No Se Encontro Dispositivos";
	    			toastMsgGral=Toast.makeText(getApplicationContext(), "No Se Encontro Dispositivos..", Toast.LENGTH_LONG);
	    	  		toastMsgGral.setGravity(Gravity.CENTER, 0, 0);		        		
		    		toastMsgGral.show();			    		
		    		spinnerUA.setEnabled(false);
			 }else{					
					 adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, items);
					 spinnerUA = (Spinner) findViewById(R.id.spinnerDispositivo); 
					 spinnerUA.setAdapter(adapter);
					 spinnerUA.setEnabled(true);					
			 }					 
		 }catch(Exception e){
			 	mensaje=mensaje + "-Dispositivo de Impresora Bluetooth No Encontrado.";
				tvMensaje.setText(mensaje);
    			toastMsgGral=Toast.makeText(getApplicationContext(), mensaje, Toast.LENGTH_LONG);
    	  		toastMsgGral.setGravity(Gravity.CENTER, 0, 0);		        		
	    		toastMsgGral.show();	    	
		 }	
		 // mensaje gathers the text of every failed step; it is shown here and then cleared.
		 tvMensaje.setText(mensaje);
		 mensaje="";
	}

	public void OnClickEnterPruebaImpresion(View view){	
	   try
	   {
			  // Both flags are reset so that a failure from an earlier attempt does not block this
			  // one.
			  encontadoBluetoothPrinterDevice=0;
			  estadoDeConnectionBluetoothPrinter=0;
			  tvMensaje.setText("Imprimendo...");	
			  findBT();
			  openBT();		
			  // Data is sent only if findBT and openBT both left their flag at 0.
			  if (encontadoBluetoothPrinterDevice==0 && estadoDeConnectionBluetoothPrinter==0) {			  
				  try {
						  sendData();
				  } catch (IOException ex) 	{
						  mensaje="Error al Enviar Datos Impresora-Bluetooth-sendData()-openBT() . " +  "[" +ex.toString()+ "]";
						  toastMsgGral=Toast.makeText(getApplicationContext(), mensaje, Toast.LENGTH_LONG);
						  toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
						  toastMsgGral.show();			  				  
						  // Returning here skips closeBT after a failed send.
						  return;
				  }
				  try {
						  closeBT();
				  } catch (IOException ex) 	{
						mensaje="Error al Cerrar La Conexións de Bluetooth-closeBT() . " +  "[" +ex.toString()+ "]";
						toastMsgGral=Toast.makeText(getApplicationContext(), mensaje, Toast.LENGTH_LONG);
						toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
						toastMsgGral.show();							  
				  }
			  }	
		}catch (IOException ex) 	{
				  mensaje="Error al Establecer la  Conexion con Bluetooth-findBT()- . "+ "[" +  ex.toString()+ "]";
				  toastMsgGral=Toast.makeText(getApplicationContext(), mensaje, Toast.LENGTH_LONG);
				  toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
				  toastMsgGral.show();	
				  tvMensaje.setText(mensaje);
		}	
	}

	void findBT(){
		encontadoBluetoothPrinterDevice=0;
		mmDevice=null; // sin coincidencia, openBT no imprime en otro dispositivo
		try{
			    mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();				
			    if(mBluetoothAdapter == null) 
			    {
		    		toastMsgGral=Toast.makeText(getApplicationContext(), "Adaptador Del Bluetooth No Disponible", Toast.LENGTH_LONG);
			  		toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
    				toastMsgGral.show();		    	  	
					encontadoBluetoothPrinterDevice=-1;			
			    }			        
			    if(!mBluetoothAdapter.isEnabled()) {
				      Intent enableBluetooth = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
				      startActivityForResult(enableBluetooth, 0);
			    } 			    
			    // Reloads the saved model so the match uses the stored printer, not an unsaved
			    // spinner choice.
			    ConsultarImpresora();
			    Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();			    
			    if(pairedDevices.size() > 0) 
			    {				 
		 		 for (BluetoothDevice device : pairedDevices) 			     
		 		 {						 
		 			 // The paired device is matched by its exact Bluetooth name against the model
		 			 // saved in the database. If no name matches, mmDevice stays null and openBT
		 			 // fails instead of printing on another device.
		 			 if (modeloImpresora.trim().equals(device.getName()))
		 			 {
		 				 mmDevice = device;						 
		 				 break;					    	  
					 }		        	
			    }		      
		 	} 
		   }catch(Exception e){
				encontadoBluetoothPrinterDevice=-1;
				mensaje="Dispositivo de Impresora Bluetooth No Encontrado. [" + e.toString() + "]";
				toastMsgGral=Toast.makeText(getApplicationContext(), mensaje, Toast.LENGTH_LONG);
		  		toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
				toastMsgGral.show();
				tvMensaje.setText(mensaje);
		   }
	}

	 void openBT() throws IOException{
		 estadoDeConnectionBluetoothPrinter=0;
		 try 
		 {
			 UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb"); //Standard SerialPortService ID
			 // connect blocks on the calling thread, here the UI thread of the button click, until
			 // the link is up or fails.
			 mmSocket = mmDevice.createRfcommSocketToServiceRecord(uuid);
			 mmSocket.connect();
			 mmOutputStream = mmSocket.getOutputStream();
			 mmInputStream = mmSocket.getInputStream();				 
			 // The listener starts only after both streams are assigned, because the worker reads
			 // mmInputStream.
			 beginListenForData();					
		 }catch(Exception e){
			 estadoDeConnectionBluetoothPrinter=-1;
			 mensaje="  Bluetooth NO Activado.  [" + e.toString() + "]";
			 toastMsgGral=Toast.makeText(getApplicationContext(), mensaje, Toast.LENGTH_LONG);
	  		 toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
			 toastMsgGral.show();
			 tvMensaje.setText(mensaje);
 		 }
	}
	
	void beginListenForData()
	{
	
	  try {
			 // Created on the calling UI thread, so the runnables posted from the worker run
			 // there, where the Toast can be shown.
			 final Handler handler = new Handler(); 
		     final byte delimiter = 10; //This is the ASCII code for a newline character
			 stopWorker = false;
			 readBufferPosition = 0;
			 readBuffer = new byte[1024];
			 workerThread = new Thread(new Runnable()
			 {
				 public void run()
				 {                
				    // Polls available() without sleeping. The loop ends on interrupt, on
				    // stopWorker, or on a read error.
				    while(!Thread.currentThread().isInterrupted() && !stopWorker)
				    {
				 	 try 
					 {
					    int bytesAvailable = mmInputStream.available();                        
					    if(bytesAvailable > 0){
					    	byte[] packetBytes = new byte[bytesAvailable];
					    	mmInputStream.read(packetBytes);
					    	for(int i=0;i<bytesAvailable;i++){
					    		byte b = packetBytes[i];
					    	    // Example: receiving "OK\n" stores 'O' and 'K' (position 2), then
					    	    // the newline copies those 2 bytes, resets the position to 0 and
					    	    // posts one toast.
					    	    if(b == delimiter) {
					    	    	byte[] encodedBytes = new byte[readBufferPosition];
					    	    	System.arraycopy(readBuffer, 0, encodedBytes, 0, encodedBytes.length);
					    	        readBufferPosition = 0;
					    	        handler.post(new Runnable() {
					    	        	public void run()
					    	            {							    	        	
					    	        		mensaje="Imprimiendo.. ";
						    				toastMsgGral=Toast.makeText(getApplicationContext(), mensaje, Toast.LENGTH_LONG);
					    	        		toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
						    				toastMsgGral.show();						    	        			    				
					    	            }
					    	         });
					    	     }else {
					    	    	 readBuffer[readBufferPosition++] = b;
					    	     }
					    	}
					    }
					} catch (IOException ex) 
					{
					    // A read error, such as the stream being closed by closeBT, ends the loop.
					    stopWorker = true;					  
					}
				  }
				}
			  });            
			  workerThread.start();
		}catch (Exception e) {
				mensaje="Error al Recibir los Datos para Impresión [ " + e.toString()+ "]";				
			    toastMsgGral=Toast.makeText(getApplicationContext(), mensaje, Toast.LENGTH_LONG);
		  		toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
	  			toastMsgGral.show();
	  			estadoDeConnectionBluetoothPrinter=-1;
	     }   
	}
				
	void sendData() throws IOException
	{
		  try 
		  {
			 // Each ticket line ends with a newline and is written as bytes in the platform
			 // default charset; the date line adds extra blank lines after it.
			 String msg = "  ** IMPRESION DE PRUEBA **  ";
		     msg =msg+"\n"; 
		     mmOutputStream.write(msg.getBytes());
			 msg = "   XYZ Sistemas Ver. 1.0   ";
		     msg =msg+"\n"; 
		     mmOutputStream.write(msg.getBytes());
		     msg = " Aplicacion Mobil Para Pagos ";
		     msg =msg+"\n";
		     mmOutputStream.write(msg.getBytes());
		     // Date and time come from UtilidadesClass at the moment of printing.
		     msg = "Fecha  :"+ UtilidadesClass.FechaActual() + " " + UtilidadesClass.HoraActual();
		     msg =msg+"\n \n \n";
		     mmOutputStream.write(msg.getBytes());
		  }catch (Exception e) {
        	  mensaje="Error al imprimir los Datos-Bluetooth Printer [ " + e.toString()+ "]";		        		 
       		  toastMsgGral=Toast.makeText(getApplicationContext(), mensaje, Toast.LENGTH_LONG);
	  		  toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
      		  toastMsgGral.show();		        		 
         }
	}
	
	void closeBT() throws IOException {
	  try {
		   // Set before the streams close so the worker stops; closing the input stream would
		   // otherwise make its read throw, which also sets the flag.
		   stopWorker = true;
		   mmOutputStream.close();
		   mmInputStream.close();
		   mmSocket.close();				
	  } catch (Exception e) {
		  mensaje="Error al Cerrar la Conexion de Impresora Bluetooth.  [ " + e.toString()+ "]";			  
		  toastMsgGral=Toast.makeText(getApplicationContext(), mensaje, Toast.LENGTH_LONG);
	  		toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
  			toastMsgGral.show();
	  }
	}

	
	/**METODO PARA SALIR DE LA ACTIVITY*/
	public void cerrar(View v){
		CerrarSesion();
	}		

  	@Override
  	public void onBackPressed()  {
  		 // CerrarSesion already starts Distribuir and finishes this activity.
  		 CerrarSesion();    
  		 super.onBackPressed();  		 
  	}	
  	
  	public void CerrarSesion(){
  		// The seller code and key received in onCreate are passed back so Distribuir gets the same
  		// session values.
  		Intent i = new Intent(this,Distribuir.class);
		i.putExtra("clave",clave);
		i.putExtra("codVendedor",codVendedor);
		// The database is closed before the next activity starts and this one finishes.
		CerraConexionBD();
		startActivity(i);	
		finish();
  	}	
	
	// metodo crear conexiono base de datos 
	 public SQLiteDatabase CrearConexionBD(){		
		SQLiteDatabase cx=null;		
		if (cx==null) {
			 try{				 
				 	// BaseDatos opens a writable database; on SQLException null is returned, which
				 	// the callers check through cxDB.
				 	cx=new BaseDatos(this).getWritableDatabase();			 	
			 	}catch (SQLException ex) {
	  				System.out.println("Error al al crear La Conexión " + ex);  		  			 	
			 }
		}		
		return cx;
	} 
	
	 //metodo para cerra la conexion de la Base de Datos .
	 public void CerraConexionBD(){		
		 if (cxDB!=null) {
			 try{				 			 				 				
				 super.onDestroy();
				 cxDB.close();					 			 	
			 }catch (SQLException ex) {
	  				System.out.println("Error al Cerra la conexion Base de datos " + ex);  		  			 	
			 }
		 }		 
	} 
	 
}
