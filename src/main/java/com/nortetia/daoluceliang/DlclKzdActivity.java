/*
 * Lets the user list, add and edit the KzdBean entries of the DlcllsBean chosen by the "dlclid"
 * extra. onCreate wraps each KzdBean in a map under the key "name" and hands the rows to
 * ListKzdAdapter. The add button, and the button on each row, open dialog() in add mode (type 1)
 * or edit mode (type 0). On confirm, dialog() checks the required fields and rejects names already
 * in KzdMap. It then updates KzdList and KzdMap together, saves through DlcllsBean.bcsql and
 * copies the change into the adapter rows. KzdList, KzdMap and the adapter rows are shared state
 * that the code keeps index-aligned.
 */
package com.nortetia.daoluceliang;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.nortetia.android.util.ContextUtils;
import com.nortetia.common.activity.BaseActivity;
import com.nortetia.common.utils.TitleBarUtil;
import com.nortetia.common.views.OneEditView;
import com.nortetia.daoluceliang.beans.DlcllsBean;
import com.nortetia.daoluceliang.beans.KzdBean;

import java.util.ArrayList;
import java.util.HashMap;

public class DlclKzdActivity extends BaseActivity {
    /**
     * Set once in onCreate and passed to every DlcllsBean.get call in this class.
     */
    int dlcl_id;

