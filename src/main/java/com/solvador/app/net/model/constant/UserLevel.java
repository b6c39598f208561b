/*
 * Membership tiers, each pairing a numeric level with a Chinese display label. getInstance maps a
 * stored number back to its tier.
 */
package com.solvador.app.net.model.constant;

public enum UserLevel {
    /// <summary>
    /// 未知
    /// </summary>
    UNNOWN(-1, ""),

    /// <summary>
    /// 银牌会员 (0)
    /// </summary>
    YP(0, "银牌会员"),
    /// <summary>
    /// 金牌会员 (1)
    /// </summary>
    JP(1, "金牌会员"),
    /// <summary>
    /// 白金会员 (2)
    /// </summary>
    BJ(2, "白金会员"),
    /// <summary>
    /// 钻石会员 (3)
    /// </summary>
    ZS(3, "钻石会员"),
    /// <summary>
    /// 黑钻会员 (4)
    /// </summary>
    HZ(4, "黑钻会员"),
    /// <summary>
    /// 超级会员 (5)
    /// </summary>
    CJ(5, "超级会员");

    /**
     * Both fields are public and final, so callers may read them directly as well as through the
     * getters.
     */
    public final int value;
    public final String description;

    public String getDescription() {
        return description;
    }

    UserLevel(int value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * Scans the constants in order and returns the first whose value equals level. Any number
     * without a tier, such as 7 or -5, falls through to UNNOWN, as does -1 itself, so the result
     * is never null.
     */
    public static UserLevel getInstance(int level) {
        UserLevel[] values = UserLevel.values();
        for (UserLevel value : values) {
            if (value.getValue() == level) {
                return value;
            }
        }
        return UNNOWN;
    }

    public int getValue() {
        return value;
    }
}
