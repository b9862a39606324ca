/*
 * Stores and reads the web server settings kept in the ConfSerWeb table through the SQLiteDatabase
 * given to setCxDB; without it every query and write does nothing. The setters fill the five
 * fields, which GuardarConfiguracionServidorWeb inserts as a new row or
 * ActualizarConfiguracionServidorWeb writes over row idreg 1. Reads also target idreg 1, either as
 * a raw Cursor or joined into one address string.
 */
package com.brinonia.apd_logicaDAO;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

public class BeanConfiSerWeb {
	private SQLiteDatabase cxDB;
	String protocol;
	String nombreServidor;
	String puerto;
	String nombreApliWeb;
	String nombrePagInicio;

	public String getPuerto() {
		return puerto;
	}

	public void setPuerto(String puerto) {
		this.puerto = puerto;
	}

	public String getNombrePagInicio() {
		return nombrePagInicio;
	}

	public void setNombrePagInicio(String nombrePagInicio) {
		this.nombrePagInicio = nombrePagInicio;
	}

	public SQLiteDatabase getCxDB() {
		return cxDB;
	}

	public void setCxDB(SQLiteDatabase cxDB) {
		this.cxDB = cxDB;
	}

	public String getProtocol() {
		return protocol;
	}

	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	public String getNombreServidor() {
		return nombreServidor;
	}

	public void setNombreServidor(String nombreServidor) {
		this.nombreServidor = nombreServidor;
	}

	public String getNombreApliWeb() {
		return nombreApliWeb;
	}

	public void setNombreApliWeb(String nombreApliWeb) {
		this.nombreApliWeb = nombreApliWeb;
	}

	/**
	 * Returns 1 after the insert, and -1 with no connection or on an SQLite error. All five fields
	 * must be non-null, since trim() on null throws an exception this catch does not handle.
	 */
	public int GuardarConfiguracionServidorWeb() {
		int ok = -1;
		String sql = "";
		try {
			if (cxDB != null) {
				sql = "INSERT INTO ConfSerWeb ( Protocol , NombreServidor, Puerto , NombreApliWeb, NombrePagInicio  )"
						+ "VALUES (?,?,?,?,?)";

				cxDB.execSQL(sql, new Object[] { protocol.trim(),
						nombreServidor.trim(), puerto.trim(),
						nombreApliWeb.trim(), nombrePagInicio.trim() });
				ok = 1;
			}
		} catch (SQLiteException se) {
			Log.e(this.getClass().getSimpleName(),
					"Error al Insertar el registro (Configuracion Servidor Web) : "
							+ sql + " " + se.toString());
		}
		return ok;
	}
	 

	/**
	 * Failure here returns 0, not -1 as in the insert. The bound values follow the SET order,
	 * where NombrePagInicio precedes NombreApliWeb, so both lists must change together. execSQL
	 * reports no row count, so 1 comes back even when no row has idreg 1.
	 */
	public int ActualizarConfiguracionServidorWeb() {
		int ok = 0;
		String sql = "";
		try {
			if (cxDB != null) {
				sql = " UPDATE ConfSerWeb SET " + "  Protocol          =?,"
						+ " NombreServidor  =?," + " Puerto          =?,"
						+ " NombrePagInicio =?," + " NombreApliWeb   =?"
						+ " WHERE idreg =1";
				cxDB.execSQL(sql, new Object[] { protocol.trim(),
						nombreServidor.trim(), puerto.trim(),
						nombrePagInicio.trim(), nombreApliWeb.trim() });
				ok = 1;
			}
		} catch (SQLiteException e) {

			Log.e(this.getClass().getSimpleName(),
					"Error al Actualizar la Configuración del Servidor Web"
							+ sql);
		}
		return ok;
	}
	 
	public String ConsultarDatosConfiguracion_1() {
		String sql = "";
		Cursor rs = null;
		String direccionWeb = "";

		try {
			if (cxDB != null) {
				sql = " SELECT idreg ," + "  Protocol ,"
						+ " NombreServidor, Puerto ,"
						+ "NombreApliWeb, nombrePagInicio "
						+ "  FROM  ConfSerWeb " + " WHERE idreg =1";
				rs = cxDB.rawQuery(sql, null);
				// Each matching row overwrites the address, so the last row read wins.
				while (rs.moveToNext()) {

					direccionWeb = rs.getString(1).trim() + "://"
							+ rs.getString(2) + ":" + rs.getString(3) + "/"
							+ rs.getString(4) + "/" + rs.getString(5);
				}
				if (!rs.isClosed())
					rs.close();
				// Dirección por defecto si no hay configuración guardada
				if (direccionWeb.length() == 0) {
					direccionWeb = "http://203.0.113.10:8080/AppWebBonos/ServletDistribuir";
				}
			}
		} catch (SQLiteException se) {
			Log.e(this.getClass().getSimpleName(),
					"Error al Consultar el registro (Configuracion Servidor Web) : "
							+ sql + " " + se);
		}
		return direccionWeb;

	}

	/**
	 * Returns the open cursor with columns idreg, Protocol, NombreServidor, Puerto, NombreApliWeb,
	 * nombrePagInicio in that order, for the caller to read and close. It returns null with no
	 * connection or when the query fails.
	 */
	public Cursor ConsultarDatosConfiguracion() {
		String sql = "";
		Cursor rs = null;

		try {
			if (cxDB != null) {
				sql = " SELECT idreg ," + "  Protocol ,"
						+ " NombreServidor, Puerto ,"
						+ "NombreApliWeb, nombrePagInicio "
						+ "  FROM  ConfSerWeb " + " WHERE idreg =1";

				rs = cxDB.rawQuery(sql, null);
			}

		} catch (SQLiteException e) {
			Log.e(this.getClass().getSimpleName(),
					"Error al Consultar el registro (Configuracion Servidor Web) : "
							+ sql);
		}
		return rs;
	}
}
