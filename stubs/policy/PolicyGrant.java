/*
 * Stand-in for MobTech's policy-grant record (the argument of cn.fly.FlySDK.submitPolicyGrantResult),
 * which no registry serves.
 */
package policy;

public final class PolicyGrant {
}
