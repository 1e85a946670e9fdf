/*
 * SUSTITUTO (stubs/): reemplazo mínimo de la biblioteca externa es.udc.geosimplifier, que ningún
 * registro sirve. Guarda lo que GeneralFacade construye para un grupo de geometrías (la colección
 * con todo el grupo, que el algoritmo TopologyPreserving simplifica de una vez) y lo reutiliza
 * mientras se le pase el mismo grupo, nivel tras nivel, hasta que se llama a clear().
 */
package es.udc.geosimplifier.model.gapremove.cache;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;

import es.udc.geosimplifier.model.vo.GeometryVO;

import java.util.List;

public final class GraphCache {

	private static List grupo;
	private static Geometry grafo;

	private GraphCache() {}

	/**
	 * Devuelve la colección con las geometrías del grupo, en su orden; la construye si el grupo
	 * no es el guardado.
	 */
	public static synchronized Geometry getGrafo(List geometryVOs, GeometryFactory factory) {
		if (grupo != geometryVOs) {
			Geometry[] geometrias = new Geometry[geometryVOs.size()];
			for (int i = 0; i < geometrias.length; i++) {
				geometrias[i] = ((GeometryVO) geometryVOs.get(i)).getGeometry();
			}
			grupo = geometryVOs;
			grafo = factory.createGeometryCollection(geometrias);
		}
		return grafo;
	}

	public static synchronized void clear() {
		grupo = null;
		grafo = null;
	}
}
