/*
 * SUSTITUTO (stubs/): reemplazo mínimo de la biblioteca externa es.udc.geosimplifier, que ningún
 * registro sirve. Entrega la simplificación a JTS 1.13:
 *  - "DouglasPeucker": DouglasPeuckerSimplifier, geometría a geometría.
 *  - "TopologyPreserving": TopologyPreservingSimplifier sobre todo el grupo a la vez (GraphCache),
 *    de modo que las geometrías vecinas no se cruzan.
 * Cada geometría simplificada conserva el tipo de la original (GeometryTypePreservator), como
 * piden las columnas de tipo fijo. Solo usa params[0] (la tolerancia de distancia). No elimina huecos entre polígonos: la
 * tolerancia de hueco (params[1]) y params[2] no se usan.
 */
package es.udc.geosimplifier.model.generalfacade;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.simplify.DouglasPeuckerSimplifier;
import com.vividsolutions.jts.simplify.TopologyPreservingSimplifier;

import es.udc.geosimplifier.model.gapremove.cache.GraphCache;
import es.udc.geosimplifier.model.util.GeometryTypePreservator;
import es.udc.geosimplifier.model.vo.GeometryVO;

import java.util.ArrayList;
import java.util.List;

public class GeneralFacade {

	/**
	 * Devuelve nuevos GeometryVO, con los mismos geoId y en el mismo orden, con las geometrías
	 * simplificadas; la lista recibida no se modifica.
	 */
	public List simplifyGeometries(String algoritmo, String[] params, List geometryVOs) {
		double tolerancia = Double.parseDouble(params[0]);
		boolean topologia = "TopologyPreserving".equals(algoritmo);
		if (!topologia && !"DouglasPeucker".equals(algoritmo)) {
			throw new IllegalArgumentException("Algoritmo de simplificación desconocido: " + algoritmo);
		}
		Geometry grupo = null;
		if (topologia && !geometryVOs.isEmpty()) {
			GeometryFactory factory = ((GeometryVO) geometryVOs.get(0)).getGeometry().getFactory();
			grupo = TopologyPreservingSimplifier.simplify(GraphCache.getGrafo(geometryVOs, factory), tolerancia);
		}
		List simplificadas = new ArrayList();
		for (int i = 0; i < geometryVOs.size(); i++) {
			GeometryVO vo = (GeometryVO) geometryVOs.get(i);
			Geometry simplificada = grupo != null ? grupo.getGeometryN(i) : DouglasPeuckerSimplifier.simplify(vo.getGeometry(), tolerancia);
			simplificadas.add(new GeometryVO(vo.getGeoId(), GeometryTypePreservator.toSameType(vo.getGeometry(), simplificada)));
		}
		return simplificadas;
	}
}
