package com.nortetia.jianzhuceliang.item;

/**
 * One row of table seach: input1/2 start X/Y, input3/4 end X/Y, input5 azimuth (decimal degrees),
 * input6 distance; style 0 forward (正算), otherwise inverse (反算); time as stored in i_time.
 */
public class Item {
    public int id;
    public double input1;
    public double input2;
    public double input3;
    public double input4;
    public double input5;
    public double input6;
    public byte style = 0;
    public String time;
}
