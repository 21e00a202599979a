/*
 * Static calculations over lists of segment records. sub2_9A finds a design elevation at position
 * Z by locating the straight or curved piece that contains it. sub2_9B and sub2_9C shift a
 * position by the values of segments that lie before it. checkZhengFanSuan builds a text of
 * numbering errors, and sub2_92 returns curve coordinates from two series. The methods share no
 * state, and sub2_9A treats its list as ordered by position.
 */
package com.nortetia.mathcommon.q2x9;

import com.nortetia.java.bean.Point;
import com.nortetia.java.util.FaiMath;

import java.util.ArrayList;
import java.util.List;

public class Q2X89
{
	public static double sub2_9A(ArrayList<L_element15_18> lineList, double Z) //计算线路设计高程
	{
		int I;
		double curveH = 0;			// 路基中心设计高程

		// An empty list, or a Z outside the first Zyz to the last Zzy, gives 0.0. A Z in range
		// that matches no piece also returns 0, since curveH keeps its start value.
		if(lineList.size() == 0)	// 答案默认值0
			return 0.0;
		if(Z < lineList.get(0).Zyz)	// 超出范围
			return 0.0;
		else if(Z > lineList.get(lineList.size() - 1).Zzy)	// 超出范围
			return 0.0;

		for (I = 0; I < lineList.size() - 1; I++) 
		{			
			// 直线段
			if ((Z >= lineList.get(I).Zyz) && (Z <= lineList.get(I+1).Zzy)) 
			{	
				// Z becomes the distance past the straight's start: if Hyz is 100, FaiMath.tan(t)
				// is 0.02 and Z is 50 past Zyz, the height is 101.
				Z = (Z - lineList.get(I).Zyz);
				curveH = lineList.get(I).Hyz+ (Z * FaiMath.tan(lineList.get(I).t));
				break;
			}
			// 曲线段
			else if ((Z >= lineList.get(I+1).Zzy) && (Z <= lineList.get(I+1).Zyz))
			{	
				Z = Z - lineList.get(I+1).Zzy;
				
				double R = lineList.get(I+1).R;
				double t = lineList.get(I).t;
				// sign is +1 when t is not below the next segment's angle and -1 otherwise. It
				// flips both the sine term and the angle correction applied below.
				double dt = t - lineList.get(I+1).t;	// 前后两段的角度差
				double sign = 1;
				if (dt < 0)
					sign = -1;
					
				double K1 = sign * 2 * R * FaiMath.sin(t) - Z;
				double K2 = R * 2 * FaiMath.cos(t);
				
				// 解一元二次方程 K1*x^2 + K2*x - Z = 0
				double testPlus = (K2 * K2) -  (4 * K1* -Z);
				double d1 = Math.sqrt(testPlus);
				// Each root x = (±d1 − K2)/(2·K1) is turned into a candidate angle change by atan.
				double t1 = FaiMath.atan(((d1 - K2) / 2) / K1);
				double t2 = FaiMath.atan(((-d1 - K2) / 2) / K1);
				
				// The minus root is used only when its angle is positive and at most half of |dt|.
				// With dt 0.1, t2 = 0.03 is taken, while 0.07 leaves t1.
				if ( (0 < t2)&&( t2 <= (Math.abs(dt)*0.5) )  )
				{
					t1 = t2;
				}

				curveH = (lineList.get(I+1).Hzy + Z * FaiMath.tan(t - sign * t1));
				break;
		 	}			
		}

		return curveH;		
	}

	/** 对所有 ba 小于Zm 的段，扣除其 value*/
	public static double sub2_9B(ArrayList<L_element_19> fList,double Zm)
	{	
		int size = fList.size();
		
		for(int I = 0;I<size; I++)
		{
			// Zm shrinks inside the loop, so later ba values are compared with the reduced value.
			// With Zm 100, (ba 50, value 30) and (ba 80, value 10), the result is 70, because 70
			// is not above 80.
			if (Zm > fList.get(I).ba)
				Zm = Zm - fList.get(I).value;	
		}		
		return Zm;		
	} 

