package es.selrador.eiel.webvolcado.model.facade.actions;

import com.vividsolutions.jts.geom.Geometry;

import es.selrador.eiel.webvolcado.model.dao.GeometryDAO;
import es.selrador.eiel.webvolcado.model.dao.InfoSimplificacionDAO;
import es.selrador.eiel.webvolcado.model.dao.MunicipiosDAO;
import es.selrador.eiel.webvolcado.model.util.GlobalValues;
import es.selrador.eiel.webvolcado.model.vo.InfoSimplificacionVO;
import es.udc.geosimplifier.model.gapremove.cache.GraphCache;
import es.udc.geosimplifier.model.generalfacade.GeneralFacade;
import es.udc.geosimplifier.model.util.GeometryTypePreservator;
import es.udc.geosimplifier.model.vo.GeometryVO;
import es.udc.lbd.eiel.util.configuration.GlobalNames;
import es.udc.lbd.eiel.util.exceptions.InstanceNotFoundException;
import es.udc.lbd.eiel.util.exceptions.InternalErrorException;
import es.udc.lbd.eiel.util.sql.TransactionalPlainAction;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Simplifies each layer in infoSimplificacion at every level in niveles. Each level uses its
 * tolerance from tolerancias and its gap tolerance from GlobalValues.
 */
public class SimplificaGeometriasAction implements TransactionalPlainAction {

	private Collection municipios;
	private boolean allMunicipios;
	private Collection infoSimplificacion; 
	private Collection niveles;
	private Map tolerancias;
	/**
	 * Containment order from widest to narrowest. The intersection filter uses the prefix that
	 * ends at the layer's container attribute.
	 */
	private static final String[] ordenContenido = {"provincia","municipio","entidad","nucleo"}; 

	/**
	 * Simplifica para todos los municipios, con todos los niveles calculados, utilizando las tolerancias establecidas en [@link GlobalValues]
	 * @param infoSimplificacion información necesaria para aplicar el algoritmo
	 */
	public SimplificaGeometriasAction(Collection infoSimplificacion) {
		
		// municipios stays null here, so every path relies on allMunicipios being true.
		this(null, true, infoSimplificacion, GlobalValues.getNiveles(), GlobalValues.getToleranciasNiveles());
	}

	/**
	 * Simplifica para los municipios indicados (o todos), con los niveles indicados, utilizando las tolerancias establecidas en [@link GlobalValues]
	 * @param municipios
	 * @param allMunicipios
	 * @param infoSimplificacion información necesaria para aplicar el algoritmo
	 * @param niveles
	 */
	public SimplificaGeometriasAction(Collection municipios, boolean allMunicipios, Collection infoSimplificacion, Collection niveles) {
	
		this(municipios, allMunicipios, infoSimplificacion, niveles, GlobalValues.getToleranciasNiveles());
	}
	
	
	public SimplificaGeometriasAction(Collection municipios, boolean allMunicipios, Collection infoSimplificacion, Collection niveles, Map tolerancias) {
		
		this.municipios = municipios;
		this.allMunicipios = allMunicipios;
		this.infoSimplificacion = infoSimplificacion;
		this.niveles = niveles;
		this.tolerancias = tolerancias;
	}
	
