/*
 * Fetches the user's authorization summary and personal profile on a worker thread and applies
 * both to the static widgets of PerosnalCenterDialog on the Handler's thread. Both result fields
 * are cleared first, so a null after the calls means that request failed. The authorization result
 * fills registration time and remaining time. The profile result fills the form, reseeds the two
 * date calendars and recomputes age and length of service; a failed or non-success profile offers
 * a retry that restarts the whole query.
 */
package com.nortetia.common.activity;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.nortetia.android.util.ContextUtils;
import com.nortetia.common.Client;
import com.nortetia.common.FaiApi;
import com.nortetia.common.R;
import com.nortetia.common.bean.AuthorizeList;
import com.nortetia.common.utils.Constants;
import com.nortetia.common.utils.PreferencesUtils;
import com.nortetia.java.util.TimeUtils;

final class QueryPersonalCenterTask implements Runnable {
	final Context ctx;
	final Handler handler;

	QueryPersonalCenterTask(Context ctx, Handler handler) {
		this.ctx = ctx;
		this.handler = handler;
	}

	@Override
	public void run() {
		// Cleared before the calls so a thrown exception leaves null, which the UI code below
		// reads as failure.
		PerosnalCenterDialog.resultBean=null;
		PerosnalCenterDialog.centerBean=null;
		try {
			PerosnalCenterDialog.resultBean=Client.getSjtypeGet(ctx);
			// Runs only if the first call did not throw; an exception there leaves centerBean null
			// too, which triggers the retry prompt.
			PerosnalCenterDialog.centerBean=Client.getcenterBeanGet(ctx, PreferencesUtils.getString(ctx, Constants.account));
		} catch (Exception e) {
			e.printStackTrace();
		}
		handler.post(new Runnable() {
			public void run() {	
				 PerosnalCenterDialog.progressDialog.dismiss();
				// A failed authorization query only changes the remaining-time text; the profile
				// is still handled below.
				if (PerosnalCenterDialog.resultBean == null) {
					PerosnalCenterDialog.t_Thenumber.setText("与服务器通讯失败");
				} else if (PerosnalCenterDialog.resultBean.Status.equals("000000")) {
					PerosnalCenterDialog.t_Registrationtime.setText(TimeUtils.getStringDate(PerosnalCenterDialog.resultBean.user.getRegisterTime()));
					AuthorizeList bean22 = PerosnalCenterDialog.resultBean.authorizeList;
					// With no authorization list, the text depends on FaiApi.isFree: permanent
					// free use, or not yet purchased.
					if(bean22==null){
						if(FaiApi.isFree()){
							PerosnalCenterDialog.t_Thenumber.setText("免费版永久使用");
						}else{
							PerosnalCenterDialog.t_Thenumber.setText("未付费购买");
						}
					}else if (bean22 != null) {
						PerosnalCenterDialog.t_Thenumber.setText(TimeUtils.getStringTotalTime(((bean22.getExpiredTime() - TimeUtils.getTime()) / 1000)));
					}
				}
				if (PerosnalCenterDialog.centerBean == null) {
					// "重新获取" (fetch again) calls chaxun, which shows a new progress dialog and
					// starts a new task.
					ContextUtils.showTsDialog(ctx, "提醒", "个人资料获取失败,请检查网络","取消", "重新获取", null, new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							PerosnalCenterDialog.chaxun(ctx);
						}
					});
					return;
				}
				if (PerosnalCenterDialog.centerBean.getStatus().equals("000000")) {
					// A success status without profile data leaves the form as initView set it.
					if(PerosnalCenterDialog.centerBean.UserCenter==null){
						return;
					}
					PerosnalCenterDialog.e_Thename.setText(PerosnalCenterDialog.centerBean.getUserCenter().getName());
					PerosnalCenterDialog.gender = PerosnalCenterDialog.centerBean.getUserCenter().getGender();
					// The gender and its icon follow the loaded profile; any value other than "男"
					// shows the female icon.
					if (PerosnalCenterDialog.centerBean.getUserCenter().getGender().equals("男")) 
						PerosnalCenterDialog.btn_Gender.setBackgroundResource(R.drawable.nan);
					else 
						PerosnalCenterDialog.btn_Gender.setBackgroundResource(R.drawable.nv);
					PerosnalCenterDialog.t_LengthService.setText(PerosnalCenterDialog.centerBean.getUserCenter().getLengthService());
					PerosnalCenterDialog.e_projectname.setText(PerosnalCenterDialog.centerBean.getUserCenter().getProjectName());
					PerosnalCenterDialog.e_namecompany.setText(PerosnalCenterDialog.centerBean.getUserCenter().getCompany());
					PerosnalCenterDialog.e_Whatlearnprofessional.setText(PerosnalCenterDialog.centerBean.getUserCenter().getSpecialty());
					PerosnalCenterDialog.e_jobs.setText(PerosnalCenterDialog.centerBean.getUserCenter().getJob());
					PerosnalCenterDialog.e_Qualificationcertificate.setText(PerosnalCenterDialog.centerBean.getUserCenter().getCertificate());
					// The submit button is relabelled "修改" (modify) because a profile already
					// exists.
					PerosnalCenterDialog.btn_TiJao.setText("修改");				
					PerosnalCenterDialog.t_Dateofbirth.setText(PerosnalCenterDialog.centerBean.getUserCenter().getBirth());
					PerosnalCenterDialog.t_Workingtime.setText(PerosnalCenterDialog.centerBean.getUserCenter().getWorkingTime());
					// The stored date strings are parsed back into the calendars so the pickers
					// open on them and the recomputation below works from them.
					PerosnalCenterDialog.dateAndTime.setTimeInMillis(TimeUtils.StringDateToLong("yyyy-MM-dd", PerosnalCenterDialog.centerBean.getUserCenter().getBirth()));
					PerosnalCenterDialog.dateAndTime2.setTimeInMillis(TimeUtils.StringDateToLong("yyyy-MM-dd", PerosnalCenterDialog.centerBean.getUserCenter().getWorkingTime()));
					// These calls overwrite the texts set above with their own formatting,
					// including replacing the server's length of service with one recomputed from
					// the working start date.
					PerosnalCenterDialog.upDateDate();
					PerosnalCenterDialog.upDateDate2();
				} else {
					ContextUtils.showTsDialog(ctx, "提醒", "个人资料获取失败,错误码："+PerosnalCenterDialog.centerBean.getStatus(),"取消", "重新获取", null, new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							PerosnalCenterDialog.chaxun(ctx);
						}
					});
				}
			
		}});
		
	}
}
