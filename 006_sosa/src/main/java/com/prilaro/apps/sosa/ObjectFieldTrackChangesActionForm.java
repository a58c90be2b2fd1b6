/*
 * Holds the state of a page that compares two versions of one field on a resource: the resource,
 * property type, the two version ids, the two values and a list of version entries.
 * setupRevisionWithLogs turns each log object (version, description, name or location log) into an
 * ObjectFieldTrackChangesVersionInfo with formatted date and modifier name. It marks the entries
 * that match the new and old version ids as selected, then appends one trailing "initial value"
 * entry built from the last log. The value getters also come in a JSON-escaped form, and clear
 * resets the values and ids for reuse.
 */
package com.prilaro.apps.sosa;

import com.prilaro.apps.common.PageActionForm;
import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.user.ActorUtil;
import com.prilaro.apps.sosa.util.TrackChangesUtil;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.i18n.LocaleNotFoundException;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceDescriptionLog;
import com.prilaro.sdk.repository.ResourceLocationLog;
import com.prilaro.sdk.repository.ResourceNameLog;
import com.prilaro.sdk.repository.VersionLog;
import com.prilaro.sdk.security.ActorId;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

public class ObjectFieldTrackChangesActionForm extends PageActionForm {
    @SuppressWarnings("unused")
    static final String componentName = "Track Changes Action Form";

    private long resourceId;
    private long newVersionId;
    private long oldVersionId;
    private long propertyTypeId;
    private String oldValue;
    private String newValue;
    private boolean showHtmlSource;
    /**
     * Filled by setupRevisionWithLogs with one entry per log plus the trailing initial-value
     * entry; entries are appended, so each call adds to what earlier calls left.
     */
    private ArrayList<ObjectFieldTrackChangesVersionInfo> versionList = new ArrayList<ObjectFieldTrackChangesVersionInfo>();

    /**
     * Uses the form's own newVersionId and oldVersionId fields as the versions to select.
     */
    public void setupRevisionWithLogs(Resource resource, List logList, HttpServletRequest request) throws Exception {
        setupRevisionWithLogs(resource, logList, request, newVersionId, oldVersionId);
    }

    /**
     * Selection example: log ids 30, 20, 10 with newVersionId 30 and oldVersionId 0 selects 30,
     * then 20 as the follower, and leaves 10 and the initial entry unselected; with a single log
     * id 30 both that entry and the initial entry are selected.
     */
    public void setupRevisionWithLogs(Resource resource, List logList, HttpServletRequest request, long newVersionId, long oldVersionId)
                    throws Exception {
        // A null or empty list adds nothing, not even the initial-value entry.
        if (logList == null || logList.size() == 0) {
            return;
        }

        long versionId = -1;
        int iSelected = 0;
        for (int i = 0; i < logList.size(); i++) {
            Object theLog = logList.get(i);

            versionId = getVersionIdFromLog(theLog);

            ObjectFieldTrackChangesVersionInfo info = getVersionInfoFromLog(theLog, request);

            // no old version given: also select the entry following the first selected one
            if (iSelected == 1 && oldVersionId == 0) {
                info.setSelected(true);
                iSelected++;
            }

            // Version ids are compared as plain longs; a log type not handled by
            // getVersionIdFromLog yields -1 here.
            if (versionId == newVersionId || versionId == oldVersionId) {
                info.setSelected(true);
                iSelected++;
            }
            versionList.add(info);

            // After the last log only, an extra entry is added that stands for the state before
            // the oldest change; it is selected when at most one entry was selected above.
            if (logList.size() == i + 1) {
                // Only a VersionLog supplies a previous version id, so for other log types this
                // entry gets -1.
                long previousVersionId = getPreviousVersionIdFromLog(theLog);
                String initalValue = I18NClient.getApplicationString("com.label.track.changes.initial.value", request)
                                .getTranslatedString();
                // The localized initial-value label fills the date column, and the modifier is
                // copied from the last real entry.
                ObjectFieldTrackChangesVersionInfo tempInfo = new ObjectFieldTrackChangesVersionInfo(previousVersionId, initalValue,
                                info.getModifiedBy(), iSelected <= 1);
                versionList.add(tempInfo);
            }

        }
    }

    /**
     * Each handled log type stores its version id differently: VersionLog through its object id,
     * the other three through their version id.
     */
    private long getVersionIdFromLog(Object theLog) {
        long versionId = -1;
        if (theLog instanceof VersionLog) {
            versionId = ((VersionLog)theLog).getObjectId().getId();
        } else if (theLog instanceof ResourceDescriptionLog) {
            versionId = ((ResourceDescriptionLog)theLog).getVersionId().getId();
        } else if (theLog instanceof ResourceNameLog) {
            versionId = ((ResourceNameLog)theLog).getVersionId().getId();
        } else if (theLog instanceof ResourceLocationLog) {
            versionId = ((ResourceLocationLog)theLog).getVersionId().getId();
        }
        return versionId;
    }

