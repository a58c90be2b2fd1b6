package com.prilaro.apps.common.activity;

import com.prilaro.sdk.OpenpagesSession;

import java.util.Map;

/**
 * Pluggable logic that can be plugged into Controllers. One can use this
 *  interface in order to simulate AOP (at least in Java).
 *
 *  Class implementing this interface must have a zero argument
 *  constructor
 */
public interface IActivity
{
    /**
     * Enables this object to be self contained
     * @param session   The OpenPages session
     */
    void initialize(OpenpagesSession session);

    /**
     * Carry out the activity's action
     *
     * @return  Returns a Map for placing key value pairs inside the Session
     */
    Map execute();
}
