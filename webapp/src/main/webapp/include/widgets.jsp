<%-- The scripts of the property forms' field widgets: the real dojo and dijit 1.17.3 (web jars,
     served from their jars' META-INF/resources) and the stand-in for the platform's own widget
     script, include/widget.js. --%>
<script type="text/javascript">var dojoConfig = { async: false, packages: [{ name: "dijit", location: "<%= request.getContextPath() %>/webjars/dijit/1.17.3" }] };</script>
<script type="text/javascript" src="<%= request.getContextPath() %>/webjars/dojo/1.17.3/dojo.js"></script>
<script type="text/javascript" src="<%= request.getContextPath() %>/include/widget.js"></script>
<script type="text/javascript" src="<%= request.getContextPath() %>/include/navigate.js"></script>
<script type="text/javascript" src="<%= request.getContextPath() %>/include/currency.js"></script>
