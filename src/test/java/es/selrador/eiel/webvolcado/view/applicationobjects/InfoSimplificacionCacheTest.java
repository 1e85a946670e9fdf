package es.selrador.eiel.webvolcado.view.applicationobjects;

import static es.selrador.eiel.webvolcado.BaseDatosPrueba.*;
import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

public class InfoSimplificacionCacheTest {

	@Test
	public void cargaLaInformacionConLosParametrosDeConfiguracion() throws Exception {
		reinicia();
		algoritmo("parcelas", "geom", "DouglasPeucker", true, null, null, null, false);
		algoritmo("carreteras", "geometria", "TopologyPreserving", false, null, null, null, false);

		assertEquals(new HashSet<Object>(Arrays.asList("parcelas_geom", "carreteras_geometria")),
				new HashSet<Object>(InfoSimplificacionCache.getTablaAtributo()));
		assertEquals("TopologyPreserving", InfoSimplificacionCache.getAlgoritmo("carreteras_geometria"));
		assertEquals(2, InfoSimplificacionCache.getInfoSimplificacionVOS().size());
	}
}
