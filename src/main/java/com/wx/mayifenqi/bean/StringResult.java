/*
 * Backend answer carrying a plain string; the feedback, cancellation and channel calls all use it.
 */
package com.wx.mayifenqi.bean;

public class StringResult extends BaseResult<String> {
}
