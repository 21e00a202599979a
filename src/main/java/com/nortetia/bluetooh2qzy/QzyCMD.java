/*
 * Decodes text replies from several instrument command sets into QzyDataBean values (north, east
 * and height coordinates; horizontal and vertical angles; slope and horizontal distance), and
 * picks the command string to send and the hint to show for each command set. getCMD maps a
 * requested reading type and a command-set state to a command built from the static strings below;
 * getTs and getSB map the same states to hint text. Each parser turns the bytes into a String with
 * the default charset, splits it, scales fields and fills a new bean. Any exception is logged and
 * the partly filled bean is still returned, so bad input shows up as fields left at their defaults
 * rather than as an error. All command and hint strings are public, static and non-final, so they
 * are shared, process-wide state.
 */
package com.nortetia.bluetooh2qzy;

import com.nortetia.android.util.Log;
import com.nortetia.bluetooh2qzy.bean.QzyDataBean;
import com.nortetia.java.bean.Angle;
import com.nortetia.java.util.FaiMath;

public class QzyCMD {

	/**
	 * Command strings chosen by getCMD for states 0, 1 and 3. Because they are non-final, the
	 * value sent is whatever was last assigned.
	 */
	public static String nst_1 = "";
	public static String nst_10 = "";

	public static String nst_2 = "";
	public static String nst_3 = "";
	public static String nst_4 = "";
	public static String nst_5 = "";
	public static String nst_6 = "";
	public static String nst_7 = "";
	public static String nst_8 = "";
	public static String nst_9 = "";

	/**
	 * Concatenated into the hint strings below once, at class initialisation, so changing ts later
	 * does not update nst_ts, sj_ts, lk_ts and the others.
	 */
	static String ts = "";
	public static String nst_ts = "" + ts + "\n";
	public static String sj_ts = "" + ts + "\n";
	public static String sj_Ed = "";
	public static String sj_2 = "";
	public static String sj_3 = "";
	public static String sj_Ee = "";
	public static String sj_Ea = "";
	public static String lk_ts2 = "" + ts + "\n";
	public static String GET_WI21_22 = "";
	public static String GET_WI21_22_31_32 = "";
	public static String GET_WI81_82_83 = "";
	public static String GET_WI21_22_31_32_81_82_83 = "";

	/**
	 * Chinese hint meaning "Tip: 1. valid data is available only after measuring, 2. ...",
	 * returned by getTs for state 5.
	 */
	public static String lk_ts = "提示：1、测量后才能获取有效数据\n2、" + ts + "\n";
	public static String R1Q_2008 = "";
	public static String R1P_2008 = "";
	public static String R1Q_2082 = "";
	public static String R1Q_2116 = "";
	public static String R1Q_2117 = "";
	public static String R1Q_2167 = "";
	public static String R1Q_17017 = "";
	public static String R1Q_2108 = "";
	public static String R1Q_2003 = "";
	public static String R1Q_2107 = "";

	public static String meas_ts = "" + ts + "\n";
	/**
	 * The meas_ commands end in CR LF and are sent for state 7.
	 */
	public static String meas_angle_degree = "meas/angle_degree\r\n";
	public static String meas_distance_s = "meas/distance_s\r\n";
	public static String meas_point_coor = "meas/point_coor\r\n";

	public static String sg_ts = "" + ts + "\n";
	public static String sg_0x00 = "";
	public static String sg_0x11 = "";

	/**
	 * Parallel to QZYNAME_ID: getQZYNAME returns QZYNAME[j] for the index j where QZYNAME_ID[j]
	 * matches, so both arrays must stay in the same order.
	 */
	public static String QZYNAME[] = {
			"", "", "", "", "",
			"", "", "", "", "" };

	/**
	 * Empty as declared, so getQZYNAME returns an empty string until this array is filled.
	 */
	public static int QZYNAME_ID[] = {};

	/**
	 * Skips a[0] and scales by 1000; for example, a field of 123456 gives 123.456. The last
	 * character of the height field is dropped before parsing.
	 */
	public static QzyDataBean nst_U(byte[] data) {
		String s = new String(data);
		QzyDataBean d = new QzyDataBean();

		try {
			s = s.replaceAll("", "");
			s = s.replaceAll("", "");
			String a[] = s.split("");

			d.x_N = FaiMath.getDouble(a[1]) / 1000;
			d.y_E = FaiMath.getDouble(a[2]) / 1000;
			d.H_Z = FaiMath.getDouble(a[3].substring(0, a[3].length() - 1)) / 1000;

		} catch (Exception e) {
			Log.e("BTPWRITE", e);
		}

		return d;
	}

