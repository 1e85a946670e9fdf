package es.selrador.eiel.webvolcado.model.facade;

import es.selrador.eiel.webvolcado.model.dao.InfoSimplificacionDAO;
import es.selrador.eiel.webvolcado.model.dao.UserDAO;
import es.selrador.eiel.webvolcado.model.facade.actions.SimplificaGeometriasAction;
import es.selrador.eiel.webvolcado.model.facade.actions.SimplificaGeometriasCarreterasAction;
import es.selrador.eiel.webvolcado.model.vo.InfoSimplificacionVO;
import es.udc.lbd.eiel.util.configuration.GlobalNames;
import es.udc.lbd.eiel.util.exceptions.InternalErrorException;
import es.udc.lbd.eiel.util.sql.DataSourceLocator;
import es.udc.lbd.eiel.util.sql.UserDataSource;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

/**
 * Every method uses the data source that login registered as "GIS_EIEL_DATASOURCE". Every method
 * closes its connection, which it does in finally.
 */
public class SimplificationFacadeDelegate implements SimplificationFacade {

	/**
	 * Realiza el login contra la base de datos y devuelve el tipo de usuario (usuario, administrador, sysadmin...)
	 * @param user
	 * @param password
	 * @param server
	 * @param port
	 * @param dbName
	 * @return
	 * @throws InternalErrorException
	 */
	public String login(String user, String password, String server,
			String port, String dbName) throws InternalErrorException {
		
		// Any failure here reaches the caller wrapped in InternalErrorException, whether in
		// registering, connecting or looking up the user.
		Connection connection = null;
		try {
			//Registra los parámetros de acceso a la base de datos
			registerDataSource(user, password, server, port, dbName);
			// This must come after registerDataSource, because it looks up the same name that was
			// just registered.
			DataSource dataSource = DataSourceLocator.getDataSource("GIS_EIEL_DATASOURCE");
			connection = dataSource.getConnection();	  	      
			
			//Determina el tipo de usuario
			UserDAO user_DAO = new UserDAO(GlobalNames.NOMBRE_ESQUEMA_APLICACIONES);
			// The user type is read from the applications schema, keyed only by the user name. The
			// password is used only to open the connection.
			String userType = user_DAO.login(connection, user);

			return userType;
		} catch (Exception e) {
		     throw new InternalErrorException(e);
		} finally {
			cierraConexion(connection);
		}
	}

	/**
	 * Obtiene el listado de capas a simplificar
	 * @return
	 * @throws InternalErrorException
	 */
	public List<InfoSimplificacionVO> getInfoSimplificacionList()
			throws InternalErrorException {
		Connection connection = null;
		try {
			DataSource dataSource = DataSourceLocator.getDataSource("GIS_EIEL_DATASOURCE");
			connection = dataSource.getConnection();
			InfoSimplificacionDAO infoSimplificacionDAO = new InfoSimplificacionDAO(GlobalNames.NOMBRE_ESQUEMA_APLICACIONES);
			// The DAO returns a raw List that is handed back as List<InfoSimplificacionVO>. Its
			// elements are assumed to be InfoSimplificacionVO.
			List infoSimplificacionVOS = infoSimplificacionDAO.getInfoSimplificacionList(connection);
			
			return infoSimplificacionVOS;
		} catch (Exception e) {
		     throw new InternalErrorException(e);
		} finally {
			cierraConexion(connection);
		}
	}

