/*
 * Holds one transaction as a plain data bean: a numeric id and sequence number, plus text fields
 * for transaction id, date, description, point of sale, bonus, cash and total amounts, and an
 * active flag. Amounts are kept as strings with no parsing or validation, so callers must convert
 * them before doing arithmetic.
 */
package com.brinonia.apd_movil;

public class Transaccion {
	protected long id;
	protected int consecutivo;
	protected String idTransaccion;
	protected String fecha;
	protected String descripcion;
	protected String puntoDeVenta;
	protected String vrBono;
	protected String vrEfectivo;
	protected String vrTotal;
	protected String activo;
	/**
	 * Sets numbers to zero and text to empty strings, so the getters return non-null values until
	 * a setter or the full constructor stores null.
	 */
	public Transaccion()
	{
		id=0;
		consecutivo=0;
		idTransaccion="";
		fecha="";
		descripcion="";
		puntoDeVenta="";
		vrBono="";
		vrEfectivo="";
		vrTotal="";
		activo="";
	}
	/**
	 * Assigns each argument to the field of the same position as it arrives, without checking it.
	 */
	public Transaccion(long idTmp, int consecutivoTmp, String idTransaccionTmp, String fechaTmp, String descripcionTmp, String puntoDeVentaTmp, String vrBonoTmp, String vrEfectivoTmp, String vrTotalTmp, String activoTmp)
	{
		id = idTmp;
		consecutivo = consecutivoTmp;
		idTransaccion= idTransaccionTmp;
		fecha= fechaTmp;
		descripcion= descripcionTmp;
		puntoDeVenta= puntoDeVentaTmp;
		vrBono = vrBonoTmp;
		vrEfectivo = vrEfectivoTmp;
		vrTotal=vrTotalTmp;
		activo=activoTmp;
	}
	public String getPuntoDeVenta() {
		return puntoDeVenta;
	}
	public void setPuntoDeVenta(String puntoDeVenta) {
		this.puntoDeVenta = puntoDeVenta;
	}
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public int getConsecutivo() {
		return consecutivo;
	}

	public void setConsecutivo(int consecutivo) {
		this.consecutivo = consecutivo;
	}

	public String getFecha() {
		return fecha;
	}
	public void setFecha(String fecha) {
		this.fecha = fecha;
	}
	public String getDescripcion() {
		return descripcion;
	}
	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}
	public String getVrBono() {
		return vrBono;
	}
	public void setVrBono(String vrBono) {
		this.vrBono = vrBono;
	}
	public String getVrEfectivo() {
		return vrEfectivo;
	}
	public void setVrEfectivo(String vrEfectivo) {
		this.vrEfectivo = vrEfectivo;
	}
	public String getVrTotal() {
		return vrTotal;
	}
	public void setVrTotal(String vrTotal) {
		this.vrTotal = vrTotal;
	}
	public String getIdTransaccion() {
		return idTransaccion;
	}
	public void setIdTransaccion(String idTransaccion) {
		this.idTransaccion = idTransaccion;
	}
	public String getActivo() {
		return activo;
	}

	public void setActivo(String activo) {
		this.activo = activo;
	}	
}
