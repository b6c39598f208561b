/*
 * Records user actions as TalkingData events by passing a fixed event id to TCAgent.onEvent,
 * sometimes with a label string or a parameter map. Each method is a stateless static call that a
 * screen makes when the matching control is tapped or shown. A few methods derive the id or label
 * from an index, some send two events in one call, and the url/map variants send nothing when
 * their inputs are empty.
 */
package com.solvador.app.application;

import android.content.Context;

import com.solvador.app.utils.StringUtils;
import com.tendcloud.tenddata.TCAgent;

import java.util.Map;

/**
 * TalkingData统计点击事件
 */
public class HZCAnalytics {

    /**
     * 激活友情券点击事件
     */
    public static void analyticsForActivateCDL(Context context){
        // The literal id is what the analytics backend groups counts by, so changing it starts a
        // new event whose counts are kept apart from the old one's.
        TCAgent.onEvent(context,"activatecdl");
    }
    /**
     *确定激活
     */
    public static void analyticsForSubmitActivateCDL(Context context){
        TCAgent.onEvent(context,"submit activate cdl");
    }
    /**
     *现在过去 点击/跳转
     */
    public static void analyticsForCDLInvateFriend(Context context){
        TCAgent.onEvent(context,"cdlinvatefriend");
    }
    /**
     * 现在过去 - 存为照片
     */
    public static void analyticsForCDLSaveAsPhoto(Context context){
        TCAgent.onEvent(context,"cdlsaveasphoto");
    }
    /**
     *现在过去 - 分享至QQ空间
     */
    public static void analyticsForCDLShareToQQZoom(Context context){
        TCAgent.onEvent(context,"cdlsharetoqqzoom");
    }
    /**
     *现在过去 - 分享至QQ
     */
    public static void analyticsForCDLShareToQQ(Context context){
        TCAgent.onEvent(context,"cdlsharetoqq");
    }
    /**
     *现在过去 - 分享至微博
     */
    public static void analyticsForCDLShareToWeibo(Context context){
        TCAgent.onEvent(context,"cdlsharetoweibo");
    }
    /**
     *现在过去 - 分享至微信
     */
    public static void analyticsForCDLShareToWeChat(Context context){
        TCAgent.onEvent(context,"cdlsharetowechat");
    }
    /**
     *现在过去 - 分享至朋友圈
     */
    public static void analyticsForCDLShareToMoments(Context context){
        TCAgent.onEvent(context,"cdlsharetomoments");
    }

    /**
     *从哪里进入现友情券分享页面的
     */
    public static void analyticsForCDLEntryWay(Context context){
        TCAgent.onEvent(context,"cdlentryway");
    }



    /**
     * 右侧广告条
     * i由0起, 表示第i+1个
     */
    public static void analyticsForYxad(Context context,int i){
        // The index is zero-based but the id is one-based: i = 0 sends "yxad1" and i = 2 sends
        // "yxad3". There is no range check, so any int yields an id.
        TCAgent.onEvent(context, "yxad"+(i+1));
    }

    /**
     * 底部切换大按钮
     * index由0-3 表示第1-4个按钮
     */
    public static void analyticsForTabBar(Context context, int index){
        // Array position is the tab index: 0 sends "HOME" and 3 sends "ME". An index outside 0..3
        // sends nothing and throws ArrayIndexOutOfBoundsException at the array lookup below.
        String actions[] = {"HOME","sy_gongluetab","ASST","ME"};
        // Tab 1 records two events: "sy_gltab" here, then "sy_gongluetab" from the array. Every
        // other tab records one.
        if(index == 1){
            TCAgent.onEvent(context,"sy_gltab");
        }
        TCAgent.onEvent(context, actions[index]);
    }

    /**
     * 首页 新手导航
     */
    public static void analyticsForNewUserGuide(Context context){
        // Two events per call, and the first uses the same id as analyticsForOnlineService, so
        // that event's count also includes new-user-guide taps.
        TCAgent.onEvent(context,"online service");
        TCAgent.onEvent(context, "sy_xinshouzhinan");
    }

    /**
     * 租车
     */
    public static void analyticsForZuChe(Context context,String time, Map map){
        // time is passed as the event label and map as the event parameters, both as given, with
        // no null or empty check.
        TCAgent.onEvent(context,"zuche", time,map);
    }

    /******************************infomation列表打点******************************/
    /**
     * 接送机
     */
    public static void analyticsForJieSongJi(Context context){
        TCAgent.onEvent(context,"jiesongji");
    }
    /**
     * 轮播
     */
    public static void analyticsForLunBo(Context context){
        TCAgent.onEvent(context,"lunbo");
    }
    /**
     * 更多自驾信息
     */
    public static void analyticsForMoreZiJia(Context context){
        TCAgent.onEvent(context,"gengduozijiaxinxi");
    }

    /**
     * 特色服务
     */
    public static void analyticsForTeSeFuWu(Context context,int i){
        // The label is one-based under the event "tesefuwu": i = 0 gives "tesefuwu_1".
        TCAgent.onEvent(context,"tesefuwu","tesefuwu_"+(i+1));
    }


