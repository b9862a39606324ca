package com.brinonia.apd_movil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ConfigSerWebTest extends PruebaConServidor {

	private static String puertoGuardado() {
		SQLiteDatabase db = new BaseDatos(RuntimeEnvironment.getApplication()).getReadableDatabase();
		Cursor rs = db.rawQuery("SELECT COUNT(*), MAX(Puerto) FROM ConfSerWeb", null);
		rs.moveToFirst();
		String fila = rs.getInt(0) + ":" + rs.getString(1);
		rs.close();
		db.close();
		return fila;
	}

	private static void guardar(ConfigSerWeb config) {
		clic(config, R.id.btguardar);
		aceptarDialogo();
	}

	@Test
	public void desdeElLoginCorrigeLaDireccionYPruebaLaConexion() throws Exception {
		Intent intent = MainActivityTest.configuracionDesdeElLogin();
		ConfigSerWeb config = abrir(ConfigSerWeb.class, intent);
		assertEquals("127.0.0.1", texto(config, R.id.vripservidor));
		escribir(config, R.id.vrpuerto, String.valueOf(puerto));
		guardar(config);
		assertEquals("Datos Guardados..", toast());
		assertEquals("1:" + puerto, puertoGuardado());

		clic(config, R.id.btProbar);
		assertEquals("Conexión Exitosa...", texto(config, R.id.labelmensaje));
	}

	@Test
	public void desdeElMenuPrincipalGuardaLaPrimeraConfiguracion() {
		SQLiteDatabase db = new BaseDatos(RuntimeEnvironment.getApplication()).getWritableDatabase();
		db.delete("ConfSerWeb", null, null);
		db.close();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(main).clickMenuItem(R.id.itemCx);
		ConfigSerWeb config = abrir(ConfigSerWeb.class, shadowOf(main).getNextStartedActivity());
		escribir(config, R.id.valorprotocolo, "http");
		escribir(config, R.id.vripservidor, "127.0.0.1");
		escribir(config, R.id.vrpuerto, "9090");
		escribir(config, R.id.vrnombreApliWeb, "AppWebBonos");
		escribir(config, R.id.vrnombrePagInicio, "ServletDistribuir");
		guardar(config);
		assertEquals("1:9090", puertoGuardado());
	}

	@Test
	public void rechazaCampoVacioYProtocoloDesconocido() {
		ConfigSerWeb config = abrir(ConfigSerWeb.class);
		escribir(config, R.id.vrnombrePagInicio, "");
		clic(config, R.id.btguardar);
		assertEquals("Falta ingresar el <Nombre Pagina Inicio> ...", toast());

		escribir(config, R.id.vrnombrePagInicio, "ServletDistribuir");
		escribir(config, R.id.valorprotocolo, "ftp");
		guardar(config);
		assertEquals("Protocolo Incorrecto: ftp", texto(config, R.id.labelmensaje));
		assertEquals("Datos NO Guardados...", toast());
		assertEquals("1:" + puerto, puertoGuardado());
	}

	@Test
	public void paginaEquivocadaMuestraElError404() {
		configurar(puerto, "OtraPagina");
		ConfigSerWeb config = abrir(ConfigSerWeb.class, "usuario", "1001", "clave", "1234");
		clic(config, R.id.btProbar);
		assertEquals("Sitio Web No Encontrado...404", texto(config, R.id.labelmensaje));
	}
}
