/*
 * Tests SimplificationFacade against the test database. Each test resets the tables and gets a new
 * delegate. It then registers simplification rows and geometries, logs in, and checks what the
 * listings return or how many points each of the four levels holds afterwards. The tests cover
 * group membership at login, the split into common and non-common lists, the fase 2000 / province
 * 15 filter, errors reaching the caller, divisible layers, clipping to a container, and choosing
 * roads by code and holder.
 */
package es.selrador.eiel.webvolcado.model.facade;

import static es.selrador.eiel.webvolcado.BaseDatosPrueba.*;
import static org.junit.Assert.*;

import es.selrador.eiel.webvolcado.model.util.GlobalValues;
import es.selrador.eiel.webvolcado.model.vo.InfoSimplificacionVO;
import es.udc.lbd.eiel.util.exceptions.InternalErrorException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;

public class SimplificationFacadeTest {

	private SimplificationFacade facade;

	@Before
	public void preparaDatos() throws Exception {
		reinicia();
		facade = SimplificationFacadeDelegateFactory.getDelegate();
	}

	private void login() throws InternalErrorException {
		facade.login(USUARIO, PASSWORD, HOST, PUERTO, BD);
	}

	/**
	 * Reduces a listing to its table names, so the order and any repeats do not affect the
	 * comparison.
	 */
	private static Set<String> tablas(Collection<InfoSimplificacionVO> infos) {
		Set<String> tablas = new HashSet<String>();
		for (InfoSimplificacionVO info : infos) {
			tablas.add(info.getTabla());
		}
		return tablas;
	}

	@Test
	public void loginDeUsuarioDelGrupoYListado() throws Exception {
		algoritmo("parcelas", "geom", "DouglasPeucker", true, null, null, null, false);

		// Login returns the user's group from usuario_grupo, which reinicia sets to administrador.
		assertEquals("administrador", facade.login(USUARIO, PASSWORD, HOST, PUERTO, BD));
		List<InfoSimplificacionVO> lista = facade.getInfoSimplificacionList();
		assertEquals(1, lista.size());
		assertEquals("parcelas", lista.get(0).getTabla());
		assertEquals("DouglasPeucker", lista.get(0).getAlgoritmo());

		valor("DELETE FROM aplicaciones.usuario_grupo");
		// Counting the open connections before and after checks that a rejected login closes the
		// connection it opened; conexiones waits for the count to settle.
		long abiertas = conexiones();
		try {
			facade.login(USUARIO, PASSWORD, HOST, PUERTO, BD);
			fail("Un usuario que no está en usuario_grupo no entra");
		} catch (InternalErrorException e) {
		}
		assertEquals("el login fallido cierra su conexión", abiertas, conexiones());
	}

	@Test
	public void listasComunesNoComunesYCarreteras() throws Exception {
		// La misma tabla y atributo en otro esquema no es la de carreteras del esquema municipal
		valor("INSERT INTO aplicaciones.simplificacion_algoritmos (tabla, esquema, atributo, algoritmo) VALUES ('carreteras', 'otro', 'geometria', 'DouglasPeucker')");
		// Only the row marked simpl_comun should appear in the common list.
		algoritmo("comun", "geom", "DouglasPeucker", true, null, null, null, true);
		algoritmo("local", "geom", "DouglasPeucker", true, null, null, null, false);
		algoritmo("no_filtrable", "geom", "DouglasPeucker", false, null, null, null, false);
		algoritmo("carreteras", "geometria", "TopologyPreserving", false, null, null, null, false);
		login();
		long abiertas = conexiones();

		// The non-common list holds local but not no_filtrable or carreteras, the two rows
		// registered with filtrable false.
		assertEquals(new HashSet<String>(Arrays.asList("comun")), tablas(facade.getInfoSimplificacionComunesList()));
		assertEquals(new HashSet<String>(Arrays.asList("local")), tablas(facade.getInfoSimplificacionNoComunesList()));
		// Must return the municipal row with TopologyPreserving, not the 'otro' schema row that
		// has the same table and attribute.
		InfoSimplificacionVO carreteras = facade.getInfoSimplificacionCarreteras();
		assertEquals("TopologyPreserving", carreteras.getAlgoritmo());
		assertEquals("municipal", carreteras.getEsquema());
		// The full list includes all five rows, whatever their schema or flags.
		assertEquals(5, facade.getInfoSimplificacionList().size());
		// None of the four listing calls leaves a connection open after it returns.
		assertEquals("no quedan conexiones abiertas", abiertas, conexiones());
	}

