/*
 * Creates and upgrades the local SQLite database "APP_BONOS", which holds three tables: sellers
 * with a unique login, web-server connection settings that include a Bluetooth printer name, and
 * printer models. Android calls onCreate the first time the database is opened, and onUpgrade when
 * the stored version is lower than DATABASEVERSION.
 */
package com.brinonia.apd_movil;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

//Define la estructura de las Tablas de Base de Datos
public class BaseDatos extends SQLiteOpenHelper {
	 
	   private static final String DATABASE_NAME = "APP_BONOS";
	   /**
	    * Raising this number makes onUpgrade run on the next open. That drops and recreates all
	    * three tables, so every stored row is lost.
	    */
	   private static final int DATABASEVERSION = 2;

	    
	    public BaseDatos(Context ctx){
	     super(ctx,DATABASE_NAME,null,DATABASEVERSION);
	    }
	    
	    @Override
	         public void onCreate(SQLiteDatabase db) {
	     
	      	db.execSQL("CREATE TABLE Vendedor (CodVendedor CHAR PRIMARY KEY  NOT NULL  UNIQUE , Login CHAR NOT NULL  UNIQUE , Password CHAR NOT NULL , Nombre VARCHAR NOT NULL, Activo CHAR );" );
	      	db.execSQL("CREATE TABLE ConfSerWeb (idReg INTEGER PRIMARY KEY  AUTOINCREMENT NOT NULL, Protocol CHAR NOT NULL, NombreServidor  CHAR NOT NULL, Puerto  CHAR NOT NULL, NombreApliWeb  CHAR NOT NULL, NombrePagInicio  CHAR NOT NULL,  NombreImpresoraBluetooth  VARCHAR );" );   
	      	db.execSQL("CREATE TABLE Impresora (idReg INTEGER PRIMARY KEY  AUTOINCREMENT NOT NULL,  ModeloImpresora VARCHAR NOT NULL  UNIQUE ,  MarcaImpresoraBluetooth  VARCHAR  );" );

	    }
	    
	    @Override
	          public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	   
	    	 Log.v("tareas", "DB upgrade, la base de datos se renovara!");
	        db.execSQL("DROP TABLE IF EXISTS ConfSerWeb;");   
	        db.execSQL("DROP TABLE IF EXISTS Vendedor;");
	        db.execSQL("DROP TABLE IF EXISTS Impresora;");

	        // Calling onCreate here keeps one schema definition for both new installs and
	        // upgrades.
	        onCreate(db);
	    }
	}
