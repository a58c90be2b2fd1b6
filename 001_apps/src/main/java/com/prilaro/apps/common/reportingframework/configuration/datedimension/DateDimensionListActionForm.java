package com.prilaro.apps.common.reportingframework.configuration.datedimension;

import com.prilaro.apps.common.AbstractListActionForm;

/**
 * Form behind the date dimension list page. Its action forms are one DateDimensionActionForm per
 * date dimension, each with its own action links.
 */
public class DateDimensionListActionForm extends AbstractListActionForm
{
}
