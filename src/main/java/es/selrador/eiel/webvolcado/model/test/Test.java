/*
 * Logs in through a delegate from SimplificationFacadeDelegateFactory, then simplifies three fixed
 * roads. Other helpers simplify one municipality's non-common geometries or all common ones. Every
 * pass gets the same levels and tolerances from GlobalValues: levels 1 to 4 with tolerances 5, 20,
 * 60 and 150.
 */
package es.selrador.eiel.webvolcado.model.test;

import es.selrador.eiel.webvolcado.model.facade.SimplificationFacade;
import es.selrador.eiel.webvolcado.model.facade.SimplificationFacadeDelegateFactory;
import es.selrador.eiel.webvolcado.model.util.GlobalValues;
import es.selrador.eiel.webvolcado.model.vo.InfoSimplificacionVO;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Manual driver that logs in and runs one simplification pass. Each helper prints and swallows its
 * own exceptions. The connection comes from the system properties servidor, puerto, bd, usuario and
 * password; the values written here are only their defaults.
 */
public class Test {
	
	public static void main(String[] args) {
		String user = System.getProperty("usuario", "postgres");
		String password = System.getProperty("password", "<DB_PASSWORD>");
		String server = System.getProperty("servidor", "203.0.113.10");
		String port = System.getProperty("puerto", "5432");
		String dbName = System.getProperty("bd", "GIS_EIEL_2007");
		
		try {
			SimplificationFacade delegate = SimplificationFacadeDelegateFactory.getDelegate();
			// Login runs before simplificarCarreteras, which fetches its own delegate from the
			// factory.
			delegate.login(user,password,server,port,dbName);
		  simplificarCarreteras();
		  // Prints even when simplificarCarreteras failed, because that helper catches and prints
		  // its own exceptions.
		  System.out.println("Test OK");
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void simplificarMunicipioNoComunes(String municipioCode) {
		try {
			SimplificationFacade delegate = SimplificationFacadeDelegateFactory.getDelegate();
			Collection infoSimplificacionVOs = delegate.getInfoSimplificacionNoComunesList();
		  Collection municipios = new ArrayList();
		  // The municipality list holds just the given code.
		  municipios.add(municipioCode);
		  // Passes false as the second argument, unlike simplificarComunes, which passes true.
		  delegate.simplificaGeometrias(municipios,false,infoSimplificacionVOs,GlobalValues.getNiveles(),GlobalValues.getToleranciasNiveles());
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void simplificarComunes() {
		try {
			SimplificationFacade delegate = SimplificationFacadeDelegateFactory.getDelegate();
			Collection infoSimplificacionVOs = delegate.getInfoSimplificacionComunesList();
		  // Passes null instead of a municipality collection, together with true and the
		  // common-table list.
		  delegate.simplificaGeometrias(null,true,infoSimplificacionVOs,GlobalValues.getNiveles(),GlobalValues.getToleranciasNiveles());
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void simplificarCarreteras() {
		try {
			SimplificationFacade delegate = SimplificationFacadeDelegateFactory.getDelegate();
			InfoSimplificacionVO infoSimplificacionVO = delegate.getInfoSimplificacionCarreteras();
		  Collection carreteras = new ArrayList();
		  carreteras.add("AC-11");
		  carreteras.add("AC-12");
		  carreteras.add("AC-170");
		  // Takes a single InfoSimplificacionVO for roads instead of a collection, plus the three
		  // codes added above.
		  delegate.simplificaGeometriasCarreteras(carreteras,false,infoSimplificacionVO,GlobalValues.getNiveles(),GlobalValues.getToleranciasNiveles());
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

}
