/*
 * Splits a fuel sale between a bonus balance and cash, posts it to a web server and prints a
 * receipt on a paired Bluetooth printer. onCreate reads the sale from the launching Intent, adds
 * the three consumption amounts into the total and prefills the split. onClickGuardaFormaPago
 * checks the client key and that cash plus bonus equals the total, then
 * EnviarDocumentoParaGuardarloEnBD posts the form and parses a "::"-separated reply. Only a saved
 * document sets idTransaccion and enables printing. onClickImprimirDoc runs findBT, openBT,
 * sendData and closeBT in that order. CerrarSesion closes the local database and returns to
 * Distribuir, clearing the sale values once the document is saved.
 */
package com.brinonia.apd_movil;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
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
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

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

/**
 * Overrides CerrarSesion, CrearConexionBD and CerraConexionBD from MainActivity and reuses its
 * toastMsgGral field for every message shown.
 */
public class FormaPago extends MainActivity {
	// Declaracion Botones
	Button openButton, sendButton, closeButton, btImprimir, btAceptar,
			btCancelar;
	// Objetos BluetoothAdapter, BluetoothDevice, BluetoothSocket
	// Declarar BluetoothDevice
	BluetoothDevice mmDevice;
	/**
	 * Set by findBT; the printer connection fields below are filled by openBT and released by
	 * closeBT.
	 */
	BluetoothAdapter mBluetoothAdapter;
	BluetoothSocket mmSocket;
	/**
	 * Written by sendData and read by the listener thread; both streams come from mmSocket after a
	 * successful connect.
	 */
	OutputStream mmOutputStream;
	InputStream mmInputStream;
	Thread workerThread;
	/**
	 * Bytes from the printer pile up here until a newline arrives; readBufferPosition is the count
	 * kept so far and drops back to 0 after each line.
	 */
	byte[] readBuffer;
	int readBufferPosition;
	/**
	 * Volatile because closeBT sets it on the UI thread while the listener thread reads it in its
	 * loop condition.
	 */
	volatile boolean stopWorker;
	String numeroDeIdentificacion;
	String codCliente = "";
	String codVendedor = "";
	String nombreCliente = "";
	String clave = "";
	String mensaje = "";
	String direccionWeb = "";
	String codigo = "";
	String nombreApellidos = "";
	String claveCliente = "";
	String result = "", formaPagoConBono = "0", formaPagoEfectivo = "0";
	String nroDocumento = ""; // Cedula o identificacion del cliente
	String saldoBono = "0";
	/**
	 * The consumption values arrive as text and are parsed again with Double.parseDouble wherever
	 * they are used, so a null or non-numeric extra throws at the first parse.
	 */
	String valorConsumoGasolina = "0.0";
	String valorConsumoACPM = "0.0";
	String valorConsumoExtra = "0.0";
	String placaVehiculo = "";
	/**
	 * saldoPorPagar is bonus minus total; a negative value is the part the bonus cannot cover.
	 */
	double valorAPagarDeLaCompra = 0, saldoPorPagar = 0.0,
			valorPagadoEnEfectivo = 0.0, valorPagadoEnBono = 0.0;

	private TextView tvRespuestaOperacion, tvDatosDatosCliente, tvSaldoBono,
			tvValorCompra, tvIdTransaccion;

	private EditText etFormaPagoEfectivo, etFormaPagoConBono, etClaveCliente;

	BeanConfiSerWeb confiserWeb;

	/**
	 * docGuardadoExitosamente starts at 1 and turns 0 only after the server confirms the save;
	 * CerrarSesion reads it. idTransaccion comes from field 5 of the server reply and is printed
	 * on the receipt.
	 */
	int codigoRespuestaWeb = 0, docGuardadoExitosamente = 1, idTransaccion = 0;

	SQLiteDatabase cxDB;

	/**
	 * Holds the server reply split on "::"; field 0 selects the case and the later fields carry
	 * codes and the transaction id.
	 */
	private String[] sDatosRespuesta = null;

