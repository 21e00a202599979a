/*
 * Edits the contour lines stored for one record in the "suidaozhudianls" table, and each line
 * holds a list of five-number rows. onCreateView finds or creates the table row for the intent's
 * "dlclid" extra and keeps its id in xm_id. It then builds the views and loads the bean's
 * contourlist into dmList, which the spinner and the list adapter both read. dmSelect is shared
 * state that picks which contour the list shows. Each structural change and onPause call
 * SuidaozhudianlsBean.bcsql with xm_id.
 */
package com.nortetia.daoluceliang.q2x89suidao;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.nortetia.android.util.ContextUtils;
import com.nortetia.daoluceliang.R;
import com.nortetia.daoluceliang.common.BaseTextWatcher;
import com.nortetia.daoluceliang.common.CommonNoEfficientAdapter;
import com.nortetia.daoluceliang.common.ViewHolderDaolu;
import com.nortetia.daoluceliang.db.DlclDB;
import com.nortetia.java.util.FaiMath;
import com.nortetia.mathcommon.q2x9.ContourClass;
import com.nortetia.mathcommon.q2x9.ContourItem;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class LunKuoLineFragment extends Fragment {

    // 对应suidaozhudianls的ID
    int xm_id;

    // 对应 dlclid
    int dlcl_id;

    /**
     * Passed through to ViewHolderDaolu.setOneOnTouchListener; nothing here assigns it beyond
     * null.
     */
    EditText newnumber = null;
    /**
     * Packed position of the last touched or newly added input, with the row in the tens part and
     * the field (1 to 5) in the units digit.
     */
    int index = -1;

    /**
     * Shared by every input field; on finger-up it parses the view's tag into index, and returning
     * false lets the EditText still take the touch for focus and cursor placement.
     */
    View.OnTouchListener listener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // 返回的tag是 十位 记录 输入框 的位置 个位数 记录 输入框 在行 的什么位置
                index = Integer.parseInt(v.getTag().toString());
            }
            return false;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.q2x9_fragment_suidao_lunkuoxian, container, false);

        // 为fragment根view添加获得焦点监听 用于控制edittext失去焦点
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                rootView.setFocusable(true);
                rootView.setFocusableInTouchMode(true);
                rootView.requestFocus();
                return false;
            }
        });

        Bundle bundle = getActivity().getIntent().getExtras();
        dlcl_id = bundle.getInt("dlclid");

        // 查询数据库 是否存在对应dlclid的记录 如果不存在就建立一个
        Cursor cursor = DlclDB.query(getActivity(), "suidaozhudianls", null,
                "dlclid = ?",
                new String[]{"" + dlcl_id}, null,
                null, null);
        // When a row exists, the first one returned supplies xm_id.
        if (cursor.getCount() > 0) {
            cursor.moveToNext();
            xm_id = cursor.getInt(cursor.getColumnIndex("id"));
        } else {
            // No row yet, so one is inserted with a default bean serialized to JSON, the current
            // time and zeroed end and type.
            SuidaozhudianlsBean bean = new SuidaozhudianlsBean();
            ContentValues values = new ContentValues();
            values.put("name", "" + dlcl_id);
            values.put("beans",
                    new Gson().toJson(bean, SuidaozhudianlsBean.class));
            values.put("date",
                    new SimpleDateFormat("yyyy年MM月dd日 HH时mm分ss秒").format(System.currentTimeMillis()));
            values.put("end", 0);
            values.put("dlclid", dlcl_id);
            values.put("type", 0);
            if (!DlclDB.insert(getActivity(), "suidaozhudianls", values)) {
                Toast.makeText(getActivity(), "添加失败", Toast.LENGTH_SHORT).show();
            }
            // Re-queries with "id desc" so the newest row for this dlclid gives xm_id; if the
            // insert failed and nothing matches, xm_id stays unchanged.
            Cursor cursor1 = DlclDB.query(getActivity(), "suidaozhudianls", null,
                    "dlclid = ?",
                    new String[]{"" + dlcl_id}, null,
                    null, "id desc");
            if (cursor1.getCount() > 0) {
                cursor1.moveToNext();
                xm_id = cursor1.getInt(cursor1.getColumnIndex("id"));
            }
            cursor1.close();
        }
        cursor.close();

        // initViews must run first, because initData uses the spinner and list it looks up.
        initViews(rootView);
        initData();

        return rootView;
    }

    /**
     * Guarantees at least one contour, so later dmList.get(dmSelect) calls have an element to
     * read.
     */
    public void test() {
        if (dmList.size() == 0) {
            addDuanMian(0);
        }
    }

    private ArrayList<ContourClass> dmList;
    private int dmSelect = 0;
    private CommonNoEfficientAdapter<ContourClass> spinner_duanmian;

    /**
     * Inserts a contour seeded with one all-zero row at the given index, selects it, then calls
     * bcsql; callers refresh the UI themselves.
     */
    private void addDuanMian(int position) {
        ContourClass cc = new ContourClass();
        cc.add(new ContourItem(0, 0, 0, 0, 0));
        dmList.add(position, cc);
        dmSelect = position;
        SuidaozhudianlsBean.bcsql(getActivity(), xm_id, "");
    }

    private void deletDuanMian(final int position) {
        // The last remaining contour can't be deleted; with more than one, removal waits for the
        // dialog's confirm click.
        if (dmList.size() > 1) {
            final String str = "确定删除[轮廓线" + (dmSelect + 1) + "]的数据?";
            ContextUtils.showTsDialog(getActivity(), "", str, "", "", null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dmList.remove(position);
                    // Selection moves to the previous contour, clamped at 0. For example, deleting
                    // index 3 selects 2, and deleting index 0 gives -1, which becomes 0.
                    dmSelect = position - 1;
                    if (dmSelect < 0) {
                        dmSelect = 0;
                    }
                    SuidaozhudianlsBean.bcsql(getActivity(), xm_id, "");
                    updateDuanMianUI();
                }
            });
        }
    }

    private Spinner mSpinner_duanmian_select;
    private ListView listView;
    private CommonNoEfficientAdapter adapter;
    private Button add_duanmian;
    private Button dele_duanmian;

    private void initViews(View rootView) {
        mSpinner_duanmian_select = (Spinner) rootView.findViewById(R.id.spinner_hengduanmian);
        listView = (ListView) rootView.findViewById(R.id.list);
        add_duanmian = (Button) rootView.findViewById(R.id.add_duanmian);
        dele_duanmian = (Button) rootView.findViewById(R.id.dele_duanmian);
        add_duanmian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new contour goes right after the selected one and becomes the selection.
                addDuanMian(dmSelect + 1);
                updateDuanMianUI();
            }
        });
        dele_duanmian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deletDuanMian(dmSelect);
            }
        });
    }

    private void initData() {
        // dmList is the bean's own contourlist, so edits made through the list go into the object
        // that is loaded here.
        SuidaozhudianlsBean bean = SuidaozhudianlsBean.get(xm_id, getActivity());
        dmList = bean.contourlist;
        test();

        String[] duanmian = new String[dmList.size()];
        for (int i = 0; i < duanmian.length; i++) {
            duanmian[i] = "轮廓线" + (i + 1);
        }

        // The spinner labels each entry by position alone, so labels renumber after inserts and
        // deletes.
        spinner_duanmian = new CommonNoEfficientAdapter<ContourClass>(getActivity(), dmList, R.layout.spinner_no) {
            @Override
            public void convert(ViewHolderDaolu helper, ContourClass item, int position) {
                helper.setText(android.R.id.text1, "轮廓线" + (position + 1));
            }
        };
        mSpinner_duanmian_select.setAdapter(spinner_duanmian);

        mSpinner_duanmian_select.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            // position 是选中项的 索引 位置
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Switching contours repoints the row list at the chosen contour's rows.
                dmSelect = position;
                updateDuanMianUI();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Created with no data; updateDuanMianUI at the end of initData supplies the selected
        // contour's rows.
        adapter = new CommonNoEfficientAdapter<ContourItem>(getActivity(), null,
                R.layout.q2x9_layout_suidao_sddmlkx) {

            @Override
            public void convert(ViewHolderDaolu helper, ContourItem item, int position) {
                setViewValues(helper, item, position);
            }

        };
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Clearing focus when a drag-scroll starts keeps a focused EditText from staying
                // active while its row scrolls away.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    View v = getActivity().getCurrentFocus();
                    if (v != null) {
                        // 当list滑动的时候 将焦点清除
                        v.clearFocus();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int
                    visibleItemCount, int totalItemCount) {

            }
        });
        updateDuanMianUI();
    }

    /**
     * Refreshes the spinner, selects dmSelect and shows that contour's rows, so dmSelect must be a
     * valid index into dmList.
     */
    private void updateDuanMianUI() {
        String[] duanmian = new String[dmList.size()];
        for (int i = 0; i < duanmian.length; i++) {
            duanmian[i] = "轮廓线" + (i + 1);
        }
        spinner_duanmian.setDataList(dmList);
        mSpinner_duanmian_select.setSelection(dmSelect);
        updatedData(dmList.get(dmSelect));
    }

    private void setEditTextValueAndTextChangeListener(ViewHolderDaolu helper, ContourItem data,
                                                       int resviewId, double value, String name, int position, int length_position) {
        helper.getOneEdit(resviewId).setName(name);
        helper.setEditText(resviewId, value);
        helper.addTextChangedListener(resviewId, new CustomTextWatcher(helper, data));
        // length_position is zero-based, so the field slot passed on runs from 1 to 5.
        ViewHolderDaolu.setOneOnTouchListener(helper.getOneEdit(resviewId).et, position, newnumber, index,
                length_position + 1, listener);
    }

    private void setViewValues(ViewHolderDaolu helper, final ContourItem item, final int position) {
        TextView vi = (TextView) helper.getView(R.id.vi);
        // The R.id.vi text view is shown only on the contour's last row.
        if (position == dmList.get(dmSelect).list.size() - 1) {
            vi.setVisibility(View.VISIBLE);
        } else {
            vi.setVisibility(View.GONE);
        }

        int[] ids = new int[]{R.id.value11, R.id.value12, R.id.value2, R.id.value31, R.id.value32};
        double[] values = new double[]{item.item1, item.item2, item.item3, item.item4, item.item5};

        // Row p labels its fields Xo(p+1), Yo(p+1), R(p+1), X(p+2) and Y(p+2); for example, row 0
        // shows Xo1, Yo1, R1, X2 and Y2.
        String d0 = "Xo" + (position + 1) + "=";
        String d1 = "Yo" + (position + 1) + "=";
        String d2 = "R" + (position + 1) + "=";
        String d3 = "X" + (position + 2) + "=";
        String d4 = "Y" + (position + 2) + "=";

        String[] names = new String[]{d0, d1, d2, d3, d4};

        helper.setText(R.id.title_name, "右幅线元" + (position + 1));

        // ids, values and names are parallel arrays, so index i ties one field to its item value
        // and its label.
        for (int i = 0; i < 5; i++) {
            setEditTextValueAndTextChangeListener(helper, item,
                    ids[i], values[i], names[i], position, i);
            helper.getOneEdit(ids[i]).et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        // Focusing any field scrolls its row to the top of the list.
                        listView.setSelectionFromTop(position, 0);
                    }
                }
            });
        }

        // A zero value is shown as an empty field rather than as "0".
        if (item.item1 == 0) {
            helper.getOneEdit(R.id.value11).setET("");
        }
        if (item.item2 == 0) {
            helper.getOneEdit(R.id.value12).setET("");
        }
        if (item.item3 == 0) {
            helper.getOneEdit(R.id.value2).setET("");
        }
        if (item.item4 == 0) {
            helper.getOneEdit(R.id.value31).setET("");
        }
        if (item.item5 == 0) {
            helper.getOneEdit(R.id.value32).setET("");
        }

        helper.setOnClickListener(R.id.add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addList(position);
            }
        });

        helper.setOnClickListener(R.id.dele, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleList(position);
            }
        });

        //设置输入键盘回车 使得输入焦点自动移动到下一个输入 位置
        helper.getOneEdit(R.id.value11).et.setOnEditorActionListener(new EditorAction(helper.getOneEdit(R.id.value11).et, helper.getOneEdit(R.id.value12).et));
        helper.getOneEdit(R.id.value12).et.setOnEditorActionListener(new EditorAction(helper.getOneEdit(R.id.value12).et, helper.getOneEdit(R.id.value2).et));
        helper.getOneEdit(R.id.value2).et.setOnEditorActionListener(new EditorAction(helper.getOneEdit(R.id.value2).et, helper.getOneEdit(R.id.value31).et));
        helper.getOneEdit(R.id.value31).et.setOnEditorActionListener(new EditorAction(helper.getOneEdit(R.id.value31).et, helper.getOneEdit(R.id.value32).et));

    }

    /**
     * 输入键盘回车事件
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
            // Returning true consumes the action after focus moves, so the keyboard's default
            // handling for it is skipped.
            nextEditText.requestFocus();
            return true;
        }
    }

    /**
     * Points the row list at the given contour's row list.
     */
    private void updatedData(ContourClass item) {
        adapter.setDataList(item.list);
    }

    private class CustomTextWatcher extends BaseTextWatcher {
        ViewHolderDaolu helper;
        ContourItem item;

        public CustomTextWatcher(ViewHolderDaolu helper, ContourItem data) {
            this.helper = helper;
            this.item = data;
        }

        @Override
        public void afterTextChanged(Editable s) {
            EditText et = getEditText();
            double value = FaiMath.getDouble(et.getText().toString());

            // The watcher is matched to one of the holder's five EditTexts by identity, and that
            // picks which item field gets the parsed value.
            if (et == helper.getOneEdit(R.id.value11).et) {
                item.item1 = value;
            } else if (et == helper.getOneEdit(R.id.value12).et) {
                item.item2 = value;
            } else if (et == helper.getOneEdit(R.id.value2).et) {
                item.item3 = value;
            } else if (et == helper.getOneEdit(R.id.value31).et) {
                item.item4 = value;
            } else if (et == helper.getOneEdit(R.id.value32).et) {
                item.item5 = value;
            }
        }
    }

    /**
     * Inserts an all-zero row after the tapped one. For example, tapping row 2 inserts at 3,
     * scrolls there and sets index to Integer.parseInt("31"), which is 31.
     */
    private void addList(int position) {
        ContourItem c = new ContourItem(0, 0, 0, 0, 0);
        dmList.get(dmSelect).list.add(position + 1, c);
        adapter.setDataList(dmList.get(dmSelect).list);
        listView.smoothScrollToPosition(position + 1);

        // 记录新增行第一个输入框的位置 十位为行 个位为行内位置
        index = Integer.parseInt((position + 1) + "1");

        // 保存数据
        SuidaozhudianlsBean.bcsql(getActivity(), xm_id, "");
    }

    private void deleList(int position) {
        // 当list的 大小大于1 的时候 才能删除
        if (dmList.get(dmSelect).list.size() > 1) {
            dmList.get(dmSelect).list.remove(position);
            adapter.setDataList(dmList.get(dmSelect).list);
            SuidaozhudianlsBean.bcsql(getActivity(), xm_id, "");
        }
    }

    public void doCalcute() {
    }

    @Override
    public void onPause() {
        // bcsql runs before super.onPause, so it is called each time the fragment pauses.
        SuidaozhudianlsBean.bcsql(getActivity(), xm_id, "");
        super.onPause();
    }
}
