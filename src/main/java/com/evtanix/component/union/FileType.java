package com.evtanix.component.union;

public enum FileType {
    FILE_XL,	                    //学历
    FILE_JTGX,	                    //家庭关系
    FILE_DWXZ,	                    //单位性质
    FILE_GW,	                    //职务
    FILE_JZLX,	                    //居住类型
    FILE_GZSC,	                    //工作时长
    FILE_YSR,	                    //月收入
    FILE_HYZK,	                    //婚姻状况(联系人使用)
    FILE_JKYT,	                    //借款用途
    FILE_XYGL,	                    //申请信用额度
}
