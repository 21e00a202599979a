/*
 * Adapter that turns a list of string-keyed maps into rows. Each row shows a 1-based number and
 * three coordinate sets, read from the keys jgr1x to hr3. Each row has a detail layout that its
 * button shows or hides. Open rows are remembered by position in a set, so the state survives when
 * views are recycled. Row views are reused through a ViewHolder stored as the view's tag.
 */
package com.nortetia.fai_fa_yhpodaoloutijisuan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortetia.fai_fa_yhpodaoloutijisuan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class DPYHAdapter extends BaseAdapter {
	Context context;
	private LayoutInflater inflater;
	private ArrayList<HashMap<String, Object>> ListMapR2;

	boolean Tag=false;
	/**
	 * Holds the positions of rows whose detail layout is open. It is keyed by index alone, so if
	 * the list is reordered or shrinks, the open state stays with the old indexes.
	 */
	private HashSet<Integer> expanded = new HashSet<Integer>();

	
	public DPYHAdapter(Context Context,
					   ArrayList<HashMap<String, Object>> ListMapR2) {
		//初始化参数
		this.context=Context;
		this.ListMapR2=ListMapR2;
		this.inflater=LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list is shown as an empty list rather than throwing.
		return ListMapR2 != null ? ListMapR2.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return ListMapR2.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public class ViewHolder {
		TextView txtTitle;
		TextView txtx;
		TextView txty;
		TextView txth;
		TextView txtx1;
		TextView txty1;
		TextView txth1;
		TextView txtx3;
		TextView txty3;
		TextView txth3;
		LinearLayout layout;
		Button button;
	}

	@Override
	public View getView(final int position, View converView, ViewGroup parent) {
		final ViewHolder holder;
		// A new view is inflated when there is no recycled view, or when the recycled view has no
		// holder tag to reuse.
		if (converView == null || converView.getTag() == null) {
			converView = this.inflater.inflate(R.layout.yhpd_find_list_itme_yhpd, null);
			holder = new ViewHolder();
			holder.txtTitle = ((TextView) converView.findViewById(R.id.et_itme_num));//圆弧排导文本编号
			holder.txtx = ((TextView) converView.findViewById(R.id.et_itme_x));//X2
			holder.txty = ((TextView) converView.findViewById(R.id.et_itme_y));//Y2
			holder.txth = ((TextView) converView.findViewById(R.id.et_itme_hh));//H2
			holder.txty1 = ((TextView) converView.findViewById(R.id.et_itme_y1));//Y1
			holder.txtx1 = ((TextView) converView.findViewById(R.id.et_itme_x1));//X1
			holder.txth1 = ((TextView) converView.findViewById(R.id.et_itme_h1));//H1
			holder.txty3 = ((TextView) converView.findViewById(R.id.et_itme_y11));//Y3
			holder.txtx3 = ((TextView) converView.findViewById(R.id.et_itme_x11));//X3
			holder.txth3 = ((TextView) converView.findViewById(R.id.et_itme_h11));//H3
			holder.layout=(LinearLayout) converView.findViewById(R.id.ll_list_itme);

			holder.button=(Button) converView.findViewById(R.id.textView361);
			converView.setTag(holder);
		} else {
			holder = (ViewHolder)converView.getTag();
		}
		// Position 0 is shown as "1、".
		holder.txtTitle.setText(position+1 + "、");
		
		// These three values are cast to CharSequence, so the map entries for jgr2x, jgr2y and hr2
		// must be strings or another CharSequence, or a ClassCastException is thrown.
		holder.txtx.setText(((CharSequence) ListMapR2.get(position).get("jgr2x")));
		
		holder.txty.setText(((CharSequence) ListMapR2.get(position).get("jgr2y")));
		
		holder.txth.setText(((CharSequence) ListMapR2.get(position).get("hr2")));

		// Concatenating with "" accepts any value type; a missing key shows as "null".
		holder.txtx1.setText(ListMapR2.get(position).get("jgr1x") + "");
		holder.txty1.setText(ListMapR2.get(position).get("jgr1y") + "");
		holder.txth1.setText(ListMapR2.get(position).get("hr1") + "");
		holder.txtx3.setText(ListMapR2.get(position).get("jgr3x") + "");
		holder.txty3.setText(ListMapR2.get(position).get("jgr3y") + "");
		holder.txth3.setText(ListMapR2.get(position).get("hr3") + "");
		// This is set on every bind because a recycled view still carries the visibility of the
		// row it last showed.
		holder.layout.setVisibility(expanded.contains(position) ? View.VISIBLE : View.GONE);
		// A new listener is attached on each bind. It captures this call's position and holder, so
		// the tap toggles the row currently shown.
		holder.button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Expanded state is kept per position. A tap shows this row's layout if it is
				// hidden, and hides it otherwise.
				if(!expanded.contains(position)){
				holder.layout.setVisibility(View.VISIBLE);
				expanded.add(position);
				}else{
					holder.layout.setVisibility(View.GONE);
					expanded.remove(position);
				}
			
				
			}
		});
		return converView;
	}
}
