/*
 * Backend answer listing loan entries; NetRequest parses mobile/sys/recommend replies into it.
 */
package com.wx.mayifenqi.bean;

import java.util.List;

public class HomeBannerResult extends BaseResult<List<LoanBean>> {
}
