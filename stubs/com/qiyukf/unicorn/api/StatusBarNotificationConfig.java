/*
 * Stand-in for the customer-service SDK: its status-bar notification settings.
 */
package com.qiyukf.unicorn.api;

public class StatusBarNotificationConfig {
}
