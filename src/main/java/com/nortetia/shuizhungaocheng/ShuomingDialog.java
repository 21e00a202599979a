/*
 * Shows a help image in a dialog, once per feature key. checksm reads a flag from the "shuoming"
 * preferences and opens the dialog only when that flag is not set. Only the confirm button sets
 * the flag. The cancel button just closes the dialog, so the help appears again on the next check.
 * The image and the window are both sized to 90% of the screen width.
 */
package com.nortetia.shuizhungaocheng;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qqm.util.Bitmapsf;

public class ShuomingDialog extends Dialog{

	Context context;

	
	public ShuomingDialog(Context context, int theme,int id) {
		super(context, theme);
		this.context = context;
		// id indexes both smboolean and ass, so it must be between 0 and 9.
		this.smIndex = id;
	}
	/**
	 * This constructor leaves smIndex at 0, so the dialog uses key "zs" and the first image.
	 */
	public ShuomingDialog(Context context) {
		super(context);
		this.context = context;
	}
	int smIndex;	
	public static void  checksm(Context context,int i){
		SharedPreferences sp = context.getSharedPreferences("shuoming",
				Context.MODE_MULTI_PROCESS);			
		boolean isshouci = sp.getBoolean(smboolean[i], false);
		if (!isshouci) {
		 	ShuomingDialog  dialog=new ShuomingDialog(context, R.style.dialog, i);
			dialog.show();
		}
	}
	/**
	 * Ten preference keys, matched by position to the ten entries of ass. Every entry of ass
	 * currently names the same drawable.
	 */
	static String[] smboolean=new String[]{"zs","fs","zbzh","sjhs","zbjj","zxzb","szgc","zbfs","clgj","wdxm"};
	int[] ass = new int[]{R.drawable.jianzhu_sm_szgc,R.drawable.jianzhu_sm_szgc,R.drawable.jianzhu_sm_szgc,
			R.drawable.jianzhu_sm_szgc,R.drawable.jianzhu_sm_szgc,R.drawable.jianzhu_sm_szgc,R.drawable.jianzhu_sm_szgc,
			R.drawable.jianzhu_sm_szgc,R.drawable.jianzhu_sm_szgc,R.drawable.jianzhu_sm_szgc,};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(context).inflate(R.layout.szgc_shuoming_dialog, null);
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(metrics);

		ImageView iv_sm = (ImageView) view.findViewById(R.id.iv_sm);
		
		
		// The width passed is the same 90% of screen width that is used for the layout params
		// below.
		new Bitmapsf(context, (int)(metrics.widthPixels*0.9), 0, iv_sm, null, ass[smIndex], false, false);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				(int) (metrics.widthPixels * 0.9),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		setContentView(view, params);

		// Back and outside taps are ignored, so the dialog closes only through one of the two
		// buttons.
		setCancelable(false);
		Button btn_qx = (Button) view.findViewById(R.id.btn_qx);
		btn_qx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShuomingDialog.this.dismiss();
			}
		});
		Button btn_qd = (Button) view.findViewById(R.id.btn_qd);
		btn_qd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// commit writes the flag synchronously before the dialog closes, so an immediate
				// later checksm already sees it.
				context.getSharedPreferences("shuoming", Context.MODE_MULTI_PROCESS).edit()
				.putBoolean(smboolean[smIndex], true).commit();
				ShuomingDialog.this.dismiss();
			}
		});
	}

}