    /**
     * 自驾必备
     */
    public static void analyticsForZiJiaBiBei(Context context,String url){
        // The if has no braces, so it guards only the next statement; an empty url records
        // nothing, otherwise the url becomes the label.
        if(!StringUtils.isEmpty(url))
        TCAgent.onEvent(context,"zijiabibei",url);
    }


    /**
     * 惠福利
     */
    public static void analyticsForHuiFuLi(Context context,String url){
        if(!StringUtils.isEmpty(url))
        TCAgent.onEvent(context,"huifuli",url);
    }


    /************************************各类日志上传model************************************/
    /**
     * 内容推荐
     */
    public static void analyticsForRecommendWithUrl(Context context,String url,Map map){
        // All three checks must pass: an empty url, a null map or an empty map each means no event
        // is recorded. The same rule holds in the two methods below.
        if(!StringUtils.isEmpty(url)&&map!=null&&!map.isEmpty())
        TCAgent.onEvent(context,"neirongtuijian", url,map);
    }

    /**精选车型
     *
     */
    public static void analyticsForCarTypeWithUrl(Context context,String url,Map map){
        if(!StringUtils.isEmpty(url)&&map!=null&&!map.isEmpty())
        TCAgent.onEvent(context,"jingxuanchexing", url,map);
    }

    /**
     * 用户评论
     */
    public static void analyticsForCommentWithUrl(Context context,String url, Map map){
        if(!StringUtils.isEmpty(url)&&map!=null&&!map.isEmpty())
        TCAgent.onEvent(context,"yonghupinglun", url,map);
    }


    public static void analyticsForOnlineService(Context context){
        TCAgent.onEvent(context,"online service");
    }
    public static void analyticsForTelephone(Context context){
        TCAgent.onEvent(context,"telephone");
    }

    /**
     * 自驾指南
     */
    public static void analyticsForZijiazhinan(Context context){
        TCAgent.onEvent(context,"zijiazhinan");
    }

    /**
     *口袋书
     */
    public static void analyticsForkoudaishu(Context context,String url){
        // Unlike the other url methods, the url is passed as the label without an emptiness check.
        TCAgent.onEvent(context,"koudaishu",url);
    }


    /**
     * 更多 评分
     */
    public static void analyticsForScore(Context context){
        TCAgent.onEvent(context,"score");
    }
    /**
     * 更多 意见反馈
     */
    public static void analyticsForReflection(Context context){
        TCAgent.onEvent(context,"reflection");
    }
    /**
     * 更多 退出
     */
    public static void analyticsForSignOut(Context context){
        TCAgent.onEvent(context,"sign out");
    }
    /**
     * 更多 登录
     */
    public static void analyticsForSignIn(Context context){
        TCAgent.onEvent(context,"sign in");
    }
    /**
     * 更多 会员
     */
    public static void analyticsForMember(Context context){
        TCAgent.onEvent(context,"member");
    }

    /**
     * "租车订单"
     */
    public static void analyticsForzuchedingdan(Context context){
        TCAgent.onEvent(context,"zuchedingdan");
    }

    /**
     * "接送机订单（酒店&其他）"
     */
    public static void analyticsForzhuanchedingdan(Context context){
        TCAgent.onEvent(context,"zhuanchedingdan");
    }

    public static void analyticsForCouponList(Context context){
        TCAgent.onEvent(context,"coupon list");
    }
    public static void analyticsForplan(Context context){
        TCAgent.onEvent(context,"plan");
    }
    public static void analyticsForotherOrder(Context context){
        TCAgent.onEvent(context,"other order");
    }
    public static void analyticsForDriver(Context context){
        TCAgent.onEvent(context,"driver");
    }
    public static void analyticsForAddress(Context context){
        TCAgent.onEvent(context,"address");
    }
    public static void analyticsForSetting(Context context){
        TCAgent.onEvent(context,"setting");
    }

    /**
     * "订单预约，搜索页，汽车返回按钮 统计"
     */
    public static void analyticsForSousuoback(Context context){
        TCAgent.onEvent(context,"sousuoback");
    }
    /**
     * "订单预约，搜索页，汽车电话"
     */
    public static void analyticsForousuocall(Context context){
        TCAgent.onEvent(context,"sousuocall");
    }
    /**
     * "订单预约，搜索页，立即搜索"
     */
    public static void analyticsForLijisousuo(Context context){
        TCAgent.onEvent(context,"lijisousuo");
    }
    /**
     * "欢迎页访问次数"
     */
    public static void analyticsForCDLGuideyibanli(Context context){
        // These three methods share one doc comment but send different ids, so each welcome-page
        // choice is counted separately.
        TCAgent.onEvent(context,"huanyingyeyibanli");
    }
    /**
     * "欢迎页访问次数"
     */
    public static void analyticsForCDLGuideweibanli(Context context){
        TCAgent.onEvent(context,"huanyingyeweibanli");
    }
    /**
     * "欢迎页访问次数"
     */
    public static void analyticsForCDLGuidequkankan(Context context){
        TCAgent.onEvent(context,"huanyingyewoxiankankan");
    }
}
