package com.brinonia.apd_movil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;

import stubs.ServidorBonos;

public class BeneficiarioTest extends PruebaConServidor {

	private static Activity abrirBeneficiario() {
		return abrir(Beneficiario.class, "usuario", "1001", "clave", "1234", "idTitular", "1");
	}

	@Test
	public void registraYVinculaUnBeneficiarioNuevo() {
		Activity benef = abrirBeneficiario();
		escribir(benef, R.id.etBuscar, "2001");
		clic(benef, R.id.btnBuscar);
		assertEquals("Cliente NO Encontrado", texto(benef, R.id.labelMensaje));

		clic(benef, R.id.btNuevo);
		escribir(benef, R.id.editextDatoCCNit, "2001");
		escribir(benef, R.id.editextNombre, "Sofía");
		escribir(benef, R.id.editextApellidos, "Núñez");
		escribir(benef, R.id.edittextTelefono, "3110000000");
		clic(benef, R.id.btguardar);
		assertEquals("Beneficiaro Registrado.", texto(benef, R.id.labelMensaje));
		ServidorBonos.Titular nuevo = servidor.porDocumento("2001");
		assertEquals("Sofía", nuevo.nombres);
		assertEquals(nuevo.clave, texto(benef, R.id.labelValorPsw));

		clic(benef, R.id.btVincular);
		assertEquals("Beneficiaro Vinculado al Titular.", texto(benef, R.id.labelMensaje));
		assertTrue(servidor.vinculos.contains("1:" + nuevo.id));
	}

	@Test
	public void buscaYVinculaUnClienteExistente() {
		Activity benef = abrirBeneficiario();
		escribir(benef, R.id.etBuscar, "1003");
		clic(benef, R.id.btnBuscar);
		assertEquals("Lucía Ortiz Díaz", texto(benef, R.id.editextNombre));
		clic(benef, R.id.btVincular);
		assertEquals("Beneficiaro Vinculado al Titular.", texto(benef, R.id.labelMensaje));
		assertTrue(servidor.vinculos.contains("1:3"));
	}

	@Test
	public void pideLosCamposQueFaltan() {
		Activity benef = abrirBeneficiario();
		clic(benef, R.id.btNuevo);
		clic(benef, R.id.btguardar);
		assertEquals("Falta Ingresar CCNit", toast());
		escribir(benef, R.id.editextDatoCCNit, "2002");
		clic(benef, R.id.btguardar);
		assertEquals("Falta Ingresar Nombre.", toast());
		escribir(benef, R.id.editextNombre, "Ana");
		clic(benef, R.id.btguardar);
		assertEquals("Falta Ingresar Apellidos.", toast());
		clic(benef, R.id.btCerrar);
		escribir(benef, R.id.etBuscar, "");
		clic(benef, R.id.btnBuscar);
		assertEquals("Falta ingresar Identificación", toast());
	}

	@Test
	public void noRegistraUnDocumentoQueYaExiste() {
		Activity benef = abrirBeneficiario();
		clic(benef, R.id.btNuevo);
		escribir(benef, R.id.editextDatoCCNit, "1002");
		escribir(benef, R.id.editextNombre, "Otro");
		escribir(benef, R.id.editextApellidos, "Nombre");
		clic(benef, R.id.btguardar);
		assertEquals("El Documento ya Existe", texto(benef, R.id.labelMensaje));
	}
}