	public Object execute(Connection connection)
			throws InstanceNotFoundException, InternalErrorException {
		
		Iterator infoIt = infoSimplificacion.iterator();
		while (infoIt.hasNext()) {
			InfoSimplificacionVO infoSimplVO = (InfoSimplificacionVO) infoIt.next();
			System.out.println("############# Simplificando " + infoSimplVO.getTabla() + " - " + infoSimplVO.getAtributo() + " con " + infoSimplVO.getAlgoritmo() + " #############");
		
			// Layers divisible by "municipio" are processed one municipality at a time.
			// getCampoDivisible must be non-null whenever getDivisible is true.
			if (infoSimplVO.getDivisible() && infoSimplVO.getCampoDivisible().equals("municipio")) {
				//Realiza la simplificación por municipio
				System.out.println("Dividimos la simplificacion por municipios");
				
				Collection municipioCodes;
				if (allMunicipios) {
					//Obtenemos todos los municipios de la base de datos
					MunicipiosDAO municipiosDAO = new MunicipiosDAO(GlobalNames.NOMBRE_ESQUEMA_MUNICIPAL);
					// With allMunicipios set, the explicit list is ignored and the codes come from
					// the municipal schema.
					municipioCodes = municipiosDAO.getMunicipioCodes(connection);
				} else {
					municipioCodes = municipios;
				}
				
				Iterator munIt = municipioCodes.iterator();
				while (munIt.hasNext()) {
					Collection grupoMunicipios = new ArrayList();
					
					// Municipality codes must be Strings, because of this cast.
					String municipioN = (String) munIt.next();
					System.out.println("Simplificando municipio " + municipioN);
					grupoMunicipios.add(municipioN);
					
					//Simplifica las geometrías para todos sus niveles de contenido...
					simplifyLevels(connection, infoSimplVO, grupoMunicipios, false);
					//Elimina el grafo para todo este grupo
					GraphCache.clear();
				}
			}
			else {
				// Non-divisible layers go through a single call with the caller's own selection.
				simplifyLevels(connection, infoSimplVO, municipios, allMunicipios);
			}
			
			//Elimina el grafo para todo este método
			GraphCache.clear();
			
		}
		
		System.out.println("Simplificacion OK");
		return null;
	}

	/**
	 * Simplifica las geometrías seleccionadas para un conjunto de municipios
	 * para cada uno de los niveles
	 * @param connection
	 * @param infoSimplVO
	 * @param grupoMunicipios
	 * @param todosMunicipios
	 * @throws InstanceNotFoundException
	 * @throws InternalErrorException
	 */
	private void simplifyLevels(Connection connection,
			InfoSimplificacionVO infoSimplVO, Collection grupoMunicipios, boolean todosMunicipios) throws InstanceNotFoundException, InternalErrorException {
		
		String tabla = infoSimplVO.getTabla();
		String algoritmo = infoSimplVO.getAlgoritmo();
		String atributoGeog = infoSimplVO.getAtributo();
		String esquema = infoSimplVO.getEsquema();
		
		GeometryDAO geometryDAO = new GeometryDAO();
		// The geometries are loaded once, and the same list is passed to every level.
		List geometryVOs = geometryDAO.find(connection, tabla, esquema, atributoGeog, grupoMunicipios, todosMunicipios);
		System.out.println("Se van a simplificar " + geometryVOs.size() + " geometrías");
		try {
			Iterator nivelIt = niveles.iterator();
			while (nivelIt.hasNext()) {
				Integer nivel = (Integer) nivelIt.next();
				 
				// Every level needs an Integer entry in tolerancias. A missing entry throws, and
				// the catch below stops the simplification and hands the error to the caller.
				String tolerancia = ((Integer) tolerancias.get(nivel)).toString(); 
				
				String gapTolerancia = GlobalValues.getToleranciaHueco(nivel).toString();
				
				System.out.println("------------ Simplificando el nivel " + nivel + " con tolerancia " + tolerancia);

				// The algorithm receives three strings: the tolerance, the gap tolerance and
				// "false".
				String[] params = new String[3];
				params[0] = tolerancia;
				params[1] = gapTolerancia;
				params[2] = "false";
				
				GeneralFacade generalFacade = new GeneralFacade();
				Collection simplifiedGeometryVOs = generalFacade.simplifyGeometries(algoritmo, params, geometryVOs);

				// Only layers flagged for the filter are clipped, each against its container at
				// the same level.
				if (infoSimplVO.getFiltroInterseccion()) {
					//Aplicamos el filtro (contenidos comunes a todos los municipios)
					applyIntersectionFilter(connection, 
							simplifiedGeometryVOs, infoSimplVO, nivel);
				}
				
				Iterator geoIt = simplifiedGeometryVOs.iterator();
				while (geoIt.hasNext()) {
					GeometryVO vo = (GeometryVO) geoIt.next();
					geometryDAO.update(connection, tabla, esquema, atributoGeog, nivel, vo);
				}
			}
		} catch (Exception e) {
			throw new InternalErrorException(e);
		}
	}	

