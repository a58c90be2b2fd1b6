package com.prilaro.apps.service;

import com.prilaro.sdk.common.OpenpagesException;

/**
 * This interface represents a logical business unit of work that is executed within the context of
 * an {@link IService} implementation. An action instance contains the data required to process a
 * client request and can return data to the invoking client.
 *
 */
public interface IServiceAction {

    /**
     * Performs validation on data represented by the action.
     *
     * @return true if the action and its contained parameters pass validation, otherwise false.
     *
     * @throws OpenpagesException If there was an OpenPages failure during validation.
     */
    boolean validate() throws OpenpagesException;

    /**
     * Performs all preprocessing required by the action before processing takes place.
     *
     * @throws OpenpagesException If there was an OpenPages failure during pre-processing.
     */
    void preProcess() throws OpenpagesException;

    /**
     * Performs the default processing of the action.
     *
     * @throws OpenpagesException If there was an OpenPages failure during processing.
     */
    void process() throws OpenpagesException;

    /**
     * Performs any post-processing on the action, i.e. clean up.
     *
     * @return The result of the post processing.  The result is optional.
     *
     * @throws OpenpagesException If there was an OpenPages failure during post-processing.
     */
    Object postProcess() throws OpenpagesException;

    /**
     * Returns {@code true} if this action instance has been processed, otherwise {@code false}.
     *
     * @return {@code true} if this action has been processed, otherwise {@code false}.
     */

    boolean getActionProcessed();

}
