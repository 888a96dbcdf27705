package com.evvemex.sdk.common.entity;

/**
 * Names one card of the card program: the company, the account and its processor.
 */
public interface CardEntity {
    String getCompanyId();

    String getMDESConfigId();

    String getExternalAccountId();

    String getProcessor();
}
