/*
 * Backend answer listing the allowed cities; NetRequest binds basic/common/data/allow/city to it.
 */
package com.wx.mayifenqi.bean;

import java.util.List;

public class CityResult extends BaseResult<List<CityBean>> {
}
