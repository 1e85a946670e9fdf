package es.selrador.eiel.webvolcado.model.dao;

import es.udc.lbd.eiel.util.exceptions.InstanceNotFoundException;
import es.udc.lbd.eiel.util.exceptions.InternalErrorException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * Esta clase es la encargada del acceso a la informacion relativa a los usuarios 
 * del sistema a traves de la base de datos.
 */
public class UserDAO {
	
	private String schema;
	
	public UserDAO (String schema){
		this.schema = "\"" + schema + "\"";
	}

	/**
	 * Comprueba si un usuario esta sobre la base de datos para permitirle el 
	 * acceso.
	 * @param con, la conexion en la que se busca la informacion.
	 * @param loginName, el nombre del usuario del cual se quiere obtener el nivel
	 * @return el codigo de grupo del usuario
	 * @throws InternalErrorException
	 * @throws InstanceNotFoundException
	 */
	public String login(Connection con, String loginName)
			throws InternalErrorException, InstanceNotFoundException {
		
		String userType = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		// Only the first cod_grupo is returned. A user with several rows in usuario_grupo gets
		// whichever row the database returns first.
		String queryString =
                "select cod_grupo "
                    + " from " + schema + ".usuario_grupo "
                    + "where cod_usuario = ?";

		try {
			ps = con.prepareStatement(queryString);
			ps.setString(1, loginName);
			rs = ps.executeQuery();
			if (!rs.next()) {
				throw new InstanceNotFoundException(loginName, loginName);
            }
			userType = rs.getString(1);
			rs.close();
			ps.close();
			// On success this closes the caller's connection, so the connection must not be used
			// again after login returns.
			con.close();
			return userType;
		} catch (InstanceNotFoundException e) {
			throw e;
		} catch (Exception e) {
			throw new InternalErrorException(e);
		}
	
	}
}
