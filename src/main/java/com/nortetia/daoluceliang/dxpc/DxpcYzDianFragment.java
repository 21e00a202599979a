/*
 * Collects the known control points and the number of unknown points for a traverse adjustment,
 * and shows only the point fields that the traverse type chosen in spinner_type needs. Saved input
 * in DxpcMainActivity.xm_data (type, num, the coordinate list inC) fills the fields when the view
 * is built. On every pause, bcsql writes the fields back to that data and passes a change flag to
 * DxpcMainActivity.bcsql. Each of the points A to D can be filled from the project's control
 * points held by DlcllsBean. A text watcher on every coordinate field recomputes the azimuth and
 * distance of the AB, BC and CD pairs as the user types.
 */
package com.nortetia.daoluceliang.dxpc;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.nortetia.android.util.ContextUtils;
import com.nortetia.android.util.EditTextUtil;
import com.nortetia.common.views.AngleEditView;
import com.nortetia.common.views.DmXYEditView;
import com.nortetia.common.views.OneEditView;
import com.nortetia.daoluceliang.App;
import com.nortetia.daoluceliang.R;
import com.nortetia.daoluceliang.beans.DlcllsBean;
import com.nortetia.daoluceliang.beans.KzdBean;
import com.nortetia.java.util.FaiMath;

import java.util.ArrayList;
import java.util.List;

/**
 * 导线平差——已知点坐标及未知点个数输入
 */
public class DxpcYzDianFragment extends Fragment {
    /**
     * Project id read from the "dlclid" argument. Every lookup calls DlcllsBean.get with it again
     * instead of keeping the bean.
     */
    int dlcl_id;
    /**
     * Guard for the test-data spinner: it stays 0 until that spinner's first selection callback,
     * which is skipped, and is 1 afterwards.
     */
    int cs_type = 0;
    /**
     * Change flag: -1 means nothing changed since the last save. 0 means the type, the
     * unknown-point count or a stored coordinate differs. The type listener and bcsql set it, and
     * bcsql resets it to -1 after each save.
     */
    int end = -1;
    Spinner spinner_cs_type;

    /**
     * A and B coordinate inputs. The AB azimuth and distance below are filled by ZhutextWatcher,
     * not typed by the user.
     */
    DmXYEditView et_a;
    DmXYEditView et_b;
    AngleEditView et_abfwj;
    OneEditView et_abpj;

    /**
     * Point C with the derived B to C azimuth and distance. These two results are shown only for
     * type 3.
     */
    DmXYEditView et_c;
    AngleEditView et_bcfwj;
    OneEditView et_bcpj;

    /**
     * Point D with the derived C to D azimuth and distance. These two results are shown only for
     * type 1.
     */
    DmXYEditView et_d;
    AngleEditView et_cdfwj;
    OneEditView et_cdpj;

    /**
     * Count of unknown points. bcsql parses it with FaiMath.getDouble and stores it in xm_data.num
     * as an int.
     */
    EditText et_wzdgs;

    /**
     * Three buttons per point, in the same pattern for A to D. Button 1 asks dhdy for a point
     * number. Button 2 looks up the name typed in the point's name field. Button 3 picks from the
     * lbdy list.
     */
    Button btn_a1;
    Button btn_a2;
    Button btn_a3;
    Button btn_b1;
    Button btn_b2;
    Button btn_b3;
    Button btn_c1;
    Button btn_c2;
    Button btn_c3;
    Button btn_d1;
    Button btn_d2;
    Button btn_d3;

    /**
     * Copies A into C and B into D. It is made visible only for type 1, the only type that shows
     * both C and D.
     */
    Button btn_1;

