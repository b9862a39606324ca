/*
 * Holds string fields fecha, lugar, descripcion, valorBono, valorEfectivo, valorTotal and activo,
 * each with a getter and setter, plus a connection set through setCxDB. Its one write method,
 * InsertarNuevoUsuario, runs an INSERT into the VENDEDOR table and reports the outcome as an
 * integer.
 */
package com.brinonia.apd_logicaDAO;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

public class BeanTransaccion {
	private SQLiteDatabase cxDB;
	private String fecha;
	private String lugar;
	private String descripcion;
	private String valorBono;
	private String activo; 
	private String valorEfectivo;
	private String valorTotal ;
 
	public String getValorEfectivo() {
		return valorEfectivo;
	}

	public void setValorEfectivo(String valorEfectivo) {
		this.valorEfectivo = valorEfectivo;
	}

	public String getValorTotal() {
		return valorTotal;
	}

	public void setValorTotal(String valorTotal) {
		this.valorTotal = valorTotal;
	}

	public SQLiteDatabase getCxDB() {
		return cxDB;
	}

	public void setCxDB(SQLiteDatabase cxDB) {
		this.cxDB = cxDB;
	}

	public String getFecha() {
		return fecha;
	}

	public void setFecha(String fecha) {
		this.fecha = fecha;
	}

	public String getLugar() {
		return lugar;
	}

	public void setLugar(String lugar) {
		this.lugar = lugar;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String Descripcion) {
		this.descripcion = Descripcion;
	}

	public String getValorBono() {
		return valorBono;
	}

	public void setValorBono(String valorBono) {
		this.valorBono = valorBono;
	}

	public String getActivo() {
		return activo;
	}

	public void setActivo(String activo) {
		this.activo = activo;
	}
	 
	/**
	 * Sets activo to "1" first, replacing any value set earlier. Returns 1 once execSQL completes
	 * and -1 with no connection or when SQLite throws. A thrown SQLiteException is logged together
	 * with the statement text.
	 */
	public int InsertarNuevoUsuario() {
		String sql = "";
		int ok = -1; 
		activo ="1";
			 
		try {
			if (cxDB != null) {
				sql = "INSERT INTO VENDEDOR ( fecha ,Login "
						+ ",Password  , Nombre, Activo  )"
						+ " VALUES (  '"
						+ "loggin.trim()" 
						+ "','"
						+ "loggin.trim() "
						+ "','" 
						+ "password.trim() " 
						+ "','"
						+ "nombre.trim()"
						+ "','"
						+ " activo.trim() " 
						+ "')";
				cxDB.execSQL(sql);
				ok = 1;

			}

		} catch (SQLiteException e) {
			Log.e(this.getClass().getSimpleName(),
					"Error al Insertar el registro (Nuevo Usuario) : " + sql );
		}
		return ok;

	}  
	
}