    /**
     * Only VersionLog exposes a previous version id; every other log type returns -1.
     */
    private long getPreviousVersionIdFromLog(Object theLog) {
        long versionId = -1;
        if (theLog instanceof VersionLog) {
            versionId = ((VersionLog)theLog).getPreviousVersionId().getId();
        }
        return versionId;
    }

    /**
     * For a log type not handled below, the entry keeps the current date, an empty ActorId and
     * version id -1; every entry starts unselected and the caller decides selection.
     */
    private ObjectFieldTrackChangesVersionInfo getVersionInfoFromLog(Object theLog, HttpServletRequest request) throws Exception {
        Date modifiedDate = new Date();
        ActorId modifiedBy = new ActorId();
        long versionId = -1;
        if (theLog instanceof VersionLog) {
            modifiedDate = ((VersionLog)theLog).getModifiedDate();
            modifiedBy = ((VersionLog)theLog).getModifiedBy();
            versionId = ((VersionLog)theLog).getObjectId().getId();
        } else if (theLog instanceof ResourceDescriptionLog) {
            modifiedDate = ((ResourceDescriptionLog)theLog).getModifiedDate();
            modifiedBy = ((ResourceDescriptionLog)theLog).getModifiedBy();
            versionId = ((ResourceDescriptionLog)theLog).getVersionId().getId();
        } else if (theLog instanceof ResourceNameLog) {
            modifiedDate = ((ResourceNameLog)theLog).getModifiedDate();
            modifiedBy = ((ResourceNameLog)theLog).getModifiedBy();
            versionId = ((ResourceNameLog)theLog).getVersionId().getId();
        } else if (theLog instanceof ResourceLocationLog) {
            modifiedDate = ((ResourceLocationLog)theLog).getModifiedDate();
            modifiedBy = ((ResourceLocationLog)theLog).getModifiedBy();
            versionId = ((ResourceLocationLog)theLog).getVersionId().getId();
        }

        String formattedDate = "";
        formattedDate = getFormattedDate(request, modifiedDate);

        String mBy = ActorUtil.getActorDisplayName(modifiedBy, request);
        return new ObjectFieldTrackChangesVersionInfo(versionId, formattedDate, mBy, false);
    }

    /**
     * A null date gives an empty string; otherwise I18NClient.format is called with the MEDIUM and
     * FULL DateFormat styles.
     */
    private String getFormattedDate(HttpServletRequest request, Date modifiedDate) throws OpenpagesSessionException,
                    OpenpagesServiceException, LocaleNotFoundException {
        String formattedDate = "";
        if (modifiedDate != null) {
            formattedDate = I18NClient.format(modifiedDate, DateFormat.MEDIUM, DateFormat.FULL, request);
        }
        return formattedDate;
    }

    public void setOldValue(String ov) {
        this.oldValue = ov;
    }

    public void setNewValue(String nv) {
        this.newValue = nv;
    }

    public String getOldValue() {
        return this.oldValue;
    }

    public String getNewValue() {
        return this.newValue;
    }

    /**
     * Escaped because the compare action writes this value between double quotes in its JSON
     * reply.
     */
    public String getOldValueJson() {
        return TrackChangesUtil.forJSON(this.oldValue);
    }

    public String getNewValueJson() {
        return TrackChangesUtil.forJSON(this.newValue);
    }

    public ArrayList<ObjectFieldTrackChangesVersionInfo> getVersionList() {
        return versionList;
    }

    public long getResourceId() {
        return this.resourceId;
    }

    /**
     * String forms of the ids for use in page markup.
     */
    public String getResourceIdStr() {
        return Long.toString(this.resourceId);
    }

    public void setResourceId(long id) {
        this.resourceId = id;
    }

    public long getPropertyTypeId() {
        return this.propertyTypeId;
    }

    public String getPropertyTypeIdStr() {
        return Long.toString(this.propertyTypeId);
    }

    public void setPropertyTypeId(long id) {
        this.propertyTypeId = id;
    }

    public long getNewVersionId() {
        return this.newVersionId;
    }

    public void setNewVersionId(long id) {
        this.newVersionId = id;
    }

    public long getOldVersionId() {
        return this.oldVersionId;
    }

    public void setOldVersionId(long id) {
        this.oldVersionId = id;
    }

    public boolean getShowHtmlSource() {
        return showHtmlSource;
    }

    public void setShowHtmlSource(boolean showSource) {
        this.showHtmlSource = showSource;
    }

    /**
     * Sets the values to empty strings and the three version and resource ids to -1;
     * propertyTypeId, showHtmlSource and versionList keep their values.
     */
    @Override
    public void clear() {
        super.clear();
        this.oldValue = "";
        this.newValue = "";
        this.newVersionId = -1;
        this.oldVersionId = -1;
        this.resourceId = -1;
    }

}
