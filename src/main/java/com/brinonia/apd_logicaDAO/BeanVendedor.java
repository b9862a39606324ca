/*
 * Reads and creates user rows in the VENDEDOR table through a connection given with setCxDB.
 * BuscarUsuario fetches the stored login and password for the current loggin. InsertarNuevoUsuario
 * adds an active user from the nombre, loggin and password fields.
 */
package com.brinonia.apd_logicaDAO;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

public class BeanVendedor {
	private SQLiteDatabase cxDB;
	private String codVendedor;
	private String nombre;
	private String loggin;
	private String password;
	private String activo;

	public SQLiteDatabase getCxDB() {
		return cxDB;
	}

	public void setCxDB(SQLiteDatabase cxDB) {
		this.cxDB = cxDB;
	}

	public String getCodVendedor() {
		return codVendedor;
	}

	public void setCodVendedor(String codVendedor) {
		this.codVendedor = codVendedor;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public String getLoggin() {
		return loggin;
	}

	public void setLoggin(String loggin) {
		this.loggin = loggin;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getActivo() {
		return activo;
	}

	public void setActivo(String activo) {
		this.activo = activo;
	}

	/**
	 * Both sides are trimmed before comparing, so a loggin of " abc " matches a stored "abc".
	 * Returns a cursor of trimmed login and password for the caller to close. It returns null with
	 * no connection or on a failed query, and loggin must be non-null.
	 */
	public Cursor BuscarUsuario() {
		String sql = "";
		Cursor rs = null;
		 
		try {

			if (cxDB != null) {

				sql = "  SELECT  " 
						+ "TRIM(LOGIN)" + ",TRIM(PASSWORD)"  
						+ "    FROM VENDEDOR " + "  WHERE TRIM(LOGIN) =?";
				rs = cxDB.rawQuery(sql, new String[] { loggin.trim() });

			}
		} catch (SQLiteException se) {
			System.out.println("Error al Consultar el registro de Usuario) : "
					+ sql + se.toString());
			Log.e(this.getClass().getSimpleName(),
					"Error al Consultar el registro de Usuario) : " + sql
							+ se.toString());

		}
		return rs;
	}
 

	/**
	 * The trimmed login fills both CodVendedor and Login, and activo is forced to "1". Returns 1
	 * on success and -1 with no connection or on an SQLite error. Null fields throw from trim()
	 * without being caught.
	 */
	public int InsertarNuevoUsuario() {
		String sql = "";
		int ok = -1; 
		
		activo ="1";
		 
		try {
			if (cxDB != null) {
				sql = "INSERT INTO VENDEDOR ( CodVendedor ,Login "
						+ ",Password  , Nombre, Activo  )"
						+ " VALUES (  ?,?,?,?,?)";
			 
				cxDB.execSQL(sql, new Object[] { loggin.trim(),
						loggin.trim(), password.trim(), nombre.trim(),
						activo.trim() });
				ok = 1;

			}

		} catch (SQLiteException e) {
			Log.e(this.getClass().getSimpleName(),
					"Error al Insertar el registro (Nuevo Usuario) : " + sql );
		}
		return ok;

	}
}
