package com.nortetia.stub;

import com.google.gson.Gson;
import com.nortetia.mathcommon.q2x9.Q2X8;
import com.nortetia.mathcommon.q2x9.Q2X9;
import com.nortetia.mathcommon.q2x9.beans.ZhudianParam;
import com.nortetia.mathcommon.q2x9.beans.ZhudianParamX8;

/**
 * Stands in for the maker's math-cloud server (FaiMathCloud/MathCloud), which computes the main
 * points of a road alignment for the app. compute returns the data of a good reply (status 0),
 * or null when the design cannot be computed (the server then answers an error status).
 * <ul>
 * <li>10010 线元法 (Q2X9): mathData and the reply are Gson of ZhudianParam.</li>
 * <li>10011 交点法 (Q2X8): mathData and the reply are Gson of ZhudianParamX8.</li>
 * </ul>
 * The geometry is the app's own engine (Q2X9/Q2X8.computeZhudian), as the app needs it for forward and
 * inverse computations anyway.
 */
public class MathCloud {

	public static String compute(int cmd, String mathData) {
		try {
			if (cmd == 10010) {
				ZhudianParam res = Q2X9.computeZhudian(new Gson().fromJson(mathData, ZhudianParam.class));
				return res == null ? null : new Gson().toJson(res, ZhudianParam.class);
			}
			if (cmd == 10011) {
				ZhudianParamX8 res = Q2X8.computeZhudian(new Gson().fromJson(mathData, ZhudianParamX8.class));
				return res == null ? null : new Gson().toJson(res, ZhudianParamX8.class);
			}
		} catch (RuntimeException e) {
			return null;
		}
		return null;
	}
}
