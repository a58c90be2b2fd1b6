<%-- registry.create.delete.button: RegistryButtonLoaderAction only decides whether the tree's
     create and delete buttons show (its form's hidden flag); the tree page draws them. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
