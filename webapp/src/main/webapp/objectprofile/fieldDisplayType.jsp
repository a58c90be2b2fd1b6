<%-- objectprofile.field.displaytype.body: the sizes of the field's display type
     (ObjectDisplayTypeDetailLoaderAction), saved with submitAction=updateOrder in mode edit.displaytype. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<h4><bean:write name="ObjectFieldForm" property="label"/></h4>
<html:form action="/objectprofile.field.displaytype.update.do">
<html:hidden property="submitAction" value="updateOrder"/>
<html:hidden property="mode" value="edit.displaytype"/>
<table class="properties">
  <tr><th><bean:message key="com.label.rows"/></th><td><html:text property="rows" size="5"/></td></tr>
  <tr><th><bean:message key="com.label.columns"/></th><td><html:text property="columns" size="5"/></td></tr>
  <tr><th><bean:message key="com.label.max.length"/></th><td><html:text property="maxLength" size="5"/></td></tr>
</table>
<html:submit><bean:message key="com.button.save"/></html:submit>
</html:form>
