/*
 * Builds a small PDF report as soon as the screen is created. onCreate reads the user, key and
 * holder id from the launching intent and wires the views. It keeps the save button disabled, then
 * calls ConfirmacionParaGuardarTransferencia. That method writes two sample paragraphs and a
 * one-row header table to a file in the app's private files directory. Going back opens
 * MenuOpciones with the same three extras and ends this activity. Errors in either step appear as
 * a long toast in the middle of the screen.
 */
package com.brinonia.apd_movil;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brinonia.apd_logicaDAO.BeanConfiSerWeb;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.Font;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Actividad que genera un documento PDF de prueba con la cabecera
 * del reporte de transacciones.
 */

@SuppressWarnings("unused")
public class PDFDocumento extends Activity {

	private TextView tvmensaje;
	private EditText etValorTrasf;
	private EditText etBeneficiario;
	int operacion = 0;
	int guardarNuevoOK=0;
	int i=0;
	int codigoRespuestaWeb=0;
	String ccNitValidadoBD="";
	String nroDocumentoTitular="";
	String nombreApellidos="";
	String nombreApellidosBenef;
	String usuario = "";
	String mensaje="";
	String direccionWeb="";
	String result="";
	String clave="";
	String saldoBono = "0.0";
	String idTitular = "0";
	String idBeneficiario = "0";
	String existeComoBeneficiarioDelTitular="-1";
	String CCNitBeneficiario = "";
	BeanConfiSerWeb confiserWeb=null;
	Button btGuardar;
	Toast toastMsgGral;
	SQLiteDatabase cxDB;
	@SuppressWarnings("unused")
	private TextView  tvNoDocumento, tvDatosDatosCliente,
					tvCCNitBenf,tvEtiqNombreSaldoBono;
	private TextView tvCCNitTitular;
	private TextView tvSaldoBono;
	
	/**
	 * There are seven header labels, but the PDF table reads only indexes 0 to 5, so the final "."
	 * label is never written.
	 */
	private String[] columnasReporte={"IdTran.","Fecha","Establecimiento","Vr. Bono ","Vr. Efectivo","Total","."};
    ArrayList<String[]> rows = new ArrayList<String[]>();
    private String[] sDatosRespuesta=null;
	double valorAtrasferir=0;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		try{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.distribucion);
			usuario = getIntent().getStringExtra("usuario");
			clave=getIntent().getStringExtra("clave");
			// The document number and the validated id are both copies of the login user, so all
			// three hold the same value.
			nroDocumentoTitular =usuario;
			ccNitValidadoBD=nroDocumentoTitular;
			idTitular = getIntent().getStringExtra("idTitular");
			this.tvNoDocumento = (TextView) findViewById(R.id.labelDatoNoDocumento);
			this.tvDatosDatosCliente = (TextView) findViewById(R.id.labeldDatoCCNitTitular);
			this.tvNoDocumento.setText(nroDocumentoTitular);
			etBeneficiario = (EditText)findViewById(R.id.editTextBuscarBeneficiario);
			tvCCNitBenf=(TextView) findViewById(R.id.labelDatosCCNitBenef);
			tvmensaje=(TextView) findViewById(R.id.labelmensaje);//recibe mensajes del sistema
			btGuardar = (Button) findViewById(R.id.btguardar);
			btGuardar.setEnabled(false);
			// Runs inside onCreate, so the PDF is rebuilt each time the activity is created.
			ConfirmacionParaGuardarTransferencia();
		}catch(Exception ex){
			// Any failure while reading extras or binding views stops the rest of setup, including
			// the PDF, and shows the exception text.
			toastMsgGral = Toast.makeText(getApplicationContext(),"Inconsistencias en valores: "+ex.toString(),Toast.LENGTH_LONG);
			toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
			toastMsgGral.show();
		}
	}

	public void ConfirmacionParaGuardarTransferencia(){
		// The margins are given in points in iText's order: left 35, right 30, top 50, bottom 50.
		Document documento = new Document(PageSize.A4, 35, 30, 50, 50);

		 try 
         {
			 // En el directorio de archivos de la aplicacion, donde siempre se puede escribir.
			 FileOutputStream ficheroPdf = new FileOutputStream(new File(getFilesDir(), "reportePDFDatoJava.pdf"));
             // The writer must be attached before open(), otherwise the added content has no
             // output stream.
             PdfWriter.getInstance(documento,ficheroPdf);
             documento.open();
             Paragraph uno = new Paragraph("Esto es el primer párrafo, normalito");
             documento.add(uno);

             Paragraph otro = new Paragraph("Este es el segundo y tiene una fuente rara",
                     FontFactory.getFont("arial",22,Font.ITALIC, BaseColor.CYAN));
             
             documento.add(otro);

             // With six columns, the six header cells added below fill exactly one row.
             PdfPTable tabla= new PdfPTable(6);
             for(int i=0; i<6; i++)
             {
                 tabla.addCell(columnasReporte[i]);
             }

             documento.add(tabla);
             // close() completes the PDF structure; without it the file is left incomplete.
             documento.close();

             ficheroPdf.getChannel();
         } catch (Exception e) 
         {
             // A failure is printed and shown; a partial file may remain.
             e.printStackTrace();
             toastMsgGral = Toast.makeText(getApplicationContext(),"Error al Crear el PDF: "+e.toString(),Toast.LENGTH_LONG);
             toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
             toastMsgGral.show();
         }
	   }

	public void CerrarSesion(){
		// Passing the user, key and holder id on keeps the menu screen logged in as the same user.
		Intent intent = new Intent(this,MenuOpciones.class);
	    intent.putExtra("usuario", usuario);
	    intent.putExtra("clave", clave);
	    intent.putExtra("idTitular", idTitular);
	    startActivity(intent );
	    finish();
	}
	
	@Override
	public void onBackPressed()
	{
		// The menu is started and this activity finished before the default back handling runs.
		CerrarSesion();
	    super.onBackPressed();
	}
}