    @Override
    protected int setContentViewResId() {
        return R.layout.dlcl_activity_bjkzd;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bundle.getInt returns 0 when "dlclid" is absent, but getExtras() is null if the intent
        // carried no extras, so the launcher must supply them.
        dlcl_id = getIntent().getExtras().getInt("dlclid");
        TitleBarUtil.setHomeTitle(this, 3
                , "编辑控制点数据"
                , 0, 0, null, null, null);

        list_1 = (ListView) findViewById(R.id.list_1);
        ArrayList<HashMap<String, Object>> list = new ArrayList<>();
        // i runs from 1 to size inclusive and is passed to getKzd as is, so a list of 3 points
        // yields three rows for i = 1, 2, 3.
        for (int i = 1; i <= DlcllsBean.get(dlcl_id, this).KzdList.size(); i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("name", DlcllsBean.get(dlcl_id, this).getKzd(i));
            list.add(map);
        }
        // The adapter keeps this same list object, and dialog() later mutates it directly and
        // calls notifyDataSetChanged.
        listKzdAdapter = new ListKzdAdapter(this, list);
        list_1.setAdapter(listKzdAdapter);
        list_1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int arg2,
                                    long arg3) {

            }
        });
        ((Button) findViewById(R.id.btn_add)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null bean is acceptable here because dialog() reads the bean only when type is
                // 0.
                dialog(1, null);

            }
        });
    }

    /**
     * Any type other than 0 is treated as add. Edit mode dereferences bean at once, so type 0
     * needs a non-null bean whose dm is a key in KzdMap.
     */
    public void dialog(final int type, final KzdBean bean) {
        final Dialog gcDialog = new Dialog(DlclKzdActivity.this,
                R.style.dialogback);
        LayoutInflater inflater = LayoutInflater.from(DlclKzdActivity.this);
        View yijian = inflater.inflate(R.layout.dlcl_activity_bjkzd_dialog, null);
        TextView title_text = (TextView) yijian.findViewById(R.id.title_text);
        final OneEditView one_1 = (OneEditView) yijian.findViewById(R.id.one_1);
        final OneEditView one_2 = (OneEditView) yijian.findViewById(R.id.one_2);
        final OneEditView one_3 = (OneEditView) yijian.findViewById(R.id.one_3);
        final OneEditView one_4 = (OneEditView) yijian.findViewById(R.id.one_4);
        final OneEditView one_5 = (OneEditView) yijian.findViewById(R.id.one_5);
        final OneEditView one_6 = (OneEditView) yijian.findViewById(R.id.one_6);
        final OneEditView one_7 = (OneEditView) yijian.findViewById(R.id.one_7);
        if (type == 0) {
            title_text.setText("编辑控制点数据");
            one_1.setET(bean.dh);
            one_2.setET(bean.dm);
            one_3.setET(bean.x);
            one_4.setET(bean.y);
            one_5.setET(bean.H);
            one_6.setET(bean.pmdj);
            one_7.setET(bean.gcdj);
        } else {
            title_text.setText("添加控制点数据");
            // Suggests the next number, so with 4 stored points the field starts at 5. The user
            // may change it, and it is not validated.
            one_1.setET(DlcllsBean.get(dlcl_id, DlclKzdActivity.this).KzdList.size() + 1);
        }
        ((Button) yijian.findViewById(R.id.btn_2)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gcDialog.dismiss();
            }
        });
        ((Button) yijian.findViewById(R.id.btn_1)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only one_2, one_3 and one_4 are required. The checks run in field order and stop
                // at the first empty one, and one_5 to one_7 may be left empty.
                if (one_2.getisEmpty()) {
                    ContextUtils.showDialog(DlclKzdActivity.this, "点名不能为空", null);
                    return;
                }
                if (one_3.getisEmpty()) {
                    ContextUtils.showDialog(DlclKzdActivity.this, "坐标x不能为空", null);
                    return;
                }
                if (one_4.getisEmpty()) {
                    ContextUtils.showDialog(DlclKzdActivity.this, "坐标y不能为空", null);
                    return;
                }
                KzdBean kzdBean = new KzdBean();
                // Whatever one_1 holds is cast to int for dh.
                kzdBean.dh = (int) one_1.getET();
                kzdBean.dm = one_2.getETStr();
                kzdBean.x = one_3.getET();
                kzdBean.y = one_4.getET();
                kzdBean.H = one_5.getET();
                kzdBean.pmdj = one_6.getETStr();
                kzdBean.gcdj = one_7.getETStr();
                // Each save stamps the bean with the current wall-clock time in milliseconds.
                kzdBean.date = System.currentTimeMillis();
                if (type == 0) {
                    // The edited point's index comes from its name mapping: the list entry and the
                    // adapter row at that index are replaced, the name is re-pointed at it, and
                    // the whole record is written again through bcsql.
                    int idx = DlcllsBean.get(dlcl_id, DlclKzdActivity.this).KzdMap.get(bean.dm);
                    // A name counts as taken only if it maps to a different index that lies inside
                    // KzdList. Editing index 2 to a name mapped to 5 in an 8-item list is refused.
                    // Keeping the same name maps back to 2 and passes, and an entry pointing past
                    // the list end does not block.
                    Integer other = DlcllsBean.get(dlcl_id, DlclKzdActivity.this).KzdMap.get(kzdBean.dm);
                    if (other != null && other != idx && other >= 0
                            && other < DlcllsBean.get(dlcl_id, DlclKzdActivity.this).KzdList.size()) {
                        ContextUtils.showToast(DlclKzdActivity.this, "控制点名已存在，请重新输入");
                        return;
                    }
                    // set returns the replaced bean, whose old name must leave the map.
                    KzdBean old = DlcllsBean.get(dlcl_id, DlclKzdActivity.this).KzdList.set(idx, kzdBean);
                    // The remove must come before the put. When the name is unchanged, old.dm
                    // equals kzdBean.dm, so the reverse order would delete the fresh mapping.
                    DlcllsBean.get(dlcl_id, DlclKzdActivity.this).KzdMap.remove(old.dm);
                    DlcllsBean.get(dlcl_id, DlclKzdActivity.this).KzdMap.put(kzdBean.dm, idx);
                    DlcllsBean.bcsql(DlclKzdActivity.this, DlcllsBean.get(dlcl_id, DlclKzdActivity.this), "保存成功");
                    gcDialog.dismiss();
                    // This assumes adapter row idx shows KzdList entry idx, which holds while both
                    // are only appended to and replaced in step.
                    listKzdAdapter.list.get(idx).put("name", kzdBean);
                    listKzdAdapter.notifyDataSetChanged();
                } else {
                    // The add path uses the same rule as the edit path: a name blocks only if its
                    // mapped index falls inside KzdList. On rejection the dialog stays open so the
                    // name can be corrected.
                    if (DlcllsBean.get(dlcl_id, DlclKzdActivity.this).KzdMap.containsKey(kzdBean.dm)
                            && DlcllsBean.get(dlcl_id, DlclKzdActivity.this).KzdMap.get(kzdBean.dm) >= 0
                            && DlcllsBean.get(dlcl_id, DlclKzdActivity.this).KzdMap.get(kzdBean.dm) < DlcllsBean.get(dlcl_id, DlclKzdActivity.this).KzdList.size()) {
                        ContextUtils.showToast(DlclKzdActivity.this, "控制点名已存在，请重新输入");
                    } else {
                        DlcllsBean.get(dlcl_id, DlclKzdActivity.this).KzdList.add(kzdBean);
                        // The index is taken after the add, so a list growing from 3 to 4 items
                        // maps the new name to 3.
                        DlcllsBean.get(dlcl_id, DlclKzdActivity.this).KzdMap.put(kzdBean.dm,
                                DlcllsBean.get(dlcl_id, DlclKzdActivity.this).KzdList.size() - 1);
                        DlcllsBean.bcsql(DlclKzdActivity.this, DlcllsBean.get(dlcl_id, DlclKzdActivity.this), "保存成功");
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("name", kzdBean);
                        // Appending keeps the adapter rows in the same order as KzdList.
                        listKzdAdapter.list.add(map);
                        listKzdAdapter.notifyDataSetChanged();
                        gcDialog.dismiss();
                    }
                }
            }
        });
        gcDialog.setContentView(yijian);
        Display display = getWindowManager().getDefaultDisplay();
        Window dialogWindow = gcDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The dialog takes 90% of the screen width, so a 1080 px wide display gives 972 px, while
        // its height follows the content.
        lp.width = (int) (display.getWidth() * 0.9);
        dialogWindow.setAttributes(lp);
        gcDialog.show();
    }

    ListView list_1;
    ListKzdAdapter listKzdAdapter;

    /**
     * Renders the shared row list, reading the KzdBean stored under "name" in each map.
     */
    class ListKzdAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        @SuppressWarnings("unused")
        private Context mContext = null;
        private ArrayList<HashMap<String, Object>> list;

        public ListKzdAdapter(Context context, ArrayList<HashMap<String, Object>> list) {
            mContext = context;
            mInflater = LayoutInflater.from(context);
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();// 返回数组的长度
        }

        /**
         * Returns the position rather than the bean, so code needing the bean reads list directly.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled views are reused as they are. Every per-row value is set again below, so
            // nothing from the previous row survives.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.dlcl_activity_bjkzd_list,
                        null);
            }
            final KzdBean bean = (KzdBean) list.get(position).get("name");
            TextView tv_1 = (TextView) convertView.findViewById(R.id.tv_1);
            // The dh value and its separator are coloured. The name follows, then a line break and
            // the x, y and H values.
            tv_1.setText(Html.fromHtml("<font  color=\"#c53336\">" + bean.dh + "、</font>"
                    + "点名:" + bean.dm + "<br>" + "x:" + bean.x + ", y:" + bean.y + ", H:" + bean.H));
            Button btn_1 = (Button) convertView.findViewById(R.id.btn_1);
            // The listener is replaced on every bind. It looks the bean up by position when
            // clicked, so it opens whatever bean that row holds at that moment.
            btn_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog(0, (KzdBean) list.get(position).get("name"));
                }
            });
            return convertView;
        }
    }

}
