package com.nortetia.mathcommon.gauss.result;

/**
 * Forward result: x north and y east with the offsets added, r the grid convergence in degrees.
 */
public class ResultZhengsuan {
	public double x, y, r;
}
