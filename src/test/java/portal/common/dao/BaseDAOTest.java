/*
 * Runs BaseDAO's statement methods against an in-memory H2 database through an iBATIS SqlMapClient
 * built from sql-map-config.xml. Each method must return what its mapped statement yields. It also
 * checks getParameter, which turns request values into one string.
 */
package portal.common.dao;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.h2.jdbcx.JdbcDataSource;
import org.junit.Test;
import org.springframework.core.io.ClassPathResource;
import org.springframework.orm.ibatis.SqlMapClientFactoryBean;

import com.ibatis.sqlmap.client.SqlMapClient;

public class BaseDAOTest {

	private Map<String, Object> board(int id, String title) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", id);
		map.put("title", title);
		return map;
	}

	@Test
	public void statementsPassTheirResultsThrough() throws Exception {
		JdbcDataSource dataSource = new JdbcDataSource();
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive between connections, so the table
		// created by the first statement is still there for the later ones.
		dataSource.setURL("jdbc:h2:mem:portal;DB_CLOSE_DELAY=-1");
		SqlMapClientFactoryBean factory = new SqlMapClientFactoryBean();
		factory.setConfigLocation(new ClassPathResource("sql-map-config.xml"));
		factory.setDataSource(dataSource);
		// The factory builds its client in afterPropertiesSet, so this call has to come before
		// getObject.
		factory.afterPropertiesSet();
		BaseDAO dao = new BaseDAO() {
		};
		dao.setSqlMapClient((SqlMapClient) factory.getObject());
		// Called after setSqlMapClient, in the same order a Spring container would use.
		dao.afterPropertiesSet();

		dao.update("board.create");
		dao.insert("board.insert", board(1, "공지"));
		dao.insert("board.insert", board(2, "자유"));
		dao.insert("board.insert", board(3, "질문"));
		assertEquals(3, dao.queryForObject("board.count"));
		assertEquals("자유", dao.queryForObject("board.select", 2));
		assertEquals(Arrays.asList("자유", "질문"), dao.queryForList("board.listFrom", 2));
		// update and delete return affected row counts. Renaming id 2 and deleting id 1 touch one
		// row each; deleteAll then removes the two rows left.
		assertEquals(1, dao.update("board.update", board(2, "자유게시판")));
		assertEquals(1, dao.delete("board.delete", 1));
		assertEquals(Arrays.asList("자유게시판", "질문"), dao.queryForList("board.list"));
		assertEquals(2, dao.delete("board.deleteAll"));
	}

	@Test
	public void getParameterJoinsArrays() {
		Map<String, Object> request = new HashMap<String, Object>();
		request.put("title", "공지");
		request.put("tag", new String[] { "a", "b", "c" });
		assertEquals("공지", BaseDAO.getParameter(request, "title"));
		// Array values are joined with |, and a missing key gives an empty string, not null.
		assertEquals("a|b|c", BaseDAO.getParameter(request, "tag"));
		assertEquals("", BaseDAO.getParameter(request, "none"));
	}
}
