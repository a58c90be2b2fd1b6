/*
 * Configures a lock, unlock or unlock-all button for the page's primary file. doLoad runs the
 * parent loader, fetches the file summary for the selected reporting period and, based on the
 * tile's submitAction attribute and the user's permissions, picks the action and message key and
 * unhides the button. It then disables the button when the user lacks write access (unless a
 * repository property allows locking with read access) or when the file is checked out. The three
 * can* methods each combine a security permission with the file's lock list, and canLock also
 * checks a configured list of lockable content type names.
 */
package com.prilaro.apps.common.resource;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.ButtonLoaderAction;
import com.prilaro.apps.common.ButtonLoaderActionForm;
import com.prilaro.apps.common.FrameworkConfiguration;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.ResourceUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.aurora.service.repository.RSEnv;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceLock;
import com.prilaro.sdk.repository.ResourceSummary;
import com.prilaro.sdk.security.SecurityService;

import java.util.ArrayList;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

public class LockButtonLoaderAction extends ButtonLoaderAction
{
  protected void doLoad(AbstractActionForm actionForm, ActionErrors errors, ComponentContext context, HttpServletRequest request, HttpServletResponse response, ServletContext servletContext)
    throws Exception
  {
    // Runs the parent load first; the settings below are applied on top of whatever it set.
    super.doLoad(actionForm, errors, context, request, response, servletContext);
    
    ButtonLoaderActionForm buttonLoaderActionForm = (ButtonLoaderActionForm)actionForm;
    ResourceId fileId = new ResourceId(PageParameterUtil.getPrimaryObjectId(buttonLoaderActionForm.getParameters()));
    
    // Without a valid primary object there is no file to lock, so loading fails.
    if (!ResourceUtil.isValid(fileId))
      throw new IllegalStateException("Primary object not set");
    
    ResourceSummary resourceSummary = ResourceClient.getSummary(fileId, ResourceClient.getReportingPeriodSelection(request), request);
    String submitAction = (String)context.getAttribute("submitAction");
    String key = "";
    // An unlock-all tile only ever shows the unlock-all button; it never falls through to the lock
    // or unlock branches.
    if ("unlockall".equals(submitAction))
    {
      if (canUnlockAll(resourceSummary, request))
      {
        key = "com.button.unlock.all";
        buttonLoaderActionForm.setHidden(false);
      }
    }
    else if (canLock(resourceSummary, request) && !StringUtil.isGoodAndTrue(actionForm.getParameters().get("showSystemFiles")))
    {
      // Lock is tried before unlock, and neither is offered while system files are being shown.
      submitAction = "lock";
      key = "com.button.resource.lock";
      buttonLoaderActionForm.setHidden(false);
    }
    else if (canUnlock(resourceSummary, request) && !StringUtil.isGoodAndTrue(actionForm.getParameters().get("showSystemFiles")))
    {
      submitAction = "unlock";
      key = "com.button.resource.unlock";
      buttonLoaderActionForm.setHidden(false);
      // The unlock button is enabled explicitly only when the file itself reports a lock.
      if (resourceSummary.getIsLocked())
        buttonLoaderActionForm.setDisabled(false);
    }
    // Applied after the branch choice, so a shown button can still end up disabled; the property
    // defaults to false when unset.
    if (!ResourceClient.hasAccess(fileId, "canWrite", request) && !Boolean.parseBoolean(RSEnv.getProperty("allow.locking.read.access", "false")))
      buttonLoaderActionForm.setDisabled(true);
    // A checked-out file gets a disabled button whichever branch was taken.
    if (resourceSummary.getCheckedOut())
      buttonLoaderActionForm.setDisabled(true);
    buttonLoaderActionForm.setSubmitAction(submitAction);
    buttonLoaderActionForm.setKey(key);
    // The key is appended to the existing element id so each button variant gets a distinct id;
    // when no branch was taken the key is empty and the id is unchanged.
    buttonLoaderActionForm.setFormElementId((new StringBuilder()).append(buttonLoaderActionForm.getFormElementId()).append(key).toString());
  }

  protected boolean canLock(ResourceSummary resourceSummary, HttpServletRequest request)
    throws Exception
  {
    boolean canLock = false;
    SecurityService securityService = HttpContext.getSecurityService(request);
    // Requires the lock permission and a file that is not already locked.
    if (securityService.hasPermission("All/Files/Lock") && !resourceSummary.getIsLocked())
    {
      // The setting is a comma-separated list of content type names; an empty setting means no
      // type shows the lock button.
      String lockObjectTypes = FrameworkConfiguration.getSettingByAbsolutePath("/OpenPages/Applications/GRCM/Locks/Display Lock Button", "", request);
      if (StringUtil.isGood(lockObjectTypes))
      {
        ContentTypeId objectTypeId = resourceSummary.getContentTypeId();
        MetaDataService metadataService = HttpContext.getMetadataService(request);
        String objectTypeName = metadataService.getContentTypeNameForId(objectTypeId);
        // Names are trimmed before comparison, so a setting "Process, Risk" matches type "Risk";
        // the match is case-sensitive.
        String objectTypeNames[] = lockObjectTypes.split(",");
        int objectNamesLength = objectTypeNames.length;
        for (int i = 0; i < objectNamesLength; i++)
        {
          String lockableTypeName = objectTypeNames[i];
          if (!objectTypeName.equals(lockableTypeName.trim()))
            continue;
          canLock = true;
          break;
        }

      }
    }
    return canLock;
  }

  protected boolean canUnlock(ResourceSummary resourceSummary, HttpServletRequest request)
    throws Exception
  {
    boolean canUnlock = false;
    SecurityService securityService = HttpContext.getSecurityService(request);
    boolean unlockPermission = securityService.hasPermission("All/Files/Unlock");
    ArrayList resourceLocks = null;
    ResourceLock resourceLock = null;
    resourceLocks = resourceSummary.getLocks();
    // Only a single lock is handled; with zero or several locks unlock is not offered, and an
    // inherited lock cannot be removed here.
    if (resourceLocks.size() == 1)
    {
      resourceLock = (ResourceLock)resourceLocks.get(0);
      if (!resourceLock.getIsInherited() && unlockPermission)
        canUnlock = true;
    }
    return canUnlock;
  }

  protected boolean canUnlockAll(ResourceSummary resourceSummary, HttpServletRequest request)
    throws Exception
  {
    boolean canUnlockAll = false;
    SecurityService securityService = HttpContext.getSecurityService(request);
    boolean unlockAllPermission = securityService.hasPermission("All/Files/Remove All Tree Locks");
    ArrayList resourceLocks = null;
    resourceLocks = resourceSummary.getLocks();
    // Any lock at all, inherited or not, is enough when the user holds the remove-all-tree-locks
    // permission.
    if (resourceLocks.size() > 0 && unlockAllPermission)
      canUnlockAll = true;
    return canUnlockAll;
  }
}
