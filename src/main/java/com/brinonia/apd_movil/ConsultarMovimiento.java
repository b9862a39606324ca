/*
 * Lets a logged-in holder pick a start and end date, fetch their transactions for that period from
 * a configured web address, see them in a list with bonus, cash and overall sums, and export the
 * same rows to a PDF opened in an external viewer. onCreate reads the credentials from the
 * launching Intent and wires two date pickers. A confirmed consult click calls
 * CargarClientesEnArregoDesdeElSevidorWeb, which fills sRegistroMovimientos and totalReg, and then
 * CargarDatosClienteListView, which builds the list, the PDF rows and the period totals. The PDF
 * handler only reads that shared state, so it reflects whatever the last list load produced.
 */
package com.brinonia.apd_movil;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brinonia.apd_logicaDAO.BeanConfiSerWeb;
import com.brinonia.apd_logicaDAO.BeanTransaccion;
import com.brinonia.apd_utils.UtilidadesClass;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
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

/** funcion:
	Ver Transacciones
	**/
public class ConsultarMovimiento extends Activity{
	
	/**
	 * Ids passed to showDialog by the two calendar buttons and matched in onCreateDialog to choose
	 * the start or the end picker.
	 */
	static final int DATE_DIALOG_ID = 0;
	static final int DATE_DIALOG_ID2 = 1;
	private ArrayAdapter<String> listAdapter;
	private ListView ListViewCargarCliente;
	private EditText etTextoFechaI;
	private EditText etTextoFechaF;
	Button btnConsultar;
	private TextView tvTitulo;
	private TextView tvTotales;
	private ImageButton  ib;
    private ImageButton  ib2;
    /**
     * Start date parts as Calendar gives them; mMonth is zero-based and gets +1 only when written
     * into the text field.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * End date parts, kept apart from the start parts so each picker reopens on its own last
     * choice.
     */
    private int mYearF;
    private int mMonthF;
    private int mDayF;

	Toast toastMsgGral;	
	String result="";
	File pdfFile;
	String mensaje="";
	ProgressDialog progressBar;
	private int progressBarStatus = 0;
	private Handler progressBarHandler = new Handler();
	Button btnStartProgress;	
	BeanTransaccion transaccion;
	/**
	 * PDF table rows, one String[] per transaction in the same order as columnasReporte; cleared
	 * and rebuilt on every list load.
	 */
	ArrayList<String[]> rows = new ArrayList<String[]>();
	int y=0;
	/**
	 * Header order must stay in step with the six values each rows entry holds: id, date, field 4,
	 * bono, efectivo and total.
	 */
	private String[] columnasReporte= { " IdTran.", " Fecha ", " Lugar ", "VrBono", "VrEfectivo", " Total " };
	private String [] listview_array2 = {"",""};
	int cantReg=0;
	String seleccion="";
	String nombreCliente="";
	String clave = "";

	String respuestaSiNoExisteUsuarioServidorNoDis = "";
	/**
	 * Records of the first reply section, split on "::"; each record is later split on "ª" into
	 * eight fields.
	 */
	private String[] sRegistroMovimientos;
	/**
	 * Reply sections split on "¬"; section 0 holds the records and section 3 the holder text shown
	 * in the PDF.
	 */
	private String[] sMovimientos= { "SIX","SEVEN" };
	/**
	 * Fields of the record being handled; indices 0 to 7 are read, so a record with fewer fields
	 * throws.
	 */
	private String[] sCamposDelCliente= { "SIX","SEVEN" };
    SQLiteDatabase cxDB;
	String codCliente=null;
	String codVendedor=null;
	String ruta=null;
	String direccionWeb="";
	String usuario="";
	String idTitular="";
	String codTitular="";
	/**
	 * Formatted period sums set by CargarDatosClienteListView and printed in both the totals line
	 * and the PDF.
	 */
	String sTotalCompraPeriodo="";
	String sTotalEfectivoPeriodo="";
	String sTotalBonoPeriodo="";
	
	String nombres = "";
	String apellidos="";
	String direccion="";
	String tel="";
	String correo="";
	String codigo="";
	String cadenaDatosTercero="";
	
	ArrayList<Transaccion> items = new ArrayList<Transaccion>();
	
