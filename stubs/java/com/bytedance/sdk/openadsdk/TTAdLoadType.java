package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the ad SDK (not available here).
 */
public enum TTAdLoadType {
    LOAD
}
