package com.brinonia.apd_movil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class CrearNuevoPswTest extends PruebaConServidor {

	private static Activity cambiar(String actual, String nueva, String confirmar) {
		Activity psw = abrir(CrearNuevoPsw.class, "usuario", "1002", "clave", "5678", "idTitular", "2");
		escribir(psw, R.id.edittextValorPswActual, actual);
		escribir(psw, R.id.edittextValorPswNuevo, nueva);
		escribir(psw, R.id.edittextValorPswNuevoConfirmar, confirmar);
		clic(psw, R.id.btCrearPswNuevo);
		return psw;
	}

	private static String cerrar(Activity psw) {
		clic(psw, R.id.btCerrar);
		return shadowOf(psw).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void cambiaLaClaveDelTitular() {
		Activity psw = cambiar("5678", "8765", "8765");
		assertEquals("Andrés Muñoz Ruiz", texto(psw, R.id.labelDatoNombreApellidos));
		aceptarDialogo();
		assertEquals("Clave Cambiada", texto(psw, R.id.labelMensaje));
		assertEquals("8765", servidor.porDocumento("1002").clave);
		assertEquals(MainActivity.class.getName(), cerrar(psw));
	}

	@Test
	public void claveCortaOConfirmacionDistintaNoPreguntan() {
		cambiar("5678", "876", "876");
		assertEquals("Ingrese el Password actual ", toast());
		cambiar("5678", "8765", "8766");
		assertEquals("Ingrese el Password actual ", toast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void claveActualIncorrecta() {
		Activity psw = cambiar("0000", "8765", "8765");
		aceptarDialogo();
		assertEquals("Clave NO Cambiada", toast());
		assertEquals("Clave Actual Incorrecta", texto(psw, R.id.labelMensaje));
		assertEquals(MenuOpciones.class.getName(), cerrar(psw));
	}

	@Test
	public void claveDeUsuarioIncorrectaDeshabilitaElCambio() {
		Activity psw = abrir(CrearNuevoPsw.class, "usuario", "1002", "clave", "0000", "idTitular", "2");
		assertEquals("Clave de Usuario Incorrecta.!!", toast());
		assertEquals("Clave de Usuario Incorrecta.", texto(psw, R.id.labelMensaje));
		assertFalse(psw.findViewById(R.id.btCrearPswNuevo).isEnabled());
	}
}
