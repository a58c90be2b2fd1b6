/*
 * Adjusts the inherited associated-file query tag so that the label named "Current Reporting
 * Period" yields a null LabelId, while every other label goes through the parent's lookup.
 */
package com.prilaro.apps.sosa.taglib.report;

import com.prilaro.apps.common.taglib.file.AssociatedFileQueryTag;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.repository.LabelId;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;

public class SoxQueryTag extends AssociatedFileQueryTag {

    static Log logger = LoggerFactory.getLogger();
    
    /**
     * get labelid with exception for current reporting period label name
     * since that has no labelId
     */
    @Override
    protected LabelId getLabelId(HttpServletRequest request)
        throws Exception
    {
        logger.debug("getLabelId(): labelName: " + _label);
        // The literal is on the left, so a null _label is simply unequal and falls through to the
        // parent lookup; the match is exact and case-sensitive.
        if(("Current Reporting Period").equals(_label)) {
            logger.debug("getLabelId(): this be the current period");
            return null;
        }else {
            return super.getLabelId(request);
        }
    }    
    
    @Override
    public void release()
    {
        super.release();
    }
}