	/**
	 * Obtiene el listado de capas con contenidos comunes susceptibles de ser simplificadas
	 * @return
	 * @throws InternalErrorException
	 */
	public List<InfoSimplificacionVO> getInfoSimplificacionComunesList() throws InternalErrorException {
		Connection connection = null;
		try {
			DataSource dataSource = DataSourceLocator.getDataSource("GIS_EIEL_DATASOURCE");
			connection = dataSource.getConnection();
			InfoSimplificacionDAO infoSimplificacionDAO = new InfoSimplificacionDAO(GlobalNames.NOMBRE_ESQUEMA_APLICACIONES);
			List infoSimplificacionVOS = infoSimplificacionDAO.getInfoSimplificacionComunesList(connection);
			
			return infoSimplificacionVOS;
		} catch (Exception e) {
		     throw new InternalErrorException(e);
		} finally {
			cierraConexion(connection);
		}
	}

	
	/**
	 * Obtiene el listado de capas con contenidos no comunes susceptibles de ser simplificadas
	 * @return
	 * @throws InternalErrorException
	 */	
	public List<InfoSimplificacionVO> getInfoSimplificacionNoComunesList()
			throws InternalErrorException {
		Connection connection = null;
		try {
			DataSource dataSource = DataSourceLocator.getDataSource("GIS_EIEL_DATASOURCE");
			connection = dataSource.getConnection();
			InfoSimplificacionDAO infoSimplificacionDAO = new InfoSimplificacionDAO(GlobalNames.NOMBRE_ESQUEMA_APLICACIONES);
			List infoSimplificacionVOS = infoSimplificacionDAO.getInfoSimplificacionNoComunesList(connection);
			
			return infoSimplificacionVOS;
		} catch (Exception e) {
		     throw new InternalErrorException(e);
		} finally {
			cierraConexion(connection);
		}
	}

	
	/**
	 * Obtiene la información de la capa de carreteras
	 * @return
	 * @throws InternalErrorException
	 */
	public InfoSimplificacionVO getInfoSimplificacionCarreteras()
			throws InternalErrorException {
		Connection connection = null;
		try {
			DataSource dataSource = DataSourceLocator.getDataSource("GIS_EIEL_DATASOURCE");
			connection = dataSource.getConnection();
			InfoSimplificacionDAO infoSimplificacionDAO = new InfoSimplificacionDAO(GlobalNames.NOMBRE_ESQUEMA_APLICACIONES);
			// Roads use a fixed lookup: table "carreteras" in the municipal schema, attribute
			// "geometria".
			InfoSimplificacionVO infoSimplificacionVO = infoSimplificacionDAO.findByTableSchemaAndAttribute(connection, 
					"carreteras", GlobalNames.NOMBRE_ESQUEMA_MUNICIPAL, "geometria");
			
			return infoSimplificacionVO;
		} catch (Exception e) {
		     throw new InternalErrorException(e);
		} finally {
			cierraConexion(connection);
		}
		
	}
	
	/**
	 * Obtiene la información necesaria para la simplificación de una tabla.
	 * @return
	 * @throws InternalErrorException
	 */
	public InfoSimplificacionVO findInfoSimplificacionByTableSchemaAndAttribute(String table, String schema, String attribute) 
		throws InternalErrorException {
		
		Connection connection = null;
		try {
			DataSource dataSource = DataSourceLocator.getDataSource("GIS_EIEL_DATASOURCE");
			connection = dataSource.getConnection();
			InfoSimplificacionDAO infoSimplificacionDAO = new InfoSimplificacionDAO(GlobalNames.NOMBRE_ESQUEMA_APLICACIONES);
			InfoSimplificacionVO infoSimplificacionVO = infoSimplificacionDAO.findByTableSchemaAndAttribute(connection, 
					table, schema, attribute);
			
			return infoSimplificacionVO;
		} catch (Exception e) {
		     throw new InternalErrorException(e);
		} finally {
			cierraConexion(connection);
		}
	}

	
	/**
	 * Simplifica un conjunto de geometrías para cada nivel de contenido y aplicado los filtros oportunos.
	 * @throws InternalErrorException
	 */
	public void simplificaGeometrias(Collection municipios, boolean allMunicipios, 
			Collection infoSimplificacion, Collection niveles, Map tolerancias) throws InternalErrorException {
		
		// Both variables are declared outside the try so that finally can reach them. The null
		// check covers a failure before getConnection returned.
		DataSource dataSource = null ;
		Connection connection = null;
		try {
			dataSource = DataSourceLocator.getDataSource("GIS_EIEL_DATASOURCE");
		    connection = dataSource.getConnection();    
		    
		    //Simplifica el conjunto de geometrías para cada nivel de contenido y aplicado los filtros propios de cada caso. 
		    SimplificaGeometriasAction action = new SimplificaGeometriasAction(municipios, allMunicipios, infoSimplificacion, niveles, tolerancias);
		    // The whole action runs on this one connection. The connection is closed in finally
		    // whether the action succeeds or throws.
		    action.execute(connection);
		    
		} catch (Exception e) {
		     throw new InternalErrorException(e);
		} finally {
			if (connection != null) {
				try {
					connection.close();
				} catch (SQLException e2) {
					// A failure to close is only printed, so it never replaces the exception
					// thrown from the try block.
					System.out.println("Imposible cerrar la conexión");
				}
			}  
		}
	}

