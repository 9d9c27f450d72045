/*
 * Stand-in for the customer-service SDK: told when the count of unread service messages changes.
 */
package com.qiyukf.unicorn.api;

/**
 * Has no onUnreadCountChange method, unlike the SDK's interface.
 */
public interface UnreadCountChangeListener {
}
