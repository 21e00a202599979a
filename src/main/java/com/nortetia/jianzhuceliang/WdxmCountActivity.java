/*
 * Lists the points of table wdxmlsjl (columns id, x, y, bj) in a paged ListView, 50 rows per page
 * with the highest id first, and lets the user import, add, edit, delete, mark or pass on points.
 * listsql loads a page into listitems, and the inner ListAdapter holds that same list. A full
 * reload, requested with true, also recounts the table into MaxNum and re-attaches the footer.
 * When scrolling stops at the end, the next page is scheduled two seconds later, and onScroll
 * removes the footer once every counted row is shown. Each row's menu button opens one PopupWindow
 * held in pop, and choose records that row's index among the visible children; xz and every menu
 * action rely on that pair staying in step.
 */
package com.nortetia.jianzhuceliang;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nortetia.common.FaiApi;
import com.nortetia.common.activity.BaseActivity;
import com.nortetia.jianzhuceliang.db.FzDB;
import com.nortetia.jianzhuceliang.db.MyDB;
import com.nortetia.shuizhungaocheng.ShuomingDialog;
import com.qqm.afilechooser.FileChooserActivity;
import com.qqm.afilechooser.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WdxmCountActivity extends BaseActivity {

	/**
	 * Request code passed to the file chooser; onActivityResult only acts on results that carry
	 * this value.
	 */
	private final static int REQUEST_CODE = 6384;
	ListView listView;
	/**
	 * Rows currently loaded, one map per row with keys id, x, y and bj; the adapter holds this
	 * same list, so changes made here show after notifyDataSetChanged.
	 */
	ArrayList<HashMap<String, Object>> listitems;
	ListAdapter listAdapter;
	final int Rectangle = JzclMainActivity.WIDTH > JzclMainActivity.HIGHT ? JzclMainActivity.HIGHT
			: JzclMainActivity.WIDTH;
	/**
	 * Row menu currently showing, or null when none is open; each path that dismisses it also sets
	 * it back to null, so the next click opens a fresh one.
	 */
	PopupWindow pop = null;
	/**
	 * Index of the menu's row among listView's visible children, not in listitems; adding
	 * getFirstVisiblePosition() gives the data row. It stays -1 until a menu first opens.
	 */
	int choose = -1;
	/**
	 * Footer with a spinner and a hint; it is attached on every full reload and removed once all
	 * counted rows are shown.
	 */
	private View mFooterView;
	private Handler handler = new Handler();
	private TextView footer_hint_textview;
	private ProgressBar footer_progressbar;
	/**
	 * Row count taken on the last full reload while the end-of-data notice is pending; -1000 means
	 * no notice is pending, a value totalItemCount can never reach.
	 */
	private int MaxNum = -1000;
	/**
	 * Zero-based page index; page n covers rows n*50 to n*50+49 in id-descending order, so offset
	 * 2 builds the query suffix "offset 100".
	 */
	private int offset = 0;

	@Override
	protected int setContentViewResId() {
		return R.layout.jzcl_wdxm_count;
	}

	@Override
	protected void initView() {
		setmOnMenuCallback(new String[] { "售后与服务", "我的项目说明" }, new FaiApi.OnMenuCallback() {

			@Override
			public void menuAdd(int msg) {

				// msg 1 opens the after-sales screen and msg 2 shows the explanation dialog with
				// section number 9, the same number onResume passes to ShuomingDialog.checksm.
				if (msg == 1) {
					FaiApi.getInstance(WdxmCountActivity.this)
							.startShouhouActivity();
				}
				if (msg == 2) {
					new ShuomingDialog(WdxmCountActivity.this, R.style.dialog,
							9).show();
				}
			}
		});
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		((TextView) findViewById(R.id.tv_daoru))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The bundle hands the chooser the accepted extensions and a separator;
						// the chosen file comes back in onActivityResult under REQUEST_CODE.
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putString("format", ".txt/.xls");
						bundle.putString("split", "/");
						intent.setClass(WdxmCountActivity.this,
								FileChooserActivity.class);
						intent.putExtras(bundle);
						startActivityForResult(intent, REQUEST_CODE);
					}
				});

		listView = (ListView) findViewById(R.id.listview);
		// Inflated without a parent; listsql adds it to the list before the adapter is set, the
		// order ListView has long required for footers.
		mFooterView = getLayoutInflater().inflate(
				R.layout.jzcl_wdxm_list_footer, null);
		footer_hint_textview = (TextView) mFooterView
				.findViewById(R.id.footer_hint_textview);
		footer_progressbar = (ProgressBar) mFooterView
				.findViewById(R.id.footer_progressbar);

		// The list must exist before listsql runs, since a full reload clears it and the adapter
		// is built on it.
		listitems = new ArrayList<HashMap<String, Object>>();
		// First page, offset 0, with a full reload so MaxNum is counted and the adapter is
		// created.
		listsql("select * from wdxmlsjl order by id desc limit 50 offset "
				+ offset * 50, true);

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Any scroll closes the open row menu, because choose is a visible-child index
				// that would point at a different row once the list moves; xz(false) restores the
				// row before the popup goes.
				if (pop != null) {
					xz(false);
					pop.dismiss();
					pop = null;
				}
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// getCount includes the footer while it is attached, so the next page loads
					// only when scrolling stops with the footer (or, once removed, the last row)
					// on screen.
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						footer_progressbar.setVisibility(View.VISIBLE);
						footer_hint_textview.setVisibility(View.GONE);
						// The next page is fetched on the main thread two seconds later, with the
						// spinner shown and the hint hidden in the meantime.
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								// offset moves forward before the query is built, so the first
								// extra page asks for "limit 50 offset 50"; a page past the end
								// adds nothing to listitems.
								offset = offset + 1;
								listsql("select * from wdxmlsjl order by id desc limit 50 offset "
										+ offset * 50, false);
								// listsql with false appends without replacing the adapter, so the
								// adapter has to be told about the new rows here.
								listAdapter.notifyDataSetChanged();
								footer_hint_textview.setVisibility(View.VISIBLE);
								footer_progressbar.setVisibility(View.GONE);
							}
						}, 2000);
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// totalItemCount includes the footer, so with 37 rows all loaded it is 38 = MaxNum
				// + 1. The footer count is added only while the footer is attached. Resetting MaxNum
				// to -1000 makes the notice appear once per full reload.
				if (totalItemCount == MaxNum + listView.getFooterViewsCount()) {
					listView.removeFooterView(mFooterView);
					Toast.makeText(
							WdxmCountActivity.this,
							"数据全部加载完成，没有更多数据！",
							Toast.LENGTH_LONG).show();
					MaxNum = -1000;
				}

			}
		});
	}

	/**
	 * Runs sql and appends each row to listitems. With sqlcx true it first clears the list,
	 * re-attaches the footer, recounts the whole table into MaxNum and afterwards installs a new
	 * ListAdapter. Callers pass a 50-row page query in id-descending order; a null cursor leaves
	 * the list as it stands.
	 */
	public void listsql(String sql, Boolean sqlcx) {
		if (sqlcx) {
			listitems.clear();
			// Removing before adding keeps exactly one footer however many full reloads run.
			listView.removeFooterView(mFooterView);
			listView.addFooterView(mFooterView);

			// Count all rows; an empty table gets one blank row
			Cursor cursor = MyDB.query("select * from wdxmlsjl order by id desc");
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					// For 120 rows MaxNum becomes 120, and the end notice fires once listView's
					// total reaches 121 with the footer attached.
					MaxNum = cursor.getCount();
				} else {
					// The placeholder has empty x and y and bj 0; if its insert fails MaxNum keeps
					// whatever value it had before.
					ContentValues cv = new ContentValues();
					cv.put("x", "");
					cv.put("y", "");
					cv.put("bj", 0);
					Boolean cc = MyDB.insert("wdxmlsjl", cv);
					if (cc)
						MaxNum = 1;
				}
				cursor.close();
			}
		}
		// This query runs after any placeholder insert, so on an empty table the first page
		// already contains the blank row.
		Cursor cursor = MyDB.query(sql);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("id", cursor.getInt(cursor.getColumnIndex("id")));
				map.put("x", cursor.getString(cursor.getColumnIndex("x")));
				map.put("y", cursor.getString(cursor.getColumnIndex("y")));
				// bj is read back as a string; getView, xz and the mark toggle parse it with
				// Integer.parseInt, so the column must hold an integer.
				map.put("bj", cursor.getString(cursor.getColumnIndex("bj")));
				listitems.add(map);
			}

			// Only a full reload builds a new adapter, which also returns the list to its top;
			// appends reuse the existing adapter and its shared list.
			if (sqlcx) {
				// 生成适配器，数组===》ListItem
				listAdapter = new ListAdapter(this, listitems);
				listView.setAdapter(listAdapter);
			}
			cursor.close();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled chooser or another request code leaves the table untouched.
		if (requestCode == REQUEST_CODE && resultCode == RESULT_OK && data != null) {
			String msg = "导入为空";
			Uri uri = data.getData();
			try {
				// Any exception thrown while resolving, reading or inserting ends in the message
				// 导入失败.
				File file = FileUtils.getFile(uri);
				String str = "";
				// Only paths ending in .txt or .xls are read; any other file leaves str empty, so
				// nothing is inserted and the message stays 导入为空.
				if (file.getAbsolutePath().endsWith(".txt")) {
					str = ReadFileUtil.ReadTxtFile(file.getAbsolutePath());
				} else if (file.getAbsolutePath().endsWith(".xls")) {
					str = ReadFileUtil.readExcelFile(file.getAbsolutePath());
				}

				// Matches a signed decimal number with an optional fraction, an optional exponent
				// within a bounded range and an optional trailing d or D; in "12, 3.5e2" the
				// matches are "12" and "3.5e2".
				Pattern p = Pattern
						.compile("[-+]?(\\d+(\\.\\d*)?|\\.\\d+)([eE]([-+]?([012]?\\d{1,2}|30[0-7])|-3([01]?[4-9]|[012]?[0-3])))?[dD]?");
				
				// Lines are split on \n alone; a trailing \r from Windows line endings stays in
				// the line, and the pattern simply does not match it.
				String[] ss = str.split("\n");
				
				// Each line contributes its first two numbers as x and y
				for (int i=0;i<ss.length;i++) {
					String lx = ss[i];
					String strx = "";
					Matcher m = p.matcher(lx);
					// The first match is held as x and the second is inserted with it as y; the
					// break skips the rest of the line. For "1 100.5 200.25" the row gets x=1 and
					// y=100.5, while a line with fewer than two numbers adds nothing.
					while (m.find()) {
						if (strx.equals("")) {
							strx = m.group();
						}else {
							String stry = m.group();
							
							ContentValues cv = new ContentValues();
							cv.put("x", strx);
							cv.put("y", stry);
							cv.put("bj", 0);
							MyDB.insert("wdxmlsjl", cv);
							// A single inserted line is enough for the success message, even when
							// other lines had no pair.
							msg = "导入成功";
							break;
						}
					}
				}

			} catch (Exception e) {
				msg = "导入失败";
			}

			// Only a successful import reloads page 0 with a full recount, so MaxNum includes the
			// imported rows.
			if (msg.equals("导入成功")) {
				offset = 0;
				listsql("select * from wdxmlsjl order by id desc limit 50 offset "
						+ offset * 50, true);
			}
			Toast.makeText(WdxmCountActivity.this, msg, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Adapter over the activity's list; its own listitems field shadows the activity's but refers
	 * to the same object, so rows added or removed through either name show after
	 * notifyDataSetChanged.
	 */
	public class ListAdapter extends BaseAdapter {
		LayoutInflater listContainer;
		ArrayList<HashMap<String, Object>> listitems;
		Context context;

		public ListAdapter(Context context,
				ArrayList<HashMap<String, Object>> listitems) {
			this.context = context;
			listContainer = LayoutInflater.from(context); // 创建视图容器并设置上下文
			this.listitems = listitems;
		}

		@Override
		public int getCount() {
			return listitems.size();// 项数设定为列表项数组大小
		}

		@Override
		public Object getItem(int arg0) {
			// Returns the position itself rather than the row map; every caller here reads rows
			// from listitems directly.
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Views are recycled, so every field below is set on each call, including the
			// background and icon that xz may have changed on the recycled view.
			if (convertView == null) {
				convertView = listContainer.inflate(
						R.layout.jzcl_wdxm_list_item, null);
			}

			// 生成控件对象
			TextView tv_bh = (TextView) convertView.findViewById(R.id.tv_bh);
			EditText et_x = (EditText) convertView.findViewById(R.id.et_x);
			EditText et_y = (EditText) convertView.findViewById(R.id.et_y);

			// 填数据，连控件对象
			String bh = String.valueOf(listitems.get(position).get("id")
					.toString());
			String[] nbh = { "0000", "000", "00", "0" };
			if (bh.length() < 4)
				bh = nbh[bh.length()] + bh;
			bh = "点"
					+ (bh.length() > 4 ? bh.substring(bh.length() - 4,
							bh.length()) : bh);

			tv_bh.setText(bh);
			et_x.setText(listitems.get(position).get("x").toString());
			et_y.setText(listitems.get(position).get("y").toString());

			View view_line = (View) convertView.findViewById(R.id.view_line);
			// Every third row gets a black divider: positions 2, 5, 8 and so on, the third, sixth
			// and ninth rows.
			if ((position + 1) % 3 == 0) {
				view_line.setBackgroundColor(Color.BLACK);
			} else {
				view_line.setBackgroundColor(0xffd5d5d5);
			}

			final LinearLayout lin_item = (LinearLayout) convertView
					.findViewById(R.id.lin_item);

			// bj 0 shows a white row; any other value shows the marked colour.
			if (Integer.parseInt(listitems.get(position).get("bj").toString()) == 0) {
				lin_item.setBackgroundColor(Color.WHITE);
			} else {
				lin_item.setBackgroundColor(0xffffe1ff);
			}

			final ImageView iv_cz = (ImageView) convertView
					.findViewById(R.id.iv_cz);
			// The icon is reset to its closed state because a recycled view may still carry the
			// open icon set by xz(true).
			iv_cz.setImageDrawable(getResources().getDrawable(
					R.drawable.jianzhu_wdxm_daoshanjiao));
			final LinearLayout lin_cz = (LinearLayout) convertView
					.findViewById(R.id.lin_cz);

			// With no menu open, a click opens one for this row; a click on the same row closes
			// it, and a click on another row moves the same popup there.
			lin_cz.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (pop == null) {
						// choose is set before xz(true), which finds the row with
						// getChildAt(choose).
						choose = position - listView.getFirstVisiblePosition();
						xz(true);

						LayoutInflater inflater = LayoutInflater
								.from(WdxmCountActivity.this);
						View layout = inflater.inflate(
								R.layout.jzcl_wdxm_popup, null);

						// The popup is as wide as the row's menu button area and as tall as its
						// content.
						pop = new PopupWindow(layout, lin_cz.getWidth(),
								ViewGroup.LayoutParams.WRAP_CONTENT);
						// Near the bottom of the list the menu opens above the row
						if (position > 10
								&& listView.getLastVisiblePosition() - 5 <= position) {
							int[] locat = new int[2];
							lin_cz.getLocationOnScreen(locat);
							pop.showAtLocation(lin_cz, Gravity.NO_GRAVITY,
									locat[0], locat[1] - lin_cz.getHeight()
											* 5);
						} else
							pop.showAsDropDown(lin_cz);

						TextView tv_xg = (TextView) layout
								.findViewById(R.id.tv_xg);
						tv_xg.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								// Edit dialog; its header repeats getView's padded number, and
								// tapping that number passes both input fields to FzDB.Czxy.
								final Dialog fxDialog = new Dialog(WdxmCountActivity.this,
										R.style.dialog);
								LayoutInflater inflater = LayoutInflater
										.from(WdxmCountActivity.this);
								final View layout = inflater.inflate(
										R.layout.jzcl_wdxm_dialog_xg, null);

								TextView tv_bh = (TextView) layout
										.findViewById(R.id.tv_bh);
								// The data row is found again from choose plus the current first
								// visible position, which holds only while the list has not
								// scrolled since choose was set.
								String bh = String
										.valueOf(listitems.get(choose+listView.getFirstVisiblePosition()).get("id").toString());
								String[] nbh = { "0000", "000", "00", "0" };
								if (bh.length() < 4)
									bh = nbh[bh.length()] + bh;
								bh = "点"
										+ (bh.length() > 4 ? bh.substring(
												bh.length() - 4, bh.length())
												: bh);
								tv_bh.setText(bh);

								final EditText et_x = (EditText) layout
										.findViewById(R.id.et_x);
								final EditText et_y = (EditText) layout
										.findViewById(R.id.et_y);
								tv_bh.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										FzDB.Czxy(WdxmCountActivity.this, et_x,
												et_y);
									}
								});

								Button btn_qx = (Button) layout
										.findViewById(R.id.btn_qx);
								btn_qx.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										fxDialog.dismiss();
									}
								});

								Button btn_qd = (Button) layout
										.findViewById(R.id.btn_qd);
								btn_qd.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// Empty text or a lone minus sign in either field is
										// rejected; any other text is stored as typed.
										if (et_x.getText().toString()
												.equals("")
												|| et_x.getText().toString()
														.equals("-")
												|| et_y.getText().toString()
														.equals("")
												|| et_y.getText().toString()
														.equals("-")) {
											Toast.makeText(WdxmCountActivity.this,
													"请正确填写x、y", Toast.LENGTH_SHORT).show();
										} else {
											String[] where = { listitems
													.get(choose+listView.getFirstVisiblePosition())
													.get("id").toString() };
											ContentValues cv = new ContentValues();
											cv.put("x", et_x.getText()
													.toString());
											cv.put("y", et_y.getText()
													.toString());
											// The table is written first, and the in-memory row
											// changes only when the update reports success, so
											// list and table stay in step.
											boolean cc = MyDB
													.update("wdxmlsjl",
															cv, "id=?",
															where);
											if (cc) {
												HashMap<String, Object> map = listitems
														.get(choose+listView.getFirstVisiblePosition());

												map.put("x", et_x.getText()
														.toString());
												map.put("y", et_y.getText()
														.toString());

												listitems.set(
														choose+listView.getFirstVisiblePosition(), map);
												listAdapter
														.notifyDataSetChanged();// 数据更新，提交到表
												Toast.makeText(
														WdxmCountActivity.this,
														"[点"
																+ listitems
																		.get(choose+listView.getFirstVisiblePosition())
																		.get("id")
																		.toString()
																+ "]" + "修改成功",
														Toast.LENGTH_SHORT).show();

												fxDialog.dismiss();
											} else {
												Toast.makeText(
														WdxmCountActivity.this,
														"[点"
																+ listitems
																		.get(choose+listView.getFirstVisiblePosition())
																		.get("id")
																		.toString()
																+ "]" + "修改失败",
														Toast.LENGTH_SHORT).show();
											}
										}
									}
								});

								// The dialog is 90% of the display width, for example 972 px on a
								// screen 1080 px wide.
								WindowManager wm = getWindowManager();
								double width = wm.getDefaultDisplay().getWidth();
								fxDialog.setContentView(
										layout,
										new LinearLayout.LayoutParams(
												(int) (0.9 * width),
												LinearLayout.LayoutParams.FILL_PARENT));
								// Not cancelable, so it closes only through its own buttons.
								fxDialog.setCancelable(false);
								fxDialog.show();

								// The menu closes while the dialog stays open; xz(false) restores
								// the row's icon and colour first.
								xz(false);
								pop.dismiss();
								pop = null;
							}
						});

						TextView tv_sc = (TextView) layout
								.findViewById(R.id.tv_sc);
						tv_sc.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								// Delete reuses the edit layout, blanking the x and y labels and
								// hiding both fields so only the question and the buttons remain.
								final Dialog fxDialog = new Dialog(WdxmCountActivity.this,
										R.style.dialog);
								LayoutInflater inflater = LayoutInflater
										.from(WdxmCountActivity.this);
								final View layout = inflater.inflate(
										R.layout.jzcl_wdxm_dialog_xg, null);

								((TextView) layout.findViewById(R.id.tv_tit))
										.setText("        删除        ");

								TextView tv_bh = (TextView) layout
										.findViewById(R.id.tv_bh);
								tv_bh.setText("确定删除"
										+ "["
										+ "点"
										+ listitems
												.get(choose+listView.getFirstVisiblePosition())
												.get("id").toString() + "]" + "？");
								tv_bh.setTextSize(22);

								((TextView) layout.findViewById(R.id.tv_x))
										.setText("");
								((TextView) layout.findViewById(R.id.tv_y))
										.setText("");
								((EditText) layout.findViewById(R.id.et_x))
										.setVisibility(View.GONE);
								((EditText) layout.findViewById(R.id.et_y))
										.setVisibility(View.GONE);

								Button btn_qx = (Button) layout
										.findViewById(R.id.btn_qx);
								btn_qx.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										fxDialog.dismiss();
									}
								});

								Button btn_qd = (Button) layout
										.findViewById(R.id.btn_qd);
								btn_qd.setText("确定");
								btn_qd.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// The dialog closes before the delete is tried, so a
										// failure is reported only by the toast.
										fxDialog.dismiss();
										Boolean cc = MyDB
												.delete("wdxmlsjl",
														"id=?",
														new String[] { listitems
																.get(choose+listView.getFirstVisiblePosition())
																.get("id")
																.toString() });
										if (cc) {
											Toast.makeText(
													WdxmCountActivity.this,
													"删除"
															+ "["
															+ "点"
															+ listitems
																	.get(choose+listView.getFirstVisiblePosition())
																	.get("id")
																	.toString()
															+ "]" + "成功", Toast.LENGTH_SHORT)
													.show();
											// MaxNum tracks the rows left in the table while the
											// notice is pending. When the table empties a
											// full reload runs, and that reload inserts a blank
											// placeholder row again.
											if (MaxNum > 0)
												MaxNum = MaxNum - 1;
											// The row leaves memory only after the table delete
											// succeeded; the index is read after the toast so the
											// message still names the deleted point.
											listitems.remove(choose+listView.getFirstVisiblePosition());
											listAdapter
													.notifyDataSetChanged();
											
											// The second test covers the state after the end
											// notice, when MaxNum is -1000 and no longer counts
											// rows: an empty loaded list then triggers the reload
											// as well.
											if (MaxNum == 0 || (MaxNum == -1000 && listitems.isEmpty())) {
												offset = 0;
												listsql("select * from wdxmlsjl order by id desc limit 50 offset "
														+ offset * 50, true);
											}
										} else {
											Toast.makeText(
													WdxmCountActivity.this,
													"删除"
															+ "["
															+ "点"
															+ listitems
																	.get(choose+listView.getFirstVisiblePosition())
																	.get("id")
																	.toString()
															+ "]" + "失败", Toast.LENGTH_SHORT)
													.show();
										}
									}
								});

								WindowManager wm = getWindowManager();
								double width = wm.getDefaultDisplay().getWidth();
								fxDialog.setContentView(
										layout,
										new LinearLayout.LayoutParams(
												(int) (0.9 * width),
												LinearLayout.LayoutParams.FILL_PARENT));
								fxDialog.setCancelable(false);
								fxDialog.show();

								xz(false);
								pop.dismiss();
								pop = null;
							}
						});

						TextView tv_zj = (TextView) layout
								.findViewById(R.id.tv_zj);
						tv_zj.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								// Add inserts a row with bj 0, then reloads page 0 with a full
								// recount so MaxNum and the footer include it; the new adapter
								// puts the list back at its top.
								final Dialog fxDialog = new Dialog(WdxmCountActivity.this,
										R.style.dialog);
								LayoutInflater inflater = LayoutInflater
										.from(WdxmCountActivity.this);
								final View layout = inflater.inflate(
										R.layout.jzcl_wdxm_dialog_xg, null);

								((TextView) layout.findViewById(R.id.tv_tit))
										.setText("        增加        ");

								final EditText et_x = (EditText) layout
										.findViewById(R.id.et_x);
								final EditText et_y = (EditText) layout
										.findViewById(R.id.et_y);

								Button btn_qx = (Button) layout
										.findViewById(R.id.btn_qx);
								btn_qx.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										fxDialog.dismiss();
									}
								});

								Button btn_qd = (Button) layout
										.findViewById(R.id.btn_qd);
								btn_qd.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										if (et_x.getText().toString()
												.equals("")
												|| et_x.getText().toString()
														.equals("-")
												|| et_y.getText().toString()
														.equals("")
												|| et_y.getText().toString()
														.equals("-")) {
											Toast.makeText(WdxmCountActivity.this,
													"请正确填写x、y", Toast.LENGTH_SHORT).show();
										} else {
											ContentValues cv = new ContentValues();
											cv.put("x", et_x.getText()
													.toString());
											cv.put("y", et_y.getText()
													.toString());
											cv.put("bj", 0);
											boolean cc = MyDB.insert(
													"wdxmlsjl", cv);
											if (cc) {
												offset = 0;
												listsql("select * from wdxmlsjl order by id desc limit 50 offset "
														+ offset * 50, true);
												Toast.makeText(
														WdxmCountActivity.this,
														"增加成功",
														Toast.LENGTH_SHORT).show();
												fxDialog.dismiss();
											} else
												Toast.makeText(
														WdxmCountActivity.this,
														"增加失败",
														Toast.LENGTH_SHORT).show();
										}
									}
								});

								WindowManager wm = getWindowManager();
								double width = wm.getDefaultDisplay().getWidth();
								fxDialog.setContentView(
										layout,
										new LinearLayout.LayoutParams(
												(int) (0.9 * width),
												LinearLayout.LayoutParams.FILL_PARENT));
								fxDialog.setCancelable(false);
								fxDialog.show();

								xz(false);
								pop.dismiss();
								pop = null;
							}
						});

						TextView tv_bj = (TextView) layout
								.findViewById(R.id.tv_bj);
						tv_bj.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The row view is fetched before any change so its colour can be
								// set at once; choose must still be a visible child index here.
								LinearLayout liner_wdxm = (LinearLayout) listView
										.getChildAt(choose).findViewById(
												R.id.lin_item);
								String[] where = { listitems
										.get(choose+listView.getFirstVisiblePosition()).get("id")
										.toString() };
								ContentValues values = new ContentValues();
								HashMap<String, Object> map = listitems
										.get(choose+listView.getFirstVisiblePosition());

								// Toggles bj: a row with 0 becomes 1 and any other value becomes
								// 0, each written to the table before the map changes.
								if (Integer.parseInt(listitems
										.get(choose+listView.getFirstVisiblePosition()).get("bj")
										.toString()) == 0) {
									values.put("bj", 1);
									boolean cc = MyDB.update("wdxmlsjl",
											values, "id=?", where);
									if (cc) {
										map.put("bj", 1);
										listitems.set(
												choose+listView.getFirstVisiblePosition(), map);
										listAdapter.notifyDataSetChanged();
										liner_wdxm.setBackgroundColor(0xffffe1ff);
										Toast.makeText(
												WdxmCountActivity.this,
												"["
														+ "点"
														+ listitems
																.get(choose+listView.getFirstVisiblePosition())
																.get("id")
																.toString()
														+ "]" + "标记成功", Toast.LENGTH_SHORT)
												.show();
									} else {
										Toast.makeText(
												WdxmCountActivity.this,
												"["
														+ "点"
														+ listitems
																.get(choose+listView.getFirstVisiblePosition())
																.get("id")
																.toString()
														+ "]" + "标记失败", Toast.LENGTH_SHORT)
												.show();
									}
								} else {
									values.put("bj", 0);
									boolean cc = MyDB.update("wdxmlsjl",
											values, "id=?", where);
									if (cc) {
										map.put("bj", 0);
										listitems.set(
												choose+listView.getFirstVisiblePosition(), map);
										listAdapter.notifyDataSetChanged();
										liner_wdxm.setBackgroundColor(Color.WHITE);
										Toast.makeText(
												WdxmCountActivity.this,
												"取消"
														+ "["
														+ "点"
														+ listitems
																.get(choose+listView.getFirstVisiblePosition())
																.get("id")
																.toString()
														+ "]" + "标记成功", Toast.LENGTH_SHORT)
												.show();
									} else {
										Toast.makeText(
												WdxmCountActivity.this,
												"取消"
														+ "["
														+ "点"
														+ listitems
																.get(choose+listView.getFirstVisiblePosition())
																.get("id")
																.toString()
														+ "]" + "标记失败", Toast.LENGTH_SHORT)
												.show();
									}
								}

								// xz(false) reads bj after the toggle, so the restored colour
								// matches the new mark.
								xz(false);
								pop.dismiss();
								pop = null;
							}
						});

						TextView tv_fz = (TextView) layout
								.findViewById(R.id.tv_fz);
						tv_fz.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// The row's x and y are copied into two EditTexts that belong to
								// no layout, and FzDB.Fzxy receives those as its inputs.
								EditText et_x = new EditText(context);
								et_x.setText(""
										+ listitems
												.get(choose+listView.getFirstVisiblePosition()).get("x")
												.toString());
								EditText et_y = new EditText(context);
								et_y.setText(""
										+ listitems
												.get(choose+listView.getFirstVisiblePosition()).get("y")
												.toString());
								FzDB.Fzxy(WdxmCountActivity.this, et_x, et_y);

								xz(false);
								pop.dismiss();
								pop = null;
							}
						});
					} else {
						if (choose == position
								- listView.getFirstVisiblePosition()) {
							xz(false);

							pop.dismiss();
							pop = null;
						} else {
							// The old row is restored while choose still points at it, then choose
							// moves and xz(true) highlights the new row.
							xz(false);
							choose = position - listView.getFirstVisiblePosition();
							pop.dismiss();
							if (position > 6
									&& listView.getLastVisiblePosition() - 5 <= position) {
								int[] locat = new int[2];
								lin_cz.getLocationOnScreen(locat);
								pop.showAtLocation(lin_cz, Gravity.NO_GRAVITY,
										locat[0], locat[1] - lin_cz.getHeight()
												* 5);
							} else
								pop.showAsDropDown(lin_cz);
							xz(true);
						}
					}
				}
			});

			// Building any row view closes an open menu, since a rebuilt list may no longer match
			// choose; getView has already reset the colour and icon of each row it builds.
			if (pop != null) {
				pop.dismiss();
				pop = null;
			}

			return convertView;
		}
	}

	// Highlights or restores the visible row at index choose
	public void xz(Boolean bool) {
		// choose must index a visible child; getChildAt returns null outside 0 to childCount-1,
		// and findViewById on that null would throw.
		View vv = listView.getChildAt(choose);
		LinearLayout lin_item = (LinearLayout) vv.findViewById(R.id.lin_item);
		ImageView iv_cz = (ImageView) vv.findViewById(R.id.iv_cz);

		if (bool) {
			iv_cz.setImageDrawable(getResources().getDrawable(
					R.drawable.jianzhu_wdxm_xiesanjiao));
			lin_item.setBackgroundColor(Color.YELLOW);
		} else {
			iv_cz.setImageDrawable(getResources().getDrawable(
					R.drawable.jianzhu_wdxm_daoshanjiao));

			// Unhighlighting restores the colour from the row's bj, so a marked row returns to its
			// marked colour rather than white.
			if (Integer.parseInt(listitems.get(choose + listView.getFirstVisiblePosition()).get("bj").toString()) == 0) {
				lin_item.setBackgroundColor(Color.WHITE);
			} else {
				lin_item.setBackgroundColor(0xffffe1ff);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Passes the same section number 9 as the menu's explanation entry, on every resume.
		ShuomingDialog.checksm(this, 9);
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
