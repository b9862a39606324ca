/*
 * Checks with JUnit 4 the expected results of four static date helpers of UtilidadesClass: padding
 * day and month, counting days between dates, validation codes, and reordering year-month-day to
 * day-month-year.
 */
package com.brinonia.apd_movil;

import static org.junit.Assert.assertEquals;

import com.brinonia.apd_utils.UtilidadesClass;

import org.junit.Test;

public class UtilidadesClassTest {

	@Test
	public void completaConCeroDiaYMesEnAmbosFormatos() {
		// Selector "1" is expected to keep day-month-year order and "2" to give year-month-day,
		// each zero-padded.
		assertEquals("05-03-2026", UtilidadesClass.fechaConCeroDigitoMesDia("5-3-2026", "1"));
		assertEquals("2026-03-05", UtilidadesClass.fechaConCeroDigitoMesDia("5-3-2026", "2"));
		assertEquals("15-11-2026", UtilidadesClass.fechaConCeroDigitoMesDia("15-11-2026", "1"));
	}

	@Test
	public void cuentaLosDiasEntreDosFechas() {
		assertEquals(730, UtilidadesClass.DiferenciaEnDiasEntreDosFechas("01-01-2024", "31-12-2025"));
		// Order matters: a later first date gives a negative count.
		assertEquals(-1, UtilidadesClass.DiferenciaEnDiasEntreDosFechas("02-01-2026", "01-01-2026"));
		assertEquals(0, UtilidadesClass.DiferenciaEnDiasEntreDosFechas("2026/01/01", "01-01-2026"));
	}

	@Test
	public void validaFechaConSusCodigos() {
		assertEquals("0", UtilidadesClass.AccionValidarFecha(""));
		assertEquals("5", UtilidadesClass.AccionValidarFecha("2026-03"));
		assertEquals("1", UtilidadesClass.AccionValidarFecha("26-03-05"));
		assertEquals("2", UtilidadesClass.AccionValidarFecha("2026-13-05"));
		assertEquals("3", UtilidadesClass.AccionValidarFecha("2026-03-5"));
		assertEquals("", UtilidadesClass.AccionValidarFecha("2026-03-05"));
	}

	@Test
	public void pasaDeAnioMesDiaADiaMesAnio() {
		assertEquals("05-03-2026", UtilidadesClass.FechaDiaMesAnio("2026-03-05"));
		// A month or day without its leading zero is expected back unchanged, not reordered.
		assertEquals("2026-3-5", UtilidadesClass.FechaDiaMesAnio("2026-3-5"));
	}
}
