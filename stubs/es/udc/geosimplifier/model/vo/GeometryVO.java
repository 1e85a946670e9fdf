/*
 * SUSTITUTO (stubs/): reemplazo mínimo de la biblioteca externa es.udc.geosimplifier, que ningún
 * registro sirve. Solo los miembros que llama webvolcado.
 */
package es.udc.geosimplifier.model.vo;

import com.vividsolutions.jts.geom.Geometry;

/**
 * Geometría con el identificador (geoId) de su fila.
 */
public class GeometryVO {

	private Integer geoId;
	private Geometry geometry;

	public GeometryVO(Integer geoId, Geometry geometry) {
		this.geoId = geoId;
		this.geometry = geometry;
	}

	public Integer getGeoId() {
		return geoId;
	}

	public Geometry getGeometry() {
		return geometry;
	}

	public void setGeometry(Geometry geometry) {
		this.geometry = geometry;
	}
}
