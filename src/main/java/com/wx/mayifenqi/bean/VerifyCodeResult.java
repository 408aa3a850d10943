/*
 * Backend answer to a verify code request; LoginActivity toasts its data on success.
 */
package com.wx.mayifenqi.bean;

public class VerifyCodeResult extends BaseResult<String> {
}