	/**
	 * Angle fields are scaled down by 10000 and passed to Angle as text; for example, 902030 gives
	 * "90.203".
	 */
	public static QzyDataBean nst_3C(byte[] data) {
		String s = new String(data);
		QzyDataBean d = new QzyDataBean();

		try {

			s = s.replaceAll("", "");
			s = s.replaceAll("", "");
			s = s.replaceAll("", "");
			String a[] = s.split("");

			d.Vangle = new Angle(FaiMath.getDouble(a[0]) / 10000 + "");
			d.Hangle = new Angle(FaiMath.getDouble(a[1]) / 10000 + "");

		} catch (Exception e) {
			Log.e("BTPWRITE", e);
		}

		return d;
	}

	/**
	 * Reads fixed byte windows rather than splitting: SD from bytes 1–9, V from 11–17, H from
	 * 18–25 and HD from 27–35. Replies shorter than 36 bytes throw, the exception is caught, and
	 * the fields read so far are kept.
	 */
	public static QzyDataBean nst_3F(byte[] data) {
		QzyDataBean d = new QzyDataBean();

		try {

			String aa = new String(data, 1, 9);
			d.SD = FaiMath.getDouble(aa) / 1000;
			aa = new String(data, 11, 7);
			d.Vangle = new Angle(FaiMath.getDouble(aa) / 10000 + "");
			aa = new String(data, 18, 8);
			d.Hangle = new Angle(FaiMath.getDouble(aa) / 10000 + "");
			aa = new String(data, 27, 9);
			d.HD = FaiMath.getDouble(aa) / 1000;

		} catch (Exception e) {
			Log.e("BTPWRITE", e);
		}

		return d;
	}

	/**
	 * Coordinates sit in split fields 4–6 and are used unscaled.
	 */
	public static QzyDataBean sj_Ed(byte[] data) {
		String s = new String(data);
		QzyDataBean d = new QzyDataBean();

		try {
			String a[] = s.split("");
			d.x_N = FaiMath.getDouble(a[4]);
			d.y_E = FaiMath.getDouble(a[5]);
			d.H_Z = FaiMath.getDouble(a[6]);

		} catch (Exception e) {
			Log.e("BTPWRITE", e);
		}

		return d;
	}

	public static QzyDataBean sj_ST1(byte[] data) {
		String s = new String(data);
		QzyDataBean d = new QzyDataBean();

		try {

			String a[] = s.split("");
			d.Hangle = new Angle(a[2]);
			d.Vangle = new Angle(a[3]);

		} catch (Exception e) {
			Log.e("BTPWRITE", e);
		}

		return d;
	}

	/**
	 * cal_HD is called only after SD and Vangle are set.
	 */
	public static QzyDataBean sj_ST2(byte[] data) {
		String s = new String(data);
		QzyDataBean d = new QzyDataBean();

		try {

			String a[] = s.split("");
			d.Hangle = new Angle(a[2]);
			d.Vangle = new Angle(a[3]);
			d.SD = FaiMath.getDouble(a[4]);
			d.cal_HD();

		} catch (Exception e) {
			Log.e("BTPWRITE", e);
		}

		return d;
	}

	/**
	 * The vertical angle comes before the horizontal one here (fields 4 and 5), the reverse of
	 * sj_ST1.
	 */
	public static QzyDataBean sj_Ee(byte[] data) {
		String s = new String(data);
		QzyDataBean d = new QzyDataBean();

		try {
			String a[] = s.split("");

			d.Hangle = new Angle(a[5]);
			d.Vangle = new Angle(a[4]);

		} catch (Exception e) {
			Log.e("BTPWRITE", e);
		}

		return d;
	}

	/**
	 * SD is in field 4, V in field 5 and H in field 6; HD is derived after all three are set.
	 */
	public static QzyDataBean sj_Ea(byte[] data) {
		String s = new String(data);
		QzyDataBean d = new QzyDataBean();

		try {

			String a[] = s.split("");

			d.Hangle = new Angle(a[6]);
			d.Vangle = new Angle(a[5]);
			d.SD = FaiMath.getDouble(a[4]);
			d.cal_HD();

		} catch (Exception e) {
			Log.e("BTPWRITE", e);
		}

		return d;
	}

	/**
	 * Drops the first six characters of each space-separated word and divides by 100000; for
	 * example, a remainder of 9000000 gives 90.0.
	 */
	public static QzyDataBean GET_WI21_22(byte[] data) {
		String s = new String(data);
		QzyDataBean d = new QzyDataBean();

		try {

			String a[] = s.split(" ");

			d.Hangle = new Angle((FaiMath.getDouble(a[0].substring(6,
					a[0].length())) / 100000) + "");
			d.Vangle = new Angle((FaiMath.getDouble(a[1].substring(6,
					a[1].length())) / 100000) + "");

		} catch (Exception e) {
			Log.e("BTPWRITE", e);
		}

		return d;
	}

