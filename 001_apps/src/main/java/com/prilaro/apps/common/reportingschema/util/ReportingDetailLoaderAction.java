package com.prilaro.apps.common.reportingschema.util;

import com.prilaro.apps.common.AbstractBodyLoaderAction;
import com.prilaro.apps.common.tree.ObjectTreeNode;
import com.prilaro.apps.common.tree.TreeContext;
import com.prilaro.apps.common.user.UserClient;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.MessageHelper;
import com.prilaro.sdk.admin.process.Process;
import com.prilaro.sdk.admin.process.ProcessId;
import com.prilaro.sdk.security.User;

import javax.servlet.http.HttpServletRequest;

/**
 * ReportingDetailLoaderAction is a base class providing common functionality
 * for loaders attempting to display details for an Operation. See subclasses
 * for implementations.
 */
public abstract class ReportingDetailLoaderAction extends AbstractBodyLoaderAction {	
    /**
     * Fills the form from the process at the current tree node. Throws IllegalArgumentException
     * when that process cannot be found. The parent path is set before the creator lookup, and the
     * ProcessInfo is set last.
     */
    public static void createReportingActionForm(
            ReportingActionForm actionForm,
            HttpServletRequest request) throws Exception {

        // Retrieve the Objectid of the tree node we are depicting.
        TreeContext treeContext = HttpContext.getTreeContext(request);
        // The casts assume the current node is an ObjectTreeNode whose id is a ProcessId; any
        // other node raises ClassCastException.
        ObjectTreeNode treeNode = (ObjectTreeNode) treeContext
                .getCurrentTreeNode();
        ProcessId processId = (ProcessId) treeNode.getObjectId();

        // Retreive the process we are depicting.
        Process process = ReportingUtil.getReportingProcess(processId, request);

        // If we cannot find this process, we cannot continue our work. Let them
        // know!
        if (process == null) {
            String message = MessageHelper.construct(
                    "com.exception.rs.process.not.found", request);
            throw new IllegalArgumentException(message);
        }

        // Create our ProcessInfo object wrapping the process and load it into
        // the form.
        ProcessInfo processInfo = new ProcessInfo();
        processInfo.setProcess(process);
        processInfo.setStatusName(ReportingUtil.getStatusName(process
                .getStatus(), request));

        // Set the parent process' name as the parent path if there is a parent
        ProcessId parentProcessId = process.getParentProcessId();

        // A process with no parent id leaves the form's parent path untouched.
        if (parentProcessId != null) {
            Process parentProcess = ReportingUtil.getReportingProcess(
                    parentProcessId, request);

            if (parentProcess != null) {
                actionForm.setParentPath(parentProcess.getName());
            }
        }

        // Perform a lookup of the user that created this process
        User user = UserClient.getUser(process.getCreatedBy(), request);

        actionForm.setCreatedBy(user.getName());
        // Set last, so if the creator lookup throws, the form keeps its earlier ProcessInfo.
        actionForm.setProcessInfo(processInfo);
    }
}
