package com.prilaro.apps.common.reportingframework.configuration.factsdimensions;

import com.prilaro.apps.common.AbstractListActionForm;

/**
 * Form behind the facts and dimensions list page. Its action forms are either the fields of the
 * primary object type that have facts or dimensions (FieldDefinitionActionForm), or the object
 * types with their facts and dimensions flags (ObjectTypeActionForm), as the tile asks.
 */
public class FactsDimensionsListActionForm extends AbstractListActionForm
{
}