    Spinner spinner_type;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needs an arguments Bundle. Without one, getArguments() returns null and this line throws
        // before any view is built.
        dlcl_id = getArguments().getInt("dlclid");
        View view = inflater.inflate(R.layout.dxpc_activity_yz, container, false);
        initViews(view);
        initData();

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    private void initViews(View view) {
        spinner_cs_type = (Spinner) view.findViewById(R.id.spinner_cs_type);
        et_a = (DmXYEditView) view.findViewById(R.id.et_a);
        et_b = (DmXYEditView) view.findViewById(R.id.et_b);
        et_abfwj = (AngleEditView) view.findViewById(R.id.et_abfwj);
        et_abpj = (OneEditView) view.findViewById(R.id.et_abpj);
        et_c = (DmXYEditView) view.findViewById(R.id.et_c);
        et_bcfwj = (AngleEditView) view.findViewById(R.id.et_bcfwj);
        et_bcpj = (OneEditView) view.findViewById(R.id.et_bcpj);
        et_d = (DmXYEditView) view.findViewById(R.id.et_d);
        et_cdfwj = (AngleEditView) view.findViewById(R.id.et_cdfwj);
        et_cdpj = (OneEditView) view.findViewById(R.id.et_cdpj);
        et_wzdgs = (EditText) view.findViewById(R.id.et_wzdgs);

        btn_1 = (Button) view.findViewById(R.id.btn_1);
        // Passes the XY values read from A and B straight into C and D. Setting them fires C's and
        // D's text watchers, so the CD azimuth and distance update at once.
        btn_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_c.setXY(et_a.getXY());
                et_d.setXY(et_b.getXY());
            }
        });
        btn_a1 = (Button) view.findViewById(R.id.btn_a1);
        btn_a2 = (Button) view.findViewById(R.id.btn_a2);
        btn_a3 = (Button) view.findViewById(R.id.btn_a3);
        btn_b1 = (Button) view.findViewById(R.id.btn_b1);
        btn_b2 = (Button) view.findViewById(R.id.btn_b2);
        btn_b3 = (Button) view.findViewById(R.id.btn_b3);
        btn_c1 = (Button) view.findViewById(R.id.btn_c1);
        btn_c2 = (Button) view.findViewById(R.id.btn_c2);
        btn_c3 = (Button) view.findViewById(R.id.btn_c3);
        btn_d1 = (Button) view.findViewById(R.id.btn_d1);
        btn_d2 = (Button) view.findViewById(R.id.btn_d2);
        btn_d3 = (Button) view.findViewById(R.id.btn_d3);
        btn_a1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback gets the dialog's input view, which is cast to OneEditView. Its
                // number is truncated to int and used as the control-point number, so an input of
                // 12.9 looks up point 12.
                DlcllsBean.get(dlcl_id, getActivity()).dhdy(getActivity(), 0, (new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        KzdBean kzdBean = DlcllsBean.get(dlcl_id, getActivity()).getKzd((int) ((OneEditView) view).getET());
                        // An unknown number shows the bean's own hint text, and A keeps its
                        // current values.
                        if (kzdBean == null) {
                            ContextUtils.showDialog(getActivity(), DlcllsBean.get(dlcl_id, getActivity()).getKzdTishi(), null);
                            return;
                        }
                        et_a.setEtName(kzdBean.dm);
                        et_a.setXY(kzdBean.x, kzdBean.y);
                    }
                }));
            }
        });
        btn_a2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Looks up the name already typed in A. On a match, the name is rewritten from the
                // stored dm and the stored coordinates overwrite A's XY.
                KzdBean kzdBean = DlcllsBean.get(dlcl_id, getActivity()).getKzd(et_a.getEtName());
                if (kzdBean == null) {
                    ContextUtils.showDialog(getActivity(), "没有找到该点", null);
                    return;
                }
                et_a.setEtName(kzdBean.dm);
                et_a.setXY(kzdBean.x, kzdBean.y);
            }
        });
        btn_a3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list callback gets a 0-based row position, and getKzd(int) is called with
                // position + 1. Tapping the third row, position 2, asks for point 3.
                DlcllsBean.get(dlcl_id, getActivity()).lbdy(getActivity(), 0, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        KzdBean kzdBean = DlcllsBean.get(dlcl_id, getActivity()).getKzd(position + 1);
                        if (kzdBean == null) {
                            ContextUtils.showDialog(getActivity(), "没有找到该点", null);
                            return;
                        }
                        et_a.setEtName(kzdBean.dm);
                        et_a.setXY(kzdBean.x, kzdBean.y);
                    }
                });
            }
        });
        // Same three lookups as for A, writing into B.
        btn_b1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DlcllsBean.get(dlcl_id, getActivity()).dhdy(getActivity(), 0, (new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        KzdBean kzdBean = DlcllsBean.get(dlcl_id, getActivity()).getKzd((int) ((OneEditView) view).getET());
                        if (kzdBean == null) {
                            ContextUtils.showDialog(getActivity(), DlcllsBean.get(dlcl_id, getActivity()).getKzdTishi(), null);
                            return;
                        }
                        et_b.setEtName(kzdBean.dm);
                        et_b.setXY(kzdBean.x, kzdBean.y);
                    }
                }));
            }
        });
        btn_b2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KzdBean kzdBean = DlcllsBean.get(dlcl_id, getActivity()).getKzd(et_b.getEtName());
                if (kzdBean == null) {
                    ContextUtils.showDialog(getActivity(), "没有找到该点", null);
                    return;
                }
                et_b.setEtName(kzdBean.dm);
                et_b.setXY(kzdBean.x, kzdBean.y);
            }
        });
        btn_b3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DlcllsBean.get(dlcl_id, getActivity()).lbdy(getActivity(), 0, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        KzdBean kzdBean = DlcllsBean.get(dlcl_id, getActivity()).getKzd(position + 1);
                        if (kzdBean == null) {
                            ContextUtils.showDialog(getActivity(), "没有找到该点", null);
                            return;
                        }
                        et_b.setEtName(kzdBean.dm);
                        et_b.setXY(kzdBean.x, kzdBean.y);
                    }
                });
            }
        });
        // Same three lookups as for A, writing into C.
        btn_c1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DlcllsBean.get(dlcl_id, getActivity()).dhdy(getActivity(), 0, (new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        KzdBean kzdBean = DlcllsBean.get(dlcl_id, getActivity()).getKzd((int) ((OneEditView) view).getET());
                        if (kzdBean == null) {
                            ContextUtils.showDialog(getActivity(), DlcllsBean.get(dlcl_id, getActivity()).getKzdTishi(), null);
                            return;
                        }
                        et_c.setEtName(kzdBean.dm);
                        et_c.setXY(kzdBean.x, kzdBean.y);
                    }
                }));
            }
        });
        btn_c2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KzdBean kzdBean = DlcllsBean.get(dlcl_id, getActivity()).getKzd(et_c.getEtName());
                if (kzdBean == null) {
                    ContextUtils.showDialog(getActivity(), "没有找到该点", null);
                    return;
                }
                et_c.setEtName(kzdBean.dm);
                et_c.setXY(kzdBean.x, kzdBean.y);
            }
        });
        btn_c3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DlcllsBean.get(dlcl_id, getActivity()).lbdy(getActivity(), 0, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        KzdBean kzdBean = DlcllsBean.get(dlcl_id, getActivity()).getKzd(position + 1);
                        if (kzdBean == null) {
                            ContextUtils.showDialog(getActivity(), "没有找到该点", null);
                            return;
                        }
                        et_c.setEtName(kzdBean.dm);
                        et_c.setXY(kzdBean.x, kzdBean.y);
                    }
                });
            }
        });
        // Same three lookups as for A, writing into D.
        btn_d1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DlcllsBean.get(dlcl_id, getActivity()).dhdy(getActivity(), 0, (new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        KzdBean kzdBean = DlcllsBean.get(dlcl_id, getActivity()).getKzd((int) ((OneEditView) view).getET());
                        if (kzdBean == null) {
                            ContextUtils.showDialog(getActivity(), DlcllsBean.get(dlcl_id, getActivity()).getKzdTishi(), null);
                            return;
                        }
                        et_d.setEtName(kzdBean.dm);
                        et_d.setXY(kzdBean.x, kzdBean.y);
                    }
                }));
            }
        });
        btn_d2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KzdBean kzdBean = DlcllsBean.get(dlcl_id, getActivity()).getKzd(et_d.getEtName());
                if (kzdBean == null) {
                    ContextUtils.showDialog(getActivity(), "没有找到该点", null);
                    return;
                }
                et_d.setEtName(kzdBean.dm);
                et_d.setXY(kzdBean.x, kzdBean.y);
            }
        });
        btn_d3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DlcllsBean.get(dlcl_id, getActivity()).lbdy(getActivity(), 0, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        KzdBean kzdBean = DlcllsBean.get(dlcl_id, getActivity()).getKzd(position + 1);
                        if (kzdBean == null) {
                            ContextUtils.showDialog(getActivity(), "没有找到该点", null);
                            return;
                        }
                        et_d.setEtName(kzdBean.dm);
                        et_d.setXY(kzdBean.x, kzdBean.y);
                    }
                });
            }
        });


        spinner_type = (Spinner) view.findViewById(R.id.spinner_type);

        //适配器
        String[] arr = getResources().getStringArray(R.array.dxpc_type_names);
        // The closed spinner uses spinner_no and its drop-down rows use spinner_list. The type
        // index is the position in the dxpc_type_names array.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_no, arr);
        arrayAdapter.setDropDownViewResource(R.layout.spinner_list);
        //设置适配器
        spinner_type.setAdapter(arrayAdapter);
        // Fires for user picks and for setSelection calls, including the restore below and the
        // test presets. A position that differs from the saved type is stored at once and marks
        // the input changed.
        spinner_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int ty = position;
                // When the restore selects the saved type again, the two values match and nothing
                // is flagged as changed.
                if (DxpcMainActivity.xm_data.type != ty) {
                    end = 0;
                    DxpcMainActivity.xm_data.type = ty;
                }

                //按类型显示或隐藏各点的输入项
                if (ty == 0) {
                    et_a.setVisibility(View.VISIBLE);
                    btn_a1.setVisibility(View.VISIBLE);
                    btn_a2.setVisibility(View.VISIBLE);
                    btn_a3.setVisibility(View.VISIBLE);
                    et_b.setVisibility(View.VISIBLE);
                    btn_b1.setVisibility(View.VISIBLE);
                    btn_b2.setVisibility(View.VISIBLE);
                    btn_b3.setVisibility(View.VISIBLE);
                    et_abfwj.setVisibility(View.VISIBLE);
                    et_abpj.setVisibility(View.VISIBLE);

                    btn_1.setVisibility(View.GONE);
                    et_c.setVisibility(View.GONE);
                    btn_c1.setVisibility(View.GONE);
                    btn_c2.setVisibility(View.GONE);
                    btn_c3.setVisibility(View.GONE);
                    et_bcfwj.setVisibility(View.GONE);
                    et_bcpj.setVisibility(View.GONE);

                    et_d.setVisibility(View.GONE);
                    btn_d1.setVisibility(View.GONE);
                    btn_d2.setVisibility(View.GONE);
                    btn_d3.setVisibility(View.GONE);
                    et_cdfwj.setVisibility(View.GONE);
                    et_cdpj.setVisibility(View.GONE);
                } else if (ty == 1) {
                    et_a.setVisibility(View.VISIBLE);
                    btn_a1.setVisibility(View.VISIBLE);
                    btn_a2.setVisibility(View.VISIBLE);
                    btn_a3.setVisibility(View.VISIBLE);
                    et_b.setVisibility(View.VISIBLE);
                    btn_b1.setVisibility(View.VISIBLE);
                    btn_b2.setVisibility(View.VISIBLE);
                    btn_b3.setVisibility(View.VISIBLE);
                    et_abfwj.setVisibility(View.VISIBLE);
                    et_abpj.setVisibility(View.VISIBLE);

                    btn_1.setVisibility(View.VISIBLE);
                    et_c.setVisibility(View.VISIBLE);
                    btn_c1.setVisibility(View.VISIBLE);
                    btn_c2.setVisibility(View.VISIBLE);
                    btn_c3.setVisibility(View.VISIBLE);
                    et_bcfwj.setVisibility(View.GONE);
                    et_bcpj.setVisibility(View.GONE);

                    et_d.setVisibility(View.VISIBLE);
                    btn_d1.setVisibility(View.VISIBLE);
                    btn_d2.setVisibility(View.VISIBLE);
                    btn_d3.setVisibility(View.VISIBLE);
                    et_cdfwj.setVisibility(View.VISIBLE);
                    et_cdpj.setVisibility(View.VISIBLE);
                } else if (ty == 2) {
                    et_a.setVisibility(View.VISIBLE);
                    btn_a1.setVisibility(View.VISIBLE);
                    btn_a2.setVisibility(View.VISIBLE);
                    btn_a3.setVisibility(View.VISIBLE);
                    et_b.setVisibility(View.VISIBLE);
                    btn_b1.setVisibility(View.VISIBLE);
                    btn_b2.setVisibility(View.VISIBLE);
                    btn_b3.setVisibility(View.VISIBLE);
                    et_abfwj.setVisibility(View.VISIBLE);
                    et_abpj.setVisibility(View.VISIBLE);

                    btn_1.setVisibility(View.GONE);
                    et_c.setVisibility(View.VISIBLE);
                    btn_c1.setVisibility(View.VISIBLE);
                    btn_c2.setVisibility(View.VISIBLE);
                    btn_c3.setVisibility(View.VISIBLE);
                    et_bcfwj.setVisibility(View.GONE);
                    et_bcpj.setVisibility(View.GONE);

                    et_d.setVisibility(View.GONE);
                    btn_d1.setVisibility(View.GONE);
                    btn_d2.setVisibility(View.GONE);
                    btn_d3.setVisibility(View.GONE);
                    et_cdfwj.setVisibility(View.GONE);
                    et_cdpj.setVisibility(View.GONE);
                } else if (ty == 3) {
                    et_a.setVisibility(View.GONE);
                    btn_a1.setVisibility(View.GONE);
                    btn_a2.setVisibility(View.GONE);
                    btn_a3.setVisibility(View.GONE);
                    et_b.setVisibility(View.VISIBLE);
                    btn_b1.setVisibility(View.VISIBLE);
                    btn_b2.setVisibility(View.VISIBLE);
                    btn_b3.setVisibility(View.VISIBLE);
                    et_abfwj.setVisibility(View.GONE);
                    et_abpj.setVisibility(View.GONE);

                    btn_1.setVisibility(View.GONE);
                    et_c.setVisibility(View.VISIBLE);
                    btn_c1.setVisibility(View.VISIBLE);
                    btn_c2.setVisibility(View.VISIBLE);
                    btn_c3.setVisibility(View.VISIBLE);
                    et_bcfwj.setVisibility(View.VISIBLE);
                    et_bcpj.setVisibility(View.VISIBLE);

                    et_d.setVisibility(View.GONE);
                    btn_d1.setVisibility(View.GONE);
                    btn_d2.setVisibility(View.GONE);
                    btn_d3.setVisibility(View.GONE);
                    et_cdfwj.setVisibility(View.GONE);
                    et_cdpj.setVisibility(View.GONE);
                } else if (ty == 4) {
                    et_a.setVisibility(View.VISIBLE);
                    btn_a1.setVisibility(View.VISIBLE);
                    btn_a2.setVisibility(View.VISIBLE);
                    btn_a3.setVisibility(View.VISIBLE);
                    et_b.setVisibility(View.VISIBLE);
                    btn_b1.setVisibility(View.VISIBLE);
                    btn_b2.setVisibility(View.VISIBLE);
                    btn_b3.setVisibility(View.VISIBLE);
                    et_abfwj.setVisibility(View.VISIBLE);
                    et_abpj.setVisibility(View.VISIBLE);

                    btn_1.setVisibility(View.GONE);
                    et_c.setVisibility(View.GONE);
                    btn_c1.setVisibility(View.GONE);
                    btn_c2.setVisibility(View.GONE);
                    btn_c3.setVisibility(View.GONE);
                    et_bcfwj.setVisibility(View.GONE);
                    et_bcpj.setVisibility(View.GONE);

                    et_d.setVisibility(View.GONE);
                    btn_d1.setVisibility(View.GONE);
                    btn_d2.setVisibility(View.GONE);
                    btn_d3.setVisibility(View.GONE);
                    et_cdfwj.setVisibility(View.GONE);
                    et_cdpj.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        //坐标输入框都添加监听事件
        et_a.x.addTextChangedListener(new ZhutextWatcher(et_a.x));
        // Every x and y field of the four points gets its own watcher. Any single keystroke
        // recomputes all three pairs, hidden points included.
        et_a.y.addTextChangedListener(new ZhutextWatcher(et_a.y));
        et_b.x.addTextChangedListener(new ZhutextWatcher(et_b.x));
        et_b.y.addTextChangedListener(new ZhutextWatcher(et_b.y));
        et_c.x.addTextChangedListener(new ZhutextWatcher(et_c.x));
        et_c.y.addTextChangedListener(new ZhutextWatcher(et_c.y));
        et_d.x.addTextChangedListener(new ZhutextWatcher(et_d.x));
        et_d.y.addTextChangedListener(new ZhutextWatcher(et_d.y));


        //根据保存的数据 填充数据控件
        et_wzdgs.setText(DxpcMainActivity.xm_data.num != 0 ? "" + DxpcMainActivity.xm_data.num : "");
        // Restoring the type here also runs the type listener, which sets the visibility for the
        // saved type.
        spinner_type.setSelection(DxpcMainActivity.xm_data.type);
        // Each type lists its fields in the same order bcsql stores them in inC, so inC index i
        // maps back to the same field. For type 3, inC[0] goes to B and inC[1] goes to C.
        List<DmXYEditView> lst = new ArrayList<>();
        if (DxpcMainActivity.xm_data.type == 0) {
            lst.add(et_a);
            lst.add(et_b);
        } else if (DxpcMainActivity.xm_data.type == 1) {
            lst.add(et_a);
            lst.add(et_b);
            lst.add(et_c);
            lst.add(et_d);
        } else if (DxpcMainActivity.xm_data.type == 2) {
            lst.add(et_a);
            lst.add(et_b);
            lst.add(et_c);
        } else if (DxpcMainActivity.xm_data.type == 3) {
            lst.add(et_b);
            lst.add(et_c);
        } else if (DxpcMainActivity.xm_data.type == 4) {
            lst.add(et_a);
            lst.add(et_b);
        }

        // Bounded by both sizes, so a stored list shorter or longer than the type's field list
        // fills only the fields both have.
        for (int i = 0; i < DxpcMainActivity.xm_data.inC.size() && i < lst.size(); i++) {
            lst.get(i).setXY(DxpcMainActivity.xm_data.inC.get(i));
        }

        //下拉列表 测试数据
        cssj();
    }

    /**
     * Adds a preset picker that fills complete sample inputs. It runs only when App.cs is set;
     * otherwise spinner_cs_type keeps its layout visibility.
     */
    public void cssj() {
        if (!App.cs) {
            return;
        }

        spinner_cs_type.setVisibility(View.VISIBLE);

        //适配器
        String[] arr = new String[6];
        // Six labels. Row i selects preset i + 1 below.
        for (int i = 0; i < arr.length; i++) {
            arr[i] = "测试数据——" + (i + 1);
        }
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_no, arr);
        arrayAdapter.setDropDownViewResource(R.layout.spinner_list);
        //设置适配器
        spinner_cs_type.setAdapter(arrayAdapter);

        spinner_cs_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                //忽略首次自动触发的选择
                if (cs_type == 0) {
                    // The spinner reports its initial row once after the adapter is set. That call
                    // is used only to arm the guard, so no preset is applied on startup.
                    cs_type = 1;
                    return;
                }
                // Each preset first selects a type, then sets the coordinates of the points that
                // type shows, then the unknown count. Presets map to types as follows: 1 to 0, 2
                // to 2, 3 to 1, 4 to 3, 5 to 4 and 6 to 1.
                int ty = position + 1;
                if (ty == 1) {
                    // Selecting the type runs the type listener, which stores the new type and
                    // marks the input changed if it differs. Each setXY then fires the watchers,
                    // which fill the pair results.
                    spinner_type.setSelection(0);
                    et_a.setXY(53651.854, 51455.909);
                    et_b.setXY(53743.136, 50780.149);

                    et_wzdgs.setText("4");
                } else if (ty == 2) {
                    spinner_type.setSelection(2);
                    et_a.setXY(2856972.477, 470550.285);
                    et_b.setXY(2856728.665, 470052.101);
                    et_c.setXY(2857392.006, 463277.595);

                    et_wzdgs.setText("13");
                } else if (ty == 3) {
                    spinner_type.setSelection(1);
                    et_a.setXY(4930116.714, 433444.402);
                    et_b.setXY(4930950.763, 433499.157);
                    et_c.setXY(4941064.485, 431342.155);
                    et_d.setXY(4941714.179, 431491.938);

                    et_wzdgs.setText("16");
                } else if (ty == 4) {
                    // Type 3 uses only B and C, so A and D are left as they were.
                    spinner_type.setSelection(3);
                    et_b.setXY(3205757.954, 501366.744);
                    et_c.setXY(3205623.464, 501544.819);

                    et_wzdgs.setText("8");
                } else if (ty == 5) {
                    spinner_type.setSelection(4);
                    et_a.setXY(3205663.412, 501282.387);
                    et_b.setXY(3205577.436, 501211.106);

                    et_wzdgs.setText("4");
                } else if (ty == 6) {
                    spinner_type.setSelection(1);
                    et_a.setXY(3117647.8256, 108816.8813);
                    et_b.setXY(3117939.5515, 108309.9326);
                    et_c.setXY(3117964.7000, 112815.3880);
                    et_d.setXY(3117865.1810, 112929.3380);

                    et_wzdgs.setText("8");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * 检查输入参数是否完整
     */
    public boolean pd() {
        //判断参数是否有空项
        if (DxpcMainActivity.xm_data.type == 0 || DxpcMainActivity.xm_data.type == 4) {
            // Checks use the saved type, which the type spinner keeps current, and only the points
            // that type shows. The first gap found shows its message and returns false, so at most
            // one dialog appears. A type above 4 skips the point checks.
            if (et_a.getNoNumber() || et_b.getNoNumber()) {
                ContextUtils.showDialog(getActivity(), "A、B点有参数为空", null);
                return false;
            }
        } else if (DxpcMainActivity.xm_data.type == 1) {
            if (et_a.getNoNumber() || et_b.getNoNumber()) {
                ContextUtils.showDialog(getActivity(), "A、B点有参数为空", null);
                return false;
            }
            if (et_c.getNoNumber() || et_d.getNoNumber()) {
                ContextUtils.showDialog(getActivity(), "C、D点有参数为空", null);
                return false;
            }
        } else if (DxpcMainActivity.xm_data.type == 2) {
            if (et_a.getNoNumber() || et_b.getNoNumber()) {
                ContextUtils.showDialog(getActivity(), "A、B点有参数为空", null);
                return false;
            }
            if (et_c.getNoNumber()) {
                ContextUtils.showDialog(getActivity(), "C点有参数为空", null);
                return false;
            }
        } else if (DxpcMainActivity.xm_data.type == 3) {
            if (et_b.getNoNumber() || et_c.getNoNumber()) {
                ContextUtils.showDialog(getActivity(), "B、C点有参数为空", null);
                return false;
            }
        }

        // The unknown count is checked after the points for every type. An empty count alone is
        // enough to fail.
        if (EditTextUtil.getNoNumber(et_wzdgs)) {
            ContextUtils.showDialog(getActivity(), "未知点个数为空", null);
            return false;
        }
        return true;
    }

    /**
     * 保存输入参数
     */
    public void bcsql() {
        // The parsed text is compared as a double with the saved int. On a difference the input is
        // flagged changed and the value is stored truncated, so "7" replaces a saved 5 with 7.
        if (DxpcMainActivity.xm_data.num != FaiMath.getDouble(et_wzdgs.getText().toString())) {
            end = 0;
            DxpcMainActivity.xm_data.num = (int) FaiMath.getDouble(et_wzdgs.getText().toString());
        }

        // For each type, the old inC entries are first compared by position with the current
        // fields, and any difference sets end to 0. The list is then rebuilt from the fields in
        // the order initViews reads it back. An empty saved list compares nothing, so only a type
        // or count change marks the first save as changed.
        if (DxpcMainActivity.xm_data.type == 0 || DxpcMainActivity.xm_data.type == 4) {
            for (int i = 0; i < DxpcMainActivity.xm_data.inC.size(); i++) {
                // Exact double comparison: any digit typed differently counts as a change. For
                // types 0 and 4 only indexes 0 (A) and 1 (B) are tested.
                if (i == 0 && (DxpcMainActivity.xm_data.inC.get(i).x != et_a.getXY().x ||
                        DxpcMainActivity.xm_data.inC.get(i).y != et_a.getXY().y)) {
                    end = 0;
                }
                if (i == 1 && (DxpcMainActivity.xm_data.inC.get(i).x != et_b.getXY().x ||
                        DxpcMainActivity.xm_data.inC.get(i).y != et_b.getXY().y)) {
                    end = 0;
                }
            }
            // Types 0 and 4 store [A, B].
            DxpcMainActivity.xm_data.inC.clear();
            DxpcMainActivity.xm_data.inC.add(et_a.getXY());
            DxpcMainActivity.xm_data.inC.add(et_b.getXY());
        } else if (DxpcMainActivity.xm_data.type == 1) {
            // For type 1, indexes 0 to 3 are compared with A, B, C and D.
            for (int i = 0; i < DxpcMainActivity.xm_data.inC.size(); i++) {
                if (i == 0 && (DxpcMainActivity.xm_data.inC.get(i).x != et_a.getXY().x ||
                        DxpcMainActivity.xm_data.inC.get(i).y != et_a.getXY().y)) {
                    end = 0;
                }
                if (i == 1 && (DxpcMainActivity.xm_data.inC.get(i).x != et_b.getXY().x ||
                        DxpcMainActivity.xm_data.inC.get(i).y != et_b.getXY().y)) {
                    end = 0;
                }
                if (i == 2 && (DxpcMainActivity.xm_data.inC.get(i).x != et_c.getXY().x ||
                        DxpcMainActivity.xm_data.inC.get(i).y != et_c.getXY().y)) {
                    end = 0;
                }
                if (i == 3 && (DxpcMainActivity.xm_data.inC.get(i).x != et_d.getXY().x ||
                        DxpcMainActivity.xm_data.inC.get(i).y != et_d.getXY().y)) {
                    end = 0;
                }
            }
            // Type 1 stores [A, B, C, D].
            DxpcMainActivity.xm_data.inC.clear();
            DxpcMainActivity.xm_data.inC.add(et_a.getXY());
            DxpcMainActivity.xm_data.inC.add(et_b.getXY());
            DxpcMainActivity.xm_data.inC.add(et_c.getXY());
            DxpcMainActivity.xm_data.inC.add(et_d.getXY());
        } else if (DxpcMainActivity.xm_data.type == 2) {
            // For type 2, indexes 0 to 2 are compared with A, B and C.
            for (int i = 0; i < DxpcMainActivity.xm_data.inC.size(); i++) {
                if (i == 0 && (DxpcMainActivity.xm_data.inC.get(i).x != et_a.getXY().x ||
                        DxpcMainActivity.xm_data.inC.get(i).y != et_a.getXY().y)) {
                    end = 0;
                }
                if (i == 1 && (DxpcMainActivity.xm_data.inC.get(i).x != et_b.getXY().x ||
                        DxpcMainActivity.xm_data.inC.get(i).y != et_b.getXY().y)) {
                    end = 0;
                }
                if (i == 2 && (DxpcMainActivity.xm_data.inC.get(i).x != et_c.getXY().x ||
                        DxpcMainActivity.xm_data.inC.get(i).y != et_c.getXY().y)) {
                    end = 0;
                }
            }
            // Type 2 stores [A, B, C].
            DxpcMainActivity.xm_data.inC.clear();
            DxpcMainActivity.xm_data.inC.add(et_a.getXY());
            DxpcMainActivity.xm_data.inC.add(et_b.getXY());
            DxpcMainActivity.xm_data.inC.add(et_c.getXY());
        } else if (DxpcMainActivity.xm_data.type == 3) {
            // Type 3 starts its list at B, so index 0 is compared with B and index 1 with C.
            for (int i = 0; i < DxpcMainActivity.xm_data.inC.size(); i++) {
                if (i == 0 && (DxpcMainActivity.xm_data.inC.get(i).x != et_b.getXY().x ||
                        DxpcMainActivity.xm_data.inC.get(i).y != et_b.getXY().y)) {
                    end = 0;
                }
                if (i == 1 && (DxpcMainActivity.xm_data.inC.get(i).x != et_c.getXY().x ||
                        DxpcMainActivity.xm_data.inC.get(i).y != et_c.getXY().y)) {
                    end = 0;
                }
            }
            // Type 3 stores [B, C]. A type above 4 matches no branch and leaves inC untouched.
            DxpcMainActivity.xm_data.inC.clear();
            DxpcMainActivity.xm_data.inC.add(et_b.getXY());
            DxpcMainActivity.xm_data.inC.add(et_c.getXY());
        }

        //类型或数据有改动时 end 为 0
        if (end != -1) {
            // wc is written only when a change was flagged, so it becomes 0. With no change, the
            // earlier wc value stays.
            DxpcMainActivity.xm_data.wc = end;
        }

        // Receives -1 when nothing changed and 0 when the type, the count or a coordinate did. The
        // values are saved here even if pd would reject them.
        DxpcMainActivity.bcsql(end, getActivity());

        // Resetting consumes every change flagged since the last save, including type changes from
        // the spinner listener. The next save starts from "unchanged".
        end = -1;
    }

    /**
     * Saving on every pause means leaving or backgrounding the screen always writes the current
     * fields into xm_data and through DxpcMainActivity.bcsql.
     */
    @Override
    public void onPause() {
        //保存输入参数
        bcsql();

        super.onPause();
    }

    /**
     * Listener added to each coordinate field. It refreshes the results for all three point pairs,
     * whichever field changed.
     */
    public class ZhutextWatcher implements TextWatcher {
        private EditText mEditText;

        public ZhutextWatcher(EditText e) {
            mEditText = e;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String str = mEditText.getText().toString();
            double dm = FaiMath.getDouble(str);
            //判空
            //A、B两点的方位角、距离
            if (!et_a.getNoNumber() && !et_b.getNoNumber()) {
                // The azimuth runs from the first point to the second: A to B here, then C to D
                // and B to C. The distance comes from FaiMath.dist on the same two points.
                et_abfwj.setAngle(FaiMath.getAngle(et_a.getXY(), et_b.getXY()));
                et_abpj.setET(FaiMath.dist(et_a.getXY(), et_b.getXY()));
            } else {
                // If either point of a pair has an empty or non-numeric field, that pair's azimuth
                // and distance are blanked rather than left stale.
                et_abfwj.setAngle("", "", "");
                et_abpj.setET("");
            }

            //C、D 两点的方位角、距离
            if (!et_c.getNoNumber() && !et_d.getNoNumber()) {
                // C to D is worked out whenever C and D are both filled, even while the type hides
                // them.
                et_cdfwj.setAngle(FaiMath.getAngle(et_c.getXY(), et_d.getXY()));
                et_cdpj.setET(FaiMath.dist(et_c.getXY(), et_d.getXY()));
            } else {
                et_cdfwj.setAngle("", "", "");
                et_cdpj.setET("");
            }

            //B、C 两点的方位角、距离
            if (!et_b.getNoNumber() && !et_c.getNoNumber()) {
                // B to C uses B as the start point, so for type 3 the shown azimuth points from B
                // towards C.
                et_bcfwj.setAngle(FaiMath.getAngle(et_b.getXY(), et_c.getXY()));
                et_bcpj.setET(FaiMath.dist(et_b.getXY(), et_c.getXY()));
            } else {
                et_bcfwj.setAngle("", "", "");
                et_bcpj.setET("");
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initData() {
    }

}