	/** 从后向前累加各段的 value；isRemovedRangeData 为 true 时跳过 Zm 落在其范围内的正值段*/
	public static double sub2_9C(ArrayList<L_element_19> rangeList,double Zm,boolean isRemovedRangeData)
	{			
		// Runs from the last segment to the first, so each test sees Zm as already raised by the
		// later segments.
		for (int I =rangeList.size()-1; I>= 0; I--) 
		{			
			if(rangeList.get(I).value > 0)
			{	
				// With Zm 40 and a segment fr 30, ba 50, value 5, a true flag keeps 40 and a false
				// flag gives 45. A Zm past ba is always raised.
				if ((Zm >= rangeList.get(I).fr) && (Zm <= rangeList.get(I).ba))
				{
					if (isRemovedRangeData)
						continue;
					else 
						Zm = Zm + rangeList.get(I).value;
				}	
				else if (Zm > rangeList.get(I).ba)
					Zm = Zm + rangeList.get(I).value;
			}
			else
			{				
				// Zero or negative values apply whenever Zm reaches fr, with no upper bound.
				if(Zm >= rangeList.get(I).fr)
					Zm = Zm + rangeList.get(I).value;
			}
		}		
		return Zm;		
	} 

	/** 检查路基编号数据和边坡编号数据是否与设计数据一致，返回错误信息*/
	public static String checkZhengFanSuan(Mat HLL,Mat ip_3TC,Mat ip_3QC,List<L_element23_24> gouPDList,List<L_element25_26> sideSlopeList) 
	{
		// An empty result means no problem was found, and every message ends with a newline.
		String answer = "";
		int I = 0;
		if((gouPDList.size()>0) && (HLL.row.size() <= 0))
			answer = answer+"有路基编号数据一定要有路基数据，请在主界面‘项目共享数据’中输入‘路基设计数据’\n";
		else
		for (I = 0; I < gouPDList.size(); I++) 
		{
			if((gouPDList.get(I).List24_N <= 0) || (gouPDList.get(I).List24_N > HLL.row.size())) 
			{
				// The header is appended once, and later bad numbers add only their own line.
				if(answer.indexOf("路基")==-1)
					answer = answer+"路基编号的路基号正确值1~" + HLL.row.size() + "(路基数)\n请修改路基设计数据或以下路基号:\n"; 		
				answer = answer+"路基编号" + (I+1) + " 的路基号为" + gouPDList.get(I).List24_N + "不正确\n";
			} 
		}
		
		// If slope entries exist but both slope tables are empty, one message replaces the
		// per-item checks.
		if((sideSlopeList.size()>0) && (ip_3TC.row.size() <= 0) && (ip_3QC.row.size() <= 0))
			answer = answer+"有边坡编号数据一定要有边坡设计数据，请在主界面‘项目共享数据’中输入‘边坡设计数据’\n";
		else
			for (I = 0; I < sideSlopeList.size(); I++) 
			{
				// A positive number may not exceed the ip_3TC row count, and a negative one's
				// magnitude may not exceed the ip_3QC row count. Zero passes both tests, so with 3
				// and 2 rows, -2 to 3 is accepted.
				if((sideSlopeList.get(I).List26_L_R.x > 0) && (Math.abs(sideSlopeList.get(I).List26_L_R.x) > ip_3TC.row.size()) || 
				   (sideSlopeList.get(I).List26_L_R.x < 0) && (Math.abs(sideSlopeList.get(I).List26_L_R.x) > ip_3QC.row.size())) 
				{	
					if(answer.indexOf("边坡号正确值")==-1)
						answer = answer+"\n"+"边坡号正确值" + "-"+ip_3QC.row.size()+"(挖方边坡数)~" +  ip_3TC.row.size() + "(填方边坡数)\n请修改边坡设计数据或以下边坡编号:\n";
					answer = answer +"边坡编号" + (I+1) + " 的左边坡号为" + sideSlopeList.get(I).List26_L_R.x + "不正确\n";
				}
				
				// The right number y gets the same test, and the header is written at most once
				// for left and right errors together.
				if((sideSlopeList.get(I).List26_L_R.y > 0) && (Math.abs(sideSlopeList.get(I).List26_L_R.y) > ip_3TC.row.size()) || 
				   (sideSlopeList.get(I).List26_L_R.y < 0) && (Math.abs(sideSlopeList.get(I).List26_L_R.y) > ip_3QC.row.size()))
				{	
					if(answer.indexOf("边坡号正确值")==-1)
						answer = answer+"\n" + "边坡号正确值-"+ip_3QC.row.size()+"(挖方边坡数)~" +  ip_3TC.row.size() + "(填方边坡数)\n请修改边坡设计数据或以下边坡编号:\n";
					answer = answer +"边坡编号" + (I+1) + " 的右边坡号为" + sideSlopeList.get(I).List26_L_R.y + "不正确\n";
				}
			}

        return answer;
	}

