/*
 * Assigns running external_id numbers, starting at 1, in two passes over Flyway's connection.
 * First, within each image group, non-deleted patient images are numbered by ascending created_at.
 * Then, within each patient, non-deleted image groups are numbered by the latest created_at among
 * their images. Each update runs as soon as its row is read, inside one transaction.
 */
package db.migration;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.flywaydb.core.api.migration.BaseJavaMigration;
import org.flywaydb.core.api.migration.Context;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.SingleConnectionDataSource;
import org.springframework.stereotype.Component;

@Component
public class V1_74__External_image_ids extends BaseJavaMigration {

    // language=sql
    private static final String SELECT_IMAGE_GROUP= """
            SELECT identifier FROM image_group""";

    // language=sql
    private static final String SELECT_PATIENT_IMAGE= """
            SELECT identifier FROM patient_image WHERE image_group_identifier = ? AND patient_image.deleted = false ORDER BY created_at ASC""";

    // language=sql
    private static final String UPDATE_PATIENT_IMAGE= """
            UPDATE patient_image SET external_id = ? WHERE identifier = ?""";

    // language=sql
    private static final String SELECT_PATIENTS= """
            SELECT identifier FROM patient""";

    // language=sql
    private static final String SELECT_IMAGE_GROUPS_ORDERED_AND_GROUPED = """
            SELECT image_group.identifier
            FROM patient_image
            JOIN image_group ON image_group.identifier = patient_image.image_group_identifier
            JOIN patient ON patient.identifier = image_group.patient_identifier
            WHERE patient.identifier = ? AND image_group.deleted = false
            GROUP BY image_group.identifier
            ORDER BY MAX(patient_image.created_at)""";

    // language=sql
    private static final String UPDATE_IMAGE_GROUP = """
            UPDATE image_group SET external_id = ? WHERE image_group.identifier = ?""";


    public void migrate(Context context) throws Exception {
        JdbcTemplate jdbcTemplate = new JdbcTemplate(new SingleConnectionDataSource(context.getConnection(), true));

        try (Connection con = jdbcTemplate.getDataSource().getConnection();
             PreparedStatement patientImageUpdateStatement = con.prepareStatement(UPDATE_PATIENT_IMAGE);
             PreparedStatement imageGroupUpdateStatement = con.prepareStatement(UPDATE_IMAGE_GROUP);) {

            con.setAutoCommit(false);

            // The outer loop runs once per image group, deleted or not; the inner query binds that
            // group's UUID as its only parameter.
            jdbcTemplate.query(SELECT_IMAGE_GROUP, image_group_identifier -> {
                // A fresh counter per group restarts numbering at 1; it is an AtomicInteger
                // because the lambda can only capture effectively final variables.
                AtomicInteger counter = new AtomicInteger(1);
                jdbcTemplate.query(SELECT_PATIENT_IMAGE, patient_image_identifier ->{
                    patientImageUpdateStatement.setObject(1, counter);
                    patientImageUpdateStatement.setObject(2, patient_image_identifier.getObject(1, UUID.class));
                    patientImageUpdateStatement.execute();
                    // Incrementing after the update makes the oldest image number 1, so images
                    // created at t1 < t2 < t3 get 1, 2 and 3.
                    counter.getAndIncrement();
                }, image_group_identifier.getObject(1, UUID.class));
            });

            jdbcTemplate.query(SELECT_PATIENTS, patient_identifier -> {
                AtomicInteger counter = new AtomicInteger(1);
                // Groups are inner-joined to their images, so a group with no images gets no
                // number, and deleted images still count toward MAX(created_at).
                jdbcTemplate.query(SELECT_IMAGE_GROUPS_ORDERED_AND_GROUPED, image_group_identifier -> {
                    imageGroupUpdateStatement.setObject(1, counter);
                    imageGroupUpdateStatement.setObject(2, image_group_identifier.getObject(1, UUID.class));
                    imageGroupUpdateStatement.execute();
                    counter.getAndIncrement();
                }, patient_identifier.getObject(1, UUID.class));
            });

            // The commit comes only after both passes, so first-pass numbers are never committed
            // on their own.
            con.commit();
        }
    }
}
