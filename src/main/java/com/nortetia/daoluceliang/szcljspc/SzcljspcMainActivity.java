/*
 * Activity that edits one levelling route, looked up by the project id passed in the launching
 * intent, and then hands it to a result screen. The route is shown as a list with one row per
 * point: the first row holds the start point and start height, the last row the end point and end
 * height, and middle rows hold three numeric values each. Row edits are written straight back into
 * the record's lists by text watchers, while add and delete buttons change the point count. The
 * record is saved with bcsql after each add or delete, before calculating and in onPause.
 * Callbacks look the record up again through SzcljspclsData.get with xm_id instead of keeping a
 * reference.
 */
package com.nortetia.daoluceliang.szcljspc;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.nortetia.common.activity.BaseActivity;
import com.nortetia.common.utils.TitleBarUtil;
import com.nortetia.daoluceliang.App;
import com.nortetia.daoluceliang.R;
import com.nortetia.daoluceliang.common.BaseTextWatcher;
import com.nortetia.daoluceliang.common.CommonNoEfficientAdapter;
import com.nortetia.daoluceliang.common.ViewHolderDaolu;
import com.nortetia.daoluceliang.szcljspc.beans.SzcljspclsData;
import com.nortetia.java.util.FaiMath;

public class SzcljspcMainActivity extends BaseActivity {
    int cmd;
    /**
     * Static, so every instance of this activity shares the last project id set in onCreate.
     */
    static int xm_id = -1;
    int dlcl_id;
    private ListView listView;
    private CommonNoEfficientAdapter adapter;
    Button btn_js;
    String[] resqData;
    String[] str_mItems;
    String[] result;
    Spinner sp_type;
    EditText newnumber = null;
    /**
     * Last touched field, taken from the touched view's tag on ACTION_UP, or set by the add
     * button; passed on to ViewHolderDaolu.setOneOnTouchListener when rows are bound.
     */
    int index = -1;

