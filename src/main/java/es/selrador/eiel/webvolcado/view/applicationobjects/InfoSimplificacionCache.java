package es.selrador.eiel.webvolcado.view.applicationobjects;

import es.selrador.eiel.webvolcado.model.dao.InfoSimplificacionDAO;
import es.selrador.eiel.webvolcado.model.vo.InfoSimplificacionVO;
import es.udc.lbd.eiel.util.configuration.GlobalNames;
import es.udc.lbd.eiel.util.sql.DataSourceLocator;
import es.udc.lbd.eiel.util.sql.SimpleDataSource;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

/**
 * Loads the simplification info once, when the class is first initialised, and serves it from
 * static collections.
 */
public class InfoSimplificacionCache {
	
	// listas con la informacion de las tablas y sus atributos geometricos
	private static final List<String> TABLA_ATRIBUTO;
	
	// lista con la informacion de las tablas que se van a simplificar
	private static final List<InfoSimplificacionVO> INFO_VOS;
	
	// mapa con el nombre de la tabla_atributo como clave y el algoritmo como valor
	private static final Map<String,String> INFO_MAP;
	
	static {
		
		INFO_MAP = new HashMap<String,String>();
		TABLA_ATRIBUTO = new ArrayList<String>();
		INFO_VOS =  new ArrayList<InfoSimplificacionVO>();
		
		// DataSource
		DataSource dataSource = new SimpleDataSource();
		// The data source is registered under this name so the lookup just below finds it.
		DataSourceLocator.addDataSource("GIS_EIEL_DATASOURCE",dataSource);
		
		Connection connection = null;
    try {
    	 // recuperar el DataSource donde se guarda la conexion para volcado a la BD
    	 dataSource = DataSourceLocator.getDataSource("GIS_EIEL_DATASOURCE");
    	 InfoSimplificacionDAO infoSimplificacionDAO = new InfoSimplificacionDAO(GlobalNames.NOMBRE_ESQUEMA_APLICACIONES);
    	
    	 // obtener la informacion de simplificacion
    	 connection = dataSource.getConnection();
       List<InfoSimplificacionVO> infoSimplif = infoSimplificacionDAO.getInfoSimplificacionList(connection);
       InfoSimplificacionVO infoSimplVO = null;
       Iterator<InfoSimplificacionVO> i = infoSimplif.iterator();
       while(i.hasNext()) {
       	infoSimplVO = i.next();
       	INFO_VOS.add(infoSimplVO);
       	// The key is the table and attribute joined by an underscore. For example, tabla "vias"
       	// and atributo "geom" give "vias_geom".
       	TABLA_ATRIBUTO.add(infoSimplVO.getTabla() + "_" + infoSimplVO.getAtributo());
       	// If two rows give the same key, the list keeps both entries but the map keeps only the
       	// last row's algorithm.
       	INFO_MAP.put(infoSimplVO.getTabla() + "_" + infoSimplVO.getAtributo(),infoSimplVO.getAlgoritmo());
    	 }     
    }
    catch(Exception e) {
    	// Any failure makes class initialisation fail, so callers get an error instead of empty
    	// or partly filled collections.
    	System.out.println("Error al cargar la informacion de simplificacion");
      e.printStackTrace();
      throw new ExceptionInInitializerError(e);
    } 
    finally {
  	   // Closes the connection whether or not loading succeeded.
  	   if (connection != null)
  	     try {connection.close();} catch (SQLException e) {System.out.println("Imposible cerrar la conexi\u00f3n"); }
  	}
		
	}	

	private InfoSimplificacionCache() {}
	
	public static final Collection getTablaAtributo() {
	   // Returns the shared list itself, not a copy.
	   return TABLA_ATRIBUTO;
	}
	
	public static final String getAlgoritmo(String tabla_atributo) {
	 // Returns null for a key that was not loaded.
	 return INFO_MAP.get(tabla_atributo);
	}
	
	public static final Collection getInfoSimplificacionVOS() {
		return INFO_VOS;
	}
	
}
