package com.brinonia.apd_movil;

import android.content.Context;
import android.os.Environment;
import android.view.Gravity;
import android.widget.Toast;

import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Reporte PDF (iText 5) en la carpeta "PDF" del almacenamiento externo, donde
 * ConsultarMovimiento lo abre despues de cerrarlo.
 */
public class TemplatePDF {
	private Context context;
	private Document document;
	private Font fTitulo = new Font(Font.FontFamily.HELVETICA, 12, Font.BOLD);
	private Font fTexto = new Font(Font.FontFamily.HELVETICA, 10, Font.NORMAL);
	private Font fCabecera = new Font(Font.FontFamily.HELVETICA, 9, Font.BOLD);
	private Font fCelda = new Font(Font.FontFamily.HELVETICA, 9, Font.NORMAL);

	public TemplatePDF(Context context) {
		this.context = context;
	}

	public void openDocument(String nombreArchPDF) {
		try {
			File folder = new File(Environment.getExternalStorageDirectory().toString(), "PDF");
			if (!folder.exists()) {
				folder.mkdirs();
			}
			document = new Document(PageSize.A4, 35, 30, 50, 50);
			PdfWriter.getInstance(document, new FileOutputStream(new File(folder, nombreArchPDF)));
			document.open();
		} catch (Exception e) {
			MostrarError("Error al Crear el PDF: " + e.toString());
		}
	}

	public void closeDocument() {
		document.close();
	}

	// Titulos centrados
	public void addParagraph(String texto) {
		agregar(texto, fTitulo, Element.ALIGN_CENTER);
	}

	public void addParagraphTextoAlineadoIzquieda(String texto) {
		agregar(texto, fTexto, Element.ALIGN_LEFT);
	}

	private void agregar(String texto, Font font, int alineacion) {
		try {
			Paragraph paragraph = new Paragraph(texto, font);
			paragraph.setAlignment(alineacion);
			document.add(paragraph);
		} catch (Exception e) {
			MostrarError("Error al Agregar Texto al PDF: " + e.toString());
		}
	}

	public void createTable(String[] header, ArrayList<String[]> rows) {
		try {
			PdfPTable pdfPTable = new PdfPTable(header.length);
			pdfPTable.setWidthPercentage(100);
			for (String cabecera : header) {
				PdfPCell pdfPCell = new PdfPCell(new Phrase(cabecera, fCabecera));
				pdfPCell.setHorizontalAlignment(Element.ALIGN_CENTER);
				pdfPTable.addCell(pdfPCell);
			}
			for (String[] fila : rows) {
				for (String celda : fila) {
					pdfPTable.addCell(new Phrase(celda, fCelda));
				}
			}
			document.add(pdfPTable);
		} catch (Exception e) {
			MostrarError("Error al Crear la Tabla del PDF: " + e.toString());
		}
	}

	private void MostrarError(String mensaje) {
		Toast toastMsgGral = Toast.makeText(context, mensaje, Toast.LENGTH_LONG);
		toastMsgGral.setGravity(Gravity.CENTER, 0, 0);
		toastMsgGral.show();
	}
}