	/**
	 * 根据长度z和参数R，用级数展开算出曲线上点的坐标（以曲线起点为坐标原点），
	 * r 为对应的角度（度）
	 *
	 * @param z  曲线长度
	 * @param R  曲线参数
	 */
	static Point sub2_92(double z,double R) {

		Point result = new Point();
		result.x = spiralX(z,R);
		result.y = spiralY(z, R);
        // Multiplying by 180/π turns FaiMath.beta's result into the degree value stored in r.
        result.r = FaiMath.beta(z,R)*180/Math.PI;

		return result;
	}

	/**
	计算x坐标值
	 */

	private static double spiralX(double z,double R) {
		
		double b = FaiMath.beta(z,R);
		// Fifteen terms with exponents 1, 5, 9 up to 57 and growing divisors alternate in sign.
		// The sum is then scaled by √2·R.
		double ans =
				FaiMath.betaPowDividedNum(b,1,2,1d)
				- FaiMath.betaPowDividedNum(b,5,2,10d)
				+ FaiMath.betaPowDividedNum(b,9,2,216d)
				- FaiMath.betaPowDividedNum(b,13,2,9360d)
				+ FaiMath.betaPowDividedNum(b,17,2,685440d)
				- FaiMath.betaPowDividedNum(b,21,2,76204800d)
				+ FaiMath.betaPowDividedNum(b,25,2,Math.pow(10,10)*1.197504)
				- FaiMath.betaPowDividedNum(b,29,2,Math.pow(10,12)*2.5281704448)
				+ FaiMath.betaPowDividedNum(b,33,2,Math.pow(10,14)*6.90452066304)
				- FaiMath.betaPowDividedNum(b,37,2,Math.pow(10,17)*2.36887827111936)
				+ FaiMath.betaPowDividedNum(b,41,2,Math.pow(10,19)*9.97489823352422)
				- FaiMath.betaPowDividedNum(b,45,2,Math.pow(10,22)*5.05800327499925)
				+ FaiMath.betaPowDividedNum(b,49,2,Math.pow(10,25)*3.04019716849287)
				- FaiMath.betaPowDividedNum(b,53,2,Math.pow(10,28)*2.13744474397101)
				+ FaiMath.betaPowDividedNum(b,57,2,Math.pow(10,31)*1.73786356428677);
		return Math.sqrt(2)*R*ans;
	}




	/**
	 计算y坐标值
	 */

	private static double spiralY(double z,double R) {
		
		double b = FaiMath.beta(z,R);

		 // Mirrors spiralX with exponents 3, 7 up to 59, again fifteen alternating terms and the
		 // same √2·R scale.
		 double ans =
		+ FaiMath.betaPowDividedNum(b,3,2,3d)
		- FaiMath.betaPowDividedNum(b,7,2,42d)
		+ FaiMath.betaPowDividedNum(b,11,2,1320d)
		- FaiMath.betaPowDividedNum(b,15,2,75600d)
		+ FaiMath.betaPowDividedNum(b,19,2,6894720d)
		- FaiMath.betaPowDividedNum(b,23,2,918086400d)
		+ FaiMath.betaPowDividedNum(b,27,2,Math.pow(10,11)*1.681295616)
		- FaiMath.betaPowDividedNum(b,31,2,Math.pow(10,13)*4.0537905408)
		+ FaiMath.betaPowDividedNum(b,35,2,Math.pow(10,16)*1.244905998336)
		- FaiMath.betaPowDividedNum(b,39,2,Math.pow(10,18)*4.74415891594445)
		+ FaiMath.betaPowDividedNum(b,43,2,Math.pow(10,21)*2.1969105133835)
		- FaiMath.betaPowDividedNum(b,47,2,Math.pow(10,24)*1.2150447867276)
		+ FaiMath.betaPowDividedNum(b,51,2,Math.pow(10,26)*7.91071712209881)
		- FaiMath.betaPowDividedNum(b,55,2,Math.pow(10,29)*5.98887819773012)
		+ FaiMath.betaPowDividedNum(b,59,2,Math.pow(10,32)*5.21663957630642) ;
		return Math.sqrt(2)*R*ans;
	}
	
}
