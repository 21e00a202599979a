package com.nortetia.shuizhunceliang.beans;

/**
 * One station record. Groups 1 to 4 hold the same reading fields, one group per direction.
 */
public class SzBean {
    public double jl_id; // id	Double	主键
    public int jl_no; // 	站号
    public long jl_date;   // 日期	Long	用日期时间戳表示
    /**
     * This defaults to "" rather than null because ShuizhunDialog shows it as a start name.
     * jl_beizhu and jl_fang1..4 default to null.
     */
    public String jl_name=""; // 	站名
    public String jl_beizhu; // 	备注
    public double jl_gaochazhongshu; // 	高差中数
    public String jl_fang1; // 	第一/三方向
    public double jl_qians1; // 	该方向标尺向下前视读数
    public double jl_hous1; // 	该方向标尺向上后视读数
    public double jl_hei1; // 	该方向标尺向下前视黑读数
    public double jl_hong1; // 	该方向标尺向下前视红读数
    public double jl_heihong1; // 	该方向标尺向下前视黑红差
    public String jl_fang2; // 	第二/四方向
    public double jl_qians2; // 	该方向标尺向下前视读数
    public double jl_hous2; // 	该方向标尺向上后视读数
    public double jl_hei2; // 	该方向标尺向下前视黑读数
    public double jl_hong2; // 	该方向标尺向下前视红读数
    public double jl_heihong2; // 	该方向标尺向下前视黑红差
    public String jl_fang3; // 	第三/五方向
    public double jl_qians3; // 	该方向标尺向下前视读数
    public double jl_hous3; // 	该方向标尺向上后视读数
    public double jl_hei3; // 	该方向标尺向下前视黑读数
    public double jl_hong3; // 	该方向标尺向下前视红读数
    public double jl_heihong3; // 	该方向标尺向下前视黑红差
    public String jl_fang4; // 	第四/六方向
    public double jl_qians4; // 	该方向标尺向下前视读数
    public double jl_hous4; // 	该方向标尺向上后视读数
    public double jl_hei4; // 	该方向标尺向下前视黑读数
    public double jl_hong4; // 	该方向标尺向下前视红读数
    public double jl_heihong4; // 	该方向标尺向下前视黑红差
}
