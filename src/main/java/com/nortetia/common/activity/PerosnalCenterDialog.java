/*
 * Shows a full-screen personal-profile dialog, fills it from cached login data and a server query,
 * and submits edits back to the server. StartCenter inflates the layout, lets initView store every
 * widget in static fields and wire the gender, update and submit buttons, then calls chaxun.
 * chaxun runs QueryPersonalCenterTask on a worker thread, which reads those same static widgets,
 * so initView must have run first. Form values live in public static fields that the date pickers,
 * the submit handler and the query task all read or overwrite, so one dialog's state carries over
 * to the next opening.
 */
package com.nortetia.common.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.nortetia.android.util.ContextUtils;
import com.nortetia.android.util.Log;
import com.nortetia.common.Client;
import com.nortetia.common.FaiApi;
import com.nortetia.common.R;
import com.nortetia.common.bean.LoginResultBean;
import com.nortetia.common.bean.ReqPersonalCenterBean;
import com.nortetia.common.bean.ResultBean;
import com.nortetia.common.utils.Constants;
import com.nortetia.common.utils.GsonTool;
import com.nortetia.common.utils.PreferencesUtils;
import com.nortetia.java.util.TimeUtils;
import com.nortetia.umeng.UmengUtil;
import com.qqm.util.DoubleUtil;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Locale;

public class PerosnalCenterDialog {

	static ImageButton btn_Gender;
	/**
	 * Starts as "男" (male) and is flipped by the gender button or replaced by the loaded profile;
	 * the value is static, so it keeps its last setting across openings.
	 */
	public static String gender = "男";
	public static String mobilePhone;
	public static String email;
	public static String dateBirth;//出生日期
	public static String lengthService;//从业年限
	public static String projectName;//项目
	public static String nameCompany;//单位
	public static String jobs;//职位
	public static String qualificationCertificate;//资格证书
	public static String whatLearnProfessional;//从哪学习该项目
	public static String Name;//姓名
	static Button btn_TiJao;
	private static LoginResultBean loginResultBean;
	public static String theNumber;//注册时长
	public static String workingTime;//参加工作时间
	static TextView t_Dateofbirth,t_LengthService,t_Workingtime,t_Registrationtime,t_Thenumber;
	static EditText e_projectname,e_namecompany,e_Whatlearnprofessional,e_jobs,e_Qualificationcertificate,e_Thename;
	public static ReqPersonalCenterBean centerBean;
	public static   ResultBean resultBean ;
	private static TextView e_Email,e_Mobilephone,tv_yymc, tv_bb,t_age;
	private static Button but_yanzhen,btn_jcgx;

	static ProgressDialog progressDialog;
	/**
	 * Backs the birth-date picker; the loaded profile or the picker moves it, and upDateDate
	 * formats it.
	 */
	public static Calendar dateAndTime=Calendar.getInstance(Locale.CHINA);
	/**
	 * Backs the working-start-date picker, which drives the computed length of service in
	 * upDateDate2.
	 */
	public static Calendar dateAndTime2=Calendar.getInstance(Locale.CHINA);
	 static Dialog ggDialog;
	 
