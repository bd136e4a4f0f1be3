package com.welsalia.common.module.policy;

/** Called when the user agrees to the privacy policy in PrivacyPolicyDialog. */
public interface PrivacyPolicyInterface {
    /**
     * Takes no argument: agreeing is the only outcome this interface reports.
     */
    void onPrivacyPolicy();
}
