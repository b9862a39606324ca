package com.brinonia.apd_movil;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Color;
import android.widget.TextView;

import org.junit.Test;

public class ConsultaSaldoTest extends PruebaConServidor {

	@Test
	public void muestraSaldoEnVerdeYLosBonos() {
		Activity saldo = abrir(ConsultaSaldo.class, "usuario", "1001", "clave", "1234", "idTitular", "1");
		assertEquals("María José Peña Gómez", texto(saldo, R.id.labelDatoNombreApellidos));
		assertEquals("1001", texto(saldo, R.id.labelDatoCCNit));
		assertEquals("$ 150,000", texto(saldo, R.id.labelValorSaldo));
		assertEquals(Color.GREEN, ((TextView) saldo.findViewById(R.id.labelValorSaldo)).getCurrentTextColor());
		assertEquals("$ 100,000", texto(saldo, R.id.labelValorBono1));
		assertEquals("$ 50,000", texto(saldo, R.id.VrlabelValorBono2));
		assertEquals("$ 150,000", texto(saldo, R.id.labelVrTotal));
	}

	@Test
	public void saldoEnCeroSeMuestraEnRojo() {
		Activity saldo = abrir(ConsultaSaldo.class, "usuario", "1003", "clave", "4321", "idTitular", "3");
		assertEquals("$ 0", texto(saldo, R.id.labelValorSaldo));
		assertEquals(Color.RED, ((TextView) saldo.findViewById(R.id.labelValorSaldo)).getCurrentTextColor());
	}

	@Test
	public void claveIncorrectaDelUsuario() {
		Activity saldo = abrir(ConsultaSaldo.class, "usuario", "1001", "clave", "0000", "idTitular", "1");
		assertEquals("Clave de Usuario Incorrecta.", texto(saldo, R.id.labelMensaje));
	}
}
