/*
 * Lets a container handler report the fixed hierarchy type code shared by its nested hierarchy
 * elements.
 */
package com.prilaro.apps.common.tools.ObjectManager.datamodel;

public interface IHierarchyTypeHandler {

    /**
     * Implementers return a constant (12 or 4), which is stored as parentDataModelType when
     * validating and passed to HierarchyHandler.toXML.
     */
    public int getType();

}
