/*
 * Backend answer listing loan entries; NetRequest parses mobile/sys/web/list replies into it.
 */
package com.wx.mayifenqi.bean;

import java.util.List;

public class LoanResult extends BaseResult<List<LoanBean>> {
}
