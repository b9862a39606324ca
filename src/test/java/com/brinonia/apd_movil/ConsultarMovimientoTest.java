package com.brinonia.apd_movil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.widget.ListView;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import java.io.File;
import java.net.ServerSocket;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ConsultarMovimientoTest extends PruebaConServidor {

	private static void elegirFecha(Activity activity, int boton, int anio, int mes, int dia) {
		clic(activity, boton);
		DatePickerDialog dialogo = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialogo.updateDate(anio, mes, dia);
		aceptarDialogo();
	}

	private static Activity abrirMovimientos() {
		return abrir(ConsultarMovimiento.class, "usuario", "1001", "clave", "1234", "idTitular", "1");
	}

	@Test
	public void listaLosMovimientosDelPeriodoYEscribeElPDF() throws Exception {
		Activity movimientos = abrirMovimientos();
		elegirFecha(movimientos, R.id.imageButton1, 2026, 0, 1);
		elegirFecha(movimientos, R.id.imageButton2, 2026, 2, 31);
		assertEquals("1-1-2026", texto(movimientos, R.id.EditTextFechaI));
		assertEquals("31-3-2026", texto(movimientos, R.id.EditTextFechaF));
		clic(movimientos, R.id.btnStartProgressdatos);
		aceptarDialogo();

		ListView lista = movimientos.findViewById(R.id.ListViewCargarDatos);
		assertEquals(3, lista.getAdapter().getCount());
		assertEquals("Bono:70,000 Efec:35,000 = 105,000", texto(movimientos, R.id.tvTotales));

		clic(movimientos, R.id.btnVisualizarResultado);
		Intent ver = shadowOf(movimientos).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, ver.getAction());
		File pdf = new File(ver.getData().getPath());
		assertTrue(pdf.getParentFile().getName().equals("PDF") && pdf.getName().startsWith("1001"));
		PdfReader lector = new PdfReader(pdf.getAbsolutePath());
		String contenido = PdfTextExtractor.getTextFromPage(lector, 1);
		lector.close();
		assertTrue(contenido, contenido.contains("M o v i m i e n t o s"));
		assertTrue(contenido, contenido.contains("Asociado: 1001 María José Peña Gómez"));
		assertTrue(contenido, contenido.contains("Total Compra  : 105,000"));
		assertTrue(contenido, contenido.contains("20-02-2026") && contenido.contains("EDS Norte"));
	}

	@Test
	public void rechazaUnPeriodoDeMasDe730Dias() {
		Activity movimientos = abrirMovimientos();
		elegirFecha(movimientos, R.id.imageButton1, 2023, 0, 1);
		clic(movimientos, R.id.btnStartProgressdatos);
		assertEquals("Periodo de Consulta Máximo 2 Años, Revise las Fechas de Consulta", toast());
	}

	@Test
	public void sinMovimientosNoHayPDF() {
		Activity movimientos = abrirMovimientos();
		elegirFecha(movimientos, R.id.imageButton1, 2020, 0, 1);
		elegirFecha(movimientos, R.id.imageButton2, 2020, 1, 1);
		clic(movimientos, R.id.btnStartProgressdatos);
		aceptarDialogo();
		assertEquals("*** No Existen Movimentos ***", texto(movimientos, R.id.tvtitulo));
		clic(movimientos, R.id.btnVisualizarResultado);
		assertEquals("No Existe Movimientos..", toast());
		clic(movimientos, R.id.btsalirdedatos);
		assertTrue(movimientos.isFinishing());
	}

	/** After a listed period, a query that the server takes and never answers ends at the read timeout. */
	@Test
	public void unaConsultaSinRespuestaNoDejaLaListaAnterior() throws Exception {
		Activity movimientos = abrirMovimientos();
		elegirFecha(movimientos, R.id.imageButton1, 2026, 0, 1);
		elegirFecha(movimientos, R.id.imageButton2, 2026, 2, 31);
		clic(movimientos, R.id.btnStartProgressdatos);
		aceptarDialogo();
		try (ServerSocket mudo = servidorMudo()) {
			clic(movimientos, R.id.btnStartProgressdatos);
			long inicio = System.nanoTime();
			aceptarDialogo();
			assertTrue(antesDe40Segundos(inicio));
		}
		assertEquals("*** No Existen Movimentos ***", texto(movimientos, R.id.tvtitulo));
		clic(movimientos, R.id.btnVisualizarResultado);
		assertEquals("No Existe Movimientos..", toast());
	}
}
