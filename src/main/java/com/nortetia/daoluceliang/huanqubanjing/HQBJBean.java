/*
 * Fills in whichever of A, Rs and Re is missing for a transition curve element, using A² =
 * Lh·|1/(1/Rs − 1/Re)| and the deflection angle, then derives res_Bh; js() reads only the public
 * input fields and writes the res_ fields.
 */
package com.nortetia.daoluceliang.huanqubanjing;

public class HQBJBean {
	/**
	 * as and ae are in degrees, since their difference goes through Math.toRadians; B is
	 * overwritten on every js() call.
	 */
	public double  Lh,A,as,B,Zs,Ze,ae,Rs,Re;//输入参数
	public double res_Lh,res_A,res_Rs,res_Re,res_Bh;//计算结果
	/**
	 * True makes the end radius the larger one: Rs=100, A=100, Lh=50 gives Re = 1/(0.01 − 0.005) =
	 * 200, while false gives 1/0.015 ≈ 66.7.
	 */
	public boolean Rs_Re=true;

	public HQBJBean() {
		super();
	}
	//缓和曲线元起点半径、终点半径计算
	public void js() {
		res_Lh=Lh;res_A=A;res_Rs=Rs;res_Re=Re;

		//算曲线长
		if(res_Lh==0){
			res_Lh=Ze-Zs;
		}
		//算偏角
		B=Math.abs(as-ae);

		//算缺失的半径或参数A
		if(res_A!=0&&res_Rs!=0){//缺失值为Re
			// Branches are tried in order, so once A and Rs are set any entered Re is recomputed;
			// with A, Rs and Re all zero no branch runs.
			if(Rs_Re){
				res_Re=1/(1/res_Rs-res_Lh/Math.pow(res_A, 2));
			}else{
				res_Re=1/(1/res_Rs+res_Lh/Math.pow(res_A, 2));
			}
		}else if(res_A!=0&&res_Re!=0){//缺失值为Rs
			if(Rs_Re){
				res_Rs=1/(1/res_Re+res_Lh/Math.pow(res_A, 2));
			}else{
				res_Rs=1/(1/res_Re-res_Lh/Math.pow(res_A, 2));
			}
		}else if(res_A!=0&&res_Rs==0&&res_Re==0){//缺失Rs、Re
			double minRs=res_Lh/((Math.toRadians(B))-(res_Lh*res_Lh)/(2*res_A*res_A));
			if(Rs_Re){
				res_Re=minRs;
				res_Rs=1/(1/minRs+res_Lh/Math.pow(res_A, 2));
			}else{
				res_Rs=minRs;
				res_Re=1/(1/minRs+res_Lh/Math.pow(res_A, 2));
			}
		}else if(res_A==0&&res_Rs!=0&&res_Re==0){//缺失A、Re
			double A=res_Lh*res_Rs;
			double e=2*Math.toRadians(B)*res_Rs-res_Lh;
			double Re=A/e;
			res_Re=Re;
			//半径内计算
			double inside1=1/res_Rs-1/res_Re;
			res_A=Math.sqrt(Math.abs(res_Lh/inside1));
		}else if(res_A==0&&res_Rs==0&&res_Re!=0){//缺失A、Rs
			double A=res_Lh*res_Re;
			double e=2*Math.toRadians(B)*res_Re-res_Lh;
			double Rs=A/e;
			res_Rs=Rs;
			//半径内计算
			double inside1=1/res_Rs-1/res_Re;
			res_A=Math.sqrt(Math.abs(res_Lh/inside1));
		}else if(res_A==0&&res_Rs!=0&&res_Re!=0){//缺失A
			double inside1=1/res_Rs-1/res_Re;
			res_A=Math.sqrt(Math.abs(res_Lh/inside1));
		}

		// Zero or infinite radii become 1e30 so the A²/(2R²) terms stay finite; A=100, Rs=100,
		// Re=200 gives res_Bh = degrees(0.5 − 0.125) ≈ 21.49.
		res_Rs=Math.abs(res_Rs);
		res_Re=Math.abs(res_Re);
		if(res_Rs==0||res_Rs==Double.POSITIVE_INFINITY){res_Rs=Math.pow(10, 30);}
		if(res_Re==0||res_Re==Double.POSITIVE_INFINITY){res_Re=Math.pow(10, 30);}
		res_Bh=Math.toDegrees(Math.abs(res_A*res_A/(2*res_Rs*res_Rs)-res_A*res_A/(2*res_Re*res_Re)));
	}
}
