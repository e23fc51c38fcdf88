package com.dralaren.warman.data.network.entity;

/**
 * The answer of login, register and third-party login: the consumer id, its token and the consumer.
 */
public class LoginCode {

    private String consumerId;
    private String authToken;
    private Consumer consumer;

    public String getConsumerId() {
        return consumerId;
    }

    public String getAuthToken() {
        return authToken;
    }

    public Consumer getConsumer() {
        return consumer;
    }
}
