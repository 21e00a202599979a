/*
 * Renders each Record as a row with its number and two text blocks built from the JSON string in
 * getXzjl(). getCont() chooses which bean class Gson parses that string into and which labels its
 * fields get. Any value outside 0–4 shows the raw getXzjl() string instead. The adapter reads the
 * List it was given directly, so the owner's clear-and-refill followed by notifyDataSetChanged is
 * what updates the rows. Row views are recycled through a ListItemView holder stored in each
 * view's tag.
 */
package faai.develop.cehuijisuan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nortetia.daoluceliang.R;
import com.google.gson.Gson;

import faai.develop.cehuijisuan.beans.CbjhBeans;
import faai.develop.cehuijisuan.beans.FjzbBeans;
import faai.develop.cehuijisuan.beans.HfcjBeans;
import faai.develop.cehuijisuan.beans.QfcjBeans;
import faai.develop.cehuijisuan.beans.Record;
import faai.develop.cehuijisuan.beans.YxzbhbjBeans;

import java.util.List;

public class RecordAdapter extends BaseAdapter {
    Context context;
    LayoutInflater listContainer;
    /**
     * The same instance the caller passes in. getCount and getView read it live, so its contents
     * must match the last notifyDataSetChanged.
     */
    List<Record> listitems;

    public RecordAdapter(Context context, List<Record> listitems) {
        this.context = context;
        this.listContainer = LayoutInflater.from(context);
        this.listitems = listitems;
    }

    @Override
    public int getCount() {
        return listitems.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ListItemView holder;
        View itemView = null;
        // A new row is inflated and its three TextViews are looked up once, then cached in the
        // tag. A recycled convertView reuses that holder, so every branch below must set both qdTV
        // and zdTV, or text from an earlier row would remain.
        if (convertView == null) {
            holder = new ListItemView();
            itemView = listContainer.inflate(R.layout.ch5800_list_item, null);
            holder.noTV = (TextView) itemView.findViewById(R.id.no);
            holder.qdTV = (TextView) itemView.findViewById(R.id.tv_qd);
            holder.zdTV = (TextView) itemView.findViewById(R.id.tv_zd);
            itemView.setTag(holder);
        } else {
            holder = (ListItemView) convertView.getTag();
            itemView = convertView;
        }
        // Each branch reads the numbered fields dou1, dou2 and so on in order. For type 3,
        // dou1–dou6 are the x and y of A, B and C, in the order YxzbhbjActivity passes them to the
        // YxzbhbjBeans constructor.
        String s = listitems.get(position).getXzjl();
        holder.noTV.setText("编号：" + listitems.get(position).getNo());
        if (listitems.get(position).getCont() == 0) {
            CbjhBeans cbjhBeans = new Gson().fromJson(s, CbjhBeans.class);
            holder.qdTV.setText("第一点 X：" + cbjhBeans.dou1 + "  Y:" + cbjhBeans.dou2 + "  p1:" + cbjhBeans.dou3
                    + "\n第二点 X：" + cbjhBeans.dou4 + "  Y:" + cbjhBeans.dou5 + "  p2:" + cbjhBeans.dou6);
            holder.zdTV.setText("第三点 X：" + cbjhBeans.dou7 + "  Y:" + cbjhBeans.dou8 + "  p3:" + cbjhBeans.dou9);
        } else if (listitems.get(position).getCont() == 1) {
            HfcjBeans hfcjBeans = new Gson().fromJson(s, HfcjBeans.class);
            holder.qdTV.setText("A点 X：" + hfcjBeans.dou1 + "  Y:" + hfcjBeans.dou2 + "\nB点 X：" + hfcjBeans.dou3
                    + "  Y:" + hfcjBeans.dou4);
            holder.zdTV.setText("C点 X：" + hfcjBeans.dou5 + "  Y:" + hfcjBeans.dou6 + "\nD点 X：" + hfcjBeans.dou7
                    + "  Y:" + hfcjBeans.dou8 + "\n角APB：" + hfcjBeans.dou9 + "度，角BPC:" + hfcjBeans.dou10
                    + "度\n角CPD:" + hfcjBeans.dou11 + "度");
        } else if (listitems.get(position).getCont() == 2) {
            QfcjBeans qfcjBeans = new Gson().fromJson(s, QfcjBeans.class);
            holder.qdTV.setText("A点 X：" + qfcjBeans.dou1 + "  Y:" + qfcjBeans.dou2 + "  角PAB：" + qfcjBeans.dou3
                    + "度\nB点 X：" + qfcjBeans.dou4 + "  Y:" + qfcjBeans.dou5 + "  角PBA：" + qfcjBeans.dou6 + "  角PBC："
                    + qfcjBeans.dou7);
            holder.zdTV.setText("C点 X：" + qfcjBeans.dou8 + "  Y:" + qfcjBeans.dou9 + "  角PCB：" + qfcjBeans.dou10);
        } else if (listitems.get(position).getCont() == 3) {
            YxzbhbjBeans yxzbhbjBeans = new Gson().fromJson(s, YxzbhbjBeans.class);
            holder.qdTV.setText("A点 X：" + yxzbhbjBeans.dou1 + "  Y:" + yxzbhbjBeans.dou2 + "\nB点 X：" + yxzbhbjBeans.dou3
                    + "  Y:" + yxzbhbjBeans.dou4);
            // YxzbhbjActivity saves only the three points, so no centre or radius appears for this
            // type.
            holder.zdTV.setText("C点 X：" + yxzbhbjBeans.dou5 + "  Y:" + yxzbhbjBeans.dou6 + "\n");
        } else if (listitems.get(position).getCont() == 4) {
            FjzbBeans fjzbBeans = new Gson().fromJson(s, FjzbBeans.class);
            holder.qdTV.setText("A点 X：" + fjzbBeans.dou1 + "  Y:" + fjzbBeans.dou2 + "\nB点 X：" + fjzbBeans.dou3
                    + "  Y:" + fjzbBeans.dou4);
            holder.zdTV.setText("AD/BC长：" + fjzbBeans.dou5 + "\n");
        } else {
            // Other types fall back to the stored string. zdTV is blanked so a recycled row does
            // not keep its previous second block.
            holder.qdTV.setText(listitems.get(position).getXzjl());
            holder.zdTV.setText("");

        }
        return itemView;
    }

    public final class ListItemView {
        public TextView noTV;
        public TextView qdTV;
        public TextView zdTV;
    }
}
