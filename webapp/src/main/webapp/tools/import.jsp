<%-- The upload form of the ObjectManagerServlet: loads a configuration file into the platform. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<html>
<head><title>Load a configuration</title></head>
<body>
<form method="post" action="../ObjectManagerServlet" enctype="multipart/form-data">
  <p>User name: <input type="text" name="username"/></p>
  <p>Password: <input type="password" name="password"/></p>
  <p>Configuration file: <input type="file" name="file"/></p>
  <p><input type="submit" value="Load"/></p>
</form>
</body>
</html>
