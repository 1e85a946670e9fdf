/*
 * Drives the deployed application over HTTP. Before each test the tables are reset, simplification
 * rows are registered for parcelas and carreteras, and one parcel is inserted. Tests connect
 * through ConectaYCargaInfo.do, request a page, and check the returned HTML. They also check,
 * directly in the database, the point counts of the four levels written for each geometry. The map
 * viewer test instead parses the returned XML context and checks the box proportions and the layer
 * names.
 */
package es.selrador.eiel.webvolcado.http;

import static es.selrador.eiel.webvolcado.BaseDatosPrueba.*;
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Before;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Por HTTP contra la aplicación que arranca jetty:start (mvn verify), con web.xml y struts-config.xml.
 */
public class AplicacionWebIT {

	/**
	 * The system property webvolcado.url can point the tests at another deployment; otherwise they
	 * use the local address shown.
	 */
	private static final String URL_BASE = System.getProperty("webvolcado.url", "http://localhost:8080/webvolcado");

	/**
	 * The geoid of the parcel inserted before each test, used to read back its levels.
	 */
	private int parcela;

	@Before
	public void preparaDatos() throws Exception {
		reinicia();
		algoritmo("parcelas", "geom", "DouglasPeucker", true, null, null, null, false);
		algoritmo("carreteras", "geometria", "TopologyPreserving", false, null, null, null, false);
		// A circle of radius 1000 centred at the origin, in fase 2000 and province 15, which are
		// the values the facade tests show being simplified.
		parcela = parcela("2000", "15", "001", CIRCULO, 0, 0, 1000);
	}

	/**
	 * Without a body this is a GET. Writing a body makes HttpURLConnection send a POST. Any status
	 * other than 200 fails the test before the body is read.
	 */
	private static String pide(String ruta, String cuerpo) throws Exception {
		HttpURLConnection conexion = (HttpURLConnection) new URL(URL_BASE + ruta).openConnection();
		if (cuerpo != null) {
			conexion.setDoOutput(true);
			try (OutputStream out = conexion.getOutputStream()) {
				out.write(cuerpo.getBytes(StandardCharsets.UTF_8));
			}
		}
		assertEquals(200, conexion.getResponseCode());
		try (InputStream in = conexion.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/**
	 * Only the password is URL-encoded; the other values are the fixed constants and are sent as
	 * they are.
	 */
	private static String conecta(String password) throws Exception {
		return pide("/ConectaYCargaInfo.do", "action=CONNECT&host=" + HOST + "&puerto=" + PUERTO + "&bd=" + BD
				+ "&usuario=" + USUARIO + "&password=" + URLEncoder.encode(password, "UTF-8"));
	}

	@Test
	public void conexionYListaDeCapas() throws Exception {
		String lista = conecta(PASSWORD);
		// The & is escaped as &amp; in the link because the list is HTML.
		assertTrue(lista, lista.contains("SimplificaAtributoGeo.do?tabla=parcelas&amp;atributo=geom"));
		assertTrue(lista, lista.contains("TopologyPreserving"));
		assertTrue(lista, lista.contains("SimplificaTodo.do"));
		assertTrue(pide("/ConectaYCargaInfo.do?action=RECARGA", null).contains("<td>carreteras</td>"));

		// A wrong password still answers 200; the failure shows only as text in the page.
		assertTrue(conecta("mala").contains("Imposible establecer la conexión"));
	}

	@Test
	public void simplificaUnAtributo() throws Exception {
		int carretera = carretera("AC-11", "ES");
		conecta(PASSWORD);

		// Only the requested attribute is simplified: the parcel gets all four levels and the road
		// gets none.
		assertTrue(pide("/SimplificaAtributoGeo.do?tabla=parcelas&atributo=geom", null).contains("Simplificación correcta"));
		compruebaNiveles(puntos("parcelas", "geom", parcela));
		compruebaSinNiveles(puntos("carreteras", "geometria", carretera));

		// An unknown table also answers 200, with an error page instead of an HTTP error.
		String error = pide("/SimplificaAtributoGeo.do?tabla=no_existe&atributo=geom", null);
		assertTrue(error, error.contains("<h1>Error</h1>") && error.contains("Imposible realizar la simplificación"));
	}

	@Test
	public void simplificaTodo() throws Exception {
		int carretera = carretera("AC-11", "ES");
		conecta(PASSWORD);

		// Simplifying everything writes the levels of both layers, including the road that the
		// single-attribute test leaves alone.
		assertTrue(pide("/SimplificaTodo.do", null).contains("Simplificación correcta"));
		compruebaNiveles(puntos("parcelas", "geom", parcela));
		compruebaNiveles(puntos("carreteras", "geometria", carretera));
	}

	@Test
	public void configuracionDelVisorDeMapas() throws Exception {
		// The order is alto;ancho;minx;miny;maxx;maxy;capas. A 300 by 600 window over 0..1000
		// expects a box centred at (500, 500) with height/width 0.5. The list "municipios,a%26b,"
		// gives two layers, municipios and a&b, and the trailing comma adds none.
		compruebaContexto(pide("/MapBuilderConfiguration?parametros=300;600;0;0;1000;1000;municipios,a%26b,", null),
				300, 600, 500, 500, "municipios", "a&b");
		// The same values as separate parameters: x 100..300 and y 200..400 give a centre of (200,
		// 300), and 800/400 gives a ratio of 2.
		compruebaContexto(pide("/MapBuilderConfiguration?alto=800&ancho=400&minx=100&miny=200&maxx=300&maxy=400&capas=nucleos", null),
				800, 400, 200, 300, "nucleos");
		// An empty layer list must produce no Name elements.
		compruebaContexto(pide("/MapBuilderConfiguration?parametros=300;600;0;0;1000;1000;", null), 300, 600, 500, 500);
	}

	/** BoundingBox con la proporción de la ventana y centrado en (x, y); una capa por nombre. */
	private static void compruebaContexto(String xml, double alto, double ancho, double x, double y, String... capas) throws Exception {
		Document contexto = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.ISO_8859_1)));
		Element bbox = (Element) contexto.getElementsByTagName("BoundingBox").item(0);
		double minx = Double.parseDouble(bbox.getAttribute("minx"));
		double miny = Double.parseDouble(bbox.getAttribute("miny"));
		double maxx = Double.parseDouble(bbox.getAttribute("maxx"));
		double maxy = Double.parseDouble(bbox.getAttribute("maxy"));
		// Only the ratio and the centre are checked, so the box may be widened on either axis to
		// fit the window without failing. For 300/600 the box must be twice as wide as it is high.
		assertEquals(alto / ancho, (maxy - miny) / (maxx - minx), 1e-9);
		assertEquals(x, (minx + maxx) / 2, 1e-9);
		assertEquals(y, (miny + maxy) / 2, 1e-9);
		// Counts every Name element in the document, so the context must contain exactly one per
		// requested layer and no other Name elements.
		NodeList nombres = contexto.getElementsByTagName("Name");
		assertEquals(capas.length, nombres.getLength());
		for (int i = 0; i < capas.length; i++) {
			assertEquals(capas[i], nombres.item(i).getTextContent());
		}
	}
}
