/*
 * Shows and edits one resection job that is stored as JSON in the hfjhls table. onCreate takes the
 * record id from the intent, and querysql loads that row into the static xm_data, which the static
 * bcsql later writes back whole. The job's control points (xm_data.hfjh.hfjhList) are shown in a
 * ListView whose rows are bound by setViewvalue. Each row's CustomTextWatcher copies edits into
 * its HfjhBean, and the row buttons fill points from stored control data or from a total station
 * over Bluetooth. querysql must run before anything reads xm_data; doCalcute runs the calculation
 * and hands a JSON copy to the result screen.
 */
package com.nortetia.daoluceliang.hfjh;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.nortetia.android.util.ContextUtils;
import com.nortetia.bluetooh2qzy.BlueToothService;
import com.nortetia.bluetooh2qzy.QzyCTishi;
import com.nortetia.bluetooh2qzy.QzyMainActivity;
import com.nortetia.bluetooh2qzy.bean.QzyDataBean;
import com.nortetia.common.activity.BaseActivity;
import com.nortetia.common.utils.TitleBarUtil;
import com.nortetia.daoluceliang.App;
import com.nortetia.daoluceliang.R;
import com.nortetia.daoluceliang.beans.DlcllsBean;
import com.nortetia.daoluceliang.beans.KzdBean;
import com.nortetia.daoluceliang.common.BaseTextWatcher;
import com.nortetia.daoluceliang.common.CommonNoEfficientAdapter;
import com.nortetia.daoluceliang.common.ViewHolderDaolu;
import com.nortetia.daoluceliang.db.DlclDB;
import com.nortetia.daoluceliang.hfjh.beans.HfjhBean;
import com.nortetia.daoluceliang.hfjh.beans.HfjhlsData;
import com.nortetia.daoluceliang.hfjh.demo.HfjhDemo_1;
import com.nortetia.java.util.FaiMath;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class HfjhMainActivity extends BaseActivity {

    /**
     * The loaded job, shared by the static load/save methods and every handler in this activity;
     * it carries the point list, type and date (hfjh), the end flag, QZYid and hjdm.
     */
    static HfjhlsData xm_data;
    /**
     * -1 means no record is selected; querysql then skips the query and shows a toast.
     */
    static int xm_id = -1;// 文件id
    static String xm_name;
    /**
     * Id of the parent record passed to DlcllsBean.get when control points are looked up.
     */
    int dlcl_id;

    /**
     * Serializes the whole of xm_data with Gson into the "beans" column of the row whose id is
     * xm_id. Any exception is caught and shown as a dialog, so callers continue. It is called
     * after a row is added or deleted and from onPause.
     */
    public static void bcsql(Context context) {
        try {
            ContentValues cv = new ContentValues();
            String nameString = new Gson().toJson(xm_data, HfjhlsData.class);
            cv.put("beans", nameString);
            DlclDB.update(context, "hfjhls", cv, "id=?", new String[]{
                    xm_id + ""});
        } catch (Exception e) {
            ContextUtils.showDialog(context, "保存失败", null);
        }
    }

    /**
     * 根据xm_id查询数据库
     *
     */
    public static void querysql(Context context) {
        if (xm_id != -1) {
            String sql = "select * from hfjhls where id='" + xm_id + "'";
            Cursor cu = DlclDB.query(context, sql);
            try {
                // When no row matches, xm_data and xm_name keep whatever values they already held.
                if (cu.getCount() > 0) {
                    cu.moveToFirst();
                    xm_data = new Gson().fromJson(cu.getString(cu.getColumnIndex("beans")), HfjhlsData.class);
                    xm_name = cu.getString(cu.getColumnIndex("name"));
                    // The row's name column overrides the hjdm stored inside the JSON, so the
                    // title and the data carry the same name.
                    xm_data.hjdm = xm_name;
                }
            } finally {
                // The finally block closes the cursor even when JSON parsing or column lookup
                // throws.
                cu.close();
            }
        } else {
            ContextUtils.showToast(context, "文件id不对，返回文件列表！");
        }
    }

    @Override
    protected void initView() {
    }

    @Override
    protected int setContentViewResId() {
        return R.layout.hfjh_activity_main;
    }

    TextView tv_sm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = this.getIntent().getExtras();
        // Bundle.getInt returns 0 when the "id" key is missing.
        xm_id = bundle.getInt("id");
        dlcl_id = bundle.getInt("dlclid");
        // This has to run before the title and spinner setup below, because both read xm_name and
        // xm_data.
        querysql(this);//读数据库链接保存的数据


        TitleBarUtil.setFaiTitleBar(this, "后方交会[" + xm_name + "]", 0, 0);

        tv_sm = (TextView) findViewById(R.id.tv_sm);

        spinner_type = (Spinner) findViewById(R.id.spinner_type);
        // The spinner position is used directly as xm_data.hfjh.type: position 0 is the angle-only
        // mode and position 1 is the angle-and-distance mode.
        String[] mItems = {"测角交会", "边角交会"};
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_no, mItems);
        adapter.setDropDownViewResource(R.layout.spinner_list);
        spinner_type.setAdapter(adapter);

        spinner_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                int type = arg2;
                // A callback reporting the type already stored does nothing, so only a real change
                // of mode re-pads the list through csh.
                if (type != xm_data.hfjh.type) {
                    xm_data.hfjh.type = type;
                    csh();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        spinner_type.setSelection(xm_data.hfjh.type);

        listView = (ListView) findViewById(R.id.list);
        // The adapter starts with the empty field list; csh later gives it xm_data's point list.
        this.adapter = new CommonNoEfficientAdapter<HfjhBean>(this, data, R.layout.hfjh_layout_edit) {
            @Override
            public void convert(ViewHolderDaolu helper, HfjhBean item, int position) {
                setViewvalue(helper, item, position);
            }
        };
        listView.setAdapter(this.adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 当一个listView在滑动的时候. 让这个edittext失去焦点.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    // getCurrentFocus()获得当前界面中有焦点的View对象.
                    View vw = getCurrentFocus();
                    if (null != vw) {
                        vw.clearFocus();
                    }
                }
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        btn_js = (Button) findViewById(R.id.btn_js);
        btn_js.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                doCalcute();
            }
        });

        // csh pads and binds the list; cssj adds the test-data spinner when App.cs is set.
        csh();
        cssj();
    }

    /**
     * 添加点
     */
    private void addOnItem(int pos) {
        // A new point with all four values at 0.0 is inserted at pos, and the later rows shift
        // down by one.
        HfjhBean item = new HfjhBean(0.0, 0.0, 0.0, 0.0);
        data.add(pos, item);
    }

    /**
     * 为listview设置数据，测角交会最少三个点，边角交会最少两个点
     */
    private void csh() {
        // data refers to the same list as xm_data, so adding or removing rows here changes the
        // data that bcsql saves.
        data = xm_data.hfjh.hfjhList;
        // The list is padded to the mode's minimum: three points for type 0, two for type 1.
        // Example: type 0 with one point: size 1 adds a point at 1, then size 2 adds one at 2,
        // giving 3. Longer lists and other type values are left as they are.
        if (xm_data.hfjh.type == 0) {
            if (data.size() == 0) {
                addOnItem(0);
            }
            if (data.size() == 1) {
                addOnItem(1);
            }
            if (data.size() == 2) {
                addOnItem(2);
            }
        } else if (xm_data.hfjh.type == 1) {
            if (data.size() == 0) {
                addOnItem(0);
            }
            if (data.size() == 1) {
                addOnItem(1);//添加第二个点
            }
        }
        // Clears the remembered focus position, which belonged to the previous list.
        index = -1;
        adapter.setDataList(data);
    }

    private CommonNoEfficientAdapter<HfjhBean> adapter;
    private List<HfjhBean> data = new ArrayList<HfjhBean>();
    private ListView listView;
    Button btn_js;

    /**
     * Both values are passed into setOneOnTouchListener for every field; index is later updated by
     * the touch listener and by the add button.
     */
    EditText newnumber = null;// 获得焦点的EditText
    int index = -1;// 获得焦点的位置

    /**
     * 对每一个View设置数据
     */
    private void setViewvalue(final ViewHolderDaolu helper, final HfjhBean item, final int pos) {

        TextView vi = (TextView) helper.getView(R.id.vi);
        // The vi view is visible only in the last row.
        if (pos == data.size() - 1) {
            vi.setVisibility(View.VISIBLE);
        } else {
            vi.setVisibility(View.GONE);
        }

        helper.getOneEdit(R.id.title_hao).setET(item.hao);
        helper.getOneEdit(R.id.title_name).setET(item.name);
        // Builds the row letter. pos % 24 + 65 gives 'A' to 'X', and from pos 24 on a prefix
        // letter pos / 24 + 64 is added. Example: pos 0 gives "A"; pos 25 gives 25 % 24 = 1 → 'B'
        // with prefix 1 + 64 → 'A', so "AB".
        String a = (char) (pos % 24 + 65) + "";
        if (pos / 24 > 0) {
            a = (char) (pos / 24 + 64) + a;
        }
        helper.getOneEdit(R.id.title_hao).setName(a + "点控制点号");
        helper.getOneEdit(R.id.title_name).setName(a + "点控制点名");

        helper.getOneEdit(R.id.layout_x).setName("x_" + a + "(m)");
        helper.getOneEdit(R.id.layout_y).setName("y_" + a + "(m)");
        helper.getAngleEdit(R.id.layout_hr).setName("方向观测值HR_" + a);
        helper.getOneEdit(R.id.layout_hd).setName("平距观测值HD_" + a + "(m)");

        helper.setEditText(R.id.layout_x, item.x);
        helper.setEditText(R.id.layout_y, item.y);
        helper.setAngleText(R.id.layout_hr, item.HR);
        helper.setEditText(R.id.layout_hd, item.HD);
        // Type 0 hides the distance field and shows the angle-only instrument button; type 1 shows
        // the distance field and the angle-and-distance button.
        if (xm_data.hfjh.type == 0) {
            helper.getOneEdit(R.id.layout_hd).setVisibility(View.GONE);
            helper.getView(R.id.btn_blue2).setVisibility(View.VISIBLE);
            helper.getView(R.id.btn_blue3).setVisibility(View.GONE);
        } else if (xm_data.hfjh.type == 1) {
            helper.getOneEdit(R.id.layout_hd).setVisibility(View.VISIBLE);
            helper.getView(R.id.btn_blue2).setVisibility(View.GONE);
            helper.getView(R.id.btn_blue3).setVisibility(View.VISIBLE);
        }

        // Each of the row's eight inputs is registered with its own number from 1 to 8, together
        // with the row position.
        ViewHolderDaolu.setOneOnTouchListener(helper.getOneEdit(R.id.title_hao).et, pos, newnumber, index, 1, listener);
        ViewHolderDaolu.setOneOnTouchListener(helper.getOneEdit(R.id.title_name).et, pos, newnumber, index, 2, listener);
        ViewHolderDaolu.setOneOnTouchListener(helper.getOneEdit(R.id.layout_x).et, pos, newnumber, index, 3, listener);
        ViewHolderDaolu.setOneOnTouchListener(helper.getOneEdit(R.id.layout_y).et, pos, newnumber, index, 4, listener);
        ViewHolderDaolu.setOneOnTouchListener(helper.getAngleEdit(R.id.layout_hr).d, pos, newnumber, index, 5, listener);
        ViewHolderDaolu.setOneOnTouchListener(helper.getAngleEdit(R.id.layout_hr).f, pos, newnumber, index, 6, listener);
        ViewHolderDaolu.setOneOnTouchListener(helper.getAngleEdit(R.id.layout_hr).m, pos, newnumber, index, 7, listener);
        ViewHolderDaolu.setOneOnTouchListener(helper.getOneEdit(R.id.layout_hd).et, pos, newnumber, index, 8, listener);

        // Inserts an empty point after this row, rebinds, and scrolls to it. index becomes the row
        // number pos+1 followed by the digit 1 (pos 2 gives 31). end is set to 0 so earlier
        // results count as out of date, and the job is saved.
        helper.setOnClickListener(R.id.add, new View.OnClickListener() {
            public void onClick(View v) {
                addOnItem(pos + 1);
                adapter.setDataList(data);
                listView.smoothScrollToPosition(pos + 1);
                index = Integer.parseInt((pos + 1) + "1");
                xm_data.end = 0;
                bcsql(HfjhMainActivity.this);
            }
        });
        helper.setOnClickListener(R.id.dele, new View.OnClickListener() {
            public void onClick(View v) {
                // Deletion is allowed only while the list is above the mode's minimum (3 for type
                // 0, 2 for type 1); otherwise a dialog states the minimum.
                if (data.size() > (xm_data.hfjh.type == 0 ? 3 : 2)) {
                    data.remove(pos);
                    adapter.setDataList(data);
                    xm_data.end = 0;
                    bcsql(HfjhMainActivity.this);
                } else {
                    ContextUtils.showDialog(HfjhMainActivity.this, xm_data.hfjh.type == 0 ? "测角交会至少3个控制点" : "边角交会至少2个控制点", null);
                }
            }
        });
        // Looks up a stored control point by the number typed in the number field, truncated to
        // int.
        helper.setOnClickListener(R.id.btn_1, new View.OnClickListener() {
            public void onClick(View v) {
                // 数据库查找控制点信息
                KzdBean kzd = DlcllsBean.get(dlcl_id, HfjhMainActivity.this).getKzd((int) helper.getOneEdit(R.id.title_hao).getET());
                // 数据库查找该点
                if (kzd == null) {
                    // When the number is not found, the dialog shows the hint text supplied by
                    // DlcllsBean.
                    ContextUtils.showDialog(HfjhMainActivity.this, DlcllsBean.get(dlcl_id, HfjhMainActivity.this).getKzdTishi(), null);
                } else {
                    helper.getOneEdit(R.id.title_hao).setET(kzd.dh);
                    helper.getOneEdit(R.id.title_name).setET(kzd.dm);
                    helper.getOneEdit(R.id.layout_x).setET(kzd.x);
                    helper.getOneEdit(R.id.layout_y).setET(kzd.y);
                    // H, pmdj and gcdj have no input field in the row, so they are written into
                    // item directly.
                    item.H = kzd.H;
                    item.pmdj = kzd.pmdj;
                    item.gcdj = kzd.gcdj;
                }
            }
        });
        // Same fill as the button above, but the lookup is by the name typed in the name field.
        helper.setOnClickListener(R.id.btn_2, new View.OnClickListener() {
            public void onClick(View v) {
                // 数据库查找控制点信息
                KzdBean kzd = DlcllsBean.get(dlcl_id, HfjhMainActivity.this).getKzd(
                        helper.getOneEdit(R.id.title_name).getETStr());

                if (kzd == null) {
                    ContextUtils.showDialog(HfjhMainActivity.this, "没有找到该点", null);
                } else {
                    helper.getOneEdit(R.id.title_hao).setET(kzd.dh);
                    helper.getOneEdit(R.id.title_name).setET(kzd.dm);
                    helper.getOneEdit(R.id.layout_x).setET(kzd.x);
                    helper.getOneEdit(R.id.layout_y).setET(kzd.y);

                    item.H = kzd.H;
                    item.pmdj = kzd.pmdj;
                    item.gcdj = kzd.gcdj;
                }
            }
        });
        // Opens the stored-point list through lbdy; the clicked list position p is looked up as
        // control point p + 1.
        helper.setOnClickListener(R.id.btn_3, new View.OnClickListener() {
            public void onClick(View v) {
                DlcllsBean.get(dlcl_id, HfjhMainActivity.this).lbdy(HfjhMainActivity.this, 0, new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // 处理数据给对应点赋值
                        KzdBean kzd = DlcllsBean.get(dlcl_id, HfjhMainActivity.this).getKzd(position + 1);
                        if (kzd == null) {
                            ContextUtils.showDialog(HfjhMainActivity.this, "没有找到该点", null);
                        } else {
                            helper.getOneEdit(R.id.title_hao).setET(kzd.dh);
                            helper.getOneEdit(R.id.title_name).setET(kzd.dm);
                            helper.getOneEdit(R.id.layout_x).setET(kzd.x);
                            helper.getOneEdit(R.id.layout_y).setET(kzd.y);

                            item.H = kzd.H;
                            item.pmdj = kzd.pmdj;
                            item.gcdj = kzd.gcdj;
                        }
                    }
                });
            }
        });

        // Clears the number, name, x, y and distance fields and all three parts of the angle; the
        // item's H, pmdj and gcdj are left unchanged.
        helper.setOnClickListener(R.id.btn_qc, new View.OnClickListener() {
            public void onClick(View v) {
                helper.getOneEdit(R.id.title_hao).setET("");
                helper.getOneEdit(R.id.title_name).setET("");
                helper.getOneEdit(R.id.layout_x).setET("");
                helper.getOneEdit(R.id.layout_y).setET("");
                helper.getAngleEdit(R.id.layout_hr).setAngle("", "", "");
                helper.getOneEdit(R.id.layout_hd).setET("");
            }
        });
        // Sends command 20001 to the instrument selected by xm_data.QZYid. On success, a negative
        // horizontal angle is raised by 360 before it is shown (for example −15 becomes 345). The
        // failure dialog's second button opens QzyMainActivity with tztype 1. The tz callback
        // stores the instrument id it reports.
        helper.setOnClickListener(R.id.btn_blue2, new View.OnClickListener() {
            public void onClick(View v) {
                BlueToothService.writecmd(HfjhMainActivity.this, xm_data.QZYid, 20001, new QzyCTishi.GetQzyData() {
                    public void successful(QzyDataBean d) {
                        if (d.Hangle.angle < 0) {
                            d.Hangle.set(d.Hangle.angle + 360);
                        }
                        helper.getAngleEdit(R.id.layout_hr).setAngle(d.Hangle, new String[]{"2"});
                    }

                    public void failure(final Context context, String tishi) {
                        View.OnClickListener bcsz = new View.OnClickListener() {
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putInt("tztype", 1);
                                intent.putExtras(bundle);
                                intent.setClass(context, QzyMainActivity.class);
                                context.startActivity(intent);
                            }
                        };

                        ContextUtils.showTsDialog(context, "提醒", tishi, "关闭", "全站仪蓝牙设置", null, bcsz);
                    }

                    public void tz(int QZYid) {
                        xm_data.QZYid = QZYid;
                    }
                });
            }
        });
        // The same flow with command 30001, which also fills the distance field. Here the settings
        // button opens QzyMainActivity without the tztype extra.
        helper.setOnClickListener(R.id.btn_blue3, new View.OnClickListener() {
            public void onClick(View v) {
                BlueToothService.writecmd(HfjhMainActivity.this, xm_data.QZYid, 30001, new QzyCTishi.GetQzyData() {
                    public void successful(QzyDataBean d) {
                        if (d.Hangle.angle < 0) {
                            d.Hangle.set(d.Hangle.angle + 360);
                        }
                        helper.getAngleEdit(R.id.layout_hr).setAngle(d.Hangle, new String[]{"2"});
                        helper.getOneEdit(R.id.layout_hd).setET(d.HD, "4");
                    }

                    public void failure(final Context context, String tishi) {
                        View.OnClickListener bcsz = new View.OnClickListener() {
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                intent.setClass(context, QzyMainActivity.class);
                                context.startActivity(intent);
                            }
                        };

                        ContextUtils.showTsDialog(context, "提醒", tishi, "关闭", "全站仪蓝牙设置", null, bcsz);
                    }

                    public void tz(int QZYid) {
                        xm_data.QZYid = QZYid;
                    }
                });
            }
        });

        // Each watcher is tied to this row's item and helper, so an edit updates the bean shown in
        // this row.
        helper.addTextChangedListener(R.id.title_hao, new CustomTextWatcher(item, helper));
        helper.addTextChangedListener(R.id.title_name, new CustomTextWatcher(item, helper));
        helper.addTextChangedListener(R.id.layout_x, new CustomTextWatcher(item, helper));
        helper.addTextChangedListener(R.id.layout_y, new CustomTextWatcher(item, helper));
        helper.addAngleTextChangedListener(R.id.layout_hr, new CustomTextWatcher(item, helper));
        helper.addTextChangedListener(R.id.layout_hd, new CustomTextWatcher(item, helper));
        // Pressing the editor action on y moves focus to the first part of the angle field;
        // returning true consumes the action.
        helper.getOneEdit(R.id.layout_y).et.setOnEditorActionListener(new EditorAction(helper.getOneEdit(R.id.layout_y).et, helper.getAngleEdit(R.id.layout_hr).d));
    }

    /**
     * Records the touched field's tag as index on finger-up. Returning false lets the touch still
     * reach the EditText so it gains focus normally.
     */
    View.OnTouchListener listener = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // 记录获得焦点的位置
                index = Integer.parseInt(v.getTag().toString());
            }
            return false;
        }
    };

    /**
     * Works out which field changed by comparing getEditText() with each of the row's EditTexts.
     * Changes to the number or name only update the strings. Numeric changes also set end to 0 and
     * stamp hfjh.date.
     */
    private class CustomTextWatcher extends BaseTextWatcher {
        HfjhBean item;
        ViewHolderDaolu helper;

        public CustomTextWatcher(HfjhBean item, ViewHolderDaolu helper) {
            this.item = item;
            this.helper = helper;
        }

        public void afterTextChanged(Editable arg0) {
            EditText et = getEditText();
            if (et == helper.getOneEdit(R.id.title_hao).et) {
                item.hao = helper.getOneEdit(R.id.title_hao).getETStr();
            } else if (et == helper.getOneEdit(R.id.title_name).et) {
                item.name = helper.getOneEdit(R.id.title_name).getETStr();
            } else {
                // The text is parsed once before the branches; the angle branch ignores this value
                // and reads the combined angle from its three parts instead.
                double val = FaiMath.getDouble(et.getText().toString());
                xm_data.end = 0;
                if (et == helper.getOneEdit(R.id.layout_x).et) {
                    item.x = val;
                } else if (et == helper.getOneEdit(R.id.layout_y).et) {
                    item.y = val;
                } else if (et == helper.getAngleEdit(R.id.layout_hr).d || et == helper.getAngleEdit(R.id.layout_hr).f || et == helper.getAngleEdit(R.id.layout_hr).m) {
                    item.HR = helper.getAngleEdit(R.id.layout_hr).getAngle();
                } else if (et == helper.getOneEdit(R.id.layout_hd).et) {
                    item.HD = val;
                }
                xm_data.hfjh.date = System.currentTimeMillis();
            }
        }
    }

    private class EditorAction implements TextView.OnEditorActionListener {
        EditText mEditText;
        EditText nextEditText;

        public EditorAction(EditText mEditText, EditText nextEditText) {
            this.mEditText = mEditText;
            this.nextEditText = nextEditText;
        }

        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            nextEditText.requestFocus();
            return true;
        }
    }

    /**
     * Runs the calculation on the in-memory job, marks it finished with end = 1, and starts
     * HfjhJgActivity with a JSON copy of the job and the parent id.
     */
    public void doCalcute() {
        xm_data.hfjh.calculate();
        // This flag is not saved here; bcsql in onPause saves it when the result screen takes the
        // foreground.
        xm_data.end = 1;
        try {
            Bundle bundle = new Bundle();
            Intent it = new Intent(this, HfjhJgActivity.class);
            String nameString = new Gson().toJson(xm_data, HfjhlsData.class);
            bundle.putString("beans", nameString);
            bundle.putInt("dlclid", dlcl_id);
            it.putExtras(bundle);
            this.startActivity(it);
        } catch (Exception e) {
            ContextUtils.showDialog(HfjhMainActivity.this, "计算错误，请检查数据", null);
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onPause() {
        // Saving before super.onPause stores the edits and the end flag every time the screen
        // leaves the foreground.
        bcsql(this);
        super.onPause();
    }

    int cmd;
    String[] qth_mItems;
    String resqData[];
    String result[];
    ProgressDialog proDialog = null;
    /**
     * 0 首次选择测试数据时不加载，之后为1
     */
    int cs_type = 0;

    public void cssj() {
        // The test-data spinner is built only when App.cs is true.
        if (App.cs) {
            Spinner spinner_cs_type = (Spinner) this.findViewById(R.id.spinner_cs_type);
            spinner_cs_type.setVisibility(View.VISIBLE);
            String[] mItems = new String[2];
            for (int i = 0; i < mItems.length; i++) {
                mItems[i] = "测试数据——" + (i + 1);
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_no, mItems);
            adapter.setDropDownViewResource(R.layout.spinner_list);
            spinner_cs_type.setAdapter(adapter);

            spinner_cs_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    // The first callback, which comes from the initial selection, is skipped so
                    // that opening the screen does not replace the user's data.
                    if (cs_type == 0) {
                        cs_type = 1;
                        return;
                    }

                    // Only the first entry maps to "10" and loads HfjhDemo_1 into xm_data.hfjh;
                    // the second entry loads nothing and only rebinds the list.
                    String type = "";
                    switch (arg2 + 1) {
                        case 1:
                            type = "10";
                            break;
                    }
                    if (type.equals("10")) {
                        switch (arg2 + 1) {
                            case 1:
                                HfjhDemo_1.test(xm_data.hfjh);
                                break;
                        }
                    }
                    HfjhMainActivity.this.adapter.setDataList(data);
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });

        }
    }

    /**
     * 交会类型：测角交会、边角交会
     */
    Spinner spinner_type;
}
