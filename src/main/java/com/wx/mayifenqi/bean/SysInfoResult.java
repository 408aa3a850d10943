/*
 * Backend answer carrying the SysInfoBean page urls; NetRequest binds mobile/sys/app to it.
 */
package com.wx.mayifenqi.bean;

public class SysInfoResult extends BaseResult<SysInfoBean> {
}
