package com.brinonia.apd_movil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;

import java.net.ServerSocket;

import org.junit.Test;

import stubs.ServidorBonos;

public class FormaPagoTest extends PruebaConServidor {

	private static Activity venta(String documento, String saldoBono) {
		return abrir(FormaPago.class, "nroDocumento", documento, "nombreApellidos", "María José Peña Gómez",
				"saldoBono", saldoBono, "placaVehiculo", "ABC123", "valorConsumoGasolina", "30000",
				"valorConsumoACPM", "0", "valorConsumoExtra", "0", "codVendedor", "1002", "clave", "5678");
	}

	private static void aceptar(Activity pago, String claveCliente) {
		escribir(pago, R.id.edittextclavecliente, claveCliente);
		clic(pago, R.id.btAceptar);
	}

	@Test
	public void guardaLaVentaConBonoEImprimeElRecibo() throws Exception {
		BluetoothDevice impresora = ImpresoraTest.emparejar("SPP-R200II");
		Activity pago = venta("1001", "150000");
		assertEquals("30000.0", texto(pago, R.id.editextformapagobono));
		assertEquals("0.0", texto(pago, R.id.editextformapagofectivo));
		aceptar(pago, "1234");
		assertEquals("Documento Guardado.", texto(pago, R.id.labelRespuestaClave));
		ServidorBonos.Movimiento m = servidor.movimientos.get(servidor.movimientos.size() - 1);
		assertEquals(String.valueOf(m.id), texto(pago, R.id.labelValorIdTransaccion));
		assertEquals("ABC123", m.nota);
		assertEquals(30000, m.bono, 0);
		assertEquals(120000, servidor.porDocumento("1001").saldo, 0);

		clic(pago, R.id.btImprimir);
		String recibo = ImpresoraTest.impreso(impresora);
		assertTrue(recibo, recibo.contains("No.Doc :" + m.id + "\n"));
		assertTrue(recibo, recibo.contains("CC/Nit :1001\n"));
		assertTrue(recibo, recibo.contains("BONO     :30,000\n"));
		assertTrue(recibo, recibo.contains("Total Venta :30,000\n"));
	}

	@Test
	public void elBonoQueNoAlcanzaSeCompletaEnEfectivo() {
		Activity pago = venta("1001", "10000");
		assertEquals("10000.0", texto(pago, R.id.editextformapagobono));
		assertEquals("20000.0", texto(pago, R.id.editextformapagofectivo));
	}

	@Test
	public void revisaLaClaveDelClienteYLaSuma() {
		Activity pago = venta("1001", "10000");
		aceptar(pago, "12");
		assertEquals("Falta Ingresar Clave del Cliente.", texto(pago, R.id.labelRespuestaClave));
		escribir(pago, R.id.editextformapagofectivo, "");
		aceptar(pago, "1234");
		assertEquals("El valor Efectivo Mas Bono es MENOR al Valor de Venta.", texto(pago, R.id.labelRespuestaClave));
		assertEquals(150000, servidor.porDocumento("1001").saldo, 0);
		escribir(pago, R.id.editextformapagofectivo, "25000");
		aceptar(pago, "1234");
		assertEquals("Valor Efectivo Mas Bono EXCEDE el Valor de Venta.", texto(pago, R.id.labelRespuestaClave));
		escribir(pago, R.id.editextformapagofectivo, "15000");
		aceptar(pago, "1234");
		assertEquals("El valor Efectivo Mas Bono es MENOR al Valor de Venta.", texto(pago, R.id.labelRespuestaClave));
	}

	@Test
	public void elServidorRechazaClaveDelClienteYBonoSinSaldo() {
		aceptar(venta("1001", "150000"), "9999");
		assertEquals("Clave Incorrecta del Cliente", toast());
		Activity pago = venta("1003", "150000");
		aceptar(pago, "4321");
		assertEquals("Documento NO Guardado-RevisarSQL.", texto(pago, R.id.labelRespuestaClave));
		assertEquals(0, servidor.porDocumento("1003").saldo, 0);
	}

	/** A server that takes the connection and never answers: the save ends at the read timeout. */
	@Test
	public void sinRespuestaDelServidorLaVentaSigueSinGuardarNiImprimir() throws Exception {
		try (ServerSocket mudo = servidorMudo()) {
			Activity pago = venta("1001", "150000");
			long inicio = System.nanoTime();
			aceptar(pago, "1234");
			assertTrue(antesDe40Segundos(inicio));
			assertTrue(texto(pago, R.id.labelRespuestaClave).startsWith("Servidor Web no Disponible"));
			assertTrue(pago.findViewById(R.id.btAceptar).isEnabled());
			assertFalse(pago.findViewById(R.id.btImprimir).isEnabled());
		}
	}
}
