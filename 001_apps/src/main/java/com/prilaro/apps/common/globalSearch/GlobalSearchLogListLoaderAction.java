/*
 * Builds the log list for the global search process selected in the navigation tree. The current
 * tree node's object id is treated as a process id, and its logs are fetched from the admin
 * service. Each log is wrapped in a GSProcessInfo stamped with a log time, and the resulting list
 * is stored on the GlobalSearchListActionForm. When there is no tree context, the form is left
 * untouched.
 */
package com.prilaro.apps.common.globalSearch;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.AbstractBodyLoaderAction;
import com.prilaro.apps.common.tree.TreeContext;
import com.prilaro.apps.common.tree.TreeNode;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.process.LogOptions;
import com.prilaro.sdk.admin.process.ProcessId;
import com.prilaro.sdk.admin.process.ProcessLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

public class GlobalSearchLogListLoaderAction extends AbstractBodyLoaderAction
{

    @Override
    protected void doLoad(
            AbstractActionForm form,
            ActionErrors errors,
            ComponentContext context,
            HttpServletRequest request,
            HttpServletResponse response,
            ServletContext servletContext) throws Exception
    {

        GlobalSearchListActionForm actionForm = (GlobalSearchListActionForm) form;
        OpenpagesSession opSession = HttpContext.getOpenpagesSession(request);
        AdminService adminService = opSession.getAdminService();
        

        TreeContext tc = HttpContext.getTreeContext(request);
        TreeNode currentNode = null;

        if (tc != null)
        {
            currentNode = tc.getCurrentTreeNode();
            // The node's object id is cast through Object to ProcessId; an id of any other type
            // throws ClassCastException here.
            ProcessId pid = (ProcessId) (Object) currentNode.getObjectId();
            LogOptions logOptions = new LogOptions();
            // No option is set on the LogOptions before the call, so the fetch uses whatever
            // defaults it carries.
            List<ProcessLog> processLogList = adminService.getProcessLogs(pid,
                    logOptions);

            List<GSProcessInfo> processInfoList = new ArrayList<GSProcessInfo>();
            GSProcessInfo pi = null;
            // Logs are wrapped in the order getProcessLogs returns them.
            for (Iterator i = processLogList.iterator(); i.hasNext();)
            {
                ProcessLog log = (ProcessLog) i.next();
                pi = new GSProcessInfo(log);

                // A log with an end time is stamped with that end time; a log with a null end time
                // falls back to its start time.
                pi.setLogTime(log.getEndTime() != null ? log.getEndTime()
                        : log.getStartTime());
                processInfoList.add(pi);
            }
            // When there are no logs, an empty list is still set on the form.
            actionForm.setProcesses(processInfoList);

        }

    }

    @Override
    protected AbstractActionForm createActionFormInstance()
    {
        return null ;
    }

}
