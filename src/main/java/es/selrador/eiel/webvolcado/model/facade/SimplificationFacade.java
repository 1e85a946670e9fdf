package es.selrador.eiel.webvolcado.model.facade;

import es.selrador.eiel.webvolcado.model.vo.InfoSimplificacionVO;
import es.udc.lbd.eiel.util.exceptions.InternalErrorException;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Implementations must be serializable, since this interface extends Serializable.
 */
public interface SimplificationFacade  extends Serializable {
	
	/**
	 * Call this before any other method. In the delegate it registers the data source that the
	 * other methods look up, then returns the user type.
	 */
	public String login(String usuario, String password, String servidor, String puerto, String db_name) throws InternalErrorException;

	/**
	 * Obtiene un listado de la información requerida para la simplificación de todas las capas 
	 * que contengan información a simplificar. Este método cierra la conexión. 
	 * @return
	 * @throws InternalErrorException
	 */
	public List<InfoSimplificacionVO> getInfoSimplificacionList() throws InternalErrorException;
	
	/**
	 * Obtiene un listado de la información requerida para la simplificación de 
	 * las capas con contenidos comunes a todos los municipios. Este método cierra la conexión. 
	 * @return
	 * @throws InternalErrorException
	 */
	public List<InfoSimplificacionVO> getInfoSimplificacionComunesList() throws InternalErrorException;
	/**
	 * Obtiene un listado de la información requerida para la simplificación de 
	 * las capas con contenidos no comunes a todos los municipios. Este método cierra la conexión. 
	 * @return
	 * @throws InternalErrorException
	 */
	public List<InfoSimplificacionVO> getInfoSimplificacionNoComunesList() throws InternalErrorException;
	
	/**
	 * Obtiene la información requerida para la simplificación de carreteras. Este método cierra la conexión. 
	 * @return
	 * @throws InternalErrorException
	 */
	public InfoSimplificacionVO getInfoSimplificacionCarreteras() throws InternalErrorException;
	
	/**
	 * Obtener la información relacionada con la simplificación para una tabla, atributo y esquema.
	 * Este método cierra la conexión. 
	 * @param table
	 * @param schema
	 * @param attribute
	 * @return
	 * @throws InternalErrorException
	 */
	public InfoSimplificacionVO findInfoSimplificacionByTableSchemaAndAttribute(String table,
			String schema, String attribute) throws InternalErrorException;
	
	/**
	 * Simplifica las geometrías indicadas o todas si la bandera es true (para cada uno de los niveles de contenido y aplicado los filtros oportunos. 
	 * @param municipios
	 * @param allMunicipios
	 * @param infoSimplificacion
	 * @param niveles
	 * @param tolerancias
	 * @throws InternalErrorException
	 */
	public void simplificaGeometrias(Collection municipios, boolean allMunicipios, 
			Collection infoSimplificacion, Collection niveles, Map tolerancias) throws InternalErrorException;
	
	/**
	 * Simplifica las geometrías de las carreteras indicadas para cada uno de los niveles. 
	 * @param carreteras
	 * @param allCarreteras
	 * @param infoSimplificacion
	 * @param niveles
	 * @param tolerancias
	 * @throws InternalErrorException
	 */
	public void simplificaGeometriasCarreteras(Collection carreteras, boolean allCarreteras, 
			InfoSimplificacionVO infoSimplificacion, Collection niveles, Map tolerancias) throws InternalErrorException;
	
	
	/**
	 * Simplifica para todos los municipios, con todos los niveles calculados, utilizando las tolerancias establecidas en [@link GlobalValues]
	 * @param infoSimplificacion información necesaria para aplicar el algoritmo
	 * @throws InternalErrorException
	 */
	public void simplificaGeometrias(Collection infoSimplificacion) throws InternalErrorException;
}
