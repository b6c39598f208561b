package cn.xiaoneng.uiapi;

/**
 * Stand-in for the Xiaoneng (Ntalker) customer-service SDK's XNSDKListener; the real SDK cannot be
 * had here.
 */
public interface XNSDKListener {

    void onUnReadMsg(String settingId, String userName, String message, int unreadCount);

    void onError(int errorCode);

    void onChatMsg(boolean isSelfMsg, String settingId, String userName, String message, long msgTime,
                   boolean isUnread, int unreadCount, String userIcon);

    void onClickUrlorEmailorNumber(int contentType, String content);

    void onClickShowGoods(int type, int clientGoodsInfoType, String goodsId, String goodsName, String goodsPrice,
                          String goodsImage, String goodsUrl, String goodsShowUrl);

    void onClickMatchedStr(String matchedStr, String userId);
}