	/**
	 * Does nothing unless the login check passes, so the query below only runs for a logged-in
	 * user.
	 */
	public static void StartCenter(Context ctx) {
		if (!FaiApi.getInstance(ctx).checkLogin())
			return;
		ggDialog = new Dialog(ctx, R.style.dialogback);
		LayoutInflater inflater = LayoutInflater.from(ctx);
		View layout = inflater.inflate(R.layout.fai_dialog_perosnalcenterdialog, null);
		initView(layout,ctx);
		Button btn_back = (Button) layout.findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ggDialog.dismiss();
			}
		});
		TextView title = (TextView) layout.findViewById(R.id.title_text);
		title.setText("个人中心");
		 // DatePicker reports a 0-based month, the same convention as Calendar.MONTH, so the
		 // values can be stored without adjustment.
		 final DatePickerDialog.OnDateSetListener d=new DatePickerDialog.OnDateSetListener() {
			
			@Override
			public void onDateSet(DatePicker arg0, int arg1, int arg2, int arg3) {
				dateAndTime.set(Calendar.YEAR, arg1);
			    dateAndTime.set(Calendar.MONTH, arg2);
			    dateAndTime.set(Calendar.DAY_OF_MONTH, arg3);
			    upDateDate();
			}
		};
		 final DatePickerDialog.OnDateSetListener d2=new DatePickerDialog.OnDateSetListener() {

				@Override
				public void onDateSet(DatePicker arg0, int arg1, int arg2, int arg3) {
						dateAndTime2.set(Calendar.YEAR, arg1);
				    dateAndTime2.set(Calendar.MONTH, arg2);
				    dateAndTime2.set(Calendar.DAY_OF_MONTH, arg3);
				    upDateDate2();
				}
			};
			t_Dateofbirth.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				    new DatePickerDialog(ctx, d, dateAndTime.get(Calendar.YEAR), dateAndTime.get(Calendar.MONTH), dateAndTime.get(Calendar.DAY_OF_MONTH)).show();

				}
			});
			t_Workingtime.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				    new DatePickerDialog(ctx, d2, dateAndTime2.get(Calendar.YEAR), dateAndTime2.get(Calendar.MONTH), dateAndTime2.get(Calendar.DAY_OF_MONTH)).show();

				}
			});
		ggDialog.setContentView(layout);
		// Back-key and outside-touch dismissal are disabled; the back button is the only way to
		// close the dialog.
		ggDialog.setCancelable(false);
		((Activity)ctx).getWindowManager().getDefaultDisplay();
		Window window =  ggDialog.getWindow();  
		WindowManager.LayoutParams p = window.getAttributes(); 
		// -1 is MATCH_PARENT, so the dialog window fills the screen in both directions.
		p.height=-1;
		p.width = -1; 
		window.setAttributes(p);
		ggDialog.show();
		// Runs after show() so the progress dialog appears over the profile dialog.
		chaxun(ctx);

	}

	static void chaxun(final Context ctx) {
		progressDialog = ProgressDialog.show(ctx, "提醒", "正在获取个人资料。。。");
		// The Handler is created on the calling thread, so the task's result runs on that thread's
		// Looper; calling this from the UI thread keeps the widget updates on the UI thread.
		new Thread(new QueryPersonalCenterTask(ctx, new Handler())).start();
	}

	private static void initView(View layout, final Context ctx) {
		// The cached login result gives immediate values for registration time and remaining
		// authorization; the query task overwrites them when the server answers.
		loginResultBean = (LoginResultBean) GsonTool.string2Object(PreferencesUtils.getString(ctx, Constants.loginResultBean),
				LoginResultBean.class);
		t_Registrationtime=(TextView) layout.findViewById(R.id.tv_Registrationtime);
		if(loginResultBean!=null&&loginResultBean.getData()!=null&&loginResultBean.getData().getRegisterVO()!=null){
			t_Registrationtime.setText(TimeUtils.getStringDate("yyyy-MM-dd", (loginResultBean.getData().getRegisterVO().getRegisterTime())));	
		}
		t_Thenumber=(TextView) layout.findViewById(R.id.tv_Registrationtime_data);
		if(loginResultBean!=null&&loginResultBean.getData()!=null&&loginResultBean.getData().getAuthorizeVO()!=null){
			// Remaining authorization is the expiry time minus the current time, divided by 1000,
			// then formatted by getStringTotalTime; if either the login result or its
			// authorization part is missing, the field keeps its layout text.
			t_Thenumber.setText(TimeUtils.getStringTotalTime(((loginResultBean.getData().getAuthorizeVO().getExpiredTime() - TimeUtils.getTime()) / 1000)));	
		}
		e_Email=(TextView) layout.findViewById(R.id.et_email);
		e_Mobilephone=(TextView) layout.findViewById(R.id.et_Mobilephone);
		e_Thename=(EditText) layout.findViewById(R.id.et_Thename);
		btn_Gender=(ImageButton) layout.findViewById(R.id.btn_pGender);
		// Sets the icon from the static gender, which may still hold the previous opening's value.
		btn_Gender.setBackgroundResource(gender.equals("男") ? R.drawable.nan : R.drawable.nv);
		t_Dateofbirth=(TextView) layout.findViewById(R.id.tv_Dateofbirth);
		t_age=(TextView) layout.findViewById(R.id.tv_age);
		t_Workingtime=(TextView) layout.findViewById(R.id.tv_Workingtime);
		t_LengthService=(TextView) layout.findViewById(R.id.tv_pLengthService);
		e_projectname=(EditText) layout.findViewById(R.id.et_projectname);
		e_namecompany=(EditText) layout.findViewById(R.id.et_namecompany);
		e_Whatlearnprofessional=(EditText) layout.findViewById(R.id.et_Whatlearnprofessional);
		e_jobs=(EditText) layout.findViewById(R.id.et_jobs);
		e_Qualificationcertificate=(EditText) layout.findViewById(R.id.et_Qualificationcertificate);
		btn_TiJao=(Button) layout.findViewById(R.id.btn_pTiJiao);
		but_yanzhen = (Button)layout.findViewById(R.id.but_duanxin_yanzhen);
		//版本名字
		tv_yymc=(TextView)layout.findViewById(R.id.tv_yymc);
		tv_bb = (TextView)layout.findViewById(R.id.tv_bb);
		btn_jcgx = (Button)layout.findViewById(R.id.btn_jcgx);
		
		tv_yymc.setText(ContextUtils.getApplicationName(ctx));
		String qudao = "";
		// Reads the UMENG_CHANNEL meta-data of the hosting activity; any failure, including
		// missing meta-data, is caught and leaves qudao empty, so the version text just has no
		// channel line.
		try {
			ActivityInfo appInfo = ctx.getPackageManager().getActivityInfo(
					((Activity)ctx).getComponentName(), PackageManager.GET_META_DATA);
			String msg = appInfo.metaData.getString("UMENG_CHANNEL");
			qudao = "\n"+msg;
		}catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			Log.e("", e);
		}catch (Exception e) {
			Log.e("", e);
		}
		// Example: version name 1.2, code 5 and channel x gives "1.2(5)" followed by a line break
		// and "x".
		tv_bb.setText(ContextUtils.getVersionName(ctx)+"("+ContextUtils.getVersionCode(ctx)+")"+qudao);

		btn_jcgx.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UmengUtil.forceUpdate(ctx);
			}
		});
		e_Email.setText(PreferencesUtils.getString(ctx, Constants.account));
		e_Mobilephone.setText(PreferencesUtils.getString(ctx, Constants.cellphone));
		
		btn_Gender.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (gender.equals("男")) {
					btn_Gender.setBackgroundResource(R.drawable.nv);
					gender = "女";
				} else {
					btn_Gender.setBackgroundResource(R.drawable.nan);
					gender = "男";
				}
			}
		});
		
	
		btn_TiJao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				// All six free-text fields must be non-blank after trimming; gender, dates and
				// contact fields are not checked here.
				if(e_Thename.getText().toString().trim().equals("") || e_projectname.getText().toString().trim().equals("") || e_namecompany.getText().toString().trim().equals("") || e_Whatlearnprofessional.getText().toString().trim().equals("") || e_jobs.getText().toString().trim().equals("") || e_Qualificationcertificate.getText().toString().trim().equals("")){
					ContextUtils.showToast(ctx, "请填写正确,不能为空");
					return;
				}
				
				// Email is read from preferences again rather than from the on-screen view; both
				// come from the same key set in initView.
				email=PreferencesUtils.getString(ctx, Constants.account);
				mobilePhone=e_Mobilephone.getText().toString().trim();//手机号
				Name=e_Thename.getText().toString().trim();//姓名
				projectName=e_projectname.getText().toString().trim();//所教项目
				nameCompany=e_namecompany.getText().toString().trim();
				whatLearnProfessional=e_Whatlearnprofessional.getText().toString().trim();//从哪里学习该项目
				jobs=e_jobs.getText().toString().trim();
				qualificationCertificate=e_Qualificationcertificate.getText().toString().trim();//资格证书
			
				progressDialog = ProgressDialog.show(ctx, "提醒", "正在提交。。。");
				final Handler mHandler = new Handler(); 
				Thread chaxun = new Thread(new Runnable() {
					
					@Override
					public void run() {
						// Cleared before each request so a failed call is reported as a
						// communication failure instead of showing the previous submit's result.
						responeData = null;
						try {
							// Dates and length of service come from the static fields set by
							// upDateDate and upDateDate2, not from the text views.
							responeData = Client.getPerosnalCenter(ctx,email,Name,gender,dateBirth,workingTime,lengthService,projectName,nameCompany,jobs,qualificationCertificate,whatLearnProfessional);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Posted back to the Handler created on the click thread so the dialogs
						// are shown there.
						mHandler.post(new Runnable() {
							
							@Override
							public void run() {
								progressDialog.dismiss();
								if (responeData == null) {
									ContextUtils.showDialog(ctx, "与服务器通讯失败", null);
									return;
								}
								// "000000" is the status handled as success; any other status is
								// shown to the user with the code appended.
								if (responeData.Status.equals("000000")) {
									ContextUtils.showDialog(ctx, "修改提交成功", null);
								} else {
									ContextUtils.showDialog(ctx, "修改提交失败，" + responeData.Status, null);
								}
							}
						});

						
					}
				});
				chaxun.start();
				
			}
		});
	
	}

	public static  ResultBean responeData;
	static int DATE_DIALOG_ID=0;
	/**
	 * Formats the birth calendar as yyyy-MM-dd into the field used for submission and into the
	 * view, and shows the age derived from it with a "岁" suffix.
	 */
	static void upDateDate() {
		dateBirth=TimeUtils.getStringDate("yyyy-MM-dd", dateAndTime.getTime());
		t_Dateofbirth.setText(TimeUtils.getStringDate("yyyy-MM-dd", dateAndTime.getTime()));
		t_age.setText(TimeUtils.getAgeByBirthday(dateAndTime.getTime())+"岁");
	}
	/**
	 * Stores and displays the working start date, then computes the years worked from it up to
	 * now.
	 */
	static void upDateDate2() {
		workingTime=TimeUtils.getStringDate("yyyy-MM-dd", dateAndTime2.getTime());
		t_Workingtime.setText(workingTime);
		// 工作月数换算为年，保留两位小数
		lengthService=DoubleUtil.killling(DoubleUtil.round(((TimeUtils.getMonthDays(dateAndTime2, Calendar.getInstance()))/12.0), 2, BigDecimal.ROUND_HALF_UP));
		t_LengthService.setText(lengthService+"年");
	}
}