    /**
     * Returns false so the touch is not consumed and the edit box still handles it normally.
     */
    View.OnTouchListener listener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                index = Integer.parseInt(v.getTag().toString());
            }
            return false;
        }
    };

    @Override
    protected int setContentViewResId() {
        return R.layout.szcljspc_activity_main;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The intent must carry extras; getInt returns 0 for a missing "id" or "dlclid" key.
        Bundle bundle = getIntent().getExtras();
        xm_id = bundle.getInt("id");
        dlcl_id = bundle.getInt("dlclid");
        SzcljspclsData cgdata = SzcljspclsData.get(xm_id, SzcljspcMainActivity.this);

        TitleBarUtil.setHomeTitle(this, 3, "近似平差[" + cgdata.xmqc + "]", 0, 0, null, null, null);

        listView = (ListView) findViewById(R.id.list);

        // The adapter's data is the record's name list, so the row count equals the number of
        // points.
        adapter = new CommonNoEfficientAdapter<String>(this, SzcljspclsData.get(xm_id, this).name, R.layout.szcljspc_layout_zjd) {
            @Override
            public void convert(ViewHolderDaolu holder, final String obj, final int pos) {
                setViewvalue(holder, obj, pos);
            }

        };
        listView.setAdapter(adapter);
        // Clears focus from the focused edit box as soon as a touch scroll starts.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    View currentFocus = getCurrentFocus();
                    if (currentFocus != null)
                        currentFocus.clearFocus();
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // Stretches the list to the height of all its rows; this is repeated after every change to
        // the row count.
        setListViewHeightBasedOnChildren(listView, adapter);
        sp_type = (Spinner) findViewById(R.id.sp_type);
        String[] mItems = {"一等水准测量", "二等水准测量", "三等水准测量", "四等水准测量", "施工水准测量"
        };
        ArrayAdapter<String> adapter2 = new ArrayAdapter(this, R.layout.spinner_no, mItems);
        adapter2.setDropDownViewResource(R.layout.spinner_list);
        sp_type.setAdapter(adapter2);

        // Maps spinner position to the record's ff code: position 0 gives 3, 1 gives 5, 2 gives 0,
        // 3 gives 1, 4 gives 7.
        final int[] ffint = {3, 5, 0, 1, 7};
        sp_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SzcljspclsData cgdata = SzcljspclsData.get(xm_id, SzcljspcMainActivity.this);
                cgdata.ff = ffint[position];
                // Rebinding is needed because ff code 7 hides the one_2 field in setViewvalue.
                adapter.setDataList(SzcljspclsData.get(xm_id, SzcljspcMainActivity.this).name);
                setListViewHeightBasedOnChildren(listView, adapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Inverse of ffint, indexed by ff code: ff 0 selects position 2, 1 selects 3, 3 selects 0,
        // 5 selects 1, 7 selects 4; codes 2, 4 and 6 fall to position 0, and ff must lie in 0 to 7
        // or the lookup throws.
        int[] sptype = {2, 3, 0, 0, 0, 1, 0, 4};
        sp_type.setSelection(sptype[SzcljspclsData.get(xm_id, this).ff]);
        btn_js = (Button) findViewById(R.id.btn_js);
        btn_js.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doCalcute();
            }
        });
        cssj();
    }

    /**
     * Binds one row by position: row 0 is the start point with no delete button, the last row is
     * the end point with only its height and neither add nor delete, and other rows show the three
     * numeric fields.
     */
    private void setViewvalue(final ViewHolderDaolu holder, final String obj, final int pos) {
        final SzcljspclsData cgdata = SzcljspclsData.get(xm_id, SzcljspcMainActivity.this);
        // The vi view is hidden on every row and shown again only on the last one.
        holder.getView(R.id.vi).setVisibility(View.GONE);
        if (pos == cgdata.name.size() - 1) {
            holder.getView(R.id.vi).setVisibility(View.VISIBLE);
        }
        // ff code 7 is the fifth spinner choice.
        if (cgdata.ff == 7) {
            holder.getOneEdit(R.id.one_2).setVisibility(View.GONE);
        }
        holder.getOneEdit(R.id.title_name).setET(cgdata.name.get(pos));
        if (pos == 0) {
            holder.getOneEdit(R.id.title_name).setName("起点点名");
            holder.getOneEdit(R.id.one_1).setName("起点高程H(m)");
            holder.getOneEdit(R.id.one_1).setET(cgdata.gcH_start);
            // Row 0 reads index 0 of L_n1, L_n2 and h, so these lists hold an entry for the start
            // point too; the last row reads none of them.
            holder.getOneEdit(R.id.one_2).setET(cgdata.L_n1.get(pos).doubleValue());
            holder.getOneEdit(R.id.one_3).setET(cgdata.L_n2.get(pos).doubleValue());
            holder.getOneEdit(R.id.one_4).setET(cgdata.h.get(pos).doubleValue());
            holder.getView(R.id.dele).setVisibility(View.GONE);
        } else if (pos == cgdata.name.size() - 1) {
            holder.getOneEdit(R.id.title_name).setName("终点点名");
            holder.getOneEdit(R.id.one_1).setName("终点高程H(m)");
            holder.getOneEdit(R.id.one_1).setET(cgdata.gcH_end);
            holder.getOneEdit(R.id.one_2).setVisibility(View.GONE);
            holder.getOneEdit(R.id.one_3).setVisibility(View.GONE);
            holder.getOneEdit(R.id.one_4).setVisibility(View.GONE);
            holder.getView(R.id.add).setVisibility(View.GONE);
            holder.getView(R.id.dele).setVisibility(View.GONE);
        } else {
            holder.getOneEdit(R.id.title_name).setName("中间点名" + pos);
            holder.getOneEdit(R.id.one_1).setVisibility(View.GONE);
            holder.getOneEdit(R.id.one_2).setET(cgdata.L_n1.get(pos).doubleValue());
            holder.getOneEdit(R.id.one_3).setET(cgdata.L_n2.get(pos).doubleValue());
            holder.getOneEdit(R.id.one_4).setET(cgdata.h.get(pos).doubleValue());
        }
        // Inserts a new point after this row, rebinds and resizes the list, scrolls to the new row
        // and saves the record.
        holder.setOnClickListener(R.id.add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SzcljspclsData cgdata = SzcljspclsData.get(xm_id, SzcljspcMainActivity.this);
                cgdata.addOnItem(pos + 1);
                adapter.setDataList(SzcljspclsData.get(xm_id, SzcljspcMainActivity.this).name);
                setListViewHeightBasedOnChildren(listView, adapter);
                listView.smoothScrollToPosition(pos + 1);
                // Builds index by appending the digit 1 to the new row's position, so pos 2 gives
                // "31", parsed as 31.
                index = Integer.parseInt((pos + 1) + "1");
                SzcljspclsData.bcsql(SzcljspcMainActivity.this, SzcljspclsData.get(xm_id, SzcljspcMainActivity.this), "");
            }
        });
        holder.setOnClickListener(R.id.dele, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SzcljspclsData cgdata = SzcljspclsData.get(xm_id, SzcljspcMainActivity.this);
                // Keeps at least one point.
                if (cgdata.name.size() > 1) {
                    cgdata.remove(pos);
                    adapter.setDataList(SzcljspclsData.get(xm_id, SzcljspcMainActivity.this).name);
                    setListViewHeightBasedOnChildren(listView, adapter);
                    SzcljspclsData.bcsql(SzcljspcMainActivity.this, SzcljspclsData.get(xm_id, SzcljspcMainActivity.this), "");
                }
            }
        });

        // Each watcher carries this row's position so edits land in the matching slot of the
        // record's lists.
        holder.addTextChangedListener(R.id.title_name, new CustomTextWatcher(pos, holder));
        holder.addTextChangedListener(R.id.one_1, new CustomTextWatcher(pos, holder));
        holder.addTextChangedListener(R.id.one_2, new CustomTextWatcher(pos, holder));
        holder.addTextChangedListener(R.id.one_3, new CustomTextWatcher(pos, holder));
        holder.addTextChangedListener(R.id.one_4, new CustomTextWatcher(pos, holder));
        ViewHolderDaolu.setOneOnTouchListener(holder.getOneEdit(R.id.title_name).et, pos, newnumber, index, 1, listener);
        ViewHolderDaolu.setOneOnTouchListener(holder.getOneEdit(R.id.one_1).et, pos, newnumber, index, 2, listener);
        ViewHolderDaolu.setOneOnTouchListener(holder.getOneEdit(R.id.one_2).et, pos, newnumber, index, 3, listener);
        ViewHolderDaolu.setOneOnTouchListener(holder.getOneEdit(R.id.one_3).et, pos, newnumber, index, 4, listener);
        ViewHolderDaolu.setOneOnTouchListener(holder.getOneEdit(R.id.one_4).et, pos, newnumber, index, 5, listener);
    }

    /**
     * Writes an edited field back into the record, finding the field by comparing the edited
     * EditText with each of the row's edit boxes by identity.
     */
    private class CustomTextWatcher extends BaseTextWatcher {
        int pos;
        ViewHolderDaolu helper;

        public CustomTextWatcher(int pos, ViewHolderDaolu helper) {
            this.pos = pos;
            this.helper = helper;
        }

        @Override
        public void afterTextChanged(Editable s) {
            EditText et = getEditText();
            // Parsed for every field, although the name field stores the raw text instead.
            double etTem = FaiMath.getDouble(et.getText().toString());
            SzcljspclsData cgdata = SzcljspclsData.get(xm_id, SzcljspcMainActivity.this);
            if (et == helper.getOneEdit(R.id.title_name).et) {
                cgdata.name.set(pos, et.getText().toString());
            } else if (et == helper.getOneEdit(R.id.one_1).et) {
                // one_1 is shown only on the first and last rows, so row 0 sets the start height
                // and any other row the end height.
                if (pos == 0)
                    cgdata.gcH_start = etTem;
                else
                    cgdata.gcH_end = etTem;
            } else if (et == helper.getOneEdit(R.id.one_2).et) {
                cgdata.L_n1.set(pos, etTem);
            } else if (et == helper.getOneEdit(R.id.one_3).et) {
                cgdata.L_n2.set(pos, etTem);
            } else if (et == helper.getOneEdit(R.id.one_4).et) {
                cgdata.h.set(pos, etTem);
            }
        }
    }

    /**
     * Moves focus to the given next field on any editor action and consumes the action by
     * returning true.
     */
    private class EditorAction implements TextView.OnEditorActionListener {
        EditText mEditText;
        EditText nextEditText;

        public EditorAction(EditText mEditText, EditText nextEditText) {
            this.mEditText = mEditText;
            this.nextEditText = nextEditText;
        }

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            this.nextEditText.requestFocus();
            return true;
        }
    }

    /**
     * Measures each row with zero (unspecified) size specs, sums the heights and adds one divider
     * between each pair of rows; for example, three 120 px rows with a 2 px divider give 360 + 2 ×
     * 2 = 364 px.
     */
    public void setListViewHeightBasedOnChildren(ListView listView, CommonNoEfficientAdapter adapter) {
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = adapter.getCount(); i < len; i++) { // adapter.getCount()返回数据项的数目
            View listItem = adapter.getView(i, null, listView);
            listItem.measure(0, 0);  //计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight();  //统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    public void doCalcute() {
        // Saves first so the result screen, which gets only the ids, works on the current edits.
        SzcljspclsData.bcsql(this, SzcljspclsData.get(xm_id, SzcljspcMainActivity.this), "");

        Bundle bundle = new Bundle();
        Intent intent = new Intent(this, SzcljspcJgActivity.class);
        bundle.putInt("id", xm_id);
        bundle.putInt("dlclid", dlcl_id);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Zero until the test spinner's first selection callback has been seen.
     */
    int cs_type = 0;

    /**
     * Shows a spinner of test data sets only when App.cs is set; choosing an item after the first
     * callback rebinds and resizes the list from the record without using the chosen position.
     */
    public void cssj() {
        if (App.cs) {
            Spinner spinner_cs_type = (Spinner) findViewById(R.id.spinner_cs_type);
            spinner_cs_type.setVisibility(View.VISIBLE);
            String[] mItems = {"测试数据——1"
                    , "测试数据——2", "测试数据——3", "测试数据——4"};
            ArrayAdapter<String> adapter2 = new ArrayAdapter(this, R.layout.spinner_no, mItems);
            adapter2.setDropDownViewResource(R.layout.spinner_list);
            spinner_cs_type.setAdapter(adapter2);

            spinner_cs_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // the first selection is the initial one made by the spinner itself
                    if (cs_type == 0) {
                        cs_type = 1;
                    } else {
                        adapter.setDataList(SzcljspclsData.get(xm_id, SzcljspcMainActivity.this).name);
                        setListViewHeightBasedOnChildren(listView, adapter);
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the record whenever the activity leaves the foreground, so edits that only went
        // through the text watchers are stored too.
        SzcljspclsData.bcsql(this, SzcljspclsData.get(xm_id, SzcljspcMainActivity.this), "");
    }
}
