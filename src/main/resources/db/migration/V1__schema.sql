-- Schema of all entities. It also holds the legacy column cube_file.content and the legacy table
-- patient_image_attribute_to_patient_image, which the Java migrations V1_18 and V1_23 read; V1_75
-- drops them. Foreign keys to patient and image data cascade, so that the bulk deletes of the data
-- cleanup succeed; so do the statuses of an action, which the archive cleanup deletes.

create table action_status_archive (
    identifier uuid not null,
    count int4,
    generated timestamp,
    size int8,
    status text,
    action_identifier uuid,
    primary key (identifier)
);
create table actions_archive (
    identifier uuid not null,
    action_id uuid not null,
    generated_at timestamp not null,
    action_name text not null,
    primary key (identifier)
);
create table analysis (
    identifier uuid not null,
    a_score int4,
    b_score int4,
    c_score int4,
    d_score int4,
    area float8,
    area_unit text,
    colors varchar[],
    created_at timestamp not null,
    dots boolean,
    globules boolean,
    homogeneous_area boolean,
    implementation uuid not null,
    max_diameter float8,
    max_diameter_unit text,
    pig_net boolean,
    scale float8,
    scale_unit text,
    streaks boolean,
    total_score float8,
    version text not null,
    patient_image_identifier uuid not null,
    primary key (identifier)
);
create table analysis_image (
    identifier uuid not null,
    analysis_image_key text,
    height int4,
    image_type text,
    is_compressed boolean,
    width int4,
    analysis_identifier uuid,
    file_identifier uuid,
    primary key (identifier)
);
create table avatar (
    identifier uuid not null,
    image_identifier uuid,
    primary key (identifier)
);
create table backup_scheduler (
    identifier uuid not null,
    active boolean,
    backup_time time,
    friday boolean,
    monday boolean,
    saturday boolean,
    sunday boolean,
    target uuid,
    thursday boolean,
    tuesday boolean,
    wednesday boolean,
    primary key (identifier)
);
create table backup_share (
    identifier uuid not null,
    name text,
    pwd text,
    url text,
    "user" text,
    primary key (identifier)
);
create table cloud_backup_repo (
    identifier uuid not null,
    key_id text,
    name text,
    pwd text,
    secret_access_key text,
    url text,
    primary key (identifier)
);
create table country (
    identifier uuid not null,
    iso2code text,
    iso3code text,
    primary key (identifier)
);
create table cube_file (
    identifier uuid not null,
    content_type text not null,
    is_compressed boolean,
    primary key (identifier)
);
create table diagnosis (
    identifier uuid not null,
    code text,
    editable boolean not null,
    long_text text,
    short_text text not null,
    diagnosis_group_identifier uuid not null,
    primary key (identifier)
);
create table diagnosis_group (
    identifier uuid not null,
    code_end text,
    code_start text,
    description text,
    editable boolean not null,
    import_id uuid,
    import_version text,
    name text,
    sorting int4,
    parent_diagnosis_group_identifier uuid,
    primary key (identifier)
);
create table disk_backup_repo (
    identifier uuid not null,
    backup_medium uuid not null,
    name text not null,
    primary key (identifier)
);
create table employee (
    identifier uuid not null,
    alias text,
    default_dateformat text,
    default_language text,
    default_timeformat text,
    deleteable boolean not null default true,
    deleted boolean,
    email text,
    gender text,
    givenname text,
    is_admin boolean,
    is_doctor boolean,
    login text not null,
    password text,
    phone_number text,
    surname text,
    title text,
    updated_at timestamp,
    version int4 not null,
    default_worklist_identifier uuid,
    operating_site_identifier uuid,
    primary key (identifier)
);
create table employee_numbers (
    identifier uuid not null,
    number text,
    number_type_identifier uuid,
    employee_identifier uuid not null,
    primary key (identifier)
);
create table image (
    identifier uuid not null,
    height int4 not null,
    image_type text not null,
    width int4 not null,
    file_identifier uuid,
    primary key (identifier)
);
create table image_alignment (
    identifier uuid not null,
    angle float8,
    created_at timestamp,
    implementation uuid,
    scale float8,
    tx float8,
    ty float8,
    version text,
    left_patient_image_identifier uuid not null,
    right_patient_image_identifier uuid not null,
    primary key (identifier)
);
create table image_group (
    identifier uuid not null,
    deleted boolean,
    description text,
    external_id int4,
    group_severity int4,
    last_image_date timestamp,
    last_image_modification timestamp,
    x float8,
    y float8,
    parent_group uuid,
    patient_identifier uuid not null,
    primary key (identifier)
);
create table image_position (
    identifier uuid not null,
    angle float8,
    scalex float8,
    scaley float8,
    view int4,
    x float8,
    y float8,
    patient_image_identifier uuid,
    primary key (identifier)
);
create table lesion_classification (
    identifier uuid not null,
    is_malignant boolean not null,
    label text not null,
    probability float8 not null,
    probability_norm float8 not null,
    lesion_classification_analysis_identifier uuid,
    primary key (identifier)
);
create table lesion_classification_analysis (
    identifier uuid not null,
    created_at timestamp not null,
    version text not null,
    patient_image_identifier uuid not null,
    primary key (identifier)
);
create table lesion_classification_image (
    identifier uuid not null,
    height int4,
    image_type text,
    width int4,
    file_identifier uuid,
    lesion_classification_identifier uuid,
    primary key (identifier)
);
create table modules (
    identifier uuid not null,
    active boolean not null,
    alias text not null,
    ordering int4 not null,
    primary key (identifier)
);
create table number_provider (
    identifier uuid not null,
    hl7identifier text,
    name text,
    country_identifier uuid,
    primary key (identifier)
);
create table number_type (
    identifier uuid not null,
    name text not null,
    translation_key text not null,
    number_provider_identifier uuid not null,
    primary key (identifier)
);
create table operating_site (
    identifier uuid not null,
    city text,
    line1 text,
    line2 text,
    line3 text,
    postal_code text,
    bsnr text,
    default_dateformat text,
    default_language text,
    default_timeformat text,
    email text,
    fax_number text,
    name text,
    phone_number text,
    country_identifier uuid,
    logo_identifier uuid,
    primary key (identifier)
);
create table operating_site_numbers (
    identifier uuid not null,
    number text,
    number_type_identifier uuid,
    operating_site_identifier uuid not null,
    primary key (identifier)
);
create table ophthalmology_document (
    identifier uuid not null,
    created_at timestamp not null,
    note text,
    ophthalmology_data_type text not null,
    doctor_identifier uuid,
    file_identifier uuid,
    patient_identifier uuid not null,
    preview_image_identifier uuid,
    primary key (identifier)
);
create table ophthalmology_image_attribute (
    identifier uuid not null,
    boolean_value boolean,
    date_value date,
    datetime_value timestamp,
    double_value float8,
    editable boolean not null,
    integer_value int4,
    string_value text,
    time_value time,
    ophthalmology_image_identifier uuid not null,
    ophthalmology_image_attribute_type_identifier uuid not null,
    primary key (identifier)
);
create table ophthalmology_image_attribute_type (
    identifier uuid not null,
    datatype text not null,
    name text not null,
    ordering int4 not null,
    primary key (identifier)
);
create table ophthalmology_image_group (
    identifier uuid not null,
    description text,
    dicom_series_uid text,
    patient_identifier uuid not null,
    primary key (identifier)
);
create table ophthalmology_images (
    identifier uuid not null,
    created_at timestamp not null,
    deleted boolean not null,
    height int4 not null,
    image_type text not null,
    note text,
    ocular_position text not null,
    ophthalmology_image_type text not null,
    width int4 not null,
    doctor_identifier uuid,
    file_identifier uuid,
    ophthalmology_image_group_identifier uuid not null,
    primary key (identifier)
);
create table ophthalmology_refraction_data (
    identifier uuid not null,
    additionod float8,
    additionos float8,
    axisod int4,
    axisos int4,
    created_at timestamp not null,
    cylinderod float8,
    cylinderos float8,
    ophthalmology_data_type text not null,
    pupil_distanceod int4,
    pupil_distanceos int4,
    sphereod float8,
    sphereos float8,
    doctor_identifier uuid,
    patient_identifier uuid not null,
    primary key (identifier)
);
create table pathology_provider (
    identifier uuid not null,
    active boolean not null,
    implementation_id uuid not null,
    name text not null,
    primary key (identifier)
);
create table pathology_provider_employee_account_data (
    identifier uuid not null,
    password text,
    username text,
    pathology_provider_identifier uuid not null,
    employee_identifier uuid not null,
    primary key (identifier)
);
create table pathology_provider_site_account_data (
    identifier uuid not null,
    password text,
    username text,
    pathology_provider_identifier uuid not null,
    operating_site_identifier uuid not null,
    primary key (identifier)
);
create table pathology_request (
    identifier uuid not null,
    data text,
    number bigserial not null,
    request_date timestamp not null default now(),
    send_date timestamp,
    employee_identifier uuid not null,
    pathology_provider_identifier uuid not null,
    patient_identifier uuid not null,
    primary key (identifier)
);
create table pathology_request_data (
    identifier uuid not null,
    data text,
    pathology_request_identifier uuid not null,
    primary key (identifier)
);
create table pathology_request_images (
    pathology_request_data_identifier uuid not null,
    patient_image_identifier uuid not null,
    ordering int4 not null,
    primary key (pathology_request_data_identifier, ordering)
);
create table patient (
    identifier uuid not null,
    city text,
    line1 text,
    line2 text,
    line3 text,
    postal_code text,
    birthday date,
    cell_phone_number text,
    created_at timestamp not null default now(),
    deleted boolean default false,
    email text,
    external_id serial,
    external_patient_number text,
    gender text not null,
    givenname text not null,
    last_viewed timestamp,
    note text,
    phone_number text,
    surname text not null,
    title text,
    updated_at timestamp,
    version int4 not null,
    country_identifier uuid,
    avatar_identifier uuid,
    primary key (identifier)
);
create table patient_image (
    identifier uuid not null,
    created_at timestamp not null,
    deleted boolean,
    description text,
    external_id int4,
    height int4 not null,
    image_type text not null,
    lab_id text,
    width int4 not null,
    doctor_identifier uuid,
    file_identifier uuid,
    image_group_identifier uuid not null,
    severity_identifier uuid,
    primary key (identifier)
);
create table patient_image_attribute (
    identifier uuid not null,
    boolean_value boolean,
    date_value date,
    datetime_value timestamp,
    double_value float8,
    editable boolean not null,
    integer_value int4,
    string_value text,
    time_value time,
    patient_image_identifier uuid not null,
    patient_image_attribute_type_identifier uuid not null,
    primary key (identifier)
);
create table patient_image_attribute_type (
    identifier uuid not null,
    datatype text not null,
    name text not null,
    ordering int4 not null,
    primary key (identifier)
);
create table patient_image_diagnosis (
    patient_image_identifier uuid not null,
    diagnosis_identifier uuid not null,
    ordering int4 not null,
    primary key (patient_image_identifier, ordering)
);
create table patient_image_severity (
    identifier uuid not null,
    severity text not null,
    primary key (identifier)
);
create table patient_image_tags (
    patient_image_identifier uuid not null,
    tag_identifier uuid not null,
    ordering int4 not null,
    primary key (patient_image_identifier, ordering)
);
create table patient_numbers (
    identifier uuid not null,
    number text,
    number_type_identifier uuid,
    patient_identifier uuid not null,
    primary key (identifier)
);
create table patient_settings (
    identifier uuid not null,
    ios_app_settings text,
    patient_identifier uuid not null,
    primary key (identifier)
);
create table public_key (
    identifier uuid not null,
    generated_at date not null,
    public_key text not null,
    primary key (identifier)
);
create table settings (
    identifier uuid not null,
    name text not null,
    value text,
    primary key (identifier)
);
create table smb_share (
    identifier uuid not null,
    active boolean not null,
    comment text,
    name text,
    smb_type text not null,
    primary key (identifier)
);
create table tag (
    identifier uuid not null,
    name text,
    primary key (identifier)
);
create table thumbnail (
    identifier uuid not null,
    height int4 not null,
    width int4 not null,
    file_identifier uuid,
    image_identifier uuid,
    ophthalmology_image_identifier uuid,
    patient_image_identifier uuid,
    primary key (identifier)
);
create table user_settings (
    identifier uuid not null,
    derma_view int4,
    toggle_galleryview boolean,
    toggle_imgdetails boolean,
    toggle_lab_mode boolean,
    toggle_sparse_gallery_mode boolean,
    use_default_image_position boolean,
    default_module_identifier uuid,
    employee_identifier uuid not null,
    primary key (identifier)
);
create table worklist (
    identifier uuid not null,
    alias text,
    deleteable boolean not null default true,
    name text not null,
    pos int4,
    employee_identifier uuid,
    primary key (identifier)
);
create table worklist_entry (
    identifier uuid not null,
    day date not null,
    done boolean not null default false,
    note text,
    pos int4 not null,
    employee_identifier uuid,
    patient_identifier uuid not null,
    worklist_identifier uuid,
    primary key (identifier)
);
alter table employee add constraint UK_aju94j50rv740vc03wkcggs97 unique (login);
alter table modules add constraint UK_520g0r8lo3dwofrjtqn19w1aw unique (alias);
alter table pathology_request add constraint UK_2dvg6ye8c8ahfcyotoqhcw0x7 unique (number);
alter table patient_image_severity add constraint UK_1calokxu5gqn77bjnsojch53c unique (severity);
alter table public_key add constraint UK_6jomr50pjwmqymqyb3m0dfwt9 unique (generated_at);
alter table settings add constraint UK_d4egejtdx7ukrs892kahm13lb unique (name);
alter table user_settings add constraint UK_qqgnxoyn5b3g5qct2emsk46uh unique (employee_identifier);
alter table action_status_archive add constraint FKerkoen2g0ybhxdigetfyxunnf foreign key (action_identifier) references actions_archive on delete cascade;
alter table analysis add constraint FKihoheoj5mr5x8otdjpclpkcim foreign key (patient_image_identifier) references patient_image on delete cascade;
alter table analysis_image add constraint FKaot11dq0hebpwaxk59gar16qw foreign key (analysis_identifier) references analysis on delete cascade;
alter table analysis_image add constraint FKp1pgbfc4h3xuspptkg457bh35 foreign key (file_identifier) references cube_file;
alter table avatar add constraint FKirre6532ks5lhd2m9dawbeffc foreign key (image_identifier) references image;
alter table diagnosis add constraint FKgqtkuwl4n0asajw0aihpblk8u foreign key (diagnosis_group_identifier) references diagnosis_group;
alter table diagnosis_group add constraint FKtn5ve7jg7mvlfnm8jifulyvbo foreign key (parent_diagnosis_group_identifier) references diagnosis_group;
alter table employee add constraint FKnrj11narmme3xma9dhigqnipf foreign key (default_worklist_identifier) references worklist;
alter table employee add constraint FKegxpbavh77m8xrpppl2vc9yyc foreign key (operating_site_identifier) references operating_site;
alter table employee_numbers add constraint FK9vtsh7oyjxqtwik1wxe0ccscl foreign key (number_type_identifier) references number_type;
alter table employee_numbers add constraint FKv3lmaxkj6v46awx9d7n121ee foreign key (employee_identifier) references employee;
alter table image add constraint FK9p29hqqah9mcxchp9lxvoe3td foreign key (file_identifier) references cube_file;
alter table image_alignment add constraint FK3eo728y6r51xljgxxf4bjbasi foreign key (left_patient_image_identifier) references patient_image on delete cascade;
alter table image_alignment add constraint FKca3lekhpqj4y51j6v5w9w4elk foreign key (right_patient_image_identifier) references patient_image on delete cascade;
alter table image_group add constraint FKnqbwc3ykqwk4ckc4isyueocxv foreign key (parent_group) references image_group on delete cascade;
alter table image_group add constraint FK6xubiv9exg51t3w7w0qdh3mkm foreign key (patient_identifier) references patient on delete cascade;
alter table image_position add constraint FKdqnl33w2cy8b2iveirqh4a0f6 foreign key (patient_image_identifier) references patient_image on delete cascade;
alter table lesion_classification add constraint FKse4m1ts69jxf9puly5h6rjuq4 foreign key (lesion_classification_analysis_identifier) references lesion_classification_analysis on delete cascade;
alter table lesion_classification_analysis add constraint FKnx5vqhqq2wryfgpdqa390673n foreign key (patient_image_identifier) references patient_image on delete cascade;
alter table lesion_classification_image add constraint FKjggm9bc9hkfilfrbmw1t9ugi9 foreign key (file_identifier) references cube_file;
alter table lesion_classification_image add constraint FKb9jpwbw04uvpd63ptuxe5oqpt foreign key (lesion_classification_identifier) references lesion_classification on delete cascade;
alter table number_provider add constraint FKaqx463g2bdxjej2uxi87bute9 foreign key (country_identifier) references country;
alter table number_type add constraint FKdj6xyg8scvb9k8bpvxeoivcbt foreign key (number_provider_identifier) references number_provider;
alter table operating_site add constraint FKn1asglp8o25o9jfn52awrhfqf foreign key (country_identifier) references country;
alter table operating_site add constraint FK5flm3xqkdblyncieu0t0wljxk foreign key (logo_identifier) references image;
alter table operating_site_numbers add constraint FKbb3ax31de4kwds0k6s6rfn65r foreign key (number_type_identifier) references number_type;
alter table operating_site_numbers add constraint FKdfslgm4x196bc46o797hkjf83 foreign key (operating_site_identifier) references operating_site;
alter table ophthalmology_document add constraint FK5yq1yk4fmm3sdjfgu3qap2g1w foreign key (doctor_identifier) references employee;
alter table ophthalmology_document add constraint FK3xwa08f7v0iv19hua43m13ly9 foreign key (file_identifier) references cube_file;
alter table ophthalmology_document add constraint FKbw5512fdh52p8r1oklyx6v3r6 foreign key (patient_identifier) references patient on delete cascade;
alter table ophthalmology_document add constraint FKsnx93ll23u4327bfvvw3e5usg foreign key (preview_image_identifier) references image;
alter table ophthalmology_image_attribute add constraint FKdu8ldl80i34uvi0dai0fagl56 foreign key (ophthalmology_image_identifier) references ophthalmology_images on delete cascade;
alter table ophthalmology_image_attribute add constraint FK11vusyp1djq01pvd9n63tns1g foreign key (ophthalmology_image_attribute_type_identifier) references ophthalmology_image_attribute_type;
alter table ophthalmology_image_group add constraint FKkqtgvqnhjnvl7fuehjyhgn3ny foreign key (patient_identifier) references patient on delete cascade;
alter table ophthalmology_images add constraint FKagqrgk4f7po044wmf31dg0vk9 foreign key (doctor_identifier) references employee;
alter table ophthalmology_images add constraint FKgyyhap67x2sfll86vmbti16mh foreign key (file_identifier) references cube_file;
alter table ophthalmology_images add constraint FKj646yex4kx6fnkajo2as6ubp4 foreign key (ophthalmology_image_group_identifier) references ophthalmology_image_group on delete cascade;
alter table ophthalmology_refraction_data add constraint FK3llrggj1r2anwwblf2cuhndlv foreign key (doctor_identifier) references employee;
alter table ophthalmology_refraction_data add constraint FKplb9nbavwlkyngbv68550x3mh foreign key (patient_identifier) references patient on delete cascade;
alter table pathology_provider_employee_account_data add constraint FKia68l1jwtcutoni6dev36x0lj foreign key (pathology_provider_identifier) references pathology_provider;
alter table pathology_provider_employee_account_data add constraint FK8hprwcj5l8u3yhdyefnvo2u88 foreign key (employee_identifier) references employee;
alter table pathology_provider_site_account_data add constraint FKc5pbyvsg8rpchqui9wj66cu95 foreign key (pathology_provider_identifier) references pathology_provider;
alter table pathology_provider_site_account_data add constraint FKetg5e44u3kr1vr1ojhl3sn8nd foreign key (operating_site_identifier) references operating_site;
alter table pathology_request add constraint FKmwcccn384g1ktgey1nfox8dcr foreign key (employee_identifier) references employee;
alter table pathology_request add constraint FKbr4elc37p967vr6p0swm79e3i foreign key (pathology_provider_identifier) references pathology_provider;
alter table pathology_request add constraint FKa9ckhb7w37tesbv1nj5jbxnpp foreign key (patient_identifier) references patient on delete cascade;
alter table pathology_request_data add constraint FK2ahl9j7ytcpyfowo2497l0cx1 foreign key (pathology_request_identifier) references pathology_request on delete cascade;
alter table pathology_request_images add constraint FK5khlf5jj5txep434yxoyg6k6y foreign key (patient_image_identifier) references patient_image on delete cascade;
alter table pathology_request_images add constraint FK4hwg7xl48pb2uwdio8pyad6b6 foreign key (pathology_request_data_identifier) references pathology_request_data on delete cascade;
alter table patient add constraint FKsuwyb4s392tfysppm9i27kkhi foreign key (country_identifier) references country;
alter table patient add constraint FK4y6u6vrh0ak2qujlvs9qq90pm foreign key (avatar_identifier) references avatar;
alter table patient_image add constraint FK7y8d6x656y6c8qof12jdwjk2n foreign key (doctor_identifier) references employee;
alter table patient_image add constraint FKb8ddbahdlokd51dn6ho1xarsl foreign key (file_identifier) references cube_file;
alter table patient_image add constraint FKhyb7eigtvwqlyl423ghq2uc65 foreign key (image_group_identifier) references image_group on delete cascade;
alter table patient_image add constraint FKo6gnsv97ls4vv4bhw4qhva7c8 foreign key (severity_identifier) references patient_image_severity;
alter table patient_image_attribute add constraint FK99evve9t0vdpb2tw61bulu3qg foreign key (patient_image_identifier) references patient_image on delete cascade;
alter table patient_image_attribute add constraint FKi4sobswx71yeeixokm416f8q1 foreign key (patient_image_attribute_type_identifier) references patient_image_attribute_type;
alter table patient_image_diagnosis add constraint FKib7dtubye210ma0wo5w2y5a4r foreign key (diagnosis_identifier) references diagnosis;
alter table patient_image_diagnosis add constraint FK43p0c6b9mh81mncdp2xr2vfws foreign key (patient_image_identifier) references patient_image on delete cascade;
alter table patient_image_tags add constraint FK5kqil1784hr5j292muer1f5rb foreign key (tag_identifier) references tag;
alter table patient_image_tags add constraint FKohmw1lcm7x49djjeupu9qjh2s foreign key (patient_image_identifier) references patient_image on delete cascade;
alter table patient_numbers add constraint FK875yuj12m0xq55jgibm186ht6 foreign key (number_type_identifier) references number_type;
alter table patient_numbers add constraint FKowtvh6rjmofo5uop4uyws15h2 foreign key (patient_identifier) references patient on delete cascade;
alter table patient_settings add constraint FKfasx9lf1su7xnl7rfipcxcbmp foreign key (patient_identifier) references patient on delete cascade;
alter table thumbnail add constraint FKcgglgq22iolqc0pmsm20qmp9n foreign key (file_identifier) references cube_file;
alter table thumbnail add constraint FK8yaikfxtjtvgksd1y773or9ov foreign key (image_identifier) references image;
alter table thumbnail add constraint FKm9mjmbc2r29rfd03ewcxx8o8u foreign key (ophthalmology_image_identifier) references ophthalmology_images on delete cascade;
alter table thumbnail add constraint FKflkxkt0qvt2wyvr0uch5ewge9 foreign key (patient_image_identifier) references patient_image on delete cascade;
alter table user_settings add constraint FKsew4bxh1vhqymwa9ul97ixdbh foreign key (default_module_identifier) references modules;
alter table user_settings add constraint FKtjfichbe1hwribjfehc9j0apd foreign key (employee_identifier) references employee;
alter table worklist add constraint FKpwhw40d3r1iv85mumep3ubhvv foreign key (employee_identifier) references employee;
alter table worklist_entry add constraint FKr2udqu7s5s37aw9ydjga6gtar foreign key (employee_identifier) references employee;
alter table worklist_entry add constraint FK8f9x41oa9xqp5di7f310kqg4w foreign key (patient_identifier) references patient on delete cascade;
alter table worklist_entry add constraint FK1rhxlcee760ukt1kh5bpwlqjs foreign key (worklist_identifier) references worklist;


alter table cube_file add column content bytea;

create table patient_image_attribute_to_patient_image (
    patient_image_identifier uuid not null,
    patient_image_attribute_identifier uuid not null
);