	/**
	 * The first word's value starts at index 7 and the others at index 6. For the two distance
	 * words, the character at index 5 is a unit flag passed to getDw; for example, digits 12345
	 * with divisor 1000 give 12.345.
	 */
	public static QzyDataBean GET_WI21_22_31_32(byte[] data) {

		String s = new String(data);
		QzyDataBean d = new QzyDataBean();

		try {

			String a[] = s.split(" ");

			d.Hangle = new Angle((FaiMath.getDouble(a[0].substring(7,
					a[0].length())) / 100000) + "");
			d.Vangle = new Angle((FaiMath.getDouble(a[1].substring(6,
					a[1].length())) / 100000) + "");
			d.SD = FaiMath.getDouble(a[2].substring(6, a[2].length()))
					/ getDw(a[2].substring(5, 6));
			d.HD = FaiMath.getDouble(a[3].substring(6, a[3].length()))
					/ getDw(a[3].substring(5, 6));

		} catch (Exception e) {
			Log.e("BTPWRITE", e);
		}

		return d;
	}

	/**
	 * 按单位标识返回换算除数
	 */
	public static double getDw(String dw) {

		double returndw = 1000;

		if (dw.equals("")) {
			returndw = 1000;
		} else if (dw.equals("")) {
			returndw = 3280.8399;
		} else if (dw.equals("")) {
			returndw = 10000;
		} else if (dw.equals("")) {
			returndw = 32808.399000000005;
		} else if (dw.equals("")) {
			returndw = 100000;
		}

		return returndw;
	}

	/**
	 * Easting is read first (value from index 7, flag at 6), then northing and height (value from
	 * 6, flag at 5), each scaled by its own unit flag.
	 */
	public static QzyDataBean GET_WI81_82_83(byte[] data) {

		String s = new String(data);
		QzyDataBean d = new QzyDataBean();

		try {

			String a[] = s.split(" ");

			d.y_E = FaiMath.getDouble(a[0].substring(7, a[0].length()))
					/ getDw(a[0].substring(6, 7));
			d.x_N = FaiMath.getDouble(a[1].substring(6, a[1].length()))
					/ getDw(a[1].substring(5, 6));
			d.H_Z = FaiMath.getDouble(a[2].substring(6, a[2].length()))
					/ getDw(a[2].substring(5, 6));

		} catch (Exception e) {
			Log.e("BTPWRITE", e);
		}

		return d;
	}

	/**
	 * Splits twice and reads only the second outer part, so a reply without at least two outer
	 * parts throws and returns an empty bean.
	 */
	public static QzyDataBean R1P_2082(byte[] data) {
		String s = new String(data);
		QzyDataBean d = new QzyDataBean();

		try {
			String a1[] = s.split("");

			String a[] = a1[1].split("");

			d.y_E = FaiMath.getDouble(a[1]);
			d.x_N = FaiMath.getDouble(a[2]);
			d.H_Z = FaiMath.getDouble(a[3]);

		} catch (Exception e) {
			Log.e("BTPWRITE", e);
		}

		return d;
	}

	public static QzyDataBean R1P_2116(byte[] data) {
		String s = new String(data);
		QzyDataBean d = new QzyDataBean();
		try {

			String a1[] = s.split("");

			String a[] = a1[1].split("");

			d.y_E = FaiMath.getDouble(a[1]);
			d.x_N = FaiMath.getDouble(a[2]);
			d.H_Z = FaiMath.getDouble(a[3]);

		} catch (Exception e) {
			Log.e("BTPWRITE", e);
		}

		return d;
	}

	/**
	 * Angles arrive in radians and are converted with Math.toDegrees; for example, 1.5707963
	 * becomes about 90.0. SD comes from field 3, unscaled.
	 */
	public static QzyDataBean R1Q_2117(byte[] data) {
		String s = new String(data);
		QzyDataBean d = new QzyDataBean();

		try {
			String a1[] = s.split("");

			String a[] = a1[1].split("");

			d.Hangle = new Angle(Math.toDegrees(FaiMath.getDouble(a[1])));
			d.Vangle = new Angle(Math.toDegrees(FaiMath.getDouble(a[2])));
			d.SD = FaiMath.getDouble(a[3]);
			d.cal_HD();

		} catch (Exception e) {
			Log.e("BTPWRITE", e);
		}

		return d;
	}

