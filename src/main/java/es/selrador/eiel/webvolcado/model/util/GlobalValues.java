package es.selrador.eiel.webvolcado.model.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Fixed simplification settings, keyed by level 1 to 4.
 */
public final class GlobalValues {
	
	// niveles de simplificacion
	private static final List NIVELES;

	// tolerancias por niveles para las lineas
	private static final HashMap TOLERANCIAS;
	
	// tolerancias por niveles para los poligonos
	private static final HashMap TOLERANCIAS_HUECOS;
	
	// SRID de las tablas de simplificadas en PostGIS
	public static final int SRID = 23029;
	
	// Inicializa los niveles y las tolerancias para los niveles
	static {
		NIVELES = new ArrayList();
		NIVELES.add(new Integer(1));
		NIVELES.add(new Integer(2));
		NIVELES.add(new Integer(3));
		NIVELES.add(new Integer(4));
		
		// Tolerance grows with the level, from 5 at level 1 to 150 at level 4.
		TOLERANCIAS = new HashMap();
		TOLERANCIAS.put(new Integer(1),new Integer(5));
		TOLERANCIAS.put(new Integer(2),new Integer(20));
		TOLERANCIAS.put(new Integer(3),new Integer(60));
		TOLERANCIAS.put(new Integer(4),new Integer(150));
		
		// Every level uses the same hole tolerance of 0.05.
		TOLERANCIAS_HUECOS = new HashMap();
		TOLERANCIAS_HUECOS.put(new Integer(1),new Double(0.05));
		TOLERANCIAS_HUECOS.put(new Integer(2),new Double(0.05));
		TOLERANCIAS_HUECOS.put(new Integer(3),new Double(0.05));
		TOLERANCIAS_HUECOS.put(new Integer(4),new Double(0.05));
		
	}
	
	private GlobalValues() {
		
	}
	
	/**
	 * Devuelve la tolerancia especificada para cada nivel.
	 * @param nivel
	 * @return Integer
	 */
	public static Integer getTolerancia(Integer nivel) {
		// Returns null for a level with no entry, such as 0 or 5.
		return (Integer)TOLERANCIAS.get(nivel);
	}
	
	/**
	 * Devuelve la tolerancia especificada para cada nivel.
	 * @param nivel
	 * @return Double
	 */
	public static Double getToleranciaHueco(Integer nivel) {
		return (Double)TOLERANCIAS_HUECOS.get(nivel);
	}
	
	/**
	 * Devuelves todos los niveles contemplados.
	 * @return List
	 */
	public static List getNiveles() {
		// Returns the shared list itself, not a copy, so callers must not modify it.
		return NIVELES;
	}
	
	public static HashMap getToleranciasNiveles() {
		return TOLERANCIAS;
	}

}
