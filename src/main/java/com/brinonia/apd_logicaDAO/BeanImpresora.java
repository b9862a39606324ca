/*
 * Keeps a printer model and Bluetooth printer brand in the IMPRESORA table through a connection
 * set with setCxDB. Callers read the stored row with BuscarImpresora, then either insert a new row
 * or set idReg and update that row.
 */
package com.brinonia.apd_logicaDAO;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

public class BeanImpresora {
	 
	private SQLiteDatabase cxDB;
	private String modeloImpresora;
	private int idReg;
	private String marcaImpresoraBluetooth;
	
	public int getIdReg() {
		return idReg;
	}

	public void setIdReg(int idReg) {
		this.idReg = idReg;
	}
 
	public SQLiteDatabase getCxDB() {
		return cxDB;
	}

	public void setCxDB(SQLiteDatabase cxDB) {
		this.cxDB = cxDB;
	}
	 
	public void setModeloImpresora(String modeloImpresora) {
		this.modeloImpresora = modeloImpresora;
	}
 
	
	public String getModeloImpresora(){
		return modeloImpresora;		
	}  	
	public void setMarcaImpresoraBluetooth(String MarcaImpresoraBluetooth){
		this.marcaImpresoraBluetooth = MarcaImpresoraBluetooth;
	}
	/**
	 * Returns a cursor of idReg plus the trimmed model and brand, at most one row because of LIMIT
	 * 1. Without ORDER BY, which row comes back is not fixed. It returns null with no connection
	 * or on failure, and the caller closes it.
	 */
	public Cursor BuscarImpresora() {
		String sql = "";
		Cursor rs = null;
		 
		try {

			if (cxDB != null) {

				sql = "  SELECT " + "  idReg"
						+ ", TRIM(ModeloImpresora)"						 
						+ ",TRIM(MarcaImpresoraBluetooth) " 
						+ "  FROM IMPRESORA " + "   "
						+ " LIMIT 1       ";
				rs = cxDB.rawQuery(sql, null);

			}
		} catch (SQLiteException se) {
			System.out.println("Error al Consultar Modelo de la Impresora) : "
					+ sql + se.toString());
			Log.e(this.getClass().getSimpleName(),
					"Error al Consultar el registro de Usuario) : " + sql
							+ se.toString());

		}
		return rs;
	}
	

	/**
	 * Model and brand must both be set, as trim() on null is not caught. Returns 1 on success and
	 * -1 otherwise.
	 */
	public int InsertarModeloImpresora() {
		String sql = "";
		int ok = -1;
		try {
			if (cxDB != null) {
				sql = "INSERT INTO IMPRESORA ( ModeloImpresora ,"
						+" MarcaImpresoraBluetooth "
						+ " )" + " VALUES (  ?,?)";

				cxDB.execSQL(sql, new Object[] { modeloImpresora.trim(),
						marcaImpresoraBluetooth.trim() });
				ok = 1;

			}

		} catch (SQLiteException e) {
			Log.e(this.getClass().getSimpleName(),
					"Error al Insertar el registro (Impresora) : " + sql);
		}
		return ok;

	}
	 

	/**
	 * Updates only the row matching the idReg set with setIdReg, which is 0 if never set. A result
	 * of 1 means the statement ran, not that a row changed.
	 */
	public int ActualizarImpresoraPredeteminada() {
		String sql = "";
		int ok = -1;
		try {
			if (cxDB != null) {
				sql = " UPDATE IMPRESORA SET " 
						+ "  ModeloImpresora =?,"
						+" MarcaImpresoraBluetooth  =? "
						+" WHERE idReg ='"+ idReg
						+"'";
				cxDB.execSQL(sql, new Object[] { modeloImpresora.trim(),
						marcaImpresoraBluetooth.trim() });
				ok = 1;
			}
		} catch (SQLiteException e) {
			ok = -1;
			Log.e(this.getClass().getSimpleName(),
					"Error al Actualizar Datos Modelo de la Impresora  : " + sql);
		}
		return ok;
	}
}
