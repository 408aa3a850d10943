/*
 * Backend answer carrying a list of strings; NetRequest parses mobile/sys/resource replies into
 * it.
 */
package com.wx.mayifenqi.bean;

import java.util.List;

public class BannerResult extends BaseResult<List<String>> {
}
