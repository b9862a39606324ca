/*
 * Formats the current moment using a pattern supplied by the caller, in the default locale.
 */
package com.brinonia.apd_movil;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {
	
	Context ctx;
	
	public Utils(Context ctx){
		this.ctx=ctx;
	}
	
	public String getFecha(String formato)
	{
		Date d= new Date();
		SimpleDateFormat fmt= new SimpleDateFormat(formato);
		return fmt.format(d);
	}
}
