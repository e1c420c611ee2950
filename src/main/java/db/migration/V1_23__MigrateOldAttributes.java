/*
 * Turns the two old polarity attribute links into boolean attribute rows. Every image linked to
 * the first fixed attribute identifier gets a patient_image_attribute row with value true, and
 * every image linked to the second gets one with false, both under the same attribute type
 * identifier. Rows are queued into one batch while the links are read, then inserted and committed
 * together at the end.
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
public class V1_23__MigrateOldAttributes extends BaseJavaMigration {
    // language=sql
    private static final String INSERT_SQL = """
            INSERT INTO patient_image_attribute (identifier, patient_image_identifier, patient_image_attribute_type_identifier, boolean_value) VALUES (?,?,?,?)""";

    // language=sql
    private static final String SELECT_POL_TRUE_SQL = """
            SELECT patient_image_identifier
            FROM patient_image_attribute_to_patient_image
            WHERE patient_image_attribute_identifier = '42fe1e40-53f0-411f-aaea-2c6caf7a3d9c'""";

    // language=sql
    private static final String SELECT_POL_FALSE_SQL = """
            SELECT patient_image_identifier
            FROM patient_image_attribute_to_patient_image
            WHERE patient_image_attribute_identifier = 'd1f9a104-8bca-46f8-a2c4-10c13bb90c3f'""";

    public void migrate(Context context) throws Exception
    {
        JdbcTemplate jdbcTemplate = new JdbcTemplate(new SingleConnectionDataSource(context.getConnection(), true));

        // The data source hands back Flyway's connection with close suppressed, so the reads
        // through jdbcTemplate and the batched inserts share one connection and one transaction.
        try (Connection con = jdbcTemplate.getDataSource().getConnection();
             PreparedStatement pstmt = con.prepareStatement(INSERT_SQL)) {

            con.setAutoCommit(false);

            // migrate old polarity values (positive)
            jdbcTemplate.query(SELECT_POL_TRUE_SQL, rs -> {
                // Each new row gets a fresh random identifier, so an image linked to both old
                // values ends up with two rows.
                pstmt.setObject(1, UUID.randomUUID());
                pstmt.setObject(2, rs.getObject(1));
                pstmt.setObject(3, UUID.fromString("29df34a2-78af-4a94-9ce3-9f8d7d2121a1"));
                pstmt.setBoolean(4, true);
                pstmt.addBatch();
            });

            // migrate old polarity values (negative)
            jdbcTemplate.query(SELECT_POL_FALSE_SQL, rs -> {
                pstmt.setObject(1, UUID.randomUUID());
                pstmt.setObject(2, rs.getObject(1));
                pstmt.setObject(3, UUID.fromString("29df34a2-78af-4a94-9ce3-9f8d7d2121a1"));
                pstmt.setBoolean(4, false);
                pstmt.addBatch();
            });

            // All queued rows from both queries go out together; with no matching links the batch
            // is empty and nothing is inserted.
            pstmt.executeBatch();
            pstmt.clearBatch();
            con.commit();
        }
    }
}
