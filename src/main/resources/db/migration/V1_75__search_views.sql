-- The legacy data has been moved by V1_18 and V1_23.
alter table cube_file drop column content;
drop table patient_image_attribute_to_patient_image;

-- Each image with its group, read by native queries.
create view image_group_patient_image as
    select image_group_identifier, identifier as patient_image_identifier from patient_image;

-- Images found by their or their group's description (PatientImageRepository.findPIByDescription).
create view patient_image_search_view as
    select pi.*, concat_ws(' ', pi.description, ig.description) as image_description
    from patient_image pi join image_group ig on ig.identifier = pi.image_group_identifier
    where not coalesce(pi.deleted, false);

-- Ophthalmology images found by their note or their group's description.
create view ophtha_image_search_view as
    select oi.*, concat_ws(' ', oi.note, g.description) as image_description
    from ophthalmology_images oi join ophthalmology_image_group g on g.identifier = oi.ophthalmology_image_group_identifier
    where not oi.deleted;

-- Diagnosis groups found by their name, codes or description, or by those of their diagnoses.
create view diagnosis_search_view as
    select g.identifier, g.parent_diagnosis_group_identifier, g.name, g.code_start, g.code_end, g.description,
           g.sorting, g.import_id, g.import_version, g.editable,
           concat_ws(' ', g.name, g.code_start, g.code_end, g.description) as search
    from diagnosis_group g
    union all
    select g.identifier, g.parent_diagnosis_group_identifier, g.name, g.code_start, g.code_end, g.description,
           g.sorting, g.import_id, g.import_version, g.editable,
           concat_ws(' ', d.code, d.short_text, d.long_text) as search
    from diagnosis d join diagnosis_group g on g.identifier = d.diagnosis_group_identifier;
