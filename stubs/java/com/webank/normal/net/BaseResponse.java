// Stand-in for the WeBank SDK's server reply envelope (com.webank.normal.net.BaseResponse).
package com.webank.normal.net;

public class BaseResponse {
    public String code;
    public String msg;
}