	/**
	 * Simplifica un conjunto de geometrías para todos los municipios e infraestructuras (la información se pasa en infoSimplificacion)
	 * con todos los niveles. Las tolerancias se toman de los valores establecidos en [@link GlobalValues]
	 * @param infoSimplificacion
	 * @throws InternalErrorException
	 */
	public void simplificaGeometrias(Collection infoSimplificacion) throws InternalErrorException {
		
		DataSource dataSource = null ;
		Connection connection = null;
		try {
			dataSource = DataSourceLocator.getDataSource("GIS_EIEL_DATASOURCE");
		    connection = dataSource.getConnection();    
		    
		    //Simplifica el conjunto de geometrías para cada nivel de contenido y aplicado los filtros propios de cada caso. 
		    SimplificaGeometriasAction action = new SimplificaGeometriasAction(infoSimplificacion);
		    action.execute(connection);
		    
		} catch (Exception e) {
		     throw new InternalErrorException(e);
		} finally {
			if (connection != null) {
				try {
					connection.close();
				} catch (SQLException e2) {
					System.out.println("Imposible cerrar la conexión");
				}
			}  
		}
		
	}

	/**
	 * Simplifica las geometrías de las carreteras indicadas para cada nivel. 
	 * @param carreteras
	 * @param allCarreteras
	 * @param infoSimplificacion
	 * @param niveles
	 * @param tolerancias
	 */
	public void simplificaGeometriasCarreteras(Collection carreteras,
			boolean allCarreteras, InfoSimplificacionVO infoSimplificacion,
			Collection niveles, Map tolerancias) throws InternalErrorException {
		
		DataSource dataSource = null ;
		Connection connection = null;
		try {
			dataSource = DataSourceLocator.getDataSource("GIS_EIEL_DATASOURCE");
		    connection = dataSource.getConnection();    
		    
		    //Simplifica las geometrías de las carreteras para cada nivel. 
		    SimplificaGeometriasCarreterasAction action = new SimplificaGeometriasCarreterasAction(carreteras, allCarreteras, infoSimplificacion, niveles, tolerancias);
		    action.execute(connection);
		    
		} catch (Exception e) {
		     throw new InternalErrorException(e);
		} finally {
			if (connection != null) {
				try {
					connection.close();
				} catch (SQLException e2) {
					System.out.println("Imposible cerrar la conexión");
				}
			}  
		}
	}
	
	
	
	/**
	 * Registro de la conexión
	 * @param user
	 * @param password
	 * @param server
	 * @param port
	 * @param dbName
	 */
	private void registerDataSource(String user, String password, String server, String port, String dbName) {
		    
		// The data source is built straight from the login parameters. The port is kept as a
		// string.
		DataSource dataSource = new UserDataSource(server, port, dbName, user, password);
		// This uses the same name that every other method looks up, so login must run before them.
		DataSourceLocator.addDataSource("GIS_EIEL_DATASOURCE", dataSource);
	}

	/**
	 * Cierre de la conexión, si se llegó a abrir
	 * @param connection
	 */
	private void cierraConexion(Connection connection) {
		if (connection != null) {
			try {
				connection.close();
			} catch (SQLException e2) {
				System.out.println("Imposible cerrar la conexión");
			}
		}
	}

}
