<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://jakarta.apache.org/struts/tags-bean" prefix="bean" %>
<html>
<head><title>webvolcado - Error</title></head>
<body>
<h1>Error</h1>
<p><bean:write name="mensaje" scope="session" ignore="true"/></p>
<pre><bean:write name="respuesta" scope="session" ignore="true"/></pre>
<p><a href="index.jsp">Volver a la conexión</a></p>
</body>
</html>