	/**
	 * Same as R1Q_2117, except that the slope distance comes from field 7.
	 */
	public static QzyDataBean R1P_2167(byte[] data) {
		String s = new String(data);
		QzyDataBean d = new QzyDataBean();

		try {

			String a1[] = s.split("");

			String a[] = a1[1].split("");

			d.Hangle = new Angle(Math.toDegrees(FaiMath.getDouble(a[1])));
			d.Vangle = new Angle(Math.toDegrees(FaiMath.getDouble(a[2])));
			d.SD = FaiMath.getDouble(a[7]);
			d.cal_HD();

		} catch (Exception e) {
			Log.e("BTPWRITE", e);
		}

		return d;
	}

	public static QzyDataBean R1P_17017(byte[] data) {
		String s = new String(data);
		QzyDataBean d = new QzyDataBean();

		try {
			String a1[] = s.split("");

			String a[] = a1[1].split("");

			d.Hangle = new Angle(Math.toDegrees(FaiMath.getDouble(a[1])));
			d.Vangle = new Angle(Math.toDegrees(FaiMath.getDouble(a[2])));
			d.SD = FaiMath.getDouble(a[3]);
			d.cal_HD();

		} catch (Exception e) {
			Log.e("BTPWRITE", e);
		}

		return d;

	}

	public static QzyDataBean R1P_2108(byte[] data) {
		String s = new String(data);
		QzyDataBean d = new QzyDataBean();

		try {

			String a1[] = s.split("");

			String a[] = a1[1].split("");

			d.Hangle = new Angle(Math.toDegrees(FaiMath.getDouble(a[1])));
			d.Vangle = new Angle(Math.toDegrees(FaiMath.getDouble(a[2])));
			d.SD = FaiMath.getDouble(a[3]);
			d.cal_HD();

		} catch (Exception e) {
			Log.e("BTPWRITE", e);
		}

		return d;
	}

	/**
	 * Angles only, in radians; no distance is set.
	 */
	public static QzyDataBean R1P_2003(byte[] data) {
		String s = new String(data);
		QzyDataBean d = new QzyDataBean();

		try {
			String a1[] = s.split("");

			String a[] = a1[1].split("");

			d.Hangle = new Angle(Math.toDegrees(FaiMath.getDouble(a[1])));
			d.Vangle = new Angle(Math.toDegrees(FaiMath.getDouble(a[2])));

		} catch (Exception e) {
			Log.e("BTPWRITE", e);
		}

		return d;
	}

	public static QzyDataBean R1P_2107(byte[] data) {
		String s = new String(data);
		QzyDataBean d = new QzyDataBean();

		try {

			String a1[] = s.split("");

			String a[] = a1[1].split("");

			d.Hangle = new Angle(Math.toDegrees(FaiMath.getDouble(a[1])));
			d.Vangle = new Angle(Math.toDegrees(FaiMath.getDouble(a[2])));

		} catch (Exception e) {
			Log.e("BTPWRITE", e);
		}

		return d;
	}

	/**
	 * Both fields are passed straight to Angle as text, without scaling.
	 */
	public static QzyDataBean meas_angle_degree(byte[] data) {
		String s = new String(data);
		QzyDataBean d = new QzyDataBean();

		try {

			String a[] = s.split("");

			d.Hangle = new Angle(a[0]);
			d.Vangle = new Angle(a[1]);

		} catch (Exception e) {
			Log.e("BTPWRITE", e);
		}

		return d;
	}

	public static QzyDataBean meas_distance_s(byte[] data) {
		String s = new String(data);
		QzyDataBean d = new QzyDataBean();

		try {

			String a[] = s.split("");

			d.Hangle = new Angle(a[0]);
			d.Vangle = new Angle(a[1]);
			d.SD = FaiMath.getDouble(a[2]);
			d.cal_HD();

		} catch (Exception e) {
			Log.e("BTPWRITE", e);
		}

		return d;
	}

	/**
	 * Fields are used unscaled, in east, north, height order.
	 */
	public static QzyDataBean meas_point_coor(byte[] data) {
		String s = new String(data);
		QzyDataBean d = new QzyDataBean();

		try {

			String a[] = s.split("");

			d.y_E = FaiMath.getDouble(a[0]);
			d.x_N = FaiMath.getDouble(a[1]);
			d.H_Z = FaiMath.getDouble(a[2]);

		} catch (Exception e) {
			Log.e("BTPWRITE", e);
		}

		return d;
	}

