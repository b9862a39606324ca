/*
 * Post-login menu that passes the session data on to each feature screen. onCreate copies the
 * usuario, clave and idTitular extras sent by MainActivity into fields and shows the user name.
 * Each button handler forwards all three values to its target activity and finishes this one.
 * Closing the menu or pressing back starts the login screen again with blank extras.
 */
package com.brinonia.apd_movil;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brinonia.apd_logicaDAO.BeanConfiSerWeb;
import com.brinonia.apd_logicaDAO.BeanVendedor;

public class MenuOpciones extends Activity {
	
	private TextView tvLogin;
	private TextView tvMensaje;
	Button btGuardar;
	private TextView tvDatosDatosCliente;
	private TextView tvEtiqNombreSaldoBono;
	private TextView tvSaldoBono;
	private EditText etDescripcion;
	BeanVendedor vendedor;
	
	BeanConfiSerWeb confiserWeb;
    SQLiteDatabase cxDB;
    
	/**
	 * Most of these fields are declared for shared use, but the shown methods use only usuario,
	 * clave, idTitular, mensaje and the toast.
	 */
	String ccNitValidadoBD="";
	String nroDocumento="";
	String nombreApellidos="";
	String mensaje ="";
	String direccionWeb="";
	String result="";
	String clave="";
	String codigo="";
	String saldoBono="0.0";
	String usuario="";
	String idTitular="";

	private String[] sDatosRespuesta=null;
	Cursor rs = null;
	Toast toastMsgGral;
	int operacion = 0;
	int idReg=0;
	int guardarNuevoOK=0;
	int i=0;
	int codigoRespuestaWeb =0;
	int idPosition;
        
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menuopciones);
		
		try {
			// The extras arrive from MainActivity.aceptar; if one is missing, getStringExtra
			// yields null, and the null is forwarded unchanged by every button below.
			usuario = getIntent().getStringExtra("usuario");
			clave = getIntent().getStringExtra("clave");
			idTitular = getIntent().getStringExtra("idTitular");

			tvLogin=(TextView)findViewById(R.id.VrlabelUsuario);
			tvLogin.setText(usuario);

			tvMensaje=(TextView)findViewById(R.id.labelMensaje);
			tvMensaje.setText("");

		} catch (Exception e) {
			System.out.println("Error al Recibir parámetros... " + e);
			toastMsgGral= Toast.makeText(getApplicationContext(), "Verificar parámetros para Consultar."+e, Toast.LENGTH_SHORT);
			toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
			toastMsgGral.setDuration(400);
			toastMsgGral.show();				
		}
	}


    /**
     * Opens the balance query with the three session values and finishes the menu, so it is no
     * longer on the back stack.
     */
    public void OnClickConsultarDatosBono(View view) {
		try {
			Intent i = new Intent(getBaseContext(), ConsultaSaldo.class);
			i.putExtra("usuario", usuario);                
			i.putExtra("clave", clave);   
			i.putExtra("idTitular", idTitular);
			startActivity(i);
			this.finish();	
	    } catch (Exception e) {
			// The message is built only for this toast and cleared right after, so mensaje carries
			// nothing between clicks.
			mensaje = " Error al Consultar la Inf. Del Saldo [" +e.toString()+ "]";
			toastMsgGral = Toast.makeText(getApplicationContext(), mensaje, Toast.LENGTH_LONG);
			toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
			toastMsgGral.show();
			mensaje = "";
	    }
    }
    
    
    /**
     * Same pattern as the balance query, aimed at the movements screen; it reuses the balance
     * error text.
     */
    public void OnClickConsultarMovimientoTercero(View view) {
		try {
			Intent i = new Intent(getBaseContext(), ConsultarMovimiento.class);
			i.putExtra("usuario", usuario);                
			i.putExtra("clave", clave); 
			i.putExtra("idTitular", idTitular);
			startActivity(i);
			this.finish();	
	    } catch (Exception e) {
			mensaje = " Error al Consultar la Inf. Del Saldo [" +e.toString()+ "]";
			toastMsgGral = Toast.makeText(getApplicationContext(), mensaje, Toast.LENGTH_LONG);
			toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
			toastMsgGral.show();
			mensaje = "";
	    }
    }    

    /**
     * Opens beneficiary registration with the session values and finishes the menu.
     */
    public void OnClickRegBeneficiario(View view) {
		try {
			Intent i = new Intent(getBaseContext(), Beneficiario.class);
			i.putExtra("usuario", usuario);                
			i.putExtra("clave", clave);   
			i.putExtra("idTitular", idTitular);
			startActivity(i);
			this.finish();	
	    } catch (Exception e) {
			mensaje = " Error en parámetros para Crear Beneficiario.";
			toastMsgGral = Toast.makeText(getApplicationContext(), mensaje, Toast.LENGTH_LONG);
			toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
			toastMsgGral.show();
			mensaje = "";
	    }
    }
    /**
     * Opens the distribution screen with the session values and finishes the menu.
     */
    public void OnClickRegDistribuir(View view) {
		try {
			Intent i = new Intent(getBaseContext(), Distribuir.class);
			i.putExtra("usuario", usuario);                
			i.putExtra("clave", clave);  
			i.putExtra("idTitular", idTitular);
			startActivity(i);
			
			this.finish();	
	    } catch (Exception e) {
			mensaje = " Inconsistencia en parámetros para Distribuir";
			toastMsgGral = Toast.makeText(getApplicationContext(), mensaje, Toast.LENGTH_LONG);
			toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
			toastMsgGral.show();
			mensaje = "";
	    }
    }

    /**
     * Opens the password change screen with the session values and finishes the menu.
     */
    public void OnClickCambiarPswTercero (View view) {
		try {
			Intent i = new Intent(getBaseContext(), CrearNuevoPsw.class);
			i.putExtra("usuario", usuario);                
			i.putExtra("clave", clave);  
			i.putExtra("idTitular", idTitular);
			startActivity(i);
			
			this.finish();	
	    } catch (Exception e) {
			mensaje = " Inconsistencia en parámetros para Cambiar Password";
			toastMsgGral = Toast.makeText(getApplicationContext(), mensaje, Toast.LENGTH_LONG);
			toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
			toastMsgGral.show();
			mensaje = "";
	    }
    }
    
	
	public void cerrar(View v)
	{
		CerrarSesion();
	}
	
	/**
	 * Back follows the same path as the close button, returning to the login screen before the
	 * default back handling runs.
	 */
	public void onBackPressed()
    {
		CerrarSesion();
	    super.onBackPressed();
    }
	
	/**
	 * Starts a fresh login screen with blank session extras and finishes the menu; the credentials
	 * stay only in this finishing instance.
	 */
	public void CerrarSesion(){
		Intent i = new Intent(this,MainActivity.class);
		i.putExtra("clave", "");                
		i.putExtra("usuario", "");                
		i.putExtra("idTitular", "");                
		startActivity(i);
		this.finish();  
				
	}

}