	double totalCompra=0;
	double totalEfectivo=0;
	double totalBono=0;
	double vrBono=0;
	double vrEfectivo=0;
	double vrTotal=0;

	/**
	 * Backing list of the adapter built in CargarDatosClienteListView.
	 */
	ArrayList<Transaccion> registrosClientes= new ArrayList<Transaccion>();	
	
	/**
	 * List bound by AsignarArticuloFiltrado.
	 */
	ArrayList<Transaccion> TemRegistrosClientes= new ArrayList<Transaccion>();	
	EditText cc,etfecha;
	String[] diaVisita;
	TextView answer;
	Button btn;
	
	BeanConfiSerWeb confiserWeb;
	
	/**
	 * Counts records handled by doSomeTasks and bounds it against sRegistroMovimientos.
	 */
	private long fileSize = 0;
	int reg=0;
	int i=0;
	int textlength = 0;
	int totalClientesProcesados =0;
	int totalClientesRegistrados=0;
	int totalClientesActualizados=0;
	int totalReg=0;
	/**
	 * Tells updateDisplay which field to rewrite: 1 means the start field, any other value the end
	 * field; the calendar buttons set it before opening their picker.
	 */
	int b=0;
	int b2 = 2;
	/**
	 * Last HTTP status; an IOException message shows this value, which may still be left over from
	 * an earlier request if the failure came first.
	 */
	int codigoRespuestaWeb = 0;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);        
        setContentView(R.layout.cargardatos);
        // Permits network calls on the main thread; the web request runs directly inside a dialog
        // click, and Android would otherwise refuse it with NetworkOnMainThreadException.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        
        usuario = getIntent().getStringExtra("usuario"); 
    	clave = getIntent().getStringExtra("clave"); 
    	// codTitular is read from the "usuario" extra, so it always equals usuario.
    	codTitular = getIntent().getStringExtra("usuario"); 
    	idTitular = getIntent().getStringExtra("idTitular"); 
    	
    	ListViewCargarCliente = (ListView) findViewById(R.id.ListViewCargarDatos);
    	etTextoFechaI = (EditText) findViewById(R.id.EditTextFechaI);
    	// The date fields are disabled so their text only changes through the picker dialogs.
    	etTextoFechaI.setEnabled(false);
    	etTextoFechaF = (EditText) findViewById(R.id.EditTextFechaF);
    	etTextoFechaF.setEnabled(false);
    	    	
    	tvTitulo = (TextView) findViewById(R.id.tvtitulo);
    	tvTitulo.setText("*** Lista de Movimientos ***");
    	tvTotales = (TextView) findViewById(R.id.tvTotales);
    	tvTotales.setText("");
    	// Conexion a la Base de Datos
		cxDB = new BaseDatos(this).getWritableDatabase();
		
		btnStartProgress = (Button) findViewById(R.id.btnStartProgressdatos);
		btnStartProgress.setText("Consultar");
		ib=(ImageButton)findViewById(R.id.imageButton1);
	    etTextoFechaI=(EditText)findViewById(R.id.EditTextFechaI);
	    ib2=(ImageButton)findViewById(R.id.imageButton2);
	    etTextoFechaF=(EditText)findViewById(R.id.EditTextFechaF);
		
        ib.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
		        // Must be set before showDialog so that the picker's callback, through
		        // updateDisplay, writes the start field.
		        b=1;		    
		        showDialog(DATE_DIALOG_ID);
		        etTextoFechaI.setFocusable(true);
            }
        });
	    
        ib2.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                // Any value other than 1 makes updateDisplay write the end field.
                b=2;            
                showDialog(DATE_DIALOG_ID2);
                etTextoFechaF.setFocusable(true);
            }
        });

	    // Both dates default to today.
	    final Calendar c =Calendar.getInstance();

	    mYear = c.get(Calendar.YEAR);
	    mMonth=c.get(Calendar.MONTH);
	    mDay=c.get(Calendar.DAY_OF_MONTH);

	    mYearF = c.get(Calendar.YEAR);
	    mMonthF=c.get(Calendar.MONTH);
	    mDayF=c.get(Calendar.DAY_OF_MONTH);

        // Written as day-month-year without zero padding; day 5 with Calendar month 2 shows as
        // "5-3-" followed by the year.
        etTextoFechaI.setText(new StringBuilder().append(mDay).append("-").append(mMonth+1).append("-").append(mYear).append("")); 
        etTextoFechaF.setText(new StringBuilder().append(mDay).append("-").append(mMonth+1).append("-").append(mYear).append("")); 
        // Here b is still 0, so only the end field is rewritten; the start field keeps the text
        // set just above.
        updateDisplay();    
	}
	
    /**
     * Rewrites a single date field from its matching stored parts, chosen by b, adding 1 to the
     * zero-based month.
     */
    private void updateDisplay()
    {
    	if(b==1)
    	{
    		this.etTextoFechaI.setFocusable(true);
    		this.etTextoFechaI.setText(new StringBuilder().append(mDay).append("-").append(mMonth+1).append("-").append(mYear).append("")); 	
    	}
    	else
    	{
    		this.etTextoFechaF.setFocusable(true);
    		this.etTextoFechaF.setText(new StringBuilder().append(mDayF).append("-").append(mMonthF+1).append("-").append(mYearF).append("")); 	
    	}
     }
     
    /**
     * Stores the picked start date and shows it; it relies on b having been set to 1 by the first
     * calendar button.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener=new DatePickerDialog.OnDateSetListener(){

        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                mYear=year;
                mMonth=monthOfYear;
                mDay=dayOfMonth;
                updateDisplay();                
        }               
    };

    /**
     * Stores the picked end date; updateDisplay writes the end field because b is 2.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListenerF=new DatePickerDialog.OnDateSetListener(){

        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        	mYearF=year;
        	mMonthF=monthOfYear;
            mDayF=dayOfMonth;
        	updateDisplay();   
        }               
    };
    
    /**
     * Builds each picker seeded with that date's stored parts; the framework keeps the dialog it
     * creates for later showDialog calls with the same id.
     */
    protected Dialog onCreateDialog(int id) {
        switch (id) 
        {
        	case DATE_DIALOG_ID:
        		return new DatePickerDialog(this, mDateSetListener,mYear,mMonth,mDay);
        	case DATE_DIALOG_ID2:
                return new DatePickerDialog(this,mDateSetListenerF,mYearF,mMonthF,mDayF);    
        }
        return null;        
    }

	
	/**
	 * Binds TemRegistrosClientes to the list through a ClientesAdapter.
	 */
	public void AsignarArticuloFiltrado() {	
				
        ClientesAdapter adapterFiltro = new ClientesAdapter(this, TemRegistrosClientes);
        ListViewCargarCliente.setAdapter(adapterFiltro);	
	}
	
	/**
	 * Checks the date range and the network, then asks for confirmation before loading; any
	 * exception thrown while checking shows the connection-parameters toast.
	 */
	public void onClickEnteConfirmarOperacionConsultarMovimientos(View v) {       	
    	try
    	{
    		// Both dates pass through UtilidadesClass.fechaConCeroDigitoMesDia before the day
    		// difference is taken; the request itself later sends the raw field text.
    		String fechaI = UtilidadesClass.fechaConCeroDigitoMesDia(etTextoFechaI.getText().toString(),"1");
    		String fechaF = UtilidadesClass.fechaConCeroDigitoMesDia(etTextoFechaF.getText().toString(),"1");
    		int diasdeConsulta = UtilidadesClass.DiferenciaEnDiasEntreDosFechas(fechaI,fechaF);
    		// A day count of 0 (same day) up to 730 is accepted; a negative count or one above 730
    		// shows the two-year toast instead.
    		if(diasdeConsulta>=0  && diasdeConsulta<=730 )
    		{
    			boolean enabled = true;	    	
    			// Verificar Conexion de Red Activa//
    			ConnectivityManager connectivityManager = 
    					(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);        
    			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
    			// A null NetworkInfo means no active network, and it is checked first so the later
    			// calls never run on null.
    			if ( networkInfo == null || !networkInfo.isConnected() || !networkInfo.isAvailable()) 
    			{
    				enabled = false; 
    			}
    			if (enabled)
    			{
    				// Old parsed arrays are dropped so a new load cannot show records from the
    				// previous query.
    				sMovimientos = null;
    				sRegistroMovimientos = null;
		    		AlertDialog.Builder aD = new AlertDialog.Builder(this);
		    		aD.setTitle("Cargar Movimientos");
		    		aD.setMessage("Confirme el Proceso...?");
		    		aD.setPositiveButton("Yes", 
		    				new DialogInterface.OnClickListener() {
		    					public void onClick(DialogInterface dialog,int which) {
    								totalClientesProcesados =totalReg;
		    						totalClientesRegistrados=0;
		    						totalClientesActualizados=0;
		    						// Runs synchronously in the click, so totalReg is already set
		    						// by the time the branch below reads it.
		    						CargarClientesEnArregoDesdeElSevidorWeb();
		    						// With records the list is built in mode "0"; otherwise mode
		    						// "1" shows the stored mensaje as a single row, or an empty
		    						// list if there is none.
		    						if(totalReg>0)
		    						{
		    							tvTitulo.setText("*** Lista de Movimientos ***");
		    							CargarDatosClienteListView("0");
		    						}
		    						else
		    						{
		    							tvTitulo.setText("*** No Existen Movimentos ***");
		    							CargarDatosClienteListView("1");
		    						}
			    					};
		    					});
	    			
		    		aD.setNegativeButton("No",
		    				new DialogInterface.OnClickListener() {
		    					public void onClick(DialogInterface dialog, int which) {
		    						dialog.cancel();
		    					}
		    			});
		    		aD.show();
    			}
    			else
    			{
    				// Only stored; no dialog or toast is shown for this case.
    				mensaje="Conexion de Red no disponible o Servidor esta Fuera de Servicio...";
    			}
    		}	
    		else
    		{
    			toastMsgGral = Toast.makeText(getApplicationContext(),"Periodo de Consulta Máximo 2 Años, Revise las Fechas de Consulta", Toast.LENGTH_LONG);
        		toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
        		toastMsgGral.show();
    		}
    	}
    	catch(Exception e)
    	{
    		mensaje="Verificar los Parámetros de Conexión hacia el Servidor Web ";
    		toastMsgGral = Toast.makeText(getApplicationContext(), mensaje, Toast.LENGTH_LONG);
    		toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
    		toastMsgGral.show();    			
    	} 
    }

    /**
     * Shows a horizontal progress dialog sized to totalReg, resets the shared counters, and starts
     * a worker thread that calls doSomeTasks until its return value reaches totalReg.
     */
    public void GuardarDatosEnDispositivoDialogoProgreso()
    {
    	btnStartProgress = (Button) findViewById(R.id.btnStartProgressdatos);
    	// prepare for a progress bar dialog
    	progressBar = new ProgressDialog(this);
    	progressBar.setCancelable(true);
    	progressBar.setMessage("Guardando Registro...");
    	progressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    	progressBar.setProgress(0);
    	progressBar.setMax(totalReg);
    	progressBar.show();
    	//reset progress bar and filesize status
    	progressBarStatus = 0;
    	y=0;
    	fileSize = 0;
    	reg=0;
    	i=0;
    	totalClientesProcesados=totalReg;
    	totalClientesRegistrados=0;
    	totalClientesActualizados=0;

    	new Thread(new Runnable() {
    		public void run() {
    			// Each result of doSomeTasks becomes the new progress value; it is the count
    			// handled so far while records remain, and 100 once none are left.
    			while (progressBarStatus < totalReg) {
    				progressBarStatus = doSomeTasks();

    				try {
    					Thread.sleep(0);
    				} catch (InterruptedException e) {
    					e.printStackTrace();
    				}

                	// Update the progress bar
    				progressBarHandler.post(new Runnable() {
    					public void run() {
    						progressBar.setProgress(progressBarStatus);
    						mensaje=respuestaSiNoExisteUsuarioServidorNoDis;
    						CargarDatosClienteListView("1");
    					}
    				});
    			}

    			if (progressBarStatus >= totalReg) 
    			{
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
     * Handles the record at index i on each call and returns how many have been handled; with
     * three records, successive calls return 1, 2 and then 100, since fileSize is compared with
     * length minus one.
     */
    public int doSomeTasks() {
    	try {

    		if (fileSize < sRegistroMovimientos.length-1) 
    		{
    			fileSize++;
    			// Splits the record into its "ª"-separated fields, which are then printed to
    			// standard output.
    			sCamposDelCliente = sRegistroMovimientos[i].split("ª");
    			System.out.println(			    			
    					"IdTran: "+sCamposDelCliente[0] +" Identi: "+sCamposDelCliente[1] +" Fecha: "+sCamposDelCliente[2] +" Nota: "+sCamposDelCliente[3] +
    					" Ubicacion: "+sCamposDelCliente[4] +" ValorAbono: "+sCamposDelCliente[5]+" ValorEfectivo: "+sCamposDelCliente[6]+" ValorTotal: "+sCamposDelCliente[7]);
    			int insercionOK=1;
    			if(insercionOK != 1) 
    			{    				
    				System.out.println("Error al registrar el Tercero "+ sCamposDelCliente[0] +" "+ sCamposDelCliente[2]);
    			}
    			else
    			{
    				totalClientesRegistrados+=1;
    			}
    			i++;
    			y++;
    			reg++;
    			return y;
    		}
    	} 
    	catch (Exception e) 
    	{
    		// The message reads the fields of the last record that was split, not necessarily the
    		// one that failed.
    		System.out.println("Error parsing data "+e.toString()+" IdTran: "+sCamposDelCliente[0] +" Identi: "+sCamposDelCliente[1] +" Fecha: "
    				+sCamposDelCliente[2] +" Nota: "+sCamposDelCliente[3] +" Ubicacion: "+sCamposDelCliente[4] +" ValorAbono: "+sCamposDelCliente[5]+
    				" ValorEfectivo: "+sCamposDelCliente[6]+" ValorTotal: "+sCamposDelCliente[7]);
            e.printStackTrace();
    	}
    	
    	return 100;
    }
    
    
    
  	/**
  	 * Posts the query to the configured address and parses the reply into sRegistroMovimientos and
  	 * totalReg; every failure path shows a toast or a red title and leaves totalReg at 0 unless
  	 * parsing had already set it.
  	 */
  	public void CargarClientesEnArregoDesdeElSevidorWeb() 
  	{   
  		nombres = "";
  		codigo="";
  		direccion="";
  		tel="";
  		correo="";
  		nombres="";
  		try
  		{
  			respuestaSiNoExisteUsuarioServidorNoDis ="";
  			totalReg = 0; // una consulta fallida no deja los registros de la anterior
  			confiserWeb = new BeanConfiSerWeb();
    		confiserWeb.setCxDB(cxDB);
    		// The address comes from the local configuration table through BeanConfiSerWeb; an
    		// empty value stops here without any request.
    		direccionWeb =confiserWeb.ConsultarDatosConfiguracion_1();
    		if (direccionWeb.length()==0)
    		{
    			tvTitulo.setText("Falta Configurar Parámetros de Conexión.");
			}
    		else
    		{ 
    			tvTitulo.setText("");
    			HttpParams httpParams = new BasicHttpParams();
    			// Connect and read timeouts are both 20 seconds; running past either throws an
    			// IOException, handled below.
    			HttpConnectionParams.setConnectionTimeout(httpParams, 20000);
    			HttpConnectionParams.setSoTimeout(httpParams, 20000);
    			HttpClient httpClient = new DefaultHttpClient(httpParams);
    			HttpPost httpPost = new HttpPost(direccionWeb);
    			
    			List <NameValuePair> nameValuePair = new ArrayList <NameValuePair>(7);
    			//parametros que se envian al Servidor//		
    			nameValuePair.add(new BasicNameValuePair("tarea","7"));
    			nameValuePair.add(new BasicNameValuePair("usuario",usuario));
    			nameValuePair.add(new BasicNameValuePair("clave",clave));
    			nameValuePair.add(new BasicNameValuePair("codTitular",usuario));
    			nameValuePair.add(new BasicNameValuePair("idTitular",idTitular));
    			nameValuePair.add(new BasicNameValuePair("fechaI",etTextoFechaI.getText().toString()));
    			nameValuePair.add(new BasicNameValuePair("fechaF",etTextoFechaF.getText().toString()));
    			//Envia los parametros en postData//
    			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));
	          
    			//ejecuta el httpPost y captura el contenido y codigo de la respuesta//
    			HttpResponse response=httpClient.execute(httpPost);
    			HttpEntity MovimEntity = response.getEntity();
	          
    			// codigo de respuesta //
    			codigoRespuestaWeb = response.getStatusLine().getStatusCode();  
	          
    			// Any status other than 200, such as 500, is shown as the 404 title.
    			if (codigoRespuestaWeb == 200)
    			{
    				result=EntityUtils.toString(MovimEntity);  
    				Log.d("Http response:",response.toString());   
	            
    				System.out.println(result+":"+reg+" "+response.getParams().toString());
    				if(result!=null)
    				{
	                
    					sMovimientos = result.split("¬");	                
    					String regTra = sMovimientos[0];
    					sRegistroMovimientos = regTra.split("::");
    					System.out.println("result:"+sRegistroMovimientos);
	    
    					// Splitting an empty section still yields one empty element, so the
    					// trimmed section text, not the array length, decides whether there are
    					// records; "a::b" gives totalReg 2, blank text gives 0.
    					if (regTra.trim().length()>0)
    					{ 
    						totalReg = sRegistroMovimientos.length;
    						// Needs at least four "¬" sections; with fewer, the index fails and
    						// the generic catch shows the parameters toast.
    						cadenaDatosTercero =sMovimientos[3];
    					}	
    					else
    					{
    						totalReg = 0;
    					}
    					System.out.println("Tamaño Registro: "+totalReg);			
    					
	                
    				}	
	           
    				else
    				{
    					tvTitulo.setText("Conexión - Servidor No Disponble");					
    					tvTitulo.setTextColor(Color.RED);
    				}   
    			}
    			else
    			{
    				tvTitulo.setText("Sitio Web No Encontrado...404");					
    				tvTitulo.setTextColor(Color.RED);
    			}
    		}    		
			}
   		catch (UnsupportedEncodingException e)
   		{         		
   			mensaje = "Servidor Web no Disponible";
   			toastMsgGral = Toast.makeText(getApplicationContext(), mensaje, Toast.LENGTH_LONG);
   			toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
   			toastMsgGral.show();
     		e.printStackTrace();
     	} catch (ClientProtocolException e) {         		
     		mensaje = "Servidor Web, no Disponible-Protocolo";
     		e.printStackTrace();
     		toastMsgGral = Toast.makeText(getApplicationContext(), mensaje, Toast.LENGTH_LONG);
     		toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
     		toastMsgGral.show();
     	} catch (IOException e) {
     		System.out.println("Error parsing data "+e.toString());
     		mensaje = " Servidor Web no Disponible: "+codigoRespuestaWeb;
     		e.printStackTrace();
     		toastMsgGral = Toast.makeText(getApplicationContext(), mensaje, Toast.LENGTH_LONG);
     		toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
     		toastMsgGral.show();
     		mensaje = "Servidor Web no Disponible: "+codigoRespuestaWeb;	    				
     	} catch (Exception e) {	            
     		mensaje = "Verificar los Parámetros de Conexión hacia el Servidor Web ";
     		toastMsgGral = Toast.makeText(getApplicationContext(), mensaje, Toast.LENGTH_LONG);
     		toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
     		toastMsgGral.show();    			
     	}  
	}
    
	/**
	 * Rebuilds the list from the parsed records in mode "0", or shows a single connection-message
	 * row in any other mode; totals, rows and the adapter list are reset first, so each call
	 * starts fresh.
	 */
	public void CargarDatosClienteListView(String lista) 
	{
		String nombre2 = "";
		tvTotales.setText("");
		totalCompra=0;
		totalEfectivo=0;
		totalBono=0;
		cantReg=0;
		registrosClientes.clear();
		rows.clear();
	    try
	    {     		
	    	if(lista.contentEquals("0"))
			{	
				int x=1;
				int i=0;
				// Sized from totalReg while the loop runs over sRegistroMovimientos.length; after
				// a successful load the two are equal.
				listview_array2 = new String[totalReg];
		
				System.out.println("Tamaño Registro: "+sRegistroMovimientos.length);					  				
	    		while (i<sRegistroMovimientos.length) 
	    		{
    				sCamposDelCliente = sRegistroMovimientos[i].split("ª");
		    								
	    			nombre2 = sCamposDelCliente[0]+"ª"+sCamposDelCliente[1]+"ª"+sCamposDelCliente[2] +"ª"+sCamposDelCliente[3]+"ª"+sCamposDelCliente[4]+"ª"+sCamposDelCliente[5]+"ª"+sCamposDelCliente[6]+"ª"+sCamposDelCliente[7];
					listview_array2[i]=nombre2;
		    		// The server date in field 2 is reformatted once and reused for both the list
		    		// item and the PDF row.
		    		String fechaDiaMesAnio = UtilidadesClass.FechaDiaMesAnio(sCamposDelCliente[2]);
		    		// x is the 1-based position of the row, passed as the item's second argument.
		    		registrosClientes.add(new Transaccion(0,x,sCamposDelCliente[0],fechaDiaMesAnio,""+sCamposDelCliente[3],sCamposDelCliente[4],""+sCamposDelCliente[5],sCamposDelCliente[6],""+sCamposDelCliente[7],"1") );
		    		// Fields 5, 6 and 7 must parse as doubles; the PDF shows them through
		    		// UtilidadesClass.formatDouble with a grouped pattern without decimals.
		    		rows.add(new String[] {sCamposDelCliente[0],fechaDiaMesAnio,sCamposDelCliente[4],UtilidadesClass.formatDouble(Double.parseDouble(sCamposDelCliente[5]),"###,###,###,##0"),UtilidadesClass.formatDouble(Double.parseDouble(sCamposDelCliente[6]),"###,###,###,##0"),UtilidadesClass.formatDouble(Double.parseDouble(sCamposDelCliente[7]),"###,###,###,##0")});
		    		
		    		i++;
		    		x++;
		    		// Sums use the raw values, so rounding only affects the formatted strings and
		    		// not the totals.
		    		totalBono +=Double.parseDouble(sCamposDelCliente[5]);
		    		totalEfectivo +=Double.parseDouble(sCamposDelCliente[6]);
		    		totalCompra +=Double.parseDouble(sCamposDelCliente[7]);
	    		}
	    		sTotalBonoPeriodo = UtilidadesClass.formatDouble(totalBono,"###,###,###,##0");
	    		sTotalEfectivoPeriodo = UtilidadesClass.formatDouble(totalEfectivo,"###,###,###,##0");
	    		sTotalCompraPeriodo = UtilidadesClass.formatDouble(totalCompra,"###,###,###,##0");
	    		
	    		if (listview_array2.length>0)
	    		{	    
	    			ClientesAdapter adapter = new ClientesAdapter(this, registrosClientes);	    		
	    			ListViewCargarCliente.setAdapter(adapter);	
	    			tvTitulo.setText("*** Lista de Movimientos ***");
	    			tvTotales.setText("Bono:"+sTotalBonoPeriodo+" Efec:"+sTotalEfectivoPeriodo+" = "+sTotalCompraPeriodo);
	    		}
	    		else 
	    		{        		
	    			listview_array2= new String[] {seleccion};
	    			ListViewCargarCliente.setAdapter(listAdapter);
	    		}    		
			}  
	    	else
	    	{
	    		registrosClientes.clear();
	    		// The list shows a message row only when mensaje is not empty; otherwise it is
	    		// cleared.
	    		if(mensaje !=null && mensaje.length()>0)
	    		{
	    			registrosClientes.add(new Transaccion (0,1,"Conexión: "+mensaje,"","","","","","","1") );
	    		}
	    		ClientesAdapter adapter = new ClientesAdapter(this, registrosClientes);	    		
	    		ListViewCargarCliente.setAdapter(adapter);		    				    		
	    	}
		}
	    catch(Exception e)
	    {
	    	System.out.println("Error al Pasar Los Valores a la clase Transacción ... "+e);
	    	toastMsgGral=Toast.makeText(getApplicationContext(),"Arreglo sin Valores: "+nombre2+e ,Toast.LENGTH_SHORT);
	    		    	
	    	toastMsgGral.setGravity(Gravity.CENTER,0,0);
	    	toastMsgGral.setDuration(400);
	    	toastMsgGral.show();
	    } 
	}
	
	
	
 	/**
 	 * Builds a PDF from the last loaded rows and totals and asks another app to show it; it does
 	 * nothing but warn when totalReg is 0.
 	 */
 	public void onClickEnterCrearVisulizarPDF(View btnAdd) 
 	{ 		
 		
 		if(totalReg>0)
 		{
 			// Colons from the time are replaced with dashes to build the file name, which is the
 			// holder code followed by the time.
 			String h = UtilidadesClass.HoraActual().replace(":","-");
 	 		String nombreArchPDF=codTitular+h+".pdf";
 		
 			TemplatePDF templatePDF = new TemplatePDF(getApplicationContext());
 			templatePDF.openDocument(nombreArchPDF.trim());
 			templatePDF.addParagraph("Asociación Mutual Ejemplo ");
 			templatePDF.addParagraph("900.000.000-0");
 			templatePDF.addParagraph("M o v i m i e n t o s");	
 			templatePDF.addParagraph("Fecha de Impresión:"+UtilidadesClass.FechaActual()+"  "+UtilidadesClass.HoraActual());
 			templatePDF.addParagraphTextoAlineadoIzquieda(" Periodo de Consulta: Desde "+etTextoFechaI.getText().toString()+" Hasta: "+etTextoFechaF.getText().toString());
 			templatePDF.addParagraphTextoAlineadoIzquieda("Asociado: "+cadenaDatosTercero);
 			templatePDF.addParagraphTextoAlineadoIzquieda("Total Bonos   : "+sTotalBonoPeriodo);
 			templatePDF.addParagraphTextoAlineadoIzquieda("Total Efectivo: "+sTotalEfectivoPeriodo);
 			templatePDF.addParagraphTextoAlineadoIzquieda("Total Compra  : "+sTotalCompraPeriodo);
 			templatePDF.addParagraph("                                                            ");
 			// The table uses rows as filled by the last list load, so it must come after a mode
 			// "0" load to match the on-screen list.
 			templatePDF.createTable(columnasReporte,rows);
 
 			templatePDF.closeDocument();

 			try
 			{
     			// The viewer is pointed at PDF/ plus the file name under the external storage
     			// directory, so this path has to match where TemplatePDF writes the document.
     			File folder = new File(Environment.getExternalStorageDirectory().toString(), "PDF");
     			pdfFile = new File(folder, nombreArchPDF);
    			System.out.println("Error parsing data "+pdfFile.getAbsolutePath());

	    		Intent pdfOpenintent = new Intent(Intent.ACTION_VIEW);
	    		Log.i("ruta", ""+pdfFile);
    			
    			pdfOpenintent.setDataAndType(Uri.fromFile(pdfFile), "application/pdf");
    			pdfOpenintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    			pdfOpenintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    			startActivity(pdfOpenintent);
    			Toast.makeText(this, "Abriendo PDF "+pdfFile.getAbsolutePath().toString(), Toast.LENGTH_SHORT).show();
     		}
    		catch(ActivityNotFoundException e)
    		{
    			mensaje="";
    			Log.i("onClickEnterConsultaDatos",  "Error al iniciar activity");
    			toastMsgGral = Toast.makeText(getApplicationContext(), mensaje, Toast.LENGTH_LONG);
                toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
                toastMsgGral.show();
    		} 
     		catch(Exception e)
    		{
    			mensaje="valores No validos: onClickEnterConsultaDatos ";
    			toastMsgGral = Toast.makeText(getApplicationContext(), mensaje, Toast.LENGTH_LONG);
                toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
                toastMsgGral.show();    			
    		}  	
 		}
 		else
        {
 			toastMsgGral = Toast.makeText(getApplicationContext(),"No Existe Movimientos..", Toast.LENGTH_LONG);
            toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
            toastMsgGral.show();            
        }
    } 	
    
    public void onClickEnterSalir(View btnAdd) 
 	{ 		
    	Salir();
 	}   
    
    /**
     * Goes back to the menu, handing over the credentials, drops the list data, closes the
     * database if open, and finishes this screen.
     */
    public void Salir()
    {
    	Intent i = new Intent(this, MenuOpciones.class);   
    	i.putExtra("usuario", usuario); 
    	i.putExtra("clave", clave); 
    	i.putExtra("idTitular", idTitular); 
    	
    	TemRegistrosClientes= null;
    	registrosClientes=null;
    	sCamposDelCliente=null;
    	
    	// The isOpen check keeps a second call from closing the database again.
    	if (cxDB.isOpen()){ 
        	cxDB.close();
        }    
        startActivity(i);    
        finish();
    }
    
    @Override
    public void onBackPressed() {
    	// Salir already starts the menu and finishes this activity before the default back
    	// handling runs.
    	Salir();
    	super.onBackPressed();
    }
}
