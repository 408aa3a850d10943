package com.wx.mayifenqi.util;

import com.wx.mayifenqi.bean.CityBean;
import com.wx.mayifenqi.bean.LoanBean;
import com.wx.mayifenqi.bean.SysInfoBean;

import java.util.List;

/**
 * What the market screen learns at start (system info, location, allowed cities, featured loan),
 * kept for the session and read by the other screens.
 */
public class ConfigStore {
    private static SysInfoBean sysInfo;
    private static LoanBean loan;
    private static List<CityBean> cities;
    private static String city;
    private static String locationDetail;
    private static String locationExtra;
    private static int cityId;
    private static boolean cityMatched;

    public static SysInfoBean getSysInfo() {
        return sysInfo;
    }

    public static void setSysInfo(SysInfoBean sysInfo) {
        ConfigStore.sysInfo = sysInfo;
    }

    public static void setLoan(LoanBean loan) {
        ConfigStore.loan = loan;
    }

    public static LoanBean getFeaturedLoan() {
        return loan;
    }

    /**
     * The featured loan is shown once the located city is one of the allowed ones and a loan is stored.
     */
    public static boolean isFeaturedLoanShown() {
        return cityMatched && loan != null;
    }

    public static void setCities(List<CityBean> cities) {
        ConfigStore.cities = cities;
    }

    public static String getCity() {
        return city;
    }

    public static void setCity(String city) {
        ConfigStore.city = city;
    }

    public static void setLocationDetail(String locationDetail) {
        ConfigStore.locationDetail = locationDetail;
    }

    public static void setLocationExtra(String locationExtra) {
        ConfigStore.locationExtra = locationExtra;
    }

    /** The located address. */
    public static String getLocation() {
        return locationDetail;
    }

    public static void setCityId(int cityId) {
        ConfigStore.cityId = cityId;
    }

    /** The id of the allowed city that matched the location. */
    public static int getCityCode() {
        return cityId;
    }

    public static boolean isCityMatched() {
        return cityMatched;
    }

    public static void setCityMatched(boolean cityMatched) {
        ConfigStore.cityMatched = cityMatched;
    }
}
