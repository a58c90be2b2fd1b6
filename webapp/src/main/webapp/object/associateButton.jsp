<%-- action.menu.item.associate, .copy, .associate.parent (and their .via.wizard variants): the
     button of a list of the detail page whose onclick CopyAssociateButtonLoaderAction made, with
     the associate wizard it calls (include/associate.js). --%>
<script type="text/javascript" src="<%= request.getContextPath() %>/include/associate.js"></script>
<%@ include file="/layout/button.jsp" %>
