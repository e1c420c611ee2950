/*
 * Creates one user_settings row for every employee, each with a new random identifier and the same
 * fixed default module identifier. Inserts are batched while employees are read, then committed
 * together on Flyway's connection.
 */
package db.migration;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.UUID;

import org.flywaydb.core.api.migration.BaseJavaMigration;
import org.flywaydb.core.api.migration.Context;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.SingleConnectionDataSource;
import org.springframework.stereotype.Component;

@Component
public class V1_58__InitializeUserSettings extends BaseJavaMigration {
    // language=sql
    private static final String INSERT_SQL = """
            INSERT INTO user_settings (identifier, employee_identifier, default_module_identifier) VALUES (?,?,?)""";

    // language=sql
    private static final String SELECT_EMPLOYEE = """
            SELECT identifier
            FROM employee""";


    public void migrate(Context context) throws Exception
    {
        JdbcTemplate jdbcTemplate = new JdbcTemplate(new SingleConnectionDataSource(context.getConnection(), true));

        // Close is suppressed on the wrapped connection, so this is the same connection
        // jdbcTemplate reads from, and the query and the batch share one transaction.
        try (Connection con = jdbcTemplate.getDataSource().getConnection();
             PreparedStatement pstmt = con.prepareStatement(INSERT_SQL)) {

            // With auto-commit off, none of the inserts become visible unless the commit below is
            // reached.
            con.setAutoCommit(false);

            // create settings with a fixed default module for every employee
            jdbcTemplate.query(SELECT_EMPLOYEE, rs -> {
                pstmt.setObject(1, UUID.randomUUID());
                pstmt.setObject(2, rs.getObject(1));
                pstmt.setObject(3, UUID.fromString("cd12b6e2-ec05-4de8-8a24-d870876183ba"));
                pstmt.addBatch();
            });

            // An empty employee table leaves the batch empty and inserts nothing.
            pstmt.executeBatch();
            pstmt.clearBatch();
            con.commit();
        }
    }
}
