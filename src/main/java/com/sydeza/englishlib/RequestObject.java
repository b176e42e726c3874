/*
 * Carries one outgoing request: client fields, a paging window and a payload of any type T in
 * Data. The Context constructor fills Platform, AppId, AppVersion and RequestTime with set values
 * and derives AppKey by hashing Constants.U, Constants.P and RequestTime joined in that order,
 * while the no-argument constructor leaves every string empty. Fields are public and also have
 * getters and setters, so either path can change them after construction.
 */
package com.sydeza.englishlib;

import android.content.Context;

import com.sydeza.utils.DateTimeUtility;
import com.sydeza.utils.StringUtility;

public class RequestObject<T> {
    public int UserId;
    public String Platform;
    public String DeviceId;
    public String AppId;
    public String AppVersion;
    public String RequestTime;
    public String MethodName;
    public String Token;
    public String AppKey;
    public int PageIndex;
    public int PageSize;
    public T Data;

    public RequestObject(Context ctx) {
        try {
            // Every string is first set empty so that, if a later call throws, the caught
            // exception leaves empty strings rather than null in the fields not yet reached.
            AppKey = "";
            Platform = "";
            DeviceId = "";
            AppId = "";
            AppVersion = "";
            RequestTime = "";
            MethodName = "";
            Token = "";
            Platform = "android";
            AppId = "E9";
            AppVersion = "1.0";
            RequestTime = DateTimeUtility.getCurrentDateTimeString("ddMMyyyy");
            // RequestTime must be set before this line because it is part of the hashed input, so
            // any two objects built with the same RequestTime get the same AppKey.
            AppKey = StringUtility.MD5Hash(Constants.U + Constants.P + RequestTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public String getPlatform() {
        return Platform;
    }

    public void setPlatform(String platform) {
        Platform = platform;
    }


    public String getDeviceId() {
        return DeviceId;
    }

    public void setDeviceId(String deviceId) {
        DeviceId = deviceId;
    }

    public String getAppId() {
        return AppId;
    }

    public void setAppId(String appId) {
        AppId = appId;
    }

    public String getAppVersion() {
        return AppVersion;
    }

    public void setAppVersion(String appVersion) {
        AppVersion = appVersion;
    }

    public String getRequestTime() {
        return RequestTime;
    }

    public void setRequestTime(String requestTime) {
        RequestTime = requestTime;
    }

    public String getMethodName() {
        return MethodName;
    }

    public void setMethodName(String methodName) {
        MethodName = methodName;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    public RequestObject() {
        AppKey = "";
        Platform = "";
        DeviceId = "";
        AppId = "";
        AppVersion = "";
        RequestTime = "";
        MethodName = "";
        Token = "";
    }

    public String getAppKey() {
        return AppKey;
    }

    public void setAppKey(String appKey) {
        AppKey = appKey;
    }

    public int getPageIndex() {
        return PageIndex;
    }

    public void setPageIndex(int pageIndex) {
        PageIndex = pageIndex;
    }

    public int getPageSize() {
        return PageSize;
    }

    public void setPageSize(int pageSize) {
        PageSize = pageSize;
    }

    public T getData() {
        return Data;
    }

    public void setData(T data) {
        Data = data;
    }
}
