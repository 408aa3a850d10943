/*
 * Backend answer whose data is a free-form key-value map; WelcomeActivity checks only its code.
 */
package com.wx.mayifenqi.bean;

import java.util.Map;

public class ConfigResult extends BaseResult<Map<String, Object>> {
}
