/*
 * Runs the command-line program Test.main against the test database and passes the connection
 * through the system properties servidor, puerto, bd, usuario and password. It then checks that
 * the roads AC-11, AC-12 and AC-170 get all four levels while AC-99 gets none.
 */
package es.selrador.eiel.webvolcado.model.test;

import static es.selrador.eiel.webvolcado.BaseDatosPrueba.*;

public class TestDriverTest {

	@org.junit.Test
	public void elProgramaSimplificaLasCarreterasEnLaBaseDeDatosIndicada() throws Exception {
		reinicia();
		algoritmo("carreteras", "geometria", "TopologyPreserving", false, null, null, null, false);
		int ac11 = carretera("AC-11", "ES");
		int ac12 = carretera("AC-12", "CA");
		int ac170 = carretera("AC-170", "PR");
		int otra = carretera("AC-99", "ES");
		String[][] propiedades = {{"servidor", HOST}, {"puerto", PUERTO}, {"bd", BD}, {"usuario", USUARIO}, {"password", PASSWORD}};
		for (String[] propiedad : propiedades) {
			System.setProperty(propiedad[0], propiedad[1]);
		}
		try {
			Test.main(new String[0]);
		} finally {
			// The properties are cleared in finally so that later tests in the same JVM do not see
			// them, even when main throws.
			for (String[] propiedad : propiedades) {
				System.clearProperty(propiedad[0]);
			}
		}

		compruebaNiveles(puntos("carreteras", "geometria", ac11));
		compruebaNiveles(puntos("carreteras", "geometria", ac12));
		compruebaNiveles(puntos("carreteras", "geometria", ac170));
		compruebaSinNiveles(puntos("carreteras", "geometria", otra));
	}
}
