package com.brinonia.apd_movil;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.TextView;

import com.brinonia.apd_logicaDAO.BeanConfiSerWeb;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Paths;
import java.util.Timer;
import java.util.TimerTask;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.ServidorBonos;

/** Starts the web service replacement with fresh data for each test and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class PruebaConServidor {
	protected ServidorBonos servidor;
	protected int puerto;

	@Before
	public void iniciarServidor() throws Exception {
		servidor = new ServidorBonos(Paths.get("stubs/datos.txt"));
		puerto = servidor.iniciar(0);
		configurar(puerto, "ServletDistribuir");
	}

	@After
	public void detenerServidor() {
		servidor.detener();
	}

	/** Saves the web service address in table ConfSerWeb through the app's own BeanConfiSerWeb. */
	static void configurar(int puertoWeb, String pagina) {
		SQLiteDatabase db = new BaseDatos(RuntimeEnvironment.getApplication()).getWritableDatabase();
		BeanConfiSerWeb conf = new BeanConfiSerWeb();
		conf.setCxDB(db);
		conf.setProtocol("http");
		conf.setNombreServidor("127.0.0.1");
		conf.setPuerto(String.valueOf(puertoWeb));
		conf.setNombreApliWeb("AppWebBonos");
		conf.setNombrePagInicio(pagina);
		Cursor rs = conf.ConsultarDatosConfiguracion();
		boolean existe = rs.moveToNext();
		rs.close();
		if (existe) {
			conf.ActualizarConfiguracionServidorWeb();
		} else {
			conf.GuardarConfiguracionServidorWeb();
		}
		db.close();
	}

	/**
	 * Points the app at a server that takes each connection and never answers; after 45 s it closes,
	 * which resets the connections it still holds. A call that ends well before that ended at the
	 * app's own read timeout.
	 */
	static ServerSocket servidorMudo() throws IOException {
		ServerSocket mudo = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		configurar(mudo.getLocalPort(), "ServletDistribuir");
		new Timer(true).schedule(new TimerTask() {
			@Override
			public void run() {
				try {
					mudo.close();
				} catch (IOException e) {
				}
			}
		}, 45000);
		return mudo;
	}

	static boolean antesDe40Segundos(long inicioNanos) {
		return System.nanoTime() - inicioNanos < 40_000_000_000L;
	}

	static <T extends Activity> T abrir(Class<T> clase, String... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), clase);
		for (int k = 0; k < extras.length; k += 2) {
			intent.putExtra(extras[k], extras[k + 1]);
		}
		return abrir(clase, intent);
	}

	static <T extends Activity> T abrir(Class<T> clase, Intent intent) {
		return Robolectric.buildActivity(clase, intent).setup().get();
	}

	static void clic(Activity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void escribir(Activity activity, int id, String texto) {
		((TextView) activity.findViewById(id)).setText(texto);
	}

	static String texto(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static void aceptarDialogo() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
