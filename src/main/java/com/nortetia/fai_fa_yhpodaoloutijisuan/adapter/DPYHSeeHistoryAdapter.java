/*
 * Adapter that renders each YHDateBean as one row of labelled text. The labels cover the record
 * number from getData, the circle centre, the H point, three radii, the cross and longitudinal
 * slopes, H1 and H2, the angle, and the A point. Row views are reused through a ViewHolder tag,
 * and a null list counts as empty.
 */
package com.nortetia.fai_fa_yhpodaoloutijisuan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nortetia.fai_fa_yhpodaoloutijisuan.R;
import com.nortetia.fai_fa_yhpodaoloutijisuan.bean.YHDateBean;

import java.util.List;

public class DPYHSeeHistoryAdapter extends BaseAdapter {
	Context context;
	private LayoutInflater inflater;
	private List<YHDateBean> listBeans;

	boolean Tag=false;

	
	public DPYHSeeHistoryAdapter(Context Context,
								 List<YHDateBean> listBeans) {
		//初始化参数
		this.context=Context;
		this.listBeans=listBeans;
		this.inflater=LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return listBeans != null ? listBeans.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the bean itself, which is the same object the row is built from.
		return listBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public class ViewHolder {
		TextView txtTitle;
		TextView txtxy;
		TextView txthx1y1;
		TextView txtr1r2r3;
		TextView txtxp;
		TextView txth1h2;
		TextView txtxaya;
		
		TextView jj;
	}

	@Override
	public View getView(final int position, View converView, ViewGroup parent) {
		final ViewHolder holder;
		// A new view is inflated when there is none to recycle, or when the recycled view lacks a
		// holder.
		if (converView == null || converView.getTag() == null) {
			converView = this.inflater.inflate(R.layout.yhpd_itme_dpyhseehistory_list, null);
			holder = new ViewHolder();
			holder.txtTitle = ((TextView) converView.findViewById(R.id.itme_list_data));//日期
			holder.txtxy = ((TextView) converView.findViewById(R.id.itme_list_yx));//圆心坐标
			holder.txthx1y1 = ((TextView) converView.findViewById(R.id.itme_list_h));//HX,HY
			holder.txtr1r2r3 = ((TextView) converView.findViewById(R.id.itme_list_r));//R1,R2,R3
			holder.txtxp = ((TextView) converView.findViewById(R.id.itme_list_p));//纵坡，横坡
			holder.txth1h2 = ((TextView) converView.findViewById(R.id.itme_list_hh));//H1,H2
			holder.txtxaya = ((TextView) converView.findViewById(R.id.itme_list_a));//AX,AY
			holder.jj = ((TextView) converView.findViewById(R.id.itme_list_jj));//夹角
			converView.setTag(holder);
		} else {
			holder = (ViewHolder)converView.getTag();
		}
		// Produces text such as "编号:" followed by the record's getData value.
		holder.txtTitle.setText("编号:"+listBeans.get(position).getData());
		
		// Formats the point as "(x,y)", using string concatenation of the getter results.
		holder.txtxy.setText("圆心坐标O:"+"("+listBeans.get(position).getRoundX()+","+listBeans.get(position).getRoundY()+")");
		
		holder.txthx1y1.setText("H点坐标:"+"("+listBeans.get(position).getH1X()+","+listBeans.get(position).getH1Y()+")");
		
		holder.txtr1r2r3.setText("半径(R1,R2,R3):"+"("+listBeans.get(position).getR1()+","+
				listBeans.get(position).getR2()+","+
				listBeans.get(position).getR3()+")");
		
		// The two values are joined with no separator, so the text reads as "横坡:" + value + "纵坡:"
		// + value on one line.
		holder.txtxp.setText("横坡:"+listBeans.get(position).getHP()+"纵坡:"+listBeans.get(position).getZP());
		
		holder.txth1h2.setText("H1:"+listBeans.get(position).getH1()+"H2:"+listBeans.get(position).getH2());
		
		holder.jj.setText("夹角:"+listBeans.get(position).getJJ()+"");
		
		// The A point uses the same "(x,y)" layout as the centre and the H point above.
		holder.txtxaya.setText("A点坐标:"+"("+listBeans.get(position).getAX()+","+listBeans.get(position).getAY()+")");
	
		
		return converView;
	}
}
