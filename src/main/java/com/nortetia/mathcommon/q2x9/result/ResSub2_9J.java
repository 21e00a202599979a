package com.nortetia.mathcommon.q2x9.result;

/**
 * Section values at a measured point (inverse computation).
 */
public class ResSub2_9J {
	/** crossfall % on the point's side */
	public double i;
	public ResSub2_9I sub2_9i = new ResSub2_9I();
	/** pavement (or slope) design elevation, construction layer design elevation */
	public double Hdj, Hj;
	/** hanging heights measured H - Hdj and H - Hj (0 when no H was measured) */
	public double ohdj, ohj;
	/** layer 高差h, 厚Δh, 松铺系数λ (all 0 on the slope) */
	public double h, dhd, na;
	/** on the slope: horizontal distance from the soil-shoulder edge and the slope tier (1-based); else 0 */
	public double odj, n;
	/** "路基" or "边坡" */
	public String lujiorbp = "路基";
	/** "L" or "R" */
	public String iString = "";
}
