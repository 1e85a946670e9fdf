/*
 * SUSTITUTO (stubs/): reemplazo mínimo de la biblioteca externa es.udc.geosimplifier, que ningún
 * registro sirve.
 */
package es.udc.geosimplifier.model.util;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryCollection;
import com.vividsolutions.jts.geom.GeometryFactory;

import java.util.ArrayList;
import java.util.List;

public final class GeometryTypePreservator {

	private GeometryTypePreservator() {}

	/**
	 * Conserva las partes de g con la dimensión de model y las devuelve con el tipo de model; si
	 * model es simple y no hay exactamente una parte, con su tipo múltiple.
	 */
	public static Geometry toSameType(Geometry model, Geometry g) {
		List partes = new ArrayList();
		recogePartes(g, model.getDimension(), partes);
		GeometryFactory factory = g.getFactory();
		GeometryCollection multi;
		if (model.getDimension() == 0) {
			multi = factory.createMultiPoint(GeometryFactory.toPointArray(partes));
		} else if (model.getDimension() == 1) {
			multi = factory.createMultiLineString(GeometryFactory.toLineStringArray(partes));
		} else {
			multi = factory.createMultiPolygon(GeometryFactory.toPolygonArray(partes));
		}
		if (model instanceof GeometryCollection || multi.getNumGeometries() != 1) {
			return multi;
		}
		return multi.getGeometryN(0);
	}

	private static void recogePartes(Geometry g, int dimension, List partes) {
		if (g instanceof GeometryCollection) {
			for (int i = 0; i < g.getNumGeometries(); i++) {
				recogePartes(g.getGeometryN(i), dimension, partes);
			}
		} else if (g.getDimension() == dimension && !g.isEmpty()) {
			partes.add(g);
		}
	}
}
