package com.brinonia.apd_movil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;

public class MenuOpcionesTest extends PruebaConServidor {

	@Test
	public void muestraElUsuarioYAbreCadaOpcion() {
		int[] botones = { R.id.btConsultarSaldo, R.id.btConsultarMovimientoTercero, R.id.btRegistrarBeneficiario,
				R.id.btDistribuirSaldo, R.id.btCambiarPswTercero, R.id.btCerrar };
		Class<?>[] pantallas = { ConsultaSaldo.class, ConsultarMovimiento.class, Beneficiario.class,
				Distribuir.class, CrearNuevoPsw.class, MainActivity.class };
		for (int k = 0; k < botones.length; k++) {
			Activity menu = abrir(MenuOpciones.class, "usuario", "1001", "clave", "1234", "idTitular", "1");
			assertEquals("1001", texto(menu, R.id.VrlabelUsuario));
			clic(menu, botones[k]);
			Intent siguiente = shadowOf(menu).getNextStartedActivity();
			assertEquals(pantallas[k].getName(), siguiente.getComponent().getClassName());
			if (k < 5) {
				assertEquals("1", siguiente.getStringExtra("idTitular"));
			}
		}
	}
}
