package com.zalnora.xiaoketang.service;

import com.zalnora.xiaoketang.entity.CourseEntity;
import com.zalnora.xiaoketang.entity.LoginEntity;
import com.zalnora.xiaoketang.entity.ReplayEntity;
import com.zalnora.xiaoketang.entity.Schedule2Entity;
import com.zalnora.xiaoketang.entity.UpdatesEntity;
import com.zalnora.xiaoketang.entity.UserEntity;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 存放具体的api接口
 */
public interface ApiService {

    /**
     * 取得课程表
     */
    @FormUrlEncoded
    @POST("course/Course/getList")
    Observable<ResultList<Schedule2Entity>> getCourseSchedule(@FieldMap Map<String, Object> args);

    /**
     * 退出直播课程
     */
    @FormUrlEncoded
    @POST("client/room/memberQuit")
    Observable<Result<String>> quitMember(@FieldMap Map<String, Object> args);

    /**
     * 报名直播课程
     */
    @FormUrlEncoded
    @POST("client/room/memberJoin")
    Observable<Result<String>> joinMember(@FieldMap Map<String, Object> args);

    /**
     * 取得成员列表
     */
    @FormUrlEncoded
    @POST("client/room/memberList")
    Observable<ResultList<UserEntity>> getMemberList(@FieldMap Map<String, Object> args);

    /**
     * 密码登录
     */
    @FormUrlEncoded
    @POST("client/login/loginAsPwd")
    Observable<Result<LoginEntity>> loginAsPwd(@FieldMap Map<String, Object> args);

    /**
     * 校验验证码
     */
    @FormUrlEncoded
    @POST("client/login/check_code")
    Observable<Result<Integer>> checkCode(@FieldMap Map<String, Object> args);

    /**
     * 登录中获取验证码
     */
    @FormUrlEncoded
    @POST("client/login/code")
    Observable<Result<String>> getLoginCode(@FieldMap Map<String, Object> args);

    /**
     * 短信验证码登录
     */
    @FormUrlEncoded
    @POST("client/login/loginAsSms")
    Observable<Result<LoginEntity>> loginAsSms(@FieldMap Map<String, Object> args);

    /**
     * 取得公钥
     */
    @FormUrlEncoded
    @POST("client/common/getPublicKey")
    Observable<Result<String>> getPublicKey(@FieldMap Map<String, Object> args);

    /**
     * 取得APP更新
     */
    @FormUrlEncoded
    @POST("client/common/getUpdates")
    Observable<Result<UpdatesEntity>> getUpdates(@FieldMap Map<String, Object> args);

    /**
     * 取得回放
     */
    @FormUrlEncoded
    @POST("client/replay/index")
    Observable<Result<ReplayEntity>> getReplay(@FieldMap Map<String, Object> args);

    /**
     * 获取课程列表
     */
    @FormUrlEncoded
    @POST("course/Course/index")
    Observable<ResultList<CourseEntity>> getCourseList(@FieldMap Map<String, Object> args);

    /**
     * 个人中心修改用户名
     */
    @FormUrlEncoded
    @POST("personal/personal/editName")
    Observable<Result<String>> editName(@FieldMap Map<String, Object> args);

    /**
     * 个人中心修改密码
     */
    @FormUrlEncoded
    @POST("personal/personal/editPwd")
    Observable<Result<String>> editPassword(@FieldMap Map<String, Object> args);
}
