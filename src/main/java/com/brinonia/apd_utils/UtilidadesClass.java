/*
 * Static helpers that turn dates, times and numbers into text, parse date strings, pad values to
 * fixed-width columns and check date strings. The methods keep no shared state, and the formatting
 * methods create a new SimpleDateFormat or DecimalFormat on each call. Both fechaEntre overloads
 * use formatDate to reduce each date to a yyyyMMdd key before comparing. AccionValidarFecha runs
 * validarAnio, validarMes and validarDia in that order and returns a code for the first check that
 * fails. Several helpers use the dd-MM-yyyy layout, and FechaDiaMesAnio and
 * fechaConCeroDigitoMesDia swap between that order and year-first order.
 */
package com.brinonia.apd_utils;

import android.annotation.SuppressLint;

import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class UtilidadesClass {

    /**
     * Timestamp is a subclass of java.util.Date, so SimpleDateFormat can format it directly with
     * any pattern it accepts.
     */
    public static String formatTimestamp(Timestamp fecha, String patron) {
        SimpleDateFormat formatter = new SimpleDateFormat(patron);
        String dateString = formatter.format(fecha);
        return dateString;
    }
	
	/**
	 * Parses fecha with patron, prints the result, and returns Date.toString() rather than text in
	 * patron; a java.text.ParseException from parse is not caught here and propagates to the
	 * caller.
	 */
	public static String strigToDate(String fecha, String patron) throws ParseException  {
		SimpleDateFormat formatter = new SimpleDateFormat(patron);
		Date date = null;
		try {
			date = formatter.parse(fecha.toString());
			System.out.println(date);
			System.out.println(formatter.format(date));
		} catch (android.net.ParseException e) {
			e.printStackTrace();
		}
		return date.toString();
	}

	/**
	 * A new formatter is built on each call because SimpleDateFormat instances are not
	 * thread-safe, so sharing one would need synchronization.
	 */
	public static String formatDate(Date fecha, String patron) {
		SimpleDateFormat formatter = new SimpleDateFormat(patron);
		String dateString = formatter.format(fecha);
		return dateString;
	}

	/**
	 * Uses the default locale's symbols, so the grouping and decimal characters depend on the
	 * device settings.
	 */
	public static String formatDouble(double numero, String patron) {
		DecimalFormat formatter = new DecimalFormat(patron);
		String doubleString = formatter.format(numero);
		return doubleString;
	}
	
	// validaciones
	public static boolean fechaEntre(Timestamp fecha, Timestamp fechaIni,
			Timestamp fechaFin) {
		// yyyyMMdd keys have the same length, so comparing them as strings gives calendar order,
		// e.g. 20200105 < 20200110; the time of day is ignored.
		String f = formatDate(fecha, "yyyyMMdd");
		String fi = formatDate(fechaIni, "yyyyMMdd");
		String ff = formatDate(fechaFin, "yyyyMMdd");
		// Both bounds are inclusive: a date equal to fechaIni or fechaFin returns true.
		if (f.compareTo(fi) < 0) {
			return false;
		}
		if (f.compareTo(ff) > 0) {
			return false;
		}
		return true;
	}
	
	public static boolean fechaEntre(Date fecha, Date fechaIni, Date fechaFin) {
		String f = formatDate(fecha, "yyyyMMdd");
		String fi = formatDate(fechaIni, "yyyyMMdd");
		String ff = formatDate(fechaFin, "yyyyMMdd");
		if (f.compareTo(fi) < 0) {
			return false;
		}
		if (f.compareTo(ff) > 0) {
			return false;
		}
		return true;
	}
	
	/**
     * DiferenciaEnDiasEntreDosFechas: dias entre dos fechas con formato dd-MM-yyyy
     * 
     * @return la diferencia en dias, o 0 si alguna fecha no es valida.
     */
    public static int DiferenciaEnDiasEntreDosFechas(String fi, String ff) {
        int dias = 0;
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");

            Date fechaInicial = dateFormat.parse(fi);
            Date fechaFinal = dateFormat.parse(ff);
            // 86400000 is the number of milliseconds in a day; integer division truncates toward
            // zero, and the result is negative when ff is earlier than fi.
            dias = (int) ((fechaFinal.getTime() - fechaInicial.getTime()) / 86400000);
            System.out.println("Hay " + dias + " dias de diferencia");
        } catch (Exception e) {
            // Any parse failure leaves dias at 0, so the caller cannot tell an invalid date from
            // two equal dates.
            System.out.println("Error Configurar Datos del Servidor Web.. " + e);
        }
        return dias;
    }
    
    public static String FechaActual() {
        Calendar fecha = Calendar.getInstance();
        int Dia = fecha.get(Calendar.DAY_OF_MONTH);
        int Mes = fecha.get(Calendar.MONTH);
        int AnioRep = fecha.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so it is incremented to get the 1–12 month number.
        Mes++;
        // formato dd-mm-aaaa
        String FechaReporte = (Dia < 10 ? "0" + Dia : "" + Dia) + "-" + (Mes < 10 ? "0" + Mes : "" + Mes) + "-" + AnioRep;
        return FechaReporte;
    }
    
    public static String HoraActual() {
        int hor = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int min = Calendar.getInstance().get(Calendar.MINUTE);
        int seg = Calendar.getInstance().get(Calendar.SECOND);
        String hora = (hor < 10 ? "0" + hor : "" + hor) + ":" + (min < 10 ? "0" + min : "" + min) + ":" + (seg < 10 ? "0" + seg : "" + seg);
        return hora;
    }
    
    /**
     * Reads fixed positions dd?MM?yyyy (any single separator character) and sets the time to
     * midnight; if parsing fails, the Calendar still holds the current date and time, which is
     * returned.
     */
    public static Date StrToDate(String s) {
        Calendar fecha = Calendar.getInstance();
        try{
            int day = Integer.parseInt(s.substring(0,2));
            // Subtracts 1 because Calendar months are zero-based.
            int month = Integer.parseInt(s.substring(3,5))-1;
            int year = Integer.parseInt(s.substring(6,10));
            fecha.set(year, month, day, 0, 0, 0);
            fecha.set(Calendar.MILLISECOND, 0);
        }catch(Exception e){
            System.out.println("StrToDate: formato de parámetro no válido");
        }
        return fecha.getTime();
    }
    
    /**
     * Appends n spaces and then keeps the first n characters, which left-justifies in a field of
     * width n and truncates longer text; e.g. "ab" with n 4 gives "ab  ". n must not be negative,
     * or substring throws.
     */
    public static String strLeft(String s, int n) {
        for (int i = 0; i < n; i++)
            s += " ";
        return s.substring(0, n);
    }

    public static String strLeft(int x, int n) {
        String s = "" + x;
        for (int i = 0; i < n; i++)
            s += " ";
        return s.substring(0, n);
    }

    public static String strLeft(double x, int n) {
        String s = "" + x;
        for (int i = 0; i < n; i++)
            s += " ";
        return s.substring(0, n);
    }

    /**
     * Prepends n spaces and keeps the last n characters, which right-justifies and cuts longer
     * text from the left; e.g. 42 with n 5 gives "   42".
     */
    public static String strRight(String s, int n) {
        for (int i = 0; i < n; i++)
            s = " " + s;
        return s.substring(s.length() - n, s.length());
    }

    public static String strRight(int x, int n) {
        String s = "" + x;
        for (int i = 0; i < n; i++)
            s = " " + s;
        return s.substring(s.length() - n, s.length());
    }

    public static String strRight(double x, int n) {
        String s = "" + x;
        for (int i = 0; i < n; i++)
            s = " " + s;
        return s.substring(s.length() - n, s.length());
    }

    /**
     * Left-pads with zeros to at least n characters and never truncates; e.g. 7 with n 3 gives
     * "007", and 1234 with n 3 stays "1234".
     */
    public static String strZero(int x, int n) {
        String s = String.valueOf(x);
        for (int i = s.length(); i < n; i++)
            s = "0" + s;
        return s;
    }

	public static String FormatearValores(double valorSinFormateado) {
		// Pattern gives thousands grouping and exactly one decimal, e.g. 1234.56 becomes
		// "1,234.6"; since the integer part is optional, 0.5 becomes ".5".
		DecimalFormat formato = new DecimalFormat("#,###.0");
		String valorFormateado = formato.format(valorSinFormateado);
		return valorFormateado;
	}
	/**
	 * Completa con cero el dia y el mes de una fecha D-M-YYYY y la devuelve
	 * como DD-MM-YYYY o como YYYY-MM-DD
	 * 
	 * @param fechaOrg
	 *            : Fecha Original
	 * @param formato
	 *            : El formato = 1 DD-MM-YYYY , otro valor YYYY-MM-DD
	 */
	public static String fechaConCeroDigitoMesDia(String fechaOrg, String formato) {
		String fechaReporte = "";
		String[] fecha2;
		Integer dia, mes;

		// Separar Fecha
		fecha2 = fechaOrg.split("-");
		// Only day and month are parsed; fecha2[2] is copied as-is, so the year can be any text,
		// and fewer than three parts throws.
		dia = Integer.parseInt(fecha2[0]);
		mes = Integer.parseInt(fecha2[1]);

		// dia
		if (dia < 10)
			fechaReporte = "0" + dia;
		else
			fechaReporte = fecha2[0];
		// mes
		if (mes < 10)
			fechaReporte += "-" + "0" + mes + "-" + fecha2[2];
		else
			fechaReporte += "-" + fecha2[1] + "-" + fecha2[2];

		// Convertir
		fecha2 = fechaReporte.split("-");
		// Only the exact string "1" keeps day-first order; any other value reverses the parts to
		// year-first.
		if (formato.contentEquals("1"))
			fechaReporte = fecha2[0] + "-" + fecha2[1] + "-" + fecha2[2];
		else
			fechaReporte = fecha2[2] + "-" + fecha2[1] + "-" + fecha2[0];

		return fechaReporte;
	}

    // pone los nombres a los dias de visita
    public static String diaVisita2(String dv) {
        String diaSemana = "";
    
        // parseInt throws NumberFormatException on non-numeric input; numbers outside 1–7 fall to
        // default and return an empty string.
        switch (Integer.parseInt(dv)) {
        case 1:
            diaSemana = "Cliente.LUNES";
            break;
        case 2:
            diaSemana = "Cliente.MARTES";
            break;
        case 3:
            diaSemana = "Cliente.MIERCOLES";
            break;
        case 4:
            diaSemana = "Cliente.JUEVES";
            break;
        case 5:
            diaSemana = "Cliente.VIERNES";
            break;
        case 6:
            diaSemana = "Cliente.SABADO";
            break;
        case 7:
            diaSemana = "Cliente.DOMINGO";
            break;
        default:
            break;
        }
        return diaSemana.trim();
    }
    
    public static String fechaCorta() {
        long tim = System.currentTimeMillis();
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
        // DateFormat.format accepts a Number as epoch milliseconds, so the long is formatted
        // directly in the default time zone.
        String curTime = df.format(tim);
    
        return curTime;
    }

    @SuppressLint("SimpleDateFormat")
    public static String fechaCorta2(String fecha) {
        Date fechaConFormato = null;
    
        // SimpleDateFormat is lenient by default, so out-of-range fields roll over instead of
        // failing, e.g. day 32 moves into the next month.
        SimpleDateFormat formato = new SimpleDateFormat("dd-MM-yyyy");
        try {
            fechaConFormato = formato.parse (fecha);
        } catch(ParseException e) {
            System.out.println("Error En fecha "+e.toString());
            e.printStackTrace();
            return fecha; // fecha no valida: se devuelve sin cambios
        }
        // Returns Date.toString(), not dd-MM-yyyy, for a valid input.
        return fechaConFormato.toString();
    }

    // este método obtiene la ruta del dia de visita
    public static String ObtenerRuta(String diaVisita) {
        String ruta = "";
        String[] cfv = {"", ""};
    
        // The dot is escaped because split takes a regular expression; the text before the first
        // dot is returned, e.g. "Cliente.LUNES" from diaVisita2 gives "Cliente", and input with no
        // dot is returned whole.
        cfv = diaVisita.split("\\.");
    
        ruta = cfv[0];
        return ruta;
    }

    /**
     * Valida una fecha con el formato YYYY-MM-DD
     * 
     * @param fechaOrg
     *            fecha original
     * @return "0" si esta vacia, "5" si no tiene tres partes, "1" si el anio,
     *         "2" si el mes o "3" si el dia no son validos, o una cadena vacia
     *         en caso de validar satisfactoriamente
     */
    public static String AccionValidarFecha(String fechaOrg) {
        String fecha = "";
        String fechaValida;
        if (fechaOrg.length() == 0) {
            fechaValida = "0";
            return fechaValida;
        }
    
        // split drops trailing empty strings, so "AAAA-MM-" yields two parts and returns "5".
        String[] partesFecha = fechaOrg.split("-");
        if (partesFecha.length != 3) {
            fechaValida = "5";
            return fechaValida;
        }
    
        // Checks run year, month, day, so only the first failing field's code is reported.
        if (!validarAnio(partesFecha[0])) {
            fechaValida = "1";
            return fechaValida;
        }
    
        if (!validarMes(partesFecha[1])) {
            fechaValida = "2";
            return fechaValida;
        }
    
        if (!validarDia(partesFecha[2])) {
            fechaValida = "3";
            return fechaValida;
        }
    
        fechaValida = fecha;
        return fechaValida;
    }

    public static boolean validarDia(String dia) {
        boolean valido = false;
        // Requires exactly two characters and a value of 1–31 without regard to the month;
        // parseInt also accepts a leading sign, so "+1" passes.
        if (dia.length() == 2) {
            try {
                int dd = Integer.parseInt(dia);
                if (dd > 0 && dd < 32) {
                    valido = true;
                }
            } catch (NumberFormatException r) {}
        }
        return valido;
    }

    public static boolean validarMes(String mes) {
        boolean valido = false;
        if (mes.length() == 2) {
            try {
                int mm = Integer.parseInt(mes);
                if (mm > 0 && mm < 13) {
                    valido = true;
                }
            } catch (NumberFormatException r) {}
        }
        return valido;
    }

    public static boolean validarAnio(String anio) {
        boolean valido = false;
        // Any four-character integer except zero passes, so "0000" is rejected.
        if (anio.length() == 4) {
            try {
                int aaaa = Integer.parseInt(anio);
                if (aaaa != 0) {
                    valido = true;
                }
            } catch (NumberFormatException r) {}
        }
        return valido;
    }

    public static String FechaDiaMesAnio(String fechaOrg) {
        String fechaDiaMesAnio = "";
        String[] partesFecha;
    
        try {
            // Only 10-character input is reordered, by reversing its three dash-separated parts;
            // other lengths come back unchanged.
            if (fechaOrg.length() == 10) {
                partesFecha = fechaOrg.split("-");
                fechaDiaMesAnio = partesFecha[2] + "-" + partesFecha[1] + "-" + partesFecha[0];//"dd-MM-yyyy"
            } else {
                fechaDiaMesAnio = fechaOrg;
            }
        } catch (Exception e) {
            // Fewer than three parts or a null input lands here and returns fechaOrg unchanged,
            // including null.
            fechaDiaMesAnio = fechaOrg;
        }
    
        return fechaDiaMesAnio;
    }

}