	@Test
	public void simplificaLosCuatroNivelesDeLaFase2000YProvincia15() throws Exception {
		algoritmo("parcelas", "geom", "DouglasPeucker", true, null, null, null, false);
		// Three identical circles differ only in fase or province, so only the fase 2000 and
		// province 15 parcel may receive levels.
		int buena = parcela("2000", "15", "001", CIRCULO, 0, 0, 1000);
		int otraFase = parcela("1999", "15", "001", CIRCULO, 0, 0, 1000);
		int otraProvincia = parcela("2000", "27", "001", CIRCULO, 0, 0, 1000);
		login();

		facade.simplificaGeometrias(facade.getInfoSimplificacionList());

		compruebaNiveles(puntos("parcelas", "geom", buena));
		compruebaSinNiveles(puntos("parcelas", "geom", otraFase));
		compruebaSinNiveles(puntos("parcelas", "geom", otraProvincia));
	}

	@Test
	public void losErroresDeLaSimplificacionLleganAQuienLlama() throws Exception {
		algoritmo("parcelas", "geom", "DouglasPeucker", true, null, null, null, false);
		algoritmo("carreteras", "geometria", "DouglasPeucker", false, null, null, null, false);
		parcela("2000", "15", "001", CIRCULO, 0, 0, 1000);
		carretera("AC-11", "ES");
		login();
		List<InfoSimplificacionVO> parcelas = new ArrayList<InfoSimplificacionVO>();
		parcelas.add(facade.findInfoSimplificacionByTableSchemaAndAttribute("parcelas", "municipal", "geom"));
		// An empty map gives no tolerance for any level.
		Map<Integer, Integer> sinTolerancias = new HashMap<Integer, Integer>();

		try {
			// The missing tolerance must reach the caller as an InternalErrorException instead of
			// being swallowed.
			facade.simplificaGeometrias(null, true, parcelas, GlobalValues.getNiveles(), sinTolerancias);
			fail("Sin tolerancia para el nivel");
		} catch (InternalErrorException e) {
		}
		try {
			facade.simplificaGeometriasCarreteras(Arrays.asList("AC-11"), false, facade.getInfoSimplificacionCarreteras(),
					GlobalValues.getNiveles(), sinTolerancias);
			fail("Sin tolerancia para el nivel de las carreteras");
		} catch (InternalErrorException e) {
		}
		// Without geom_4, writing level 4 fails, and that database error must also propagate.
		valor("ALTER TABLE municipal.parcelas DROP COLUMN geom_4");
		try {
			facade.simplificaGeometrias(parcelas);
			fail("El nivel 4 no se puede escribir");
		} catch (InternalErrorException e) {
		}
	}

	@Test
	public void capaDivisibleMunicipioAMunicipio() throws Exception {
		// The layer is divisible by its municipio column, and municipios lists 001 and 002 only.
		algoritmo("parcelas", "geom", "TopologyPreserving", true, "municipio", null, null, false);
		valor("INSERT INTO municipal.municipios (fase, provincia, municipio) VALUES ('2000', '15', '001'), ('2000', '15', '002')");
		int en001 = parcela("2000", "15", "001", CIRCULO, 0, 0, 1000);
		int en002 = parcela("2000", "15", "002", CIRCULO, 5000, 0, 1000);
		int en003 = parcela("2000", "15", "003", CIRCULO, 10000, 0, 1000);
		login();
		List<InfoSimplificacionVO> infos = facade.getInfoSimplificacionList();

		// Restricting the run to 002 simplifies en002 and leaves en001 untouched.
		facade.simplificaGeometrias(new ArrayList<String>(Arrays.asList("002")), false, infos,
				GlobalValues.getNiveles(), GlobalValues.getToleranciasNiveles());
		compruebaSinNiveles(puntos("parcelas", "geom", en001));
		compruebaNiveles(puntos("parcelas", "geom", en002));

		// Todos: los municipios de la tabla municipios, y no otros
		facade.simplificaGeometrias(infos);
		// A full run reaches 001 because it is in municipios; en003's municipio 003 is not, so it
		// stays without levels.
		compruebaNiveles(puntos("parcelas", "geom", en001));
		compruebaSinNiveles(puntos("parcelas", "geom", en003));
	}

