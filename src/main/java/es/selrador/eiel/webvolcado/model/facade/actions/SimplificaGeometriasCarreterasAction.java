/*
 * Simplifies road geometries at several detail levels on one connection. Execute reads the
 * selected roads once through findCarreteras. Then, for each level in the iteration order of
 * niveles, it runs the stored algorithm with that level's tolerance and gap tolerance. It writes
 * every simplified geometry back with update, keyed by that level. Unlike the municipal action, it
 * applies no intersection filter and does not divide the work.
 */
package es.selrador.eiel.webvolcado.model.facade.actions;

import es.selrador.eiel.webvolcado.model.dao.GeometryDAO;
import es.selrador.eiel.webvolcado.model.util.GlobalValues;
import es.selrador.eiel.webvolcado.model.vo.InfoSimplificacionVO;
import es.udc.geosimplifier.model.generalfacade.GeneralFacade;
import es.udc.geosimplifier.model.vo.GeometryVO;
import es.udc.lbd.eiel.util.exceptions.InstanceNotFoundException;
import es.udc.lbd.eiel.util.exceptions.InternalErrorException;
import es.udc.lbd.eiel.util.sql.TransactionalPlainAction;

import java.sql.Connection;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SimplificaGeometriasCarreterasAction implements TransactionalPlainAction {

	/**
	 * Passed unchanged to findCarreteras together with allCarreteras, which decides the selection.
	 */
	private Collection carreteras;
	private boolean allCarreteras;
	private InfoSimplificacionVO infoSimplificacionVO; 
	private Collection niveles;
	/**
	 * Maps each Integer level to an Integer tolerance; it must hold a key for every element of
	 * niveles.
	 */
	private Map tolerancias;
	
	public SimplificaGeometriasCarreterasAction(Collection carreteras, boolean allCarreteras,
			InfoSimplificacionVO infoSimplificacionVO, Collection niveles,
			Map tolerancias) {

		this.carreteras = carreteras;
		this.allCarreteras = allCarreteras;
		this.infoSimplificacionVO = infoSimplificacionVO;
		this.niveles = niveles;
		this.tolerancias = tolerancias;
	}

	public Object execute(Connection connection)
			throws InstanceNotFoundException, InternalErrorException {
		
		System.out.println("############# Simplificando " + infoSimplificacionVO.getTabla() + " - " + infoSimplificacionVO.getAtributo() + " con " + infoSimplificacionVO.getAlgoritmo() + " #############");
		
		simplifyLevels(connection, infoSimplificacionVO , carreteras, allCarreteras);
		

		
		System.out.println("Simplificacion OK");
		// The action yields no result; the callers ignore the return value.
		return null;
	}
	
	/**
	 * Simplifica las geometrías seleccionadas para un conjunto de carreteras
	 * para cada uno de los niveles
	 * @param connection
	 * @param infoSimplVO
	 * @param carreteras
	 * @param allCarreteras
	 * @throws InstanceNotFoundException
	 * @throws InternalErrorException
	 */
	private void simplifyLevels(Connection connection,
			InfoSimplificacionVO infoSimplVO, Collection carreteras, boolean allCarreteras) throws InstanceNotFoundException, InternalErrorException {
		
		String tabla = infoSimplVO.getTabla();
		String algoritmo = infoSimplVO.getAlgoritmo();
		String atributoGeog = infoSimplVO.getAtributo();
		String esquema = infoSimplVO.getEsquema();
		
		GeometryDAO geometryDAO = new GeometryDAO();
		// This read runs before the try block, so its exceptions reach the caller unwrapped. Every
		// level then simplifies this same list of read geometries.
		List geometryVOs = geometryDAO.findCarreteras(connection, tabla, esquema, atributoGeog, carreteras, allCarreteras);
		System.out.println("Se van a simplificar " + geometryVOs.size() + " geometrías");
		try {
			Iterator nivelIt = niveles.iterator();
			while (nivelIt.hasNext()) {
				Integer nivel = (Integer) nivelIt.next();
				 
				// Every level in niveles needs an Integer tolerance. Otherwise the exception is
				// caught below and handed to the caller, and the remaining levels are skipped.
				String tolerancia = ((Integer) tolerancias.get(nivel)).toString(); 
				
				String gapTolerancia = GlobalValues.getToleranciaHueco(nivel).toString();
				
				System.out.println("------------ Simplificando el nivel " + nivel + " con tolerancia " + tolerancia);

				// Parameters are passed positionally as strings: for example, tolerance 5 and gap
				// tolerance 2 give {"5", "2", "false"}.
				String[] params = new String[3];
				params[0] = tolerancia;
				params[1] = gapTolerancia;
				params[2] = "false";
				
				GeneralFacade generalFacade = new GeneralFacade();
				Collection simplifiedGeometryVOs = generalFacade.simplifyGeometries(algoritmo, params, geometryVOs);

				Iterator geoIt = simplifiedGeometryVOs.iterator();
				while (geoIt.hasNext()) {
					GeometryVO vo = (GeometryVO) geoIt.next();
					// Updates run one per geometry inside the level loop, so a failure midway
					// leaves earlier levels' writes already issued on this connection.
					geometryDAO.update(connection, tabla, esquema, atributoGeog, nivel, vo);
				}
				
			}
		} catch (Exception e) {
			// Runtime errors are also wrapped here, such as a missing tolerance or a failed cast.
			throw new InternalErrorException(e);
		}
	}

}
