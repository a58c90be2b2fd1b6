/*
 * Adds nothing to BaseSO; all its state is inherited.
 */
package com.prilaro.apps.common.simpleobject.objects;

public class FieldGroupSO extends BaseSO {
    /**
     * Default constructor.
     */
    public FieldGroupSO () {
    }
}
