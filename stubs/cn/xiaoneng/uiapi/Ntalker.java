package cn.xiaoneng.uiapi;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Xiaoneng (Ntalker) customer-service SDK's Ntalker: the service cannot be
 * reached here, so it only keeps the listener it is given (no messages come) and logout answers 0
 * (done). The real SDK cannot be had here.
 * <p>
 * Test hook: {@link #chats}, one entry per startChat: the user id logged in at the time, the
 * setting id and the group name as given.
 */
public class Ntalker {

    private static final Ntalker INSTANCE = new Ntalker();

    public static final int NOT_INITIALISED = 1;

    public static final List<String[]> chats = Collections.synchronizedList(new ArrayList<String[]>());

    private XNSDKListener sdkListener;

    private String userId;

    public static Ntalker getInstance() {
        return INSTANCE;
    }

    public static Ntalker getBaseInstance() {
        return INSTANCE;
    }

    public void setSDKListener(XNSDKListener listener) {
        sdkListener = listener;
    }

    public int login(String userId, String userName, int userLevel) {
        this.userId = userId;
        return 0;
    }

    /**
     * The chat service cannot be reached here: answers the SDK's "not initialised" code.
     */
    public int startChat(Context context, String settingId, String groupName, Object chatParams) {
        chats.add(new String[]{userId, settingId, groupName});
        return NOT_INITIALISED;
    }

    public int logout() {
        userId = null;
        return 0;
    }

    public void destroy() {
        sdkListener = null;
    }
}
