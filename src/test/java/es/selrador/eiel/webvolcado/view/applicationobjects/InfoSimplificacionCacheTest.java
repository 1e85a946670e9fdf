/*
 * Checks that InfoSimplificacionCache loads the simplification rows with the database set in the
 * configuration parameters and keys them as table_attribute. A second test initialises the class
 * again in its own class loader with a configuration that points at a port with no database. It
 * expects that initialisation to fail visibly rather than leave an empty cache.
 */
package es.selrador.eiel.webvolcado.view.applicationobjects;

import static es.selrador.eiel.webvolcado.BaseDatosPrueba.*;
import static org.junit.Assert.*;

import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

public class InfoSimplificacionCacheTest {

	@Test
	public void cargaLaInformacionConLosParametrosDeConfiguracion() throws Exception {
		reinicia();
		algoritmo("parcelas", "geom", "DouglasPeucker", true, null, null, null, false);
		algoritmo("carreteras", "geometria", "TopologyPreserving", false, null, null, null, false);

		// Each key joins the table and the attribute with an underscore, for example
		// parcelas_geom.
		assertEquals(new HashSet<Object>(Arrays.asList("parcelas_geom", "carreteras_geometria")),
				new HashSet<Object>(InfoSimplificacionCache.getTablaAtributo()));
		assertEquals("TopologyPreserving", InfoSimplificacionCache.getAlgoritmo("carreteras_geometria"));
		assertEquals(2, InfoSimplificacionCache.getInfoSimplificacionVOS().size());
	}

	/** La clase se carga de nuevo, aparte, con una configuración que apunta a un puerto sin base de datos. */
	@Test
	public void sinBaseDeDatosLaCargaFalla() throws Exception {
		// The temporary directory comes first on the new class path, so the configuration loaded
		// through that loader reads this properties file.
		Path configuracion = Files.createTempDirectory("webvolcado");
		Files.write(configuracion.resolve("ConfigurationParameters.properties"),
				"SimpleDataSource/url=jdbc:postgresql://localhost:1/eiel\n".getBytes());
		URL[] clases = {configuracion.toUri().toURL(),
				InfoSimplificacionCache.class.getProtectionDomain().getCodeSource().getLocation(),
				org.postgresql.Driver.class.getProtectionDomain().getCodeSource().getLocation()};
		// With the platform loader as parent, the application classes are loaded again rather than
		// shared. InfoSimplificacionCache and the cached configuration therefore start from
		// scratch instead of reusing the copies the first test initialised.
		try (URLClassLoader cargador = new URLClassLoader(clases, ClassLoader.getPlatformClassLoader())) {
			// Passing true runs the static initialiser now, and a failure inside it arrives as
			// ExceptionInInitializerError.
			Class.forName(InfoSimplificacionCache.class.getName(), true, cargador);
			fail("La carga fallida no se ve");
		} catch (ExceptionInInitializerError e) {
		}
	}
}
