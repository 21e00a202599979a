/*
 * Computes a resection station's coordinates from the known points in hfjhList, either from
 * observed angles alone (type 0) or from observed angles and distances (type 1). calculate
 * dispatches on type, and each method turns groups of points into one coordinate estimate apiece
 * in List11 (x) and List12 (y). It then averages those estimates, derives an error from the
 * residuals, and stores everything in a new HfjhResultBean. hfjhResult is null after either method
 * when too few points are given.
 */
package com.nortetia.daoluceliang.hfjh.beans;

import com.nortetia.java.bean.Point;
import com.nortetia.java.util.FaiMath;

import java.util.ArrayList;
import java.util.List;

/**
 * 后方交会的数据。
 */
public class HfjhData {
	/**
	 * hfjhList: 计算后方交会需要的已知点信息。
	 */
	public List<HfjhBean> hfjhList=new ArrayList<>();
	public int type=0;//hfjh的计算类型。0代表测角后方交会，1代表测边后方交会。
	
	public HfjhResultBean hfjhResult=null;//计算结果。
	
	/**
	 * Per-group x (List11) and y (List12) estimates from the last run; each run replaces them with
	 * new lists that the result bean also references.
	 */
	public List<Double> List11=new ArrayList<>();
	public List<Double> List12=new ArrayList<>();
	
	public long date;//该数据新建时间或者最后一次修改时间。
	
	
	
	/**
	 * A type other than 0 or 1 runs nothing and leaves hfjhResult as it was.
	 */
	public void calculate() {
		if(this.type==0) {
			this.calculate_cejiao();
		}else if(this.type==1) {
			this.calculate_bianjiao();
		}
	}
	
