package com.prilaro.apps.common.reportingframework.configuration.objectTypeDimension;

import com.prilaro.apps.common.AbstractListActionForm;

/**
 * Form behind the object type hierarchy dimension list page. Its action forms are one
 * ObjectTypeHierarchyDimensionActionForm per hierarchy, each with its own action links.
 */
public class ObjectTypeHierarchyDimensionListActionForm
   extends AbstractListActionForm
{
}