	/**
	 * Aplica el filtro por intersección realizando un join con los contenedores topológicos, para el nivel indicado.
	 * @param connection
	 * @param simplifiedGeometryVOs
	 * @param infoSimplVO
	 * @param nivel
	 */
	private void applyIntersectionFilter(Connection connection, Collection simplifiedGeometryVOs, InfoSimplificacionVO infoSimplVO, int nivel) throws InternalErrorException {
		
		GeometryDAO geometryDAO = new GeometryDAO();
		InfoSimplificacionDAO infoSimplificacionDAO = new InfoSimplificacionDAO(GlobalNames.NOMBRE_ESQUEMA_APLICACIONES);
				
		//Construye el vector con los atributos de ordenContenido hasta el atributo contenedor (incluido)
		Vector paramsFiltro = new Vector();
		// The loop stops after adding the entry equal to getAtrContenedor, so that value must be
		// one of ordenContenido. For example, "entidad" gives provincia, municipio, entidad.
		int i = 0;
		while (true) {
			paramsFiltro.add(ordenContenido[i]);
			i++;
			if (ordenContenido[i-1].equals(infoSimplVO.getAtrContenedor())) 
				break;
		}
		
		
		//Si algo falla se para el proceso
		try {
			
			//Obtiene la información de la capa contenedora
			InfoSimplificacionVO infoSimplVOContenedor = infoSimplificacionDAO.findById(connection, infoSimplVO.getIdContenedor());
			String tablaContenedora = infoSimplVOContenedor.getTabla();
			String atributoGeogContenedor = infoSimplVOContenedor.getAtributo();
			
			//recorre la lista de las geometrías simplificadas aplicando el filtro de intersección. 
			Iterator geoIt = simplifiedGeometryVOs.iterator();
			while (geoIt.hasNext()) {
				/*
				 * Obtiene de la tabla correspondiente a la simplificada la lista de valores
				 * de los topónimos para la geometría que se está calculando. 
				 */
				
				GeometryVO simpleGeomVO = ((GeometryVO) geoIt.next());

				// Reads this geometry's containment attribute values from its own table, looked up
				// by geoId.
				HashMap paramValues = geometryDAO.findParametersByGeoId(connection, infoSimplVO.getTabla(), 
						infoSimplVO.getEsquema(), simpleGeomVO.getGeoId(), paramsFiltro);

				/*
				 * Con la lista de parámetros obtenemos la geometría contenedora
				 */
				GeometryVO containerGeomVO = (geometryDAO.findByVariableParameters(connection, 
						tablaContenedora, GlobalNames.NOMBRE_ESQUEMA_MUNICIPAL, 
						atributoGeogContenedor + "_" + nivel, paramValues));
				
				Geometry simpleGeom = simpleGeomVO.getGeometry();
				// The container geometry comes from the column named atributo + "_" + nivel, so
				// level 2 reads "<atributo>_2".
				Geometry containerGeom = containerGeomVO.getGeometry();

				//Si la contenedora no contiene a la simplificada, se recorta por intersección conservando el tipo de geometría
				try {
					// A geometry that already lies inside its container keeps its simplified shape
					// unchanged.
					if (!containerGeom.contains(simpleGeom)) {
						simpleGeomVO.setGeometry(containerGeom.intersection(simpleGeom));
						// An intersection can return a different type, such as a collection, so
						// the result is converted back to the type of the simplified geometry.
						simpleGeomVO.setGeometry(GeometryTypePreservator.toSameType(simpleGeom, simpleGeomVO.getGeometry()));
					
					}
				} catch (Exception e) {
					// A failure on one geometry is printed, and the loop carries on with the next
					// one.
					System.out.println("Error en el filtro por intersección " + e.getMessage());
				}
			
			}
		} catch (Exception e) {
			// A failure outside the per-geometry step, such as the container lookup, stops the
			// simplification.
			e.printStackTrace();
			throw new InternalErrorException(e);
		}
		
	}
}
