/*
 * Backend answer carrying the logged-in user; NetRequest parses mobile/sys/doLogin replies into
 * it.
 */
package com.wx.mayifenqi.bean;

public class LoginResult extends BaseResult<LoginBean> {
}