	/**
	 * 测角后方交会。
	 */
	public void calculate_cejiao() {
		//n：控制点个数，n>=3.
		
		this.hfjhResult=null;
		
		// Each estimate needs a triple of points, so fewer than three leaves hfjhResult null.
		int n=this.hfjhList.size();
		if(n<3)
		{
			return;
		}


		//hfjhList_2:按水平角对控制点进行排序。
		List<HfjhBean> hfjhList_2=new ArrayList<>();
		hfjhList_2.addAll(this.hfjhList);
		// Swap sort into ascending HR, so that consecutive triples follow the observed directions
		// round the station.
		for(int i=0;i<n;i++)
		{
			for(int j=i+1;j<n;j++) {
				if(hfjhList_2.get(j).HR<hfjhList_2.get(i).HR) {
					HfjhBean p=hfjhList_2.get(j);
					hfjhList_2.set(j,hfjhList_2.get(i));
					hfjhList_2.set(i,p);
				}
			}
		}

		this.List11=new ArrayList<>();
		this.List12=new ArrayList<>();
		// Each window of three consecutive sorted points gives one estimate, so n points give n-2;
		// e.g. n=5 uses (0,1,2), (1,2,3) and (2,3,4).
		for(int i=2;i<n;i++) {
			List<Double> alf=new ArrayList<>();//三角形内角
			List<Double> bt=new ArrayList<>();//控制点间边的方位角
			List<Double> L=new ArrayList<>();//观测方向间的夹角
			List<Double> M2=new ArrayList<>();//每组坐标计算的权
			
			double fai1=hfjhList_2.get(i-2).HR;
			double fai2=hfjhList_2.get(i-1).HR;
			double fai3=hfjhList_2.get(i).HR;
			Point F1=new Point(hfjhList_2.get(i-2).x,hfjhList_2.get(i-2).y);
			Point F2=new Point(hfjhList_2.get(i-1).x,hfjhList_2.get(i-1).y);
			Point F3=new Point(hfjhList_2.get(i).x,hfjhList_2.get(i).y);
			double a12=FaiMath.getAngle(F1,F2);//把方位角限制到0~360。
			if(a12<0)a12+=360;
			bt.add(a12);
			double a13=FaiMath.getAngle(F1,F3);
			if(a13<0)a13+=360;
			bt.add(a13);
			// The interior angle at F1 is the bearing to F3 minus the bearing to F2, wrapped into
			// 0~360.
			a13=bt.get(1)-bt.get(0);
			if(a13<0)a13+=360;
			alf.add(a13);
			double b12=FaiMath.getAngle(F2,F3);
			if(b12<0)b12+=360;
			bt.add(b12);
			double b21=FaiMath.getAngle(F2,F1);
			if(b21<0)b21+=360;
			bt.add(b21);
			// The interior angle at F2 comes from its bearings to F1 and F3.
			b21=bt.get(3)-bt.get(2);
			if(b21<0)b21+=360;
			alf.add(b21);
			//第三个角
			b21=180-alf.get(0)-alf.get(1);
			if(b21<0)b21+=360;
			alf.add(b21);
			
			// L[j] is the observed angle subtended by the side opposite point j (L[0] lies between
			// the directions to F2 and F3), so it pairs with alf[j].
			double L12=fai3-fai2;
			if(L12<0)L12+=360;
			L.add(L12);
			double L23=fai1-fai3;
			if(L23<0)L23+=360;
			L.add(L23);
			double L31=fai2-fai1;
			if(L31<0)L31+=360;
			L.add(L31);
			double LS=L.get(0)+L.get(1)+L.get(2);
			L.add(LS);
			
			//权 = 1/(cot(内角)-cot(观测夹角))
			for(int j=0;j<3;j++)
			{
				// The cotangent is taken as tan to the power -1, and a weight grows without bound
				// as s1 and s2 approach each other.
				double s1=Math.pow(Math.tan(Math.toRadians(alf.get(j))),-1);
				double s2=Math.pow(Math.tan(Math.toRadians(L.get(j))),-1);
				double s=s1-s2;
				M2.add(Math.pow(s,-1));
			}

			double w1=hfjhList_2.get(i-2).x;
			double w2=hfjhList_2.get(i-1).x;
			double w3=hfjhList_2.get(i).x;
			// Station x is the weighted mean of the three known x values, divided by the weight
			// sum k; y below reuses k.
			double w=M2.get(0)*w1+M2.get(1)*w2+M2.get(2)*w3;
			double k=Sum(M2);
			w=w/k;
			this.List11.add(w);

			w1=hfjhList_2.get(i-2).y;
			w2=hfjhList_2.get(i-1).y;
			w3=hfjhList_2.get(i).y;
			w=M2.get(0)*w1+M2.get(1)*w2+M2.get(2)*w3;
			w=w/k;
			this.List12.add(w);

		}//每组三个控制点按权算出一个坐标，最终取各组坐标的均值
		
		//均值
		double x=Mean(this.List11);
		double y=Mean(this.List12);
		
		//中误差：vx vy
		List<Double> vx=new ArrayList<>();
		List<Double> vy=new ArrayList<>();
		double SUMvx2=0;
		double SUMvy2=0;
		// With n=3 there is one estimate and mx, my stay 0; otherwise each is sqrt(sum of squared
		// residuals/(n-3)), e.g. n=5 gives three residuals over 2.
		if(n>3)
		{
			for(int i=2;i<n;i++)
			{
				vx.add(this.List11.get(i-2)-x);
				vy.add(this.List12.get(i-2)-y);
				double w=vx.get(i-2);
				SUMvx2+=Math.pow(w,2);//x中误差
				w=vy.get(i-2);
				SUMvy2+=Math.pow(w,2);//y中误差
			}
			SUMvx2=Math.sqrt(SUMvx2/(n-3));
			SUMvy2=Math.sqrt(SUMvy2/(n-3));
		}
		
		//返回计算结果。
		this.hfjhResult=new HfjhResultBean();
		hfjhResult.List11=this.List11;
		hfjhResult.List12=this.List12;
		hfjhResult.x=x;
		hfjhResult.y=y;
		hfjhResult.mx=SUMvx2;
		hfjhResult.my=SUMvy2;
	}
	