	/**
	 * Space-separated; a[0] is skipped, and the angles in a[1] and a[2] are divided by 10000.
	 */
	public static QzyDataBean sg_0x00(byte[] data) {
		String s = new String(data);
		QzyDataBean d = new QzyDataBean();

		try {
			String a[] = s.split(" ");
			d.Vangle = new Angle((FaiMath.getDouble(a[1]) / 10000) + "");
			d.Hangle = new Angle((FaiMath.getDouble(a[2]) / 10000) + "");

		} catch (Exception e) {
			Log.e("BTPWRITE", e);
		}

		return d;
	}

	/**
	 * cal_HD runs once SD and Vangle are set; Hangle is assigned after it.
	 */
	public static QzyDataBean sg_0x11(byte[] data) {
		String s = new String(data);
		QzyDataBean d = new QzyDataBean();

		try {

			String a[] = s.split(" ");
			d.SD = FaiMath.getDouble(a[0]) / 1000;
			d.Vangle = new Angle((FaiMath.getDouble(a[1]) / 10000) + "");
			d.cal_HD();
			d.Hangle = new Angle((FaiMath.getDouble(a[2]) / 10000) + "");

		} catch (Exception e) {
			Log.e("BTPWRITE", e);
		}

		return d;
	}

	/**
	 * 
	 * @return 指令
	 */
	public static String getCMD(int obj, int cmdOldState) {
		String result = "";
		if (obj == 10001) {
			// Unlike the other two blocks, state 3 uses sj_Ed here rather than an nst_ command.
			if (cmdOldState == 0 || cmdOldState == 1) {
				result = nst_1;
			} else if (cmdOldState == 2 || cmdOldState == 3 || cmdOldState == 4) {
				result = sj_Ed;
			} else if (cmdOldState == 5) {
				result = R1Q_2008 + R1Q_2082;
			} else if (cmdOldState == 6) {
				result = GET_WI81_82_83;
			} else if (cmdOldState == 7) {
				result = meas_point_coor;
			} else if (cmdOldState == 9) {
				result = sj_Ed;
			} else if (cmdOldState == 10) {
				result = sj_Ed;
			}
		}

		if (obj == 20001) {
			if (cmdOldState == 0 || cmdOldState == 1 || cmdOldState == 3) {
				result = nst_2;
			} else if (cmdOldState == 2 || cmdOldState == 4) {
				result = sj_2;
			} else if (cmdOldState == 5) {
				result = R1Q_2003;
			} else if (cmdOldState == 6) {
				result = GET_WI21_22;
			} else if (cmdOldState == 7) {
				result = meas_angle_degree;
			} else if (cmdOldState == 9) {
				result = sg_0x00;
			} else if (cmdOldState == 10) {
				result = sj_Ee;
			}
		}

		if (obj == 30001) {
			if (cmdOldState == 0 || cmdOldState == 1 || cmdOldState == 3) {
				result = nst_3;
			} else if (cmdOldState == 2 || cmdOldState == 4) {
				result = sj_3;
			} else if (cmdOldState == 5) {
				result = R1Q_2008 + R1Q_2108;
			} else if (cmdOldState == 6) {
				result = GET_WI21_22_31_32;
			} else if (cmdOldState == 7) {
				result = meas_angle_degree;
			} else if (cmdOldState == 9) {
				result = sg_0x11;
			} else if (cmdOldState == 10) {
				result = sj_Ea;
			}
		}

		return result;
	}

	/**
	 * The same i is used both for the name lookup and for choosing the hint.
	 */
	public static String getSB(int i) {
		String result = "" + getQZYNAME(i) + "" + getTs(i);
		return result;
	}

	public static String getSuccess(int i) {
		String result = "" + getQZYNAME(i) + "";
		return result;
	}

	/**
	 * 通过编号返回仪器名称
	 */
	public static String getQZYNAME(int i) {
		String r = "";

		for (int j = 0; j < QZYNAME_ID.length; j++) {
			if (i == QZYNAME_ID[j]) {
				r = QZYNAME[j];
				break;
			}
		}

		return r;

	}

	public static String getTs(int i) {

		// Groups states as getCMD does. State 10 shares sj_ts with states 2 and 4, and state 8
		// falls through to the empty string.
		if (i == 0 || i == 1 || i == 3) {
			return nst_ts;
		} else if (i == 2 || i == 4) {
			return sj_ts;
		} else if (i == 5) {
			return lk_ts;
		} else if (i == 6) {
			return lk_ts2;
		} else if (i == 7) {
			return meas_ts;
		} else if (i == 9) {
			return sg_ts;
		} else if (i == 10) {
			return sj_ts;
		}
		return "";
	}
}
