package com.brinonia.apd_movil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.net.ServerSocket;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class MainActivityTest extends PruebaConServidor {

	static MainActivity ingresar(String usuario, String clave) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		escribir(main, R.id.Loggin, usuario);
		escribir(main, R.id.Password, clave);
		clic(main, R.id.Aceptarppal);
		return main;
	}

	@Test
	public void ingresaYAbreElMenuConElTitular() {
		MainActivity main = ingresar("1001", "1234");
		Intent menu = shadowOf(main).getNextStartedActivity();
		assertEquals(MenuOpciones.class.getName(), menu.getComponent().getClassName());
		assertEquals("1001", menu.getStringExtra("usuario"));
		assertEquals("1234", menu.getStringExtra("clave"));
		assertEquals("1", menu.getStringExtra("idTitular"));
	}

	@Test
	public void rechazaCampoVacioUsuarioDesconocidoYClaveIncorrecta() {
		ingresar("1001", "");
		assertEquals("Falta ingresar Usuario y/o Contraseña", toast());
		ingresar("7777", "1234");
		assertEquals("Usuario No Registrado", toast());
		ingresar("1001", "0000");
		assertEquals("Clave de Usuario Incorrecta.", toast());
	}

	/** Logs in while the stored address has no server: the dialog's OK leads to ConfigSerWeb. */
	static Intent configuracionDesdeElLogin() throws Exception {
		int cerrado;
		try (ServerSocket s = new ServerSocket(0)) {
			cerrado = s.getLocalPort();
		}
		configurar(cerrado, "ServletDistribuir");
		MainActivity main = ingresar("1001", "1234");
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
		aceptarDialogo();
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void sinRespuestaDelServidorLlevaAConfigSerWeb() throws Exception {
		Intent config = configuracionDesdeElLogin();
		assertEquals(ConfigSerWeb.class.getName(), config.getComponent().getClassName());
		assertEquals("1001", config.getStringExtra("usuario"));
	}
}
