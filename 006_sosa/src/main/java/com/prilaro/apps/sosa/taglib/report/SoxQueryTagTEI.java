package com.prilaro.apps.sosa.taglib.report;

import com.prilaro.apps.common.taglib.file.AssociatedFileQueryTagTEI;

/**
 * typical tag file TEI boilerplate
 *
 */
public class SoxQueryTagTEI extends AssociatedFileQueryTagTEI
{
}
