package com.brinonia.apd_movil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.net.ServerSocket;

import org.junit.Test;

public class DistribuirTest extends PruebaConServidor {

	private static Activity buscarBeneficiario(String documento) {
		Activity distribuir = abrir(Distribuir.class, "usuario", "1001", "clave", "1234", "idTitular", "1");
		escribir(distribuir, R.id.editTextBuscarBeneficiario, documento);
		clic(distribuir, R.id.btnBuscarBeneficiario);
		return distribuir;
	}

	@Test
	public void transfiereSaldoAUnBeneficiarioVinculado() {
		Activity distribuir = buscarBeneficiario("1002");
		assertEquals("1001::María José Peña Gómez", texto(distribuir, R.id.labeldDatoCCNitTitular));
		assertEquals("$ 150,000", texto(distribuir, R.id.labelvalorsaldo));
		assertEquals("1002::Andrés Muñoz Ruiz", texto(distribuir, R.id.labelDatosCCNitBenef));
		escribir(distribuir, R.id.edittextValorTrasf, "50000");
		clic(distribuir, R.id.btguardar);
		aceptarDialogo();
		assertEquals("Transferencia Realizada Valor: 50000.0", texto(distribuir, R.id.labelmensaje));
		assertEquals(100000, servidor.porDocumento("1001").saldo, 0);
		assertEquals(70000, servidor.porDocumento("1002").saldo, 0);

		clic(distribuir, R.id.btnBuscarTitular);
		assertEquals("$ 100,000", texto(distribuir, R.id.labelvalorsaldo));
	}

	@Test
	public void beneficiarioNoEncontradoONoVinculado() {
		assertEquals("Beneficiario NO Encontrado", texto(buscarBeneficiario("1999"), R.id.labelmensaje));
		assertEquals("NO es Beneficiario del Titular- Activelo.", texto(buscarBeneficiario("1003"), R.id.labelmensaje));
	}

	@Test
	public void noTransfiereMasQueElSaldo() {
		Activity distribuir = buscarBeneficiario("1002");
		escribir(distribuir, R.id.edittextValorTrasf, "999999");
		clic(distribuir, R.id.btguardar);
		aceptarDialogo();
		assertEquals("Transferencia NO Realizada", toast());
		assertEquals("Saldo Insuficiente o Valor No Válido", texto(distribuir, R.id.labelmensaje));
	}

	@Test
	public void elVinculoRetiradoAntesDeTransferirPideVincular() {
		Activity distribuir = buscarBeneficiario("1002");
		servidor.vinculos.remove("1:2");
		escribir(distribuir, R.id.edittextValorTrasf, "1000");
		clic(distribuir, R.id.btguardar);
		aceptarDialogo();
		assertEquals("No Es Beneficiario, se debe Vincular", toast());
		assertEquals("1002::Andrés Muñoz Ruiz", texto(distribuir, R.id.labelDatosCCNitBenef));
		assertEquals(150000, servidor.porDocumento("1001").saldo, 0);
	}

	/** The server takes the transfer's connection and never answers: it ends at the read timeout. */
	@Test
	public void laTransferenciaSinRespuestaTerminaConError() throws Exception {
		Activity distribuir = buscarBeneficiario("1002");
		try (ServerSocket mudo = servidorMudo()) {
			escribir(distribuir, R.id.edittextValorTrasf, "1000");
			clic(distribuir, R.id.btguardar);
			long inicio = System.nanoTime();
			aceptarDialogo();
			assertTrue(antesDe40Segundos(inicio));
			assertEquals(" Servidor Web no Disponible: 200", toast());
		}
		assertEquals(150000, servidor.porDocumento("1001").saldo, 0);
	}
}
