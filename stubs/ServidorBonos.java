/*
 * Stand-in for the bonus web service (AppWebBonos/ServletDistribuir) that every screen of the app
 * posts its forms to. It is not the real server: it keeps holders, links and movements in memory,
 * seeded from stubs/datos.txt, and answers each "tarea" in the "::" text format that the app reads.
 * Start: java stubs/ServidorBonos.java [port, default 8080] [data file, default stubs/datos.txt]
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ServidorBonos {
	public static final String RUTA = "/AppWebBonos/ServletDistribuir";

	public static class Titular {
		public int id;
		public String documento, nombres, apellidos, direccion, telefono, email, clave;
		public boolean activo;
		public double saldo, bono1, bono2;

		String nombreCompleto() {
			return nombres + " " + apellidos;
		}
	}

	public static class Movimiento {
		public int id, idTitular;
		public LocalDate fecha;
		public String nota, lugar;
		public double bono, efectivo, total;
	}

	public final Map<Integer, Titular> titulares = new LinkedHashMap<>();
	public final Set<String> vinculos = new HashSet<>();
	public final List<Movimiento> movimientos = new ArrayList<>();
	private final Random random = new Random();
	private HttpServer server;

	public ServidorBonos(Path datos) throws IOException {
		for (String linea : Files.readAllLines(datos, StandardCharsets.UTF_8)) {
			String[] c = linea.split("\\|", -1);
			if (c[0].equals("titular")) {
				Titular t = new Titular();
				t.id = Integer.parseInt(c[1]);
				t.documento = c[2];
				t.nombres = c[3];
				t.apellidos = c[4];
				t.direccion = c[5];
				t.telefono = c[6];
				t.email = c[7];
				t.clave = c[8];
				t.activo = c[9].equals("1");
				t.saldo = Double.parseDouble(c[10]);
				t.bono1 = Double.parseDouble(c[11]);
				t.bono2 = Double.parseDouble(c[12]);
				titulares.put(t.id, t);
			} else if (c[0].equals("vinculo")) {
				vinculos.add(c[1] + ":" + c[2]);
			} else if (c[0].equals("movimiento")) {
				Movimiento m = new Movimiento();
				m.id = Integer.parseInt(c[1]);
				m.idTitular = Integer.parseInt(c[2]);
				m.fecha = LocalDate.parse(c[3]);
				m.nota = c[4];
				m.lugar = c[5];
				m.bono = Double.parseDouble(c[6]);
				m.efectivo = Double.parseDouble(c[7]);
				m.total = Double.parseDouble(c[8]);
				movimientos.add(m);
			}
		}
	}

	/** Listens on the loopback address; port 0 takes a free one. Returns the port. */
	public int iniciar(int puerto) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), puerto), 0);
		server.createContext("/", this::atender);
		server.start();
		return server.getAddress().getPort();
	}

	public void detener() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		int puerto = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		Path datos = Path.of(args.length > 1 ? args[1] : "stubs/datos.txt");
		puerto = new ServidorBonos(datos).iniciar(puerto);
		System.out.println("ServidorBonos en http://127.0.0.1:" + puerto + RUTA);
	}

	private void atender(HttpExchange ex) throws IOException {
		try {
			if (!ex.getRequestMethod().equals("POST") || !ex.getRequestURI().getPath().equals(RUTA)) {
				ex.sendResponseHeaders(404, -1);
				return;
			}
			String tipo = ex.getRequestHeaders().getFirst("Content-Type");
			Matcher charset = Pattern.compile("charset=([^;\\s]+)").matcher(tipo == null ? "" : tipo);
			String cs = charset.find() ? charset.group(1) : "ISO-8859-1";
			Map<String, String> p = new HashMap<>();
			for (String par : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.US_ASCII).split("&")) {
				if (par.isEmpty()) continue;
				int i = par.indexOf('=');
				p.put(URLDecoder.decode(i < 0 ? par : par.substring(0, i), cs),
						i < 0 ? "" : URLDecoder.decode(par.substring(i + 1), cs));
			}
			String respuesta;
			synchronized (this) {
				respuesta = responder(p);
			}
			byte[] cuerpo = respuesta.getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
			ex.sendResponseHeaders(200, cuerpo.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(cuerpo);
			}
		} finally {
			ex.close();
		}
	}

	String responder(Map<String, String> p) {
		String tarea = p.getOrDefault("tarea", "");
		if (tarea.equals("0")) {
			Titular t = porDocumento(p.get("usuario"));
			if (t == null || !t.activo) return "Tercero::1::NOK::Usuario No Registrado o Inactivo";
			if (!t.clave.equals(p.get("clave"))) return "Tercero::2::NOK::Clave de Usuario Incorrecta";
			return "Tercero::0::" + t.id + "::" + t.nombreCompleto();
		}
		if (p.containsKey("clave")) {
			Titular u = porDocumento(p.containsKey("usuario") ? p.get("usuario") : p.get("codVendedor"));
			if (u == null || !u.activo) return "Usuario::1::Usuario No Registrado o Inactivo";
			if (!u.clave.equals(p.get("clave"))) return "Usuario::2::Clave de Usuario Incorrecta";
		}
		switch (tarea) {
		case "1": {
			String doc = p.getOrDefault("documentoDeIdentificacion", "");
			Titular t = porDocumento(doc.isEmpty() ? p.get("usuario") : doc);
			if (t == null) return "Tercero::-1::Cliente NO Encontrado";
			return String.join("::", "Tercero", "" + t.id, t.nombreCompleto(), t.documento, t.direccion, t.telefono,
					t.email, num(t.saldo), num(t.saldo), t.activo ? "1" : "0", num(t.bono1), num(t.bono2));
		}
		case "2":
			return p.containsKey("codVendedor") ? venta(p) : nuevoBeneficiario(p);
		case "3": {
			Titular t = porId(p.get("idTitular"));
			Titular b = porId(p.get("idBeneficiario"));
			if (t == null || b == null) return "TranssOK::-1::0::Beneficiario No Encontrado";
			if (t == b) return "TranssOK::-1::0::El Titular no puede ser su propio Beneficiario";
			if (!vinculos.add(t.id + ":" + b.id)) return "TranssOK::-1::0::El Beneficiario ya está Vinculado";
			return "TranssOK::0::Beneficiario Vinculado::-";
		}
		case "4": {
			Titular b = porDocumento(p.get("CCNitBeneficiario"));
			if (b == null) return "Beneficiario::-1::Beneficiario No Encontrado::-::-1";
			return "Beneficiario::" + b.id + "::" + b.nombreCompleto() + "::" + b.id + "::"
					+ (vinculos.contains(p.get("idTitular") + ":" + b.id) ? "0" : "-1");
		}
		case "5": {
			Titular t = porId(p.get("idTitular"));
			Titular b = porId(p.get("idBeneficiario"));
			if (t == null || b == null) return "Trasferir::-1::Beneficiario No Encontrado";
			if (!vinculos.contains(t.id + ":" + b.id)) return "Trasferir::" + b.id + "::" + b.nombreCompleto() + "::" + b.id + "::-1";
			double valor = Double.parseDouble(p.get("valorATrasferir"));
			if (valor <= 0 || valor > t.saldo) return "Trasferir::-1::Saldo Insuficiente o Valor No Válido";
			t.saldo -= valor;
			b.saldo += valor;
			return "Trasferir::0::Transferencia Realizada";
		}
		case "6": {
			Titular t = porDocumento(p.get("documentoDeIdentificacion"));
			if (t == null || !t.clave.equals(p.get("passwordActual"))) return "CambiarPsw::-1::Clave Actual Incorrecta";
			t.clave = p.get("passwordNuevo");
			return "CambiarPsw::0::Clave Cambiada";
		}
		case "7":
			return movimientos(p);
		default:
			return "Error::-1::Tarea No Válida";
		}
	}

	private String nuevoBeneficiario(Map<String, String> p) {
		if (porDocumento(p.get("CCNit")) != null) return "TranssOK::-1::0::El Documento ya Existe::-::0::-";
		Titular t = new Titular();
		t.id = titulares.keySet().stream().mapToInt(Integer::intValue).max().orElse(0) + 1;
		t.documento = p.get("CCNit");
		t.nombres = p.get("nombres");
		t.apellidos = p.get("apellidos");
		t.direccion = p.getOrDefault("direccion", "");
		t.telefono = p.getOrDefault("telefono", "");
		t.email = p.getOrDefault("email", "");
		t.clave = String.valueOf(1000 + random.nextInt(9000));
		t.activo = true;
		titulares.put(t.id, t);
		return "TranssOK::0::0::Beneficiario Registrado::-::" + t.id + "::" + t.clave;
	}

	private String venta(Map<String, String> p) {
		Titular c = porDocumento(p.get("documentoDeIdentificacion"));
		if (c == null || !c.activo) return "Tercero::1::Cliente NO Encontrado";
		if (!c.clave.equals(p.get("claveCliente"))) return "Tercero::2::Clave del Cliente Incorrecta";
		double bono = Double.parseDouble(p.get("valorPagadoEnBono"));
		if (bono > c.saldo) return "TranssOK::-1::0::0::Saldo del Bono Insuficiente::0";
		c.saldo -= bono;
		Movimiento m = new Movimiento();
		m.id = movimientos.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
		m.idTitular = c.id;
		m.fecha = LocalDate.now();
		m.nota = p.get("placaVehiculo");
		m.lugar = p.get("codVendedor");
		m.bono = bono;
		m.efectivo = Double.parseDouble(p.get("valorPagadoEnEfectivo"));
		m.total = Double.parseDouble(p.get("valorConsumoGasolina")) + Double.parseDouble(p.get("valorConsumoACPM"))
				+ Double.parseDouble(p.get("valorConsumoExtra"));
		movimientos.add(m);
		return "TranssOK::0::0::0::Venta Registrada::" + m.id;
	}

	private String movimientos(Map<String, String> p) {
		Titular t = porId(p.get("idTitular"));
		if (t == null) t = porDocumento(p.get("codTitular"));
		if (t == null) return "¬0¬0¬-";
		DateTimeFormatter f = DateTimeFormatter.ofPattern("d-M-yyyy");
		LocalDate desde = LocalDate.parse(p.get("fechaI"), f), hasta = LocalDate.parse(p.get("fechaF"), f);
		List<String> filas = new ArrayList<>();
		double suma = 0;
		for (Movimiento m : movimientos) {
			if (m.idTitular != t.id || m.fecha.isBefore(desde) || m.fecha.isAfter(hasta)) continue;
			filas.add(String.join("ª", "" + m.id, t.documento, m.fecha.toString(), m.nota, m.lugar, num(m.bono),
					num(m.efectivo), num(m.total)));
			suma += m.total;
		}
		return String.join("::", filas) + "¬" + filas.size() + "¬" + num(suma) + "¬" + t.documento + " " + t.nombreCompleto();
	}

	public Titular porDocumento(String documento) {
		for (Titular t : titulares.values()) {
			if (t.documento.equals(documento)) return t;
		}
		return null;
	}

	private Titular porId(String id) {
		try {
			return titulares.get(Integer.parseInt(id.trim()));
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static String num(double valor) {
		return BigDecimal.valueOf(valor).stripTrailingZeros().toPlainString();
	}
}