	@Test
	public void filtroDeInterseccionConElContenedorDeCadaNivel() throws Exception {
		// The municipios row acts as the container; parcelas refers to it by id and joins through
		// atr_contenedor municipio.
		int contenedor = algoritmo("municipios", "geometria", "DouglasPeucker", true, null, null, null, false);
		algoritmo("parcelas", "geom", "DouglasPeucker", true, null, contenedor, "municipio", false);
		// The container square covers 0..2000 on both axes and is stored unchanged in all four
		// container levels.
		String cuadrado = "ST_MakeEnvelope(0, 0, 2000, 2000, 23029)";
		valor("INSERT INTO municipal.municipios (fase, provincia, municipio, geometria_1, geometria_2, geometria_3, geometria_4)"
				+ " VALUES ('2000', '15', '001', " + cuadrado + ", " + cuadrado + ", " + cuadrado + ", " + cuadrado + ")");
		// dentro spans x 500..1500, wholly inside the square; sale spans x 1400..2400 and crosses
		// the edge at x = 2000.
		int dentro = parcela("2000", "15", "001", CIRCULO, 1000, 1000, 500);
		int sale = parcela("2000", "15", "001", "ST_Multi(" + CIRCULO + ")", 1900, 1000, 500);
		login();

		List<InfoSimplificacionVO> infos = new ArrayList<InfoSimplificacionVO>();
		infos.add(facade.findInfoSimplificacionByTableSchemaAndAttribute("parcelas", "municipal", "geom"));
		facade.simplificaGeometrias(infos);

		for (int nivel = 1; nivel <= 4; nivel++) {
			String columna = "geom_" + nivel;
			Object tolerancia = GlobalValues.getTolerancia(nivel);
			// At every level, sale must be cut to the square, reach exactly x = 2000 and stay a
			// MULTIPOLYGON. dentro must equal plain ST_Simplify of geom with that level's
			// tolerance, so the clipping does not change a shape that lies fully inside the
			// square.
			assertEquals(Boolean.TRUE, valor("SELECT ST_CoveredBy(" + columna + ", " + cuadrado + ") AND ST_XMax(" + columna
					+ ") = 2000 FROM municipal.parcelas WHERE geoid = ?", sale));
			assertEquals("MULTIPOLYGON", valor("SELECT GeometryType(" + columna + ") FROM municipal.parcelas WHERE geoid = ?", sale));
			assertEquals(Boolean.TRUE, valor("SELECT ST_Equals(" + columna + ", ST_Simplify(geom, ?)) FROM municipal.parcelas WHERE geoid = ?",
					tolerancia, dentro));
		}
	}

	@Test
	public void carreterasListadasDeTitularEsCaOPr() throws Exception {
		// All five roads share the same half-circle shape, so the only differences are their codes
		// and holders.
		algoritmo("carreteras", "geometria", "DouglasPeucker", false, null, null, null, false);
		int ac11 = carretera("AC-11", "ES");
		int ac12 = carretera("AC-12", "CA");
		int ac170 = carretera("AC-170", "PR");
		int noListada = carretera("AC-99", "ES");
		int otroTitular = carretera("AC-11", "MU");
		login();

		// The three listed codes with holders ES, CA and PR are simplified. AC-99 is skipped
		// because it is not listed, and the MU-held AC-11 is skipped because of its holder.
		facade.simplificaGeometriasCarreteras(Arrays.asList("AC-11", "AC-12", "AC-170"), false,
				facade.getInfoSimplificacionCarreteras(), GlobalValues.getNiveles(), GlobalValues.getToleranciasNiveles());

		compruebaNiveles(puntos("carreteras", "geometria", ac11));
		compruebaNiveles(puntos("carreteras", "geometria", ac12));
		compruebaNiveles(puntos("carreteras", "geometria", ac170));
		compruebaSinNiveles(puntos("carreteras", "geometria", noListada));
		compruebaSinNiveles(puntos("carreteras", "geometria", otroTitular));
	}
}
