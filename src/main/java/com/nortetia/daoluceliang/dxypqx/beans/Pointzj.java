/*
 * Pairs a bearing j with a mileage z; ObliqueReverse sets z to Math.PI for an off-arc point.
 */
package com.nortetia.daoluceliang.dxypqx.beans;

/*
里程(z)和方位角(j)信息点
* */
public class Pointzj {
    public double j;
    public double z;
}
