/*
 * Stand-in for MobTech's FlySDK (cn.fly, one-click sign-in), which no registry serves: it records
 * the user's privacy-policy answer that the SDK requires before it may run.
 */
package cn.fly;

import policy.PolicyGrant;

public final class FlySDK {
    public static volatile Boolean policyGranted;

    public static void submitPolicyGrantResult(PolicyGrant grant, boolean granted) {
        policyGranted = granted;
    }
}
