package com.evvemex.sdk.pays.entity;

public class AccountDetailsEntity {
    private AccountEntity account;
    private ClientEntity client;

    public AccountEntity getAccount() {
        return account;
    }

    /**
     * Null unless the client was asked for.
     */
    public ClientEntity getClient() {
        return client;
    }
}
