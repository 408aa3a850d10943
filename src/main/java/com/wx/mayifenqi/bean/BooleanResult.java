/*
 * Backend answer carrying one Boolean, which LoginActivity reads as the user's extend flag.
 */
package com.wx.mayifenqi.bean;

public class BooleanResult extends BaseResult<Boolean> {
}
