package com.nortetor.renextop.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps server error code strings to the message shown to the user.
 */
public class ErryType {


    /**
     * Static lookup that shares the class name; its return type makes it a method, not a
     * constructor. It returns null for an unknown code and for an entry that is blank after
     * trimming, so callers need a fallback. Example: "117" gives the wrong-password message, while
     * "999" gives null.
     */
    public static String ErryType(String numberString){
        // The map is rebuilt on every call, so lookups share no state between calls.
        Map<String, String> map = new HashMap<String, String>();

        // Codes are grouped by hundreds per feature area, from 101–124 up to 1601. Keys match
        // exactly, so " 117" or "0117" return null.
        map.put("101", "参数名不能为空");//参数名不能为空
        map.put("102", "login_methond不合法");//login_methond不合法
        map.put("103", "邮件格式错误");//邮件格式错误
        map.put("104", "邮箱已使用");//邮箱已使用
        map.put("105", "第一批次RT号已全部注册，请稍后重试");//第一批次RT号已全部注册，请稍后重试
        map.put("106", "账号密码不能为空");//账号密码不能为空
        map.put("107", "手机格式错误");//手机格式错误
        map.put("108", "手机号已注册");//手机号已注册
        map.put("109", "QQ号登录，账号不能为空");//qq号登录，账号不能为空
        map.put("110", "QQ号已注册");//qq号已注册
        map.put("111", "微信号登录，账号不能为空");//微信号登录，账号不能为空
        map.put("112", "微信号已注册");//微信号已注册
        map.put("113", "微博号为空");//微博号为空
        map.put("114", "微博号已注册");//微博号已注册
        map.put("115", "密码位数不足6位");//密码位数不足6位
        map.put("116", "token生成错误");//token生成错误
        map.put("117", "密码错误，请重新输入密码");//密码错误，请重新输入密码
        map.put("118", "用户不存在");//用户不存在
        map.put("119", "nickname参数为空");//nickname参数为空
        map.put("120", "更新email参数为空");//更新email参数为空
        map.put("121", "更新phone参数为空");//更新phone参数为空
        map.put("122", "注册失败");//注册失败
        map.put("123", "更新password参数为空");//更新password参数为空
        map.put("124", "提现金额不能大于账户余额");//提现金额不能大于账户余额
        map.put("201", "单个视频id为空");//单个视频id为空
        map.put("202", "该视频未发布或已删除");//该视频未发布或已删除
        map.put("203", "上传视频的相关参数不能为空");//上传视频的相关参数不能为空
        map.put("204", "该视频状态错误");//该视频状态错误
        map.put("301", "关注视频的ID不能为空");//关注视频的ID不能为空
        map.put("302", "取消关注的视频id不能为空");//取消关注的视频id不能为空
        map.put("303", "所关注的不存在");//所关注的不存在
        map.put("401", "点赞的视频ID不能为空");//点赞的视频ID不能为空
        map.put("402", "删除点赞视频的id不能为空");//删除点赞视频的id不能为空
        map.put("403", "点赞的条目不存在");//点赞的条目不存在
        map.put("501", "赞助的参数不全");//赞助的参数不全
        map.put("502", "付款参数不全");//付款参数不全
        map.put("503", "sponsor_id为空");//sponsor_id为空
        map.put("504", "sponsor记录不存在");//sponsor记录不存在
        map.put("601", "关注人的id不能为空");//关注人的id不能为空
        map.put("602", "follow_id不能为空");//follow_id不能为空
        map.put("603", "已经关注了此用户");//已经关注了此用户
        map.put("701", "添加比赛经历的参数不全");//添加比赛经历的参数不全
        map.put("702", "删除比赛经历的参数不全");//删除比赛经历的参数不全
        map.put("703", "找不到指定的score");//找不到指定的score
        map.put("801", "申请成为xstar时参数不全");//申请成为xstar时参数不全
        map.put("802", "没有找到该xstar的资料");//没有找到该xstar的资料
        map.put("803", "xstar的id不能为空");//xstar的id不能为空
        map.put("804", "xstar不存在");//xstar不存在
        map.put("901", "捐赠爱能参数错误");//捐赠爱能参数错误
        map.put("902", "捐赠爱能错误");//捐赠爱能错误
        map.put("903", "捐赠爱能超过你所拥有值");//捐赠爱能超过你所拥有值
        map.put("1001", "关注活动的eventid不能为空");//关注活动的eventid不能为空
        map.put("1002", "已经关注，无需重复关注");//已经关注，无需重复关注
        map.put("1003", "活动不存在");//活动不存在
        map.put("1101", "活动eventid不能为空");//活动eventid不能为空
        map.put("1102", "event不存在");//event不存在
        map.put("1201", "保存下载音乐时参数不正确");//保存下载音乐时参数不正确
        map.put("1202", "无需重复购买下载该音乐");//无需重复购买下载该音乐
        map.put("1301", "musicId不能为空");//musicId不能为空
        map.put("1302", "音乐不存在或者状态错误");//音乐不存在或者状态错误
        map.put("1401", "无法根据id查找到指定Sponsor");//无法根据id查找到指定Sponsor
        map.put("1402", "微信支付系统繁忙");//微信支付系统繁忙
        map.put("1403", "微信paymethod参数不合法");//微信paymethod参数不合法
        map.put("1404", "支付宝支付接口正在完善");//支付宝支付接口正在完善
        map.put("1501", "发送邮箱验证码失败");//发送邮箱验证码失败
        map.put("1502", "发送手机验证码失败");//发送手机验证码失败
        map.put("1503", "验证码不正确");//验证码不正确
        map.put("1601", "发送建议时，参数不能为空");//发送建议时，参数不能为空

        // If a key were put twice the later message would win. 500, 505 and 404 collide with no
        // grouped code, so their order does not matter.
        map.put("500", "系统繁忙");//系统繁忙
        map.put("505", "系统内部错误");//系统内部错误
        map.put("404", "未授权或者未登录");//未授权或者未登录
        // HashMap accepts a null key, so a null numberString also yields null.
        return map.get(numberString) == null ? null : (map.get(numberString).toString().trim().equals("") ? null : map.get(numberString).toString().trim());
    }

}
