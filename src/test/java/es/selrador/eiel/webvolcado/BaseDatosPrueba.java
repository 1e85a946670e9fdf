package es.selrador.eiel.webvolcado;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Datos de prueba en la base de datos que prepara .ci/run (eiel en localhost, usuario webvolcado).
 */
public final class BaseDatosPrueba {

	public static final String HOST = "localhost";
	public static final String PUERTO = "5432";
	public static final String BD = "eiel";
	public static final String USUARIO = "webvolcado";
	public static final String PASSWORD = "webvolcado";

	/** Círculo de 200 segmentos; parámetros: x, y del centro y radio (SRID 23029). */
	public static final String CIRCULO = "ST_SetSRID(ST_Buffer(ST_MakePoint(?, ?), ?, 50), 23029)";

	private BaseDatosPrueba() {}

	public static Connection conecta() throws SQLException {
		return DriverManager.getConnection("jdbc:postgresql://" + HOST + ":" + PUERTO + "/" + BD, USUARIO, PASSWORD);
	}

	/** Ejecuta la sentencia con sus valores; devuelve la primera columna de la primera fila, o null. */
	public static Object valor(String sentencia, Object... valores) throws SQLException {
		try (Connection c = conecta(); PreparedStatement ps = c.prepareStatement(sentencia)) {
			for (int i = 0; i < valores.length; i++) {
				ps.setObject(i + 1, valores[i]);
			}
			if (!ps.execute()) {
				return null;
			}
			try (ResultSet rs = ps.getResultSet()) {
				return rs.next() ? rs.getObject(1) : null;
			}
		}
	}

	/**
	 * Conexiones abiertas del usuario de prueba, sin contar la de esta consulta; espera a que la
	 * cuenta no cambie en 100 ms, para no contar las que se están cerrando.
	 */
	public static long conexiones() throws Exception {
		long antes;
		long ahora = -1;
		do {
			antes = ahora;
			Thread.sleep(100);
			ahora = (Long) valor("SELECT count(*) FROM pg_stat_activity WHERE usename = ? AND pid <> pg_backend_pid()", USUARIO);
		} while (ahora != antes);
		return ahora;
	}

	/**
	 * Vacía las tablas del esquema, da acceso al usuario de prueba y crea de nuevo la capa
	 * municipal.parcelas (geom y geom_1 .. geom_4).
	 */
	public static void reinicia() throws SQLException {
		valor("DELETE FROM aplicaciones.usuario_grupo");
		valor("DELETE FROM aplicaciones.simplificacion_algoritmos");
		valor("DELETE FROM municipal.municipios");
		valor("DELETE FROM municipal.carreteras");
		valor("INSERT INTO aplicaciones.usuario_grupo VALUES (?, 'administrador')", USUARIO);
		valor("DROP TABLE IF EXISTS municipal.parcelas");
		valor("CREATE TABLE municipal.parcelas (geoid serial PRIMARY KEY, fase varchar(4), provincia varchar(2),"
				+ " municipio varchar(3), geom geometry, geom_1 geometry, geom_2 geometry, geom_3 geometry, geom_4 geometry)");
	}

	/** Alta en simplificacion_algoritmos (esquema municipal); devuelve su id. */
	public static int algoritmo(String tabla, String atributo, String algoritmo, boolean filtrable, String campoDivisible,
			Integer idContenedor, String atrContenedor, boolean comun) throws SQLException {
		return (Integer) valor("INSERT INTO aplicaciones.simplificacion_algoritmos (tabla, esquema, atributo, algoritmo, filtrable,"
				+ " divisible, campo_divisible, filtro_interseccion, id_contenedor, atr_contenedor, simpl_comun)"
				+ " VALUES (?, 'municipal', ?, ?, ?, ?, ?, ?, ?, ?, ?) RETURNING id",
				tabla, atributo, algoritmo, filtrable, campoDivisible != null, campoDivisible,
				idContenedor != null, idContenedor, atrContenedor, comun);
	}

	/** Alta en municipal.parcelas de la geometría que da la expresión con sus valores; devuelve su geoid. */
	public static int parcela(String fase, String provincia, String municipio, String geometria, Object... valores) throws SQLException {
		Object[] todos = new Object[valores.length + 3];
		todos[0] = fase;
		todos[1] = provincia;
		todos[2] = municipio;
		System.arraycopy(valores, 0, todos, 3, valores.length);
		return (Integer) valor("INSERT INTO municipal.parcelas (fase, provincia, municipio, geom) VALUES (?, ?, ?, "
				+ geometria + ") RETURNING geoid", todos);
	}

	/** Puntos de geom y de cada nivel (0 si es NULL) de la fila geoid de la tabla (columna geom o geometria). */
	public static int[] puntos(String tabla, String columna, int geoid) throws SQLException {
		int[] puntos = new int[5];
		for (int nivel = 0; nivel <= 4; nivel++) {
			Object n = valor("SELECT ST_NPoints(" + columna + (nivel == 0 ? "" : "_" + nivel) + ") FROM municipal." + tabla
					+ " WHERE geoid = ?", geoid);
			puntos[nivel] = n == null ? 0 : (Integer) n;
		}
		return puntos;
	}

	/** Alta en municipal.carreteras de media circunferencia (101 puntos) en fase 2000 y provincia 15; devuelve su geoid. */
	public static int carretera(String codigo, String titular) throws SQLException {
		return (Integer) valor("INSERT INTO municipal.carreteras (fase, provincia, cod_carrt, titular, geometria) VALUES ('2000', '15', ?, ?,"
				+ " ST_SetSRID(ST_LineSubstring(ST_ExteriorRing(ST_Buffer(ST_MakePoint(0, 0), 1000, 50)), 0, 0.5), 23029)) RETURNING geoid",
				codigo, titular);
	}

	/** Los cuatro niveles están escritos, con menos puntos que el original y no más que el nivel anterior. */
	public static void compruebaNiveles(int[] puntos) {
		assertTrue("nivel 1 simplificado", puntos[1] > 0 && puntos[1] < puntos[0]);
		for (int nivel = 2; nivel <= 4; nivel++) {
			assertTrue("nivel " + nivel, puntos[nivel] > 0 && puntos[nivel] <= puntos[nivel - 1]);
		}
	}

	/** Ningún nivel escrito. */
	public static void compruebaSinNiveles(int[] puntos) {
		for (int nivel = 1; nivel <= 4; nivel++) {
			assertEquals("nivel " + nivel, 0, puntos[nivel]);
		}
	}
}
