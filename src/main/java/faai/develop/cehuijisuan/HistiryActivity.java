/*
 * Lists saved calculation records from RecordManager and lets the user filter them by number,
 * reopen one in its calculator screen, or delete one after confirming. onCreate binds the views,
 * builds the manager and adapter, and then attaches listeners, so recordManager and listitems
 * exist before any callback or onResume uses them. The activity and RecordAdapter share one List
 * instance. Every refresh therefore clears that list and refills it in place before calling
 * notifyDataSetChanged, because the adapter keeps the reference. Deleting, returning with result
 * code 1, pressing back with a keyword, and each onResume all reload the full, unfiltered list.
 */
package faai.develop.cehuijisuan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.nortetia.common.utils.TitleBarUtil;
import com.nortetia.daoluceliang.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import faai.develop.cehuijisuan.beans.Record;
import faai.develop.cehuijisuan.beans.RecordManager;

import java.util.List;

public class HistiryActivity extends Activity {
    /**
     * Shared by reference with recordAdapter. Assigning a new list here instead of clearing and
     * refilling this one would leave the adapter showing stale rows.
     */
    List<Record> listitems;
    ListView listView;
    RecordAdapter recordAdapter;
    RecordManager recordManager;

    EditText searchKeywordET;
    Button searchBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ch5800_histiry);
        findViews();
        initViews();
        addListeners();

        PushAgent.getInstance(this).onAppStart();
        TitleBarUtil.setFaiTitleBar(this, "历史记录", 0, 0);
        Toast.makeText(this, "单击查看，长按删除，搜索编号关键字", Toast.LENGTH_SHORT).show();

    }

    protected void findViews() {
        listView = (ListView) findViewById(R.id.listview);
        searchKeywordET = (EditText) findViewById(R.id.search_keyword);
        searchBtn = (Button) findViewById(R.id.btn_search);
    }

    protected void initViews() {
        recordManager = new RecordManager(this);

        // This first load is repeated in onResume, which runs right after onCreate.
        listitems = recordManager.findAllRecord();
        recordAdapter = new RecordAdapter(this, listitems);
        listView.setAdapter(recordAdapter);
    }

    protected void addListeners() {
        searchBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // A non-empty keyword narrows the list to findRecordByNo's matches. An empty box
                // restores every record, so pressing search with nothing typed acts as a reset.
                if (searchKeywordET.getText().toString().length() > 0) {
                    listitems.clear();
                    listitems.addAll(recordManager.findRecordByNo(searchKeywordET.getText().toString()));
                    recordAdapter.notifyDataSetChanged();
                } else {
                    listitems.clear();
                    listitems.addAll(recordManager.findAllRecord());
                    recordAdapter.notifyDataSetChanged();
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getCont() indexes CehuijisuanMainActivity.listclass to choose which calculator
                // screen opens. The Record travels as the "record" extra, which is how
                // YxzbhbjActivity prefills its inputs.
                Intent i = new Intent(HistiryActivity.this, faai.develop.cehuijisuan.CehuijisuanMainActivity.listclass[listitems
                        .get(position).getCont()]);
                i.putExtra("record", listitems.get(position));
                // Request code 1 is not checked in onActivityResult; only the result code matters
                // there.
                startActivityForResult(i, 1);
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                new AlertDialog.Builder(HistiryActivity.this).setTitle("提醒")
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setMessage("删除编号为[" + listitems.get(position).getNo() + "]的记录？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Deletes by row id from the cehuils table, the same table
                                // YxzbhbjActivity checks names against. It then reloads every
                                // record, which also drops any active search filter.
                                recordManager.delete(listitems.get(position).getId(), "cehuils");
                                listitems.clear();
                                listitems.addAll(recordManager.findAllRecord());
                                recordAdapter.notifyDataSetChanged();
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
                // Returning true consumes the long press, so the item click does not also open the
                // record.
                return true;
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1) {
            listitems.clear();
            listitems.addAll(recordManager.findAllRecord());
            recordAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first clears a non-empty search, shows all records and consumes the key. A
            // second back, with the box empty, falls through to the default and leaves the screen.
            if (searchKeywordET.getText().toString().length() > 0) {
                searchKeywordET.setText("");
                listitems.clear();
                listitems.addAll(recordManager.findAllRecord());
                recordAdapter.notifyDataSetChanged();

                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Reloads the full list on every resume. A filter applied before leaving the screen is
        // lost from the list, although the keyword text stays in the box.
        listitems.clear();
        listitems.addAll(recordManager.findAllRecord());
        recordAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
