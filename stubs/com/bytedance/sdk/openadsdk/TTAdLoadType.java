/*
 * Stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk), which no registry serves:
 * the SDK initialises, and every ad request answers that no ad is available.
 */
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    LOAD
}
