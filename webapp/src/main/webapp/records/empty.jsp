<%-- Nothing: a tree form without more fields. --%>
