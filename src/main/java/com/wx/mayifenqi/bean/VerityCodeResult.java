package com.wx.mayifenqi.bean;

public class VerityCodeResult extends BaseResult<String> {
}
