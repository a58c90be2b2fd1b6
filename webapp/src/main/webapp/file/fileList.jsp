<%-- my.checkout.file.list.body: the documents FileListLoaderAction lists (the user's checked out
     files), each name linking to the document's detail page, with its owner and who checked it out; a link
     to the documents' folder tree (Files and Forms). --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<tiles:useAttribute id="formName" name="form.name" classname="java.lang.String"/>
<tiles:useAttribute id="formScope" name="form.scope" classname="java.lang.String"/>
<bean:define id="listForm" name="<%= formName %>" scope="<%= formScope %>" type="com.prilaro.apps.common.resource.ResourceSummaryListActionForm"/>
<h4><bean:write name="listForm" property="titleText"/></h4>
<p><a class="browse" href="<%= request.getContextPath() %>/file.browse.do?start=compliance.objectFolderView.SOXDocument&amp;prmt=SOXDocument"><bean:message key="com.object.type.folder.view"/></a></p>
<logic:empty name="listForm" property="resourceSummaryActionForms">
  <p><bean:write name="listForm" property="emptyTableText"/></p>
</logic:empty>
<logic:notEmpty name="listForm" property="resourceSummaryActionForms">
  <table class="list files">
    <logic:iterate id="row" name="listForm" property="resourceSummaryActionForms" type="com.prilaro.apps.common.resource.ResourceSummaryActionForm">
      <tr>
        <td class="name"><a href="<%= request.getContextPath() %>/view.resource.do?fileId=<bean:write name="row" property="resourceId"/>"><bean:write name="row" property="name"/></a></td>
        <td class="owner"><bean:write name="row" property="owner"/></td>
        <td class="checkedOutBy"><bean:write name="row" property="checkedOutBy"/></td>
      </tr>
    </logic:iterate>
  </table>
</logic:notEmpty>