	/**
	 * Status codes for the printer steps: 0 means success and -1 means failure. findBT and openBT
	 * each reset their own field to 0 on entry.
	 */
	int encontadoBluetoothPrinterDevice = 0, estadoDeConnectionBluetoothPrinter = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.formapago);
			// Keeps a connection that is already open instead of creating a second one.
			if (this.cxDB == null) {
				this.cxDB = CrearConexionBD();
			}

			// getStringExtra returns null for a missing key; the null then fails in
			// Double.parseDouble below and lands in the catch at the end of this method.
			nroDocumento = getIntent().getStringExtra("nroDocumento");
			nombreApellidos = getIntent().getStringExtra(
					"nombreApellidos");
			saldoBono = getIntent().getStringExtra("saldoBono");
			placaVehiculo = getIntent().getStringExtra("placaVehiculo");
			valorConsumoGasolina = getIntent().getStringExtra(
					"valorConsumoGasolina");
			valorConsumoACPM = getIntent().getStringExtra(
					"valorConsumoACPM");
			valorConsumoExtra = getIntent().getStringExtra(
					"valorConsumoExtra");
			codVendedor = getIntent().getStringExtra("codVendedor");
			clave = getIntent().getStringExtra("clave");

			tvRespuestaOperacion = (TextView) findViewById(R.id.labelRespuestaClave);
			tvDatosDatosCliente = (TextView) findViewById(R.id.labelvalornombresapellidos);
			tvDatosDatosCliente.setText(nroDocumento + "::" + nombreApellidos);
			etFormaPagoEfectivo = (EditText) findViewById(R.id.editextformapagofectivo);
			etFormaPagoConBono = (EditText) findViewById(R.id.editextformapagobono);
			tvSaldoBono = (TextView) findViewById(R.id.labelvalorsaldoBono);
			etClaveCliente = (EditText) findViewById(R.id.edittextclavecliente);

			tvSaldoBono
					.setText("    $ "
							+ UtilidadesClass.formatDouble(
									Double.parseDouble(saldoBono),
									"###,###,###,##0"));
			// The total is the sum of the three consumptions, e.g. 20000 gasoline + 15000 ACPM +
			// 5000 extra gives 40000.
			valorAPagarDeLaCompra = Double.parseDouble(valorConsumoGasolina)
					+ Double.parseDouble(valorConsumoACPM)
					+ Double.parseDouble(valorConsumoExtra);

			tvValorCompra = (TextView) findViewById(R.id.labelvalorcompra);
			tvValorCompra.setText("    $ "
					+ UtilidadesClass.formatDouble(valorAPagarDeLaCompra,
							"###,###,###,##0"));

			tvIdTransaccion = (TextView) findViewById(R.id.labelValorIdTransaccion);

			// Inicializar Button Objetos
			btImprimir = (Button) findViewById(R.id.btImprimir);
			btAceptar = (Button) findViewById(R.id.btAceptar);
			btCancelar = (Button) findViewById(R.id.btCancelar);

			btImprimir.setEnabled(false);
			btAceptar.setEnabled(true);
			btCancelar.setEnabled(true);

			// Only a positive bonus balance opens the bonus path; otherwise the whole total is
			// prefilled as cash and the bonus field is disabled.
			if (Double.parseDouble(saldoBono) > 0.00) {
				// Habilitar Caja de Pago por Bono
				etFormaPagoConBono.requestFocus();
				// With a bonus of 50000 and a total of 40000, saldoPorPagar is 10000, so the bonus
				// field gets 40000.0 and cash gets 0.0. With a bonus of 30000 it is -10000, so
				// cash gets 10000.0 and the bonus field gets 40000 - 10000 = 30000.0.
				saldoPorPagar = Double.parseDouble(saldoBono)
						- valorAPagarDeLaCompra;
				// A bonus exactly equal to the total gives 0 here and falls into the else branch:
				// cash is zero, the bonus covers the full total and the cash field stays enabled.
				if (saldoPorPagar > 0.00) {
					// El bono Alcanza para Pagar toda la compra
					etFormaPagoConBono.setText(Double
							.toString(valorAPagarDeLaCompra));
					etFormaPagoEfectivo.setText("0.0");
					// Deshabilitar Caja de Pago en Efectivo
					etFormaPagoEfectivo.setEnabled(false);
				} else {
					// El bono no alcanza para pagar todo el MontoTotal
					etFormaPagoEfectivo.setText(Double
							.toString(saldoPorPagar * -1));
					etFormaPagoConBono.setText(Double
							.toString(valorAPagarDeLaCompra
									- (saldoPorPagar * -1)));
				}
			} else {
				// No hay bonos Disponibles significa que pagara todo en
				// efectivo
				etFormaPagoConBono.setEnabled(false);
				etFormaPagoEfectivo.requestFocus();
				etFormaPagoEfectivo.setText(Double
						.toString(valorAPagarDeLaCompra));
				etFormaPagoConBono.setText("0.0");

			}

			etFormaPagoConBono.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

				}
			});

		} catch (Exception e) {
			// Any failure above, such as a null extra or unparsable number, ends here; assignments
			// made before the failure stay in place and the buttons keep their layout defaults.
			tvRespuestaOperacion
					.setText("Verificar Parámetros de la Forma de Pago.");
			toastMsgGral = Toast.makeText(getApplicationContext(),
					"Error en Parámetros de la Forma de Pago: " + e.toString(),
					Toast.LENGTH_LONG);
			toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
			toastMsgGral.show();
		}
	}

	/**
	 * Click handler for saving. It validates the inputs and stores valorPagadoEnEfectivo,
	 * valorPagadoEnBono and claveCliente, which EnviarDocumentoParaGuardarloEnBD reads from the
	 * fields. Nothing is sent unless the key and the amounts pass.
	 */
	public void onClickGuardaFormaPago(View view) {
		// Validar que los valores de pago y la clave se ingresen
		try {
			// A blank cash field counts as 0 and is shown as "0.0".
			if (etFormaPagoEfectivo.getText().toString().trim().length() > 0) {
				valorPagadoEnEfectivo = Double.parseDouble(etFormaPagoEfectivo
						.getText().toString());
			} else {
				valorPagadoEnEfectivo = 0;
				etFormaPagoEfectivo.setText("0.0");
			}

			// Same rule as the cash field.
			if (etFormaPagoConBono.getText().toString().trim().length() > 0) {
				valorPagadoEnBono = Double.parseDouble(etFormaPagoConBono
						.getText().toString());
			} else {
				valorPagadoEnBono = 0;
				etFormaPagoConBono.setText("0.0");
			}

			// The key length is checked first, so a short key reports only the missing key even
			// when the amounts are also wrong.
			if (etClaveCliente.getText().length() >= 4) {
				// The comparison uses exact double equality. The prefilled split, e.g. 10000.0 +
				// 30000.0 against 40000.0, matches; any difference in either direction takes one
				// of the two branches below.
				if ((valorPagadoEnEfectivo + valorPagadoEnBono) == valorAPagarDeLaCompra) {
					valorPagadoEnEfectivo = Double
							.parseDouble(etFormaPagoEfectivo.getText()
									.toString());
					valorPagadoEnBono = Double
							.parseDouble(etFormaPagoConBono.getText()
									.toString());
					claveCliente = etClaveCliente.getText().toString();
					toastMsgGral = Toast
							.makeText(getApplicationContext(),
									"Por favor Espere..Guardando Venta..",
									Toast.LENGTH_SHORT);
					toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
					toastMsgGral.setDuration(500);
					toastMsgGral.show();
					tvRespuestaOperacion.setText("");
					tvRespuestaOperacion.setTextColor(Color.WHITE);

					// The button state changes only when the method returns 0, the value it sets
					// on a saved document; a rejection (-1) or a failed call (1) keeps Aceptar on.
					if (EnviarDocumentoParaGuardarloEnBD(nroDocumento) == 0) {
						// Habilitar Boton para dar opcion de Imprimir Secuencia Forma Pago
						btImprimir.setEnabled(true);
						btAceptar.setEnabled(false);
						etFormaPagoConBono.setEnabled(false);
						etFormaPagoEfectivo.setEnabled(false);
					}

				} else if ((valorPagadoEnEfectivo + valorPagadoEnBono) > valorAPagarDeLaCompra) {
					tvRespuestaOperacion
							.setText("Valor Efectivo Mas Bono EXCEDE el Valor de Venta.");
					Toast.makeText(
							getApplicationContext(),
							"El valor Efectivo Mas Bono EXCEDE el Valor de Venta",
							Toast.LENGTH_LONG).show();
					etClaveCliente.requestFocus();

				} else {
					tvRespuestaOperacion
							.setText("El valor Efectivo Mas Bono es MENOR al Valor de Venta.");
					Toast.makeText(
							getApplicationContext(),
							"El valor Efectivo Mas Bono es MENOR al Valor de Venta.",
							Toast.LENGTH_LONG).show();
					etClaveCliente.requestFocus();

				}

			} else {
				tvRespuestaOperacion
						.setText("Falta Ingresar Clave del Cliente.");
				Toast.makeText(getApplicationContext(),
						"Falta Ingresar la Clave.", Toast.LENGTH_LONG).show();
				etClaveCliente.requestFocus();

			}
		} catch (Exception e) {
			// Non-numeric text in either amount field throws NumberFormatException and ends here.
			// Runtime errors that EnviarDocumentoParaGuardarloEnBD does not catch also reach this
			// handler, such as a null extra being trimmed or a reply with too few fields.
			tvRespuestaOperacion.setText("Inconsistencias en valores ingresados.");
			toastMsgGral = Toast.makeText(getApplicationContext(),
					"Inconsistencias en valores ingresados.. " + e.toString(),
					Toast.LENGTH_LONG);
			toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
			toastMsgGral.show();
		}

	}

	/**
	 * Posts the sale and reads the server verdict. It returns 0 when the document is saved, -1
	 * when the server rejects the user, client or data, and 1 in every other case: no database,
	 * short address, non-200 status, a caught exception or an unrecognised reply. It reads fields
	 * set by onCreate and onClickGuardaFormaPago, so it must run after both.
	 */
	public int EnviarDocumentoParaGuardarloEnBD(
			String documentoDeIdentificacion) {
		int operacionOk = 1;
		// The database is needed because the server address is read from the local configuration
		// through BeanConfiSerWeb.
		if (this.cxDB != null) {

			try {
				// Permitting everything lets the HTTP call run on the UI thread, so the screen
				// blocks until the reply arrives or the timeouts expire.
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
						.permitAll().build();
				StrictMode.setThreadPolicy(policy);

				confiserWeb = new BeanConfiSerWeb();
				confiserWeb.setCxDB(this.cxDB);
				direccionWeb = confiserWeb.ConsultarDatosConfiguracion_1();

				// Only an address longer than 20 characters is treated as configured.
				if (direccionWeb.length() > 20) {
					// warning: deprecated: DefaultHttpClient.
					@SuppressWarnings("deprecation")
					HttpClient httpclient = new DefaultHttpClient();
					HttpPost httppost;
					// Tiempo de Espera para Recibir Respuesta WebServer.
					HttpParams httpParameters = new BasicHttpParams();
					// 30000 ms to connect and 30000 ms to wait for the answer, so a server that
					// accepts the connection but never answers ends in the IOException below.
					int timeoutConnection = 30000;
					HttpConnectionParams.setConnectionTimeout(httpParameters,
							timeoutConnection);
					HttpConnectionParams.setSoTimeout(httpParameters, timeoutConnection);
					// This replaces the client created just above so that the timeouts in
					// httpParameters take effect.
					httpclient = new DefaultHttpClient(httpParameters);
					httppost = new HttpPost(direccionWeb);

					// Add your data
					List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(
							7);
					// Variable tarea: 2 Guarda la informacion de Forma de Pago
					nameValuePair.add(new BasicNameValuePair("tarea", "2"));
					nameValuePair.add(new BasicNameValuePair("codVendedor",
							codVendedor));
					nameValuePair.add(new BasicNameValuePair("clave", clave));
					nameValuePair.add(new BasicNameValuePair(
							"documentoDeIdentificacion",
							documentoDeIdentificacion.trim()));
					nameValuePair.add(new BasicNameValuePair("claveCliente",
							claveCliente.trim()));
					nameValuePair.add(new BasicNameValuePair("placaVehiculo",
							placaVehiculo.trim()));
					nameValuePair.add(new BasicNameValuePair(
							"valorConsumoGasolina", valorConsumoGasolina.trim()));
					nameValuePair.add(new BasicNameValuePair(
							"valorConsumoExtra", valorConsumoExtra.trim()));
					nameValuePair.add(new BasicNameValuePair(
							"valorConsumoACPM", valorConsumoACPM.trim()));
					nameValuePair.add(new BasicNameValuePair(
							"valorPagadoEnEfectivo", Double
									.toString(valorPagadoEnEfectivo)));
					nameValuePair.add(new BasicNameValuePair(
							"valorPagadoEnBono", Double
									.toString(valorPagadoEnBono)));

					httppost.setEntity(new UrlEncodedFormEntity(nameValuePair));

					// Execute HTTP Post Request
					HttpResponse response = httpclient.execute(httppost);
					HttpEntity FormaPagoEntity = response.getEntity();
					codigoRespuestaWeb = response.getStatusLine()
							.getStatusCode();

					if (codigoRespuestaWeb == 200) {
						// The body is read only for status 200; other statuses report just the
						// code.
						result = EntityUtils.toString(FormaPagoEntity);
						Log.d("Http response:", response.toString());

						System.out.println(result + ":" + " "
								+ response.getParams().toString());

						// For example, "TranssOK::0::0::0::x::123" splits into six fields; fields
						// 1 to 3 are zero and field 5 is 123, so the sale is saved as transaction
						// 123. Field 4 is never checked.
						sDatosRespuesta = result.split("::");

						if (sDatosRespuesta[0].equalsIgnoreCase("TranssOK")) {
							// A reply with fewer than six fields throws
							// ArrayIndexOutOfBoundsException, and a non-integer field 5 throws
							// NumberFormatException; neither is caught in this method.
							if (sDatosRespuesta[1].equalsIgnoreCase("0")
									&& sDatosRespuesta[2].equalsIgnoreCase("0")
									&& sDatosRespuesta[3].equalsIgnoreCase("0")
									&& Integer.parseInt(sDatosRespuesta[5]) > 0) {
								// This inner try covers only the UI updates and the id parse, so a
								// failure here leaves operacionOk at 1.
								try {
									btAceptar.setEnabled(false);
									claveCliente = "";
									etClaveCliente.setText("");
									etClaveCliente.setEnabled(false);
									etFormaPagoEfectivo.setEnabled(false);
									btImprimir.setEnabled(true);
									etFormaPagoConBono.setEnabled(false);
									tvRespuestaOperacion
											.setText("Documento Guardado.");
									tvRespuestaOperacion.setTextColor(Color.GREEN);
									toastMsgGral = Toast.makeText(
											getApplicationContext(),
											"Documento Guardado",
											Toast.LENGTH_LONG);
									toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
									toastMsgGral.show();
									// The two result flags are set after the widget updates; if an
									// update throws first, the document counts as not saved here
									// and the screen stays open for another try.
									operacionOk = 0;
									docGuardadoExitosamente = 0;
									idTransaccion = Integer
											.parseInt(sDatosRespuesta[5]);
									tvIdTransaccion
											.setText(sDatosRespuesta[5]);
								} catch (Exception e) {
									mensaje = " Inconsistencia Valores TranssOK ["
											+ e.toString() + "]";
									e.printStackTrace();
									toastMsgGral = Toast.makeText(
											getApplicationContext(), mensaje,
											Toast.LENGTH_LONG);
									toastMsgGral.setGravity(Gravity.CENTER, 0,
											0);
									toastMsgGral.show();
									tvRespuestaOperacion
											.setText("Revisar valores Retornados WebServer.");
								}

							} else {
								// Rejected data clears the client key, so it must be typed again
								// before retrying.
								tvRespuestaOperacion
										.setText("Documento NO Guardado-RevisarSQL.");
								toastMsgGral = Toast
										.makeText(
												getApplicationContext(),
												"Documento NO Guardado-Revisar SQL.",
												Toast.LENGTH_LONG);
								toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
								toastMsgGral.show();
								tvRespuestaOperacion.setTextColor(Color.RED);
								claveCliente = "";
								etClaveCliente.setText("");
								operacionOk = -1;
								btImprimir.setEnabled(false);
							}

						}

						else if (sDatosRespuesta[0].equalsIgnoreCase("Usuario")) {
							if (sDatosRespuesta[1].equalsIgnoreCase("1")) {
								operacionOk = -1;
								tvRespuestaOperacion
										.setText("Usuario NO Registrado.");
								toastMsgGral = Toast.makeText(
										getApplicationContext(),
										"Usuario NO Registrado o Inactivo",
										Toast.LENGTH_LONG);
								toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
								toastMsgGral.show();
							}
							if (sDatosRespuesta[1].equalsIgnoreCase("2")) {
								operacionOk = -1;
								tvRespuestaOperacion
										.setText("Clave Incorrecta del Usuario.");
								toastMsgGral = Toast.makeText(
										getApplicationContext(),
										"Clave de Usuario Incorrecta.!!",
										Toast.LENGTH_LONG);
								toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
								toastMsgGral.show();
							}
						} else if (sDatosRespuesta[0].equalsIgnoreCase("Tercero")) {
							if (sDatosRespuesta[1].equalsIgnoreCase("2")) {
								tvRespuestaOperacion
										.setText("Clave Incorrecta del Cliente");
								toastMsgGral = Toast.makeText(
										getApplicationContext(),
										"Clave Incorrecta del Cliente",
										Toast.LENGTH_LONG);
								toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
								toastMsgGral.show();
								operacionOk = -1;
							} else if (sDatosRespuesta[1].equalsIgnoreCase("1")) {
								tvRespuestaOperacion
										.setText("Cliente NO Encontrado.");
								toastMsgGral = Toast.makeText(
										getApplicationContext(),
										"Cliente NO Encontrado.",
										Toast.LENGTH_LONG);
								toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
								toastMsgGral.show();
								operacionOk = -1;
							}
						}
					} else {
						// Non-200 statuses only update the label and return 1.
						if (codigoRespuestaWeb == 400) {
							tvRespuestaOperacion.setText("Url Incorrecta:"
									+ codigoRespuestaWeb);
						} else {
							tvRespuestaOperacion
									.setText("Verificar Servidor Web:"
											+ codigoRespuestaWeb);
						}
					}
				} else {
					// A short address is reported only through mensaje, which is not shown, and
					// the method returns 1.
					mensaje = "Verificar los parámetros de Conexión en el Servidor Web ";
				}
			} catch (UnsupportedEncodingException e) {
				mensaje = "Error!!!.1. en Lectura de Datos Servidor Web, Servidor no Disponible ["
						+ e.toString() + "]";
				e.printStackTrace();
				tvRespuestaOperacion.setText(mensaje);
				toastMsgGral = Toast.makeText(getApplicationContext(), mensaje,
						Toast.LENGTH_LONG);
				toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
				toastMsgGral.show();
			} catch (ClientProtocolException e) {
				mensaje = "Error!!!.2. al Establecer conexión con el  Servidor Web, Servidor no Disponible ["
						+ e.toString() + "]";
				e.printStackTrace();
				tvRespuestaOperacion.setText(mensaje);
				toastMsgGral = Toast.makeText(getApplicationContext(), mensaje,
						Toast.LENGTH_LONG);
				toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
				toastMsgGral.show();
			} catch (IOException e) {
				System.out.println("Error parsing data " + e.toString());
				mensaje = "Servidor Web no Disponible [" + e.toString() + "]";

				tvRespuestaOperacion.setText(mensaje);
				e.printStackTrace();
				toastMsgGral = Toast.makeText(getApplicationContext(), mensaje,
						Toast.LENGTH_LONG);
				toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
				toastMsgGral.show();
				tvDatosDatosCliente.setText("Servidor Web no Disponible.");
			}
		} else {
			// Reached when CrearConexionBD returned null in onCreate.
			Toast.makeText(this, "Verificar parámetros de Conexión BD.",
					Toast.LENGTH_SHORT).show();
			tvRespuestaOperacion.setText("Verificar parámetros Conexión BD.");
		}
		return operacionOk;
	}

	/**
	 * Click handler for printing. Printing goes ahead only if both findBT and openBT leave their
	 * status at 0; a send failure returns without calling closeBT.
	 */
	public void onClickImprimirDoc(View view) {
		try {
			findBT();
			openBT();
			// If no paired device matched, findBT keeps its status at 0 but mmDevice has no match,
			// so openBT fails on it and sets its own status to -1, which stops printing here.
			if (encontadoBluetoothPrinterDevice == 0
					&& estadoDeConnectionBluetoothPrinter == 0) {
				try {
					sendData();

				} catch (IOException ex1) {
					mensaje = "Error al Enviar Datos Impresora-Bluetooth-sendData()-openBT() . ["
							+ ex1.toString() + "]";
					toastMsgGral = Toast.makeText(getApplicationContext(),
							mensaje, Toast.LENGTH_LONG);
					toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
					toastMsgGral.show();
					return;
				}
				try {
					closeBT();
				} catch (IOException ex2) {
					mensaje = "Error al Cerrar La Conexións de Bluetooth-closeBT() . ["
							+ ex2.toString() + "]";
					toastMsgGral = Toast.makeText(getApplicationContext(),
							mensaje, Toast.LENGTH_LONG);
					toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
					toastMsgGral.show();
				}
			}
		} catch (IOException ex) {
			mensaje = "Error al Establecer la  Conexion con Bluetooth-findBT()- . ["
					+ ex.toString() + "]";
			toastMsgGral = Toast.makeText(getApplicationContext(), mensaje,
					Toast.LENGTH_LONG);
			toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
			toastMsgGral.show();
		}
	}

	/**
	 * Resets the status, gets the default adapter, asks the user to enable Bluetooth when it is
	 * off, and stores the first bonded device whose name matches into mmDevice. With no match,
	 * mmDevice keeps its previous value.
	 */
	void findBT() {

		encontadoBluetoothPrinterDevice = 0;
		try {
			mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

			// After a null adapter is reported, the isEnabled call below throws
			// NullPointerException; the catch then sets the status to -1.
			if (mBluetoothAdapter == null) {
				tvRespuestaOperacion
						.setText("Adaptador Bluetooth No Disponible.");
				toastMsgGral = Toast.makeText(getApplicationContext(),
						"Adaptador Del Bluetooth No Disponible",
						Toast.LENGTH_LONG);
				toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
				toastMsgGral.show();
			}

			if (!mBluetoothAdapter.isEnabled()) {
				Intent enableBluetooth = new Intent(
						BluetoothAdapter.ACTION_REQUEST_ENABLE);
				// The enable request returns at once, and the device search continues without
				// waiting for the user's answer.
				startActivityForResult(enableBluetooth, 0);
			}
			Set<BluetoothDevice> pairedDevices = mBluetoothAdapter
					.getBondedDevices();
			if (pairedDevices.size() > 0) {
				for (BluetoothDevice device : pairedDevices) {
					// Only an exact, case-sensitive name match is accepted.
					if ("SPP-R200II".equals(device.getName())) {
						// Nombre de Impresora denominada por Validar antes de Ejecutar el proceso
						mmDevice = device;
						break;
					}
				}
			}

		} catch (Exception e) {
			encontadoBluetoothPrinterDevice = -1;
			mensaje = "Dispositivo de Impresora Bluetooth No Encontrado. ["
					+ e.toString() + "]";
			tvRespuestaOperacion
					.setText("Dispositivo de Impresora Bluetooth No Encontrado.");
			toastMsgGral = Toast.makeText(getApplicationContext(), mensaje,
					Toast.LENGTH_LONG);
			toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
			toastMsgGral.show();

		}

	}

	/**
	 * Opens an RFCOMM socket to mmDevice, takes both streams and starts the listener. Any failure
	 * is caught here, so the declared IOException is never thrown; the status field is the only
	 * signal of failure.
	 */
	void openBT() throws IOException {
		estadoDeConnectionBluetoothPrinter = 0;
		try {

			// Standard //SerialPortService ID
			UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb");
			mmSocket = mmDevice.createRfcommSocketToServiceRecord(uuid);
			// connect blocks the calling thread until the link is made or fails.
			mmSocket.connect();
			mmOutputStream = mmSocket.getOutputStream();
			mmInputStream = mmSocket.getInputStream();

			// The listener reads mmInputStream, so it must start only after the stream is
			// assigned.
			beginListenForData();

		}

		catch (Exception e) {
			estadoDeConnectionBluetoothPrinter = -1;
			mensaje = "Bluetooth NO Activado.  [" + e.toString() + "]";
			tvRespuestaOperacion.setText("Bluetooth NO Activado.");
			toastMsgGral = Toast.makeText(getApplicationContext(), mensaje,
					Toast.LENGTH_LONG);
			toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
			toastMsgGral.show();
		}

	}

	/**
	 * Starts a thread that polls the printer input, collects bytes up to each newline and posts a
	 * toast to the UI for every complete line. The thread stops when closeBT sets stopWorker or
	 * when a read fails.
	 */
	void beginListenForData() {

		try {
			// The Handler binds to the calling thread's looper, here the UI thread, so the posted
			// Runnable can show toasts.
			final Handler handler = new Handler();
			final byte delimiter = 10; // This is the ASCII code for a newline
										// character

			stopWorker = false;
			readBufferPosition = 0;
			readBuffer = new byte[1024];
			workerThread = new Thread(new Runnable() {
				public void run() {
					// This loop polls available() continuously and exits only on interruption, on
					// stopWorker or on a read error.
					while (!Thread.currentThread().isInterrupted()
							&& !stopWorker) {
						try {
							int bytesAvailable = mmInputStream.available();
							if (bytesAvailable > 0) {
								byte[] packetBytes = new byte[bytesAvailable];
								mmInputStream.read(packetBytes);
								for (int i = 0; i < bytesAvailable; i++) {
									byte b = packetBytes[i];
									if (b == delimiter) {
										// The line is copied without its newline, then the buffer
										// position resets so the next line starts at index 0.
										byte[] encodedBytes = new byte[readBufferPosition];
										System.arraycopy(readBuffer, 0,
												encodedBytes, 0,
												encodedBytes.length);
										final String data = new String(
												encodedBytes, "US-ASCII");
										readBufferPosition = 0;

										handler.post(new Runnable() {
											public void run() {
												mensaje = "Imprimiendo.. ";
												toastMsgGral = Toast
														.makeText(
																getApplicationContext(),
																mensaje,
																Toast.LENGTH_LONG);
												toastMsgGral.setGravity(
														Gravity.CENTER, 0, 0);
												toastMsgGral.show();
											}
										});
									} else {
										readBuffer[readBufferPosition++] = b;
									}
								}
							}
						} catch (IOException ex) {
							// Closing the streams in closeBT can raise this exception, which also
							// ends the loop.
							stopWorker = true;
						}
					}
				}
			});

			workerThread.start();

		} catch (Exception e) {
			mensaje = "Error al Recibir los Datos para Impresión [ "
					+ e.toString() + "]";
			tvRespuestaOperacion
					.setText("Error al Recibir Datos para Impresión");
			toastMsgGral = Toast.makeText(getApplicationContext(), mensaje,
					Toast.LENGTH_LONG);
			toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
			toastMsgGral.show();

		}

	}

	/**
	 * Writes the receipt to the printer one newline-terminated line at a time: header, transaction
	 * id, current date and time, client and plate, each non-zero consumption, the payment split,
	 * the total and signature lines. It needs a stream opened by openBT.
	 */
	void sendData() throws IOException {

		try {
			String msg = "";

			msg = "  **COOPERATIVA MULTIACTIVA**  ";
			msg += "\n";
			mmOutputStream.write(msg.getBytes());
			msg = "           ACMEFUEL             ";
			msg += "\n";
			mmOutputStream.write(msg.getBytes());
			msg = "      VENTA DE COMBUSTIBLE       ";
			msg += "\n";
			mmOutputStream.write(msg.getBytes());

			msg = "No.Doc :" + idTransaccion; // idTransaccion retornada del servidor Web
			msg += "\n";
			mmOutputStream.write(msg.getBytes());
			msg = "Fecha  :" + UtilidadesClass.FechaActual() + " "
					+ UtilidadesClass.HoraActual();
			msg += "\n";
			mmOutputStream.write(msg.getBytes());
			msg = "CC/Nit :" + nroDocumento;
			msg += "\n";
			mmOutputStream.write(msg.getBytes());
			msg = "Cliente:" + nombreApellidos;
			msg += "\n";
			mmOutputStream.write(msg.getBytes());
			msg = "Placa    :" + placaVehiculo;
			msg += "\n";
			mmOutputStream.write(msg.getBytes());

			// Consumption lines with a zero amount are left off, so a gasoline-only sale prints a
			// single product line.
			if (Double.parseDouble(valorConsumoGasolina) > 0.00) {
				msg = "Gasolina :"
						+ UtilidadesClass.formatDouble(
								Double.parseDouble(valorConsumoGasolina),
								"###,###,###,##0");
				msg += "\n";
				mmOutputStream.write(msg.getBytes());
			}

			if (Double.parseDouble(valorConsumoExtra) > 0.00) {
				msg = "Extra    :"
						+ UtilidadesClass.formatDouble(
								Double.parseDouble(valorConsumoExtra),
								"###,###,###,##0");
				msg += "\n";
				mmOutputStream.write(msg.getBytes());
			}
			if (Double.parseDouble(valorConsumoACPM) > 0.00) {
				msg = "ACPM     :"
						+ UtilidadesClass.formatDouble(
								Double.parseDouble(valorConsumoACPM),
								"###,###,###,##0");
				msg += "\n";
				mmOutputStream.write(msg.getBytes());
			}

			// Imprimir Forma de Pago en la cual Pago
			msg = "  ==== FORMA DE PAGO ====  ";
			msg += "\n";
			mmOutputStream.write(msg.getBytes());
			// Cash is read again from its field, while the bonus uses the value kept from the last
			// save. Both fields are disabled after a successful save, so they still match what was
			// sent.
			valorPagadoEnEfectivo = Double.parseDouble(etFormaPagoEfectivo
					.getText().toString());

			if (valorPagadoEnEfectivo > 0.00) {
				msg = "EFECTIVO :"
						+ UtilidadesClass.formatDouble(valorPagadoEnEfectivo,
								"###,###,###,##0");
				msg += "\n";
				mmOutputStream.write(msg.getBytes());
			}
			if (valorPagadoEnBono > 0.00) {
				msg = "BONO     :"
						+ UtilidadesClass.formatDouble(valorPagadoEnBono,
								"###,###,###,##0");
				msg += "\n";
				mmOutputStream.write(msg.getBytes());
			}

			msg = "............................";
			msg += "\n";
			mmOutputStream.write(msg.getBytes());

			msg = "Total Venta :"
					+ UtilidadesClass.formatDouble(valorAPagarDeLaCompra,
							"###,###,###,##0");
			msg += "\n";
			mmOutputStream.write(msg.getBytes());
			msg = "";
			msg += "\n";
			mmOutputStream.write(msg.getBytes());			
			msg = "............................";
			msg += "\n";
			mmOutputStream.write(msg.getBytes());
			msg = "Firma          ";
			msg += "\n";
			mmOutputStream.write(msg.getBytes());
			msg = "............................";
			msg += "\n";
			mmOutputStream.write(msg.getBytes());
			msg = "CC/Nit         ";
			msg += "\n";
			mmOutputStream.write(msg.getBytes());
			
			msg = "         ";
			msg += "\n";
			mmOutputStream.write(msg.getBytes());

		} catch (Exception e) {
			mensaje = "Error al imprimir los Datos-Bluetooth Printer [ "
					+ e.toString() + "]";
			tvRespuestaOperacion
					.setText("Error al imprimir Datos-Bluetooth Printer");
			toastMsgGral = Toast.makeText(getApplicationContext(), mensaje,
					Toast.LENGTH_LONG);
			toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
			toastMsgGral.show();

		}

	}

	void closeBT() throws IOException {

		try {
			// Setting the flag first lets the listener loop exit; closing the input stream
			// afterwards makes any pending poll fail, which also ends it.
			stopWorker = true;
			mmOutputStream.close();
			mmInputStream.close();
			mmSocket.close();
		} catch (Exception e) {
			mensaje = "Error al Cerrar la Conexion de Impresora Bluetooth.  [ "
					+ e.toString() + "]";
			tvRespuestaOperacion
					.setText("Error al Cerrar Conexion de Impresora Bluetooth.");
			toastMsgGral = Toast.makeText(getApplicationContext(), mensaje,
					Toast.LENGTH_LONG);
			toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
			toastMsgGral.show();
		}
	}

	public void onClickCerrarFormaPago(View v) {
		CerrarSesion();
	}

	/**
	 * Closes the database, then reopens Distribuir with the sale extras and finishes this screen.
	 * After a save the sale values are reset to "0" or empty so the next screen starts clean.
	 * Otherwise the same values go back unchanged so the sale can be edited and retried. clave and
	 * codVendedor are passed in both cases.
	 */
	@Override
	public void CerrarSesion() {

		if (this.cxDB != null) {
			CerraConexionBD();
		}
		Intent i = new Intent(getBaseContext(), Distribuir.class);
		// Si el documento fue guardado, limpiar los datos de la venta
		// antes de retornar
		if (docGuardadoExitosamente == 0) {
			placaVehiculo = "0";
			valorConsumoGasolina = "0";
			valorConsumoACPM = "0";
			valorConsumoExtra = "0";
			saldoBono = "0";
			nroDocumento = "";
			nombreApellidos = "";
		}
		i.putExtra("nroDocumento", nroDocumento);
		i.putExtra("nombreApellidos", nombreApellidos);
		i.putExtra("saldoBono", saldoBono);
		i.putExtra("placaVehiculo", placaVehiculo);
		i.putExtra("valorConsumoGasolina", valorConsumoGasolina);
		i.putExtra("valorConsumoACPM", valorConsumoACPM);
		i.putExtra("valorConsumoExtra", valorConsumoExtra);
		i.putExtra("clave", clave);
		i.putExtra("codVendedor", codVendedor);		
		startActivity(i);
		finish();
	}

	@Override
	public void onBackPressed() {
		// CerrarSesion already calls finish and starts Distribuir before the default back handling
		// runs.
		CerrarSesion();
		super.onBackPressed();
	}

	@Override
	public SQLiteDatabase CrearConexionBD() {
		// Returns null when opening fails; onCreate stores that, and
		// EnviarDocumentoParaGuardarloEnBD then shows the database message instead of sending.
		SQLiteDatabase cx = null;
		try {
			cx = new BaseDatos(this).getWritableDatabase();
		} catch (SQLException ex) {
			System.out.println("Error al al crear La Conexión " + ex);
		}
		return cx;
	}

	@Override
	public void CerraConexionBD() {
		if (this.cxDB != null) {
			try {
				super.onDestroy();
				cxDB.close();
			} catch (SQLException ex) {
				System.out.println("Error al Cerra la conexion Base de datos "
						+ ex);
			}
		}
	}

}
