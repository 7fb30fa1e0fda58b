/*
 * Selects how combineSubScribers merges several subscriptions: wait for all, or strictly in order.
 */
package com.evtanix.luacallback.event;

public enum ifmCombineRule {

    ifmCombineRuleCombine,
    ifmCombineRuleConcat,
};