	/**
	 * 测边后方交会。
	 */
	public void calculate_bianjiao() {
		this.hfjhResult=null;
		
		int n=this.hfjhList.size();
		// Two points suffice because each estimate uses a consecutive pair in list order, with no
		// sorting, giving n-1 estimates.
		if(n<2)
		{
			return;
		}
		
		this.List11=new ArrayList<>();
		this.List12=new ArrayList<>();
		
		for(int i=1;i<n;i++){//i从1开始。
			List<Double> fai=new ArrayList<>();// fai[0],fai[1]
			List<Double> S=new ArrayList<>();//S[0],S[1]
			double HR1=this.hfjhList.get(i-1).HR;
			double HD1=this.hfjhList.get(i-1).HD;
			double HR2=this.hfjhList.get(i).HR;
			double HD2=this.hfjhList.get(i).HD;
			//由观测值得到的测站坐标系中的点
			Point F_1=new Point(HD1*Math.cos(Math.toRadians(HR1)),HD1*Math.sin(Math.toRadians(HR1)));
			Point F_2=new Point(HD2*Math.cos(Math.toRadians(HR2)),HD2*Math.sin(Math.toRadians(HR2)));
			double w=FaiMath.getAngle(F_1, F_2);
			if(w<0)w+=360;
			fai.add(w);
			S.add(FaiMath.dist(F_1,F_2));

            Point F_0=new Point(this.hfjhList.get(i-1).x,this.hfjhList.get(i-1).y);
            Point J=new Point(this.hfjhList.get(i).x,this.hfjhList.get(i).y);
            w=FaiMath.getAngle(F_0, J);
			if(w<0)w+=360;
			fai.add(w);
			S.add(FaiMath.dist(F_0,J));

			// Scale K and rotation w map the local vector F_1→F_2 onto the known vector F_0→J.
			double K=S.get(1)/S.get(0);//尺度比
			w=fai.get(1)-fai.get(0);//旋转角
			// Station = known point F_0 minus its local vector after scaling by K and rotating by
			// w.
			this.List11.add(F_0.x-(K*(F_1.x*Math.cos(Math.toRadians(w))-F_1.y*Math.sin(Math.toRadians(w)))));
			this.List12.add(F_0.y-(K*(F_1.y*Math.cos(Math.toRadians(w))+F_1.x*Math.sin(Math.toRadians(w)))));
			Point Z=new Point(K*Math.cos(Math.toRadians(w)),K*Math.sin(Math.toRadians(w)));
		}
		double x=Mean(this.List11);
		double y=Mean(this.List12);
		List<Double> vl11=new ArrayList<>();
		List<Double> vl12=new ArrayList<>();
		double Vl1=0;
		double Vl2=0;
		// With n=2, mx and my stay 0; otherwise the divisor is n-2, e.g. n=5 gives four residuals
		// over 3.
		if(n>2) {//标准差Sigma
			for(int i=1;i<n;i++){
				vl11.add(this.List11.get(i-1)-x);
				vl12.add(this.List12.get(i-1)-y);
				Vl1+=Math.pow(vl11.get(i-1),2);
				Vl2+=Math.pow(vl12.get(i-1), 2);
			}
			Vl1=Math.sqrt(Vl1/(n-2));
			Vl2=Math.sqrt(Vl2/(n-2));
		}
		
		//返回计算结果。
		this.hfjhResult=new HfjhResultBean();
		hfjhResult.List11=this.List11;
		hfjhResult.List12=this.List12;
		hfjhResult.x=x;
		hfjhResult.y=y;
		hfjhResult.mx=Vl1;
		hfjhResult.my=Vl2;
	}
	
	
	/**
	* 计算列表元素的和。
	*/
	public double Sum(List<Double> list) {
		double sum=0;
		for(double v : list) {
			sum+=v;
		}
		return sum;
	}
	
	/**
	* 计算列表的均值。
	*/
	public double Mean(List<Double> list) {
		// An empty list gives 0/0, i.e. NaN; both calculations call it only after producing at
		// least one estimate.
		return Sum(list)/list.size();
	}

}
