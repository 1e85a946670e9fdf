package es.selrador.eiel.webvolcado.model.facade;

import static es.selrador.eiel.webvolcado.BaseDatosPrueba.*;
import static org.junit.Assert.*;

import es.selrador.eiel.webvolcado.model.vo.InfoSimplificacionVO;
import es.udc.lbd.eiel.util.exceptions.InternalErrorException;

import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class SimplificationFacadeTest {

	private SimplificationFacade facade;

	@Before
	public void preparaDatos() throws Exception {
		reinicia();
		facade = SimplificationFacadeDelegateFactory.getDelegate();
	}

	@Test
	public void loginDeUsuarioDelGrupoYListado() throws Exception {
		algoritmo("parcelas", "geom", "DouglasPeucker", true, null, null, null, false);

		assertEquals("administrador", facade.login(USUARIO, PASSWORD, HOST, PUERTO, BD));
		List<InfoSimplificacionVO> lista = facade.getInfoSimplificacionList();
		assertEquals(1, lista.size());
		assertEquals("parcelas", lista.get(0).getTabla());
		assertEquals("DouglasPeucker", lista.get(0).getAlgoritmo());

		valor("DELETE FROM aplicaciones.usuario_grupo");
		try {
			facade.login(USUARIO, PASSWORD, HOST, PUERTO, BD);
			fail("Un usuario que no está en usuario_grupo no entra");
		} catch (InternalErrorException e) {
		}
	}
}
