/*
 * Turns a list of Transaccion items into two-line rows of the list_transaccion layout for a
 * ListView. The list is kept by reference, not copied, so changes the caller makes to it are what
 * the rows show.
 */
package com.brinonia.apd_movil;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinonia.apd_utils.UtilidadesClass;

import java.util.ArrayList;

	public class ClientesAdapter extends BaseAdapter {
		protected Activity activity;
		protected ArrayList<Transaccion> items;

		public ClientesAdapter(Activity activity, ArrayList<Transaccion> items) {
			this.activity=activity;
			this.items=items;
		}
	 
	    @Override
	    public int getCount() {
	        return items.size();
	    }
	 
	    @Override
	    public Object getItem(int position) {
	        return items.get(position);
	    }
	 
	    @Override
	    public long getItemId(int position) {
	        // Row ids come from each item's own id, not from its position.
	        return items.get(position).getId();
	    }
	 
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	        View vi=convertView;
	        // A row is inflated only when the ListView has no recycled view to offer; otherwise
	        // the old row is refilled.
	        if(convertView == null){
	            LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	            vi = inflater.inflate(R.layout.list_transaccion, null);
	        }
//          Se Carga el Listview, de acuerdo al orden de las Instrucciones siguientes
	        Transaccion  item = items.get(position);
	       
	       TextView textoPrincipal = (TextView)vi.findViewById(R.id.nombrearticulo);
	        
	        if(item.getIdTransaccion()!=null) {
	        	
	        	// With a total, the title shows the consecutive, date and point of sale, followed
	        	// by the formatted total in brackets. Without one, it shows the consecutive and
	        	// the transaction id.
	        	if (item.getVrTotal().length() > 0) {
	        		  textoPrincipal.setText(item.getConsecutivo()+". "+item.getFecha()+" "+
			            		item.getPuntoDeVenta()+" ["+UtilidadesClass.formatDouble(Double.parseDouble(item.getVrTotal()),"###,###,###,##0")+"]");
				}else{
				  textoPrincipal.setText(item.getConsecutivo()+". "+item.getIdTransaccion()+" ");	
				}
	        }

	        TextView textCaracteristica = (TextView)vi.findViewById(R.id.articulocaracteristica);
	        // Both amounts must be present. Double.parseDouble throws NumberFormatException on any
	        // text that is not a number, so each must hold a plain number.
	        if (item.getVrBono().length()>0 && item.getVrEfectivo().length()>0) {
	       	 textCaracteristica.setText(item.getDescripcion()+"::"+" Bono: "+UtilidadesClass.formatDouble(Double.parseDouble(item.getVrBono()),"###,###,###,##0")+
	          " Efectivo: "+UtilidadesClass.formatDouble(Double.parseDouble(item.getVrEfectivo()),"###,###,###,##0")+ " "+" "+" "); 
			}else{
				 // Cleared because a recycled row may still hold the previous item's detail.
				 textCaracteristica.setText("");	
			}
	        
	        return vi;
	    }
	 
	}
