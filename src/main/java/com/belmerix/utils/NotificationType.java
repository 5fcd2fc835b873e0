/*
 * Notification categories keyed by numeric type codes; the codes are not continuous, since 4 is
 * unused and four types sit at 10001 and above.
 */
package com.belmerix.utils;

public enum NotificationType {
    DEFAULT(0),
    NEW_POCT_DATA(1),
    NEW_COMMENT(2),
    A1C_DATA(3),
    CLINIC_RELATIONSHIP(5),
    MATTER_MOST_CLINIC(6),
    MARKETING_EVENT(7),
    THIRD_PARTY_AUTH(8),
    GLUCOSE_ARTICLE_RULE(9),
    HEALTH_DATA(10),
    CONTROL_CHANNEL(11),
    NEW_FOLLOWER(12),
    SYSTEM_POST(13),
    DELETE_ACCOUNT_POST(14),
    DELETE_FOLLOWER(15),
    SILENT_LOG(16),
    DMS_ADD_RELATION(17),
    BGM_COUPON(10001),
    BGM_COUPON_EXPIRED(10003),
    NEW_POINT(10005),
    NEW_MARKETING(10006);

    private final int value;

    NotificationType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static NotificationType getNotificationType(int value) {
        // Matches on the explicit code, never the ordinal, so 10001 resolves to BGM_COUPON even
        // though its ordinal is 17.
        for (NotificationType notificationType : NotificationType.values()) {
            if (notificationType.value == value) {
                return notificationType;
            }
        }
        // Unknown codes, including 4, become DEFAULT rather than null.
        return DEFAULT;
    }
}
